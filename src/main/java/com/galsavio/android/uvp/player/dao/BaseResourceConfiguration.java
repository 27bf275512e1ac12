/*
 * Holds the settings for one playable resource: an Android context fixed at construction, a map
 * from integer keys to arbitrary values, and typed fields for the id, provider, renderer surface
 * and the local, played and VR flags. Subclasses set the id through the protected setter and may
 * seed other fields in their constructors. Callers then read and write the map through getMetadata
 * and setMetadata, and must cast values themselves because the map stores Object.
 */
package com.galsavio.android.uvp.player.dao;

import android.annotation.SuppressLint;
import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unused")
@SuppressLint("UseSparseArrays")
public abstract class BaseResourceConfiguration implements ResourceConfigurationInterface {
    /**
     * Integer keys for the metadata map. Only the int value identifies an entry, so any two
     * constants with equal values, here or in subclasses, address the same slot.
     */
    public static final int SUBTITLE_URL = 104;
    public static final int SUBTITLE_LANGUAGE = 105;
    public static final int TITLE = 106;
    public static final int NAME = 107;
    public static final int DURATION = 108;
    public static final int PPID = 109;
    public static final int ID = 110;
    public static final int LIVE = 400;
    public static final int VOLUME_MUTE = 401;
    public static final int PARTNER = 300;
    public static final int SUBSCRIPTION_LEVEL = 301;
    public static final int SUBSCRIPTION_STATUS = 302;
    public static final int USER_ID = 303;
    public static final int NETWORK = 304;
    public static final int APP_SECTION = 305;
    public static final int CONNECTION_TYPE = 500;
    public static final int CONNECTION_TYPE_NONE = 501;
    public static final int CONNECTION_TYPE_WIRED = 502;
    public static final int CONNECTION_TYPE_WIFI = 503;
    public static final int CONNECTION_TYPE_CELLULAR = 504;
    public static final int DRM_URL = 603;
    public static final int DRM_TYPE = 604;
    public static final int DRM_TYPE_STANDARD = 0;
    public static final int DRM_TYPE_WIDEVINE = 1;
    public static final int DRM_TYPE_PLAYREADY = 2;
    public static final int DRM_TYPE_CLEARKEY = 3;
    public static final int DRM_PARAMS = 605;
    public static final int PLAY_PREROLL = 602;
    public static final int RESUME_POSITION = 607;
    public static final int CLEAR_LAST_VIDEO_FRAME = 614;
    public static final int DRM_TYPE_WIDEVINE_SECURITY_LEVEL = 101;
    public static final int DRM_TYPE_WIDEVINE_HDCP_LEVEL = 102;
    public static final int DRM_TYPE_WIDEVINE_MAX_HDCP_LEVEL = 103;
    public static final int OFFLINE_PLAYBACK = 615;
    public static final int OFFLINE_DOWNLOAD = 616;
    public static final int ENABLE_EMBEDDED_CC_FOR_NON_LIVE = 617;
    public static final int AUTO_PLAY = 611;
    public static final int AUTO_PLAY_LOAD = 621;
    public static final int AUTO_RELOAD = 632;
    public static final int AUTO_RELOAD_INTERVAL = 633;
    public static final int SEEK_THUMBNAIL_PRELOAD = 636;
    public static final int SEEK_THUMBNAIL_WIDTH = 637;
    public static final int SEEK_THUMBNAIL_HEIGHT = 638;
    public static final int CDN_CHECK = 634;
    public static final int ONLINE_DRM_KEYS = 623;
    public static final int DISABLE_DASH_CAPTIONS = 624;
    public static final int DISABLE_DASH_METADATA = 625;
    public static final int EXTERNAL_DOWNLOADER = 626;
    public static final int USE_EXTERNAL_DOWNLOAD_DIRECTORY = 639;
    public static final int VR360_INITIAL_LATITUDE = 900;
    public static final int VR360_INITIAL_LONGITUDE = 901;
    public static final int VR360_STEREOSCOPIC = 902;
    public static final int VR360_3D = 903;

    public static final int SOFTWARE_DRM = 619;

    /**
     * Primitive fields start at 0 or false and rendererSurface starts at null until a setter runs;
     * context and the map reference are final and cannot be replaced after construction.
     */
    private final Context context;
    private final Map<Integer, Object> metadata;
    private long id;
    private int provider;
    private Object rendererSurface;
    private boolean localAsset;
    private boolean played;
    private boolean vr360;

    /**
     * Protected, so only subclasses can build an instance; the map starts empty, so every
     * getMetadata call returns null until setMetadata is used.
     */
    @SuppressLint("UseSparseArrays")
    protected BaseResourceConfiguration(Context context) {
        super();
        this.context = context;
        metadata = new HashMap<>();
    }

    public Context getContext() {
        return context;
    }

    public long getId() {
        return id;
    }

    /**
     * Returns null both for a key that was never set and for a key set to null, because HashMap
     * stores null values; callers that cast the result, as to Boolean, must check for null first.
     */
    public Object getMetadata(Integer key) {
        return metadata.get(key);
    }

    /**
     * Copies the key set into a new list, so the caller can change or keep the list without
     * affecting the map; the order follows HashMap iteration, not insertion order.
     */
    public List<Integer> getMetadataKeys() {
        return new ArrayList<>(metadata.keySet());
    }

    public int getProvider() {
        return provider;
    }

    public Object getRendererSurface() {
        return rendererSurface;
    }

    public boolean isLocalAsset() {
        return localAsset;
    }

    public boolean isPlayed() {
        return played;
    }

    public boolean isVr360() {
        return vr360;
    }

    /**
     * Only subclasses set the id; DAIResourceConfiguration does so in its constructor.
     */
    protected void setId(long id) {
        this.id = id;
    }

    public void setLocalAssetFlag(boolean localFlag) {
        localAsset = localFlag;
    }

    /**
     * A second call with the same key replaces the earlier value. There is no removal method, so
     * setting null is the only way to blank an entry, and getMetadataKeys still lists that key
     * afterwards.
     */
    @Override
    public void setMetadata(Integer metadataKey, Object metadataValue) {
        metadata.put(metadataKey, metadataValue);
    }

    public void setPlayed(boolean played) {
        this.played = played;
    }

    @Override
    public void setProvider(int providerId) {
        provider = providerId;
    }

    @Override
    public void setRendererSurface(Object rendererSurface) {
        this.rendererSurface = rendererSurface;
    }

    public void setVr360(boolean vr360) {
        this.vr360 = vr360;
    }
}
