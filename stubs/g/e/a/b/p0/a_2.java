// Stand-in for the media engine (ExoPlayer 2.x, published under obfuscated names): TraceUtil.
package g.e.a.b.p0;

public final class a_2 {
    private a_2() {
    }

    /** endSection. */
    public static void b() {
    }
}
