package com.elrito.techtoday.lib.widget.viewpagerindicator

import android.animation.ValueAnimator
import android.view.animation.OvershootInterpolator

/**
 * Pops the indicator of a page that has just been read: its radius swells from the given radius and
 * settles back.
 */
class VisitedScaleAnimation(private var listener: ReadScaleUpdateListener?) {
    private val animator = ValueAnimator().apply {
        duration = ANIMATION_DURATION
        interpolator = OvershootInterpolator()
        addUpdateListener { animation -> listener?.onReadScaleAnimationUpdated(animation.animatedValue as Int) }
    }

    fun with(radiusPx: Int): VisitedScaleAnimation {
        animator.setIntValues(radiusPx, (radiusPx * PEAK_FACTOR).toInt(), radiusPx)
        return this
    }

    fun start() = animator.start()

    fun end() = animator.end()

    interface ReadScaleUpdateListener {
        fun onReadScaleAnimationUpdated(radius: Int)
    }

    companion object {
        private const val ANIMATION_DURATION = 350L
        private const val PEAK_FACTOR = 1.3f
    }
}
