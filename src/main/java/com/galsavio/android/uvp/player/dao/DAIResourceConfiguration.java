/*
 * Resource configuration for DAI playback that adds its own integer keys to the inherited metadata
 * map. The map is shared, so these keys and the base class keys index the same entries by their
 * int value.
 */
package com.galsavio.android.uvp.player.dao;

import android.content.Context;

public final class DAIResourceConfiguration extends BaseResourceConfiguration {

    public static final int MPX_ID = 101;
    public static final int DAI_ID = 102;
    public static final int VIDEO_SOURCE_ID = 111;
    public static final int P_ID = 100;
    public static final int API_KEY = 201;
    public static final int PLATFORM_URL = 202;
    public static final int CUSTOM_PARAMS = 601;
    public static final int DEFAULT_AD_CLICKTHROUGH = 608;
    public static final int AD_PARAMS = 622;
    public static final int ADDITIONAL_AD_PARAMS = 627;
    public static final int DISABLE_POSTROLL_AD = 613;
    public static final int SKIPPABLE_ADS = 612;
    public static final int AD_UI_CONTAINER = 631;
    public static final int AD_UI_OVERLAYS = 635;
    public static final int COMPANION_AD_SLOT_SIZES = 618;
    public static final int OMID_AD = 630;
    public static final int FALLBACK_URL = 620;
    public static final int STREAM_ACTIVITY_MONITOR_ID = 640;

    /**
     * The id comes from the caller and the provider is fixed at 5; a later setProvider call can
     * still change it.
     */
    public DAIResourceConfiguration(Context context, long id) {
        super(context);
        setId(id);
        setProvider(5);
    }
}
