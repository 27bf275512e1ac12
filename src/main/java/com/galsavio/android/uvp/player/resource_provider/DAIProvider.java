package com.galsavio.android.uvp.player.resource_provider;

import com.google.ads.interactivemedia.v3.api.Ad;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.galsavio.android.uvp.player.dao.ResourceConfiguration;
import com.galsavio.android.uvp.player.dao.VideoData;
import com.galsavio.android.uvp.player.resource_provider.dao.ResourceProviderInterface;

/**
 * A dynamic ad insertion stream. The stream service that stitches the ads in is an ad service
 * that is not rebuilt: the stream plays from its URL (103) through a URLProvider, with no ads.
 */
public final class DAIProvider implements ResourceProviderInterface {

    private final URLProvider content = new URLProvider();

    @Override
    public void loadContent(String playerId, ResourceConfiguration configuration) throws Exception {
        content.loadContent(playerId, configuration);
    }

    /**
     * The stream carries no ad here, so an ad event has nothing to act on.
     */
    public void onAdEvent(AdEvent adEvent) {
    }

    public Ad getCurrentAd() {
        return null;
    }

    @Override
    public void loadPlayer(String playerId, VideoData videoData) {
        content.loadPlayer(playerId, videoData);
    }

    @Override
    public void start() {
        content.start();
    }

    @Override
    public void stop() {
        content.stop();
    }

    @Override
    public void pause() {
        content.pause();
    }

    @Override
    public void resume() {
        content.resume();
    }

    @Override
    public boolean skip() {
        return content.skip();
    }

    @Override
    public void adjustBitrate() {
        content.adjustBitrate();
    }

    @Override
    public boolean isInAd() {
        return content.isInAd();
    }

    @Override
    public boolean isInAdSnap() {
        return content.isInAdSnap();
    }

    @Override
    public boolean isInAdPod() {
        return content.isInAdPod();
    }

    @Override
    public boolean isPaused() {
        return content.isPaused();
    }

    @Override
    public void setInAd(boolean flag) {
        content.setInAd(flag);
    }

    @Override
    public String getId() {
        return content.getId();
    }

    @Override
    public long getAdCountDownTimer() {
        return content.getAdCountDownTimer();
    }

    @Override
    public long getContentCountDownTimer() {
        return content.getContentCountDownTimer();
    }

    @Override
    public void disablePostroll() {
        content.disablePostroll();
    }
}
