// Stand-in for the media engine (ExoPlayer 2.x, published under obfuscated names): DashUtil.
package g.e.a.b.l0.a0;

import android.net.Uri;

import java.io.IOException;
import java.util.ArrayList;

public final class f_2 {
    private f_2() {
    }

    /** loadManifest. */
    public static g.e.a.b.l0.a0.k.b a(g.e.a.b.o0.e_2 dataSource, Uri uri) throws IOException {
        g.e.a.b.o0.r<g.e.a.b.l0.a0.k.b> loadable = new g.e.a.b.o0.r<g.e.a.b.l0.a0.k.b>(dataSource, uri, 0, new g.e.a.b.l0.a0.k.c());
        loadable.c();
        return loadable.e();
    }

    /** loadDrmInitData: the stand-in manifest carries none. */
    public static g.e.a.b.g0.d_2 a(g.e.a.b.o0.e_2 dataSource, g.e.a.b.l0.a0.k.f_2 period) {
        return new g.e.a.b.g0.d_2(new ArrayList<g.e.a.b.g0.d_2.b>());
    }
}
