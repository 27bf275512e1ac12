// Stand-in for the media engine (ExoPlayer 2.x, published under obfuscated names): AudioAttributes.
package g.e.a.b.e0;

/**
 * Holds no flags, unlike ExoPlayer's audio attributes, which also carry them.
 */
public final class b {
    public final int a;
    public final int b;

    b(int contentType, int usage) {
        this.a = contentType;
        this.b = usage;
    }

    /** AudioAttributes.Builder. */
    public static final class b_2 {
        private int contentType;
        private int usage = 1;

        public b_2 a(int contentType) {
            this.contentType = contentType;
            return this;
        }

        public b_2 b(int usage) {
            this.usage = usage;
            return this;
        }

        public b a() {
            return new b(contentType, usage);
        }
    }
}
