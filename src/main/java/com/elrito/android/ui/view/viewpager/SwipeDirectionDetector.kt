package com.elrito.android.ui.view.viewpager

import androidx.viewpager.widget.ViewPager

/**
 * Detects a swipe event and reports its direction via
 * onSwipeCallback parameter
 * @param onSwipeCallback a function that takes [Direction] of swipe event as parameter
 */
class SwipeDirectionDetector(
    private val onSwipeCallback: (direction: Direction) -> Unit
) : ViewPager.OnPageChangeListener {

    private var sum: Float = 0f

    override fun onPageScrollStateChanged(state: Int) {
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            // The idle state reports None. sum is kept, so the next comparison starts from the
            // last scroll point.
            onSwipeCallback(Direction.None)
        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        // position + offset gives a continuous scroll coordinate. An increase reports Right, and
        // no change or a decrease reports Left.
        val newSum = position + positionOffset
        val direction = if (newSum > sum) Direction.Right else Direction.Left
        sum = newSum
        onSwipeCallback(direction)
    }

    override fun onPageSelected(position: Int) = Unit

    enum class Direction {
        Left, Right, None
    }
}
