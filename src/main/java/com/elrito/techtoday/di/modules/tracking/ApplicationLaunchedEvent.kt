/*
 * Event type for the application being launched.
 */
package com.elrito.techtoday.di.modules.tracking

import app.tracking.Event

class ApplicationLaunchedEvent(name: String) : Event(name)
