/*
 * Base RecyclerView adapter that forwards RecyclerView's attach, detach and recycle callbacks to
 * matching hooks on each BindingViewHolder. Subclasses supply holder creation and binding, while
 * holders react to their own lifecycle.
 */
package com.elrito.android.ui.databinding.recyclerview

import android.annotation.SuppressLint
import androidx.recyclerview.widget.RecyclerView

@SuppressLint("LongLogTag")
abstract class BindingRecyclerViewAdapter : RecyclerView.Adapter<BindingViewHolder>() {
    companion object {
        private const val TAG = "BindingRecyclerViewAdapter"
    }

    override fun onViewAttachedToWindow(holder: BindingViewHolder) {
        val message = "onAttachedToWindow -> holder: $holder"
        holder.onAttachedToWindow()
    }

    override fun onViewDetachedFromWindow(holder: BindingViewHolder) {
        val message = "onDetachedFromWindow -> holder: $holder"
        holder.onDetachedFromWindow()
    }

    /**
     * Runs when a holder goes to the pool before being rebound to another position, so per-item
     * work should end here.
     */
    override fun onViewRecycled(holder: BindingViewHolder) {
        val message = "onRecycled -> holder: $holder"
        holder.onRecycled()
    }
}
