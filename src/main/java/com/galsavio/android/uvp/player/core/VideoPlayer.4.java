package com.galsavio.android.uvp.player.core;

import com.galsavio.android.uvp.player.controls.dao.VideoPlayerControl;
import com.galsavio.android.uvp.player.core.dao.VideoPlayerInterface;
import com.galsavio.android.uvp.player.core.util.CustomThread;
import com.galsavio.android.uvp.player.core.util.ObjectStore;
import com.galsavio.android.uvp.player.core.util.UVPLoadControl;
import com.galsavio.android.uvp.player.core.util.Util;
import com.galsavio.android.uvp.player.dao.UVPEvent;
import com.galsavio.android.uvp.player.dao.VideoData;
import com.galsavio.android.uvp.player.exception.NetworkConnectivityException;
import com.galsavio.android.uvp.player.exception.PlaybackException;
import com.galsavio.android.uvp.player.logger.LogManager;
import com.galsavio.android.uvp.player.statistics.PlaybackStatistics;
import com.galsavio.android.uvp.player.uvp_api.UVPAPI;
import com.galsavio.android.uvp.player.uvp_api.UVPAPIException;
import g.e.a.b.c0;
import g.e.a.b.f0.d_2;
import g.e.a.b.l0.n_2;
import g.e.a.b.o0.e_2;
import g.e.a.b.o0.i_2;

import o.x;

/**
 * One instance drives one player, named by playerId. Its shared state lives in ObjectStore under
 * keys ending in that id, so each player's flags, statistics and controller are kept apart.
 */
public final class VideoPlayer implements VideoPlayerInterface {
    private static final String TAG = VideoPlayer.class.getName();
    private boolean isAutoReload;
    private long lastBufferedPosition;
    private e_2.a_2 mediaDataSourceFactory;
    private c0 player;
    private CustomThread playbackThread;
    private n_2 mediaSource;
    private final VideoPlayer self = this;
    private final String playerId;
    private x httpClient;
    private final DrmEventListener drmEventListener;
    private final i_2 trackSelector;
    private long lastActivityTime;
    private final UVPLoadControl loadControl;
    private boolean buffering;
    private long lastMetricTime;
    private boolean bitrateAdjustmentEnabled;
    private long bufferingEventTimer;
    private long cpuUsageTimer;
    private boolean released;
    private long bufferStartTime;
    private final UVPEvent eventNotification;
    private boolean longFormDiscontinuity;

    /**
     * Prepares the player state and starts the main playback thread.
     */
    private void startCustomThreads() {
        if (UVPAPI.getInstance().isDebugMode()) {
            LogManager.getInstance().debug(TAG, Util.concatenate("Starting Custom Threads for Player: ", playerId));
        }
        PlaybackStatistics statistics = null;
        playbackThread = null;
        lastActivityTime = System.currentTimeMillis();
        VideoData videoData = Util.getVideoData(playerId);
        if (videoData != null) {
            if (ObjectStore.getInstance().get(Util.concatenate("UVP.eventLoad_", playerId)) != null) {
                //notify and remove the load flag
                Util.sendEventNotification(new UVPEvent(playerId, 6, 2));
                ObjectStore.getInstance().remove(Util.concatenate("UVP.eventLoad_", playerId));
                // Records the time elapsed since bufferStartTime, which is set when the (6,1)
                // event is sent during a network stall. The load flag is removed so the (6,2)
                // event fires only once per load.
                videoData.setMetadata(Util.getInternalMethodKeyTag(), 423,
                        System.currentTimeMillis() - bufferStartTime);
                longFormDiscontinuity = false;
            }

            //retrieve or initialise playback statistics
            final Object psc = ObjectStore.getInstance().get(Util.concatenate("UVP.playbackStatistics_", playerId));
            if (psc == null) {
                statistics = new PlaybackStatistics();
                ObjectStore.getInstance().put(Util.concatenate("UVP.playbackStatistics_", playerId), statistics);
            } else {
                statistics = (PlaybackStatistics) psc;
                Util.updatePlaybackStatistics(videoData, statistics);
            }
            //call to apply volume settings
            applyVolume();
            // Skipped once the player is released, as are all other player calls here.
            if (released != true) {
                player.b(false);
            }
            //check to determine if player position needs to be restored from previous session
            if (videoData.getAdFlag() == false && videoData.getMetadata(Integer.valueOf(602)) != null) {
                // Metadata 602 must hold a Long here. It is read before the new thread resets it
                // to -1 for non-ad content, so the saved position must be taken now or it is lost.
                long lastPosition = (Long) videoData.getMetadata(Integer.valueOf(602));
                VideoPlayerControl controlLogic = null;
                // One controller per playerId is reused from ObjectStore. A new one is created and
                // cached only when none is stored yet.
                Object pc = ObjectStore.getInstance().get(Util.concatenate("UVP.videoPlayer.controlLogic_", playerId));
                if (pc != null) {
                    controlLogic = (VideoPlayerControl) pc;
                } else {
                    controlLogic = new VideoPlayerControl(playerId);
                    ObjectStore.getInstance().put(Util.concatenate("UVP.videoPlayer.controlLogic_", playerId), controlLogic);
                }
                //resume player from last position
                controlLogic.resume((int) lastPosition);
                Util.setPlayerPosition(playerId, lastPosition);
            }
            //load any player configuration profiles via applying player settings
            Util.loadConfigurations(playerId, videoData);
            //check if playback thread previously running, and if so close it
            if (Util.isThreadActive(playerId, Util.concatenate("mainPlayback_", playerId))) {
                // The old loop rechecks this flag about every 500 ms. The 1000 ms wait gives it
                // time to exit before the new thread sets the same flag back to true at startup;
                // otherwise both loops would keep running.
                Util.setThreadActive(playerId, Util.concatenate("mainPlayback_", playerId), false);
                Util.delay(1000);
            }
            //mark custom threads as started
            ObjectStore.getInstance().put(Util.concatenate("UVP.videoPlayer.CustomThread_", playerId),
                    System.currentTimeMillis());
        }

        // The anonymous Runnable can capture only an effectively final local, and statistics is
        // reassigned above. It stays null when no video data was found.
        final PlaybackStatistics playbackStatistics = statistics;
        Runnable mainPlaybackThread = new Runnable() {
            @Override
            public void run() {
                VideoData videoData = null;
                try {
                    boolean firstAdEventFired = false;
                    int state = 0;
                    long secondsBehindLiveEdge = (-1);
                    long sleep = 0;
                    videoData = Util.getVideoData(playerId);
                    if (videoData != null) {
                        //determine if live stream and is behind live edge
                        if (videoData.getLiveFlag() && videoData.getMetadata(Integer.valueOf(602)) != null) {
                            // Metadata 602 is read before the reset below for non-ad content. For
                            // example, 15000 gives (15000 * 2) / 1000 = 30. It stays -1 when the
                            // stream is not live or 602 is absent.
                            secondsBehindLiveEdge = (((Long) videoData.getMetadata(Integer.valueOf(602))) * 2) / 1000;
                        }
                        resolveDuration(videoData);
                        if (!(videoData.getAdFlag())) {
                            // Metadata 604 takes the start timestamp, and 605 defaults to -1 only
                            // if nothing set it earlier. Ads keep their existing values.
                            videoData.setMetadata(Util.getInternalMethodKeyTag(), 604, (long) System.currentTimeMillis());
                            //if video complete time is null, set to -1
                            if (videoData.getMetadata(Integer.valueOf(605)) == null) {
                                videoData.setMetadata(Util.getInternalMethodKeyTag(), 605, -1L);
                            }
                        }
                        if (!(videoData.getAdFlag())) {
                            setVideoAd(null);
                            //may have been an ad, reset position
                            videoData.setMetadata(Util.getInternalMethodKeyTag(), 602, -1L);
                        }
                        //remove playback done flag if exists
                        ObjectStore.getInstance().remove(Util.concatenate("UVP.playbackDone_", playerId));
                        //make sure player position is initially set
                        if (videoData.getMetadata(Integer.valueOf(602)) != null) {
                            videoData.setPlayerPosition(Util.getInternalMethodKeyTag(),
                                    (Long) videoData.getMetadata(Integer.valueOf(602)));
                        }
                    }
                    //flush any events that have been set to timeout
                    Util.clearTimeoutTags(playerId);
                    //mark thread as active
                    Util.setThreadActive(playerId, Util.concatenate("mainPlayback_", playerId), true);
                    // Cleared while the loop runs and set back to true only on normal loop exit.
                    Util.setPlayerThreadFlag(playerId, false);
                    //set live stream status for player
                    setProgressEventCount(secondsBehindLiveEdge);
                    //set reload flag based on internet connection
                    isAutoReload = Util.hasNetworkConnection(videoData);

                    // Runs until stopCustomThreads, or a later startCustomThreads, clears this
                    // flag.
                    while (Util.isThreadActive(playerId, Util.concatenate("mainPlayback_", playerId))) {
                        //force pause if delayed from backgrounding
                        boolean isBackgrounded = false;
                        try {
                            isBackgrounded = UVPAPI.getInstance().isBackgrounded(playerId);
                        } catch (UVPAPIException e) {
                        }
                        if (!isBackgrounded) {
                            //see if the player was waiting to be paused
                            Object paused = ObjectStore.getInstance().get(Util.concatenate("UVP.paused_", playerId));
                            // The pending pause under UVP.paused_ is checked only on foreground
                            // ticks. A pause requested while backgrounded therefore takes effect
                            // once the app is back in the foreground. The key is not removed here,
                            // so it is checked again on every tick.
                            if (paused != null && player != null && !released) {
                                boolean isPaused = (Boolean) paused;
                                if (isPaused == true && player.I()) {
                                    setPlayWhenReady(false, false);
                                    if (UVPAPI.getInstance().isDebugMode()) {
                                        LogManager.getInstance().debug(TAG, "Delayed Pause");
                                    }
                                }
                            }
                            Util.gc(playerId);
                            //call to apply player scaling mode
                            applyScalingMode();
                            //call to apply video rendering flags based on player and media background states
                            updateBackgroundState();
                            //make sure loading control is started/paused depending on playback state
                            if (!isPlaying()) {
                                if (!loadControl.isPaused()) {
                                    //player not playing, so make sure loading control is paused
                                    loadControl.pause();
                                }
                                if ((videoData = Util.getVideoData(playerId)) != null) {
                                    if ((videoData.getContentType() == 2) && videoData.getAdFlag() == false) {
                                        //player not playing, so set seek complete to null to allow unblocked seek to occur via queue manager
                                        videoData.setMetadata(Util.getInternalMethodKeyTag(), 401, null);
                                    }
                                    //make sure player position still gets properly set when player is not playing
                                    if (videoData.getLiveFlag()) {
                                        // Live position is derived from lastBufferedPosition, for
                                        // example 40 * 500 = 20000.
                                        videoData.setMetadata(Util.getInternalMethodKeyTag(), 602, lastBufferedPosition * 500L);
                                    } else if (player != null) {
                                        videoData.setMetadata(Util.getInternalMethodKeyTag(), 602, getCurrentPosition());
                                    }
                                    videoData.setPlayerPosition(Util.getInternalMethodKeyTag(),
                                            (Long) videoData.getMetadata(Integer.valueOf(602)));
                                }
                                if (Util.delay(500) == false) {
                                    if (UVPAPI.getInstance().isDebugMode()) {
                                        LogManager.getInstance().debug(TAG,
                                                Util.concatenate("Main Thread Interrupted: ", playerId));
                                    }
                                }
                                //get current player state
                                state = getPlaybackState();
                                //detect and handle player state changes if necessary
                                handlePlayerState(state, false);
                                // Skips the rest of the tick, so statistics, metrics and the
                                // loading-control start run only while playing. Metadata 405 is
                                // not updated on this path.
                                continue;
                            }
                            if (loadControl.isPaused()) {
                                //player is playing, make sure loading control is playing
                                loadControl.start();
                            }
                            try {
                                sleep = System.currentTimeMillis();
                                if (videoData != null) {
                                    // Stored only while the key is absent, so the first playing
                                    // tick's value is kept.
                                    if (released != true && ObjectStore.getInstance()
                                            .get(Util.concatenate("UVP.initialAudioSelection_", playerId)) == null) {
                                        ObjectStore.getInstance().put(Util.concatenate("UVP.initialAudioSelection_",
                                                playerId), player.c());
                                    }
                                    //update playback statistics for video data
                                    Util.updatePlaybackStatistics(playbackStatistics, videoData);
                                    //compute metrics
                                    computeMetrics();
                                    //resolve duration
                                    resolveDuration(videoData);
                                    //update player position
                                    if (videoData.getLiveFlag()) {
                                        videoData.setMetadata(Util.getInternalMethodKeyTag(), 602, lastBufferedPosition * 500L);
                                    } else {
                                        videoData.setMetadata(Util.getInternalMethodKeyTag(), 602, getCurrentPosition());
                                        //fire ad quartiles if required
                                        reportAdQuartiles(videoData);
                                    }
                                    videoData.setPlayerPosition(Util.getInternalMethodKeyTag(),
                                            (Long) videoData.getMetadata(Integer.valueOf(602)));
                                    //get current player state
                                    state = getPlaybackState();
                                    //track connection state for stalling when connection is down
                                    isAutoReload = Util.hasNetworkConnection(videoData);
                                    videoData.setMetadata(Util.getInternalMethodKeyTag(), 902, isAutoReload);
                                    // Offline playback is exempt. While the connection is down, a
                                    // warning is raised on every tick and the rest of the tick is
                                    // skipped: no stats, impressions or state handling.
                                    if (isAutoReload == false && videoData.isOfflinePlayback() == false) {
                                        //connection is down, send warning and wait
                                        PlayListManager.getInstance().setWarning(playerId,
                                                "No Network Connection", "No Network Connection detected for Online Resource",
                                                new NetworkConnectivityException("No Network Connection", null));
                                        //check if player state is ready or buffering
                                        if (state == 3) {
                                            setProgressEventCount(reportProgress(videoData, state));
                                        } else {
                                            // The buffering flag keeps the start event from
                                            // repeating on each stalled tick. A long-form
                                            // discontinuity suppresses it entirely.
                                            if (buffering == false && longFormDiscontinuity == false) {
                                                buffering = true;

                                                Util.sendEventNotification(new UVPEvent(playerId, 6, 1));
                                                //mark start time for buffering
                                                bufferStartTime = System.currentTimeMillis();
                                            }
                                        }
                                        // Sleeps for what is left of a 500 ms tick. A tick that
                                        // took 120 ms waits 380 ms.
                                        if (Util.delay((500 - (System.currentTimeMillis() - sleep)))
                                                == false) {
                                            if (UVPAPI.getInstance().isDebugMode()) {
                                                LogManager.getInstance().debug(TAG,
                                                        Util.concatenate("Main Thread Interrupted: ", playerId));
                                            }
                                        }
                                        continue;
                                    }
                                    if (UVPAPI.getInstance().isDebugMode()) {
                                        String la = "";
                                        if (videoData.getDrm().getUri() != null) {
                                            la = videoData.getDrm().getUri();
                                        }
                                        LogManager.getInstance().debug(TAG, Util.concatenate("In VideoPlayer (",
                                                playerId + ") Custom Thread for '", videoData.getContentUri(), " /DRM LA=",
                                                la, "' -> ", videoData.getMetadata(Integer.valueOf(602)),
                                                "/", videoData.getMetadata(Integer.valueOf(605)),
                                                " State=", videoData.getMetadata(Integer.valueOf(405)), ", Buffer=",
                                                videoData.getMetadata(Integer.valueOf(1000)),
                                                ", Captions=", UVPAPI.getInstance().hasCaptions(playerId),
                                                ", Discontinuity=", longFormDiscontinuity));
                                    }
                                    sendPlaybackStats(videoData);
                                    //fire ad impressions once if video has ads
                                    if (firstAdEventFired == false && videoData.getAdFlag() && videoData.getVideoAd() != null) {
                                        Util.fireImpressions(playerId, videoData);
                                        firstAdEventFired = true;
                                    }
                                    //set player state
                                    videoData.setMetadata(Util.getInternalMethodKeyTag(), 405, state);
                                    //handle state changes if necessary
                                    handlePlayerState(state, true);
                                }
                                if (Util.delay((500 - (System.currentTimeMillis() - sleep)))
                                        == false) {
                                    if (UVPAPI.getInstance().isDebugMode()) {
                                        LogManager.getInstance().debug(TAG,
                                                Util.concatenate("Main Thread Interrupted: ", playerId));
                                    }
                                }
                            } catch (Exception e) {
                                // A failure in a playing tick is reported and the loop carries on
                                // with the next tick.
                                PlayListManager.getInstance().setException(playerId, "Playback Main Thread Error",
                                        e.getMessage(), new PlaybackException(e.getMessage(), e));
                                if (UVPAPI.getInstance().isDebugMode()) {
                                    LogManager.getInstance().error(TAG,
                                            Util.concatenate("Custom Thread Exception: ", e.getMessage()));
                                }
                            }
                        } else {
                            if (Util.delay(500) == false) {
                                if (UVPAPI.getInstance().isDebugMode()) {
                                    LogManager.getInstance().debug(TAG,
                                            Util.concatenate("Main Thread Interrupted: ", playerId));
                                }
                            }
                        }
                    }
                    Util.setPlayerThreadFlag(playerId, true);
                    if (UVPAPI.getInstance().isDebugMode()) {
                        LogManager.getInstance().debug(TAG, Util.concatenate("Exited VideoPlayer Custom Thread for '",
                                (videoData != null) ? videoData.getContentUri() : null, "'"));
                    }
                } finally {
                    // Runs however run() exits, including by an exception thrown outside the inner
                    // try, so the thread is always deregistered.
                    PlayListManager.getInstance().removeCustomThread(playerId, this);
                }
            }
        };

        //initialise main playback thread
        playbackThread = PlayListManager.getInstance().newCustomThread(playerId,
                mainPlaybackThread, 10, false, Util.concatenate("UVP.", "mainPlayback_", playerId));
    }

    /**
     * Stops the main playback thread for this player if it was started.
     */
    private void stopCustomThreads() {
        //mark threads as inactive if main threads active
        if (ObjectStore.getInstance().get(Util.concatenate("UVP.videoPlayer.CustomThread_", playerId)) != null) {
            // The marker is removed first, so a repeated stop, or a stop with no prior start, does
            // nothing.
            ObjectStore.getInstance().remove(Util.concatenate("UVP.videoPlayer.CustomThread_", playerId));
            //deactivate main playback thread
            Util.setThreadActive(playerId, Util.concatenate("mainPlayback_", playerId), false);
            //explicitly interrupt playback thread if blocked
            if (playbackThread != null) {
                // Wakes the thread out of its current delay, so it sees the cleared flag without
                // waiting out the full sleep.
                playbackThread.interrupt();
            }
            if (UVPAPI.getInstance().isDebugMode()) {
                LogManager.getInstance().debug(TAG, Util.concatenate("Stopping Custom Threads for Player: ", playerId));
            }
        }
    }

    /**
     * Compute various metrics for the current playing media item.
     */
    private void computeMetrics() {
        try {
            if (UVPAPI.getInstance().isDebugMode()) {
                LogManager.getInstance().debug(TAG, Util.concatenate("Compute Metrics for '", playerId));
            }

            long currentTime = System.currentTimeMillis();
            //calculate interval
            long interval = (currentTime - lastMetricTime);
            VideoData videoData = Util.getVideoData(playerId);
            if (videoData != null) {
                // Buffered duration extraction
                if (player != null && released == false) {
                    long buffered = player.H();
                    long duration = 0L;
                    // A negative reading leaves duration at 0. For non-live content a reading
                    // below the current position also gives 0 rather than a negative buffer.
                    if (buffered >= 0) {
                        if (videoData.getLiveFlag() == false) {
                            if (buffered >= getCurrentPosition()) {
                                duration = buffered - getCurrentPosition();
                            }
                        } else {
                            duration = buffered - player.L();
                        }
                    }
                    videoData.setMetadata(Util.getInternalMethodKeyTag(), 1000, duration);
                } else {
                    videoData.setMetadata(Util.getInternalMethodKeyTag(), 1000, 0L);
                }
                // Check bitrate adjustment
                if (UVPAPI.getInstance().isDebugMode()) {
                    Object bitrateAdjustment = ObjectStore.getInstance().get(Util.concatenate("UVP.bitrateAdjusted_", playerId));
                    LogManager.getInstance().debug(TAG, Util.concatenate("Bitrate Adjustment Status: "
                            + ((bitrateAdjustment != null) ? "Y" : "N") + ", "
                            + ObjectStore.getInstance().get(Util.concatenate("UVP.maxBitrate_", playerId))));
                }
                //get memory usage
                Runtime runtime = Runtime.getRuntime();
                long usedMemory = runtime.totalMemory() - runtime.freeMemory();
                videoData.setMetadata(Util.getInternalMethodKeyTag(), 501, usedMemory);
                //check if auto bitrate reduction event should be sent
                if (videoData.getMetadata(Integer.valueOf(1000)) != null && videoData.getMetadata(Integer.valueOf(412)) != null) {
                    long buffer = (Long) videoData.getMetadata(Integer.valueOf(1000));
                    int latency = (Integer) videoData.getMetadata(Integer.valueOf(412));
                    // At 4000 or more the post-seek adjustment is cleared. Between 2000 and 4000
                    // nothing changes.
                    if (buffer >= 4000) {
                        //if post seek bitrate adjustment exists, remove it
                        if (ObjectStore.getInstance().get(Util.concatenate("UVP.postSeekBitrateAdjustment_", playerId)) != null) {
                            ObjectStore.getInstance().remove(Util.concatenate("UVP.postSeekBitrateAdjustment_", playerId));
                        }
                    }
                    //bitrate reduction applies to live streams or when metric 412 is below 100
                    boolean includeLatency = false;
                    if (videoData.getLiveFlag() || latency < 100) {
                        includeLatency = true;
                    }

                    // adjustBitrate runs on every qualifying tick. The event 25 notification, and
                    // the VR360 autoplay call, are limited to once every 5000 ms by
                    // bufferingEventTimer.
                    if (buffer < 2000 && includeLatency) {
                        Util.adjustBitrate(playerId);
                        if (currentTime - bufferingEventTimer > 5000) {
                            UVPEvent evt = new UVPEvent(playerId, 25);
                            evt.setValue(Util.getInternalMethodKeyTag(), buffer);
                            Util.sendEventNotification(evt);
                            bufferingEventTimer = currentTime;
                            if (videoData.isVR360() && videoData.isAutoPlay()) {
                                UVPAPI.getInstance().play(playerId, false);
                            }
                        }
                    }
                }
                //update cpu usage at most once per second
                if (cpuUsageTimer == -1 || (currentTime - cpuUsageTimer) >= 1000) {
                    Util.getCpuUsage(playerId);
                    cpuUsageTimer = currentTime;
                }
                if (player != null && released == false) {
                    //get decoder counters
                    d_2 concreteStreamDecoderCounters = player.d();
                    if (concreteStreamDecoderCounters != null) {
                        long receivedCount = concreteStreamDecoderCounters.e - concreteStreamDecoderCounters.f - concreteStreamDecoderCounters.g;
                        // Metadata 411 holds the count from the previous call, or 0 before the
                        // first one. The first throughput value therefore covers the whole count.
                        long previousCount = (videoData.getMetadata(Integer.valueOf(411)) != null)
                                ? (Long) videoData.getMetadata(Integer.valueOf(411)) : 0;
                        videoData.setMetadata(Util.getInternalMethodKeyTag(), 411, receivedCount);
                        //compute throughput
                        double networkThroughput = (receivedCount - previousCount) * 1000.0 / interval;
                        videoData.setMetadata(Util.getInternalMethodKeyTag(), 609, networkThroughput);
                    }
                    //determine current video format
                    g.e.a.b.l_2 videoFormat = player.e();
                    if (videoFormat != null) {
                        String mimeType = videoFormat.f;
                        // Keeps the part after the first slash, so "video/avc" gives "avc". A
                        // value with no slash is stored unchanged.
                        String videoFormatStr = (mimeType.contains("/")) ? mimeType.substring(mimeType.indexOf("/") + 1) : mimeType;
                        videoData.setMetadata(Util.getInternalMethodKeyTag(), 413, videoFormatStr);
                    }
                    //determine current audio format
                    g.e.a.b.l_2 audioFormat = player.c();
                    if (audioFormat != null) {
                        String mimeType = audioFormat.f;
                        String audioFormatStr = (mimeType.contains("/")) ? mimeType.substring(mimeType.indexOf("/") + 1) : mimeType;
                        videoData.setMetadata(Util.getInternalMethodKeyTag(), 414, audioFormatStr);
                    }
                    videoData.setMetadata(Util.getInternalMethodKeyTag(), 412, player.J());
                }
                //update time for last metric computation
                lastMetricTime = currentTime;
            }
        } catch (Exception e) {
            PlayListManager.getInstance().setWarning(playerId, "Metrics Error",
                    e.getMessage(), new PlaybackException("Metrics Error", e));
        }
    }

}
