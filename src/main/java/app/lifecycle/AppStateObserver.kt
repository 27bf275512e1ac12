/*
 * Keeps a single observer that tracks whether the app has a visible activity and tells listeners
 * about the first launch and about moves to foreground and to background. initialize creates it
 * and registers lifecycle callbacks on the application, and release unregisters them and drops the
 * instance. A pause posts a check for 500 ms later, and a resume within that window cancels it, so
 * switching between activities does not count as leaving the foreground.
 */
package app.lifecycle

import android.app.Activity
import android.app.Application
import android.os.Handler
import java.lang.ref.WeakReference

class AppStateObserver private constructor(application: Application) {
    companion object AppStateObserverCompanion {
        private const val TAG = "AppStateObserver"
        private var instance: AppStateObserver? = null


        /**
         * Later calls return the existing observer and ignore their argument.
         */
        fun initialize(application: Application): AppStateObserver {
            if (instance == null) {
                instance = AppStateObserver(application)
            }
            return instance as AppStateObserver
        }

        /**
         * Unregisters the lifecycle callbacks and clears every listener; the next initialize
         * builds a new observer.
         */
        fun release() {
            instance?.apply { unregisterCallbacks() }
            instance = null
        }
    }

    private var foreground = false
    /**
     * Set by the first resume seen, so only that first resume counts as a launch.
     */
    private var resumed = false
    /**
     * True from a pause until the next resume, and the delayed check acts only while it is still
     * set.
     */
    private var pausePending = false

    /**
     * Held weakly so the observer does not keep the application alive; once it is cleared,
     * notifications are skipped.
     */
    private var applicationRef: WeakReference<Application>
    private val listeners: MutableList<AppStateListener> = mutableListOf()
    private val lifecycleCallbacks = object : ActivityLogger {
        // Created without a looper argument, so it posts to the looper of the thread that builds
        // the observer.
        private val handler = Handler()
        private val stateCheck = object : Runnable {
            override fun run() {
                if (isForeground() && pausePending) {
                    foreground = false
                    notifyBackground()
                }
            }
        }

        override fun onActivityPaused(activity: Activity) {
            val message = "Activity ${activity.javaClass.name} was isPaused, checking Application's state..."
            pausePending = true
            handler.removeCallbacks(stateCheck)
            // Example: A pauses at 0 ms and B resumes at 100 ms, so the check is removed and no
            // background event fires. If nothing resumes by 500 ms, the check runs and reports
            // background.
            handler.postDelayed(stateCheck, 500)
        }

        override fun onActivityResumed(activity: Activity) {
            val message = "Activity ${activity.javaClass.name} was resumed, checking Application's state..."
            if (!resumed) {
                resumed = true
                foreground = true
                notifyLaunch()
            } else {
                pausePending = false
                // Read before foreground is set, so a foreground event fires only when the delayed
                // check had already marked the app as background.
                val wasBackground = !isForeground()
                foreground = true
                handler.removeCallbacks(stateCheck)
                if (wasBackground) {
                    notifyForeground()
                }
            }
        }
    }

    init {
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks)
        applicationRef = WeakReference(application)
    }

    private fun unregisterCallbacks() {
        applicationRef.get()?.apply { unregisterActivityLifecycleCallbacks(lifecycleCallbacks) }
        listeners.clear()
    }

    private fun notifyBackground() {
        listeners
            .forEach { listener -> applicationRef.get()?.let { application -> listener.onApplicationEnteredBackground(application) } }
    }

    private fun notifyForeground() {
        listeners
            .forEach { listener -> applicationRef.get()?.let { application -> listener.onApplicationEnteredForeground(application) } }
    }

    private fun notifyLaunch() {
        listeners
            .forEach { listener -> applicationRef.get()?.let { application -> listener.onApplicationLaunched(application) } }
    }

    fun isForeground() = foreground

    fun addListener(listener: AppStateListener) {
        listeners.add(listener)
    }

    interface AppStateListener {
        /**
         * Called as soon as the application is opened for the first time only.
         */
        fun onApplicationLaunched(application: Application)

        /**
         * Called when the app's state changes from background to foreground.
         * When the app transitions between two activities this is not called.
         */
        fun onApplicationEnteredForeground(application: Application)

        /**
         * Called every time the state of the app changes from foreground to background.
         */
        fun onApplicationEnteredBackground(application: Application)
    }
}
