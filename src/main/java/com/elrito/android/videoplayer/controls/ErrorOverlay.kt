/*
 * Overlay whose view model subscribes only to player event type 9 and turns the UVPError payload
 * into a bindable errorMessage. For errors whose errorClass is 100, the view model also keeps the
 * error object and appends the exception's localized message. The overlay exposes that object as
 * error.
 */
package com.elrito.android.videoplayer.controls

import android.content.Context
import com.galsavio.android.uvp.player.dao.UVPError
import com.galsavio.android.uvp.player.dao.UVPEvent
import com.elrito.android.videoplayer.BindingIds
import com.elrito.android.videoplayer.PlayerAdapter
import com.elrito.android.videoplayer.databinding.ErrorOverlayBinding

class ErrorOverlay(context: Context, playerId: String, playerAdapter: PlayerAdapter)
    : PlayerControls(context, playerId, playerAdapter) {

    class ErrorViewModel(context: Context, playerId: String, playerAdapter: PlayerAdapter)
        : PlayerControls.PlayerViewModel(context, playerId, playerAdapter) {

        override val eventTypes: Array<Int>
            get() = arrayOf(9)

        var errorMessage: String? = null
            private set

        var error: UVPError? = null
            private set

        override fun handleEvent(event: UVPEvent) {
            super.handleEvent(event)
            when (event.type) {
                9 -> {
                    errorMessage = (event.value as? UVPError)?.message
                    (event.value as? UVPError)?.let {
                        // For example, the message "Playback failed" with an exception message of
                        // "timeout" becomes "Playback failed (timeout)". error is only ever
                        // assigned here, so it keeps the last class-100 error even after later
                        // errors of other classes.
                        if (100 == it.errorClass) {
                            error = it
                            errorMessage += " (${it.exception.localizedMessage})"
                        }
                    }
                    notifyPropertyChanged(BindingIds.errorMessage)
                }
            }
        }
    }

    // region - Properties
    private val errorViewModel = ErrorViewModel(context, playerId, playerAdapter)
    override val viewModel: ErrorViewModel
        get() = errorViewModel
    /**
     * Inflated without a parent; PlayerControls.setParent adds its root to a container later.
     */
    override val viewBinding = ErrorOverlayBinding.inflate(layoutInflater, null, false)

    val error: UVPError?
        get() = viewModel.error

    // endregion


}
