package com.galsavio.android.uvp.player.uvp_api;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import com.galsavio.android.uvp.player.core.PlayListManager;
import com.galsavio.android.uvp.player.core.VideoPlayer;
import com.galsavio.android.uvp.player.core.dao.VideoPlayerInterface;
import com.galsavio.android.uvp.player.core.util.ObjectStore;
import com.galsavio.android.uvp.player.core.util.Util;
import com.galsavio.android.uvp.player.dao.Callback;
import com.galsavio.android.uvp.player.dao.NetworkStats;
import com.galsavio.android.uvp.player.dao.ResourceConfiguration;
import com.galsavio.android.uvp.player.dao.SessionData;
import com.galsavio.android.uvp.player.dao.StatisticData;
import com.galsavio.android.uvp.player.dao.TrackFormat;
import com.galsavio.android.uvp.player.dao.TrackingId;
import com.galsavio.android.uvp.player.dao.UVPEvent;
import com.galsavio.android.uvp.player.dao.VideoAd;
import com.galsavio.android.uvp.player.dao.VideoData;
import com.galsavio.android.uvp.player.event.EventDistributor;
import com.galsavio.android.uvp.player.event.dao.EventHandlerInterface;
import com.galsavio.android.uvp.player.exception.TrackerException;
import com.galsavio.android.uvp.player.extensions.TrackingIdUtil;
import com.galsavio.android.uvp.player.logger.LogManager;
import com.galsavio.android.uvp.player.resource_provider.dao.ResourceProviderInterface;
import com.galsavio.android.uvp.player.track.TrackerManager;
import com.galsavio.android.uvp.player.ui.VR360TextureView;
import g.e.a.b.u;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Per-player state lives in ObjectStore under keys built from a "UVP." name and the playerId, so
 * one UVPAPI serves several players side by side.
 */
public final class UVPAPI {

    private final static String logTag;

    private static UVPAPI instance;

    private final PlayListManager playListManager = PlayListManager.getInstance();

    private boolean debugMode = false;

    private final Map<String, Boolean> booleanFlags = new HashMap<>();

    // This method is used to get the network collected data for review
    //
    public List<NetworkStats> getNetworkStats(String playerId) {
        Object criticalErrorAdditionalStats = ObjectStore.getInstance().
                get(Util.concatenate("UVP.criticalErrorAdditionalStats", "_", playerId));
        List<NetworkStats> result = null;
        if (criticalErrorAdditionalStats != null) {
            // The stored list is copied and its entry removed, so the stats are handed out once;
            // the next call returns null until new stats are stored.
            List l = (List<NetworkStats>) criticalErrorAdditionalStats;
            result = new ArrayList<>(l);
            ObjectStore.getInstance().remove(Util.concatenate("UVP.criticalErrorAdditionalStats", "_", playerId));
        }
        return result;
    }

    // This method is used to get the playing ResourceConfiguration
    //
    public ResourceConfiguration getPlayListResource(String playerId) {
        return PlayListManager.getInstance().getPlayListResource(playerId);
    }

    // This method is used to get the playing ResourceConfiguration
    //
    public ResourceConfiguration getPlaybackResource(String playerId) {
        return PlayListManager.getInstance().getPlayListResource(playerId);
    }

    // This method is used to get the current playback's speed.  Returns array of float: [speed, pitch]
    //
    public float[] getPlaybackSpeed(String playerId) throws UVPAPIException {
        VideoPlayerInterface vpi = Util.getPlayer(playerId);
        if (vpi == null) {
            return null;
        }

        float[] result = new float[2];
        // Defaults from u.d are returned when there is no VideoData or the player returns null
        // parameters. With no player at all the result is null.
        u p = u.d;
        result[0] = p.a;
        result[1] = p.b_3;

        VideoData vd = getVideoData(playerId);
        if (vd != null) {
            if (vpi instanceof VR360TextureView) {
                VR360TextureView tv = (VR360TextureView) vpi;
                if (tv.getInternalVideoPlayer() == null) {
                    // A VR360 view whose internal player is not yet created is reported as an
                    // error instead of falling back to the defaults.
                    throw new UVPAPIException("Internal Video Player Not Ready");
                }
                p = tv.getInternalVideoPlayer().getPlaybackParameters();
            } else if (vpi instanceof VideoPlayer) {
                p = ((VideoPlayer) vpi).getPlaybackParameters();
            }
            if (p != null) {
                result[0] = p.a;
                result[1] = p.b_3;
            }
        }
        return result;
    }

    // This method is used to get the current player's callback list
    //
    public List<Callback> getPlayerCallbacks(String playerId) {
        Object callableBase = ObjectStore.getInstance().
                get(Util.concatenate("UVP.callable", "_", playerId));
        List<Callback> result = null;
        if (callableBase != null) {
            // This is the stored list itself, not a copy, so changes made by the caller act on the
            // shared list.
            result = (List<Callback>) callableBase;
        }
        return result;
    }

    // This method is used to get the players timer current position
    //
    public long getPlayerPosition(String playerId) throws UVPAPIException {
        if (playerId == null) {
            throw new UVPAPIException("Player ID Not Set");
        }
        VideoPlayerInterface vpi = Util.getPlayer(playerId);
        if (vpi != null) {
            VideoData vd = getVideoData(playerId);
            if ((vd != null) && (vd.getMetadata(602) != null)) {
                // Returns 0 when there is no player or no stored value, so 0 cannot be told apart
                // from a real start position.
                return (Long) vd.getMetadata(602);
            }
        }
        return 0;
    }

    // This method is used to get the current playerId's playlist count.
    //
    public int getPlaylistCount(String playerId) throws UVPAPIException {
        if (playerId == null) {
            throw new UVPAPIException("Player ID Not Set");
        }
        if (playListManager == null) {
            throw new UVPAPIException("Player Not Initialied");
        }
        return playListManager.getPlayListCount(playerId);
    }

    // This method is used to get the last [loader] VideoData set load time.
    //
    public long getResourceProviderLoadTime(String playerId) {
        Object objectTimer = ObjectStore.getInstance().get(Util.concatenate("UVP.loadTime", "_", playerId));
        long timer;
        if (objectTimer == null) {
            // -1 means no load time has been recorded for this playerId.
            timer = -1;
        } else {
            timer = (Long) objectTimer;
        }
        return timer;
    }

    // This method is used to get the content seek thumbnail image
    //
    public Bitmap getSeekThumbnailImage(String playerId, long contentPosition) {
        // Thumbnails are looked up 3000 ms ahead of the requested content position. Every tile
        // offset below is computed from this shifted value, not from contentPosition.
        long thumbnailPosition = contentPosition + 3000; // Using 3 seconds
        Object[] info = getThumbnailInfo(playerId, thumbnailPosition);
        if (info == null) {
            return null;
        }
        String imageSrc = (String) info[0];
        // Setup bitmap unique playerId store
        //
        Object thumbnailStoreBase = ObjectStore.getInstance().get(Util.concatenate("UVP.dashThumbnailImage", "_", playerId));
        Map<String, Bitmap> thumbnailStore;
        Bitmap b = null;
        if (thumbnailStoreBase != null) {
            thumbnailStore = (Map<String, Bitmap>) thumbnailStoreBase;
            if ((thumbnailStore != null) && (thumbnailStore.get(imageSrc) != null)) {
                b = thumbnailStore.get(imageSrc);
            }
        } else {
            thumbnailStore = new HashMap<>();
            // Create store in ObjectStore
            //
            ObjectStore.getInstance().put(Util.concatenate("UVP.dashThumbnailImage", "_", playerId), thumbnailStore);
        }
        // Get ResourceConfiguration from PlayListManager
        //
        int cropWidth = 0;
        int cropHeight = 0;
        ResourceConfiguration rc = PlayListManager.getInstance().getPlayListResource(playerId);
        if (rc != null) {
            // Get the ResourceConfiguration ThumbnailInfo [w/h]
            //
            if (rc.getMetadata(637) != null) {
                cropWidth = (Integer) rc.getMetadata(637);
            }
            if (rc.getMetadata(638) != null) {
                cropHeight = (Integer) rc.getMetadata(638);
            }
            VideoData vd = getVideoData(playerId);
            if ((vd != null) && (b == null)) {
                // Cropping applies only when both the width and the height from the
                // ResourceConfiguration are positive; a missing or zero value turns it off.
                boolean cropCondition = ((cropWidth > 0) && (cropHeight > 0)) ? true : false;
                if (cropCondition) {
                    // A remote load is attempted only when there is no cached bitmap, both crop
                    // sizes are positive, and this VideoData value is present and at least 4000.
                    if ((vd.getMetadata(1000) != null) &&
                            ((Long) vd.getMetadata(1000) >= 4000L)) {
                        final Map<String, Bitmap> resultBitmap = new HashMap<>();
                        final Object[] thumb = info;
                        final int thumbWidth = cropWidth;
                        final int thumbHeight = cropHeight;
                        Runnable r = new Runnable() {
                            public void run() {
                                try {
                                    // Loader start time
                                    //
                                    long startTime = System.currentTimeMillis();
                                    byte[] rawImageData = Util.loadByteContentFromUrl(playerId, vd.getContext(), (String) thumb[0]);
                                    Bitmap internalRead = null;
                                    if (rawImageData != null) {
                                        if (isDebugMode()) {
                                            LogManager.getInstance().debug(getTag(), Util.concatenate("Thumbnail Load Time: ", (System.currentTimeMillis() - startTime), " mSecs"));
                                        }
                                        internalRead = BitmapFactory.decodeByteArray(rawImageData, 0, rawImageData.length);
                                        if (internalRead != null) {
                                            // Save in ObjectStore + Internal Map Save [thumb[0]=URL, thumb[1]=INTERVAL]
                                            //
                                            ((Map<String, Bitmap>) ObjectStore.getInstance().get(Util.concatenate("UVP.dashThumbnailImage", "_", playerId))).put((String) thumb[0], internalRead);
                                            if ((thumbWidth > 0) && (thumbHeight > 0)) {
                                                if ((internalRead.getWidth() >= thumbWidth) &&
                                                        (internalRead.getHeight() >= thumbHeight) && (internalRead.getHeight() == thumbHeight)) {
                                                    long interval = (long) thumb[1];
                                                    // The interval in thumb[1] must be nonzero, or the
                                                    // long modulo throws ArithmeticException. Here the
                                                    // catch below handles it and only logs.
                                                    long offsetTime = thumbnailPosition % interval;
                                                    double offsetFactor = (double) offsetTime / (interval * 1.0);
                                                    // Worked example: interval 10000, contentPosition
                                                    // 4000 gives thumbnailPosition 7000, offsetTime 7000
                                                    // and factor 0.7. With a 1000 px strip and
                                                    // thumbWidth 100, the integer division gives 10
                                                    // tiles, (int)(0.7 * 10) = 7, so x = 700. The factor
                                                    // is always below 1, so x + thumbWidth never passes
                                                    // the strip width.
                                                    int x = (int) (offsetFactor * (internalRead.getWidth() / thumbWidth)) * thumbWidth;
                                                    if (isDebugMode()) {
                                                        LogManager.getInstance().debug(getTag(), Util.concatenate("Offset within Thumbnail: ", contentPosition, " -> ", x, ",", 0));
                                                    }
                                                    Bitmap croppedImage = Bitmap.createBitmap(internalRead, x, 0, thumbWidth, internalRead.getHeight());
                                                    // The crop is accepted only if it has exactly the
                                                    // configured size; otherwise RESULT stays empty and
                                                    // the caller gets null.
                                                    if ((croppedImage.getWidth() == thumbWidth) && (croppedImage.getHeight() == thumbHeight)) {
                                                        resultBitmap.put("RESULT", croppedImage);
                                                    }
                                                }
                                            } else {
                                                resultBitmap.put("RESULT", internalRead);
                                            }
                                        }
                                    }
                                    if (isDebugMode()) {
                                        LogManager.getInstance().debug(getTag(), "Loading Thumbnail Image for SINGLE_FILE_FORMAT");
                                    }
                                } catch (Exception e) {
                                    if (isDebugMode()) {
                                        LogManager.getInstance().debug(getTag(), Util.concatenate("Exception Loading Thumbnail Image for SINGLE_FILE_FORMAT: ", e.getMessage()));
                                    }
                                } finally {
                                    // The thread deregisters itself whether the load succeeds,
                                    // finds no data or throws.
                                    PlayListManager.getInstance().removeCustomThread(playerId, this);
                                }
                            }
                        };
                        // PlayListManager Thread
                        //
                        PlayListManager.getInstance().newCustomThread(playerId, r, 5, true, Util.concatenate("UVP.", "thumbnails"));
                        // The value comes from the map that the background task fills in, and is
                        // null when RESULT has not been set.
                        return resultBitmap.get("RESULT");
                    }
                }
            } else if (b != null) {
                // Crop embedded images as specified ResourceConfiguration [if enabled]
                //
                Bitmap croppedImage = null;
                boolean cropCondition = ((cropWidth > 0) && (cropHeight > 0)) ? true : false;
                if (cropCondition) {
                    // A cached strip with the wrong height, or narrower than one tile, yields null
                    // instead of an uncropped image.
                    if ((b.getWidth() >= cropWidth) && (b.getHeight() >= cropHeight) && (b.getHeight() == cropHeight)) {
                        // Crop loaded bitmap
                        //
                        long interval = (long) info[1];
                        // The interval in info[1] must be nonzero, or the long modulo throws
                        // ArithmeticException, which propagates to the caller on this path.
                        long offsetTime = thumbnailPosition % interval;
                        double offsetFactor = (double) offsetTime / (interval * 1.0);
                        // Same tile arithmetic as the background loader. For example, a 1050 px
                        // strip with cropWidth 100 has 1050 / 100 = 10 whole tiles; the extra 50
                        // px are never selected, because the tile count uses integer division.
                        int x = (int) (offsetFactor * (b.getWidth() / cropWidth)) * cropWidth;
                        if (isDebugMode()) {
                            LogManager.getInstance().debug(logTag, Util.concatenate("Offset within Thumbnail: ", contentPosition, " -> ", x, ",", 0));
                        }
                        croppedImage = Bitmap.createBitmap(b, x, 0, cropWidth, b.getHeight());
                        if ((croppedImage.getWidth() == cropWidth) && (croppedImage.getHeight() == cropHeight)) {
                            // Return cropped image (NON-NULL)
                            //
                            return croppedImage;
                        } else {
                            return null;
                        }
                    } else {
                        return null;
                    }
                } else {
                    // Return image as is (NON-NULL)
                    //
                    return b;
                }
            }
        }
        // If no valid information was found
        //
        return null;
    }

    // This method is used to get the current INTERNAL [VideoTrackInfo/TrackInfo] track index selection for playback.
    //
    public int getSelectedTrack(String playerId, int trackType) throws UVPAPIException {
        if (playerId == null) {
            throw new UVPAPIException("Player ID Not Set");
        }
        VideoPlayerInterface vpi = Util.getPlayer(playerId);
        if (vpi != null) {
            VideoData vd = getVideoData(playerId);
            if ((vd != null) && (vd.getMetadata(608) != null) &&
                    (vd.getMetadata(608) instanceof Map)) {
                Map<Integer, Integer> selection = (Map<Integer, Integer>) vd.getMetadata(608);
                if (selection != null) {
                    // Looking up each key is the same as selection.get(trackType); -1 is returned
                    // when no selection exists for that type.
                    for (int trackId : selection.keySet()) {
                        if (trackId == trackType) {
                            // Return INTERNAL [VideoTrackInfo/TrackInfo] track index
                            //
                            return selection.get(trackId);
                        }
                    }
                }
            }
        }
        return -1;
    }

    // This method is used to get Session specific data
    //
    public SessionData getSessionData() {
        Object sessionData = ObjectStore.getInstance().get("UVP.sessionData");
        SessionData result = null;
        if (sessionData == null) {
            // A missing session entry yields freshly created SessionData that is not stored here,
            // so each such call returns a new object.
            result = Util.createSessionData(null);
        } else {
            result = (SessionData) sessionData;
        }
        return result;
    }

    // This method is used to get or create the session statistics data
    //
    public StatisticData getStatisticsData() {
        Object statisticData = ObjectStore.getInstance().get("UVP.statisticsData");
        StatisticData sd = null;
        if (statisticData != null) {
            sd = (StatisticData) statisticData;
        } else {
            // Unlike session data, the new statistics object is stored, so all later calls share
            // it.
            sd = new StatisticData();
            ObjectStore.getInstance().put("UVP.statisticsData", sd);
        }
        return sd;
    }

    // This method is used to get the stream content id
    //
    public String getStreamId(String playerId) {
        ResourceProviderInterface rpi = PlayListManager.getInstance().getCurrentResourceProvider(playerId);
        if (rpi != null) {
            return rpi.getId();
        }
        return null;
    }

    // This method is used to get subtitle languages.
    //
    public List<String> getSubtitleLanguages(String playerId) {
        VideoData vd = getVideoData(playerId);
        List<String> subTags = null;
        if (vd != null) {
            subTags = new ArrayList<>();
            // Returns null when there is no VideoData or the caption-track lookup throws;
            // otherwise returns a list, possibly empty.
            if ((vd.getSubtitleLanguages() != null) && (vd.getSubtitleLanguages().size() > 0)) {
                subTags.addAll(vd.getSubtitleLanguages());
                // Drop the unidentified language placeholder for VOD content when other languages exist
                //
                if (!vd.getLiveFlag() && subTags.size() > 1) {
                    subTags.remove("...");
                }
            }
            try {
                boolean liveFlag = vd.getLiveFlag();
                Object enableEmbeddedCCForNonLive = ObjectStore.getInstance().get(Util.concatenate("UVP.enabledEmbeddedCCForNonLive", "_", playerId));
                // Embedded caption tracks are included for live content, and for VOD only when the
                // per-player enabledEmbeddedCCForNonLive flag is set to true.
                if (!liveFlag && (enableEmbeddedCCForNonLive != null)) {
                    liveFlag = (Boolean) enableEmbeddedCCForNonLive;
                }
                // Include embedded captions...
                //
                if (liveFlag) {
                    int trackCount = getClosedCaptionTrackCount(playerId);
                    if (trackCount > 0) {
                        for (int i = 0; i < trackCount; i++) {
                            TrackFormat format = getClosedCaptionTrackFormat(playerId, i);
                            if (format != null) {
                                String language = format.getLanguage();
                                // Set not identified languages
                                //
                                if (language == null) {
                                    // Tracks without a language share the single "..." entry,
                                    // because the contains check below skips duplicates.
                                    language = "...";
                                }
                                if (!subTags.contains(language)) {
                                    subTags.add(language);
                                }
                            }
                        }
                        // Drop the unidentified language placeholder for VOD content when other languages exist
                        //
                        if (!vd.getLiveFlag() && subTags.size() > 1) {
                            // Applies the same VOD rule again, since embedded tracks may have
                            // brought the placeholder back.
                            subTags.remove("...");
                        }
                    }
                }
            } catch (UVPAPIException e) {
                return null;
            }
        }
        return subTags;
    }

    // This method is used to get the current closed caption selected language
    //
    public String getSubtitleSelected(String playerId) {
        Object o = ObjectStore.getInstance().get(Util.concatenate("UVP.ccLanguage", "_", playerId));
        if (o != null) {
            return (String) o;
        } else {
            return null;
        }
    }

    // This method is used to get supported DRM scheme properties
    //
    public Map<Integer, String> getSupportedDrmSchemeProperties(int type) throws UVPAPIException {
        Map<Integer, String> result = null;
        try {
            if (Util.isDrmSupported(type)) {
                result = Util.getDrmProperties(type);
            }
        } catch (Exception e) {
            // Any failure while checking support or reading the properties surfaces as this one
            // exception; an unsupported type returns null.
            throw new UVPAPIException("Unsupported DRM Configuration Error");
        }
        return result;
    }

    // This method is used to get the system volume level, else will return maximum [100]
    //
    public int getSystemVolume() {
        int result = 100;
        Object isMuted = ObjectStore.getInstance().get("UVP.systemVolumeMute");
        // The mute flag overrides any stored level. Without a stored level the result is 100.
        if ((isMuted != null) && (Boolean) isMuted) {
            // Return muted
            //
            result = 0;
        } else {
            Object volumeLevel = ObjectStore.getInstance().get("UVP.systemVolume");
            if (volumeLevel != null) {
                result = (Integer) volumeLevel;
            }
        }
        return result;
    }

    // This method is used to get the players/ads timer
    //
    public long getTimer(String playerId) {
        // -1 means no playerId, or the lookup threw before a value was assigned; a valid countdown
        // is never reported below 0.
        long timer = -1;
        if (playerId != null) {
            try {
                VideoAd va = getCurrentAd(playerId);
                if (va != null) {
                    timer = Util.getAdCountDownTimer(playerId);
                } else {
                    timer = Util.getContentCountDownTimer(playerId);
                }
                if (timer < 0) {
                    timer = 0;
                }
            } catch (UVPAPIException e) {
                // Quiet fail
            }
        }
        return timer;
    }

    // This method is used to get or create the unique identification for the tracker session values
    //
    public synchronized TrackingId getTrackingId(Context context) {
        // Special handling of Tracking references per session
        //
        Object objectTracking = ObjectStore.getInstance().get("UVP.trackingId");
        TrackingId trackingId = null;
        if (objectTracking == null) {
            trackingId = new TrackingId();
            Object[] crossDomainData = TrackingIdUtil.getCrossDomainTrackingId(context);
            if (crossDomainData == null) {
                trackingId.setCrossDomainId(null);
                trackingId.setCrossDomainTime(null);
            } else {
                // Each tracking-id array holds the id at index 0 and its time at index 1; a null
                // array leaves both fields null.
                trackingId.setCrossDomainId((String) crossDomainData[0]);
                trackingId.setCrossDomainTime((Long) crossDomainData[1]);
            }
            Object[] singleDomainData = TrackingIdUtil.getSingleDomainTrackingId(context);
            if (singleDomainData == null) {
                trackingId.setSingleDomainId(null);
                trackingId.setSingleDomainTime(null);
            } else {
                trackingId.setSingleDomainId((String) singleDomainData[0]);
                trackingId.setSingleDomainTime((Long) singleDomainData[1]);
            }
            String session = TrackingIdUtil.createNewTrackingId();
            trackingId.setSessionId(session);
            trackingId.setSessionTime(new Long(System.currentTimeMillis()));
            ObjectStore.getInstance().put("UVP.trackingId", trackingId);
        } else {
            trackingId = (TrackingId) objectTracking;
        }
        return trackingId;
    }

    // This method is used to get the tracker unique identification of the current session
    //
    public String getTrackingPlayerId(String playerId) {
        Object obj = ObjectStore.getInstance().get(Util.concatenate("UVP.trackingPlayerId", "_", playerId));
        if (obj != null) {
            return (String) obj;
        } else {
            return null;
        }
    }

    // This method is used to get the VideoAd object from cache
    //
    public VideoAd getVastAd(String playerId, String tag) {
        return Util.getVastAd(playerId, tag);
    }

    // This method is used to get the VideoData object that was previously initialized correctly from cache.
    //
    public VideoData getVideoData(String playerId) {
        return Util.getVideoData(playerId);
    }

    // This method is used to get the video tracks count based on available TrackInfo
    //
    public int getVideoTrackCount(String playerId) throws UVPAPIException {
        if (playerId == null) {
            throw new UVPAPIException("Player ID Not Set");
        }
        VideoPlayerInterface vpi = Util.getPlayer(playerId);
        if (vpi != null) {
            if (vpi instanceof VR360TextureView) {
                VR360TextureView tv = (VR360TextureView) vpi;
                if (tv.getInternalVideoPlayer() == null) {
                    throw new UVPAPIException("Internal Video Player Not Ready");
                }
                return tv.getInternalVideoPlayer().getTrackCount(2);
            } else if (vpi instanceof VideoPlayer) {
                return ((VideoPlayer) vpi).getTrackCount(2);
            }
        }
        return 0;
    }

    // This method is used to get the video track based on the internal TrackInfo index and will return the [acquired] TrackFormat or NULL
    //
    public TrackFormat getVideoTrackFormat(String playerId, int index) throws UVPAPIException {
        if (playerId == null) {
            throw new UVPAPIException("Player ID Not Set");
        }
        VideoPlayerInterface vpi = Util.getPlayer(playerId);
        TrackFormat result = null;
        if (vpi != null) {
            // An index greater than the track count is rejected before any player is queried.
            if (index > getVideoTrackCount(playerId)) {
                throw new UVPAPIException("API Parameter Not within Range");
            }
            if (vpi instanceof VR360TextureView) {
                VR360TextureView tv = (VR360TextureView) vpi;
                if (tv.getInternalVideoPlayer() == null) {
                    throw new UVPAPIException("Internal Video Player Not Ready");
                }
                return Util.mapTrackFormat(playerId, tv.getInternalVideoPlayer().getTrackFormat(2, index));
            } else if (vpi instanceof VideoPlayer) {
                return Util.mapTrackFormat(playerId, ((VideoPlayer) vpi).getTrackFormat(2, index));
            }
        }
        return result;
    }

    // This method is used to get this UVP playerId UI video playback Android View
    //
    public View getVideoView(String playerId) {
        Object obj = ObjectStore.getInstance().get(Util.concatenate("UVP.playerSurface", "_", playerId));
        if (obj != null) {
            // The surface entry is a two-slot array, and the view is kept in slot 1, as written by
            // initialize.
            return (View) ((Object[]) obj)[1];
        } else {
            return null;
        }
    }

    // This method is used to get this UVP playerId UI video playback volume
    //
    public int getVolume(String playerId) throws UVPAPIException {
        if (playerId == null) {
            // Getting system volume - no playerId set
            //
            Object volume = ObjectStore.getInstance().get("UVP.systemVolume");
            if (volume != null) {
                return (Integer) volume;
            } else {
                return 100;
            }
        } else {
            VideoPlayerInterface vpi = Util.getPlayer(playerId);
            if (vpi != null) {
                // Try acquire currently stored volume level metadata
                //
                Object obj = ObjectStore.getInstance().get(Util.concatenate("UVP.volumeLevel", "_", playerId));
                if (obj != null) {
                    return (Integer) obj;
                } else {
                    // Return default
                    //
                    return 100;
                }
            } else {
                // Return default
                //
                return 100;
            }
        }
    }

    // This method is used to check if captions are available for this playback
    //
    public boolean hasCaptions(String playerId) {
        VideoPlayerInterface vpi = Util.getPlayer(playerId);
        boolean result = false;
        if (vpi != null) {
            if (vpi instanceof VR360TextureView) {
                VR360TextureView tv = (VR360TextureView) vpi;
                if (tv.getInternalVideoPlayer() == null) {
                    return false;
                }
                if (tv.getInternalVideoPlayer().hasCaptionsAvailable()) {
                    result = true;
                }
            } else if (((VideoPlayer) vpi).hasCaptionsAvailable()) {
                result = true;
            }
        }
        // Handle DRM case where we do not have media track text information
        //
        if (!result) {
            // Falls back to the subtitle language list, so content whose media tracks expose no
            // text information can still report captions.
            List<String> tags = getSubtitleLanguages(playerId);
            if (tags != null) {
                result = (tags.size() > 0) ? true : false;
            }
        }
        return result;
    }

    // This method is used to check if a subscribed event handler instance exists.
    //
    public boolean hasSubscriptions(EventHandlerInterface eh) {
        return EventDistributor.getInstance().isSubscribed(eh);
    }

    // This method is used to initialize playback of VR360 content on the given VR360TextureView.
    //
    public void initialize(String playerId, VideoData loadedData, VR360TextureView view) throws UVPAPIException {
        if (playerId == null) {
            throw new UVPAPIException("Player ID Not Set");
        }
        // Waits for any unload of this player to finish before its cached data and surface entry
        // are read or replaced.
        waitForUnload(playerId);
        VideoData toBeInitialized = loadedData;
        if (loadedData == null) {
            // Acquire from cache
            //
            toBeInitialized = getVideoData(playerId);
        }
        // Without loaded or cached VideoData this method returns without doing anything.
        if (toBeInitialized != null) {
            // Content counts as VR360 either through isVR360() or through a true value for
            // metadata key 702; anything else is rejected.
            boolean isVR360Content = (toBeInitialized.isVR360() ? true :
                    ((toBeInitialized.getMetadata(702) != null) &&
                            ((Boolean) toBeInitialized.getMetadata(702)) ? true : false));
            if (!isVR360Content) {
                throw new UVPAPIException("Invalid API");
            }
            Object o = ObjectStore.getInstance().get(Util.concatenate("UVP.playerSurface", "_", playerId));
            Object[] surface = null;
            if (o == null) {
                // [default]
                //
                surface = new Object[2];
                surface[0] = null;
                surface[1] = view;
            } else {
                // [new]
                //
                surface = (Object[]) o;
                // Only slot 1 is replaced, so whatever an earlier setup placed in slot 0 is kept.
                surface[1] = view;
            }
            ObjectStore.getInstance().put(Util.concatenate("UVP.playerSurface", "_", playerId), surface);
            initialize(playerId, toBeInitialized);
        }
    }

    // This method is used to initialize the trackers with optional TrackerDataLoader data for custom detection
    //
    public void initializeTrackers(final String playerId, final Context context,
                                   final String jsonOptional, final Map<String, Object> optional) {
        // Initialize only once per playerId
        //
        Object stopExist = ObjectStore.getInstance().get(Util.concatenate("UVP.trackerInit", "_", playerId));
        // The guard is set on the calling thread straight after the task is queued. Later calls
        // skip initialization even while the first one is running or after it has failed.
        if (stopExist == null) {
            Runnable r = new Runnable() {
                public void run() {
                    try {
                        TrackerManager.getInstance().initialize(playerId, context, jsonOptional, optional);
                        // Always initialize
                        //
                        startTrackers(playerId);
                    } catch (Exception e) {
                        // A failure is reported through PlayListManager instead of being thrown,
                        // because this code runs on the worker thread and the caller has already
                        // returned.
                        PlayListManager.getInstance(). // Notify
                                setException(playerId, "Tracker Exception", e.getMessage(), new TrackerException(e.getMessage(), e));
                    } finally {
                        PlayListManager.getInstance().removeCustomThread(playerId, this);
                        // Notification raised for tracking initialized + started
                        //
                        UVPEvent e = new UVPEvent(playerId, 23, 8);
                        // Notify
                        //
                        Util.sendEventNotification(e);
                    }
                }
            };
            // PlayListManager Thread
            //
            PlayListManager.getInstance().newCustomThread(playerId, r, 10, true,
                    Util.concatenate("UVP.", "initializeTrackers", "_", playerId));
            // Update active trackers cache state
            //
            ObjectStore.getInstance().put(Util.concatenate("UVP.trackerInit", "_", playerId), true);
        }
    }

    // This method is used to asynchronously initialize the trackers with optional TrackerDataLoader data for custom detection
    //
    public void initializeTrackersAsync(final String playerId, final Context context,
                                        final String jsonOptional, final Map<String, Object> optional) {
        // Allow initializing of tracker
        //
        initializeTrackers(playerId, context, jsonOptional, optional);
    }

    // This method is used to check if autoplay is enabled for this content
    //
    public boolean isAutoPlay(String playerId) {
        VideoData vd = getVideoData(playerId);
        // Autoplay defaults to true when there is no VideoData for the player.
        return (vd != null) ? vd.isAutoPlay() : true;
    }

    // This method is used to check if this UVP playerId is backgrounded
    //
    public boolean isBackgrounded(String playerId) throws UVPAPIException {
        if (playerId == null) {
            throw new UVPAPIException("Player ID Not Set");
        }
        VideoPlayerInterface vpi = Util.getPlayer(playerId);
        boolean result = false;
        if (vpi != null) {
            if (vpi instanceof VR360TextureView) {
                VR360TextureView tv = (VR360TextureView) vpi;
                if (tv.getInternalVideoPlayer() == null) {
                    throw new UVPAPIException("Internal Video Player Not Ready");
                }
                // A VR360 view must have its internal player before the backgrounded state can be
                // read.
                result = tv.getInternalVideoPlayer().getBackgrounded();
            } else if (vpi instanceof VideoPlayer) {
                result = ((VideoPlayer) vpi).getBackgrounded();
            }
        }
        return result;
    }
}
