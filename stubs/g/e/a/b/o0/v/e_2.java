// Stand-in for the media engine (ExoPlayer 2.x, published under obfuscated names): CacheDataSourceFactory: reads go to the upstream source.
package g.e.a.b.o0.v;

public final class e_2 implements g.e.a.b.o0.e_2.a_2 {
    private final a_2 cache;
    private final g.e.a.b.o0.e_2.a_2 upstreamFactory;

    public e_2(a_2 cache, g.e.a.b.o0.e_2.a_2 upstreamFactory) {
        this.cache = cache;
        this.upstreamFactory = upstreamFactory;
    }

    @Override
    public g.e.a.b.o0.e_2 createDataSource() {
        return upstreamFactory.createDataSource();
    }
}
