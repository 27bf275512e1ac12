@file:JvmName("SeekBarKt")

package com.elrito.android.videoplayer.databinding

import android.annotation.SuppressLint
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.core.content.ContextCompat

@SuppressLint("ClickableViewAccessibility")
fun disableSeekBarTouch(seekBar: AppCompatSeekBar, disableTouchEnabled: Boolean) {
    // Touch is blocked only when the flag is true: the thumb is made transparent and every touch
    // is consumed, so the user can't drag.
    if (disableTouchEnabled) {
        seekBar.thumb = ContextCompat.getDrawable(seekBar.context, android.R.color.transparent)
        seekBar.setOnTouchListener(ConsumeTouchListener)
    }
}

fun clearSeekBarPadding(seekBar: AppCompatSeekBar, enabled: Boolean) {
    if (enabled) {
        seekBar.setPadding(0, 0, 0, 0)
    }
}
