/*
 * Supplies a ConsentLauncher bound to AboutActivity; ActivityBuilder lists this module only for
 * AboutActivity's injector, so it exists only in that activity's subcomponent.
 */
package com.elrito.techtoday.di

import com.elrito.techtoday.AboutActivity
import dagger.Module
import dagger.Provides
import app.consent.ConsentLauncher

@Module
class AboutActivityConsentManagementModule {

    @Provides
    fun provideConsentManagement(activity: AboutActivity): ConsentLauncher {
        // Unscoped, so each injection builds a new launcher; the script URL can be overridden
        // through a system property.
        return ConsentLauncher(
                activity = activity,
                scriptTemplateUrl = System.getProperty("com.elrito.techtoday.consent_sdk_url", "https://cdn.cookielaw.org/scripttemplates/otSDKStub.js"),
                domainId = "YOUR_ONETRUST_DOMAIN_ID"
        )
    }
}
