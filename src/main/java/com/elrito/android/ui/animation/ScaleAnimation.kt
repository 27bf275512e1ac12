/*
 * Drives a pair of opposite radius changes from one ValueAnimator, moving it by progress rather
 * than playing it. with() stores a radius and a scale factor. It then builds two int holders
 * between the full radius and the radius times the factor, one shrinking and one growing.
 * progress() sets the play time, and the update listener reports both current radii to the
 * ScaleUpdateListener. The holders are rebuilt only when the radius or the factor changes.
 */
package com.elrito.android.ui.animation

import android.animation.IntEvaluator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.view.animation.DecelerateInterpolator

class ScaleAnimation internal constructor(
    private var listener: ScaleUpdateListener?,
) {

    private var radiusPx: Int = 0
    private var scaleFactor: Float = 0f
    private val animator: ValueAnimator? = createAnimator()

    private fun createAnimator(): ValueAnimator {
        val animator = ValueAnimator()
        animator.duration = ANIMATION_DURATION.toLong()
        animator.interpolator = DecelerateInterpolator()
        animator.addUpdateListener { animation -> onAnimateUpdated(animation) }

        return animator
    }

    /**
     * A fraction maps onto the 350 ms duration, for example 0.5 gives 175 ms. Setting the play
     * time fires the update listener.
     */
    fun progress(progress: Float): ScaleAnimation {
        val playTime = (progress * ANIMATION_DURATION).toLong()
        animator?.currentPlayTime = playTime
        return this
    }

    fun with(radiusPx: Int, scaleFactor: Float): ScaleAnimation {
        if (animator != null && hasChanges(radiusPx, scaleFactor)) {

            this.radiusPx = radiusPx
            this.scaleFactor = scaleFactor

            val radiusHolderNormal = createScalePropertyHolder(false)
            val radiusHolderReverse = createScalePropertyHolder(true)
            animator.setValues(radiusHolderNormal, radiusHolderReverse)
        }

        return this
    }

    private fun createScalePropertyHolder(reverse: Boolean): PropertyValuesHolder {

        val start: Int
        val end: Int
        val propertyName: String
        // The product is truncated toward zero by toInt. With radius 10 and factor 0.5 this is 5,
        // so the normal holder runs from 5 to 10 and the reverse one from 10 to 5.
        val scaledRadius = (radiusPx * scaleFactor).toInt()

        if (reverse) {
            start = radiusPx
            end = scaledRadius
            propertyName = ANIMATION_SCALE_REVERSE

        } else {
            start = scaledRadius
            end = radiusPx
            propertyName = ANIMATION_SCALE
        }

        val holder = PropertyValuesHolder.ofInt(propertyName, start, end)
        holder.setEvaluator(IntEvaluator())
        return holder
    }

    private fun hasChanges(sizePx: Int, scaleFactor: Float): Boolean {
        return radiusPx != sizePx || this.scaleFactor != scaleFactor
    }

    private fun onAnimateUpdated(animation: ValueAnimator) {
        val normal = animation.getAnimatedValue(ANIMATION_SCALE) as Int
        val reverse = animation.getAnimatedValue(ANIMATION_SCALE_REVERSE) as Int

        listener?.onScaleAnimationUpdated(normal, reverse)
    }

    interface ScaleUpdateListener {
        fun onScaleAnimationUpdated(normal: Int, reverse: Int)
    }

    companion object {
        private const val ANIMATION_SCALE = "ANIMATION_SCALE"
        private const val ANIMATION_SCALE_REVERSE = "ANIMATION_SCALE_REVERSE"

        /**
         * These are public limits for callers choosing a factor; nothing in this class clamps the
         * factor to them.
         */
        const val DEFAULT_SCALE_FACTOR: Float = 0.7f
        const val MIN_SCALE_FACTOR: Float = 0.1f
        const val MAX_SCALE_FACTOR: Float = 1f

        private const val ANIMATION_DURATION: Int = 350
    }
}
