/*
 * Draws up to two filled right triangles inside the padding, one against the top edge and one
 * against the bottom, each with its own height, colour and side for the vertical leg, plus an
 * optional blurred shadow under each. Every public property setter updates its matching Paint
 * where one exists and calls invalidate to request a redraw. The init block reads the styled
 * attributes while a flag makes invalidate do nothing. onDraw reuses one Path: it builds the top
 * triangle and draws its shadow and then its fill, then resets the path and repeats for the
 * bottom.
 */
package com.elrito.android.ui.view

import android.content.Context
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import com.elrito.android.ui.R

/**
 * A UI element used to display two customizable angles at the top and bottom of its bounds.
 *
 */
class AngleView @JvmOverloads constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {

    // region Properties

    var topSlopeHeight: Int = 0
        set(value) {
            field = value
            invalidate()
        }
    var topSlopeColor = 0
        set(value) {
            field = value
            topSlopePaint.color = value
            invalidate()
        }
    private val topSlopePaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    var isTopSlopePositionLeft: Boolean = true
        set(value) {
            field = value
            invalidate()
        }
    var bottomSlopeHeight: Int = 0
        set(value) {
            field = value
            invalidate()
        }
    var bottomSlopeColor = 0
        set(value) {
            field = value
            bottomSlopePaint.color = value
            invalidate()
        }
    private val bottomSlopePaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    var isBottomSlopePositionLeft: Boolean = true
        set(value) {
            field = value
            invalidate()
        }
    var shadowRadius: Float = 0f
        set(value) {
            field = value
            // A radius of zero or less removes the mask filter, so the shadow is drawn unblurred;
            // the filter uses whatever shadowBlurStyle holds at that moment.
            shadowPaint.maskFilter = if (value > 0) BlurMaskFilter(value, shadowBlurStyle) else null
            invalidate()
        }
    var shadowColor: Int = Color.BLACK
        set(value) {
            field = value
            shadowPaint.color = value
            invalidate()
        }
    private val shadowPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Set only from the shadowStyle attribute; the filter is rebuilt only here in init and in the
     * shadowRadius setter, so a style change needs a radius assignment to take effect.
     */
    private var shadowBlurStyle: BlurMaskFilter.Blur = BlurMaskFilter.Blur.OUTER
    var shadowOffsetX: Int = 0
        set(value) {
            field = value
            invalidate()
        }
    var shadowOffsetY: Int = 0
        set(value) {
            field = value
            invalidate()
        }
    private val path: Path = Path()
    // endregion

    private var isInitialisingWithAttributes = false

    // region UI Lifecycle
    init {
        //needed so BlurMaskFilter works
        setLayerType(LAYER_TYPE_SOFTWARE, null)

        //parse attributes
        attrs.let {
            context.obtainStyledAttributes(attrs, R.styleable.AngleView).apply {

                // While true, invalidate does nothing, so the setters called below do not request
                // redraws during construction.
                isInitialisingWithAttributes = true

                topSlopeHeight = getDimensionPixelSize(R.styleable.AngleView_angleView_topSlopeHeight, topSlopeHeight)
                // Position value 0, also the default, means the vertical leg is on the left; any
                // other integer puts it on the right.
                isTopSlopePositionLeft = getInteger(R.styleable.AngleView_angleView_topSlopePosition, 0) == 0
                topSlopeColor = getColor(R.styleable.AngleView_angleView_topSlopeColor, topSlopeColor)
                bottomSlopeHeight = getDimensionPixelSize(R.styleable.AngleView_angleView_bottomSlopeHeight, bottomSlopeHeight)
                isBottomSlopePositionLeft = getInteger(R.styleable.AngleView_angleView_bottomSlopePosition, 0) == 0
                bottomSlopeColor = getColor(R.styleable.AngleView_angleView_bottomSlopeColor, bottomSlopeColor)
                // Read as a whole-pixel size, so any fraction is dropped; the offsets, shadow
                // colour and style below are read only when this radius is positive.
                shadowRadius = getDimensionPixelSize(R.styleable.AngleView_angleView_shadowRadius, shadowRadius.toInt()).toFloat()
                if (shadowRadius > 0) {
                    shadowOffsetX = getDimensionPixelSize(R.styleable.AngleView_angleView_shadowOffsetX, shadowOffsetX)
                    shadowOffsetY = getDimensionPixelSize(R.styleable.AngleView_angleView_shadowOffsetY, shadowOffsetY)
                    shadowColor = getColor(R.styleable.AngleView_angleView_shadowColor, shadowColor)
                    // Values 0 to 3 map to INNER, NORMAL, OUTER and SOLID; the default 2 and any
                    // other value give OUTER.
                    shadowBlurStyle = when (getInteger(R.styleable.AngleView_angleView_shadowStyle, 2)) {
                        0 -> BlurMaskFilter.Blur.INNER
                        1 -> BlurMaskFilter.Blur.NORMAL
                        2 -> BlurMaskFilter.Blur.OUTER
                        3 -> BlurMaskFilter.Blur.SOLID
                        else -> BlurMaskFilter.Blur.OUTER
                    }
                    // Rebuilt because the shadowRadius setter ran before the style was read and
                    // used the earlier style.
                    shadowPaint.maskFilter = BlurMaskFilter(shadowRadius, shadowBlurStyle)
                }
                topSlopePaint.apply {
                    style = Paint.Style.FILL_AND_STROKE
                    color = topSlopeColor
                }
                bottomSlopePaint.apply {
                    style = Paint.Style.FILL_AND_STROKE
                    color = bottomSlopeColor
                }
                shadowPaint.color = shadowColor

                isInitialisingWithAttributes = false

            }.recycle()
        }
    }

    /**
     * Drops invalidation requests during attribute parsing; otherwise it defers to View.
     */
    override fun invalidate() = when {
        isInitialisingWithAttributes -> Unit
        else -> super.invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        path.reset()

        val w = width.toFloat()
        val h = height.toFloat()
        val pl = paddingLeft.toFloat()
        val pr = paddingRight.toFloat()
        val pt = paddingTop.toFloat()
        val pb = paddingBottom.toFloat()
        val hPadding = paddingTop + paddingBottom

        // Slope heights are capped at the height inside the padding: with height 200 and top and
        // bottom padding of 10, clampedHeight is 180, so a slope height of 250 is drawn as 180.
        val clampedHeight = h - hPadding
        val clampedWidthValue = w - pr

        //Calculate Top path
        topSlopeHeight.takeIf { it > 0 }?.apply {
            val heightValue = this.toFloat().takeIf { it < clampedHeight } ?: clampedHeight
            // Left position gives the vertical leg on the left and the hypotenuse running to the
            // top-right corner; with pl 0, pt 10, width 300, pr 0 and height 50, the points are
            // (0,10), (0,60) and (300,10).
            if (isTopSlopePositionLeft) {
                path.moveTo(pl, pt)
                path.lineTo(pl, pt + heightValue)
                path.lineTo(clampedWidthValue, pt)
                path.lineTo(pl, pt)
            } else {
                path.moveTo(clampedWidthValue, pt)
                path.lineTo(clampedWidthValue, pt + heightValue)
                path.lineTo(pl, pt)
                path.lineTo(clampedWidthValue, pt)
            }
            // If the top slope height is zero the path stays empty and both draw calls below
            // render nothing.
            if (!path.isEmpty) path.close()
        }
        //Draw top shadow (if required) and path
        if (shadowRadius > 0) {
            // The shadow is drawn by shifting the path by the offsets, drawing it, then shifting
            // it back, so the fill drawn next sits at its original place above the shadow.
            path.offset(0f + shadowOffsetX, 0f + shadowOffsetY)
            canvas.drawPath(path, shadowPaint)
            path.offset(0f - shadowOffsetX, 0f - shadowOffsetY)
        }
        canvas.drawPath(path, topSlopePaint)

        //Calculate Bottom path
        path.reset()
        bottomSlopeHeight.takeIf { it > 0 }?.apply {
            val heightValue = this.toFloat().takeIf { it < clampedHeight } ?: clampedHeight
            // The bottom triangle's base lies on the bottom edge inside the padding, and its
            // vertical leg rises from there by heightValue.
            val pbValue = h - pb
            if (isBottomSlopePositionLeft) {
                path.moveTo(pl, pbValue)
                path.lineTo(pl, pbValue - heightValue)
                path.lineTo(clampedWidthValue, pbValue)
                path.lineTo(pl, pbValue)
            } else {
                path.moveTo(clampedWidthValue, pbValue)
                path.lineTo(clampedWidthValue, pbValue - heightValue)
                path.lineTo(pl, pbValue)
                path.lineTo(clampedWidthValue, pbValue)
            }
            if (!path.isEmpty) path.close()
        }
        //Draw bottom shadow (if required) and path
        if (shadowRadius > 0) {
            // Same shift, draw and shift back as for the top, applied to the bottom triangle.
            path.offset(0f + shadowOffsetX, 0f + shadowOffsetY)
            canvas.drawPath(path, shadowPaint)
            path.offset(0f - shadowOffsetX, 0f - shadowOffsetY)
        }
        canvas.drawPath(path, bottomSlopePaint)

    }
    // endregion
}
