/*
 * Branch tracker that reacts to ad and content play events. On initialize it runs setup through b
 * and applies the isEnabled flag, and it passes a fixed event string to b.x().c for each play.
 */
package com.elrito.techtoday.di.modules.tracking

import android.content.Context
import app.tracking.ContextData
import app.tracking.Event
import com.elrito.techtoday.BuildConfig
import j.a.b.b

class Branch internal constructor(context: Context, override val isEnabled: Boolean) : AbsTracker(context) {

    override val name: String
        get() = "Branch"

    /**
     * The play events that handleEvent forwards.
     */
    override val supportedEvents: Set<Event>
        get() = setOf(VideoAdPlayEvent("videoAdPlay"), VideoContentPlayEvent("videoContentPlay"))

    /**
     * The two play event types map to "VIDEO_AD_START" and "VIDEO_START". Any other event is only
     * logged, yet still returns true.
     */
    override fun handleEvent(event: Event, contextData: ContextData): Boolean {
        super.handleEvent(event, contextData)

        if (event is VideoAdPlayEvent) {
            b.x().c("VIDEO_AD_START")
        } else if (event is VideoContentPlayEvent) {
            b.x().c("VIDEO_START")
        }

        return true
    }

    override fun initialize(contextData: ContextData?): Boolean {
        super.initialize(contextData)

        // b.v() is called only in non-release builds, before b.a(context).
        if (!BuildConfig.RELEASE) {
            b.v()
        }

        b.a(context)
        updateTrackingEnabled(isEnabled)

        return true
    }

    override fun updateTrackingEnabled(enabled: Boolean) {
        super.updateTrackingEnabled(enabled)

        // The flag is passed inverted, so enabled=true sends false.
        b.x().a(!enabled)
    }
}
