/*
 * Integrates the Google IMA ads SDK with the UVP player for one player id, switching that player
 * between ad playback and content playback. loadContent must run first: on a worker thread it
 * fills the content VideoData from the ResourceConfiguration and then either plays content at once
 * or, when an ad tag exists, startIma builds and sends an ads request. The SDK then drives
 * playback through videoAdPlayer (loadAd, playAd, stopAd), polls contentProgressProvider, and
 * reports events to IMAAdListener, whose CONTENT_PAUSE_REQUESTED and CONTENT_RESUME_REQUESTED
 * events call pauseContent and resumeContent. Both ad and content playback end in loadPlayer,
 * which tracks ad-pod transitions through the shared inAd, inAdPod, adPlaying, paused and
 * contentLoaded flags. onEvent feeds player events back to the SDK callbacks, and stop and
 * releaseAdsLoader tear everything down.
 */
package com.galsavio.android.uvp.player.resource_provider;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;

import com.galsavio.android.uvp.player.core.PlayListManager;
import com.galsavio.android.uvp.player.core.VideoPlayer;
import com.galsavio.android.uvp.player.core.dao.VideoPlayerInterface;
import com.galsavio.android.uvp.player.core.util.CustomThread;
import com.galsavio.android.uvp.player.core.util.ObjectStore;
import com.galsavio.android.uvp.player.core.util.UrlSubstition;
import com.galsavio.android.uvp.player.core.util.Util;
import com.galsavio.android.uvp.player.dao.ApplicationData;
import com.galsavio.android.uvp.player.dao.ID3Metadata;
import com.galsavio.android.uvp.player.dao.ResourceConfiguration;
import com.galsavio.android.uvp.player.dao.UVPError;
import com.galsavio.android.uvp.player.dao.UVPEvent;
import com.galsavio.android.uvp.player.dao.VideoAd;
import com.galsavio.android.uvp.player.dao.VideoData;
import com.galsavio.android.uvp.player.event.EventDistributor;
import com.galsavio.android.uvp.player.event.dao.EventHandlerInterface;
import com.galsavio.android.uvp.player.exception.PlaybackAssetAccessException;
import com.galsavio.android.uvp.player.exception.PlaybackException;
import com.galsavio.android.uvp.player.exception.ResourceProviderException;
import com.galsavio.android.uvp.player.logger.LogManager;
import com.galsavio.android.uvp.player.offline.Downloader;
import com.galsavio.android.uvp.player.offline.dao.ExternalDownloaderVideoData;
import com.galsavio.android.uvp.player.resource_provider.dao.ResourceProviderInterface;
import com.galsavio.android.uvp.player.ui.VR360TextureView;
import com.galsavio.android.uvp.player.uvp_api.UVPAPI;
import com.galsavio.android.uvp.player.uvp_api.UVPAPIException;
import com.google.ads.interactivemedia.v3.api.Ad;
import com.google.ads.interactivemedia.v3.api.AdDisplayContainer;
import com.google.ads.interactivemedia.v3.api.AdError;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.AdsLoader;
import com.google.ads.interactivemedia.v3.api.AdsManager;
import com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent;
import com.google.ads.interactivemedia.v3.api.AdsRenderingSettings;
import com.google.ads.interactivemedia.v3.api.AdsRequest;
import com.google.ads.interactivemedia.v3.api.CompanionAd;
import com.google.ads.interactivemedia.v3.api.CompanionAdSlot;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings;
import com.google.ads.interactivemedia.v3.api.StreamDisplayContainer;
import com.google.ads.interactivemedia.v3.api.player.ContentProgressProvider;
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;

import java.io.InterruptedIOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One instance serves one player: playerId is set by loadContent, and onEvent drops events for any
 * other player id. The class is both the event subscriber and the resource provider that
 * PlayListManager removes in stop().
 */
public final class IMAProvider implements EventHandlerInterface, ResourceProviderInterface {

    private static final String TAG = IMAProvider.class.getName();
    public static final int MIN_SDK = 16;
    /**
     * Prefix passed to UrlSubstition.applySubstitutions in startIma when the ad tag URL is
     * expanded.
     */
    public static final String CUSTOM_ADSERVER_DATA_PREFIX = "ima.ad_";
    /**
     * The event type ids this provider listens to; the same list is used to subscribe in the
     * constructor and in start(), and to unsubscribe in stop(), so the sets always match.
     */
    private final List<Integer> eventTypes = new ArrayList<Integer>();
    /**
     * Callbacks registered by the IMA SDK through videoAdPlayer; onEvent calls their onPlay and
     * onEnded when the UVP player reports that ad playback started or ended.
     */
    private final List<VideoAdPlayer.VideoAdPlayerCallback> adCallbacks = new ArrayList<VideoAdPlayer.VideoAdPlayerCallback>();

    /**
     * VideoData for the ad now playing, built in playAd from the content data; it is cleared by
     * stopAd (only when content exists) and by onAllAdsCompleted, and getVideoProgress reads ad
     * timing from it.
     */
    private VideoData adVideoData;
    /**
     * Content position to restore after an ad break: pauseContent captures it, resumeContent
     * applies it and resets it to 0. The initial -1 means nothing was captured.
     */
    private long seekPosition = -1;
    private VideoData contentVideoData;
    private boolean adPlaying = false;
    private boolean paused = false;
    private boolean autoPlay = true;
    /**
     * Once true it stays true: loadContent only reads the configuration value while it is still
     * false, and disablePostroll only sets it.
     */
    private boolean postrollDisabled = false;

    private Ad currentAd = null;
    private String playerId;
    private String id = null;
    private ViewGroup adUiContainer;
    private Context context;
    private boolean isLive = false;
    private boolean skippableEnabled;
    private boolean isOffline = false;
    private boolean contentComplete = false;
    private boolean inAd = false;
    private boolean inAdPod = false;
    /**
     * True when the content has no URI after setup, so only ads play; ad errors, skip and the end
     * of ads then finish playback instead of resuming content.
     */
    private boolean adOnly = false;
    /**
     * Set just before content is first started without ads; loadPlayer only routes a non-live
     * video to the offline download path when this is true.
     */
    private boolean readyToPlay = false;
    /**
     * Makes sure the loaded event (6, 2) is sent at most once, whether it comes from loadContent,
     * the ad timeout task or onAdsManagerLoaded.
     */
    private boolean loadedEventSent = false;
    /**
     * Set when the SDK reports LOADED and cleared by loadAd; resumeContent only marks ads before
     * the seek position as played when it is true.
     */
    private boolean adLoaded = false;
    private String adMediaUri = null;

    private StreamDisplayContainer streamContainer;
    private AdDisplayContainer adDisplayContainer;
    private ImaSdkFactory sdkFactory;
    private AdsLoader adsLoader;
    private AdsManager adsManager;
    private AdsRenderingSettings renderingSettings;
    /**
     * Last computed progress, returned by getVideoProgress when it is called again within 500 ms.
     */
    private VideoProgressUpdate cachedProgress;
    /**
     * Guards resumeContent so content is loaded once per ad break; pauseContent clears it so the
     * next resume loads content again.
     */
    private boolean contentLoaded;
    /**
     * Static, so every instance shares it; stopAds cancels whatever task these fields hold, and
     * each task clears its field when it finishes.
     */
    private static AsyncTask preLoadTask = null;
    private static AsyncTask timeoutTask = null;
    /**
     * asyncStartTime and loadTimerRunning control the ad load timeout loop; the listeners and
     * content methods set them to -1 and false to end that loop early.
     */
    private long asyncStartTime;
    private boolean loadTimerRunning;
    private boolean overlayRegistered = false;
    /**
     * True once adsManager.init has been called; init is called from onAdsManagerLoaded when
     * autoplay is on, or later from resume() when it was deferred.
     */
    private boolean adsManagerInitialized = false;
    private VideoAd currentVideoAd;
    private AdsRequest adsRequest = null;
    /**
     * Set by loadContent when the content starts at a positive position; the next playAd call
     * discards that ad break once and clears it.
     */
    private boolean skipNextAd;

    /**
     * Subscribes the provider to the player events it handles.
     */
    public IMAProvider() {
        // Clearing the shared static task fields means stopAds on this instance will not cancel
        // tasks that were started before it was built.
        preLoadTask = null;
        timeoutTask = null;
        eventTypes.add(3);
        eventTypes.add(4);
        eventTypes.add(36);
        eventTypes.add(10);
        eventTypes.add(9);
        eventTypes.add(1);
        eventTypes.add(24);
        eventTypes.add(2);
        EventDistributor.getInstance().subscribe(this, eventTypes);
    }

    @Override
    public boolean isInAdSnap() {
        return false;
    }

    @Override
    public boolean isInAdPod() {
        return this.inAdPod;
    }

    @Override
    public boolean isInAd() {
        return this.inAd;
    }

    @Override
    public String getId() {
        return this.id;
    }

    // This VideoAdPlayer adds loose coupling between the SDK and the application's video player.
    private final VideoAdPlayer videoAdPlayer = new VideoAdPlayer() {

        // Reports VIDEO_TIME_NOT_READY while paused or in the background, so the SDK gets no ad
        // progress then; otherwise it uses the shared getVideoProgress, which gives ad timing
        // while adPlaying is true.
        @Override
        public VideoProgressUpdate getAdProgress() {
            if (paused || isBackgrounded()) {
                return VideoProgressUpdate.VIDEO_TIME_NOT_READY;
            }
            return getVideoProgress();
        }

        @Override
        public void loadAd(String mediaUrl) {

            try {
                if (UVPAPI.getInstance().isDebugMode()) {
                    LogManager.getInstance().debug(TAG, Util.concatenate("IMA: Ad Media URI: ", mediaUrl));
                }
                IMAProvider.this.adMediaUri = mediaUrl;
                IMAProvider.this.adLoaded = false;
                IMAProvider.this.adPlaying = false;
            } catch (Exception ex) {
                PlayListManager.getInstance().setException(playerId, "Resource Provider Load Error", ex.getMessage(), new PlaybackAssetAccessException("Resource Provider Load Error", ex));
                if (UVPAPI.getInstance().isDebugMode()) {
                    LogManager.getInstance().error(TAG, Util.concatenate("Exception (90): ", ex.getMessage()));
                }
            }
        }

        @Override
        public void removeCallback(VideoAdPlayer.VideoAdPlayerCallback videoAdPlayerCallback) {
            adCallbacks.remove(videoAdPlayerCallback);
        }

        @Override
        public void stopAd() {
            if (adPlaying) {
                adPlaying = false;
                try {
                    UVPAPI.getInstance().stop(playerId, false);
                    Util.destroy(playerId, false);
                    if (adVideoData != null) {
                        if (contentVideoData != null) {
                            adVideoData = null;
                        }
                    }
                } catch (Exception ex) {
                    PlayListManager.getInstance().setException(playerId, "Playback Error", ex.getMessage(), new PlaybackAssetAccessException("Playback Error", ex));
                    if (UVPAPI.getInstance().isDebugMode()) {
                        LogManager.getInstance().error(TAG, Util.concatenate("Exception (91): ", ex.getMessage()));
                    }
                }
            }
        }

        @Override
        public void addCallback(VideoAdPlayer.VideoAdPlayerCallback videoAdPlayerCallback) {
            adCallbacks.add(videoAdPlayerCallback);
        }

        @SuppressLint("StaticFieldLeak")
        @Override
        public void playAd() {
            if (skipNextAd) {
                skipNextAd = false;
                if (UVPAPI.getInstance().isDebugMode()) {
                    LogManager.getInstance().debug(TAG, "Skipping Ad");
                }
                if (adsManager != null) {
                    adsManager.discardAdBreak();
                }
                return;
            }
            if (IMAProvider.this.adMediaUri == null) {
                return;
            }
            // Builds and loads the ad player on an AsyncTask held in the static preLoadTask so
            // stopAds can cancel it; the redirect lookup and the player load run off the calling
            // thread.
            preLoadTask = new AsyncTask() {
                protected Object doInBackground(Object[] params) {
                    if (UVPAPI.getInstance().isDebugMode()) {
                        LogManager.getInstance().debug(TAG, Util.concatenate("IMA: playAd"));
                    }
                    try {
                        IMAProvider.this.adPlaying = true;
                        Util.setPlayerPosition(playerId, -1);
                        // The ad data reuses the content's resource id; with no content it stays
                        // null and loadPlayer returns at once.
                        adVideoData = contentVideoData != null ? new VideoData(IMAProvider.this.contentVideoData.getResourceId()) : null;
                        if (contentVideoData != null) {
                            // When the content has no ad list (null) or an empty one and no
                            // content progress has been seen yet (lastContentSeconds is 0), a
                            // single type-101 entry for pod 0 is added so this ad appears in the
                            // content's ad list. Example: content not yet started, getAdList null
                            // → adPods becomes a new list holding VideoAd(0, 0, -1), which is
                            // stored on the content.
                            boolean showLiveAd = false;
                            List<VideoAd> adPods = contentVideoData.getAdList(Util.getInternalMethodKeyTag());
                            if (adPods == null) {
                                if (IMAProvider.this.lastContentSeconds == 0) {
                                    IMAProvider.this.adPods = new ArrayList<VideoAd>();
                                    showLiveAd = true;
                                }
                            } else if (adPods.size() == 0) {
                                if (IMAProvider.this.lastContentSeconds == 0) {
                                    showLiveAd = true;
                                }
                            }
                            if (showLiveAd) {
                                VideoAd videoAd = new VideoAd(0, (long) lastContentSeconds, -1);
                                videoAd.setAdPodType(Util.getInternalMethodKeyTag(), 101);
                                IMAProvider.this.adPods.add(videoAd);
                                contentVideoData.setAdList(Util.getInternalMethodKeyTag(), IMAProvider.this.adPods);
                            }
                            // Copies context, external id, bitrate limits and the full DRM setup
                            // from the content so the ad is loaded the same way; metadata 400 is
                            // set to "AD", and 202 carries over the content's value, which
                            // loadContent set to the ad-only flag.
                            adVideoData.setContext(contentVideoData.getContext());
                            adVideoData.setContentUri(Util.getInternalMethodKeyTag(), Util.followRedirects(playerId, adVideoData.getContext(), IMAProvider.this.adMediaUri));
                            adVideoData.setContentType(Util.getInternalMethodKeyTag(), Util.getContentType(adVideoData.getContentUri()));
                            adVideoData.setContentExternalId(Util.getInternalMethodKeyTag(), contentVideoData.getContentExternalId());
                            adVideoData.setAdFlag(Util.getInternalMethodKeyTag(), true);
                            // currentVideoAd comes from the SDK's LOADED event; if it is still
                            // null, getTitle throws and the catch below turns that into a warning,
                            // so no ad is loaded.
                            adVideoData.setVideoAd(Util.getInternalMethodKeyTag(), currentVideoAd);
                            adVideoData.setTitle(currentVideoAd.getTitle());
                            adVideoData.setMetadata(Util.getInternalMethodKeyTag(), 903, 4);
                            adVideoData.setMetadata(Util.getInternalMethodKeyTag(), 400, "AD");
                            adVideoData.setMetadata(Util.getInternalMethodKeyTag(), 202, contentVideoData.getMetadata(202));
                            adVideoData.setStartBitrate(contentVideoData.getStartBitrate());
                            adVideoData.setMaxBitrate(contentVideoData.getMaxBitrate());
                            adVideoData.setCurrentBitrate(contentVideoData.getCurrentBitrate());
                            VideoData.DRM drm = adVideoData.getDrm();
                            VideoData.DRM contentDrm = contentVideoData.getDrm();
                            drm.setType(Util.getInternalMethodKeyTag(), contentDrm.getType());
                            drm.setUri(Util.getInternalMethodKeyTag(), contentDrm.getUri());
                            for (String key : contentDrm.getDrmParameters().keySet()) {
                                drm.addDRMParameter(key, (String) contentDrm.getDrmParameters().get(key));
                            }
                            adDisplayContainer.setPlayer(videoAdPlayer);
                        }
                        // Because adVideoData has its ad flag set, loadPlayer sees the change from
                        // content to ad and sends the ad-roll start event.
                        loadPlayer(playerId, IMAProvider.this.adVideoData);
                        // Clearing the static field before returning keeps stopAds from cancelling
                        // a task that has already finished.
                        preLoadTask = null;
                        return true;
                    } catch (Exception ex) {
                        PlayListManager.getInstance().setWarning(playerId, "Resource Provider Load Error", ex.getMessage(), new PlaybackAssetAccessException("Resource Provider Load Error", ex));
                        if (UVPAPI.getInstance().isDebugMode()) {
                            LogManager.getInstance().error(TAG, Util.concatenate("Exception (89): ", ex.getMessage()));
                        }
                    }
                    preLoadTask = null;
                    return false;
                }
            };
            preLoadTask.execute();
        }

        @Override
        public int getVolume() {
            int volume = 0;
            try {
                if (!UVPAPI.getInstance().isMuted(playerId)) {
                    volume = UVPAPI.getInstance().getVolume(playerId);
                }
                if (UVPAPI.getInstance().isDebugMode()) {
                    LogManager.getInstance().debug(getTag(), Util.concatenate("IMA Player Volume: ", volume));
                }
            } catch (UVPAPIException e) {
                if (UVPAPI.getInstance().isDebugMode()) {
                    LogManager.getInstance().debug(getTag(), Util.concatenate("IMA Player Volume: ", volume));
                }
            }
            return volume;
        }

        @Override
        public void pauseAd() {
            // Do nothing.
        }

        @Override
        public void resumeAd() {
            try {
                UVPAPI.getInstance().play(playerId, false);
            } catch (UVPAPIException ex) {
                PlayListManager.getInstance().setWarning(playerId, "Playback Error", ex.getMessage(), new PlaybackAssetAccessException("Playback Error", ex));
                if (UVPAPI.getInstance().isDebugMode()) {
                    LogManager.getInstance().debug(TAG, Util.concatenate("Exception (92): ", ex.getMessage()));
                }
            }
        }
    };
    /**
     * Cue-point ad list built in onAdsManagerLoaded and stored on the content VideoData; playAd
     * may add a single type-101 entry when the content had no ads.
     */
    private List<VideoAd> adPods;

    /*
     * Receives player events for this provider's player.
     */
    @Override
    public void onEvent(final UVPEvent uvpEvent) {
        if (!uvpEvent.getPlayerId().equals(playerId)) {
            return;
        }
        switch (uvpEvent.getType()) {
            case 1:
                switch (uvpEvent.getSubType()) {
                    case 1:
                        adPlaying = true;
                        for (VideoAdPlayer.VideoAdPlayerCallback videoAdPlayerCallback : adCallbacks) {
                            videoAdPlayerCallback.onPlay();
                        }
                        break;
                    case 2:
                        adPlaying = false;
                        for (VideoAdPlayer.VideoAdPlayerCallback videoAdPlayerCallback : adCallbacks) {
                            videoAdPlayerCallback.onEnded();
                        }
                        try {
                            Util.destroy(playerId, false);
                        } catch (UVPAPIException ex) {
                            PlayListManager.getInstance().setException(playerId, "Playback Error", ex.getMessage(), new ResourceProviderException("Playback Error", ex));
                            if (UVPAPI.getInstance().isDebugMode()) {
                                LogManager.getInstance().error(TAG, Util.concatenate("Exception (81): ", ex.getMessage()));
                            }
                        }
                        break;
                }
                break;
            case 3:
                ID3Metadata id3Metadata = (ID3Metadata) uvpEvent.getValue();
                if (UVPAPI.getInstance().isDebugMode()) {
                    LogManager.getInstance().debug(TAG, Util.concatenate("ID3: ", id3Metadata.getType()));
                }
                break;

            // Skip the post-roll by stopping once content reaches its end
            case 4:
                // Example for the check below: duration 60000 ms and position 59600 ms give 60100
                // ≥ 60000, so playback and resource loading stop, within 500 ms of the end.
                if (postrollDisabled) {
                    if (!inAd) {
                        try {
                            VideoData videoData = UVPAPI.getInstance().getVideoData(playerId);
                            if (videoData != null) {
                                long duration = UVPAPI.getInstance().getDuration(playerId);
                                if (duration > 0) {
                                    long playerPosition = UVPAPI.getInstance().getPlayerPosition(playerId);
                                    if ((playerPosition + 500) >= duration) {
                                        UVPAPI.getInstance().stop(playerId, false);
                                        UVPAPI.getInstance().stopResourceLoad(playerId);
                                    }
                                }
                            }
                        } catch (UVPAPIException ex) {
                            PlayListManager.getInstance().setWarning(playerId, "Playback Error", ex.getMessage(), new PlaybackAssetAccessException(ex.getMessage(), null));
                            if (UVPAPI.getInstance().isDebugMode()) {
                                LogManager.getInstance().error(TAG, Util.concatenate("Exception (139): Post-Roll Skip -> ", ex.getMessage()));
                            }
                        }
                    }
                }
                break;
            case 6:
                // Subtype 2 pauses the player when the ObjectStore background flag for this player
                // is true; a missing flag counts as foreground.
                if (uvpEvent.getSubType() == 2) {
                    Object background = ObjectStore.getInstance().get(Util.concatenate("UVP.background_", playerId));
                    if (background != null && (boolean) background) {
                        try {
                            UVPAPI.getInstance().pause(playerId, false);
                        } catch (UVPAPIException ex) {
                            PlayListManager.getInstance().setException(playerId, "Playback Error", ex.getMessage(), new ResourceProviderException("Playback Error", ex));
                            if (UVPAPI.getInstance().isDebugMode()) {
                                LogManager.getInstance().error(TAG, Util.concatenate("Exception (81): ", ex.getMessage()));
                            }
                        }
                    }
                }
                break;
            case 24:
                // Subtype 2 tells the ads loader that content is complete and sets
                // contentComplete. From then on resumeContent is not called from the event paths,
                // and onAllAdsCompleted ends playback.
                if (uvpEvent.getSubType() == 2) {
                    if (adsLoader != null) {
                        adsLoader.contentComplete();
                    }
                    contentComplete = true;
                }
                break;
            case 36:
                // Subtype 8 fills in a start time, from content metadata 605, for every ad whose
                // start time is negative.
                if (uvpEvent.getSubType() == 8) {
                    if (contentVideoData.getMetadata(605) != null) {
                        long lastPosition = (long) contentVideoData.getMetadata(605);
                        try {
                            List<VideoAd> adPods = UVPAPI.getInstance().getAds(playerId);
                            if (adPods != null) {
                                for (VideoAd videoAd : adPods) {
                                    if (videoAd.getStartTime() < 0) {
                                        videoAd.setStartTime(Util.getInternalMethodKeyTag(), lastPosition);
                                    }
                                }
                            }
                        } catch (UVPAPIException ex) {
                            if (UVPAPI.getInstance().isDebugMode()) {
                                LogManager.getInstance().error(TAG, Util.concatenate("Exception (80): ", ex.getMessage()));
                            }
                        }
                    }
                }
                break;
            case 9:
                // Only error class 100 on live content with a working network is acted on: the
                // same VideoData is loaded again and the auto-reload count goes up. Any other
                // error is left alone here.
                UVPError uvpError = (UVPError) uvpEvent.getValue();
                if (uvpError.getErrorClass() == 100) {
                    VideoData videoData = Util.getVideoData(playerId);
                    if (videoData != null && videoData.getLiveFlag()) {
                        if (Util.hasNetworkConnection(videoData)) {
                            // Reload
                            try {
                                loadPlayer(playerId, videoData);
                                Util.incrementAutoReloadCount(playerId);
                            } catch (Exception ex) {
                                PlayListManager.getInstance().setWarning(playerId, "Playback Error", ex.getMessage(), new PlaybackAssetAccessException(ex.getMessage(), ex));
                                if (UVPAPI.getInstance().isDebugMode()) {
                                    LogManager.getInstance().error(TAG, Util.concatenate("Exception (140): Reloading Live Stream -> ", ex.getMessage()));
                                }
                            }
                        }
                    }
                }
                break;
            case 10:
                // Releases the ads loader and manager; releaseAdsLoader does nothing if they were
                // already released.
                if (UVPAPI.getInstance().isDebugMode()) {
                    LogManager.getInstance().debug(TAG, Util.concatenate("IMA: Done"));
                }
                releaseAdsLoader();
                break;
        }
    }

    @Override
    public void loadPlayer(String idVal, VideoData videoData) {

        if (videoData == null) {
            return;
        }

        try {

            Util.setVideoData(idVal, videoData);

            if (!this.inAd && videoData.getAdFlag()) {
                // Set AdRollFlag
                Util.sendEventNotification(new UVPEvent(idVal, 28, 1));
                this.inAdPod = true;
            } else if (this.inAd && !videoData.getAdFlag()) {
                for (VideoAd videoAd : videoData.getAdList(Util.getInternalMethodKeyTag())) {
                    if (videoAd.getPod() == this.currentVideoAd.getPod()) {
                        videoAd.setPlayed(Util.getInternalMethodKeyTag(), true);
                        break;
                    }
                }
                UVPEvent uvpEvent = new UVPEvent(idVal, 1, 19); // Indicate that the ad is done.
                uvpEvent.setValue(Util.getInternalMethodKeyTag(), this.currentVideoAd.getPod());
                Util.sendEventNotification(uvpEvent);
                Util.sendEventNotification(new UVPEvent(idVal, 28, 2));
                this.inAdPod = false;
            }
            this.inAd = videoData.getAdFlag();
            // The provider's autoPlay value always overrides the one stored on the incoming
            // VideoData.
            videoData.setAutoPlay(Util.getInternalMethodKeyTag(), autoPlay);
            Object loadTimeObj = ObjectStore.getInstance().get(Util.concatenate("UVP.loadTime_", idVal));
            if (loadTimeObj != null) {
                long loadTime = (long) loadTimeObj;
                if (UVPAPI.getInstance().isDebugMode()) {
                    LogManager.getInstance().debug(TAG, Util.concatenate("Processing Time (Provider Load): ",
                            (System.currentTimeMillis() - loadTime), " mSecs"));
                }
            }

            // The old player reference is cleared before a new player is started or a download
            // begins.
            Util.setPlayer(idVal, null);
            // Non-live offline content that is ready to play is handed to the external downloader
            // as an event carrying its DRM, URIs and subtitles, or else to the built-in
            // Downloader; every other case starts the player directly.
            if (this.isOffline && !videoData.getLiveFlag() && readyToPlay) {
                if (Util.isExternalDownloader(idVal)) {
                    UVPEvent offlineEvent = new UVPEvent(idVal, 34, 8);
                    offlineEvent.setValue(Util.getInternalMethodKeyTag(), new ExternalDownloaderVideoData(videoData.getDrm().getType(),
                            videoData.getDrm().getUri(), videoData.getContentUri(), videoData.getContentType(), videoData.getSubtitleUriMap()));
                    Util.sendEventNotification(offlineEvent);
                } else {
                    Downloader.getInstance().download(idVal, videoData);
                }
            } else {
                VideoPlayer.startPlayer(idVal, videoData);
            }
        } catch (Exception ex) {
            PlayListManager.getInstance().setWarning(idVal, "Playback Error", ex.getMessage(), ex);
        }
    }

    /**
     * Public pass-through to the internal listener, so SDK ad events can also be sent in from
     * outside.
     */
    public void onAdEvent(com.google.ads.interactivemedia.v3.api.AdEvent Adevent) {
        adListener.onAdEvent(Adevent);
    }

    @Override
    public void setInAd(boolean isInAd) {
        this.inAd = isInAd;
    }

    @Override
    public long getAdCountDownTimer() {
        if (!this.inAd) {
            return -1;
        }
        try {
            VideoAd currentVideoAd = UVPAPI.getInstance().getCurrentAd(playerId);
            if (adVideoData != null) {
                if (currentVideoAd != null) {
                    if (adVideoData.getMetadata(602) != null) {
                        long position = (long) adVideoData.getMetadata(602);
                        return (currentVideoAd.getDuration() - position);
                    }
                }
            }
        } catch (UVPAPIException ex) {
        }
        return -1;
    }

    @Override
    public long getContentCountDownTimer() {
        if (this.inAd) {
            return -1;
        }
        try {
            long duration = UVPAPI.getInstance().getContentDuration(playerId);
            long position = UVPAPI.getInstance().getContentPosition(playerId);
            return duration - position;
        } catch (UVPAPIException ex) {
        }
        return -1;
    }

    @Override
    public void adjustBitrate() {
        if (renderingSettings == null) {
            return;
        }
        Object currentBitrateObj = ObjectStore.getInstance().get(Util.concatenate("UVP.currentBitrate_", playerId));
        if (currentBitrateObj != null) {
            renderingSettings.setBitrateKbps((int) Util.getBandwidthFactor((long) currentBitrateObj) / 1000);
        } else {
            VideoData videoData = Util.getVideoData(playerId);
            if (videoData != null && videoData.getStartBitrate() > 0) {
                renderingSettings.setBitrateKbps((int) (Util.getBandwidthFactor(videoData.getStartBitrate()) / 1000));
            } else {
                if (videoData != null && videoData.getMinBitrate() > 0) {
                    renderingSettings.setBitrateKbps((int) (Util.getBandwidthFactor(videoData.getMinBitrate()) / 1000));
                } else {
                    renderingSettings.setBitrateKbps((int) Util.getBandwidthFactor(900000L) / 1000);
                }
            }
        }
        if (Util.getBandwidthFactor(renderingSettings.getBitrateKbps() * 1000) < Util.getBandwidthFactor(900000L)) {
            renderingSettings.setBitrateKbps((int) Util.getBandwidthFactor(900000L) / 1000);
        }
    }

    @Override
    public boolean skip() {
        if (!adPlaying) {
            return false;
        }
        if (adsManager != null) {
            try {
                VideoAd currentVideoAd = UVPAPI.getInstance().getCurrentAd(playerId);
                if (currentVideoAd != null && currentVideoAd.isSkippable()) {
                    // The runnable discards the break, skips the ad, stops ad playback, sends the
                    // ad-ended and ad-roll-ended events and clears the ad flags. With no content
                    // (adOnly) it also sends the done event and sets the playbackDone flag, so
                    // playback ends.
                    Util.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            adsManager.discardAdBreak();
                            adsManager.skip();
                            if (videoAdPlayer != null) {
                                videoAdPlayer.stopAd();
                            }
                            adPlaying = false;
                            Util.sendEventNotification(new UVPEvent(playerId, 1, 2));
                            Util.sendEventNotification(new UVPEvent(playerId, 28, 2));
                            inAd = false;
                            inAdPod = false;
                            if (adOnly) {
                                Util.clearSubtitles(playerId);
                                Util.sendEventNotification(new UVPEvent(playerId, 10, Util.getEventDoneSubType(playerId)));
                                ObjectStore.getInstance().put(Util.concatenate("UVP.playbackDone_", playerId), true);
                            }
                        }
                    });
                    return true;
                }
            } catch (UVPAPIException ex) {
                PlayListManager.getInstance().setException(playerId, "Playback Error", ex.getMessage(), new PlaybackAssetAccessException("Playback Error", ex));
                if (UVPAPI.getInstance().isDebugMode()) {
                    LogManager.getInstance().error(TAG, Util.concatenate("Exception (85): ", ex.getMessage()));
                }
            }
        }
        return false;
    }

    /**
     * Reads the per-player background flag from ObjectStore; a missing value counts as foreground.
     */
    private boolean isBackgrounded() {
        Object background = ObjectStore.getInstance().get(Util.concatenate("UVP.background_", playerId));
        if (background != null && (boolean)background) {
            return true;
        }
        return false;
    }

    /**
     * Kept so stop() can interrupt a load still running; the thread's finally block clears it.
     */
    private CustomThread loadThread = null;

    @Override
    public void loadContent(final String idVal, final ResourceConfiguration resourceConfig) throws Exception {

        playerId = idVal;
        contentLoaded = false;
        isLive = (boolean) resourceConfig.getMetadata(400);
        this.resourceConfig = resourceConfig;
        Runnable runner = new Runnable() {
            public void run() {
                try {
                    // With autoplay off in the configuration, a stored pending-play flag can turn
                    // it back on; the flag is removed either way, so it applies to this load only.
                    autoPlay = (boolean) resourceConfig.getMetadata(611);
                    if (!autoPlay) {
                        Object pendingPlayObj = ObjectStore.getInstance().get(Util.concatenate("UVP.pendingPlay_", idVal));
                        if (pendingPlayObj != null) {
                            autoPlay = (boolean) pendingPlayObj;
                        }
                    }
                    ObjectStore.getInstance().remove(Util.concatenate("UVP.pendingPlay_", idVal)); // Clear Flag
                    isOffline = Util.isOffline(resourceConfig);
                    if (!postrollDisabled) {
                        postrollDisabled = (boolean) resourceConfig.getMetadata(613);
                    }
                    // With autoplay off, an event (31, 4) is sent at once to request the load
                    // event.
                    if (!autoPlay) {
                        // Request Load Event
                        UVPEvent uvpEvent = new UVPEvent(idVal, 31, 4);
                        Util.sendEventNotification(uvpEvent);
                    }
                    contentVideoData = resourceConfig.getVideoData();
                    if (contentVideoData != null) {
                        contentVideoData.setAutoPlay(Util.getInternalMethodKeyTag(), autoPlay);
                        Util.setVideoData(idVal, contentVideoData);
                        ObjectStore.getInstance().put(Util.concatenate("UVP.videoData0_", idVal), contentVideoData);
                        contentVideoData.setContext(resourceConfig.getContext());
                        context = contentVideoData.getContext();
                        contentVideoData.setContentUri(Util.getInternalMethodKeyTag(), (String) resourceConfig.getMetadata(103));
                        contentVideoData.setContentType(Util.getInternalMethodKeyTag(), Util.getContentType(contentVideoData.getContentUri()));
                        contentVideoData.setContentId(Util.getInternalMethodKeyTag(), (String) resourceConfig.getMetadata(110));
                        contentVideoData.setName((String) resourceConfig.getMetadata(107));
                        contentVideoData.setTitle((String) resourceConfig.getMetadata(106));
                        contentVideoData.setLive((boolean) resourceConfig.getMetadata(400));
                        contentVideoData.setStartBitrate(resourceConfig.getVideoData().getStartBitrate());
                        contentVideoData.setMetadata(Util.getInternalMethodKeyTag(), 903, 4);
                        contentVideoData.setMetadata(Util.getInternalMethodKeyTag(), 400, "CONTENT");
                        skipNextAd = false;
                        // A positive starting value in metadata 602 means playback starts partway
                        // in. Example: 602 = 45000 sets skipNextAd, so the first ad break offered
                        // through playAd is discarded.
                        if (contentVideoData.getMetadata(602) != null) {
                            long seek = (long) contentVideoData.getMetadata(602);
                            if (seek > 0) {
                                skipNextAd = true;
                            }
                        }
                        // With platform metadata 100, a PlatformProvider loads the content first
                        // and its id is taken. If no content URI results, the loaded event is sent
                        // once and the method returns without requesting ads or starting content.
                        if (resourceConfig.getMetadata(100) != null) {
                            contentVideoData.setMetadata(Util.getInternalMethodKeyTag(), 900,
                                    resourceConfig.getMetadata(100));
                            PlatformProvider platformProvider = new PlatformProvider();
                            platformProvider.loadPlatformContent(idVal, resourceConfig, false);
                            id = platformProvider.getId();
                            if (contentVideoData.getContentUri() == null) {
                                if (!loadedEventSent) {
                                    Util.sendEventNotification(new UVPEvent(idVal, 6, 2));
                                    loadedEventSent = true;
                                }
                                return;
                            }
                        }
                        UVPEvent uvpEvent = new UVPEvent(idVal, 7);
                        uvpEvent.setValue(Util.getInternalMethodKeyTag(), resourceConfig);
                        Util.sendEventNotification(uvpEvent);
                        if (resourceConfig.getMetadata(104) != null) {
                            contentVideoData.setSubtitleUri(Util.getInternalMethodKeyTag(), (String) resourceConfig.getMetadata(105),
                                    (String) resourceConfig.getMetadata(104));
                        }

                        contentVideoData.setMetadata(Util.getInternalMethodKeyTag(), 200, 0);
                        // Content with no URI is ad-only; the flag is stored on the content as
                        // metadata 202 so playAd can copy it onto the ad.
                        adOnly = contentVideoData.getContentUri() == null;
                        contentVideoData.setMetadata(Util.getInternalMethodKeyTag(), 202, adOnly);
                        Util.setStartPlayer(idVal, true);
                        // An ad tag in metadata 600 sends control to startIma, which loads content
                        // later through the ad events. Without one, content starts now through
                        // resumeContent, unless it has already completed.
                        if (resourceConfig.getMetadata(600) != null) {
                            contentVideoData.setMetadata(Util.getInternalMethodKeyTag(), 200, 0);
                            startIma(idVal, resourceConfig, contentVideoData);
                        } else {
                            if (!contentComplete) {
                                if (!loadedEventSent) {
                                    Util.sendEventNotification(new UVPEvent(idVal, 6, 2));
                                    loadedEventSent = true;
                                }
                                readyToPlay = true;
                                resumeContent(); // Load Content
                            }
                        }
                    }
                } catch (Exception ex) {
                    // Interrupts, such as the one stop() sends, are only logged; every other
                    // failure is recorded as a load exception.
                    if (ex instanceof InterruptedException || ex instanceof InterruptedIOException || Util.isNestedException(ex, InterruptedIOException.class)) {
                        if (UVPAPI.getInstance().isDebugMode()) {
                            LogManager.getInstance().warn(TAG, Util.concatenate("Interrupted Exception: ", ex.getMessage()));
                        }
                    } else {
                        PlayListManager.getInstance().setException(idVal, "Resource Provider Load Error", ex.getMessage(), new PlaybackAssetAccessException(ex.getMessage(), ex));
                        if (UVPAPI.getInstance().isDebugMode()) {
                            LogManager.getInstance().error(TAG, Util.concatenate("Exception (78): ", ex.getMessage()));
                        }
                    }
                } finally {
                    // The finally block always unregisters the thread and clears loadThread,
                    // whether the run finished, returned early or failed.
                    PlayListManager.getInstance().removeCustomThread(idVal, this);
                    loadThread = null;
                }
            }
        };
        loadThread = PlayListManager.getInstance().newCustomThread(idVal, runner, 10, false, Util.concatenate("UVP.", "imaLoadContent_", idVal));
    }

    @Override
    public void start() {
        paused = false;
        EventDistributor.getInstance().subscribe(this, eventTypes);
    }

    @Override
    public boolean isPaused() {
        return paused;
    }

    @Override
    public void pause() {
        synchronized (this) {
            if (!paused) {
                paused = true;
                if (adsManager != null) {
                    adsManager.pause();
                    if (UVPAPI.getInstance().isDebugMode()) {
                        LogManager.getInstance().debug(TAG, "IMA Pause");
                    }
                } else {
                    if (UVPAPI.getInstance().isDebugMode()) {
                        LogManager.getInstance().debug(TAG, "IMA Pause - AdsManager is not defined");
                    }
                }
                Util.sendEventNotification(new UVPEvent(playerId, 27, 4));
            }
        }
    }

    @Override
    public void resume() {
        synchronized (this) {
            if (paused) {
                if (UVPAPI.getInstance().isDebugMode()) {
                    LogManager.getInstance().debug(TAG, "IMA Resume");
                }
                autoPlay = true;
                paused = false;
                if (adsManager != null && !adsManagerInitialized) {
                    if (renderingSettings != null) {
                        adsManager.init(renderingSettings);
                    } else {
                        adsManager.init();
                    }
                    adsManagerInitialized = true;
                }
                Util.sendEventNotification(new UVPEvent(playerId, 27, 3));
            }
        }
    }

    @Override
    public void stop() {
        asyncStartTime = -1;
        loadTimerRunning = false;
        if (loadThread != null) {
            loadThread.interrupt();
        }
        EventDistributor.getInstance().unSubscribe(this, eventTypes);
        stopAds();
        paused = true;
        contentVideoData = null;
        PlayListManager.getInstance().removeResourceProvider(playerId);
    }

    @Override
    public void disablePostroll() {
        postrollDisabled = true;
    }

    public ViewGroup getAdUiContainer() {
        return adUiContainer;
    }

    public Ad getCurrentAd() {
        return currentAd;
    }

    @SuppressLint("StaticFieldLeak")
    private void startAdLoadTimeout() {
        long timeout = -1;
        Object value = ObjectStore.getInstance().get(Util.concatenate("UVP.videoPlayer.adPrepareSetting_", playerId));
        if (value != null) {
            timeout = (int) value * 1000;
        }
        if (timeout > -1) {
            loadTimerRunning = true;
            final long futureTime = timeout;
            timeoutTask = new AsyncTask() {
                protected Boolean waitForTimeout(Object... params) {
                    asyncStartTime = System.currentTimeMillis();
                    while (loadTimerRunning && (System.currentTimeMillis() - asyncStartTime) < futureTime) {
                        Util.delay(500);
                        if (UVPAPI.getInstance().isDebugMode()) {
                            LogManager.getInstance().debug(TAG, "Loop #3");
                        }
                    }
                    // True only if nobody stopped the timer. Example: the ads manager loads after
                    // 3 s of an 8 s timeout, loadTimerRunning becomes false, the loop ends and the
                    // result is false, so only the loaded event is forced.
                    return (loadTimerRunning && asyncStartTime > 0);
                }

                protected Object doInBackground(Object[] params) {
                    return waitForTimeout(params);
                }

                protected void onPostExecute(Object result) {
                    handleTimeout((Boolean) result);
                }

                // On timeout a synthetic LOAD error goes through onAdError, which resumes content
                // or ends ad-only playback; otherwise the loaded event is sent if it has not been
                // sent yet.
                protected void handleTimeout(Boolean timedOut) {
                    if (timedOut) {
                        AdErrorEvent adErrorEvent = new AdErrorEvent() {
                            @Override
                            public AdError getError() {
                                return new AdError(AdError.AdErrorType.LOAD, AdError.AdErrorCode.INTERNAL_ERROR, "Ad Load Error");
                            }

                            @Override
                            public Object getUserRequestContext() {
                                return null;
                            }
                        };
                        adListener.onAdError(adErrorEvent);
                        if (UVPAPI.getInstance().isDebugMode()) {
                            LogManager.getInstance().debug(TAG, "IMA Provider Load Timeout Reached");
                        }
                    } else {
                        if (!loadedEventSent) {
                            // Force Event
                            Util.sendEventNotification(new UVPEvent(playerId, 6, 2));
                            loadedEventSent = true;
                        }
                    }
                    timeoutTask = null;
                }
            };
            timeoutTask.execute();
        }
    }

    private Map<String, String> buildAdParameters(ResourceConfiguration resourceConfig) {

        Map<String, String> adParameters = new HashMap<String, String>();

        try {
            if (UVPAPI.getInstance().getApplicationData() != null) {
                ApplicationData applicationData;
                applicationData = UVPAPI.getInstance().getApplicationData();
                Map<String, String> evaluatedQueryParameters = new HashMap<String, String>();

                if (applicationData.getMetadata(100) != null) {
                    String partnerId = (String) applicationData.getMetadata(100);
                    evaluatedQueryParameters.put("PARTNER", partnerId);
                }
                if (applicationData.getMetadata(103) != null) {
                    // Pass Along Key/Value String
                    String kvs = (String) applicationData.getMetadata(103);
                    String urlParams = Util.urlEncode(Util.emptyIfNull(kvs));

                    evaluatedQueryParameters.put("cust_params", urlParams);
                }

                if (applicationData.getMetadata(102) != null) {
                    String ppid = (String) applicationData.getMetadata(102);
                    evaluatedQueryParameters.put("ppid", ppid);
                }

                adParameters.putAll(evaluatedQueryParameters);
            }


            // Add Custom Params
            Map<String, String> queryCustomParams = UVPAPI.getInstance().getCustomAdParameters(playerId);
            if (queryCustomParams != null) {
                adParameters.putAll(queryCustomParams);
            }

            // Whichever cust_params won the merge, application or custom, is run through
            // Util.encodeValues before the configuration maps are added; values from 622 or 627
            // are not re-encoded.
            if (adParameters.get("cust_params") != null) {
                adParameters.put("cust_params", Util.encodeValues(Util.emptyIfNull(adParameters.get("cust_params"))));
            }
            if (resourceConfig != null) {
                if (resourceConfig.getMetadata(622) != null) {
                    Map<String, String> adOverrides = (Map<String, String>) resourceConfig.getMetadata(622);
                    adParameters.putAll(adOverrides);
                }
                if (resourceConfig.getMetadata(627) != null) {
                    Map<String, String> vmapTags = (Map<String, String>) resourceConfig.getMetadata(627);
                    adParameters.putAll(vmapTags);
                }
            }
            for (String key : adParameters.keySet()) {
                adParameters.put(key, Util.emptyIfNull(adParameters.get(key)));
            }

        } catch (UVPAPIException e) {
            adParameters.clear();
            PlayListManager.getInstance().setException(playerId, "Resource Provider Load Error", e.getMessage(), new PlaybackException("Resource Provider Load Error", e));
        }

        return adParameters;
    }

    /**
     * Kept by loadContent so resumeContent can rebuild the ad parameters for the existing request.
     */
    private ResourceConfiguration resourceConfig = null;

    /**
     * Starts the ad load timeout, then posts the SDK setup as a runnable through
     * Util.postRunnable. Any setup failure becomes a load exception, and no ads are requested.
     */
    private void startIma(final String idVal, final ResourceConfiguration configuration, final VideoData videoData) {

        if (videoData == null) {
            return;
        }

        startAdLoadTimeout();
        videoData.setMetadata(Util.getInternalMethodKeyTag(), 903, 4);

        Util.postRunnable(new Runnable() {
            public void run() {
                try {

                    skippableEnabled = (boolean) configuration.getMetadata(612);

                    sdkFactory = ImaSdkFactory.getInstance();

                    ImaSdkSettings imaSdkSettings = sdkFactory.createImaSdkSettings();

                    imaSdkSettings.setDebugMode(UVPAPI.getInstance().isDebugMode());

                    imaSdkSettings.setPlayerType("UVPPlayer");
                    imaSdkSettings.setPlayerVersion("3.x");
                    // With auto-play of ad breaks turned off, the SDK sends AD_BREAK_READY and
                    // onAdEvent has to call adsManager.start() for each break.
                    imaSdkSettings.setAutoPlayAdBreaks(false);
                    imaSdkSettings.setLanguage("en");
                    overlayRegistered = (boolean) configuration.getMetadata(630);
                    // The redirect limit defaults to 3 and can be changed per player; it only ever
                    // raises the SDK's own value, never lowers it.
                    int maxRedirects = 3;
                    Object openRetryValue = ObjectStore.getInstance().get(Util.concatenate("UVP.maxRedirects_", idVal));
                    if (openRetryValue != null) {
                        maxRedirects = (int) openRetryValue;
                    }
                    if (imaSdkSettings.getMaxRedirects() < maxRedirects) {
                        imaSdkSettings.setMaxRedirects(maxRedirects);
                    }
                    imaSdkSettings.setRestrictToCustomPlayer(false);
                    streamContainer = sdkFactory.createStreamDisplayContainer();
                    adDisplayContainer = sdkFactory.createAdDisplayContainer();
                    adDisplayContainer.setPlayer(videoAdPlayer);

                    adUiContainer = Util.getAdUiContainer(idVal, context, configuration);

                    adDisplayContainer.setAdContainer(adUiContainer);

                    // OMID Overlay Handling
                    if (overlayRegistered) {
                        if (configuration.getMetadata(635) != null) {
                            for (Object obj : (List<Object>) configuration.getMetadata(635)) {
                                if (obj instanceof View) {
                                    if (streamContainer != null) {
                                        streamContainer.registerVideoControlsOverlay((View) obj);
                                    }
                                    if (adDisplayContainer != null) {
                                        adDisplayContainer.registerVideoControlsOverlay((View) obj);
                                    }
                                    if (UVPAPI.getInstance().isDebugMode()) {
                                        LogManager.getInstance().debug(getTag(), Util.concatenate("OMID Overlay: ", obj, " [", ((View) obj).getId(), "]"));
                                    }
                                }
                            }
                        }
                    }

                    configuration.setMetadata(635, null);

                    // Each entry must look like "WIDTHxHEIGHT", with at least one character before
                    // the x. Example: "300x250" gives a 300 by 250 companion slot. A bad number
                    // becomes a warning for that entry only, and the slots are set only if at
                    // least one was parsed.
                    if (configuration.getMetadata(618) != null) {
                        List<CompanionAdSlot> companionAdSlotList = new ArrayList<CompanionAdSlot>();
                        for (String str : (List<String>) configuration.getMetadata(618)) {
                            try {
                                if (str.indexOf("x") > 0) {
                                    int width = Integer.parseInt(str.substring(0, str.indexOf("x")));
                                    int height = Integer.parseInt(str.substring(str.indexOf("x") + 1));
                                    CompanionAdSlot companionAdSlot = sdkFactory.createCompanionAdSlot();
                                    companionAdSlot.setContainer(Util.getCompanionAdUiContainer(idVal, context, width, height));
                                    companionAdSlot.setSize(width, height);
                                    companionAdSlotList.add(companionAdSlot);
                                }
                            } catch (Exception ex) {
                                PlayListManager.getInstance().setWarning(idVal, "Ad Error", ex.getMessage(), new PlaybackAssetAccessException("Ad Error", ex));
                            }
                        }
                        if (companionAdSlotList.size() > 0) {
                            adDisplayContainer.setCompanionSlots(companionAdSlotList);
                        }
                    }

                    // Setup Ad Rendering Settings
                    renderingSettings = sdkFactory.createAdsRenderingSettings();
                    Object currentBitrateObj = ObjectStore.getInstance().get(Util.concatenate("UVP.currentBitrate_", idVal));

                    if (currentBitrateObj != null) {
                        renderingSettings.setBitrateKbps((int) (Util.getBandwidthFactor((long) currentBitrateObj) / 1000));
                    } else {
                        if (videoData.getStartBitrate() > 0) {
                            renderingSettings.setBitrateKbps((int) (Util.getBandwidthFactor(videoData.getStartBitrate()) / 1000));
                        } else if (videoData.getMinBitrate() > 0) {
                            renderingSettings.setBitrateKbps((int) (Util.getBandwidthFactor(videoData.getMinBitrate()) / 1000));
                        } else {
                            renderingSettings.setBitrateKbps((int) Util.getBandwidthFactor(900000L) / 1000);
                        }
                    }
                    if (Util.getBandwidthFactor(renderingSettings.getBitrateKbps() * 1000) < Util.getBandwidthFactor(900000L)) {
                        renderingSettings.setBitrateKbps((int) Util.getBandwidthFactor(900000L) / 1000);
                    }

                    // Preloading is off, and companions and the SDK's ad UI are rendered.
                    renderingSettings.setEnablePreloading(false);
                    renderingSettings.setRenderCompanions(true);
                    renderingSettings.setDisableUi(false);

                    if (UVPAPI.getInstance().isDebugMode()) {
                        LogManager.getInstance().debug(getTag(), Util.concatenate("Ad Bitrate Requested: ", renderingSettings.getBitrateKbps(), " Kbps"));
                    }
                    adsRequest = sdkFactory.createAdsRequest();
                    adsRequest.setAdWillPlayMuted(false);
                    String adTag = (String) configuration.getMetadata(600);
                    if (adTag != null) {
                        // A "?" is appended when the tag has none before placeholder substitution
                        // and protocol handling. With metadata 628 true, the request is marked
                        // muted, the mute flag is stored and the mute event (1, 32) is sent.
                        if (!adTag.contains("?")) {
                            adTag = Util.concatenate(adTag, "?");
                        }
                        String adUri = UrlSubstition.applySubstitutions(adTag, UVPAPI.getInstance().getApplicationData(), UVPAPI.getInstance().getSessionData(),
                                videoData, CUSTOM_ADSERVER_DATA_PREFIX, configuration);
                        String altAdUri = Util.addProtocol(idVal, adUri);
                        adTag = altAdUri;
                        if (configuration.getMetadata(628) != null && (boolean) configuration.getMetadata(628)) {
                            adsRequest.setAdWillPlayMuted(true);
                            ObjectStore.getInstance().put(Util.concatenate("UVP.volumeMute_", idVal), true);
                            Util.sendEventNotification(new UVPEvent(idVal, 1, 32));
                        }
                    }
                    if (UVPAPI.getInstance().isDebugMode()) {
                        LogManager.getInstance().debug(getTag(), Util.concatenate("Ad URL: ", adTag));
                    }
                    adsRequest.setAdTagUrl(adTag);
                    adsRequest.setContentProgressProvider(contentProgressProvider);
                    adsRequest.setAdWillAutoPlay(true);
                    // The VAST load timeout is given in milliseconds, here 10 seconds.
                    adsRequest.setVastLoadTimeout(10000.0F);
                    Map<String, String> queryParameters = buildAdParameters(configuration);
                    for (String key : queryParameters.keySet()) {
                        adsRequest.setExtraParameter(key, Util.emptyIfNull(queryParameters.get(key)));
                    }
                    // Both loader listeners are the single adListener, which releaseAdsLoader
                    // removes by the same reference. requestAds is asynchronous, and the flow
                    // continues in onAdsManagerLoaded or onAdError.
                    adsLoader = sdkFactory.createAdsLoader(videoData.getContext(), imaSdkSettings, adDisplayContainer);
                    adsLoader.addAdErrorListener(adListener);
                    adsLoader.addAdsLoadedListener(adListener);
                    adsLoader.requestAds(adsRequest);
                    if (UVPAPI.getInstance().isDebugMode()) {
                        LogManager.getInstance().debug(getTag(), "Ads Loader Configured");
                    }
                } catch (Exception ex) {
                    PlayListManager.getInstance().setException(idVal, "Resource Provider Load Error", ex.getMessage(), new PlaybackAssetAccessException(ex.getMessage(), ex));
                    if (UVPAPI.getInstance().isDebugMode()) {
                        LogManager.getInstance().error(getTag(), Util.concatenate("Exception (77): ", ex.getMessage()));
                    }
                }
            }
        });
    }

    /**
     * Synchronized, and it stops the load timer first. It does nothing without content or when
     * content is already loaded, so the repeated calls from ad errors, the timeout and
     * CONTENT_RESUME_REQUESTED load content only once per ad break.
     */
    private synchronized void resumeContent() {
        asyncStartTime = -1;
        loadTimerRunning = false;

        if (contentVideoData == null) {
            return;
        }
        if (contentLoaded) {
            return;
        }

        // Rebuilds the extra parameters on the ads request that already exists; the new values
        // overwrite the old ones key by key.
        if (adsRequest != null) {
            Map<String, String> queryParameters = buildAdParameters(resourceConfig);
            for (String key : queryParameters.keySet()) {
                adsRequest.setExtraParameter(key, queryParameters.get(key));
            }
        }

        // Any player still present, usually the ad player, is destroyed before the content is
        // loaded again.
        if (Util.getPlayer(playerId) != null) {
            try {
                Util.destroy(playerId, false);
            } catch (UVPAPIException ex) {
                if (UVPAPI.getInstance().isDebugMode()) {
                    LogManager.getInstance().debug(TAG, Util.concatenate("Exception (83): ", ex.getMessage()));
                }
            }
        }
        // For ad-only playback nothing is loaded, and contentLoaded stays false.
        if (!adOnly) {
            currentAd = null;
            adPlaying = false;
            contentLoaded = true;
            try {
                if (UVPAPI.getInstance().isDebugMode()) {
                    LogManager.getInstance().debug(TAG, Util.concatenate("Resume Content: ", contentVideoData.getContentUri()));
                }
                contentVideoData.setContentUri(Util.getInternalMethodKeyTag(), Util.followRedirects(playerId, contentVideoData.getContext(), contentVideoData.getContentUri()));
                contentVideoData.setContentType(Util.getInternalMethodKeyTag(), Util.getContentType(contentVideoData.getContentUri()));

                // A seek position stored in ObjectStore overrides the one captured by pauseContent
                // and is removed once read.
                Object value = ObjectStore.getInstance().get(Util.concatenate("UVP.seekPosition_", playerId));
                if (value != null) {
                    seekPosition = (long) value;
                    ObjectStore.getInstance().remove(Util.concatenate("UVP.seekPosition_", playerId));
                }
                // Ads are marked played only when their start is at or after 0 and before the seek
                // position, with one (1, 19) event each. Example: seek 300000 with ads at 0,
                // 120000 and 600000 marks the first two; a -1 start is never marked.
                if (adLoaded) {
                    // Mark unplayed ads before the seek position as played
                    List<VideoAd> adPods = contentVideoData.getAdList(Util.getInternalMethodKeyTag());
                    if (adPods != null) {
                        for (VideoAd videoAd : adPods) {
                            if (!videoAd.isPlayed()) {
                                if (videoAd.getStartTime() >= 0 && videoAd.getStartTime() < seekPosition) {
                                    videoAd.setPlayed(Util.getInternalMethodKeyTag(), true);
                                    Util.sendEventNotification(new UVPEvent(playerId, 1, 19));
                                }
                            }
                        }
                    }
                }
                // A positive position is applied to the player and stored as metadata 602, then
                // reset to 0 so the next resume starts without a seek.
                if (seekPosition > 0) {
                    Util.setPlayerPosition(playerId, seekPosition);
                    contentVideoData.setMetadata(Util.getInternalMethodKeyTag(), 602, seekPosition);
                    seekPosition = 0;
                }
                loadPlayer(playerId, contentVideoData);
            } catch (Exception ex) {
                PlayListManager.getInstance().setException(playerId, "Playback Error", ex.getMessage(), new PlaybackAssetAccessException("Playback Error", ex));
                if (UVPAPI.getInstance().isDebugMode()) {
                    LogManager.getInstance().error(TAG, Util.concatenate("Exception (84): ", ex.getMessage()));
                }
            }
        }
    }

    /**
     * Called when the SDK requests a content pause for an ad break. The event (2, 2) is sent only
     * when no ad is playing and content is loaded but not complete.
     */
    private void pauseContent() {
        asyncStartTime = -1;
        loadTimerRunning = false;
        if (!adPlaying) {
            if (contentLoaded) {
                if (!contentComplete) {
                    Util.sendEventNotification(new UVPEvent(playerId, 2, 2));
                }
            }
        }
        if (UVPAPI.getInstance().isDebugMode()) {
            LogManager.getInstance().debug(TAG, Util.concatenate("IMA: pauseContent"));
        }
        // Only a playing player is paused and destroyed. Its position is saved unless ObjectStore
        // holds one that is > -1. Example: playing at 120000 with nothing stored saves 120000,
        // which resumeContent restores after the break. The eventLoad flag is set so the load
        // event fires again when content restarts.
        try {
            if (UVPAPI.getInstance().isPlaying(playerId)) {
                seekPosition = UVPAPI.getInstance().getPlayerPosition(playerId);
                Object positionObj = ObjectStore.getInstance().get(Util.concatenate("UVP.seekPosition_", playerId));
                if (positionObj != null) {
                    long position = (long) positionObj;
                    if (position > -1) {
                        seekPosition = position;   // Use Saved Position
                    }
                    ObjectStore.getInstance().remove(Util.concatenate("UVP.seekPosition_", playerId)); // Clear
                }
                UVPAPI.getInstance().pause(playerId, false);
                Util.destroy(playerId, false);
                ObjectStore.getInstance().put((Util.concatenate("UVP.eventLoad_", playerId)), true); // Set Flag to Force Event
            }
        } catch (UVPAPIException ex) {
            PlayListManager.getInstance().setException(playerId, "Playback Error", ex.getMessage(), new ResourceProviderException("Playback Error", ex));
            if (UVPAPI.getInstance().isDebugMode()) {
                LogManager.getInstance().error(TAG, Util.concatenate("Exception (82): ", ex.getMessage()));
            }
        }
        // Cleared unconditionally so the next resumeContent loads content again.
        contentLoaded = false;
    }

    /**
     * Runs on ALL_ADS_COMPLETED. When content had already completed, the last break was the final
     * one, so the player is torn down and the done event and playbackDone flag are set. Otherwise
     * content just continues, and in both cases the loader is released. An exception inside is
     * only logged in debug mode.
     */
    private void onAllAdsCompleted() {
        adVideoData = null;
        currentAd = null;
        if (adsLoader != null) {
            if (UVPAPI.getInstance().isDebugMode()) {
                LogManager.getInstance().debug(TAG, "Ads Done");
            }
            try {
                if (contentComplete) {
                    Util.destroy(playerId, false);
                    // Clear Subtitles
                    Util.clearSubtitles(playerId);
                    UVPEvent uvpEvent = new UVPEvent(playerId, 1, 19);
                    uvpEvent.setValue(Util.getInternalMethodKeyTag(), currentVideoAd.getPod());
                    Util.sendEventNotification(uvpEvent);
                    Util.sendEventNotification(new UVPEvent(playerId, 28, 2));
                    inAd = false;
                    inAdPod = false;
                    Util.sendEventNotification(new UVPEvent(playerId, 10, Util.getEventDoneSubType(playerId)));
                    ObjectStore.getInstance().put(Util.concatenate("UVP.playbackDone_", playerId), true);
                }
                releaseAdsLoader();
            } catch (Exception ex) {
                if (UVPAPI.getInstance().isDebugMode()) {
                    LogManager.getInstance().error(TAG, Util.concatenate("Exception (76): ", ex.getMessage()));
                }
            }
        }
    }

    /**
     * Does nothing once adsLoader is null, so it can be called from onEvent, onAllAdsCompleted and
     * stopAds in any order. It removes adListener from the loader and manager, destroys the
     * manager, unregisters overlays only if they were registered, and detaches the progress
     * provider from the request.
     */
    private void releaseAdsLoader() {
        if (adsLoader != null) {
            adsLoader.contentComplete();
            adsLoader.removeAdErrorListener(adListener);
            adsLoader.removeAdsLoadedListener(adListener);
            if (adsManager != null) {
                adsManager.removeAdErrorListener(adListener);
                adsManager.removeAdEventListener(adListener);
                adsManager.destroy();
            }
            adsManager = null;

            if (adDisplayContainer != null && overlayRegistered) {
                adDisplayContainer.unregisterAllVideoControlsOverlays();
            }
            if (adsRequest != null) {
                adsRequest.setContentProgressProvider(null);
            }
            adsLoader = null;
        }
    }

    /**
     * Cancels whatever tasks the shared static fields hold, releases the SDK objects and sends
     * (27, 2) only when not already paused.
     */
    private void stopAds() {
        if (preLoadTask != null) {
            preLoadTask.cancel(true);
        }
        if (timeoutTask != null) {
            timeoutTask.cancel(true);
        }
        releaseAdsLoader();
        if (!paused) {
            Util.sendEventNotification(new UVPEvent(playerId, 27, 2));
        }
        if (UVPAPI.getInstance().isDebugMode()) {
            LogManager.getInstance().debug(TAG, "IMA Stop/Cleanup");
        }
    }

    /**
     * Set on the ads request; the SDK polls it for content time to decide when a cue point is
     * reached. Returning VIDEO_TIME_NOT_READY while paused or in the background keeps breaks from
     * being triggered then.
     */
    private final ContentProgressProvider contentProgressProvider = new ContentProgressProvider() {
        @Override
        public VideoProgressUpdate getContentProgress() {
            // Don't return progress while paused or in the background.
            if (paused || isBackgrounded()) {
                return VideoProgressUpdate.VIDEO_TIME_NOT_READY;
            }
            return getVideoProgress();

        }
    };
    /**
     * One listener object for loader errors, loaded callbacks and manager events; releaseAdsLoader
     * removes it by this same reference.
     */
    private final IMAAdListener adListener = new IMAAdListener();

    private long lastProgressTime;
    /**
     * Last content time reported to the SDK, in seconds; playAd treats 0 as "no content progress
     * yet" when deciding whether to add a single ad entry.
     */
    private float lastContentSeconds = 0;

    /**
     * Returns VIDEO_TIME_NOT_READY when there is no VideoData, when paused (without refreshing the
     * cache) or when timing is unavailable. Calls within 500 ms of the last computed one get
     * cachedProgress. Ad timing is used while adPlaying; otherwise content timing, with live
     * content always reported as 0/0.
     */
    private VideoProgressUpdate getVideoProgress() {

        VideoProgressUpdate videoProgressUpdate = VideoProgressUpdate.VIDEO_TIME_NOT_READY;
        if (this.adVideoData == null && this.contentVideoData == null) {
            return videoProgressUpdate;
        }
        try {
            if (!paused) {
                if ((System.currentTimeMillis() - lastProgressTime) < 500) {
                    return cachedProgress;
                }
                if (UVPAPI.getInstance().isDebugMode()) {
                    LogManager.getInstance().debug(TAG, Util.concatenate("IMA: getVideoProgress=[AdPlaying:", adPlaying, ",AdVideoData:", (adVideoData != null),
                            ",ContentVideoData:", (this.contentVideoData != null)));
                }
                // The ad branch needs the ad flag and both metadata 605 and 602 on adVideoData.
                // Duration and position come from the ExoPlayer inside VideoPlayer, or through the
                // VR360 view's internal player; 500 ms is added to the position before rounding.
                // Example: 12300/30000 → 12800 → 13000/30000 ms.
                if (adPlaying && adVideoData != null) {
                    if (adVideoData.getAdFlag()) {
                        adVideoData.setMetadata(Util.getInternalMethodKeyTag(), 400, "AD");
                        if (adVideoData.getMetadata(605) != null && adVideoData.getMetadata(602) != null) {
                            long adPosition;
                            long adDuration;
                            VideoPlayerInterface videoPlayer = Util.getPlayer(playerId);
                            if (videoPlayer != null) {
                                if (videoPlayer instanceof VideoPlayer) {
                                    if (((VideoPlayer) videoPlayer).getExoPlayer() != null) {
                                        adDuration = ((VideoPlayer) videoPlayer).getExoPlayer().getDuration();
                                        adPosition = ((VideoPlayer) videoPlayer).getCurrentPosition();
                                        adPosition += 500;
                                    } else {
                                        adDuration = -1;
                                        adPosition = -1;
                                    }
                                }  else if (videoPlayer instanceof VR360TextureView) {
                                    if (((VR360TextureView) videoPlayer).getInternalVideoPlayer() != null) {
                                        if (((VR360TextureView) videoPlayer).getInternalVideoPlayer().getExoPlayer() != null) {
                                            adDuration = ((VR360TextureView) videoPlayer).getInternalVideoPlayer().getExoPlayer().getDuration();
                                            adPosition = ((VR360TextureView) videoPlayer).getInternalVideoPlayer().getExoPlayer().L();
                                            adPosition += 500;
                                        } else {
                                            adDuration = -1;
                                            adPosition = -1;
                                        }
                                    } else {
                                        adDuration = -1;
                                        adPosition = -1;
                                    }
                                }  else {
                                    adDuration = -1;
                                    adPosition = -1;
                                }
                            } else {
                                adDuration = -1;
                                adPosition = -1;
                            }
                            // Without a positive duration the update stays VIDEO_TIME_NOT_READY,
                            // but it is still cached for the next 500 ms.
                            if (adDuration > 0) {
                                videoProgressUpdate = new VideoProgressUpdate(adListener.roundToSecond(adPosition), adListener.roundToSecond(adDuration));
                            }
                            if (UVPAPI.getInstance().isDebugMode()) {
                                LogManager.getInstance().debug(TAG, Util.concatenate("Ad Position: ", videoProgressUpdate.getCurrentTime(), "/", videoProgressUpdate.getDuration()));
                            }
                        }
                    }
                } else if (!adPlaying && contentVideoData != null) {
                    contentVideoData.setMetadata(Util.getInternalMethodKeyTag(), 400, "CONTENT");
                    if (contentVideoData.getMetadata(605) != null && contentVideoData.getMetadata(602) != null) {
                        long liveStartTime = 0;
                        long contentPosition;
                        long contentDuration;

                        if (contentVideoData.getLiveFlag()) {
                            videoProgressUpdate = new VideoProgressUpdate(liveStartTime, liveStartTime);
                        } else {
                            VideoPlayerInterface videoPlayer = Util.getPlayer(playerId);
                            if (videoPlayer != null) {
                                if (videoPlayer instanceof VideoPlayer) {
                                    if (((VideoPlayer) videoPlayer).getExoPlayer() != null) {
                                        contentDuration = ((VideoPlayer) videoPlayer).getExoPlayer().getDuration();
                                        contentPosition = ((VideoPlayer) videoPlayer).getCurrentPosition();
                                        contentPosition += 500;
                                    } else {
                                        contentDuration = -1;
                                        contentPosition = -1;
                                    }
                                } else if (videoPlayer instanceof VR360TextureView) {
                                    if (((VR360TextureView) videoPlayer).getInternalVideoPlayer() != null) {
                                        if (((VR360TextureView) videoPlayer).getInternalVideoPlayer().getExoPlayer() != null) {
                                            contentDuration = ((VR360TextureView) videoPlayer).getInternalVideoPlayer().getExoPlayer().getDuration();
                                            contentPosition = ((VR360TextureView) videoPlayer).getInternalVideoPlayer().getExoPlayer().L();
                                            contentPosition += 500;
                                        } else {
                                            contentDuration = -1;
                                            contentPosition = -1;
                                        }
                                    } else {
                                        contentDuration = -1;
                                        contentPosition = -1;
                                    }
                                } else {
                                    contentDuration = -1;
                                    contentPosition = -1;
                                }
                            } else {
                                contentDuration = -1;
                                contentPosition = -1;
                            }

                            // The content time in seconds is kept for playAd. Example: a position
                            // of 12300 ms becomes 13000 ms, so lastContentSeconds becomes 13.0.
                            if (contentDuration > 0) {
                                videoProgressUpdate = new VideoProgressUpdate(adListener.roundToSecond(contentPosition), adListener.roundToSecond(contentDuration));
                                this.lastContentSeconds = videoProgressUpdate.getCurrentTime();
                            }
                        }
                        if (UVPAPI.getInstance().isDebugMode()) {
                            LogManager.getInstance().debug(TAG, Util.concatenate("Content Position: ", videoProgressUpdate.getCurrentTime(), "/", videoProgressUpdate.getDuration()));
                        }
                    }
                }
                cachedProgress = videoProgressUpdate;
                lastProgressTime = System.currentTimeMillis();
            }
            if (UVPAPI.getInstance().isDebugMode()) {
                LogManager.getInstance().debug(TAG, Util.concatenate("IMA Progress: ", videoProgressUpdate.getCurrentTime(), "/", videoProgressUpdate.getDuration()));
            }
        } catch (Exception ex) {
            if (UVPAPI.getInstance().isDebugMode()) {
                LogManager.getInstance().debug(TAG, Util.concatenate("IMA Progress: ", ex.getMessage(), ", ", videoProgressUpdate.getCurrentTime(), "/",
                        videoProgressUpdate.getDuration()));
            }
        }
        return videoProgressUpdate;
    }

    private class IMAAdListener implements AdErrorEvent.AdErrorListener, AdEvent.AdEventListener, AdsLoader.AdsLoadedListener {

        @Override
        public void onAdError(AdErrorEvent adErrorEvent) {
            asyncStartTime = -1;
            loadTimerRunning = false;
            if (UVPAPI.getInstance().isDebugMode()) {
                LogManager.getInstance().debug(TAG, Util.concatenate("Ad Error: ", adErrorEvent.getError().getMessage()));
            }
            if (adErrorEvent.getError().getErrorType().equals(AdError.AdErrorType.LOAD) || adErrorEvent.getError().getErrorType().equals(AdError.AdErrorType.PLAY)) {
                if (!contentComplete) {
                    if (adOnly) {
                        PlayListManager.getInstance().setWarning(playerId, "Ad Error", adErrorEvent.getError().getMessage(), new PlaybackException(adErrorEvent.getError().getMessage(), null));
                        // Clear Subtitles
                        Util.clearSubtitles(playerId);
                        adPlaying = false;
                        Util.sendEventNotification(new UVPEvent(playerId, 10, Util.getEventDoneSubType(playerId)));
                        ObjectStore.getInstance().put(Util.concatenate("UVP.playbackDone_", playerId), true);
                    } else {
                        PlayListManager.getInstance().setWarning(playerId, "Ad Error", adErrorEvent.getError().getMessage(),
                                new PlaybackException(adErrorEvent.getError() == null ? "Ad Error" : adErrorEvent.getError().getMessage(), null));
                        resumeContent();
                    }
                }
            } else {
                PlayListManager.getInstance().setWarning(playerId, "Ad Error", adErrorEvent.getError().getMessage(),
                        new PlaybackException(adErrorEvent.getError() == null ? "Ad Error" : adErrorEvent.getError().getMessage(), null));
            }
        }

        @Override
        public synchronized void onAdEvent(AdEvent adEvent) {
            asyncStartTime = -1;
            loadTimerRunning = false;
            if (paused) {
                return;
            }
            if (adEvent.getType().equals(AdEvent.AdEventType.AD_BREAK_READY)) {
                if (adsManager != null) {
                    adsManager.start();
                }
                if (UVPAPI.getInstance().isDebugMode()) {
                    LogManager.getInstance().debug(TAG, Util.concatenate("Ad Event: ", adEvent.getType()));
                }
            } else if (adEvent.getType().equals(AdEvent.AdEventType.AD_PROGRESS)) {
                // Ignored
            } else if (adEvent.getType().equals(AdEvent.AdEventType.LOADED)) {
                // Builds currentVideoAd from the SDK ad: the SDK duration in seconds becomes
                // milliseconds (15.0 gives 15000), the pod index is -1 without pod info, and a
                // missing or blank click-through URL is replaced by the player's default. The
                // manager is started right after.
                currentAd = adEvent.getAd();
                if (currentAd != null) {
                    adLoaded = true;
                    long adDuration = (long) currentAd.getDuration() * 1000L;
                    currentVideoAd = new VideoAd(currentAd.getAdPodInfo() != null ? currentAd.getAdPodInfo().getPodIndex() : -1, 0, adDuration);
                    currentVideoAd.setTitle(Util.getInternalMethodKeyTag(), currentAd.getTitle());
                    currentVideoAd.setAdId(Util.getInternalMethodKeyTag(), currentAd.getAdId());
                    currentVideoAd.setClickThrough(Util.getInternalMethodKeyTag(), Util.getClickThroughUrl(currentAd));
                    if (currentVideoAd.getClickThrough() == null) {
                        // Inject Dummy
                        currentVideoAd.setClickThrough(Util.getInternalMethodKeyTag(), Util.getDefaultClickthrough(playerId));
                    } else if (currentVideoAd.getClickThrough().trim().length() == 0) {
                        currentVideoAd.setClickThrough(Util.getInternalMethodKeyTag(), Util.getDefaultClickthrough(playerId));
                    }
                    currentVideoAd.addAdUrl(0, currentVideoAd.getClickThrough());
                    if (adsManager != null) {
                        adsManager.start();
                    } else {
                        LogManager.getInstance().debug(getTag(), Util.concatenate("Ad Event: LOADED, Exception: AdsManager is NULL"));
                    }
                    try {
                        if (currentAd.getAdPodInfo() != null) {
                            // The SDK's ad position counts from 1 and is stored counting from 0,
                            // so the first ad in a pod gets 0.
                            currentVideoAd.setPodPos(Util.getInternalMethodKeyTag(), currentAd.getAdPodInfo().getAdPosition() - 1);
                            currentVideoAd.setMaxDuration(Util.getInternalMethodKeyTag(), (int) currentAd.getAdPodInfo().getMaxDuration());
                            currentVideoAd.setTotalAds(Util.getInternalMethodKeyTag(), currentAd.getAdPodInfo().getTotalAds());
                            currentVideoAd.setBumper(Util.getInternalMethodKeyTag(), currentAd.getAdPodInfo().isBumper());
                            // For non-live content, pod index 0 gets type 101. Otherwise, with a
                            // known ad list, a negative index or one at or past the list size
                            // gives 103 and a smaller index gives 102; with no list the type is
                            // 100. Live content uses only 101 for index 0 and 102 for everything
                            // else.
                            if (!isLive) {
                                try {
                                    int adIndex = currentAd.getAdPodInfo().getPodIndex();
                                    if (adIndex == 0) {
                                        currentVideoAd.setAdPodType(Util.getInternalMethodKeyTag(), 101);
                                    } else {
                                        List<VideoAd> adPods = UVPAPI.getInstance().getAds(playerId);
                                        if (adPods != null) {
                                            if (adIndex < 0) {
                                                currentVideoAd.setAdPodType(Util.getInternalMethodKeyTag(), 103);
                                            } else if (adIndex < adPods.size()) {
                                                currentVideoAd.setAdPodType(Util.getInternalMethodKeyTag(), 102);
                                            } else {
                                                currentVideoAd.setAdPodType(Util.getInternalMethodKeyTag(), 103);
                                            }
                                        } else {
                                            currentVideoAd.setAdPodType(Util.getInternalMethodKeyTag(), 100);
                                        }
                                    }
                                } catch (UVPAPIException ex) {
                                    PlayListManager.getInstance().setWarning(playerId, "Ad Error", ex.getMessage(), new PlaybackException("Ad Error", ex));
                                }
                            } else {
                                if (currentAd.getAdPodInfo().getPodIndex() == 0) {
                                    currentVideoAd.setAdPodType(Util.getInternalMethodKeyTag(), 101);
                                } else {
                                    currentVideoAd.setAdPodType(Util.getInternalMethodKeyTag(), 102);
                                }
                            }
                        } else {
                            currentVideoAd.setPodPos(Util.getInternalMethodKeyTag(), -1);
                        }
                        // Skippable only when the SDK ad is skippable and the configuration allows
                        // it; the global "UVP.allAdsSkippable" flag forces it on. The skip offset
                        // is 5000 ms for skippable ads and the full duration for the rest.
                        currentVideoAd.setSkippable(Util.getInternalMethodKeyTag(), (currentAd.isSkippable() && skippableEnabled));
                        Object forceSkip = ObjectStore.getInstance().get("UVP.allAdsSkippable");
                        if (forceSkip != null) {
                            if ((boolean) forceSkip) {
                                currentVideoAd.setSkippable(Util.getInternalMethodKeyTag(), true);
                            }
                        }
                        currentVideoAd.setAdCreativeAdId(Util.getInternalMethodKeyTag(), currentAd.getCreativeAdId());
                        currentVideoAd.setAdWrapperCreativeIds(Util.getInternalMethodKeyTag(), currentAd.getAdWrapperCreativeIds());
                        currentVideoAd.setAdWrapperSystems(Util.getInternalMethodKeyTag(), currentAd.getAdWrapperSystems());
                        currentVideoAd.setAdWrapperIds(Util.getInternalMethodKeyTag(), currentAd.getAdWrapperIds());
                        currentVideoAd.setAdSystem(Util.getInternalMethodKeyTag(), currentAd.getAdSystem());
                        currentVideoAd.setAdvertiserName(Util.getInternalMethodKeyTag(), currentAd.getAdvertiserName());
                        currentVideoAd.setAdContentType(Util.getInternalMethodKeyTag(), currentAd.getContentType());
                        currentVideoAd.setCreativeId(Util.getInternalMethodKeyTag(), currentAd.getCreativeId());
                        currentVideoAd.setDealId(Util.getInternalMethodKeyTag(), currentAd.getDealId());
                        currentVideoAd.setDescription(Util.getInternalMethodKeyTag(), currentAd.getDescription());
                        currentVideoAd.setSkipOffset(Util.getInternalMethodKeyTag(), (currentVideoAd.isSkippable() ? 5000 : (int) currentVideoAd.getDuration()));
                        currentVideoAd.setHeight(Util.getInternalMethodKeyTag(), currentAd.getHeight());
                        currentVideoAd.setSurveyUrl(Util.getInternalMethodKeyTag(), currentAd.getSurveyUrl());
                        currentVideoAd.setTraffickingParameters(Util.getInternalMethodKeyTag(), currentAd.getTraffickingParameters());
                        currentVideoAd.setUniversalAdIdRegistry(Util.getInternalMethodKeyTag(), currentAd.getUniversalAdIdRegistry());
                        currentVideoAd.setUniversalAdIdValue(Util.getInternalMethodKeyTag(), currentAd.getUniversalAdIdValue());
                        currentVideoAd.setWidth(Util.getInternalMethodKeyTag(), currentAd.getWidth());
                        currentVideoAd.setLinear(Util.getInternalMethodKeyTag(), currentAd.isLinear());
                        setCompanionAds();

                    } catch (Exception ex) {
                        PlayListManager.getInstance().setWarning(playerId, "Ad Error", ex.getMessage(), new PlaybackAssetAccessException("Ad Error", ex));
                    }
                }
                if (UVPAPI.getInstance().isDebugMode()) {
                    LogManager.getInstance().debug(TAG, Util.concatenate("Ad Event: ", adEvent.getType()));
                }
            } else if (adEvent.getType().equals(AdEvent.AdEventType.CONTENT_PAUSE_REQUESTED)) {
                pauseContent();
                if (UVPAPI.getInstance().isDebugMode()) {
                    LogManager.getInstance().debug(TAG, Util.concatenate("Ad Event: ", adEvent.getType()));
                }
            } else if (adEvent.getType().equals(AdEvent.AdEventType.CONTENT_RESUME_REQUESTED)) {
                // Content is reloaded only when it is not already loaded and has not completed.
                if (!contentLoaded) {
                    if (!contentComplete) {
                        resumeContent();
                    }
                }
                if (UVPAPI.getInstance().isDebugMode()) {
                    LogManager.getInstance().debug(TAG, Util.concatenate("Ad Event: ", adEvent.getType()));
                }
            } else if (adEvent.getType().equals(AdEvent.AdEventType.STARTED)) {
                currentAd = adEvent.getAd();
                if (currentAd != null) {
                    VideoData videoData = Util.getVideoData(playerId);
                    if (videoData != null) {
                        // The SDK's VAST bitrate is multiplied by 1000 before storing (1200 gives
                        // 1200000), and the size is stored as "WIDTHxHEIGHT", e.g. "640x360"; both
                        // go on whichever VideoData is current.
                        if (currentAd.getVastMediaBitrate() > 0) {
                            videoData.setMetadata(Util.getInternalMethodKeyTag(), 401,
                                    (long) (currentAd.getVastMediaBitrate() * 1000));
                        }
                        if (currentAd.getVastMediaWidth() > 0 && currentAd.getVastMediaHeight() > 0) {
                            videoData.setMetadata(Util.getInternalMethodKeyTag(), 502,
                                    Util.concatenate(currentAd.getVastMediaWidth(), "x", currentAd.getVastMediaHeight()));
                        }
                    }
                    setCompanionAds();
                }
                if (UVPAPI.getInstance().isDebugMode()) {
                    LogManager.getInstance().debug(TAG, Util.concatenate("Ad Event: ", adEvent.getType()));
                }
            } else if (adEvent.getType().equals(AdEvent.AdEventType.SKIPPABLE_STATE_CHANGED)) {
                if (currentVideoAd != null) {
                    Ad skipAd = adEvent.getAd();
                    if (skipAd != null) {
                        currentVideoAd.setSkippable(Util.getInternalMethodKeyTag(), skipAd.isSkippable());
                    }
                }
            } else if (adEvent.getType().equals(AdEvent.AdEventType.ALL_ADS_COMPLETED)) {
                onAllAdsCompleted();
                if (UVPAPI.getInstance().isDebugMode()) {
                    LogManager.getInstance().debug(TAG, Util.concatenate("Ad Event: ", adEvent.getType()));
                }
            } else if (adEvent.getType().equals(AdEvent.AdEventType.FIRST_QUARTILE)) {
                Util.sendAdQuartileEvent(playerId, 16);
                if (UVPAPI.getInstance().isDebugMode()) {
                    LogManager.getInstance().debug(TAG, Util.concatenate("Ad Event: ", adEvent.getType()));
                }
            } else if (adEvent.getType().equals(AdEvent.AdEventType.MIDPOINT)) {
                Util.sendAdQuartileEvent(playerId, 17);
                if (UVPAPI.getInstance().isDebugMode()) {
                    LogManager.getInstance().debug(TAG, Util.concatenate("Ad Event: ", adEvent.getType()));
                }
            } else if (adEvent.getType().equals(AdEvent.AdEventType.THIRD_QUARTILE)) {
                Util.sendAdQuartileEvent(playerId, 18);
                if (UVPAPI.getInstance().isDebugMode()) {
                    LogManager.getInstance().debug(TAG, Util.concatenate("Ad Event: ", adEvent.getType()));
                }
            } else if (adEvent.getType().equals(AdEvent.AdEventType.SKIPPED)) {
                // Goes through skip(), which acts only if an ad is still playing and marked
                // skippable.
                skip();
                if (UVPAPI.getInstance().isDebugMode()) {
                    LogManager.getInstance().debug(TAG, Util.concatenate("Ad Event: ", adEvent.getType()));
                }
            }
        }

        /**
         * Copies each SDK companion's resource value, API framework and size onto currentVideoAd;
         * it is called on both LOADED and STARTED and does nothing until both ad objects exist.
         */
        private void setCompanionAds() {
            // Set Companion Ads
            if (currentAd != null && currentVideoAd != null) {
                try {
                    List<CompanionAd> companionAds = currentAd.getCompanionAds();
                    if (companionAds != null) {
                        for (CompanionAd companionAd : companionAds) {
                            currentVideoAd.setCompanionAd(Util.getInternalMethodKeyTag(), companionAd.getResourceValue(), companionAd.getApiFramework(), companionAd.getWidth(),
                                    companionAd.getHeight());
                        }
                    }
                } catch (Exception ex) {
                    if (UVPAPI.getInstance().isDebugMode()) {
                        LogManager.getInstance().error(TAG, Util.concatenate("Exception (162): ", ex.getMessage()));
                    }
                }
            }
        }

        @Override
        public void onAdsManagerLoaded(AdsManagerLoadedEvent adsManagerLoadedEvent) {
            try {
                if (UVPAPI.getInstance().isDebugMode()) {
                    LogManager.getInstance().debug(TAG, "Ads Manager - Loaded");
                }
                if (contentVideoData != null) {
                    asyncStartTime = -1;
                    loadTimerRunning = false;
                    adsManager = adsManagerLoadedEvent.getAdsManager();
                    adsManager.addAdErrorListener(adListener);
                    adsManager.addAdEventListener(adListener);
                    /*
                     * This will get the list of cue points as reported by the loaded ads.
                     * */
                    List<Float> cuePointseconds = adsManager.getAdCuePoints();
                    adPods = new ArrayList<VideoAd>();
                    int count = 0;
                    for (Float myfloat : cuePointseconds) {
                        if (myfloat != null) {
                            // Each cue point loses its fraction before conversion and rounding.
                            // Example: cue points [0, 300, -1] give 0 → type 101; 300000 → type
                            // 102, since more entries follow; -1000 → type 103, being last. Only 0
                            // ≤ time < 2000 counts as a pre-roll, so 1.9 s still does.
                            long cuePointTimeMilli = roundToSecond(myfloat.longValue() * 1000L);
                            VideoAd videoAd = new VideoAd(count, cuePointTimeMilli, -1);
                            if (cuePointTimeMilli >= 0 && cuePointTimeMilli < 2000) {
                                // Assume first within 2 seconds is Pre-Roll
                                videoAd.setAdPodType(Util.getInternalMethodKeyTag(), 101);
                            } else {
                                if ((count + 1) < cuePointseconds.size()) {
                                    videoAd.setAdPodType(Util.getInternalMethodKeyTag(), 102);
                                } else {
                                    videoAd.setAdPodType(Util.getInternalMethodKeyTag(), 103);
                                }
                            }
                            // With post-rolls disabled, a 103 pod is marked played up front.
                            if (postrollDisabled && (videoAd.getAdPodType() == 103)) {
                                videoAd.setPlayed(Util.getInternalMethodKeyTag(), true);
                            }
                            adPods.add(videoAd);
                            count++;
                        }
                    }
                    contentVideoData.setAdList(Util.getInternalMethodKeyTag(), adPods);
                    if (!loadedEventSent) {
                        // Send the loaded event once
                        Util.sendEventNotification(new UVPEvent(playerId, 6, 2));
                        loadedEventSent = true;
                    }
                    if (adPods.size() > 0) {
                        Util.sendEventNotification(new UVPEvent(playerId, 1, 15));
                    }
                    if (!adsManagerInitialized) {
                        paused = !autoPlay;
                        if (!paused) {
                            if (renderingSettings != null) {
                                adsManager.init(renderingSettings);
                            } else {
                                adsManager.init();
                            }
                            adsManagerInitialized = true;
                        } else {
                            if (UVPAPI.getInstance().isDebugMode()) {
                                LogManager.getInstance().debug(TAG, "Delaying Ad Manager - Init");
                            }
                        }
                    }
                }
            } catch (Exception ex) {
                PlayListManager.getInstance().setWarning(playerId, "Ad Error", ex.getMessage(), new PlaybackException("Ad Error", ex));
                if (UVPAPI.getInstance().isDebugMode()) {
                    LogManager.getInstance().error(TAG, Util.concatenate("Exception (79): ", ex.getMessage()));
                }
            }
        }

        /**
         * Truncates toward zero to a whole second, then adds 1000 when the dropped part is 500 or
         * more in size. Examples: 12800 → 13000, 12499 → 12000, -1000 → -1000, and -1700 → -1000 +
         * 1000 = 0.
         */
        long roundToSecond(long milliSecs) {
            long remainder = (milliSecs / 1000) * 1000;
            if (Math.abs(milliSecs - remainder) >= 500) {
                remainder += 1000;
            }
            return remainder;
        }
    }

    /**
     * Static access to the log tag for the inner classes' log calls.
     */
    static String getTag() {
        return TAG;
    }

}
