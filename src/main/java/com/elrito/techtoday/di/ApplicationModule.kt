/*
 * Exposes the bound Application as the Context requested by the other modules.
 */
package com.elrito.techtoday.di

import android.app.Application
import android.content.Context
import dagger.Module
import dagger.Provides

@Module
class ApplicationModule {
    @Provides
    fun provideContext(application: Application): Context =
            application
}
