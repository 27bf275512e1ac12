/*
 * Event type for a video ad starting to play.
 */
package com.elrito.techtoday.di.modules.tracking

import app.tracking.Event

class VideoAdPlayEvent(name: String) : Event(name)
