// Stand-in for the media engine (ExoPlayer 2.x, published under obfuscated names): ExtractorMediaSource: a progressive file; its length is not read, so its duration stays unknown.
package g.e.a.b.l0;

import android.net.Uri;
import android.os.Handler;

import java.io.IOException;

public final class i_2 implements k_2 {
    /** ExtractorMediaSource.Factory. */
    public static final class b {
        private final g.e.a.b.o0.e_2.a_2 dataSourceFactory;

        public b(g.e.a.b.o0.e_2.a_2 dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }

        /** setMinLoadableRetryCount. */
        public b a(int minLoadableRetryCount) {
            // Ignores the retry count, which the library applies.
            return this;
        }

        public i_2 a(Uri uri) {
            return new i_2(uri, dataSourceFactory);
        }

        public i_2 a(Uri uri, Handler eventHandler, l_2 eventListener) {
            // Drops the handler and listener, so no events reach them, unlike the library.
            return new i_2(uri, dataSourceFactory);
        }
    }

    private final Uri uri;
    private final g.e.a.b.o0.e_2.a_2 dataSourceFactory;

    i_2(Uri uri, g.e.a.b.o0.e_2.a_2 dataSourceFactory) {
        this.uri = uri;
        this.dataSourceFactory = dataSourceFactory;
    }

    @Override
    public w a(Handler eventHandler) throws IOException {
        g.e.a.b.o0.e_2 dataSource = dataSourceFactory.createDataSource();
        dataSource.open(new g.e.a.b.o0.h_2(uri, 0, 1, null));
        dataSource.close();
        return new w(new v(new g.e.a.b.l_2("0", "video/mp4", "video/avc", null, -1, -1, -1, -1f, -1, -1, null)));
    }

    @Override
    public long b() {
        return -1;
    }
}
