package com.galsavio.android.uvp.player.uvp_api;
import android.content.Context;
import android.view.TextureView;
import android.view.View;

import com.galsavio.android.uvp.player.config.ConfigManager;
import com.galsavio.android.uvp.player.config.dao.Module;
import com.galsavio.android.uvp.player.core.PlayListManager;
import com.galsavio.android.uvp.player.core.VideoPlayer;
import com.galsavio.android.uvp.player.core.dao.UVPInlineInterface;
import com.galsavio.android.uvp.player.core.dao.VideoPlayerInterface;
import com.galsavio.android.uvp.player.core.util.ObjectStore;
import com.galsavio.android.uvp.player.core.util.OkHttpCookieJar;
import com.galsavio.android.uvp.player.core.util.Util;
import com.galsavio.android.uvp.player.dao.UVPEvent;
import com.galsavio.android.uvp.player.dao.VR360Move;
import com.galsavio.android.uvp.player.dao.VideoAd;
import com.galsavio.android.uvp.player.dao.VideoAdTracking;
import com.galsavio.android.uvp.player.dao.VideoData;
import com.galsavio.android.uvp.player.event.EventDistributor;
import com.galsavio.android.uvp.player.event.EventQueue;
import com.galsavio.android.uvp.player.event.dao.EventHandlerInterface;
import com.galsavio.android.uvp.player.event.dao.EventQueueDecisionInterface;
import com.galsavio.android.uvp.player.exception.ConfigurationException;
import com.galsavio.android.uvp.player.exception.PlaybackException;
import com.galsavio.android.uvp.player.exception.ResourceProviderException;
import com.galsavio.android.uvp.player.logger.LogManager;
import com.galsavio.android.uvp.player.offline.Downloader;
import com.galsavio.android.uvp.player.resource_provider.dao.ResourceProviderInterface;
import com.galsavio.android.uvp.player.track.TrackerManager;
import com.galsavio.android.uvp.player.ui.SurfaceView;
import com.galsavio.android.uvp.player.ui.VR360TextureView;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class UVPAPI {

    private static final String logTag;
    private final PlayListManager playListManager = PlayListManager.getInstance();
    private boolean debugMode = false;
    /**
     * Player ID to in-progress flag, set only while unload runs.
     */
    private final Map<String, Boolean> booleanFlags = new HashMap<String, Boolean>();

    /**
     * @param pid           Player ID
     * @param eventNotify   Boolean if event should be pushed
     * @return True if success, false otherwise
     * @throws UVPAPIException
     */
    public boolean skipAd(String pid, boolean eventNotify) throws UVPAPIException {

        if (pid == null)
            throw new UVPAPIException("Player ID Not Set");

        if (PlayListManager.getInstance().getCurrentResourceProvider(pid) != null) {
            // pausePlay is false, so neither the play state nor the pending-pause flag is changed.
            pause(pid, false);

            // Notify the event
            if (eventNotify)
                Util.sendEventNotification(new UVPEvent(pid, 1, 20));

            // Attempt to skip the current resource
            if (PlayListManager.getInstance().getCurrentResourceProvider(pid).skip()) {
                // Playback is restarted whether the skip succeeded or not. Only the return value
                // differs.
                play(pid, false);
                return true;
            }
            play(pid, false);
        }

        return false;
    }

    /**
     * Start the offline events queue
     *
     * @param pid           Player ID
     * @param decisionQueue Decision Queue Implementation (Storage and Operations)
     * @param eventTypes    Event Types to track
     * @throws UVPAPIException
     */
    public void startOfflineTracking(String pid, EventQueueDecisionInterface decisionQueue, List<Integer> eventTypes) throws UVPAPIException {
        EventQueue.getInstance().startQueue(pid, decisionQueue, eventTypes);
    }

    /**
     * Enable registered trackers to start tracking
     *
     * @param pid Player ID
     */
    public void startTrackers(String pid) {
        TrackerManager.getInstance().startAll(pid);
        // Logging is gated by debug mode only. Tracking starts either way.
        if (isDebugMode())
            LogManager.getInstance().debug(logTag, Util.concatenate("Starting Tracking for Player: ", pid));
    }

    /**
     * Stop playback of the content
     *
     * @param pid           Player ID
     * @param stopPlayback  Boolean if playback should be stopped
     * @throws UVPAPIException
     */
    public void stop(String pid, boolean stopPlayback) throws UVPAPIException {
        if (pid == null)
            throw new UVPAPIException("Player ID Not Set");

        // The auto-play task is always dropped. The pending-pause flag is dropped only when
        // playback is really stopped.
        ObjectStore.getInstance().remove(Util.concatenate("UVP.autoPlayTask_", pid));

        if (stopPlayback)
            ObjectStore.getInstance().remove(Util.concatenate("UVP.paused_", pid));

        if (Util.getPlayer(pid) != null) {

            // Stop the Player
            VideoPlayerInterface playerInterface = Util.getPlayer(pid);
            // The player must be a VR360TextureView or a VideoPlayer. Any other implementation
            // fails the cast.
            if (playerInterface instanceof VR360TextureView) {
                ((VR360TextureView) playerInterface).stop(stopPlayback);
            } else {
                ((VideoPlayer) playerInterface).stop(stopPlayback);
            }

            // Reset playing state
            VideoData videoData = this.getVideoData(pid);
            if (videoData != null)
                videoData.setPlaying(Util.getInternalMethodKeyTag(), false);

            // Remove play State
            ObjectStore.getInstance().remove(Util.concatenate("UVP.currentPlayState_", pid));
        }
    }

    /**
     * Stop the Downloader
     *
     * @param pid Player ID
     */
    public void stopDownload(String pid) {
        Downloader.getInstance().stop(pid);
    }

    /**
     * Enable registered trackers to stop tracking
     *
     * @param pid Player ID
     */
    public void stopTrackers(String pid) {
        TrackerManager.getInstance().stopAll(pid);
        if (isDebugMode())
            LogManager.getInstance().debug(logTag, Util.concatenate("Stopping Tracking for Player: ", pid));
    }

    /**
     * Stop the offline events queue
     *
     * @param pid Player ID
     */
    public void stopOfflineTracking(String pid) {
        EventQueue.getInstance().stopQueue(pid);
    }

    /**
     * Stop Preview players
     *
     * @param id UID
     */
    public void stopPreview(String id) {
        this.stopPreviews(id);
        // A null ID stops every preview player. The log message reflects which case ran.
        if (this.isDebugMode()) {
            if (id == null)
                LogManager.getInstance().debug(logTag, Util.concatenate("Preview Players Stopped"));
            else
                LogManager.getInstance().debug(logTag, Util.concatenate("Preview Player '", id, "' Stopped"));
        }
    }

    /**
     * Stop loading of the current resource
     *
     * @param pid Player ID
     */
    public void stopResourceLoad(String pid) {
        // The done event and the playback-done flag are set before the provider is stopped, and
        // they are set even when no provider exists.
        Util.setStartPlayer(pid, false);
        Util.clearSubtitles(pid);
        Util.sendEventNotification(new UVPEvent(pid, 10, Util.getEventDoneSubType(pid)));
        ObjectStore.getInstance().put(Util.concatenate("UVP.playbackDone_", pid), true);
        ResourceProviderInterface resourceProvider = PlayListManager.getInstance().getCurrentResourceProvider(pid);
        if (resourceProvider != null)
            resourceProvider.stop();
    }

    /**
     * Allow caller to receive events
     *
     * @param eventHandlerInterface Implementation of an Event Handler Interface
     * @param eventTypes            One or more event types to listen for
     * @throws UVPAPIException
     */
    public void subscribeToEvents(EventHandlerInterface eventHandlerInterface, Integer... eventTypes) throws UVPAPIException {
        if (eventHandlerInterface == null)
            throw new UVPAPIException("Player Not Initialied");

        // Collect the requested event types
        ArrayList<Integer> eventList = new ArrayList<Integer>();
        // A null varargs array makes addAll throw. An empty one leads to an empty list.
        Collections.addAll(eventList, eventTypes);

        // Filter the event types
        this.filterEventTypes(eventHandlerInterface, eventList);

        // Subscribe to events
        EventDistributor.getInstance().subscribe(eventHandlerInterface, eventList);
    }

    /**
     * Remove an EventHandlerInterface from recieving events
     *
     * @param eventHandlerInterface Implementation of an Event Handler Interface
     * @param eventTypes            One or more event types to remove
     * @throws UVPAPIException
     */
    public void unSubscribeFromEvents(EventHandlerInterface eventHandlerInterface, Integer... eventTypes) throws UVPAPIException {
        if (eventHandlerInterface == null)
            throw new UVPAPIException("Player Not Initialied");

        // Collect the requested event types
        ArrayList<Integer> eventList = new ArrayList<Integer>();
        Collections.addAll(eventList, eventTypes);

        // Filter the event types
        this.filterEventTypes(eventHandlerInterface, eventList);

        // Unsubscribe to events
        EventDistributor.getInstance().unSubscribe(eventHandlerInterface, eventList);
    }

    /**
     * Destroy the Player Instance
     *
     * @param pid Player ID
     */
    public synchronized void unload(String pid) throws UVPAPIException {
        // Marks this player ID as unloading for the whole call. HashMap accepts the null key, so
        // unload(null) is tracked too. The flag is removed after the try, because every Exception
        // is caught there. Nothing is rethrown despite the throws clause, and failures are only
        // logged in debug mode.
        this.booleanFlags.put(pid, true);
        try {
            // Reclaim memory of the player instance
            if (pid == null) {

                // A null ID unloads every player. Each player's cookie jar is cleaned, its
                // resource provider stopped and the player released, and only then are the shared
                // managers cleaned. The provider lookup goes through PlayListManager, so
                // PlayListManager cleanup has to come after this loop.
                for (VideoPlayer videoPlayer : PlayListManager.getInstance().getPlayerList()) {

                    // clean up cookeie jar
                    OkHttpCookieJar.getInstance(videoPlayer.getPlayerId()).cleanup();

                    ResourceProviderInterface resourceProvider = PlayListManager.getInstance().getCurrentResourceProvider(videoPlayer.getPlayerId());
                    if (resourceProvider != null)
                        resourceProvider.stop();

                    videoPlayer.release();
                }

                // clean up cookeie jar
                OkHttpCookieJar.getInstance("").cleanup();

                PlayListManager.getInstance().cleanup();
                EventDistributor.getInstance().cleanup(null);
                ConfigManager.getInstance().cleanup();

                this.stopPreviews(null);

            } else {

                // clean up cookeie jar
                OkHttpCookieJar.getInstance(pid).cleanup();

                PlayListManager.getInstance().cleanup(pid);
                EventDistributor.getInstance().cleanup(pid);
                ResourceProviderInterface resourceProvider = PlayListManager.getInstance().getCurrentResourceProvider(pid);
                if (resourceProvider != null)
                    resourceProvider.stop();
            }

            // Request Garbage Collection
            System.gc();

            // Remove instance of data
            ObjectStore.getInstance().cleanup(pid);
            PlayListManager.getInstance().removeReferences(pid);
            TrackerManager.getInstance().removeReferences(pid);

        } catch (Exception e) {
            if (getInstance().isDebugMode()) {
                LogManager.getInstance().error(logTag, Util.concatenate("Exception: ", e.getMessage()));
            }
        }
        this.booleanFlags.remove(pid);
    }

    public void updateConfiguration(Module module) throws UVPAPIException {
        try {
            // Always updates the player configuration module. The overload taking a player ID uses
            // that ID as the key instead.
            ConfigManager.getInstance().updateModule("UVP.playerConfig", module);
        } catch (Exception e) {
            throw new UVPAPIException(new ConfigurationException(e.getMessage(), e));
        }
    }

    /**
     * Request Software Decoder
     *
     * @param pid      Player ID
     * @param useLocal Enforce software decoder
     */
    public void useSoftwareDecoder(String pid, boolean useLocal) {
        // Turning the option off removes the key rather than storing false, so an absent key means
        // not requested.
        if (useLocal)
            ObjectStore.getInstance().put(Util.concatenate("UVP.useSoftwareDecoder_", pid), true);
        else
            ObjectStore.getInstance().remove(Util.concatenate("UVP.useSoftwareDecoder_", pid));
    }

    /**
     * Request Software Drm
     *
     * @param pid      Player ID
     * @param useLocal Enforce software drm
     */
    public void useSoftwareDrm(String pid, boolean useLocal) {
        if (useLocal)
            ObjectStore.getInstance().put(Util.concatenate("UVP.forceSoftwareDrm_", pid), true);
        else
            ObjectStore.getInstance().remove(Util.concatenate("UVP.forceSoftwareDrm_", pid));
    }

    /**
     * Move View for VR360 Player
     *
     * @param pid       Player ID
     * @param inputType Input type
     * @param x         X Coordinate
     * @param y         Y Coordinate
     * @throws UVPAPIException
     */
    public void vr360Move(String pid, int inputType, float x, float y) throws UVPAPIException {
        if (pid == null)
            throw new UVPAPIException("Player ID Not Set");

        VideoPlayerInterface playerInterface = Util.getPlayer(pid);
        // Only VR360 players react. For other players, or when no player exists, nothing moves and
        // no event is sent.
        if (playerInterface != null && playerInterface instanceof VR360TextureView) {
            ((VR360TextureView) playerInterface).move(inputType, x, y);

            // Issue the VR360 Event
            VR360Move vR360Move = new VR360Move(inputType != 1 ? 2 : 1, x, y);
            UVPEvent uvpEvent = new UVPEvent(pid, 16, 14);
            uvpEvent.setValue(Util.getInternalMethodKeyTag(), vR360Move);
            Util.sendEventNotification(uvpEvent);
        }
    }

    /**
     * Start or resume playback of the player
     *
     * @param pid    Player ID
     * @param resume Is a Resume Operation
     */
    private void startPlayback(String pid, boolean resume) throws UVPAPIException {
        VideoPlayerInterface playerInterface = Util.getPlayer(pid);
        if (playerInterface != null) {
            VideoData videoData = this.getVideoData(pid);
            if (videoData != null) {

                // Recover metrics
                if (resume && videoData.getMetadata(Integer.valueOf(603)) != null) {
                    long initialTime = (Long) videoData.getMetadata(Integer.valueOf(603));
                    videoData.setMetadata(Util.getInternalMethodKeyTag(), 600, System.currentTimeMillis() - initialTime);
                    videoData.setMetadata(Util.getInternalMethodKeyTag(), 603, null);
                }

                // Set playWhenReady
                if (playerInterface instanceof VR360TextureView) {

                    // Resume playback
                    VR360TextureView vr360TextureView = (VR360TextureView) playerInterface;

                    // Set buffer back as needed
                    if (vr360TextureView.getInternalVideoPlayer() != null)
                        vr360TextureView.getInternalVideoPlayer().getLoadControl().setBufferSize(pid, -1L, -1L);

                    // Play the video
                    vr360TextureView.play(resume);

                } else {

                    // Check for Content Seek
                    if (resume && !this.isInAd(pid)) {
                        Object seekPosition = ObjectStore.getInstance().get(Util.concatenate("UVP.seekPosition_", pid));
                        if (seekPosition != null) {
                            long seekPositionValue = this.getPlayerControl(pid).seekAd((Long) seekPosition, false);
                            Util.seekToInternal(pid, seekPositionValue, false);
                        }
                    }

                    VideoPlayer videoPlayer = (VideoPlayer) playerInterface;

                    // Set buffer back as needed
                    videoPlayer.getLoadControl().setBufferSize(pid, -1L, -1L);
                    // Only this branch sends the resume ad-tracking URLs (type 8). The VR360
                    // branch sends none.
                    videoPlayer.setPlayWhenReady(true, resume);

                    // Resume Ad Tracking Requirements
                    VideoAd videoAd = this.getCurrentAd(pid);
                    if (videoAd != null) {
                        VideoAdTracking videoAdTracking = videoAd.getTracking();

                        if (videoAdTracking != null) {

                            // Send the resume tracking urls
                            if (videoAdTracking.getUrls(8) != null) {
                                for (String urlResource : videoAdTracking.getUrls(8)) {
                                    UVPEvent uvpEvent = new UVPEvent(pid, 5);
                                    uvpEvent.setValue(Util.getInternalMethodKeyTag(), urlResource);
                                    Util.sendEventNotification(uvpEvent);
                                }
                            }
                        }
                    }
                }
                // Set only when video data exists. The resource provider below is resumed even
                // without video data.
                videoData.setPlaying(Util.getInternalMethodKeyTag(), true);
            }

            // Resume the resource provider
            try {
                ResourceProviderInterface resourceProviderInterface = PlayListManager.getInstance().getCurrentResourceProvider(pid);
                if (resourceProviderInterface != null && resourceProviderInterface.isPaused())
                    resourceProviderInterface.resume();

            } catch (Exception e) {
                PlayListManager.getInstance().setWarning(pid, "Resource Provider Pause/Resume Error", e.getMessage(), new PlaybackException("Resource Provider Pause/Resume Error", e));
                if (isDebugMode())
                    LogManager.getInstance().error(logTag, Util.concatenate("Exception (120): ", e.getMessage()));
            }
        }
    }

    /**
     * Get a List of Matching Modules
     *
     * @param extensionPoint Module Specific extension Point
     * @param getTask        Module Specific Get Task
     * @param screenId       Module Specific Screen ID
     * @return List of Matching Modules
     */
    public List<Module> getConfiguration(String extensionPoint, String getTask, String screenId) throws UVPAPIException {
        return this.findModules(extensionPoint, getTask, screenId, 1);
    }

    /**
     * Retrieve the content of the Configuration File
     */
    public String getConfigurationFileContent(String key) {
        String result = ConfigManager.getInstance().getContent(key);
        // Falls back to the player configuration content when the key has none.
        if (result == null)
            result = ConfigManager.getInstance().getContent("UVP.playerConfig");
        return result;
    }

    /**
     * Retrieve a VAST VideoAd
     */
    public VideoAd getVastAd(String vastResults, String adsIdParam, long duration) {
        VideoAd videoAd = Util.getVastAd(vastResults, adsIdParam);
        // Any duration of 0 or more overrides the ad's own duration. Negative values leave it
        // unchanged.
        if (videoAd != null && duration > -1L)
            videoAd.setDuration(Util.getInternalMethodKeyTag(), duration);
        return videoAd;
    }

    /**
     * Load configuration content
     *
     * @param key           Key for Retrieve
     * @param context       Context
     * @param contentBuffer Content of the Configuration File
     * @throws UVPAPIException
     */
    public void loadConfiguration(String key, Context context, String... contentBuffer) throws UVPAPIException {

        if (key == null)
            throw new UVPAPIException("Player ID Not Set");

        try {
            // The synchronous and asynchronous variants differ only in the flag passed here. Any
            // failure is wrapped as a ConfigurationException.
            ConfigManager.getInstance().load(key, context, true, contentBuffer);
        } catch (Exception e) {
            throw new UVPAPIException(new ConfigurationException(e.getMessage(), e));
        }

    }

    /**
     * Load configuration content Async
     *
     * @param key           Key for Retrieve
     * @param context       Context
     * @param contentBuffer Content of the Configuration File
     * @throws UVPAPIException
     */
    public void loadConfigurationAsync(String key, Context context, String... contentBuffer) throws UVPAPIException {

        if (key == null)
            throw new UVPAPIException("Player ID Not Set");

        try {
            ConfigManager.getInstance().load(key, context, false, contentBuffer);
        } catch (Exception e) {
            throw new UVPAPIException(new ConfigurationException(e.getMessage(), e));
        }

    }

    /**
     * Set the background state of the player, releasing the surface
     *
     * @param pid                 Player ID
     * @param setPlayerSurface    Set Background
     * @param awaitSurfaceRelease Await Surface Release
     */
    public void setBackgroundWithSurfaceRelease(String pid, boolean setPlayerSurface, Object awaitSurfaceRelease) throws UVPAPIException {
        this.attachSurface(pid, setPlayerSurface, true, awaitSurfaceRelease);
    }

    /**
     * Set the background state of the player
     *
     * @param pid       Player ID
     * @param setPlayer Set of Clear Player
     */
    public void setBackground(String pid, boolean setPlayer) throws UVPAPIException {
        this.setBackground2(pid, setPlayer, true);
    }

    /**
     * Add a Configuration Module
     *
     * @param key    Unique Key
     * @param module Module Object to Add
     */
    public void addConfiguration(String key, Module module) throws UVPAPIException {

        if (key == null)
            throw new UVPAPIException("Player ID Not Set");

        try {
            ConfigManager.getInstance().addModule(key, module);
        } catch (Exception e) {
            throw new UVPAPIException(new ConfigurationException(e.getMessage(), e));
        }

    }

    /**
     * Enable Auto Reload
     *
     * @param pid                           Player ID
     * @param autoReload                    Enable Auto Reload
     * @param playbackObserverIntervalInSec Retry Interval, < 0 Removes the Value
     */
    public void setAutoReload(String pid, boolean autoReload, int playbackObserverIntervalInSec) {
        // The flag is stored even when false. Disabling leaves any earlier retry interval in
        // place. When enabling, a negative interval removes it and 0 is stored as given.
        ObjectStore.getInstance().put(Util.concatenate("UVP.autoReload_", pid), autoReload);

        // Set the value of the Retry Interval
        if (autoReload) {
            if (playbackObserverIntervalInSec < 0)
                ObjectStore.getInstance().remove(Util.concatenate("UVP.retryInterval_", pid));
            else
                ObjectStore.getInstance().put(Util.concatenate("UVP.retryInterval_", pid), playbackObserverIntervalInSec);
        }
    }

    /**
     * Update Configuration Module
     *
     * @param pid         Player ID
     * @param newerModule Newer matched Module
     * @throws UVPAPIException
     */
    public void updateConfiguration(String pid, Module newerModule) throws UVPAPIException {

        if (pid == null)
            throw new UVPAPIException("Player ID Not Set");

        try {
            ConfigManager.getInstance().updateModule(pid, newerModule);
        } catch (Exception e) {
            throw new UVPAPIException(new ConfigurationException(e.getMessage(), e));
        }

    }

    /**
     * Load configuration content into the player configuration
     *
     * @param key           Key for Retrieve
     * @param contentBuffer Content of the Configuration File
     * @throws UVPAPIException
     */
    public void loadConfiguration(String key, String... contentBuffer) throws UVPAPIException {

        try {
            // Loads into the player configuration, with the caller's key used as the content key.
            ConfigManager.getInstance().loadFromContent("UVP.playerConfig", key, contentBuffer);
        } catch (Exception e) {
            throw new UVPAPIException(new ConfigurationException(e.getMessage(), e));
        }

    }

    /**
     * Send a Custom Event Notification
     *
     * @param pid   Player ID
     * @param event UVP Event
     */
    public void notify(String pid, UVPEvent event) throws UVPAPIException {
        // The player ID is not used. The event carries its own.
        Util.sendEventNotification(event);
    }

    /**
     * Send the Ad Tracking Urls if Configured
     *
     * @param pid        Player ID
     * @param isOnResume Selects the tracking type
     */
    private void sendAdTrackingUrls(String pid, boolean isOnResume) {

        if (Util.getPlayer(pid) != null) {
            try {
                VideoAd videoAd = this.getCurrentAd(pid);
                if (videoAd != null) {

                    VideoAdTracking adTracking = videoAd.getTracking();

                    if (adTracking != null) {

                        int trackingType;
                        // Resume selects tracking type 9, anything else type 10.
                        if (isOnResume)
                            trackingType = 9;
                        else
                            trackingType = 10;

                        // Send the tracking urls
                        if (adTracking.getUrls(trackingType) != null) {
                            for (String urlResource : adTracking.getUrls(trackingType)) {
                                UVPEvent uvpEvent = new UVPEvent(pid, 5);
                                uvpEvent.setValue(Util.getInternalMethodKeyTag(), urlResource);
                                Util.sendEventNotification(uvpEvent);
                            }
                        }
                    }
                }

            } catch (UVPAPIException e) {
                if (isDebugMode())
                    LogManager.getInstance().error(logTag, Util.concatenate("Exception (132): ", e.getMessage()));
            }
        }
    }

    /**
     * Load configuration content under a key
     *
     * @param key           Key for Retrieve
     * @param contentKey    Content Key
     * @param contentBuffer Content of the Configuration File
     * @throws UVPAPIException
     */
    public void loadConfiguration(String key, String contentKey, String... contentBuffer) throws UVPAPIException {

        try {
            ConfigManager.getInstance().loadFromContent(key, contentKey, contentBuffer);
        } catch (Exception e) {
            throw new UVPAPIException(new ConfigurationException(e.getMessage(), e));
        }

    }

    /**
     * Pause current playback
     *
     * @param pid        Player ID
     * @param pausePlay  Pause Player
     */
    public void pause(String pid, boolean pausePlay) throws UVPAPIException {

        if (pid == null)
            throw new UVPAPIException("Player ID Not Set");

        VideoPlayerInterface playerInterface = Util.getPlayer(pid);
        if (playerInterface != null) {
            // The pause only takes effect while the player is playing and defined. Otherwise the
            // player state is left as it is, but the resource provider below is still paused.
            if (this.isPlaying(pid) && this.isPlayerDefined(pid)) {

                VideoData videoData = this.getVideoData(pid);
                if (videoData != null) {

                    // Pause start time, read back by startPlayback on resume to compute the pause
                    // length.
                    videoData.setMetadata(Util.getInternalMethodKeyTag(), 603, System.currentTimeMillis());

                    if (playerInterface instanceof VR360TextureView) {

                        // Pause playback
                        VR360TextureView vr360TextureView = (VR360TextureView) playerInterface;

                        // Save the player position
                        if (vr360TextureView.getInternalVideoPlayer() != null)
                            Util.setPlayerPosition(pid, vr360TextureView.getInternalVideoPlayer().getCurrentPosition());

                        // Pause the Player
                        ((VR360TextureView) Util.getPlayer(pid)).pause(pausePlay);

                        // The play state is cleared only for a real pause. Callers passing false,
                        // as skipAd does, leave it untouched.
                        if (pausePlay)
                            ObjectStore.getInstance().put(Util.concatenate("UVP.currentPlayState_", pid), false);

                    } else {

                        VideoPlayer videoPlayer = (VideoPlayer) playerInterface;
                        Util.setPlayerPosition(pid, videoPlayer.getCurrentPosition());
                        videoPlayer.setPlayWhenReady(false, pausePlay);

                        // Pause Ad Tracking Requirements
                        VideoAd videoAd = this.getCurrentAd(pid);
                        if (videoAd != null) {
                            VideoAdTracking videoAdTracking = videoAd.getTracking();

                            if (videoAdTracking != null) {

                                // Send the pause tracking urls
                                if (videoAdTracking.getUrls(7) != null) {
                                    for (String urlResource : videoAdTracking.getUrls(7)) {
                                        UVPEvent uvpEvent = new UVPEvent(pid, 5);
                                        uvpEvent.setValue(Util.getInternalMethodKeyTag(), urlResource);
                                        Util.sendEventNotification(uvpEvent);
                                    }
                                }
                            }
                        }

                        if (pausePlay)
                            ObjectStore.getInstance().put(Util.concatenate("UVP.currentPlayState_", pid), false);
                    }

                    // Set playing flag
                    videoData.setPlaying(Util.getInternalMethodKeyTag(), false);
                }
            }
        } else {

            // Set Paused Pending Flag
            if (pausePlay)
                ObjectStore.getInstance().put(Util.concatenate("UVP.paused_", pid), true);
        }

        // Pause the resource provider
        try {
            ResourceProviderInterface resourceProviderInterface = PlayListManager.getInstance().getCurrentResourceProvider(pid);
            if (resourceProviderInterface != null && !resourceProviderInterface.isPaused())
                resourceProviderInterface.pause();

        } catch (Exception e) {
            PlayListManager.getInstance().setException(pid, "Resource Provider Pause/Resume Error", e.getMessage(), new ResourceProviderException("Resource Provider Pause/Resume Error", e));
            if (isDebugMode())
                LogManager.getInstance().error(logTag, Util.concatenate("Exception (119): ", e.getMessage()));
        }
    }

    /**
     * Resume Specific Inline Player
     *
     * @param pid       Player ID
     * @param surface   Surface View
     */
    public void resumeInlinePlayer(String pid, Object surface) throws UVPAPIException {

        if (pid == null)
            throw new UVPAPIException("Player ID Not Set");

        try {

            // The stored entry holds the inline component in slot 0 and the surface in slot 1.
            // Nothing happens unless both are set.
            Object[] objects = (Object[]) ObjectStore.getInstance().get(Util.concatenate("UVP.playerSurface_", pid));
            if (objects != null) {
                if (objects[0] != null && objects[1] != null) {

                    // Retrieve the Player Component
                    UVPInlineInterface uvpInlineInterface = (UVPInlineInterface) objects[0];

                    // Replace the surface with one of the same kind
                    if (surface instanceof VR360TextureView) {
                        if (!(objects[1] instanceof VR360TextureView))
                            throw new UVPAPIException("Invalid API Parameters");
                        objects[1] = surface;
                        ((VR360TextureView) surface).setVisibility(View.VISIBLE);
                    } else if (surface instanceof SurfaceView) {
                        if (!(objects[1] instanceof SurfaceView))
                            throw new UVPAPIException("Invalid API Parameters");
                        objects[1] = surface;
                        ((SurfaceView) surface).setVisibility(View.VISIBLE);
                    } else if (surface instanceof android.view.SurfaceView) {
                        if (!(objects[1] instanceof android.view.SurfaceView))
                            throw new UVPAPIException("Invalid API Parameters");
                        objects[1] = surface;
                        ((android.view.SurfaceView) surface).setVisibility(View.VISIBLE);
                    } else if (surface instanceof TextureView) {
                        if (!(objects[1] instanceof TextureView))
                            throw new UVPAPIException("Invalid API Parameters");
                        objects[1] = surface;
                        ((TextureView) surface).setVisibility(View.VISIBLE);
                    }

                    // Clear the Background flag
                    ObjectStore.getInstance().remove(Util.concatenate("UVP.background_", pid));

                    // Detect a Container view and modify
                    Util.deriveAdContainer(pid, surface);

                    // Notify the Instance Interface
                    uvpInlineInterface.resumeInstance(pid, surface);
                }

            }
        } catch (Exception ex) {
            // Every failure, including the parameter mismatch thrown above, reaches the caller
            // wrapped as a PlaybackException inside a UVPAPIException.
            throw new UVPAPIException(new PlaybackException(ex.getMessage(), ex));
        }
    }

    /**
     * Destroy the Inline Player for Specified Player ID
     *
     * @param pid         Player ID
     * @param isUnloading Unload the player afterwards
     * @throws UVPAPIException
     */
    private void destroyInlinePlayer2(String pid, boolean isUnloading) throws UVPAPIException {

        if (pid == null)
            throw new UVPAPIException("Player ID Not Set");

        if (isDebugMode())
            LogManager.getInstance().debug(logTag, "In DestroyInlinePlayer");

        try {

            Object[] objects = (Object[]) ObjectStore.getInstance().get(Util.concatenate("UVP.playerSurface_", pid));
            if (objects != null) {
                // Nothing is stopped or destroyed unless an inline component was stored for this
                // player.
                if (objects[0] != null) {

                    // Stop playback
                    if (PlayListManager.getInstance().getCurrentResourceProvider(pid) != null) {
                        ResourceProviderInterface resourceProvider = PlayListManager.getInstance().getCurrentResourceProvider(pid);
                        if (resourceProvider != null)
                            resourceProvider.stop();

                        Util.clearSubtitles(pid);
                        Util.sendEventNotification(new UVPEvent(pid, 10, Util.getEventDoneSubType(pid)));
                        ObjectStore.getInstance().put(Util.concatenate("UVP.playbackDone_", pid), true);
                    }

                    // Clean up and release all buffers
                    VideoPlayerInterface playerInterface = Util.getPlayer(pid);
                    if (playerInterface != null) {
                        if (playerInterface instanceof VR360TextureView && ((VR360TextureView) playerInterface).getInternalVideoPlayer() != null) {
                            ((VR360TextureView) playerInterface).getInternalVideoPlayer().releaseBuffers();
                        } else if (playerInterface instanceof VideoPlayer) {
                            ((VideoPlayer) playerInterface).releaseBuffers();
                        }
                    }

                    // Retrieve the Player Component
                    UVPInlineInterface uvpInlineInterface = (UVPInlineInterface) objects[0];
                    // The component is told to destroy its instance only after playback has
                    // stopped and buffers are released.
                    uvpInlineInterface.destroyInstance(pid);
                }
            }
        } catch (Exception ex) {
            throw new UVPAPIException(new PlaybackException(ex.getMessage(), ex));
        }

        // Remove the tracker initialization flag
        ObjectStore.getInstance().remove(Util.concatenate("UVP.trackerInit_", pid));

        // Unload the instance
        if (isUnloading)
            this.unload(pid);
    }


}
