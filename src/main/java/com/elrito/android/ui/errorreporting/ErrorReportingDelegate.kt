package com.elrito.android.ui.errorreporting

/**
 * Receives exceptions that a view caught and handled, with details of the state they happened in.
 */
interface ErrorReportingDelegate {
    fun caughtException(error: Throwable, data: Map<String, Any>)
}
