/*
 * Builds the ad playback overlay by inflating its own layout and passing the nested
 * player-controls binding to a view model that handles the ad label. The label shows only while
 * the UVP API reports a current ad for this player that has a click-through target. Tapping the
 * label pauses that player, then hands the target to UVPWrapper.
 */
package com.elrito.android.videoplayer.controls

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import com.galsavio.android.uvp.player.uvp_api.UVPAPI
import com.galsavio.android.uvp.player.uvp_api.UVPAPIException
import com.elrito.android.videoplayer.PlayerAdapter
import com.elrito.android.videoplayer.R
import com.elrito.android.videoplayer.UVPWrapper
import com.elrito.android.videoplayer.databinding.PlayerControlsBinding
import com.elrito.android.videoplayer.databinding.VideoPlayerPlaybackAdOverlayBinding

class PlaybackAdOverlay(context: Context, playerId: String, playerAdapter: PlayerAdapter) :
    PlayerControls(context, playerId, playerAdapter), MarginAdjustable {

    /**
     * Must be declared before the view model. The view model's initializer reads viewBinding and
     * mediaControlsViewBinding, and both resolve through this field, so swapping the order would
     * make that initializer fail.
     */
    private val playbackAdBinding = VideoPlayerPlaybackAdOverlayBinding.inflate(layoutInflater, null, false) as VideoPlayerPlaybackAdOverlayBinding
    private val playbackAdViewModel =
        PlaybackAdViewModel(context, playerId, playerAdapter, viewBinding, mediaControlsViewBinding!!)

    override val viewBinding: VideoPlayerPlaybackAdOverlayBinding
        get() = playbackAdBinding

    override val mediaControlsViewBinding: PlayerControlsBinding?
        get() = viewBinding.playerControls

    override val viewModel: PlaybackAdViewModel
        get() = playbackAdViewModel

    @SuppressLint("LongLogTag")
    class PlaybackAdViewModel(
        context: Context,
        playerId: String,
        playerAdapter: PlayerAdapter,
        viewBinding: VideoPlayerPlaybackAdOverlayBinding,
        mediaControlsViewBinding: PlayerControlsBinding
    ) : MediaControlsViewModel(
        context, playerId, playerAdapter,
        viewBinding = viewBinding, mediaControlsViewBinding = mediaControlsViewBinding,
        hasFullScreenButton = false
    ) {

        /**
         * Resolved once at construction and passed along with every click-through.
         */
        private val adLabel = context.getString(R.string.video_player_advertisement_string)

        fun isAdLabelVisible(): Boolean {
            // False both when there is no current ad and when the current ad has no click-through
            // target.
            return UVPAPI.getInstance().getCurrentAd(playerId)?.clickThrough != null
        }

        fun onAdLabelClick() {
            try {
                // With no current ad the block is skipped and the tap does nothing; otherwise
                // playback is paused before the click-through is handled.
                UVPAPI.getInstance().getCurrentAd(playerId)?.apply {
                    UVPAPI.getInstance().pause(playerId, false)
                    UVPWrapper.handleAdClickThrough(clickThrough, adLabel)
                }
            } catch (e: UVPAPIException) {
                Log.e("PlaybackAdOverlay.ViewModel", "handleAdClickThrough -> error: ", e)
            }
        }
    }
}
