/*
 * Records which video codecs and DRM schemes the device reports, as static flags filled from
 * UVPAPI.getInstance().getMediaCapabilities(). getInstance clears every flag, reads the VIDEO,
 * AUDIO and DRM lists of that map, and sets a flag for each name it finds; the static supports
 * methods then read those flags. Because the flags are static, the returned object carries no
 * state of its own, and every supports method returns false until getInstance has run.
 */
package com.galsavio.android.uvp.player.dao;

import com.galsavio.android.uvp.player.uvp_api.UVPAPI;

import java.util.List;
import java.util.Map;

public class MediaCapabilities {
    private static boolean avcSupported;
    private static boolean threeGppSupported;
    private static boolean vp8Supported;
    private static boolean vp9Supported;
    private static boolean hevcSupported;
    private static boolean playreadySupported;
    private static boolean clearkeySupported;
    private static boolean widevineSupported;

    /**
     * Each call starts from all flags false, so a name dropped from the map since the last call
     * clears its flag, and a null map leaves every flag false. Example: VIDEO [AVC, VP9], AUDIO
     * [], DRM [WIDEVINE] gives true only for AVC, VP9 and Widevine.
     */
    public static MediaCapabilities getInstance() {
        avcSupported = false;
        threeGppSupported = false;
        vp8Supported = false;
        vp9Supported = false;
        hevcSupported = false;

        playreadySupported = false;
        clearkeySupported = false;
        widevineSupported = false;

        MediaCapabilities capabilities = new MediaCapabilities();
        Map<String, List<String>> capabilitiesMap = UVPAPI.getInstance().getMediaCapabilities();

        if (capabilitiesMap != null) {
            List<String> videoTypes = capabilitiesMap.get("VIDEO");
            // Each listed type among AVC, 3GPP, VP8, VP9 and HEVC sets its own flag.
            if (videoTypes.contains("AVC")) {
                avcSupported = true;
            }
            if (videoTypes.contains("3GPP")) {
                threeGppSupported = true;
            }
            if (videoTypes.contains("VP8")) {
                vp8Supported = true;
            }
            if (videoTypes.contains("VP9")) {
                vp9Supported = true;
            }
            if (videoTypes.contains("HEVC")) {
                hevcSupported = true;
            }

            List<String> audioTypes = capabilitiesMap.get("AUDIO");
            // 3GPP in the audio list sets the same flag as 3GPP in the video list, so supports3GPP
            // is true when either list names it.
            if (audioTypes.contains("3GPP")) {
                threeGppSupported = true;
            }

            List<String> drmTypes = capabilitiesMap.get("DRM");
            // As with video, each listed scheme among PLAYREADY, CLEARKEY and WIDEVINE sets its
            // own flag.
            if (drmTypes.contains("PLAYREADY")) {
                playreadySupported = true;
            }
            if (drmTypes.contains("CLEARKEY")) {
                clearkeySupported = true;
            }
            if (drmTypes.contains("WIDEVINE")) {
                widevineSupported = true;
            }
        }

        return capabilities;
    }

    public static boolean supports3GPP() {
        return threeGppSupported;
    }

    public static boolean supportsAVC() {
        return avcSupported;
    }

    public static boolean supportsClearkey() {
        return clearkeySupported;
    }

    public static boolean supportsHEVC() {
        return hevcSupported;
    }

    public static boolean supportsPlayready() {
        return playreadySupported;
    }

    public static boolean supportsVP8() {
        return vp8Supported;
    }

    public static boolean supportsVP9() {
        return vp9Supported;
    }
    public static boolean supportsWidevine() { return widevineSupported; }
}
