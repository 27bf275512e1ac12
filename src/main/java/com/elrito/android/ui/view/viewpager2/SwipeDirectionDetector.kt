/*
 * Turns ViewPager2 scroll callbacks into a direction for onSwipeCallback: Right while the scrolled
 * page position grows, Left otherwise, and None once scrolling goes idle.
 */
package com.elrito.android.ui.view.viewpager2

import androidx.viewpager2.widget.ViewPager2

/**
 * Detects direction when user swipes viewPager
 * */
class SwipeDirectionDetector(private val onSwipeCallback: (direction: Direction) -> Unit) :
    ViewPager2.OnPageChangeCallback() {

    /**
     * The last position + positionOffset value seen; it starts at 0, so a first callback at page 0
     * with offset 0 reports Left.
     */
    private var sum = 0f
    override fun onPageScrollStateChanged(state: Int) {
        if (state == ViewPager2.SCROLL_STATE_IDLE) {
            onSwipeCallback.invoke(Direction.None)
        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        val sc = position + positionOffset
        // An equal value counts as Left, e.g. 1.4 after 1.4.
        val direction = if (sc > sum) Direction.Right else Direction.Left
        sum = sc
        onSwipeCallback.invoke(direction)
    }

    override fun onPageSelected(position: Int) = Unit

    enum class Direction {
        Left,
        Right,
        None
    }
}
