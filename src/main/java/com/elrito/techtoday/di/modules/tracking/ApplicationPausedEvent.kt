/*
 * Event type for the application being paused.
 */
package com.elrito.techtoday.di.modules.tracking

import app.tracking.Event

class ApplicationPausedEvent(name: String) : Event(name)
