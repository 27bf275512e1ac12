package com.galsavio.android.uvp.player.extensions.dao;

import o.c0;

/**
 * Keeps a response together with its body, read fully into memory.
 */
public class ResponseCacheElement {
    private c0 response;

    private byte[] responseBody;

    public ResponseCacheElement(c0 response) {
        try {
            this.response = response;
            this.responseBody = response.a().b();
        } catch (Exception e) {
            // The response stays set while the body is null.
            this.responseBody = null;
        }
    }

    public c0 getResponse() {
        return response;
    }

    public byte[] getResponseBody() {
        return responseBody;
    }
}
