// Stand-in for the media engine (ExoPlayer 2.x, published under obfuscated names): AudioRendererEventListener.
package g.e.a.b.e0;

public interface f_2 {
    default void a(g.e.a.b.f0.d_2 counters) {
    }

    default void a(int audioSessionId) {
    }

    default void b(String decoderName, long initializedTimestampMs, long initializationDurationMs) {
    }

    default void b(g.e.a.b.l_2 format) {
    }

    default void a(int bufferSize, long bufferSizeMs, long elapsedSinceLastFeedMs) {
    }

    default void b(g.e.a.b.f0.d_2 counters) {
    }
}
