/*
 * Adds two things to the AndroidX ViewPager: a styled attribute that can turn off swiping, and
 * protection against IllegalArgumentException during touch handling. When swiping is off, both
 * touch methods return false without calling the superclass, so the pager neither intercepts nor
 * scrolls. When the superclass throws, the error is logged and passed to the optional reporting
 * delegate, and the event is treated as unhandled.
 */
package com.elrito.android.ui.view.viewpager

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import com.elrito.android.ui.R
import com.elrito.android.ui.errorreporting.ErrorReportingDelegate

class ViewPager(context: Context, attrs: AttributeSet?) : androidx.viewpager.widget.ViewPager(context, attrs) {

    /**
     * Optional: when it is null, caught touch errors are only logged.
     */
    var errorReportingDelegate: ErrorReportingDelegate? = null

    private var swipesEnabled = true

    init {
        context.obtainStyledAttributes(
            attrs, R.styleable.ViewPager
        ).apply {
            // The attribute defaults to the field's initial true, so swiping stays on unless the
            // layout sets it to false.
            swipesEnabled = getBoolean(R.styleable.ViewPager_viewPager_swipesEnabled, swipesEnabled)
            recycle()
        }
    }

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean = try {
        swipesEnabled && super.onInterceptTouchEvent(event)
    } catch (error: IllegalArgumentException) {
        Log.e(TAG, "onInterceptTouchEvent -> error: ", error)
        // The report carries the current swipe flag and the failing event so the crash context can
        // be rebuilt.
        errorReportingDelegate?.caughtException(
            error, mapOf("swipesEnabled" to swipesEnabled, "event" to event)
        )
        false
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean = try {
        swipesEnabled && super.onTouchEvent(event)
    } catch (error: IllegalArgumentException) {
        Log.e(TAG, "onInterceptTouchEvent -> error: ", error)
        errorReportingDelegate?.caughtException(
            error, mapOf("swipesEnabled" to swipesEnabled, "event" to event)
        )
        false
    }

    companion object {
        private const val TAG = "LibUI-Core::ViewPager"
    }
}
