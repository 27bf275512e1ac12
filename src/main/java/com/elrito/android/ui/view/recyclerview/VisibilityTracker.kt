/*
 * Tracks which RecyclerView children are visible and which one is most visible, and tells their
 * VisibilityTrackerViewHolder implementations. Each onScrolled first feeds
 * ScrollDirectionDetector, whose callback sets the scan direction. While dragging it then
 * recomputes visibility; while settling it only prunes stale state. Reaching idle triggers a full
 * recompute. A full recompute scans the children in direction order and builds the current visible
 * set. It diffs that set against the retained one to send becameVisible and becameInvisible, then
 * swaps the active holder. Views and holders are held weakly, so every use tolerates them having
 * been collected.
 */
package com.elrito.android.ui.view.recyclerview

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.elrito.android.ui.extensions.getChildAtIndex
import com.elrito.android.ui.extensions.getFirstVisiblePosition
import com.elrito.android.ui.extensions.getIndexOfChild
import com.elrito.android.ui.extensions.getLastVisiblePosition
import com.elrito.android.ui.extensions.getViewHolderAt
import com.elrito.android.ui.extensions.android.view.visibilityPercentage
import com.elrito.android.ui.view.recyclerview.ScrollDirectionDetector.ScrollDirection

import java.lang.ref.WeakReference

/**
 * To be used on recycler view to notify view visibility changes to it's represented holders.
 * Some things to remember:
 *
 *  It's able to understand the view hierarchy of the recycler view and propagate visibility changes
 *  to it's respective [VisibilityTrackerViewHolder]
 *
 *  Since this object has a 'view' flavor of tracking callbacks of an object instance you'll like
 *  to create a new instance for each view you like to track visibility for.
 *
 *  In order to have a view that handles visibility tracking effectively you must implement the
 *  interface with the required methods to ensure you are having the different states of visibility.
 *
 *  Finally, in order to have this visibility tracking entity correctly work you need to make
 *  sure that the visibility tracker you created is being registered as
 * [RecyclerView.addOnScrollListener] and stopped with
 * [RecyclerView.removeOnScrollListener]
 */
class VisibilityTracker : RecyclerView.OnScrollListener(), ScrollDirectionDetector.Listener {

    private val scrollDirectionDetector = ScrollDirectionDetector(this)
    /**
     * Starts as UP, so a recompute before any movement scans from the bottom child upward.
     */
    private var currentScrollDirection = ScrollDirection.UP
    /**
     * 0 equals RecyclerView.SCROLL_STATE_IDLE, so no work happens in onScrolled until a drag or
     * settle state arrives.
     */
    private var currentScrollState = 0
    /**
     * Items that have been sent becameVisible and not yet becameInvisible; the diff in
     * notifyVisibilityChanges works against this list.
     */
    private var oldVisibleItemData = mutableListOf<TrackedItemData>()
    /**
     * At most one holder is active at a time; null means none has passed its activation
     * percentage.
     */
    private var activeItemData: TrackedItemData? = null

    override fun onScrollDirectionChanged(scrollDirection: ScrollDirectionDetector.ScrollDirection) {
        currentScrollDirection = scrollDirection
    }

    /**
     * The detector runs before the state check so that a recompute in this same event already uses
     * the latest direction.
     */
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // Always
        scrollDirectionDetector.onDetectedScroll(recyclerView)

        when (currentScrollState) {
            RecyclerView.SCROLL_STATE_DRAGGING -> {
                calculateMostVisibleItem(recyclerView)
            }
            RecyclerView.SCROLL_STATE_SETTLING -> {
                // the list is flinging
                onStateFling()
            }
        }
    }

    /**
     * The state is saved before the switch, so the next onScrolled branches on it; the final
     * visibility pass happens only when scrolling stops.
     */
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        this.currentScrollState = newState
        when (newState) {
            RecyclerView.SCROLL_STATE_IDLE -> { // Your RecyclerView is not in scrolling state
                calculateMostVisibleItem(recyclerView)
            }
        }
    }

    /**
     * While flinging, only cheap pruning happens, with no new visible or active items, to avoid a
     * full scan on every frame.
     */
    private fun onStateFling() {
        clearInvisibleActiveItemData()
        clearOldInvisibleItemData()
    }

    /**
     * The old holder is deactivated before the new one is activated, so callbacks never see two
     * active holders. The new record shares the same weak references as the argument.
     */
    private fun setCurrentActiveItem(data: TrackedItemData) {
        activeItemData?.holder
            ?.get()
            ?.deactivateHolder()

        activeItemData = TrackedItemData(
            index = data.index,
            view = data.view,
            holder = data.holder
        )

        data.holder.get()
            ?.activateHolder()
    }

    /**
     * With no active item, or a collected view, the percentage falls back to 0. That is below the
     * default 50, so the state is reset to null. Example: an active view at 40% with an activation
     * percentage of 50 is deactivated and cleared.
     */
    private fun clearInvisibleActiveItemData() {
        val visiblePercentage = activeItemData?.view?.get()
            ?.visibilityPercentage ?: DEFAULT_UNAVAILABLE_PERCENTAGE

        if (visiblePercentage < (activeItemData?.holder?.get()?.viewActivationPercentage
                ?: DEFAULT_ACTIVATION_PERCENTAGE)
        ) {
            activeItemData?.holder
                ?.get()
                ?.deactivateHolder()

            activeItemData = null
        }
    }

    /**
     * The iterator allows removal during the loop. Only entries whose view and holder are both
     * reachable are examined, and only fully hidden ones (0%) are reported and dropped.
     */
    private fun clearOldInvisibleItemData() {
        val iterator = oldVisibleItemData.iterator()
        while (iterator.hasNext()) {
            val data = iterator.next()
            if (data.isValid) {
                val visibility = data.view
                    .get()
                    ?.visibilityPercentage

                if (visibility == DEFAULT_UNAVAILABLE_PERCENTAGE) {
                    data.holder.get()
                        ?.becameInvisible()
                    iterator.remove()
                }
            }
        }
    }

    /**
     * The stale active item is cleared first, so a holder that dropped below its threshold is
     * released even if no new candidate qualifies.
     */
    private fun calculateMostVisibleItem(view: RecyclerView) {
        clearInvisibleActiveItemData()

        val visibleSet = mutableListOf<TrackedItemData>()

        // Ties keep the item reached first, because the scans use a strict greater-than. Scrolling
        // UP favours the lower item; scrolling DOWN favours the upper one.
        val currentMostVisibleItemData = when (currentScrollDirection) {
            ScrollDirection.UP -> bottomToTopVisibility(view, visibleSet)
            ScrollDirection.DOWN -> topToBottomVisibility(view, visibleSet)
        }

        notifyVisibilityChanges(visibleSet)

        // If no child beats its threshold, the current active item, if still present, is kept
        // unchanged.
        if (currentMostVisibleItemData?.isValid == true) {
            val currentActiveHolder = currentMostVisibleItemData.holder.get()
            val vhActive = activeItemData?.holder?.get()

            // Holders are compared by reference, so an item that stays most visible is not
            // reactivated on every scroll.
            if (currentActiveHolder != vhActive) {
                setCurrentActiveItem(currentMostVisibleItemData)
            }
        }
    }

    /**
     * Both differences are computed before the retained list changes, so neither loop sees the
     * other's edits. Example: retained {A, B} and current {B, C} gives C becameVisible and added,
     * A becameInvisible and removed, B untouched.
     */
    private fun notifyVisibilityChanges(currentVisibleSet: MutableList<TrackedItemData>) {
        val newVisibleList = mutableListOf<TrackedItemData>()

        for (i in currentVisibleSet) {
            val inOldList = oldVisibleItemData.any { it.holder.get() == i.holder.get() }

            if (!inOldList) {
                newVisibleList.add(i)
            }
        }

        val newInvisibleList = mutableListOf<TrackedItemData>()

        // Matching is by holder rather than by record, because each scan builds new
        // TrackedItemData objects for the same holders.
        for (i in oldVisibleItemData) {
            val inNewList = currentVisibleSet.any { it.holder.get() == i.holder.get() }

            if (!inNewList) {
                newInvisibleList.add(i)
            }
        }

        newVisibleList.forEach {
            it.holder.get()?.becameVisible()

            oldVisibleItemData.add(it)

        }

        // Removes the very record taken from the retained list, so the data class equality finds
        // it.
        newInvisibleList.forEach {
            it.holder.get()?.becameInvisible()

            oldVisibleItemData.remove(it)
        }
    }

    /**
     * Scans children from first to last. It adds every child with a visibility above 0% to
     * currentVisibleSet and returns the child with the highest visibility that is strictly above
     * its holder's activation percentage. Example: 100%, 60%, 30% with thresholds of 50 returns
     * the first child; an item at exactly 50% never qualifies.
     */
    private fun topToBottomVisibility(
        view: RecyclerView,
        currentVisibleSet: MutableList<TrackedItemData>,
    ): TrackedItemData? {
        var currentMostVisibleItemData: TrackedItemData? = null
        var currentTopVisibility = 0

        val firstVisibleItemIndex = view.getFirstVisiblePosition()
        // Counts adapter positions alongside the child index, starting from the first visible
        // position, so each record carries an index.
        var itemCount = firstVisibleItemIndex

        var currentFullView: RecyclerView.ViewHolder?
        var currentViewHolder: VisibilityTrackerViewHolder?
        var currentVisibility: Int
        var viewForVisibility: View?

        for (i in view.getIndexOfChild(view.getChildAtIndex(0)) until view.childCount) {
            currentFullView = view.getViewHolderAt(i)
            // Children whose holder is not tracked are skipped but still counted, so later indexes
            // stay aligned with positions.
            currentViewHolder =
                if (currentFullView is VisibilityTrackerViewHolder) currentFullView
                else {
                    // every child advances the adapter position
                    itemCount += 1
                    continue
                }
            // A holder's own tracking view takes precedence; otherwise the whole child view is
            // measured.
            viewForVisibility =
                currentViewHolder.viewForVisibilityTracking ?: (view.getChildAtIndex(i))
            currentVisibility = viewForVisibility?.visibilityPercentage ?: 0

            if (currentVisibility > DEFAULT_UNAVAILABLE_PERCENTAGE && viewForVisibility != null) {
                currentVisibleSet.add(
                    TrackedItemData(
                        index = itemCount,
                        view = WeakReference(viewForVisibility),
                        holder = WeakReference(currentFullView)
                    )
                )
            }

            // currentTopVisibility starts at 0, so the first qualifying child always wins until a
            // strictly more visible one follows.
            if (currentVisibility > currentTopVisibility &&
                currentVisibility > currentViewHolder.viewActivationPercentage &&
                viewForVisibility != null
            ) {
                currentTopVisibility = currentVisibility
                currentMostVisibleItemData = TrackedItemData(
                    index = itemCount,
                    view = WeakReference(viewForVisibility),
                    holder = WeakReference(currentFullView)
                )
            }

            itemCount += 1
        }

        return currentMostVisibleItemData
    }

    /**
     * The mirror of topToBottomVisibility: it walks children from last to first and counts
     * positions down from the last visible one, used while scrolling UP.
     */
    private fun bottomToTopVisibility(
        view: RecyclerView,
        currentVisibleSet: MutableList<TrackedItemData>,
    ): TrackedItemData? {
        var currentMostVisibleItemData: TrackedItemData? = null
        var currentTopVisibility = 0

        var itemCount = view.getLastVisiblePosition()

        var currentFullView: RecyclerView.ViewHolder?
        var currentViewHolder: VisibilityTrackerViewHolder?
        var currentVisibility: Int
        var viewForVisibility: View?

        for (i in view.getIndexOfChild(view.getChildAtIndex(view.childCount - 1)) downTo 0) {
            currentFullView = view.getViewHolderAt(i)
            // A skipped child still moves the position back by one, keeping the indexes aligned in
            // reverse order.
            currentViewHolder =
                if (currentFullView is VisibilityTrackerViewHolder) currentFullView
                else {
                    // every child moves back one adapter position
                    itemCount -= 1
                    continue
                }
            viewForVisibility =
                currentViewHolder.viewForVisibilityTracking ?: (view.getChildAtIndex(i))
            currentVisibility = viewForVisibility?.visibilityPercentage ?: 0

            if (currentVisibility > DEFAULT_UNAVAILABLE_PERCENTAGE && viewForVisibility != null) {
                currentVisibleSet.add(
                    TrackedItemData(
                        index = itemCount,
                        view = WeakReference(viewForVisibility),
                        holder = WeakReference(currentFullView)
                    )
                )
            }

            // Same selection rule as the forward scan, but ties now go to the child nearest the
            // bottom.
            if (currentVisibility > currentTopVisibility &&
                currentVisibility > (currentViewHolder.viewActivationPercentage) &&
                viewForVisibility != null
            ) {
                currentTopVisibility = currentVisibility
                currentMostVisibleItemData = TrackedItemData(
                    index = itemCount,
                    view = WeakReference(viewForVisibility),
                    holder = WeakReference(currentFullView)
                )
            }

            itemCount -= 1
        }

        return currentMostVisibleItemData
    }

    companion object {
        private const val TAG = "VisibilityTracker"
        /**
         * Used only when there is no active holder whose threshold can be read.
         */
        private const val DEFAULT_ACTIVATION_PERCENTAGE = 50
        /**
         * A visibility of 0% means fully hidden: it excludes children from the visible set and
         * removes retained items while flinging.
         */
        private const val DEFAULT_UNAVAILABLE_PERCENTAGE = 0
    }
}
