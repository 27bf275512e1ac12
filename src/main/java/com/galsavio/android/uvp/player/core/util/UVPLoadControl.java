package com.galsavio.android.uvp.player.core.util;

import com.galsavio.android.uvp.player.dao.VideoData;
import com.galsavio.android.uvp.player.logger.LogManager;
import com.galsavio.android.uvp.player.uvp_api.UVPAPI;

import g.e.a.b.c;
import g.e.a.b.l0.w;
import g.e.a.b.n0.g_2;
import g.e.a.b.o0.b;
import g.e.a.b.o0.i_2;
import g.e.a.b.o_2;
import g.e.a.b.p0.s;
import g.e.a.b.x;

/**
 * UVP Load Control - used for configuring buffering
 */
public class UVPLoadControl
    implements o_2 {

    /**
     * Debug logging tag
     */
    private static final String logTag = UVPLoadControl.class.getName();

    /**
     * Minimum segment size (milliseconds)
     */
    public static final long MIN_SEGMENT_SIZE = 2000;

    /**
     * The player id
     */
    private final String playerId;

    /**
     * The allocator for this instance
     */
    private final i_2 allocator;

    /**
     * The priority manager
     */
    private final s priorityManager;

    /**
     * The Minimum Buffer
     */
    private long minimumBuffer;

    /**
     * The Maximum Buffer
     */
    private long maximumBuffer;

    /**
     * The Target Buffer Bytes
     */
    private final int targetBufferBytes;

    /**
     * Paused State
     */
    private boolean paused;

    /**
     * Our delegate LoadControl
     */
    private c delegate;

    /**
     * Constructor
     *
     * @param playerId          The player id
     * @param allocator         The allocator
     * @param minBuffer         The min buffer (milliseconds)
     * @param maxBuffer         The max buffer (milliseconds)
     * @param priorityManager   The Priority Manager
     */
    public UVPLoadControl (final String playerId, final i_2 allocator, final int minBuffer, final int maxBuffer, final s priorityManager)
    {
        // Configure
        this.playerId = playerId;
        this.allocator = allocator;
        // priorityManager must be set before applyBufferSettings, which may call it. The buffer
        // sizes and targetBufferBytes must be set before reload builds the delegate from them.
        this.priorityManager = priorityManager;

        // Configure Buffer Sizes
        applyBufferSettings(playerId, minBuffer, maxBuffer);

        // Debug
        if (UVPAPI.getInstance().isDebugMode()) {
            // Log the Result
            LogManager.getInstance().debug(logTag, Util.concatenate("LoadControl Buffer: ", minimumBuffer, " .. ", maximumBuffer));
        }

        // Target Buffer Bytes
        targetBufferBytes = -1;

        // Initial State
        paused = false;

        // Create Delegate
        reload();
    }

    /**
     * Apply Buffer Settings
     *
     * @param playerId  The playerId
     * @param minBuffer The minimum buffer
     * @param maxBuffer The max buffer
     */
    private void applyBufferSettings (final String playerId, final long minBuffer, final long maxBuffer)
    {
        // Get Video Data
        final VideoData videoData = Util.getVideoData(playerId);

        // Check for Preload
        int bufferMultiplier = 2;
        // The multiplier is 2 by default, 1 for live or VR360 video and 0 for offline playback.
        if (videoData != null) {
            // Handle Live and VR360
            if (videoData.isVR360() || videoData.getLiveFlag()) {
                bufferMultiplier = 1;
            }
            // Offline playback skips the priorityManager.a(0) call made for all other video.
            if (videoData.isOfflinePlayback()) {
                bufferMultiplier = 0;
            } else {
                // Playback priority
                priorityManager.a(0);
            }
        }

        // Calculate the Buffer Amount
        if (bufferMultiplier > 0) {
            // Multiplier 2 gives 30000/60000 ms and 1 gives 15000/30000 ms. Offline gets the fixed
            // 7500/15000 ms.
            this.minimumBuffer = (long) (bufferMultiplier * 15000);
            maximumBuffer = (long) (bufferMultiplier * 30000);
        } else {
            this.minimumBuffer = 7500;
            maximumBuffer = 15000;
        }

        // Configure Buffer Sizes
        if (minBuffer < 0 && maxBuffer < 0) {
            // Custom Buffer Size
            final Object bufferFactor = ObjectStore.getInstance().get(Util.concatenate("UVP.bufferFactor_", playerId));
            // The factor is used only when both arguments are negative, and must be an Integer.
            // Example: 20 gives max 20000 and min 10000.
            if (bufferFactor != null) {
                maximumBuffer = 1000 * (Integer) bufferFactor;
                this.minimumBuffer = maximumBuffer / 2;
            }
        } else {
            // Apply settings
            this.minimumBuffer = minBuffer;
            // Any other combination, including only one negative value, uses both arguments as
            // given.
            maximumBuffer = maxBuffer;
        }
    }

    @Override
    public b getAllocator ()
    {
        // The delegate always exists, because the constructor calls reload.
        return delegate.getAllocator();
    }

    @Override
    public long getBackBufferDurationUs ()
    {
        final VideoData videoData = Util.getVideoData(playerId);
        // Live video always reports 0 here, whatever the delegate would say.
        if (videoData != null && videoData.getLiveFlag()) {
            return 0;
        } else {
            return delegate.getBackBufferDurationUs();
        }
    }

    /**
     * Gets the Maximum Buffer
     *
     * @return long
     */
    public long getMaximumBuffer ()
    {
        return maximumBuffer;
    }

    /**
     * Gets the Minimum Buffer
     *
     * @return long
     */
    public long getMinimumBuffer ()
    {
        return minimumBuffer;
    }

    /**
     * Gets the Paused State
     *
     * @return boolean
     */
    public boolean isPaused ()
    {
        return paused;
    }

    @Override
    public void onPrepared ()
    {
        delegate.onPrepared();
    }

    @Override
    public void onReleased ()
    {
        delegate.onReleased();
    }

    @Override
    public void onStopped ()
    {
        delegate.onStopped();
    }

    @Override
    public void onTracksSelected (final x[] renderers, final w trackSelections, final g_2 trackGroups)
    {
        delegate.onTracksSelected(renderers, trackSelections, trackGroups);
    }

    /**
     * Pause
     */
    public void pause ()
    {
        // While paused, shouldContinueLoading returns false until start is called.
        paused = true;
    }

    /**
     * Reloads the Delegate
     */
    public void reload ()
    {
        // Swap the playback priority (0) for the lower one (-1000)
        priorityManager.d(0);
        // The delegate is rebuilt from the current sizes cast to int. Long values beyond the int
        // range would be truncated.
        delegate = new c(
                allocator,
                (int)minimumBuffer,
                (int)maximumBuffer,
                (int)MIN_SEGMENT_SIZE,
                (int)(MIN_SEGMENT_SIZE*2),
                targetBufferBytes,
                true,
                priorityManager);
        priorityManager.a(-1000);
    }

    @Override
    public boolean retainBackBufferFromKeyframe ()
    {
        final VideoData videoData = Util.getVideoData(playerId);
        if (videoData != null && videoData.getLiveFlag()) {
            return false;
        } else {
            return delegate.retainBackBufferFromKeyframe();
        }
    }

    /**
     * The Set Buffer Size Method
     *
     * @param playerId  The playerId
     * @param minBuffer The minimum buffer (milliseconds)
     * @param maxBuffer The max buffer (milliseconds)
     */
    public void setBufferSize (final String playerId, final long minBuffer, final long maxBuffer)
    {
        // Check Current Settings
        final long lastMinimumBuffer = minimumBuffer;
        // The delegate is rebuilt only when min or max actually changed, so repeating the same
        // sizes keeps it.
        final long lastMaximumBuffer = maximumBuffer;

        // Set Buffer Settings
        applyBufferSettings(playerId, minBuffer, maxBuffer);

        // Check if it has changed
        if (lastMinimumBuffer != minimumBuffer || lastMaximumBuffer != maximumBuffer) {
            // Reload if we have changes
            reload();
        }
    }

    @Override
    public boolean shouldContinueLoading (long bufferedDurationUs, final float playbackSpeed)
    {
        // Skip if we are Paused
        if (!paused) {
            // Init
            boolean shouldContinueLoading;

            // Skip forward if we have buffered too much
            final long bufferedDurationMs = bufferedDurationUs / 1000;
            // Compared in ms: 45,000,000 us becomes 45000 ms, which is still below a 60000 max.
            if (bufferedDurationMs < maximumBuffer) {
                // Check if we have settings from the video object
                final VideoData videoData = Util.getVideoData(playerId);
                // The delegate or the 2000 ms rule decides first. A live stream is then kept
                // loading while below minimumBuffer.
                if (videoData != null) {
                    // Check if we've configured using the last download bitrate or changing buffer sizes
                    if (ObjectStore.getInstance().get(Util.concatenate("UVP.bitrateAdjusted_", playerId)) == null) {
                        // Check if we are passed the minimum buffer
                        if (bufferedDurationUs < 0) {
                            // Negative buffered time is raised to 0 only for the delegate call.
                            bufferedDurationUs = 0;
                        }
                        shouldContinueLoading = delegate.shouldContinueLoading(bufferedDurationUs, playbackSpeed);
                    } else {
                        // Check if we need to buffer initially since it's probably small
                        if (bufferedDurationMs < MIN_SEGMENT_SIZE) {
                            // Once "UVP.bitrateAdjusted_<id>" exists, loading continues only until
                            // 2000 ms are buffered.
                            shouldContinueLoading = true;
                        } else {
                            shouldContinueLoading = false;
                        }
                    }

                    // Check for Live Rebuffering
                    if (! shouldContinueLoading && videoData.getLiveFlag() && bufferedDurationMs < minimumBuffer) {
                        // Continue to Load when rebuffering a livestream
                        shouldContinueLoading = true;
                    }
                } else {
                    // Allow it if we don't have a video object
                    shouldContinueLoading = true;
                }
            } else {
                // Do not load since the buffer is full
                shouldContinueLoading = false;
            }

            // Keep track
            ObjectStore.getInstance().put(Util.concatenate("UVP.bufferState_", playerId), shouldContinueLoading);

            // Debug
            if (UVPAPI.getInstance().isDebugMode()) {
                LogManager.getInstance().debug(logTag, Util.concatenate("Should Continue Loading: ", shouldContinueLoading, ", Buffer: ", bufferedDurationUs / 1000000, "s"));
            }
            // The result was just stored as a Boolean under "UVP.bufferState_<id>".
            return shouldContinueLoading;
        } else {
            // While paused, neither the delegate nor the stored buffer state is touched.
            return false;
        }
    }

    @Override
    public boolean shouldStartPlayback (final long bufferedDurationUs, final float playbackSpeed, final boolean rebuffering)
    {
        // The paused flag does not affect starting playback.
        return delegate.shouldStartPlayback(bufferedDurationUs, playbackSpeed, rebuffering);
    }

    /**
     * Start
     */
    public void start ()
    {
        paused = false;
    }
}
