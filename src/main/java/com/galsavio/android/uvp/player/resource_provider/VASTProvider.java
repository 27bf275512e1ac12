package com.galsavio.android.uvp.player.resource_provider;

import com.galsavio.android.uvp.player.core.util.ObjectStore;
import com.galsavio.android.uvp.player.core.util.Util;
import com.galsavio.android.uvp.player.dao.ResourceConfiguration;
import com.galsavio.android.uvp.player.dao.VideoAd;
import com.galsavio.android.uvp.player.dao.VideoData;
import com.galsavio.android.uvp.player.resource_provider.dao.ResourceProviderInterface;

import java.util.List;

/**
 * Content with ads from a VAST tag (AD_TAG_URL, 600): the ads the tag lists are read with
 * Util.getVastAds and kept in the content's ad list; the content itself plays through a
 * URLProvider.
 */
public final class VASTProvider implements ResourceProviderInterface {

    private final URLProvider content = new URLProvider();

    @Override
    public void loadContent(String playerId, ResourceConfiguration configuration) throws Exception {
        VideoData videoData = configuration.getVideoData();
        String adTagUrl = (String) configuration.getMetadata(600);
        if (videoData != null && adTagUrl != null) {
            Object object = ObjectStore.getInstance().get(Util.concatenate("UVP.maxRedirects_", playerId));
            int maxRedirects = object != null ? (Integer) object : 3;
            List<VideoAd> ads = Util.getVastAds(playerId, configuration.getContext(), 0, "00:00:00.000", adTagUrl, maxRedirects, true);
            videoData.setAdList(Util.getInternalMethodKeyTag(), ads);
        }
        content.loadContent(playerId, configuration);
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
