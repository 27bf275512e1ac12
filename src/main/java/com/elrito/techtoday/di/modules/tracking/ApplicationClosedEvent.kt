/*
 * Event type for the application being closed.
 */
package com.elrito.techtoday.di.modules.tracking

import app.tracking.Event

class ApplicationClosedEvent(name: String) : Event(name)
