// Stand-in for the media engine (ExoPlayer 2.x, published under obfuscated names): SingleSampleMediaSource: one side-loaded sample (a subtitle file).
package g.e.a.b.l0;

import android.net.Uri;
import android.os.Handler;

public final class u implements k_2 {
    /** SingleSampleMediaSource.Factory. */
    public static final class b {
        private final g.e.a.b.o0.e_2.a_2 dataSourceFactory;

        public b(g.e.a.b.o0.e_2.a_2 dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }

        public u a(Uri uri, g.e.a.b.l_2 format, long durationUs) {
            return new u(format);
        }
    }

    private final g.e.a.b.l_2 format;

    u(g.e.a.b.l_2 format) {
        this.format = format;
    }

    @Override
    public w a(Handler eventHandler) {
        return new w(new v(format));
    }

    @Override
    public long b() {
        return -1;
    }
}
