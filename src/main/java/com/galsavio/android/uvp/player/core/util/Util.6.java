package com.galsavio.android.uvp.player.core.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import com.galsavio.android.uvp.player.core.PlayListManager;
import com.galsavio.android.uvp.player.core.VideoPlayer;
import com.galsavio.android.uvp.player.core.dao.VideoPlayerInterface;
import com.galsavio.android.uvp.player.dao.TrackFormat;
import com.galsavio.android.uvp.player.dao.UVPError;
import com.galsavio.android.uvp.player.dao.UVPEvent;
import com.galsavio.android.uvp.player.dao.VideoData;
import com.galsavio.android.uvp.player.event.EventDistributor;
import com.galsavio.android.uvp.player.logger.LogManager;
import com.galsavio.android.uvp.player.statistics.PlaybackStatistics;
import com.galsavio.android.uvp.player.ui.VR360TextureView;
import com.galsavio.android.uvp.player.uvp_api.UVPAPI;
import com.galsavio.android.uvp.player.uvp_api.UVPAPIException;

import g.e.a.b.l0.a0.k.g_2;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class Util {
  private static final String logTag = Util.class.getName();

  private static final int[] httpErrorCodes =
      new int[] {401, 405, 406, 407, 411, 412, 413, 414, 400, 402};

  private static final String[] MASTER_PLAYLIST_NAMES = {
    "master.m3u8"
  };

  private static long lastBufferingCheckTime = 0;
  private static long lastAdCheckTime = 0;
  private static long currentBitrateCache = 0;

  /**
   * Schedules thumbnail preloading on a custom player thread. It returns without work when there
   * is no video data, or when the item is an ad, is live, or is already preloading. The
   * synchronized lock only covers these checks and the scheduling, not the thread body.
   */
  public static synchronized void preloadSeekThumbnails(final String playerId) {
    final VideoData videoData = Util.getVideoData(playerId);
    if (videoData == null) {
      return;
    }
    if (videoData.getAdFlag()) {
      return;
    }
    if (videoData.isPreloadingThumbnails()) {
      return;
    }
    if (videoData.getLiveFlag()) {
      return;
    }

    Runnable thread = new Runnable() {
          @Override
          public void run() {
            try {
              if (UVPAPI.getInstance().isDebugMode()) {
                LogManager.getInstance().debug(logTag, "Preloading Seek Thumbnails");
              }
              long duration = UVPAPI.getInstance().getDuration(playerId);
              // With a non-positive duration nothing is loaded, and metadata 636 is left untouched
              // further down.
              if (duration > 0) {
                videoData.setPreloadingThumbnails(true);

                List<String> urlList = new ArrayList();
                Map<String, byte[]> byteMap = new HashMap();

                long startTime = System.currentTimeMillis();

                Object obj = ObjectStore.getInstance().get(concatenate("UVP.dashThumbnails_", playerId));
                g.e.a.b.l0.a0.k.h_2.b part = null;
                long startIndex = 0;
                long endIndex = 0;

                if ((obj != null)
                    && (obj instanceof List)) {
                  List list = (List) ObjectStore.getInstance().get(concatenate("UVP.dashThumbnails_", playerId));

                  if (list.size() > 0) {
                    g.e.a.b.l0.a0.k.h_2 period = (g.e.a.b.l0.a0.k.h_2) list.get(0);
                    if (period instanceof g.e.a.b.l0.a0.k.h_2.b) {
                      part = (g.e.a.b.l0.a0.k.h_2.b) period;
                      startIndex = part.b();
                      // The duration is multiplied by 1000 before it is passed on. For example,
                      // 120000 becomes 120000000.
                      endIndex = part.c(duration * 1000);
                    }
                  }
                }
                if (part != null) {
                  // The index range is inclusive at both ends. Several indices can map to the same
                  // URL, so each URL is kept only once.
                  for (long idx = startIndex; idx <= endIndex; idx++) {
                    g_2 segment = part.b(idx);
                    if (segment != null) {
                      String url = segment.b(part.b);
                      if (!urlList.contains(url)) {
                        urlList.add(url);
                      }
                    }
                  }

                  if (UVPAPI.getInstance().isDebugMode()) {
                    LogManager.getInstance()
                        .debug(
                            logTag,
                            concatenate("Preloading Step #1 - ", System.currentTimeMillis() - startTime, " mSecs"));
                  }

                  obj =
                      ObjectStore.getInstance()
                          .get(concatenate("UVP.dashThumbnailImage_", playerId));
                  // Drops URLs that already have an entry in the per-player image map, so only
                  // missing thumbnails are fetched.
                  if (obj != null) {
                    Map<String, Bitmap> bitmapMap = (Map<String, Bitmap>) obj;
                    List<String> tempList = new ArrayList();
                    for (String url : urlList) {
                      if (bitmapMap.get(url) == null) {
                        tempList.add(url);
                      }
                    }
                    urlList.clear();
                    urlList.addAll(tempList);
                  }

                  // Nothing is downloaded when 100 or more URLs remain. Metadata 636 is still set
                  // below in that case.
                  if (urlList.size() < 100) {
                    startTime = System.currentTimeMillis();

                    // Load all content
                    long cntr = 0;
                    for (String url : urlList) {
                      if (byteMap.get(url) == null) {
                        cntr++;
                        byte imageBytes[] = Util.loadByteContentFromUrl(playerId, videoData.getContext(), url);
                        // Failed downloads are left out of the map. They stay absent from the
                        // image map, so a later call fetches them again.
                        if (imageBytes != null) {
                          byteMap.put(url, imageBytes);
                        }
                      }
                    }

                    if (UVPAPI.getInstance().isDebugMode()) {
                      LogManager.getInstance()
                          .debug(
                              logTag,
                              concatenate(
                                  "Preloading Step #2 - ",
                                  System.currentTimeMillis() - startTime,
                                  " mSecs, ",
                                  cntr,
                                  " Thumbnails"));
                    }

                    // Re-reads the image map after the downloads. If it does not exist yet, it is
                    // created and stored so later calls and readers share it.
                    Map<String, Bitmap> bitmapMap =
                        (Map<String, Bitmap>)
                            ObjectStore.getInstance()
                                .get(concatenate("UVP.dashThumbnailImage_", playerId));
                    if (bitmapMap == null) {
                      bitmapMap = new HashMap();
                      ObjectStore.getInstance()
                          .put(concatenate("UVP.dashThumbnailImage_", playerId), bitmapMap);
                    }

                    startTime = System.currentTimeMillis();
                    for (String url : byteMap.keySet()) {
                      byte[] imageBytes = byteMap.get(url);
                      // BitmapFactory returns null for bytes it cannot decode. That null is
                      // stored, and the URL counts as missing again at the next call.
                      Bitmap bm =
                          BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
                      bitmapMap.put(url, bm);
                    }

                    if (UVPAPI.getInstance().isDebugMode()) {
                      LogManager.getInstance()
                          .debug(
                              logTag,
                              concatenate("Preloading Step #3 - ", System.currentTimeMillis() - startTime, " mSecs"));
                    }
                  }
                }
              }

              // Runs whenever the duration is positive, even when no thumbnail was loaded.
              if (duration > 0) {
                PlayListManager.getInstance()
                    .getPlayListResource(playerId)
                    .setMetadata(
                        636,
                        false);
                if (UVPAPI.getInstance().isDebugMode()) {
                  LogManager.getInstance()
                      .debug(logTag, "Preloading Seek Thumbnails - Completed");
                }
              }

            } catch (Exception err) {
              // Exceptions end the preload quietly and are only logged in debug mode.
              if (UVPAPI.getInstance().isDebugMode()) {
                LogManager.getInstance().error(logTag, concatenate("Exception (155): ", err.getMessage()));
              }
            } finally {
              // Always unregisters this thread, including after an exception, so the player's
              // thread list does not keep stale entries.
              PlayListManager.getInstance().removeCustomThread(playerId, this);
            }
          }
        };
    PlayListManager.getInstance()
        .newCustomThread(
            playerId,
            thread,
            1,
            false,
            concatenate("UVP.", "preloadThumbnails"));
  }

  /**
   * Copies bitrates, titles, live flag, ids, ad list and metadata into the target. Nothing is
   * copied when either side is null or both are the same object. Target metadata keys that are
   * absent from the source are kept.
   */
  public static void propagateCrossContentValues(VideoData fromVideoData, VideoData toVideoData) {
    if ((fromVideoData == null) || (toVideoData == null) || (fromVideoData == toVideoData)) {
      return;
    }
    toVideoData.setMaxBitrate(fromVideoData.getMaxBitrate());
    toVideoData.setStartBitrate(fromVideoData.getStartBitrate());
    toVideoData.setCurrentBitrate(fromVideoData.getCurrentBitrate());

    toVideoData.setTitle(fromVideoData.getTitle());
    toVideoData.setName(fromVideoData.getName());
    toVideoData.setLive(fromVideoData.getLiveFlag());
    toVideoData.setContentSourceId(getInternalMethodKeyTag(), fromVideoData.getContentSourceId());
    toVideoData.setContentExternalId(getInternalMethodKeyTag(), fromVideoData.getContentExternalId());
    toVideoData.setAdList(getInternalMethodKeyTag(), fromVideoData.getAdList(getInternalMethodKeyTag()));

    if (fromVideoData.getMetadata(getInternalMethodKeyTag()) != null) {
      // Takes a snapshot of the keys before copying, so the loop does not iterate a live key set.
      Integer[] keys =
          fromVideoData
              .getMetadata(getInternalMethodKeyTag())
              .keySet()
              .toArray(new Integer[0]);
      for (Integer key : keys) {
        toVideoData.setMetadata(getInternalMethodKeyTag(), key, fromVideoData.getMetadata(key));
      }
    }
  }

  public static void removeCachedMedia(String videoId, g.e.a.b.o0.v.a_2 cache) {
    if (cache == null) {
      return;
    }
    Set<String> keys = cache.a();
    for (String key : keys) {
      g.e.a.b.o0.v.h_2.a(cache, key);
    }
  }

  /**
   * Replaces every occurrence of old, restarting the search from the start after each change. A
   * replacement can therefore create a new match. For example, "aabb" with "ab" replaced by ""
   * gives "", where String.replace gives "ab". The old string must be non-empty and newStr must
   * not contain it, or the loop never ends.
   */
  public static String replace(String inValue, String old, String newStr) {
    int index = inValue.indexOf(old);
    while (index > -1) {
      inValue =
          concatenate(
              inValue.substring(0, index),
              newStr,
              inValue.substring(index + old.length()));
      index = inValue.indexOf(old);
    }
    return inValue;
  }

  public static void resetAutoReloadCount(String videoId) {
    UVPAPI.getInstance().setMetadata(videoId, 406, null);
  }

  public static void seekToDefaultPosition(String videoId) {
    // Without a stored live position, this seeks to 0.
    Long livePosition = 0L;
    Object obj =
        ObjectStore.getInstance()
            .get(concatenate("UVP.liveManifestSeekPosition_", videoId));
    if (obj != null) {
      livePosition = (Long) obj;
    }

    // Only seek when the live position is set
    if (livePosition != -9223372036854775807L) {
      seekToInternal(videoId, livePosition, false);
    }

    // Logged whether or not a seek happened.
    if (UVPAPI.getInstance().isDebugMode()) {
      LogManager.getInstance().debug(logTag, concatenate("Seek to Live Edge: ", livePosition));
    }
  }

  public static void seekToInternal(String videoId, long timeMs, boolean start) {
    long duration = UVPAPI.getInstance().getDuration(videoId);
    // Clamps only when the duration is known. For example, with a duration of 60000, a request for
    // 90000 seeks to 60000.
    if ((duration > 0) && (timeMs > duration)) {
      timeMs = duration;
    }
    VideoPlayerInterface videoPlayer = Util.getPlayer(videoId);
    if (videoPlayer != null) {
      // The two player types take the same arguments in opposite order.
      if (videoPlayer instanceof VR360TextureView) {
        ((VR360TextureView) videoPlayer).seekTo(start, timeMs);
      }
      else if (videoPlayer instanceof VideoPlayer) {
        ((VideoPlayer) videoPlayer).seekTo(timeMs, start);
      }

      // The event is only sent when a player exists and start is true.
      if (start) {
        Util.sendEventNotification(new UVPEvent(videoId, 12, 33));
      }
    }
  }

  public static void sendAdQuartileEvent(String playerId, int quartile) {
    sendEventNotification(new UVPEvent(playerId, 1, quartile));
  }

  /**
   * Type 7 clears the per-player done flag, and types 10 and 15 set it. The flag is stored before
   * publishing, so listeners that read the store see the new value.
   */
  public static void sendEventNotification(UVPEvent event) {
    // Store the done flag for the player if this is a done event
    switch (event.getType()) {
      case 7:
        {
          ObjectStore.getInstance()
              .put(concatenate("UVP.playbackDone_", event.getPlayerId()), false);
          break;
        }
      case 10:
      case 15:
        {
          ObjectStore.getInstance()
              .put(concatenate("UVP.playbackDone_", event.getPlayerId()), true);
          break;
        }
    }

    EventDistributor.getInstance().publish(event);
  }

  public static long sendProgressEvent(
      UVPEvent event, VideoData videoData, int skipCount, long skipIndex) {
    // Attach the video data to the event before publishing it
    event.setValue(getInternalMethodKeyTag(), videoData);
    Util.sendEventNotification(event);
    // Advances the skip index only for live content, and only when skipCount is exactly 3.
    if (videoData.getLiveFlag() && skipCount == 3) {
      return skipIndex + 1;
    }
    return skipIndex;
  }

  /**
   * Picks the highest bitrate among tracks whose height is positive and no greater than
   * targetHeight. For example, with tracks of 480/1500000, 720/3000000 and 1080/6000000 and a
   * target of 720, it picks 3000000.
   */
  public static void setMaximumResolution(String videoId, long targetHeight)
      throws UVPAPIException {
    int numTracks = UVPAPI.getInstance().getVideoTrackCount(videoId);
    if (numTracks > 0) {
      long selectedBitrate = -1;
      if (targetHeight > 0) {
        for (int i = 0; i < numTracks; i++) {
          TrackFormat format = UVPAPI.getInstance().getVideoTrackFormat(videoId, i);
          if ((format != null) && (format.getHeight() > 0) && (format.getHeight() <= targetHeight)) {
            if (selectedBitrate < format.getBitrate()) {
              selectedBitrate = format.getBitrate();
            }
          }
        }
      }

      // If bitrate cache exists and matches current bitrate, we are done
      Object obj = ObjectStore.getInstance().get(concatenate("UVP.maxBitrate_", videoId));
      // On this early return the max resolution below is not stored.
      if (obj != null) {
        long currentBitrateFactor = Util.getBandwidthFactor(selectedBitrate);
        if ((Long) obj == currentBitrateFactor) {
          return;
        }
      }

      if (UVPAPI.getInstance().isDebugMode()) {
        LogManager.getInstance().debug(logTag, concatenate("Setting Selected Bitrate: ", selectedBitrate));
      }

      // A target of 0, or a target with no matching track, only logs.
      if ((targetHeight > 0) && (selectedBitrate > 0)) {
        UVPAPI.getInstance().setMaximumBitrate(videoId, selectedBitrate);
      } else if (targetHeight < 0) {
        // Negative height: reset the maximum bitrate
        UVPAPI.getInstance().setMaximumBitrate(videoId, -1L);
      } else if (UVPAPI.getInstance().isDebugMode()) {
        LogManager.getInstance().debug(logTag, "No Resolutions specified in Tracks");
      }
    }

    // Stored even when there are no tracks.
    ObjectStore.getInstance()
        .put(concatenate("UVP.maxResolution_", videoId), targetHeight);
  }

  /**
   * A null videoId is ignored. A null player removes the entry. The shared map is created on first
   * use.
   */
  public static void setPlayer(String videoId, VideoPlayerInterface videoPlayer) {
    if (videoId == null) {
      return;
    }

    Object obj = ObjectStore.getInstance().get("UVP.players");
    Map<String, VideoPlayerInterface> players = null;
    if (obj == null) {
      players = new HashMap();
      ObjectStore.getInstance().put("UVP.players", players);
    } else {
      players = (Map<String, VideoPlayerInterface>) obj;
    }

    if (videoPlayer == null) {
      players.remove(videoId);
    } else {
      players.put(videoId, videoPlayer);
    }
  }

  public static void setPlayerPosition(String _videoId, long _position) {
    ObjectStore.getInstance()
        .put(concatenate("UVP.uvpApi.PlayerPosition_", _videoId), _position);
  }

  public static void setPlayerThreadFlag(String playerId, boolean value) {
    ObjectStore.getInstance().put(concatenate("UVP.playerDone_", playerId), value);
  }

  public static void setStartPlayer(String playerId, boolean value) {
    ObjectStore.getInstance()
        .put(concatenate("UVP.resourceProviderRouter.startPlayer_", playerId), value);
  }

  public static void setThreadActive(String playerId, String threadId, boolean value) {
    ObjectStore.getInstance()
        .put(concatenate("UVP.videoPlayer.thread_", threadId, "_", playerId), value);
  }

  public static void setVideoBuffer(String playerId, int durationMsecs) {
    // Stored before the player lookup, so the value is kept even when no player exists yet.
    ObjectStore.getInstance()
        .put(concatenate("UVP.bufferFactor_", playerId), durationMsecs);
    VideoPlayerInterface videoPlayerInterface = Util.getPlayer(playerId);

    if (videoPlayerInterface != null) {
      // The minimum buffer is half the maximum, using integer division. For example, 15001 gives
      // 7500.
      int minValue = durationMsecs / 2;
      if (videoPlayerInterface instanceof VideoPlayer) {
        VideoPlayer videoPlayer = (VideoPlayer) videoPlayerInterface;
        videoPlayer.getLoadControl().setBufferSize(playerId, minValue, durationMsecs);
      }
      else if (videoPlayerInterface instanceof VR360TextureView) {
        VideoPlayer videoPlayer = ((VR360TextureView) videoPlayerInterface).getInternalVideoPlayer();
        if (videoPlayer != null) {
          videoPlayer.getLoadControl().setBufferSize(playerId, minValue, durationMsecs);
        }
      }
    }
  }

  public static void setVideoData(String playerId, VideoData videoData) {
    ObjectStore.getInstance().put(prefixVideoData(playerId), videoData);
  }

  /**
   * Muting sets every player to 0. Otherwise a player's stored level is used only when it is below
   * maxVolume, so maxVolume acts as a cap.
   */
  public static void setVolumeLevel(int maxVolume, boolean mute) {
    List<VideoPlayer> list = PlayListManager.getInstance().getPlayerList();
    if (list != null) {
      for (VideoPlayer player : list) {
        try {
          if (mute) {
            player.setVolume(0, 0);
          }
          else {
            Object obj =
                ObjectStore.getInstance()
                    .get(concatenate("UVP.volumeLevel_", player.getPlayerId()));
            int volume = maxVolume;
            if (obj != null) {
              if (((Integer) obj) < maxVolume) {
                volume = (int) obj;
              }
            }
            player.setVolume(volume, volume);
          }
        } catch (Exception e) {
          if (UVPAPI.getInstance().isDebugMode()) {
            LogManager.getInstance().error(logTag, concatenate("Exception (135): ", e.getMessage()));
          }
        }
      }
    }
  }

  /**
   * True only for type 9 events that carry a UVPError whose class is 100.
   */
  public static boolean shouldGatherAdditionalStats(UVPEvent event) {
    boolean gatherAdditionalStats = false;
    if (event.getType() == 9 && event.getValue() != null) {
      if (event.getValue() instanceof UVPError) {
        UVPError error = (UVPError)event.getValue();
        if (error.getErrorClass() == 100) {
          gatherAdditionalStats = true;
        }
      }
    }
    return gatherAdditionalStats;
  }

  public static void updatePlaybackStatistics(final PlaybackStatistics playbackStatistics, final VideoData videoData) {
    if ((playbackStatistics != null) && (videoData != null)) {
      playbackStatistics.setStatistic(419, videoData.getMetadata(419));
      playbackStatistics.setStatistic(416, videoData.getMetadata(416));
      playbackStatistics.setStatistic(417, videoData.getMetadata(417));
      playbackStatistics.setStatistic(600, videoData.getMetadata(600));
      playbackStatistics.setStatistic(601, videoData.getMetadata(601));
      playbackStatistics.setStatistic(406, videoData.getMetadata(406));
      playbackStatistics.setStatistic(402, videoData.getMetadata(402));
      playbackStatistics.setStatistic(403, videoData.getMetadata(403));
      playbackStatistics.setStatistic(404, videoData.getMetadata(404));
      playbackStatistics.setStatistic(704, videoData.getMetadata(704));
      playbackStatistics.setStatistic(418, videoData.getMetadata(418));
      playbackStatistics.setStatistic(422, videoData.getMetadata(422));
    }
  }

  /**
   * URLDecoder throws on malformed percent escapes. In that case the input is returned unchanged.
   */
  public static String urlDecode(String value) {
    String result = value;
    try {
      result = URLDecoder.decode(value, "UTF-8");
    } catch (Exception error) {
      if (UVPAPI.getInstance().isDebugMode()) {
        LogManager.getInstance().error(logTag, concatenate("Exception (48): ", error.getMessage()));
      }
    }
    return result;
  }

  /**
   * URLEncoder writes spaces as '+'. On failure the input is returned unchanged.
   */
  public static String urlEncode(String value) {
    String result = value;
    try {
      result = URLEncoder.encode(value, "UTF-8");
    } catch (Exception error) {
      if (UVPAPI.getInstance().isDebugMode()) {
        LogManager.getInstance().error(logTag, concatenate("Exception (49): ", error.getMessage()));
      }
    }
    return result;
  }
}
