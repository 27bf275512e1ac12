/*
 * Turns one scroll progress value into six values for a page indicator: two colour pairs and one
 * radius pair, each with a forward and a reverse run. with loads the colours and radii into a
 * single ValueAnimator, and progress seeks it. Each seek fires the update listener, which reads
 * all six values by name and hands them to the ScaleUpdateListener. The names read there must all
 * have been set by with.
 */
package com.elrito.techtoday.lib.widget.viewpagerindicator

import android.animation.ArgbEvaluator
import android.animation.IntEvaluator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.view.animation.DecelerateInterpolator

/**
 * Drives the indicator being scrolled to and the one being left: the unvisited colour runs from the
 * unselected to the selected colour, the visited (label) colour from the page-number colour to the
 * selected colour, and the radius from the scaled radius to the full one; each reverse runs back.
 */
class ScaleAnimation(private var listener: ScaleUpdateListener?) {
    private var unselectedColor = 0
    private var selectedColor = 0
    private var pageNumberColor = 0
    private var radiusPx = 0
    private var scaleFactor = 0f
    private val animator = ValueAnimator().apply {
        duration = ANIMATION_DURATION
        interpolator = DecelerateInterpolator()
        addUpdateListener { animation -> onAnimateUpdated(animation) }
    }

    /**
     * Progress 0..1 seeks the timeline.
     */
    fun progress(progress: Float): ScaleAnimation {
        // Seeking sets the play time without starting the animator, and the update listener fires
        // for that point. Example: progress 0.5 seeks to 175 of 350 ms, and the
        // DecelerateInterpolator maps that to 0.75 of each range.
        animator.currentPlayTime = (progress * ANIMATION_DURATION).toLong()
        return this
    }

    fun with(unselectedColor: Int, selectedColor: Int, pageNumberColor: Int, radiusPx: Int, scaleFactor: Float): ScaleAnimation {
        // The holders are rebuilt only when an input differs, so calling with on every scroll
        // frame with the same settings costs only these comparisons.
        if (this.unselectedColor != unselectedColor || this.selectedColor != selectedColor ||
            this.pageNumberColor != pageNumberColor || this.radiusPx != radiusPx || this.scaleFactor != scaleFactor
        ) {
            this.unselectedColor = unselectedColor
            this.selectedColor = selectedColor
            this.pageNumberColor = pageNumberColor
            this.radiusPx = radiusPx
            this.scaleFactor = scaleFactor
            // Example: radius 10 px and scale factor 0.7 give 7 after truncation, so RADIUS runs 7
            // to 10 and RADIUS_REVERSE runs 10 to 7.
            val scaledRadius = (radiusPx * scaleFactor).toInt()
            // setValues replaces every holder at once, which keeps the six names read in
            // onAnimateUpdated matched to these.
            animator.setValues(
                colorHolder(COLOR, unselectedColor, selectedColor),
                colorHolder(COLOR_REVERSE, selectedColor, unselectedColor),
                colorHolder(VISITED_COLOR, pageNumberColor, selectedColor),
                colorHolder(VISITED_COLOR_REVERSE, selectedColor, pageNumberColor),
                PropertyValuesHolder.ofInt(RADIUS, scaledRadius, radiusPx).apply { setEvaluator(IntEvaluator()) },
                PropertyValuesHolder.ofInt(RADIUS_REVERSE, radiusPx, scaledRadius).apply { setEvaluator(IntEvaluator()) }
            )
        }
        return this
    }

    /**
     * ArgbEvaluator blends each colour channel on its own, where an IntEvaluator would blend the
     * packed integer into wrong colours.
     */
    private fun colorHolder(name: String, start: Int, end: Int) =
        PropertyValuesHolder.ofInt(name, start, end).apply { setEvaluator(ArgbEvaluator()) }

    private fun onAnimateUpdated(animation: ValueAnimator) {
        listener?.onScaleAnimationUpdated(
            animation.getAnimatedValue(COLOR) as Int,
            animation.getAnimatedValue(COLOR_REVERSE) as Int,
            animation.getAnimatedValue(VISITED_COLOR) as Int,
            animation.getAnimatedValue(VISITED_COLOR_REVERSE) as Int,
            animation.getAnimatedValue(RADIUS) as Int,
            animation.getAnimatedValue(RADIUS_REVERSE) as Int
        )
    }

    interface ScaleUpdateListener {
        fun onScaleAnimationUpdated(color: Int, colorReverse: Int, visitedColor: Int, visitedColorReverse: Int, radius: Int, radiusReverse: Int)
    }

    companion object {
        /**
         * with uses the factor as given and does not check it against these bounds.
         */
        const val DEFAULT_SCALE_FACTOR: Float = 0.7f
        const val MIN_SCALE_FACTOR: Float = 0.1f
        const val MAX_SCALE_FACTOR: Float = 1f

        /**
         * Used both as the animator's length and as the progress scale, so progress 1 seeks
         * exactly to the end.
         */
        private const val ANIMATION_DURATION = 350L
        private const val COLOR = "COLOR"
        private const val COLOR_REVERSE = "COLOR_REVERSE"
        private const val VISITED_COLOR = "VISITED_COLOR"
        private const val VISITED_COLOR_REVERSE = "VISITED_COLOR_REVERSE"
        private const val RADIUS = "RADIUS"
        private const val RADIUS_REVERSE = "RADIUS_REVERSE"
    }
}
