/*
 * Event type for video content reaching its first quartile.
 */
package com.elrito.techtoday.di.modules.tracking

import app.tracking.Event

class VideoContentFirstQuartileReachedEvent(name: String) : Event(name)
