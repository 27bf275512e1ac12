/*
 * Describes one media resource to the player: a provider code, flags for local, VR360, played and
 * validated state, a renderer surface, a VideoData object and an open map from integer keys to
 * values. The constants are the keys used with that map and the codes used with setProvider. Each
 * instance gets a sequence id from Util.getSequenceId, which is also handed to its VideoData, and
 * clone builds a fresh instance with a new id while copying the settings. The context is
 * transient, so a deserialized copy has a null context.
 */
package com.galsavio.android.uvp.player.dao;

import android.annotation.SuppressLint;
import android.content.Context;

import com.galsavio.android.uvp.player.core.util.Util;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public final class ResourceConfiguration implements ResourceConfigurationInterface, Serializable {

	/**
	 * Provider codes for setProvider; a new instance starts at NO_PROVIDER and keeps it until set.
	 */
	public static final int NO_PROVIDER = 0;
	public static final int URL_PROVIDER = 1;
	public static final int PLATFORM_PROVIDER = 2;
	public static final int SYNCBAK_PROVIDER = 3;
	public static final int IMA_PROVIDER = 4;
	public static final int DAI_PROVIDER = 5;
	public static final int VAST_PROVIDER = 6;

	public static final int P_ID = 100;
	public static final int MPX_ID = 101;
	public static final int DAI_ID = 102;
	public static final int URL = 103;
	public static final int SUBTITLE_URL = 104;
	public static final int SUBTITLE_LANGUAGE = 105;
	public static final int TITLE = 106;
	public static final int NAME = 107;
	public static final int DURATION = 108;
	public static final int PPID = 109;
	public static final int ID = 110;
	public static final int VIDEO_SOURCE_ID = 111;

	public static final int API_KEY = 201;
	public static final int PLATFORM_URL = 202;

	public static final int CONNECTION_TYPE = 500;
	public static final int CONNECTION_TYPE_NONE = 501;
	public static final int CONNECTION_TYPE_WIRED = 502;
	public static final int CONNECTION_TYPE_WIFI = 503;
	public static final int CONNECTION_TYPE_CELLULAR = 504;

	public static final int LIVE = 400;
	public static final int VOLUME_MUTE = 401;

	public static final int APP_SECTION = 305;
	public static final int NETWORK = 304;
	public static final int USER_ID = 303;
	public static final int SUBSCRIPTION_STATUS = 302;
	public static final int SUBSCRIPTION_LEVEL = 301;
	public static final int PARTNER = 300;

	public static final int DRM_TYPE = 604;
	public static final int DRM_TYPE_STANDARD = 0;
	public static final int DRM_TYPE_WIDEVINE = 1;
	public static final int DRM_TYPE_WIDEVINE_SECURITY_LEVEL = 101;
	public static final int DRM_TYPE_WIDEVINE_HDCP_LEVEL = 102;
	public static final int DRM_TYPE_WIDEVINE_MAX_HDCP_LEVEL = 103;
	public static final int DRM_TYPE_PLAYREADY = 2;
	public static final int DRM_TYPE_CLEARKEY = 3;
	public static final int DRM_URL = 603;
	public static final int DRM_PARAMS = 605;
	public static final int SOFTWARE_DRM = 619;
	public static final int ONLINE_DRM_KEYS = 623;

	public static final int AD_TAG_URL = 600;
	public static final int AD_PARAMS = 622;
	public static final int ADDITIONAL_AD_PARAMS = 627;
	public static final int OMID_AD = 630;
	public static final int CUSTOM_PARAMS = 601;
	public static final int PLAY_PREROLL = 602;
	public static final int AUTO_PLAY = 611;
	public static final int SKIPPABLE_ADS = 612;
	public static final int DISABLE_POSTROLL_AD = 613;
	public static final int ENABLE_EMBEDDED_CC_FOR_NON_LIVE = 617;
	public static final int COMPANION_AD_SLOT_SIZES = 618;
	public static final int DEFAULT_AD_CLICKTHROUGH = 608;
	public static final int AD_UI_CONTAINER = 631;
	public static final int AD_UI_OVERLAYS = 635;

	public static final int CLEAR_LAST_VIDEO_FRAME = 614;
	public static final int OFFLINE_PLAYBACK = 615;
	public static final int OFFLINE_DOWNLOAD = 616;
	public static final int RESUME_POSITION = 607;
	public static final int AUTO_PLAY_LOAD = 621;
	public static final int FALLBACK_URL = 620;

	public static final int VR360_INITIAL_LATITUDE = 900;
	public static final int VR360_INITIAL_LONGITUDE = 901;
	public static final int VR360_STEREOSCOPIC = 902;
	public static final int VR360_3D = 903;

	public static final int DISABLE_DASH_CAPTIONS = 624;
	public static final int DISABLE_DASH_METADATA = 625;
	public static final int EXTERNAL_DOWNLOADER = 626;
	public static final int AUTO_RELOAD = 632;
	public static final int AUTO_RELOAD_INTERVAL = 633;
	public static final int CDN_CHECK = 634;
	public static final int SEEK_THUMBNAIL_PRELOAD = 636;
	public static final int SEEK_THUMBNAIL_WIDTH = 637;
	public static final int SEEK_THUMBNAIL_HEIGHT = 638;
	public static final int USE_EXTERNAL_DOWNLOAD_DIRECTORY = 639;
	public static final int STREAM_ACTIVITY_MONITOR_ID = 640;

	public static final int MUTED_AD_PLAY = 628;
	public static final int MUTED_AD_SZ_OVERRIDE = 629;

	private final transient Context context;
	private final long id;
	/**
	 * Keys are the int constants above; because this is a HashMap, put replaces the earlier value
	 * for a key, and get returns null for a key never set.
	 */
	private final Map<Integer, Object> metaData;
	private final VideoData videoData;

	private Object rendererSurface;

	private int provider;
	private boolean vr360;
	private boolean localAsset;
	private boolean played;
	private boolean validated;

	@SuppressLint("UseSparseArrays")
	public ResourceConfiguration(Context context) {
		this.context = context;
		// The same id is passed to VideoData on the next lines, so the two objects share one
		// identifier.
		this.id = Util.getSequenceId();
		this.provider = NO_PROVIDER;
		this.metaData = new HashMap<>();
		this.videoData = new VideoData(id);

		videoData.setContext(context);

		played = false;
		localAsset = false;
		vr360 = false;
		validated = false;
	}

	public Context getContext() {
		return context;
	}

	public long getId() {
		return id;
	}

	/**
	 * Returns null both for a key never set and for a key set to null, such as AD_UI_OVERLAYS
	 * after clone.
	 */
	public Object getMetadata(Integer resourceFlag) {
		return metaData.get(resourceFlag);
	}

	public int getProvider() {
		return provider;
	}

	public Object getRendererSurface() {
		return rendererSurface;
	}

	public VideoData getVideoData() {
		return videoData;
	}

	public boolean isLocalAsset() {
		return localAsset;
	}

	public boolean isPlayed() {
		return played;
	}

	public boolean isVR360() {
		return vr360;
	}

	public boolean isValidated() {
		return validated;
	}

	public void setLocalAssetFlag(boolean localAsset) {
		this.localAsset = localAsset;
	}

	@Override
	public void setMetadata(Integer resourceFlag, Object data) {
		metaData.put(resourceFlag, data);
	}

	public void setPlayedFlag(boolean played) {
		this.played = played;
	}

	@Override
	public void setProvider(int provider) {
		this.provider = provider;
	}

	@Override
	public void setRendererSurface(Object surface) {
		this.rendererSurface = surface;
	}

	public void setVR360Flag(boolean vr360) {
		this.vr360 = vr360;
	}

	/**
	 * The change applies only when keyTag equals Util.getInternalMethodKeyTag(); any other tag is
	 * ignored without error, and a null keyTag throws NullPointerException.
	 */
	public void setValidated(String keyTag, boolean validated) {
		if (keyTag.equals(Util.getInternalMethodKeyTag())) {
			this.validated = validated;
		}
	}

	@Override
	public ResourceConfiguration clone() {
		// Built through the constructor rather than super.clone, so the copy gets a new sequence
		// id, a new VideoData and no renderer surface.
		final ResourceConfiguration configuration = new ResourceConfiguration(getContext());

		// The copy always starts unplayed, whatever this instance's flag is.
		configuration.setPlayedFlag(false);
		configuration.setLocalAssetFlag(isLocalAsset());
		configuration.setProvider(getProvider());
		configuration.setVR360Flag(isVR360());
		// Passing the internal key tag makes setValidated accept the value, so the validated state
		// carries over to the copy.
		configuration.setValidated(Util.getInternalMethodKeyTag(), validated);

		// Entries are copied one by one into the copy's own map, but the values are shared by
		// reference, not duplicated.
		for (Integer key : getMetadata().keySet()) {
			configuration.setMetadata(key, getMetadata(key));
		}

		// Runs after the copy loop, so it overrides any overlay value; the key then exists with a
		// null value rather than being absent.
		configuration.setMetadata(AD_UI_OVERLAYS, null);

		return configuration;
	}

	/**
	 * Returns the live map, so changes made through it affect this configuration directly.
	 */
	public Map<Integer, Object> getMetadata() {
		return metaData;
	}
}
