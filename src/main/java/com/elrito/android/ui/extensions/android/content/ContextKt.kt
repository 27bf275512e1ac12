/*
 * Helpers on Context that read styled attributes into a TypedArray for the length of a block, show
 * or hide the soft keyboard through the input method service, and report whether the screen
 * density is above hdpi.
 */
package com.elrito.android.ui.extensions.android.content

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.View
import android.view.inputmethod.InputMethodManager

/**
 * # Context #
 *
 * Collection of context extensions
 *
 */

inline fun Context.withStyleAttributes(
    set: AttributeSet?,
    filter: IntArray,
    block: (TypedArray) -> Unit) {

    val typedArray = obtainStyledAttributes(set, filter)
    block(typedArray)
    // The TypedArray goes back to the framework once the block returns, so the block must not keep
    // it.
    typedArray.recycle()
}

fun Context.showSoftKeyboard(view: View, immediate: Boolean = true) {
    val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    if(immediate) {
        // With immediate set to false, focus is left where it is.
        view.requestFocus()
    }
    inputMethodManager.showSoftInput(view, 0)
}

fun Context.hideKeyboard(view: View) {
    val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
}

// Anything denser than hdpi counts as a high density display.

val Context.isDisplayHighDensity: Boolean
    get() {
        return resources.displayMetrics.densityDpi > DisplayMetrics.DENSITY_HIGH
    }
