/*
 * Listens to one UVP player's events through PlayerEventSubscriber and turns them into UI updates:
 * VideoPlayerView.UiState values, aspect ratios and subtitle cues go to the optional callbacks
 * given at construction, and loading events show or hide the shutter view and loading indicator.
 * handleEvent runs the base handling first, then switches on event type and subtype. Several
 * branches read the current player state from UVPWrapper rather than from the event. Callbacks
 * left null drop their updates.
 */
package com.elrito.android.videoplayer

import android.util.Log
import android.view.View
import com.galsavio.android.uvp.player.dao.SubtitleCue
import com.galsavio.android.uvp.player.dao.UVPError
import com.galsavio.android.uvp.player.dao.UVPEvent
import com.galsavio.android.uvp.player.dao.VideoDimension
import com.galsavio.android.uvp.player.uvp_api.UVPAPI
import com.elrito.android.ui.extensions.android.view.hide
import com.elrito.android.ui.extensions.android.view.show
import com.elrito.android.ui.view.LoadingIndicator

/**
 * <h1>PlayerEventHandler</h1>
 * {@link PlayerEventSubscriber} implementation which subscribes to the UVP player events
 * of one specific player and handles them.
 * <P/>
 * It sends state updates, aspect ratio changes and subtitle cues to the callbacks
 * registered by the UI views (such as {@link VideoPlayerView}), and shows or hides
 * the shutter view and the loading indicator.
 */
internal class PlayerEventHandler(
        private val playerId: String,
        private val shutterView: View,
        private val loadingIndicator: LoadingIndicator,
        private val onPlayerStateChanged: ((VideoPlayerView.UiState) -> Unit)? = null,
        private val onAspectRatioChanged: ((Float) -> Unit)? = null,
        private val onSubtitleCueChanged: ((SubtitleCue) -> Unit)? = null
) : PlayerEventSubscriber(
        playerId,
        arrayOf(9, 6, 1, 2, 20, 14, 12, 10, 8)
) {
    /**
     * If the player is already StableOff when the handler is created, the shutter and loader are
     * hidden right away instead of waiting for an event.
     */
    init {
        UVPWrapper.getPlayer(playerId)?.let { data ->
            if (data.state == TransitionState.StableOff) {
                handleLoadingChange(false)
            }
        }
    }

    /**
     * PlaybackAd only when the registered player reports isInAd as true; a missing player counts
     * as content.
     */
    private fun getPlaybackState(): VideoPlayerView.UiState {
        val playerData: UVPWrapper.PlayerData? = UVPWrapper.getPlayer(playerId)
        return if (true == playerData?.isInAd) VideoPlayerView.UiState.PlaybackAd
        else VideoPlayerView.UiState.PlaybackContent
    }

    /**
     * Maps the subscribed UVP events to the set of states that can be communicated
     * through the {@link VideoPlayerView} callbacks.
     *
     * @param event An UVP Event emitted from the media player, filtered by the subscribed event types.
     */
    override fun handleEvent(event: UVPEvent) {
        super.handleEvent(event)

        if (event.subType != 23) Log.d("PlayerEventHandler", "onEvent -> event: $event")

        when (event.type) {
            9 -> {
                val error = event.value as? UVPError
                // Only errorClass 100 becomes UiState.Error; other error classes, and a value that
                // is not a UVPError, send nothing.
                if (error?.errorClass == 100) {
                    onPlayerStateChanged?.invoke(VideoPlayerView.UiState.Error)
                }
            }

            12 -> {
                when (event.subType) {
                    3, 4 -> {
                        onPlayerStateChanged?.invoke(getPlaybackState())
                    }
                }
            }

            8 -> {
                if (event.subType == 7) {
                    // Unchecked cast: a subtype-7 event whose value is not a SubtitleCue throws
                    // here.
                    val cue = event.value as SubtitleCue
                    onSubtitleCueChanged?.invoke(cue)
                }
            }

            6 -> {
                // Subtype 1 starts the loading UI, and any other subtype of this type hides it.
                handleLoadingChange(event.subType == 1)
            }

            14 -> {
                onPlayerStateChanged?.invoke(getPlaybackState())
            }

            10 -> {
                if (UVPWrapper.isPlaylistDone(playerId)) {
                    onPlayerStateChanged?.invoke(VideoPlayerView.UiState.Done)
                } else {
                    onPlayerStateChanged?.invoke(
                            VideoPlayerView.UiState.PlaybackIdle
                    )
                }
            }

            2 -> {
                // The aspect-ratio callback sits inside this let, so with no onPlayerStateChanged
                // the fixed 1.7777778 ratio (16:9) is not sent either; only subtype 1 sends it,
                // before the state.
                onPlayerStateChanged?.let { sh ->
                    sh(
                            if (event.subType == 1) {
                                onAspectRatioChanged?.invoke(1.7777778f)
                                VideoPlayerView.UiState.PlaybackContent
                            } else {
                                VideoPlayerView.UiState.PlaybackIdle
                            }
                    )
                }
            }

            1 -> {
                // Same as the branch above, except that subtype 1 reports PlaybackAd.
                onPlayerStateChanged?.let { sh ->
                    sh(
                            if (event.subType == 1) {
                                onAspectRatioChanged?.invoke(1.7777778f)
                                VideoPlayerView.UiState.PlaybackAd
                            } else {
                                VideoPlayerView.UiState.PlaybackIdle
                            }
                    )
                }
            }

            20 -> {
                val mediaData = UVPAPI.getInstance().getVideoData(playerId)
                // Read with a safe cast, so when the metadata is absent or of another type no
                // ratio is sent.
                val dimension = mediaData.getMetadata(502) as? VideoDimension
                if (dimension != null) {
                    Log.d(
                            "PlayerEventHandler",
                            "Got new video dimmension: $dimension  Player ID: $playerId"
                    )
                    val aspectRatio = calculateAspectRatio(dimension.width, dimension.height)
                    onAspectRatioChanged?.invoke(aspectRatio)
                }

            }
        }
    }

    /**
     * Returns 0f for a non-positive side. Both sides are divided by their GCD first, which leaves
     * the ratio unchanged: 1920x1080 has GCD 120, giving 16 / 9 = 1.7777778.
     */
    private fun calculateAspectRatio(width: Int, height: Int): Float {
        if (width <= 0 || height <= 0) return 0f

        val divisor: Int = greatestCommonDivisor(Pair(width, height))
        val w = width / divisor.toFloat()
        val h = height / divisor.toFloat()
        return w / h
    }

    /**
     * Euclid's algorithm by recursion: (1920, 1080), then (1080, 840), (840, 240), (240, 120) and
     * (120, 0), which returns 120.
     */
    private fun greatestCommonDivisor(np: Pair<Int, Int>): Int {
        val (n: Int, p: Int) = np
        return if (p == 0) n
        else greatestCommonDivisor(Pair(p, n % p))
    }

    private fun handleLoadingChange(isLoading: Boolean) {
        Log.d(
                "PlayerEventHandler",
                "handleLoadingChange -> playerId: $playerId | isLoading: $isLoading"
        )
        // While loading, the shutter covers the surface only if a player is registered and not
        // playing, and the indicator is shown and animated either way. Otherwise both are hidden
        // and the animation is stopped. All changes are immediate, without animation.
        if (isLoading) {
            UVPWrapper.getPlayer(playerId)?.let {
                if (!it.isPlaying) shutterView.show(animated = false)
            }
            loadingIndicator.show(animated = false)
            loadingIndicator.startAnimating()
        } else {

            shutterView.hide(animated = false)
            loadingIndicator.hide(animated = false)
            loadingIndicator.stopAnimating()
        }
    }
}
