/*
 * Parses a DASH manifest and narrows it to the representations whose string is already in the
 * video's download cache, storing per-video hints in ObjectStore along the way. The constructor
 * takes the cache from Downloader, and each parse call resets the selected tracks and the caption
 * flag before filtering. A parse failure is reported to PlayListManager, as a final exception or,
 * for a live video, as a warning, and is then rethrown.
 */
package com.galsavio.android.uvp.player.offline;

import android.net.Uri;

import com.galsavio.android.uvp.player.core.PlayListManager;
import com.galsavio.android.uvp.player.core.util.ObjectStore;
import com.galsavio.android.uvp.player.core.util.Util;
import com.galsavio.android.uvp.player.dao.VideoData;
import com.galsavio.android.uvp.player.logger.LogManager;
import com.galsavio.android.uvp.player.uvp_api.UVPAPI;

import g.e.a.b.l0.a0.k.b;
import g.e.a.b.l0.a0.k.c;
import g.e.a.b.l0.a0.k.h_2;
import g.e.a.b.l0.a0.k.i_2;
import g.e.a.b.o0.r;
import g.e.a.b.o0.v.a_2;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xml.sax.helpers.DefaultHandler;

public class DashParser extends DefaultHandler implements r.a_2<b> {
    private final String logTag = DashParser.class.getName();
    private final c manifestParser;
    private final a_2 cache;
    /**
     * Track keys stored as (index, adaptation set position, representation position), filled again
     * on every successful parse.
     */
    private final List < i_2 > selectedTracks;
    private final String videoId;
    /**
     * Reset at the start of each parse, so it reflects only the current manifest.
     */
    private boolean hasEmbeddedCaptions;

    public DashParser(String videoId, String videoDataDirName) {
        this.videoId = videoId;
        this.manifestParser = new c();
        this.cache = Downloader.getInstance().getCache(videoId, videoDataDirName);
        this.selectedTracks = new ArrayList < i_2 > ();
        this.hasEmbeddedCaptions = false;
    }

    @Override
    public b parse(Uri uri, InputStream inputStream) throws IOException {
        try {
            b manifest = this.manifestParser.parse(uri, inputStream);
            this.selectedTracks.clear();
            this.hasEmbeddedCaptions = false;
            // Positions are counted inside the loops, so psIndex restarts at 0 for each index and
            // trIndex restarts at 0 for each adaptation set.
            for (int index = 0; index < manifest.a(); index++) {
                int psIndex = 0;
                for (g.e.a.b.l0.a0.k.a_2 adaptationSet : manifest.a(index).c) {
                    // Type 3 adaptation sets carry embedded captions
                    if (adaptationSet.b == 3) {
                        // The flag is set before filtering, so a type 3 set counts even when none
                        // of its representations is selected.
                        this.hasEmbeddedCaptions = true;
                    }
                    int trIndex = 0;
                    for (h_2 rep : adaptationSet.c) {
                        String mimeType = rep.f().b(rep.b);
                        if (mimeType != null) {
                            if (this.cache.a().contains(mimeType)) {
                                this.selectedTracks.add(new i_2(index, psIndex, trIndex));
                            }
                        }
                        trIndex++;
                    }
                    psIndex++;
                }
            }
            // When no representation matches the cache, the unfiltered manifest is returned.
            if (this.selectedTracks.size() > 0) {
                manifest = manifest.a(this.selectedTracks);
            }
            if (manifest.d) {
                long endPosition = manifest.b_3;
                long liveEdgeThreshold = 20 * 1000;
                // For example, b_3 of 95,000 stores 75,000 as the seek position, and a value of
                // 20,000 or less stores nothing.
                if (endPosition > liveEdgeThreshold) {
                    long liveEdge = endPosition - liveEdgeThreshold;
                    ObjectStore.getInstance().put(Util.concatenate("UVP.liveManifestSeekPosition_", this.videoId), liveEdge);
                    if (UVPAPI.getInstance().isDebugMode()) {
                        LogManager.getInstance().debug(this.logTag, Util.concatenate("Live Edge: ", liveEdge));
                    }
                }
            } else {
                if (this.hasEmbeddedCaptions) {
                    ObjectStore.getInstance().put(Util.concatenate("UVP.enabledEmbeddedCCForNonLive_", this.videoId), true);
                }
            }
            return manifest;
        } catch (Exception e) {
            VideoData data = Util.getVideoData(this.videoId);
            // A missing VideoData counts as final, and only a video whose live flag is set gets a
            // warning instead of an exception.
            boolean finalError = (data == null || !data.getLiveFlag());
            if (finalError) {
                PlayListManager.getInstance().setException(this.videoId, "Manifest Error", e.getMessage(), e, true);
            } else {
                PlayListManager.getInstance().setWarning(this.videoId, "Manifest Error", e.getMessage(), e, true);
            }
            // The exception is rethrown in both cases, so the caller still sees the failure.
            throw e;
        }
    }

}
