// Stand-in for the media engine (ExoPlayer 2.x, published under obfuscated names): DefaultBandwidthMeter: the bitrate of the transfers seen so far.
package g.e.a.b.o0;

public final class j_2 implements c, u<Object> {
    private long bytes;
    private long startMs;
    private long elapsedMs;
    private long estimate = -1;

    @Override
    public synchronized long getBitrateEstimate() {
        return estimate;
    }

    @Override
    public synchronized void onTransferStart(Object source, h_2 dataSpec) {
        startMs = android.os.SystemClock.elapsedRealtime();
    }

    @Override
    public synchronized void onBytesTransferred(Object source, int bytesTransferred) {
        bytes += bytesTransferred;
    }

    @Override
    public synchronized void onTransferEnd(Object source) {
        elapsedMs += Math.max(1, android.os.SystemClock.elapsedRealtime() - startMs);
        estimate = bytes * 8000L / elapsedMs;
    }
}
