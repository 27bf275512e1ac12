// Stand-in for the media engine (ExoPlayer 2.x, published under obfuscated names): MediaCodecRenderer.
package g.e.a.b.i0;

public final class b {
    /** DecoderInitializationException. */
    public static class a_2 extends Exception {
        public final String b;
        public final boolean a;

        public a_2(String message, Throwable cause, String decoderName, boolean secureDecoderRequired) {
            super(message, cause);
            this.b = decoderName;
            this.a = secureDecoderRequired;
        }
    }
}
