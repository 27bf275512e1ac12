/*
 * Abstract holder wrapping a data-binding object whose root becomes the item view; its three no-op
 * hooks are called by BindingRecyclerViewAdapter.
 */
package com.elrito.android.ui.databinding.recyclerview

import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

abstract class BindingViewHolder(protected open val binding: ViewDataBinding) : RecyclerView.ViewHolder(binding.root) {
    companion object {
        private const val TAG = "BindingViewHolder"
    }

    open fun onAttachedToWindow() {}

    open fun onDetachedFromWindow() {}

    open fun onRecycled() {}
}
