/*
 * Fits a single progressive file into the segment downloader it extends. The manifest is the
 * file's URI string itself, and the only representation key is the one given to the constructor.
 * getSegments turns the manifest into one segment built from the parsed URI, with 0 as its first
 * argument.
 */
package com.galsavio.android.uvp.player.offline;

import android.net.Uri;

import g.e.a.b.k0.c;
import g.e.a.b.k0.d_2;
import g.e.a.b.o0.e_2;
import g.e.a.b.o0.h_2;

import java.util.ArrayList;
import java.util.List;

/**
 * Downloads a progressive file as one segment.
 */
public final class ProgressiveDownloader extends d_2<String, String> {
    private final String playerId;
    private final String uri;
    private final String key;
    private final g.e.a.b.o0.v.a_2 cache;

    public ProgressiveDownloader(String playerId, String uri, String key, c helper, g.e.a.b.o0.v.a_2 cache) {
        super(Uri.parse(uri), helper);
        this.playerId = playerId;
        this.uri = uri;
        this.key = key;
        this.cache = cache;
    }

    @Override
    protected String getManifest(e_2 dataSource, Uri manifestUri) {
        return uri;
    }

    @Override
    public String[] getAllRepresentationKeys() {
        return new String[]{key};
    }

    /**
     * The keys and allowIncompleteIndex are not consulted; the result always has exactly one
     * entry.
     */
    @Override
    protected List<d_2.a_2> getSegments(e_2 dataSource, String manifest, String[] keys, boolean allowIncompleteIndex) {
        List<d_2.a_2> segments = new ArrayList<d_2.a_2>();
        segments.add(new d_2.a_2(0, new h_2(Uri.parse(manifest))));
        return segments;
    }

    /**
     * True when the file is in the cache.
     */
    public boolean isValid() {
        return cache.b(uri).size() > 0;
    }
}
