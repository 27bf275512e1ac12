// Stand-in for the media engine (ExoPlayer 2.x, published under obfuscated names): DataSpec.
package g.e.a.b.o0;

import android.net.Uri;

public final class h_2 {
    public final Uri a;
    public final byte[] b_3;
    public final long d;
    public final long e;
    public final String f;
    private final int flags;

    public h_2(Uri uri) {
        this(uri, 0, -1, null);
    }

    public h_2(Uri uri, long position, long length, String key) {
        this.a = uri;
        this.b_3 = null;
        this.d = position;
        this.e = length;
        this.f = key;
        this.flags = 0;
    }

    /** isFlagSet. */
    public boolean a(int flag) {
        return (flags & flag) == flag;
    }
}
