/*
 * Checked exception carrying a message plus the underlying cause.
 */
package com.galsavio.android.uvp.player.exception;

public final class NetworkConnectivityException extends Exception {

    public NetworkConnectivityException(String message, Exception ex) {
        super(message, ex);
    }
}
