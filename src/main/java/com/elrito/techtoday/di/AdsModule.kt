/*
 * Builds an AdManager that holds one GoogleDfpLoader and sets that loader's auto-prefetch from the
 * stored consent value.
 */
package com.elrito.techtoday.di

import android.content.Context
import android.content.SharedPreferences
import com.elrito.techtoday.services.consent.ConsentManagementEventReceiver.Setting
import com.elrito.techtoday.services.consent.get
import dagger.Module
import dagger.Provides
import javax.inject.Named
import ad.loader.AdManager
import app.ads.googledfp.GoogleDfpLoader

@Module
class AdsModule {
    /**
     * Not scoped, so every injection creates a new AdManager and reads the consent preference at
     * that moment; a manager already built keeps the value it got here.
     */
    @Provides
    fun provideAdManager(
            context: Context,
            @Named("consentPreferences") consentPreferences: SharedPreferences
    ): AdManager {
        // The set has exactly one loader, so the find below matches it; the safe cast leaves
        // autoPrefetch untouched if getLoaders yields no GoogleDfpLoader.
        val adManager = AdManager(
                loaders = setOf(GoogleDfpLoader(context))
        )

        // The Google loader follows the stored Google Ads consent
        (adManager
                .getLoaders()
                .find { it is GoogleDfpLoader } as? GoogleDfpLoader)
                ?.autoPrefetch = consentPreferences[Setting.GoogleAds]

        return adManager
    }
}
