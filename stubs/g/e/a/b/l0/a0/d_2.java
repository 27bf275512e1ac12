// Stand-in for the media engine (ExoPlayer 2.x, published under obfuscated names): DashMediaSource: loads the manifest; its duration and representations give duration and tracks.
package g.e.a.b.l0.a0;

import android.net.Uri;
import android.os.Handler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class d_2 implements g.e.a.b.l0.k_2 {
    /** DashMediaSource.Factory. */
    public static final class e_2 {
        private final g.e.a.b.o0.e_2.a_2 manifestDataSourceFactory;
        private g.e.a.b.o0.r.a_2<? extends g.e.a.b.l0.a0.k.b> parser = new g.e.a.b.l0.a0.k.c();

        public e_2(h_2.a_2 chunkSourceFactory, g.e.a.b.o0.e_2.a_2 manifestDataSourceFactory) {
            this.manifestDataSourceFactory = manifestDataSourceFactory;
        }

        public e_2 a(g.e.a.b.o0.r.a_2<? extends g.e.a.b.l0.a0.k.b> parser) {
            this.parser = parser;
            return this;
        }

        /**
         * The retry count is ignored here, whereas the library's factory keeps it as the minimum
         * number of retries for failed loads.
         */
        public e_2 a(int minLoadableRetryCount) {
            return this;
        }

        /**
         * The event handler and listener are dropped, whereas the library's factory registers the
         * listener for media source events.
         */
        public d_2 a(Uri uri, Handler eventHandler, g.e.a.b.l0.l_2 eventListener) {
            return new d_2(uri, manifestDataSourceFactory, parser);
        }
    }

    private final Uri uri;
    private final g.e.a.b.o0.e_2.a_2 dataSourceFactory;
    private final g.e.a.b.o0.r.a_2<? extends g.e.a.b.l0.a0.k.b> parser;
    private long durationMs = -1;

    d_2(Uri uri, g.e.a.b.o0.e_2.a_2 dataSourceFactory, g.e.a.b.o0.r.a_2<? extends g.e.a.b.l0.a0.k.b> parser) {
        this.uri = uri;
        this.dataSourceFactory = dataSourceFactory;
        this.parser = parser;
    }

    @Override
    public g.e.a.b.l0.w a(Handler eventHandler) throws IOException {
        g.e.a.b.o0.r<g.e.a.b.l0.a0.k.b> loadable = new g.e.a.b.o0.r<g.e.a.b.l0.a0.k.b>(dataSourceFactory.createDataSource(), uri, 0, parser);
        loadable.c();
        g.e.a.b.l0.a0.k.b manifest = loadable.e();
        durationMs = manifest.d ? -1 : manifest.b_3;
        List<g.e.a.b.l0.v> groups = new ArrayList<g.e.a.b.l0.v>();
        if (manifest.a() > 0) {
            for (g.e.a.b.l0.a0.k.a_2 set : manifest.a(0).c) {
                g.e.a.b.l_2[] formats = new g.e.a.b.l_2[set.c.size()];
                for (int i = 0; i < formats.length; i++) {
                    formats[i] = set.c.get(i).a;
                }
                groups.add(new g.e.a.b.l0.v(formats));
            }
        }
        return new g.e.a.b.l0.w(groups.toArray(new g.e.a.b.l0.v[0]));
    }

    @Override
    public long b() {
        return durationMs;
    }
}
