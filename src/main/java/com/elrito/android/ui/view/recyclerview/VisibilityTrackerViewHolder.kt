package com.elrito.android.ui.view.recyclerview

import android.view.View

/**
 * Define the behavior and view to be tracked by this view holder
 */
interface VisibilityTrackerViewHolder {

    /**
     * Views that wants to override the default behavior of accessing the trackable view
     * that will be currently use as visibility tracker; null tracks the holder's item view
     */
    val viewForVisibilityTracking: View?
        get() = null

    /**
     * If you're view holder needs to alter the percentage threshold for becoming the active holder,
     * override this value
     */
    val viewActivationPercentage: Int
        get() = 50

    /**
     * When the holder current view has started being visible
     */
    fun becameVisible() {}

    /**
     * When the holder current view has stopped being visible
     */
    fun becameInvisible() {}

    /**
     * When the holder current view has become the most visible one above its activation
     * percentage
     */
    fun activateHolder() {}

    /**
     * When the holder current view has stopped being the most visible
     */
    fun deactivateHolder() {}
}
