/* Stand-in for the push SDK's shared instance (the SDK is not served; no push service is reached).
 * shared() takes off through Autopilot.automaticTakeOff for the running app when it has not yet.
 * It holds the options, the action registry, the push manager (where a run or test delivers and
 * opens messages) and the analytics switch.
 */
package com.urbanairship;

import android.app.ActivityThread;
import android.app.Application;
import android.content.Context;

import com.urbanairship.actions.ActionRegistry;
import com.urbanairship.analytics.Analytics;
import com.urbanairship.push.PushManager;

public final class UAirship {

    static UAirship shared;

    final Application application;
    private final AirshipConfigOptions options;
    private final ActionRegistry actionRegistry;
    private final PushManager pushManager;
    private final Analytics analytics = new Analytics();

    UAirship(Application application, AirshipConfigOptions options) {
        this.application = application;
        this.options = options;
        actionRegistry = new ActionRegistry();
        pushManager = new PushManager(application, actionRegistry);
    }

    public static UAirship shared() {
        Autopilot.automaticTakeOff(ActivityThread.currentApplication());
        if (shared == null) {
            throw new IllegalStateException("not taken off: the manifest needs the " + Autopilot.AUTOPILOT_META_DATA + " meta-data");
        }
        return shared;
    }

    public static Context getApplicationContext() {
        return shared().application;
    }

    public ActionRegistry getActionRegistry() {
        return actionRegistry;
    }

    public PushManager getPushManager() {
        return pushManager;
    }

    public Analytics getAnalytics() {
        return analytics;
    }

    @Override
    public String toString() {
        return "UAirship(" + options + ", " + pushManager + ", " + analytics + ")";
    }
}
