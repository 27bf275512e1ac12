/*
 * Draws a row of circular page dots for a ViewPager2, and a tap on a dot jumps to that page. The
 * pager is set either through setViewPager or from an id attribute, which is resolved when the
 * view is attached to an Activity. The pager's scroll callback runs through getProgress and
 * setProgress into the color and scale animations. Their listeners store the frame colors and
 * radii that the drawing code reads. The dot count follows the adapter through a data observer
 * unless a loop count fixes it. onMeasure shrinks the radius until the dots fit, and each draw
 * records every dot's centre so touches can be matched to it.
 */
package com.elrito.android.ui.view.viewpager2

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.util.AttributeSet
import android.util.Pair
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.elrito.android.ui.R
import com.elrito.android.ui.animation.ColorAnimation
import com.elrito.android.ui.animation.ScaleAnimation
import com.elrito.android.ui.extensions.toPixels

class PageIndicatorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var viewPager: ViewPager2? = null
    private var viewPagerId: Int = 0
    /**
     * Kept together with the observer so releaseViewPager unregisters from exactly the adapter it
     * registered on.
     */
    private var registeredAdapter: RecyclerView.Adapter<*>? = null
    private var adapterDataObserver: RecyclerView.AdapterDataObserver? = null

    private val fillPaint = Paint()
    private val strokePaint = Paint()
    private val gradientPaint = Paint()

    private val indicatorList: MutableList<Indicator> = mutableListOf()

    /**
     * selectedPosition is the settled page. selectingPosition is set by setProgress, and
     * drawCircle treats a value of -1 as having no animated dot.
     */
    private var selectedPosition: Int = 0
    private var selectingPosition: Int = 0
    private var unselectedColor = DEFAULT_UNSELECTED_COLOR
    /**
     * Scratch value, rewritten by drawCircle for each dot before the draw helpers read it.
     */
    private var tempUnSelectedColor = DEFAULT_UNSELECTED_COLOR

    private val indicatorColorList: HashMap<Int, Int> = hashMapOf()

    /**
     * Entries here take precedence over indicatorColorList and over the selection colors.
     */
    private val indicatorGradientList: HashMap<Int, IntArray?> = hashMapOf()
    private var selectedColor = DEFAULT_SELECTED_COLOR
    private var originalRadiusPx = DEFAULT_RADIUS
    /**
     * Can be smaller than originalRadiusPx after a fit pass, and is reset at the start of every
     * onMeasure.
     */
    private var adjustedRadiusPx = originalRadiusPx
    private var indicatorGapPx = DEFAULT_PADDING
    /**
     * Null means the dot count follows the adapter. Otherwise it fixes the count, and pager
     * positions are taken modulo it.
     */
    private var loopCount: Int? = null

    private var scaleModeEnabled: Boolean = false
    private var scaleFactor = 1f

    private var frameRadiusPx: Int = 0
    private var frameRadiusReversePx: Int = 0
    private var unVisitedFrameColor: Int = 0
    private var unVisitedFrameColorReverse: Int = 0

    /**
     * Lets setFrameValues seed the frame fields only once, on the first layout.
     */
    private var isFrameValuesSet = false

    private var colorAnimation = ColorAnimation(
        object : ColorAnimation.Listener {
            override fun onAnimationUpdated(color: Int, colorReverse: Int) {
                unVisitedFrameColor = color
                unVisitedFrameColorReverse = colorReverse
                invalidate()
            }
        }
    )

    /**
     * Stores the radii without invalidating, so they appear on the next draw.
     */
    private var scaleAnimation = ScaleAnimation(object : ScaleAnimation.ScaleUpdateListener {
        override fun onScaleAnimationUpdated(radius: Int, radiusReverse: Int) {
            frameRadiusPx = radius
            frameRadiusReversePx = radiusReverse
        }
    })

    init {
        fillPaint.style = Paint.Style.FILL
        fillPaint.isAntiAlias = true

        strokePaint.style = Paint.Style.STROKE
        strokePaint.isAntiAlias = true

        gradientPaint.style = Paint.Style.FILL
        gradientPaint.isAntiAlias = true

        context.obtainStyledAttributes(
            attrs, R.styleable.PageIndicatorView
        ).apply {
            viewPagerId = getResourceId(
                R.styleable.PageIndicatorView_pageIndicatorView_viewPager, 0
            )

            unselectedColor = getColor(
                R.styleable.PageIndicatorView_pageIndicatorView_unselectedColor,
                unselectedColor
            )
            tempUnSelectedColor = unselectedColor

            selectedColor = getColor(
                R.styleable.PageIndicatorView_pageIndicatorView_selectedColor,
                selectedColor
            )

            originalRadiusPx = getDimensionPixelSize(
                R.styleable.PageIndicatorView_pageIndicatorView_radius,
                originalRadiusPx
            )
            indicatorGapPx = getDimensionPixelSize(
                R.styleable.PageIndicatorView_pageIndicatorView_indicatorGap,
                indicatorGapPx
            )
            adjustedRadiusPx = originalRadiusPx

            // A value of 0 in XML is treated as unset and becomes null.
            loopCount = getInteger(R.styleable.PageIndicatorView_pageIndicatorView_loopCount, 0)
                .takeUnless { it == 0 }
                ?.let { it }

            scaleModeEnabled = getBoolean(
                R.styleable.PageIndicatorView_pageIndicatorView_scaleAnimationEnabled,
                scaleModeEnabled
            )
            if (scaleModeEnabled) {
                // The factor is read only when scale mode is on and is clamped to 0.1..1.0, so 1.5
                // becomes 1.0 and 0.05 becomes 0.1. With scale mode off it stays 1.
                scaleFactor = getFloat(R.styleable.PageIndicatorView_pageIndicatorView_scaleFactor, scaleFactor)
                scaleFactor = when {
                    scaleFactor < 0.1f -> 0.1f
                    scaleFactor > 1.0f -> 1.0f
                    else -> scaleFactor
                }
            }
            recycle()
        }
    }

    /**
     * To ensure the dots are always drawn at the center of the view without cutting out some of the
     * dots and some of them fitting properly, the approach here is to reduce the radius of dots
     * until it fits properly within the given dimensions.
     *
     * A dimension less than 1 means not yet set or invalid and is left alone.
     */
    private fun adjustRadiusIfNeeded(givenWidth: Int) {
        val requiredWidth = getDesiredWidth()
        // Shrinks by 5% per call until the dots fit. Radius 20 goes to 19, then 18, and so on.
        // Integer truncation takes 1 to 0, which ends the recursion.
        if (givenWidth >= 1 && requiredWidth > givenWidth && adjustedRadiusPx > 0) {
            adjustedRadiusPx = (adjustedRadiusPx * MULTIPLIER_5_PERCENT.toFloat()).toInt()
            adjustRadiusIfNeeded(givenWidth)
        }
    }

    /**
     * Each dot adds its diameter, and every dot except the last adds a gap. Three dots of radius 8
     * with a gap of 12 give 16 * 3 + 12 * 2 = 72.
     */
    private fun calculateActualViewWidth(): Int =
        (adjustedRadiusPx * 2).let { diameter ->
            indicatorList.indices.sumBy {
                diameter + if (it < indicatorList.size - 1) indicatorGapPx else 0
            }
        }

    private fun drawCircle(canvas: Canvas, position: Int, cx: Int, cy: Int) {
        // A gradient for the index wins. Otherwise the custom color or the default unselected
        // color is chosen.
        indicatorGradientList[position]?.run {
            drawGradientCircle(canvas, position, cx, cy)
        } ?: run {
            tempUnSelectedColor = indicatorColorList[position] ?: unselectedColor
            // Only the dots being scrolled between, and only those without a custom color, use the
            // animated frame values. Every other dot is drawn statically.
            if ((position == selectingPosition || position == selectedPosition) &&
                selectingPosition != -1 &&
                tempUnSelectedColor == unselectedColor
            ) {
                drawWithColorAnimation(canvas, position, cx, cy)
            } else {
                drawWithNoEffect(canvas, position, cx, cy)
            }
        }
    }

    private fun drawGradientCircle(canvas: Canvas, position: Int, cx: Int, cy: Int) {
        gradientPaint.run {
            val radius = adjustedRadiusPx.toFloat()
            // The linear gradient runs diagonally across the dot's bounding square. A null
            // positions array spreads the colors evenly, and CLAMP extends the end colors.
            indicatorGradientList[position]?.let { colors ->
                shader = LinearGradient(
                    cx - radius,
                    cy - radius,
                    cx + radius,
                    cy + radius,
                    colors,
                    null,
                    Shader.TileMode.CLAMP
                )
            }
        }
        canvas.drawCircle(cx.toFloat(), cy.toFloat(), adjustedRadiusPx.toFloat(), gradientPaint)
    }

    private fun drawIndicatorView(canvas: Canvas) {
        // All dots share the vertical centre of the view.
        val cy = height / 2
        indicatorList.forEachIndexed { index, indicator ->
            val cx = getXCoordinate(index)
            // Remember where the dot is drawn so touches can be matched to it
            indicator.centerX = cx
            drawCircle(canvas, index, cx, cy)
        }
    }

    private fun drawWithColorAnimation(canvas: Canvas, position: Int, cx: Int, cy: Int) {
        var color = tempUnSelectedColor
        var radius = adjustedRadiusPx

        // The selecting branch is checked first, so when both positions are equal the forward
        // frame color and radius are used.
        when {
            position == selectingPosition -> {
                color = unVisitedFrameColor
                radius = frameRadiusPx
            }
            position == selectedPosition -> {
                color = unVisitedFrameColorReverse
                radius = frameRadiusReversePx
            }
        }

        fillPaint.color = color
        canvas.drawCircle(cx.toFloat(), cy.toFloat(), radius.toFloat(), fillPaint)
    }

    private fun drawWithNoEffect(canvas: Canvas, position: Int, cx: Int, cy: Int) {
        // Static dots are drawn at the radius multiplied by scaleFactor, so in scale mode the
        // resting dots are smaller.
        val radius = adjustedRadiusPx.toFloat() * scaleFactor
        val paint = fillPaint
        val color = tempUnSelectedColor

        // The selected color replaces the default unselected color only. A dot with a custom color
        // keeps it even when selected.
        paint.color = if (position == selectedPosition && color == unselectedColor) {
            selectedColor
        } else {
            color
        }

        canvas.drawCircle(cx.toFloat(), cy.toFloat(), radius, paint)
    }

    private fun findViewPager() {
        // An id of 0 means no pager attribute was given.
        if (viewPagerId == 0) return

        // Only an Activity context is searched. With any other context the view stays unbound
        // until setViewPager is called.
        if (context is Activity) {
            (context as? Activity)?.findViewById<View?>(viewPagerId)?.let {
                if (it is ViewPager2) {
                    setViewPager(it)
                }
            }
        }
    }

    /**
     * The height is four radii plus padding, so radius 8 with no padding gives 32.
     */
    private fun getDesiredHeight() = paddingTop + adjustedRadiusPx * 2 * 2 + paddingBottom

    private fun getDesiredWidth() = paddingLeft + getRequiredWidth() + paddingRight

    private fun getProgress(position: Int, positionOffset: Float): Pair<Int, Float> {
        // Resynchronizes when the pager jumps. For example, with selected 2, a scroll report at
        // position 5 resets selected to 5. Positions 1 and 2 are left alone, because they are
        // normal swipes next to page 2.
        if (position > selectedPosition || position + 1 < selectedPosition) {
            selectedPosition = position
        }
        // Forward case: position 2, selected 2, offset 0.3 gives page 3 with progress 0.3.
        // Backward case: position 1, selected 2, offset 0.7 gives page 1 with progress 1 - 0.7 =
        // 0.3.
        val progressPosition = when {
            selectedPosition != position || positionOffset == 0f -> {
                position
            }
            else -> {
                position + 1
            }
        }

        // With loopCount 3, progress position 4 maps to dot 1.
        val currentPosition = (loopCount?.let { progressPosition % it } ?: progressPosition)
        val currentProgress = when {
            selectedPosition != position || positionOffset == 0f -> {
                1 - positionOffset
            }
            else -> {
                positionOffset
            }
        }

        return Pair(
            currentPosition,
            when {
                currentProgress > 1 -> 1.0f
                currentProgress < 0 -> 0f
                else -> currentProgress
            }
        )
    }

    /**
     * Same total as calculateActualViewWidth. coerceAtLeast keeps an empty list at 0 rather than
     * subtracting one gap.
     */
    private fun getRequiredWidth(): Int =
        (adjustedRadiusPx * 2) * indicatorList.size + indicatorGapPx * (indicatorList.size - 1).coerceAtLeast(0)

    private fun getXCoordinate(index: Int): Int {
        val actualWidth = calculateActualViewWidth()
        val width = width
        // Centres the row. A width of 100 with a row of 72 leaves left at 14.
        var left = if (width > actualWidth) (width - actualWidth) / 2 else 0
        if (left < 0) left = 0
        indicatorList.forEachIndexed { i, _ ->
            val cx = left + adjustedRadiusPx
            if (index == i) {
                return cx
            }
            // Moves from one centre to the next by a radius plus a gap. With radius 8, gap 12 and
            // left 14, the centres fall at 22, 42 and 62.
            left = cx + (adjustedRadiusPx + indicatorGapPx)
        }
        // Reached only when the index is past the last dot, giving the position just past the row.
        return left
    }

    private fun isTouchingIndicator(indicatorCenterX: Float, touchX: Float, touchY: Float): Boolean {
        // A touch hits a dot when its distance from the dot's centre is at most the adjusted
        // radius.
        val square = Math.pow((indicatorCenterX - touchX).toDouble(), 2.0) +
            Math.pow((height / 2 - touchY).toDouble(), 2.0)
        return Math.sqrt(square) <= adjustedRadiusPx
    }

    private fun onPageScroll(position: Int, positionOffset: Float) {
        val result = getProgress(
            loopCount?.let { position % it } ?: position,
            positionOffset
        )
        val progressPosition = result.first
        val progress = result.second
        // Progress reaches 1 when the offset is 0, meaning the page has settled, so it becomes the
        // selected one.
        if (progress == 1.0f) {
            selectedPosition = progressPosition
        }
        setProgress(progressPosition, progress)
    }

    private fun registerPagerAdapter(adapter: RecyclerView.Adapter<*>) {
        // Full changes, insertions and removals update the count.
        val observer = object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                super.onChanged()
                setCount(adapter.itemCount)
            }

            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                setCount(adapter.itemCount)
            }

            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
                setCount(adapter.itemCount)
            }
        }
        adapter.registerAdapterDataObserver(observer)
        registeredAdapter = adapter
        adapterDataObserver = observer

        // Sets the count right away so the dots match the adapter before any change notification
        // arrives.
        setCount(adapter.itemCount)
    }

    private fun releaseViewPager() {
        viewPager?.run {
            // Stops the previous pager and adapter from driving this view.
            unregisterOnPageChangeCallback(pageChangeCallback)
        }
        adapterDataObserver?.let { registeredAdapter?.unregisterAdapterDataObserver(it) }
        adapterDataObserver = null
        registeredAdapter = null
        viewPager = null
    }

    private fun scrollToPageIfTouched(x: Float, y: Float) {
        // Uses the centres recorded during the last draw, so a tap before the first draw matches
        // only what those stored values allow.
        indicatorList.firstOrNull { isTouchingIndicator(it.centerX.toFloat(), x, y) }?.let {
            viewPager?.setCurrentItem(indicatorList.indexOf(it), true)
        }
    }

    private fun setFrameValues() {
        if (isFrameValuesSet) return

        // The forward frame starts in the selected color and the reverse frame in the unselected
        // color, both at the fitted radius.
        unVisitedFrameColor = selectedColor
        unVisitedFrameColorReverse = unselectedColor
        frameRadiusPx = adjustedRadiusPx
        frameRadiusReversePx = adjustedRadiusPx

        isFrameValuesSet = true
    }

    private fun setProgress(position: Int, positionOffset: Float) {
        var currentPosition = position
        var progress = positionOffset

        when {
            currentPosition < 0 -> {
                currentPosition = 0
            }
            // With no dots the upper bound is -1, so selectingPosition becomes -1 and drawCircle
            // skips the animated path.
            currentPosition > indicatorList.size - 1 -> {
                currentPosition = indicatorList.size - 1
            }
        }

        progress = when {
            progress < 0 -> {
                0f
            }
            progress > 1 -> {
                1f
            }
            else -> {
                progress
            }
        }

        selectingPosition = currentPosition
        // The colors and radius are passed on every call, so changes to them are picked up at the
        // next scroll.
        colorAnimation.with(unselectedColor, selectedColor)
        colorAnimation.progress(progress)
        scaleAnimation.with(adjustedRadiusPx, scaleFactor)
        scaleAnimation.progress(progress)
    }

    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            super.onPageScrolled(position, positionOffset, positionOffsetPixels)
            onPageScroll(position, positionOffset)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // The id attribute can be resolved only once the view is attached and the Activity's
        // hierarchy exists.
        findViewPager()
    }

    override fun onDraw(canvas: Canvas) {
        drawIndicatorView(canvas)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)

        // Runs after the first measure, so the frame radii start from the fitted radius.
        setFrameValues()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Reset radius first
        adjustedRadiusPx = originalRadiusPx

        // Width
        val desiredWidth = getDesiredWidth()
        // EXACTLY uses the given size, AT_MOST takes the smaller of the desired and given sizes,
        // and any other mode uses the desired width.
        val width = when (MeasureSpec.getMode(widthMeasureSpec)) {
            MeasureSpec.EXACTLY -> {
                MeasureSpec.getSize(widthMeasureSpec)
            }
            MeasureSpec.AT_MOST -> {
                Math.min(desiredWidth, MeasureSpec.getSize(widthMeasureSpec))
            }
            else -> {
                desiredWidth
            }
        }
        // The radius is shrunk before the height is computed, so the desired height reflects the
        // fitted radius.
        adjustRadiusIfNeeded(width)

        // Height
        val desiredHeight = getDesiredHeight()
        val height = when (MeasureSpec.getMode(heightMeasureSpec)) {
            MeasureSpec.EXACTLY -> {
                MeasureSpec.getSize(heightMeasureSpec)
            }
            MeasureSpec.AT_MOST -> {
                Math.min(desiredHeight, MeasureSpec.getSize(heightMeasureSpec))
            }
            else -> {
                desiredHeight
            }
        }

        setMeasuredDimension(width, height)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                scrollToPageIfTouched(event.x, event.y)
                invalidate()
            }
        }

        // Returning true claims the whole gesture. Only ACTION_DOWN acts on it.
        return true
    }

    /**
     * A set loopCount overrides the adapter count. The dots are rebuilt and a layout is requested
     * only when the count actually changes.
     */
    fun setCount(count: Int) {
        (loopCount?.run { this }
            ?: run { count })
                .takeIf { indicatorList.size != it }
                ?.run {
                    indicatorList.clear()
                    for (i in 0 until this) {
                        indicatorList.add(i, Indicator())
                    }
                    requestLayout()
                }
    }

    fun setIndicatorColor(index: Int, color: Int) {
        // Not redrawn here; the color shows on the next draw.
        indicatorColorList[index] = color
    }

    fun setIndicatorColorGradient(index: Int, arrId: Int?) {
        arrId?.run {
            // A null resource id leaves any existing gradient for the index in place.
            indicatorGradientList[index] = context.resources.getIntArray(this)
        }
    }

    fun setViewPager(pager: ViewPager2) {
        // Releasing first means switching pagers never leaves two callbacks or observers attached.
        releaseViewPager()
        pager.registerOnPageChangeCallback(pageChangeCallback)
        pager.adapter?.let(::registerPagerAdapter)
        this.viewPager = pager
    }

    inner class Indicator {
        /**
         * Centre x from the last draw, used to hit-test taps.
         */
        internal var centerX: Int = 0
    }

    companion object {
        private const val TAG = "PageIndicatorView"
        /**
         * Shrink factor applied at each step of adjustRadiusIfNeeded.
         */
        private const val MULTIPLIER_5_PERCENT = 0.95
        private const val DEFAULT_SELECTED_COLOR = 0xFFFFFFFF.toInt()
        private const val DEFAULT_UNSELECTED_COLOR = 0x80FFFFFF.toInt()
        private val DEFAULT_RADIUS = 8.toPixels().toInt()
        private val DEFAULT_PADDING = 12.toPixels().toInt()
    }
}
