/*
 * Pairs an OkHttp Response with its body, read at construction into a byte array so the bytes
 * outlive the one-shot body stream.
 */
package com.galsavio.android.uvp.player.extensions.dao;

import okhttp3.Response;

public class ResponseCacheElement {
    private Response response;

    private byte[] responseBody;

    public ResponseCacheElement(Response response) {
        try {
            this.response = response;
            this.responseBody = response.body().bytes();
        } catch (Exception e) {
            this.responseBody = null;
        }
    }

    public Response getResponse() {
        return response;
    }

    public byte[] getResponseBody() {
        return responseBody;
    }
}
