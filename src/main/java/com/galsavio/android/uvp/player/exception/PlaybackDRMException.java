/*
 * Checked exception for DRM playback failures, wrapping a cause and an HTTP error code that
 * defaults to -1 when none is supplied.
 */
package com.galsavio.android.uvp.player.exception;

public final class PlaybackDRMException extends Exception {
    private final int httpErrorCode;

    public PlaybackDRMException(String message, Exception ex) {
        super(message, ex);
        this.httpErrorCode = -1;
    }

    public PlaybackDRMException(String message, Exception ex, int code) {
        super(message, ex);
        this.httpErrorCode = code;
    }

    public int getHttpErrorCode() {
        return httpErrorCode;
    }
}
