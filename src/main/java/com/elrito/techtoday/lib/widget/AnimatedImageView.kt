/*
 * Scales an ImageView's drawable through its image matrix. reset fills the padded view and crops
 * the overflow, scaleDown shrinks toward the width-fitting scale, and scaleUp enlarges by a
 * fraction. Each call rebuilds the matrix from a freshly measured fill scale, so results do not
 * accumulate, and then centers the image horizontally when it is wider than the view.
 */
package com.elrito.techtoday.lib.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView

/**
 * An [ImageView] that has support for animated scaling.
 */
class AnimatedImageView : AppCompatImageView {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Returns the negative shift that centers a drawable wider than the view: a view of 100 and a
     * drawable of 200 at scale 1 give -50. It returns null when the drawable fits.
     */
    private fun calculateCenteringTranslation(viewSize: Int, drawableSize: Int, scale: Float): Float? {
        val currentDrawableSize = drawableSize * scale

        if (currentDrawableSize > viewSize) return -(currentDrawableSize - viewSize) / 2

        return null // no translation needed
    }

    private fun calculateCenteringTranslation(imageViewParams: ImageViewParams, scale: Float): Float? =
        calculateCenteringTranslation(imageViewParams.viewWidth, imageViewParams.drawableWidth, scale)

    private fun calculateScale(imageViewParams: ImageViewParams): Float = imageViewParams.run { calculateScale(viewWidth, viewHeight, drawableWidth, drawableHeight) }

    private fun calculateScale(viewWidth: Int, viewHeight: Int, drawableWidth: Int, drawableHeight: Int): Float {
        var numerator: Float
        var denominator: Float

        // Cross-multiplied aspect comparison: a drawable relatively wider than the view is scaled
        // to the view height, otherwise to the width, so the result covers both dimensions. A
        // 100x100 view with a 200x100 drawable gives 100/100 = 1.
        if (drawableWidth * viewHeight > drawableHeight * viewWidth) {
            numerator = viewHeight.toFloat()
            denominator = drawableHeight.toFloat()
        } else {
            numerator = viewWidth.toFloat()
            denominator = drawableWidth.toFloat()
        }

        return numerator / denominator
    }

    fun reset() {
        // ImageViewParams reads the drawable without a null check, so each entry point returns
        // early when there is none.
        drawable ?: return

        val imageViewParams = ImageViewParams(this)

        val scale = calculateScale(imageViewParams)

        // reset matrix
        val imageMatrix = imageMatrix
        imageMatrix.reset()
        imageMatrix.postScale(scale, scale)

        calculateCenteringTranslation(imageViewParams, scale)?.let { imageMatrix.postTranslate(it, 0f) }

        this.imageMatrix = imageMatrix

        invalidate()
    }

    fun scaleDown(pct: Float) {
        drawable ?: return

        val imageViewParams = ImageViewParams(this)

        val currentScale = calculateScale(imageViewParams)
        val compensatedImageViewParams = ImageViewParams(this, true)

        // Here the height comes from the content width. Example: content 100x200 with a 100x100
        // drawable gives a current scale of 2 and a minScale of 1, and pct 0.5 gives 1.5.
        val minScale = calculateScale(compensatedImageViewParams)

        // reversed linear animation between the current/minimal scale and calculated scale
        val scale = currentScale - (currentScale - minScale) * pct

        // reset matrix
        val imageMatrix = imageMatrix
        imageMatrix.reset()
        imageMatrix.postScale(scale, scale)

        calculateCenteringTranslation(imageViewParams, scale)?.let { imageMatrix.postTranslate(it, 0f) }

        this.imageMatrix = imageMatrix

        invalidate()
    }

    fun scaleUp(pct: Float) {
        drawable ?: return

        val imageViewParams = ImageViewParams(this)

        // The growth is relative to the fill scale, not the last matrix: a fill scale of 2 with
        // pct 0.5 gives 3.
        val currentScale = calculateScale(imageViewParams)

        // linear growth of the current scale by 'pct'
        val scale = currentScale + (currentScale * pct)

        // reset matrix
        val imageMatrix = imageMatrix
        imageMatrix.reset()
        imageMatrix.postScale(scale, scale)

        calculateCenteringTranslation(imageViewParams, scale)?.let { imageMatrix.postTranslate(it, 0f) }

        this.imageMatrix = imageMatrix

        invalidate()
    }

    /**
     * Sizes of an image view and its drawable used to calculate scale and translation.
     */
    private class ImageViewParams(val imageView: ImageView, val applyAspectRatioToViewHeight: Boolean = false) {

        val drawableWidth = imageView.drawable.intrinsicWidth
        val drawableHeight = imageView.drawable.intrinsicHeight
        /**
         * Height over width, so multiplying it by a width yields the matching height.
         */
        var drawableAspectRatio = drawableHeight.toFloat() / drawableWidth.toFloat()

        val viewWidth = imageView.width - imageView.paddingLeft - imageView.paddingRight

        val viewHeight: Int
            get() {
                // Computed on each read. When compensating, the height comes from the content
                // width and the aspect ratio instead of the real view height.
                return if (applyAspectRatioToViewHeight) {
                    Math.round(viewWidth * drawableAspectRatio) - imageView.paddingTop - imageView.paddingBottom
                } else {
                    imageView.height - imageView.paddingTop - imageView.paddingBottom
                }
            }
    }
}
