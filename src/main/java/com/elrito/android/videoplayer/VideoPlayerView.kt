/*
 * Hosts one video player inside a ConstraintLayout: it builds a PlayerAdapter, a
 * PlayerEventHandler and a PlayerListener that share a random player id, reads layout and subtitle
 * styling from XML attributes, and shows one overlay at a time for the current UiState. A playlist
 * assigned to the view is loaded into the adapter, which starts inline playback or the Preload
 * state. Events from the handler and listener feed setUiState, which swaps overlays, reports
 * errors to the delegate and, on Done, rebuilds every player object under a new id with a copy of
 * the old playlist. Window attach, detach, focus and layout callbacks pause, resume or release
 * playback and rescale the video surface.
 */
package com.elrito.android.videoplayer

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.os.Handler
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.res.ResourcesCompat
import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import com.galsavio.android.uvp.player.dao.SubtitleCue
import com.galsavio.android.uvp.player.dao.UVPError
import com.galsavio.android.uvp.player.uvp_api.UVPAPI
import com.elrito.android.videoplayer.controls.ErrorOverlay
import com.elrito.android.videoplayer.controls.MarginAdjustable
import com.elrito.android.videoplayer.controls.PlaybackAdOverlay
import com.elrito.android.videoplayer.controls.PlaybackContentOverlay
import com.elrito.android.videoplayer.controls.PlayerControls
import com.elrito.android.videoplayer.controls.TapToPlayOverlay
import com.elrito.android.videoplayer.controls.TapToUnmuteOverlay
import com.elrito.android.videoplayer.databinding.VideoPlayerViewBinding
import com.elrito.android.videoplayer.playlist.Playlist
import com.elrito.android.videoplayer.playlist.SingleVideoPlaylist
import com.elrito.android.videoplayer.playlist.Video as Video2
import java.util.UUID
import kotlin.math.abs

class VideoPlayerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0
) :
    ConstraintLayout(context, attrs, defStyleAttr) {
    /** --------------------------------- CONFIGURABLE MEDIA CALLBACKS --------------------------------- */

    abstract class PlayerDelegate {
        /**
         * Called on every UiState change in setUiState; returning null makes the view fall back to
         * its default overlay for that state, and for Init, PlaybackIdle and Done that leaves the
         * current overlay in place.
         */
        abstract fun createOverlay(
            uiState: UiState,
            context: Context,
            playerId: String,
            player: PlayerAdapter
        ): PlayerControls?

        abstract fun onError(error: UVPError)
        /**
         * Receives fullScreenState, read from the registered player, on entering, exiting and any
         * change of full screen.
         */
        abstract fun onFullScreenChanged(state: TransitionState)
        /**
         * Called only while going to Done, with the player's playlist read before the player
         * objects are disposed.
         */
        abstract fun onPlaylistChanged(playlist: Playlist)
        /**
         * Only used for playlists other than SingleVideoPlaylist; the playlist setter installs it
         * as the player's playlistLoader and passes the loader's onCompleted callback through
         * unchanged.
         */
        abstract fun loadPlaylistVideos(
            playlist: Playlist,
            onCompleted: (videos: List<Video2>) -> Unit
        )

        /**
         * Receives the muted flag from onMuteStateChanged.
         */
        abstract fun onControlsVisibilityChanged(visible: Boolean)
        abstract fun onPlaybackStateChanged(playing: Boolean)
    }

    /**
     * Constants are looked up by ordinal from integer XML attributes, so reordering them changes
     * what existing layouts select.
     */
    enum class ScaleType {
        None,
        CenterCrop,
        FittedCenter,
        FittedCenterMargins;

        companion object {
            /**
             * An ordinal with no matching constant makes first throw NoSuchElementException, which
             * would surface during view construction.
             */
            fun fromOrdinal(ordinal: Int) = values().first { it.ordinal == ordinal }
        }
    }

    companion object

    /**
     * Assigning a video wraps it in a one-item SingleVideoPlaylist and goes through the playlist
     * setter; assigning null does nothing.
     */
    var video: Video2? = null
        set(value) {
            value?.let { playlist = SingleVideoPlaylist(listOf(it)) }
        }

    /**
     * Setting a playlist binds its preview image, asks the adapter to load it, then either starts
     * inline playback or shows Preload; a failed load goes straight to Error, and null only stores
     * the field.
     */
    var playlist: Playlist? = null
        set(value) {
            field = value
            value?.let {
                viewBinding.viewModel?.bindPlaylist(it)

                // The playlistLoader is looked up after loading so it is attached to the player
                // created for this playlist.
                if (player.loadPlaylist(it)) {
                    if (it !is SingleVideoPlaylist) {
                        // Playlists other than a single video load their videos through the delegate
                        UVPWrapper.getPlayer(playerId)?.playlistLoader = { playlist, onCompleted ->
                            delegate?.loadPlaylistVideos(playlist, onCompleted)
                        }
                    }

                    // Autoplay only switches to inline mode when the adapter reports it is
                    // inactive; an autoplay playlist on a busy player still shows Preload.
                    if (it.isAutoplay && player.isInactive()) {
                        player.setInlineMode()
                    } else {
                        setUiState(UiState.Preload)
                    }
                } else {
                    setUiState(UiState.Error)
                }
            }
        }

    var delegate: PlayerDelegate? = null

    internal val playbackSurface
        get() = viewBinding.videoSurface

    /**
     * Falls back to StableOff when no player is registered for the current id, for instance right
     * after the id has been replaced.
     */
    val fullScreenState: TransitionState
        get() {
            val player = UVPWrapper.getPlayer(playerId)
            return player?.state ?: TransitionState.StableOff
        }

    /** ----------------------------------- MEDIA LIFECYCLE BINDINGS ----------------------------------- */
    private val activity: AppCompatActivity
    private val layoutInflater: LayoutInflater
    private val viewBinding: VideoPlayerViewBinding
    /**
     * Replaced by a fresh random id each time the UI reaches Done, together with the adapter,
     * handler, listener and error overlay built from it.
     */
    private var playerId: String
    private var player: PlayerAdapter
    private var shutterController: PlayerEventHandler
    private val uiStateCallback: (UiState) -> Unit
    private val dimensionChangedCallback: (Float) -> Unit
    private val subtitleCueCallback: (SubtitleCue?) -> Unit
    private var errorOverlay: ErrorOverlay
    private var playerListener: PlayerListener? = null
    /**
     * Detaching the previous overlay before attaching the new one keeps a single overlay inside
     * videoOverlay at any time.
     */
    private var activeOverlay: PlayerControls? = null
        set(value) {
            field?.setParent(null)
            field = value
            field?.setParent(viewBinding.videoOverlay)
        }

    /**
     * Remembers, when the window loses focus outside full screen, whether content was playing, so
     * focus return or reattachment can resume inline playback.
     */
    private var resumeOnFocus = false
    private var uiState = UiState.Init
    /**
     * Starts as null so the first dimension callback always recomputes the surface layout.
     */
    private var currentScaleType: ScaleType? = null
    private val scaleType: ScaleType
        get() {
            // The ad and content scale types are chosen live, so the same view can size ads and
            // content differently.
            return if (player.isInAd()) adScaleType else contentScaleType
        }
    /**
     * Default 16:9 is used until the handler reports a non-zero aspect ratio.
     */
    private var videoAspectRatio = 16f / 9f

    /* Xml properties */
    private var contentScaleType = ScaleType.None
    private var adScaleType = ScaleType.None

    private var mediaControlsMarginBottom: Int? = null
    private var mediaControlsMarginLeft: Int? = null
    private var mediaControlsMarginRight: Int? = null
    private var mediaControlsMarginTop: Int? = null

    private var enterFullScreenOrientation: Int? = null
    private var exitFullScreenOrientation: Int? = null

    private var surfaceMarginBottom: Int? = null
    private var surfaceMarginLeft: Int? = null
    private var surfaceMarginRight: Int? = null
    private var surfaceMarginTop: Int? = null

    private var subtitleTypeface: Typeface? = null
    private var subtitleBackgroundColor = Color.TRANSPARENT
    private var subtitleForegroundColor = Color.WHITE
    private var subtitleWindowColor = Color.BLACK
    private var subtitleEdgeColor = Color.TRANSPARENT
    private var subtitleTextSize = 0.05f // fractional multiplier of the view's height
    /**
     * The edge type integer is passed unchanged into the subtitle style builder below.
     */
    private var subtitleEdgeType = 0 // Inlined connection to CaptionStyleCompat.EDGE_TYPE_*
    private var subtitleViewWidth: Int? = null
    private var subtitleViewHeight: Int? = null

    init {
        // The cast throws if the view is inflated with a context that is not an AppCompatActivity;
        // the activity is needed to show the full screen fragment and to check isFinishing.
        activity = context as AppCompatActivity
        layoutInflater = LayoutInflater.from(context)
        viewBinding = VideoPlayerViewBinding.inflate(layoutInflater, this, true)
        playerId = UUID.randomUUID().toString()
        // The adapter must exist before the callbacks below, since they read scaleType, which asks
        // the adapter whether an ad is playing.
        player = PlayerAdapter(
            context,
            playerId,
            viewBinding.videoSurface,
            viewBinding.adContainer,
            viewBinding.videoOverlay,
            viewBinding.videoSubtitles
        )
        uiStateCallback = { uiState -> setUiState(uiState) }
        // Recomputes only when the scale type changed or a new non-zero ratio arrives; e.g. with
        // 1.777 stored, a report of 2.0 stores 2.0 and relayouts, while 0f with an unchanged scale
        // type is ignored.
        dimensionChangedCallback = { aspectRatio ->
            if (currentScaleType != scaleType || (videoAspectRatio != aspectRatio && aspectRatio != 0f)) {
                if (aspectRatio != 0f) videoAspectRatio = aspectRatio
                currentScaleType = scaleType
                updateSurfaceLayout(true)
            }
        }
        subtitleCueCallback = { cue -> viewBinding.videoSubtitles.onCues(cue) }
        shutterController = PlayerEventHandler(
            playerId,
            viewBinding.shutter,
            viewBinding.loadingIndicator,
            uiStateCallback,
            dimensionChangedCallback,
            subtitleCueCallback
        )
        errorOverlay = ErrorOverlay(context, playerId, player)

        val attributeSet = context.obtainStyledAttributes(attrs, R.styleable.VideoPlayerView)
        // Each dimension attribute uses -1 as an absent marker, so a missing attribute becomes
        // null and the code that uses it can substitute its own default.
        mediaControlsMarginBottom = attributeSet.getDimensionPixelSize(
            R.styleable.VideoPlayerView_videoPlayerView_mediaControlsMarginBottom,
            -1
        ).let { if (it == -1) null else it }
        mediaControlsMarginLeft = attributeSet.getDimensionPixelSize(
            R.styleable.VideoPlayerView_videoPlayerView_mediaControlsMarginLeft,
            -1
        ).let { if (it == -1) null else it }
        mediaControlsMarginRight = attributeSet.getDimensionPixelSize(
            R.styleable.VideoPlayerView_videoPlayerView_mediaControlsMarginRight,
            -1
        ).let { if (it == -1) null else it }
        mediaControlsMarginTop = attributeSet.getDimensionPixelSize(
            R.styleable.VideoPlayerView_videoPlayerView_mediaControlsMarginTop, -1
        ).let { if (it == -1) null else it }
        // Orientation attributes use -100 as their absent marker so that ordinary values,
        // including -1, stay usable.
        enterFullScreenOrientation = attributeSet.getInteger(
            R.styleable.VideoPlayerView_videoPlayerView_enterFullScreenOrientation,
            -100
        ).let { if (it == -100) null else it }
        exitFullScreenOrientation = attributeSet.getInteger(
            R.styleable.VideoPlayerView_videoPlayerView_exitFullScreenOrientation,
            -100
        ).let { if (it == -100) null else it }

        contentScaleType = ScaleType.fromOrdinal(
            attributeSet.getInteger(
                R.styleable.VideoPlayerView_videoPlayerView_contentScaleType,
                ScaleType.None.ordinal
            )
        )

        adScaleType = ScaleType.fromOrdinal(
            attributeSet.getInteger(
                R.styleable.VideoPlayerView_videoPlayerView_adScaleType,
                ScaleType.None.ordinal
            )
        )

        surfaceMarginBottom = attributeSet.getDimensionPixelSize(
            R.styleable.VideoPlayerView_videoPlayerView_surfaceMarginBottom, -1
        ).let { if (it == -1) null else it }
        surfaceMarginLeft = attributeSet.getDimensionPixelSize(
            R.styleable.VideoPlayerView_videoPlayerView_surfaceMarginLeft, -1
        ).let { if (it == -1) null else it }
        surfaceMarginRight = attributeSet.getDimensionPixelSize(
            R.styleable.VideoPlayerView_videoPlayerView_surfaceMarginRight, -1
        ).let { if (it == -1) null else it }
        surfaceMarginTop = attributeSet.getDimensionPixelSize(
            R.styleable.VideoPlayerView_videoPlayerView_surfaceMarginTop, -1
        ).let { if (it == -1) null else it }

        // An absent or unknown font name resolves to identifier 0, which getFont rejects by
        // throwing; the catch then leaves subtitleTypeface null.
        val subtitleFont = attributeSet.getString(R.styleable.VideoPlayerView_videoPlayerView_subtitle_font)
        try {
            subtitleTypeface = ResourcesCompat.getFont(
                context,
                attributeSet.resources.getIdentifier(
                    subtitleFont,
                    "font",
                    context.packageName
                )
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }

        subtitleBackgroundColor = attributeSet.getColor(
            R.styleable.VideoPlayerView_videoPlayerView_subtitle_backgroundColor,
            Color.TRANSPARENT
        )
        subtitleForegroundColor = attributeSet.getColor(
            R.styleable.VideoPlayerView_videoPlayerView_subtitle_foregroundColor,
            Color.WHITE
        )
        subtitleWindowColor = attributeSet.getColor(
            R.styleable.VideoPlayerView_videoPlayerView_subtitle_windowColor,
            Color.BLACK
        )
        subtitleEdgeColor = attributeSet.getColor(
            R.styleable.VideoPlayerView_videoPlayerView_subtitle_edgeColor,
            Color.TRANSPARENT
        )
        // With the default 0.05, a 400 px tall view gets subtitle text about 20 px high.
        subtitleTextSize = attributeSet.getFloat(
            R.styleable.VideoPlayerView_videoPlayerView_subtitle_textFractionalSize,
            0.05f
        )
        subtitleEdgeType = attributeSet.getInteger(
            R.styleable.VideoPlayerView_videoPlayerView_subtitle_edgeType,
            0
        )

        subtitleViewWidth = attributeSet.getDimensionPixelSize(
            R.styleable.VideoPlayerView_videoPlayerView_subtitleView_width,
            -1
        ).let { if (it == -1) null else it }
        subtitleViewHeight = attributeSet.getDimensionPixelSize(
            R.styleable.VideoPlayerView_videoPlayerView_subtitleView_height,
            -1
        ).let { if (it == -1) null else it }

        // Recycling releases the typed array, so every attribute has to be read before this point.
        attributeSet.recycle()

        // A view model must be set before the playlist setter runs, since that setter binds the
        // playlist's preview image through it.
        viewBinding.setViewModel(VideoMetadataBinding())
        viewBinding.executePendingBindings()
        playerListener = PlayerListener(context, playerId)

        // Styling is posted to the view's message queue so it runs after construction finishes,
        // when the subtitle view already carries its layout params.
        viewBinding.videoSubtitles.post {
            // Embedded styles are turned off so the XML colors, edge and font below decide how
            // every cue looks.
            viewBinding.videoSubtitles.setApplyEmbeddedStyles(false)
            viewBinding.videoSubtitles.setStyle(
                g.e.a.b.m0.a_2(
                    subtitleForegroundColor, subtitleBackgroundColor, subtitleWindowColor, subtitleEdgeType,
                    subtitleEdgeColor, subtitleTypeface
                )
            )
            viewBinding.videoSubtitles.setFractionalTextSize(subtitleTextSize)

            // Only the dimensions given in XML overwrite the layout params; the other keeps its
            // inflated value.
            if (subtitleViewHeight != null || subtitleViewWidth != null) {
                viewBinding.videoSubtitles.apply {
                    val layoutParams = layoutParams
                    subtitleViewHeight?.let { layoutParams.height = it }
                    subtitleViewWidth?.let { layoutParams.width = it }
                    setLayoutParams(layoutParams)
                }
            }
        }
    }

    /** ---------------------------------- PLAYER STATE LISTENER ---------------------------------- */
    private inner class PlayerListener constructor(context: Context, playerId: String) :
        PlayerStateReceiver(context, playerId) {
        /**
         * While full screen, the inline shutter handler stops listening, and the fragment receives
         * the orientation to restore on exit.
         */
        override fun onEnterFullScreen() {
            super.onEnterFullScreen()
            shutterController.unsubscribe()
            delegate?.onFullScreenChanged(fullScreenState)
            FullScreenPlaybackFragment.show(activity, playerId, exitFullScreenOrientation)

            // Notifies the player with a custom subtitle event so subtitle handling knows full
            // screen was entered.
            UVPWrapper.sendEvent(
                playerId,
                99,
                UVPWrapper.CustomSubtitleEvent.CUSTOM_SUB_FULLSCREEN_ENTER.value
            )
        }

        override fun onExitFullScreen() {
            super.onExitFullScreen()
            // Subscribing again lets the inline shutter and UiState updates resume after full
            // screen ends.
            shutterController.subscribe()
            delegate?.onFullScreenChanged(fullScreenState)

            UVPWrapper.sendEvent(
                playerId,
                99,
                UVPWrapper.CustomSubtitleEvent.CUSTOM_SUB_FULLSCREEN_EXIT.value
            )
        }

        override fun onPlayStateChanged(playing: Boolean) {
            super.onPlayStateChanged(playing)
            delegate?.onPlaybackStateChanged(playing)
        }

        /**
         * Switching through PlaybackIdle makes the next setUiState call see a changed state, so
         * the overlay is rebuilt and the muted check picks between tap-to-unmute and regular
         * controls; if the state already is PlaybackIdle, neither call rebuilds anything.
         */
        override fun onMuteStateChanged(muted: Boolean) {
            super.onMuteStateChanged(muted)
            val value = uiState
            setUiState(UiState.PlaybackIdle) // Inviting overlays to do updates...
            setUiState(value) // ...and then resetting the correct overlay
            delegate?.onControlsVisibilityChanged(muted)
        }

        override fun onFullScreenStateChanged(fullScreen: Boolean) {
            super.onFullScreenStateChanged(fullScreen)
            delegate?.onFullScreenChanged(fullScreenState)

            // Leaving full screen hands the player back to this view; enabling the surface is
            // posted so it happens after the reattached view has been laid out.
            if (!fullScreen) {
                player.attachPlayerView()
                viewBinding.videoSurface.post { player.setSurfaceEnabled() }
            }
        }
    }

    /**
     * Drives setUiState: Preload pins the overlay to the whole view, Error schedules Done after
     * five seconds, and Done rebuilds the player objects.
     */
    enum class UiState {
        Init,
        Preload,
        PlaybackIdle,
        PlaybackAd,
        PlaybackContent,
        Error,
        Done;

        companion object
    }

    /** -------------------------------------- LIFECYCLE METHODS -------------------------------------- */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // restore content state
        shutterController.subscribe()
        // Registration is paired with unregister in onDetachedFromWindow, so listener callbacks
        // only arrive while the view is attached.
        playerListener?.register()
        // Resume inline playback if it was active before the window lost focus
        if (!player.isFullScreen()
            && resumeOnFocus
        ) player.setInlineMode()

        // React to the first volume key press only
        isFocusableInTouchMode = true
        requestFocus()
        // Returning false leaves the key event unconsumed, so the volume still changes as usual
        // after subtitles are switched off.
        setOnKeyListener { _, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN
                && (keyCode == KeyEvent.KEYCODE_VOLUME_UP
                        || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)
            ) {
                player.setSubtitlesEnabled(false)
                setOnKeyListener(null)
            }
            false
        }
    }

    /**
     * The player is released only when the activity is finishing; otherwise it is kept so the view
     * can pick up playback again when reattached.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // teardown content state
        if (activity.isFinishing) {
            player.release()
        } else {
            player.run { if (!isFullScreen()) setPlaybackEnabled() }
        }
        // The handler, listener and key listener are dropped on every detach and set up again in
        // onAttachedToWindow.
        shutterController.unsubscribe()
        playerListener?.unregister()
        setOnKeyListener(null)
    }

    override fun onLayout(
        changed: Boolean,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int
    ) {
        super.onLayout(changed, left, top, right, bottom)

        // Surface scaling waits until the player id is registered with the API, since the adapter
        // scales a player that must already exist.
        if (changed && UVPAPI.getInstance().isPlayerDefined(playerId)) {
            updateSurfaceLayout()
        }
    }

    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)

        // Outside of full screen, playback follows the window focus
        if (!player.isFullScreen()) {
            if (hasWindowFocus) {
                if (resumeOnFocus) player.setInlineMode()
            } else {
                // Recorded before playback changes, so the flag reflects what was playing when
                // focus was lost.
                resumeOnFocus = isPlaybackActive()
                player.setPlaybackEnabled()
            }
        }
    }

    /** -------------------------------------- HELPER METHODS -------------------------------------- */

    fun isPlaybackActive() = this.player.isPlayingContent()

    /**
     * Exposes the current playlist's preview image to the data-bound layout.
     */
    class VideoMetadataBinding : BaseObservable() {
        private var imageUrl: String? = null

        @Bindable
        fun getImageUrl(): String? = imageUrl

        fun bindPlaylist(playlist: Playlist) {
            playlist.video?.let { bindVideo(it) }
        }

        fun bindVideo(video: Video2) {
            setImageUrl(video.previewImageUrl)
        }

        // Only a changed URL triggers notifyPropertyChanged, so rebinding the same playlist causes
        // no layout rebind.
        fun setImageUrl(imageUrl: String?) {
            if (this.imageUrl != imageUrl) {
                this.imageUrl = imageUrl

                notifyPropertyChanged(BR.imageUrl)
            }
        }
    }

    /** --------------------------------------- INTERNALS --------------------------------------- */
    private fun setPlayerId(id: String) {
        // Rebuilds every object tied to the player id; the old handler and listener must be
        // unsubscribed by the caller first, because their references are overwritten here.
        playerId = id
        player = PlayerAdapter(
            context,
            playerId,
            viewBinding.videoSurface,
            viewBinding.adContainer,
            viewBinding.videoOverlay,
            viewBinding.videoSubtitles
        )
        shutterController = PlayerEventHandler(
            playerId,
            viewBinding.shutter,
            viewBinding.loadingIndicator,
            uiStateCallback,
            dimensionChangedCallback,
            subtitleCueCallback
        )
        playerListener = PlayerListener(context, playerId)
        errorOverlay = ErrorOverlay(context, playerId, player)
    }


    /**
     * The state is stored even when unchanged, but overlays, constraints, error handling and
     * margins only change when it differs from the previous one.
     */
    private fun setUiState(value: UiState) {
        val oldValue = uiState
        val different = uiState != value

        uiState = value

        if (different) {
            // Constraints are rewritten only on entering or leaving Preload, so moves between
            // other states leave the overlay pinned to the video surface.
            if (uiState == UiState.Preload || oldValue == UiState.Preload) {
                // Pin the overlay to the parent while in preload, to the video surface otherwise
                (viewBinding.root as ConstraintLayout).let {
                    ConstraintSet().apply {
                        clone(it)
                        val endId = if (uiState == UiState.Preload) {
                            ConstraintSet.PARENT_ID
                        } else viewBinding.videoSurface.id

                        connect(
                            viewBinding.videoOverlay.id,
                            ConstraintSet.LEFT,
                            endId,
                            ConstraintSet.LEFT
                        )
                        connect(
                            viewBinding.videoOverlay.id,
                            ConstraintSet.RIGHT,
                            endId,
                            ConstraintSet.RIGHT
                        )
                        connect(
                            viewBinding.videoOverlay.id,
                            ConstraintSet.TOP,
                            endId,
                            ConstraintSet.TOP
                        )
                        connect(
                            viewBinding.videoOverlay.id,
                            ConstraintSet.BOTTOM,
                            endId,
                            ConstraintSet.BOTTOM
                        )
                    }.applyTo(it)
                }
            }

            // The delegate gets the first chance to supply an overlay; the when block runs only
            // when it returns null or no delegate is set.
            var newOverlay: PlayerControls? =
                delegate?.createOverlay(uiState, context, playerId, player)
                // Use default overlays when the delegate provides none
                ?: when (uiState) {
                    UiState.Preload -> TapToPlayOverlay(context, playerId, player)
                    UiState.PlaybackAd -> {
                        // While muted, the tap-to-unmute overlay is shown instead of the ad
                        // controls.
                        if (this.player.isMuted()) TapToUnmuteOverlay(
                            context,
                            playerId,
                            player
                        ) else PlaybackAdOverlay(context, playerId, player)
                    }
                    UiState.PlaybackContent -> {
                        if (this.player.isMuted())
                            TapToUnmuteOverlay(
                                context,
                                playerId,
                                player
                            )
                        else PlaybackContentOverlay(context, playerId, player, false)
                    }
                    // The same ErrorOverlay instance is reused, so its error is read from it
                    // just below.
                    UiState.Error -> errorOverlay
                    else -> null
                }

            // A null overlay keeps the previous one attached instead of clearing the overlay
            // container.
            newOverlay?.let {
                activeOverlay = newOverlay
            }

            // The error reaches the delegate once per switch into Error, after which Done is
            // scheduled five seconds later on a Handler bound to the current thread's looper.
            if (uiState == UiState.Error) {
                errorOverlay.error?.let {
                    delegate?.onError(it)
                }

                Handler().postDelayed({ setUiState(UiState.Done) }, 5000)
            } else if (uiState == UiState.Done) {
                // Forward the player's playlist to the delegate before disposing
                UVPWrapper.getPlayer(playerId)?.playlist?.let {
                    // Read from the registered player before release, so the delegate sees that
                    // playlist rather than the stashed copy.
                    delegate?.onPlaylistChanged(it)
                }

                // Stash a copy of the current playlist
                val playlist = player.playlist?.copy(false)

                // Dispose of the current playback objects
                player.release()
                // The surface is hidden until the rebuilt player reports its state again.
                playbackSurface.visibility = View.INVISIBLE
                shutterController.unsubscribe()
                playerListener?.unregister()

                // Prepare to re/init with the stashed playlist
                setPlayerId(UUID.randomUUID().toString())
                // Assigning the stashed copy runs the playlist setter, which loads it into the new
                // adapter and calls setUiState again from inside this call; uiState already holds
                // Done, so the nested switch to Preload is detected as a change.
                this.playlist = playlist
                shutterController.subscribe()
                playerListener?.register()
            }

            // Runs after every state change, so a newly attached overlay gets the configured
            // margins at once.
            updateMediaControlsMargins()
        }
    }

    /**
     * Only overlays implementing MarginAdjustable receive margins; the bottom margin becomes 0 for
     * None and FittedCenterMargins, where FittedCenterMargins already takes
     * mediaControlsMarginBottom from the surface in updateSurfaceLayout.
     */
    private fun updateMediaControlsMargins() {
        (activeOverlay as? MarginAdjustable)?.run {
            setMargins(
                left = mediaControlsMarginLeft,
                top = mediaControlsMarginTop,
                right = mediaControlsMarginRight,
                bottom =
                when (scaleType) {
                    ScaleType.FittedCenterMargins, ScaleType.None -> 0
                    else -> mediaControlsMarginBottom
                }
            )
        }
    }

    /**
     * The frame is the view's own size; e.g. left 0 and right 1080 give frameWidth 1080. Margins
     * apply only under FittedCenterMargins, with missing values counting as 0, and force is true
     * only when called from the dimension callback.
     */
    private fun updateSurfaceLayout(force: Boolean = false) {
        player.scalePlaybackSurface(
            frameWidth = abs(left - right),
            frameHeight = abs(top - bottom),
            scaleType = scaleType,
            marginLeft = if (scaleType == ScaleType.FittedCenterMargins) surfaceMarginLeft
                ?: 0 else 0,
            marginRight = if (scaleType == ScaleType.FittedCenterMargins) surfaceMarginRight
                ?: 0 else 0,
            marginBottom = if (scaleType == ScaleType.FittedCenterMargins) mediaControlsMarginBottom
                ?: 0 else 0,
            defaultAspectRatio = videoAspectRatio,
            shouldFillEmptySpace = force
        )
    }
}
