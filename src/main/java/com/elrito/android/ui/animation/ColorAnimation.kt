/*
 * Drives two colour transitions from one ValueAnimator. with() stores a start and end colour and
 * builds two int holders, one running start to end and one running end to start, each blended by
 * ArgbEvaluator. progress() moves the animator to a fraction of its 350 ms duration instead of
 * playing it. Each move fires the update listener, which reads both blended colours by holder name
 * and hands them to the Listener. with() needs to come before progress(), since the update step
 * reads values from the holders that with() builds.
 */
package com.elrito.android.ui.animation

import android.animation.ArgbEvaluator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.view.animation.DecelerateInterpolator
import androidx.annotation.ColorInt

class ColorAnimation internal constructor(private var listener: Listener? = null) {

    private val animator: ValueAnimator = ValueAnimator()

    /**
     * These are the last colours passed to with(), kept so hasChanges() can skip rebuilding the
     * holders.
     */
    private var startColor: Int = 0
    private var endColor: Int = 0

    init {
        animator.duration = ANIMATION_DURATION.toLong()
        animator.interpolator = DecelerateInterpolator()

        animator.addUpdateListener { animation -> onAnimateUpdated(animation) }
    }

    /**
     * Maps a fraction onto play time, for example 0.4 becomes 140 ms. Setting currentPlayTime runs
     * the update listener at that point without starting the animation.
     */
    internal fun progress(progress: Float): ColorAnimation {
        val playTime = (progress * ANIMATION_DURATION).toLong()
        animator.currentPlayTime = playTime
        return this
    }

    fun with(@ColorInt startColor: Int, @ColorInt endColor: Int): ColorAnimation {
        // Holders are built on the first call, then rebuilt only when either colour differs from the last call.
        if (animator.values == null || hasChanges(startColor, endColor)) {

            this.startColor = startColor
            this.endColor = endColor

            val colorHolderNormal = createColorPropertyHolder(false, this.startColor, this.endColor, ANIMATION_UNVISITED_COLOR)
            val colorHolderReverse = createColorPropertyHolder(true, this.startColor, this.endColor, ANIMATION_UNVISITED_COLOR_REVERSE)
            animator.setValues(colorHolderNormal, colorHolderReverse)
        }

        return this
    }

    private fun createColorPropertyHolder(reverse: Boolean, startColor: Int, endColor: Int, propertyName: String): PropertyValuesHolder {
        val start: Int
        val end: Int

        if (reverse) {
            start = endColor
            end = startColor
        } else {
            start = startColor
            end = endColor
        }

        val holder = PropertyValuesHolder.ofInt(propertyName, start, end)
        holder.setEvaluator(ArgbEvaluator())
        return holder
    }

    private fun hasChanges(@ColorInt startColor: Int, @ColorInt endColor: Int): Boolean {
        return this.startColor != startColor || this.endColor != endColor
    }

    /**
     * Both casts rely on the ofInt holders that with() registers under these two names.
     */
    private fun onAnimateUpdated(animation: ValueAnimator) {
        val colorNormal = animation.getAnimatedValue(ANIMATION_UNVISITED_COLOR) as Int
        val colorReverse = animation.getAnimatedValue(ANIMATION_UNVISITED_COLOR_REVERSE) as Int

        listener?.onAnimationUpdated(colorNormal, colorReverse)
    }

    interface Listener {
        fun onAnimationUpdated(color: Int, colorReverse: Int)
    }

    companion object {
        private const val ANIMATION_DURATION = 350
        private const val ANIMATION_UNVISITED_COLOR = "ANIMATION_UNVISITED_COLOR"
        private const val ANIMATION_UNVISITED_COLOR_REVERSE = "ANIMATION_UNVISITED_COLOR_REVERSE"
    }
}
