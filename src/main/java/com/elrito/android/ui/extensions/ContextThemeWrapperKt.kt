/*
 * Resolves a theme attribute, following references, and returns its raw data, which is the color
 * for color attributes.
 */
package com.elrito.android.ui.extensions

import android.util.TypedValue
import android.view.ContextThemeWrapper
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt

@ColorInt
fun ContextThemeWrapper.getColorAttribute(@AttrRes resId: Int): Int {
    val typedValue = TypedValue()
    theme.resolveAttribute(resId, typedValue, true)
    // An unresolved attribute leaves the default data of 0.
    return typedValue.data
}
