/*
 * Event type for a share action.
 */
package com.elrito.techtoday.di.modules.tracking

import app.tracking.Event

class ShareEvent(name: String) : Event(name)
