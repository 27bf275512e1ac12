// Stand-in for the media engine (ExoPlayer 2.x, published under obfuscated names): AdaptiveTrackSelection.
package g.e.a.b.n0;

public final class a_2 {
    /** AdaptiveTrackSelection.Factory. */
    public static final class a_3 implements f_2.a_2 {
        public a_3(g.e.a.b.o0.c bandwidthMeter) {
        }
    }
}
