/*
 * Gives default bodies to five lifecycle callbacks, each only building a description string from
 * its arguments. An implementer, such as the callbacks object in AppStateObserver, then writes
 * just onActivityPaused and onActivityResumed.
 */
package app.lifecycle

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.os.Bundle

@SuppressLint("LongLogTag")
interface ActivityLogger : Application.ActivityLifecycleCallbacks {
    /**
     * savedInstanceState is null on a fresh creation and non-null when the activity is recreated.
     */
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        val message = "onActivityCreated -> activity: $activity | savedInstanceState: $savedInstanceState"
    }

    override fun onActivityStarted(activity: Activity) {
        val message = "onActivityStarted -> activity: $activity"
    }

    override fun onActivityStopped(activity: Activity) {
        val message = "onActivityStopped -> activity: $activity"
    }

    override fun onActivityDestroyed(activity: Activity) {
        val message = "onActivityDestroyed -> activity: $activity"
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        val message = "onActivitySaveInstanceState -> activity: $activity | outState: $outState"
    }
}
