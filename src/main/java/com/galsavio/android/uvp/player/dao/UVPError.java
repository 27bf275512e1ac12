/*
 * Immutable, serializable record of one player error: a severity class, a short and a detailed
 * message, and the exception behind it, which toString joins into one log line.
 */
package com.galsavio.android.uvp.player.dao;

import com.galsavio.android.uvp.player.core.util.Util;

import java.io.Serializable;

public final class UVPError implements Serializable {

	public static final int ERROR_CLASS_CRITICAL = 100;

public static final int ERROR_CLASS_NON_CRITICAL = 101;
	
	private final String detailedMessage;

	private final Exception exception;

	private final int errorClass;

	private final String message;

	public UVPError(int errorClass, String message, String detailedMessage, Exception exception) {
		this.errorClass = errorClass;
		this.message= message;
		this.detailedMessage= detailedMessage;
		this.exception= exception;
	}

	/**
	 * @return the detailedMessage
	 */
	public String getDetailedMessage() {
		return detailedMessage;
	}

	/**
	 * @return the errorClass
	 */
	public int getErrorClass() {
		return errorClass;
	}

	/**
	 * @return the exception
	 */
	public Exception getException() {
		return exception;
	}

	/**
	 * @return the message
	 */
	public String getMessage() {
		return message;
	}

	@Override
	public String toString() {

		// Example: (ERROR_CLASS_CRITICAL, "Load failed", "timeout", null) gives "Class:
		// CRITICAL,Message: Load failed/timeout,Exception Class: Undefined".
		StringBuilder sBuffer= new StringBuilder();
		// A class value other than the two constants adds no class label, so the text then starts
		// directly with ",Message: ".
		switch(errorClass) {
		case ERROR_CLASS_CRITICAL:
			sBuffer.append("Class: CRITICAL");
			break;
		case ERROR_CLASS_NON_CRITICAL:
			sBuffer.append("Class: NON-CRITICAL");
			break;
		}

		sBuffer.append(",Message: ");
		sBuffer.append(Util.emptyIfNull(message));
		sBuffer.append("/");
		sBuffer.append(Util.emptyIfNull(detailedMessage));
		// Only the exception's class name is printed, not its message or stack trace.
		if (exception != null) {
			sBuffer.append(",Exception Class: ");
			sBuffer.append(exception.getClass().getName());
		}
		else sBuffer.append(",Exception Class: Undefined");
		return sBuffer.toString();
	}
	
}
