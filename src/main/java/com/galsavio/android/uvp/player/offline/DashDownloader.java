/*
 * Builds the download list for a DASH item from a parsed manifest and a cache.
 * getAllRepresentationKeys chooses which representations to fetch, applying the cap from
 * setSelectedBitrate. getSegments turns the manifest, filtered to those keys, into requests: the
 * manifest URI first, then each representation's first URI and its numbered segment URIs with
 * start offsets. setSelectedBitrate must be called before keys are chosen to take effect. isValid
 * asks the cache whether anything is held under the manifest URI.
 */
package com.galsavio.android.uvp.player.offline;

import android.net.Uri;

import com.galsavio.android.uvp.player.dao.VideoData;

import g.e.a.b.k0.c;
import g.e.a.b.k0.d_2;
import g.e.a.b.l0.a0.f_2;
import g.e.a.b.l0.a0.k.b;
import g.e.a.b.o0.e_2;
import g.e.a.b.o0.h_2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Downloads a DASH item: its manifest and, for each selected representation, its initialization
 * segment and numbered segments.
 */
public final class DashDownloader extends d_2<b, g.e.a.b.l0.a0.k.i_2> {
    private final String playerId;
    private final VideoData videoData;
    private final Uri manifestUri;
    private final g.e.a.b.o0.v.a_2 cache;
    private long headroom;
    /**
     * -1 means no cap, so every representation of every set is kept.
     */
    private int selectedBitrate = -1;

    public DashDownloader(String playerId, VideoData videoData, Uri manifestUri, c helper, g.e.a.b.o0.v.a_2 cache) {
        super(manifestUri, helper);
        this.playerId = playerId;
        this.videoData = videoData;
        this.manifestUri = manifestUri;
        this.cache = cache;
    }

    public void setSelectedBitrate(int bps) {
        selectedBitrate = bps;
    }

    public void setHeadroom(long headroomBytes) {
        headroom = headroomBytes;
    }

    @Override
    protected b getManifest(e_2 dataSource, Uri uri) throws IOException {
        return f_2.a(dataSource, uri);
    }

    /**
     * Keys are representation positions. In a video set only the representation closest
     * to, without exceeding, the selected bitrate is kept, when there is one.
     */
    @Override
    public g.e.a.b.l0.a0.k.i_2[] getAllRepresentationKeys() throws IOException {
        b manifest = getManifest();
        List<g.e.a.b.l0.a0.k.i_2> keys = new ArrayList<g.e.a.b.l0.a0.k.i_2>();
        for (int p = 0; p < manifest.a(); p++) {
            List<g.e.a.b.l0.a0.k.a_2> sets = manifest.a(p).c;
            for (int s = 0; s < sets.size(); s++) {
                List<g.e.a.b.l0.a0.k.h_2> reps = sets.get(s).c;
                // Index of the best representation so far in this set, -1 while none qualifies.
                // With bitrates 300000, 800000 and 1500000 and a cap of 1000000 it becomes 0, then
                // 1, and 1500000 is skipped, so only index 1 is kept; an equal later bitrate would
                // win because of >=.
                int closest = -1;
                for (int r = 0; r < reps.size(); r++) {
                    int bitrate = reps.get(r).a.b;
                    if (sets.get(s).b == 2 && selectedBitrate > -1 && bitrate <= selectedBitrate && (closest < 0 || bitrate >= reps.get(closest).a.b)) {
                        closest = r;
                    }
                }
                // When nothing qualified, for instance when every bitrate exceeds the cap or the
                // set's b field is not 2, all representations are added rather than none.
                for (int r = 0; r < reps.size(); r++) {
                    if (closest < 0 || r == closest) {
                        keys.add(new g.e.a.b.l0.a0.k.i_2(p, s, r));
                    }
                }
            }
        }
        return keys.toArray(new g.e.a.b.l0.a0.k.i_2[0]);
    }

    @Override
    protected List<d_2.a_2> getSegments(e_2 dataSource, b manifest, g.e.a.b.l0.a0.k.i_2[] keys, boolean allowIncompleteIndex) {
        List<d_2.a_2> segments = new ArrayList<d_2.a_2>();
        // The manifest URI itself comes first, at offset 0.
        segments.add(new d_2.a_2(0, new h_2(manifestUri)));
        manifest = manifest.a(Arrays.asList(keys));
        for (int p = 0; p < manifest.a(); p++) {
            for (g.e.a.b.l0.a0.k.a_2 set : manifest.a(p).c) {
                for (g.e.a.b.l0.a0.k.h_2 rep : set.c) {
                    if (rep instanceof g.e.a.b.l0.a0.k.h_2.b && manifest.b_3 > 0) {
                        g.e.a.b.l0.a0.k.h_2.b segmented = (g.e.a.b.l0.a0.k.h_2.b) rep;
                        segments.add(new d_2.a_2(0, new h_2(Uri.parse(rep.f().b(rep.b)))));
                        // Offsets grow as (n minus the first number) times segmented.a(n, -1);
                        // with first number 5 and a value of 2000, segment 7 gets 4000.
                        for (long n = segmented.b(); n <= segmented.c(manifest.b_3 * 1000 - 1); n++) {
                            segments.add(new d_2.a_2((n - segmented.b()) * segmented.a(n, -1), new h_2(Uri.parse(segmented.b(n).b(rep.b)))));
                        }
                    }
                }
            }
        }
        return segments;
    }

    /**
     * True when the manifest is in the cache.
     */
    public boolean isValid() {
        return cache.b(manifestUri.toString()).size() > 0;
    }
}
