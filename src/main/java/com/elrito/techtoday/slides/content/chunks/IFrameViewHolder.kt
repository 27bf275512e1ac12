/*
 * Binds an iframe chunk to its layout. Assigning iFrameData builds a new ViewModel holding the URL
 * and frame size and sets it on the binding. Each attach restarts the loading animation and
 * resumes the web view, and each detach pauses it.
 */
package com.elrito.techtoday.slides.content.chunks

import android.view.animation.AnimationUtils
import androidx.databinding.BaseObservable
import com.elrito.techtoday.R
import com.elrito.techtoday.databinding.BodyChunkIframeBinding
import com.elrito.techtoday.model.chunks.IFrameData

class IFrameViewHolder(private val binding: BodyChunkIframeBinding) : BindingViewHolder(binding) {
    var iFrameData: IFrameData? = null
        /**
         * The JVM name keeps this generated setter from clashing with setIFrameData, which has the
         * same signature.
         */
        @JvmName("assignIFrameData") set(value) { field = value; setIFrameData(value) }

    override fun onViewAttachedToWindow() {
        super.onViewAttachedToWindow()

        // Animate loading indicator.
        with(binding.loadingIndicator) {
            val animation = AnimationUtils.loadAnimation(context, R.anim.animated_loading_indicator)
            setAnimation(animation)
        }

        binding.webviewContent.onResume()
    }

    override fun onViewDetachedFromWindow() {
        super.onViewDetachedFromWindow()

        binding.webviewContent.onPause()
    }

    fun setIFrameData(data: IFrameData?) {
        binding.viewModel = IFrameViewHolder.ViewModel(data)
    }

    class ViewModel(data: IFrameData?) : BaseObservable() {
        val webViewUrl = data?.src
        /**
         * Width and height fall back to 0 when there is no data.
         */
        val frameWidth = data?.width ?: 0
        val frameHeight = data?.height ?: 0
    }
}
