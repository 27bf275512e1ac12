/*
 * Holds one ad's timing, media URLs, tracking and descriptive fields. The pod index is fixed at
 * construction. Start time and duration are set there too, and key-gated setters can change them
 * later; getEndTime adds the two on each call. Media URLs are kept per bitrate and getAdUrl
 * returns the one with the highest bitrate. Every setter that takes a String key first passes it
 * through allowed and does nothing otherwise, so a caller without the tag can read the fields but
 * not change them.
 */
package com.galsavio.android.uvp.player.dao;

import com.galsavio.android.uvp.player.core.util.Util;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * One ad of a pod; setters take the internal method key tag and are ignored for any other key.
 */
public final class VideoAd implements Serializable {

	/**
	 * Fixed for the life of the object; no setter changes it.
	 */
	private final int pod;
	/**
	 * Maps bitrate to media URL; adding a URL under a bitrate already present replaces the earlier
	 * one, since HashMap.put overwrites.
	 */
	private final Map<Integer, String> adUrls = new HashMap<Integer, String>();
	private VideoAdTracking tracking;
	private String companionAd;
	private String companionAdType;
	private int companionAdWidth;
	private int companionAdHeight;
	private String title;
	private String adSystem;
	private String description;
	private String creativeId;
	private String adId;
	private int totalAds;
	private int podPos;
	private int adPodType;
	private boolean skippable;
	private int skipOffset;
	private String clickThrough;
	private int maxDuration;
	private boolean bumper;
	private String adCreativeAdId;
	private String[] adWrapperCreativeIds;
	private String[] adWrapperSystems;
	private String[] adWrapperIds;
	private String advertiserName;
	private String adContentType;
	private String dealId;
	private int height;
	private int width;
	private String surveyUrl;
	private String traffickingParameters;
	private String universalAdIdRegistry;
	private String universalAdIdValue;
	private boolean linear;
	private boolean played;
	private long duration;
	private long startTime;

	public VideoAd(int pod, long startTime, long duration) {
		this.pod = pod;
		this.startTime = startTime;
		this.duration = duration;
	}

	/**
	 * Gate used by every key-taking setter: true only when key equals the tag from
	 * Util.getInternalMethodKeyTag. A mismatched key raises no error; the setter simply returns
	 * without writing.
	 */
	private static boolean allowed(String key) {
		return Util.getInternalMethodKeyTag().equals(key);
	}

	public int getPod() {
		return pod;
	}

	/**
	 * Computed on every call rather than stored, so it follows later setStartTime or setDuration
	 * calls; for example, start 10000 and duration 5000 give 15000, in whatever unit both share.
	 */
	public long getEndTime() {
		return startTime + duration;
	}

	/**
	 * Not key-gated, unlike most setters here.
	 */
	public void addAdUrl(int bitrate, String url) {
		adUrls.put(bitrate, url);
	}

	/**
	 * The media URL of the highest bitrate, or null.
	 */
	public String getAdUrl() {
		// Starting from Integer.MIN_VALUE lets any stored bitrate win the first comparison. With
		// URLs at 400, 1200 and 800 the loop ends at 1200 and that URL is returned. On an empty
		// map the loop does nothing and the ternary returns null rather than looking up MIN_VALUE.
		int best = Integer.MIN_VALUE;
		for (Integer bitrate : adUrls.keySet()) {
			best = Math.max(best, bitrate);
		}
		return adUrls.isEmpty() ? null : adUrls.get(best);
	}

	/**
	 * Replaces any earlier tracking object rather than merging URLs into it, and is not gated by
	 * the key.
	 */
	public void addTracking(VideoAdTracking tracking) {
		this.tracking = tracking;
	}

	public VideoAdTracking getTracking() {
		return tracking;
	}

	/**
	 * All four companion fields are written together or, with a wrong key, none of them, so they
	 * never mix values from two calls.
	 */
	public void setCompanionAd(String key, String resource, String type, int width, int height) {
		if (!allowed(key)) return;
		this.companionAd = resource;
		this.companionAdType = type;
		this.companionAdWidth = width;
		this.companionAdHeight = height;
	}

	public void setTitle(String key, String value) {
		if (allowed(key)) this.title = value;
	}

	public String getTitle() {
		return title;
	}

	public void setAdSystem(String key, String value) {
		if (allowed(key)) this.adSystem = value;
	}

	public String getAdSystem() {
		return adSystem;
	}

	public void setDescription(String key, String value) {
		if (allowed(key)) this.description = value;
	}

	public String getDescription() {
		return description;
	}

	public void setCreativeId(String key, String value) {
		if (allowed(key)) this.creativeId = value;
	}

	public String getCreativeId() {
		return creativeId;
	}

	public void setAdId(String key, String value) {
		if (allowed(key)) this.adId = value;
	}

	public String getAdId() {
		return adId;
	}

	public void setTotalAds(String key, int value) {
		if (allowed(key)) this.totalAds = value;
	}

	public int getTotalAds() {
		return totalAds;
	}

	public void setPodPos(String key, int value) {
		if (allowed(key)) this.podPos = value;
	}

	public int getPodPos() {
		return podPos;
	}

	public void setAdPodType(String key, int value) {
		if (allowed(key)) this.adPodType = value;
	}

	public int getAdPodType() {
		return adPodType;
	}

	public void setSkippable(String key, boolean value) {
		if (allowed(key)) this.skippable = value;
	}

	public boolean isSkippable() {
		return skippable;
	}

	public void setSkipOffset(String key, int value) {
		if (allowed(key)) this.skipOffset = value;
	}

	public void setClickThrough(String key, String value) {
		if (allowed(key)) this.clickThrough = value;
	}

	public String getClickThrough() {
		return clickThrough;
	}

	public void setMaxDuration(String key, int value) {
		if (allowed(key)) this.maxDuration = value;
	}

	public void setBumper(String key, boolean value) {
		if (allowed(key)) this.bumper = value;
	}

	public void setAdCreativeAdId(String key, String value) {
		if (allowed(key)) this.adCreativeAdId = value;
	}

	public void setAdWrapperCreativeIds(String key, String[] value) {
		if (allowed(key)) this.adWrapperCreativeIds = value;
	}

	public void setAdWrapperSystems(String key, String[] value) {
		if (allowed(key)) this.adWrapperSystems = value;
	}

	public void setAdWrapperIds(String key, String[] value) {
		if (allowed(key)) this.adWrapperIds = value;
	}

	public void setAdvertiserName(String key, String value) {
		if (allowed(key)) this.advertiserName = value;
	}

	public void setAdContentType(String key, String value) {
		if (allowed(key)) this.adContentType = value;
	}

	public void setDealId(String key, String value) {
		if (allowed(key)) this.dealId = value;
	}

	public void setHeight(String key, int value) {
		if (allowed(key)) this.height = value;
	}

	public void setWidth(String key, int value) {
		if (allowed(key)) this.width = value;
	}

	public void setSurveyUrl(String key, String value) {
		if (allowed(key)) this.surveyUrl = value;
	}

	public void setTraffickingParameters(String key, String value) {
		if (allowed(key)) this.traffickingParameters = value;
	}

	public void setUniversalAdIdRegistry(String key, String value) {
		if (allowed(key)) this.universalAdIdRegistry = value;
	}

	public void setUniversalAdIdValue(String key, String value) {
		if (allowed(key)) this.universalAdIdValue = value;
	}

	public void setLinear(String key, boolean value) {
		if (allowed(key)) this.linear = value;
	}

	/**
	 * Only a caller holding the tag can change the flag that isPlayed reports.
	 */
	public void setPlayed(String key, boolean value) {
		if (allowed(key)) this.played = value;
	}

	public boolean isPlayed() {
		return played;
	}

	/**
	 * Changing duration here, or start time below, moves the value getEndTime reports.
	 */
	public void setDuration(String key, long value) {
		if (allowed(key)) this.duration = value;
	}

	public long getDuration() {
		return duration;
	}

	public void setStartTime(String key, long value) {
		if (allowed(key)) this.startTime = value;
	}

	public long getStartTime() {
		return startTime;
	}
}
