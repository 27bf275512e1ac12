package com.galsavio.android.uvp.player.uvp_api;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.PowerManager;
import android.view.TextureView;
import android.view.View;

import com.galsavio.android.uvp.player.config.ConfigManager;
import com.galsavio.android.uvp.player.core.PlayListManager;
import com.galsavio.android.uvp.player.core.UVPInline;
import com.galsavio.android.uvp.player.core.VideoPlayer;
import com.galsavio.android.uvp.player.core.dao.UVPInlineInterface;
import com.galsavio.android.uvp.player.core.dao.VideoPlayerInterface;
import com.galsavio.android.uvp.player.core.util.ObjectStore;
import com.galsavio.android.uvp.player.core.util.PreviewPlayer;
import com.galsavio.android.uvp.player.core.util.Util;
import com.galsavio.android.uvp.player.dao.ResourceConfiguration;
import com.galsavio.android.uvp.player.dao.UVPEvent;
import com.galsavio.android.uvp.player.dao.VideoAd;
import com.galsavio.android.uvp.player.dao.VideoAdTracking;
import com.galsavio.android.uvp.player.dao.VideoData;
import com.galsavio.android.uvp.player.event.EventDistributor;
import com.galsavio.android.uvp.player.event.dao.EventHandlerInterface;
import com.galsavio.android.uvp.player.exception.ConfigurationException;
import com.galsavio.android.uvp.player.exception.PlaybackException;
import com.galsavio.android.uvp.player.exception.ResourceProviderException;
import com.galsavio.android.uvp.player.logger.LogManager;
import com.galsavio.android.uvp.player.resource_provider.dao.ResourceProviderInterface;
import com.galsavio.android.uvp.player.ui.SurfaceView;
import com.galsavio.android.uvp.player.ui.VR360TextureView;

import g.e.a.b.c0;
import g.e.a.b.l_2;
import g.e.a.b.l0.a0.k.h_2;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The UVP API is the public API used by the client for interacting with the
 * video player. There is only one instance of the UVP API and it is accessed
 * using the singleton pattern.
 * <p>
 * The public methods of the UVP API are used for controlling and configuring
 * the video player.
 */
@SuppressWarnings("deprecation" )
final public class UVPAPI {

    private final PlayListManager playListManager = PlayListManager.getInstance();

    private final static String logTag;

    private boolean debugMode = false;

    // contains an entry for each player whose unload has not yet completed
    private final Map<String, Boolean> booleanFlags = new HashMap<>();

    /**
     * Selects which call deferCallUntilScreenOn replays once the start notification arrives.
     */
    public enum DelayedListenerType {
        PAUSE,
        PLAY,
        STOP
    }

    /**
     * Initializes the player using the specified video data. This method doesn't start media playback.
     *
     * @param playerId      Internally generated Id of the video player, can be used to retrieve the video player instance.
     * @param videoData     Class containing the data required to play a single video. If null, the video data already
     *                      set for the player is used.
     * @throws UVPAPIException   Thrown if an internal exception occurs in the UVPAPI.
     */
    public void initialize(String playerId, VideoData videoData) throws UVPAPIException {
        if (playerId == null) {
            throw new UVPAPIException("Player ID Not Set");
        }

        // Waits for any pending unload of this player to complete
        waitForUnload(playerId);

        ObjectStore.getInstance().put(Util.concatenate("UVP.loadTime_", playerId), System.currentTimeMillis());
        // If no video data is passed and none is stored, the method returns without doing anything
        // or throwing.
        videoData = videoData != null ? videoData : getVideoData(playerId);

        if (videoData != null) {
            if (!isDrmConfigSupported(videoData)) {
                throw new UVPAPIException("Unsupported DRM Configuration Error");
            }

            VideoPlayerInterface videoPlayer = Util.getPlayer(playerId);

            // Any existing player for this id is released or disabled before a new one is bound to
            // it.
            if (videoPlayer != null) {
                if (videoPlayer instanceof VR360TextureView) {
                    ((VR360TextureView) videoPlayer).release();
                } else {
                    ((VideoPlayer) videoPlayer).disable();
                }
            }

            // The start notifications and the resource provider flag reset happen only on the
            // first initialize of this video data.
            if (!videoData.getInitialized()) {

                if (ObjectStore.getInstance().get(Util.concatenate("UVP.resourceProviderInit_", playerId)) != null) {

                    // The flag is cleared only when it is currently true. A missing flag stays
                    // missing.
                    if ((Boolean) ObjectStore.getInstance().get(Util.concatenate("UVP.resourceProviderInit_", playerId))) {
                        ObjectStore.getInstance().put(Util.concatenate("UVP.resourceProviderInit_", playerId), false);
                    }
                }

                if (videoData.getAdFlag()) {
                    Util.sendEventNotification(new UVPEvent(playerId, 1, 1));

                } else {
                    Util.sendEventNotification(new UVPEvent(playerId, 2, 1));
                }
            }

            boolean isVR360 = videoData.isVR360();

            // The metadata value can switch VR360 on, but never off when videoData.isVR360() is
            // already true.
            if (!isVR360) {
                if (videoData.getMetadata(702) != null) {
                    isVR360 = (Boolean) videoData.getMetadata(702);
                }
            }

            try {
                if (isVR360) {

                    if (ObjectStore.getInstance().get(Util.concatenate("UVP.playerSurface_", playerId)) == null) {
                        // These exceptions are caught by the enclosing catch and rethrown wrapped
                        // in a new UVPAPIException.
                        throw new UVPAPIException("Invalid API");
                    }

                    final Object[] surfaceData = (Object[]) ObjectStore.getInstance().get(Util.concatenate("UVP.playerSurface_", playerId));

                    if (surfaceData[1] == null || !(surfaceData[1] instanceof VR360TextureView)) {
                        throw new UVPAPIException("Invalid API");
                    }

                    final VR360TextureView vr360TextureView = (VR360TextureView) surfaceData[1];
                    vr360TextureView.setPlayerId(Util.getInternalMethodKeyTag(), playerId);
                    vr360TextureView.setVideoData(Util.getInternalMethodKeyTag(), videoData);

                    Util.setPlayer(playerId, vr360TextureView);

                    videoData.setInitialized(Util.getInternalMethodKeyTag(), true);

                    // The VR360 path returns here, so Util.loadConfigurations is called only for
                    // the regular player.
                    return;
                } else {
                    // Availability is read before the new player is registered. The player's
                    // position is copied into the video data only after registration.
                    final boolean available = Util.getPlayerPosition(playerId) >= 0;

                    final VideoPlayer internalVideoPlayer = PlayListManager.getInstance().newVideoPlayer(playerId, available);

                    Util.setPlayer(playerId, internalVideoPlayer);

                    setClosedCaptionTrack(playerId);
                    applyMetadataTracks(playerId);

                    videoData.setPlayerPosition(Util.getInternalMethodKeyTag(), Util.getPlayerPosition(playerId));

                    internalVideoPlayer.enable();
                }

                Util.loadConfigurations(playerId, videoData);

                videoData.setInitialized(Util.getInternalMethodKeyTag(), true);

            } catch (Exception e) {
                throw new UVPAPIException(e);
            }
        }
    }

    private void stopPreviews(final String playerId) {

        if (ObjectStore.getInstance().get("UVP.previewList") != null) {

            List<String> removePreviewPlayers = new ArrayList<>();

            final Map<String, PreviewPlayer> previewMap = (Map<String, PreviewPlayer>) ObjectStore.getInstance().get("UVP.previewList");
            // Tags are collected in a list and removed after the loop, because removing from
            // previewMap while iterating its keys would fail. A null playerId stops every preview.
            // An entry whose value is null is left in the map.
            for (final String previewTag : previewMap.keySet()) {

                if (playerId == null || playerId.equals(previewTag)) {

                    final PreviewPlayer previewPlayer = previewMap.get(previewTag);

                    if (previewPlayer != null) {

                        final c0 player = previewPlayer.getPlayer();

                        if (player != null) {
                            // A failure while stopping the preview player is only logged, and only
                            // in debug mode. The thread removal, map cleanup and completion
                            // callback still run.
                            try {
                                player.b(false);
                                player.a();

                            } catch (Exception e) {
                                if (isDebugMode()) {
                                    LogManager.getInstance().error(logTag, Util.concatenate("Exception (161): ", e.getMessage()));
                                }
                            }
                        }

                        PlayListManager.getInstance().removeCustomThread(previewTag, previewPlayer.getRunnable());

                        removePreviewPlayers.add(previewTag);

                        if (previewPlayer.getCallback() != null) {
                            previewPlayer.getCallback().onCompleted();
                        }
                    }
                }
            }

            for (final String previewTag : removePreviewPlayers) {
                previewMap.remove(previewTag);
            }
        }
    }

    /**
     * Sets the platform URI and application name of the player's configuration, where they are not set yet,
     * and then plays the given resources.
     *
     * @param playerId                The Player Id.
     * @param credentials             Map holding the "platformUri" and "applicationName" values.
     * @param videoResource           The resources to play.
     * @throws UVPAPIException        Thrown if an internal exception occurs in the UVPAPI
     */
    public void playResources(String playerId, Map<String, String> credentials, ResourceConfiguration... videoResource) throws UVPAPIException {

        // Resources are played only when a configuration module exists. Without one, the call does
        // nothing.
        boolean callPlayResources = false;

        List<com.galsavio.android.uvp.player.config.dao.Module> videoModules = getConfiguration(playerId, null, null);

        if (videoModules != null) {

            // Only the first module of the configuration is updated.
            com.galsavio.android.uvp.player.config.dao.Module module = videoModules.get(0);

            if (module != null) {
                callPlayResources = true;

                // Values already in the module are kept. Credentials fill only missing entries, so
                // credentials must be non-null whenever a module is found.
                if (module.getParameter("platformUri") == null) {
                    module.setParameter("platformUri", 100, credentials.get("platformUri"));
                }

                if (module.getParameter("applicationName") == null) {
                    module.setParameter("applicationName", 100, credentials.get("applicationName"));
                }
                updateConfiguration(playerId, module);
            }
        }

        if (callPlayResources) {
            playResources(playerId, videoResource);
        }
    }

    /**
     * This method is used internally by the UVPAPI to attach a Surface object to use as the video displays surface.
     *
     * @param playerId              The internal ID for the player.
     * @param detach                True when the player goes to the background, false when it returns to the foreground.
     * @param playerSurface         True to resume playback when the player returns to the foreground.
     * @param playerSurfaceId       The surface used to display media during playback.
     * @throws UVPAPIException      Thrown if an internal exception occurs in the UVPAPI.
     */
    private void attachSurface(final String playerId, final boolean detach, final boolean playerSurface, final Object playerSurfaceId) throws UVPAPIException {

        // Either detach must be true or a surface must be supplied. Otherwise the call fails
        // before any background state changes.
        if (detach || playerSurfaceId != null) {

            if (!detach) {

                if (playerSurfaceId != null) {

                    if (playerSurfaceId instanceof VR360TextureView) {
                        final Object[] surfaceData = (Object[]) ObjectStore.getInstance().get(Util.concatenate("UVP.playerSurface_", playerId));
                        // Slots are filled only when both are empty, so an existing binding is
                        // never replaced here. Only the flat surface types also derive an ad
                        // container.
                        if (surfaceData != null && surfaceData[0] == null && surfaceData[1] == null) {
                            // 0 = UVPInlineInterface uviInline
                            // 1 = Surface playerSurfaceId
                            surfaceData[0] = new UVPInline();
                            surfaceData[1] = playerSurfaceId;
                        }

                    } else if (playerSurfaceId instanceof SurfaceView || playerSurfaceId instanceof android.view.SurfaceView || playerSurfaceId instanceof TextureView) {
                        final Object[] surfaceData = (Object[]) ObjectStore.getInstance().get(Util.concatenate("UVP.playerSurface_", playerId));
                        if (surfaceData != null && surfaceData[0] == null && surfaceData[1] == null) {
                            // 0 = UVPInlineInterface uviInline
                            // 1 = Surface playerSurfaceId
                            surfaceData[0] = new UVPInline();
                            surfaceData[1] = playerSurfaceId;
                            Util.deriveAdContainer(playerId, playerSurfaceId);
                        }

                    } else {
                        throw new UVPAPIException("Invalid API Parameters");
                    }
                }
            } else {
                final Object[] surfaceData = (Object[]) ObjectStore.getInstance().get(Util.concatenate("UVP.playerSurface_", playerId));
                // On detach, the inline event subscription is dropped only for non-VR360 surfaces.
                if (surfaceData != null && !(surfaceData[1] instanceof VR360TextureView)) {

                    // removes video event listener for this inline object
                    EventDistributor.getInstance().cleanupSubscription(surfaceData[0]);
                }
            }
        } else {

            throw new UVPAPIException("Invalid API Parameters");
        }

        // Runs for both attach and detach. Detach moves the player to the background, and attach
        // brings it back to the foreground.
        setBackground2(playerId, detach, playerSurface);
    }

    /**
     * With no rewind setting stored, the position is returned unchanged.
     */
    private long applyBackgroundRewind(final long position) {
        long rewindPosition = position;

        if (ObjectStore.getInstance().get("UVP.backgroundForegroundRewind") != null) {
            // The stored setting is in seconds and positions are in milliseconds. For example, a
            // setting of 5 turns a position of 12000 into 7000. A position of 3000 is below the
            // rewind, so it is kept as is.
            final long rewind = (Long) ObjectStore.getInstance().get("UVP.backgroundForegroundRewind") * 1000;
            if (rewindPosition >= rewind) {
                rewindPosition -= rewind;
            }
        }
        return rewindPosition;
    }

    private void setBackground2(String playerId, boolean background, boolean playerSurface) throws UVPAPIException {

        if (playerId == null) {
            throw new UVPAPIException("Player ID Not Set");
        }

        // Returns early when the requested state equals the stored one, so repeated background or
        // foreground calls do no work and send no events.
        if (ObjectStore.getInstance().get(Util.concatenate("UVP.background_", playerId)) != null && background == (Boolean) ObjectStore.getInstance().get(Util.concatenate("UVP.background_", playerId))) {
            return;
        }

        ObjectStore.getInstance().put(Util.concatenate("UVP.background_", playerId), background);

        if (background) {
            ObjectStore.getInstance().put(Util.concatenate("UVP.resourceDoneTime_", playerId), System.currentTimeMillis());
        }

        final VideoPlayerInterface videoPlayer = Util.getPlayer(playerId);

        if (videoPlayer != null) {
            if (videoPlayer instanceof VR360TextureView) {
                final VR360TextureView vr360TextureView = (VR360TextureView) videoPlayer;

                if (vr360TextureView.getInternalVideoPlayer() != null) {
                    vr360TextureView.getInternalVideoPlayer().setBackgrounded(background);

                    // VR360 players are only paused or resumed. They are never released or rebuilt
                    // like the regular player below.
                    if (background) {
                        pause(playerId, false);
                    } else {
                        play(playerId, false);
                    }
                }
            } else {
                final VideoPlayer internalVideoPlayer = (VideoPlayer) videoPlayer;

                internalVideoPlayer.setBackgrounded(background);

                if (background) {

                    // The rewound position is saved before the pause and release below, while the
                    // player can still report it. Its presence is what later allows the foreground
                    // branch to rebuild the player.
                    ObjectStore.getInstance().put(Util.concatenate("UVP.backgroundPosition_", playerId), applyBackgroundRewind(getPlayerPosition(playerId)));

                    pause(playerId, false);

                    // The player is released only after pausing, and its buffers are freed after
                    // the release.
                    internalVideoPlayer.release();
                    internalVideoPlayer.releaseBuffers();

                    ObjectStore.getInstance().remove(Util.concatenate("UVP.foreground_", playerId));

                } else if (ObjectStore.getInstance().get(Util.concatenate("UVP.backgroundPosition_", playerId)) != null) {

                    // The player is recreated before play is requested. The saved position is
                    // removed right after, so a later foreground call does not recreate the player
                    // again.
                    internalVideoPlayer.createExoPlayer(false, true);
                    ObjectStore.getInstance().put(Util.concatenate("UVP.foreground_", playerId), true);
                    ObjectStore.getInstance().remove(Util.concatenate("UVP.backgroundPosition_", playerId));

                    // A stored play state of true forces playback to resume even when the caller
                    // passed false.
                    if (ObjectStore.getInstance().get(Util.concatenate("UVP.currentPlayState_", playerId)) != null && ((Boolean) ObjectStore.getInstance().get(Util.concatenate("UVP.currentPlayState_", playerId))) == true) {
                        playerSurface = true;
                    }

                    if (playerSurface) {
                        play(playerId, false);
                    }
                }

                VideoAd currentAd = getCurrentAd(playerId);

                if (currentAd != null) {
                    VideoAdTracking videoAdTracking = currentAd.getTracking();

                    if (videoAdTracking != null) {
                        int eventType;

                        if (background) {
                            eventType = 7;

                        } else {
                            eventType = 8;
                        }

                        if (videoAdTracking.getUrls(eventType) != null) {

                            // Sends one notification per tracking URL, in list order.
                            for (final String url : videoAdTracking.getUrls(eventType)) {

                                UVPEvent uvpEvent = new UVPEvent(playerId, 5);

                                uvpEvent.setValue(Util.getInternalMethodKeyTag(), url);
                                Util.sendEventNotification(uvpEvent);
                            }
                        }
                    }
                }
            }
        }

        if (background) {

            try {
                // Pauses the current resource provider
                final ResourceProviderInterface resourceProviderInterface = PlayListManager.getInstance().getCurrentResourceProvider(playerId);

                // Pauses only a provider that is not already paused. Resume below likewise acts
                // only on a paused one.
                if (resourceProviderInterface != null && !resourceProviderInterface.isPaused()) {
                    resourceProviderInterface.pause();
                }

            } catch (Exception e) {

                // Pause and resume failures are recorded on the player rather than thrown, so the
                // final background or foreground notification below is still sent.
                PlayListManager.getInstance().setException(playerId, "Resource Provider Pause/Resume Error", e.getMessage(),
                        new ResourceProviderException("Resource Provider Pause/Resume Error", e));

                if (isDebugMode()) {
                    LogManager.getInstance().error(logTag, Util.concatenate("Exception (119): ", e.getMessage()));
                }
            }
        } else {
            try {
                // Resumes the current resource provider
                final ResourceProviderInterface resourceProviderInterface = PlayListManager.getInstance().getCurrentResourceProvider(playerId);

                if (resourceProviderInterface != null && resourceProviderInterface.isPaused()) {
                    resourceProviderInterface.resume();
                }

            } catch (Exception e) {

                PlayListManager.getInstance().setException(playerId, "Resource Provider Pause/Resume Error", e.getMessage(),
                        new ResourceProviderException("Resource Provider Pause/Resume Error", e));

                if (isDebugMode()) {
                    LogManager.getInstance().error(logTag, Util.concatenate("Exception (119): ", e.getMessage()));
                }
            }
        }

        if (background) {
            Util.sendEventNotification(new UVPEvent(playerId, 12, 13));

        } else {
            Util.sendEventNotification(new UVPEvent(playerId, 12, 12));
        }
    }

    private boolean isDrmConfigSupported(VideoData videoData) {

        if (videoData == null) {
            return false;
        }

        if (videoData.getDrm() != null) {

            // DRM type 0 accepts any content type. Types 1 and 2 require content type 0. Type 3
            // accepts content type 0 or 1. Any other type is rejected, while data without DRM is
            // accepted.
            switch (videoData.getDrm().getType()) {
                case 0:
                    return true;

                case 1:
                case 2:
                    return (videoData.getContentType() == 0);

                case 3:
                    int contentType = videoData.getContentType();

                    return (contentType == 0 || contentType == 1);
            }
            return false;
        }
        return true;
    }

    /**
     * Blocks until no unload is pending for the given player.
     */
    private synchronized void waitForUnload(final String playerId) {

        // Logs only in debug mode while waiting.
        while (booleanFlags.get(playerId) != null) {
            if (isDebugMode()) {
                LogManager.getInstance().debug(logTag, "Waiting for Unload to Complete");
            }

            Util.delay(100);
        }
    }

    private List<Integer> filterEventTypes(final EventHandlerInterface eventHandlerInterface, List<Integer> eventTypes) {
        final Package pckg = eventHandlerInterface.getClass().getPackage();

        // handlers outside the player's own packages don't receive event type 24
        if (!pckg.getName().startsWith("com.galsavio.android.uvp.player")) {

            if (eventTypes.contains(24)) {
                // The cast to Integer makes this remove the value 24 rather than the element at
                // index 24. The caller's list is changed in place, and that same list is returned.
                eventTypes.remove((Integer) 24);
            }
        }

        return eventTypes;
    }

    @SuppressLint("UseSparseArrays")
    private void setTrackSelection(String playerId, int trackType, int streamIndex) throws UVPAPIException {

        if (playerId == null) {
            throw new UVPAPIException("Player ID Not Set");
        }

        VideoPlayerInterface videoPlayer = Util.getPlayer(playerId);

        if (videoPlayer != null) {
            VideoData videoData = getVideoData(playerId);

            if (videoData != null) {
                Map<Integer, Integer> trackSelectionMap = null;

                // An existing map is updated in place. A new map is stored in the metadata first,
                // so later selections reuse it. Metadata that is present but not a Map leaves the
                // selection unrecorded.
                if (videoData.getMetadata(608) != null) {

                    if (videoData.getMetadata(608) instanceof Map) {
                        trackSelectionMap = (Map<Integer, Integer>) videoData.getMetadata(608);
                    }
                } else {
                    trackSelectionMap = new HashMap<>();

                    // Stores the new map in the metadata
                    videoData.setMetadata(Util.getInternalMethodKeyTag(), 608, trackSelectionMap);
                }

                if (trackSelectionMap != null) {
                    trackSelectionMap.put(trackType, streamIndex);

                    // Index -1 on track type 1 restores the audio track that was chosen
                    // automatically at start. This happens only if that initial selection was
                    // stored and still maps to a valid index.
                    if (trackType == 1 && streamIndex == -1 && ObjectStore.getInstance().get(Util.concatenate("UVP.initialAudioSelection_", playerId)) != null) {

                        if (videoPlayer instanceof VideoPlayer) {
                            VideoPlayer internalVideoPlayer = (VideoPlayer) videoPlayer;

                            int autoSelectedAudioIndex = internalVideoPlayer.getAudioTrackIndex((l_2) ObjectStore.getInstance().get(Util.concatenate("UVP.initialAudioSelection_", playerId)));

                            if (autoSelectedAudioIndex > -1) {
                                internalVideoPlayer.setSelectedTrack(trackType, autoSelectedAudioIndex);
                            }

                        } else if (videoPlayer instanceof VR360TextureView) {
                            final VR360TextureView vr360TextureView = (VR360TextureView) videoPlayer;

                            if (vr360TextureView.getInternalVideoPlayer() != null) {

                                int autoSelectedAudioIndex = vr360TextureView.getInternalVideoPlayer().getAudioTrackIndex((l_2) ObjectStore.getInstance().get(Util.concatenate("UVP.initialAudioSelection_", playerId)));

                                if (autoSelectedAudioIndex > -1) {
                                    vr360TextureView.getInternalVideoPlayer().setSelectedTrack(trackType, autoSelectedAudioIndex);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * An empty or missing playlist returns without checking the surface type.
     */
    private void applyRendererSurface(String playerId, Object playerSurfaceId) throws UVPAPIException {

        final List<ResourceConfiguration> playList = getCurrentPlaylist(playerId);

        if (playList == null) {
            return;
        }
        for (final ResourceConfiguration resourceConfiguration : playList) {

            if (playerSurfaceId != null) {
                // Only resources without a surface are filled. VR360 surfaces go only to VR360
                // resources, and flat surfaces only to the rest. An unknown type throws at the
                // first resource lacking a surface, after earlier resources were already updated.
                if (resourceConfiguration.getRendererSurface() == null) {

                    if (playerSurfaceId instanceof VR360TextureView) {
                        if (resourceConfiguration.isVR360()) {
                            resourceConfiguration.setRendererSurface(playerSurfaceId);
                        }
                    } else if (playerSurfaceId instanceof SurfaceView || playerSurfaceId instanceof android.view.SurfaceView || playerSurfaceId instanceof TextureView) {
                        if (!resourceConfiguration.isVR360()) {
                            resourceConfiguration.setRendererSurface(playerSurfaceId);
                        }
                    } else {
                        throw new UVPAPIException("Renderer Surface Type Mismatch");
                    }
                }
            }
        }
    }

    private List<com.galsavio.android.uvp.player.config.dao.Module> findModules(String playerId, String moduleName, String moduleCategory, int scope) throws UVPAPIException {

        if (playerId == null) {
            throw new UVPAPIException("Player ID Not Set");
        }

        List<com.galsavio.android.uvp.player.config.dao.Module> modules = null;

        // A negative scope ends the configuration fallback chain.
        if (scope < 0) {
            return null;
        }

        try {

            // With neither a name nor a category, the lookup defaults to the "HttpVideoSettings"
            // module. Because moduleName is then set, the same default applies on each fallback
            // call.
            if (moduleName == null && moduleCategory == null) {
                moduleName = "HttpVideoSettings";
            }

            if (moduleName != null) {
                modules = new ArrayList<>();
                // If no module has this name, this still makes a one-element list holding null, so
                // the fallback below is not taken and callers must check the element.
                modules.add(0, ConfigManager.getInstance().getModuleByName(playerId, moduleName));

            } else {
                if (moduleCategory != null) {
                    modules = ConfigManager.getInstance().getModulesByCategory(playerId, moduleCategory);
                }
            }

            // falls back to the main player configuration
            if (modules == null || modules.size() == 0) {
                // Retries against the main player configuration with scope reduced by one, so
                // recursion stops once scope drops below zero. With scope 1, the lookup tries
                // playerId, then "UVP.playerConfig" at scope 0, then returns null at scope -1.
                return findModules("UVP.playerConfig", moduleName, moduleCategory, scope - 1);
            }

            return modules;

        } catch (Exception e) {
            throw new UVPAPIException(new ConfigurationException(e.getMessage(), e));
        }
    }

    private void bindPlayerSurface(String playerId, UVPInlineInterface inlineInterface, Object playerSurfaceId) throws UVPAPIException {
        if (playerId == null) {
            throw new UVPAPIException("Player ID Not Set");
        }

        // Both the inline interface and the surface are required. Surfaces of any other type are
        // rejected below.
        if (inlineInterface == null || playerSurfaceId == null) {
            throw new UVPAPIException("Invalid API Parameters");
        }

        if (playerSurfaceId instanceof SurfaceView || playerSurfaceId instanceof android.view.SurfaceView || playerSurfaceId instanceof TextureView || playerSurfaceId instanceof VR360TextureView) {
            try {
                // Slot 0 holds the inline interface and slot 1 the surface. attachSurface and
                // initialize read this same array. Each call here replaces any earlier binding.
                Object[] surfaceData = {inlineInterface, playerSurfaceId};

                ObjectStore.getInstance().put(Util.concatenate("UVP.playerSurface_", playerId), surfaceData);

                if (playerSurfaceId instanceof SurfaceView) {
                    SurfaceView surfaceView = (SurfaceView) playerSurfaceId;
                    surfaceView.setVisibility(View.VISIBLE);

                } else if (playerSurfaceId instanceof android.view.SurfaceView) {
                    ((android.view.SurfaceView) playerSurfaceId).setVisibility(View.VISIBLE);

                } else if (playerSurfaceId instanceof VR360TextureView) {
                    ((VR360TextureView) playerSurfaceId).setVisibility(View.VISIBLE);

                } else if (playerSurfaceId instanceof TextureView) {
                    ((TextureView) playerSurfaceId).setVisibility(View.VISIBLE);
                }

                // Derives the Ad Container being used for the player view
                Util.deriveAdContainer(playerId, playerSurfaceId);

            } catch (Exception e) {
                throw new UVPAPIException(new PlaybackException(e.getMessage(), e));
            }
        } else {
            throw new UVPAPIException("Invalid API Parameters");
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT_WATCH)
    private boolean isScreenInteractive(final PowerManager powerManager) {
        return powerManager.isInteractive();
    }

    /**
     * Defers a pause, play or stop until the player's start notification arrives, but only when
     * the screen is off at the time of the call.
     */
    private void deferCallUntilScreenOn(final String playerId, final DelayedListenerType listenerType) {

        final VideoData videoData = getVideoData(playerId);

        if (videoData != null && videoData.getContext() != null) {
            PowerManager pm = (PowerManager) videoData.getContext().getSystemService(Context.POWER_SERVICE);

            // Below API level 20 the deprecated isScreenOn is used, since isInteractive requires
            // API 20.
            final boolean screenIsOff = Util.getAPILevel() < 20 ? !pm.isScreenOn() : !isScreenInteractive(pm);

            // If the screen is on, nothing is scheduled and the call is not made from here.
            if (screenIsOff) {
                EventHandlerInterface eventHandlerInterface = new EventHandlerInterface() {
                    @Override
                    public void onEvent(final UVPEvent uvpEvent) {

                        // The listener reacts only to its own player, and only to type 1 or 2
                        // events with subtype 1. It runs the deferred call once and then
                        // unsubscribes.
                        if (!uvpEvent.getPlayerId().equals(playerId)) {
                            return;
                        }

                        if ((uvpEvent.getType() == 1 || uvpEvent.getType() == 2) &&
                                uvpEvent.getSubType() == 1) {
                            try {
                                if (UVPAPI.this.isDebugMode()) {
                                    LogManager.getInstance().debug(UVPAPI.getTag(), Util.concatenate("Delayed API call for Player: ", playerId));
                                }

                                switch (listenerType) {
                                    case PAUSE:
                                        UVPAPI.this.pause(playerId, false);
                                        break;

                                    case PLAY:
                                        UVPAPI.this.play(playerId, false);
                                        break;

                                    case STOP:
                                        UVPAPI.this.stop(playerId, false);
                                        break;
                                }
                                UVPAPI.this.unSubscribeFromEvents(this);

                            } catch (UVPAPIException e) {
                                if (UVPAPI.this.isDebugMode()) {
                                    LogManager.getInstance().error(UVPAPI.getTag(), Util.concatenate("Exception (115): ", e.getMessage()));
                                }
                                // If the deferred call fails, resource loading stops, and the
                                // listener still tries to unsubscribe so it cannot fire again.
                                UVPAPI.this.stopResourceLoad(playerId);

                                try {
                                    UVPAPI.this.unSubscribeFromEvents(this);

                                } catch (UVPAPIException ex) {
                                    if (UVPAPI.this.isDebugMode()) {
                                        LogManager.getInstance().error(UVPAPI.getTag(), Util.concatenate("Exception (116): ", ex.getMessage()));
                                    }
                                }
                            }
                        }
                    }
                };

                try {
                    // Subscribes to event types 1 and 2. The listener itself then narrows this to
                    // subtype 1 for this player.
                    subscribeToEvents(eventHandlerInterface, 1, 2);
                } catch (UVPAPIException e) {
                    if (isDebugMode()) {
                        LogManager.getInstance().error(logTag, Util.concatenate("Exception (117): ", e.getMessage()));
                    }
                }
            }
        }
    }

    /**
     * Returns null when no thumbnail list is stored for the tag, when it is empty, or when its
     * first entry is not of type h_2.b. Only the first entry is used.
     */
    private Object[] getThumbnailInfo(String tag, long position) {

        Object dashThumbnails = ObjectStore.getInstance().get(Util.concatenate("UVP.dashThumbnails_", tag));

        if ((dashThumbnails != null) && (dashThumbnails instanceof List)) {

            final List<h_2> thumbnails = (List<h_2>) ObjectStore.getInstance()
                    .get(Util.concatenate("UVP.dashThumbnails_", tag));

            if (thumbnails.size() > 0) {

                final h_2 representation = thumbnails.get(0);

                if (representation instanceof h_2.b) {

                    final h_2.b representationInfo = (h_2.b) representation;

                    // The position is multiplied by 1000 for the lookup, and the returned time is
                    // divided by 1000. For example, position 5 is looked up as 5000.
                    final long segmentIndex = representationInfo.b(position * 1000L, -9223372036854775807L);

                    return new Object[]{representationInfo.b(segmentIndex).b(representation.b), representationInfo
                            .a(segmentIndex, -9223372036854775807L) / 1000L};
                }
            }
        }
        return null;
    }

    /**
     * Returns the version of the Universal Video Player.
     *
     * @return The version of the Universal Video Player.
     */
    public String getVersion() {
        // A fixed string, not read from any configuration.
        return "UVP-3.1.443";
    }

}
