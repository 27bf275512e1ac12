// Stand-in for the media engine (ExoPlayer 2.x, published under obfuscated names): WebvttParserUtil.
package g.e.a.b.m0.t;

public final class h_2 {
    private h_2() {
    }

    /** validateWebvttHeaderLine. */
    public static void b(g.e.a.b.p0.p_2 input) throws g.e.a.b.m0.g_2 {
        String text = new String(input.a).trim();
        if (!text.startsWith("WEBVTT")) {
            throw new g.e.a.b.m0.g_2("Expected WEBVTT header");
        }
    }
}
