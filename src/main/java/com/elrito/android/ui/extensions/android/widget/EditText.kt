package com.elrito.android.ui.extensions.android.widget

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo.IME_ACTION_DONE
import android.view.inputmethod.EditorInfo.IME_ACTION_GO
import android.view.inputmethod.EditorInfo.IME_ACTION_SEND
import android.widget.EditText
import androidx.core.view.ViewCompat

// Returns the current text and moves the cursor to its end.
fun getText(view: EditText): String =
    view.text.toString().also {
        // The cursor is moved only while the view is not attached to a window; the returned text is the same
        // either way.
        if (!ViewCompat.isAttachedToWindow(view)) view.setSelection(it.length)
    }

/**
 * Null removes the listener rather than installing one that does nothing.
 */
fun EditText.onEditorEnterAction(action: (() -> Unit)?) {
  when (action) {
    null -> setOnEditorActionListener(null)
    else -> setOnEditorActionListener { _, actionId, event ->
      val result = true.takeIf { actionId == IME_ACTION_GO || actionId == IME_ACTION_SEND || actionId == IME_ACTION_DONE }
          ?: event?.takeIf { it.keyCode == KeyEvent.KEYCODE_ENTER && it.action == KeyEvent.ACTION_DOWN }?.let { true }
          ?: false
      if (result) action()
      // Returning false leaves every other action to default handling.
      return@setOnEditorActionListener result
    }
  }
}
