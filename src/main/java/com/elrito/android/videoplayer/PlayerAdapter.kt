/*
 * Drives one UVP player, keyed by playerId, for the client UI: loadPlaylist creates it through
 * UVPWrapper and UVPAPI, release destroys it, and the other methods forward playback, mute, seek
 * and full-screen calls. State changes are re-broadcast through one PlayerStateReceiver, partly by
 * an internal event handler that is subscribed in loadPlaylist and unsubscribed in release.
 * Queries look up UVPWrapper.getPlayer(playerId) on every call and fall back to false or null when
 * no player is registered. scalePlaybackSurface derives a surface size from the frame, the scale
 * type and a 16:9 default ratio, then writes it into the surface's and the container's layout
 * params.
 */
package com.elrito.android.videoplayer

import android.content.Context
import android.util.Log
import android.view.ViewGroup
import android.widget.FrameLayout
import com.galsavio.android.uvp.player.dao.SubtitleCue
import com.galsavio.android.uvp.player.dao.UVPError
import com.galsavio.android.uvp.player.dao.UVPEvent
import com.galsavio.android.uvp.player.event.dao.EventHandlerInterface
import com.galsavio.android.uvp.player.ui.SubtitleView
import com.galsavio.android.uvp.player.ui.SurfaceView
import com.galsavio.android.uvp.player.uvp_api.UVPAPI
import com.elrito.android.videoplayer.playlist.Playlist

/**
 * <h1> PlayerAdapter</h1>
 * Adapts our customised UVPWrapper, VideoPlayerView and Playlist DAO for direct usage
 * in the client app.
 * <p/>
 * It wraps the UVP SDK and acts as a bridge between it and our custom video player implementation.
 * It encapsulates and simplifies interaction with one specific UVP player instance.
 *
 * <p/>
 * Its responsibility includes:
 *  <ul>
 *      <li> Providing access to {@link PlayerStateReceiver} for player state(s) change(s)
 *      listening.</li>
 *      <li> Wrapping access to different use cases (e.g. play, pause, seek, mute
 *      or full screen).</li>
 *  </ul>
 *
 *  <ul>
 *      <li>{@link #videoSurface} is the candidate view for playback.</li>
 *      <li>{@link #playerView} serves as candidate view to hold the extra player UI elements
 *      (e.g. ads) shown over the video playback.</li>
 *      <li>{@link #containerView} is resized along with the video playback surface.</li>
 *      <li>{@link #subtitleView} shows the subtitle cues.</li>
 *  </ul>
 */
class PlayerAdapter(
        private val context: Context,
        private val playerId: String,
        private val videoSurface: SurfaceView,
        private val playerView: FrameLayout? = null,
        private val containerView: FrameLayout? = null,
        private val subtitleView: SubtitleView? = null
) {
    /**
     * All broadcasts in this class go through this single receiver, built for the same playerId.
     */
    private val controller: PlayerStateReceiver = object : PlayerStateReceiver(context, playerId) {}
    /**
     * Frame size after margins, as stored by scalePlaybackSurface; both stay 0 until it receives a
     * positive frame.
     */
    private var videoWidth: Int = 0
    private var videoHeight: Int = 0
    /**
     * Read once at construction, so the container clamp keeps these values even if the display
     * later changes.
     */
    private val screenWidth: Int = context.resources.displayMetrics.widthPixels
    private val screenHeight: Int = context.resources.displayMetrics.heightPixels


    /**
     * Null while no player is registered for playerId, e.g. before loadPlaylist or after release.
     */
    internal val playlist: Playlist? get() = UVPWrapper.getPlayer(playerId)?.playlist

    // Launch use cases
    internal fun loadPlaylist(playlist: Playlist): Boolean {
        // On failure the SDK is left untouched and false is returned; on success the inline player
        // is created on videoSurface before the ad container and the event subscription are
        // attached to it.
        if (UVPWrapper.initPlayer(playerId, playlist)) {
            UVPAPI.getInstance().createInlinePlayer(playerId, videoSurface)
            attachPlayerView()
            eventHandler.subscribe()
            return true
        }
        return false
    }


    internal fun setInlineMode(shouldStartFullscreen: Boolean = false) {
        UVPWrapper.play2(playerId, shouldStartFullscreen, videoSurface, subtitleView)
    }

    internal fun setSurfaceEnabled(shouldStartFullscreen: Boolean = false) {
        UVPWrapper.resumeInline(playerId, shouldStartFullscreen, videoSurface)
    }

    internal fun setPlaybackEnabled(shouldAbandonAudioFocus: Boolean = false) {
        UVPWrapper.pause2(playerId, shouldAbandonAudioFocus)
    }

    internal fun release() {
        // Unsubscribing first stops this player's events from reaching the handler before the
        // player is destroyed.
        eventHandler.unsubscribe()
        UVPWrapper.destroyPlayer(playerId)
    }

    internal fun isInactive(): Boolean = !UVPWrapper.isConcurrencyLevelReached

    // Event changes
    internal fun getController(): PlayerStateReceiver = controller

    internal fun registerReceiver() {
        controller.register()
    }

    internal fun unregisterReceiver() {
        controller.unregister()
    }

    internal fun attachPlayerView() {
        playerView?.let { UVPWrapper.setAdContainer2(playerId, it) }
    }

    // Settings
    internal fun setSubtitlesEnabled(shouldMute: Boolean) {
        UVPWrapper.getPlayer(playerId)?.setMuted(shouldMute)
        // Clear the shown subtitles when sound comes back
        if (!shouldMute) subtitleView?.onCues(SubtitleCue(null))
        // Broadcast even when no player is registered and setMuted was skipped.
        controller.sendMuteStateChange(shouldMute)
    }

    internal fun isFullScreen(): Boolean = UVPAPI.getInstance().isFullScreen(playerId)

    // The full-screen button asks for full screen; the full-screen playback answers and leaves it.
    internal fun pausePlayback() = controller.requestEnterFullScreen()

    internal fun resumePlayback() = controller.requestExitFullScreen()

    /**
     * These queries answer false when no player is registered for playerId.
     */
    internal fun isMuted(): Boolean = UVPWrapper.getPlayer(playerId)?.isMuted
            ?: false

    internal fun isPlayingContent(): Boolean = UVPWrapper.getPlayer(playerId)?.isPlaying
            ?: false

    internal fun isInAd(): Boolean = UVPWrapper.getPlayer(playerId)?.isInAd
            ?: false

    internal fun seekTo(timeMillis: Int) {
        UVPAPI.getInstance().seekTo(playerId, timeMillis.toLong(), true)
    }

    internal fun setFullScreen(shouldEnable: Boolean) {
        // Read before switching so that a broadcast is sent only on a real change:
        // setFullScreen(true) while already full screen sends nothing.
        val wasFullscreen = UVPAPI.getInstance().isFullScreen(playerId)
        UVPAPI.getInstance().setFullScreen(playerId,shouldEnable)
        if (wasFullscreen != shouldEnable) controller.sendFullScreenStateChange(shouldEnable)
    }

    // Event handling
    private val eventHandler = object : EventHandlerInterface {
        // The same two types are used to subscribe and to unsubscribe, and onEvent handles nothing
        // else.
        private val eventTypes = arrayOf(9, 12)

        fun subscribe() = UVPAPI.getInstance().subscribeToEvents(this, *eventTypes)

        fun unsubscribe() = UVPAPI.getInstance().unSubscribeFromEvents(this, *eventTypes)

        override fun onEvent(event: UVPEvent?) {
            Log.d("PlayerAdapter", "onEvent -> event: $event")

            // The subscription call passes no playerId, so null events and events whose playerId
            // differs are dropped here.
            if (event == null || event.playerId != playerId) return

            when (event.type) {
                9 -> {
                    val error = event.value as? UVPError
                    Log.e("PlayerAdapter", "UVPEvent.EVENT_ERROR -> error: $error")
                    // Only errorClass 100 is logged with its exception, plus a printed stack trace
                    // in SDK debug mode; no state is broadcast for errors.
                    if (error != null && 100 == error.errorClass) {
                        Log.e("PlayerAdapter", "UVPEvent.ERROR_CLASS_CRITICAL", error.exception)
                        if (UVPAPI.getInstance().isDebugMode) error.exception.printStackTrace()
                    }
                }

                12 -> {
                    when (event.subType) {
                        // The playing flag is re-read from UVPWrapper rather than taken from the
                        // event.
                        3, 4 -> controller.sendPlayStateChange(isPlayingContent())
                    }
                }
            }
        }
    }

    /**
     * Video playback sizing related
     */

    internal fun scalePlaybackSurface(
            frameWidth: Int,
            frameHeight: Int,
            scaleType: VideoPlayerView.ScaleType,
            marginLeft: Int? = null,
            marginTop: Int? = null,
            marginRight: Int? = null,
            marginBottom: Int? = null,
            defaultAspectRatio: Float = DEFAULT_ASPECT_RATIO,
            shouldFillEmptySpace: Boolean = false
    ) {
        Log.d(
                "PlayerAdapter", "scalePlaybackSurface -> width: $frameWidth " +
                "| height: $frameHeight " +
                "| isInAd: ${isInAd()} " +
                ": scaleType: ${scaleType.name} " +
                "| margins: [$marginLeft, $marginTop, $marginRight, $marginBottom]"
        )
        // Null margins count as 0: a 1080x700 frame with top and bottom margins of 50 resolves to
        // 1080x600. If either resolved side is not positive, all sizing is skipped.
        val resolvedFrameWidth = frameWidth - ((marginLeft ?: 0) + (marginRight ?: 0))
        val resolvedFrameHeight = frameHeight - ((marginTop ?: 0) + (marginBottom ?: 0))

        if (resolvedFrameWidth > 0
            && resolvedFrameHeight > 0
        ) {
            // After these checks, videoWidth and videoHeight always equal the resolved frame.
            if (videoHeight == 0 || videoHeight != resolvedFrameHeight) {
                videoHeight = resolvedFrameHeight
            }
            if (videoWidth == 0 || videoWidth != resolvedFrameWidth) {
                videoWidth = resolvedFrameWidth
            }

            when (scaleType) {
                // Height fills the frame and the width follows the ratio, which may overflow the
                // frame: 1080x1920 gives rint(1920 × 1.7778) = 3413 by 1920, and only the
                // container is then clamped to the screen.
                VideoPlayerView.ScaleType.CenterCrop -> {
                    // Video playback would be cropped to match the parent dimmensions
                    val maxWidth = Math.rint((videoHeight * defaultAspectRatio).toDouble()).toFloat().toInt()
                    updatePlaybackSurfaceLayout(
                            maxWidth,
                            videoHeight,
                            null,
                            null,
                            null,
                            null
                    )
                }
                VideoPlayerView.ScaleType.FittedCenter,
                VideoPlayerView.ScaleType.FittedCenterMargins -> {

                    // The shorter side drives the other: 1080x600 gives width rint(600 × 1.7778) =
                    // 1067, and portrait 720x1280 gives height rint(720 / 1.7778) = 405. Each side
                    // is then clamped to the frame.
                    var displayWidth = videoWidth
                    var displayHeight = videoHeight

                    if (displayWidth >= displayHeight) {
                        displayWidth = Math.rint((videoHeight * defaultAspectRatio).toDouble()).toFloat().toInt()
                    } else {
                        displayHeight = Math.rint((videoWidth / defaultAspectRatio).toDouble()).toFloat().toInt()
                    }

                    displayWidth = if (displayWidth > resolvedFrameWidth) resolvedFrameWidth else displayWidth
                    displayHeight = if (displayHeight > resolvedFrameHeight) resolvedFrameHeight else displayHeight

                    // Plain FittedCenter zeroes the side and bottom margins, while
                    // FittedCenterMargins passes the caller's values through. The top margin is
                    // never passed, so the surface keeps its current one.
                    val resolvedMarginBottom = if (scaleType != VideoPlayerView.ScaleType.FittedCenterMargins) 0 else marginBottom
                    val resolvedMarginRight = if (scaleType != VideoPlayerView.ScaleType.FittedCenterMargins) 0 else marginRight
                    val resolvedMarginLeft = if (scaleType != VideoPlayerView.ScaleType.FittedCenterMargins) 0 else marginLeft

                    // The longer displayed side is kept and the other is recomputed: a 900x600
                    // frame clamps 1067 to 900 and gets height rint(900 / 1.7778) = 506.
                    if (displayWidth >= displayHeight) {
                        val reverseAdjustedHeight = Math.rint((displayWidth / defaultAspectRatio).toDouble()).toFloat().toInt()

                        updatePlaybackSurfaceLayout(
                                displayWidth,
                                reverseAdjustedHeight,
                                resolvedMarginLeft,
                                null,
                                resolvedMarginRight,
                                resolvedMarginBottom
                        )

                    } else {
                        val reverseAdjustedWidth = Math.rint((displayHeight * defaultAspectRatio).toDouble()).toFloat().toInt()

                        updatePlaybackSurfaceLayout(
                                reverseAdjustedWidth,
                                displayHeight,
                                resolvedMarginLeft,
                                null,
                                resolvedMarginRight,
                                resolvedMarginBottom
                        )

                    }
                }
                else -> {
                    // Other scale types resize only with shouldFillEmptySpace: full frame width
                    // and a ratio-derived height, e.g. 1280 gives 720, not limited to the frame
                    // height.
                    if (shouldFillEmptySpace) {
                        val adjustedHeight = Math.rint((videoWidth / defaultAspectRatio).toDouble()).toFloat().toInt()

                        updatePlaybackSurfaceLayout(
                                videoWidth,
                                adjustedHeight,
                                null,
                                null,
                                null,
                                null
                        )
                    }
                }
            }
        }
    }

    /**
     * Acts only on MarginLayoutParams; any other params type leaves both the surface and the
     * container untouched. A null width or height keeps the current value. Margins are rewritten
     * only together with a size change, with null ones as 0 and the top one kept. The container is
     * updated on every call with the raw size.
     */
    private fun updatePlaybackSurfaceLayout(
            width: Int?,
            height: Int?,
            marginLeft: Int?,
            marginTop: Int?,
            marginRight: Int?,
            marginBottom: Int?
    ) {
        Log.d(
                "PlayerAdapter", "updatePlaybackSurfaceLayout -> width: $width " +
                "| height: $height " +
                "| margins: [$marginLeft, $marginTop, $marginRight, $marginBottom]"
        )

        val lp = videoSurface.layoutParams
        if (lp is ViewGroup.MarginLayoutParams) {
            val mWidth = width ?: lp.width
            val mHeight = height ?: lp.height

            if (mWidth != lp.width || mHeight != lp.height) {
                lp.width = mWidth
                lp.height = mHeight
                lp.setMargins(
                        marginLeft ?: 0,
                        lp.topMargin,
                        marginRight ?: 0,
                        marginBottom ?: 0
                )
                videoSurface.layoutParams = lp
            }
            updateContainerLayout(width, height)
        }
    }

    /**
     * Copies the size to containerView, clamped to the screen size: a 3413-wide surface on a
     * 1080-pixel screen gives a 1080-wide container. A null or 0 side stays unchanged, and without
     * a containerView nothing happens.
     */
    private fun updateContainerLayout(
            width: Int?,
            height: Int?
    ) {
        val currentLayoutParams = containerView?.layoutParams
        val resolvedWidth = width ?: currentLayoutParams?.width ?: 0
        val resolvedHeight = height ?: currentLayoutParams?.height ?: 0

        if (resolvedWidth != 0 && (currentLayoutParams == null || resolvedWidth != currentLayoutParams.width)) {
            currentLayoutParams?.width = if (resolvedWidth > screenWidth) screenWidth else resolvedWidth
        }

        if (resolvedHeight != 0 && (currentLayoutParams == null || resolvedHeight != currentLayoutParams.height)) {
            currentLayoutParams?.height = if (resolvedHeight > screenHeight) screenHeight else resolvedHeight
        }

        containerView?.layoutParams = currentLayoutParams
    }

    companion object {
        /**
         * 16:9, the default for every ratio-derived size in scalePlaybackSurface.
         */
        internal const val DEFAULT_ASPECT_RATIO = 16f / 9
    }
}
