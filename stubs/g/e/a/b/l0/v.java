// Stand-in for the media engine (ExoPlayer 2.x, published under obfuscated names): TrackGroup.
package g.e.a.b.l0;

public final class v {
    public final int a;
    private final g.e.a.b.l_2[] formats;

    /** The timed cues of a side-loaded subtitle track, else null. */
    public final g.e.a.b.m0.t.WebvttSubtitle subtitle;

    /** The timed metadata of a stream's ID3 track (position in ms to metadata), else null. */
    public final java.util.SortedMap<Long, g.e.a.b.j0.a_2> metadata;

    public v(g.e.a.b.l_2... formats) {
        this(null, null, formats);
    }

    public v(g.e.a.b.m0.t.WebvttSubtitle subtitle, g.e.a.b.l_2... formats) {
        this(subtitle, null, formats);
    }

    public v(java.util.SortedMap<Long, g.e.a.b.j0.a_2> metadata, g.e.a.b.l_2 format) {
        this(null, metadata, format);
    }

    private v(g.e.a.b.m0.t.WebvttSubtitle subtitle, java.util.SortedMap<Long, g.e.a.b.j0.a_2> metadata, g.e.a.b.l_2... formats) {
        this.subtitle = subtitle;
        this.metadata = metadata;
        this.formats = formats;
        this.a = formats.length;
    }

    public g.e.a.b.l_2 a(int index) {
        return formats[index];
    }
}
