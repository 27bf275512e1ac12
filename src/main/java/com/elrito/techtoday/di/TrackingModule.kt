/*
 * Builds the singleton EventManager that the consent receiver and other injected classes share. It
 * creates four trackers, each enabled or disabled from the consent preferences, and pairs them
 * with fixed context data. Because the result is a singleton, this method reads those consent
 * values only once, when the manager is first requested; any later change has to reach the
 * trackers some other way.
 */
package com.elrito.techtoday.di

import android.content.Context
import android.content.SharedPreferences
import com.elrito.techtoday.di.modules.tracking.AbsTracker
import com.elrito.techtoday.di.modules.tracking.Branch
import com.elrito.techtoday.di.modules.tracking.ComScore
import com.elrito.techtoday.di.modules.tracking.Fabric
import com.elrito.techtoday.di.modules.tracking.Omniture
import com.elrito.techtoday.services.consent.ConsentManagementEventReceiver.Setting
import com.elrito.techtoday.services.consent.get
import dagger.Module
import dagger.Provides
import javax.inject.Named
import javax.inject.Singleton
import app.tracking.ContextData
import app.tracking.EventManager

@Module
class TrackingModule {
    @Provides
    @Singleton
    fun provideTrackingContext(
            context: Context,
            @Named("consentPreferences") consentPreferences: SharedPreferences
    ): EventManager {
        // The explicit AbsTracker type lets the four tracker classes share one set. Fabric is
        // enabled when either of two settings is on: Crashlytics on and Fabric off still gives
        // true. It also receives the preference file itself, unlike the other three trackers.
        val trackers = setOf<AbsTracker>(
                Branch(
                        context,
                        isEnabled = consentPreferences[Setting.Branch]
                ),
                ComScore(
                        context,
                        isEnabled = consentPreferences[Setting.Comscore]
                ),
                Fabric(
                        context,
                        isEnabled = consentPreferences[Setting.Crashlytics]
                                || consentPreferences[Setting.Fabric],
                        consentPreferences
                ),
                Omniture(
                        context,
                        isEnabled = consentPreferences[Setting.Omniture]
                )
        )

        // Keys are the Omniture parameter names as strings; values describe an anonymous user, the
        // us edition, the brand and a native app site type.
        val contextData = ContextData(mapOf(
                Omniture.Parameter.UserStateType.toString() to "not authenticated|anon",
                Omniture.Parameter.Edition.toString() to "us",
                Omniture.Parameter.Brand.toString() to "techtoday",
                Omniture.Parameter.SitePrimaryRsid.toString() to "YOUR_REPORT_SUITE_ID",
                Omniture.Parameter.SiteType.toString() to "native app"
        ))

        // The same context data goes with every event this manager handles.
        return EventManager(trackers, contextData)
    }
}
