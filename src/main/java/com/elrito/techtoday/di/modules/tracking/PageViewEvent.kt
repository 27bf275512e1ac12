/*
 * Event type for a page view.
 */
package com.elrito.techtoday.di.modules.tracking

import app.tracking.Event

class PageViewEvent(name: String) : Event(name)
