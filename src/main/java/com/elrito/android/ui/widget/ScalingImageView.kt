/*
 * Zooms the drawable through a matrix it builds itself. reset shows it at a cover scale, scaleUp
 * zooms beyond that by a progress fraction, and scaleDown blends toward fitting the width. Each
 * call measures the view through ImageMetrics and centers only horizontally, keeping the top edge.
 * All calls do nothing when no drawable is set.
 */
package com.elrito.android.ui.widget

import android.content.Context
import android.graphics.Matrix
import android.util.AttributeSet
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView

class ScalingImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyle: Int = 0
) : AppCompatImageView(context, attrs, defStyle) {

    init {
        scaleType = ImageView.ScaleType.MATRIX
    }

    fun scaleUp(progress: Float) {
        if (drawable != null) {
            val image = ImageMetrics(this)
            val startScale = calculateScale(image)
            // Progress 0 keeps the cover scale and 1 doubles it; a start of 1.5 at 0.5 gives 2.25.
            val targetScale = startScale + (progress * startScale)
            val matrix: Matrix = imageMatrix
            matrix.reset()
            matrix.postScale(targetScale, targetScale)

            calculateCenteringTranslation(image, targetScale)?.also {
                matrix.postTranslate(it, 0f)
            }

            imageMatrix = matrix
            invalidate()
        }
    }

    fun scaleDown(progress: Float) {
        if (drawable != null) {
            val startImage = ImageMetrics(this)
            val startScale = calculateScale(startImage)

            val targetImage = ImageMetrics(this, true)
            val targetScale = calculateScale(targetImage)

            // Example: a 400×200 drawable in a 300×300 view goes from 1.5 toward 300 / 400 = 0.75,
            // so progress 0.5 gives 1.125, which is 450 px wide and shifted by -75.
            val scale = startScale - ((startScale - targetScale) * progress)
            val matrix: Matrix = imageMatrix
            matrix.reset()
            matrix.postScale(scale, scale)

            calculateCenteringTranslation(startImage, scale)?.also {
                matrix.postTranslate(it, 0f)
            }

            imageMatrix = matrix
            invalidate()
        }
    }

    fun reset() {
        if (drawable != null) {
            val image = ImageMetrics(this)
            val startScale = calculateScale(image)
            val matrix: Matrix = imageMatrix
            matrix.reset()
            matrix.postScale(startScale, startScale)

            calculateCenteringTranslation(image, startScale)?.also {
                matrix.postTranslate(it, 0f)
            }

            imageMatrix = matrix
            invalidate()
        }
    }

    private fun calculateCenteringTranslation(image: ImageMetrics, scale: Float): Float? {
        return calculateCenteringTranslation(image.availableWidth, image.drawableWidth, scale)
    }

    private fun calculateScale(image: ImageMetrics): Float {
        return calculateScale(
            image.availableWidth,
            image.availableHeight,
            image.drawableWidth,
            image.drawableHeight
        )
    }

    /**
     * Picks the larger axis ratio, so the child covers the parent; a 400×200 child in 300×300
     * gives 120000 > 60000, hence 1.5.
     */
    private fun calculateScale(
        parentWidth: Int,
        parentHeight: Int,
        childWidth: Int,
        childHeight: Int
    ): Float {
        val childRatio = childWidth * parentHeight > childHeight * parentWidth

        return if (childRatio) {
            (parentHeight.toFloat() / childHeight.toFloat())
        } else {
            (parentWidth.toFloat() / childWidth.toFloat())
        }
    }

    private fun calculateCenteringTranslation(
        parentWidth: Int,
        childWidth: Int,
        scale: Float
    ): Float? {
        val scaledChildWidth = childWidth * scale
        // Null when the scaled width fits, so the image stays left-aligned.
        return if (scaledChildWidth > parentWidth) {
            val centerTranslationWidth = scaledChildWidth - parentWidth
            -(centerTranslationWidth / 2)
        } else {
            null
        }
    }

    /**
     * Reads current layout and drawable sizes, so results depend on the view having been laid out;
     * callers check the drawable first.
     */
    private class ImageMetrics(
        private val imageView: ImageView,
        private val fitWidth: Boolean = false
    ) {
        val drawableWidth: Int = imageView.drawable.intrinsicWidth
        val drawableHeight: Int = imageView.drawable.intrinsicHeight
        private val aspectRatio: Float = drawableHeight.toFloat() / drawableWidth
        val availableWidth: Int =
            imageView.width - imageView.paddingLeft - imageView.paddingRight
        val availableHeight: Int
            get() {
                return if (fitWidth) {
                    // A height derived from the width and aspect ratio leads calculateScale to
                    // about the width ratio.
                    Math.round(availableWidth * aspectRatio) - imageView.paddingTop - imageView.paddingBottom
                } else {
                    imageView.height - imageView.paddingTop - imageView.paddingBottom
                }
            }
    }
}
