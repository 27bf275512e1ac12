package com.elrito.android.videoplayer.controls

import android.view.ViewGroup
import com.elrito.android.videoplayer.databinding.PlayerControlsBinding

interface MarginAdjustable {
    val mediaControlsViewBinding: PlayerControlsBinding?

    // Only the bottom margin is applied; the other margins keep their current values.
    fun setMargins(left: Int?, top: Int?, right: Int?, bottom: Int?) {
        (mediaControlsViewBinding?.controlsLayout?.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
            // If the binding is null or its params aren't MarginLayoutParams, nothing changes.
            it.setMargins(it.leftMargin, it.topMargin, it.rightMargin, bottom ?: it.bottomMargin)
            // Reassigning layoutParams requests a new layout; changing the fields alone would not.
            mediaControlsViewBinding?.controlsLayout?.layoutParams = it
        }
    }
}
