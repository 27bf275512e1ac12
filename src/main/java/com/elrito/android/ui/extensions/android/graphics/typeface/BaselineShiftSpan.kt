package com.elrito.android.ui.extensions.android.graphics.typeface

import android.text.TextPaint
import android.text.style.MetricAffectingSpan

/**
 * # BaselineShiftSpan #
 *
 * Span that shifts the text baseline by a fixed amount
 *
 */

class BaselineShiftSpan(private val shift: Int): MetricAffectingSpan() {

    /**
     * The shift is applied in both measure and draw so layout matches drawing. Using += stacks it
     * with other shifts.
     */
    override fun updateDrawState(paint: TextPaint) {
        paint.baselineShift += shift
    }

    override fun updateMeasureState(paint: TextPaint) {
        paint.baselineShift += shift
    }
}
