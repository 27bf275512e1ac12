/*
 * Event type for a video ad reaching its first quartile.
 */
package com.elrito.techtoday.di.modules.tracking

import app.tracking.Event

class VideoAdFirstQuartileReachedEvent(name: String) : Event(name)
