/*
 * Drives an animated image from two sources: story scrolling scales it down by the progress value
 * and resets it at the top, while overscroll scales it up.
 */
package com.elrito.techtoday.slides.content

import com.elrito.techtoday.lib.widget.AnimatedImageView
import me.everything.android.ui.overscroll.IOverScrollDecor
import me.everything.android.ui.overscroll.IOverScrollUpdateListener

class ImageViewTransitionListener(private val imageView: AnimatedImageView) : IOverScrollUpdateListener, ContentScrollListener.EventListener {

    override fun onContentPreReadScrolling(contentUuid: String, progress: Float) {
        imageView.scaleDown(progress)
    }

    override fun onContentScrolledToTop(contentUuid: String) {
        imageView.reset()
    }

    override fun onContentScrolledToBottom(contentUuid: String) { }
    override fun onContentRead(contentUuid: String) {}

    override fun onOverScrollUpdate(decor: IOverScrollDecor, state: Int, offset: Float) {
        val offsetText = "offset: $offset"
        // Negative offsets leave the image as it is; only an offset of exactly 0 resets it.
        if (offset > 0){
            // Divides the offset by the screen height in density-independent units; for 1920
            // pixels at density 3 that height is 640, so an offset of 64 gives 0.1.
            val progress = (offset / (imageView.resources.displayMetrics.heightPixels.toFloat() / imageView.resources.displayMetrics.density))
            val progressText = "progress: $progress"
            imageView.scaleUp(progress)
        } else if (offset < 0 ) {
            // do nothing
        } else {
            imageView.reset()
        }
    }
}
