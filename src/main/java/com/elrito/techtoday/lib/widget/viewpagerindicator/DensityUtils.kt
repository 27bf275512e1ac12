package com.elrito.techtoday.lib.widget.viewpagerindicator

import android.content.res.Resources

/**
 * Converts density-independent pixels to pixels on the device's screen.
 */
object DensityUtils {
    @JvmStatic
    fun dpToPx(dp: Int): Int = (dp * Resources.getSystem().displayMetrics.density).toInt()
}
