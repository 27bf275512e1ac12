// Stand-in for the media engine (ExoPlayer 2.x, published under obfuscated names): RangedUri.
package g.e.a.b.l0.a0.k;

public final class g_2 {
    private final String reference;

    public g_2(String reference) {
        this.reference = reference;
    }

    /** resolveUriString. */
    public String b(String baseUri) {
        return g.e.a.b.p0.a0.b(baseUri, reference).toString();
    }
}
