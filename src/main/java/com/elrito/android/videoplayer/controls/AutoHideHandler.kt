/*
 * Shows and hides the player's media controls, hiding them after a delay read from an integer
 * resource. A tap on the parent binding's root toggles the controls and drops any pending hide.
 * When the controls are shown, the hide is set again only if auto-hide is enabled and the adapter
 * reports content playing. setAutoHide is the outside switch, and all timing runs as messages on
 * this Handler, bound to the looper of the constructing thread.
 */
package com.elrito.android.videoplayer.controls

import android.content.Context
import android.os.Handler
import androidx.databinding.ViewDataBinding
import com.elrito.android.ui.extensions.android.view.hide
import com.elrito.android.ui.extensions.android.view.isDetached
import com.elrito.android.ui.extensions.android.view.show
import com.elrito.android.videoplayer.PlayerAdapter
import com.elrito.android.videoplayer.VideoPlayerIntegers
import com.elrito.android.videoplayer.databinding.PlayerControlsBinding

class AutoHideHandler(context: Context, private val playerAdapter: PlayerAdapter, parentViewBinding: ViewDataBinding, private val viewBinding: PlayerControlsBinding)
    : Handler() {

    // region - Properties
    private val hideRunnable = Runnable { if (isControlsVisible()) hideControls(true) }
    private var autoHideEnabled = true
    /**
     * postDelayed uses this value directly as its delay, so the resource value is read as
     * milliseconds.
     */
    private val autoHideDelay = context.resources.getInteger(VideoPlayerIntegers.video_player_media_controls_auto_hide_delay).toLong()
    // endregion

    init {
        parentViewBinding.root.setOnClickListener { toggleControls() }

        // The timer starts at construction, even before anything plays; the runnable checks
        // visibility when it fires, so a hide on controls that are already hidden does nothing.
        startAutoHide()
    }

    // region - AutoHide handling

    fun setAutoHide(autoHide: Boolean) {
        // The flag is set before showControls so that show's completion block sees false and does
        // not set the hide again.
        autoHideEnabled = autoHide

        when (autoHide) {
            true -> {
                scheduleHide()
            }
            else -> {
                showControls(true)
                cancelAutoHide()
            }
        }
    }

    /**
     * Visible means not detached and isShown, which in Android also requires every ancestor to be
     * visible.
     */
    private fun isControlsVisible(): Boolean {
        val controlsView = viewBinding.root
        return !controlsView.isDetached && controlsView.isShown
    }

    // endregion

    // region - Hide / show controls

    private fun cancelAutoHide() {
        removeCallbacks(hideRunnable)
    }

    private fun hideControls(animate: Boolean) {
        val controlsView = viewBinding.root
        controlsView.hide(animate)
    }

    private fun showControls(animate: Boolean) {
        val controlsView = viewBinding.root
        controlsView.show(animate) {
            if (autoHideEnabled && playerAdapter.isPlayingContent()) {
                startAutoHide()
            }
        }
    }

    // endregion

    // region - AutoHide handling

    private fun startAutoHide() {
        // Removing first keeps at most one hide pending, so repeated calls restart the delay
        // instead of stacking hides.
        removeCallbacks(hideRunnable)

        postDelayed(hideRunnable, autoHideDelay)
    }

    private fun scheduleHide() {
        removeCallbacks(hideRunnable)
        postDelayed(hideRunnable, autoHideDelay)
    }

    // endregion

    private fun toggleControls() {
        // Dropping the pending hide first stops an old timer from firing after a manual toggle;
        // after a manual hide nothing is pending until the controls are shown again.
        removeCallbacks(hideRunnable)
        when (isControlsVisible()) {
            true -> { hideControls(true) }
            else -> { showControls(true) }
        }
    }

}
