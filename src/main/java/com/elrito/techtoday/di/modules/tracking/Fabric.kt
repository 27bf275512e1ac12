/*
 * Crash-reporting tracker whose start-up is decided by stored consent settings, not by the enabled
 * flag. Each update reads the Fabric and Crashlytics consent values. When Fabric consent is given,
 * it starts Fabric with the Crashlytics and NDK kits.
 */
package com.elrito.techtoday.di.modules.tracking

import android.content.Context
import android.content.SharedPreferences
import android.provider.Settings
import app.tracking.ContextData
import com.elrito.techtoday.BuildConfig
import com.elrito.techtoday.services.consent.ConsentManagementEventReceiver
import com.elrito.techtoday.services.consent.get
import com.crashlytics.android.Crashlytics
import com.crashlytics.android.core.CrashlyticsCore
import com.crashlytics.android.ndk.CrashlyticsNdk

class Fabric internal constructor(
        context: Context,
        override val isEnabled: Boolean,
        private val consentPreferences: SharedPreferences
) : AbsTracker(context) {

    override val name: String
        get() = "Fabric"

    override fun initialize(contextData: ContextData?) : Boolean {
        super.initialize(contextData)
        updateTrackingEnabled(isEnabled)

        return true
    }

    /**
     * The enabled argument is only logged here. If Fabric consent is off, nothing is started. If
     * it is on, Crashlytics core is built disabled whenever Crashlytics consent is off. Debug mode
     * follows non-release builds, and a custom key records whether developer settings are on: the
     * global setting equals 1, defaulting to 0 when absent.
     */
    override fun updateTrackingEnabled(enabled: Boolean) {
        super.updateTrackingEnabled(enabled)

        val fabricEnabled = consentPreferences[ConsentManagementEventReceiver.Setting.Fabric]
        val crashlyticsEnabled = consentPreferences[ConsentManagementEventReceiver.Setting.Crashlytics]

        if (fabricEnabled) {
            val builder = io.fabric.sdk.android.Fabric.Builder(context)

            builder.kits(Crashlytics.Builder().core(CrashlyticsCore.Builder().disabled(!crashlyticsEnabled).build()).build(), CrashlyticsNdk())
            builder.debuggable(!BuildConfig.RELEASE)
            io.fabric.sdk.android.Fabric.with(builder.build())

            Crashlytics.setBool("DEVELOPMENT_SETTINGS_ENABLED", Settings.Global.getInt(context.contentResolver, Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0) == 1)
        }
    }
}
