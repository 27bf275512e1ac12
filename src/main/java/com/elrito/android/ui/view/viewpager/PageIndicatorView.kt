/*
 * Draws a horizontal row of filled circles, one per ViewPager page (or per loopCount when set),
 * and shows paging progress by blending the colors and radii of two circles. Styled attributes
 * configure it in init. On attach it can look up its ViewPager by id, and setViewPager wires
 * page-scroll, adapter-change and data-set callbacks that feed setCount and the scroll handlers.
 * Scroll offsets pass through getProgress and setProgress into the color and scale animations,
 * whose listeners write the frame fields that onDraw reads. Drawing records each circle's center
 * so that a touch can jump to that page.
 */
package com.elrito.android.ui.view.viewpager

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.database.DataSetObserver
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.util.AttributeSet
import android.util.Pair
import android.view.MotionEvent
import android.view.View
import androidx.annotation.ArrayRes
import androidx.annotation.ColorInt
import androidx.annotation.Px
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.elrito.android.ui.R
import com.elrito.android.ui.animation.ColorAnimation
import com.elrito.android.ui.animation.ScaleAnimation
import com.elrito.android.ui.extensions.toPixels
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.sqrt

/**
 * Class that draws color animated indicators for a [ViewPager]
 */
class PageIndicatorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyle: Int = 0
) : View(context, attrs, defStyle), ViewPager.OnPageChangeListener {

    /**
     * Resource id of the ViewPager to look up on attach; 0 means none was given, and the lookup is
     * skipped.
     */
    private var viewPagerId: Int = 0

    @ColorInt
    private var unselectedColor: Int = 0

    @ColorInt
    private var selectedColor: Int = 0
    /**
     * Guards setFrameValues so the starting frame colors and radii are seeded only on the first
     * layout and are not reset by later layouts.
     */
    private var isFrameValuesSet: Boolean = false

    /**
     * Scratch color written by drawCircle for each circle and read by drawWithColorAnimation and
     * drawWithNoEffect, so it must be set before either of them is called.
     */
    private var tempUnSelectedColor = 0

    @Px
    private var originalRadiusPx = 0

    @Px
    private var indicatorGapPx = 0

    @Px
    private var frameRadiusPx = 0

    @Px
    private var frameRadiusReversePx = 0

    /**
     * Radius actually drawn. It is reset to originalRadiusPx on each measure, then shrunk until
     * the row fits the width.
     */
    @Px
    private var adjustedRadiusPx = 0

    /**
     * Page the indicator treats as committed, while selectingPosition is the page being scrolled
     * toward. Both can hold the same index.
     */
    private var selectedPosition: Int = 0

    private var selectingPosition: Int = 0

    /**
     * Colors from the color animation listener: this one paints the selecting circle, and the
     * reverse one paints the selected circle.
     */
    @ColorInt
    private var unVisitedFrameColor: Int = 0

    @ColorInt
    private var unVisitedFrameColorReverse: Int = 0

    /**
     * Null means the indicator count follows the adapter count. Otherwise it fixes the count, and
     * page positions are reduced modulo it.
     */
    private var loopCount: Int? = null

    private var scaleModeEnabled: Boolean = false

    /**
     * Radius multiplier for circles drawn without animation; it stays 1 unless scale mode is
     * enabled.
     */
    private var scaleFactor: Float = 1f

    private var viewPager: ViewPager? = null

    private var registeredAdapter: PagerAdapter? = null

    /**
     * Rebuilds the indicator row whenever the observed adapter reports a data change.
     */
    private val adapterObserver = object : DataSetObserver() {
        override fun onChanged() {
            registeredAdapter?.let { setCount(it.count) }
        }
    }

    /**
     * Only a non-null new adapter is registered when the ViewPager swaps adapters.
     */
    private val adapterChangeListener = ViewPager.OnAdapterChangeListener { _, _, newAdapter ->
        newAdapter?.let { registerPagerAdapter(it) }
    }

    /**
     * Paint that is used for drawing with a single solid color/filled paint
     */
    private val fillPaint = Paint()

    /**
     * Paint configured with stroke style
     */
    private val strokePaint = Paint()

    /**
     * Paint that is used for gradient color indicator
     */
    private val gradientPaint = Paint()

    /**
     * One entry per drawn circle, holding the center x found in the last draw.
     */
    private val indicatorList = ArrayList<Indicator>()

    /**
     * Per-index overrides keyed by indicator index; in drawCircle, a gradient entry takes priority
     * over a color entry.
     */
    private val indicatorColorList = HashMap<Int, Int>()
    private val indicatorGradientList = HashMap<Int, IntArray>()

    /**
     * Animates colors between selected and unselected states
     */
    private var colorAnimation = ColorAnimation(object : ColorAnimation.Listener {
        override fun onAnimationUpdated(color: Int, reverseColor: Int) {
            unVisitedFrameColor = color
            unVisitedFrameColorReverse = reverseColor
            invalidate()
        }
    })

    /**
     * This listener only stores the radii and does not redraw; redraws come from invalidate calls
     * elsewhere, such as in the color listener.
     */
    private var scaleAnimation = ScaleAnimation(object : ScaleAnimation.ScaleUpdateListener {
        override fun onScaleAnimationUpdated(radius: Int, reverseRadius: Int) {
            frameRadiusPx = radius
            frameRadiusReversePx = reverseRadius
        }
    })

    init {
        fillPaint.style = Paint.Style.FILL
        fillPaint.isAntiAlias = true

        strokePaint.style = Paint.Style.STROKE
        strokePaint.isAntiAlias = true

        gradientPaint.style = Paint.Style.FILL
        gradientPaint.isAntiAlias = true

        val attributes =
            context.obtainStyledAttributes(attrs, R.styleable.PageIndicatorView)

        viewPagerId =
            attributes.getResourceId(R.styleable.PageIndicatorView_pageIndicatorView_viewPager, 0)
        unselectedColor = attributes.getColor(
            R.styleable.PageIndicatorView_pageIndicatorView_unselectedColor,
            DEFAULT_UNSELECTED_COLOR
        )
        tempUnSelectedColor = unselectedColor

        selectedColor = attributes.getColor(
            R.styleable.PageIndicatorView_pageIndicatorView_selectedColor,
            DEFAULT_SELECTED_COLOR
        )
        originalRadiusPx = attributes.getDimensionPixelSize(
            R.styleable.PageIndicatorView_pageIndicatorView_radius,
            DEFAULT_RADIUS
        )
        indicatorGapPx = attributes.getDimensionPixelSize(
            R.styleable.PageIndicatorView_pageIndicatorView_indicatorGap,
            DEFAULT_PADDING
        )

        adjustedRadiusPx = originalRadiusPx

        // A loopCount of 0, which is also the default, is stored as null and turns looping off.
        loopCount = attributes.getInteger(R.styleable.PageIndicatorView_pageIndicatorView_loopCount, 0)
        if (loopCount == 0) loopCount = null

        scaleModeEnabled = attributes.getBoolean(
            R.styleable.PageIndicatorView_pageIndicatorView_scaleAnimationEnabled,
            scaleModeEnabled
        )

        // The scale factor is read only when scale mode is on, and it is clamped to 0.1..1. For
        // example, 1.5 becomes 1 and 0.05 becomes 0.1.
        if (scaleModeEnabled) {
            scaleFactor = attributes.getFloat(
                R.styleable.PageIndicatorView_pageIndicatorView_scaleFactor,
                scaleFactor
            )

            if (scaleFactor < 0.1f) {
                scaleFactor = 0.1f
            } else if (scaleFactor > 1) {
                scaleFactor = 1f
            }
        }

        // Releases the TypedArray, so every attribute must be read before this line.
        attributes.recycle()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Looks up the ViewPager named by viewPagerId each time the view is attached.
        findViewPager()
    }

    override fun onDraw(canvas: Canvas) {
        drawIndicatorView(canvas)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Seeds the animation frame values after the first layout, when adjustedRadiusPx has
        // already been measured.
        setFrameValues()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Resetting first keeps repeated measure passes from compounding the 5% shrinking.
        adjustedRadiusPx = originalRadiusPx
        var desiredWidth = getDesiredWidth()

        when (MeasureSpec.getMode(widthMeasureSpec)) {
            MeasureSpec.AT_MOST -> desiredWidth = min(
                desiredWidth,
                MeasureSpec.getSize(widthMeasureSpec)
            )
            MeasureSpec.UNSPECIFIED -> {
            }
            MeasureSpec.EXACTLY -> desiredWidth = MeasureSpec.getSize(widthMeasureSpec)
        }
        // Shrinks the radius against the final width before the height is computed, so a smaller
        // radius also lowers the desired height.
        adjustRadiusIfNeeded(desiredWidth)

        var desiredHeight = getDesiredHeight()
        when (MeasureSpec.getMode(heightMeasureSpec)) {
            MeasureSpec.AT_MOST -> desiredHeight = min(
                desiredHeight,
                MeasureSpec.getSize(heightMeasureSpec)
            )
            MeasureSpec.UNSPECIFIED -> {
            }
            MeasureSpec.EXACTLY -> desiredHeight = MeasureSpec.getSize(heightMeasureSpec)
        }

        setMeasuredDimension(desiredWidth, desiredHeight)
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        onPageScroll(position, positionOffset)
    }

    override fun onPageScrollStateChanged(state: Int) {
        // do nothing
    }

    override fun onPageSelected(position: Int) {
        // do nothing
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Only ACTION_DOWN acts, but returning true for every event keeps the rest of the gesture
        // coming to this view.
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                scrollToPageIfTouched(event.x, event.y)
                invalidate()
            }
        }

        return true
    }

    private fun onPageScroll(position: Int, positionOffset: Float) {
        val loopCount = loopCount
        // Folds the raw page index into the loop range; for example, page 7 with loopCount 3
        // becomes 1.
        val actualPosition = if (loopCount != null) position % loopCount else position

        val progress = getProgress(actualPosition, positionOffset)
        val pos = progress.first
        val offset = progress.second

        // Commits the selection once the progress is complete
        if (offset == 1f) selectedPosition = pos

        setProgress(pos, offset)
    }

    /**
     * Converts ViewPager's left-page position and offset into the page being approached and how
     * far (0..1) it has been reached. With selectedPosition 2, dragging toward page 3 reports (2,
     * 0.3); the position equals the selection and the offset is nonzero, so it returns (3, 0.3).
     * Dragging toward page 1 reports (1, 0.7), so the offset is inverted and it returns (1, 0.3).
     * Settling on a page reports offset 0, which becomes 1 and lets onPageScroll commit that page.
     */
    private fun getProgress(
        currentPosition: Int,
        offset: Float
    ): Pair<Int, Float> {
        var position = currentPosition
        var positionOffset = offset
        // Determines whether the view is being dragged from the right part or not.
        val isDraggingFromRight = position > selectedPosition
        val nextPosition = position + 1

        // Updates the selected position when the scroll has moved past it in either direction.
        if (isDraggingFromRight || nextPosition < selectedPosition) {
            // For example, selected 2 with position 4, or selected 5 with position 2 (next 3 < 5),
            // both reset selectedPosition to the reported position.
            selectedPosition = position
        }

        if (selectedPosition == position && positionOffset != 0f) {
            position = nextPosition
        } else {
            positionOffset = 1 - positionOffset
        }

        loopCount?.let {
            position %= it
        }

        when {
            positionOffset > 1 -> positionOffset = 1f
            positionOffset < 0 -> positionOffset = 0f
        }

        return Pair(position, positionOffset)
    }

    /**
     * Clamps the target index to the indicator range and the offset to 0..1, then feeds both
     * animations. With no indicators, a non-negative index ends as -1, which drawCircle treats as
     * having no selecting circle.
     */
    private fun setProgress(newSelectingPosition: Int, offset: Float) {
        var selectingPosition = newSelectingPosition
        var offset = offset

        if (selectingPosition < 0) {
            selectingPosition = 0
        } else if (selectingPosition > indicatorList.size - 1) {
            selectingPosition = indicatorList.size - 1
        }

        if (offset < 0) {
            offset = 0f
        } else if (offset > 1) {
            offset = 1f
        }

        this.selectingPosition = selectingPosition

        // Both animations are reconfigured with the current colors and radius on every scroll
        // call, so color or radius changes take effect on the next scroll.
        colorAnimation.with(unselectedColor, selectedColor)
        colorAnimation.progress(offset)

        scaleAnimation.with(adjustedRadiusPx, scaleFactor)
        scaleAnimation.progress(offset)
    }

    private fun setFrameValues() {
        if (isFrameValuesSet) return

        // Before any scroll, the selecting slot shows the selected color at full radius, and the
        // selected slot shows the unselected color.
        unVisitedFrameColor = selectedColor
        unVisitedFrameColorReverse = unselectedColor
        frameRadiusPx = adjustedRadiusPx
        frameRadiusReversePx = frameRadiusPx

        isFrameValuesSet = true
    }

    private fun scrollToPageIfTouched(x: Float, y: Float) {
        // Uses the centers stored by the last draw. The first circle within its radius of the
        // touch wins, and its index is passed to the ViewPager as the item to smooth-scroll to.
        val index = indicatorList.indexOfFirst { indicator ->
            isTouchingIndicator(indicator.centerX.toFloat(), x, y)
        }

        if (index != -1) {
            viewPager?.setCurrentItem(index, true)
        }
    }

    /**
     * A set loopCount replaces count; for example, loopCount 3 with 300 pages gives 3 circles. The
     * list is rebuilt only when the size changes, and requestLayout follows because the desired
     * width depends on the count.
     */
    fun setCount(count: Int) {
        var indicatorCount = loopCount ?: count

        if (indicatorList.size != indicatorCount) {
            indicatorList.clear()

            for (i in 0 until indicatorCount) {
                indicatorList.add(i, Indicator())
            }

            requestLayout()
        }
    }

    private fun drawIndicatorView(canvas: Canvas) {
        // All circles share the vertical center of the view.
        val cy = height / 2

        for (i in indicatorList.indices) {
            val cx = getXCoordinate(i)
            indicatorList[i].centerX = cx
            drawCircle(canvas, i, cx, cy)
        }
    }

    /**
     * Stores a gradient from an integer array resource for one indicator index; a null id leaves
     * any existing entry unchanged.
     */
    fun setIndicatorColorGradient(index: Int, @ArrayRes colorResId: Int?) {
        colorResId?.let {
            indicatorGradientList[index] = context.resources.getIntArray(it)
        }
    }

    /**
     * A custom color that differs from unselectedColor takes that index out of the color
     * animation, and the index is drawn with this color through drawWithNoEffect.
     */
    fun setIndicatorColor(index: Int, @ColorInt color: Int) {
        indicatorColorList[index] = color
    }

    private fun drawCircle(canvas: Canvas, position: Int, cx: Int, cy: Int) {
        val gradientList = indicatorGradientList[position]
        if (gradientList != null) {
            drawGradientCircle(canvas, position, cx, cy)
        } else {
            tempUnSelectedColor = indicatorColorList[position] ?: unselectedColor

            val isPageSelected = position == selectingPosition || position == selectedPosition
            // Animation applies only to the selecting or selected circle, only when a selecting
            // index exists, and only when the circle has no custom color other than
            // unselectedColor.
            if (isPageSelected && selectingPosition != -1 && tempUnSelectedColor == unselectedColor) {
                drawWithColorAnimation(canvas, position, cx, cy)
            } else {
                drawWithNoEffect(canvas, position, cx, cy)
            }
        }
    }

    /**
     * The gradient runs diagonally across the circle's bounding square, from top-left to
     * bottom-right, with evenly spaced colors (null positions) clamped at the ends. These circles
     * ignore the scale factor and the animations.
     */
    private fun drawGradientCircle(canvas: Canvas, position: Int, cx: Int, cy: Int) {
        val paint = gradientPaint
        val radius = adjustedRadiusPx.toFloat()

        indicatorGradientList[position]?.let {
            paint.shader =
                LinearGradient(
                    cx - radius, cy - radius,
                    cx + radius, cy + radius,
                    it,
                    null,
                    Shader.TileMode.CLAMP
                )
        }

        canvas.drawCircle(cx.toFloat(), cy.toFloat(), radius, paint)
    }

    private fun drawWithColorAnimation(canvas: Canvas, position: Int, cx: Int, cy: Int) {
        // When the selecting and selected indices are the same circle, the selecting branch wins.
        val color = when (position) {
            selectingPosition -> unVisitedFrameColor
            selectedPosition -> unVisitedFrameColorReverse
            else -> tempUnSelectedColor
        }

        fillPaint.color = color

        val radius = when (position) {
            selectingPosition -> frameRadiusPx
            selectedPosition -> frameRadiusReversePx
            else -> adjustedRadiusPx
        }
        canvas.drawCircle(cx.toFloat(), cy.toFloat(), radius.toFloat(), fillPaint)
    }

    /**
     * The circle is drawn at adjustedRadiusPx times scaleFactor; for example, radius 16 with
     * factor 0.5 gives 8. The selected circle switches to selectedColor only if it has no custom
     * color.
     */
    private fun drawWithNoEffect(canvas: Canvas, position: Int, cx: Int, cy: Int) {
        val radius = adjustedRadiusPx

        var color = tempUnSelectedColor
        if (position == selectedPosition && color == unselectedColor) {
            color = selectedColor
        }

        fillPaint.color = color

        canvas.drawCircle(cx.toFloat(), cy.toFloat(), radius * scaleFactor, fillPaint)
    }

    /**
     * Sums the circle diameters and the gaps between them. For example, 3 circles of radius 8 with
     * gap 12 give 3*16 + 2*12 = 72. coerceAtLeast keeps an empty list at 0.
     */
    private fun getRequiredWidth(): Int {
        return indicatorList.size * (adjustedRadiusPx * 2) + (indicatorList.size - 1).coerceAtLeast(0) * indicatorGapPx
    }

    private fun getDesiredWidth(): Int {
        return paddingLeft + getRequiredWidth() + paddingRight
    }

    private fun getDesiredHeight(): Int {
        // The height allows twice the circle diameter, that is four radii, plus vertical padding.
        return paddingTop + adjustedRadiusPx * 2 * 2 + paddingBottom
    }

    /**
     * Centers the row horizontally, then steps right by one diameter plus one gap per circle;
     * negative slack is clamped to 0, so the row starts at the left edge. For example, width 100
     * and a row of 72 give a start of 14, so index 0 is centered at 22 and index 1 at 50. An index
     * outside the list returns the x one gap past the last circle.
     */
    private fun getXCoordinate(position: Int): Int {
        val viewWidth = calculateActualViewWidth()
        val availableSpace = width - viewWidth

        var tempCoordinate = availableSpace / 2
        tempCoordinate = if (tempCoordinate >= 0) tempCoordinate else 0

        for (i in indicatorList.indices) {
            val radius = adjustedRadiusPx
            val centerPoint = tempCoordinate + radius

            if (position == i) {
                return centerPoint
            }

            tempCoordinate += radius * 2 + indicatorGapPx
        }

        return tempCoordinate
    }

    /**
     * Calculates and returns the actual view width with radius adjustments.
     */
    private fun calculateActualViewWidth(): Int {
        // Gives the same sum as getRequiredWidth, using a loop that adds a gap after every circle
        // except the last.
        val indicatorWidth = adjustedRadiusPx * 2
        var width = 0
        for (i in indicatorList.indices) {
            width += indicatorWidth
            if (i < indicatorList.size - 1) {
                width += indicatorGapPx
            }
        }
        return width
    }

    /**
     * Cuts the radius by 5%, truncated to an int (so 8 becomes 7), and retries while padding plus
     * the row exceeds the measured width. The radius strictly decreases, so this stops at the
     * latest when it reaches 0; a width of 0 skips shrinking.
     */
    private fun adjustRadiusIfNeeded(measuredWidth: Int) {
        val desiredWidth = getDesiredWidth()
        val availableWidth = measuredWidth
        if (adjustedRadiusPx > 0 && availableWidth in 1 until desiredWidth) {
            // Radius too big, reducing by 5%
            adjustedRadiusPx = (adjustedRadiusPx * 0.95f).toInt()
            adjustRadiusIfNeeded(measuredWidth)
        }
    }

    /**
     * Releases any previous pager first, so the listeners and data observer are never registered
     * twice. Registering an existing adapter sets the count immediately.
     */
    fun setViewPager(viewPager: ViewPager) {
        releaseViewPager()
        viewPager.addOnPageChangeListener(this)
        viewPager.adapter?.let { registerPagerAdapter(it) }
        viewPager.addOnAdapterChangeListener(adapterChangeListener)
        this.viewPager = viewPager
    }

    /**
     * Undoes every registration made by setViewPager and drops the pager and adapter references.
     */
    private fun releaseViewPager() {
        viewPager?.removeOnPageChangeListener(this)
        viewPager?.removeOnAdapterChangeListener(adapterChangeListener)
        registeredAdapter?.unregisterDataSetObserver(adapterObserver)
        registeredAdapter = null
        viewPager = null
    }

    /**
     * The lookup works only when the context is an Activity and searches that activity's view
     * tree; otherwise nothing is wired.
     */
    private fun findViewPager() {
        if (viewPagerId == 0) return

        with(context) {
            if (this is Activity) {
                findViewById<ViewPager>(viewPagerId)?.let {
                    setViewPager(it)
                }
            }
        }
    }

    /**
     * Only one adapter is observed at a time, because the previous one is unregistered before the
     * new one is registered.
     */
    private fun registerPagerAdapter(adapter: PagerAdapter) {
        registeredAdapter?.unregisterDataSetObserver(adapterObserver)
        adapter.registerDataSetObserver(adapterObserver)
        registeredAdapter = adapter

        setCount(adapter.count)
    }

    /**
     * Determines whether user touched the indicator or not
     * @param cx horizontal center of the indicator
     * @param x horizontal position of touch event
     * @param y vertical position of touch event
     * @return true if touched indicator, false otherwise
     */
    private fun isTouchingIndicator(cx: Float, x: Float, y: Float): Boolean {
        // Measures the Euclidean distance from the touch to the circle center at (cx, height / 2).
        // For example, center (22, 16) and touch (27, 20) give about 6.4, which is inside a radius
        // of 8. The test uses adjustedRadiusPx, not the scaled radius.
        val axisX = (cx - x).toDouble()
        val axisY = ((height / 2) - y).toDouble()
        return sqrt((axisX.pow(2) + axisY.pow(2))) <= adjustedRadiusPx
    }

    companion object {
        private const val TAG = "PageIndicatorView"
        @Px
        private val DEFAULT_RADIUS = 8.toPixels().toInt()

        @Px
        private val DEFAULT_PADDING = 12.toPixels().toInt()

        /**
         * This hex literal is outside the Int range in Kotlin, so it is a Long, and toInt keeps
         * its ARGB bits.
         */
        @ColorInt
        private const val DEFAULT_UNSELECTED_COLOR = 0x80FFFFFF.toInt()

        @ColorInt
        private const val DEFAULT_SELECTED_COLOR = Color.WHITE
    }

    /**
     * centerX is 0 until the first draw assigns it.
     */
    inner class Indicator {
        internal var centerX: Int = 0
    }
}
