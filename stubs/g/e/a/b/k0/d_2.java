// Stand-in for the media engine (ExoPlayer 2.x, published under obfuscated names): SegmentDownloader: reads the manifest, then every segment of the selected keys.
package g.e.a.b.k0;

import android.net.Uri;

import java.io.IOException;
import java.util.List;

public abstract class d_2<M, K> implements b {
    /** Segment. */
    public static class a_2 {
        public final long a;
        public final g.e.a.b.o0.h_2 b;

        public a_2(long startTimeUs, g.e.a.b.o0.h_2 dataSpec) {
            this.a = startTimeUs;
            this.b = dataSpec;
        }
    }

    private final Uri manifestUri;
    private final c helper;
    private M manifest;
    private K[] keys;

    public d_2(Uri manifestUri, c helper) {
        this.manifestUri = manifestUri;
        this.helper = helper;
    }

    protected abstract M getManifest(g.e.a.b.o0.e_2 dataSource, Uri uri) throws IOException;

    protected abstract List<a_2> getSegments(g.e.a.b.o0.e_2 dataSource, M manifest, K[] keys, boolean allowIncompleteIndex)
            throws InterruptedException, IOException;

    public abstract K[] getAllRepresentationKeys() throws IOException;

    /** The manifest, loaded on first use. */
    public final M getManifest() throws IOException {
        if (manifest == null) {
            manifest = getManifest(helper.upstreamFactory.createDataSource(), manifestUri);
        }
        return manifest;
    }

    @Override
    public final void init() throws InterruptedException, IOException {
        manifest = getManifest(helper.upstreamFactory.createDataSource(), manifestUri);
    }

    public final void download(b.a_2 listener) throws IOException, InterruptedException {
        if (manifest == null) {
            init();
        }
        // Unlike the library's SegmentDownloader, which fetches only the representations selected
        // for it, this stub always fetches segments for every key from getAllRepresentationKeys.
        List<a_2> segments = getSegments(helper.upstreamFactory.createDataSource(), manifest, getAllRepresentationKeys(), false);
        g.e.a.b.o0.v.h_2.a_2 counters = new g.e.a.b.o0.v.h_2.a_2();
        for (int i = 0; i < segments.size(); i++) {
            g.e.a.b.o0.v.h_2.a(segments.get(i).b, helper.cache, helper.upstreamFactory.createDataSource(), counters);
            if (listener != null) {
                listener.a(this, (i + 1) * 100f / segments.size(), counters.b);
            }
        }
    }

    @Override
    public final void remove() throws InterruptedException {
        // Every key in the cache is removed here, not only this download's segments as in the
        // library.
        for (String key : helper.cache.a()) {
            g.e.a.b.o0.v.h_2.a(helper.cache, key);
        }
    }
}
