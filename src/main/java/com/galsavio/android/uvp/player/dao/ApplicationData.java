package com.galsavio.android.uvp.player.dao;

import android.annotation.SuppressLint;

import java.util.HashMap;
import java.util.Map;

/**
 * The class serves as a storage location for inbound data
 */
@SuppressLint("UseSparseArrays")
public final class ApplicationData {
    /**
     * UrlSubstition reads PARTNER, PPID and CUSTOM_PARAMS.
     */
    public static final int PARTNER = 100;
    public static final int SITE_ID = 101;
    public static final int PPID = 102;
    public static final int CUSTOM_PARAMS = 103;
    public static final int DEVICE_ID = 105;
    public static final int DEVICE_TYPE = 106;
    public static final int OS_TYPE = 107;
    public static final int OS_VERSION = 108;
    public static final int CPU_TYPE = 109;
    public static final int SCREEN_SIZE = 110;
    public static final int TRACKING_OPT_OUT = 111;
    public static final int APP_ID = 114;
    public static final int APP_VERSION = 115;
    public static final int APP_NAME = 116;

    /**
     * Values are keyed by the Integer codes above. Standard values are Strings, while custom
     * values may be any Object.
     */
    private final Map<Integer, String> metadata;
    private final Map<String, Object> customMetadata;

    public ApplicationData() {
        super();
        metadata = new HashMap<>();
        customMetadata = new HashMap<>();
    }

    /**
     * Returns the backing map, not a copy, so changes through it change this object.
     */
    public Map<String, Object> getCustomMetadata() {
        return customMetadata;
    }

    /**
     * Returns the backing map, as with getCustomMetadata().
     */
    public Map<Integer, String> getMetadata() {
        return metadata;
    }

    public void setCustomMetadata(String metadataName, Object metadataValue) {
        this.customMetadata.put(metadataName, metadataValue);
    }

    public void setMetadata(Integer metadataName, String metadataValue) {
        this.metadata.put(metadataName, metadataValue);
    }

    /**
     * Returns custom meta data value for a key
     *
     * @param metadataName key of a value
     *
     * @return an object value
     */
    public Object getCustomMetadata(String metadataName) {
        return this.customMetadata.get(metadataName);
    }

    /**
     * Returns meta data value for a key
     *
     * @param metadataName key of a value
     *
     * @return a String value
     */
    public String getMetadata(Integer metadataName) {
        return this.metadata.get(metadataName);
    }
}
