// Stand-in for the media engine (ExoPlayer 2.x, published under obfuscated names): DefaultDashChunkSource.
package g.e.a.b.l0.a0;

public final class h_2 {
    /** DefaultDashChunkSource.Factory. */
    public static final class a_2 {
        public a_2(g.e.a.b.o0.e_2.a_2 dataSourceFactory) {
        }

        public a_2(g.e.a.b.o0.e_2.a_2 dataSourceFactory, int maxSegmentsPerLoad) {
        }
    }
}
