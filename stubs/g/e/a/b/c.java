// Stand-in for the media engine (ExoPlayer 2.x, published under obfuscated names): DefaultLoadControl: buffers up to the given durations.
package g.e.a.b;

public class c implements o_2 {
    private final g.e.a.b.o0.i_2 allocator;
    private final long minBufferUs;
    private final long maxBufferUs;
    private final long bufferForPlaybackUs;
    private final long bufferForPlaybackAfterRebufferUs;

    public c(g.e.a.b.o0.i_2 allocator, int minBufferMs, int maxBufferMs, int bufferForPlaybackMs,
             int bufferForPlaybackAfterRebufferMs, int targetBufferBytes, boolean prioritizeTimeOverSizeThresholds,
             g.e.a.b.p0.s priorityTaskManager) {
        this.allocator = allocator;
        this.minBufferUs = minBufferMs * 1000L;
        this.maxBufferUs = maxBufferMs * 1000L;
        this.bufferForPlaybackUs = bufferForPlaybackMs * 1000L;
        this.bufferForPlaybackAfterRebufferUs = bufferForPlaybackAfterRebufferMs * 1000L;
    }

    @Override
    public g.e.a.b.o0.b getAllocator() {
        return allocator;
    }

    @Override
    public long getBackBufferDurationUs() {
        return 0;
    }

    @Override
    public void onPrepared() {
    }

    @Override
    public void onReleased() {
        allocator.e();
    }

    @Override
    public void onStopped() {
        allocator.e();
    }

    @Override
    public void onTracksSelected(x[] renderers, g.e.a.b.l0.w trackGroups, g.e.a.b.n0.g_2 trackSelections) {
    }

    @Override
    public boolean retainBackBufferFromKeyframe() {
        return false;
    }

    @Override
    public boolean shouldContinueLoading(long bufferedDurationUs, float playbackSpeed) {
        // Only the maximum buffer stops loading here; unlike ExoPlayer's, the minimum buffer, byte
        // target, time-over-size choice and priority manager are ignored.
        return bufferedDurationUs < maxBufferUs;
    }

    @Override
    public boolean shouldStartPlayback(long bufferedDurationUs, float playbackSpeed, boolean rebuffering) {
        // Playback speed is ignored here, unlike ExoPlayer, which scales the buffered duration by
        // it before comparing.
        return bufferedDurationUs >= (rebuffering ? bufferForPlaybackAfterRebufferUs : bufferForPlaybackUs);
    }
}
