/* Stand-in for the crash-reporting SDK (not served): once started by Fabric.with with its core
 * enabled, it keeps the exceptions, log lines and keys it is sent in sent; before that, or with the
 * core disabled, it drops them.
 */
package com.crashlytics.android;

import android.util.Log;

import com.crashlytics.android.core.CrashlyticsCore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Crashlytics {

    /** The started kit, set by Fabric.with. */
    public static Crashlytics started;
    /** What was reported, oldest first, e.g. "key content.id=42" or "exception java.io.IOException: ...". */
    public static final List<String> sent = Collections.synchronizedList(new ArrayList<>());

    private final CrashlyticsCore core;

    private Crashlytics(CrashlyticsCore core) {
        this.core = core;
    }

    public static void logException(Throwable throwable) {
        report("exception " + throwable);
    }

    public static void log(int priority, String tag, String message) {
        report("log " + priority + " " + tag + " " + message);
    }

    public static void setString(String key, String value) {
        report("key " + key + "=" + value);
    }

    public static void setBool(String key, boolean value) {
        report("key " + key + "=" + value);
    }

    private static void report(String entry) {
        if (started == null || started.core.disabled) {
            Log.d("Crashlytics", "not started, dropped: " + entry);
            return;
        }
        sent.add(entry);
    }

    @Override
    public String toString() {
        return "Crashlytics(core disabled " + core.disabled + ")";
    }

    public static final class Builder {
        private CrashlyticsCore core = new CrashlyticsCore.Builder().build();

        public Builder core(CrashlyticsCore core) {
            this.core = core;
            return this;
        }

        public Crashlytics build() {
            return new Crashlytics(core);
        }
    }
}
