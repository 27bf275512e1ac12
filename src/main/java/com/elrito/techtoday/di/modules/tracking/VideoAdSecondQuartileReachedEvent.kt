/*
 * Event type for a video ad reaching its second quartile.
 */
package com.elrito.techtoday.di.modules.tracking

import app.tracking.Event

class VideoAdSecondQuartileReachedEvent(name: String) : Event(name)
