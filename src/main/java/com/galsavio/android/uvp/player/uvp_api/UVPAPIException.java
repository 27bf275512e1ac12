package com.galsavio.android.uvp.player.uvp_api;

/**
 * Checked exception thrown by the API; wraps the engine exception that caused it.
 */
public final class UVPAPIException extends Exception {

    public UVPAPIException(String message) {
        super(message);
    }

    public UVPAPIException(String message, Exception ex) {
        super(message, ex);
    }

    public UVPAPIException(Exception ex) {
        super(ex == null ? null : ex.getMessage(), ex);
    }
}
