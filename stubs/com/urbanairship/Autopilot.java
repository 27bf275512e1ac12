/* Stand-in for the push SDK's start (the SDK is not served): automaticTakeOff, run by
 * UAirship.shared() for an app that has not taken off, makes the class named by the manifest's
 * "com.urbanairship.autopilot" meta-data, takes off with its options and hands it the ready UAirship.
 */
package com.urbanairship;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

public abstract class Autopilot {

    public static final String AUTOPILOT_META_DATA = "com.urbanairship.autopilot";

    public AirshipConfigOptions createAirshipConfigOptions(Context context) {
        return new AirshipConfigOptions.Builder().applyDefaultProperties(context).build();
    }

    public abstract void onAirshipReady(UAirship airship);

    public static synchronized void automaticTakeOff(Context context) {
        Application application = (Application) context.getApplicationContext();
        if (UAirship.shared != null && UAirship.shared.application == application) {
            return;
        }
        String className = null;
        try {
            ApplicationInfo info = application.getPackageManager()
                    .getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
            className = info.metaData == null ? null : info.metaData.getString(AUTOPILOT_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("Push", "no application info", e);
        }
        if (className == null) {
            Log.w("Push", "no " + AUTOPILOT_META_DATA + " meta-data: not taking off");
            return;
        }
        Autopilot autopilot;
        try {
            autopilot = (Autopilot) Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            Log.e("Push", "cannot make autopilot " + className, e);
            return;
        }
        AirshipConfigOptions options = autopilot.createAirshipConfigOptions(application);
        UAirship.shared = new UAirship(application, options);
        autopilot.onAirshipReady(UAirship.shared);
    }
}
