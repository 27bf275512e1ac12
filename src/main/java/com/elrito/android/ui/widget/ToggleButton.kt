/*
 * A button that keeps its own checked flag and exposes it as the checked drawable state, so
 * state-list backgrounds and colors follow setChecked and toggle.
 */
package com.elrito.android.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.Checkable

import androidx.appcompat.widget.AppCompatButton

@Suppress("MemberVisibilityCanBePrivate", "unused")
class ToggleButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatButton(context, attrs, defStyleAttr), Checkable {
    companion object {
        private val CheckedStateSet = intArrayOf(android.R.attr.state_checked)
    }

    private var checked: Boolean = false

    override fun isChecked() = checked

    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        // One extra slot is reserved so state_checked can be merged into the returned array.
        val drawableState = super.onCreateDrawableState(extraSpace + 1)
        if (isChecked()) mergeDrawableStates(drawableState, CheckedStateSet)
        return drawableState
    }

    override fun setChecked(checked: Boolean) {
        // No listener is notified. refreshDrawableState makes the view call onCreateDrawableState
        // again, which is how the new value appears on screen.
        this.checked = checked
        refreshDrawableState()
    }

    override fun toggle() {
        checked = !checked
        refreshDrawableState()
    }
}
