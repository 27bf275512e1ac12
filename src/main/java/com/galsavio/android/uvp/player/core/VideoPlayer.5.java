package com.galsavio.android.uvp.player.core;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.TextureView;
import com.galsavio.android.uvp.player.core.dao.UVPInlineInterface;
import com.galsavio.android.uvp.player.core.dao.VideoPlayerInterface;
import com.galsavio.android.uvp.player.core.util.FilteringDashParser;
import com.galsavio.android.uvp.player.core.util.FilteringHlsParser;
import com.galsavio.android.uvp.player.core.util.ObjectStore;
import com.galsavio.android.uvp.player.core.util.UVPBandwidthMeter;
import com.galsavio.android.uvp.player.core.util.UVPLoadControl;
import com.galsavio.android.uvp.player.core.util.Util;
import com.galsavio.android.uvp.player.dao.Callback;
import com.galsavio.android.uvp.player.dao.ResourceConfiguration;
import com.galsavio.android.uvp.player.dao.UVPEvent;
import com.galsavio.android.uvp.player.dao.VideoAdTracking;
import com.galsavio.android.uvp.player.dao.VideoData;
import com.galsavio.android.uvp.player.exception.PlaybackAssetAccessException;
import com.galsavio.android.uvp.player.exception.PlaybackException;
import com.galsavio.android.uvp.player.exception.PlaybackTimeoutException;
import com.galsavio.android.uvp.player.extensions.UVPHttpDataSourceFactory;
import com.galsavio.android.uvp.player.logger.LogManager;
import com.galsavio.android.uvp.player.offline.DashParser;
import com.galsavio.android.uvp.player.offline.Downloader;
import com.galsavio.android.uvp.player.offline.HlsParser;
import com.galsavio.android.uvp.player.ui.SurfaceView;
import com.galsavio.android.uvp.player.ui.VR360TextureView;
import com.galsavio.android.uvp.player.uvp_api.UVPAPI;
import com.galsavio.android.uvp.player.uvp_api.UVPAPIException;

import g.e.a.b.a0;
import g.e.a.b.b;
import g.e.a.b.b0;
import g.e.a.b.c0;
import g.e.a.b.h_2;
import g.e.a.b.l0.b0.j_2;
import g.e.a.b.l0.k_2;
import g.e.a.b.l0.n_2;
import g.e.a.b.n0.c;
import g.e.a.b.o0.e_2;
import g.e.a.b.o0.i_2;
import g.e.a.b.o0.m_2;
import java.util.Iterator;
import java.util.List;

import o.x;

/**
 * Wraps one player instance for one playerId, keyed through Util and ObjectStore; released and the
 * nullable fields below decide whether the player may still be used.
 */
public final class VideoPlayer implements VideoPlayerInterface {

    /** Class Name for Logging */
    private static final String TAG = VideoPlayer.class.getName();

    private final Handler handler;
    private final String playerId;
    private final ChainedEventListener eventListener;

    private final UVPBandwidthMeter bandwidthMeter;
    private final c trackSelector2;
    private final VideoPlayer self = this;
    private Object surface;
    private final i_2 trackSelector;
    private final VideoData videoData;
    private final UVPLoadControl loadControl;
    private final String userAgent;
    private e_2.a_2 dataSourceFactory;
    private x httpClient;
    private g.e.a.b.g0.k_2 drmSessionManager;
    private a0 playbackParameters;
    private c0 player;
    private k_2 mediaSource;
    private n_2 mediaSource2;
    private String captionLanguage;

    private boolean released;

    //------------------------------------------------------------------------------------------------//
    //                         PRIVATE METHODS
    //------------------------------------------------------------------------------------------------//
    private void applyMaxResolution() {
        // The stored value must be a Long. The key is removed only after it has been applied, so
        // after a UVPAPIException it stays in the store and is tried again on the next call.
        Object value = ObjectStore.getInstance().get(Util.concatenate("UVP.maxResolution_", playerId));
        if (value != null) {
            try {
                Util.setMaximumResolution(playerId, (Long) value);
                ObjectStore.getInstance().remove(Util.concatenate("UVP.maxResolution_", playerId));
            } catch (UVPAPIException e) {
                // Log exception only if Debug mode is ON
                if (UVPAPI.getInstance().isDebugMode()) {
                    LogManager.getInstance().error(TAG, Util.concatenate("Exception (158): ", e.getMessage()));
                }
            }
        }
    }

    private synchronized void restorePosition()
    {
        if (player == null) {
            return;
        }

        // mediaSource2 wins whenever both sources are set.
        k_2 mediaSourceToUse = null;
        if (mediaSource2 != null) {
            mediaSourceToUse = mediaSource2;
        }
        else if (mediaSource != null) {
            mediaSourceToUse = mediaSource;
        }

        if (mediaSourceToUse != null) {
            player.a(mediaSourceToUse, false, false);
        }

        //Check if we need to restore the playback position
        long videoPosition = videoData.getPlayerPosition();

        // A stored position of zero or less means no seek from videoData; the per-player position
        // kept by Util is then the fallback, and it too is used only when greater than zero.
        if (videoPosition > 0) {
            player.a(videoPosition);
        } else {
            videoPosition = Util.getPlayerPosition(playerId);

            if (videoPosition > 0) {
                player.a(videoPosition);
            }
        }
    }

    private synchronized void releasePlayer() {
        // Returns at once with no player, so calling this twice is harmless.
        if (player == null || released)
            return;

        try {

            player.b(false);

            player.a(false);
            // Detach every kind of render target
            player.a((Surface) null);
            player.a((SurfaceHolder) null);
            player.a((android.view.SurfaceView) null);
            player.a((TextureView) null);

            player.b();

            // send log message about release
            if (UVPAPI.getInstance().isDebugMode()) {
                LogManager.getInstance().debug(TAG, "Releasing Exo");
            }
        } catch (Exception e) {
            // Log exception only if Debug mode is ON
            if (UVPAPI.getInstance().isDebugMode()) {
                LogManager.getInstance().error(TAG, Util.concatenate("Exception (23): ", e.getMessage()));
            }
        }

        // Kept in its own try so that a failure in the calls above still lets this release run.
        try {
            releasePlayer(player);
        } catch (Exception e) {
            // Log exception only if Debug mode is ON
            if (UVPAPI.getInstance().isDebugMode()) {
                LogManager.getInstance().error(TAG, Util.concatenate("Exception (23): ", e.getMessage()));
            }
        }

        // These fields are cleared even when the steps above threw, so later calls see no player.
        player = null;
        mediaSource = null;
        mediaSource2 = null;
        surface = null;
    }

    private int getPlaybackState() {
        if (player == null || released) {
            // With no live player this reports 1, not whatever the last player held.
            return 1;
        } else {
            return player.F();
        }
    }

    private void releasePendingSession() {
        if (drmSessionManager != null) {
            drmSessionManager.c();
            // Cleared after the call so that a second call does nothing.
            drmSessionManager = null;
        }
    }

    private void applyScalingMode() {

        if (player != null) {

            final int scalingMode = player.f();
            int defaultScalingMode = 2;

            //Use scaling mode 1 unless the scaling mode flag is set for this player
            Object scalingFlag = ObjectStore.getInstance().get(Util.concatenate("UVP.scalingMode_", playerId));
            // A missing flag counts as false; a value that is not a Boolean would throw here.
            if (!(scalingFlag != null && (Boolean) scalingFlag)) {
                defaultScalingMode = 1;
            }
            // Calls into the player only when the mode must change.
            if (scalingMode != defaultScalingMode) {
                setScalingMode(defaultScalingMode);
            }
        }
    }

    private int getConnectionType(Context context) {
        return b.a(context);
    }

    private void createPlayer() {

        // build the players
        if (UVPAPI.getInstance().isDebugMode()) {
            LogManager.getInstance().debug(TAG, "*** Create New Exoplayer");
        }

        // This local shadows the videoData field. Without data for this playerId no player is
        // built and the fields stay as they were.
        VideoData videoData = Util.getVideoData(playerId);

        // Check if videoData is valid
        if (null == videoData)
            return;

        // Create the exoplayer
        player = h_2.a(playbackParameters, trackSelector2, loadControl);
        released = false;

        // 60000000 for VOD, 0 for Live
        long duration = 60000000L;
        if (videoData.getLiveFlag()) {
            duration = 0L;
        }

        b0 loadOption = new b0(duration, duration);
        player.a(loadOption);

        g.e.a.b.e0.b.b_2 attributesBuilder = new g.e.a.b.e0.b.b_2();
        attributesBuilder.b(1);
        attributesBuilder.a(3);
        player.a(attributesBuilder.a());
        player.a(0.0f);

        // add ExoPlayer listeners (removed first so that they are never registered twice)

        player.b((g.e.a.b.v.a_2)eventListener);
        player.b((g.e.a.b.m0.k_2)eventListener);
        player.b((g.e.a.b.j0.f_2)eventListener);
        player.b((g.e.a.b.q0.g_2)eventListener);
        player.b((g.e.a.b.e0.f_2)eventListener);
        player.b((g.e.a.b.q0.h_2)eventListener);

        player.a((g.e.a.b.v.a_2)eventListener);
        player.a((g.e.a.b.m0.k_2)eventListener);
        player.a((g.e.a.b.j0.f_2)eventListener);
        player.a((g.e.a.b.q0.g_2)eventListener);
        player.a((g.e.a.b.e0.f_2)eventListener);
        player.a((g.e.a.b.q0.h_2)eventListener);

        Util.setPlayer(playerId, self);

        applyScalingMode();

        // Callables queued before creation run only after this point, so they always see a player
        // with listeners and scaling already set.
        player.a(0);

        // execute callables on created player instance before return

        // get list of player instance callables.
        // callbacks added before the exoplayer creation will be saved in this list. Now the callbacks can be invoked.
        Object callables = ObjectStore.getInstance().get(Util.concatenate("UVP.callable_", playerId));

        // Call the callbacks, if they exist
        if (callables != null) {

            // Execute callback, now exoplayer is ready
            Iterator<Callback> iterator = ((List<Callback>) callables).iterator();

            while (iterator.hasNext()) {
                Callback callback = iterator.next();

                // Only type 1 callables run here; entries of other types are left untouched.
                if (callback.getType() == 1) {
                    try {
                        final long timeStart = System.currentTimeMillis();
                        //DO NOT SEND ARGUMENT
                        callback.run(null);
                        // Send a warning if the callback takes more than 5 seconds
                        long timeElapsed = System.currentTimeMillis() - timeStart;
                        // The callable runs on this thread. The 5 second limit only raises a
                        // warning afterwards; a slow callable is never stopped.
                        if (timeElapsed > 5000L) {
                            PlayListManager.getInstance().setWarning(playerId, "Event Handler Error", "Callback.ExoplayerCreation", new PlaybackTimeoutException("Event Handler Error", null));
                            if (UVPAPI.getInstance().isDebugMode()) {
                                LogManager.getInstance().warn(TAG, "Warning: Timeout Invoking Event Handler for 'Callback.ExoplayerCreation'");
                            }
                        }

                    } catch (Exception e) {
                        // A failing callable is turned into a warning, and the loop goes on with
                        // the remaining entries.
                        PlayListManager.getInstance().setWarning(playerId, "Callable Error", e.getMessage(), new PlaybackException("Callable Error", e));
                        if (UVPAPI.getInstance().isDebugMode()) {
                            LogManager.getInstance().error(TAG, Util.concatenate("Exception (15): ", e.getMessage()));
                        }
                    }
                }
            }
        }

        // Sent only after every creation callable has run.
        Util.sendEventNotification(new UVPEvent(playerId, 18, 1));

        PlayListManager.getInstance().incrementExoplayerCount(playerId);
    }

    static String getTag() {
        return TAG;
    }

    /**
     * @method createMediaSource
     * (create remote/local contentUri MediaSource object from VideoData object)
     *
     * @param videoData
     *
     * @return mediaSource, or null if the content type is not supported
     *
     * This method returns the MediaSource object created from the given VideoData object.
     */
    private k_2 createMediaSource(VideoData videoData) {

        // Log only if Debug mode is ON
        if (UVPAPI.getInstance().isDebugMode()) {
            LogManager.getInstance().debug(TAG,Util.concatenate("Reloading Media Sources: ", videoData.getContentUri()));
        }

        //Set default for vod values
        videoData.setMetadata(Util.getInternalMethodKeyTag(), 420, false);

        //Open the local asset and serve it through the data source factory
        if (videoData.isLocalAssetFlag()) {
            //Create data spec from the content uri
            final g.e.a.b.o0.h_2 dataSpec = new g.e.a.b.o0.h_2(Uri.parse(videoData.getContentUri()));
            //Create data source
            final m_2 assetDataSource = new m_2();
            //Open the data spec
            try {
                // A failed open is reported as an exception, yet the factory below is still
                // installed and playback setup goes on.
                assetDataSource.open(dataSpec);
            } catch (Exception e) {
                PlayListManager.getInstance().setException(playerId, "Playback Error", e.getMessage(), new PlaybackAssetAccessException("Playback Error", e));
            }
            //Create factory for data sources
            dataSourceFactory = new e_2.a_2() {
                @Override
                public e_2 createDataSource() {
                    return assetDataSource;
                }
            };
        }

        // Stays null for case -1 and any unknown content type, so callers must handle a null
        // result.
        k_2 mediaSource = null;   // MediaSource to be returned from the method

        // Build the media source for the content type
        switch (videoData.getContentType()) {
            case 0: {

                // The local and remote DASH branches differ only in the extra argument 10 given
                // for remote content.
                if (videoData.isLocalAssetFlag()) {
                    final g.e.a.b.l0.a0.d_2.e_2 dashMediaSourceFactory = new g.e.a.b.l0.a0.d_2.e_2(
                            new g.e.a.b.l0.a0.h_2.a_2(dataSourceFactory),
                            dataSourceFactory);

                    // Download
                    if (videoData.isOfflinePlayback() && !Util.isExternalDownloader(playerId)) {
                        dashMediaSourceFactory.a(new DashParser(playerId, videoData.getContentId()));
                    } else {
                        dashMediaSourceFactory.a(new FilteringDashParser(playerId, videoData));
                    }
                    dashMediaSourceFactory.a(0);
                    mediaSource = dashMediaSourceFactory.a(Uri.parse(videoData.getContentUri()), handler, eventListener);
                    // Every supported branch resets the caption language for the new source.
                    captionLanguage = null;
                } else {
                    final g.e.a.b.l0.a0.d_2.e_2 dashMediaSourceFactory = new g.e.a.b.l0.a0.d_2.e_2(
                            new g.e.a.b.l0.a0.h_2.a_2(dataSourceFactory, 10),
                            dataSourceFactory);

                    // Download
                    if (videoData.isOfflinePlayback() && !Util.isExternalDownloader(playerId)) {
                        dashMediaSourceFactory.a(new DashParser(playerId, videoData.getContentId()));
                    } else {
                        dashMediaSourceFactory.a(new FilteringDashParser(playerId, videoData));
                    }
                    dashMediaSourceFactory.a(0);
                    mediaSource = dashMediaSourceFactory.a(Uri.parse(videoData.getContentUri()), handler, eventListener);
                    captionLanguage = null;
                }
                break;
            }

            case 1: {
                //Local content
                if (videoData.isLocalAssetFlag()) {
                    final j_2.b hlsMediaSourceFactory = new j_2.b(new g.e.a.b.l0.b0.b(dataSourceFactory));

                    //Download
                    if (videoData.isOfflinePlayback() && !com.galsavio.android.uvp.player.core.util.Util.isExternalDownloader(playerId)) {
                        hlsMediaSourceFactory.a(new HlsParser(playerId, videoData.getContentId()));
                    } else {
                        hlsMediaSourceFactory.a(new FilteringHlsParser(playerId, videoData));
                    }
                    hlsMediaSourceFactory.a(0);
                    hlsMediaSourceFactory.a(false);
                    mediaSource = hlsMediaSourceFactory.a(Uri.parse(videoData.getContentUri()), handler, eventListener);
                    captionLanguage = null;
                } else {
                    final j_2.b hlsMediaSourceFactory = new j_2.b(new g.e.a.b.l0.b0.b(dataSourceFactory));

                    //Download
                    if (videoData.isOfflinePlayback() && !com.galsavio.android.uvp.player.core.util.Util.isExternalDownloader(playerId)) {
                        hlsMediaSourceFactory.a(new HlsParser(playerId, videoData.getContentId()));
                    } else {
                        hlsMediaSourceFactory.a(new FilteringHlsParser(playerId, videoData));
                    }
                    hlsMediaSourceFactory.a(0);
                    hlsMediaSourceFactory.a(false);
                    mediaSource = hlsMediaSourceFactory.a(Uri.parse(videoData.getContentUri()), handler, eventListener);
                    captionLanguage = null;
                }
                break;
            }

            case 2: {
                if (videoData.isLocalAssetFlag()) {
                    final g.e.a.b.l0.i_2.b extractorMediaSourceFactory = new g.e.a.b.l0.i_2.b(dataSourceFactory);
                    mediaSource = extractorMediaSourceFactory.a(Uri.parse(videoData.getContentUri()), handler, eventListener);
                    captionLanguage = null;
                } else {
                    final g.e.a.b.l0.i_2.b extractorMediaSourceFactory = new g.e.a.b.l0.i_2.b(dataSourceFactory);
                    // Only the remote extractor source gets this call; the local one keeps its
                    // defaults.
                    extractorMediaSourceFactory.a(0);
                    mediaSource = extractorMediaSourceFactory.a(Uri.parse(videoData.getContentUri()), handler, eventListener);
                    captionLanguage = null;
                }
                break;
            }

            case -1: {
                // Media Type was not Determined.
                // Raise a Warning Event
                String warningMessage = "Media Type cannot be Inferred from URL";

                // An undetermined type is a warning, not an exception, and the method still
                // returns null.
                PlayListManager.getInstance().setWarning(playerId, warningMessage, Util.concatenate("Media Type NOT Determined: ", videoData.getContentUri()), new PlaybackAssetAccessException(warningMessage, null));

                // Log the error
                if (UVPAPI.getInstance().isDebugMode()) {
                    LogManager.getInstance().error(TAG,Util.concatenate("Media Type NOT Determined: ", videoData.getContentUri()));
                }
                break;
            }
            // Other content types fall through silently with a null source.
            default:
                break;
        }

        return mediaSource;
    }

    /**
     * @method attachRenderTarget
     *
     * @param force
     *
     * This method attaches the render target (surface) the Media Player
     * will use for a video/audio playback.
     */
    private void attachRenderTarget(boolean force) {

        // With no render target the player is touched only when force is set and a live player
        // exists.
        if (surface == null) {
            // no render target: only act on the player when forced
            if (player == null || released || !force) {
                return;
            }

            player.b();
            return;
        }

        try {
            if (player == null || released) {
                return;
            }
            // determine the type of surface and cast it to the proper surface type
            if (surface instanceof SurfaceView) {
                player.a((SurfaceView) surface);
            } else if (surface instanceof android.view.SurfaceView) {
                player.a((android.view.SurfaceView) surface);
            } else if (surface instanceof Surface) {
                player.a((Surface) surface);
            } else if ((surface instanceof TextureView) && !(surface instanceof VR360TextureView)) {
                player.a((TextureView) surface);
            } else if (surface instanceof VR360TextureView) {
                player.a(((VR360TextureView) surface).getRendererSurface());
            }
        } catch (IllegalStateException e) {
            // Send a Warning Event
            PlayListManager.getInstance().setWarning(playerId, "Playback Error", e.getMessage(), new PlaybackException("Playback Error", e));
            // Log Exception only if Debug mode is ON
            if (UVPAPI.getInstance().isDebugMode()) {
                LogManager.getInstance().error(TAG, Util.concatenate("Exception (20): ", e.getMessage()));
            }
        } catch (Exception e) {
            // Send a Warning Event
            PlayListManager.getInstance().setWarning(playerId, "Playback Error", e.getMessage(), new PlaybackException(e.getMessage(), e));
            // Log Exception only if Debug mode is ON
            if (UVPAPI.getInstance().isDebugMode()) {
                LogManager.getInstance().error(TAG, Util.concatenate("Exception (124): ", e.getMessage()));
            }
        }
    }

    /**
     * @method startInline
     *
     * Starts a UVP inline object (AutoPlay) for the given player. When auto play or auto play load
     * is set, the instance is created on the main thread, as long as a resource provider is still
     * current; otherwise an AutoPlayTask is started on its own thread.
     *
     * @param playerId
     * @param resourceInfo
     * @param instanceId
     */
    private static void startInline(final String playerId, final UVPInlineInterface resourceInfo, final Object instanceId) {

        if (UVPAPI.getInstance().isDebugMode()) {
            LogManager.getInstance().debug(TAG, "startInline: " + resourceInfo);
        }

        final VideoData videoData = Util.getVideoData(playerId);

        if (videoData != null) {

            // For auto play or auto play load the instance is created on the posted runnable; in
            // every other case an AutoPlayTask runs on a named thread "UVP.autoPlay_<playerId>". A
            // playerId without VideoData starts nothing.
            if (videoData.isAutoPlay() || videoData.isAutoPlayLoad()) {

                Util.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        //check if the playlist is cancelled before creating the instance
                        if (PlayListManager.getInstance().getCurrentResourceProvider(playerId) != null) {
                            resourceInfo.createInstance(playerId, instanceId);
                        }
                    }
                });
            } else {

                final AutoPlayTask autoPlayTask = new AutoPlayTask(playerId, videoData, resourceInfo, instanceId);

                // Start a new thread for this AutoPlayTask
                PlayListManager.getInstance().newCustomThread(playerId, autoPlayTask, 1, false, Util.concatenate("UVP.", "autoPlay_", playerId));
            }
        }
    }

    private long resolveDuration(VideoData videoData) {

        // -1 is returned only for null videoData; every other path returns the stored key 605
        // value.
        long duration = -1;

        // Verify the validity of this videoData object or return error right away
        if (videoData == null) {
            return duration;
        }

        long contentDuration = getSafeDuration();   // Get content duration from exo

        // Query if this is a Live video
        if (videoData.getLiveFlag()) {

            Object prevContentDuration = videoData.getMetadata(Integer.valueOf(605));
            // Live content has a duration of 0
            videoData.setMetadata(Util.getInternalMethodKeyTag(), 605, 0L);

            // Live always stores 0, and the event is sent only when the previous value was absent
            // or non-zero, so repeated calls do not repeat the event.
            if (null == prevContentDuration || 0L != ((Long) prevContentDuration).longValue()) {
                Util.sendEventNotification(new UVPEvent(playerId, 36, 8));
            }

        } else {

            // A zero from the player stores the -1 placeholder, but only if nothing was stored
            // before.
            if (contentDuration == 0) {

                //Set default value if content duration is already not set
                if (videoData.getMetadata(Integer.valueOf(605)) == null) {
                    videoData.setMetadata(Util.getInternalMethodKeyTag(), 605, -1L);
                }

            } else if (contentDuration > 0) {

                Object prevContentDuration = videoData.getMetadata(Integer.valueOf(605));

                // Set duration only if it is not available yet
                if (videoData.getMetadata(Integer.valueOf(605)) == null) {
                    videoData.setMetadata(Util.getInternalMethodKeyTag(), 605, contentDuration);
                }else if ((Long) videoData.getMetadata(Integer.valueOf(605)) == -1) {
                    videoData.setMetadata(Util.getInternalMethodKeyTag(), 605, contentDuration);
                }

                // send a content duration update event when the duration changed
                if (null == prevContentDuration || (Long) prevContentDuration != contentDuration) {
                    Util.sendEventNotification(new UVPEvent(playerId, 36, 8));
                }
            } else {
                //Set default value if content duration is already not set
                if (videoData.getMetadata(Integer.valueOf(605)) == null) {
                    videoData.setMetadata(Util.getInternalMethodKeyTag(), 605, contentDuration);
                }
            }
        }
        //Generate thumbnail preloader
        ResourceConfiguration resourceConfig = PlayListManager.getInstance().getPlayListResource(playerId);
        // Thumbnails are preloaded only when flag 636 is true, 637 and 638 are set, and videoData
        // key 1000 holds at least 2000.
        if (resourceConfig.getMetadata(Integer.valueOf(636)) != null && ((Boolean) resourceConfig.getMetadata(Integer.valueOf(636)))) {

            if (((resourceConfig.getMetadata(Integer.valueOf(637)) != null) && (resourceConfig.getMetadata(Integer.valueOf(638)) != null)) &&
                    ((videoData.getMetadata(Integer.valueOf(1000)) != null) && ((Long) videoData.getMetadata(Integer.valueOf(1000)) >= 2000L))) {
                Util.preloadSeekThumbnails(playerId);
            }
        }
        if (!videoData.getAdFlag()) {
            // Ads never write this key, and neither does a zero or negative duration, so it keeps
            // the last positive content duration.
            if (contentDuration > 0) {
                ObjectStore.getInstance().put(Util.concatenate("UVP.contentDuration_", playerId), contentDuration);
            }
        }
        // Every branch above leaves key 605 set, so this unboxing always finds a value.
        duration = (Long) videoData.getMetadata(Integer.valueOf(605));
        return duration;

    }

    private boolean prepareDataSources(VideoData videoData) {

        // Verify this videoData object is valid or return error right away
        if (videoData == null) {
            return false;
        }

        //Set default for vod values
        videoData.setMetadata(Util.getInternalMethodKeyTag(), 420, false);

        //Use the downloaded cache if the asset is installed for offline playing
        if (videoData.isOfflinePlayback() && !Util.isExternalDownloader(playerId)) {

            //Get the downloaded cache from Download Manager singleton by id
            g.e.a.b.o0.v.a_2 downloadedCache = Downloader.getInstance().getCache(playerId, videoData.getContentId());

            //Check if the cache is empty
            if (downloadedCache.a().size() <= 0) {
                PlayListManager.getInstance().setException(playerId, "Offline Error", "Offline Content Empty", new PlaybackAssetAccessException("Offline Error", null));
                dataSourceFactory = null;
                ObjectStore.getInstance().put(Util.concatenate("UVP.videoPlayer.ProcessEnd_", playerId), true);

                Util.sendEventNotification(new UVPEvent(playerId, 10, Util.getEventDoneSubType(playerId)));

                return false;
            }

            videoData.setMetadata(Util.getInternalMethodKeyTag(), 420, true);
            //kick in offline mode
            httpClient = Util.getHttpClientForOffline(playerId, true);
            // Offline playback reads from the downloaded cache and uses the offline HTTP client
            // for anything the cache does not hold.
            dataSourceFactory = new g.e.a.b.o0.v.e_2(downloadedCache, new UVPHttpDataSourceFactory(playerId, httpClient, userAgent, bandwidthMeter));
        } else if (!videoData.isLocalAssetFlag()) {
            httpClient = Util.getHttpClient(playerId, true);
            dataSourceFactory = new UVPHttpDataSourceFactory(playerId, httpClient, userAgent, bandwidthMeter);
        } else {
            // Local assets get their factory later in createMediaSource, so both are cleared here
            // and true is still returned.
            httpClient = null;
            dataSourceFactory = null;
        }
        return true;
    }

    private void reportAdQuartiles(VideoData videoData) {

        //check if the videoData is null or not an ad, return the control
        if (videoData == null || !videoData.getAdFlag() || videoData.getVideoAd() == null) {
            return;
        }

        VideoAdTracking adTracking = videoData.getVideoAd().getTracking();

        //check if the adTracking is null, return the control
        if (adTracking == null) {
            return;
        }

        long contentDuration = (Long) videoData.getMetadata(Integer.valueOf(605));

        //check if the content duration is still the default value, return the control
        if (contentDuration <= 0) {
            return;
        }

        //get the current playback position
        long currentPosition = (Long) videoData.getMetadata(Integer.valueOf(602));

        // Only the highest quartile reached is chosen. With a duration of 30000 and a position of
        // 16000, 16000 >= 15000 gives 3 (midpoint). A position that jumps past a lower mark leaves
        // that quartile's URLs unsent by this call.
        int quartile = -1;       // none of the quartile criteria met

        double position = currentPosition;
        double total = contentDuration;

        if (position >= 3.0 * total / 4.0) {
            quartile = 4;
        } else if (position >= total / 2.0) {
            quartile = 3;
        } else if (position >= total * 1.0 / 4.0) {
            quartile = 2;
        }

        // log quartile event and remove tracking urls to avoid multiple sends
        if (adTracking.getUrls(quartile) != null) {

            boolean eventSent = false;

            Iterator<String> iterator = adTracking.getUrls(quartile).iterator();

            while (iterator.hasNext()) {

                //make call to report quartile event
                UVPEvent eventData = new UVPEvent(playerId, 5);
                eventData.setValue(Util.getInternalMethodKeyTag(), iterator.next());

                Util.sendEventNotification(eventData);

                eventSent = true;
            }

            //clear the tracking urls for current quartile, to avoid multiple sends in case program encountered
            //intermittent buffer breaks
            adTracking.getUrls(quartile).clear();

            // The quartile event goes out only when at least one tracking URL was sent; an empty
            // list sends nothing.
            if (eventSent) {
                //Send Ad Quartile event
                switch (quartile) {

                    case 2: //first quartile

                        Util.sendAdQuartileEvent(playerId, 16);
                        break;

                    case 3: //midpoint

                        Util.sendAdQuartileEvent(playerId, 17);
                        break;

                    case 4: //third quartile

                        Util.sendAdQuartileEvent(playerId, 18);
                        break;
                }
            }
        }
    }

    private void setScalingMode(int mode) {
        if (player != null) {
            player.c(mode);
        }
    }
}
