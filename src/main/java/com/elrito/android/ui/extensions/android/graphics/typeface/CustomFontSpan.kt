/*
 * Applies one Typeface to the paint both when text is measured and when it is drawn, so measured
 * widths match the drawn glyphs.
 */
package com.elrito.android.ui.extensions.android.graphics.typeface

import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.MetricAffectingSpan

/**
 * # CustomFontSpan #
 *
 * Span class for setting a custom font
 *
 */

class CustomFontSpan(private val typeface: Typeface): MetricAffectingSpan() {

    private fun applyCustomTypeFace(paint: TextPaint, tf: Typeface) {
        paint.typeface = tf
    }

    override fun updateMeasureState(paint: TextPaint) {
        applyCustomTypeFace(paint, typeface)
    }

    override fun updateDrawState(ds: TextPaint) {
        applyCustomTypeFace(ds, typeface)
    }
}
