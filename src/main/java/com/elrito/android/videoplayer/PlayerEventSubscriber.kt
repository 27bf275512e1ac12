/*
 * Listens for player events from the UVPAPI singleton and passes on only those whose playerId
 * matches the one given at construction. subscribe and unsubscribe use the same subscribedEvents
 * array, so each pair of calls adds and removes the same set of events. Subclasses override
 * handleEvent to act on the matching events.
 */
package com.elrito.android.videoplayer

import android.util.Log

import com.galsavio.android.uvp.player.dao.UVPEvent
import com.galsavio.android.uvp.player.event.dao.EventHandlerInterface
import com.galsavio.android.uvp.player.uvp_api.UVPAPI
import com.galsavio.android.uvp.player.uvp_api.UVPAPIException

abstract class PlayerEventSubscriber(
    private val playerId: String,
    private val subscribedEvents: Array<Int>,
) : EventHandlerInterface {
    companion object {
    }

    open fun subscribe() {
        UVPAPI.getInstance().subscribeToEvents(
            this,
            *subscribedEvents
        )
    }

    open fun unsubscribe() {
        UVPAPI.getInstance().unSubscribeFromEvents(
            this,
            *subscribedEvents
        )
    }

    @Throws(UVPAPIException::class)
    override fun onEvent(event: UVPEvent?) {
        Log.d("WAPI", "onEvent -> event: ${event}")
        // A null event gives a null playerId, which never equals the non-null playerId, so the
        // event is dropped. A match also smart-casts event to non-null.
        if (event?.playerId == this.playerId) {
            handleEvent(event)
        }
    }

    @Throws(UVPAPIException::class)
    protected open fun handleEvent(event: UVPEvent) {
        Log.d("WAPI", "handleEvent -> event: ${event}")
    }
}
