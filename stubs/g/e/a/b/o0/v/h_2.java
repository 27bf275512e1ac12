// Stand-in for the media engine (ExoPlayer 2.x, published under obfuscated names): CacheUtil.
package g.e.a.b.o0.v;

import java.io.IOException;

public final class h_2 {
    /** CachingCounters. */
    public static final class a_2 {
        public volatile long a;
        public volatile long b;
        public volatile long c = -1;
    }

    private h_2() {
    }

    /** cache: reads the whole spec through the data source; an interrupted thread stops it. */
    public static void a(g.e.a.b.o0.h_2 dataSpec, g.e.a.b.o0.v.a_2 cache, g.e.a.b.o0.e_2 dataSource, a_2 counters) throws IOException, InterruptedException {
        dataSource.open(dataSpec);
        try {
            byte[] buffer = new byte[4096];
            int read;
            while ((read = dataSource.read(buffer, 0, buffer.length)) != -1) {
                if (Thread.interrupted()) {
                    throw new InterruptedException();
                }
                counters.b += read;
            }
        } finally {
            dataSource.close();
        }
    }

    /** remove: every span of the key. */
    public static void a(g.e.a.b.o0.v.a_2 cache, String key) {
        for (g_2 span : cache.b(key)) {
            try {
                cache.a(span);
            } catch (g.e.a.b.o0.v.a_2.a_3 e) {
                // the span stays
            }
        }
    }
}
