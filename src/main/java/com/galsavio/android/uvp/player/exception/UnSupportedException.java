/*
 * Checked exception wrapping a message together with its cause.
 */
package com.galsavio.android.uvp.player.exception;

public final class UnSupportedException extends Exception {

    public UnSupportedException(String message, Exception ex) {
        super(message, ex);
    }
}
