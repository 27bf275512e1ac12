/*
 * Reports whether a RecyclerView is scrolling up or down, using only the first visible position
 * and the top of the first child from one call to the next. onDetectedScroll must run on every
 * scroll event, because each call saves the values that the next call compares against. The
 * listener hears only when the direction changes. The first call reports DOWN as soon as the first
 * visible position is 0 or more, because it beats the initial -1.
 */
package com.elrito.android.ui.view.recyclerview

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.elrito.android.ui.extensions.getChildAtIndex
import com.elrito.android.ui.extensions.getFirstVisiblePosition

class ScrollDirectionDetector(private val listener: Listener) {

    /**
     * Null until the first report, so the first direction found is always sent to the listener.
     */
    private var oldScrollDirection: ScrollDirection? = null
    private var oldTop = 0
    private var oldFirstVisibleItem = -1

    private fun scrollDown() {
        if (oldScrollDirection != ScrollDirection.DOWN) {
            oldScrollDirection = ScrollDirection.DOWN
            listener.onScrollDirectionChanged(ScrollDirection.DOWN)
        }
    }

    private fun scrollUp() {
        if (oldScrollDirection != ScrollDirection.UP) {
            oldScrollDirection = ScrollDirection.UP
            listener.onScrollDirectionChanged(ScrollDirection.UP)
        }
    }

    fun onDetectedScroll(recyclerView: RecyclerView) {

        val firstVisibleItem = recyclerView.getFirstVisiblePosition()

        val top = (recyclerView.getChildAtIndex(0)?.top ?: 0)

        // Same first item: the child's top moving from -20 to -50 means the content went up, so
        // DOWN. An unchanged top reports nothing.
        if (firstVisibleItem == oldFirstVisibleItem) {
            when {
                top > oldTop -> {
                    scrollUp()
                }
                top < oldTop -> {
                    scrollDown()
                }
            }
        } else if (firstVisibleItem < oldFirstVisibleItem) {
            scrollUp()
        } else {
            scrollDown()
        }

        oldTop = top
        oldFirstVisibleItem = firstVisibleItem
    }

    interface Listener {
        fun onScrollDirectionChanged(scrollDirection: ScrollDirection)
    }

    enum class ScrollDirection {
        UP,
        DOWN,
    }

    companion object {
        private const val TAG = "ScrollDirectionDetector"
    }
}
