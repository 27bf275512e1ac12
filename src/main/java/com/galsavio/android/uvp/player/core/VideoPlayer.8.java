package com.galsavio.android.uvp.player.core;

import android.annotation.TargetApi;
import android.media.MediaDrm;
import com.galsavio.android.uvp.player.core.dao.VideoPlayerInterface;
import com.galsavio.android.uvp.player.core.util.CustomThread;
import com.galsavio.android.uvp.player.core.util.ObjectStore;
import com.galsavio.android.uvp.player.core.util.UVPLoadControl;
import com.galsavio.android.uvp.player.core.util.Util;
import com.galsavio.android.uvp.player.dao.VideoData;
import com.galsavio.android.uvp.player.exception.PlaybackDecoderException;
import com.galsavio.android.uvp.player.exception.PlaybackException;
import com.galsavio.android.uvp.player.logger.LogManager;
import com.galsavio.android.uvp.player.uvp_api.UVPAPI;
import g.e.a.b.c0;
import g.e.a.b.f0.d_2;
import g.e.a.b.l0.n_2;
import g.e.a.b.o0.i_2;
import java.util.List;
import java.util.Map;

public final class VideoPlayer implements VideoPlayerInterface {
    private final i_2 trackSelector;
    private final UVPLoadControl loadControl;
    /**
     * Set to null by some error paths, so that the source is not reused on the next preparation.
     */
    private n_2 mediaSource2;
    private final String playerId;
    private CustomThread playbackThread;
    /**
     * Together with offline playback, this gates all automatic error recovery in the listener.
     */
    private boolean autoReloadEnabled;
    private c0 player;
    /**
     * Checked by every callback; once true, events are neither dispatched nor logged.
     */
    private boolean released;
    private final ChainedEventListener eventListener;

    // Forwards player events to the chained listeners registered for this player, each batch on its own custom thread.
    final class ChainedEventListener implements g.e.a.b.v.a_2, g.e.a.b.e0.f_2, g.e.a.b.g0.c.b, g.e.a.b.j0.f_2,
            g.e.a.b.l0.l_2, g.e.a.b.m0.k_2, g.e.a.b.o0.c.a_2, g.e.a.b.q0.g_2, g.e.a.b.q0.h_2 {

        @Override
        public void d(final d_2 counters) {
            // Events that arrive before the player exists or after release are dropped entirely,
            // including the debug log, so chained listeners never see a released player.
            if (player != null && !released) {
                // The store holds one map per player, keyed by category ("VIDEO", "AUDIO", "DRM",
                // "MEDIA"). Each callback reads only its own category, and a missing map or
                // category means nothing is dispatched.
                final Object listeners = ObjectStore.getInstance().get(Util.concatenate("UVP.chainedEventListener_", playerId));
                if (listeners != null) {
                    // The cast is unchecked; the list under each key must hold listeners of the
                    // interface that the callback invokes, or the call fails inside the loop and
                    // is reported as a warning.
                    final Map<String, List<g.e.a.b.q0.h_2>> chainedListeners = (Map<String, List<g.e.a.b.q0.h_2>>) listeners;
                    if (chainedListeners.get("VIDEO") != null) {
                        final List<g.e.a.b.q0.h_2> videoList = chainedListeners.get("VIDEO");
                        final Runnable r = new Runnable() {
                            @Override
                            public void run() {
                                // The list is iterated when the thread runs, not when the event
                                // arrives, so it reflects the list contents at that later time.
                                for (final g.e.a.b.q0.h_2 l : videoList) {
                                    try {
                                        l.d(counters);
                                    } catch (final Exception e) {
                                        // The callback name in the message identifies which event
                                        // failed, since the warning title is the same for every
                                        // callback.
                                        PlayListManager.getInstance().setWarning(playerId, "Chained EventListener Error", Util.concatenate("onVideoDisabled: ", e.getMessage()), new PlaybackException(e.getMessage(), e));
                                    }
                                }
                                // The runnable deregisters itself after the loop, so the
                                // per-player thread registry does not keep finished dispatch
                                // threads.
                                PlayListManager.getInstance().removeCustomThread(playerId, this);
                            }
                        };
                        // A separate thread is started for every event, so the player's callback
                        // thread does not wait on chained listeners. Batches from different events
                        // may therefore run concurrently and in any order.
                        PlayListManager.getInstance().newCustomThread(playerId, r, 1, false, Util.concatenate("UVP.", "chainedListener_", playerId));
                    }
                }
                if (UVPAPI.getInstance().isDebugMode()) {
                    LogManager.getInstance().debug(VideoPlayer.getTag(), Util.concatenate("Video Disabled"));
                }
            }
        }

        @Override
        public void b() {
            if (player != null && !released) {
                final Object listeners = ObjectStore.getInstance().get(Util.concatenate("UVP.chainedEventListener_", playerId));
                if (listeners != null) {
                    final Map<String, List<g.e.a.b.g0.c.b>> chainedListeners = (Map<String, List<g.e.a.b.g0.c.b>>) listeners;
                    if (chainedListeners.get("DRM") != null) {
                        final List<g.e.a.b.g0.c.b> drmList = chainedListeners.get("DRM");
                        final Runnable r = new Runnable() {
                            @Override
                            public void run() {
                                for (final g.e.a.b.g0.c.b l : drmList) {
                                    try {
                                        l.b();
                                    } catch (final Exception e) {
                                        PlayListManager.getInstance().setWarning(playerId, "Chained EventListener Error", Util.concatenate("onDrmKeysRestored: ", e.getMessage()), new PlaybackException(e.getMessage(), e));
                                    }
                                }
                                PlayListManager.getInstance().removeCustomThread(playerId, this);
                            }
                        };
                        PlayListManager.getInstance().newCustomThread(playerId, r, 1, false, Util.concatenate("UVP.", "chainedListener_", playerId));
                    }
                }
                if (UVPAPI.getInstance().isDebugMode()) {
                    LogManager.getInstance().debug(VideoPlayer.getTag(), Util.concatenate("DRM Keys Restored"));
                }
            }
        }

        @Override
        public void a(final int bufferSize, final long bufferedDurationMs, final long elapsedMs) {
            if (player != null && !released) {
                final Object listeners = ObjectStore.getInstance().get(Util.concatenate("UVP.chainedEventListener_", playerId));
                if (listeners != null) {
                    final Map<String, List<g.e.a.b.e0.f_2>> chainedListeners = (Map<String, List<g.e.a.b.e0.f_2>>) listeners;
                    if (chainedListeners.get("AUDIO") != null) {
                        final List<g.e.a.b.e0.f_2> audioList = chainedListeners.get("AUDIO");
                        final Runnable r = new Runnable() {
                            @Override
                            public void run() {
                                for (final g.e.a.b.e0.f_2 l : audioList) {
                                    try {
                                        l.a(bufferSize, bufferedDurationMs, elapsedMs);
                                    } catch (final Exception e) {
                                        PlayListManager.getInstance().setWarning(playerId, "Chained EventListener Error", Util.concatenate("onAudioTrackUnderrun: ", e.getMessage()), new PlaybackException(e.getMessage(), e));
                                    }
                                }
                                PlayListManager.getInstance().removeCustomThread(playerId, this);
                            }
                        };
                        PlayListManager.getInstance().newCustomThread(playerId, r, 1, false, Util.concatenate("UVP.", "chainedListener_", playerId));
                    }
                }
            }
        }

        @Override
        public void c(final d_2 counters) {
            if (player != null && !released) {
                final Object listeners = ObjectStore.getInstance().get(Util.concatenate("UVP.chainedEventListener_", playerId));
                if (listeners != null) {
                    final Map<String, List<g.e.a.b.q0.h_2>> chainedListeners = (Map<String, List<g.e.a.b.q0.h_2>>) listeners;
                    if (chainedListeners.get("VIDEO") != null) {
                        final List<g.e.a.b.q0.h_2> videoList = chainedListeners.get("VIDEO");
                        final Runnable r = new Runnable() {
                            @Override
                            public void run() {
                                for (final g.e.a.b.q0.h_2 l : videoList) {
                                    try {
                                        l.c(counters);
                                    } catch (final Exception e) {
                                        PlayListManager.getInstance().setWarning(playerId, "Chained EventListener Error", Util.concatenate("onVideoEnabled: ", e.getMessage()), new PlaybackException(e.getMessage(), e));
                                    }
                                }
                                PlayListManager.getInstance().removeCustomThread(playerId, this);
                            }
                        };
                        PlayListManager.getInstance().newCustomThread(playerId, r, 1, false, Util.concatenate("UVP.", "chainedListener_", playerId));
                    }
                }
                if (UVPAPI.getInstance().isDebugMode()) {
                    LogManager.getInstance().debug(VideoPlayer.getTag(), Util.concatenate("Video Enabled"));
                }
            }
        }

        @TargetApi(21)
        private boolean isMediaDrmStateError(final Exception ex) {
            boolean isError = false;
            if (ex instanceof MediaDrm.MediaDrmStateException) {
                isError = true;
            }
            return isError;
        }

        @Override
        public void b(final String decoderName, final long initializedTimestampMs, final long initializationDurationMs) {
            if (player != null && !released) {
                // The decoder name is stored before and independently of dispatch, so it is
                // recorded even when no chained listeners are registered.
                ObjectStore.getInstance().put(Util.concatenate("UVP.audioDecoder_", playerId), decoderName);
                final Object listeners = ObjectStore.getInstance().get(Util.concatenate("UVP.chainedEventListener_", playerId));
                if (listeners != null) {
                    final Map<String, List<g.e.a.b.e0.f_2>> chainedListeners = (Map<String, List<g.e.a.b.e0.f_2>>) listeners;
                    if (chainedListeners.get("AUDIO") != null) {
                        final List<g.e.a.b.e0.f_2> audioList = chainedListeners.get("AUDIO");
                        final Runnable r = new Runnable() {
                            @Override
                            public void run() {
                                for (final g.e.a.b.e0.f_2 l : audioList) {
                                    try {
                                        l.b(decoderName, initializedTimestampMs, initializationDurationMs);
                                    } catch (final Exception e) {
                                        PlayListManager.getInstance().setWarning(playerId, "Chained EventListener Error", Util.concatenate("onAudioDecoderInitialized: ", e.getMessage()), new PlaybackException(e.getMessage(), e));
                                    }
                                }
                                PlayListManager.getInstance().removeCustomThread(playerId, this);
                            }
                        };
                        PlayListManager.getInstance().newCustomThread(playerId, r, 1, false, Util.concatenate("UVP.", "chainedListener_", playerId));
                    }
                }
                if (UVPAPI.getInstance().isDebugMode()) {
                    LogManager.getInstance().debug(VideoPlayer.getTag(), Util.concatenate("Audio Decoder Initialized: ", decoderName));
                }
            }
        }

        @Override
        public void c(final int trackType, final long mediaStartTimeMs, final long mediaEndTimeMs) {
            if (player != null && !released) {
                final Object listeners = ObjectStore.getInstance().get(Util.concatenate("UVP.chainedEventListener_", playerId));
                if (listeners != null) {
                    final Map<String, List<g.e.a.b.l0.l_2>> chainedListeners = (Map<String, List<g.e.a.b.l0.l_2>>) listeners;
                    if (chainedListeners.get("MEDIA") != null) {
                        final List<g.e.a.b.l0.l_2> eventList = chainedListeners.get("MEDIA");
                        final Runnable r = new Runnable() {
                            @Override
                            public void run() {
                                for (final g.e.a.b.l0.l_2 l : eventList) {
                                    try {
                                        l.c(trackType, mediaStartTimeMs, mediaEndTimeMs);
                                    } catch (final Exception e) {
                                        PlayListManager.getInstance().setWarning(playerId, "Chained EventListener Error", Util.concatenate("onUpstreamDiscarded: ", e.getMessage()), new PlaybackException(e.getMessage(), e));
                                    }
                                }
                                PlayListManager.getInstance().removeCustomThread(playerId, this);
                            }
                        };
                        PlayListManager.getInstance().newCustomThread(playerId, r, 1, false, Util.concatenate("UVP.", "chainedListener_", playerId));
                    }
                }
                if (UVPAPI.getInstance().isDebugMode()) {
                    LogManager.getInstance().debug(VideoPlayer.getTag(), Util.concatenate("Upstream Discarded"));
                }
            }
        }

        @Override
        public void b(final g.e.a.b.l_2 format) {
            if (player != null && !released) {
                final Object listeners = ObjectStore.getInstance().get(Util.concatenate("UVP.chainedEventListener_", playerId));
                if (listeners != null) {
                    final Map<String, List<g.e.a.b.e0.f_2>> chainedListeners = (Map<String, List<g.e.a.b.e0.f_2>>) listeners;
                    if (chainedListeners.get("AUDIO") != null) {
                        final List<g.e.a.b.e0.f_2> audioList = chainedListeners.get("AUDIO");
                        final Runnable r = new Runnable() {
                            @Override
                            public void run() {
                                for (final g.e.a.b.e0.f_2 l : audioList) {
                                    try {
                                        l.b(format);
                                    } catch (final Exception e) {
                                        PlayListManager.getInstance().setWarning(playerId, "Chained EventListener Error", Util.concatenate("onAudioInputFormatChanged: ", e.getMessage()), new PlaybackException(e.getMessage(), e));
                                    }
                                }
                                PlayListManager.getInstance().removeCustomThread(playerId, this);
                            }
                        };
                        PlayListManager.getInstance().newCustomThread(playerId, r, 1, false, Util.concatenate("UVP.", "chainedListener_", playerId));
                    }
                }
                if (UVPAPI.getInstance().isDebugMode()) {
                    LogManager.getInstance().debug(VideoPlayer.getTag(), Util.concatenate("Audio Input Format Change: ", Util.mapTrackFormat(playerId, format)));
                }
            }
        }

        @Override
        public void b(final d_2 counters) {
            if (player != null && !released) {
                final Object listeners = ObjectStore.getInstance().get(Util.concatenate("UVP.chainedEventListener_", playerId));
                if (listeners != null) {
                    final Map<String, List<g.e.a.b.e0.f_2>> chainedListeners = (Map<String, List<g.e.a.b.e0.f_2>>) listeners;
                    if (chainedListeners.get("AUDIO") != null) {
                        final List<g.e.a.b.e0.f_2> audioList = chainedListeners.get("AUDIO");
                        final Runnable r = new Runnable() {
                            @Override
                            public void run() {
                                for (final g.e.a.b.e0.f_2 l : audioList) {
                                    try {
                                        l.b(counters);
                                    } catch (final Exception e) {
                                        PlayListManager.getInstance().setWarning(playerId, "Chained EventListener Error", Util.concatenate("onAudioEnabled: ", e.getMessage()), new PlaybackException(e.getMessage(), e));
                                    }
                                }
                                PlayListManager.getInstance().removeCustomThread(playerId, this);
                            }
                        };
                        PlayListManager.getInstance().newCustomThread(playerId, r, 1, false, Util.concatenate("UVP.", "chainedListener_", playerId));
                    }
                }
                if (UVPAPI.getInstance().isDebugMode()) {
                    LogManager.getInstance().debug(VideoPlayer.getTag(), Util.concatenate("Audio Enabled"));
                }
            }
        }

        @Override
        public void a(final int audioSessionId) {
            if (player != null && !released) {
                // The session id is stored for this player whether or not any audio listeners are
                // registered.
                ObjectStore.getInstance().put(Util.concatenate("UVP.audioSessionId_", playerId), audioSessionId);
                final Object listeners = ObjectStore.getInstance().get(Util.concatenate("UVP.chainedEventListener_", playerId));
                if (listeners != null) {
                    final Map<String, List<g.e.a.b.e0.f_2>> chainedListeners = (Map<String, List<g.e.a.b.e0.f_2>>) listeners;
                    if (chainedListeners.get("AUDIO") != null) {
                        final List<g.e.a.b.e0.f_2> audioList = chainedListeners.get("AUDIO");
                        final Runnable r = new Runnable() {
                            @Override
                            public void run() {
                                for (final g.e.a.b.e0.f_2 l : audioList) {
                                    try {
                                        l.a(audioSessionId);
                                    } catch (final Exception e) {
                                        PlayListManager.getInstance().setWarning(playerId, "Chained EventListener Error", Util.concatenate("onAudioSessionId: ", e.getMessage()), new PlaybackException(e.getMessage(), e));
                                    }
                                }
                                PlayListManager.getInstance().removeCustomThread(playerId, this);
                            }
                        };
                        PlayListManager.getInstance().newCustomThread(playerId, r, 1, false, Util.concatenate("UVP.", "chainedListener_", playerId));
                    }
                }
            }
        }

        @Override
        public void b(
                final g.e.a.b.o0.h_2 dataSpec,
                final int dataType,
                final int trackType,
                final g.e.a.b.l_2 trackFormat,
                final int trackSelectionReason,
                final Object trackSelectionData,
                final long mediaStartTimeMs,
                final long mediaEndTimeMs,
                final long elapsedRealtimeMs,
                final long loadDurationMs,
                final long bytesLoaded) {
            if (player != null && !released) {
                final Object listeners = ObjectStore.getInstance().get(Util.concatenate("UVP.chainedEventListener_", playerId));
                if (listeners != null) {
                    final Map<String, List<g.e.a.b.l0.l_2>> chainedListeners = (Map<String, List<g.e.a.b.l0.l_2>>) listeners;
                    if (chainedListeners.get("MEDIA") != null) {
                        final List<g.e.a.b.l0.l_2> mediaList = chainedListeners.get("MEDIA");
                        final Runnable r = new Runnable() {
                            @Override
                            public void run() {
                                for (final g.e.a.b.l0.l_2 l : mediaList) {
                                    try {
                                        l.b(dataSpec, dataType, trackType, trackFormat, trackSelectionReason, trackSelectionData, mediaStartTimeMs, mediaEndTimeMs, elapsedRealtimeMs, loadDurationMs, bytesLoaded);
                                    } catch (final Exception e) {
                                        PlayListManager.getInstance().setWarning(playerId, "Chained EventListener Error", Util.concatenate("onLoadCanceled: ", e.getMessage()), new PlaybackException(e.getMessage(), e));
                                    }
                                }
                                PlayListManager.getInstance().removeCustomThread(playerId, this);
                            }
                        };
                        PlayListManager.getInstance().newCustomThread(playerId, r, 1, false, Util.concatenate("UVP.", "chainedListener_", playerId));
                    }
                }
                if (UVPAPI.getInstance().isDebugMode()) {
                    LogManager.getInstance().debug(VideoPlayer.getTag(), Util.concatenate("Load Cancelled"));
                }
            }
        }

        @Override
        public void a(final boolean playWhenReady, final int playbackState) {
            if (player != null && !released) {
                try {
                    final Object processEndValue = ObjectStore.getInstance().get(Util.concatenate("UVP.videoPlayer.ProcessEnd_", playerId));
                    // A missing ProcessEnd flag counts as false; playbackDone is consulted only
                    // when ProcessEnd is not already true.
                    boolean processEnd = (processEndValue != null) ? ((Boolean) processEndValue) : false;
                    final Object playbackDoneValue = ObjectStore.getInstance().get(Util.concatenate("UVP.playbackDone_", playerId));
                    if (!processEnd && playbackDoneValue != null) {
                        processEnd = (Boolean) playbackDoneValue;
                    }
                }
                catch (final Exception ex) {
                    // state lookup failures are ignored
                }
            }
        }

        @Override
        public void a(final g.e.a.b.f_2 e) {
            if (player != null && !released) {
                final VideoData videoData = Util.getVideoData(playerId);
                if (videoData != null) {
                    final boolean live = videoData.getLiveFlag();
                    final boolean offline = videoData.isOfflinePlayback();
                    // Recovery runs only when auto reload is enabled or the item plays offline;
                    // otherwise this callback takes no action on the error and handlePlaybackError
                    // is not reached.
                    if (autoReloadEnabled || offline) {
                        // reinitializePlayer reports a decoder error, requiresNewPlayer rebuilds the data sources
                        boolean reinitializePlayer = false;
                        boolean requiresNewPlayer = false;
                        if (e.a == 1) {
                            final Exception rex = e.a();

                            // For this decoder exception, a null b means the error is reported
                            // without a renderer reload. A non-null b first tries reloadRenderers,
                            // and only a failed reload falls through to the report below.
                            if (rex instanceof g.e.a.b.i0.b.a_2) {
                                final g.e.a.b.i0.b.a_2 de = (g.e.a.b.i0.b.a_2) rex;
                                if (de.b == null) {
                                    if (!(de.getCause() instanceof g.e.a.b.i0.d_2.c)) {
                                        final boolean decoderFlag = de.a;
                                    }
                                }
                                else if (reloadRenderers(false, true)) {
                                    return;
                                }
                                reinitializePlayer = true;
                            }
                            else if (rex instanceof g.e.a.b.m0.g_2) {
                                // Clearing the media source and the stored caption language makes
                                // the rebuild below start without them, rather than reusing the
                                // state that produced this error.
                                mediaSource2 = null;
                                ObjectStore.getInstance().remove(Util.concatenate("UVP.ccLanguage_", playerId));
                                requiresNewPlayer = true;
                            }
                        }
                        else if (e.a == 0) {
                            reinitializePlayer = true;
                        }
                        else if (e.a == 2) {
                            // Classifications -1 and 0 force a new player. Classification 1 drops
                            // the media source and restores the position, then continues to
                            // handlePlaybackError. Any other value goes straight to
                            // handlePlaybackError.
                            final int errClass = Util.getErrorClassification(e);
                            if (errClass != -1 && errClass != 0) {
                                if (errClass == 1) {
                                    mediaSource2 = null;
                                    restorePosition();
                                }
                            }
                            else {
                                requiresNewPlayer = true;
                            }
                        }
                        else if (live && Util.isNestedException(e, g.e.a.b.l0.a_2.class)) {
                            if (UVPAPI.getInstance().isDebugMode()) {
                                // When the video data is no longer available, the URL part of the
                                // message is left empty instead of failing on null.
                                LogManager.getInstance().error(VideoPlayer.getTag(), Util.concatenate("Exception (19): ", e.getMessage(), " for Player: ", playerId, ", URL: ", (Util.getVideoData(playerId) != null) ? Util.getVideoData(playerId).getContentUri() : ""));
                            }
                            requiresNewPlayer = true;
                        }
                        else if (reloadRenderers(false, true)) {
                            return;
                        }
                        else {
                            reinitializePlayer = true;
                        }
                        // A player reinitialization is not attempted here: the error is reported
                        // as a decoder exception and handling stops, so handlePlaybackError is
                        // skipped on this path.
                        if (reinitializePlayer) {
                            PlayListManager.getInstance().setException(playerId, "Decoder Error", "Exhausted Player Re-Initialization attempts", new PlaybackDecoderException(e.getMessage(), e));
                            return;
                        }
                        // The rebuild is skipped if the player was released while the error was
                        // being classified. stop must come before evictConnections so that no load
                        // is in flight when connections are dropped.
                        if (requiresNewPlayer && !released) {
                            player.stop();
                            evictConnections(true);
                            // An exception is reported only when the data sources were prepared
                            // but the renderers then failed to reload; when prepareDataSources
                            // itself returns false, nothing is reported here. Either way the
                            // method returns without calling handlePlaybackError.
                            if (prepareDataSources(videoData) && !reloadRenderers(false, true)) {
                                PlayListManager.getInstance().setException(playerId, "Playback Error", "Renderer Re-Initialization Failed", new PlaybackException(e.getMessage(), e));
                            }
                            return;
                        }
                        // Reached only by the classification paths that set neither flag, for
                        // example classification 1 after the position is restored, or a
                        // classification other than -1, 0 or 1.
                        VideoPlayer.this.handlePlaybackError(e);
                    }
                }
            }
        }
    }
}
