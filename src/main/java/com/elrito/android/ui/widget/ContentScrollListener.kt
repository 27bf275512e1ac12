/*
 * Turns RecyclerView scroll callbacks into higher-level events for weakly held subscribers. Every
 * scroll reports offset, delta and direction, then reaching the top, reaching the bottom, and
 * progress through the first item (the intro) are derived from the layout manager's visible
 * positions. onScrolled fixes the intro height once and then hands off to calculateScrollState,
 * which decides which events fire. One flag makes onIntroScrolled fire once per pass beyond the
 * intro and is cleared on returning to the top or into the intro. Only LinearLayoutManager and
 * StaggeredGridLayoutManager are recognized; any other reads as position 0 and never at top or
 * bottom.
 */
package com.elrito.android.ui.widget

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import java.lang.ref.WeakReference

class ContentScrollListener(
  private val recyclerView: RecyclerView
) : RecyclerView.OnScrollListener() {

    /**
     * Every callback has an empty default body, so a subscriber overrides only the events it
     * needs.
     */
    interface EventSubscriber {
        fun onScroll(offset: Int, dy: Int, direction: ScrollDirection) {
        }

        fun onScrolledToTop() {
        }

        fun onScrolledToBottom() {
        }

        fun onIntroScrolling(progress: Float) {
        }

        fun onIntroScrolled() {
        }
    }

    /**
     * A positive dy, where the list advances toward its end, maps to Up; a negative one maps to
     * Down; zero maps to None.
     */
    enum class ScrollDirection {
        Up, Down, None
    }

    private val adapter
        get() = recyclerView.adapter
    /**
     * The set holds no strong reference to subscribers. WeakReference compares by identity, so
     * adding one subscriber twice stores two entries and it is called twice per event; collected
     * entries return null from get() and are skipped.
     */
    private val eventSubscribers = mutableSetOf<WeakReference<EventSubscriber>>()
    /**
     * 0 means not yet measured; onScrolled fills it in before each state calculation while it is
     * still 0.
     */
    private var estimatedIntroHeight = 0
    private var wasOnIntroScrolledCalled = false

    val firstVisibleItemPosition: Int
        get() = when (val layoutManager = recyclerView.layoutManager) {
            is LinearLayoutManager -> {
                layoutManager.findFirstVisibleItemPosition()
            }
            is StaggeredGridLayoutManager -> {
                // Only the first span's entry is used.
                val startPositions = layoutManager.findFirstVisibleItemPositions(null)
                startPositions.first()
            }
            else -> {
                0
            }
        }

    val firstCompletelyVisibleItemPosition: Int
        get() = when (val layoutManager = recyclerView.layoutManager) {
            is LinearLayoutManager -> {
                layoutManager.findFirstCompletelyVisibleItemPosition()
            }
            is StaggeredGridLayoutManager -> {
                val startPositions =
                    layoutManager.findFirstCompletelyVisibleItemPositions(null)

                startPositions.first()
            }
            else -> {
                0
            }
        }

    private val lastCompletelyVisibleItemPosition: Int
        get() = when (val layoutManager = recyclerView.layoutManager) {
            is LinearLayoutManager -> layoutManager.findLastCompletelyVisibleItemPosition()
            is StaggeredGridLayoutManager ->
                layoutManager.findLastCompletelyVisibleItemPositions(null).first()
            else -> 0
        }

    /**
     * With INTRO_END_POSITION at 0, this is true once item 0 is no longer visible, or whenever the
     * adapter holds exactly one item.
     */
    fun isContentIntroScrolled(): Boolean {
        return this.firstVisibleItemPosition > INTRO_END_POSITION ||
                this.adapter?.itemCount == 1
    }

    private fun calculateScrollState(view: RecyclerView?, dy: Int) {
        val offset = view?.computeVerticalScrollOffset() ?: 0
        val direction = when {
            dy > 0 -> {
                ScrollDirection.Up
            }
            dy < 0 -> {
                ScrollDirection.Down
            }
            else -> {
                ScrollDirection.None
            }
        }

        eventSubscribers.forEach {
            it.get()?.onScroll(offset, dy, direction)
        }

        // At the top, only onScrolledToTop fires; bottom and intro events are skipped, and
        // clearing the flag lets the next pass beyond the intro report again.
        if (isContentScrolledToTop()) {
            wasOnIntroScrolledCalled = false
            eventSubscribers.forEach {
                it.get()?.onScrolledToTop()
            }
        } else {
            if (isContentScrolledToBottom()) {
                eventSubscribers.forEach {
                    it.get()?.onScrolledToBottom()
                }
            }

            if (!isContentIntroScrolled()) {
                wasOnIntroScrolledCalled = false
                // Example: an offset of 150 with an intro height of 300 gives 0.5; offsets past
                // 300 clamp to 1.
                var progress = offset.toFloat() / estimatedIntroHeight
                if (progress <= 0) progress = 0F
                if (progress >= 1) progress = 1F
                eventSubscribers.forEach {
                    it.get()?.onIntroScrolling(
                        progress
                    )
                }
            } else if (!wasOnIntroScrolledCalled) {
                eventSubscribers.forEach {
                    it.get()?.onIntroScrolling(
                        1f
                    )
                }
                eventSubscribers.forEach {
                    it.get()?.onIntroScrolled()
                }
                wasOnIntroScrolledCalled = true
            }
        }
    }

    private fun setEstimatedIntroHeight(value: Int) {
        estimatedIntroHeight = value
    }

    fun isContentScrolledToTop(): Boolean {
        return when (val layoutManager = recyclerView.layoutManager) {
            is LinearLayoutManager -> {
                // The sum is 0 only when both positions are 0, so item 0 must be fully visible;
                // being 10 px into item 0 makes the completely visible position 1 and reports not
                // at top.
                layoutManager.childCount > 0 &&
                        firstVisibleItemPosition == 0 &&
                        (firstVisibleItemPosition + firstCompletelyVisibleItemPosition) == 0
            }
            is StaggeredGridLayoutManager -> {
                layoutManager.childCount > 0 &&
                        firstVisibleItemPosition == 0 &&
                        firstCompletelyVisibleItemPosition == 0
            }
            else -> {
                false
            }
        }
    }

    fun isContentScrolledToBottom(): Boolean {
        return when (recyclerView.layoutManager) {
            is LinearLayoutManager -> {
                // With no adapter the right side is null, so the result is false.
                lastCompletelyVisibleItemPosition == adapter?.itemCount?.minus(1)
            }
            is StaggeredGridLayoutManager -> {
                lastCompletelyVisibleItemPosition == adapter?.itemCount?.minus(1)
            }
            else -> {
                false
            }
        }
    }

    fun addEventSubscriber(eventSubscriber: EventSubscriber) {
        eventSubscribers.add(WeakReference(eventSubscriber))
    }

    fun removeEventSubscriber(eventSubscriber: EventSubscriber) {
        // Removes every entry for this subscriber, including duplicates.
        eventSubscribers.removeAll {
            it.get() == eventSubscriber
        }
    }

    fun clearEventSubscribers() {
        eventSubscribers.clear()
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // getChildAt(0) is the topmost attached view, not necessarily adapter position 0; with no
        // child, a 600 px list gives 300. A result of 0 is measured again on the next scroll.
        if (0 == estimatedIntroHeight) {
            val view = recyclerView.layoutManager?.getChildAt(0)
            setEstimatedIntroHeight(
                view?.measuredHeight ?: (recyclerView.measuredHeight * .5f).toInt()
            )
        }

        calculateScrollState(recyclerView, dy)
    }

    companion object {
        private const val TAG = "ContentScrollListener"
        private const val INTRO_END_POSITION = 0
    }
}
