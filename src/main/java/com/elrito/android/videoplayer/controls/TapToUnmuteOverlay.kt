/*
 * Builds a tap-to-unmute overlay that starts hidden, appears when the player reports event type 14
 * and hides itself again after a delay read from resources. While attached, the whole parent view
 * acts as the unmute button. Detaching the overlay removes that click listener.
 */
package com.elrito.android.videoplayer.controls

import android.content.Context
import android.os.Handler
import android.view.ViewGroup
import com.galsavio.android.uvp.player.dao.UVPEvent
import com.elrito.android.ui.extensions.android.view.hide
import com.elrito.android.ui.extensions.android.view.show
import com.elrito.android.videoplayer.PlayerAdapter
import com.elrito.android.videoplayer.R
import com.elrito.android.videoplayer.databinding.TapToUnmuteBinding

class TapToUnmuteOverlay(context: Context, playerId: String, playerAdapter: PlayerAdapter) :
    PlayerControls(context, playerId, playerAdapter) {

    private val tapToUnmuteBinding = TapToUnmuteBinding.inflate(layoutInflater, null, false)
    private val tapToUnmuteViewModel = TapToUnmuteViewModel(context, playerId, playerAdapter)
    /**
     * Used as the postDelayed interval, so it is in milliseconds.
     */
    private val delay =
        context.resources.getInteger(R.integer.video_player_tap_to_unmute_auto_hide_delay).toLong()
    /**
     * Runs the auto-hide on the looper of the thread that constructs the overlay.
     */
    private val handler = Handler()

    private val hideRunnable = Runnable {
        viewBinding.root.hide(true)
    }

    init {
        // Starts hidden, so nothing shows until the first event of type 14 arrives.
        viewBinding.root.hide(false)
    }

    override val viewBinding: TapToUnmuteBinding
        get() = tapToUnmuteBinding

    override val viewModel: TapToUnmuteViewModel
        get() = tapToUnmuteViewModel

    /**
     * Adds type 14 to the base subscriptions; without it, handleEvent would never receive the
     * event that reveals the overlay.
     */
    override val eventTypes: Array<Int>
        get() = super.eventTypes + arrayOf(14)

    override fun onAttachedToParent(parent: ViewGroup) {
        super.onAttachedToParent(parent)
        // A tap on the parent unmutes (setSubtitlesEnabled(false) clears the mute flag) and cancels
        // the pending auto-hide; the mute broadcast then swaps this overlay for the playback one.
        parent.setOnClickListener {
            playerAdapter.setSubtitlesEnabled(false)
            handler.removeCallbacks(hideRunnable)
        }
    }

    override fun onDetachedFromParent(parent: ViewGroup) {
        super.onDetachedFromParent(parent)
        // Clears the listener so the parent stops unmuting once this overlay is gone.
        parent.setOnClickListener(null)
    }

    override fun handleEvent(event: UVPEvent) {
        super.handleEvent(event)
        // event type 14 shows the overlay and schedules its auto-hide
        if (event.type == 14) {
            viewBinding.root.show(false)
            // Removing first keeps at most one hide pending, so each repeated event restarts the
            // full delay instead of stacking hides.
            handler.removeCallbacks(hideRunnable)
            handler.postDelayed(hideRunnable, delay)
        }
    }

    class TapToUnmuteViewModel(
        context: Context,
        playerId: String,
        playerAdapter: PlayerAdapter
    ) : PlayerControls.PlayerViewModel(context, playerId, playerAdapter)
}
