/*
 * Receives consent changes for third-party services, saves each choice in shared preferences keyed
 * by the setting's ID, and passes it on to the matching tracker, ad loader or SDK. The Setting
 * enum supplies those IDs, which also build the intent filter used to register the receiver. Saved
 * choices are read back through the SharedPreferences get operator defined beside this file. While
 * consent management is disabled in the build config, a change is neither stored nor applied.
 */
package com.elrito.techtoday.services.consent

import android.annotation.SuppressLint
import android.content.IntentFilter
import android.content.SharedPreferences
import android.util.Log
import com.elrito.techtoday.BuildConfig
import com.elrito.techtoday.di.modules.tracking.Branch
import com.elrito.techtoday.di.modules.tracking.ComScore
import com.elrito.techtoday.di.modules.tracking.Omniture
import com.elrito.techtoday.lib.android.content.withActions
import com.google.firebase.perf.FirebasePerformance
import com.urbanairship.UAirship
import ad.loader.AdManager
import app.ads.googledfp.GoogleDfpLoader
import app.tracking.EventManager as TrackingContext
import app.consent.ConsentLauncher.ConsentChangeReceiver
import app.consent.ConsentLauncher.ConsentSetting

class ConsentManagementEventReceiver(
    private val adManager: AdManager,
    private val trackingContext: TrackingContext,
    private val consentPreferences: SharedPreferences
) : ConsentChangeReceiver() {
    enum class Setting(override val id: String): ConsentSetting {
        Branch("7fd63d93-1d2b-4faa-bfc1-4caf63b1a112"),
        Comscore("a227352d-1655-4bb3-9683-2599ddeda02e"),
        Crashlytics("80f49598-ee09-4b4b-9a49-7dbce424a6fa"),
        Firebase("70d7f98f-377f-47ae-83b9-e7e2c93eacea"),
        FirebasePerformanceMonitoring("b82968ee-4df1-4b53-87e9-40a9ccc89c66"),
        GoogleAds("d09e89d8-831f-4b1b-a126-6dd643cf3c2d"),
        Omniture("8972e562-c6b3-4f6f-bc63-b3c95e34656f"),
        TwitterCore("bb129578-aea4-492b-b96d-bc395a93b165"),
        TwitterTweetUI("65c80cc6-c17c-4277-b0a8-d1ed6ca1e5c8"),
        UrbanAirship("8ed426f5-f0e8-4990-807a-086670690490"),
        YouTube("112be4dc-fa91-4197-adb8-515a0e313cce"),
        /**
         * Fabric reuses the Firebase ID, so both read and write the same preference entry and
         * share one action in the filter.
         */
        Fabric(Firebase.id)
    }

    init {
        // Non-release builds log the stored state of every setting at construction, using the
        // build default for settings never written.
        if (!BuildConfig.RELEASE) {
            Log.d(TAG, "enabled: ${BuildConfig.CONSENT_MANAGEMENT_ENABLED}")
            Setting.values().forEach { setting ->
                val settingState = consentPreferences[setting]
                Log.d(TAG, "setting: $setting | ${setting.id} | $settingState")
            }
        }
    }

    companion object {
        private const val TAG = "ConsentManagementEventReceiver"

        /**
         * Builds one action per setting ID, and Fabric repeats Firebase's ID.
         */
        val intentFilter: IntentFilter = IntentFilter().withActions(*Setting.values().map { it.id }.toTypedArray())
    }

    override fun allSettings(): Array<ConsentSetting> = Setting.values() as Array<ConsentSetting>

    @SuppressLint("LongLogTag")
    override fun onChanged(setting: ConsentSetting, enabled: Boolean) {
        Log.d(TAG, "onChanged -> setting: $setting | enabled: $enabled")

        // When consent management is disabled, the change is only logged. It is not saved or
        // pushed to any service.
        if (!BuildConfig.CONSENT_MANAGEMENT_ENABLED) {
            return
        }

        // The choice is stored before dispatch, so settings with no branch below, such as
        // Crashlytics or YouTube, are still remembered.
        consentPreferences[setting] = enabled

        when(setting) {
            Setting.Branch -> {
                // If no Branch tracker is registered, the change is skipped without error.
                // Comscore, Omniture and the DFP loader follow the same pattern.
                val branch = trackingContext.trackers.filterIsInstance<Branch>().firstOrNull()
                branch?.updateTrackingEnabled(enabled)
            }
            Setting.Comscore -> {
                val comScore = trackingContext.trackers.filterIsInstance<ComScore>().firstOrNull()
                comScore?.updateTrackingEnabled(enabled)
            }
            Setting.FirebasePerformanceMonitoring ->
                FirebasePerformance.getInstance().setPerformanceCollectionEnabled(enabled)
            Setting.GoogleAds -> {
                val googleDfpLoader = adManager.getLoaders().filterIsInstance<GoogleDfpLoader>().firstOrNull()
                googleDfpLoader?.autoPrefetch = enabled
            }
            Setting.Omniture -> {
                val omniture = trackingContext.trackers.filterIsInstance<Omniture>().firstOrNull()
                omniture?.updateTrackingEnabled(enabled)
            }
            Setting.UrbanAirship -> {
                val analytics = UAirship.shared().analytics
                analytics.d(enabled)
            }
        }
    }
}
