/*
 * Applies a parallax shift to an ImageView's drawable through its image matrix, based on where the
 * view sits within a parent view. The listener recomputes the matrix on every scroll change,
 * pre-draw and draw, holds both views weakly, and does nothing once either is gone. The drawable
 * is scaled, centered, then shifted by up to twice parallaxFactor in dp, clamped within its
 * overflow.
 */
package com.elrito.android.ui.widget

import android.graphics.Matrix
import android.graphics.Point
import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import com.elrito.android.ui.extensions.convert
import java.lang.ref.WeakReference

class ParallaxImageViewListener(
    imageView: ImageView?,
    parentView: View?,
    private val parallaxFactor: Point = Point(0, 35),
    private val scaleFactor: Float = 1f,
    private val imageOffset: Point = Point(0, 0)
) : ViewTreeObserver.OnScrollChangedListener, ViewTreeObserver.OnPreDrawListener, ViewTreeObserver.OnDrawListener {
    private val imageViewRef = WeakReference(imageView)
    private val parentViewRef = WeakReference(parentView)

    private fun applyParallax() {
        imageViewRef.get()?.also {
            parentViewRef.get()?.also { view ->
                it.offsetImage(view)
            }
        }
    }

    private fun ImageView.offsetImage(parent: View) {

        val media = Rect(0, 0, width, height)
        val inParent = media.convert(this, parent)

        val density = resources.displayMetrics.density
        val limits = inParent.let {
            // Each ratio is 0 when inParent's leading edge is one view length before 0 and 1 when
            // it reaches the parent's size; a 200 px view at top 300 in an 800 px parent gives 500
            // / 1000 = 0.5.
            val x = (it.left + media.width()).toFloat() / (parent.width + media.width())
            val y = (it.top + media.height()).toFloat() / (parent.height + media.height())
            x to y
        }
        val parallaxX = (1f - limits.first.coerceIn(0f, 1f)) * 2f * parallaxFactor.x * density
        // The shift falls from 2 × factor × density at ratio 0 to 0 at ratio 1; 0.5 with the
        // default 35 gives 35 × density.
        val parallaxY = (1f - limits.second.coerceIn(0f, 1f)) * 2f * parallaxFactor.y * density

        val drawable = this.drawable
        drawable?.also {
            // Never below 1 before scaleFactor, so the drawable grows to the view's width but is
            // never shrunk; the height is not considered.
            val autoScale =
                (width.toFloat() / drawable.intrinsicWidth.toFloat()).coerceAtLeast(1f) * scaleFactor

            val dw = it.intrinsicWidth * autoScale
            val dh = it.intrinsicHeight * autoScale
            val usableScaleX = (dw - width.toFloat()).coerceAtLeast(0f)
            val usableScaleY = (dh - height.toFloat()).coerceAtLeast(0f)
            // Example: a 400×300 drawable in an 800×300 view scales by 2 to 800×600, so the Y
            // overflow is 300 and the base is -150.
            val baseTranslateX = -usableScaleX / 2f
            val baseTranslateY = -usableScaleY / 2f

            // The offset is scaled by the whole-number part of the density
            val textRatio = density.toInt()
            val offset = Point(
                imageOffset.x * textRatio,
                imageOffset.y * textRatio
            )

            // The range is [2 × base − offset, offset], which is [−overflow, 0] when the offset is
            // 0; the example above gives -150 + 35 = -115, which is inside that range.
            val translateX = (baseTranslateX + parallaxX + offset.x)
                .coerceAtMost(offset.x.toFloat())
                .coerceAtLeast(2f * baseTranslateX - offset.x)

            val translateY = (baseTranslateY + parallaxY + offset.y)
                .coerceAtMost(offset.y.toFloat())
                .coerceAtLeast(2f * baseTranslateY - offset.y)

            val matrix = Matrix()
            matrix.reset()
            matrix.postScale(autoScale, autoScale)
            matrix.postTranslate(translateX, translateY)
            imageMatrix = matrix
            scaleType = ImageView.ScaleType.MATRIX
        }
    }

    override fun onDraw() {
        applyParallax()
    }

    override fun onPreDraw(): Boolean {
        applyParallax()
        // Returning true lets the pending draw proceed.
        return true
    }

    override fun onScrollChanged() {
        applyParallax()
    }
}
