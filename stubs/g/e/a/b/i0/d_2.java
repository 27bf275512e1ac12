// Stand-in for the media engine (ExoPlayer 2.x, published under obfuscated names): MediaCodecUtil.
package g.e.a.b.i0;

public final class d_2 {
    /** DecoderQueryException. */
    public static class c extends Exception {
        public c(Throwable cause) {
            super(cause);
        }
    }
}
