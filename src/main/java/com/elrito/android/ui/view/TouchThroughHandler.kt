package com.elrito.android.ui.view

import android.annotation.SuppressLint
import android.util.Log
import android.view.MotionEvent
import android.view.View
import com.elrito.android.ui.widget.SwipeGesture

/**
 * Touch handler for sibling views to intercept touch events so that they can be propagated on to the target view
 *
 */
open class TouchThroughHandler constructor(val targetView:View, val propagateSwipeDirection: SwipeGesture.Direction = SwipeGesture.Direction.Any):View.OnTouchListener {

    // region Properties

    private val swipeGesture = SwipeGesture()
    var touchOffsetY = 0


    // endregion

    // region Open Methods

    /**
     * Delivers the event to the targetView.
     *
     * @param event
     */
    protected open fun handleDispatchTouchEvent(event: MotionEvent?){
        targetView.dispatchTouchEvent(event)
    }

    /**
     * Notifies the view hierarchy to route subsequent events to the body by way of targetView
     *
     * @param view
     * @param event
     */
    protected open fun handleRequestDisallowInterceptTouchEvent(view: View?, event: MotionEvent?){
        // Runs for every event, so the parent's interception flag is recalculated each time.
        view?.parent?.requestDisallowInterceptTouchEvent(shouldDisallowInterceptTouchEvent(event))
    }

    /**
     * Check the event to see that it maches the allowable swipe directions on the target view
     *
     * @param event
     * @return returns a boolean value of whether the parent should be kept from intercepting touch events
     */
    protected open fun shouldDisallowInterceptTouchEvent(event: MotionEvent?):Boolean
    {
        var shouldDisallowInterceptTouchEvent = false
        // swipeDirection is null when no direction is detected, which forces the result below to
        // true.
        val swipeDirection = swipeGesture.direction(event)
        // Any and None ignore the detected direction; any other value must match it exactly.
        when (propagateSwipeDirection) {
            SwipeGesture.Direction.Any  -> shouldDisallowInterceptTouchEvent = true
            SwipeGesture.Direction.None -> shouldDisallowInterceptTouchEvent = false
            else -> {
                if(swipeDirection == propagateSwipeDirection) shouldDisallowInterceptTouchEvent = true
            }
        }
        // Disallow parent interception unless the swipe may propagate, or when no swipe direction was detected.
        shouldDisallowInterceptTouchEvent = (!shouldDisallowInterceptTouchEvent || swipeDirection == null)
        return shouldDisallowInterceptTouchEvent
    }

    // endregion

    // region Overrides

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(view: View?, event: MotionEvent?): Boolean
    {
        // The event is shifted in place before both handlers see it, so the caller's object is
        // changed. With y=120 and touchOffsetY=50, y becomes 70.
        event?.offsetLocation(0f, -touchOffsetY.toFloat())

        try {
            //Notify the view hierarchy to route events to the body by way of targetView
            handleRequestDisallowInterceptTouchEvent(view, event)

            //Deliver the event to the targetView.
            handleDispatchTouchEvent(event)

        }
        catch (e:IllegalArgumentException)
        {
            // An IllegalArgumentException from either handler is logged, and the event is still
            // reported as consumed.
            Log.e(TAG, "onTouch -> error: ", e)
        }
        // Always consumes the event, so the view this listener is attached to never receives it in
        // onTouchEvent.
        return true
    }

    // endregion

    companion object {

        private const val TAG = "TouchThroughHandler"
    }
}
