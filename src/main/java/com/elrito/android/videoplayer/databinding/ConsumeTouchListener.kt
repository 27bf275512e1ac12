/*
 * Claims every touch event as handled, so the attached view never reacts to touches.
 */
package com.elrito.android.videoplayer.databinding

import android.view.MotionEvent
import android.view.View

internal object ConsumeTouchListener : View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        return true
    }
}
