/*
 * Supplies a ConsentLauncher bound to SplashActivity; ActivityBuilder lists this module only for
 * SplashActivity's injector, so it exists only in that activity's subcomponent.
 */
package com.elrito.techtoday.di

import com.elrito.techtoday.SplashActivity
import dagger.Module
import dagger.Provides
import app.consent.ConsentLauncher

@Module
class SplashActivityConsentManagementModule {

    @Provides
    fun provideConsentManagement(activity: SplashActivity): ConsentLauncher {
        // Unscoped, so each injection builds a new launcher; the script URL can be overridden
        // through a system property.
        return ConsentLauncher(
                activity = activity,
                scriptTemplateUrl = System.getProperty("com.elrito.techtoday.consent_sdk_url", "https://cdn.cookielaw.org/scripttemplates/otSDKStub.js"),
                domainId = "YOUR_ONETRUST_DOMAIN_ID"
        )
    }
}
