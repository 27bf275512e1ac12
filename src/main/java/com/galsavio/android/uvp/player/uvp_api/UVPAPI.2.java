package com.galsavio.android.uvp.player.uvp_api;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import com.galsavio.android.uvp.player.core.PlayListManager;
import com.galsavio.android.uvp.player.core.VideoPlayer;
import com.galsavio.android.uvp.player.core.dao.VideoPlayerInterface;
import com.galsavio.android.uvp.player.core.util.ObjectStore;
import com.galsavio.android.uvp.player.core.util.Util;
import com.galsavio.android.uvp.player.dao.ResourceConfiguration;
import com.galsavio.android.uvp.player.dao.VideoAd;
import com.galsavio.android.uvp.player.dao.VideoData;
import com.galsavio.android.uvp.player.exception.UnSupportedException;
import com.galsavio.android.uvp.player.logger.LogManager;
import com.galsavio.android.uvp.player.monitor.ProcessMonitor;
import com.galsavio.android.uvp.player.offline.Downloader;
import com.galsavio.android.uvp.player.resource_provider.ResourceProviderRouter;
import com.galsavio.android.uvp.player.ui.VR360TextureView;
import com.galsavio.android.uvp.player.util.UVPUtil;

import g.e.a.b.c0;
import g.e.a.b.o0.i_2;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * This class provides a number of methods that enable interaction with the media player.
 * These methods provide functionality such as retrieving data about the current item
 * being displayed within a player.
 */
public final class UVPAPI {

    private static final String logTag;
    private final PlayListManager playListManager = PlayListManager.getInstance();

    public List<ResourceConfiguration> getCurrentPlaylist(String playerId) throws UVPAPIException {
        // A null id is rejected before the playlist manager is asked.
        if (playerId == null) {
            throw new UVPAPIException("Player ID Not Set");
        }
        // playListManager is taken from getInstance when the object is built. This check rejects
        // calls when no instance existed then.
        if (playListManager == null) {
            throw new UVPAPIException("Player Not Initialied");
        }
        return playListManager.getPlayList(playerId);

    }

    /**
     * Retrieve the custom ad parameters.
     *
     * @param playerId UUID associated with a specific player.
     *
     * @return custom ad parameters
     *
     * @throws UVPAPIException Throws exception when the player ID is not set.
     */
    public Map<String, String> getCustomAdParameters(String playerId) throws UVPAPIException {
        // A null id is rejected before the router is asked for ad parameters.
        if (playerId == null) {
            throw new UVPAPIException("Player ID Not Set");
        }

        return ResourceProviderRouter.getInstance().getAdParams(playerId);
    }

    /**
     * Return a string containing debug info details.
     *
     * @param playerId UUID associated with a specific player.
     * @return debug information about a player
     */
    @SuppressWarnings("ConstantConditions")
    public String getDebugInfo(String playerId) {
        // Callers must tell the two empty results apart. null means backgrounded, and "" means not
        // playing. The catch at the end also returns "" for any failure, so a broken lookup looks
        // the same as "not playing".
        try {
            if (isBackgrounded(playerId)) {
                return null;
            } else if (!isPlaying(playerId)) {
                return "";
            }
            StringBuilder  stringBuilder = new StringBuilder();
            long playerPosition = getPlayerPosition(playerId);
            long playerAbsolutePosition = getAbsolutePlayerPosition(playerId);
            long duration = getDuration(playerId);
            long contentDuration = getContentDuration(playerId);
            if (isInAd(playerId)) {
                /* If we are playing an Ad override the player position and duration with the
                Ad time and duration */
                VideoAd videoAd = getCurrentAd(playerId);
                if (videoAd != null) {
                    long adDuration = videoAd.getDuration();
                    // This counts forward from the remaining timer. For example, an ad duration of
                    // 30000 and a timer of 12000 give 18001. A result of zero or less falls back
                    // to the full ad duration.
                    playerPosition = adDuration - getTimer(playerId) + 1;
                    if (playerPosition <= 0) {
                        playerPosition = adDuration;
                    }
                    duration = adDuration;
                }
            }
            // Values are rounded to whole seconds, half up. For example, 18001/29500 prints as
            // "18/30".
            String playerProgressString = Util.concatenate((int) Math.round(playerPosition / 1000d), "/", (int) Math.round(duration / 1000d));

            // get the player absolute position (PWA)
            String playerAbsolutePositionString = "";
            if (playerAbsolutePosition > -1) {
                playerAbsolutePositionString = Util.concatenate("PWA:", (int) Math.round(playerAbsolutePosition / 1000d));
            }

            if (contentDuration > -1) {
                // The separator depends on whether PWA was written. It gives "PWA:42,CD:1800", or
                // just "CD:1800" when the absolute position is -1.
                playerAbsolutePositionString = Util.concatenate(playerAbsolutePositionString, playerAbsolutePositionString.equals("") ? "CD:" : ",CD:",
                                                                (int) Math.round(contentDuration / 1000d));
            }

            // The playlist count is written even when the progress string is NA.
            stringBuilder.append(Util.concatenate("Progress:", (playerProgressString == null) ? "NA" : playerProgressString, ",PL:", getPlaylistCount(playerId), ","));

            if (!playerAbsolutePositionString.equals("")) {
                stringBuilder.append(Util.concatenate("\r\n", playerAbsolutePositionString, ","));
            }
            String sCPU;
            // The null check must come before the cast. Unboxing a null Object to double would
            // throw and send the whole report to the catch.
            if (getMetadata(playerId, 415) != null && (double) getMetadata(playerId, 415) >= 0) {
                sCPU = String.format(Locale.US, "%.1f", (Double) getMetadata(playerId, 415));
            } else {
                sCPU = "NA";
            }
            stringBuilder.append("\r\n");
            stringBuilder.append(Util.concatenate("CPU:", sCPU, "%,M:"));
            if (getMetadata(playerId, 501) != null) {
                // Casting Object to long needs the stored value to be a Long. Any other boxed type
                // throws ClassCastException, and the method returns "".
                long allocation = (long) getMetadata(playerId, 501);
                long allocatorSize = 0;
                // The allocator is looked up per player. Without an entry, the second figure
                // prints as size 0 rather than NA.
                Object oAllocator = ObjectStore.getInstance().get(Util.concatenate("UVP.allocator_", playerId));
                if (oAllocator != null) {
                    i_2 allocator = (i_2) oAllocator;
                    allocatorSize = allocator.d();
                }
                stringBuilder.append(Util.concatenate(UVPUtil.getFormattedValue(allocation, true),
                                                      "/",
                                                      UVPUtil.getFormattedValue(allocatorSize, true), ","));
            }
            stringBuilder.append("\r\n");
            if (getMetadata(playerId, 404) != null) {
                stringBuilder.append(Util.concatenate("SC:", UVPUtil.getFormattedValue(((long) getMetadata(playerId,
                                                                                                           404)), false), ","));
            } else {
                stringBuilder.append("SC:NA,");
            }

            // Get the selected bitrate
            if (getMetadata(playerId, 401) != null) {
                boolean bitrateAdjusted = (ObjectStore.getInstance().get(
                        Util.concatenate("UVP.postSeekBitrateAdjustment_", playerId)) != null);

                long bitRate = (long) getMetadata(playerId,
                                                  401);
                // Only the presence of the "UVP.postSeekBitrateAdjustment_" entry matters, not its
                // value. Brackets mark an adjusted bitrate. A bitrate of 0 or below prints NA
                // either way.
                if (bitrateAdjusted) {
                    stringBuilder.append(Util.concatenate("BR:[", (bitRate > 0) ? UVPUtil.getFormattedValue(bitRate, true) : "NA", "],"));

                } else {
                    stringBuilder.append(Util.concatenate("BR:", (bitRate > 0) ? UVPUtil.getFormattedValue(bitRate, true) : "NA", ","));

                }
            } else {
                stringBuilder.append("BR:NA,");
            }
            if (getMetadata(playerId, 610) != null) {
                stringBuilder.append(Util.concatenate("BL:", UVPUtil.getFormattedValue(((long) getMetadata(playerId, 610)),
                                                                                       true), ","));
            } else {
                stringBuilder.append("BL:NA,");
            }
            if (getMetadata(playerId, 421) != null) {

                if (getMetadata(playerId, 423) != null) {
                    // A negative buffer time is shown as "0". For example, "BC:3/0ms,".
                    long bufferTime = (long) getMetadata(playerId, 423);
                    stringBuilder.append(Util.concatenate("BC:", getMetadata(playerId, 421), "/",
                                                          (bufferTime < 0) ? "0" : bufferTime, "ms,"));
                } else {
                    stringBuilder.append(Util.concatenate("BC:", getMetadata(playerId, 421), ","));
                }
            }
            stringBuilder.append("\r\n");
            if (getMetadata(playerId, 609) != null) {
                double frameRate = (double) getMetadata(playerId, 609);
                if (frameRate < 0) {
                    stringBuilder.append("FR:NA,");
                } else {
                    stringBuilder.append(Util.concatenate("FR:", String.format(Locale.US, "%.1f", frameRate),","));
                }
            } else {
                stringBuilder.append("FR:NA,");
            }
            if (getMetadata(playerId, 403) != null) {
                stringBuilder.append(Util.concatenate("DF:", UVPUtil.getFormattedValue(((long) getMetadata(playerId, 403)), false), ","));
            } else {
                stringBuilder.append("DF:0,");
            }
            if (getMetadata(playerId, 408) != null) {
                stringBuilder.append(Util.concatenate("SD:", (String) getMetadata(playerId, 408), ","));
            } else {
                stringBuilder.append("SD:NA,");
            }
            stringBuilder.append("\r\n");
            if (getMetadata(playerId, 406) != null) {
                stringBuilder.append(Util.concatenate("AR:", getMetadata(playerId, 406), ","));
            } else {
                stringBuilder.append("AR:NA,");
            }

            if(getVideoData(playerId) != null && getMetadata(playerId, 409) != null &&
                getMetadata(playerId, 418) != null) {
                // The millisecond values are shown as seconds to two places. For example, 1234 and
                // 2500 give "FF:1.23s (2.50s)".
                stringBuilder.append(Util.concatenate("FF:",
                                                      String.format(Locale.US, "%.2f", (double)(long) (getMetadata(playerId, 409)) / 1000),
                                                      "s (",
                                                      String.format(Locale.US, "%.2f", (double)(long)(getMetadata(playerId, 418)) / 1000),
                                                      "s)"));
            } else {
                stringBuilder.append("FF:NA");
            }
            stringBuilder.append(",");

            if(getVideoData(playerId) != null && getVideoData(playerId).getDrm() != null) {
                VideoData.DRM drm = getVideoData(playerId).getDrm();
                String securityLevel, implementation;
                Map<Integer, String> map = Util.getDrmProperties(1);

                // The security level and the SW/HW tag are filled only when the property map has
                // an entry under 101. Otherwise both print NA. The implementation text already
                // carries its leading "/".
                if(map != null && map.get(101) != null) {
                    securityLevel = map.get(101).toUpperCase();
                    implementation = Util.concatenate("/", (isSoftwareDrm(playerId) ? "SW" : "HW"));
                } else {
                    securityLevel = implementation = "NA";
                }

                // Only type 1 formats its expiry values through Util.formatTime. Type 2 prints
                // them raw. An unknown type appends nothing, but the comma after this block is
                // still written.
                switch(drm.getType()) {
                    case 0:
                        stringBuilder.append("DRM:STD");
                        break;
                    case 1:
                        stringBuilder.append(Util.concatenate("DRM:WV",
                                                              implementation,
                                                              "(",
                                                              Util.formatTime(getVideoData(playerId).getDrm().getLicensePlaybackExpiry()),
                                                              "/",
                                                              Util.formatTime(getVideoData(playerId).getDrm().getLicenseExpiry()),
                                                              ")-",
                                                              securityLevel));
                        break;
                    case 2:
                        stringBuilder.append(Util.concatenate("DRM:PR",
                                                              implementation,
                                                              "(",
                                                              getVideoData(playerId).getDrm().getLicensePlaybackExpiry(),
                                                              "/",
                                                              getVideoData(playerId).getDrm().getLicenseExpiry(),
                                                              ")"));
                        break;
                    default:
                        break;
                }
            } else {
                stringBuilder.append("DRM:NA");
            }
            stringBuilder.append(",");
            stringBuilder.append("\r\n");
            if (getMetadata(playerId, 1000) != null) {
                // Integer division truncates. For example, 4999 becomes 4s.
                long bufferLength = ((long) getMetadata(playerId, 1000) / 1000);
                Object bitrateMonitor = ObjectStore.getInstance().get(Util.concatenate("UVP.bufferState_", playerId));
                String bitrateMonitorString = "";
                // A true buffer state prints "F". A false one prints "D", or "[D]" when a
                // "UVP.bitrateAdjusted_" entry exists. With no state entry, the field is left
                // empty.
                if (bitrateMonitor != null) {
                    if ((boolean) bitrateMonitor) {
                        bitrateMonitorString = "F";
                    } else {
                        bitrateMonitorString = ObjectStore.getInstance().get(Util.concatenate("UVP.bitrateAdjusted_", playerId)) != null ? "[D]" : "D";
                    }
                }
                // getMetadata returns non-null only when video data exists. So the video data was
                // present when key 1000 was read just above.
                if (getVideoData(playerId).getLiveFlag()) {
                    stringBuilder.append(Util.concatenate("LBUF:", bufferLength, "s/", getMetadata(playerId, 412), "%/",
                                 bitrateMonitorString,
                                 ","));
                } else {
                    stringBuilder.append(Util.concatenate("VBUF:", bufferLength, "s/", getMetadata(playerId, 412), "%/",
                                 bitrateMonitorString,
                                 ","));
                }

            }
            // The first figure is the thread count for this player, and the second is the count
            // without a player id.
            stringBuilder.append(Util.concatenate("TC:", UVPUtil.getThreadCount(playerId), "/", UVPUtil.getThreadCount(null)));

            float[] speed = getPlaybackSpeed(playerId);
            // Only the first element of the speed array is shown.
            stringBuilder.append(Util.concatenate(",PS:", ((speed != null) ? String.format(Locale.US, "%.1f", speed[0]) : "NA")));
            stringBuilder.append(",");
            stringBuilder.append("\r\n");

            // A null subtitle list counts as zero.
            stringBuilder.append(Util.concatenate("TRK:V=", getVideoTrackCount(playerId), " A=", getAudioTrackCount(playerId), " S=",
                                                  (getSubtitleLanguages(playerId) == null) ? 0 : getSubtitleLanguages(playerId).size()));
            stringBuilder.append(Util.concatenate(",AD:", isInAd(playerId) ? "Y" : "N", "/",
                                                  isInAdPod(playerId) ? "Y" : "N"));
            if (isInAd(playerId)) {
                // The remaining pod time is shown in whole seconds, truncated. For example, 45900
                // shows as "(45),".
                long remaining = getAdPodDuration(playerId);
                if (remaining > 0) {
                    stringBuilder.append(Util.concatenate("(", remaining / 1000, "),"));
                }
            } else {
                stringBuilder.append(",");
            }
            if (getMetadata(playerId, 902) != null) {
                stringBuilder.append(Util.concatenate("\r\n", "OL:",
                                                      (boolean) getMetadata(playerId, 902) ? "Y" : "N", ","));
            } else {
                stringBuilder.append(Util.concatenate("\r\n", "OL:NA,"));
            }
            String playing = "NA";
            // Playing state is read again here. An exception leaves "NA" instead of ending the
            // report.
            try {
                playing = isPlaying(playerId) ? "Y" : "N";
            } catch (UVPAPIException ex) {
            }
            stringBuilder.append(Util.concatenate("P:", playing));
            stringBuilder.append(",DUR:");
            // The durations are stored in milliseconds and shown as whole seconds, truncated.
            if (getMetadata(playerId, 600) != null) {
                long duration1 = ((long) getMetadata(playerId, 600) / 1000);
                stringBuilder.append(Util.concatenate("P=", Util.concatenate(duration1, "s")));
            } else {
                stringBuilder.append("P=NA");
            }
            stringBuilder.append(" ");
            if (getMetadata(playerId, 601) != null) {
                long duration1 = ((long) getMetadata(playerId, 601) / 1000);
                stringBuilder.append(Util.concatenate("S=", Util.concatenate(duration1, "s")));
            } else {
                stringBuilder.append("S=NA");
            }
            stringBuilder.append(",");

            String vDec = (getMetadata(playerId, 413) == null) ? "NA" : (String) getMetadata(playerId, 413);
            String aDec = (getMetadata(playerId, 414) == null) ? "NA" : (String) getMetadata(playerId, 414);
            String segmentType;

            if(getVideoData(playerId) == null) {
                segmentType = "UNK";
            } else {
                // Content types 0, 1 and 2 map to DASH, HLS and OTH. Any other value prints UNK.
                switch(getVideoData(playerId).getContentType()) {
                    case 0:
                        segmentType = "DASH";
                        break;
                    case 1:
                        segmentType = "HLS";
                        break;
                    case 2:
                        segmentType = "OTH";
                        break;
                    default:
                        segmentType = "UNK";
                }
            }

            if (getMetadata(playerId, 422) != null) {
                stringBuilder.append(Util.concatenate("RT:", getMetadata(playerId, 422) ,","));
            }

            // Argument 2 is used for the video decoder tag and 1 for the audio tag.
            stringBuilder.append(Util.concatenate("\r\n",
                                                  "DEC:V=", vDec,
                                                  "/", ((isSoftwareDecoder(playerId, 2)) ? "SW" : "HW"),
                                                  ",A=", aDec,
                                                  "/", ((isSoftwareDecoder(playerId, 1)) ? "SW" : "HW"),
                                                  ","));
            stringBuilder.append(Util.concatenate("\r\n",
                                                  "SEGS:",
                                                  (getMetadata(playerId, 416) == null) ? "NA" :
                                                          getMetadata(playerId, 416),
                                                  "[",segmentType,"]",
                                                  ",LT=",
                                                  (getMetadata(playerId, 417) == null) ? "NA" :
                                                  UVPUtil.getFormattedValue(((long) getMetadata(playerId, 417)),true),
                                                  "ms"));
            stringBuilder.append(Util.concatenate(",CPE:",
                                                  (getMetadata(playerId, 419) == null) ? "NA" :
                                                          ((long) getMetadata(playerId, 419)),","));

            int internalPlayerCount = getInternalPlayerCount(playerId);
            // A count above one is bracketed, for example "IPC:[2]".
            if( internalPlayerCount > 1) {
                stringBuilder.append(Util.concatenate("\r\n", "IPC:[", internalPlayerCount,"]"));
            } else {
                stringBuilder.append(Util.concatenate("\r\n", "IPC:", internalPlayerCount));
            }

            stringBuilder.append(Util.concatenate(",DAP:", (isOfflinePlayback(playerId)) ? "Y" : "N"));

            // Volume, mute status
            stringBuilder.append(Util.concatenate(",VOL:", isMuted(playerId) ?
                    Util.concatenate("(", getVolume(playerId), ")") : getVolume(playerId)));

            stringBuilder.append(Util.concatenate(",RC:",
                                                  UVPUtil.getFormattedValue(Util.getRequestCacheSize(playerId), true), ","));
            stringBuilder.append(Util.concatenate("\r\n",
                                                  "ID:",
                                                  getStreamId(playerId) != null ? getStreamId(playerId) : "NA"));

            Object oCdnLog = ObjectStore.getInstance().get(Util.concatenate("UVP.cdn_", playerId));
            // The CDN and thumbnail fields are added only when their store entries exist.
            if (oCdnLog != null) {
                stringBuilder.append(Util.concatenate(",CDN:", oCdnLog));
            }

            Object oThumbnailList = ObjectStore.getInstance().get(
                    Util.concatenate("UVP.dashThumbnailImage_", playerId));
            if (oThumbnailList != null) {
                // TF shows the number of thumbnail entries, not their content.
                Map<?, ?> thumbnailList = (Map<?, ?>) oThumbnailList;
                stringBuilder.append(",TF:");
                stringBuilder.append(thumbnailList.size());
            }

            stringBuilder.append(",VER:");
            stringBuilder.append(getVersion());

            return stringBuilder.toString();
        } catch (Exception e) {
            // The message is logged only in debug mode, but the stack trace is always printed.
            if (isDebugMode()) {
                LogManager.getInstance().error(logTag, Util.concatenate("Exception (158): ", e.getMessage()));
            }
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Get a list of device related parameters.
     *
     * @return String/String map of device parameters and values.
     */
    public Map<String, String> getDeviceParameters() {
        return ProcessMonitor.getDeviceParameters();
    }

    /**
     * This method returns a list of the downloaded content identifiers.
     *
     * @param playerId UUID associated with a specific player.
     *
     * @return List of downloaded content IDs.
     */
    public List<String> getDownloadIds(String playerId) {
        return Downloader.getInstance().getDownloadIds(playerId);
    }


    /**
     * Return the duration of the current playable video in milliseconds.
     * For some ad providers, the duration of the current ad is returned while an ad plays.
     *
     * @param playerId UUID associated with a specific player.
     * @return the duration of the current playable video in milliseconds.
     */
    public long getDuration(String playerId) {
        // The in-ad branch reports -1 when nothing is found, but the non-ad branch reports 0 when
        // metadata 605 is missing. Any exception, including a failed cast of the stored value, is
        // swallowed and returns whatever duration held at that point.
        long duration = -1;
        try {
            // The ad path is taken only for providers 4 and 6. For any other provider, the content
            // duration is reported even while an ad plays.
            boolean isInAd = this.isInAd(playerId) &&
                    (this.getPlaybackResource(playerId).getProvider() == 4 ||
                    this.getPlaybackResource(playerId).getProvider() == 6);
            if (isInAd) {
                long duration0 = -1;
                VideoData videoData0 = null;
                Object videoData = ObjectStore.getInstance().get(Util.concatenate("UVP.videoData_", playerId));
                if (videoData != null) {
                    videoData0 = ((VideoData) videoData);
                    Object value = videoData0.getMetadata(605);
                    if (value == null) {
                        VideoAd ad = videoData0.getVideoAd();
                        if (ad != null) {
                            duration0 = ad.getDuration();
                        }

                        // Once the ad duration from the first store entry is kept in duration0,
                        // the lookup moves to the "UVP.videoData0_" entry. If that entry is
                        // absent, videoData0 still points at the first object, and the check below
                        // reads the same ad again.
                        videoData = ObjectStore.getInstance().get(Util.concatenate("UVP.videoData0_", playerId));
                        if (videoData != null) {
                            videoData0 = (VideoData) videoData;
                        }

                    } else {
                        duration = (long) value;
                    }
                }
                // Metadata 605 wins when present. Otherwise the ad on the "UVP.videoData0_" entry
                // is used, and only then the ad from the first entry. For example, with no 605
                // value, a first ad of 15000 and a second ad of 30000, this returns 30000.
                if ((duration == -1) && (videoData0 != null)) {
                    VideoAd ad = videoData0.getVideoAd();
                    if (ad != null) {
                        duration = ad.getDuration();
                    }
                }

                if ((duration == -1) && (duration0 != -1)) {
                    return duration0;
                }

            } else {
                VideoData videoData = this.getVideoData(playerId);
                duration = (videoData != null && videoData.getMetadata(605) != null) ?
                        (long) videoData.getMetadata(605) : 0;
            }
        } catch (Exception ex) {
        }
        return duration;
    }

    /**
     * Retrieve the extra values stored for a given player.
     *
     * @param playerId UUID associated with a specific player.
     * @return extra values stored for a given player.
     */
    public Map<String, Object> getExtraValues(String playerId) {
        Object oValue = ObjectStore.getInstance().get(Util.getObjectStoreExtraDataId(playerId));
        if (oValue != null) {
            // This is an unchecked cast. A value stored under this key that is not a map will
            // throw at this line.
            return (Map<String, Object>) oValue;
        }
        // null, not an empty map, tells the caller that no extra values were stored.
        return null;
    }

    public c0 getInternalPlayer(String playerId) {
        VideoPlayerInterface player = Util.getPlayer(playerId);
        VideoPlayer uvpPlayer = null;
        if (player != null) {
            // A VR360 view wraps its own VideoPlayer. Any other player type yields null.
            if (player instanceof VideoPlayer) {
                uvpPlayer = (VideoPlayer) player;
            } else {
                if (player instanceof VR360TextureView) {
                    uvpPlayer = ((VR360TextureView) player).getInternalVideoPlayer();
                }
            }
            if (uvpPlayer != null) {
                return uvpPlayer.getExoPlayer();
            }
        }
        return null;
    }

    /**
     * Return the internal player count.
     *
     * @param playerId UUID associated with a specific player.
     *
     * @return the internal player count.
     */
    public int getInternalPlayerCount(String playerId) {
        return PlayListManager.getInstance().getExoplayerCount(playerId);
    }

    public long[] getLicenseRemainingTime(String playerId) {
        return Util.getLicenseRemainingTime(playerId);
    }

    /**
     * Returns license remaining time using the given drm key identifier, unlike the other
     * getLicenseRemainingTime, this getLicenseRemainingTime(byte[] drmKeyId)
     * method takes a drm key identifier as input.
     *
     * @param drmKeyId byte array of the drm key identifier
     * @return returns an array of longs with the remaining license times.
     */
    public long[] getLicenseRemainingTimeUsingDrmKeyId(byte[] drmKeyId) {
        return Util.getLicenseRemainingTimeUsingDrmKeyId(drmKeyId);
    }

    /**
     * Get the media types for audio and video.
     *
     * @return a mapping of media types for audio and video.
     */
    public Map<String, List<String>> getMediaCapabilities() {
        Map<String, List<String>> mediaCapabilities = new HashMap<>();
        List<String> videoCodecs = new ArrayList<>();
        List<String> audioCodecs = new ArrayList<>();

        int numberOfCodecs = MediaCodecList.getCodecCount();
        for (int i = 0; i < numberOfCodecs; i++) {
            MediaCodecInfo info = MediaCodecList.getCodecInfoAt(i);
            if (!info.isEncoder()) {
                continue;
            }
            // Suffixes are de-duplicated across all codecs, so each label appears at most once per
            // list.
            for (int j = 0; j < info.getSupportedTypes().length; j++) {
                if (Util.isVideoMimeType(info.getSupportedTypes()[j])) {
                    String type = info.getSupportedTypes()[j].toUpperCase();
                    if (type.startsWith("VIDEO/")) {
                        // "VIDEO/" is six characters, so this keeps the subtype. For example,
                        // "VIDEO/AVC" becomes "AVC".
                        type = type.substring(6);
                    }
                    String finalType = null;
                    // The first match wins, so the order of these checks decides the label for a
                    // type that contains more than one token.
                    if (type.contains("MP4V")) {
                        finalType = "MP4";
                    } else if (type.contains("3GPP")) {
                        finalType = "3GPP";
                    } else if (type.contains("AVC")) {
                        finalType = "AVC";
                    } else if (type.contains("VP8")) {
                        finalType = "VP8";
                    } else if (type.contains("HEVC")) {
                        finalType = "HEVC";
                    } else if (type.contains("VP9")) {
                        finalType = "VP9";
                    }
                    if ((finalType != null) &&
                            (!videoCodecs.contains(finalType))) {
                        videoCodecs.add(finalType);
                    }
                } else if (Util.isAudioMimeType(info.getSupportedTypes()[j])) {
                    String type = info.getSupportedTypes()[j].toUpperCase();
                    if (type.startsWith("AUDIO/")) {
                        // "AUDIO/" is six characters, so this strips the prefix the same way as
                        // for video.
                        type = type.substring(6);
                    }
                    String finalType = null;
                    if (type.contains("MP4A")) {
                        finalType = "MP3";
                    } else if (type.contains("3GPP")) {
                        finalType = "3GPP";
                    } else if (type.contains("VORBIS")) {
                        finalType = "VORBIS";
                    }
                    if ((finalType != null) &&
                            (!audioCodecs.contains(finalType))) {
                        audioCodecs.add(finalType);
                        // MP2 is added only together with the first MP3 insertion, so it cannot be
                        // duplicated.
                        if (finalType.equals("MP3")) {
                            // MP3's also handle MP2's
                            audioCodecs.add("MP2");
                        }
                    }
                }
            }
        }
        mediaCapabilities.put("VIDEO", videoCodecs);
        mediaCapabilities.put("AUDIO", audioCodecs);
        List<String> drmCodecs = new ArrayList<>();
        // Each scheme is checked in its own try. An UnSupportedException for one scheme then
        // leaves the others in the list.
        try {
            if (Util.isDrmSupported(3)) {
                drmCodecs.add("CLEARKEY");
            }
        } catch (UnSupportedException e) {
        }

        try {
            if (Util.isDrmSupported(1)) {
                drmCodecs.add("WIDEVINE");
            }
        } catch (UnSupportedException e) {
        }

        try {
            if (Util.isDrmSupported(2)) {
                drmCodecs.add("PLAYREADY");
            }
        } catch (UnSupportedException e) {
        }
        mediaCapabilities.put("DRM", drmCodecs);
        return mediaCapabilities;
    }

    /**
     * Retrieve video metadata.
     *
     * @param playerId UUID associated with a specific player.
     * @param key    metadata key to be retrieved.
     * @return metadata object based on given player id and key.
     */
    public Object getMetadata(String playerId, Integer key) {
        final VideoData videoData = this.getVideoData(playerId);
        if (videoData == null) {
            return null;
        }
        // The metadata is a map stored under the internal tag key inside VideoData. null is
        // returned when the video data, that map, or the key is missing.
        if (videoData.getMetadata(Util.getInternalMethodKeyTag()) != null) {
            return videoData.getMetadata(Util.getInternalMethodKeyTag()).get(key);
        }
        return null;
    }

}
