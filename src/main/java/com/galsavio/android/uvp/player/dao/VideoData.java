/*
 * Carries what a player needs to load one item: content identity and URI, the ad list and current
 * ad, subtitle URIs per language, metadata by integer id, DRM settings, bitrate limits and
 * playback flags. Most setters take the key and go through allowed, silently ignoring any other
 * key, while a few, such as title, name, the bitrates, parameters, live, context and the local
 * asset and thumbnail flags, are open. Several Boolean fields keep null as a third state that
 * their getters read as false. clone copies the collections one level deep so a copy can add or
 * remove entries on its own, but it shares the DRM object, the ads and the context.
 */
package com.galsavio.android.uvp.player.dao;

import android.content.Context;

import com.galsavio.android.uvp.player.core.util.Util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The media item a player loads: content, ads, DRM and metadata. Setters that take a key are
 * ignored unless the key is the internal method key tag.
 */
public final class VideoData implements Cloneable, Serializable {

	/**
	 * DRM settings of the item.
	 */
	public static final class DRM implements Serializable {
		private int type;
		private String uri;
		/**
		 * Returned as the live map by getDrmParameters, so entries callers put there are seen here
		 * too; addDRMParameter is not key-gated and replaces a value already stored under the same
		 * name.
		 */
		private final Map<String, String> drmParameters = new HashMap<String, String>();
		private long licenseExpiry;
		private long licensePlaybackExpiry;

		public void setType(String key, int type) {
			if (allowed(key)) this.type = type;
		}

		public int getType() {
			return type;
		}

		public void setUri(String key, String uri) {
			if (allowed(key)) this.uri = uri;
		}

		public String getUri() {
			return uri;
		}

		public Map<String, String> getDrmParameters() {
			return drmParameters;
		}

		public void addDRMParameter(String name, String value) {
			drmParameters.put(name, value);
		}

		public void setLicenseExpiry(String key, long seconds) {
			if (allowed(key)) this.licenseExpiry = seconds;
		}

		public long getLicenseExpiry() {
			return licenseExpiry;
		}

		public void setLicensePlaybackExpiry(String key, long seconds) {
			if (allowed(key)) this.licensePlaybackExpiry = seconds;
		}

		public long getLicensePlaybackExpiry() {
			return licensePlaybackExpiry;
		}
	}

	/**
	 * Fixed at construction; a clone keeps the same id because super.clone copies the field.
	 */
	private final long resourceId;
	/**
	 * Created with each VideoData, so getDrm never returns null; a clone shares this same
	 * instance.
	 */
	private DRM drm = new DRM();
	private boolean live;
	private boolean vr360;
	/**
	 * Can be swapped through setAdList by a caller holding the tag, null included.
	 */
	private List<VideoAd> adList = new ArrayList<VideoAd>();
	/**
	 * LinkedHashMap keeps languages in the order first added, which getSubtitleLanguages reports;
	 * setting a language again replaces its URI without moving it.
	 */
	private Map<String, String> subtitleUris = new LinkedHashMap<String, String>();
	private Map<Integer, Object> metadata = new HashMap<Integer, Object>();
	private Map<String, String> parameters = new HashMap<String, String>();
	private String title;
	private String name;
	private String playerId;
	private String contentId;
	private String contentUri;
	private int contentType;
	private boolean adFlag;
	private boolean autoPlay;
	private boolean playing;
	private boolean offlineDownload;
	/**
	 * Boolean rather than boolean so null can mean never set; isOfflinePlayback reads null as
	 * false, and the same holds for autoPlayLoad, onlineDrmKeys and the two DASH flags.
	 */
	private Boolean offlinePlayback;
	private VideoAd videoAd;
	private long playerPosition;
	private boolean localAssetFlag;
	private Boolean autoPlayLoad;
	private boolean initialized;
	private long startBitrate;
	private long maxBitrate;
	private long minBitrate;
	private long currentBitrate;
	private Boolean onlineDrmKeys;
	private Boolean disableDashCaptions;
	private Boolean disableDashMetadata;
	private String contentExternalId;
	private String contentSourceId;
	private boolean preloadingThumbnails;
	/**
	 * transient, so it is left out of serialization and a deserialized object has a null context
	 * until setContext is called.
	 */
	private transient Context context;

	public VideoData(long resourceId) {
		this.resourceId = resourceId;
	}

	/**
	 * Key must equal Util's internal method key tag; otherwise the calling setter does nothing and
	 * the gated getters return null.
	 */
	private static boolean allowed(String key) {
		return Util.getInternalMethodKeyTag().equals(key);
	}

	public long getResourceId() {
		return resourceId;
	}

	public DRM getDrm() {
		return drm;
	}

	/**
	 * Stores false for null, so this flag, unlike the Boolean fields, has no third state.
	 */
	public void setLive(Boolean live) {
		this.live = live != null && live;
	}

	public boolean getLiveFlag() {
		return live;
	}

	public void setVR360Flag(String key, boolean vr360) {
		if (allowed(key)) this.vr360 = vr360;
	}

	public boolean isVR360() {
		return vr360;
	}

	public void setAdList(String key, List<VideoAd> adList) {
		if (allowed(key)) this.adList = adList;
	}

	/**
	 * Returns the live list, not a copy, or null for any other key, so callers must check for null
	 * before iterating.
	 */
	public List<VideoAd> getAdList(String key) {
		return allowed(key) ? adList : null;
	}

	public void setSubtitleUri(String key, String language, String uri) {
		// A null language is skipped; a null URI is stored as given.
		if (allowed(key) && language != null) subtitleUris.put(language, uri);
	}

	public String getSubtitleUri(String language) {
		return subtitleUris.get(language);
	}

	public Map<String, String> getSubtitleUriMap() {
		return subtitleUris;
	}

	/**
	 * Returns a fresh list, so changes to it do not touch the map, unlike getSubtitleUriMap, which
	 * hands out the map itself.
	 */
	public List<String> getSubtitleLanguages() {
		return new ArrayList<String>(subtitleUris.keySet());
	}

	/**
	 * Replaces any earlier value under id; anyone can read one entry through getMetadata(int),
	 * while the whole map needs the key.
	 */
	public void setMetadata(String key, int id, Object value) {
		if (allowed(key)) metadata.put(id, value);
	}

	public Object getMetadata(int id) {
		return metadata.get(id);
	}

	/**
	 * The whole metadata map; null unless the key is the internal method key tag.
	 */
	public Map<Integer, Object> getMetadata(String key) {
		return allowed(key) ? metadata : null;
	}

	public void setParameter(String name, String value) {
		parameters.put(name, value);
	}

	public void setTitle(String value) {
		this.title = value;
	}

	public String getTitle() {
		return title;
	}

	public void setName(String value) {
		this.name = value;
	}

	public String getName() {
		return name;
	}

	public void setPlayerId(String key, String value) {
		if (allowed(key)) this.playerId = value;
	}

	public String getPlayerId() {
		return playerId;
	}

	public void setContentId(String key, String value) {
		if (allowed(key)) this.contentId = value;
	}

	public String getContentId() {
		return contentId;
	}

	public void setContentUri(String key, String value) {
		if (allowed(key)) this.contentUri = value;
	}

	public String getContentUri() {
		return contentUri;
	}

	public void setContentType(String key, int value) {
		if (allowed(key)) this.contentType = value;
	}

	public int getContentType() {
		return contentType;
	}

	public void setAdFlag(String key, boolean value) {
		if (allowed(key)) this.adFlag = value;
	}

	public boolean getAdFlag() {
		return adFlag;
	}

	public void setAutoPlay(String key, boolean value) {
		if (allowed(key)) this.autoPlay = value;
	}

	public boolean isAutoPlay() {
		return autoPlay;
	}

	public void setPlaying(String key, boolean value) {
		if (allowed(key)) this.playing = value;
	}

	public void setOfflineDownload(String key, boolean value) {
		if (allowed(key)) this.offlineDownload = value;
	}

	public boolean isOfflineDownload() {
		return offlineDownload;
	}

	public void setOfflinePlayback(String key, Boolean value) {
		if (allowed(key)) this.offlinePlayback = value;
	}

	public boolean isOfflinePlayback() {
		return offlinePlayback != null && offlinePlayback;
	}

	public void setVideoAd(String key, VideoAd value) {
		if (allowed(key)) this.videoAd = value;
	}

	public VideoAd getVideoAd() {
		return videoAd;
	}

	public void setPlayerPosition(String key, long value) {
		if (allowed(key)) this.playerPosition = value;
	}

	public long getPlayerPosition() {
		return playerPosition;
	}

	public void setLocalAssetFlag(boolean value) {
		this.localAssetFlag = value;
	}

	public boolean isLocalAssetFlag() {
		return localAssetFlag;
	}

	public void setAutoPlayLoad(String key, Boolean value) {
		if (allowed(key)) this.autoPlayLoad = value;
	}

	public boolean isAutoPlayLoad() {
		return autoPlayLoad != null && autoPlayLoad;
	}

	public void setInitialized(String key, boolean value) {
		if (allowed(key)) this.initialized = value;
	}

	public boolean getInitialized() {
		return initialized;
	}

	public void setStartBitrate(long value) {
		this.startBitrate = value;
	}

	public long getStartBitrate() {
		return startBitrate;
	}

	public void setMaxBitrate(long value) {
		this.maxBitrate = value;
	}

	public long getMaxBitrate() {
		return maxBitrate;
	}

	public void setMinBitrate(long value) {
		this.minBitrate = value;
	}

	public long getMinBitrate() {
		return minBitrate;
	}

	public void setCurrentBitrate(long value) {
		this.currentBitrate = value;
	}

	public long getCurrentBitrate() {
		return currentBitrate;
	}

	public void setOnlineDrmKeys(String key, Boolean value) {
		if (allowed(key)) this.onlineDrmKeys = value;
	}

	public boolean isOnlineDrmKeys() {
		return onlineDrmKeys != null && onlineDrmKeys;
	}

	public void setDisableDashCaptions(String key, Boolean value) {
		if (allowed(key)) this.disableDashCaptions = value;
	}

	public boolean isDisableDashCaptions() {
		return disableDashCaptions != null && disableDashCaptions;
	}

	public void setDisableDashMetadata(String key, Boolean value) {
		if (allowed(key)) this.disableDashMetadata = value;
	}

	public boolean isDisableDashMetadata() {
		return disableDashMetadata != null && disableDashMetadata;
	}

	public void setContentExternalId(String key, String value) {
		if (allowed(key)) this.contentExternalId = value;
	}

	public String getContentExternalId() {
		return contentExternalId;
	}

	public void setContentSourceId(String key, String value) {
		if (allowed(key)) this.contentSourceId = value;
	}

	public String getContentSourceId() {
		return contentSourceId;
	}

	public void setPreloadingThumbnails(boolean value) {
		this.preloadingThumbnails = value;
	}

	public boolean isPreloadingThumbnails() {
		return preloadingThumbnails;
	}

	public void setContext(Context value) {
		this.context = value;
	}

	public Context getContext() {
		return context;
	}

	@Override
	public VideoData clone() {
		try {
			// super.clone copies every field by reference; the next four lines swap in fresh
			// collections holding the same elements, so VideoAd objects, metadata values, drm,
			// videoAd and context stay shared between original and copy.
			VideoData copy = (VideoData) super.clone();
			copy.adList = new ArrayList<VideoAd>(adList);
			copy.subtitleUris = new LinkedHashMap<String, String>(subtitleUris);
			copy.metadata = new HashMap<Integer, Object>(metadata);
			copy.parameters = new HashMap<String, String>(parameters);
			return copy;
		} catch (CloneNotSupportedException e) {
			// Not expected, since the class implements Cloneable; wrapping lets clone avoid
			// declaring the checked exception.
			throw new AssertionError(e);
		}
	}
}
