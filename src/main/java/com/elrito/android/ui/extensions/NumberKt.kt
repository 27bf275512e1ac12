/*
 * Converts between pixels and density-independent pixels using the system display density; for
 * example, 48 px at density 2 is 24 dp.
 */
package com.elrito.android.ui.extensions

import android.content.res.Resources
import android.util.TypedValue

fun Number.toDeviceIndependentPixels(): Float =
    this.toFloat() / Resources.getSystem().displayMetrics.density

fun Number.toPixels(): Float =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this.toFloat(), Resources.getSystem().displayMetrics)
