package com.galsavio.android.uvp.player.uvp_api;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.view.ViewGroup;
import com.galsavio.android.uvp.player.core.PlayListManager;
import com.galsavio.android.uvp.player.core.VideoPlayer;
import com.galsavio.android.uvp.player.core.dao.UVPInlineInterface;
import com.galsavio.android.uvp.player.core.dao.VideoPlayerInterface;
import com.galsavio.android.uvp.player.core.util.ObjectStore;
import com.galsavio.android.uvp.player.core.util.Util;
import com.galsavio.android.uvp.player.dao.Callback;
import com.galsavio.android.uvp.player.dao.EventRedistributorInterface;
import com.galsavio.android.uvp.player.dao.VideoData;
import com.galsavio.android.uvp.player.exception.PlaybackException;
import com.galsavio.android.uvp.player.logger.LogManager;
import com.galsavio.android.uvp.player.offline.dao.DownloaderSettings;
import com.galsavio.android.uvp.player.resource_provider.DAIProvider;
import com.galsavio.android.uvp.player.resource_provider.IMAProvider;
import com.galsavio.android.uvp.player.resource_provider.ResourceProviderRouter;
import com.galsavio.android.uvp.player.resource_provider.dao.ResourceProviderInterface;
import com.galsavio.android.uvp.player.track.TrackerManager;
import com.galsavio.android.uvp.player.ui.VR360TextureView;
import com.galsavio.android.uvp.player.util.UVPUtil;
import com.google.ads.interactivemedia.v3.api.Ad;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import g.e.a.b.g0.f_2;
import g.e.a.b.u;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Public API for the player. Most setters only write per-player values into ObjectStore under keys
 * ending in the player ID, or global keys without one. This lets settings be given before a player
 * exists.
 */
public final class UVPAPI {

    private static final String logTag;

    private final PlayListManager playListManager = PlayListManager.getInstance();
    private boolean debugMode = false;

    private final Map<String, Boolean> booleanFlags = new HashMap<>();

    /**
     * Resets the type-2 track, the type setVideoTrack uses, to index -1. The selection is recorded
     * even with no player, so it can be applied later.
     */
    public void resetVideoTrack(String playerId) throws UVPAPIException {
        if (playerId == null) {
            throw new UVPAPIException("Player ID Not Set");
        }
        VideoPlayerInterface vpi = Util.getPlayer(playerId);
        if (vpi == null) {
            // not available, let's just set the track selection so that it will be applied automatically.
        } else if (vpi instanceof VR360TextureView) {
            if (((VR360TextureView) vpi).getInternalVideoPlayer() == null) {
                throw new UVPAPIException("Internal Video Player Not Ready");
            }
            ((VR360TextureView) vpi).getInternalVideoPlayer().setSelectedTrack(2, -1);
        } else if (vpi instanceof VideoPlayer) {
            ((VideoPlayer) vpi).setSelectedTrack(2, -1);
        }
        setTrackSelection(playerId, 2, -1);
    }

    public void resumeInlinePlayer(String playerId) throws UVPAPIException {
        if (playerId == null) {
            throw new UVPAPIException("Player ID Not Set");
        }
        try {
            // The surface entry is an array whose first element must be a UVPInlineInterface. Any
            // failure, including a bad cast, is rethrown wrapped in a PlaybackException.
            Object[] video_item = (Object[]) ObjectStore.getInstance().get(Util.concatenate("UVP.playerSurface_", playerId));
            if (video_item != null && video_item[0] != null) {

                // The background marker is cleared before the instance is resumed.
                ObjectStore.getInstance().remove(Util.concatenate("UVP.background_", playerId));

                ((UVPInlineInterface) video_item[0]).resumeInstance(playerId);
            }
        } catch (Exception e) {
            throw new UVPAPIException(new PlaybackException(e.getMessage(), e));
        }
    }

    public void seekTo(String playerId, long position, boolean resetStreams) throws UVPAPIException {
        if (playerId == null) {
            throw new UVPAPIException("Player ID Not Set");
        }
        VideoPlayerInterface vpi = Util.getPlayer(playerId);
        if (vpi == null) {
            // With no player yet, the position is only stored so that it can be applied when the
            // player is created.
            Util.setPlayerPosition(playerId, position);
        } else {
            // ignore the seek while no resource provider is available yet
            ResourceProviderInterface resourceProvider = PlayListManager.getInstance().getCurrentResourceProvider(playerId);
            // With no resource provider the seek is dropped silently and playback is not resumed.
            if (resourceProvider == null) {
                return;
            }

            // check if in ad state
            if (isInAd(playerId)) {
                // In snap mode a seek during an ad is dropped. Otherwise only the target is
                // remembered. In both cases nothing is seeked or resumed now.
                if (!resourceProvider.isInAdSnap()) {
                    // if we are not in snap mode, save off the seek position so we can proceed after ad finishes
                    ObjectStore.getInstance().put(Util.concatenate("UVP.seekPosition_", playerId), position);
                }
                return;
            }

            VideoData videoData = this.getVideoData(playerId);
            // Null video data skips the seek but still reaches the play call below. Live content
            // never goes through the end-of-stream clamp.
            if (videoData == null || videoData.getLiveFlag()) {
                if (videoData != null) {
                    // Long.MAX_VALUE is the sentinel for the live edge. It enables auto-reload and
                    // seeks to -1. The liveEdgeSeek flag records which kind of live seek was done
                    // last.
                    if (position == Long.MAX_VALUE) {
                        // this is a special case of seeking to live edge.
                        this.setAutoReload(playerId, true);
                        Util.seekToInternal(playerId, -1, resetStreams);
                        ObjectStore.getInstance().put(
                                Util.concatenate("UVP.liveEdgeSeek_", playerId),
                                true
                        );
                    } else {
                        ObjectStore.getInstance().put(
                                Util.concatenate("UVP.liveEdgeSeek_", playerId),
                                false
                        );
                        Util.seekToInternal(playerId, position, resetStreams);
                    }

                }
            } else {
                long totalTimeMills = this.getDuration(playerId);
                // Only clamp when the duration is known. A duration of -1 leaves the requested
                // position as is.
                if (totalTimeMills > -1L) position = Math.min(position, totalTimeMills);
                // Seeks landing in the final two seconds (compared in whole seconds) are pulled
                // back 2000 ms. For example, with duration 60000, a request for 59500 gives 59 >=
                // 58, so the seek goes to 57500.
                if (position / 1000 >= (totalTimeMills - 2000) / 1000) {
                    position -= 2000;
                }
                // position to seek to, which may be the start of an ad before the requested position
                long newPos = this.getPlayerControl(playerId).seekAd(position, resetStreams);

                if (resetStreams) {
                    if (videoData != null) {
                        // Tag 602 is an offset that defaults to 0. Tag 601 records the position
                        // minus that offset, e.g. position 30000 with offset 5000 stores 25000.
                        // The stored 602 value must be a Long, or the cast throws.
                        long re = 0;
                        if (videoData.getMetadata(602) != null) {
                            re = (long) videoData.getMetadata(602);
                        }

                        videoData.setMetadata(Util.getInternalMethodKeyTag(), 601, position - re);
                    }
                    // When streams are reset, playback is paused before seeking. The play call at
                    // the end of seekTo resumes it.
                    pause(playerId, false);

                    // The returned position is before the requested one, so an ad sits in between.
                    // The original target is kept so playback can move on to it once the ad ends.
                    if (position > newPos) {
                        if (!resourceProvider.isInAdSnap()) {
                            // if we are not in snap mode, save off the seek position so we can proceed after ad finishes
                            ObjectStore.getInstance().put(Util.concatenate("UVP.seekPosition_", playerId), position);
                        }
                    }
                }

                Util.seekToInternal(playerId, newPos, resetStreams);
            }
            // resume playback after the seek
            this.play(playerId, resetStreams);
        }
    }

    public void seekToLive(String playerId, boolean resetStreams) throws UVPAPIException {
        if (playerId == null) {
            throw new UVPAPIException("Player ID Not Set");
        }
        VideoData videoData = this.getVideoData(playerId);
        // Only live content is moved. For other content, or when video data is missing, this does
        // nothing.
        if (videoData != null) {
            if (videoData.getLiveFlag()) {
                Util.seekToDefaultPosition(playerId);
            }
        }
    }

    /**
     * Skips ad handling entirely. A position of -1 means seeking to the current duration.
     */
    public void seekToWithoutAdCheck(String playerId, long position, boolean resetStreams) throws UVPAPIException {
        if (playerId == null) {
            throw new UVPAPIException("Player ID Not Set");
        }

        // clear any pending autoplay task
        ObjectStore.getInstance().remove(Util.concatenate("UVP.autoPlayTask_", playerId));

        VideoPlayerInterface vpi = Util.getPlayer(playerId);

        if (vpi == null) {
            return;
        }
        if (position == -1) {
            position = this.getDuration(playerId);
        }
        Util.seekToInternal(playerId, position, resetStreams);
    }

    /**
     * Sends a clicked ad event to the current IMA or DAI resource provider.
     */
    public void sendClickthroughAction(String playerId) {
        ResourceProviderInterface resourceProvider = PlayListManager.getInstance().getCurrentResourceProvider(playerId);
        if (resourceProvider instanceof IMAProvider) {
            final IMAProvider provider = (IMAProvider) resourceProvider;
            provider.onAdEvent(new AdEvent() {
                @Override
                public Ad getAd() {
                    return provider.getCurrentAd();
                }

                @Override
                public AdEventType getType() {
                    return AdEventType.CLICKED;
                }

                @Override
                public Map<String, String> getAdData() {
                    return null;
                }
            });
        } else if (resourceProvider instanceof DAIProvider) {
            final DAIProvider provider = (DAIProvider) resourceProvider;
            provider.onAdEvent(new AdEvent() {
                @Override
                public Ad getAd() {
                    return provider.getCurrentAd();
                }

                @Override
                public AdEventType getType() {
                    return AdEventType.CLICKED;
                }

                @Override
                public Map<String, String> getAdData() {
                    return null;
                }
            });
        }
    }

    public boolean sendOfflineTracking(String playerId, String playlistId, List<String> clipIds, Context context, Map<String, Object> metadata) {
        List<String> idList = new ArrayList<>();
        // if no playlist id passed in, then must be using a trackingId instead of clipId
        if (playlistId == null) {
            idList.addAll(clipIds);
        } else {
            // if passed clipId contains ".", assume is full trackingId, otherwise need to add playlistId prefix
            for (String clipId : clipIds) {
                // An ID containing "." counts as a full tracking ID. Any other ID gets the
                // playlist prefix, e.g. playlist "p1" with clip "c9" becomes "p1.c9". Without a
                // playlist ID, every entry is used as a tracking ID.
                if (clipId.contains(".")) {
                    idList.add(clipId);
                } else {
                    idList.add(Util.concatenate(playlistId, ".", clipId));
                }
            }
        }
        return TrackerManager.getInstance().sendOfflineTracking(playerId, idList, context, metadata);
    }

    public void setAdContainer(String playerId, ViewGroup adsContainer) {
        // Null clears the stored container.
        if (adsContainer == null) {
            ObjectStore.getInstance().remove(Util.concatenate("UVP.adContainer_", playerId));
        } else {
            ObjectStore.getInstance().put(Util.concatenate("UVP.adContainer_", playerId), adsContainer);
        }
    }

    public void setAdLoadTimeout(String playerId, int millisec) {
        ObjectStore.getInstance().put(Util.concatenate("UVP.videoPlayer.adPrepareSetting_", playerId), millisec);
    }

    public void setAllAdsSkippable(boolean skippable) {
        // False removes the key rather than storing false.
        if (skippable) {
            ObjectStore.getInstance().put("UVP.allAdsSkippable", true);
        } else {
            ObjectStore.getInstance().remove("UVP.allAdsSkippable");
        }
    }

    public void setAudioTrack(String playerId, int id) throws UVPAPIException {
        if (playerId == null) {
            throw new UVPAPIException("Player ID Not Set");
        }
        VideoPlayerInterface vpi = Util.getPlayer(playerId);
        if (vpi != null) {
            // An out-of-range index is rejected only once a player exists. With no player, nothing
            // is selected or recorded, unlike resetVideoTrack.
            if (id > this.getAudioTrackCount(playerId)) {
                throw new UVPAPIException("API Parameter Not within Range");
            }
            if (vpi instanceof VR360TextureView) {
                if (((VR360TextureView) vpi).getInternalVideoPlayer() == null) {
                    throw new UVPAPIException("Internal Video Player Not Ready");
                }
                ((VR360TextureView) vpi).getInternalVideoPlayer().setSelectedTrack(1, id);
            } else if (vpi instanceof VideoPlayer) {
                ((VideoPlayer) vpi).setSelectedTrack(1, id);
            }
            setTrackSelection(playerId, 1, id);
        }
    }

    public void setAutoReload(String playerId, boolean autoReload) {
        // Disabling removes the key rather than storing false.
        if (autoReload == false) {
            ObjectStore.getInstance().remove(Util.concatenate("UVP.autoReload_", playerId));
        } else {
            ObjectStore.getInstance().put(Util.concatenate("UVP.autoReload_", playerId), autoReload);
        }
    }

    public void setAutoReloadRetryInterval(String playerId, int retryInterval) {
        // A negative interval clears the setting.
        if (retryInterval < 0) {
            ObjectStore.getInstance().remove(Util.concatenate("UVP.retryInterval_", playerId));
        } else {
            ObjectStore.getInstance().put(Util.concatenate("UVP.retryInterval_", playerId), retryInterval);
        }
    }

    public void setBackground(String playerId, boolean background, boolean resetStreams) throws UVPAPIException {
        setBackground2(playerId, background, resetStreams);
    }

    public void setBackgroundForegroundRewindInterval(long milliseconds) {
        ObjectStore.getInstance().put("UVP.backgroundForegroundRewind", milliseconds);
    }

    public void setBackgroundWithSurfaceRelease(String playerId, boolean background, boolean resetStreams, Object surface) throws UVPAPIException {
        attachSurface(playerId, background, resetStreams, surface);
    }

    public void setBitrateResetInterval(String playerId, long milliseconds) {
        ObjectStore.getInstance().put(Util.concatenate("UVP.lastResourceBitrateResetInterval_", playerId), milliseconds);
    }

    public void setClosedCaptionTrack(String playerId) throws UVPAPIException {
        if (playerId == null) {
            throw new UVPAPIException("Player ID Not Set");
        }
        VideoPlayerInterface vpi = Util.getPlayer(playerId);
        if (vpi == null) {
            // no player yet, nothing to select
        } else if (vpi instanceof VR360TextureView) {
            if (((VR360TextureView) vpi).getInternalVideoPlayer() == null) {
                throw new UVPAPIException("Internal Video Player Not Ready");
            }
            // The index passed equals the current count of type-3 tracks, and the same index is
            // recorded.
            int trackCount = ((VR360TextureView) vpi).getInternalVideoPlayer().getTrackCount(3);
            ((VR360TextureView) vpi).getInternalVideoPlayer().setSelectedTrack(3, trackCount);
            setTrackSelection(playerId, 3, trackCount);
        } else if (vpi instanceof VideoPlayer) {
            int trackCount = ((VideoPlayer) vpi).getTrackCount(3);
            ((VideoPlayer) vpi).setSelectedTrack(3, trackCount);
            setTrackSelection(playerId, 3, trackCount);
        }
    }

    /**
     * One value sets both the prepare timeout and the buffering timeout.
     */
    public void setContentLoadTimeout(String playerId, int millisec) {
        ObjectStore.getInstance().put(Util.concatenate("UVP.videoPlayer.prepareSetting_", playerId), millisec);
        ObjectStore.getInstance().put(Util.concatenate("UVP.videoPlayer.bufferingSetting_", playerId), millisec);
    }

    public void setCurrentBitrate(String playerId, long bitrate) throws UVPAPIException {
        if (playerId == null) {
            throw new UVPAPIException("Player ID Not Set");
        }
        if (isDebugMode()) {
            LogManager.getInstance().debug(logTag, Util.concatenate("Current Bitrate Set to ", bitrate));
        }
        // Pins the starting and maximum bitrate to the same value.
        setStartingBitrate(playerId, bitrate);
        setMaximumBitrate(playerId, bitrate);
    }

    public void setCustomAdParameter(String playerId, String key, String value) throws UVPAPIException {
        if (playerId == null) {
            throw new UVPAPIException("Player ID Not Set");
        }
        ResourceProviderRouter.getInstance().setAdParam(playerId, key, value);
    }

    public void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public void setEventRedistributor(String playerId, EventRedistributorInterface theInterface) {
        ObjectStore.getInstance().put(Util.concatenate("UVP.eventRedistributor_", playerId), theInterface);
    }

    public void setExternalDrmSessionManager(String playerId, f_2 drmSessionManager) {
        ObjectStore.getInstance().put(Util.concatenate("UVP.externalDrmSessionManager_", playerId), drmSessionManager);
    }

    public void setFilterAspectRatio(String playerId, String ratios) {
        if (ratios == null) {
            ObjectStore.getInstance().remove(Util.concatenate("UVP.filterAspectRatio_", playerId));
        } else {
            ObjectStore.getInstance().put(Util.concatenate("UVP.filterAspectRatio_", playerId), ratios);
        }
    }

    public void setFullScreen(String playerId, boolean fullScreen) {
        this.getPlayerControl(playerId).setFullScreen(fullScreen);
    }

    public void setID3Events(String playerId, boolean id3Events) {
        ObjectStore.getInstance().put(Util.concatenate("UVP.id3Enable_", playerId), id3Events);
    }

    public void setID3PrivOwners(String playerId, String... uris) {
        List<String> list = new ArrayList<>();
        // The varargs are copied into a new list before storing.
        Collections.addAll(list, uris);
        ObjectStore.getInstance().put(Util.concatenate("UVP.id3PrivOwners_", playerId), list);
    }

    /**
     * Global setting, shared by all players.
     */
    public void setMasterManifestToken(String... tokenIdentifiers) {
        List<String> list = new ArrayList<>();
        Collections.addAll(list, tokenIdentifiers);
        ObjectStore.getInstance().put("UVP.masterManifestToken", list);
    }

    public void setMaxRedirects(String playerId, int maxRedirects) {
        ObjectStore.getInstance().put(Util.concatenate("UVP.maxRedirects_", playerId), maxRedirects);
    }

    public void setMaximumBitrate(String playerId, long bitrate) throws UVPAPIException {
        if (playerId == null) {
            throw new UVPAPIException("Player ID Not Set");
        }
        if (isDebugMode()) {
            LogManager.getInstance().debug(logTag, Util.concatenate("Maximum Bitrate Set to ", bitrate));
        }
        // The bandwidth factor derived from the bitrate is stored, not the raw bitrate.
        // bitrateAdjusted marks that a bitrate limit was set.
        ObjectStore.getInstance().put(Util.concatenate("UVP.maxBitrate_", playerId), Util.getBandwidthFactor(bitrate));
        ObjectStore.getInstance().put(Util.concatenate("UVP.bitrateAdjusted_", playerId), true);
    }

    public void setMaximumResolution(String playerId, long resolution) throws UVPAPIException {
        Util.setMaximumResolution(playerId, resolution);
    }

    public void setMetadata(String playerId, Integer tag, Object meta) {
        VideoData vd = this.getVideoData(playerId);
        if (vd != null) {
            vd.setMetadata(Util.getInternalMethodKeyTag(), tag, meta);
        }
    }

    public void setMinimumBitrate(String playerId, long bitrate) throws UVPAPIException {
        if (playerId == null) {
            throw new UVPAPIException("Player ID Not Set");
        }
        if (isDebugMode()) {
            LogManager.getInstance().debug(logTag, Util.concatenate("Minimum Bitrate Set to ", bitrate));
        }
        ObjectStore.getInstance().put(Util.concatenate("UVP.maxBitrate_", playerId), Util.getBandwidthFactor(bitrate));
        ObjectStore.getInstance().put(Util.concatenate("UVP.bitrateAdjusted_", playerId), true);
    }

    /**
     * A null player ID sets the global mute and sends ad tracking for every listed player.
     * Otherwise only that player is affected.
     */
    public void setMute(String playerId, boolean mute) throws UVPAPIException {
        if (playerId == null) {
            ObjectStore.getInstance().put(
                    "UVP.systemVolumeMute",
                    mute
            );
            List<VideoPlayer> players = PlayListManager.getInstance().getPlayerList();
            if (players != null) {
                for (VideoPlayer videoPlayer : players) {
                    sendAdTrackingUrls(videoPlayer.getPlayerId(), mute);
                }
            }

        } else {
            ObjectStore.getInstance().put(Util.concatenate("UVP.volumeMute_", playerId), mute);
            sendAdTrackingUrls(playerId, mute);
        }
    }

    public void setOfflineSettings(String playerId, DownloaderSettings settings) {
        ObjectStore.getInstance().put(Util.concatenate("UVP.downloaderSettings_", playerId), settings);
    }

    public void setPlaybackSpeed(String playerId, float speed, float pitch) throws UVPAPIException {
        VideoPlayerInterface vpi = Util.getPlayer(playerId);

        // With no player or no video data the call is ignored and nothing is stored.
        if ((vpi == null) || (this.getVideoData(playerId) == null)) {
            return;
        } else {
            // adjust speed, within limits allowed
            if (speed > 2.0f) speed = 2.0f;
            else if (speed < 0.5) speed = 0.5f;

            if (vpi instanceof VR360TextureView) {
                if (((VR360TextureView) vpi).getInternalVideoPlayer() == null) {
                    throw new UVPAPIException("Internal Video Player Not Ready");
                }
                ((VR360TextureView) vpi).getInternalVideoPlayer().setPlaybackParameters(new u(speed, pitch));
            } else {
                ((VideoPlayer) vpi).setPlaybackParameters(new u(speed, pitch));
            }
        }
    }

    /**
     * At most one callback is kept per type and object name. A new one replaces the old entry and
     * goes to the end of the list. The iterator's own remove avoids a
     * ConcurrentModificationException.
     */
    public void setPlayerCallback(String playerId, Callback callback) {
        Object obj = ObjectStore.getInstance().get(Util.concatenate("UVP.callable_", playerId));
        List<Callback> list;
        if (obj == null) {
            list = new ArrayList<>();
            ObjectStore.getInstance().put(Util.concatenate("UVP.callable_", playerId), list);
        } else {
            list = (List<Callback>) obj;
        }
        Iterator<Callback> itr = list.iterator();
        while (itr.hasNext()) {
            Callback temp = itr.next();
            if (temp.getType() == callback.getType() &&
                    temp.getObjectName().equals(callback.getObjectName())) {
                itr.remove();
            }
        }
        list.add(callback);
    }

    public void setProtocol(String playerId, boolean isRelative) throws UVPAPIException {
        if (playerId == null) {
            throw new UVPAPIException("Player ID Not Set");
        }
        ObjectStore.getInstance().put(Util.concatenate("UVP.protocolReltaive_", playerId), isRelative);
    }

    public void setStartingBitrate(String playerId, long bitrate) throws UVPAPIException {
        if (playerId == null) {
            throw new UVPAPIException("Player ID Not Set");
        }
        if (isDebugMode()) {
            LogManager.getInstance().debug(logTag, Util.concatenate("Starting Bitrate Set to ", bitrate));
        }
        ObjectStore.getInstance().put(Util.concatenate("UVP.startBitrate_", playerId), Util.getBandwidthFactor(bitrate));
        ObjectStore.getInstance().put(Util.concatenate("UVP.bitrateAdjusted_", playerId), true);
    }

    public void setSubtitleSelected(String playerId, String lang) {
        // An empty language is replaced by "..." so an empty string is never stored. Null is
        // stored as given.
        if (lang != null && lang.length() == 0) {
            lang = "...";
        }
        // Now save value for selected subtitle language.

        ObjectStore.getInstance().put(Util.concatenate("UVP.ccLanguage_", playerId), lang);
    }

    /**
     * Volume is a percentage of the music stream's maximum, using integer division: 50 with a
     * maximum of 15 gives 7. Zero mutes and leaves the stored volume unchanged. The stored values
     * are written before the AudioManager lookup, so they persist even if that lookup throws.
     */
    public void setSystemVolume(Context context, int volume) throws UVPAPIException {
        if (context == null) {
            throw new UVPAPIException("Invalid API Parameters");
        }
        if (volume == 0) {
            // mute audio
            ObjectStore.getInstance().put("UVP.systemVolumeMute", true);
        } else {
            ObjectStore.getInstance().put("UVP.systemVolume", volume);
            ObjectStore.getInstance().put("UVP.systemVolumeMute", false);
        }
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audio == null) {
            throw new UVPAPIException("Invalid API");
        }
        if (volume == 0) {
            audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        } else {
            audio.setStreamVolume(AudioManager.STREAM_MUSIC, volume * audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 100, 0);
        }
    }

    public void setTrackingClassMapping(String playerId, Map<String, String> trackingClassMapping) {
        ObjectStore.getInstance().put(Util.concatenate("UVP.trackingClassMap_", playerId), trackingClassMapping);
    }

    public void setTrackingOptOut(boolean optOut) throws UVPAPIException {
        // Opt-out is application-wide and stored as application metadata tag 111.
        this.getApplicationData().setMetadata(111, (optOut == true ? UVPUtil.TRUE_CONSTANT_TAG : UVPUtil.FALSE_CONSTANT_TAG));
    }

    public void setUserAgent(String agent) {
        ObjectStore.getInstance().put("UVP.userAgent", agent);
    }

    public void setVideoBufferLength(String playerId, int bufferMilliseconds) {
        Util.setVideoBuffer(playerId, bufferMilliseconds);
    }

    public void setVideoScalingModeCropping(String playerId, boolean cropping) {
        ObjectStore.getInstance().put(Util.concatenate("UVP.scalingMode_", playerId), cropping);
    }

    @SuppressLint("StaticFieldLeak")
    public void setVideoSurface(String playerId, Object surface) throws UVPAPIException {
        if (playerId == null) {
            throw new UVPAPIException("Player ID Not Set");
        }

        // set surface on player, if available
        VideoPlayerInterface vpi = Util.getPlayer(playerId);
        if (vpi == null) {
            // no player yet
        } else if (vpi instanceof VideoPlayer) {
            ((VideoPlayer) vpi).blockingClearSurface();
            ((VideoPlayer) vpi).setSurface(surface);
        } else if (vpi instanceof VR360TextureView) {
            if (((VR360TextureView) vpi).getInternalVideoPlayer() != null) {
                ((VR360TextureView) vpi).getInternalVideoPlayer().blockingClearSurface();
                ((VR360TextureView) vpi).getInternalVideoPlayer().setSurface(surface);
            }
        }

        applyRendererSurface(playerId, surface);
    }

    public void setVideoTrack(String playerId, int index) throws UVPAPIException {
        if (playerId == null) {
            throw new UVPAPIException("Player ID Not Set");
        }
        VideoPlayerInterface vpi = Util.getPlayer(playerId);
        if (vpi != null) {
            // As with audio, nothing is recorded while no player exists.
            if (index > getVideoTrackCount(playerId)) {
                throw new UVPAPIException("API Parameter Not within Range");
            } else if (vpi instanceof VR360TextureView) {
                if (((VR360TextureView) vpi).getInternalVideoPlayer() == null) {
                    throw new UVPAPIException("Internal Video Player Not Ready");
                }
                ((VR360TextureView) vpi).getInternalVideoPlayer().setSelectedTrack(2, index);
            } else {
                ((VideoPlayer) vpi).setSelectedTrack(2, index);
            }
            setTrackSelection(playerId, 2, index);
        }
    }

    /**
     * The two channels are averaged with integer division, e.g. 3 and 4 give 3. A null player ID
     * sets only the stored system volume.
     */
    public void setVolume(String playerId, int leftVolume, int rightVolume) throws UVPAPIException {
        int volume = (leftVolume + rightVolume) / 2;
        if (playerId == null) {
            ObjectStore.getInstance().put("UVP.systemVolume", volume);
        } else {
            ObjectStore.getInstance().put(Util.concatenate("UVP.volumeLevel_", playerId), volume);

            VideoPlayerInterface vpi = Util.getPlayer(playerId);
            if (vpi == null) {
                // player is not yet available, the stored volume level is all that is set
            } else {
                // The level is always stored, but it is not pushed to the player while global or
                // per-player mute is on. Global mute is checked first.
                Object str = ObjectStore.getInstance().get("UVP.systemVolumeMute");
                if (str != null && (boolean) str == true) {
                    return;
                }
                str = ObjectStore.getInstance().get(Util.concatenate("UVP.volumeMute_", playerId));
                if (str != null && (boolean) str == true) {
                    return;
                }
                if (vpi instanceof VR360TextureView) {
                    if (((VR360TextureView) vpi).getInternalVideoPlayer() == null) {
                        throw new UVPAPIException("Internal Video Player Not Ready");
                    }
                    ((VR360TextureView) vpi).getInternalVideoPlayer().setVolume((float) volume, (float) volume);
                } else {
                    ((VideoPlayer) vpi).setVolume((float) volume, (float) volume);
                }
            }
        }
    }

}
