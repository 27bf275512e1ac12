/*
 * Base holder for data-binding rows: uses the binding's root as the item view and offers attach
 * and detach hooks that do nothing unless a subclass overrides them.
 */
package com.elrito.techtoday.slides.content.chunks

import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

abstract class BindingViewHolder(private val binding: ViewDataBinding) :
    RecyclerView.ViewHolder(binding.root) {

    open fun onViewAttachedToWindow() {
        // empty implementation
    }

    open fun onViewDetachedFromWindow() {
        // empty implementation
    }

}
