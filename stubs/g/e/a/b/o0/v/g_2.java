// Stand-in for the media engine (ExoPlayer 2.x, published under obfuscated names): CacheSpan.
package g.e.a.b.o0.v;

import java.io.File;

public class g_2 {
    public final String a;
    public final long b;
    public final long c;
    public final File e;

    public g_2(String key, long position, long length, File file) {
        this.a = key;
        this.b = position;
        this.c = length;
        this.e = file;
    }
}
