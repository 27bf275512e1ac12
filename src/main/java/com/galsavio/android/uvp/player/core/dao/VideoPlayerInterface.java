package com.galsavio.android.uvp.player.core.dao;

/**
 * A player the engine drives: the core video player or the 360° view.
 */
public interface VideoPlayerInterface {
    String getPlayerId();

    boolean isPlaying();

    void release();
}
