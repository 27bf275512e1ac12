/*
 * A ConstraintLayout that keeps its own checked flag and exposes it as android state_checked in
 * its drawable state, so state-list drawables on it can follow it.
 */
package com.elrito.android.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.Button
import android.widget.Checkable
import androidx.constraintlayout.widget.ConstraintLayout

/**
 *  A [ConstraintLayout] implementation of [android.widget.Checkable].
 *
 *  Calling [(Checkable).setChecked]
 *  will set the state of this view between checked/not-checked, depending on the input value.
 */
class CheckableConstraintLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle), Checkable {

    private var checked: Boolean = false

    override fun isChecked(): Boolean = checked

    /**
     * One extra slot is requested so state_checked can be merged into the array when the flag is
     * set.
     */
    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        val drawableState = super.onCreateDrawableState(extraSpace + 1)
        if (isChecked()) {
            Button.mergeDrawableStates(drawableState, intArrayOf(android.R.attr.state_checked))
        }
        return drawableState
    }

    /**
     * Each change calls refreshDrawableState, which runs onCreateDrawableState again so the
     * drawables pick up the new state.
     */
    override fun setChecked(checked: Boolean) {
        this.checked = checked
        refreshDrawableState()
    }

    override fun toggle() {
        checked = !checked
        refreshDrawableState()
    }
}
