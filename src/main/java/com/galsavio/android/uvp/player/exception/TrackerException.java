/*
 * Checked exception carrying a message and a causing exception.
 */
package com.galsavio.android.uvp.player.exception;

public final class TrackerException extends Exception {

    public TrackerException(String message, Exception ex) {
        super(message, ex);
    }
}
