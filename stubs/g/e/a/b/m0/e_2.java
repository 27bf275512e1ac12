// Stand-in for the media engine (ExoPlayer 2.x, published under obfuscated names): SubtitleDecoderException.
package g.e.a.b.m0;

public class e_2 extends Exception {
    public e_2(String message) {
        super(message);
    }
}
