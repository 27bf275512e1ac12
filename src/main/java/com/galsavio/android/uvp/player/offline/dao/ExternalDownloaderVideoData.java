package com.galsavio.android.uvp.player.offline.dao;

import java.io.Serializable;
import java.util.Map;

/**
 * What an external downloader needs to fetch an item: DRM, content URI and type, subtitles.
 */
public final class ExternalDownloaderVideoData implements Serializable {
    private final int drmType;
    private final String drmUri;
    private final String contentUri;
    private final int contentType;
    private final Map<String, String> subtitleUris;

    public ExternalDownloaderVideoData(int drmType, String drmUri, String contentUri, int contentType, Map<String, String> subtitleUris) {
        this.drmType = drmType;
        this.drmUri = drmUri;
        this.contentUri = contentUri;
        this.contentType = contentType;
        this.subtitleUris = subtitleUris;
    }
}
