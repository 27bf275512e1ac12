// Stand-in for the media engine (ExoPlayer 2.x, published under obfuscated names): Cache.
package g.e.a.b.o0.v;

import java.io.IOException;
import java.util.NavigableSet;
import java.util.Set;

public interface a_2 {
    /** getKeys. */
    Set<String> a();

    /** getCachedSpans. */
    NavigableSet<g_2> b(String key);

    /** removeSpan. */
    void a(g_2 span) throws a_3;

    /** release. */
    void b() throws a_3;

    /** CacheException. */
    class a_3 extends IOException {
        public a_3(String message) {
            super(message);
        }

        public a_3(Throwable cause) {
            super(cause);
        }
    }
}
