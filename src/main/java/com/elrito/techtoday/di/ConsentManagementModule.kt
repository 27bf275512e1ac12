/*
 * Provides the private consent preference file and a singleton ConsentManagementEventReceiver that
 * gets the ad manager, the tracking event manager and that same preference file.
 */
package com.elrito.techtoday.di

import android.content.Context
import android.content.SharedPreferences
import com.elrito.techtoday.services.consent.ConsentManagementEventReceiver
import dagger.Module
import dagger.Provides
import javax.inject.Named
import javax.inject.Singleton
import ad.loader.AdManager
import app.tracking.EventManager

@Module
class ConsentManagementModule {
    /**
     * Singleton under the name consentPreferences; AdsModule and TrackingModule read the same file
     * through that name.
     */
    @Singleton @Named("consentPreferences") @Provides fun provideConsentPreferences(context: Context): SharedPreferences = context.getSharedPreferences("consent_preferences", Context.MODE_PRIVATE)

    /**
     * AdManager is unscoped, so the receiver holds the instance made when the receiver itself is
     * first built.
     */
    @Provides @Singleton
    fun provideConsentManagementEventReceiver(
            adManager: AdManager,
            trackingContext: EventManager,
            @Named("consentPreferences") consentPreferences: SharedPreferences
    ) =
            ConsentManagementEventReceiver(adManager, trackingContext, consentPreferences)
}
