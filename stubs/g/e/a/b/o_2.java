// Stand-in for the media engine (ExoPlayer 2.x, published under obfuscated names): LoadControl.
package g.e.a.b;

public interface o_2 {
    g.e.a.b.o0.b getAllocator();

    long getBackBufferDurationUs();

    void onPrepared();

    void onReleased();

    void onStopped();

    void onTracksSelected(x[] renderers, g.e.a.b.l0.w trackGroups, g.e.a.b.n0.g_2 trackSelections);

    boolean retainBackBufferFromKeyframe();

    boolean shouldContinueLoading(long bufferedDurationUs, float playbackSpeed);

    boolean shouldStartPlayback(long bufferedDurationUs, float playbackSpeed, boolean rebuffering);
}
