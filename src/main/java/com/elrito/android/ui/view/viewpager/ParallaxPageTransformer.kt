/*
 * Slides chosen child views of each page sideways by page width × coefficient × position, so
 * layers move at different speeds. Each layer id uses the coefficient at its own index.
 */
package com.elrito.android.ui.view.viewpager

import android.view.View
import androidx.viewpager.widget.ViewPager

/**
 * Parallax transformer for animating child views placed inside a [ViewPager]
 */
class ParallaxPageTransformer(
    val parallaxLayers: List<Int>,
    val parallaxCoefficients: List<Float> = listOf(-0.3f)
) : ViewPager.PageTransformer {

    override fun transformPage(page: View, position: Float) {
        parallaxLayers.forEachIndexed { animatedViewIndex, viewResId ->
            page.findViewById<View>(viewResId)?.translationX =
                page.width * parallaxCoefficients[animatedViewIndex] * position
        }
    }
}
