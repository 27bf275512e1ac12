/*
 * Checked exception holding a message and the exception behind it.
 */
package com.galsavio.android.uvp.player.exception;

public final class PlaybackDecoderException extends Exception {

    public PlaybackDecoderException(String message, Exception ex) {
        super(message, ex);
    }
}
