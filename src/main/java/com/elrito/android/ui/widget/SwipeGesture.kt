package com.elrito.android.ui.widget

import android.view.MotionEvent
import com.elrito.android.ui.extensions.toPixels

/**
 * Follows one touch sequence and tells the direction of the swipe it makes, once the finger has
 * moved farther than a touch slop from where it went down.
 */
class SwipeGesture {

    private var downX = 0f
    private var downY = 0f
    private val touchSlop = 8.toPixels()

    /**
     * Returns the swipe direction so far, or null on the down event and while the finger stays
     * within the touch slop.
     */
    fun direction(event: MotionEvent?): Direction? {
        if (event == null) return null
        if (event.actionMasked == MotionEvent.ACTION_DOWN) {
            downX = event.x
            downY = event.y
            return null
        }
        val dx = event.x - downX
        val dy = event.y - downY
        return when {
            Math.abs(dx) < touchSlop && Math.abs(dy) < touchSlop -> null
            Math.abs(dx) >= Math.abs(dy) -> if (dx < 0) Direction.Left else Direction.Right
            else -> if (dy < 0) Direction.Up else Direction.Down
        }
    }

    enum class Direction {
        Any, None, Left, Right, Up, Down
    }
}
