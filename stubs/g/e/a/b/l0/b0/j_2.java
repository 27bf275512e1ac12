// Stand-in for the media engine (ExoPlayer 2.x, published under obfuscated names): HlsMediaSource: loads the playlist; a master playlist's first variant gives the duration; the ID3 tags heading its packed-audio segments make an ID3 track.
package g.e.a.b.l0.b0;

import android.net.Uri;
import android.os.Handler;

import g.e.a.b.l0.b0.p.a_2;
import g.e.a.b.l0.b0.p.c;
import g.e.a.b.l0.b0.p.d_2;
import g.e.a.b.l0.v;
import g.e.a.b.l0.w;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class j_2 implements g.e.a.b.l0.k_2 {
    /** HlsMediaSource.Factory. */
    public static final class b {
        private final g.e.a.b.l0.b0.b dataSourceFactory;
        private g.e.a.b.o0.r.a_2<? extends c> parser = new d_2();

        public b(g.e.a.b.l0.b0.b dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }

        public b a(g.e.a.b.o0.r.a_2<? extends c> parser) {
            this.parser = parser;
            return this;
        }

        /**
         * The retry count is ignored here, as is the chunkless-preparation flag below, whereas the
         * library's factory stores both.
         */
        public b a(int minLoadableRetryCount) {
            return this;
        }

        public b a(boolean allowChunklessPreparation) {
            return this;
        }

        /**
         * The event handler and listener are dropped, whereas the library's factory registers the
         * listener.
         */
        public j_2 a(Uri uri, Handler eventHandler, g.e.a.b.l0.l_2 eventListener) {
            return new j_2(uri, dataSourceFactory.dataSourceFactory, parser);
        }
    }

    private final Uri uri;
    private final g.e.a.b.o0.e_2.a_2 dataSourceFactory;
    private final g.e.a.b.o0.r.a_2<? extends c> parser;
    private long durationMs = -1;

    j_2(Uri uri, g.e.a.b.o0.e_2.a_2 dataSourceFactory, g.e.a.b.o0.r.a_2<? extends c> parser) {
        this.uri = uri;
        this.dataSourceFactory = dataSourceFactory;
        this.parser = parser;
    }

    private c load(Uri playlistUri) throws IOException {
        g.e.a.b.o0.r<c> loadable = new g.e.a.b.o0.r<c>(dataSourceFactory.createDataSource(), playlistUri, 4, parser);
        loadable.c();
        return loadable.e();
    }

    /** A packed-audio segment, whose head may hold an ID3 tag. */
    private byte[] read(Uri segmentUri) throws IOException {
        g.e.a.b.o0.e_2 dataSource = dataSourceFactory.createDataSource();
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        try {
            dataSource.open(new g.e.a.b.o0.h_2(segmentUri));
            byte[] buffer = new byte[4096];
            int read;
            while ((read = dataSource.read(buffer, 0, buffer.length)) != -1) {
                out.write(buffer, 0, read);
            }
        } finally {
            dataSource.close();
        }
        return out.toByteArray();
    }

    @Override
    public w a(Handler eventHandler) throws IOException {
        Uri mediaUri = uri;
        c playlist = load(uri);
        List<v> groups = new ArrayList<v>();
        if (playlist instanceof a_2) {
            a_2 master = (a_2) playlist;
            if (master.c.isEmpty()) {
                throw new IOException("No variants in " + uri);
            }
            g.e.a.b.l_2[] formats = new g.e.a.b.l_2[master.c.size()];
            for (int i = 0; i < formats.length; i++) {
                formats[i] = master.c.get(i).b;
            }
            groups.add(new v(formats));
            for (a_2.a_3 rendition : master.d) {
                groups.add(new v(rendition.b));
            }
            for (a_2.a_3 rendition : master.e) {
                groups.add(new v(rendition.b));
            }
            mediaUri = g.e.a.b.p0.a0.b(uri.toString(), master.c.get(0).a);
            playlist = load(mediaUri);
        } else {
            // A media playlist given directly gets one fixed H.264 format here, whereas the
            // library finds the formats by loading its segments.
            groups.add(new v(new g.e.a.b.l_2("0", "application/x-mpegURL", "video/avc", null, -1, -1, -1, -1f, -1, -1, null)));
        }
        if (playlist instanceof g.e.a.b.l0.b0.p.b) {
            g.e.a.b.l0.b0.p.b media = (g.e.a.b.l0.b0.p.b) playlist;
            durationMs = media.l ? media.q / 1000 : -1;
            java.util.SortedMap<Long, g.e.a.b.j0.a_2> id3 = new java.util.TreeMap<Long, g.e.a.b.j0.a_2>();
            for (g.e.a.b.l0.b0.p.b.a_2 segment : media.p) {
                // Every packed-audio segment is downloaded in full during preparation to read its
                // ID3 tag, whereas the library emits these tags as timed metadata while the
                // segments play.
                if (segment.a.matches("(?i).*\\.(aac|ac3|ec3|mp3)(\\?.*)?")) {
                    g.e.a.b.j0.a_2 tag = g.e.a.b.j0.i.Id3Decoder.decode(read(g.e.a.b.p0.a0.b(mediaUri.toString(), segment.a)));
                    if (tag != null) {
                        id3.put(segment.d / 1000, tag);
                    }
                }
            }
            if (!id3.isEmpty()) {
                groups.add(new v(id3, new g.e.a.b.l_2("ID3", null, "application/id3", null, -1, -1, -1, -1f, -1, -1, null)));
            }
        }
        return new w(groups.toArray(new v[0]));
    }

    @Override
    public long b() {
        return durationMs;
    }
}
