/*
 * Forwards transfer events to a per-player j_2 meter, shared through ObjectStore under
 * "UVP.bandwidthMeter_<playerId>", and turns its reading into a per-player bitrate estimate.
 * getBitrateEstimate caches a meter reading for up to 2000 ms and clamps it with the max, min and
 * start values kept in ObjectStore. It writes the clamped value back as the current bitrate, then
 * divides it by an optional post-seek factor and by the active player count. Offline playback or
 * download creates no meter and reports -1. Any exception inside the estimate falls back to
 * Util.getNetworkSpeed.
 */
package com.galsavio.android.uvp.player.core.util;

import com.galsavio.android.uvp.player.core.VideoPlayer;
import com.galsavio.android.uvp.player.dao.VideoData;
import com.galsavio.android.uvp.player.logger.LogManager;
import com.galsavio.android.uvp.player.uvp_api.UVPAPI;

import g.e.a.b.o0.c;
import g.e.a.b.o0.h_2;
import g.e.a.b.o0.j_2;
import g.e.a.b.o0.u;

/**
 * The Bandwidth Meter
 */
public final class UVPBandwidthMeter
    implements c, u<Object> {

    /**
     * Debug logging tag
     */
    private static final String logTag = UVPBandwidthMeter.class.getName();

    /**
     * Minimum time (milliseconds) between two new bitrate estimates
     */
    public static final long SEGMENT_LOAD_DURATION_THRESHOLD = 2000;

    /**
     * Factor for downscaling bandwidth estimates after a seek
     */
    public static final int POST_SEEK_BANDWIDTH_FACTOR = 4;

    /**
     * A fraction that will be applied to bandwidth samples
     */
    public static final float BANDWIDTH_FRACTION = 0.82500005f;

    /**
     * The bandwidth meter
     */
    private final j_2 bandwidthMeter;

    /**
     * The player id
     */
    private final String playerId;

    /**
     * Video Data Object
     */
    private final VideoData videoData;

    /**
     * Load Control
     */
    private final UVPLoadControl loadControl;

    /**
     * The Estimated Bitrate
     */
    private long estimatedBitrate;

    /**
     * The Estimated Bitrate after the seek and player-count adjustments
     */
    private long adjustedBitrate = -1;

    /**
     * The Last Estimate Time
     */
    private long lastEstimateTime;

    /**
     * Standard Constructor
     *
     * @param playerId      The player id
     * @param videoData     Video Data Object
     * @param videoPlayer   The Video Player
     * @param loadControl   The load control
     */
    public UVPBandwidthMeter (final String playerId, final VideoData videoData, final VideoPlayer videoPlayer, final UVPLoadControl loadControl)
    {
        // Configure
        this.playerId = playerId;
        this.videoData = videoData;
        this.loadControl = loadControl;

        // Configure
        lastEstimateTime = -1;
        // -1 means no estimate yet. The first call then restores the value last stored under
        // "UVP.currentBitrate_<playerId>".
        estimatedBitrate = -1;

        // Offline players get no meter. The transfer callbacks repeat the same offline check
        // before using it, and reset checks for null.
        if (videoData.isOfflinePlayback() || videoData.isOfflineDownload()) {
            bandwidthMeter = null;
        } else {
            // One bandwidth meter per player
            if (ObjectStore.getInstance().get(Util.concatenate("UVP.bandwidthMeter_", playerId)) != null) {
                // A new meter object for the same player id reuses the stored j_2, so its samples
                // carry over. cleanup(id) leaves this key, while cleanup(null) removes it.
                bandwidthMeter = (j_2) ObjectStore.getInstance().get(Util.concatenate("UVP.bandwidthMeter_", playerId));
            } else {
                bandwidthMeter = new j_2();
                ObjectStore.getInstance().put(Util.concatenate("UVP.bandwidthMeter_", playerId), bandwidthMeter);
            }
        }
    }

    @Override
    public long getBitrateEstimate ()
    {
        try {
            // No Bandwidth with offline playback
            if (videoData != null && (videoData.isOfflinePlayback() || videoData.isOfflineDownload())) {
                return -1;
            } else {
                // Calculate new Estimate (at most every two seconds) or use Last Estimate
                if (Util.getNetworkSpeed(loadControl.getMinimumBuffer()) < estimatedBitrate) {
                    final long currentTime = System.currentTimeMillis();
                    if (currentTime - lastEstimateTime > SEGMENT_LOAD_DURATION_THRESHOLD) {
                        estimatedBitrate = bandwidthMeter.getBitrateEstimate();
                        lastEstimateTime = currentTime;
                    } else if (estimatedBitrate > -1) {
                        // Debug
                        if (UVPAPI.getInstance().isDebugMode()) {
                            LogManager.getInstance().debug(logTag, Util.concatenate("Calculated Bitrate: ", adjustedBitrate));
                        }
                        // Inside the 2000 ms window this returns the result of the previous full
                        // pass. It skips the clamps and the store writes.
                        return adjustedBitrate;
                    }
                }

                // Current Bitrate
                if (estimatedBitrate < 0) {
                    // A stored value that is not a Long throws, which lands in the catch and
                    // returns the network speed instead.
                    final Object currentBitrateObj = ObjectStore.getInstance().get(Util.concatenate("UVP.currentBitrate_", playerId));
                    if (currentBitrateObj != null) {
                        estimatedBitrate = (Long) currentBitrateObj;
                    }
                }

                // Max Bitrate
                Object bitrateObj = ObjectStore.getInstance().get(Util.concatenate("UVP.maxBitrate_", playerId));
                // The caps are copied from the store on every pass, so updated keys take effect on
                // the next call. An absent key leaves videoData's current value.
                if (videoData != null && bitrateObj != null) {
                    videoData.setMaxBitrate((Long) bitrateObj);
                }
                // Min Bitrate
                bitrateObj = ObjectStore.getInstance().get(Util.concatenate("UVP.minBitrate_", playerId));
                if (videoData != null && bitrateObj != null) {
                    videoData.setMinBitrate((Long) bitrateObj);
                }
                // Start Bitrate
                bitrateObj = ObjectStore.getInstance().get(Util.concatenate("UVP.startBitrate_", playerId));
                if (videoData != null && bitrateObj != null) {
                    videoData.setStartBitrate((Long) bitrateObj);
                }

                // Max Bitrate
                long maxBitrate = -1;
                // maxBitrate and minBitrate stay -1 unless their clamp actually fired. The second
                // clamp pass below depends on this.
                if (videoData != null && videoData.getMaxBitrate() > 0 && estimatedBitrate > videoData.getMaxBitrate()) {
                    estimatedBitrate = videoData.getMaxBitrate();
                    maxBitrate = estimatedBitrate;
                    if (UVPAPI.getInstance().isDebugMode()) {
                        LogManager.getInstance().debug(logTag, Util.concatenate("Limiting Max Bitrate to ", estimatedBitrate, " for Player: ", playerId));
                    }
                }
                // Min Bitrate
                long minBitrate = -1;
                if (videoData != null && videoData.getMinBitrate() > 0 && estimatedBitrate < videoData.getMinBitrate()) {
                    estimatedBitrate = videoData.getMinBitrate();
                    minBitrate = estimatedBitrate;

                    // Debug
                    if (UVPAPI.getInstance().isDebugMode()) {
                        LogManager.getInstance().debug(logTag, Util.concatenate("Limiting Min Bitrate to ", estimatedBitrate, " for Player: ", playerId));
                    }
                }

                // Configure the Start Bitrate
                if (videoData != null && videoData.getStartBitrate() > 0 && (estimatedBitrate < 0 || estimatedBitrate < videoData.getStartBitrate())) {
                    estimatedBitrate = videoData.getStartBitrate();

                    // Debug
                    if (UVPAPI.getInstance().isDebugMode()) {
                        LogManager.getInstance().debug(logTag, Util.concatenate("Starting Bitrate at ", estimatedBitrate, " for Player: ", playerId));
                    }
                }

                // Keep track
                if (estimatedBitrate > 0) {
                    // The stored value is taken before the seek and player-count divisions. The
                    // field itself keeps the undivided value; the divided result is kept
                    // separately and may be returned by the next call.
                    ObjectStore.getInstance().put(Util.concatenate("UVP.currentBitrate_", playerId), estimatedBitrate);
                    // The overall key is shared by all players, so the last player to compute
                    // wins. Because cleanup keeps it, it survives cleanup.
                    ObjectStore.getInstance().put("UVP.overallCurrentBitrate", estimatedBitrate);
                } else {
                    // A non-positive estimate clears the stored value, so the next pass cannot
                    // restore it.
                    ObjectStore.getInstance().remove(Util.concatenate("UVP.currentBitrate_", playerId));
                }

                // Bitrate Adjust for multiple players
                int activePlayerCount = Util.getActivePlayerCount();
                if (activePlayerCount == 0) {
                    // Treating zero active players as one avoids dividing by zero below.
                    activePlayerCount = 1;
                }

                // Max Bitrate
                if (maxBitrate > 0) {
                    // This re-applies a cap that fired earlier, undoing a start bitrate that was
                    // raised past it. Example: max 3,000,000 turns an estimate of 4,000,000 into
                    // 3,000,000; a start of 5,000,000 raises it to 5,000,000; this clamp brings it
                    // back to 3,000,000. The stored value is still 5,000,000.
                    if (estimatedBitrate > maxBitrate) {
                        estimatedBitrate = maxBitrate;

                        // Debug
                        if (UVPAPI.getInstance().isDebugMode()) {
                            LogManager.getInstance().debug(logTag, Util.concatenate("Limiting Max Bitrate to ", estimatedBitrate, " for Player: ", playerId));
                        }
                    }
                }

                // Min Bitrate
                if (minBitrate > 0) {
                    if (estimatedBitrate < minBitrate) {
                        estimatedBitrate = minBitrate;

                        // Debug
                        if (UVPAPI.getInstance().isDebugMode()) {
                            LogManager.getInstance().debug(logTag, Util.concatenate("Limiting Min Bitrate to ", estimatedBitrate, " for Player: ", playerId));
                        }
                    }
                }

                // Adjust time after a seek
                Object paObj = ObjectStore.getInstance().get(Util.concatenate("UVP.postSeekBitrateAdjustment_", playerId));
                adjustedBitrate = estimatedBitrate;
                if (paObj != null) {
                    // The factor must be stored as an Integer. A zero factor throws
                    // ArithmeticException, which is caught below.
                    adjustedBitrate /= ((Integer) paObj);
                }

                // Debug
                if (UVPAPI.getInstance().isDebugMode()) {
                    LogManager.getInstance().debug(logTag, Util.concatenate("Computed Bitrate at ", adjustedBitrate, " for Player: ", playerId, ", Active: ", activePlayerCount));
                }

                // Example: an estimate of 5,000,000, a post-seek factor of 4 and 2 active players
                // give 5,000,000 / 4 / 2 = 625,000.
                adjustedBitrate /= activePlayerCount;

                // Debug
                if (UVPAPI.getInstance().isDebugMode()) {
                    LogManager.getInstance().debug(logTag, Util.concatenate("Calculated Bitrate: ", adjustedBitrate));
                }

                // Return the new Estimate
                return adjustedBitrate;
            }
        } catch (Exception ex) {
            // With no load control, 30000 is passed as the minimum buffer to the network-speed
            // helper.
            final long networkSpeed = Util.getNetworkSpeed(loadControl != null ? loadControl.getMinimumBuffer() : 30000);
            if (UVPAPI.getInstance().isDebugMode()) {
                LogManager.getInstance().debug(logTag, Util.concatenate("Calculated Bitrate with Exception (", ex.getMessage(), "): ", networkSpeed));
            }
            return networkSpeed;
        }
    }

    @Override
    public void onBytesTransferred (final Object source, final int bytes) {
        // Samples are forwarded only for online playback. In offline mode the meter is null and
        // never touched.
        if (!videoData.isOfflinePlayback() && !videoData.isOfflineDownload()) {
            bandwidthMeter.onBytesTransferred(source, bytes);
        }
    }

    @Override
    public void onTransferEnd (final Object source) {
        if (!videoData.isOfflinePlayback() && !videoData.isOfflineDownload()) {
            bandwidthMeter.onTransferEnd(source);
        }
    }

    @Override
    public void onTransferStart (final Object source, final h_2 dataSpec) {
        if (!videoData.isOfflinePlayback() && !videoData.isOfflineDownload()) {
            bandwidthMeter.onTransferStart(source, dataSpec);
        }
    }

    public void reset () {
        // Reset
        if (bandwidthMeter != null) {
            // The meter is read once and the result is discarded. Clearing both fields then makes
            // the next call refresh from the meter, or from the stored current bitrate.
            bandwidthMeter.getBitrateEstimate();
            estimatedBitrate = -1;
            lastEstimateTime = -1;
        }
    }
}
