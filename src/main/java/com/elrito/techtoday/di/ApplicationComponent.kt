/*
 * Defines the app-wide singleton Dagger component: it joins the listed modules, injects the
 * Application through AndroidInjector and offers member injection for classes Dagger Android does
 * not create. The builder must receive the Android application instance, which ApplicationModule
 * turns into the Context other modules use, and a PersistenceModule, whose constructor initialises
 * Realm.
 */
package com.elrito.techtoday.di

import com.elrito.techtoday.Application
import com.elrito.techtoday.lib.util.TapLinkMovementMethod
import com.elrito.techtoday.slides.content.chunks.AdMobViewHolder
import com.elrito.techtoday.urbanairship.AutoPilot
import com.elrito.techtoday.urbanairship.UrlAction
import com.elrito.techtoday.videoplayer.VideoTracker
import dagger.BindsInstance
import dagger.Component
import dagger.android.AndroidInjectionModule
import dagger.android.AndroidInjector
import javax.inject.Singleton

@Singleton
@Component(
        modules = [
            AndroidInjectionModule::class,
            ActivityBuilder::class,
            ApplicationModule::class,
            AdsModule::class,
            ConsentManagementModule::class,
            FragmentBuilder::class,
            MobileAPIModule::class,
            PersistenceModule::class,
            SessionModule::class,
            TrackingModule::class,
            UrlHandlerModule::class
        ]
)
interface ApplicationComponent : AndroidInjector<Application> {

    /**
     * PersistenceModule takes a constructor argument, so Dagger cannot create it itself; the
     * caller must pass it before build().
     */
    @Component.Builder
    interface Builder {

        @BindsInstance
        fun application(application: android.app.Application): Builder

        fun persistenceModule(persistenceModule: PersistenceModule): Builder

        fun build(): ApplicationComponent
    }

    fun inject(target: TapLinkMovementMethod)
    fun inject(target: AdMobViewHolder)
    fun inject(target: AutoPilot)
    fun inject(target: UrlAction)
    fun inject(target: VideoTracker)
}
