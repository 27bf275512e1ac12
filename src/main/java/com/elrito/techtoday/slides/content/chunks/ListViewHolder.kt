/*
 * Binds a list chunk by setting a ListViewModel built from its data on the binding. The setter's
 * JVM name avoids a clash with setListData.
 */
package com.elrito.techtoday.slides.content.chunks

import com.elrito.techtoday.databinding.LayoutContentBodyChunkListBinding
import com.elrito.techtoday.model.chunks.ListData

class ListViewHolder(private val binding: LayoutContentBodyChunkListBinding) : BindingViewHolder(binding) {
    var listData: ListData? = null
        @JvmName("assignListData") set(value) { field = value; setListData(value) }

    fun setListData(data: ListData?) {
        binding.viewModel = ListViewModel(data)
    }
}
