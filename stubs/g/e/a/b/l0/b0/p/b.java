// Stand-in for the media engine (ExoPlayer 2.x, published under obfuscated names): HlsMediaPlaylist.
package g.e.a.b.l0.b0.p;

import java.util.List;

/**
 * Sums segment durations into q; the segment list is kept as passed, where the library makes it
 * unmodifiable.
 */
public final class b extends c {
    /** Segment. */
    public static final class a_2 {
        public final String a;
        public final long b;
        public final long d;
        public final String e;
        public final long g;
        public final long h;

        public a_2(String url, long durationUs, long relativeStartTimeUs, String keyUri, long byterangeOffset, long byterangeLength) {
            this.a = url;
            this.b = durationUs;
            this.d = relativeStartTimeUs;
            this.e = keyUri;
            this.g = byterangeOffset;
            this.h = byterangeLength;
        }
    }

    public final long e;
    /** Target duration in microseconds. */
    public final long j;
    public final boolean l;
    public final a_2 o;
    public final List<a_2> p;
    /** Duration in microseconds: the sum of the segments' durations. */
    public final long q;

    public b(String baseUri, long startTimeUs, long targetDurationUs, boolean hasEndTag, a_2 initializationSegment, List<a_2> segments) {
        super(baseUri);
        this.e = startTimeUs;
        this.j = targetDurationUs;
        this.l = hasEndTag;
        this.o = initializationSegment;
        this.p = segments;
        long duration = 0;
        for (a_2 segment : segments) {
            duration += segment.b;
        }
        this.q = duration;
    }
}
