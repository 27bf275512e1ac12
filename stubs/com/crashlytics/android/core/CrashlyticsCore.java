/* Stand-in for the crash-reporting SDK's core settings (see ../Crashlytics.java). */
package com.crashlytics.android.core;

public final class CrashlyticsCore {

    public final boolean disabled;

    private CrashlyticsCore(boolean disabled) {
        this.disabled = disabled;
    }

    public static final class Builder {
        private boolean disabled;

        public Builder disabled(boolean disabled) {
            this.disabled = disabled;
            return this;
        }

        public CrashlyticsCore build() {
            return new CrashlyticsCore(disabled);
        }
    }
}
