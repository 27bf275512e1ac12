/*
 * Builds the tap-to-play overlay from the generic overlay layout and a play/pause view model. That
 * view model also publishes the preview image URL of the playlist's current video, set once during
 * construction.
 */
package com.elrito.android.videoplayer.controls

import android.content.Context
import com.elrito.android.videoplayer.BindingIds
import com.elrito.android.videoplayer.PlayerAdapter
import com.elrito.android.videoplayer.databinding.PlayerOverlayBinding

class TapToPlayOverlay(context: Context, playerId: String, playerAdapter: PlayerAdapter) :
    PlayerControls(context, playerId, playerAdapter) {

    private val tapToPlayBinding = PlayerOverlayBinding.inflate(layoutInflater, null, false)
    private val tapToPlayViewModel = TapToPlayViewModel(context, playerId, playerAdapter)

    override val viewBinding: PlayerOverlayBinding
        get() = tapToPlayBinding

    override val viewModel: TapToPlayViewModel
        get() = tapToPlayViewModel

    class TapToPlayViewModel(
        context: Context,
        playerId: String,
        playerAdapter: PlayerAdapter
    ) : PlayPauseViewModel(context, playerId, playerAdapter) {

        /**
         * Read by the layout through data binding; only the view model itself writes it.
         */
        var imageUrl: String? = null
            private set

        init {
            // With no playlist or no video the URL stays null. Because imageUrl starts as null,
            // the check fails only when previewImageUrl is also null, so listeners are notified
            // only when a non-null URL is set.
            playerAdapter.playlist?.video?.let { video ->
                if (imageUrl != video.previewImageUrl) {
                    imageUrl = video.previewImageUrl
                    notifyPropertyChanged(BindingIds.imageUrl)
                }
            }
        }
    }
}
