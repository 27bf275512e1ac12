/*
 * Checked exception built from a message and its cause exception.
 */
package com.galsavio.android.uvp.player.exception;

public final class PlaybackTimeoutException extends Exception {

    public PlaybackTimeoutException(String message, Exception ex) {
        super(message, ex);
    }
}
