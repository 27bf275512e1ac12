/*
 * A software-rendered image view that draws filled triangles over the top and bottom edges of its
 * padded content, with an optional blurred, offset shadow under each. Each property setter stores
 * its value and calls invalidate, and the colour setters also update the matching Paint. The init
 * block loads every property from XML attributes while invalidate is muted. onDraw first builds
 * the top triangle in the shared path and draws its shadow and then its fill. It then resets the
 * path and does the same for the bottom triangle.
 */
package com.elrito.android.ui.widget

import android.content.Context
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.elrito.android.ui.R

/**
 * This view uses paths to draw angled slopes at the top and bottom of the image.
 * It also allows setting a shadow radius on the slopes
 */
class AngleImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyle: Int = 0
) : AppCompatImageView(context, attrs, defStyle) {

    /**
     * The height of the top slope
     */
    var topSlopeHeight: Int = 0
        set(value) {
            field = value
            invalidate()
        }

    /**
     * The color of the top slope
     */
    var topSlopeColor: Int = 0
        set(value) {
            field = value
            // The paint is kept in step here, so onDraw only reads topSlopePaint.
            topSlopePaint.color = value
            invalidate()
        }

    /**
     * Shows whether the top slope should be displayed on the left. By default it's true.
     * Setting value to false will draw top slope to the right
     */
    var isTopSlopePositionLeft: Boolean = true
        set(value) {
            field = value
            invalidate()
        }

    /**
     * The height of the bottom slope
     */
    var bottomSlopeHeight: Int = 0
        set(value) {
            field = value
            invalidate()
        }

    /**
     * The color of the bottom slope
     */
    var bottomSlopeColor: Int = 0
        set(value) {
            field = value
            bottomSlopePaint.color = value
            invalidate()
        }

    /**
     * Shows whether the bottom slope should be displayed on the left. By default it's true.
     * Setting value to false will draw bottom slope to the right
     */
    var isBottomSlopePositionLeft: Boolean = true
        set(value) {
            field = value
            invalidate()
        }

    private val topSlopePaint: Paint =
        Paint(Paint.ANTI_ALIAS_FLAG)

    private val bottomSlopePaint: Paint =
        Paint(Paint.ANTI_ALIAS_FLAG)

    private val shadowPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * One Path reused for both slopes on every draw, so no path is allocated in onDraw.
     */
    private val path: Path = Path()

    /**
     * Blur radius of the slopes' shadow; no shadow is drawn when it is 0
     */
    var shadowRadius: Float = 0f
        set(value) {
            field = value
            // A BLUR OUTER filter is made only when none exists yet, so a filter set earlier, such
            // as the style chosen in init, stays in place.
            if (value > 0f && shadowPaint.maskFilter == null) {
                shadowPaint.maskFilter = BlurMaskFilter(value, BlurMaskFilter.Blur.OUTER)
            }
            invalidate()
        }

    /**
     * Shadow's x-axis offset
     */
    var shadowOffsetX: Int = 0
        set(value) {
            field = value
            invalidate()
        }

    /**
     * Shadow's y-axis offset
     */
    var shadowOffsetY: Int = 0
        set(value) {
            field = value
            invalidate()
        }

    /**
     * Shadow color
     */
    var shadowColor: Int = Color.BLACK
        set(value) {
            field = value
            shadowPaint.color = value
            invalidate()
        }

    /**
     * True only while init applies attributes, so the many setter calls there ask for no redraw.
     */
    private var isInitialisingWithAttributes: Boolean = false

    init {
        // A software layer is used, the mode in which the BlurMaskFilter on shadowPaint gets
        // drawn.
        this.setLayerType(View.LAYER_TYPE_SOFTWARE, null)

        val a = context.obtainStyledAttributes(
            attrs,
            R.styleable.AngleImageView
        )

        // This must be set before the first setter call below, and it is cleared only after all of
        // them have run.
        isInitialisingWithAttributes = true

        topSlopeHeight = a.getDimensionPixelSize(
            R.styleable.AngleImageView_angleImageView_topSlopeHeight,
            topSlopeHeight
        )

        // 0, which is also the default, means left, and any other integer means right.
        isTopSlopePositionLeft = a.getInteger(
            R.styleable.AngleImageView_angleImageView_topSlopePosition,
            0
        ) == 0

        topSlopeColor = a.getColor(
            R.styleable.AngleImageView_angleImageView_topSlopeColor,
            topSlopeColor
        )

        bottomSlopeHeight = a.getDimensionPixelSize(
            R.styleable.AngleImageView_angleImageView_bottomSlopeHeight,
            bottomSlopeHeight
        )

        isBottomSlopePositionLeft = a.getInteger(
            R.styleable.AngleImageView_angleImageView_bottomSlopePosition,
            0
        ) == 0

        bottomSlopeColor = a.getColor(
            R.styleable.AngleImageView_angleImageView_bottomSlopeColor,
            bottomSlopeColor
        )

        // The radius is read as a whole number of pixels. A non-zero value already creates an
        // OUTER filter through the setter.
        shadowRadius = a.getDimensionPixelSize(
            R.styleable.AngleImageView_angleImageView_shadowRadius,
            shadowRadius.toInt()
        ).toFloat()

        // Offsets, colour and style are read only for a positive radius, so with no shadow they
        // keep their defaults.
        if (shadowRadius > 0) {
            shadowOffsetX = a.getDimensionPixelSize(
                R.styleable.AngleImageView_angleImageView_shadowOffsetX,
                shadowOffsetX
            )
            shadowOffsetY = a.getDimensionPixelSize(
                R.styleable.AngleImageView_angleImageView_shadowOffsetY,
                shadowOffsetY
            )
            shadowColor = a.getColor(
                R.styleable.AngleImageView_angleImageView_shadowColor,
                shadowColor
            )
            // The filter from the setter is replaced: 0 is INNER, 1 is NORMAL, 2 (the default) is
            // OUTER, 3 is SOLID, and any other value is OUTER.
            when (a.getInteger(
                R.styleable.AngleImageView_angleImageView_shadowStyle,
                2
            )) {
                0 ->
                    shadowPaint.maskFilter =
                        BlurMaskFilter(
                            shadowRadius,
                            BlurMaskFilter.Blur.INNER
                        )
                1 ->
                    shadowPaint.maskFilter =
                        BlurMaskFilter(
                            shadowRadius,
                            BlurMaskFilter.Blur.NORMAL
                        )
                2 ->
                    shadowPaint.maskFilter =
                        BlurMaskFilter(
                            shadowRadius,
                            BlurMaskFilter.Blur.OUTER
                        )
                3 ->
                    shadowPaint.maskFilter =
                        BlurMaskFilter(
                            shadowRadius,
                            BlurMaskFilter.Blur.SOLID
                        )
                else ->
                    shadowPaint.maskFilter =
                        BlurMaskFilter(
                            shadowRadius,
                            BlurMaskFilter.Blur.OUTER
                        )
            }
        }

        // Both slope paints fill their triangle and also stroke its outline.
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

        // The TypedArray is recycled only after every attribute has been read.
        a.recycle()
    }

    /**
     * Drops redraw requests while attributes are being applied and passes all others to the base
     * view.
     */
    override fun invalidate() {
        if (isInitialisingWithAttributes) {
            return
        }

        super.invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val actualWidth: Float = width.toFloat()
        val actualHeight: Float = height.toFloat()

        val leftPadding: Float = paddingLeft.toFloat()
        val rightPadding: Float = paddingRight.toFloat()
        val topPadding: Float = paddingTop.toFloat()
        val bottomPadding: Float = paddingBottom.toFloat()

        // Padding is removed from the height. For example, a height of 400 with padding of 20 at
        // top and bottom gives 360, so a topSlopeHeight of 500 is drawn 360 tall.
        val contentHeight: Float = actualHeight - (paddingTop + paddingBottom)

        val viewLeft: Float = leftPadding
        val viewRight: Float = actualWidth - rightPadding
        val viewTop: Float = topPadding
        val viewBottom: Float = actualHeight - bottomPadding

        if (topSlopeHeight > 0) {
            var actualTopSlopeHeight: Float = topSlopeHeight.toFloat()
            if (actualTopSlopeHeight > contentHeight) {
                actualTopSlopeHeight = contentHeight
            }

            // On the left side the corners are (left, top), (left, top + h) and (right, top), a
            // triangle whose tall side lies on the left edge and that thins out to the right. The
            // else branch mirrors it onto the right edge.
            if (isTopSlopePositionLeft) {
                path.moveTo(viewLeft, viewTop)
                path.lineTo(viewLeft, viewTop + actualTopSlopeHeight)
                path.lineTo(viewRight, viewTop)
                path.lineTo(viewLeft, viewTop)
            } else {
                path.moveTo(viewRight, viewTop)
                path.lineTo(viewRight, viewTop + actualTopSlopeHeight)
                path.lineTo(viewLeft, viewTop)
                path.lineTo(viewRight, viewTop)
            }
            // Closing joins the last point back to the first, which makes the triangle a closed
            // shape for filling.
            if (!path.isEmpty) {
                path.close()
            }
        }

        // The path is moved by the offsets for the shadow and then moved back, so the slope itself
        // is drawn in place on top of its shadow.
        if (shadowRadius > 0f) {
            path.offset(0f + shadowOffsetX, 0f + shadowOffsetY)
            canvas.drawPath(path, shadowPaint)
            path.offset(0f - shadowOffsetX, 0f - shadowOffsetY)
        }

        canvas.drawPath(path, topSlopePaint)

        // The top triangle is cleared so the bottom slope starts from an empty path.
        path.reset()
        if (bottomSlopeHeight > 0) {
            var actualBottomSlopeHeight: Float = bottomSlopeHeight.toFloat()
            if (actualBottomSlopeHeight > contentHeight) {
                actualBottomSlopeHeight = contentHeight
            }
            // The same triangle as the top one, mirrored vertically: it starts at the bottom edge
            // and rises by the clamped height h.
            if (isBottomSlopePositionLeft) {
                path.moveTo(viewLeft, viewBottom)
                path.lineTo(viewLeft, viewBottom - actualBottomSlopeHeight)
                path.lineTo(viewRight, viewBottom)
                path.lineTo(viewLeft, viewBottom)
            } else {
                path.moveTo(viewRight, viewBottom)
                path.lineTo(viewRight, viewBottom - actualBottomSlopeHeight)
                path.lineTo(viewLeft, viewBottom)
                path.lineTo(viewRight, viewBottom)
            }

            if (!path.isEmpty) {
                path.close()
            }
        }
        // The bottom shadow is drawn before the bottom fill, just as at the top.
        if (shadowRadius > 0f) {
            path.offset(0f + shadowOffsetX, 0f + shadowOffsetY)
            canvas.drawPath(path, shadowPaint)
            path.offset(0f - shadowOffsetX, 0f - shadowOffsetY)
        }

        canvas.drawPath(path, bottomSlopePaint)
    }
}
