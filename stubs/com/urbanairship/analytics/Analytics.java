/* Stand-in for the push SDK's analytics switch (see ../UAirship.java): it keeps the setting. */
package com.urbanairship.analytics;

public final class Analytics {

    private boolean enabled = true;

    /** Turns the SDK's analytics on or off. */
    public void d(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public String toString() {
        return "Analytics(enabled=" + enabled + ")";
    }
}
