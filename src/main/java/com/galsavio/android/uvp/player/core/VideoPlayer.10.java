package com.galsavio.android.uvp.player.core;

import android.os.Handler;
import com.galsavio.android.uvp.player.core.dao.VideoPlayerInterface;
import com.galsavio.android.uvp.player.core.util.CustomThread;
import com.galsavio.android.uvp.player.core.util.ObjectStore;
import com.galsavio.android.uvp.player.core.util.UVPLoadControl;
import com.galsavio.android.uvp.player.core.util.Util;
import com.galsavio.android.uvp.player.dao.VideoData;
import com.galsavio.android.uvp.player.exception.PlaybackException;
import com.galsavio.android.uvp.player.logger.LogManager;
import com.galsavio.android.uvp.player.uvp_api.UVPAPI;
import g.e.a.b.c0;
import g.e.a.b.f0.d_2;
import g.e.a.b.l0.n_2;
import g.e.a.b.l0.w;
import g.e.a.b.n0.c;
import g.e.a.b.u;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class VideoPlayer implements VideoPlayerInterface {

    /**
     * Receives playback callbacks for this player. It updates the player's VideoData metadata,
     * then passes each callback on to the listeners stored in ObjectStore under
     * "UVP.chainedEventListener_" + playerId. That entry is a Map from "AUDIO", "VIDEO" or "MEDIA"
     * to a List of listeners.
     */
    final class ChainedEventListener implements g.e.a.b.v.a_2, g.e.a.b.e0.f_2, g.e.a.b.g0.c.b,
            g.e.a.b.j0.f_2, g.e.a.b.l0.l_2, g.e.a.b.m0.k_2, g.e.a.b.o0.c.a_2, g.e.a.b.q0.g_2,
            g.e.a.b.q0.h_2 {

        // Audio Renderer Listener
        @Override
        public void a(final d_2 decoderCounters) {
            if (player != null && !released) {
                Object object = ObjectStore.getInstance()
                        .get(Util.concatenate("UVP.chainedEventListener_", playerId));
                if (object != null) {
                    final Map map = (Map) object;
                    if (map.get("AUDIO") != null) {
                        final List list = (List) map
                                .get("AUDIO");
                        Runnable task = new Runnable() {
                            @Override
                            public void run() {
                                // The task walks the stored list itself, not a snapshot, and runs
                                // on its own thread after this callback has returned.
                                for (Iterator it = list.iterator(); it
                                        .hasNext();) {
                                    g.e.a.b.e0.f_2 listener = (g.e.a.b.e0.f_2) it.next();
                                    // Each listener gets its own try block, so a listener that
                                    // throws becomes a player warning and the listeners after it
                                    // in the list still run.
                                    try {
                                        listener.a(decoderCounters);
                                    } catch (Exception ex) {
                                        PlayListManager.getInstance().setWarning(playerId,
                                                "Chained EventListener Error",
                                                Util.concatenate("onAudioDisabled: ", ex.getMessage()),
                                                new PlaybackException(ex.getMessage(), ex));
                                    }
                                }
                                // The task removes its own thread from PlayListManager once every
                                // listener has been called, so finished forwarding threads are not
                                // kept for this player.
                                PlayListManager.getInstance().removeCustomThread(playerId, this);
                            }
                        };
                        // Each callback starts a new thread named "UVP.chainedListener_" +
                        // playerId. Chained listeners therefore never run on the thread that
                        // delivered the event, and a slow listener cannot hold up that thread.
                        PlayListManager.getInstance().newCustomThread(playerId, task,
                                1,
                                false, Util.concatenate("UVP.",
                                        "chainedListener_", playerId));
                    }
                }
                if (UVPAPI.getInstance().isDebugMode()) {
                    LogManager.getInstance().debug(TAG,
                            Util.concatenate("Audio Disabled"));
                }
            }
        }

        /**
         * Unlike the other callbacks here, this one has no player or released check. The decoder
         * name is stored under "UVP.videoDecoder_" + playerId, and the callback is forwarded, even
         * after release.
         */
        @Override
        public void a(String decoderName,
                long initializedTimestampMs, long initializationDurationMs) {
            ObjectStore.getInstance().put(Util.concatenate(
                    "UVP.videoDecoder_", playerId), decoderName);
            Object object = ObjectStore.getInstance()
                    .get(Util.concatenate("UVP.chainedEventListener_", playerId));
            if (object != null) {
                final Map map = (Map) object;
                if (map.get("VIDEO") != null) {
                    final List list = (List) map
                            .get("VIDEO");
                    // The parameters are copied into finals so the anonymous Runnable can capture
                    // them.
                    final String str = decoderName;
                    final long timestampMs = initializedTimestampMs;
                    final long durationMs = initializationDurationMs;
                    Runnable task = new Runnable() {
                        @Override
                        public void run() {
                            for (Iterator it = list.iterator(); it.hasNext();) {
                                g.e.a.b.q0.h_2 listener = (g.e.a.b.q0.h_2) it.next();
                                try {
                                    listener.a(str, timestampMs, durationMs);
                                } catch (Exception ex) {
                                    PlayListManager.getInstance().setWarning(playerId,
                                            "Chained EventListener Error",
                                            Util.concatenate("onVideoDecoderInitialized: ", ex.getMessage()),
                                            new PlaybackException(ex.getMessage(), ex));
                                }
                            }
                            PlayListManager.getInstance()
                                    .removeCustomThread(playerId, this);
                        }
                    };
                    PlayListManager.getInstance().newCustomThread(playerId, task,
                            1,
                            false, Util.concatenate("UVP.",
                                    "chainedListener_", playerId));
                }
            }
            if (UVPAPI.getInstance().isDebugMode()) {
                LogManager.getInstance().debug(TAG, Util.concatenate("Video Decoder Initialized: ", decoderName));
            }
        }

        /**
         * Updates metadata from the new format before forwarding it to the "VIDEO" listeners. A
         * null format skips the metadata update, but the listeners are still called.
         */
        @Override
        public void a(g.e.a.b.l_2 format) {
            if (player != null && !released) {
                if (format != null) {
                    VideoData vd = Util.getVideoData(playerId);
                    if (vd != null) {
                        // Only positive values are written. A zero or negative field leaves the
                        // earlier metadata in place rather than overwriting it.
                        if (format.l > 0.0F) {
                            vd.setMetadata(
                                    Util.getInternalMethodKeyTag(), 609,
                                    (double) format.l);
                        }
                        if (format.b > 0) {
                            vd.setMetadata(
                                    Util.getInternalMethodKeyTag(), 401,
                                    (long) format.b);
                            // reportBitrate only ever sees positive values, because it is called
                            // inside the same check as the 401 write.
                            reportBitrate(vd, format.b);
                        }
                    }
                }
                Object object = ObjectStore.getInstance()
                        .get(Util.concatenate("UVP.chainedEventListener_", playerId));
                if (object != null) {
                    final Map map = (Map) object;
                    if (map.get("VIDEO") != null) {
                        final List list = (List) map
                                .get("VIDEO");
                        final g.e.a.b.l_2 trackFormat = format;
                        Runnable task = new Runnable() {
                            @Override
                            public void run() {
                                for (Iterator it = list.iterator(); it.hasNext();) {
                                    g.e.a.b.q0.h_2 listener = (g.e.a.b.q0.h_2) it.next();
                                    try {
                                        listener.a(trackFormat);
                                    } catch (Exception ex) {
                                        PlayListManager.getInstance().setWarning(playerId,
                                                "Chained EventListener Error",
                                                Util.concatenate("onVideoInputFormatChanged: ", ex.getMessage()),
                                                new PlaybackException(ex.getMessage(), ex));
                                    }
                                }
                                PlayListManager.getInstance().removeCustomThread(playerId, this);
                            }
                        };
                        PlayListManager.getInstance().newCustomThread(playerId, task,
                                1,
                                false, Util.concatenate("UVP.",
                                        "chainedListener_", playerId));
                    }
                }
                if (UVPAPI.getInstance().isDebugMode()) {
                    LogManager.getInstance().debug(TAG,
                            Util.concatenate("Video Input Format Change: ", Util.mapTrackFormat(playerId, format)));
                }
            }
        }

        /**
         * Handles every track type, but only type 2 changes the metadata. Listeners under "MEDIA"
         * receive every format change unfiltered.
         */
        @Override
        public void a(final int trackType,
                final g.e.a.b.l_2 format, final int formatCause, final Object formatData, final long mediaTimeMs) {
            if (player != null && !released) {
                // Scaling is reapplied on each downstream change, before the null check, so it
                // happens even when the format is null.
                VideoPlayer.this.applyScalingMode();
                if (format != null) {
                    VideoData vd = Util.getVideoData(playerId);
                    // Only video tracks (type 2) update frame rate and bitrate
                    if (vd != null && trackType == 2) {
                        if (format.l > 0.0F) {
                            vd.setMetadata(
                                    Util.getInternalMethodKeyTag(), 609,
                                    (double) format.l);
                        }
                        if (format.b > 0) {
                            vd.setMetadata(
                                    Util.getInternalMethodKeyTag(), 401,
                                    (long) format.b);
                            reportBitrate(vd, format.b);
                        }
                    }
                }
                Object object = ObjectStore.getInstance()
                        .get(Util.concatenate("UVP.chainedEventListener_", playerId));
                if (object != null) {
                    final Map map = (Map) object;
                    if (map.get("MEDIA") != null) {
                        final List list = (List) map.get("MEDIA");
                        Runnable task = new Runnable() {
                            @Override
                            public void run() {
                                for (Iterator it = list.iterator(); it.hasNext();) {
                                    g.e.a.b.l0.l_2 listener = (g.e.a.b.l0.l_2) it.next();
                                    try {
                                        listener.a(trackType, format,
                                                formatCause, formatData, mediaTimeMs);
                                    } catch (Exception ex) {
                                        PlayListManager.getInstance().setWarning(playerId,
                                                "Chained EventListener Error",
                                                Util.concatenate("onDownstreamFormatChanged: ", ex.getMessage()),
                                                new PlaybackException(ex.getMessage(), ex));
                                    }
                                }
                                PlayListManager.getInstance().removeCustomThread(playerId, this);
                            }
                        };
                        PlayListManager.getInstance().newCustomThread(playerId, task,
                                1,
                                false, Util.concatenate("UVP.",
                                        "chainedListener_", playerId));

                    }
                }
                if (UVPAPI.getInstance().isDebugMode()) {
                    LogManager.getInstance().debug(TAG,
                            Util.concatenate("Downstream Format Change: ", Util.mapTrackFormat(playerId, format)));
                }
            }
        }

        @Override
        public void a(boolean isLoading) {
            if (player != null && !released && UVPAPI.getInstance()
                    .isDebugMode()) {
                LogManager.getInstance().debug(TAG, Util.concatenate("Loading Changed: ", isLoading));
            }
        }

        /**
         * Forwards load-start events to the "MEDIA" listeners. Before that, it may consume the
         * pending bufferingEvent flag.
         */
        @Override
        public void a(final g.e.a.b.o0.h_2 dataSpec, final int dataType,
                final int trackType, final g.e.a.b.l_2 trackFormat, final int trackSelectionReason,
                final Object trackSelectionData, final long currentLoadStartTimeMs,
                final long currentLoadEndTimeMs, final long age) {
            if (player != null && !released) {
                // First media load after a seek triggers the post-seek bitrate adjustment
                if (dataType == 1 && bufferingEvent) {
                    // The flag is cleared straight after the value is stored. Only the first load
                    // with dataType 1 after bufferingEvent is set stores 4; later loads leave the
                    // stored value alone.
                    ObjectStore.getInstance().put(
                            Util.concatenate("UVP.postSeekBitrateAdjustment_", playerId),
                            4);
                    bufferingEvent = false;
                }
                Object object = ObjectStore.getInstance()
                        .get(Util.concatenate("UVP.chainedEventListener_", playerId));
                if (object != null) {
                    final Map map = (Map) object;
                    if (map.get("MEDIA") != null) {
                        final List list = (List) map.get("MEDIA");
                        Runnable task = new Runnable() {
                            @Override
                            public void run() {
                                for (Iterator it = list.iterator(); it.hasNext();) {
                                    g.e.a.b.l0.l_2 listener = (g.e.a.b.l0.l_2) it.next();
                                    try {
                                        listener.a(dataSpec, dataType,
                                                trackType, trackFormat, trackSelectionReason, trackSelectionData,
                                                currentLoadStartTimeMs, currentLoadEndTimeMs, age);
                                    } catch (Exception ex) {
                                        PlayListManager.getInstance().setWarning(playerId,
                                                "Chained EventListener Error",
                                                Util.concatenate("onLoadStarted: ", ex.getMessage()),
                                                new PlaybackException(ex.getMessage(), ex));
                                    }
                                }
                                PlayListManager.getInstance().removeCustomThread(playerId, this);
                            }
                        };
                        PlayListManager.getInstance().newCustomThread(playerId, task,
                                1,
                                false, Util.concatenate("UVP.",
                                        "chainedListener_", playerId));
                    }
                }
            }
        }

        /**
         * Keeps a running total of dropped frames in metadata 403, so each callback adds to the
         * total instead of replacing it.
         */
        @Override
        public void a(final int droppedFrames,
                final long elapsedMs) {
            if (player != null && !released) {
                VideoData vd = Util.getVideoData(playerId);
                if (vd != null) {
                    // With no earlier total, counting starts at zero. Example: a stored 12 plus a
                    // callback with 5 gives 17.
                    long totalDroppedFrames = 0;
                    if (vd.getMetadata(403) != null) {
                        // The cast needs a Long under key 403. This method writes one, because the
                        // int plus long sum is a long and is boxed as Long.
                        totalDroppedFrames = (Long) vd.getMetadata(
                                403);
                    }
                    vd.setMetadata(Util.getInternalMethodKeyTag(),
                            403, totalDroppedFrames + droppedFrames);
                }
                // The value read from I() is passed back to b() after b(false). The final setting
                // matches what it was before, and the order of the three calls must stay as
                // written.
                if (player != null && !released) {
                    boolean z = player.I();
                    player.b(false);
                    player.b(z);
                }
                Object object = ObjectStore.getInstance()
                        .get(Util.concatenate("UVP.chainedEventListener_", playerId));
                if (object != null) {
                    final Map map = (Map) object;
                    if (map.get("VIDEO") != null) {
                        final List list = (List) map
                                .get("VIDEO");
                        Runnable task = new Runnable() {
                            @Override
                            public void run() {
                                for (Iterator it = list.iterator(); it.hasNext();) {
                                    g.e.a.b.q0.h_2 listener = (g.e.a.b.q0.h_2) it.next();
                                    try {
                                        listener.a(droppedFrames,
                                                elapsedMs);
                                    } catch (Exception ex) {
                                        PlayListManager.getInstance().setWarning(playerId,
                                                "Chained EventListener Error",
                                                Util.concatenate("onDroppedFrames: ", ex.getMessage()),
                                                new PlaybackException(ex.getMessage(), ex));
                                    }
                                }
                                PlayListManager.getInstance().removeCustomThread(playerId, this);
                            }
                        };
                        PlayListManager.getInstance().newCustomThread(playerId, task,
                                1,
                                false, Util.concatenate("UVP.",
                                        "chainedListener_", playerId));
                    }
                }
            }
        }

        /**
         * The player's own dimensions are updated before the "VIDEO" listeners are told about the
         * size change.
         */
        @Override
        public void a(final int width,
                final int height, final int unappliedRotationDegrees, final float pixelWidthHeightRatio) {
            if (player != null && !released) {
                VideoPlayer.this.updateVideoDimensions(width, height,
                        unappliedRotationDegrees, pixelWidthHeightRatio);
                Object object = ObjectStore.getInstance()
                        .get(Util.concatenate("UVP.chainedEventListener_", playerId));
                if (object != null) {
                    final Map map = (Map) object;
                    if (map.get("VIDEO") != null) {
                        final List list = (List) map
                                .get("VIDEO");
                        Runnable task = new Runnable() {
                            @Override
                            public void run() {
                                for (Iterator it = list.iterator(); it.hasNext();) {
                                    g.e.a.b.q0.h_2 listener = (g.e.a.b.q0.h_2) it.next();
                                    try {
                                        listener.a(width,
                                                height, unappliedRotationDegrees, pixelWidthHeightRatio);
                                    } catch (Exception ex) {
                                        PlayListManager.getInstance().setWarning(playerId,
                                                "Chained EventListener Error",
                                                Util.concatenate("onVideoSizeChanged: ", ex.getMessage()),
                                                new PlaybackException(ex.getMessage(), ex));
                                    }
                                }
                                PlayListManager.getInstance()
                                        .removeCustomThread(playerId, this);
                            }
                        };
                        PlayListManager.getInstance().newCustomThread(playerId,
                                task, 1, false, Util.concatenate(
                                        "UVP.", "chainedListener_", playerId));
                    }
                }
            }
        }

        /**
         * Tracks changes are not forwarded to any chained listeners. They only log and raise
         * warnings.
         */
        @Override
        public void a(w trackGroups,
                g.e.a.b.n0.g_2 trackSelections) {
            if (player != null && !released) {
                if (UVPAPI.getInstance().isDebugMode()) {
                    LogManager.getInstance().debug(TAG, Util.concatenate("Tracks Changed"));
                }
                // b() can return null, and in that case no unsupported-track check is made.
                g.e.a.b.n0.e_2.a_2 mappedTrackInfo = VideoPlayer.this.trackSelector2.b();
                if (mappedTrackInfo != null) {
                    // Track type 2 is video, 1 is audio
                    if (mappedTrackInfo.c(2) == 1) {
                        PlayListManager.getInstance().setWarning(playerId,
                                "Not Supported", "Renderer Unsupported Track",
                                new PlaybackException("Not Supported", null));
                    }
                    // Audio uses the same warning text as video, so the warning alone does not say
                    // which track type failed.
                    if (mappedTrackInfo.c(1) == 1) {
                        PlayListManager.getInstance().setWarning(playerId,
                                "Not Supported", "Renderer Unsupported Track",
                                new PlaybackException("Not Supported", null));
                    }
                }
            }
        }

        // Player EventListener
        @Override
        public void a(u playbackParameters) {
            if (player != null && !released) {
                if (UVPAPI.getInstance().isDebugMode()) {
                    LogManager.getInstance().debug(TAG,
                            Util.concatenate("Playback Parameter Change: Pitch=", playbackParameters.b_3, ", Speed=", playbackParameters.a));
                }
            }
        }
    }

    /**
     * May be null. Every guarded callback checks it together with released before doing anything.
     */
    private c0 player;
    private final ChainedEventListener eventListener;
    private final UVPLoadControl loadControl;
    private final c trackSelector2;
    private final VideoData videoData;
    private n_2 mediaSource2;
    private final String playerId;
    /**
     * Once true, every callback that checks it becomes a no-op, apart from the decoder-initialized
     * callback.
     */
    private boolean released;
    private CustomThread playbackThread;
    private long startTime;
    private boolean firstFramePending;
    /**
     * Cleared by the first load-start callback with dataType 1, which also stores the post-seek
     * bitrate adjustment value for this player.
     */
    private boolean bufferingEvent;
    private final Handler handler;
}
