/*
 * Event type for video content finishing.
 */
package com.elrito.techtoday.di.modules.tracking

import app.tracking.Event

class VideoContentCompleteEvent(name: String) : Event(name)
