/*
 * Event type for a video ad reaching its third quartile.
 */
package com.elrito.techtoday.di.modules.tracking

import app.tracking.Event

class VideoAdThirdQuartileReachedEvent(name: String) : Event(name)
