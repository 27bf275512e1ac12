package com.elrito.android.ui.extensions.android.support.design.widget

import com.google.android.material.textfield.TextInputLayout

/**
 * # TextInputLayout #
 *
 * Helper util for setting an error with a message and then adding the err_message string to
 * format it with whatever value you want to set in err_message.
 *
 */

fun TextInputLayout.setErrorMessage(text: String?, err_message: String? = null) {
    var err_msg = text
    // The error display is enabled only for non-null text.
    isErrorEnabled = (text != null)
    if (text != null) {
        err_msg = if (err_message != null) {
            // err_message is a format string: "Invalid %s" with "email" gives "Invalid email".
            String.format(err_message, text)
        } else {
            text
        }
        error = err_msg
    }
}
