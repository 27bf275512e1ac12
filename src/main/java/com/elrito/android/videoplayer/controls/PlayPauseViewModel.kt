/*
 * Bindable play/pause state: the pause drawable while the adapter reports content playing, the
 * play drawable otherwise, starting from the state at construction. It subscribes to event types
 * 6, 12 and 14. Type 6 sets the playing icon, while type 14 and type 12 with subType 3 or 4 ask
 * the adapter again. Other subTypes of 12 leave the icon as it is. Subclasses extend eventTypes
 * and call super.handleEvent to keep this behavior.
 */
package com.elrito.android.videoplayer.controls

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import com.galsavio.android.uvp.player.dao.UVPEvent
import com.elrito.android.videoplayer.BindingIds
import com.elrito.android.videoplayer.DrawableResources
import com.elrito.android.videoplayer.PlayerAdapter

@SuppressLint("LongLogTag")
open class PlayPauseViewModel(context: Context, playerId: String, playerAdapter: PlayerAdapter, val enabled: Boolean = true)
    : PlayerControls.PlayerViewModel(context, playerId, playerAdapter) {

    // region - Properties
    var playPauseButtonImage: Drawable? = null
        private set

    /**
     * A getter computed on each read, so subclasses can append to it; the parent contributes an
     * empty array.
     */
    override val eventTypes: Array<Int>
        get() = super.eventTypes + arrayOf(6, 14, 12)
    // endregion

    // region - Constructor
    init {
        // Runs while the superclass part of any subclass is being constructed, before that
        // subclass's own properties are initialized.
        updatePlayPauseButtonState(playerAdapter.isPlayingContent())
    }
    // endregion

    // region - Interaction handling
    fun togglePlayPause() {
        when (playerAdapter.isPlayingContent()) {
            true -> { playerAdapter.setPlaybackEnabled(true) }
            false -> { playerAdapter.setInlineMode(true) }
        }
    }
    // endregion

    // region - View state handling
    private fun updatePlayPauseButtonState(isPlaying: Boolean) {
        playPauseButtonImage = ContextCompat.getDrawable(context, if (isPlaying)
            DrawableResources.ic_video_player_pause else DrawableResources.ic_video_player_play)
        notifyPropertyChanged(BindingIds.playPauseButtonImage)
    }
    // endregion

    // region - Event handling

    override fun handleEvent(event: UVPEvent) {
        super.handleEvent(event)
        when (event.type) {
            6 -> {
                // Type 6 sets the playing icon without asking the adapter.
                updatePlayPauseButtonState(true)
            }
            12 -> {
                when (event.subType) {
                    3, 4 ->
                    updatePlayPauseButtonState(playerAdapter.isPlayingContent())
                }
            }
            14 -> {
                updatePlayPauseButtonState(playerAdapter.isPlayingContent())
            }
        }
    }

    // endregion
}
