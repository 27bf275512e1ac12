// Stand-in for the media engine (ExoPlayer 2.x, published under obfuscated names): Representation.
package g.e.a.b.l0.a0.k;

public class h_2 {
    /** MultiSegmentRepresentation: segments numbered from 1, each of a fixed duration, after an optional initialization segment. */
    public static class b extends h_2 {
        private final String initialization;
        private final String media;
        private final long segmentDurationUs;

        public b(g.e.a.b.l_2 format, String baseUrl, String initialization, String media, long segmentDurationUs) {
            super(format, baseUrl);
            this.initialization = initialization;
            this.media = media;
            this.segmentDurationUs = segmentDurationUs;
        }

        /** getInitializationUri: with none, the base URL. */
        @Override
        public g_2 f() {
            return new g_2(initialization);
        }

        /** getFirstSegmentNum. */
        public long b() {
            return 1;
        }

        /** getSegmentNum for a time (us). */
        public long c(long timeUs) {
            return 1 + (segmentDurationUs > 0 ? timeUs / segmentDurationUs : 0);
        }

        /** getSegmentNum for a time (us) within a period of the given duration. */
        public long b(long timeUs, long periodDurationUs) {
            return c(timeUs);
        }

        /** getDurationUs of a segment. */
        public long a(long segmentNum, long periodDurationUs) {
            return segmentDurationUs;
        }

        /** getSegmentUrl. */
        public g_2 b(long segmentNum) {
            return new g_2(media.replace("$Number$", Long.toString(segmentNum)));
        }
    }

    public final g.e.a.b.l_2 a;
    public final String b;

    public h_2(g.e.a.b.l_2 format, String baseUrl) {
        this.a = format;
        this.b = baseUrl;
    }

    /** getInitializationUri. */
    public g_2 f() {
        return new g_2("");
    }
}
