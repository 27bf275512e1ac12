package com.galsavio.android.uvp.player.core;
import com.galsavio.android.uvp.player.core.dao.VideoPlayerInterface;
import com.galsavio.android.uvp.player.core.util.ObjectStore;
import com.galsavio.android.uvp.player.core.util.Util;
import com.galsavio.android.uvp.player.dao.UVPEvent;
import com.galsavio.android.uvp.player.dao.VideoAd;
import com.galsavio.android.uvp.player.dao.VideoAdTracking;
import com.galsavio.android.uvp.player.dao.VideoData;
import com.galsavio.android.uvp.player.exception.PlaybackException;
import com.galsavio.android.uvp.player.logger.LogManager;
import com.galsavio.android.uvp.player.resource_provider.dao.ResourceProviderInterface;
import com.galsavio.android.uvp.player.uvp_api.UVPAPI;
import com.galsavio.android.uvp.player.uvp_api.UVPAPIException;
import g.e.a.b.c0;
import java.util.Iterator;
import java.util.List;

/**
 * Represents the video player in the player core, creates and manages the video player for this player id.
 */
public final class VideoPlayer implements VideoPlayerInterface
{
    /** The TAG. */
    private static final String TAG = "com.galsavio.android.uvp.player.core.VideoPlayer";//IGNORE_PMD
    /** The player id. */
    private final String playerId;

    private final VideoData videoData;

    private c0 player;

    private boolean released;

    private boolean awaitingFirstFrame;

    /** The buffer start time. */
    private long bufferStartTime;
    /** The buffering. */
    private boolean buffering;
    /** The user agent. */
    private final String userAgent;
    /** The start time. */
    private long startTime;
    /** The pending event. */
    private final UVPEvent pendingEvent;
    /** The self. */
    private final VideoPlayer self = this;

    /**
     * Handles the end of playback; runs only once until the process end flag is cleared.
     */
    private void handlePlaybackEnd()
    {
        // A per-player flag in ObjectStore makes this method run once. It is set before any
        // notification goes out, so a repeated or re-entrant call returns here until something
        // else clears the flag.
        Object value = ObjectStore.getInstance()
                .get(Util.concatenate("UVP.videoPlayer.ProcessEnd_", playerId)); //IGNORE_PMD
        if (value != null && (Boolean) value)
        {
            return;
        }
        ObjectStore.getInstance().put(Util.concatenate(
                "UVP.videoPlayer.ProcessEnd_", playerId), true); //IGNORE_PMD
        // This local lookup hides the field of the same name, so everything below works on the
        // VideoData currently registered for this player id.
        VideoData videoData = Util.getVideoData(playerId);
        if (videoData != null)
        {
            videoData.setPlaying(Util.getInternalMethodKeyTag(), false);
            if (videoData.getAdFlag() && videoData.getVideoAd() != null)
            {
                VideoAdTracking hash = videoData.getVideoAd().getTracking();
                if (hash != null)
                {
                    // send the ad tracking urls of both tracking types
                    Iterator<String> urls = hash.getUrls(4).iterator();
                    while (urls.hasNext())
                    {
                        UVPEvent event = new UVPEvent(playerId, 5);
                        event.setValue(Util.getInternalMethodKeyTag(), urls.next());
                        Util.sendEventNotification(event);
                    }
                    urls = hash.getUrls(5).iterator();
                    while (urls.hasNext())
                    {
                        UVPEvent event = new UVPEvent(playerId, 5);
                        event.setValue(Util.getInternalMethodKeyTag(), urls.next());
                        Util.sendEventNotification(event);
                    }
                }
            }
            //Count this final stall before task completion.
            if (buffering)
            {
                // Both durations are measured from the same clock call pattern. For example,
                // startTime 10,000 and now 25,000 stores 15,000 under key 409.
                videoData.setMetadata(Util.getInternalMethodKeyTag(), 409, (System.currentTimeMillis() - startTime));//IGNORE_PMD
                Util.sendEventNotification(new UVPEvent(playerId, 6, 2));
                // Clearing the flags here keeps a later buffering handler from counting this stall
                // a second time.
                buffering = false;
                awaitingFirstFrame = false;
                videoData.setMetadata(Util.getInternalMethodKeyTag(), 423, (System.currentTimeMillis() - bufferStartTime));//IGNORE_PMD
            }
            // If key 903 is absent, only the sub-type handling is skipped. The live check and the
            // thread deactivation at the end still run. The cast fails if the stored value is not
            // an Integer.
            if (videoData.getMetadata(903) != null)
            {
                int subType = (Integer) videoData.getMetadata(903);
                if (UVPAPI.getInstance().isDebugMode())
                {
                    LogManager.getInstance().debug(TAG, Util.concatenate("Process End RP: ", subType));
                }
                // set for the sub types that go on to the ad / content handling below
                boolean checkItemType = false;
                // Sub-types 1 to 3 finish at once. Sub-type 5 decides by item type itself.
                // Sub-types 4 and 6 defer to the item-type block below. Any other value sends
                // nothing.
                switch (subType)
                {
                    case 1:
                    case 2:
                    case 3:
                    {
                        Util.sendEventNotification(new UVPEvent(playerId, 2, 2));
                        Util.clearSubtitles(playerId);
                        Util.sendEventNotification(new UVPEvent(playerId, 10, Util.getEventDoneSubType(playerId)));
                        ObjectStore.getInstance().put(Util.concatenate("UVP.playbackDone_", playerId), true);//IGNORE_PMD
                    }
                        break;
                    case 4:
                        checkItemType = true;
                        break;
                    case 5:
                    {
                        // With a missing item type, neither the AD nor the CONTENT branch matches,
                        // so no done event is sent.
                        if (Util.emptyIfNull((String)
                                videoData.getMetadata(400)).equals("AD"))
                        {
                            boolean isAdOnly = false;
                            if (videoData.getMetadata(202) != null)
                            {
                                isAdOnly = (Boolean) videoData.getMetadata(202);
                            }
                            if (UVPAPI.getInstance().isDebugMode())
                            {
                                LogManager.getInstance().debug(TAG,
                                        Util.concatenate("Ad Only Flag: ", isAdOnly));
                            }
                            // Unlike the later item-type block, this path also skips the event
                            // when Util reports end of content.
                            if (videoData.getAdFlag() == false && !isAdOnly
                                    && !Util.isEndOfContent(playerId))
                            {
                                Util.sendEventNotification(
                                        new UVPEvent(playerId, 2, 2));
                            }
                            // An ad-only item is not marked done on this path.
                            if (!isAdOnly)
                            {
                                Util.clearSubtitles(playerId);
                                Util.sendEventNotification(
                                        new UVPEvent(playerId, 10, Util.getEventDoneSubType(playerId)));
                                ObjectStore.getInstance().put(Util.concatenate("UVP.playbackDone_", playerId), true);//IGNORE_PMD
                            }
                        }
                        else if (Util.emptyIfNull((String)videoData.getMetadata(400)).equals("CONTENT"))
                        {
                            if (!Util.isEndOfContent(playerId))
                            {
                                Util.sendEventNotification(
                                        new UVPEvent(playerId, 2, 2));
                            }
                            Util.clearSubtitles(playerId);
                            Util.sendEventNotification(
                                  new UVPEvent(playerId, 10, Util.getEventDoneSubType(playerId)));
                            ObjectStore.getInstance().put(Util.concatenate("UVP.playbackDone_", playerId), true);//IGNORE_PMD
                        }
                   }
                        break;
                    case 6:
                    {
                        try
                        {
                            //zero the duration of the ad around the current position
                            long currentTime = UVPAPI.getInstance()
                                    .getPlayerPosition(playerId);
                            List<VideoAd> scheduledAds =
                                    videoData.getAdList(Util.getInternalMethodKeyTag());
                            if (scheduledAds != null)
                            {
                                Iterator<VideoAd> iterator = scheduledAds.iterator();
                                while (iterator.hasNext())
                                {
                                    VideoAd videoAd = iterator.next();
                                    // The match window is widened by 1000 ms on each side. For
                                    // example, an ad from 30,000 to 45,000 matches positions
                                    // 29,000 through 46,000.
                                    if (currentTime >= (videoAd.getStartTime()
                                                - 1000L) && currentTime
                                            <= (videoAd.getEndTime()
                                                + 1000L))
                                    {
                                        videoAd.setDuration(
                                                Util.getInternalMethodKeyTag(), 0L);
                                        //stop at the first matching ad
                                        break;
                                    }
                                }
                            }
                        }
                        catch (UVPAPIException e)
                        {
                            // A failure to read the position is only recorded as a warning.
                            // Item-type handling still follows.
                            PlayListManager.getInstance().setWarning(playerId, "Ad Error",
                                    e.getMessage(), new PlaybackException("Ad Error", e));
                        }
                        checkItemType = true;
                    }
                        break;
                    default:
                        break;
                }

                if (checkItemType)
                {
                    if (Util.emptyIfNull((String)
                                videoData.getMetadata(400)).equals("AD"))
                    {
                        boolean isAdOnly = false;
                        if (videoData.getMetadata(202) != null)
                        {
                            isAdOnly = (Boolean) videoData.getMetadata(202);
                        }
                        if (UVPAPI.getInstance().isDebugMode())
                        {
                            LogManager.getInstance().debug(TAG, Util.concatenate("Ad Only Flag: ", isAdOnly));
                        }
                        if (videoData.getAdFlag() == false && !isAdOnly)
                        {
                            Util.sendEventNotification(
                                    new UVPEvent(playerId, 2, 2));
                        }
                        // For ad-only items the end events go out in a fixed order before playback
                        // is marked done: type 1/2, then type 1/19 with value 0, then type 28/2.
                        if (isAdOnly)
                        {
                            Util.sendEventNotification(
                                    new UVPEvent(playerId, 1, 2));
                            UVPEvent contentEnd = new UVPEvent(playerId, 1,//IGNORE_PMD
                                    19);
                            contentEnd.setValue(Util.getInternalMethodKeyTag(), 0);//IGNORE_PMD
                            Util.sendEventNotification(contentEnd);
                            Util.sendEventNotification(new UVPEvent(
                                    playerId, 28, 2));
                            Util.clearSubtitles(playerId);
                            Util.sendEventNotification(
                                    new UVPEvent(playerId, 10, Util.getEventDoneSubType(playerId)));
                            ObjectStore.getInstance().put(Util.concatenate("UVP.playbackDone_", playerId), true);//IGNORE_PMD
                        }
                        else
                        {
                            Util.sendEventNotification(
                                    new UVPEvent(playerId, 1, 2));
                        }
                    }
                    else if (Util.emptyIfNull((String)videoData.getMetadata(400)).equals("CONTENT"))
                    {
                        Util.sendEventNotification(
                            new UVPEvent(playerId, 2, 2));
                        try
                        {
                            List<VideoAd> adData = UVPAPI.getInstance().getAds(playerId);

                            boolean onDemandAds = false;
                            if (adData != null)
                            {
                               Iterator<VideoAd> adIterator = adData.iterator();
                               while (adIterator.hasNext())
                               {
                                  VideoAd ad = adIterator.next();
                                  // An ad starting at or after the content duration counts as
                                  // still to play. Duration is re-read on every pass.
                                  if (ad.getStartTime() >= UVPAPI.getInstance().getDuration(playerId))
                                  {
                                     onDemandAds = true;
                                     break;
                                  }
                               }
                            }

                            // Playback is marked done only when no such trailing ad exists.
                            // Otherwise event 24 is sent and the done flag stays unset.
                            if (!onDemandAds)
                            {
                                Util.clearSubtitles(playerId);
                                Util.sendEventNotification(
                                      new UVPEvent(playerId, 10, Util.getEventDoneSubType(playerId)));
                                ObjectStore.getInstance().put(Util.concatenate("UVP.playbackDone_", playerId), true);//IGNORE_PMD
                            }
                            else
                            {
                               Util.sendEventNotification(
                                     new UVPEvent(playerId, 24, 2));
                            }
                        }
                        catch (UVPAPIException e)
                        {
                            // If the ads or the duration cannot be read, playback is treated as
                            // finished.
                            Util.clearSubtitles(playerId);
                            Util.sendEventNotification(
                                new UVPEvent(playerId, 10, Util.getEventDoneSubType(playerId)));
                            ObjectStore.getInstance().put(Util.concatenate("UVP.playbackDone_", playerId), true);//IGNORE_PMD
                        }
                    }
                }
            }
            // For non-live items the value under key 605 is copied to key 602, including null.
            if (videoData.getLiveFlag() == false)
            {
                videoData.setMetadata(Util.getInternalMethodKeyTag(), 602,
                        videoData.getMetadata(605));
            }
        }

        // This runs even when no VideoData is found.
        Util.setThreadActive(playerId,
                Util.concatenate("mainPlayback_", playerId), false);
    }

    private void applyVolume()
    {
        int volume = 100;
        boolean shutOff = false;
        // When a system mute value exists, it overrides the per-player mute and is passed on as
        // the shut-off flag. When it is absent, shut-off is always passed as false.
        Object muteObject = ObjectStore.getInstance().get("UVP.systemVolumeMute");
        if (muteObject != null)
        {
            shutOff = (Boolean) muteObject;
            if (shutOff == false)
            {
                muteObject = ObjectStore.getInstance().get(Util.concatenate("UVP.volumeMute_", playerId));
                // A per-player mute sets the level to 0 but does not set the shut-off flag.
                if (muteObject != null && (Boolean) muteObject)
                {
                    volume = 0;
                }
                else
                {
                    Object volumeObject = ObjectStore.getInstance().get("UVP.systemVolume");
                    if (volumeObject != null)
                    {
                        // This cast assumes an Integer was stored. With no stored value the level
                        // stays at 100.
                        volume = (Integer) volumeObject;
                    } // else no object was set, so leave the volume at max
                }
            }
            else
            {
                volume = 0;
            }

            if (UVPAPI.getInstance().isDebugMode())
            {
                LogManager.getInstance().debug(TAG, Util.concatenate("Volume Level: ",
                        volume, ", Mute: ", shutOff));
            }
            Util.setVolumeLevel(volume, shutOff);
        }
        else
        {
            muteObject = ObjectStore.getInstance().get(Util.concatenate("UVP.volumeMute_", playerId));
            if (muteObject != null && (Boolean) muteObject)
            {
                volume = 0;
            }
            else
            {
                Object volumeObject = ObjectStore.getInstance().get("UVP.systemVolume");
                if (volumeObject != null)
                {
                    volume = (Integer) volumeObject;
                } // else no object was set, so leave the volume at max
            }
            if (UVPAPI.getInstance().isDebugMode())
            {
                LogManager.getInstance().debug(TAG, Util.concatenate("Volume Level: ", volume));
            }
            Util.setVolumeLevel(volume, false);
        }
    }

    private void updateBackgroundState()
    {
        // Nothing is done before a player exists.
        if (player == null)
        {
            return;
        }

        Object background = ObjectStore.getInstance().get(
                Util.concatenate("UVP.background_", playerId));
        // Without a background entry for this player, the player state is left unchanged.
        if (background != null)
        {
            boolean state = (Boolean) background;
            if (state)
            {
                // Calls are skipped once the player is released.
                if (!released) player.b(false);
            }
            else
            {
                ResourceProviderInterface rp =
                        PlayListManager.getInstance().getCurrentResourceProvider(playerId);
                // The value passed on is true only when a resource provider exists, the VideoData
                // is set to auto-play and the provider is not paused.
                boolean playOnStart = false;
                if (rp != null)
                {
                    VideoData videoData = Util.getVideoData(playerId);
                    playOnStart = videoData != null ? videoData.isAutoPlay() : false;
                    playOnStart = playOnStart && !rp.isPaused();
                }
                if (!released) player.b(playOnStart);
            }
        }
    }

    /**
     * For live streams, seek to the default position. Otherwise, seek to the start of the current item.
     */
    private void seekToLiveOrStart() {
        // The player field is used without a null check, so callers need a created player.
        if (Util.isAtLiveEdge(playerId)) {
            Util.seekToDefaultPosition(playerId);
        } else {
            //seek to the start of wherever we are in the stream
            player.a(0L);
        }
    }
}
