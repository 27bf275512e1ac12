package com.elrito.android.ui.extensions.android.view

import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.Window
import android.view.WindowManager

/**
 * # Window #
 *
 * Extensions helper util for Window
 *
 */

fun Window.updateStatusBarStyle(style: StatusBarStyle) {
    // Below Lollipop neither style changes anything. Below M only the bar colour can change,
    // because the light-status-bar flag needs M.
    when (style) {
        StatusBarStyle.Light ->
            // Android M+ : Change status bar appearance.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Update the SystemUiVisibility dynamically to toggle status bar appearance.
                decorView.systemUiVisibility = decorView.systemUiVisibility and
                        // Masking with the inverse clears the flag if Dark set it earlier.
                        View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Android L: Change status bar appearance.
                // Sets the status bar color to transparent.
                statusBarColor = Color.TRANSPARENT
            }
        StatusBarStyle.Dark ->
            // Android M+ : Change status bar appearance.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Update the SystemUiVisibility to set the light status bar flag.
                decorView.systemUiVisibility = decorView.systemUiVisibility or
                        View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Android L: Change status bar appearance.
                // Sets the status bar color to black.
                addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                statusBarColor = Color.BLACK
            }
    }
}
