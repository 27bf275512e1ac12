/*
 * Routes a per-player load request to a resource provider. route stops whatever provider is
 * registered for the player, then loadResource does three things: it resets per-player entries in
 * the shared ObjectStore, copies numbered metadata from the ResourceConfiguration into the
 * VideoData (VR360, DRM, seek, live and playback flags), and picks a provider class by the
 * configuration's provider id. The chosen provider is put in a map keyed by player id and started,
 * and only then receives the configuration through loadContent. Most per-player state is kept
 * under ObjectStore keys built from a prefix plus the player id, so other classes read what this
 * code writes. Load errors are wrapped and handed to PlayListManager rather than thrown to the
 * caller of route.
 */
package com.galsavio.android.uvp.player.resource_provider;

import com.galsavio.android.uvp.player.core.PlayListManager;
import com.galsavio.android.uvp.player.core.VideoPlayer;
import com.galsavio.android.uvp.player.core.dao.VideoPlayerInterface;
import com.galsavio.android.uvp.player.core.util.ObjectStore;
import com.galsavio.android.uvp.player.core.util.Util;
import com.galsavio.android.uvp.player.dao.ResourceConfiguration;
import com.galsavio.android.uvp.player.dao.UVPEvent;
import com.galsavio.android.uvp.player.dao.VideoData;
import com.galsavio.android.uvp.player.exception.PlaybackAssetAccessException;
import com.galsavio.android.uvp.player.exception.PlaybackDRMException;
import com.galsavio.android.uvp.player.exception.ResourceProviderException;
import com.galsavio.android.uvp.player.exception.UnSupportedException;
import com.galsavio.android.uvp.player.logger.LogManager;
import com.galsavio.android.uvp.player.resource_provider.dao.ResourceProviderInterface;
import com.galsavio.android.uvp.player.track.TrackerManager;
import com.galsavio.android.uvp.player.ui.VR360TextureView;
import com.galsavio.android.uvp.player.uvp_api.UVPAPI;

import java.util.HashMap;
import java.util.Map;

/**
 * Singleton that owns the map from player id to its provider; route is the only public method that
 * leads to a provider being created and started.
 */
final public class ResourceProviderRouter {
    /**
     * Provider ids compared against ResourceConfiguration.getProvider in loadResource; NO_PROVIDER
     * makes loadResource stop right after the shared reset, and any id outside these values falls
     * into the final switch's default branch, which loads through URLProvider.
     */
    public static final int NO_PROVIDER       = 0;
    public static final int URL_PROVIDER      = 1;
    public static final int PLATFORM_PROVIDER = 2;
    public static final int SYNCBAK_PROVIDER  = 3;
    public static final int IMA_PROVIDER      = 4;
    public static final int DAI_PROVIDER      = 5;
    public static final int VAST_PROVIDER     = 6;

    /**
     * Created lazily by getInstance under the class lock.
     */
    private static ResourceProviderRouter instance = null;
    private final String logTag = ResourceProviderRouter.class.getName();
    /**
     * Holds one provider per player id: registerProvider replaces the entry on each successful
     * load, stopCurrentProvider only stops it, and only removeResourceProvider takes it out.
     */
    private final Map<String, ResourceProviderInterface> providers = new HashMap<String, ResourceProviderInterface>();

    /**
     * Load the resource.
     *
     * @param playerId
     * @param resourceConfiguration
     */
    private void loadResource(final String playerId, ResourceConfiguration resourceConfiguration) throws PlaybackAssetAccessException {
        // Clears the player's video data first, so a configuration without VideoData leaves the
        // player with none; in that case only the load time, the auto-play and critical-error keys
        // and the position are reset before returning.
        Util.setVideoData(playerId, null);

        // Records the load start time in milliseconds under a per-player key.
        ObjectStore.getInstance().put(Util.concatenate("UVP.loadTime_", playerId), System.currentTimeMillis());

        // Drops entries left by an earlier load of the same player, so a pending auto-play entry
        // or a critical-error marker does not carry over to this one.
        ObjectStore.getInstance().remove(Util.concatenate("UVP.autoPlayTask_", playerId));

        ObjectStore.getInstance().remove(Util.concatenate("UVP.hadCriticalError_", playerId));

        // -1 marks no known position; the seek step further down only converts a position above
        // zero.
        Util.setPlayerPosition(playerId, -1);

        final VideoData videoData = resourceConfiguration.getVideoData();
        if (videoData != null) {
            // Trackers are initialized with the new video's context before the video data is
            // published for this player.
            TrackerManager.getInstance().initializeTrackers(playerId, videoData.getContext());

            Util.setVideoData(playerId, videoData);

            // Listeners are notified once the new video data is set and before the previous player
            // object is released.
            Util.sendEventNotification(new UVPEvent(playerId, 27, 1));

            // Releases the player object left from the last load; only VideoPlayer and
            // VR360TextureView instances are released here, any other implementation is left as it
            // is.
            VideoPlayerInterface player = Util.getPlayer(playerId);

            if (player != null) {
                if (player instanceof VideoPlayer) {
                    ((VideoPlayer)player).release();
                } else if (player instanceof VR360TextureView) {
                    ((VR360TextureView)player).release();
                }
            }

            // Clears the start-player and player-thread flags for this player before any new
            // provider runs.
            Util.setStartPlayer(playerId, false);

            Util.setPlayerThreadFlag(playerId, false);

            // Binds the video data to this player id; each internal setter on VideoData receives
            // the key tag from Util.
            videoData.setPlayerId(Util.getInternalMethodKeyTag(), playerId);
        } else {
            // Without video data nothing else is configured and no provider is started, although
            // route has already stopped the previous one.
            return;
        }

        // No need to start Provider
        if (resourceConfiguration.getProvider() == ResourceProviderRouter.NO_PROVIDER) {
            // Ends the load after the shared reset: the previous provider was stopped by route,
            // but no new one is registered.
            return;
        }

        if (resourceConfiguration.isVR360() && Util.getAPILevel() < 17) {
            // Thrown before the try below, so it reaches route unwrapped; VR360 needs API level 17
            // or higher.
            throw new PlaybackAssetAccessException("Not Supported", null);
        }

        // Current Bitrate Overall
        if (ObjectStore.getInstance().get("UVP.overallCurrentBitrate") != null) {
            // Seeds the player's bitrate from the overall value only when the player has none yet;
            // an existing per-player value is kept.
            if (ObjectStore.getInstance().get(Util.concatenate("UVP.currentBitrate_", playerId)) == null) {
                ObjectStore.getInstance().put(Util.concatenate("UVP.currentBitrate_", playerId), ObjectStore.getInstance().get("UVP.overallCurrentBitrate"));
            }
        }

        // Video Decoder Type
        ObjectStore.getInstance().remove(Util.concatenate("UVP.videoDecoder_", playerId));

        // Audio Decoder Type
        ObjectStore.getInstance().remove(Util.concatenate("UVP.audioDecoder_", playerId));

        // Play State
        ObjectStore.getInstance().put(Util.concatenate("UVP.currentPlayState_", playerId), true);

        // The local-asset flag is copied here; the offline authorization further down reads
        // isLocalAsset from the configuration itself.
        videoData.setLocalAssetFlag(resourceConfiguration.isLocalAsset());

        // Offline playback always goes through the URL Provider
        if (resourceConfiguration.getMetadata(615) != null && (Boolean) resourceConfiguration.getMetadata(615)) {
            if (resourceConfiguration.getMetadata(626) != null && (Boolean) resourceConfiguration.getMetadata(626)) {
                resourceConfiguration.setProvider(ResourceProviderRouter.URL_PROVIDER);
            } else {
                resourceConfiguration.setProvider(ResourceProviderRouter.URL_PROVIDER);

                resourceConfiguration.setMetadata(103, "offline://");
            }
        }

        // Auto-reload and retry interval are written only when the player has no value yet, so the
        // first load that supplies them keeps its value and later configurations do not replace
        // it.
        if (ObjectStore.getInstance().get(Util.concatenate("UVP.autoReload_", playerId)) == null && resourceConfiguration.getMetadata(632) != null) {
            ObjectStore.getInstance().put(Util.concatenate("UVP.autoReload_", playerId), resourceConfiguration.getMetadata(632));
        }

        if (ObjectStore.getInstance().get(Util.concatenate("UVP.retryInterval_", playerId)) == null && resourceConfiguration.getMetadata(633) != null) {
            ObjectStore.getInstance().put(Util.concatenate("UVP.retryInterval_", playerId), resourceConfiguration.getMetadata(633));
        }

        // Downloader
        if (resourceConfiguration.getMetadata(626) != null) {
            // Unlike the two keys above, the downloader entry is overwritten by every load that
            // supplies 626.
            ObjectStore.getInstance().put(Util.concatenate("UVP.downloader_", playerId), resourceConfiguration.getMetadata(626));
        }

        // Any exception inside this try, including PlaybackDRMException and UnSupportedException,
        // is rewrapped at the end as PlaybackAssetAccessException, so route only receives that
        // type from here.
        try {
            // VR360
            if (resourceConfiguration.isVR360()) {
                // Copies four VR360 settings into the video data: 903 to 705 and 902 to 702
                // default to false, while 900 to 700 and 901 to 701 default to -1. Values pass
                // through uncast here, but 705 and 702 are cast to Boolean further down.
                if (resourceConfiguration.getMetadata(903) != null) {
                    videoData.setMetadata(Util.getInternalMethodKeyTag(), 705, resourceConfiguration.getMetadata(903));
                } else {
                    videoData.setMetadata(Util.getInternalMethodKeyTag(), 705, false);
                }

                if (resourceConfiguration.getMetadata(902) != null) {
                    videoData.setMetadata(Util.getInternalMethodKeyTag(), 702, resourceConfiguration.getMetadata(902));
                } else {
                    videoData.setMetadata(Util.getInternalMethodKeyTag(), 702, false);
                }

                if (resourceConfiguration.getMetadata(900) != null) {
                    videoData.setMetadata(Util.getInternalMethodKeyTag(), 700, resourceConfiguration.getMetadata(900));
                } else {
                    videoData.setMetadata(Util.getInternalMethodKeyTag(), 700, -1);
                }

                if (resourceConfiguration.getMetadata(901) != null) {
                    videoData.setMetadata(Util.getInternalMethodKeyTag(), 701, resourceConfiguration.getMetadata(901));
                } else {
                    videoData.setMetadata(Util.getInternalMethodKeyTag(), 701, -1);
                }
            }

            // Set for flat loads as well as VR360 ones, before Util.loadConfigurations runs on
            // this video data.
            videoData.setVR360Flag(Util.getInternalMethodKeyTag(), resourceConfiguration.isVR360());

            // Default these settings from the Player
            Util.loadConfigurations(playerId, videoData);

            // DRM
            final VideoData.DRM drm = videoData.getDrm();

            // DRM URI
            drm.setUri(Util.getInternalMethodKeyTag(), (String) resourceConfiguration.getMetadata(603));

            // 604 drives DRM: when it is absent the type is 0; when present it must be an Integer
            // accepted by Util.isDrmSupported, otherwise PlaybackDRMException is thrown and later
            // wrapped by the final catch.
            if (resourceConfiguration.getMetadata(604) == null) {
                // No DRM
                drm.setType(Util.getInternalMethodKeyTag(), 0);
            } else if (!Util.isDrmSupported((Integer) resourceConfiguration.getMetadata(604))) {
                throw new PlaybackDRMException("Unsupported DRM Configuration Error", null);
            } else {
                // The software-DRM choice from 619 is handed to UVPAPI before the DRM type is set,
                // and only when 619 is present.
                if (resourceConfiguration.getMetadata(619) != null) {
                    UVPAPI.getInstance().useSoftwareDrm(playerId, (Boolean) resourceConfiguration.getMetadata(619));
                }
                // Unknown DRM types leave the type unchanged
                switch ((Integer) resourceConfiguration.getMetadata(604)) {
                    // Types 1, 2 and 3 each set the type and copy every entry of the 605 map into
                    // the DRM parameters; a 605 value that is not a Map is ignored, and type 0
                    // copies nothing.
                    case 0:
                        drm.setType(Util.getInternalMethodKeyTag(), 0);
                        break;
                    case 1:
                        drm.setType(Util.getInternalMethodKeyTag(), 1);

                        Object drmParams = resourceConfiguration.getMetadata(605);
                        // The cast is unchecked, so a key or value that is not a String throws
                        // ClassCastException during the copy, and the final catch wraps it.
                        if (drmParams != null && drmParams instanceof Map) {
                            @SuppressWarnings("unchecked")
                            Map<String, String> drmParamsMap = (Map<String, String>)drmParams;
                            for(String key : drmParamsMap.keySet()) {
                                drm.addDRMParameter(key, drmParamsMap.get(key));
                            }
                        }

                        break;
                    case 2:
                        drm.setType(Util.getInternalMethodKeyTag(), 2);

                        drmParams = resourceConfiguration.getMetadata(605);
                        if (drmParams != null && drmParams instanceof Map) {
                            @SuppressWarnings("unchecked")
                            Map<String, String> drmParamsMap = (Map<String, String>)drmParams;
                            for(String key : drmParamsMap.keySet()) {
                                drm.addDRMParameter(key, drmParamsMap.get(key));
                            }
                        }

                        break;
                    case 3:
                        drm.setType(Util.getInternalMethodKeyTag(), 3);

                        drmParams = resourceConfiguration.getMetadata(605);
                        if (drmParams != null && drmParams instanceof Map) {
                            @SuppressWarnings("unchecked")
                            Map<String, String> drmParamsMap = (Map<String, String>)drmParams;
                            for(String key : drmParamsMap.keySet()) {
                                drm.addDRMParameter(key, drmParamsMap.get(key));
                            }
                        }
                        break;
                    default:
                        break;
                }
            }

            // Stream Name
            videoData.setName((String) resourceConfiguration.getMetadata(107));

            // Video Title
            videoData.setTitle((String) resourceConfiguration.getMetadata(106));

            // Content ID
            videoData.setContentId(Util.getInternalMethodKeyTag(), (String) resourceConfiguration.getMetadata(110));

            // Live
            if (resourceConfiguration.getMetadata(400) != null) {
                // 400 must be Boolean when present; a live flag also stores Long.MIN_VALUE + 1
                // under the player's live manifest seek position key.
                videoData.setLive((Boolean) resourceConfiguration.getMetadata(400));

                ObjectStore.getInstance().put(Util.concatenate("UVP.liveManifestSeekPosition_", playerId), Long.MIN_VALUE + 1);
            }

            // Initialize the Seek Position
            videoData.setMetadata(Util.getInternalMethodKeyTag(), 602, 0L);

            // Reset the Seek Position on Play flag
            videoData.setMetadata(Util.getInternalMethodKeyTag(), 410, false);

            // Seek / Start
            if (Util.getPlayerPosition(playerId) > 0) {
                // Convert to Seconds
                resourceConfiguration.setMetadata(607, (int) (Util.getPlayerPosition(playerId) / 1000));
            }
            // A position above zero left in the player position is turned into whole seconds in
            // 607 and overrides any configured start. For example, 125500 ms becomes 125 s, which
            // the next block turns back into 125000 ms, so the sub-second part is lost.
            if (resourceConfiguration.getMetadata(607) != null) {
                // 607 must be an Integer; it is widened to long before the multiply, so 3,000,000
                // s becomes 3,000,000,000 ms without int overflow. A value of -1 or lower keeps
                // the defaults of 602 = 0 and 410 = false.
                long seekPosition = ((Integer) resourceConfiguration.getMetadata(607)).intValue();

                // Zero or greater; Start Position is set
                if (seekPosition > -1) {
                    // Convert Seconds into Milliseconds
                    seekPosition *= 1000;

                    // Set the Start / seek Position
                    videoData.setMetadata(Util.getInternalMethodKeyTag(), 602, seekPosition);

                    // Use Seek Position on Play
                    videoData.setMetadata(Util.getInternalMethodKeyTag(), 410, true);

                    // Initialize the Player Position to the Seek / Start Position
                    Util.setPlayerPosition(playerId, seekPosition);

                    // Listeners get this notification only when a start position was applied.
                    Util.sendEventNotification(new UVPEvent(playerId, 17));
                }
            }

            // Set Clear Last Video Frame; default to false
            if (resourceConfiguration.getMetadata(614) != null) {
                // Written on every load, default false, so a value from an earlier configuration
                // does not carry over.
                ObjectStore.getInstance().put(Util.concatenate("UVP.clearLastVideoFrame_", playerId), resourceConfiguration.getMetadata(614));
            } else {
                ObjectStore.getInstance().put(Util.concatenate("UVP.clearLastVideoFrame_", playerId), false);
            }

            // Auto Play Load
            if (resourceConfiguration.getMetadata(621) != null) {
                // 621 must be Boolean; when auto-play or auto-play-load is on, the play-state key
                // is set true.
                videoData.setAutoPlayLoad(Util.getInternalMethodKeyTag(), (Boolean) resourceConfiguration.getMetadata(621));

                if (videoData.isAutoPlay() || videoData.isAutoPlayLoad()) {
                    ObjectStore.getInstance().put(Util.concatenate("UVP.currentPlayState_", playerId), true);
                }
            }

            // Runs after loadConfigurations and uses the 705 and 702 values set above; both casts
            // need Boolean values, so a non-Boolean 903 or 902 fails here. 705 true also forces
            // 702 true.
            if (resourceConfiguration.isVR360()) {
                if ((Boolean) videoData.getMetadata(705)) {
                    resourceConfiguration.setVR360Flag(true);

                    // Cardboard Mode enabled always is a VR360 Stream
                    videoData.setMetadata(Util.getInternalMethodKeyTag(), 702, true);
                } else if ((Boolean) videoData.getMetadata(702)) {
                    resourceConfiguration.setVR360Flag(true);
                }
            }

            // Enable CDN Header Check; Default to false
            if (resourceConfiguration.getMetadata(634) != null) {
                // Default false is written on every load, replacing a value left by an earlier
                // configuration.
                ObjectStore.getInstance().put(Util.concatenate("UVP.enableCdnHeaderCheck_", playerId), resourceConfiguration.getMetadata(634));
            } else {
                ObjectStore.getInstance().put(Util.concatenate("UVP.enableCdnHeaderCheck_", playerId), false);
            }

            // The start position now lives in metadata 602 and 410, so the player position goes
            // back to -1 for the new playback.
            Util.setPlayerPosition(playerId, -1);

            // Read after the offline branch above, which may have switched it to URL_PROVIDER.
            int resourceProviderId = resourceConfiguration.getProvider();

            // Keep Current Volume and Mute State
            if (ObjectStore.getInstance().get(Util.concatenate("UVP.volumeLevel_", playerId)) == null) {
                // Volume defaults to 100 only when the player has none. Mute is only ever switched
                // on in this method, so an earlier mute state persists when 401 is absent or
                // false.
                ObjectStore.getInstance().put(Util.concatenate("UVP.volumeLevel_", playerId), 100);
            }

            if (resourceConfiguration.getMetadata(401) != null && (Boolean) resourceConfiguration.getMetadata(401)) {
                ObjectStore.getInstance().put(Util.concatenate("UVP.volumeMute_", playerId), true);
            }

            // Clean Up Provider
            PlayListManager.getInstance().cleanup(playerId);

            // The playlist cleanup and the cleared player object come before offline
            // authorization, so a refused offline load still leaves the player cleared.
            Util.setPlayer(playerId, null);

            // Always reset the Auto Recover Reload
            Util.resetAutoReloadCount(playerId);

            // Authorize Offline Playback
            if (resourceConfiguration.isLocalAsset() || Util.isOffline(resourceConfiguration)) {
                // Local or offline loads need the global UVP.offlineAccess entry to be Boolean
                // true; an absent or false entry throws, and the final catch wraps the exception.
                Object offlineAccess = ObjectStore.getInstance().get("UVP.offlineAccess");
                if (offlineAccess == null || !(Boolean)offlineAccess) {
                    throw new PlaybackAssetAccessException("Offline Access Not Granted", null);
                } else {
                    if (UVPAPI.getInstance().isDebugMode()) {
                        LogManager.getInstance().info(logTag, "Offline Access Granted");
                    }
                }
            }

            // Content ID
            if (resourceConfiguration.getMetadata(110) != null) {
                // The default external id comes from 110, or is an empty string; provider cases
                // below may replace it with 100, 101 or 102.
                videoData.setContentExternalId(Util.getInternalMethodKeyTag(), (String) resourceConfiguration.getMetadata(110));
            } else {
                videoData.setContentExternalId(Util.getInternalMethodKeyTag(), "");
            }

            // Set Offline Playback Flag on Video Data Object
            if (resourceConfiguration.getMetadata(615) != null) {
                // 615, 623, 624 and 625 must be Boolean when present, and each one defaults to
                // false when absent.
                videoData.setOfflinePlayback(Util.getInternalMethodKeyTag(), (Boolean)resourceConfiguration.getMetadata(615));
            } else {
                videoData.setOfflinePlayback(Util.getInternalMethodKeyTag(), false);
            }

            // Online Reload for DRM Keys; Default to false
            if (resourceConfiguration.getMetadata(623) != null) {
                videoData.setOnlineDrmKeys(Util.getInternalMethodKeyTag(), (Boolean)resourceConfiguration.getMetadata(623));
            } else {
                videoData.setOnlineDrmKeys(Util.getInternalMethodKeyTag(), false);
            }

            // Disable Dash Captions; Default to false
            if (resourceConfiguration.getMetadata(624) != null) {
                videoData.setDisableDashCaptions(Util.getInternalMethodKeyTag(), (Boolean)resourceConfiguration.getMetadata(624));
            } else {
                videoData.setDisableDashCaptions(Util.getInternalMethodKeyTag(), false);
            }

            // Disable Dash Metadata; Default to false
            if (resourceConfiguration.getMetadata(625) != null) {
                videoData.setDisableDashMetadata(Util.getInternalMethodKeyTag(), (Boolean)resourceConfiguration.getMetadata(625));
            } else {
                videoData.setDisableDashMetadata(Util.getInternalMethodKeyTag(), false);
            }

            // Enable Embedded CC for Non Live; Default to true
            ObjectStore.getInstance().put(Util.concatenate("UVP.enabledEmbeddedCCForNonLive_", playerId), true);
            // True is written first so a load without 617 resets the setting; when 617 is present
            // its value is stored as given.
            if (resourceConfiguration.getMetadata(617) != null) {
                ObjectStore.getInstance().put(Util.concatenate("UVP.enabledEmbeddedCCForNonLive_", playerId), resourceConfiguration.getMetadata(617));
            }

            // Request Cache
            ObjectStore.getInstance().remove(Util.concatenate("UVP.requestCache_", playerId));

            // Seek Position
            ObjectStore.getInstance().remove(Util.concatenate("UVP.seekPosition_", playerId));

            // Playback Statistics
            ObjectStore.getInstance().remove(Util.concatenate("UVP.playbackStatistics_", playerId));

            // Removes per-player entries tied to the previous content, so readers of these keys do
            // not see data from the last video.
            ObjectStore.getInstance().remove(Util.concatenate("UVP.cdn_", playerId));

            ObjectStore.getInstance().remove(Util.concatenate("UVP.dashThumbnails_", playerId));

            ObjectStore.getInstance().remove(Util.concatenate("UVP.dashThumbnailImage_", playerId));

            ObjectStore.getInstance().remove(Util.concatenate("UVP.contentDuration_", playerId));

            ObjectStore.getInstance().put(Util.concatenate("UVP.autoReloadCount_", playerId), false);

            // Bitrate limits kept for the player carry into the new video data. The casts unbox,
            // so each stored value must be a Long, or a ClassCastException is thrown and wrapped
            // below.
            Object localObj = ObjectStore.getInstance().get(Util.concatenate("UVP.maxBitrate_", playerId));
            if (localObj != null) {
                videoData.setMaxBitrate((long)localObj);
            }

            localObj = ObjectStore.getInstance().get(Util.concatenate("UVP.minBitrate_", playerId));
            if (localObj != null) {
                videoData.setMinBitrate((long)localObj);
            }

            localObj = ObjectStore.getInstance().get(Util.concatenate("UVP.startBitrate_", playerId));
            if (localObj != null) {
                videoData.setStartBitrate((long)localObj);
            }

            ObjectStore.getInstance().remove(Util.concatenate("UVP.backgroundPosition_", playerId));

            ObjectStore.getInstance().remove(Util.concatenate("UVP.criticalErrorAdditionalStats_", playerId));

            // Each case checks for API level 16, sets UVP.resourceProviderInit true, then
            // registers the provider, which also starts it, and only then calls loadContent. URL,
            // Platform, Syncbak, DAI and the default case create nothing when their required keys
            // are missing; IMA and VAST create one in every branch.
            switch (resourceProviderId) {
                case URL_PROVIDER:
                    if (Util.getAPILevel() < 16) {
                        throw new UnSupportedException("Not Supported", null);
                    }

                    // Override local asset; default to false
                    resourceConfiguration.setMetadata(612, false);

                    // Requires 103; without it nothing is registered, and
                    // getCurrentResourceProvider keeps returning the provider route just stopped.
                    if (resourceConfiguration.getMetadata(103) != null) {
                        ObjectStore.getInstance().put(Util.concatenate("UVP.resourceProviderInit_", playerId), true);

                        // Create and Start the Provider
                        URLProvider urlProvider = new URLProvider();

                        registerProvider(playerId, urlProvider);

                        urlProvider.loadContent(playerId, resourceConfiguration);
                    }

                    break;
                case PLATFORM_PROVIDER:
                    if (Util.getAPILevel() < 16) {
                        throw new UnSupportedException("Not Supported", null);
                    }

                    // Override local asset; default to false
                    resourceConfiguration.setMetadata(612, false);

                    // Stores 608 as the default click-through even when it is null, replacing the
                    // previous value.
                    ObjectStore.getInstance().put(Util.concatenate("UVP.defaultClickthrough_", playerId), resourceConfiguration.getMetadata(608));

                    // 100 wins over 103 and also becomes the external content id; the 103 path
                    // keeps the id set from 110.
                    if (resourceConfiguration.getMetadata(100) != null) {
                        ObjectStore.getInstance().put(Util.concatenate("UVP.resourceProviderInit_", playerId), true);

                        videoData.setContentExternalId(Util.getInternalMethodKeyTag(), (String) resourceConfiguration.getMetadata(100));

                        // Create and Start the Provider
                        PlatformProvider platformProvider  = new PlatformProvider();

                        registerProvider(playerId, platformProvider);

                        platformProvider.loadContent(playerId, resourceConfiguration);
                    } else if (resourceConfiguration.getMetadata(103) != null) {
                        ObjectStore.getInstance().put(Util.concatenate("UVP.resourceProviderInit_", playerId), true);

                        // Create and Start the Provider
                        PlatformProvider platformProvider  = new PlatformProvider();

                        registerProvider(playerId, platformProvider);

                        platformProvider.loadContent(playerId, resourceConfiguration);
                    }

                    break;
                case SYNCBAK_PROVIDER:
                    if (Util.getAPILevel() < 16) {
                        throw new UnSupportedException("Not Supported", null);
                    }

                    // Override local asset; default to false
                    resourceConfiguration.setMetadata(612, false);

                    // Same gate as URL_PROVIDER: 103 is required before a SyncbakProvider is
                    // created.
                    if (resourceConfiguration.getMetadata(103) != null) {
                        ObjectStore.getInstance().put(Util.concatenate("UVP.resourceProviderInit_", playerId), true);

                        // Create and Start the Provider
                        SyncbakProvider syncbakProvider = new SyncbakProvider();

                        registerProvider(playerId, syncbakProvider);

                        syncbakProvider.loadContent(playerId, resourceConfiguration);
                    }

                    break;
                case IMA_PROVIDER:
                    if (Util.getAPILevel() < 16) {
                        throw new UnSupportedException("Not Supported", null);
                    }

                    // IMA needs an ad container from 631 or one already stored for this player,
                    // and this check runs before any ad parameters are applied.
                    if (resourceConfiguration.getMetadata(631) == null && ObjectStore.getInstance().get(Util.concatenate("UVP.adContainer_", playerId)) == null) {
                        throw new ResourceProviderException("'AD_UI_CONTAINER' is required in Resource Configuration OR UVPAPI 'setAdContainer' must be called", null);
                    }

                    // Merges custom ad parameters from 622 into the per-player store; a malformed
                    // 622 is reported to PlayListManager, but the load goes on.
                    applyAdParams(playerId, resourceConfiguration);

                    ObjectStore.getInstance().put(Util.concatenate("UVP.defaultClickthrough_", playerId), resourceConfiguration.getMetadata(608));

                    // Selection order is 100, then 103 (with 101 as external id when it is
                    // present), then neither.
                    if (resourceConfiguration.getMetadata(100) != null) {
                        ObjectStore.getInstance().put(Util.concatenate("UVP.resourceProviderInit_", playerId), true);

                        videoData.setContentExternalId(Util.getInternalMethodKeyTag(), (String) resourceConfiguration.getMetadata(100));

                        // Create and Start the Provider
                        IMAProvider imaProvider = new IMAProvider();

                        registerProvider(playerId, imaProvider);

                        imaProvider.loadContent(playerId, resourceConfiguration);
                    } else if (resourceConfiguration.getMetadata(103) != null) {
                        if (resourceConfiguration.getMetadata(101) != null) {
                            videoData.setContentExternalId(Util.getInternalMethodKeyTag(), (String) resourceConfiguration.getMetadata(101));
                        }

                        ObjectStore.getInstance().put(Util.concatenate("UVP.resourceProviderInit_", playerId), true);

                        // Create and Start the Provider
                        IMAProvider imaProvider = new IMAProvider();

                        registerProvider(playerId, imaProvider);

                        imaProvider.loadContent(playerId, resourceConfiguration);
                    } else {
                        // With neither 100 nor 103, an IMAProvider is still registered and
                        // started, and it receives the configuration as is.
                        ObjectStore.getInstance().put(Util.concatenate("UVP.resourceProviderInit_", playerId), true);

                        // Create and Start the Provider
                        IMAProvider imaProvider = new IMAProvider();

                        registerProvider(playerId, imaProvider);

                        imaProvider.loadContent(playerId, resourceConfiguration);
                    }

                    break;
                case DAI_PROVIDER:
                    if (Util.getAPILevel() < 16) {
                        throw new UnSupportedException("Not Supported", null);
                    }

                    if (resourceConfiguration.getMetadata(631) == null && ObjectStore.getInstance().get(Util.concatenate("UVP.adContainer_", playerId)) == null) {
                        throw new ResourceProviderException("'AD_UI_CONTAINER' is required in Resource Configuration OR UVPAPI 'setAdContainer' must be called", null);
                    }

                    applyAdParams(playerId, resourceConfiguration);

                    ObjectStore.getInstance().put(Util.concatenate("UVP.defaultClickthrough_", playerId), resourceConfiguration.getMetadata(608));

                    // Proceeds when 100 or 102 is set, but the external id always comes from 102
                    // and the source id from 111; a load with only 100 therefore gets a null
                    // external id.
                    if (resourceConfiguration.getMetadata(100) != null || resourceConfiguration.getMetadata(102) != null) {
                        ObjectStore.getInstance().put(Util.concatenate("UVP.resourceProviderInit_", playerId), true);

                        videoData.setContentSourceId(Util.getInternalMethodKeyTag(), (String) resourceConfiguration.getMetadata(111));
                        videoData.setContentExternalId(Util.getInternalMethodKeyTag(), (String) resourceConfiguration.getMetadata(102));

                        // A load that is not live and has no source id from 111 is refused before
                        // a provider is created, so nothing is registered.
                        if (!videoData.getLiveFlag() && videoData.getContentSourceId() == null) {
                            throw new PlaybackAssetAccessException("DAI VoD requires Video ID and Source ID", null);
                        }

                        // Create and Start the Provider
                        DAIProvider daiProvider  = new DAIProvider();

                        registerProvider(playerId, daiProvider);

                        daiProvider.loadContent(playerId, resourceConfiguration);
                    }

                    break;
                case VAST_PROVIDER:
                    // Check for API 16+
                    if (Util.getAPILevel() < 16) {
                        throw new UnSupportedException("Not Supported", null);
                    }

                    // VAST has no ad-container check, unlike the IMA and DAI cases.
                    applyAdParams(playerId, resourceConfiguration);

                    ObjectStore.getInstance().put(Util.concatenate("UVP.defaultClickthrough_", playerId), resourceConfiguration.getMetadata(608));

                    // Same three-way choice as the IMA case: 100, then 103 with optional 101, then
                    // neither.
                    if (resourceConfiguration.getMetadata(100) != null) {
                        ObjectStore.getInstance().put(Util.concatenate("UVP.resourceProviderInit_", playerId), true);

                        videoData.setContentExternalId(Util.getInternalMethodKeyTag(), (String) resourceConfiguration.getMetadata(100));

                        // Create and Start the Provider
                        VASTProvider vastProvider  = new VASTProvider();

                        registerProvider(playerId, vastProvider);

                        vastProvider.loadContent(playerId, resourceConfiguration);
                    } else if (resourceConfiguration.getMetadata(103) != null) {
                        if (resourceConfiguration.getMetadata(101) != null) {
                            videoData.setContentExternalId(Util.getInternalMethodKeyTag(), (String) resourceConfiguration.getMetadata(101));
                        }
                        ObjectStore.getInstance().put(Util.concatenate("UVP.resourceProviderInit_", playerId), true);

                        // Create and Start the Provider
                        VASTProvider vastProvider = new VASTProvider();

                        registerProvider(playerId, vastProvider);

                        vastProvider.loadContent(playerId, resourceConfiguration);
                    } else {
                        ObjectStore.getInstance().put(Util.concatenate("UVP.resourceProviderInit_", playerId), true);

                        // Create and Start the Provider
                        VASTProvider vastProvider = new VASTProvider();

                        registerProvider(playerId, vastProvider);

                        vastProvider.loadContent(playerId, resourceConfiguration);
                    }

                    break;
                // Ids outside the named constants end up here and load through URLProvider when
                // 103 is set.
                case NO_PROVIDER:
                default:
                    if (Util.getAPILevel() < 16) {
                        throw new UnSupportedException("Not Supported", null);
                    }

                    // Override local asset; default to false
                    resourceConfiguration.setMetadata(612, false);

                    if (resourceConfiguration.getMetadata(103) != null) {
                        ObjectStore.getInstance().put(Util.concatenate("UVP.resourceProviderInit_", playerId), true);

                        URLProvider urlProvider = new URLProvider();

                        registerProvider(playerId, urlProvider);

                        urlProvider.loadContent(playerId, resourceConfiguration);
                    }

                    break;
            }
        } catch (Exception e) {
            // Keeps the original exception as the cause and reuses its message, which may be null.
            throw new PlaybackAssetAccessException(e.getMessage(), e);
        }
    }

    /**
     * Apply the Ad Parameters
     * @param playerId
     * @param resourceConfiguration
     */
    private void applyAdParams(String playerId, ResourceConfiguration resourceConfiguration) {
        // Apply Custom Ad Params
        if (resourceConfiguration.getMetadata(622) != null) {
            // 622 must be a Map with String keys and values. A non-Map value or a non-String entry
            // throws ClassCastException, entries copied before the failure stay stored, and the
            // error goes to PlayListManager instead of stopping the load.
            try {
                @SuppressWarnings("unchecked")
                Map<String, String> adParams = (Map<String, String>) resourceConfiguration.getMetadata(622);
                for (String key : adParams.keySet()) {
                    // Each entry goes through setAdParam, so it merges into any parameters already
                    // stored for this player and replaces an existing value with the same key.
                    setAdParam(playerId, key, adParams.get(key));
                }
            } catch (Exception e) {
                PlayListManager.getInstance().setException(playerId, "Invalid API Parameters", e.getMessage(), new PlaybackAssetAccessException("Invalid API Parameters", e));
            }
        }
    }

    /**
     * Get the Instance
     *
     * @return Instance
     */
    public static ResourceProviderRouter getInstance() {
        // The null check and the creation share the class lock, so concurrent first calls produce
        // a single instance; the field is returned after the lock is released.
        synchronized (ResourceProviderRouter.class) {
            if (instance == null) {
                instance = new ResourceProviderRouter();
            }
        }

        return instance;
    }

    /**
     * Get the Ad Parameters
     * @param playerId
     * @return AD Parameters
     */
    @SuppressWarnings("unchecked")
    public Map<String, String> getAdParams (String playerId) {
        // Returns the stored map itself, so changes made by the caller are seen by setAdParam and
        // later loads. Returns null when no parameter has been set for this player.
        final Object obj = ObjectStore.getInstance().get(Util.concatenate("UVP.customAdParams_", playerId));
        if (obj != null) {
            return (Map<String, String>)obj;
        }

        return null;
    }

    /**
     * Get the current Resource Provider
     *
     * @param playerId
     * @return Current Resource Provider
     */
    public ResourceProviderInterface getCurrentResourceProvider(final String playerId) {
        // Null when no provider was ever registered for this player; after route stops a provider
        // and the new load registers none, the stopped one is still returned.
        return providers.get(playerId);
    }

    /**
     * Remove Provider
     *
     * @param playerId
     */
    public void removeResourceProvider(String playerId) {
        // Only removes the map entry; the provider is not stopped here.
        providers.remove(playerId);
    }

    /**
     * Route the Resource
     *
     * @param playerId
     * @param resourceConfiguration
     */
    public void route(final String playerId, ResourceConfiguration resourceConfiguration) {
        // Stopping runs before loading, so the old provider is stopped even when the new load
        // fails or starts no provider. Any exception, including one thrown before the try in
        // loadResource, is passed to PlayListManager and not rethrown.
        try {
            // Quiesce Player
            // No matter what stop the current resource provider
            stopCurrentProvider(playerId);

            // Load  Resources and Start the Provider
            loadResource(playerId, resourceConfiguration);
        } catch (Exception e) {
            // Pass Error to PlayListManager
            PlayListManager.getInstance().setException(playerId, "Resource Provider Load Error", e.getMessage(), e);
        }
    }

    /**
     * Set Custom Ad Parameter
     * @param playerId
     * @param key
     * @param value
     */
    @SuppressWarnings("unchecked")
    public void setAdParam(String playerId, String key, String value) {
        // Creates and stores the per-player map on first use, then writes into the stored map in
        // place, so a repeated key replaces the old value. This class does not clear the map
        // between loads, so parameters build up across loads of the same player.
        Object obj = ObjectStore.getInstance().get(Util.concatenate("UVP.customAdParams_", playerId));
        Map<String, String> params;

        if (obj == null) {
            params = new HashMap<String, String>();

            ObjectStore.getInstance().put(Util.concatenate("UVP.customAdParams_", playerId), params);
        } else {
            params = (Map<String, String>) obj;
        }

        params.put(key, value);
    }

    /**
     * Register Provider
     *
     * @param playerId
     * @param provider
     */
    private void registerProvider(final String playerId, ResourceProviderInterface provider) {
        // Store the current Provider
        providers.put(playerId, provider);

        // Start with the specific Provider
        provider.start();
    }

    /**
     * Stop the Existing Provider
     *
     * @param playerId
     */
    private void stopCurrentProvider(String playerId) {
        // Stops the provider but leaves its entry in the map; the next registerProvider for this
        // player replaces it.
        ResourceProviderInterface activeProvider = getCurrentResourceProvider(playerId);

        if (activeProvider != null) {
            activeProvider.stop();
        }
    }
}
