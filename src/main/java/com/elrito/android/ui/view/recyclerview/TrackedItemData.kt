/*
 * Holds an item's adapter index with weak references to its tracked view and holder; isValid
 * checks both are reachable.
 */
package com.elrito.android.ui.view.recyclerview

import android.view.View

import java.lang.ref.WeakReference

internal data class TrackedItemData(
    val index: Int,
    val view: WeakReference<View>,
    val holder: WeakReference<VisibilityTrackerViewHolder>,
) {
    val isValid: Boolean
        get() = view.get() != null && holder.get() != null
}
