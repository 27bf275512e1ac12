/*
 * Event type for video content starting to play.
 */
package com.elrito.techtoday.di.modules.tracking

import app.tracking.Event

class VideoContentPlayEvent(name: String) : Event(name)
