/*
 * Builds a SpannableString that puts an icon glyph, drawn in the given typeface and pixel size,
 * before the text with one space between them.
 */
package com.elrito.android.ui.extensions

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import com.elrito.android.ui.extensions.android.graphics.typeface.BaselineShiftSpan
import com.elrito.android.ui.extensions.android.graphics.typeface.CustomFontSpan

fun CharSequence.createIconString(typeface: Typeface, icon: String, textSize: Int, multiplier: Float, yOffset: Float? = null): SpannableString {
    val string = SpannableString("$icon $this")
    string.setSpan(CustomFontSpan(typeface), 0, icon.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
    string.setSpan(AbsoluteSizeSpan(textSize), 0, icon.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
    // The space and text get a baseline shift of (multiplier - textSize) / 2, truncated to Int;
    // for example, multiplier 40 and textSize 24 give 8.
    string.setSpan(BaselineShiftSpan(((multiplier - textSize) / 2).toInt()), icon.length, string.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
    yOffset?.let {
        // An optional yOffset adds another shift span over the whole string, icon included.
        string.setSpan(BaselineShiftSpan(it.toInt()), 0, string.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
    }
    return string
}
