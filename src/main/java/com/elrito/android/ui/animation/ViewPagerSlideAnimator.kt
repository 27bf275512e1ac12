/*
 * Animates a ViewPager by feeding a ValueAnimator's progress into a fake drag. start() sets the
 * values from zero to the pager's measured width, waiting for layout if needed. The inner listener
 * opens a fake drag on start, turns each new animated value into a drag by its difference from the
 * last one, and closes the drag on end or cancel. With repeat set, each end restarts the run until
 * cancel() or end() marks a stop.
 */
package com.elrito.android.ui.animation

import android.animation.Animator
import android.animation.ValueAnimator
import android.view.animation.DecelerateInterpolator
import android.view.animation.Interpolator
import androidx.viewpager.widget.ViewPager

/**
 * Animate a sequence of [ViewPager] slide animations using beginFakeDrag
 * and fakeDragBy from the configuration of this object.
 */
class ViewPagerSlideAnimator(
    private val pager: ViewPager,
    private val repeat: Boolean = false,
    private val direction: Direction = Direction.Left,
    duration: Long = 500,
    startDelay: Long = 0,
    slideInterpolator: Interpolator = DecelerateInterpolator()
) : ValueAnimator() {

    private var stopRequested = false

    init {
        interpolator = slideInterpolator
        setDuration(duration)
        setStartDelay(startDelay)
        addListener(FakeDragListener())
    }

    override fun cancel() {
        // This flag is set before super.cancel() so the end callback it triggers does not restart
        // a repeating run.
        stopRequested = true
        super.cancel()
        removeAllListeners()
    }

    override fun end() {
        stopRequested = true
        super.end()
        removeAllListeners()
    }

    override fun start() {
        val action: () -> Unit = {
            setIntValues(0, pager.measuredWidth)
            super.start()
        }
        // The pager has no width before layout, so wait for it
        if (pager.measuredWidth <= 0) {
            pager.post(action)
        } else {
            action()
        }
    }

    private inner class FakeDragListener : Animator.AnimatorListener {

        private var lastValue = 0

        init {
            // The listener is registered on the outer animator, because this inner class is
            // created in the outer init.
            addUpdateListener { dragPagerByDelta(it) }
        }

        override fun onAnimationRepeat(animation: Animator) = Unit

        override fun onAnimationEnd(animation: Animator) {
            if (pager.isFakeDragging) {
                pager.endFakeDrag()
            }
            if (this@ViewPagerSlideAnimator.repeat && !stopRequested) {
                animation.start()
            }
        }

        override fun onAnimationCancel(animation: Animator) {
            if (pager.isFakeDragging) {
                pager.endFakeDrag()
            }
        }

        override fun onAnimationStart(animation: Animator) {
            pager.beginFakeDrag()
            lastValue = 0
        }

        private fun dragPagerByDelta(animator: ValueAnimator) {
            if (pager.isFakeDragging) {
                val directionFactor = if (this@ViewPagerSlideAnimator.direction == Direction.Left) -1 else 1
                // Deltas are relative. For example, values 0, 120, 300 drag by -120 then -180 for
                // Left, so a full run sums to the pager width.
                val delta = (animator.animatedValue as Int) - lastValue
                pager.fakeDragBy(delta * directionFactor.toFloat())

                lastValue = animator.animatedValue as Int
            }
        }
    }

    enum class Direction {
        Left,
        Right
    }
}
