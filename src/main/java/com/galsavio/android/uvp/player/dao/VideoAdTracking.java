package com.galsavio.android.uvp.player.dao;

import com.galsavio.android.uvp.player.core.util.Util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * An ad's tracking URLs by tracking type.
 */
public final class VideoAdTracking implements Serializable {

	private final Map<Integer, List<String>> urls = new HashMap<Integer, List<String>>();

	/**
	 * Adds a URL; ignored unless the key matches the internal method key tag.
	 */
	public void addUrl(String key, int type, String url) {
		if (!Util.getInternalMethodKeyTag().equals(key)) return;
		List<String> list = urls.get(type);
		if (list == null) {
			list = new ArrayList<String>();
			urls.put(type, list);
		}
		list.add(url);
	}

	public List<String> getUrls(int type) {
		List<String> list = urls.get(type);
		return list != null ? list : new ArrayList<String>();
	}
}
