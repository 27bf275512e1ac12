package com.elrito.android.ui.view.viewpager

import android.view.View
import androidx.viewpager.widget.ViewPager

/**
 * Fade in/out animation to be used in ViewPager between cards.
 */
class FadeInOutPageTransformer : ViewPager.PageTransformer {
    override fun transformPage(view: View, position: Float) {
        when {
            position < -0.999f -> { // [-Infinity,-0.999)
                // This page is way off-screen to the left.
                view.alpha = 0f
                view.visibility = View.GONE
                view.translationX = view.width.toFloat()
            }
            position < 0.999f -> { // [-0.999,0.999)
                // Alpha falls with the square of the distance from centre: 1 at position 0, 0.75
                // at ±0.5, almost 0 at the edges.
                view.alpha = 1 - position * position
                // Cancels the pager's own horizontal slide, so pages stay in place and only
                // cross-fade.
                view.translationX = view.width * -position
                view.visibility = View.VISIBLE
            }
            else -> { // [0.999,+Infinity]
                view.alpha = 0f
                view.visibility = View.GONE
                view.translationX = -view.width.toFloat()
            }
        }
    }
}
