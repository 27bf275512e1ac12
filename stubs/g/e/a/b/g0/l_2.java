// Stand-in for the media engine (ExoPlayer 2.x, published under obfuscated names): HttpMediaDrmCallback.
package g.e.a.b.g0;

public final class l_2 {
    public final String a;
    public final g.e.a.b.o0.o_2.b b;

    public l_2(String defaultLicenseUrl, g.e.a.b.o0.o_2.b dataSourceFactory) {
        this.a = defaultLicenseUrl;
        this.b = dataSourceFactory;
    }
}
