/*
 * Tints the progress layer of a ProgressBar's drawable. mutate() keeps the tint from reaching bars
 * that share the drawable's state, and a drawable that is not layered, or has no progress layer,
 * is left untouched.
 */
package com.elrito.android.ui.extensions

import android.graphics.drawable.LayerDrawable
import android.widget.ProgressBar
import androidx.annotation.ColorInt
import androidx.core.graphics.drawable.DrawableCompat

fun ProgressBar.setProgressColor(@ColorInt color: Int) {
    progressDrawable.mutate()
        .let { drawable ->
            drawable as? LayerDrawable
        }
        ?.let {
            it.findDrawableByLayerId(android.R.id.progress)
        }
        ?.let {
            DrawableCompat.setTint(it, color)
        }
}
