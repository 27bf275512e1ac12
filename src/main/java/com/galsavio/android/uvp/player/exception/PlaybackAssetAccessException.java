/*
 * Checked exception for failures reaching a playback asset, wrapping a cause and an optional
 * string error code that stays null with the two-argument constructor.
 */
package com.galsavio.android.uvp.player.exception;

public final class PlaybackAssetAccessException extends Exception {
    private final String errorCode;

    public PlaybackAssetAccessException(String message, Exception ex) {
        super(message, ex);
        this.errorCode = null;
    }

    public PlaybackAssetAccessException(String message, Exception ex, String errorCode) {
        super(message, ex);
        this.errorCode = errorCode;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
