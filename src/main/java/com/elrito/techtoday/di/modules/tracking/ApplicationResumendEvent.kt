/*
 * Event type for the application being resumed.
 */
package com.elrito.techtoday.di.modules.tracking

import app.tracking.Event

class ApplicationResumendEvent(name: String) : Event(name)
