// Stand-in for the media engine (ExoPlayer 2.x, published under obfuscated names): HlsPlaylist.
package g.e.a.b.l0.b0.p;

public abstract class c {
    /** Base URI. */
    public final String a;

    protected c(String baseUri) {
        this.a = baseUri;
    }
}
