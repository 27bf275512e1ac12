/*
 * Runs an HLS offline download on the d_2 base class. getManifest loads a playlist: for a master
 * playlist it keeps one video variant chosen by bitrate plus the other rendition lists, and for a
 * media playlist it first checks free disk space. getSegments then turns each chosen key into
 * requests for the playlist, its encryption keys and its media segments, and keeps that list so
 * isValid can later check every URI against the cache. setSelectedBitrate and setHeadroom take
 * effect only when they are called before getManifest runs.
 */
package com.galsavio.android.uvp.player.offline;

import android.net.Uri;

import com.galsavio.android.uvp.player.core.util.Util;

import g.e.a.b.k0.c;
import g.e.a.b.k0.d_2;
import g.e.a.b.l0.b0.p.b;
import g.e.a.b.l_2;
import g.e.a.b.o0.e_2;
import g.e.a.b.o0.h_2;
import g.e.a.b.o0.r;
import g.e.a.b.p0.a0;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Hls Downloader
 */
public final class HlsDownloader extends d_2<g.e.a.b.l0.b0.p.a_2, String> {
    private final String downloadId;
    private final Uri manifestUri;
    private long headroom;
    /**
     * -1 means no bitrate was chosen, which leaves the master playlist unfiltered and the space
     * check unchanged by this value.
     */
    private long selectedBitrate;
    /**
     * The cache passed to this instance's constructor, used by isValid and the space check.
     */
    private g.e.a.b.o0.v.a_2 downloadCache;
    /**
     * Null until getSegments runs, and isValid returns false while it is null.
     */
    private List<d_2.a_2> segments;

    public HlsDownloader(String downloadId, Uri manifestUri, c cacheDataSourceFactory, g.e.a.b.o0.v.a_2 cache) {
        super(manifestUri, cacheDataSourceFactory);
        this.downloadId = downloadId;
        downloadCache = cache;
        this.selectedBitrate = -1;
        this.manifestUri = manifestUri;
        this.segments = null;
    }

    private static g.e.a.b.l0.b0.p.c loadManifest(e_2 trackingContext, Uri uri)
            throws IOException {
        r loader = new r<>(trackingContext, uri, 4,
                new g.e.a.b.l0.b0.p.d_2());
        loader.c();
        return (g.e.a.b.l0.b0.p.c) loader.e();
    }

    /**
     * Valid only when the manifest URI and every recorded segment URI each have at least one entry
     * in downloadCache; a null manifestUri skips its own check, but a null segments list still
     * gives false.
     */
    public boolean isValid() {
        if (manifestUri != null) {
            if (downloadCache.b(manifestUri.toString()).size() == 0) {
                return false;
            }
        }
        if (segments != null) {
            for (d_2.a_2 segment : segments) {
                if (downloadCache.b(segment.b.a.toString()).size() == 0) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    public void setHeadroom(long headroomBytes) {
        headroom = headroomBytes;
    }

    public void setSelectedBitrate(long bps) {
        selectedBitrate = bps;
    }

    @Override
    public String[] getAllRepresentationKeys()
            throws IOException {
        ArrayList<String> keys = new ArrayList<>();
        g.e.a.b.l0.b0.p.a_2 masterPlaylist = getManifest();
        // Keys are gathered from lists c, d and e of the master playlist, in that order, each list
        // in its own order.
        collectRequests(masterPlaylist.c, keys);
        collectRequests(masterPlaylist.d, keys);
        collectRequests(masterPlaylist.e, keys);
        return keys.toArray(new String[0]);
    }

    @Override
    protected g.e.a.b.l0.b0.p.a_2 getManifest(e_2 trackingContext, Uri uri)
            throws IOException {
        g.e.a.b.l0.b0.p.c playlist = loadManifest(trackingContext, uri);
        if (playlist instanceof g.e.a.b.l0.b0.p.a_2) {
            g.e.a.b.l0.b0.p.a_2 masterPlaylist = (g.e.a.b.l0.b0.p.a_2) playlist;
            // For example, with 2,000,000 selected and variants of 800,000, 1,500,000 and
            // 2,500,000, the 2,500,000 variant is skipped as too high and 1,500,000 wins with a
            // gap of 500,000; on equal gaps the later variant wins because the test is <=.
            if (selectedBitrate > -1) {
                // Pick the variant closest to, without exceeding, the selected bitrate
                String closest = null;
                int closestDif = Integer.MAX_VALUE;
                for (g.e.a.b.l0.b0.p.a_2.a_3 rendition : masterPlaylist.c) {
                    l_2 videoFormat = rendition.b;
                    if (videoFormat != null) {
                        if (videoFormat.b <= selectedBitrate) {
                            long diff = Math.abs(videoFormat.b - selectedBitrate);
                            if (diff <= closestDif) {
                                closest = rendition.a;
                                closestDif = (int) Math.abs(rendition.b.b - selectedBitrate);
                            }
                        }
                    }
                }
                List<String> selectedRenditions = new ArrayList<>();
                if (closest != null) {
                    selectedRenditions.add(closest);
                }
                // If every variant is above the selected bitrate, nothing is chosen and the master
                // playlist is returned unfiltered.
                if (selectedRenditions.size() > 0) {
                    // Every rendition in e is kept, and a rendition in d is kept unless its format
                    // is set and Util reports no decoder for that format's f value.
                    for (g.e.a.b.l0.b0.p.a_2.a_3 rendition : masterPlaylist.e) {
                        selectedRenditions.add(rendition.a);
                    }
                    for (g.e.a.b.l0.b0.p.a_2.a_3 rendition : masterPlaylist.d) {
                        // Skip renditions whose format has no available decoder
                        if (rendition.b != null && (!Util.isDecoderAvailable(rendition.b.f))) {
                            continue;
                        }
                        selectedRenditions.add(rendition.a);
                    }
                    masterPlaylist = masterPlaylist.a(selectedRenditions);
                }
            }
            return masterPlaylist;
        }
        // The space check runs only for a media playlist whose URI string is not in the cache's
        // a() set, or when that set is empty.
        if (playlist instanceof b &&
                (downloadCache.a().size() <= 0 ||
                        !downloadCache.a().contains(uri.toString()))) {
            // For example, a bitrate of 2,000,000 and q of 600,000,000 give 150,000,000, so the
            // download needs 180,000,000 usable bytes beyond the headroom.
            long requiredSize = selectedBitrate * ((b) playlist).q / 1000000L / 8L;
            File cacheFolder = new File(Downloader.getInstance().getIndexPath(downloadId));
            if (cacheFolder.getUsableSpace() - headroom < (1.2f * requiredSize)) {
                throw new IOException("Not sufficient space for Offline Download");
            }
        }
        return g.e.a.b.l0.b0.p.a_2.a(playlist.a);
    }

    @Override
    protected List<d_2.a_2> getSegments(e_2 trackingContext,
                                           g.e.a.b.l0.b0.p.a_2 manifest,
                                           String[] keys,
                                           boolean removing)
            throws InterruptedException, IOException {
        // One set serves all keys, so an encryption key shared by several playlists is requested
        // only once.
        HashSet<Uri> seenEncryptionKeyUris = new HashSet<>();
        ArrayList<d_2.a_2> segments = new ArrayList<>();
        for (String key : keys) {
            Uri mediaPlaylistUri = a0.b(manifest.a, key);
            b mediaPlaylist;
            try {
                mediaPlaylist = (b)
                        loadManifest(trackingContext, mediaPlaylistUri);
            } catch (IOException e) {
                // When removing, a playlist that fails to load is still listed by its URI with
                // start time Long.MIN_VALUE, but its segments are skipped.
                if (removing) {
                    mediaPlaylist = null;
                } else {
                    throw e;
                }
            }
            segments.add(new d_2.a_2(
                    mediaPlaylist != null ? mediaPlaylist.e : Long.MIN_VALUE,
                    new h_2(mediaPlaylistUri)));
            if (mediaPlaylist == null) {
                continue;
            }
            // Add the optional leading segment, then the segments within the playlist.
            b.a_2 enclosingKeySegment = mediaPlaylist.o;
            if(enclosingKeySegment != null) {
                addSegment(segments, mediaPlaylist, enclosingKeySegment, seenEncryptionKeyUris);
            }
            List<b.a_2> segmentList = mediaPlaylist.p;
            for (int i = 0; i < segmentList.size(); i++) {
                b.a_2 segment = segmentList.get(i);
                addSegment(segments, mediaPlaylist, segment, seenEncryptionKeyUris);
            }
        }
        // Kept for isValid, and each call replaces the list from the previous call.
        this.segments = segments;
        return segments;
    }

    private static void addSegment(
            ArrayList<d_2.a_2> segments,
            b mediaPlaylist,
            b.a_2 segment,
            HashSet<Uri> addedEncryptionKeyUris) {
        // Start time is the playlist's e plus the segment's d, and a key request takes the start
        // time of the first segment that uses it and is placed before that segment.
        long startTimeUs = mediaPlaylist.e + segment.d;
        String enclosingKeyUri = segment.e;
        if (enclosingKeyUri != null) {
            Uri keyUri = a0.b(mediaPlaylist.a, enclosingKeyUri);
            // HashSet.add returns false for a URI already seen, so a repeated key adds no request.
            if (addedEncryptionKeyUris.add(keyUri)) {
                segments.add(new d_2.a_2(startTimeUs, new h_2(keyUri)));
            }
        }
        Uri segmentUri = a0.b(mediaPlaylist.a, segment.a);
        // The segment request carries segment.g and segment.h along with its resolved URI.
        segments.add(new d_2.a_2(startTimeUs, new h_2(segmentUri, segment.g, segment.h, null)));
    }

    /**
     * Appends each variant's a string to output in list order, changing output in place.
     */
    private static void collectRequests(List<g.e.a.b.l0.b0.p.a_2.a_3> variants, ArrayList<String> output) {
        for (int i = 0; i < variants.size(); i++) {
            output.add(variants.get(i).a);
        }
    }
}
