/*
 * Draws a filled center circle with a ring of indicator dots evenly spaced around it, each colored
 * by its visited state. initialize reads sizes, colors and the start angle from styled attributes,
 * and the attribute constructors call it. setup sorts the indicators, computes their angular
 * spacing and requests a redraw. onDraw then places each dot and records its center on the
 * Indicator, and onMeasure asks for room for the whole ring.
 */
package com.elrito.techtoday.lib.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.elrito.techtoday.R
import com.elrito.techtoday.lib.widget.viewpagerindicator.DensityUtils

class CircleSummaryView : View {

    companion object {
        private const val DEFAULT_INNER_CIRCLE_COLOR = 0x32000000

        private const val DEFAULT_OUTER_CIRCLES_DEFAULT_COLOR = 0x32000000
        private const val DEFAULT_OUTER_CIRCLES_VISITED_COLOR = 0xFFFFFFFF.toInt()

        private const val DEFAULT_INNER_CIRCLE_RADIUS = 100
        private const val DEFAULT_OUTER_CIRCLES_RADIUS = 4
        private const val DEFAULT_OUTER_CIRCLES_DISTANCE = 30

        /**
         * A quarter turn back in radians. Since canvas y grows downward, the first dot sits
         * straight above the center and the rest follow clockwise.
         */
        private const val DEFAULT_OUTER_CIRCLES_START_ANGLE = (-Math.PI / 2f).toFloat()
    }

    class Indicator(val visited: Boolean) {
        /**
         * onDraw writes these on every pass, so they hold the last drawn position and stay zero
         * before the first draw.
         */
        var centerX: Int = 0
        var centerY: Int = 0
    }

    private var indicators: List<Indicator> = emptyList()

    private var innerCircleRadius: Int = 0
    private var outerCirclesRadius: Int = 0
    private var outerCirclesDistance: Int = 0
    private var outerCirclesStartAngle: Float = 0.toFloat()
    private var outerCirclesSpaceAngle: Double = 0.toDouble()

    private var innerCircleColor: Int = 0
    private var outerCirclesDefaultColor: Int = 0
    private var outerCirclesVisitedColor: Int = 0

    private val innerCirclePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val outerCirclesPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    /**
     * The inner diameter, plus the gap on both sides, plus a dot diameter on both sides. With the
     * dp defaults that is 200 + 60 + 16 = 276 dp, plus vertical padding.
     */
    private val desiredHeight
        get(): Int = paddingTop +
                (innerCircleRadius * 2) +
                (outerCirclesDistance * 2) +
                (outerCirclesRadius * 2 * 2) +
                paddingBottom

    /**
     * desiredHeight already includes vertical padding, so horizontal padding is added on top of
     * it.
     */
    private val desiredWidth
        get() = paddingLeft +
                desiredHeight +
                paddingRight

    /**
     * Does not call initialize, so sizes, start angle and colors stay zero until it is called.
     */
    constructor(context: Context) : super(context)

    fun initialize(attrs: AttributeSet, defStyleAttr: Int = 0) {
        val a = context.obtainStyledAttributes(attrs, R.styleable.CircleSummaryView, defStyleAttr, 0)

        innerCircleRadius = a.getDimensionPixelSize(R.styleable.CircleSummaryView_csv_inner_circle_radius, DensityUtils.dpToPx(DEFAULT_INNER_CIRCLE_RADIUS))
        outerCirclesRadius = a.getDimensionPixelSize(R.styleable.CircleSummaryView_csv_outer_circles_radius, DensityUtils.dpToPx(DEFAULT_OUTER_CIRCLES_RADIUS))
        outerCirclesDistance = a.getDimensionPixelSize(R.styleable.CircleSummaryView_csv_outer_circles_distance, DensityUtils.dpToPx(DEFAULT_OUTER_CIRCLES_DISTANCE))

        innerCircleColor = a.getColor(R.styleable.CircleSummaryView_csv_inner_circle_color, DEFAULT_INNER_CIRCLE_COLOR)
        outerCirclesDefaultColor = a.getColor(R.styleable.CircleSummaryView_csv_outer_circles_default_color, DEFAULT_OUTER_CIRCLES_DEFAULT_COLOR)
        outerCirclesVisitedColor = a.getColor(R.styleable.CircleSummaryView_csv_outer_circles_visited_color, DEFAULT_OUTER_CIRCLES_VISITED_COLOR)

        // Read as a plain float and used as radians by Math.cos and Math.sin in onDraw.
        outerCirclesStartAngle = a.getFloat(R.styleable.CircleSummaryView_csv_outer_circles_start_angle, DEFAULT_OUTER_CIRCLES_START_ANGLE)

        a.recycle()

        innerCirclePaint.color = innerCircleColor
        outerCirclesPaint.color = outerCirclesDefaultColor
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initialize(attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        initialize(attrs, defStyle)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val canvasCenterX = canvas.width / 2
        val canvasCenterY = canvas.height / 2

        // draw inner circle
        canvas.drawCircle(
            canvasCenterX.toFloat(),
            canvasCenterY.toFloat(),
            innerCircleRadius.toFloat(),
            innerCirclePaint
        )

        for ((index, indicator) in indicators.withIndex()) {
            // Dots are spaced evenly from the start angle. With four indicators the spacing is
            // PI/2, so index 2 lands half a turn from the first.
            val angle = outerCirclesStartAngle + index * outerCirclesSpaceAngle

            // calculate coordinates of indicator center
            indicator.centerX = (canvasCenterX + Math.cos(angle) * (innerCircleRadius + outerCirclesDistance + outerCirclesRadius)).toInt()
            // Centers lie at the inner radius plus the gap plus the dot radius, so each dot's
            // outer edge reaches the extent measured in desiredHeight.
            indicator.centerY = (canvasCenterY + Math.sin(angle) * (innerCircleRadius + outerCirclesDistance + outerCirclesRadius)).toInt()

            // set its color regarding visited status
            outerCirclesPaint.color = if (indicator.visited) {
                outerCirclesVisitedColor
            } else {
                outerCirclesDefaultColor
            }

            // draw indicator
            canvas.drawCircle(
                indicator.centerX.toFloat(),
                indicator.centerY.toFloat(),
                outerCirclesRadius.toFloat(),
                outerCirclesPaint
            )
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Measure the height
        var height = desiredHeight
        val heightMode = View.MeasureSpec.getMode(heightMeasureSpec)
        val heightSize = View.MeasureSpec.getSize(heightMeasureSpec)
        // EXACTLY takes the parent's size, AT_MOST caps the desired size, and UNSPECIFIED keeps
        // the desired size; width follows the same rule.
        when (heightMode) {
            View.MeasureSpec.EXACTLY -> height = heightSize
            View.MeasureSpec.AT_MOST -> height = Math.min(height, heightSize)
        }

        // Measure the width
        var width = desiredWidth
        val widthMode = View.MeasureSpec.getMode(widthMeasureSpec)
        val widthSize = View.MeasureSpec.getSize(widthMeasureSpec)
        when (widthMode) {
            View.MeasureSpec.EXACTLY -> width = widthSize
            View.MeasureSpec.AT_MOST -> width = Math.min(width, widthSize)
        }

        // MUST CALL THIS
        setMeasuredDimension(width, height)
    }

    /**
     * Sorting by visited puts false before true, so unvisited dots take the positions from the
     * start angle onward. The caller's list keeps its own order. An empty list makes the spacing
     * infinite without throwing, and onDraw then draws only the inner circle.
     */
    fun setup(indicators: List<Indicator>) {
        // here we will draw first indicators that are not visited
        this.indicators = indicators.sortedBy { it.visited }

        // Math.PI * 2 is a full circle
        outerCirclesSpaceAngle = 2 * Math.PI / indicators.size

        // request redraw
        invalidate()
    }
}
