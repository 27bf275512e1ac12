/*
 * Stores per-session values in two independent HashMaps, one keyed by the integer constants and
 * one by free string keys. Setting a key again replaces its value, getting an unset key returns
 * null, and the map getters return the live maps, so edits made through them change this object.
 */
package com.galsavio.android.uvp.player.dao;

import android.annotation.SuppressLint;

import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("unused")
public final class SessionData {

	/**
	 * Keys for the integer map only; the string map accepts any name.
	 */
	public static final int USER_ID = 100;
	public static final int SUBSCRIPTION_LEVEL = 101;
	public static final int SUBSCRIPTION_STATUS = 102;
	public static final int NETWORK = 103;
	public static final int APP_SECTION = 104;
	public static final int COUNT_CONTENT_PLAYED = 105;
	public static final int SUBSCRIPTION_PACKAGES = 106;

	private final Map<Integer, Object> metaData;
	private final Map<String, Object> customMetaData;

	@SuppressLint("UseSparseArrays")
	public SessionData() {
		metaData = new HashMap<>();
		customMetaData = new HashMap<>();
	}

	public Map<String, Object> getCustomMetadata() {
		return customMetaData;
	}

	public Map<Integer, Object> getMetadata() {
		return metaData;
	}

	public void setCustomMetadata(String resourceFlag, Object data) {
		customMetaData.put(resourceFlag, data);
	}

	public void setMetadata(Integer resourceFlag, Object data) {
		metaData.put(resourceFlag, data);
	}

	public Object getCustomMetadata(String resourceFlag) {
		return customMetaData.get(resourceFlag);
	}

	public Object getMetadata(Integer resourceFlag) {
		return metaData.get(resourceFlag);
	}
}
