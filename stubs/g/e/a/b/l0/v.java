// Stand-in for the media engine (ExoPlayer 2.x, published under obfuscated names): TrackGroup.
package g.e.a.b.l0;

public final class v {
    public final int a;
    private final g.e.a.b.l_2[] formats;

    /** The timed cues of a side-loaded subtitle track, else null. */
    public final g.e.a.b.m0.t.WebvttSubtitle subtitle;

    public v(g.e.a.b.l_2... formats) {
        this(null, formats);
    }

    public v(g.e.a.b.m0.t.WebvttSubtitle subtitle, g.e.a.b.l_2... formats) {
        this.subtitle = subtitle;
        this.formats = formats;
        this.a = formats.length;
    }

    public g.e.a.b.l_2 a(int index) {
        return formats[index];
    }
}
