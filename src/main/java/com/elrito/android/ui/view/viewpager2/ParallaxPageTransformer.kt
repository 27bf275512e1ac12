package com.elrito.android.ui.view.viewpager2

import android.view.View
import androidx.viewpager2.widget.ViewPager2

/**
 * Moves views at [parallaxLayers] with coefficients defined in [parallaxCoefficients]
 * */
class ParallaxPageTransformer(
    val parallaxLayers: List<Int>,
    // defines parallax layers coefficients
    val parallaxCoefficients: List<Float> = listOf(-0.3f)
) : ViewPager2.PageTransformer {

    /**
     * Position is in page widths relative to the current page. At position 1 on a 1000 px page,
     * coefficient -0.3 shifts the layer by -300 px.
     */
    override fun transformPage(page: View, position: Float) {
        // Each layer id needs a coefficient at the same index, so parallaxCoefficients must be at
        // least as long as parallaxLayers.
        parallaxLayers.forEachIndexed { index, layerId ->
            val layout = page.findViewById<View>(layerId)
            layout?.translationX = page.width * parallaxCoefficients[index] * position
        }
    }
}
