package com.galsavio.android.uvp.player.statistics;

import android.annotation.SuppressLint;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds information about current playback session.
 */
public final class PlaybackStatistics {

	/**
	 * Statistics keyed by integer code. Values are untyped, so callers cast them to whatever type
	 * they stored.
	 */
	private final Map<Integer, Object> statistics = new HashMap<Integer, Object>();

	@SuppressLint("UseSparseArrays")
	public PlaybackStatistics() {
	}

	/**
	 * Returns specific statistic
	 * 
	 * @param code
	 *            code of statistic
	 * @return value of statistic
	 */
	public Object getStatistic(Integer code) {
		// Returns null both for a code never set and for one set to null.
		return statistics.get(code);
	}

	/**
	 * Sets specific statistic
	 * 
	 * @param code
	 *            code of statistic
	 * @param value
	 *            value of statistic
	 */
	public void setStatistic(Integer code, Object value) {
		// Setting an existing code replaces its earlier value.
		statistics.put(code, value);
	}
}
