// Stand-in for the media engine (ExoPlayer 2.x, published under obfuscated names): DefaultHlsDataSourceFactory.
package g.e.a.b.l0.b0;

public final class b {
    final g.e.a.b.o0.e_2.a_2 dataSourceFactory;

    public b(g.e.a.b.o0.e_2.a_2 dataSourceFactory) {
        this.dataSourceFactory = dataSourceFactory;
    }
}
