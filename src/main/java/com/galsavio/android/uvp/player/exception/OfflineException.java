/*
 * Checked exception created from a message and a wrapped cause.
 */
package com.galsavio.android.uvp.player.exception;

public final class OfflineException extends Exception {

    public OfflineException(String message, Exception ex) {
        super(message, ex);
    }
}
