// Stand-in for the media engine (ExoPlayer 2.x, published under obfuscated names): ExoPlayerFactory.
package g.e.a.b;

public final class h_2 {
    private h_2() {
    }

    public static c0 a(a0 renderersFactory, g.e.a.b.n0.h_2 trackSelector, o_2 loadControl) {
        return new c0(trackSelector, loadControl);
    }
}
