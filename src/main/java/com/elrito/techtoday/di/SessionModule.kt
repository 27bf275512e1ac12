/*
 * Provides a single Session for the app, backed by the default shared preferences, with its
 * timeout taken from the build configuration.
 */
package com.elrito.techtoday.di

import android.content.SharedPreferences
import com.elrito.techtoday.BuildConfig
import com.elrito.techtoday.di.modules.session.Session
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class SessionModule {
    @Provides
    @Singleton
    fun provideSession(sharedPreferences: SharedPreferences) =
            Session(sharedPreferences, BuildConfig.SESSION_TIMEOUT)
}
