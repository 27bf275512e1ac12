/*
 * Turns RecyclerView swipes into left and right callbacks while only the item's foreground view
 * slides. Subclasses pass the allowed directions to the constructor, and their holders implement
 * the nested ViewHolder interface. ItemTouchHelper then drives the select, draw and clear hooks,
 * and each hook hands that foreground view to the default UI util. A holder without the interface
 * can still be swiped, but nothing moves on screen. When a swipe ends, onSwiped calls onSwipedLeft
 * or onSwipedRight with the holder's adapter position.
 */
package com.elrito.android.ui.widget

import android.graphics.Canvas
import android.view.View

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

abstract class SwipeActionHelper<T : SwipeActionHelper.ViewHolder>(
    vararg swipeDirections: SwipeDirection
) : ItemTouchHelper.SimpleCallback(
    0,
    swipeDirections.fold(0) { flags, direction ->
        flags or direction.value
    }
) {

    private var shouldSwipeBack = false
    interface ViewHolder {
        fun getForegroundView(): View
    }

    // Only holders implementing ViewHolder expose a foreground view to move while swiping
    protected fun getForeground(viewHolder: RecyclerView.ViewHolder): View? {
        return (viewHolder as? ViewHolder)?.getForegroundView()
    }

    enum class SwipeDirection(val value: Int) {
        Left(ItemTouchHelper.LEFT),
        Right(ItemTouchHelper.RIGHT),
    }


    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder,
    ): Boolean {
        return true
    }

    // While shouldSwipeBack is true, no direction is reported, so releasing the item does not
    // count as a swipe and the item is not swiped away.
    override fun convertToAbsoluteDirection(flags: Int, layoutDirection: Int): Int {
        return if (shouldSwipeBack)
            0
        else super.convertToAbsoluteDirection(flags, layoutDirection)
    }

    override fun clearView(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
    ) {
        getForeground(viewHolder)?.let { foreground ->
            ItemTouchHelper.Callback.getDefaultUIUtil().clearView(foreground)
        }
    }

    override fun onChildDraw(
        c: Canvas,
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        dX: Float,
        dY: Float,
        actionState: Int,
        isCurrentlyActive: Boolean,
    ) {
        // Only the foreground is translated by dX and dY, so the rest of the item stays in place
        // and shows behind it.
        getForeground(viewHolder)?.let { foreground ->
            ItemTouchHelper.Callback.getDefaultUIUtil().onDraw(
                c,
                recyclerView,
                foreground,
                dX,
                dY,
                actionState,
                isCurrentlyActive
            )
        }
    }

    override fun onChildDrawOver(
        c: Canvas,
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder?,
        dX: Float,
        dY: Float,
        actionState: Int,
        isCurrentlyActive: Boolean,
    ) {
        viewHolder?.let { viewHolder ->
            getForeground(viewHolder)?.let {
                ItemTouchHelper.Callback.getDefaultUIUtil().onDrawOver(
                    c,
                    recyclerView,
                    it,
                    dX,
                    dY,
                    actionState,
                    isCurrentlyActive
                )
            }
        }
    }

    override fun onSelectedChanged(
        viewHolder: RecyclerView.ViewHolder?,
        actionState: Int,
    ) {
        viewHolder?.let { viewHolder ->
            getForeground(viewHolder)?.let { foreground ->
                ItemTouchHelper.Callback.getDefaultUIUtil().onSelected(foreground)
            }
        }
    }

    override fun onSwiped(
        viewHolder: RecyclerView.ViewHolder,
        direction: Int,
    ) {
        // Any other direction is ignored. The position can be RecyclerView.NO_POSITION if the
        // holder is no longer bound to an adapter item.
        when (direction) {
            ItemTouchHelper.LEFT -> onSwipedLeft(viewHolder.adapterPosition)
            ItemTouchHelper.RIGHT -> onSwipedRight(viewHolder.adapterPosition)
        }
    }

    open fun onSwipedLeft(position: Int) {
    }

    open fun onSwipedRight(position: Int) {
    }
}
