/*
 * Checked exception wrapping a resource provider failure with a message and cause.
 */
package com.galsavio.android.uvp.player.exception;

public class ResourceProviderException extends Exception {
    public ResourceProviderException(String message, Exception ex) {
        super(message, ex);
    }
}
