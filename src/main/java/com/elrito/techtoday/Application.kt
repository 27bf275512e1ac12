package com.elrito.techtoday

import ad.loader.AdManager
import app.lifecycle.AppStateObserver
import app.tracking.EventManager
import com.elrito.techtoday.di.ApplicationComponent
import com.elrito.techtoday.di.DaggerApplicationComponent
import com.elrito.techtoday.di.PersistenceModule
import com.elrito.techtoday.di.modules.session.Session
import com.elrito.techtoday.di.modules.tracking.ApplicationClosedEvent
import com.elrito.techtoday.di.modules.tracking.ApplicationLaunchedEvent
import com.elrito.techtoday.di.modules.tracking.ApplicationPausedEvent
import com.elrito.techtoday.di.modules.tracking.ApplicationResumendEvent
import dagger.android.AndroidInjector
import dagger.android.DaggerApplication
import javax.inject.Inject

/**
 * Builds the application component, which injects this application, the activities and fragments
 * through dagger-android, and the classes that call applicationComponent.inject(this). The app's
 * launch, foreground and background states, and its end, go to the tracking context as events.
 */
class Application : DaggerApplication() {

    @Inject lateinit var adManager: AdManager
    @Inject lateinit var session: Session
    @Inject lateinit var trackingContext: EventManager

    /** Built on first use, which may come before onCreate (the push autopilot starts early). */
    val applicationComponent: ApplicationComponent by lazy {
        DaggerApplicationComponent.builder()
                .application(this)
                .persistenceModule(PersistenceModule(this))
                .build()
    }

    override fun applicationInjector(): AndroidInjector<out DaggerApplication> = applicationComponent

    override fun onCreate() {
        super.onCreate()
        com.elrito.android.videoplayer.UVPWrapper.init(this, !BuildConfig.RELEASE, com.elrito.techtoday.videoplayer.VideoTracker::class.java, null,
                { url, title -> com.elrito.android.webbrowser.WebBrowserIntents.startBrowserActivity(this, url = url, title = title) })
        AppStateObserver.initialize(this).addListener(object : AppStateObserver.AppStateListener {
            override fun onApplicationLaunched(application: android.app.Application) =
                    trackingContext.dispatchEvent(ApplicationLaunchedEvent::class.java)

            override fun onApplicationEnteredForeground(application: android.app.Application) =
                    trackingContext.dispatchEvent(ApplicationResumendEvent::class.java)

            override fun onApplicationEnteredBackground(application: android.app.Application) =
                    trackingContext.dispatchEvent(ApplicationPausedEvent::class.java)
        })
    }

    override fun onTerminate() {
        trackingContext.dispatchEvent(ApplicationClosedEvent::class.java)
        AppStateObserver.release()
        super.onTerminate()
    }
}
