// Stand-in for the media engine (ExoPlayer 2.x, published under obfuscated names): Assertions.
package g.e.a.b.p0;

public final class b {
    private b() {
    }

    /** checkNotNull. */
    public static <T> T a(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }
}
