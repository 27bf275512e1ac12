/*
 * Builds the content playback overlay by inflating its layout and passing its nested
 * player-controls binding to a view model that can also expose the video title. The title is
 * looked up once, when the view model is created, and only if the caller asked for it.
 */
package com.elrito.android.videoplayer.controls

import android.content.Context
import com.galsavio.android.uvp.player.uvp_api.UVPAPI
import com.elrito.android.videoplayer.PlayerAdapter
import com.elrito.android.videoplayer.databinding.PlayerControlsBinding
import com.elrito.android.videoplayer.databinding.VideoPlayerPlaybackContentOverlayBinding

class PlaybackContentOverlay(
    context: Context,
    playerId: String,
    playerAdapter: PlayerAdapter,
    showTitle: Boolean
) :
    PlayerControls(context, playerId, playerAdapter), MarginAdjustable {

    /**
     * Declared before the view model because the view model's arguments are read through
     * viewBinding, which returns this field.
     */
    private val playbackContentBinding =
        VideoPlayerPlaybackContentOverlayBinding.inflate(layoutInflater, null, false) as VideoPlayerPlaybackContentOverlayBinding
    private val playbackContentViewModel = PlaybackContentViewModel(
        context, playerId, playerAdapter,
        viewBinding = viewBinding,
        mediaControlsViewBinding = mediaControlsViewBinding!!,
        showTitle = showTitle
    )

    override val viewBinding: VideoPlayerPlaybackContentOverlayBinding
        get() = playbackContentBinding

    override val mediaControlsViewBinding: PlayerControlsBinding?
        get() = viewBinding.playerControls

    override val viewModel: PlaybackContentViewModel
        get() = playbackContentViewModel

    /**
     * Passes no hasFullScreenButton argument, so the base-class default applies here, whereas the
     * ad overlay's view model forces it to false.
     */
    class PlaybackContentViewModel(
        context: Context,
        playerId: String,
        playerAdapter: PlayerAdapter,
        viewBinding: VideoPlayerPlaybackContentOverlayBinding,
        mediaControlsViewBinding: PlayerControlsBinding,
        showTitle: Boolean
    ) : MediaControlsViewModel(
        context, playerId, playerAdapter,
        viewBinding = viewBinding, mediaControlsViewBinding = mediaControlsViewBinding
    ) {

        /**
         * Fixed at construction. With showTitle false the API is never queried and the title is
         * null. With showTitle true the title is null only when the API returns no video data or
         * no title. Later changes to the video data are not picked up.
         */
        val title: String? = if (showTitle) {
            UVPAPI.getInstance().getVideoData(playerId)?.title
        } else {
            null
        }
    }
}
