/*
 * Backs the full media controls: on top of the play/pause icon it tracks duration, position and
 * buffered position, formats them as elapsed-time text, and picks the full-screen button drawable.
 * Event type 4 pulls fresh values from UVPAPI unless the user is dragging the seek bar. A drag
 * sets a seeking flag and turns auto-hide off; event type 12 with subType 5 clears the flag and
 * turns auto-hide back on. Event type 14, and type 12 with subType 3 or 4, turn auto-hide on only
 * while content is playing.
 */
package com.elrito.android.videoplayer.controls

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.format.DateUtils
import android.util.Log
import android.widget.SeekBar
import androidx.core.content.ContextCompat
import androidx.databinding.ViewDataBinding
import com.galsavio.android.uvp.player.dao.UVPEvent
import com.galsavio.android.uvp.player.uvp_api.UVPAPI
import com.galsavio.android.uvp.player.uvp_api.UVPAPIException
import com.elrito.android.videoplayer.BindingIds
import com.elrito.android.videoplayer.DrawableResources
import com.elrito.android.videoplayer.PlayerAdapter
import com.elrito.android.videoplayer.databinding.PlayerControlsBinding

open class MediaControlsViewModel(context: Context, playerId: String, playerAdapter: PlayerAdapter, viewBinding: ViewDataBinding, private val mediaControlsViewBinding: PlayerControlsBinding, val showPlayPauseButton: Boolean = true, val showSeekBar: Boolean = true, val hasFullScreenButton: Boolean = true)
    : PlayPauseViewModel(context, playerId, playerAdapter) {

    // region - Properties
    var duration: Int = 0
        private set
    var position: Int = 0
        private set

    var bufferedPosition: Int = 0
        private set

    val isFullScreen: Boolean
        get() = playerAdapter.isFullScreen()

    val seekBarChangeListener = object : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
            if (fromUser) {
                // Only the label follows the drag, because the thumb itself holds the position;
                // progress is in milliseconds, so 75000 becomes 75 seconds, formatted as 01:15.
                positionText = DateUtils.formatElapsedTime(progress / 1000L)
                notifyPropertyChanged(BindingIds.currentTimeText)
            }
        }

        override fun onStartTrackingTouch(seekBar: SeekBar) {
            autoHideHandler.setAutoHide(false)
            // While this is true, updateProgress skips refreshes so incoming events do not pull
            // the thumb back; it stays true after the seek until event type 12 with subType 5
            // arrives.
            seeking = true
        }

        override fun onStopTrackingTouch(seekBar: SeekBar) {
            playerAdapter.seekTo(seekBar.progress)
        }
    }

    override val eventTypes: Array<Int>
        get() = super.eventTypes + arrayOf(4, 14, 12)

    var durationText: String? = null
        private set
    var positionText: String? = null

    private var seeking: Boolean = false

    var fullScreenImage: Drawable? = null
        private set

    // The names the controls binding reads.
    val seekBarMax: Int get() = duration
    val seekBarProgress: Int get() = position
    val seekBarSecondaryProgress: Int get() = bufferedPosition
    val currentTimeText: String? get() = positionText
    val actionButtonDrawable: Drawable? get() = fullScreenImage
    val isActionButtonVisible: Boolean get() = hasFullScreenButton
    val isSeekBarVisible: Boolean get() = showSeekBar
    val isSeekBarTouchDisabled: Boolean get() = false

    val autoHideHandler = AutoHideHandler(context,playerAdapter, viewBinding, mediaControlsViewBinding)
    // endregion

    // region - Constructor
    init {
        // Runs after every property initializer, because Kotlin initializes in declaration order
        // and updateProgress reads seeking; constructing autoHideHandler above has already started
        // its hide timer.
        updateFullScreenButtonState()
        updateProgress()
    }

    // endregion

    // region - Interaction handling

    fun onActionButtonClick() = toggleFullScreen()

    fun toggleFullScreen() {
        when (playerAdapter.isFullScreen()) {
            true -> {
                playerAdapter.resumePlayback()
            }
            false -> {
                playerAdapter.pausePlayback()
            }
        }
        // isFullScreen reads the adapter on each access, so the binding and the drawable reflect
        // whatever state the adapter reports now.
        notifyPropertyChanged(BindingIds.fullScreen)
        updateFullScreenButtonState()
    }
    // endregion

    // region - View state handling
    private fun updateFullScreenButtonState() {
        fullScreenImage = ContextCompat.getDrawable(context, if (isFullScreen)
            DrawableResources.ic_video_player_fullscreen_exit else DrawableResources.ic_video_player_fullscreen_enter)
        notifyPropertyChanged(BindingIds.actionButtonDrawable)
    }

    private fun updateProgress() {
        if (!seeking) {
            try {
                duration = UVPAPI.getInstance().getDuration(playerId).toInt()
                position = UVPAPI.getInstance().getContentPosition(playerId).toInt()
                // For example, a duration of 200000 with a buffer percentage of 25 gives a
                // fraction of 0.25 and a buffered position of 50000.
                val bufferFraction = UVPAPI.getInstance().getBufferPercentage(playerId) / 100.0f
                bufferedPosition = (duration * bufferFraction).toInt()
                notifyPropertyChanged(BindingIds.seekBarSecondaryProgress)

                // Until the duration is positive, the text, max and progress stay unchanged; only
                // the secondary progress is refreshed.
                if (duration > 0) {
                    durationText = DateUtils.formatElapsedTime(duration / 1000L)
                    positionText = DateUtils.formatElapsedTime(position / 1000L)

                    notifyPropertyChanged(BindingIds.durationText)
                    notifyPropertyChanged(BindingIds.seekBarMax)
                    notifyPropertyChanged(BindingIds.seekBarProgress)
                    notifyPropertyChanged(BindingIds.currentTimeText)
                }
            } catch (e: UVPAPIException) {
                // The exception is logged and swallowed; fields assigned before the throwing call
                // keep their new values.
                Log.e("MediaControls.ViewModel", "UVPEvent.EVENT_PROGRESS -> exception: ${e.message}")
            }
        }
    }

    // endregion

    // region - Event handling

    override fun handleEvent(event: UVPEvent) {
        // The parent updates the play/pause icon for the same event types before auto-hide is
        // adjusted here.
        super.handleEvent(event)
        when (event.type) {
            4 -> {
                updateProgress()
            }
            12 -> {
                when (event.subType) {
                    3, 4 ->
                    autoHideHandler.setAutoHide(playerAdapter.isPlayingContent())
                    5 -> {
                        autoHideHandler.setAutoHide(true)
                        seeking = false
                    }
                }
            }
            14 -> {
                autoHideHandler.setAutoHide(playerAdapter.isPlayingContent())
            }
        }
    }

    // endregion
}
