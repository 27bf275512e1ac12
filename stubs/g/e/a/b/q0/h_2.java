// Stand-in for the media engine (ExoPlayer 2.x, published under obfuscated names): VideoRendererEventListener.
package g.e.a.b.q0;

import android.view.Surface;

public interface h_2 {
    default void d(g.e.a.b.f0.d_2 counters) {
    }

    default void a(String decoderName, long initializedTimestampMs, long initializationDurationMs) {
    }

    default void a(g.e.a.b.l_2 format) {
    }

    default void a(int droppedFrames, long elapsedMs) {
    }

    default void a(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
    }

    default void a(Surface surface) {
    }

    default void c(g.e.a.b.f0.d_2 counters) {
    }
}
