/*
 * Text span that indents the first lines of a paragraph by margin pixels, leaves later lines flush
 * and draws nothing in the margin.
 */
package com.elrito.techtoday.lib.style

import android.graphics.Canvas
import android.graphics.Paint
import android.text.Layout

class LeadingMarginSpan(
    private val lines: Int,
    private val margin: Int
) : android.text.style.LeadingMarginSpan.LeadingMarginSpan2 {

    /**
     * The layout passes first as true for as many lines as getLeadingMarginLineCount returns.
     */
    override fun getLeadingMargin(first: Boolean): Int = if (first) margin else 0

    override fun getLeadingMarginLineCount(): Int = lines

    override fun drawLeadingMargin(
        c: Canvas,
        p: Paint,
        x: Int,
        dir: Int,
        top: Int,
        baseline: Int,
        bottom: Int,
        text: CharSequence,
        start: Int,
        end: Int,
        first: Boolean,
        layout: Layout
    ) = Unit
}
