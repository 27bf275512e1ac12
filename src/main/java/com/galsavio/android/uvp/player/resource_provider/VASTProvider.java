/*
 * Plays one pre-roll before the content. loadContent fetches the VAST ads and stores them on the
 * content's video data. When the first ad has a URL, it starts that ad as a separate item and
 * subscribes to events. onEvent waits for an event of type 1 and subtype 2 from this player, then
 * playContent unsubscribes and loads the content through the wrapped URLProvider. skip sends that
 * same event, so a skip follows the same path. inAd is the shared state: playAd sets it,
 * playContent clears it and isInAd returns it, while the other calls go to the URLProvider.
 */
package com.galsavio.android.uvp.player.resource_provider;

import com.galsavio.android.uvp.player.core.PlayListManager;
import com.galsavio.android.uvp.player.core.VideoPlayer;
import com.galsavio.android.uvp.player.core.util.ObjectStore;
import com.galsavio.android.uvp.player.core.util.Util;
import com.galsavio.android.uvp.player.dao.ResourceConfiguration;
import com.galsavio.android.uvp.player.dao.UVPEvent;
import com.galsavio.android.uvp.player.dao.VideoAd;
import com.galsavio.android.uvp.player.dao.VideoData;
import com.galsavio.android.uvp.player.event.EventDistributor;
import com.galsavio.android.uvp.player.event.dao.EventHandlerInterface;
import com.galsavio.android.uvp.player.resource_provider.dao.ResourceProviderInterface;

import java.util.Collections;
import java.util.List;

/**
 * Content with a pre-roll from a VAST tag (AD_TAG_URL, 600): the tag's ads are read with
 * Util.getVastAds and kept in the content's ad list; the first one plays as an ad, then the
 * content plays through a URLProvider.
 */
public final class VASTProvider implements ResourceProviderInterface, EventHandlerInterface {

    private final URLProvider content = new URLProvider();
    private String playerId;
    private ResourceConfiguration configuration;
    private boolean inAd;

    @Override
    public void loadContent(String playerId, ResourceConfiguration configuration) throws Exception {
        this.playerId = playerId;
        this.configuration = configuration;
        VideoData videoData = configuration.getVideoData();
        String adTagUrl = (String) configuration.getMetadata(600);
        if (videoData != null && adTagUrl != null) {
            Object object = ObjectStore.getInstance().get(Util.concatenate("UVP.maxRedirects_", playerId));
            // The redirect limit can be set per player in the ObjectStore under
            // "UVP.maxRedirects_" plus the player id; otherwise 3 is used.
            int maxRedirects = object != null ? (Integer) object : 3;
            List<VideoAd> ads = Util.getVastAds(playerId, configuration.getContext(), 0, "00:00:00.000", adTagUrl, maxRedirects, true);
            // The list is set on the content's video data even when it is empty.
            videoData.setAdList(Util.getInternalMethodKeyTag(), ads);
            // With no tag, no video data, no ads or a first ad without a URL, the content loads at
            // once.
            if (!ads.isEmpty() && ads.get(0).getAdUrl() != null) {
                playAd(videoData, ads.get(0));
                return;
            }
        }
        content.loadContent(playerId, configuration);
    }

    private void playAd(VideoData contentData, VideoAd ad) throws Exception {
        // The ad gets its own VideoData, so the content's data is only read here and stays ready
        // for the later load.
        VideoData adData = new VideoData(contentData.getResourceId());
        adData.setContext(contentData.getContext());
        adData.setContentUri(Util.getInternalMethodKeyTag(), ad.getAdUrl());
        adData.setContentType(Util.getInternalMethodKeyTag(), Util.getContentType(ad.getAdUrl()));
        adData.setAdFlag(Util.getInternalMethodKeyTag(), true);
        adData.setVideoAd(Util.getInternalMethodKeyTag(), ad);
        adData.setTitle(ad.getTitle());
        adData.setAutoPlay(Util.getInternalMethodKeyTag(), true);
        adData.setMetadata(Util.getInternalMethodKeyTag(), 400, "AD");
        adData.setMetadata(Util.getInternalMethodKeyTag(), 903, 6);
        inAd = true;
        // Subscribing before the player starts means the end event of a short ad cannot arrive
        // before this provider listens.
        EventDistributor.getInstance().subscribe(this, Collections.singletonList(1));
        Util.setStartPlayer(playerId, true);
        Util.setVideoData(playerId, adData);
        VideoPlayer.startPlayer(playerId, adData);
    }

    /**
     * At the pre-roll's end the content is loaded.
     */
    @Override
    public void onEvent(UVPEvent event) {
        // The inAd check makes only the first matching event load the content, and the player id
        // check ignores events from other players.
        if (inAd && playerId.equals(event.getPlayerId()) && event.getType() == 1 && event.getSubType() == 2) {
            playContent();
        }
    }

    private void playContent() {
        inAd = false;
        // Unsubscribing before the load stops further events of type 1 from reaching this
        // provider.
        EventDistributor.getInstance().unSubscribe(this, Collections.singletonList(1));
        try {
            content.loadContent(playerId, configuration);
        } catch (Exception e) {
            // onEvent cannot throw a checked exception, so a load failure is reported to the
            // playlist manager as an exception.
            PlayListManager.getInstance().setException(playerId, "Resource Provider Load Error", e.getMessage(), e);
        }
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

    /**
     * Skips the pre-roll: the content is loaded at once.
     */
    @Override
    public boolean skip() {
        // During the pre-roll, true is returned without waiting for the content to load;
        // afterwards the URLProvider decides.
        if (inAd) {
            Util.sendEventNotification(new UVPEvent(playerId, 1, 2));
            return true;
        }
        return content.skip();
    }

    @Override
    public void adjustBitrate() {
        content.adjustBitrate();
    }

    @Override
    public boolean isInAd() {
        return inAd;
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
