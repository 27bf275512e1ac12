/*
 * Binding helper that sets the given drawable as an ImageButton's image content.
 */
@file:JvmName("ImageButtonKt")

package com.elrito.android.videoplayer.databinding

import android.graphics.drawable.Drawable
import android.widget.ImageButton

fun setButtonImage(button: ImageButton, drawable: Drawable) {
    button.setImageDrawable(drawable)
}
