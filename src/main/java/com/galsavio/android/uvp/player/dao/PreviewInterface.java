/*
 * Callback interface with one method, onCompleted, for preview completion.
 */
package com.galsavio.android.uvp.player.dao;

public interface PreviewInterface {
    void onCompleted();
}
