// Stand-in for the media engine (ExoPlayer 2.x, published under obfuscated names): SimpleExoPlayer, as a stand-in that renders nothing: it loads the source it is prepared with (duration and tracks), goes buffering, ready and ended, advances its position while it plays, plays the tracks selected by override and hands a subtitle track's cues to the text outputs and an ID3 track's tags to the metadata outputs on the clock.
package g.e.a.b;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;

import com.google.android.exoplayer2.C;

import java.util.concurrent.CopyOnWriteArrayList;

public class c0 {
    private static final long TICK_MS = 100;

    private final g.e.a.b.n0.h_2 trackSelector;
    private final o_2 loadControl;
    private final Handler handler;
    private final CopyOnWriteArrayList<v.a_2> eventListeners = new CopyOnWriteArrayList<v.a_2>();
    private final CopyOnWriteArrayList<g.e.a.b.m0.k_2> textOutputs = new CopyOnWriteArrayList<g.e.a.b.m0.k_2>();
    private final CopyOnWriteArrayList<g.e.a.b.j0.f_2> metadataOutputs = new CopyOnWriteArrayList<g.e.a.b.j0.f_2>();
    private final CopyOnWriteArrayList<g.e.a.b.q0.g_2> videoListeners = new CopyOnWriteArrayList<g.e.a.b.q0.g_2>();
    private final CopyOnWriteArrayList<g.e.a.b.e0.f_2> audioDebugListeners = new CopyOnWriteArrayList<g.e.a.b.e0.f_2>();
    private final CopyOnWriteArrayList<g.e.a.b.q0.h_2> videoDebugListeners = new CopyOnWriteArrayList<g.e.a.b.q0.h_2>();
    private final g.e.a.b.f0.d_2 videoDecoderCounters = new g.e.a.b.f0.d_2();

    private volatile int playbackState = 1;
    private volatile boolean playWhenReady;
    private volatile long positionMs;
    private volatile long durationMs = -1;
    private volatile float volume = 1f;
    private volatile u playbackParameters = u.d;
    private volatile int scalingMode = 1;
    private volatile g.e.a.b.l_2 videoFormat;
    private volatile g.e.a.b.l_2 audioFormat;
    private int repeatMode;
    private b0 seekParameters;
    private g.e.a.b.e0.b audioAttributes;
    private Object surface;
    private long lastTickMs;
    private int prepareGeneration;
    private boolean released;
    private int[] rendererTypes = new int[0];
    private g.e.a.b.l0.w[] rendererGroups = new g.e.a.b.l0.w[0];
    private java.util.List<g.e.a.b.m0.b> shownCues = java.util.Collections.emptyList();
    private long metadataFromMs;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            advance();
        }
    };

    c0(g.e.a.b.n0.h_2 trackSelector, o_2 loadControl) {
        this.trackSelector = trackSelector;
        this.loadControl = loadControl;
        Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
        this.handler = new Handler(looper);
    }

    // Listeners

    public void a(v.a_2 listener) {
        eventListeners.add(listener);
    }

    public void b(v.a_2 listener) {
        eventListeners.remove(listener);
    }

    public void a(g.e.a.b.m0.k_2 output) {
        textOutputs.add(output);
    }

    public void b(g.e.a.b.m0.k_2 output) {
        textOutputs.remove(output);
    }

    public void a(g.e.a.b.j0.f_2 output) {
        metadataOutputs.add(output);
    }

    public void b(g.e.a.b.j0.f_2 output) {
        metadataOutputs.remove(output);
    }

    public void a(g.e.a.b.q0.g_2 listener) {
        videoListeners.add(listener);
    }

    public void b(g.e.a.b.q0.g_2 listener) {
        videoListeners.remove(listener);
    }

    public void a(g.e.a.b.e0.f_2 listener) {
        audioDebugListeners.add(listener);
    }

    public void b(g.e.a.b.e0.f_2 listener) {
        audioDebugListeners.remove(listener);
    }

    public void a(g.e.a.b.q0.h_2 listener) {
        videoDebugListeners.add(listener);
    }

    public void b(g.e.a.b.q0.h_2 listener) {
        videoDebugListeners.remove(listener);
    }

    // Preparation

    /**
     * prepare: the source is loaded on a worker thread; its tracks and duration are reported on
     * the player's thread, then the player is ready.
     */
    public void a(final g.e.a.b.l0.k_2 mediaSource, boolean resetPosition, boolean resetState) {
        if (resetPosition) {
            positionMs = 0;
        }
        final int generation = ++prepareGeneration;
        loadControl.onPrepared();
        setState(2);
        notifyLoading(true);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final g.e.a.b.l0.w groups = mediaSource.a(handler);
                    final long duration = mediaSource.b();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (generation == prepareGeneration && !released) {
                                onPrepared(groups, duration);
                            }
                        }
                    });
                } catch (final Exception e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (generation == prepareGeneration && !released) {
                                onError(e);
                            }
                        }
                    });
                }
            }
        }, "ExoPlayer:Loader").start();
    }

    private void onPrepared(g.e.a.b.l0.w groups, long duration) {
        durationMs = duration;
        int[] types = new int[groups.a];
        g.e.a.b.l0.w[] perRenderer = new g.e.a.b.l0.w[groups.a];
        for (int i = 0; i < groups.a; i++) {
            g.e.a.b.l0.v group = groups.a(i);
            String mime = group.a > 0 ? group.a(0).f : null;
            // Unlike ExoPlayer, which maps tracks by renderer capabilities, any MIME type that is
            // not audio, text or ID3, including null for an empty group, is taken as video (2).
            types[i] = g.e.a.b.p0.m_2.i(mime) ? 1 : g.e.a.b.p0.m_2.j(mime) || "application/ttml+xml".equals(mime) ? 3
                    : "application/id3".equals(mime) ? 4 : 2;
            perRenderer[i] = new g.e.a.b.l0.w(group);
            if (group.a > 0 && types[i] == 2 && videoFormat == null) {
                videoFormat = group.a(0);
            } else if (group.a > 0 && types[i] == 1 && audioFormat == null) {
                audioFormat = group.a(0);
            }
        }
        rendererTypes = types;
        rendererGroups = perRenderer;
        metadataFromMs = positionMs;
        shownCues = java.util.Collections.emptyList();
        if (trackSelector instanceof g.e.a.b.n0.e_2) {
            ((g.e.a.b.n0.e_2) trackSelector).a(new g.e.a.b.n0.e_2.a_2(types, perRenderer));
        }
        // The timeline always has one window and one period, whatever the source holds, where
        // ExoPlayer reports the source's own timeline.
        final d0 timeline = new d0() {
            @Override
            public int a() {
                return 1;
            }

            @Override
            public int b() {
                return 1;
            }
        };
        for (v.a_2 l : eventListeners) {
            l.a(timeline, null, 0);
        }
        for (v.a_2 l : eventListeners) {
            l.a(groups, new g.e.a.b.n0.g_2());
        }
        notifyLoading(false);
        if (videoFormat != null) {
            for (g.e.a.b.q0.g_2 l : videoListeners) {
                l.a(Math.max(videoFormat.j, 0), Math.max(videoFormat.k, 0), 0, 1f);
            }
        }
        setState(3);
        updateCues();
        if (playWhenReady) {
            for (g.e.a.b.q0.g_2 l : videoListeners) {
                l.e();
            }
        }
        schedule();
    }

    private void onError(Exception e) {
        handler.removeCallbacks(tick);
        f_2 error = new f_2(0, e);
        for (v.a_2 l : eventListeners) {
            l.a(error);
        }
        setState(1);
    }

    private void notifyLoading(boolean loading) {
        for (v.a_2 l : eventListeners) {
            l.a(loading);
        }
    }

    private void setState(int state) {
        playbackState = state;
        for (v.a_2 l : eventListeners) {
            l.a(playWhenReady, state);
        }
    }

    private void schedule() {
        handler.removeCallbacks(tick);
        lastTickMs = SystemClock.elapsedRealtime();
        if (playWhenReady && playbackState == 3) {
            handler.postDelayed(tick, TICK_MS);
        }
    }

    private void advance() {
        updateCues();
        updateMetadata();
        long now = SystemClock.elapsedRealtime();
        if (playWhenReady && playbackState == 3) {
            // Position follows the wall clock scaled by speed, not a renderer clock: at speed 1.5
            // a 100 ms tick adds 150 ms.
            positionMs += (long) ((now - lastTickMs) * playbackParameters.a);
            if (durationMs >= 0 && positionMs >= durationMs) {
                positionMs = durationMs;
                // Playback always stops here at the duration; unlike ExoPlayer, the stored repeat
                // mode never loops it.
                setState(4);
                return;
            }
        }
        schedule();
    }

    // Playback

    /** setPlayWhenReady. */
    public void b(boolean playWhenReady) {
        if (this.playWhenReady != playWhenReady) {
            advanceTo();
            this.playWhenReady = playWhenReady;
            for (v.a_2 l : eventListeners) {
                l.a(playWhenReady, playbackState);
            }
        }
        schedule();
    }

    private void advanceTo() {
        if (playWhenReady && playbackState == 3) {
            positionMs += (long) ((SystemClock.elapsedRealtime() - lastTickMs) * playbackParameters.a);
            if (durationMs >= 0) {
                positionMs = Math.min(positionMs, durationMs);
            }
        }
    }

    /** getPlayWhenReady. */
    public boolean I() {
        return playWhenReady;
    }

    /** getPlaybackState. */
    public int F() {
        return playbackState;
    }

    /** seekTo. */
    public void a(long positionMs) {
        this.positionMs = durationMs >= 0 ? Math.max(0, Math.min(positionMs, durationMs)) : Math.max(0, positionMs);
        metadataFromMs = this.positionMs;
        // Unlike ExoPlayer, a seek passes through no buffering state, so an ended player goes
        // straight back to ready, and the stored seek parameters are never applied.
        if (playbackState == 4) {
            setState(3);
        }
        for (v.a_2 l : eventListeners) {
            l.c(1);
        }
        for (v.a_2 l : eventListeners) {
            l.a();
        }
        updateCues();
        schedule();
    }

    /** getCurrentPosition. */
    public long L() {
        if (playWhenReady && playbackState == 3) {
            long position = positionMs + (long) ((SystemClock.elapsedRealtime() - lastTickMs) * playbackParameters.a);
            return durationMs >= 0 ? Math.min(position, durationMs) : position;
        }
        return positionMs;
    }

    public long getDuration() {
        return durationMs < 0 ? C.TIME_UNSET : durationMs;
    }

    /** getBufferedPosition: the source is loaded whole. */
    public long H() {
        return durationMs < 0 ? L() : durationMs;
    }

    /** getBufferedPercentage. */
    public int J() {
        return durationMs <= 0 ? 0 : (int) (H() * 100 / durationMs);
    }

    /** clearVideoSurface. */
    public void b() {
        surface = null;
    }

    /** stop(reset). */
    public void a(boolean reset) {
        prepareGeneration++;
        handler.removeCallbacks(tick);
        loadControl.onStopped();
        if (reset) {
            positionMs = 0;
            durationMs = -1;
        }
        if (playbackState != 1) {
            setState(1);
        }
    }

    /** release. */
    public void a() {
        prepareGeneration++;
        released = true;
        handler.removeCallbacks(tick);
        loadControl.onReleased();
        eventListeners.clear();
        textOutputs.clear();
        metadataOutputs.clear();
        videoListeners.clear();
        audioDebugListeners.clear();
        videoDebugListeners.clear();
    }

    // Settings

    /** setVolume. */
    public void a(float volume) {
        // Volume, audio attributes, scaling mode and surfaces are only stored here; unlike
        // ExoPlayer, nothing is played or drawn with them.
        this.volume = volume;
    }

    public float getVolume() {
        return volume;
    }

    /** setPlaybackParameters. */
    public void a(u playbackParameters) {
        advanceTo();
        this.playbackParameters = playbackParameters == null ? u.d : playbackParameters;
        for (v.a_2 l : eventListeners) {
            l.a(this.playbackParameters);
        }
        schedule();
    }

    /** getPlaybackParameters. */
    public u G() {
        return playbackParameters;
    }

    /** setSeekParameters. */
    public void a(b0 seekParameters) {
        this.seekParameters = seekParameters;
    }

    /** setAudioAttributes. */
    public void a(g.e.a.b.e0.b audioAttributes) {
        this.audioAttributes = audioAttributes;
    }

    /** setRepeatMode. */
    public void a(int repeatMode) {
        this.repeatMode = repeatMode;
        for (v.a_2 l : eventListeners) {
            l.b(repeatMode);
        }
    }

    /** setVideoScalingMode. */
    public void c(int scalingMode) {
        this.scalingMode = scalingMode;
    }

    /** getVideoScalingMode. */
    public int f() {
        return scalingMode;
    }

    // Render targets

    public void a(Surface surface) {
        this.surface = surface;
    }

    public void a(SurfaceHolder holder) {
        this.surface = holder;
    }

    public void a(SurfaceView view) {
        this.surface = view;
    }

    public void a(TextureView view) {
        this.surface = view;
    }

    // Tracks

    /** getAudioFormat: the overridden audio track, else the first. */
    public g.e.a.b.l_2 c() {
        g.e.a.b.l0.v group = selectedGroup(1, 1);
        return group != null ? group.a(selectedTrack(1, group)) : audioFormat;
    }

    /** getVideoFormat: the overridden video track, else the first. */
    public g.e.a.b.l_2 e() {
        g.e.a.b.l0.v group = selectedGroup(0, 2);
        return group != null ? group.a(selectedTrack(0, group)) : videoFormat;
    }

    /** The group of the given type that the selector overrides for the renderer, or null. */
    private g.e.a.b.l0.v selectedGroup(int rendererIndex, int type) {
        if (trackSelector instanceof g.e.a.b.n0.c) {
            for (int i = 0; i < rendererGroups.length; i++) {
                com.google.android.exoplayer2.trackselection.MappingTrackSelector.SelectionOverride override =
                        ((g.e.a.b.n0.c) trackSelector).getSelectionOverride(rendererIndex, rendererGroups[i]);
                if (override != null && rendererTypes[i] == type) {
                    return rendererGroups[i].a(override.groupIndex);
                }
            }
        }
        return null;
    }

    private int selectedTrack(int rendererIndex, g.e.a.b.l0.v group) {
        for (int i = 0; i < rendererGroups.length; i++) {
            com.google.android.exoplayer2.trackselection.MappingTrackSelector.SelectionOverride override =
                    ((g.e.a.b.n0.c) trackSelector).getSelectionOverride(rendererIndex, rendererGroups[i]);
            if (override != null && rendererGroups[i].a(override.groupIndex) == group) {
                return override.tracks[0];
            }
        }
        return 0;
    }

    /** The text renderer shows the cues of the overridden text track, else of the first one with cues. */
    private void updateCues() {
        g.e.a.b.l0.v text = selectedGroup(2, 3);
        for (int i = 0; text == null && i < rendererGroups.length; i++) {
            if (rendererTypes[i] == 3 && rendererGroups[i].a(0).subtitle != null) {
                text = rendererGroups[i].a(0);
            }
        }
        java.util.List<g.e.a.b.m0.b> cues = text == null || text.subtitle == null
                ? java.util.Collections.<g.e.a.b.m0.b>emptyList() : text.subtitle.getCues(L());
        if (!cues.equals(shownCues)) {
            shownCues = cues;
            for (g.e.a.b.m0.k_2 output : textOutputs) {
                output.onCues(cues);
            }
        }
    }

    /** The metadata renderer hands on the ID3 tags the position has passed since the last tick or seek. */
    private void updateMetadata() {
        long position = L();
        for (int i = 0; i < rendererGroups.length; i++) {
            java.util.SortedMap<Long, g.e.a.b.j0.a_2> metadata = rendererGroups[i].a(0).metadata;
            if (metadata != null) {
                for (g.e.a.b.j0.a_2 tag : metadata.subMap(metadataFromMs, position + 1).values()) {
                    for (g.e.a.b.j0.f_2 output : metadataOutputs) {
                        output.a(tag);
                    }
                }
            }
        }
        metadataFromMs = Math.max(metadataFromMs, position + 1);
    }

    /** getVideoDecoderCounters. */
    public g.e.a.b.f0.d_2 d() {
        // These counters are never updated here, so every field stays 0, unlike ExoPlayer's, which
        // its decoders fill.
        return videoDecoderCounters;
    }

    public int getRendererCount() {
        // Fixed at three, with no metadata renderer, unlike ExoPlayer, where the count comes from
        // the renderers factory; any index above 1 reports text.
        return 3;
    }

    /** Renderers: video, audio, text. */
    public int getRendererType(int index) {
        return index == 0 ? C.TRACK_TYPE_VIDEO : index == 1 ? C.TRACK_TYPE_AUDIO : C.TRACK_TYPE_TEXT;
    }
}
