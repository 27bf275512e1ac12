/*
 * comScore tracker with no event handling of its own. initialize registers a publisher
 * configuration with Analytics and then applies isEnabled, which either starts Analytics or
 * disables its configuration.
 */
package com.elrito.techtoday.di.modules.tracking

import android.content.Context
import app.tracking.ContextData
import com.elrito.techtoday.BuildConfig
import com.comscore.Analytics
import com.comscore.PublisherConfiguration

class ComScore internal constructor(context: Context, override val isEnabled: Boolean) : AbsTracker(context) {

    override val name: String
        get() = "ComScore"

    override fun initialize(contextData: ContextData?): Boolean {
        super.initialize(contextData)

        val config = PublisherConfiguration.Builder()
                .publisherId("YOUR_PUBLISHER_ID").
                        publisherSecret("YOUR_PUBLISHER_SECRET").
                        applicationName("TECHTODAY").
                        build()

        // The client must be added before updateTrackingEnabled, which may call Analytics.start.
        Analytics.getConfiguration().addClient(config)

        if (!BuildConfig.RELEASE) {
            Analytics.setLogLevel(30003)
        }

        updateTrackingEnabled(isEnabled)

        return true
    }

    /**
     * true starts Analytics with the context, and false disables the current configuration.
     */
    override fun updateTrackingEnabled(enabled: Boolean) {
        super.updateTrackingEnabled(enabled)

        if (!enabled) {
            Analytics.getConfiguration().disable()
        } else {
            Analytics.start(context)
        }
    }
}
