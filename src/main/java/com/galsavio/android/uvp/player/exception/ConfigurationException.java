/*
 * Checked exception built from a message and the exception that caused it.
 */
package com.galsavio.android.uvp.player.exception;

public final class ConfigurationException extends Exception {

    public ConfigurationException(String message, Exception ex) {
        super(message, ex);
    }
}
