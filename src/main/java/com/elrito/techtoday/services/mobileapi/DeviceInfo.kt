/*
 * Collects the device form factor, platform, screen density and pixel size, and toString joins
 * them into one comma-separated descriptor.
 */
package com.elrito.techtoday.services.mobileapi

import android.content.Context
import com.elrito.techtoday.R

class DeviceInfo(context: Context) {
    val type = if (context.resources.getBoolean(R.bool.isTablet)) "tablet" else "phone"
    val platform = "android"
    /**
     * Density is scaled by 100 and rounded, so 2.625 gives 263, and toString then emits a string
     * such as "phone,android,s263,w1080,h1920".
     */
    val screenScale = Math.round(context.resources.displayMetrics.density * 100)
    val screenWidth = context.resources.displayMetrics.widthPixels
    val screenHeight = context.resources.displayMetrics.heightPixels

    override fun toString() = "" +
            type + "," +
            platform + "," +
            "s$screenScale," +
            "w$screenWidth," +
            "h$screenHeight"
}
