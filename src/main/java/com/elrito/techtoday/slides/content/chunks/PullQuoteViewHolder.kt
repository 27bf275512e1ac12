/*
 * Shows a pull quote by wrapping its quote and author in a bindable ViewModel that is rebuilt
 * whenever data is assigned.
 */
package com.elrito.techtoday.slides.content.chunks

import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import com.elrito.techtoday.BR
import com.elrito.techtoday.databinding.LayoutContentBodyChunkPullQuoteBinding
import com.elrito.techtoday.model.chunks.PullQuoteData

/**
 * Formats ViewHolder for pull quote view
 */
class PullQuoteViewHolder(private val binding: LayoutContentBodyChunkPullQuoteBinding) : BindingViewHolder(binding) {
    var pullQuoteData: PullQuoteData? = null
        /**
         * Setting the property replaces the binding's view model; the JVM name avoids a clash with
         * setPullQuoteData.
         */
        @JvmName("assignPullQuoteData") set(value) { field = value; setPullQuoteData(value) }

    fun setPullQuoteData(pullQuoteData: PullQuoteData?) {
        binding.viewModel = ViewModel(pullQuoteData)
    }

    class ViewModel(data: PullQuoteData?) : BaseObservable() {

        /**
         * Null data leaves both quote and author null.
         */
        @get:Bindable
        var quote: String? = data?.quote
        @get:Bindable
        var author: String? = data?.author

        init {
            notifyPropertyChanged(BR.quote)
            notifyPropertyChanged(BR.author)
        }
    }
}
