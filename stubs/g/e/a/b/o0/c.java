// Stand-in for the media engine (ExoPlayer 2.x, published under obfuscated names): BandwidthMeter.
package g.e.a.b.o0;

public interface c {
    long getBitrateEstimate();

    /** BandwidthMeter.EventListener. */
    interface a_2 {
        default void b(int elapsedMs, long bytes, long bitrate) {
        }
    }
}
