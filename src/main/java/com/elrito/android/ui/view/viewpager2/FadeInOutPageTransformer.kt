/*
 * Makes ViewPager2 pages cross-fade in place rather than slide. Each page's translation cancels
 * its scroll offset, and its opacity falls with the square of its distance from the centre. Pages
 * at about one full page away or more are hidden.
 */
package com.elrito.android.ui.view.viewpager2

import android.view.View
import androidx.viewpager2.widget.ViewPager2

internal class FadeInOutPageTransformer : ViewPager2.PageTransformer {

    override fun transformPage(view: View, position: Float) {
        when {
            position < -0.999f -> {
                view.alpha = 0f
                view.visibility = View.GONE
                view.translationX = view.width.toFloat()
            }
            // For position 0.5 the alpha is 1 - 0.25 = 0.75 and translationX is -0.5 * width,
            // which holds the page where the centred page sits.
            position < 0.999f -> {
                view.alpha = 1 - (position * position)
                view.translationX = view.width * -position
                view.visibility = View.VISIBLE
            }
            else -> {
                view.alpha = 0f
                view.visibility = View.GONE
                view.translationX = -view.width.toFloat()
            }
        }
    }

}
