// Stand-in for the media engine (ExoPlayer 2.x, published under obfuscated names): DownloaderConstructorHelper.
package g.e.a.b.k0;

public final class c {
    final g.e.a.b.o0.v.a_2 cache;
    final g.e.a.b.o0.e_2.a_2 upstreamFactory;

    public c(g.e.a.b.o0.v.a_2 cache, g.e.a.b.o0.e_2.a_2 upstreamFactory) {
        this.cache = cache;
        this.upstreamFactory = upstreamFactory;
    }
}
