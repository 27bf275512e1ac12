package com.galsavio.android.uvp.player.core;
import android.net.Uri;
import com.galsavio.android.uvp.player.core.dao.VideoPlayerInterface;
import com.galsavio.android.uvp.player.core.util.ObjectStore;
import com.galsavio.android.uvp.player.core.util.UVPBandwidthMeter;
import com.galsavio.android.uvp.player.core.util.Util;
import com.galsavio.android.uvp.player.dao.Callback;
import com.galsavio.android.uvp.player.dao.UVPEvent;
import com.galsavio.android.uvp.player.dao.VideoData;
import com.galsavio.android.uvp.player.exception.PlaybackAssetAccessException;
import com.galsavio.android.uvp.player.exception.PlaybackException;
import com.galsavio.android.uvp.player.exception.PlaybackTimeoutException;
import com.galsavio.android.uvp.player.extensions.UVPHttpDataSourceFactory;
import com.galsavio.android.uvp.player.logger.LogManager;
import com.galsavio.android.uvp.player.offline.Downloader;
import com.galsavio.android.uvp.player.uvp_api.UVPAPI;

import g.e.a.b.a0;
import g.e.a.b.c0;
import g.e.a.b.l0.k_2;
import g.e.a.b.l0.n_2;
import g.e.a.b.o0.e_2;
import g.e.a.b.o0.i_2;
import g.e.a.b.u;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import o.x;

/**
 * Player wrapper keyed by playerId; per-player state is shared with other components through
 * ObjectStore entries named with that id and through the VideoData returned by Util.getVideoData.
 */
public final class VideoPlayer implements VideoPlayerInterface {

    private final static String TAG = VideoPlayer.class.getName();

    private final i_2 trackSelector;
    private a0 playbackParameters;
    private x httpClient;

    private final String userAgent;
    private final UVPBandwidthMeter bandwidthMeter;
    private k_2 mediaSource;
    private n_2 mediaSource2;
    private c0 player;
    private int playbackState;
    private final String playerId;
    private e_2.a_2 dataSourceFactory;
    private long startTime;
    private boolean awaitingFirstFrame;
    private long bufferStartTime;
    private boolean buffering;
    private boolean firstFramePending;
    private long lastActivityTime;
    /**
     * Holds a millisecond timestamp, not a position; -1 makes reloadRenderers2 record the current
     * time instead of checking the retry interval.
     */
    private long lastPosition;
    private boolean released;
    private boolean loadingCaptions;
    private final VideoData videoData;
    private String captionLanguage;
    private final DrmEventListener eventListener;

    /**
     * Returns without preparing when there is no VideoData, or when a surface entry exists but its
     * slot 1 is null.
     */
    private void prepareSource(k_2 mediaSource, boolean resetPosition, boolean playWhenReady) {

        VideoData videoData = Util.getVideoData(playerId);
        if (videoData == null) return;

        // Read before the source is replaced, so it is the position of the outgoing source.
        long position = getCurrentPosition();
        Object obj = ObjectStore.getInstance().get(Util.concatenate("UVP.playerSurface_",playerId));
        if (obj != null) {
            Object[] objCtrlHolder = (Object[])obj;
            if (objCtrlHolder[1] == null) return;
            setSurface(objCtrlHolder[1]);
        }

        if (player != null) {

            boolean newPlayerWhen;
            boolean currentPlayWhenReady = player.I();

            player.b(false);
            player.a(mediaSource, resetPosition, true);
            // Order of checks matters: a known position is restored unless resetPosition is set,
            // and a negative position always goes to seekToLiveOrStart.
            if (!resetPosition && position > -1) {
                player.a(position);
                newPlayerWhen = currentPlayWhenReady;
            } else if (position < 0) {
                seekToLiveOrStart();
                newPlayerWhen = currentPlayWhenReady;
            } else if (videoData.getLiveFlag()) {
               if (videoData.getMetadata(410) != null && (boolean)videoData.getMetadata(410)) {
                   long liveWindow = (long)videoData.getMetadata(602);
                   player.a(liveWindow);
                   newPlayerWhen = currentPlayWhenReady;
                } else {
                   seekToLiveOrStart();
                   newPlayerWhen = currentPlayWhenReady;
                }
            } else {
                // The caller's playWhenReady is used only for a non-live reset; every other branch
                // passes on the value read from player.I() at entry.
                newPlayerWhen = playWhenReady;
            }
            player.b(newPlayerWhen);
        }
    }

    /**
     * Each entry is "<current millis>|<count>", so a count of 3 becomes the millis, a pipe, then
     * 3. Counts of 0 or below are left out; event 38 is sent even when the map is empty.
     */
    private void sendPlaybackStats(VideoData videoData) {

        long currentTime = System.currentTimeMillis();
        Map playbackStats = new HashMap();

        if (videoData.getMetadata(403) != null) {
            // Metadata values must be boxed Longs; a stored Integer would make this cast throw
            // ClassCastException.
            long droppedFrames = (long) videoData.getMetadata(403);
            if (droppedFrames > 0) {
                playbackStats.put("Dropped Frames", Util.concatenate(currentTime, "|", droppedFrames));
            }
        }
        if (videoData.getMetadata(406) != null) {
            long reloads = (long) videoData.getMetadata(406);
            if (reloads > 0) {
                playbackStats.put("Auto Reload", Util.concatenate(currentTime, "|", reloads));
            }
        }
        if (videoData.getMetadata(1000) != null) {
            long bufferDuration = (long) videoData.getMetadata(1000);
            if (bufferDuration > 0) {
                playbackStats.put("Buffer Duration", Util.concatenate(currentTime, "|", bufferDuration));
            }
        }
        if (videoData.getMetadata(421) != null) {
            long buffering = (long) videoData.getMetadata(421);
            if (buffering > 0) {
                playbackStats.put("Buffering Count", Util.concatenate(currentTime, "|", buffering));
            }
        }
        UVPEvent event = new UVPEvent(playerId, 38);
        event.setValue(Util.getInternalMethodKeyTag(), playbackStats);
        Util.sendEventNotification(event);
    }

    /**
     * Does nothing without an HTTP client; otherwise the work runs on a player-scoped custom
     * thread that removes itself in finally, even after an exception.
     */
    private synchronized void evictConnections(final boolean reload) {

        if (httpClient != null) {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    VideoData videoData = null;
                    try {
                        httpClient.p().a();

                        if (reload) {
                            videoData = Util.getVideoData(playerId);
                            if (videoData != null) {
                                // The first reload stores 0 and each later one adds 1, so after
                                // three reloads the value is 2.
                                if (videoData.getMetadata(419) == null) {
                                    videoData.setMetadata(Util.getInternalMethodKeyTag(), 419, 0L);
                                } else {
                                    videoData.setMetadata(Util.getInternalMethodKeyTag(), 419, (Long) videoData.getMetadata(419) + 1);
                                }
                            }
                        }

                    } catch (Exception e) {
                        if (UVPAPI.getInstance().isDebugMode()) LogManager.getInstance().error(TAG, "Exception (16): " + e.getMessage());
                    } finally {
                        PlayListManager.getInstance().removeCustomThread(playerId, this);
                    }
                }
            };
            PlayListManager.getInstance().newCustomThread(playerId, runnable, 1, true, Util.concatenate("UVP.","evictConnections_",playerId));
        }
    }

    /**
     * Ignored once either end-of-playback flag is set, and a repeated state returns before any
     * counter or event, so state 404 counts only real changes.
     */
    private void setPlaybackState(int cmd) {

        boolean sendUpdate = true;

        Object obj = ObjectStore.getInstance().get(Util.concatenate("UVP.videoPlayer.ProcessEnd_",playerId));
        boolean playbackProcessEndInvoked = (obj != null) ? (boolean)obj : false;
        obj = ObjectStore.getInstance().get(Util.concatenate("UVP.playbackDone_",playerId));
        playbackProcessEndInvoked = playbackProcessEndInvoked || ((obj != null) ? (boolean)obj : false);
        if (playbackProcessEndInvoked) return;

        if (playbackState != cmd) playbackState = cmd;
        else return; // no change, don't bother

        VideoData videoData;

        switch (cmd) {

            case 4:

                handlePlaybackEnd();
                // State 4 is reported through handlePlaybackEnd, so the generic event 14 is
                // suppressed for it.
                sendUpdate = false;
                break;

            case 3:

                videoData = Util.getVideoData(playerId);

                // A buffering interval opened by state 2 or loadMedia is closed here, recording
                // 409 from startTime and 423 from bufferStartTime.
                if (buffering) {

                    awaitingFirstFrame = false;
                    Util.sendEventNotification(new UVPEvent(playerId, 6, 2));

                    if (videoData != null) {
                        videoData.setMetadata(Util.getInternalMethodKeyTag(), 409, (System.currentTimeMillis() - startTime));
                        videoData.setMetadata(Util.getInternalMethodKeyTag(), 423, (System.currentTimeMillis() - bufferStartTime));
                    }
                }
                buffering = false;

                obj = ObjectStore.getInstance().get(Util.concatenate("UVP.loadTime_", playerId));
                if (obj != null) {
                    // Shadows the field; the store entry is removed, so the first-frame time is
                    // logged once per load.
                    long startTime = (long)obj;
                    ObjectStore.getInstance().remove(Util.concatenate("UVP.loadTime_", playerId));
                    if (UVPAPI.getInstance().isDebugMode()) LogManager.getInstance().debug(TAG, "Processing Time (First Frame): " + (System.currentTimeMillis() - startTime) + " mSecs");
                }

                break;

            case 2:

                // A new buffering interval opens only when none is open and no first frame is
                // awaited, so repeated state 2 calls count once in 421.
                if (!buffering && !awaitingFirstFrame) {
                    buffering = true;
                    startTime = System.currentTimeMillis();
                    lastActivityTime = startTime;
                    videoData = Util.getVideoData(playerId);
                    if (videoData != null) {
                        obj = videoData.getMetadata(421);
                        if (obj == null) {
                            videoData.setMetadata(Util.getInternalMethodKeyTag(), 421, 1L);
                        } else {
                            // Counter 421 starts at 1 on the first interval and grows by one for
                            // each later one.
                            videoData.setMetadata(Util.getInternalMethodKeyTag(), 421, 1 + (long)obj);
                        }
                        videoData.setMetadata(Util.getInternalMethodKeyTag(), 409, 0L);
                        // A positive value in metadata 602 clears the stored bitrate and resets
                        // the bandwidth meter at each buffering start.
                        if (videoData.getMetadata(602) != null && ((long)videoData.getMetadata(602) > 0)) {
                            ObjectStore.getInstance().remove(Util.concatenate("UVP.currentBitrate_",playerId));
                            bandwidthMeter.reset();
                        }
                    }
                    Util.sendEventNotification(new UVPEvent(playerId, 6, 1));
                    firstFramePending = false;
                    bufferStartTime = System.currentTimeMillis();
                }

                break;

            default:

                break;
        }

        videoData = Util.getVideoData(playerId);
        if (videoData != null) {
            long stateCount = (videoData.getMetadata(404) != null) ? ((long)videoData.getMetadata(404)) : 0;
            videoData.setMetadata(Util.getInternalMethodKeyTag(), 404, stateCount + 1);
        }

        if (sendUpdate) {
            UVPEvent event = new UVPEvent(playerId, 14);
            event.setValue(Util.getInternalMethodKeyTag(), cmd);
            Util.sendEventNotification(event);
        }
    }

    /**
     * The caption-merged source takes precedence over the plain one. Nothing happens without
     * VideoData, or without a network connection unless playback is offline.
     */
    private synchronized void loadMedia(boolean resetPosition, boolean playWhenReady) {

        VideoData videoData;

        k_2 mediaSource = null;
        if (this.mediaSource2 != null) {
            mediaSource = this.mediaSource2;
        } else if (this.mediaSource != null) {
            mediaSource = this.mediaSource;
        }

        if (mediaSource != null) {
            videoData = Util.getVideoData(playerId);
            if (videoData == null) return;
            if (!videoData.isOfflinePlayback()) {
                if (!Util.hasNetworkConnection(videoData)) return;
            }

            if (!buffering && !awaitingFirstFrame) {
                Util.sendEventNotification(new UVPEvent(playerId, 6, 1));
                buffering = true;
                bufferStartTime = System.currentTimeMillis();
                awaitingFirstFrame = false;
            }

            prepareSource(mediaSource, resetPosition, playWhenReady);

            // Always closes the interval after prepareSource, including one already opened earlier
            // by setPlaybackState.
            if (buffering) {
                Util.sendEventNotification(new UVPEvent(playerId, 6, 2));
                buffering = false;
                videoData.setMetadata(Util.getInternalMethodKeyTag(), 423, (System.currentTimeMillis() - bufferStartTime));
            }
        }
    }

    /**
     * loadingCaptions blocks re-entry; every path below that sets it clears it again before
     * returning.
     */
    private void loadCaptions(final String language) {

        if (loadingCaptions) return;

        VideoData videoData = Util.getVideoData(playerId);

        if (videoData != null) {

            loadingCaptions = true;

            if (UVPAPI.getInstance().isDebugMode()) LogManager.getInstance().debug(TAG, Util.concatenate("Loading Captions for '", language, "'"));

            boolean success = false;
            // Sidecar captions: the text is tried as text/vtt first, and any exception in that
            // block, including from the check on the text, falls back to application/ttml+xml.
            if (videoData.getSubtitleUri(language) != null) {
                String subtitleUrl = videoData.getSubtitleUri(language);
                String subtitleText = null;
                if (!videoData.isOfflinePlayback()) {
                    try {
                        subtitleText = Util.loadContentFromUrl(playerId, videoData.getContext(), subtitleUrl, null, 100);
                    } catch (Exception ee) {
                        PlayListManager.getInstance().setWarning(playerId, "Subtitle Error", ee.getMessage(), new PlaybackAssetAccessException("Subtitle Error", ee));
                        loadingCaptions = false;
                        ObjectStore.getInstance().remove(Util.concatenate("UVP.ccLanguage_",playerId));
                        return;
                    }
                    // Null or blank text leaves success false and reaches the final reset with no
                    // warning.
                    if (subtitleText != null && subtitleText.trim().length() > 0) {
                        try {
                            g.e.a.b.m0.t.h_2.b(new g.e.a.b.p0.p_2(subtitleText.getBytes()));

                            final g.e.a.b.l_2 subtitleFormat = g.e.a.b.l_2.a(null, "text/vtt", -1, language);
                            g.e.a.b.l0.u.b mediaSourceFactory = new g.e.a.b.l0.u.b(dataSourceFactory);
                            final g.e.a.b.l0.u textMediaSource = mediaSourceFactory.a(Uri.parse(subtitleUrl), subtitleFormat, -9223372036854775807L);
                            // Merges with the base source, not the previous merged one, so
                            // switching language does not stack text tracks; the old merged source
                            // is released before it is replaced.
                            n_2 mergingMediaSource = new n_2(mediaSource, textMediaSource);
                            if (this.mediaSource2 != null) this.mediaSource2.b();
                            this.mediaSource2 = mergingMediaSource;
                            success = true;
                        } catch (Exception e) {
                            try {
                                final g.e.a.b.l_2 subtitleFormat = g.e.a.b.l_2.a(null, "application/ttml+xml", -1, language);
                                g.e.a.b.l0.u.b mediaSourceFactory = new g.e.a.b.l0.u.b(dataSourceFactory);
                                final g.e.a.b.l0.u textMediaSource = mediaSourceFactory.a(Uri.parse(subtitleUrl), subtitleFormat, -9223372036854775807L);
                                n_2 mergingMediaSource = new n_2(mediaSource, textMediaSource);
                                if (this.mediaSource2 != null) this.mediaSource2.b();
                                this.mediaSource2 = mergingMediaSource;
                                success = true;
                            } catch (Exception ee) {
                                // After both formats fail, the language's subtitle URI is cleared,
                                // so later requests for it take the embedded-track branch.
                                videoData.setSubtitleUri(Util.getInternalMethodKeyTag(), language, null);
                                PlayListManager.getInstance().setWarning(playerId, "Subtitle Error", ee.getMessage(), new PlaybackAssetAccessException("Subtitle Error", ee));
                            }
                        }
                    }
                } else {

                    g.e.a.b.o0.v.a_2 offlineCache = Downloader.getInstance().getCache(playerId, videoData.getContentId());
                    x client = Util.getHttpClientForOffline(playerId, false);
                    final e_2.a_2 offlineFactory = new g.e.a.b.o0.v.e_2(offlineCache, new UVPHttpDataSourceFactory(playerId, client, userAgent, bandwidthMeter));

                    try {
                        // Offline playback reads only the first 100 bytes through the cache-backed
                        // factory before building the source.
                        byte[] bytes = new byte[100];
                        offlineFactory.createDataSource().read(bytes,0,100);
                        g.e.a.b.m0.t.h_2.b(new g.e.a.b.p0.p_2(bytes));

                        final g.e.a.b.l_2 subtitleFormat = g.e.a.b.l_2.a(null, "text/vtt", -1, language);
                        g.e.a.b.l0.u.b mediaSourceFactory = new g.e.a.b.l0.u.b(offlineFactory);
                        final g.e.a.b.l0.u textMediaSource = mediaSourceFactory.a(Uri.parse(subtitleUrl), subtitleFormat, -9223372036854775807L);
                        n_2 mergingMediaSource = new n_2(mediaSource, textMediaSource);
                        if (this.mediaSource2 != null) this.mediaSource2.b();
                        this.mediaSource2 = mergingMediaSource;
                        success = true;
                    } catch (Exception e) {
                        try {
                            final g.e.a.b.l_2 subtitleFormat = g.e.a.b.l_2.a(null, "application/ttml+xml", -1, language);
                            g.e.a.b.l0.u.b mediaSourceFactory = new g.e.a.b.l0.u.b(offlineFactory);
                            final g.e.a.b.l0.u textMediaSource = mediaSourceFactory.a(Uri.parse(subtitleUrl), subtitleFormat, -9223372036854775807L);
                            n_2 mergingMediaSource = new n_2(mediaSource, textMediaSource);
                            if (this.mediaSource2 != null) this.mediaSource2.b();
                            this.mediaSource2 = mergingMediaSource;
                            success = true;
                        } catch (Exception ee) {
                            videoData.setSubtitleUri(Util.getInternalMethodKeyTag(), language, null);
                            PlayListManager.getInstance().setWarning(playerId, "Subtitle Error", ee.getMessage(), new PlaybackAssetAccessException("Subtitle Error", ee));
                        }
                    }
                }

                if (success) {
                    // Reloads without resetting position and keeps the current value of
                    // player.I().
                    loadMedia(false, player.I());
                    loadingCaptions = false;
                    captionLanguage = language;
                    return;
                }

            } else {
                // Embedded tracks are searched only for live video, or for non-live video when the
                // per-player opt-in flag is true.
                if (videoData.getLiveFlag() || ObjectStore.getInstance().get(Util.concatenate("UVP.enabledEmbeddedCCForNonLive_", playerId)) != null && (boolean) ObjectStore.getInstance().get(Util.concatenate("UVP.enabledEmbeddedCCForNonLive_", playerId))) {
                    int count = getTrackCount(3);
                    String trackLanguage;
                    if (count > 0) {
                        for (int i = 0; i < count; i++) {
                            trackLanguage = getTrackFormat(3, i).y;
                            if (trackLanguage != null && language != null) {
                                // Language match ignores case; the first matching track in group 3
                                // is selected and stored as the current caption language.
                                if (trackLanguage.toLowerCase().equals(language.toLowerCase())) {
                                    setSelectedTrack(3, i);
                                    ObjectStore.getInstance().put(Util.concatenate("UVP.ccLanguage_", playerId), language);
                                    loadingCaptions = false;
                                    captionLanguage = language;
                                    return;
                                }
                            } else if (language != null && language.toLowerCase().equals("...")) {
                                setSelectedTrack(3, i);
                                ObjectStore.getInstance().put(Util.concatenate("UVP.ccLanguage_", playerId), "...");
                                loadingCaptions = false;
                                captionLanguage = language;
                                return;
                            }
                        }
                    }
                }
            }

            loadingCaptions = false;
        }
    }

    /**
     * Type 2 callbacks run first. A callback slower than 5000 ms raises a warning but does not
     * stop the release, and one callback's exception does not skip the others.
     */
    private void releasePlayer(c0 player) {

        try {

            Object callables = ObjectStore.getInstance().get(Util.concatenate("UVP.callable_",playerId));
            if (callables != null) {
                for (Callback callback : (List<Callback>) callables) {
                    if (callback.getType() == 2) {
                        try {
                            long startTime = System.currentTimeMillis();
                            callback.run(null);
                            long duration = System.currentTimeMillis() - startTime;
                            if (duration > 5000) {
                                String msgDetail = "Callback.ExoplayerRelease";
                                PlayListManager.getInstance().setWarning(playerId, "Event Handler Error", msgDetail, new PlaybackTimeoutException("Event Handler Error", null));
                                if (UVPAPI.getInstance().isDebugMode()) LogManager.getInstance().warn(TAG, "Warning: Timeout Invoking Event Handler for '" + msgDetail + "'");
                            }
                        } catch (Exception e) {
                            PlayListManager.getInstance().setWarning(playerId, "Callable Error", e.getMessage(), new PlaybackException("Callable Error", e));
                            if (UVPAPI.getInstance().isDebugMode()) LogManager.getInstance().error(TAG, "Exception (15): " + e.getMessage());
                        }
                    }
                }
            }

            // Set before the player is stopped, so code that checks released stops using the
            // player from this point.
            released = true;

            Util.sendEventNotification(new UVPEvent(playerId, 18, 2));

            player.stop();
            player.a();

            if (mediaSource != null) {
                mediaSource.b();
                mediaSource = null;
            }
            if (mediaSource2 != null) {
                mediaSource2.b();
                mediaSource2 = null;
            }

            releasePendingSession();

            if (UVPAPI.getInstance().isDebugMode()) LogManager.getInstance().debug(TAG, "*** Release Exoplayer");
        } finally {
            // Runs in finally, so the count is decremented even if stopping or releasing throws.
            PlayListManager.getInstance().decrementExoplayerCount(playerId);
        }
    }

    /**
     * Returns true without reloading when the main playback thread is not active. Returns false
     * when player or VideoData is missing, when the retry interval has elapsed, or after two
     * failed tries.
     */
    private synchronized boolean reloadRenderers2(boolean isAutoReload) throws Exception {

        if (!Util.isThreadActive(playerId, Util.concatenate("mainPlayback_", playerId))) {
            return true;
        }

        boolean playWhenReady = false;
        long position = 0;
        VideoData videoData = null;
        if (player != null && !released) {
            playWhenReady = player.I();
            videoData = Util.getVideoData(playerId);
            // Live video restarts at 0 and is then moved by seekToLiveOrStart; otherwise the
            // stored position is used, with getCurrentPosition as the fallback when it is
            // negative.
            if (videoData == null || videoData.getLiveFlag()) {
               position = 0;
            } else {
                position = Util.getPlayerPosition(playerId);
                if (position < 0) position = getCurrentPosition();
            }
        }

        int tries = 0;
        Object obj = null;
        while (tries < 2) {

            if (UVPAPI.getInstance().isDebugMode()) LogManager.getInstance().debug(TAG, "Reloading Renderers");

            if (player == null || released || videoData == null) break;

            try {

                long time = System.currentTimeMillis();
                if (lastPosition == -1) {
                    lastPosition = time;
                } else {
                    // retryInterval is stored in seconds as an Integer; for example, 30 allows
                    // 30000 ms after the first recorded attempt before giving up.
                    obj = ObjectStore.getInstance().get(Util.concatenate("UVP.retryInterval_",playerId));
                    if (obj != null) {
                        long interval = (int)obj;
                        interval *= 1000;
                        if ((time - lastPosition) > interval) {
                            break;
                        }
                    }
                }

                if (UVPAPI.getInstance().isDebugMode()) LogManager.getInstance().debug(TAG, "*** Reload Renderers");

                if (!released) player.b(false);
                if (isAutoReload) Util.incrementAutoReloadCount(playerId);

                UVPEvent event = new UVPEvent(playerId, 19);
                // Captured before release so it can be applied to the new player.
                u renderState = player.G();
                Util.sendEventNotification(event);

                captionLanguage = null;
                release();
                // Live video always resumes playing after a reload.
                if (videoData.getLiveFlag()) playWhenReady = true;
                Util.delay(500);
                createPlayer();

                mediaSource = createMediaSource(videoData);
                // A null media source counts as a failed try, like an exception.
                if (mediaSource != null) {

                    attachRenderTarget(false);

                    if (!released) {
                        player.b(false);
                        player.a(renderState);
                        if (videoData.getLiveFlag()) {
                            seekToLiveOrStart();
                        } else {
                            player.a(position < 0 ? 0 : position);
                        }
                    }

                    loadMedia(false, playWhenReady);
                    if (!released) player.b(playWhenReady);
                    ObjectStore.getInstance().remove(Util.concatenate("UVP.currentBitrate_",playerId));

                    return true;

                }

            } catch (Exception ee) {
                if (UVPAPI.getInstance().isDebugMode()) LogManager.getInstance().error(TAG, "Exception (25): " + ee.getMessage());
            }

            tries++;
            // Waits 5000 ms after the first failed try and 10000 ms after the second; the second
            // wait only delays the false return.
            Util.delay(500 * 10 * tries);
        }

        return false;
    }

}
