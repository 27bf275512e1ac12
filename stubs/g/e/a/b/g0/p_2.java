// Stand-in for the media engine (ExoPlayer 2.x, published under obfuscated names): UnsupportedDrmException.
package g.e.a.b.g0;

public final class p_2 extends Exception {
    public final int a;

    public p_2(int reason) {
        super("Unsupported DRM: " + reason);
        this.a = reason;
    }
}
