/*
 * Binds a paragraph chunk. Assigning paragraphData wraps its text in a new ViewModel and sets it
 * on the binding, with text null when there is no data.
 */
package com.elrito.techtoday.slides.content.chunks

import androidx.databinding.BaseObservable
import com.elrito.techtoday.BR
import com.elrito.techtoday.databinding.LayoutContentBodyChunkParagraphBinding
import com.elrito.techtoday.model.chunks.ParagraphData

class ParagraphViewHolder(private val binding: LayoutContentBodyChunkParagraphBinding) : BindingViewHolder(binding) {
    var paragraphData: ParagraphData? = null
        /**
         * The JVM name avoids a clash with setParagraphData.
         */
        @JvmName("assignParagraphData") set(value) { field = value; setParagraphData(value) }

    fun setParagraphData(data: ParagraphData?) {
        binding.viewModel = ParagraphViewHolder.ViewModel(data)
    }

    class ViewModel(data: ParagraphData?) : BaseObservable() {
        val text = data?.text

        init {
            notifyPropertyChanged(BR.text)
        }
    }
}
