/*
 * Checked exception built from a message and a causing exception.
 */
package com.galsavio.android.uvp.player.exception;

public final class MonitoringException extends Exception {

    public MonitoringException(String message, Exception ex) {
        super(message, ex);
    }
}
