/*
 * Event type for video content reaching its third quartile.
 */
package com.elrito.techtoday.di.modules.tracking

import app.tracking.Event

class VideoContentThirdQuartileReachedEvent(name: String) : Event(name)
