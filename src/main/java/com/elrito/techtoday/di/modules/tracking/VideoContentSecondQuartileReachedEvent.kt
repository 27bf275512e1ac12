/*
 * Event type for video content reaching its second quartile.
 */
package com.elrito.techtoday.di.modules.tracking

import app.tracking.Event

class VideoContentSecondQuartileReachedEvent(name: String) : Event(name)
