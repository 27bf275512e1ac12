// Stand-in for the media engine (ExoPlayer 2.x, published under obfuscated names): SingleSampleMediaSource: one side-loaded sample (a subtitle file, whose WebVTT cues it reads).
package g.e.a.b.l0;

import android.net.Uri;
import android.os.Handler;

import java.io.IOException;

public final class u implements k_2 {
    /** SingleSampleMediaSource.Factory. */
    public static final class b {
        private final g.e.a.b.o0.e_2.a_2 dataSourceFactory;

        public b(g.e.a.b.o0.e_2.a_2 dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }

        public u a(Uri uri, g.e.a.b.l_2 format, long durationUs) {
            return new u(uri, format, dataSourceFactory);
        }
    }

    private final Uri uri;
    private final g.e.a.b.l_2 format;
    private final g.e.a.b.o0.e_2.a_2 dataSourceFactory;

    u(Uri uri, g.e.a.b.l_2 format, g.e.a.b.o0.e_2.a_2 dataSourceFactory) {
        this.uri = uri;
        this.format = format;
        this.dataSourceFactory = dataSourceFactory;
    }

    /** Loads the sample; a WebVTT file gives its cues to the track. */
    @Override
    public w a(Handler eventHandler) throws IOException {
        g.e.a.b.m0.t.WebvttSubtitle subtitle = null;
        if ("text/vtt".equals(format.f)) {
            g.e.a.b.o0.r<g.e.a.b.m0.t.WebvttSubtitle> loadable = new g.e.a.b.o0.r<g.e.a.b.m0.t.WebvttSubtitle>(
                    dataSourceFactory.createDataSource(), uri, 3, new g.e.a.b.m0.t.WebvttSubtitle.Parser());
            loadable.c();
            subtitle = loadable.e();
        }
        return new w(new v(subtitle, format));
    }

    @Override
    public long b() {
        return -1;
    }
}
