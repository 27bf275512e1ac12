package com.elrito.techtoday.slides.content.chunks

import com.elrito.techtoday.databinding.LayoutContentBodyChunkListBinding
import com.elrito.techtoday.model.chunks.ListData

class ListViewHolder(private val binding: LayoutContentBodyChunkListBinding) : BindingViewHolder(binding) {
    var listData: ListData? = null
        private set

    fun setListData(data: ListData?) {
        // Null data gives a view model whose listItems is null.
        binding.viewModel = ListViewModel(data)
    }
}
