/*
 * Draws a row of circles that tracks a ViewPager, one circle per adapter page, and animates the
 * change from one page to the next. The view registers itself as the pager's page-change listener
 * and as an observer of the adapter's data set. Scroll callbacks pass through getProgress and
 * setProgress into ScaleAnimation, whose listener writes frame colors and radii into fields that
 * onDraw reads. Layout places each circle and takes its label from the adapter, after onMeasure
 * has shrunk the radius to fit the width. A pager must be bound, through setViewPager or a
 * piv_viewPager id resolved on attach, before circles get positions and labels, and tapping a
 * circle then scrolls the pager.
 */
package com.elrito.techtoday.lib.widget.viewpagerindicator

import android.app.Activity
import android.content.Context
import android.content.res.TypedArray
import android.database.DataSetObserver
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.Log
import android.util.Pair
import android.view.MotionEvent
import android.view.View
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.elrito.techtoday.R

class PageIndicatorView : View, ViewPager.OnPageChangeListener {
    /**
     * Radius read from attributes; onMeasure copies it into adjustedRadiusPx on every pass, so
     * shrinking always starts from this value.
     */
    private var originalRadiusPx = 0

    /**
     * Radius actually used for measuring, drawing and hit testing; adjustRadiusIfNeeded may make
     * it smaller than originalRadiusPx.
     */
    private var adjustedRadiusPx = 0

    private var indicatorGapPx = 0

    /**
     * Kept between ScaleAnimation.MIN_SCALE_FACTOR and MAX_SCALE_FACTOR; circles without animation
     * are drawn at adjustedRadiusPx times this value.
     */
    private var scaleFactor = 0f

    private var pageNumberColor = 0

    /**
     * The frame colors and radii below are written by the ScaleAnimation listener. The Reverse
     * variants color the circle at selectedPosition and the others color the one at
     * selectingPosition.
     */
    private var visitedFrameColor = 0

    private var visitedFrameColorReverse = 0

    private var unselectedColor = 0

    private var selectedColor = 0

    private var unVisitedFrameColor = 0

    private var unVisitedFrameColorReverse = 0

    /**
     * Page the scroll starts from; getProgress and onPageScroll move it once a scroll passes a
     * page or completes.
     */
    private var selectedPosition = 0

    /**
     * Page the scroll is heading to, set by setProgress and clamped to the list's indices.
     */
    private var selectingPosition = 0

    /**
     * -1 while no visited animation is pending; pageHasBeenVisited sets it and drawCircle resets
     * it after starting the animation.
     */
    private var visitedPosition = 0

    private var frameRadiusPx = 0

    private var frameRadiusReversePx = 0

    private var typeface: Typeface? = null

    private var viewPager: ViewPager? = null

    /**
     * Resource id from piv_viewPager; 0 means findViewPager does nothing.
     */
    private var viewPagerId: Int = 0
    private val fillPaint: Paint = Paint()
    private val pageNumberPaint: Paint = Paint()
    private val strokePaint: Paint = Paint()
    /**
     * Reused by drawTextInCircle to measure label bounds on every draw.
     */
    private val rect: Rect = Rect()
    private var scaleAnimation: ScaleAnimation? = null
    private var visitedScaleAnimation: VisitedScaleAnimation? = null

    private val indicatorList: MutableList<Indicator> = mutableListOf()
    /**
     * Lets setFrameValues seed the frame values only on the first layout, so later layouts keep
     * the animated values.
     */
    private var isFrameValuesSet: Boolean = false
    /**
     * Held apart from viewPager so the observer is unregistered from the adapter it was registered
     * on, even if the pager's adapter has changed since.
     */
    private var observedAdapter: PagerAdapter? = null
    private val dataSetObserver: DataSetObserver = object : DataSetObserver() {
        override fun onChanged() {
            // When the pager or its adapter is gone the change is ignored; otherwise the circle
            // count follows the adapter.
            val count = this@PageIndicatorView.viewPager?.adapter?.count ?: return
            setCount(count);
        }
    }

    /**
     * Per-page state: updateIndicatorList fills centerX and label, and pageHasBeenVisited sets
     * isVisited.
     */
    inner class Indicator {
        internal var label: String? = null
        internal var centerX = 0
        internal var isVisited = false
    }

    /**
     * Without an AttributeSet, initAttributes returns early, so count, radius, gap, scaleFactor
     * and colors stay 0.
     */
    constructor(context: Context) : super(context) {
        init(null)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        init(attrs)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Looks up the pager from the piv_viewPager id each time the view is attached; a pager
        // that is found replaces any earlier binding through setViewPager.
        findViewPager()
    }

    /**
     * Detaches the page listener and the adapter observer. It does nothing when nothing is bound,
     * and setViewPager calls it first so a rebind leaves no duplicate listeners.
     */
    fun releaseViewPager() {
        viewPager?.removeOnPageChangeListener(this)
        observedAdapter?.unregisterDataSetObserver(dataSetObserver)
        observedAdapter = null
        viewPager = null
    }

    override fun onDraw(canvas: Canvas) {
        drawIndicatorView(canvas)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Circle centers depend on the view's width, so they are recomputed whenever the size
        // changes.
        updateIndicatorList(viewPager?.adapter)
    }


    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Seeds the frame colors and radii before the first draw and then refreshes centers and
        // labels.
        setFrameValues()
        updateIndicatorList(viewPager?.adapter)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Resetting the radius on each pass lets it grow back when more width is offered or fewer
        // circles are shown.
        adjustedRadiusPx = originalRadiusPx

        var width = getDesiredWidth()
        when (MeasureSpec.getMode(widthMeasureSpec)) {
            MeasureSpec.AT_MOST -> width = Math.min(width, MeasureSpec.getSize(widthMeasureSpec))
            MeasureSpec.EXACTLY -> width = MeasureSpec.getSize(widthMeasureSpec)
        }
        // Only the width drives shrinking, and the height is computed afterwards so it uses the
        // reduced radius.
        adjustRadiusIfNeeded(width)

        var height = getDesiredHeight()
        when (MeasureSpec.getMode(heightMeasureSpec)) {
            MeasureSpec.AT_MOST -> height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec))
            MeasureSpec.EXACTLY -> height = MeasureSpec.getSize(heightMeasureSpec)
        }
        setMeasuredDimension(width, height)
    }

    // Shrinks the radius by 5% steps until the indicators fit into the measured width
    private fun adjustRadiusIfNeeded(measuredWidth: Int) {
        // Example with no padding: 5 circles of radius 8 and gap 12 need 5*16+4*12=128. At a
        // measured width of 120, the radius becomes (8*0.95).toInt()=7, giving 5*14+48=118, which
        // fits. The recursion stops once the radius reaches 0, since 0*0.95 stays 0.
        val desiredWidth = getDesiredWidth()
        if (measuredWidth > 0 && desiredWidth > measuredWidth && adjustedRadiusPx > 0) {

            val s =
                "Radius:$adjustedRadiusPx" +
                        " too big, reducing by 5%"
            adjustedRadiusPx = (adjustedRadiusPx * 0.95f).toInt()
            adjustRadiusIfNeeded(measuredWidth)
        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        onPageScroll(position, positionOffset)
    }

    override fun onPageScrollStateChanged(state: Int) {}

    override fun onPageSelected(position: Int) {

    }

    /**
     * Passing null only releases the current binding. The adapter is captured at this moment, and
     * without an adapter the current count is kept.
     */
    fun setViewPager(viewPager: ViewPager?) {
        releaseViewPager()

        if (viewPager != null) {
            this.viewPager = viewPager
            this.viewPager?.addOnPageChangeListener(this)
            observedAdapter = this.viewPager?.adapter
            observedAdapter?.registerDataSetObserver(dataSetObserver)

            setCount(getViewPagerCount())
        }
    }

    private fun initAnimation() {
        // Each animation frame copies all six values into the frame fields and redraws.
        scaleAnimation = ScaleAnimation(object : ScaleAnimation.ScaleUpdateListener {
            override fun onScaleAnimationUpdated(
                color: Int,
                colorReverse: Int,
                visitedColor: Int,
                visitedColorReverse: Int,
                radius: Int,
                radiusReverse: Int
            ) {
                unVisitedFrameColor = color
                unVisitedFrameColorReverse = colorReverse
                visitedFrameColor = visitedColor
                visitedFrameColorReverse = visitedColorReverse
                frameRadiusPx = radius
                frameRadiusReversePx = radiusReverse
                invalidate()
            }
        })
        // The visited animation only changes the radius of the circle at selectingPosition; colors
        // stay with the scale animation.
        visitedScaleAnimation = VisitedScaleAnimation(object : VisitedScaleAnimation.ReadScaleUpdateListener {
            override fun onReadScaleAnimationUpdated(radius: Int) {
                frameRadiusPx = radius;
                invalidate()
            }
        })
    }

    private fun initAttributes(attrs: AttributeSet?) {
        if (attrs == null) {
            return
        }

        // Count is read first; setCount may request a layout, which runs only after the remaining
        // attributes are read.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.PageIndicatorView)
        initCountAttribute(typedArray)
        initColorAttribute(typedArray)
        initSizeAttribute(typedArray)
        initTypeFaceAttribute(typedArray)
        typedArray.recycle()
    }

    private fun initSizeAttribute(typedArray: TypedArray) {
        originalRadiusPx = typedArray.getDimension(
            R.styleable.PageIndicatorView_piv_radius,
            DensityUtils.dpToPx(DEFAULT_RADIUS_DP).toFloat()
        ).toInt()
        indicatorGapPx = typedArray.getDimension(
            R.styleable.PageIndicatorView_piv_gap,
            DensityUtils.dpToPx(DEFAULT_PADDING_DP).toFloat()
        ).toInt()
        scaleFactor = typedArray.getFloat(
            R.styleable.PageIndicatorView_piv_scaleFactor,
            ScaleAnimation.DEFAULT_SCALE_FACTOR
        )

        // Clamps an out-of-range scale factor from XML to the animation's supported range.
        if (scaleFactor < ScaleAnimation.MIN_SCALE_FACTOR) {
            scaleFactor =
                ScaleAnimation.MIN_SCALE_FACTOR
        } else if (scaleFactor > ScaleAnimation.MAX_SCALE_FACTOR) {
            scaleFactor =
                ScaleAnimation.MAX_SCALE_FACTOR
        }
        adjustedRadiusPx = originalRadiusPx
    }

    private fun initCountAttribute(typedArray: TypedArray) {
        var count = typedArray.getInt(R.styleable.PageIndicatorView_piv_count, 0)

        // A negative count from XML is treated as no circles.
        if (count < 0) {
            count = 0
        }

        selectedPosition = 0
        selectingPosition = 0
        setCount(count)
        // Set after setCount so that no visited animation is pending at start.
        visitedPosition = -1

        viewPagerId = typedArray.getResourceId(
            R.styleable.PageIndicatorView_piv_viewPager, 0
        )
    }

    private fun initColorAttribute(typedArray: TypedArray) {
        this.unselectedColor = typedArray.getColor(
            R.styleable.PageIndicatorView_piv_unselectedColor,
            (DEFAULT_UNSELECTED_COLOR as Int)
        )
        this.selectedColor = typedArray.getColor(
            R.styleable.PageIndicatorView_piv_selectedColor,
            (DEFAULT_SELECTED_COLOR as Int)
        )
        this.pageNumberColor = typedArray.getColor(
            R.styleable.PageIndicatorView_piv_pageNumberColor,
            (DEFAULT_PAGE_NUMBER_COLOR as Int)
        )
    }

    private fun initTypeFaceAttribute(typedArray: TypedArray) {
        val typefacePath = typedArray.getString(R.styleable.PageIndicatorView_piv_mtypeface)
        // Any exception while loading the asset is logged, and the paint keeps its default
        // typeface.
        try {
            val context = getContext()
            typeface = Typeface.createFromAsset(context.assets, typefacePath)
            pageNumberPaint.typeface = typeface
        } catch (e: Exception) {
            Log.e(TAG, "Could not get typeface: " + e.message)
        }

    }


    private fun init(attrs: AttributeSet?) {
        initAttributes(attrs)
        initAnimation()

        // The paints are set up after the attributes are read so that they use the parsed colors
        // and radius. drawTextInCircle overrides the text size and color on each draw.
        pageNumberPaint.color = pageNumberColor
        pageNumberPaint.textAlign = Paint.Align.CENTER
        pageNumberPaint.isAntiAlias = true
        pageNumberPaint.textSize = adjustedRadiusPx.toFloat()

        fillPaint.style = Paint.Style.FILL
        fillPaint.isAntiAlias = true

        strokePaint.style = Paint.Style.STROKE
        strokePaint.isAntiAlias = true
    }

    // Returns the position being scrolled to and the scroll progress clamped to 0..1
    private fun getProgress(position: Int, positionOffset: Float): Pair<Int, Float> {
        var updatedPosition: Int = position

        // These are true only when the scroll has moved past the selected page in either
        // direction, such as after a jump, and then the selection is resynced.
        val movingForward = updatedPosition > selectedPosition
        val movingBackward = updatedPosition + 1 < selectedPosition

        if (movingForward || movingBackward) {
            selectedPosition = updatedPosition
        }

        var positionOffsetUpdated: Float

        if (selectedPosition == updatedPosition && positionOffset != 0f) {
            positionOffsetUpdated = positionOffset
            updatedPosition += 1
        } else {
            positionOffsetUpdated = 1 - positionOffset
        }

        when {
            positionOffsetUpdated > 1 -> positionOffsetUpdated = 1f
            positionOffsetUpdated < 0 -> positionOffsetUpdated = 0f
        }
        return Pair(updatedPosition, positionOffsetUpdated)
    }

    private fun onPageScroll(position: Int, positionOffset: Float) {
        val progress = getProgress(position, positionOffset)
        val validPosition = progress.first
        val validOffset = progress.second
        // When the target is fully reached it becomes the selected page, so the next scroll starts
        // from it.
        if (validOffset == 1f) {
            selectedPosition = validPosition
        }
        setProgress(validPosition, validOffset)
    }

    /**
     * Positions outside the list are ignored, and only real changes redraw. Only marking a page,
     * not clearing it, queues the visited animation through visitedPosition.
     */
    fun pageHasBeenVisited(position: Int, visited: Boolean) {

        if (position >= 0 && position < indicatorList.size) {

            if (visited && !indicatorList[position].isVisited) {
                indicatorList[position].isVisited = true
                visitedPosition = position
                invalidate()
            } else if (!visited && indicatorList[position].isVisited) {
                indicatorList[position].isVisited = false
                invalidate()
            }
        }
    }

    private fun findViewPager() {
        if (viewPagerId == 0) {
            return
        }

        // The pager is looked up only when the context is an Activity; with any other context
        // nothing is bound.
        if (getContext() is Activity) {
            val activity: Activity = getContext() as Activity
            setViewPager(activity.findViewById<ViewPager>(viewPagerId))
        }
    }


    private fun getDesiredWidth(): Int {
        val paddingLeft = paddingLeft
        val paddingRight = paddingRight
        val requiredWidth = getRequiredWidth()
        return paddingLeft + requiredWidth + paddingRight
    }

    private fun getRequiredWidth(): Int {
        // Example: 3 circles of radius 8 with a gap of 12 need 3*16+2*12=72.
        if (indicatorList.isEmpty()) {
            return 0
        }
        val radius = adjustedRadiusPx * 2
        return indicatorList.size * radius + (indicatorList.size - 1) * indicatorGapPx
    }

    /**
     * Sums the same diameters and gaps as getRequiredWidth, but in a loop, and returns 0 for an
     * empty list.
     */
    private fun calculateActualViewWidth(): Int {
        var width = 0
        val radius = adjustedRadiusPx * 2
        for (i in indicatorList.indices) {
            width += radius;
            if (i < indicatorList.size - 1) {
                width += indicatorGapPx
            }
        }
        return width
    }

    private fun getDesiredHeight(): Int {
        val paddingTop = paddingTop
        val paddingBottom = paddingBottom
        // Two diameters plus vertical padding; for example, radius 8 with no padding gives 32.
        return adjustedRadiusPx * 2 * 2 + paddingTop + paddingBottom
    }

    /**
     * The last circle always gets the ring style, whatever the selection; every other circle goes
     * through drawCircle.
     */
    private fun drawIndicatorView(canvas: Canvas) {
        val centerY = height / 2
        for (position in indicatorList.indices) {
            if (position == indicatorList.size - 1) {
                drawCircleInsideCircle(canvas, indicatorList[position].centerX, centerY)
            } else {
                drawCircle(canvas, position, indicatorList[position].centerX, centerY)
            }

        }
    }

    // The last indicator is drawn as a filled circle surrounded by a translucent ring
    private fun drawCircleInsideCircle(canvas: Canvas, coordinateX: Int, centerY: Int) {
        val radius = adjustedRadiusPx
        val unselectedColor = unselectedColor
        val pageNumberColor = pageNumberColor

        val v = radius * scaleFactor
        fillPaint.setColor(unselectedColor)
        canvas.drawCircle(coordinateX.toFloat(), centerY.toFloat(), v, fillPaint)

        strokePaint.setColor(pageNumberColor)
        strokePaint.setAlpha(75)
        // The stroke is 0.5v wide and centered on radius 1.25v, so the ring spans from v to 1.5v
        // and touches the filled circle.
        strokePaint.setStrokeWidth(1.5f * v - v)
        canvas.drawCircle(coordinateX.toFloat(), centerY.toFloat(), v * 1.25f, strokePaint)
    }

    private fun drawCircle(canvas: Canvas, position: Int, coordinateX: Int, centerY: Int) {

        // Only the circles at the two scroll ends are animated; all others are drawn plainly.
        if (position == selectingPosition || position == selectedPosition) {
            // A pending visited mark restarts the visited animation from the current frame radius.
            // Resetting to -1 makes later frames only run the scale animation.
            if (visitedPosition != -1) {
                visitedScaleAnimation!!.end()
                visitedScaleAnimation!!.with(frameRadiusPx).start()
                visitedPosition = -1
            }
            drawWithScaleAnimation(
                canvas, position, coordinateX, centerY
            )
        } else {
            drawWithNoEffect(canvas, position, coordinateX, centerY)
        }
    }

    /**
     * The visited check comes first in the when, so a visited page keeps pageNumberColor even when
     * it is selected.
     */
    private fun drawWithNoEffect(canvas: Canvas, position: Int, coordinateX: Int, centerY: Int) {
        val radius = adjustedRadiusPx

        var color = unselectedColor
        val v = radius * scaleFactor

        when {
            !indicatorListEmpty() && indicatorList[position].isVisited -> color = pageNumberColor;
            position == selectedPosition -> color = selectedColor
        }

        fillPaint.setColor(color)
        canvas.drawCircle(coordinateX.toFloat(), centerY.toFloat(), v, fillPaint)
    }

    /**
     * textPosition is 1-based, and -1 draws no label. The selecting circle shows its label only
     * once its frame radius is at least half the radius, so radius 16 needs a frame radius of 8 or
     * more. The selected circle always shows its label.
     */
    private fun drawWithScaleAnimation(
        canvas: Canvas, position: Int, coordinateX: Int, centerY: Int
    ) {

        var radius = adjustedRadiusPx
        var color = unselectedColor
        var textColor = pageNumberColor
        var textSize = radius

        var textPosition = -1

        if (position == selectingPosition) {
            radius = frameRadiusPx
            if (indicatorListEmpty() || !indicatorList[selectingPosition].isVisited) {
                color = unVisitedFrameColor
                textColor = visitedFrameColorReverse
            } else {
                color = pageNumberColor;
                textColor = visitedFrameColor
            }
            if (adjustedRadiusPx * 0.5f <= frameRadiusPx) {
                textPosition = selectingPosition + 1
                textSize = frameRadiusPx
            }
        } else if (position == selectedPosition) {
            radius = frameRadiusReversePx
            if (indicatorListEmpty() || !indicatorList[selectedPosition].isVisited) {
                color = unVisitedFrameColorReverse
                textColor = visitedFrameColor
            } else {
                color = pageNumberColor
                textColor = visitedFrameColorReverse
            }
            textPosition = selectedPosition + 1
            textSize = frameRadiusReversePx
        }

        fillPaint.setColor(color)
        canvas.drawCircle(coordinateX.toFloat(), centerY.toFloat(), radius.toFloat(), fillPaint)

        drawTextInCircle(canvas, coordinateX, centerY, textPosition, textColor, textSize)
    }

    private fun drawTextInCircle(
        canvas: Canvas,
        coordinateX: Int,
        centerY: Int,
        position: Int,
        textColor: Int,
        textSize: Int
    ) {
        // The position is shifted back to a 0-based index; pages whose adapter returns no title
        // draw no text.
        val title = if (position > 0) indicatorList[position - 1].label else null
        if (title != null) {
            pageNumberPaint.setColor(textColor)
            pageNumberPaint.setTextSize(textSize.toFloat())
            pageNumberPaint.getTextBounds(title, 0, title.length, rect)
            // The baseline moves down by half the text's bound height, so the glyphs sit roughly
            // centered on centerY.
            val titleY = centerY + rect.height() / 2
            canvas.drawText(title, coordinateX.toFloat(), titleY.toFloat(), pageNumberPaint)
        }
    }

    private fun setFrameValues() {
        if (isFrameValuesSet) {
            return
        }

        unVisitedFrameColor = selectedColor
        unVisitedFrameColorReverse = unselectedColor
        frameRadiusPx = adjustedRadiusPx;
        frameRadiusReversePx = adjustedRadiusPx
        isFrameValuesSet = true
    }

    fun setProgress(position: Int, positionOffset: Float) {
        // With an empty list the upper clamp gives -1, so no circle matches selectingPosition.
        var correctedPosition = position
        when {
            position < 0 -> correctedPosition = 0
            position > indicatorList.size - 1 -> correctedPosition = indicatorList.size - 1
        }

        var correctedPositionOffset = positionOffset
        when {
            positionOffset < 0 -> correctedPositionOffset = 0f
            positionOffset > 1 -> correctedPositionOffset = 1f
        }
        selectingPosition = correctedPosition

        // The current colors, radius and scale factor are passed again on every call, so a radius
        // shrunk by onMeasure reaches the animation before the new progress is applied.
        scaleAnimation!!.with(
            unselectedColor, selectedColor, pageNumberColor,
            adjustedRadiusPx, scaleFactor
        )
        scaleAnimation!!.progress(correctedPositionOffset)
    }

    /**
     * Rebuilds the list only when the size changes. This clears visited marks, centers and labels,
     * which the requested layout then refills.
     */
    fun setCount(count: Int) {
        if (indicatorList.size != count) {
            indicatorList.clear()
            for (i in 0..count - 1) {
                indicatorList.add(i, Indicator())
            }
            requestLayout()
        }
    }

    private fun getViewPagerCount(): Int {
        val viewPagerAdapter = viewPager?.adapter
        if (viewPagerAdapter != null) {
            return viewPagerAdapter.count
        }
        // Without an adapter the current count is returned, so setViewPager leaves the list
        // unchanged.
        return indicatorList.size
    }

    /**
     * Walks the adapter's count, so indicatorList must already hold at least that many entries; a
     * null adapter leaves everything unchanged.
     */
    private fun updateIndicatorList(adapter: PagerAdapter?) {
        adapter?.apply {
            for (position in 0..count - 1) {
                indicatorList[position].centerX = getXCoordinate(position)
                indicatorList[position].label = getPageTitle(position)?.toString()
            }
        }
    }

    private fun getXCoordinate(position: Int): Int {
        // The row is centered, and when it is wider than the view it is pinned to the left edge
        // instead of starting at a negative x.
        var xCoordinate = ((width - calculateActualViewWidth()) / 2)

        if (xCoordinate < 0) {
            xCoordinate = 0
        }

        val radius = adjustedRadiusPx
        // Example: width 100 with 3 circles of radius 8 and gap 12 starts at 14 and gives centers
        // 22, 50 and 78.
        for (counter in indicatorList.indices) {
            xCoordinate += radius
            if (position == counter) {
                return xCoordinate
            }

            xCoordinate += radius + indicatorGapPx
        }
        return xCoordinate
    }


    /**
     * Every touch event is consumed, but only ACTION_DOWN selects a page.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            scrollToPageIfTouched(event.x, event.y)
            invalidate()
        }
        return true
    }

    /**
     * The first circle hit wins; the smooth scroll then comes back through onPageScrolled to drive
     * the animation.
     */
    private fun scrollToPageIfTouched(x: Float, y: Float) {

        var counter = 0;
        while (counter < indicatorList.size) {
            if (isTouchingIndicator(indicatorList[counter].centerX.toFloat(), x, y)) {
                viewPager!!.setCurrentItem(counter, true)
                break
            } else {
                counter++
            }
        }
    }

    private fun isTouchingIndicator(coordinateX: Float, x: Float, y: Float): Boolean {
        val centerY = height / 2
        val distance = Math.sqrt(
            Math.pow(
                (coordinateX - x).toDouble(), 2.0
            ) + Math.pow((centerY - y).toDouble(), 2.0)
        )
        // The hit area uses the full adjustedRadiusPx, not the drawn radius scaled by scaleFactor.
        return distance <= adjustedRadiusPx
    }

    private fun indicatorListEmpty(): Boolean {
        return indicatorList.size == 0
    }

    companion object {
        private var TAG = "PageIndicatorView"
        private var DEFAULT_RADIUS_DP: Int = 8
        private var DEFAULT_PADDING_DP = 12
        private var DEFAULT_UNSELECTED_COLOR = Color.parseColor("#80FFFFFF")
        private var DEFAULT_SELECTED_COLOR = Color.parseColor("#FFFFFFFF")
        /**
         * The page number color defaults to the same color as the selected color.
         */
        private var DEFAULT_PAGE_NUMBER_COLOR = DEFAULT_SELECTED_COLOR
    }
}
