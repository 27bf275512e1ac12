/*
 * Base for the trackers: each call is logged under "Tracking::" plus the subclass name. The
 * defaults are for handleEvent to return false and for initialize to return true. Subclasses call
 * super first and then do their own work.
 */
package com.elrito.techtoday.di.modules.tracking

import android.content.Context
import android.util.Log
import app.tracking.ContextData
import app.tracking.Event
import app.tracking.Tracker

abstract class AbsTracker(protected val context: Context) : Tracker {

    protected val logTag: String
        get() = "Tracking::$name"

    override fun handleEvent(event: Event, contextData: ContextData): Boolean {
        Log.d(logTag, "handleEvent -> event: $event | contextData: ${contextData.getValues()}")
        return false
    }

    override fun initialize(contextData: ContextData?): Boolean {
        Log.d(logTag, "initialize -> contextData: ${contextData?.getValues()}")
        return true
    }

    open fun updateTrackingEnabled(enabled: Boolean) {
        Log.d(logTag, "updateTrackingEnabled -> isEnabled: $enabled")
    }

}
