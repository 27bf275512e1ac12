package com.galsavio.android.uvp.player.core.util;

import android.view.View;
import android.view.ViewGroup;
import com.galsavio.android.uvp.player.dao.ResourceConfiguration;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Static helpers only; the class is final and every member shown is static.
 */
public final class Util {
    /**
     * Holds the fully qualified class name, "com.galsavio.android.uvp.player.core.util.Util".
     */
    private static final String logTag = Util.class.getName();

    private static final int[] httpErrorCodes = new int[]{
            HttpURLConnection.HTTP_UNAUTHORIZED,        //  401
            HttpURLConnection.HTTP_BAD_METHOD,          //  405
            HttpURLConnection.HTTP_NOT_ACCEPTABLE,      //  406
            HttpURLConnection.HTTP_PROXY_AUTH,          //  407
            HttpURLConnection.HTTP_LENGTH_REQUIRED,     //  411
            HttpURLConnection.HTTP_PRECON_FAILED,       //  412
            HttpURLConnection.HTTP_ENTITY_TOO_LARGE,    //  413
            HttpURLConnection.HTTP_REQ_TOO_LONG,        //  414
            HttpURLConnection.HTTP_BAD_REQUEST,         //  400
            HttpURLConnection.HTTP_PAYMENT_REQUIRED     //  402
    };


    /**
     * Returns null when the configuration is null or was already validated. Otherwise it returns a
     * list, which is empty when nothing failed. Keys that are absent get defaults written into the
     * configuration, so the call changes the object it checks. The key argument is only used to
     * decide the external downloader case for DRM.
     */
    public static List<String> validateResourceConfiguration(String key,final ResourceConfiguration configuration) {
        List<String> video_config_errors = null;
        if (configuration == null) {
            return video_config_errors;
        }
        // We could have already validated...
        if (configuration.isValidated()) return null;
        // From here on the result is never null, so an empty list is the only sign of a valid
        // configuration.
        video_config_errors = new ArrayList<String>();

        if (configuration.getContext() == null) {
            video_config_errors.add("Expected Context");
        }
        if (configuration.getProvider() == 0) {
            video_config_errors.add("Expected Resource Provider");
        }

        // The seek thumbnail keys are optional and get no default. They are only type-checked when
        // present.
        if (configuration.getMetadata(636) != null && (configuration.getMetadata(636) instanceof Boolean)==false) {
            video_config_errors.add("'SEEK_THUMBNAIL_PRELOAD' must be Boolean");
        }
        // instanceof Integer is exact, so a Long such as 5L fails this check even though the
        // number fits.
        if (configuration.getMetadata(637) != null && (configuration.getMetadata(637) instanceof Integer)==false) {
            video_config_errors.add("'SEEK_THUMBNAIL_WIDTH' must be Integer");
        }
        if (configuration.getMetadata(638) != null && (configuration.getMetadata(638) instanceof Integer)==false) {
            video_config_errors.add("'SEEK_THUMBNAIL_HEIGHT' must be Integer");
        }

        // OMID_AD defaults to true when absent. A present non-Boolean value is reported and left
        // in place.
        if (configuration.getMetadata(630) == null) {
            configuration.setMetadata(630,(boolean)true);
        } else if (configuration.getMetadata(630) instanceof Boolean == false) {
            video_config_errors.add("'OMID_AD' must be Boolean");
        }
        if (configuration.getMetadata(631) != null) {
            if (configuration.getMetadata(631) instanceof ViewGroup==false) {
                video_config_errors.add("'AD_UI_CONTAINER' must be ViewGroup");
            }
        }

        // Null entries are dropped from the overlay list, anything else must be a View
        if (configuration.getMetadata(635) != null) {
            if (configuration.getMetadata(635) instanceof List) {
                List overlays = (List)configuration.getMetadata(635);
                // Removal goes through the iterator so entries can be dropped while walking the
                // list. This shrinks the caller's own list rather than a copy.
                for (Iterator iterator = overlays.iterator(); iterator.hasNext();) {
                    Object overlay = iterator.next();
                    if (overlay == null) {
                        iterator.remove();
                        continue;
                    } else {
                        if (overlay instanceof View==false) {
                            video_config_errors.add("'AD_UI_OVERLAYS' must be a List of Views");
                            // Stops at the first non-View, so any null entries after it stay in
                            // the list.
                            break;
                        }
                    }
                }
            } else {
                video_config_errors.add("'AD_UI_OVERLAYS' must be a List of Views");
            }
        }
        if (configuration.getMetadata(640) != null) {
            if (configuration.getMetadata(640) instanceof String==false) {
                video_config_errors.add("'STREAM_ACTIVITY_MONITOR_ID' must be String");
            }
        }



        if (configuration.getMetadata(632) != null) {
            if (configuration.getMetadata(632) instanceof Boolean==false) {
                video_config_errors.add("'AUTO_RELOAD' must be Boolean");
            }
        }
        if (configuration.getMetadata(633) != null) {
            if (configuration.getMetadata(633) instanceof Integer==false) {
                video_config_errors.add("'AUTO_RELOAD_INTERVAL' must be Integer");
            }
        }

        if (configuration.getMetadata(631) != null) {
            if (configuration.getMetadata(631) instanceof ViewGroup==false) {
                video_config_errors.add("'AD_UI_CONTAINER' must be ViewGroup");
            }
        }
        if (configuration.getMetadata(628) == null) {
            configuration.setMetadata(628,(boolean)false);
        } else if (configuration.getMetadata(628) instanceof Boolean==false) {
            video_config_errors.add("'MUTED_AD_PLAY' must be Boolean");
        }
        if (configuration.getMetadata(629) == null) {
            configuration.setMetadata(629,null);
        } else if (configuration.getMetadata(629) instanceof String==false) {
            video_config_errors.add("'MUTED_AD_SZ_OVERRIDE' must be String");
        }
        if (configuration.getMetadata(611) == null) {
            configuration.setMetadata(611,(boolean)true);
        } else if (configuration.getMetadata(611) instanceof Boolean==false) {
            video_config_errors.add("'AUTO_PLAY' must be Boolean");
        }
        if (configuration.getMetadata(621) == null) {
            configuration.setMetadata(621,(boolean)true);
        } else if (configuration.getMetadata(621) instanceof Boolean==false) {
            video_config_errors.add("'AUTO_PLAY_LOAD' must be Boolean");
        }

        if (configuration.getMetadata(623) == null) {
            configuration.setMetadata(623,(boolean)false);
        } else if (configuration.getMetadata(623) instanceof Boolean==false) {
            video_config_errors.add("'ONLINE_DRM_KEYS' must be Boolean");
        }
        if (configuration.getMetadata(624) == null) {
            configuration.setMetadata(624,(boolean)false);
        } else if (configuration.getMetadata(624) instanceof Boolean==false) {
            video_config_errors.add("'DISABLE_DASH_CAPTIONS' must be Boolean");
        }
        if (configuration.getMetadata(625) == null) {
            configuration.setMetadata(625,(boolean)false);
        } else if (configuration.getMetadata(625) instanceof Boolean==false) {
            video_config_errors.add("'DISABLE_DASH_METADATA' must be Boolean");
        }

        if (configuration.getMetadata(613) == null) {
            configuration.setMetadata(613,(boolean)false);
        } else if (configuration.getMetadata(613) instanceof Boolean==false) {
            video_config_errors.add("'DISABLE_POSTROLL_AD' must be Boolean");
        }

        if (configuration.getMetadata(612) == null) {
            configuration.setMetadata(612,(boolean)true);
        } else if (configuration.getMetadata(612) instanceof Boolean==false) {
            video_config_errors.add("'SKIPPABLE_ADS' must be Boolean");
        }

        // Defaulting LIVE here guarantees key 400 is non-null when the provider checks below unbox
        // it with a (boolean) cast. Without a value there, that unboxing would throw a
        // NullPointerException.
        if (configuration.getMetadata(400) == null) {
            configuration.setMetadata(400,(boolean)false);
        } else if (configuration.getMetadata(400) instanceof Boolean==false) {
            video_config_errors.add("'LIVE' must be Boolean");
        }
        // DURATION defaults to -1L when absent. It must be a Long, so an Integer such as 30 is
        // rejected.
        if (configuration.getMetadata(108) == null) {
            configuration.setMetadata(108,(long)-1L);
        } else if (configuration.getMetadata(108) instanceof Long==false) {
            video_config_errors.add("'DURATION' must be Long");
        }
        if (configuration.getMetadata(602) == null) {
            configuration.setMetadata(602,(boolean)true);
        } else if (configuration.getMetadata(602) instanceof Boolean==false) {
            video_config_errors.add("'PLAY_PREROLL' must be Boolean");
        }
        if (configuration.getMetadata(626) == null) {
            configuration.setMetadata(626,(boolean)false);
        } else if (configuration.getMetadata(626) instanceof Boolean==false) {
            video_config_errors.add("'EXTERNAL_DOWNLOADER' must be Boolean");
        }
        if (configuration.getMetadata(622) != null) {
            // Only the container type is checked. Keys and values of the map are not inspected.
            if (configuration.getMetadata(622) instanceof Map==false) {
                video_config_errors.add("'AD_PARAMS' must be Map<String,String>");
            }
        }

        if (configuration.getMetadata(103) != null) {
            if (configuration.getMetadata(103) instanceof String==false) {
                video_config_errors.add("'URL' must be String");
            }
        }
        if (configuration.getMetadata(110) != null) {
            if (configuration.getMetadata(110) instanceof String==false) {
                video_config_errors.add("'ID' must be String");
            }
        }
        if (configuration.getMetadata(107) != null) {
            if (configuration.getMetadata(107) instanceof String==false) {
                video_config_errors.add("'NAME' must be String");
            }
        }
        if (configuration.getMetadata(106) != null) {
            if (configuration.getMetadata(106) instanceof String==false) {
                video_config_errors.add("'TITLE' must be String");
            }
        }

        if (configuration.getMetadata(100) != null) {
            if (configuration.getMetadata(100) instanceof String==false) {
                video_config_errors.add("'P_ID' must be String");
            }
        }
        if (configuration.getMetadata(600) != null) {
            if (configuration.getMetadata(600) instanceof String==false) {
                video_config_errors.add("'AD_TAG_URL' must be String");
            }
        }
        if (configuration.getMetadata(105) != null) {
            if (configuration.getMetadata(105) instanceof String==false) {
                video_config_errors.add("'SUBTITLE_LANGUAGE' must be String");
            }
        }
        if (configuration.getMetadata(104) != null) {
            if (configuration.getMetadata(104) instanceof String==false) {
                video_config_errors.add("'SUBTITLE_URL' must be String");
            }
        }



        if (configuration.getMetadata(202) != null) {
            if (configuration.getMetadata(202) instanceof String==false) {
                video_config_errors.add("'PLATFORM_URL' must be String");
            }
        }
        // The VR360 keys are only defaulted and checked when the configuration says it is VR360.
        // Otherwise they are left absent.
        if (configuration.isVR360() == true) {
            if (configuration.getMetadata(903) == null) {
                configuration.setMetadata(903, (boolean) false);
            } else if (configuration.getMetadata(903) instanceof Boolean == false) {
                video_config_errors.add("'VR360_3D' must be String");
            }
            if (configuration.getMetadata(902) == null) {
                configuration.setMetadata(902,(boolean)false);
            } else if (configuration.getMetadata(902) instanceof Boolean==false) {
                video_config_errors.add("'VR360_STEREOSCOPIC' must be String");
            }
            if (configuration.getMetadata(900) == null) {
                configuration.setMetadata(900,(int)0);
            } else if (configuration.getMetadata(900) instanceof Integer==false) {
                video_config_errors.add("'VR360_INITIAL_LATITIDE' must be Integer");
            }
            if (configuration.getMetadata(901) == null) {
                // Autoboxing stores Integer 0 here, the same value as the explicit (int) cast
                // above.
                configuration.setMetadata(901,0);
            } else if (configuration.getMetadata(901) instanceof Integer == false) {
                video_config_errors.add("'VR360_INITIAL_LONGITUDE' must be Integer");
            }
        }


        // An absent DRM_TYPE is set to 0 in the else branch. The unboxing in the switch below only
        // runs after the instanceof Integer check.
        if (configuration.getMetadata(604) != null) {
            if (configuration.getMetadata(604) instanceof Integer==false) {
                video_config_errors.add("'DRM_TYPE' must be one of DRM_TYPE_STANDARD, DRM_TYPE_PLAYREADY, DRM_TYPE_WIDEVINE, DRM_TYPE_CLEARKEY");
            } else {
                // The DRM URL is only checked when no external downloader is involved
                boolean check_drm_url = true;
                boolean externalDownloader = isExternalDownloader(key);
                if (externalDownloader || configuration.getMetadata(626) != null) {
                    check_drm_url = false;
                }

                if (check_drm_url) {
                    // Only types 2 and 1 require DRM_URL (603). Any other integer passes without a
                    // URL check.
                    switch ((Integer) configuration.getMetadata(604)) {
                        case 2: {
                            if (configuration.getMetadata(603) == null) {
                                video_config_errors.add("'DRM_URL' required for DRM_PLAYREADY");
                            }
                            break;
                        }
                        case 1: {
                            if (configuration.getMetadata(603) == null) {
                                video_config_errors.add("'DRM_URL' required for DRM_WIDEVINE");
                            }
                            break;
                        }
                    }
                }
            }
        } else {
            configuration.setMetadata(604,(int)0);
        }



        if (configuration.getMetadata(605) != null) {
            if (configuration.getMetadata(605) instanceof Map==false) {
                video_config_errors.add("'DRM_PARAMS' must be Map<String, String>");
            }
        }
        if (configuration.getMetadata(101) != null) {
            if (configuration.getMetadata(101) instanceof String==false) {
                video_config_errors.add("'MPX_ID' must be String");
            }
        }

        if (configuration.getMetadata(300) != null) {
            if (configuration.getMetadata(300) instanceof String==false) {
                video_config_errors.add("'PARTNER' must be String");
            }
        }

        if (configuration.getMetadata(301) != null) {
            if (configuration.getMetadata(301) instanceof String==false) {
                video_config_errors.add("'SUBSCRIPTION_LEVEL' must be String");
            }
        }

        if (configuration.getMetadata(302) != null) {
            if (configuration.getMetadata(302) instanceof String==false) {
                video_config_errors.add("'SUBSCRIPTION_STATUS' must be String");
            }
        }

        if (configuration.getMetadata(303) != null) {
            if (configuration.getMetadata(303) instanceof String==false) {
                video_config_errors.add("'USER_ID' must be String");
            }
        }
        if (configuration.getMetadata(109) != null) {
            if (configuration.getMetadata(109) instanceof String==false) {
                video_config_errors.add("'PPID' must be String");
            }
        }

        if (configuration.getMetadata(601) != null) {
            if (configuration.getMetadata(601) instanceof String==false) {
                video_config_errors.add("'CUSTOM_PARAMS' must be String");
            }
        }


        if (configuration.getMetadata(627) != null) {
            if (configuration.getMetadata(627) instanceof Map==false) {
                video_config_errors.add("'ADDITIONAL_AD_PARAMS' must be Map<String, String>");
            }
        }
        if (configuration.getMetadata(401) == null) {
            configuration.setMetadata(401,(boolean)false);
        } else if (configuration.getMetadata(401) instanceof Boolean==false) {
            video_config_errors.add("'VOLUME_MUTE' must be Boolean");
        }
        if (configuration.getMetadata(101) != null) {
            if (configuration.getMetadata(101) instanceof String==false) {
                video_config_errors.add("'MPX_ID' must be String");
            }
        }
        if (configuration.getMetadata(607) != null) {
            if (configuration.getMetadata(607) instanceof Integer==false) {
                video_config_errors.add("'RESUME_POSITION' must be Integer");
            }
        }
        if (configuration.getMetadata(608) != null) {
            if (configuration.getMetadata(608) instanceof String==false) {
                video_config_errors.add("'DEFAULT_AD_CLICKTHROUGH' must be String");
            }
        }
        if (configuration.getMetadata(305) != null) {
            if (configuration.getMetadata(305) instanceof String==false) {
                video_config_errors.add("'APP_SECTION' must be String");
            }
        }
        if (configuration.getMetadata(304) != null) {
            if (configuration.getMetadata(304) instanceof String==false) {
                video_config_errors.add("'NETWORK' must be String");
            }
        }



        if (configuration.getMetadata(614) != null) {
            if (configuration.getMetadata(614) instanceof Boolean==false) {
                video_config_errors.add("'CLEAR_LAST_VIDEO_FRAME' must be Boolean");
            }
        }
        if (configuration.getMetadata(615) != null) {
            if (configuration.getMetadata(615) instanceof Boolean==false) {
                video_config_errors.add("'OFFLINE_PLAYBACK' must be Boolean");
            }
        }
        if (configuration.getMetadata(616) != null) {
            if (configuration.getMetadata(616) instanceof Boolean==false) {
                video_config_errors.add("'OFFLINE_DOWNLOAD' must be Boolean");
            }
        }

        if (configuration.getMetadata(617) != null) {
            if (configuration.getMetadata(617) instanceof Boolean==false) {
                video_config_errors.add("'ENABLE_EMBEDDED_CC_FOR_NON_LIVE' must be Boolean");
            }
        }


        if (configuration.getMetadata(618) != null) {
            // Only the container type is checked. The elements of the list are not inspected.
            if (configuration.getMetadata(618) instanceof List==false) {
                video_config_errors.add("'COMPANION_AD_SLOT_SIZES' must be List<String>");
            }
        }

        if (configuration.getMetadata(619) != null) {
            if (configuration.getMetadata(619) instanceof Boolean==false) {
                video_config_errors.add("'SOFTWARE_DRM' must be Boolean");
            }
        }
        // Provider 0 was already reported above and matches no case. Any other unlisted provider
        // also gets no provider-specific checks.
        switch(configuration.getProvider()) {
            case 1: {
                // The unboxing depends on the LIVE default set earlier.
                if (isOffline(configuration) && ((boolean)configuration.getMetadata(400)==true)) {
                    video_config_errors.add("'OFFLINE' is Not supported for Live Content");
                }

                if (configuration.getMetadata(103) == null) {
                    video_config_errors.add("URL is required for URL_PROVIDER");
                }
                break;
            }
            case 5: {

                if (isOffline(configuration) && ((boolean)configuration.getMetadata(400)==true)) {
                    video_config_errors.add("'OFFLINE' is Not supported for Live Content");
                }
                if (configuration.getMetadata(201) == null) {
                    video_config_errors.add("Expected 'API_KEY' for DAI_PROVIDER");
                } else {
                    if (configuration.getMetadata(201) instanceof String==false) {
                        video_config_errors.add("'API_KEY' must be String");
                    }
                }
                if (configuration.getMetadata(102) != null) {
                    if (configuration.getMetadata(102) instanceof String==false) {
                        video_config_errors.add("'DAI_ID' must be String");
                    }
                }
                if (configuration.getMetadata(111) != null) {
                    if (configuration.getMetadata(111) instanceof String==false) {
                        video_config_errors.add("'VIDEO_SOURCE_ID' must be String");
                    }
                }
                if (configuration.getMetadata(634) != null) {
                    if (configuration.getMetadata(634) instanceof Boolean==false) {
                        video_config_errors.add("'CDN_CHECK' must be Boolean");
                    }
                }
                // DAI needs at least one of P_ID (100) or DAI_ID (102). Both being absent gives a
                // single combined error.
                if (configuration.getMetadata(100) == null) {
                    if (configuration.getMetadata(102) == null) {
                        video_config_errors.add("DAI_ID or P_ID is required for DAI_PROVIDER");
                    }
                }

                // For live DAI content VIDEO_SOURCE_ID (111) may be absent. For non-live content
                // it is required.
                if ((boolean)configuration.getMetadata(400)==true) {
                    // VIDEO_SOURCE_ID is NOT required for Live...
                } else {
                    if (configuration.getMetadata(111) == null) {
                        video_config_errors.add("VIDEO_SOURCE_ID is required for DAI_PROVIDER Non-Live");
                    }
                }

                break;
            }
            case 2: {
                if (isOffline(configuration) && ((boolean)configuration.getMetadata(400)==true)) {
                    video_config_errors.add("'OFFLINE' is Not supported for Live Content");
                }

                if (configuration.getMetadata(100) == null) {
                    video_config_errors.add("P_ID is required for PLATFORM_PROVIDER");
                }
                break;
            }
            case 3: {
                // Providers 3, 6 and 4 reject offline for any content. Providers 1, 5 and 2 reject
                // it only when LIVE is true.
                if (isOffline(configuration)) {
                    video_config_errors.add("'OFFLINE' is Not supported for this Resource Provider");
                }

                if (configuration.getMetadata(103) == null) {
                    video_config_errors.add("URL is required for SYNCBAK_PROVIDER");
                }
                break;
            }
            case 6: {
                if (isOffline(configuration)) {
                    video_config_errors.add("'OFFLINE' is Not supported for this Resource Provider");
                }

                // The error is added only when P_ID, URL and AD_TAG_URL are all absent. Any one of
                // them is enough.
                if (configuration.getMetadata(100) == null) {
                    if (configuration.getMetadata(103) == null) {
                        if (configuration.getMetadata(600) == null) {
                            video_config_errors.add("URL or P_ID or AD_TAG_URL is required for VAST_PROVIDER");
                        }
                    }
                }
                break;
            }
            case 4: {
                if (isOffline(configuration)) {
                    video_config_errors.add("'OFFLINE' is Not supported for this Resource Provider");
                }

                if (configuration.getMetadata(100) == null) {
                    if (configuration.getMetadata(103) == null) {
                        if (configuration.getMetadata(600) == null) {
                            video_config_errors.add("URL or P_ID or AD_TAG_URL is required for IMA_PROVIDER");
                        }
                    }
                }
                break;
            }
        }


        // The flag is set even when errors were collected, so a second call on the same
        // configuration returns null rather than repeating the errors. Callers must keep the list
        // from the first call.
        configuration.setValidated(Util.getInternalMethodKeyTag(),true);
        return video_config_errors;
    }

    static String getClassName() {
        return logTag;
    }

    private static String prefixVideoData(String key) {
        return Util.concatenate("UVP.videoData_",key);
    }
}
