/*
 * Helpers that read child views and visible positions from a RecyclerView whose layout manager is
 * a LinearLayoutManager (grid layouts included, since they extend it) or a
 * StaggeredGridLayoutManager. Any other layout manager yields null or -1.
 */
package com.elrito.android.ui.extensions

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

/**
 * The index counts currently attached child views, not adapter positions.
 */
fun RecyclerView.getChildAtIndex(index: Int): View? = when (val layoutManager = layoutManager) {
    is LinearLayoutManager -> layoutManager.getChildAt(index)
    is StaggeredGridLayoutManager -> layoutManager.getChildAt(index)
    else -> null
}

fun RecyclerView.getViewHolderAt(index: Int): RecyclerView.ViewHolder? = getChildAtIndex(index)?.let {
    findContainingViewHolder(
        it
    )
}

fun RecyclerView.getFirstVisiblePosition(): Int = when (val layoutManager = layoutManager) {
    is LinearLayoutManager -> layoutManager.findFirstVisibleItemPosition()
    is StaggeredGridLayoutManager -> layoutManager.findFirstVisibleItemPositions(null)
        .takeIf { it.isNotEmpty() }
        ?.first() ?: -1
    else -> -1
}

/**
 * Gives -1 for a null child, as indexOfChild also does for a view that is not a child.
 */
fun RecyclerView.getIndexOfChild(child: View?): Int = child?.let { indexOfChild(it) } ?: -1

fun RecyclerView.getLastVisiblePosition(): Int = when (val layoutManager = layoutManager) {
    is LinearLayoutManager -> layoutManager.findLastVisibleItemPosition()
    is StaggeredGridLayoutManager -> layoutManager.findLastVisibleItemPositions(null)
        .takeIf { it.isNotEmpty() }
        ?.first() ?: -1
    else -> -1
}
