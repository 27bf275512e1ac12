/*
 * Turns vertical scrolling of a story list into listener events: reaching the top, reaching the
 * bottom, progress through the first stretch, and one read event per visit. onScrolled sums dy
 * since the last return to the top. It checks for the top first, then the bottom, and otherwise
 * measures progress against half the list's measured height. Returning to the top clears the sum
 * and both flags, so the story can be read again.
 */
package com.elrito.techtoday.slides.content

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class ContentScrollListener(recyclerView: RecyclerView, private val contentUuid: String)
    : RecyclerView.OnScrollListener() {

    /**
     * Throws during construction if the list uses any other layout manager.
     */
    private val linearLayoutManager: LinearLayoutManager = recyclerView.layoutManager as LinearLayoutManager
    private val adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>?

    init {
        // Read only once, so the adapter must be set on the list before this listener is built.
        adapter = recyclerView.adapter
    }

    private var accumulatedVerticalScrollOffset: Int = 0
    private var reachedProgressMax = false
    private var storyRead = false
    interface EventListener {
        fun onContentPreReadScrolling(contentUuid: String, progress: Float)
        fun onContentScrolledToTop(contentUuid: String)
        fun onContentScrolledToBottom(contentUuid: String)
        fun onContentRead(contentUuid: String)
    }

    private val eventListeners = ArrayList<EventListener>()

    fun addScrollEventListener(eventListener: EventListener) {
        eventListeners.add(eventListener)
    }

    val isContentScrolledToBottom: Boolean
        get() {
            val lastItemPos = linearLayoutManager.findLastCompletelyVisibleItemPosition()
            // True only when the last item is fully visible; a null adapter always gives false.
            return adapter != null && lastItemPos == adapter.itemCount - 1
        }

    /**
     * The first visible position must be 0, so the sum test also requires the first fully visible
     * position to be 0, meaning item 0 is shown in full.
     */
    val isContentScrolledToTop: Boolean
        get() = (linearLayoutManager.childCount > 0 //There is something to scroll
                && linearLayoutManager.findFirstVisibleItemPosition() == 0
                && linearLayoutManager.findFirstVisibleItemPosition()
                + linearLayoutManager.findFirstCompletelyVisibleItemPosition() == 0)


    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // Events with no vertical movement leave all state unchanged.
        if (dy == 0){
            return
        }
        accumulatedVerticalScrollOffset += dy
        if (isContentScrolledToTop){
            reachedProgressMax = false
            storyRead = false
            accumulatedVerticalScrollOffset = 0
            for (eventListener in eventListeners) {
                eventListener.onContentScrolledToTop(contentUuid)
            }
        } else if (isContentScrolledToBottom){
            // With only two items, reaching the bottom counts as reading the story
            if (adapter != null && adapter.itemCount == 2 && !storyRead){
                // This path is guarded by storyRead, so it fires once per visit.
                storyRead = true
                for (eventListener in eventListeners) {
                    eventListener.onContentRead(contentUuid)
                }
            }
            // Sent on every scroll event that ends at the bottom, and after onContentRead when
            // that fires.
            for (eventListener in eventListeners) {
                eventListener.onContentScrolledToBottom(contentUuid)
            }
        } else {
            // With a measured height of 1000 and a summed offset of 250, progress is 0.5; at 600
            // it is 1.2, which is clamped to 1 below.
            var progress = (accumulatedVerticalScrollOffset / (recyclerView.measuredHeight * 0.5f))
            if (progress < 0){
                progress = 0f
            }
            // A progress of exactly 0, including negative sums clamped to 0, sends nothing.
            if (progress > 0 ){
                reachedProgressMax = false
                if (progress > 1) {
                    progress = 1f
                    reachedProgressMax = true
                }
                // Progress events stop once the threshold is passed, so listeners only see values
                // below 1.
                if (!reachedProgressMax) {
                    for (eventListener in eventListeners) {
                        eventListener.onContentPreReadScrolling(contentUuid, progress)
                    }
                }
                // Fires once until the list returns to the top, which clears storyRead.
                if (reachedProgressMax && !storyRead) {
                    storyRead = true
                    for (eventListener in eventListeners) {
                        eventListener.onContentRead(contentUuid)
                    }
                }
            }
        }
    }
}
