/*
 * Renders a podcast chunk as a small audio player whose state lives in a data-bound ViewModel.
 * Assigning podcast data releases any previous ViewModel's player, builds a new ViewModel and
 * calls initAudioPlayer, which creates a MediaPlayer and prepares it asynchronously; only the
 * prepared callback enables the controls and sets the seek range. Starting playback begins a
 * Handler loop that republishes the position every 100 ms while playing, and pausing, seeking,
 * completion or killMediaPlayer cancel or end it. Seek bar values are milliseconds taken straight
 * from the player, and the player is released when the view detaches or the track ends.
 */
package com.elrito.techtoday.slides.content.chunks

import android.content.Context
import android.graphics.drawable.Drawable
import android.media.MediaPlayer
import android.os.Handler
import android.text.format.DateUtils
import android.view.View
import android.widget.ImageButton
import android.widget.SeekBar
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.databinding.BaseObservable
import com.elrito.techtoday.BR
import com.elrito.techtoday.R
import com.elrito.techtoday.databinding.BodyChunkPodcastBinding
import com.elrito.techtoday.model.chunks.PodCastData
import com.crashlytics.android.Crashlytics
import java.io.IOException

class PodCastViewHolder(private val binding: BodyChunkPodcastBinding) : BindingViewHolder(binding) {
    private var mediaPlayer: MediaPlayer? = null
    var podCastData: PodCastData? = null
        /**
         * Assigning the property also rebuilds the view model and its player; the JVM name keeps
         * this setter from clashing with setPodCastData.
         */
        @JvmName("assignPodCastData") set(value) { field = value; setPodCastData(value) }

    override fun onViewDetachedFromWindow() {
        super.onViewDetachedFromWindow()
        // Releasing here stops playback and progress polling for an item that has left the window.
        binding.viewModel?.killMediaPlayer()
    }

    fun setPodCastData(podCastData: PodCastData?) {
        // The old view model's player has to be released before the view model is replaced,
        // otherwise it would keep playing with no controls bound to it.
        binding.viewModel?.killMediaPlayer()
        binding.viewModel = ViewModel(podCastData, mediaPlayer)
        binding.viewModel?.initAudioPlayer(binding.playPauseButton)
    }

    class ViewModel(podCastData: PodCastData?, mediaPlayer: MediaPlayer?) : BaseObservable() {
        val name: String?
        private val podCastUrl: String?
        var mediaPlayer: MediaPlayer? = null
        /**
         * A Handler created with no arguments binds to the looper of the thread that constructs
         * the view model, and updateSeekBar runs there.
         */
        private val handler: Handler
        /**
         * Is the associated media player active
         */
        private val isPlaying: Boolean
            get() =  mediaPlayer?.isPlaying ?: false
        /**
         * Current progress within audio track
         * @see ViewModel.getProgressTime
         */
        var seekBarProgress: Int = 0
            set(value) {
                field = value
                notifyPropertyChanged(BR.seekBarProgress)
            }
        /**
         * The duration of the audio file
         * @see ViewModel.getProgressTime
         */
        var seekBarMaxProgress: Int = 0
            set(value) {
                field = value
                notifyPropertyChanged(BR.seekBarMaxProgress)
            }
        /**
         * Whether the audio scrubber/progress bar is enabled
         */
        var isControlsEnabled: Boolean = false
            /**
             * The getter is isControlsEnabled, so the generated binding id is controlsEnabled
             * rather than isControlsEnabled.
             */
            internal set(value) {
                field = value
                notifyPropertyChanged(BR.controlsEnabled)
            }
        var playPauseButtonImage: Drawable? = null
            set(value) {
                field = value
                notifyPropertyChanged(BR.playPauseButtonImage)
            }
        /**
         * Current position and duration, as an elapsed time string
         */
        var progressTime: String? = null
            internal set(value) {
                field = value
                notifyPropertyChanged(BR.progressTime)
            }

        /**
         * Change the current playPauseButtonDrawable
         */
        private fun updatePlayPauseButtonState(context: Context, isPlaying: Boolean) {
            //setup with playButtonDrawable
            val playButtonDrawable = ContextCompat.getDrawable(context, if (isPlaying) android.R.drawable.ic_media_pause else android.R.drawable.ic_media_play)
            // If getDrawable returns null, the previous button image is kept.
            if (playButtonDrawable != null) {
                val wrappedPlayButtonDrawable = DrawableCompat.wrap(playButtonDrawable)
                DrawableCompat.setTint(wrappedPlayButtonDrawable, ContextCompat.getColor(context, R.color.video_player_accent_color))
                playPauseButtonImage = wrappedPlayButtonDrawable
            }
        }

        init {
            name = podCastData?.name
            podCastUrl = podCastData?.url
            this.mediaPlayer = mediaPlayer
            handler = Handler()
        }

        fun initAudioPlayer(playPauseButton: ImageButton) {
            val context = playPauseButton.context
            // The button starts on the play icon and the time text on zero over zero, before the
            // track duration is known.
            this.updatePlayPauseButtonState(context, false)
            progressTime = DateUtils.formatElapsedTime(0) + " / " + DateUtils.formatElapsedTime(0)
            seekBarProgress = 0
            // Releases any player passed to the constructor or created by an earlier call, so each
            // view model holds at most one live player.
            killMediaPlayer()
            mediaPlayer = MediaPlayer()
            try {
                mediaPlayer?.setDataSource(podCastUrl)
                mediaPlayer?.setOnPreparedListener(object : android.media.MediaPlayer.OnPreparedListener {
                    override fun onPrepared(mp: MediaPlayer) {
                        isControlsEnabled = true
                        // Duration arrives in milliseconds and is divided by 1000 because
                        // formatElapsedTime takes seconds; for example 180000 ms becomes 180 s.
                        progressTime = DateUtils.formatElapsedTime(0) + " / " + DateUtils.formatElapsedTime((mp.duration / 1000).toLong())
                        // The seek bar range is in milliseconds, matching seekTo and
                        // currentPosition.
                        seekBarMaxProgress = mp.duration
                    }
                })
                mediaPlayer?.setOnCompletionListener(object : android.media.MediaPlayer.OnCompletionListener {
                    override fun onCompletion(mp: MediaPlayer) {
                        // The player is released and nulled at the end of the track, and the
                        // controls stay disabled until initAudioPlayer runs again.
                        killMediaPlayer()
                        isControlsEnabled = false
                        updatePlayPauseButtonState(context, false)
                    }
                })
                // Preparation runs in the background, so the controls stay disabled until
                // onPrepared fires.
                mediaPlayer?.prepareAsync()
            } catch (e: IOException) {
                // A data source that fails to load is logged and the player discarded, leaving the
                // controls disabled.
                Crashlytics.logException(e)
                killMediaPlayer()
            }
        }

        /**
         * Listens for seek bar progress changes from user.
         */
        val seekBarChangeListener: SeekBar.OnSeekBarChangeListener
            get() = object : SeekBar.OnSeekBarChangeListener {

                override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                    // Not implemented.
                }

                // Polling stops while the user drags so the loop does not move the thumb away from
                // the finger.
                override fun onStartTrackingTouch(seekBar: SeekBar) {
                    // Stop the updateSeekBar callback.
                    handler.removeCallbacks(updateSeekBar)
                }

                override fun onStopTrackingTouch(seekBar: SeekBar) {
                    // Stop the updateSeekBar callback.
                    handler.removeCallbacks(updateSeekBar)
                    // Progress is already in milliseconds, so it goes straight to seekTo; polling
                    // then restarts, but the runnable only reschedules itself while playing, so
                    // after a seek while paused it updates nothing and stops.
                    mediaPlayer?.seekTo(seekBar.progress)
                    // Post a callback to update the SeekBar based on the new progress.
                    updateProgressBar()
                }
            }

        fun killMediaPlayer() {
            try {
                mediaPlayer?.release()
            } catch (e: Exception) {
                Crashlytics.logException(e)
            }
            // A released player must not be used again
            mediaPlayer = null

            // Cancels any pending progress update so nothing stays queued on the handler for this
            // view model.
            handler.removeCallbacks(updateSeekBar)
        }

        fun onClickPlayPause(view: View) {
            // isPlaying is false when the player is null, so after completion or a failed load a
            // tap takes the start branch, where the null-checked call does nothing.
            if (isPlaying) {
                mediaPlayer?.pause()
                handler.removeCallbacks(updateSeekBar)
            } else {
                mediaPlayer?.start()
                updateProgressBar()
            }
            // isPlaying is read again after the change, so the icon follows the player's actual
            // state.
            updatePlayPauseButtonState(view.context, isPlaying)
        }

        private fun updateProgressBar() {
            handler.postDelayed(updateSeekBar, 100.toLong())
        }

        private val updateSeekBar: Runnable = object : Runnable {
            override fun run() {
                // The loop ends on its own once playback stops; a position of 65000 ms is shown as
                // 65 s of elapsed time.
                if (isPlaying) {
                    val duration = mediaPlayer?.duration ?: 0
                    val position = mediaPlayer?.currentPosition ?: 0
                    progressTime = DateUtils.formatElapsedTime((position / 1000).toLong()) + " / " + DateUtils.formatElapsedTime((duration / 1000).toLong())
                    seekBarProgress = position
                    handler.postDelayed(this, 100.toLong())
                }
            }
        }

    }
}
