/*
 * Binds an image chunk to its layout. Assigning imageData wraps the URL, caption, credit and size
 * in a new ViewModel for the binding. Each attach loads the loading-indicator animation again and
 * sets it.
 */
package com.elrito.techtoday.slides.content.chunks

import android.view.animation.AnimationUtils
import androidx.databinding.BaseObservable
import com.elrito.techtoday.R
import com.elrito.techtoday.databinding.BodyChunkImageBinding
import com.elrito.techtoday.model.chunks.ImageData

class ImageViewHolder(private val binding: BodyChunkImageBinding) : BindingViewHolder(binding) {
    var imageData: ImageData? = null
        /**
         * Renamed on the JVM so the setter does not clash with setImageData.
         */
        @JvmName("assignImageData") set(value) { field = value; setImageData(value) }

    override fun onViewAttachedToWindow() {
        super.onViewAttachedToWindow()

        // Animate loading indicator.
        with(binding.loadingIndicator) {
            val animation = AnimationUtils.loadAnimation(context, R.anim.animated_loading_indicator)
            setAnimation(animation)
        }
    }

    fun setImageData(data: ImageData?) {
        binding.viewModel = ViewModel(data)
    }

    class ViewModel(data: ImageData?) : BaseObservable() {
        val imageUrl = data?.imageUrl
        val imageCaption = data?.caption
        val imageCredit = data?.credit
        /**
         * Width and height are 0 when there is no data.
         */
        val imageWidth = data?.imageWidth ?: 0
        val imageHeight = data?.imageHeight ?: 0
    }
}
