/*
 * Translates a rectangle from one view's coordinates into another's using both views' on-screen
 * positions. For example, fromView at (100, 200) and toView at (40, 50) shift the rect by (60,
 * 150).
 */
package com.elrito.android.ui.extensions

import android.graphics.Rect
import android.view.View

fun Rect.convert(fromView: View, toView: View): Rect {
    val (fromViewLocationOnScreen: IntArray, toViewLocationOnScreen: IntArray) = Array(2) { IntArray(2) }
    fromView.getLocationOnScreen(fromViewLocationOnScreen)
    toView.getLocationOnScreen(toViewLocationOnScreen)
    val (deltaX, deltaY) = Array(2) { fromViewLocationOnScreen[it] - toViewLocationOnScreen[it] }
    return Rect(
        left + deltaX,
        top + deltaY,
        right + deltaX,
        bottom + deltaY
    )
}
