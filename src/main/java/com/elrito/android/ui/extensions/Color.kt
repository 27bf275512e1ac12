/*
 * Subclass of android.graphics.Color adding shadeColor, which moves each RGB channel by a fraction
 * of 255, clamps it, and returns an opaque color.
 */
package com.elrito.android.ui.extensions

import kotlin.math.max
import kotlin.math.min

class Color : android.graphics.Color() {

    companion object {
        fun shadeColor(color: Int, red: Float, green: Float, blue: Float): Int {
            // Padding to six digits keeps three channel pairs for small values, for example
            // 0x0000FF prints as "ff" and becomes "0000ff"; alpha digits are ignored.
            val hexColor = Integer.toHexString(color).padStart(6, '0')
            // The last six hex digits hold the red, green and blue components
            val startIndex = hexColor.length - 6
            val targetHexColor = arrayOf(
                Integer.valueOf(hexColor.substring(startIndex, startIndex + 2), 16),
                Integer.valueOf(hexColor.substring(startIndex + 2, startIndex + 4), 16),
                Integer.valueOf(hexColor.substring(startIndex + 4, startIndex + 6), 16)
            )
            val targetRed = targetHexColor[0]
            val targetGreen = targetHexColor[1]
            val targetBlue = targetHexColor[2]

            val (minValue, maxValue) = 0F to 255F

            // Adds the change and clamps to 0..255; for example, base 200 with a fraction of 0.2
            // (51) gives 251, and with 0.4 (102) gives 255.
            fun finalValue(base: Int, change: Float): Int = max(minValue, min(maxValue, base + change)).toInt()

            return android.graphics.Color.rgb(
                finalValue(targetRed, red * maxValue),
                finalValue(targetGreen, green * maxValue),
                finalValue(targetBlue, blue * maxValue)
            )
        }
    }
}
