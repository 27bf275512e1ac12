package com.galsavio.android.uvp.player.offline;

import android.net.Uri;

import g.e.a.b.l0.b0.p.c;
import g.e.a.b.l0.b0.p.d_2;
import g.e.a.b.o0.r;

import java.io.IOException;
import java.io.InputStream;

/**
 * Playlist parser of a downloaded HLS item: the stored playlist is read as is.
 */
public final class HlsParser implements r.a_2<c> {
    private final String playerId;
    private final String contentId;
    private final d_2 playlistParser = new d_2();

    public HlsParser(String playerId, String contentId) {
        this.playerId = playerId;
        this.contentId = contentId;
    }

    @Override
    public c parse(Uri uri, InputStream inputStream) throws IOException {
        return playlistParser.parse(uri, inputStream);
    }
}
