/*
 * Keeps statistics values in a HashMap keyed by EVENT_COUNT, EVENT_HANDLER_TIMEOUT_COUNT or any
 * other integer; setting a key replaces its value, and an unset key reads as null.
 */
package com.galsavio.android.uvp.player.dao;

import android.annotation.SuppressLint;

import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("unused")
public final class StatisticData {

	public static final int EVENT_COUNT = 1;
	public static final int EVENT_HANDLER_TIMEOUT_COUNT = 2;

	private final Map<Integer, Object> metaData;

	@SuppressLint("UseSparseArrays")
	public StatisticData() {
		metaData = new HashMap<>();
	}

	public Object getMetadata(Integer resourceFlag) {
		return metaData.get(resourceFlag);
	}

	public void setMetadata(Integer resourceFlag, Object data) {
			metaData.put(resourceFlag, data);
	}
}
