/*
 * Binds a block quote row. Each assignment of blockQuoteData builds a fresh ViewModel, even for
 * null, and sets it on the binding.
 */
package com.elrito.techtoday.slides.content.chunks

import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import com.elrito.techtoday.BR
import com.elrito.techtoday.databinding.LayoutContentBodyChunkBlockQuoteBinding
import com.elrito.techtoday.model.chunks.BlockQuoteData

class BlockQuoteViewHolder(private val binding: LayoutContentBodyChunkBlockQuoteBinding) :
    BindingViewHolder(binding) {

    var blockQuoteData: BlockQuoteData? = null
        set(value) {
            field = value
            binding.viewModel = ViewModel(value)
        }

    class ViewModel(blockQuoteData: BlockQuoteData?) : BaseObservable() {
        @get:Bindable
        var text: String? = null

        init {
            // Items are joined with an HTML line break, e.g. ["a", "b"] gives "a<br>b". Null data
            // or null items give null text.
            text = blockQuoteData?.items?.joinToString("<br>")
            notifyPropertyChanged(BR.text)
        }
    }
}
