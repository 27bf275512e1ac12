/*
 * Registers Dagger Android injectors for four activities; each @ContributesAndroidInjector method
 * generates a subcomponent of the application component that injects that activity type.
 */
package com.elrito.techtoday.di

import com.elrito.techtoday.AboutActivity
import com.elrito.techtoday.MainActivity
import com.elrito.techtoday.SingleContentActivity
import com.elrito.techtoday.SplashActivity
import dagger.Module
import dagger.android.ContributesAndroidInjector

@Module
abstract class ActivityBuilder {

    /**
     * Only AboutActivity and SplashActivity get a consent module, so only they can receive a
     * ConsentLauncher; each module relies on the activity instance the subcomponent binds.
     */
    @ContributesAndroidInjector(modules = [
        AboutActivityConsentManagementModule::class
    ])
    abstract fun provideAboutActivityInjector(): AboutActivity

    @ContributesAndroidInjector
    abstract fun provideMainActivityInjector(): MainActivity

    @ContributesAndroidInjector
    abstract fun provideSingleContentActivityInjector(): SingleContentActivity

    @ContributesAndroidInjector(modules = [
        SplashActivityConsentManagementModule::class
    ])
    abstract fun provideSplashActivityInjector(): SplashActivity
}
