/*
 * Binds a level-six heading chunk: assigning headingData stores it and replaces the binding's view
 * model with a HeadingViewModel built from that data.
 */
package com.elrito.techtoday.slides.content.chunks

import com.elrito.techtoday.databinding.LayoutContentBodyChunkHeading6Binding
import com.elrito.techtoday.model.chunks.HeadingData

class Heading6ViewHolder(
    private val binding: LayoutContentBodyChunkHeading6Binding
) : BindingViewHolder(binding) {
    var headingData: HeadingData? = null
        /**
         * Renamed for the JVM so it does not clash with setHeadingData.
         */
        @JvmName("assignHeadingData") set(value) { field = value; setHeadingData(value) }

    fun setHeadingData(data: HeadingData?) {
        binding.viewModel = HeadingViewModel(data)
    }
}
