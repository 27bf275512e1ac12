package com.elrito.android.ui.extensions.android.view

/**
 * # StatusBarStyle #
 *
 * An enum for setting the style of the status bar
 *
 */

enum class StatusBarStyle {
    /**
     * On M and later, Dark sets the light-status-bar flag, which gives dark icons.
     */
    Light,
    Dark,
}
