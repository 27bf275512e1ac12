// Stand-in for the media engine (ExoPlayer 2.x, published under obfuscated names): SubtitleDecoderException (text renderer).
package g.e.a.b.m0;

public class g_2 extends Exception {
    public g_2(String message) {
        super(message);
    }
}
