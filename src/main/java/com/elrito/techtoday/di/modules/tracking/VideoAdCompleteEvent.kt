/*
 * Event type for a video ad finishing.
 */
package com.elrito.techtoday.di.modules.tracking

import app.tracking.Event

class VideoAdCompleteEvent(name: String) : Event(name)
