/*
 * Wraps one media player for one player id and drives it from outside. The constructor sets up the
 * load control, the bandwidth meter, the track selector and the data sources. createExoPlayer then
 * picks a DRM session manager, builds the player through createPlayer, creates a media source for
 * the content type and prepares it through loadMedia and prepareSource. enable() starts a main
 * loop that wakes about every 500 ms, writes position, duration and metrics into the item's
 * VideoData, and passes the polled player state through handlePlayerState to setPlaybackState,
 * which opens and closes buffering periods and calls handlePlaybackEnd when playback ends. The
 * nested ChainedEventListener takes the player's callbacks, updates metadata and relays each
 * callback to listeners registered from outside, while player and load errors lead to
 * reloadRenderers and reloadRenderers2, which release the player and rebuild it in place.
 */
package com.galsavio.android.uvp.player.core;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.MediaDrm;
import android.net.Uri;
import android.os.Handler;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.TextureView;
import com.galsavio.android.uvp.player.controls.dao.VideoPlayerControl;
import com.galsavio.android.uvp.player.core.dao.UVPInlineInterface;
import com.galsavio.android.uvp.player.core.dao.VideoPlayerInterface;
import com.galsavio.android.uvp.player.core.util.CustomThread;
import com.galsavio.android.uvp.player.core.util.FilteringDashParser;
import com.galsavio.android.uvp.player.core.util.FilteringHlsParser;
import com.galsavio.android.uvp.player.core.util.ObjectStore;
import com.galsavio.android.uvp.player.core.util.UVPBandwidthMeter;
import com.galsavio.android.uvp.player.core.util.UVPLoadControl;
import com.galsavio.android.uvp.player.core.util.Util;
import com.galsavio.android.uvp.player.dao.Callback;
import com.galsavio.android.uvp.player.dao.ID3Metadata;
import com.galsavio.android.uvp.player.dao.ResourceConfiguration;
import com.galsavio.android.uvp.player.dao.SubtitleCue;
import com.galsavio.android.uvp.player.dao.UVPEvent;
import com.galsavio.android.uvp.player.dao.VideoAd;
import com.galsavio.android.uvp.player.dao.VideoAdTracking;
import com.galsavio.android.uvp.player.dao.VideoData;
import com.galsavio.android.uvp.player.dao.VideoDimension;
import com.galsavio.android.uvp.player.exception.NetworkConnectivityException;
import com.galsavio.android.uvp.player.exception.PlaybackAssetAccessException;
import com.galsavio.android.uvp.player.exception.PlaybackDRMException;
import com.galsavio.android.uvp.player.exception.PlaybackDecoderException;
import com.galsavio.android.uvp.player.exception.PlaybackException;
import com.galsavio.android.uvp.player.exception.PlaybackTimeoutException;
import com.galsavio.android.uvp.player.extensions.UVPHttpDataSourceFactory;
import com.galsavio.android.uvp.player.logger.LogManager;
import com.galsavio.android.uvp.player.offline.DashParser;
import com.galsavio.android.uvp.player.offline.Downloader;
import com.galsavio.android.uvp.player.offline.HlsParser;
import com.galsavio.android.uvp.player.offline.OfflineDrmCallback;
import com.galsavio.android.uvp.player.offline.PersistedDrmKeyStore;
import com.galsavio.android.uvp.player.resource_provider.dao.ResourceProviderInterface;
import com.galsavio.android.uvp.player.statistics.PlaybackStatistics;
import com.galsavio.android.uvp.player.ui.SurfaceView;
import com.galsavio.android.uvp.player.ui.VR360TextureView;
import com.galsavio.android.uvp.player.uvp_api.UVPAPI;
import com.galsavio.android.uvp.player.uvp_api.UVPAPIException;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;

import g.e.a.b.a0;
import g.e.a.b.b0;
import g.e.a.b.b;
import g.e.a.b.c0;
import g.e.a.b.d0;
import g.e.a.b.f0.d_2;
import g.e.a.b.g0.l_2;
import g.e.a.b.g0.p_2;
import g.e.a.b.h_2;
import g.e.a.b.l0.b0.j_2;
import g.e.a.b.l0.k_2;
import g.e.a.b.l0.n_2;
import g.e.a.b.l0.v;
import g.e.a.b.l0.w;
import g.e.a.b.n0.c;
import g.e.a.b.n0.f_2;
import g.e.a.b.o0.e_2;
import g.e.a.b.o0.i_2;
import g.e.a.b.o0.m_2;
import g.e.a.b.o0.o_2;
import g.e.a.b.u;
import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.OkHttpClient;

/**
 * Wraps one player instance for a player id; track type codes are 1 for audio, 2 for video and 3
 * for captions throughout.
 *
 * Represents the video player in the player core, creates and manages the video player for this player id.
 *
 * One instance drives one player, named by playerId. Its shared state lives in ObjectStore under
 * keys ending in that id, so each player's flags, statistics and controller are kept apart.
 *
 * Wraps one player instance for one playerId, keyed through Util and ObjectStore; released and the
 * nullable fields below decide whether the player may still be used.
 *
 * Player wrapper keyed by playerId; per-player state is shared with other components through
 * ObjectStore entries named with that id and through the VideoData returned by Util.getVideoData.
 *
 * Every callback in the nested listener first checks that a player exists and has not been
 * released, so events that arrive late after release are dropped without side effects.
 */
public final class VideoPlayer implements VideoPlayerInterface {
    /** Class Name for Logging */
    /** The TAG. */
    private static final String TAG = VideoPlayer.class.getName();

	public static final int USAGE_MEDIA = 1;

	/**
	 * The default retry count.
	 */
	public static final int DASH_RETRY_COUNT = 0;
	public static final int HLS_RETRY_COUNT = 0;	
	public static final int OTHER_RETRY_COUNT = 0;

	/**
	 * Only STATE_IDLE is read by name, when createExoPlayer resets playbackState.
	 * getPlaybackState, handlePlayerState and setPlaybackState work with the same values as the
	 * raw numbers 1 to 4, so these constants have to stay equal to those literals.
	 */
	public static final int STATE_IDLE = 1;
	public static final int STATE_BUFFERING = 2;
	public static final int STATE_READY = 3;
	public static final int STATE_ENDED = 4;
	
	/**
	 * Equals Long.MIN_VALUE + 1. loadCaptions passes the same literal as the duration when it
	 * builds subtitle text sources, while getSafeDuration compares against C.TIME_UNSET rather
	 * than this field.
	 */
	public static final long TIME_UNSET = -9223372036854775807L;

	/**
	 * The load callbacks compare dataType with the literal 1, the value named here, before they
	 * count completed loads or arm the post-seek bitrate adjustment.
	 */
	public static final int DATA_TYPE_MEDIA = 1;

	/**
	 * getTrackCount, getTrackFormat, hasTrack and setSelectedTrack take codes 1 to 3 as raw
	 * numbers, and any other code, TYPE_DEFAULT included, makes them count nothing, find nothing
	 * or change nothing. The load-completed callback reads format data for track type 0 as well as
	 * 2.
	 */
	public static final int TYPE_DEFAULT = 0;
	public static final int TYPE_AUDIO = 1;
	public static final int TYPE_VIDEO = 2;
	public static final int TYPE_CC = 3;

	public static final int DEFAULT_SCREEN_WIDTH = 800;
	public static final int DEFAULT_SCREEN_HEIGHT = 600;
	public static final String DEFAULT_LANGUAGE_CODE = "en";
	/**
	 * getCurrentPosition turns a -1 position into 0, and resolveDuration stores -1 while a VOD
	 * duration is unknown and 0 for every live item. These are the same values named here, written
	 * there as literals.
	 */
	public static final int POSITION_UNSET = -1;
    public static final long DURATION_LIVE = 0;
    public static final long DURATION_UNKNOWN = -1;

	// Content Type 
	public static final int CONTENT_TYPE_MOVIE = 3;
	
	// Video Scaling Modes
	public static final int VIDEO_SCALING_MODE_DEFAULT = 1;
	/**
	 * applyScalingMode chooses between these two values with literals: 2 when UVP.scalingMode_ is
	 * true for the player and 1 otherwise.
	 */
	public static final int VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING = 2;

	public static final String PLAYER_TYPE = "UVPPlayer";
	public static final String PLAYER_VERSION = "3.x";

	/**
	 * The main playback loop waits about this many milliseconds between passes, taking off the
	 * time a pass used. It writes the literal 500, as do the 500 ms counter steps in
	 * handlePlayerState, so changing this constant alone changes nothing.
	 */
	public static final int CUSTOM_THREAD_FREQUENCY = 500;


    /**
    * UUID for the Widevine Common PSSH box.
    */
    public static final UUID WIDEVINE_UUID = g.e.a.b.b.e;


    /**
    * UUID for the PlayReady PSSH box.
    */
    public static final UUID PLAYREADY_UUID = g.e.a.b.b.f;


    /**
    * UUID for the ClearKey PSSH box.
    */
    public static final UUID CLEARKEY_UUID = g.e.a.b.b.d;
    
    
    /** The self. */
    private final VideoPlayer self = this;
    /** The player id. */
    private final String playerId;
    
	/**
	 * Assigned by prepareDataSources: an offline client when an internal download is played, a
	 * regular client for remote content, and null for local assets. evictConnections does nothing
	 * while it is null, so local playback never evicts connections.
	 */
	private OkHttpClient httpClient = null;
	
	/**
	 * Handle returned by PlayListManager.newCustomThread for the main loop. stopCustomThreads
	 * calls interrupt() on it after clearing the loop's active flag, and startCustomThreads sets
	 * it to null before it creates the next loop.
	 */
	private CustomThread playbackThread;
	
    // Controller State Variables
    private boolean autoPlayStarted;
    /**
     * Re-entry guard for loadCaptions. It is set when a load begins and cleared on each of that
     * method's return paths, so a ready state that arrives while captions are loading does not
     * start a second load.
     */
    private boolean loadingCaptions;
    /**
     * Set when a notifying seek is sent.
     *
     * Cleared by the first load-start callback with dataType 1, which also stores the post-seek
     * bitrate adjustment value for this player.
     */
    private boolean bufferingEvent;
    /**
     * Once true, the rendered-frame callback e() no longer closes buffering or sends the 8/25 and
     * 6/31 events. setPlaybackState clears it whenever a buffering period opens, so the first
     * frame after each stall is reported again.
     */
    private boolean firstFramePending;
    /**
     * Passed to every DRM session manager that createExoPlayer builds itself; external session
     * managers come ready-made from ObjectStore and do not see it.
     */
    private boolean multiSessionEnabled;    
	/**
	 * Checked by every callback; once true, events are neither dispatched nor logged.
	 *
	 * Once true, every callback that checks it becomes a no-op, apart from the decoder-initialized
	 * callback.
	 */
	private boolean released;
	/**
	 * Changed only by setBackgrounded, which stops the main loop when the value turns true and
	 * starts a fresh loop when it turns false. Repeating the current value does nothing.
	 */
	private boolean backgrounded;
	/** The buffering. */
	private boolean buffering;
	/**
	 * Set by a discontinuity with reason 0 and cleared when a frame renders, or when an open
	 * buffering period is closed in state 3 or at the end of playback. While it is true, neither
	 * setPlaybackState nor loadMedia opens a buffering period, so such a transition is not counted
	 * as a stall.
	 */
	private boolean awaitingFirstFrame;
	/**
	 * Makes reportProgress send the 20/8 event only once, the first time it finds any video or
	 * audio track. Only the constructor sets it to false.
	 */
	private boolean loadCompleted;
	
	// Playback Timers
	private long duration;
	/**
	 * Holds a wall-clock time in milliseconds, not a media position. reloadRenderers2 and
	 * handleDecoderError stamp it at the first reload attempt and compare later attempts against
	 * UVP.retryInterval_ seconds, and state 3 puts it back to -1, which opens a new retry window.
	 */
	private long lastPosition;
	private long bufferedPosition;
    /**
     * Written only through setProgressEventCount. For live content it stands in for the position:
     * getCurrentPosition and the main loop report it times 500, so a stored 12 reads as 6000 ms.
     */
    private long lastBufferedPosition;
    /**
     * Last state handled by setPlaybackState. A call with the same value returns early there, so
     * the per-change work, such as counting in metadata 404 and sending the 14 event, happens once
     * per change. createExoPlayer resets it to 1 for each new player.
     */
    private int playbackState;
    /**
     * Counts time spent idle (state 1) in 500 ms steps, one per main-loop pass that processes
     * elapsed time. Reaching the prepare limit in handlePlayerState reloads the renderers, and any
     * buffering or ready pass puts it back to 0.
     */
    private long bufferingStartTime;
    /**
     * Counts time spent buffering (state 2) in 500 ms steps, one per main-loop pass, whether or
     * not the player is playing. Ready passes, and idle passes that process elapsed time, put it
     * back to 0, so only an unbroken stall reaches the buffering limit.
     */
    private long bufferingDuration;
    /** The buffer start time. */
    private long bufferStartTime;
    /**
     * Holds the last bitrate that reportBitrate sent in a 13 event, not a time. A repeat of that
     * bitrate only updates metadata 401 without a new event, and because it starts at 0 the first
     * positive bitrate is always sent.
     */
    private long bufferStartTime2;
    /** The start time. */
    private long startTime;
    
    /**
     * Time of the previous completed computeMetrics pass, used as the base of the interval that
     * divides the rate written to metadata 609. A failing pass leaves it unchanged, so the next
     * rate spans both passes.
     */
    private long lastMetricsTime;
    /**
     * Set at construction, when a buffering period opens and when a frame renders. The constructor
     * compares it with UVP.resourceDoneTime_ for the bitrate reset, and e() stores the time
     * elapsed since it in metadata 409.
     */
    private long lastActivityTime;
    
    // Content Characteristics
	private String captionLanguage;
	/**
	 * Last size passed on by updateVideoDimensions. The 11/10 event and metadata 502 are updated
	 * only when width or height differ from it, so repeated format callbacks with the same size
	 * stay quiet.
	 */
	private VideoDimension videoDimension;

	/**
	 * handleDecoderError makes an attempt only while this is at most 2 and increments it first, so
	 * a player gets three rebuild attempts. Reaching state 3, or a DRM error that
	 * handleDecoderError declines, sets it back to 0.
	 */
	private int decoderErrorCount;

	// Content and DRM Variables
	private final VideoData videoData;
	
	/**
	 * A single instance fills every listener role. It is registered on each new player for six
	 * callback interfaces and handed to media source factories and DRM session managers, so all
	 * callbacks for this player arrive in the same object.
	 */
	private final ChainedEventListener eventListener;
	// Player components for trackSelector, bandwidthMeter and loadControl
	private final g.e.a.b.n0.c trackSelector;
	/**
	 * Per-player allocator obtained from Util; Util.allocatorReset runs on it before each player
	 * build and from releaseBuffers.
	 */
	private final i_2 allocator;
	/**
	 * Created by createExoPlayer for protected content. releasePendingSession calls c() on it and
	 * clears the field before the next one is made, on every buffering or ready pass, and when the
	 * player is released.
	 */
	private g.e.a.b.g0.k_2 mediaDrm;
	/**
	 * Built once from the bandwidth meter and passed into each SelectionOverride that
	 * setSelectedTrack creates.
	 */
	private final f_2.a_2 trackSelectionFactory;
	/**
	 * The main loop pauses it whenever the player is not playing and starts it again once the
	 * player plays. When autoplay is off, the constructor gives it setBufferSize(2000, 5000).
	 */
	private final UVPLoadControl loadControl;
    /** The user agent. */
    private final String userAgent;
	/**
	 * Shared by the track selection factory, the track selector and every UVPHttpDataSourceFactory
	 * made here. setPlaybackState resets it when a buffering period opens after the position has
	 * moved past 0.
	 */
	private final UVPBandwidthMeter bandwidthMeter;
	/**
	 * Created on the constructing thread, so it is bound to that thread's Looper; media source
	 * factories and DRM session managers receive it together with eventListener.
	 */
	private final Handler handler;
	/** The pending event. */
	private final UVPEvent pendingEvent;
    /**
     * Refreshed from Util.hasNetworkConnection by the main loop. While it is false,
     * reloadRenderers returns false, handleDecoderError makes no attempt, and player errors of
     * online items are not acted on.
     */
    private boolean autoReloadEnabled;
	
	// ExoPlayer Instance and Parameters
	// Main player object
	private c0 player;
	/**
	 * Content-plus-subtitle merge built by loadCaptions. When it is set, loadMedia and
	 * restorePosition use it in place of mediaSource; errors classified for subtitles and each new
	 * item clear it.
	 */
	private n_2 mediaSource2;
	/**
	 * Held as Object because it may be any of the targets attachRenderTarget dispatches on.
	 * releasePlayer clears it, and prepareSource restores it from the UVP.playerSurface_ entry.
	 */
	private Object surface;
	/**
	 * Rebuilt by every createExoPlayer call, with the DRM session manager when there is one, and
	 * read by createPlayer; reloadRenderers2 builds its new player from the last one.
	 */
	private a0 renderersFactory;
	
	/**
	 * Set by prepareDataSources and, for local assets, replaced by createMediaSource. The remote
	 * DRM callback casts it to UVPHttpDataSourceFactory, and loadCaptions builds online subtitle
	 * sources from it.
	 */
	private e_2.a_2 dataSourceFactory;
	/**
	 * Source built for the content itself by createMediaSource; releasePlayer(c0) calls b() on it
	 * and clears it.
	 */
	private k_2 mediaSource;
    private boolean bitrateAdjustmentEnabled;
    /**
     * Time the last 25 event went out. computeMetrics sends another only when more than 5000 ms
     * have passed, although Util.adjustBitrate itself runs on every low-buffer pass.
     */
    private long bufferingEventTimer;
    /**
     * Time of the last Util.getCpuUsage call. It starts at 0, so the first metrics pass always
     * makes the call, and later calls come at least 1000 ms apart.
     */
    private long cpuUsageTimer;
    /**
     * While true, the no-network branch of the main loop does not open a buffering period;
     * startCustomThreads sets it to false when it consumes the UVP.eventLoad_ flag.
     */
    private boolean longFormDiscontinuity;

    
	/**
	 * Builds the per-player pipeline for id in a fixed order: the bitrate reset check, the load
	 * control, the bandwidth meter and track selection, then prepareDataSources, and
	 * createExoPlayer only when that succeeds. The controller fields are set last.
	 * createNewSession is passed on to createExoPlayer as its second argument.
	 */
	public VideoPlayer(String id, boolean createNewSession) {
		playerId = id;
		eventListener = new ChainedEventListener();
		handler = new Handler();
		allocator = Util.getAllocator(playerId);
		lastActivityTime = System.currentTimeMillis();
		
		// Bitrate reset: if the previous resource finished at least the reset interval ago, the
		// remembered per-player and overall bitrates are dropped. The interval comes from
		// UVP.lastResourceBitrateResetInterval_ in seconds, default 10000 ms. Example: an interval
		// of 15 becomes 15000 ms, and a resource done 20000 ms ago triggers the reset, while one
		// done 12000 ms ago does not.
		Object objectRef = ObjectStore.getInstance().get(Util.concatenate("UVP.resourceDoneTime_", playerId));
		if (objectRef != null) {
			Long doneTime = (Long)objectRef;
			Object intervalRef = ObjectStore.getInstance().get(Util.concatenate("UVP.lastResourceBitrateResetInterval_", playerId));
			long bitrateResetInterval = 10000;
			if (intervalRef != null) {
				bitrateResetInterval = (((Long)intervalRef).longValue()*1000);
			}
			
			if (lastActivityTime - doneTime >= bitrateResetInterval) {
				ObjectStore.getInstance().remove(Util.concatenate("UVP.currentBitrate_", playerId));
				ObjectStore.getInstance().remove("UVP.overallCurrentBitrate");
				// Restamping the done time to now means a second player built within the interval
				// finds a recent time and does not reset again.
				ObjectStore.getInstance().put(Util.concatenate("UVP.resourceDoneTime_", playerId), lastActivityTime);
				
				if (UVPAPI.getInstance().isDebugMode()) {
					LogManager.getInstance().debug(TAG, Util.concatenate("ABR Reset for '", playerId, "'"));
				}
			}
		}

		// The VideoData must already be stored for this id, as startPlayer does through
		// Util.setVideoData; the steps below dereference it without a null check.
		videoData = Util.getVideoData(playerId);
		
		loadControl = new UVPLoadControl(playerId, allocator, -1, -1, Util.getPriorityTaskManager(playerId));
		// When autoplay is off, the load control is narrowed with setBufferSize(2000, 5000) on top
		// of the -1 values passed to its constructor.
		if (!videoData.isAutoPlay()) {
			loadControl.setBufferSize(playerId, 2000, 5000);
		}
		
		userAgent = Util.getUserAgent(videoData.getContext());
		// The same user agent string is stored in metadata 901 and passed to each
		// UVPHttpDataSourceFactory this class creates.
		videoData.setMetadata(Util.getInternalMethodKeyTag(), 901, userAgent);

        bandwidthMeter = new UVPBandwidthMeter(playerId, videoData, this, loadControl);
		trackSelectionFactory = new g.e.a.b.n0.a_2.a_3(bandwidthMeter);
		trackSelector = new g.e.a.b.n0.c(bandwidthMeter);
		// On API 21 and later, the connection type reaches the track selector only when
		// UVP.forceSoftwareDrm_ exists and is false; a missing flag skips the step.
		if (Util.getAPILevel() >= 21) {
			objectRef = ObjectStore.getInstance().get(Util.concatenate("UVP.forceSoftwareDrm_", playerId));
			if (objectRef != null && (boolean)objectRef == false) {
				trackSelector.a(getConnectionType(videoData.getContext()));
			}
		}

		// mediaDrm starts null, so the releasePendingSession call inside createExoPlayer has
		// nothing to release on the first build.
		mediaDrm = null;
		// When prepareDataSources fails, for example on an empty offline download, no player is
		// created and player stays null; the fields below are initialized anyway, and the main
		// loop skips its player calls.
		if (prepareDataSources(videoData)) {
			createExoPlayer(true, createNewSession);
			// ProcessEnd_ false re-arms handlePlaybackEnd for this item. The scaling flag is
			// written only when absent, so a value set earlier by the caller survives.
			ObjectStore.getInstance().put(Util.concatenate("UVP.videoPlayer.ProcessEnd_", playerId), false);
			if (ObjectStore.getInstance().get(Util.concatenate("UVP.scalingMode_", playerId)) == null) {
				ObjectStore.getInstance().put(Util.concatenate("UVP.scalingMode_", playerId), false);
			}
		}
		
		// These assignments run after createExoPlayer, so any value the first build left in these
		// fields, such as captionLanguage or buffering, is overwritten here.
		bufferStartTime2 = 0;
		buffering = false;
		autoPlayStarted = false;
		loadingCaptions = false;
		lastMetricsTime = 0;
		// Seeds lastBufferedPosition with -1 through its only setter.
		setProgressEventCount(-1);
		captionLanguage = null;
		bufferingEvent = false;
		videoDimension = null;
		firstFramePending = false;
		lastPosition = -1;
		bufferedPosition = -1;
		duration = -1;
		released = false;
		decoderErrorCount = 0;
        bufferingStartTime = 0;
        bufferingDuration = 0;
        multiSessionEnabled = true;
        bufferStartTime = System.currentTimeMillis();
		
		pendingEvent = new UVPEvent(id, 4);
		loadCompleted = false;
		awaitingFirstFrame = false;
		
	}
	
	/**
	 * Validates the video data and starts an inline instance for the surface registered under
	 * UVP.playerSurface_. Missing data, a null URL, content type -1 or a URL rejected by
	 * Util.isValidUrl end the call with a debug log only, and the DRM level check is the only step
	 * that throws. Exceptions from starting the inline instance are caught and logged, so the
	 * caller does not see them.
	 */
	public static void startPlayer(String playerId, VideoData videoData) throws Exception {
		
		// A false result from Util.isStartPlayer ends the call before anything is stored, as its
		// log message says when the player is not released.
		if (!Util.isStartPlayer(playerId)) {
			if (UVPAPI.getInstance().isDebugMode()) {
				LogManager.getInstance().debug(TAG, "Exiting Player Start - Player not released");
			}
			return;
		}
		
		if (videoData == null) {
			if (UVPAPI.getInstance().isDebugMode()) {
				LogManager.getInstance().debug(TAG, "Exiting Player Start - No Video Data");
			}
			return;
		} else if (videoData.getContentUri() == null) {
			if (UVPAPI.getInstance().isDebugMode()) {
				LogManager.getInstance().debug(TAG, "Exiting Player Start - No Content URL");
			}
			return;
		}
		else if (videoData.getContentType() == -1)  {
			if (UVPAPI.getInstance().isDebugMode()) {
				LogManager.getInstance().debug(TAG, "Exiting Player Start - Unsupported Content Type");
			}
			return;
		}
		else if (!Util.isValidUrl(videoData.getContentUri())) {
			if (UVPAPI.getInstance().isDebugMode()) {
				LogManager.getInstance().debug(TAG, "Exiting Player Start - Unsupported Content Type");
			}
			return;
		}

		// setPlaybackState reads this stamp to log the time to the first ready state and removes
		// it; otherwise it is removed when this call finishes without throwing.
		ObjectStore.getInstance().put(Util.concatenate("UVP.loadTime_", playerId), System.currentTimeMillis());

		// DRM types 1 and 2 require API level 19 or higher
        switch (videoData.getDrm().getType()) {
			// Both checks throw before Util.setVideoData, so a rejected DRM configuration never
			// replaces the stored video data. Type 3 and content without DRM pass through with no
			// level check.
			case 1:
				if (Util.getAPILevel() < 19) {
					throw new PlaybackAssetAccessException("Unsupported DRM Configuration Error", null);
				}
				break;
			case 2:
				if (Util.getAPILevel() < 19) {
					throw new PlaybackAssetAccessException("Unsupported DRM Configuration Error", null);
				}		
				break;				
	    }
        	
        // The data is stored first because startInline, and later the constructor and
        // createExoPlayer, read it back through Util.getVideoData instead of taking it as an
        // argument.
        Util.setVideoData(playerId, videoData);
        videoData.setInitialized(Util.getInternalMethodKeyTag(), false);
		if (videoData.getContext() != null) {
			try {
				if (videoData.getContentUri() != null && videoData.getContentUri().length() > 0) {

					if (UVPAPI.getInstance().isDebugMode()) {
						LogManager.getInstance().debug(TAG, Util.concatenate("Starting Video Player: ", videoData.getContentUri()));
					}
					
					// Per-player bitrate limits kept in ObjectStore override whatever the video
					// data carried; each entry must be a Long or the cast throws into the catch
					// below.
					Object objectRef = ObjectStore.getInstance().get(Util.concatenate("UVP.startBitrate_", playerId));
					if (objectRef != null) {
						videoData.setStartBitrate(((Long)objectRef).longValue());
					}
					
					objectRef = ObjectStore.getInstance().get(Util.concatenate("UVP.maxBitrate_", playerId));
					if (objectRef != null) {
						videoData.setMaxBitrate(((Long)objectRef).longValue());
					}
					
					objectRef = ObjectStore.getInstance().get(Util.concatenate("UVP.minBitrate_", playerId));
				    if (objectRef != null) {
						videoData.setMinBitrate(((Long)objectRef).longValue());
					}					
					
					
					// The surface entry is an Object[] of the inline interface and a view. VR360
					// content starts only with a VR360TextureView; other content accepts the
					// player's own SurfaceView first, then any Android SurfaceView, then a
					// TextureView. A mismatched pair starts nothing but still logs that the player
					// was initialized.
					if (videoData.isVR360()) {
						objectRef = ObjectStore.getInstance().get(Util.concatenate("UVP.playerSurface_", playerId));
						if (objectRef != null) {
							Object[] objectRef2 = (Object[])objectRef;
							if (objectRef2[0] instanceof UVPInlineInterface && objectRef2[1] instanceof VR360TextureView) {
								startInline(playerId, ((UVPInlineInterface)objectRef2[0]), ((VR360TextureView)objectRef2[1]));
							}

							if (UVPAPI.getInstance().isDebugMode()) {
								LogManager.getInstance().debug(TAG, "Video Player Initialized");
							}
						}
					}
					else {
						objectRef = ObjectStore.getInstance().get(Util.concatenate("UVP.playerSurface_", playerId));
						if (objectRef != null) {
							Object[] objectRef2 = (Object[])objectRef;
							if (objectRef2[0] instanceof UVPInlineInterface && objectRef2[1] instanceof com.galsavio.android.uvp.player.ui.SurfaceView) {
								startInline(playerId, ((UVPInlineInterface)objectRef2[0]), ((com.galsavio.android.uvp.player.ui.SurfaceView)objectRef2[1]));

							}
							else if (objectRef2[0] instanceof UVPInlineInterface && objectRef2[1] instanceof android.view.SurfaceView) {
								startInline(playerId, ((UVPInlineInterface)objectRef2[0]), ((android.view.SurfaceView)objectRef2[1]));
								
							}
							else if (objectRef2[0] instanceof UVPInlineInterface && objectRef2[1] instanceof TextureView) {
								startInline(playerId, ((UVPInlineInterface)objectRef2[0]), ((TextureView)objectRef2[1]));
							}
	
							if (UVPAPI.getInstance().isDebugMode()) {
								LogManager.getInstance().debug(TAG, "Video Player Initialized");
							}
						}
					}
				} else {
			        // An empty URI string that reaches this point is reported to PlayListManager
			        // as an exception instead of being thrown.
			        PlayListManager.getInstance().setException(playerId, "No URL for Playback", "Video URL Empty", new PlaybackException("No URL for Playback", null));
					if (UVPAPI.getInstance().isDebugMode()) {
						LogManager.getInstance().error(TAG, "Starting Video Player - Content URI NULL");
					}
				}
			} catch (Exception e) {
				if (UVPAPI.getInstance().isDebugMode()) {
					LogManager.getInstance().error(TAG, Util.concatenate("startPlayer Exception: ", e.getMessage()));
				}
			}
		} else {
			if (UVPAPI.getInstance().isDebugMode()) {
				LogManager.getInstance().debug(TAG, "Starting Video Player - Context NULL");
			}
		}

		ObjectStore.getInstance().remove(Util.concatenate("UVP.loadTime_", playerId));
	}

	// -- VP interface methods --
	public void blockingClearSurface() {
		surface = null;
		attachRenderTarget(true);
	}
	
	/**
	 * Builds renderers with the right DRM session manager, then the player, then a media source
	 * for the content, and prepares it. A DRM failure is reported to PlayListManager and returns
	 * before createPlayer, leaving player as it was. autoLoad becomes the resetPosition argument
	 * of loadMedia.
	 */
	public void createExoPlayer(boolean autoLoad, boolean customUrl) {
		VideoData data = Util.getVideoData(playerId);
		if (data == null) {
			return;
		}
		
		// Runs before every build, including the rebuilds started by handleDecoderError.
		Util.allocatorReset(playerId, allocator);
		// DRM type 0 gets renderers with no session manager; any other type goes through the DRM
		// branch.
		if (data.getDrm().getType() == 0)  { // No DRM
			renderersFactory = new g.e.a.b.e_2(data.getContext(), null, Util.getRendererMode(playerId));
		} else {
			try {
				boolean forceL3 = false;
				UUID uuid = null;
				
				// Type 1 selects Widevine and may force L3 through UVP.forceSoftwareDrm_, 2
				// selects PlayReady and 3 ClearKey. Any other type leaves uuid null, and renderers
				// are then built with a null session manager.
				switch (data.getDrm().getType()) {
					case 1:
						uuid = WIDEVINE_UUID;
						Object objRef = ObjectStore.getInstance().get(Util.concatenate("UVP.forceSoftwareDrm_", playerId));
						if (objRef == null) {
							forceL3 = false;
						} else {
							forceL3 = (boolean)objRef;
						}
						
						break;
					case 2:
						uuid = PLAYREADY_UUID;
						break;
					case 3:
						uuid = CLEARKEY_UUID;
						break;						
				}
				g.e.a.b.g0.f_2 mySessionManager = null;
				if (uuid != null) {
					Map<String, String> drmInfo = data.getDrm().getDrmParameters();
					// A HashMap copy of the DRM parameters; the online remote branch passes null
					// instead when the map is empty.
					HashMap<String, String> drmHeaders = new HashMap<>(drmInfo);
								
					// Any mediaDrm left from an earlier build goes through releasePendingSession
					// before a new one is created for this uuid.
					releasePendingSession();
					
					mediaDrm = g.e.a.b.g0.k_2.a(uuid);
					if (forceL3) {
						// The securityLevel property is set to L3 on the new instance before any
						// session manager is built on it.
						mediaDrm.a("securityLevel", "L3");
					}

					// A session manager comes from one of four places: stored keys for an internal
					// offline download; a manager registered under UVP.externalDrmSessionManager_
					// when an external downloader is used, offline or online; the license server
					// for remote online assets; or the offline callback for local assets whose
					// keys come online.
					if (data.isOfflinePlayback() && !Util.isExternalDownloader(playerId)) { //offline drm (internal downloader)
						// The key store for internal downloads sits next to the download index as
						// OfflineDrmKeys.uvp and is loaded on each build.
						String indexFile = Util.concatenate(Downloader.getInstance().getIndexPath(playerId), "OfflineDrmKeys.uvp");
						PersistedDrmKeyStore.getInstance().loadDataStore(playerId, indexFile);
						byte[] keySetId = PersistedDrmKeyStore.getInstance().get(data.getContentId());
						// A content id with no key set id, or a key set with no key bytes, is
						// reported and returns before createPlayer, so no player exists for this
						// item.
						if (keySetId == null) {
							PlayListManager.getInstance().setException(playerId, "Offline Error", "Invalid Offline DRM Key", new PlaybackDRMException("Offline Error", null));
							return;
						}
						byte[] offlineKeys = PersistedDrmKeyStore.getInstance().getKey(keySetId);
						if (offlineKeys == null || offlineKeys.length <= 0) {
							PlayListManager.getInstance().setException(playerId, "Offline Error", "Invalid Offline DRM Key", new PlaybackDRMException("Offline Error", null));
							return;
						}

						OfflineDrmCallback offlineDrmCallback = OfflineDrmCallback.getInstance(playerId, data.isOnlineDrmKeys());
						g.e.a.b.g0.c drmManager = new g.e.a.b.g0.c<>(uuid, mediaDrm, offlineDrmCallback, drmHeaders, handler, eventListener, multiSessionEnabled, 3);
						drmManager.a(0, offlineKeys);
						
						// The license expiry lookup runs on its own priority-1 custom thread, off
						// the building thread. Index 0 of the result becomes the license expiry
						// and index 1 the playback expiry, and the finally removes the thread's
						// registration even when the lookup throws.
						Runnable drmRunnable = new Runnable() {
							@Override
							public void run() {

								try {
									long[] license = Util.getLicenseRemainingTime(playerId);
									if (license != null) {
										data.getDrm().setLicenseExpiry(Util.getInternalMethodKeyTag(), license[0]);
										data.getDrm().setLicensePlaybackExpiry(Util.getInternalMethodKeyTag(), license[1]);
									}
									
								} finally {
									PlayListManager.getInstance().removeCustomThread(playerId, this);
								}
							}
						};
					    			        
						PlayListManager.getInstance().newCustomThread(playerId, drmRunnable, 1, false, Util.concatenate("UVP.", "drmLicenseCheck_", playerId));
						mySessionManager = drmManager;
					} else if (data.isOfflinePlayback() && Util.isExternalDownloader(playerId)) { //offline external
						
						// Both external branches need a session manager that was registered in
						// ObjectStore beforehand; a missing one, or an object of another type, is
						// reported and the build stops before createPlayer.
						Object objectRef = ObjectStore.getInstance().get(Util.concatenate("UVP.externalDrmSessionManager_", playerId));
						if (objectRef == null || !(objectRef instanceof g.e.a.b.g0.f_2)) {
							PlayListManager.getInstance().setException(playerId, "Offline Error", "External DRM Session Manager NOT defined", new PlaybackDRMException("Offline Error", null));
							return;
						}
						mySessionManager = (g.e.a.b.g0.f_2)objectRef;
					} else if (!data.isOfflinePlayback() && Util.isExternalDownloader(playerId)) { //online external
						Object objectRef = ObjectStore.getInstance().get(Util.concatenate("UVP.externalDrmSessionManager_", playerId));
						if (objectRef == null || !(objectRef instanceof g.e.a.b.g0.f_2)) {
							PlayListManager.getInstance().setException(playerId, "Offline Error", "External DRM Session Manager NOT defined", new PlaybackDRMException("Offline Error", null));
							return;
						}
						mySessionManager = (g.e.a.b.g0.f_2)objectRef;
					} else { //online other
						if (!data.isLocalAssetFlag()) { //remote asset
							// Remote assets fetch licenses from the DRM URI through the current
							// data source factory, so prepareDataSources has to have run before
							// this build.
							l_2 drmCallback = new l_2(data.getDrm().getUri(), (UVPHttpDataSourceFactory) dataSourceFactory);
							HashMap<String, String> drmHeaders2 = null;
							if (drmHeaders.size() != 0) {
								drmHeaders2 = drmHeaders;
							}

							g.e.a.b.g0.c drmManager = new g.e.a.b.g0.c<>(uuid, mediaDrm, drmCallback, drmHeaders2, handler, eventListener, multiSessionEnabled, 3);
							mySessionManager = drmManager;
						} else { //local asset
							if (data.isOnlineDrmKeys()) {
								OfflineDrmCallback offlineDrmCallback = OfflineDrmCallback.getInstance(playerId, data.isOnlineDrmKeys());
								g.e.a.b.g0.c drmManager = new g.e.a.b.g0.c<>(uuid, mediaDrm, offlineDrmCallback, drmHeaders, handler, eventListener, multiSessionEnabled, 3);
								mySessionManager = drmManager;
							} else {
								PlayListManager.getInstance().setException(playerId, "Unsupported DRM Configuration Error", null, new PlaybackAssetAccessException("Unsupported DRM Configuration Error", null));
							}
						}
					}
				}
				
				renderersFactory = new g.e.a.b.e_2(data.getContext(), mySessionManager, Util.getRendererMode(playerId));
			}
			catch (p_2 exception) {
				PlayListManager.getInstance().setException(playerId, "DRM Session Manager Error", exception.getMessage(), new PlaybackException("DRM Session Manager Error", exception));
				return;
			}
		}
		// createPlayer returns without building only when the VideoData is missing, which was
		// checked at the top, so player is set from here on.
		createPlayer();
		player.a(u.d);
		
        // Resetting playbackState to idle lets setPlaybackState report the first real state of the
        // new player instead of treating it as a repeat.
        playbackState = STATE_IDLE;
        captionLanguage = null;
        
        // A null source, for content type -1 or an unknown type, is reported as unsupported media
        // and leaves the new player without media.
        mediaSource = createMediaSource(data);
        if (mediaSource != null) {
        	// Clearing mediaSource2 drops any subtitle merge from the previous item, so loadMedia
        	// prepares the fresh source.
        	mediaSource2 = null;

    		// playWhenReady is false here; prepareSource applies it only for VOD when
    		// resetPosition is true, and otherwise keeps the play state the player already had.
    		loadMedia(autoLoad, false);
    		
    		if (UVPAPI.getInstance().isDebugMode()) {
    			LogManager.getInstance().debug(TAG, Util.concatenate("Created Exo Player Instance"));
    		}
        } else {
        	PlayListManager.getInstance().setException(playerId, "UnSupported Media", "Error during Media Source creation", new PlaybackException("Not Supported", null));
        }
	}

	/**
	 * Called by setBackgrounded(true); it only stops the main loop and leaves the player itself
	 * alone.
	 */
	public void disable() {
		stopCustomThreads();
	}

	/**
	 * Starts a fresh main loop on each call and always reports success.
	 */
	public boolean enable() {
		startCustomThreads();
		return true;
	}

	public VideoAd getAd() {
		VideoData data = Util.getVideoData(playerId);
		if (data != null) {
			return data.getVideoAd();
		}
		return null;
	}

	/**
	 * Walks every renderer's groups for an audio format whose MIME type and b and r fields equal
	 * those of audioFormat, and returns the track index within its group for the first match, or
	 * -1. The index is local to its group, so formats in two groups can both give 0. A format that
	 * throws is logged and the search goes on.
	 */
	public int getAudioTrackIndex(g.e.a.b.l_2 audioFormat) {
		g.e.a.b.n0.e_2.a_2 mappedTracks = trackSelector.b();
		if (mappedTracks != null) {
			for (int i = 0; i < mappedTracks.a; i++) {
				w trackGroup = mappedTracks.b(i);
				for (int j = 0; j < trackGroup.a; j++) {
					v track2 = trackGroup.a(j);
					for (int k = 0; k < track2.a; k++) {
						try {
							g.e.a.b.l_2 format = track2.a(k);
							if (format != null) {
								if (Util.isAudioMimeType(format.f)) {
									if (audioFormat.f.equals(format.f)) {
										if (audioFormat.b == format.b) {
											if (audioFormat.r == format.r) {
												return k;
											}
										}
									}
								}
							}
						}
						catch(Exception e)
						{	if (UVPAPI.getInstance().isDebugMode()) {
								LogManager.getInstance().error(TAG, Util.concatenate("Exception (17): ", e.getMessage()));
							}
						}
					}
				}
			}
		}
		return -1;
	}

	public boolean getBackgrounded() {
		return backgrounded;
	}

	
	/**
	 * Returns metadata 412, which computeMetrics fills from player.J() on every pass, or 0 until
	 * the first metrics pass has run.
	 */
	public int getBufferPercentage() {
		int result = 0;
		VideoData data = Util.getVideoData(playerId);
		if (data != null && data.getMetadata(Integer.valueOf(412)) != null) {
			result = ((Integer)data.getMetadata(Integer.valueOf(412))).intValue();
		}
		return result;			
	}

	
	/**
	 * For VOD, a position saved under UVP.backgroundPosition_ wins over the player's own, and a
	 * released player without a saved value gives 0. For live content the position is
	 * lastBufferedPosition times 500, so 12 gives 6000. A result of -1, or no player at all, gives
	 * 0.
	 */
	public long getCurrentPosition() 
	{
		long ret = 0;
		
		if(player != null)
		{
			long position = 0;
			
			VideoData videoData = Util.getVideoData(playerId);
			
			if(videoData != null && !videoData.getLiveFlag())
			{
				Object tmpObject = ObjectStore.getInstance().get(Util.concatenate("UVP.backgroundPosition_", playerId));
				
				if(tmpObject != null)
					position = (Long)tmpObject;
				else if(!released)
					position = player.L();						
			}
			else
				position = lastBufferedPosition * 500;

			if(position != -1)
				return position;
		}
	
		return ret;
	}

	public c0 getExoPlayer() 
	{
		return player;
	}

	public UVPLoadControl getLoadControl() 
	{
		return loadControl;
	}

	public u getPlaybackParameters() 
	{
		if(player != null && !released)
			return player.G();
		
		return null;
	}

	
	@Override
	public String getPlayerId() 
	{
		return playerId;
	}

	/**
	 * Counts the formats of one type across all renderers and groups. Audio and video formats
	 * count only when Util reports a decoder for the MIME type, and caption formats count
	 * regardless. Any other type gives 0, as does a selector whose mapped info is still null.
	 */
	public int getTrackCount(int trackType) 
	{
		int ret = 0;
		
		g.e.a.b.n0.e_2.a_2 mappedTrackInfo = trackSelector.b();
		if(mappedTrackInfo != null)
		{
			for (int z = 0; z < mappedTrackInfo.a; z++) 
			{
				w trackGroups = mappedTrackInfo.b(z);
				for(int groupIndex = 0; groupIndex < trackGroups.a; groupIndex++) 
				{
					v group = trackGroups.a(groupIndex);
					for(int trackIndex = 0; trackIndex < group.a; trackIndex++) 
					{
						g.e.a.b.l_2 format = group.a(trackIndex);
						
						if(trackType == 1)
						{
							if(Util.isAudioMimeType(format.f) && Util.isDecoderAvailable(format.f))
								ret++;
						}
						else if(trackType == 2)
						{
							if(Util.isVideoMimeType(format.f) && Util.isDecoderAvailable(format.f))
								ret++;
						}
						else if(trackType == 3)
						{									
							if(Util.isCaptionMimeType(format.f))
								ret++;
						}
					}
				}
			}
		}
		
		return ret;
	}

	/**
	 * Returns the index-th format of a type, counted in the same order and with the same decoder
	 * filter as getTrackCount, so indexes 0 to getTrackCount(type) - 1 resolve. Example: audio
	 * formats A without a decoder, then B and C; index 1 returns C. An index out of range, or no
	 * player, gives null.
	 */
	public g.e.a.b.l_2 getTrackFormat(int trackType, int index) 
	{
		if(player != null) 
		{
			int trackIndex = -1;
			int groupIndex = -1;
			int rendererIndex = -1;
			
			g.e.a.b.n0.e_2.a_2 mappedTrackInfo = trackSelector.b();
			if(mappedTrackInfo != null) 
			{
				for (int z = 0; z < mappedTrackInfo.a; z++) 
				{
					w trackGroups = mappedTrackInfo.b(z);
					
					for(groupIndex = 0; groupIndex < trackGroups.a; groupIndex++) 
					{
						v group = trackGroups.a(groupIndex);
						
						for(trackIndex = 0; trackIndex < group.a; trackIndex++) 
						{
							try
							{
								g.e.a.b.l_2 format = group.a(trackIndex);
					
								if(format != null)
								{
									if(trackType == 1)
									{
										if(Util.isAudioMimeType(format.f) && Util.isDecoderAvailable(format.f))
										{
											rendererIndex++;
											
											if(rendererIndex == index)
												return format;
										}
									}
									else if(trackType == 2)
									{
										if(Util.isVideoMimeType(format.f) && Util.isDecoderAvailable(format.f))
										{
											rendererIndex++;
											
											if(rendererIndex == index)
												return format;
										}						
									}
									else if(trackType == 3)
									{									
										if(Util.isCaptionMimeType(format.f))
										{
											rendererIndex++;
											
											if(rendererIndex == index)
												return format;
										}
									}
								}
							}
							catch (Exception ex)
							{
								if(UVPAPI.getInstance().isDebugMode())
									LogManager.getInstance().error(TAG, Util.concatenate("Exception (18): ", ex.getMessage()));
							}
						}
					}
				}
			}	
		}
		
		return null;
	}

	/**
	 * Sideloaded subtitle languages always count. Without them, embedded captions count for live
	 * content, or for VOD when UVP.enabledEmbeddedCCForNonLive_ is true, and then only if a
	 * caption track is actually mapped.
	 */
	@SuppressWarnings("Constant Conditions")
	public boolean hasCaptionsAvailable() 
	{
		boolean ret = false;
		VideoData videoData = Util.getVideoData(playerId);
		
		if(videoData != null)
		{
			if(videoData.getSubtitleLanguages() != null && videoData.getSubtitleLanguages().size() > 0)
				ret = true;
			else
			{
				ret = videoData.getLiveFlag();
				
				Object tmpObject = ObjectStore.getInstance().get(Util.concatenate("UVP.enabledEmbeddedCCForNonLive_", playerId));
				
				if(!videoData.getLiveFlag() && tmpObject != null && (Boolean) tmpObject)
					ret = true;

				if(ret)
					ret = hasTrack(3);
			}
		}
		
		return ret;		
	}

	
	/**
	 * Uses the same walk and filters as getTrackCount but stops at the first match.
	 */
	public boolean hasTrack(int trackType) 
	{
		g.e.a.b.n0.e_2.a_2 mappedTrackInfo = trackSelector.b();
		if(mappedTrackInfo != null)
		{			
			for (int z = 0; z < mappedTrackInfo.a; z++) 
			{
				w trackGroups = mappedTrackInfo.b(z);
				for(int groupIndex = 0; groupIndex < trackGroups.a; groupIndex++) 
				{
					v group = trackGroups.a(groupIndex);
					for(int trackIndex = 0; trackIndex < group.a; trackIndex++) 
					{
						g.e.a.b.l_2 format = group.a(trackIndex);
						
						if(trackType == 1)
						{
							if(Util.isAudioMimeType(format.f) && Util.isDecoderAvailable(format.f))
								return true;
						}
						else if(trackType == 2)
						{
							if(Util.isVideoMimeType(format.f) && Util.isDecoderAvailable(format.f))
								return true;
						}
						else if(trackType == 3)
						{									
							if(Util.isCaptionMimeType(format.f))
								return true;
						}
					}
				}
			}
		}
		
		return false;
	}

	
	/**
	 * True for either the offline download flag or the offline playback flag. This is wider than
	 * videoData.isOfflinePlayback(), which the rest of this class checks.
	 */
	public boolean isOfflinePlayback() 
	{	
		VideoData videoData = Util.getVideoData(playerId);
		
		return (videoData != null && (videoData.isOfflineDownload() || videoData.isOfflinePlayback()));
	}

	
	@Override
	public boolean isPlaying() 
	{
		return player != null && !released && player.I();
	}

	public boolean isReleased() 
	{
		return released;
	}

	
	/**
	 * Both this method and releasePlayer are synchronized on this wrapper, so a release from the
	 * error paths and one from outside cannot interleave; failures are only logged.
	 */
	@Override
	public synchronized void release() 
	{
		try
		{
			releasePlayer();
		}
		catch(Exception ex)
		{
			if(UVPAPI.getInstance().isDebugMode())
				LogManager.getInstance().error(TAG, Util.concatenate("Exception (21): ", ex.getMessage()));
		}							
	}

	
	/**
	 * System.gc() is only a request to the VM; the allocator reset is what this player's buffers
	 * depend on.
	 */
	public void releaseBuffers() 
	{
		Util.allocatorReset(playerId, allocator);
		
		System.gc();
	}

	
	/**
	 * Decides whether to rebuild the player. It returns false when auto-reload is off, when a
	 * non-forced call finds UVP.autoReload_ false, when there is no player or no network, or when
	 * reloadRenderers2 throws. preservePosition is passed on as the isAutoReload flag of
	 * reloadRenderers2, which counts an auto reload.
	 */
	public boolean reloadRenderers(boolean forceReload, boolean preservePosition) 
	{
		// Even a forced reload stops here once the main loop's network check has cleared
		// autoReloadEnabled.
		if(!autoReloadEnabled)
			return false;

		boolean ret = true;
		
		// A forced reload ignores the stored auto-reload setting
		if(!forceReload)
		{
			Object tmpObject = ObjectStore.getInstance().get(Util.concatenate("UVP.autoReload_", playerId));
			
			if(tmpObject != null)
				ret = (Boolean) tmpObject;
		}
			
		if(ret && player != null)
		{
			VideoData videoData = Util.getVideoData(playerId);
			
			if(Util.hasNetworkConnection(videoData))
			{
				try
				{
					return reloadRenderers2(preservePosition);
				}
				catch (Exception ex)
				{
					if(UVPAPI.getInstance().isDebugMode())
						LogManager.getInstance().error(TAG, Util.concatenate("Exception (24): ", ex.getMessage()));
				}
			}
		}				

		return false;
	}

	
	public void resetBandwidthMeter() 
	{
		if(bandwidthMeter != null)
			bandwidthMeter.reset();
	}

	
	/**
	 * player.b is the call setPlayWhenReady makes. It gets false before the seek and the item's
	 * autoplay flag afterwards, so playback after a seek follows isAutoPlay() rather than the
	 * state before the seek. A negative position goes through Util.seekToDefaultPosition. With
	 * notify, bufferingEvent is armed and a 12/5 event carries the requested position, even when
	 * no player exists.
	 */
	public void seekTo(long position, boolean notify) 
	{
		if(player != null)
		{		
			player.b(false);
			
			if(position < 0)
				Util.seekToDefaultPosition(playerId);
			else
				player.a(position);
					
			VideoData videoData = Util.getVideoData(playerId);
			
			if(videoData != null)
				player.b(videoData.isAutoPlay());
		}
		
		if(notify)
		{
			bufferingEvent = true;
			
			UVPEvent event = new UVPEvent(playerId, 12, 5);
			event.setValue(Util.getInternalMethodKeyTag(), position);
			
			Util.sendEventNotification(event);
		}
	}

	/**
	 * Repeating the current value is ignored; only a change stops or starts the main loop.
	 */
	public void setBackgrounded(boolean b) 
	{
		if(backgrounded == b)
			return;
		
		backgrounded = b;
		
		if(backgrounded) 
			disable();
		else 
			enable();
	}

	
	/**
	 * With notify, a 12/3 event is sent for true and 12/4 for false, each carrying
	 * getCurrentPosition(). The events go out even when the player call threw or no player exists.
	 */
	public void setPlayWhenReady(boolean b, boolean notify) 
	{
		try
		{
			if(player != null)
				player.b(b);
		}
		catch(Exception ex)
		{
			if(UVPAPI.getInstance().isDebugMode())
				LogManager.getInstance().error(TAG, Util.concatenate("Exception (26): ", ex.getMessage()));
		}
			
		if(b && notify)
		{ 		
			UVPEvent event = new UVPEvent(playerId, 12, 3);
			event.setValue(Util.getInternalMethodKeyTag(), getCurrentPosition());
			
			Util.sendEventNotification(event);
		}
		else if(notify)
		{
			UVPEvent event = new UVPEvent(playerId, 12, 4);
			event.setValue(Util.getInternalMethodKeyTag(), getCurrentPosition());

			Util.sendEventNotification(event);		
		}
	}

	
	public void setPlaybackParameters(u aPlaybackParameters) 
	{
		if(player != null && !released)
			player.a(aPlaybackParameters);
	}

	
	/**
	 * Writes lastBufferedPosition, which live playback multiplies by 500 to get its position. Both
	 * the seconds-behind-live-edge value from the main loop and the result of each reportProgress
	 * call flow through here.
	 */
	public void setProgressEventCount(long count) 
	{
		lastBufferedPosition = count;
	}

	
	/**
	 * Maps a type-local index, counted as in getTrackFormat, to a group and track, and installs a
	 * SelectionOverride on the first renderer whose type matches. For video a negative index
	 * clears the override instead. Unknown types and indexes that match nothing change nothing.
	 */
	public void setSelectedTrack(int trackType, int index) 
	{
		if(player != null)
		{
			int trackIndex = -1;
			int groupIndex = -1;
			int rendererIndex = -1;
			
			if(trackType == 1)
			{
				g.e.a.b.n0.e_2.a_2 mappedTrackInfo = trackSelector.b();
				if(mappedTrackInfo != null) 
				{
					for (int z = 0; z < mappedTrackInfo.a; z++) 
					{
						w trackGroups = mappedTrackInfo.b(z);
						
						for(groupIndex = 0; groupIndex < trackGroups.a; groupIndex++) 
						{
							v group = trackGroups.a(groupIndex);
							
							for(trackIndex = 0; trackIndex < group.a; trackIndex++) 
							{
								try
								{
									g.e.a.b.l_2 format = group.a(trackIndex);
						
									if(format != null && Util.isAudioMimeType(format.f) && Util.isDecoderAvailable(format.f))
									{
										rendererIndex++;
												
										if(rendererIndex == index)
										{
											for(int i = 0; i < player.getRendererCount(); i++)
											{	
												if(player.getRendererType(i) == C.TRACK_TYPE_AUDIO)
												{
													MappingTrackSelector.SelectionOverride selectionOverride = new MappingTrackSelector.SelectionOverride(trackSelectionFactory, groupIndex, trackIndex);
													trackSelector.setSelectionOverride(i, trackGroups, selectionOverride);
													return;
												}
											}
										}
									}
								}
								catch (Exception ex)
								{
									if(UVPAPI.getInstance().isDebugMode())
										LogManager.getInstance().error(TAG, Util.concatenate("Exception (29): ", ex.getMessage()));
								}
							}
						}
					}
				}
			}
			else if(trackType == 2)
			{
				g.e.a.b.n0.e_2.a_2 mappedTrackInfo = trackSelector.b();
				if(mappedTrackInfo != null) 
				{
					for (int z = 0; z < mappedTrackInfo.a; z++) 
					{
						w trackGroups = mappedTrackInfo.b(z);
						
						for(groupIndex = 0; groupIndex < trackGroups.a; groupIndex++) 
						{
							v group = trackGroups.a(groupIndex);
							
							for(trackIndex = 0; trackIndex < group.a; trackIndex++) 
							{
								try
								{
									g.e.a.b.l_2 format = group.a(trackIndex);
						
									if(format != null && Util.isVideoMimeType(format.f) && Util.isDecoderAvailable(format.f))
									{
										// A negative index takes the else branch on the first
										// decodable video format, clears the override on the first
										// video renderer and returns.
										if(index > -1)
										{
											rendererIndex++;
											
											if(rendererIndex == index)
											{
												for(int i = 0; i < player.getRendererCount(); i++)
												{	
													if(player.getRendererType(i) == C.TRACK_TYPE_VIDEO)
													{
														MappingTrackSelector.SelectionOverride selectionOverride = new MappingTrackSelector.SelectionOverride(trackSelectionFactory, groupIndex, trackIndex);
														trackSelector.setSelectionOverride(i, trackGroups, selectionOverride);
														return;
													}
												}
											}
										}
										else
										{
											for(int i = 0; i < player.getRendererCount(); i++)
											{	
												if(player.getRendererType(i) == C.TRACK_TYPE_VIDEO)
												{
													trackSelector.clearSelectionOverride(i, trackGroups);
													return;
												}
											}															
										}
									}
								}
								catch (Exception ex)
								{
									if(UVPAPI.getInstance().isDebugMode())
										LogManager.getInstance().error(TAG, Util.concatenate("Exception (28): ", ex.getMessage()));
								}
							}
						}
					}
				}
			}
			else if(trackType == 3)
			{
				g.e.a.b.n0.e_2.a_2 mappedTrackInfo = trackSelector.b();
				if(mappedTrackInfo != null) 
				{
					for (int z = 0; z < mappedTrackInfo.a; z++) 
					{
						w trackGroups = mappedTrackInfo.b(z);
						
						for(groupIndex = 0; groupIndex < trackGroups.a; groupIndex++) 
						{
							v group = trackGroups.a(groupIndex);
							
							for(trackIndex = 0; trackIndex < group.a; trackIndex++) 
							{
								try
								{
									g.e.a.b.l_2 format = group.a(trackIndex);
						
									if(format != null && Util.isCaptionMimeType(format.f))
									{
										rendererIndex++;
										
										if(rendererIndex == index)
										{
											for(int i = 0; i < player.getRendererCount(); i++)
											{	
												if(player.getRendererType(i) == C.TRACK_TYPE_TEXT)
												{
													MappingTrackSelector.SelectionOverride selectionOverride = new MappingTrackSelector.SelectionOverride(trackSelectionFactory, groupIndex, trackIndex);
													trackSelector.setSelectionOverride(i, trackGroups, selectionOverride);
													return;
												}
											}
										}
									}
								}
								catch (Exception ex)
								{
									if(UVPAPI.getInstance().isDebugMode())
										LogManager.getInstance().error(TAG, Util.concatenate("Exception (27): ", ex.getMessage()));
								}
							}
						}
					}
				}
			}
		}
	}

	
	/**
	 * Ignores null and the target already attached. Otherwise the old target is detached first
	 * through blockingClearSurface, which with force calls player.b(), and then the new one is
	 * attached.
	 */
	public void setSurface(Object aSurface) 
	{
		if(aSurface != null && surface != aSurface)
		{
			blockingClearSurface();				
				
			surface = aSurface;
			attachRenderTarget(true);
		}		
	}

	
	/**
	 * Passing null clears the item's ad; a non-null ad is marked played as soon as it is set.
	 */
	public void setVideoAd(VideoAd videoAd) 
	{
		VideoData videoData = Util.getVideoData(playerId);
		
		if(videoData != null)
			videoData.setVideoAd(Util.getInternalMethodKeyTag(), videoAd);
		
		if(videoAd != null)
			videoAd.setPlayed(Util.getInternalMethodKeyTag(), true);
	}

	
	/**
	 * Takes channel volumes on a 0 to 100 scale, averages them and passes a 0 to 1 fraction.
	 * Example: left 80 and right 40 average to 60, sent as 0.6. The player is called only when
	 * that fraction differs from player.getVolume().
	 */
	public void setVolume(float left, float right) 
	{
		float volume = (left + right) / 2;
		
		try
		{
			if(player != null && !released) 
			{				
				if(player.getVolume() != (volume / 100))
				{
					player.a(volume / 100);
				
					if(UVPAPI.getInstance().isDebugMode())
						LogManager.getInstance().debug(TAG, Util.concatenate("Setting Volume to: ", volume, "%"));
				}
			}
		}
		catch(IllegalStateException ex)
		{
			PlayListManager.getInstance().setWarning(playerId, "Playback Error", ex.getMessage(), new PlaybackException("Playback Error", ex));
		
			if(UVPAPI.getInstance().isDebugMode())
				LogManager.getInstance().error(TAG, Util.concatenate("Exception (30): ", ex.getMessage()));				
		}
		catch(Exception ex)
		{
			PlayListManager.getInstance().setWarning(playerId, "Playback Error", ex.getMessage(), new PlaybackException(ex.getMessage(), ex));
			
			if(UVPAPI.getInstance().isDebugMode())
				LogManager.getInstance().error(TAG, Util.concatenate("Exception (31): ", ex.getMessage()));				
		}
	}

	/**
	 * With aReset, the 12/6 event is sent even when there is no player or the player calls failed.
	 */
	public void stop(boolean aReset) 
	{
		try
		{
			if(player != null && !released) 
			{
				player.b(false);
				player.a(false);				
			}
		}
		catch(Exception ex)
		{
			// Stop failures are only logged
			if(UVPAPI.getInstance().isDebugMode())
				LogManager.getInstance().warn(TAG, Util.concatenate("Exception (33): ", ex.getMessage()));
		}
		
		if(aReset)
		{
			UVPEvent stopEvent = new UVPEvent(playerId, 12, 6);
			
			Util.sendEventNotification(stopEvent);
		}
	}

	
	/**
	 * Gives 0 when there is no usable player or the duration is C.TIME_UNSET, and -1 when reading
	 * it throws. resolveDuration treats 0 as not known yet and a negative value as a last-resort
	 * default.
	 */
	private long getSafeDuration() 
	{
		long duration = 0;
		
		if(player != null && !released) 
		{
			try
			{
				duration = player.getDuration();
			}
			catch (Exception ex)
			{
				return -1;
			}
			
			if(duration == C.TIME_UNSET)
				return 0;
		}
				
		return duration;
	}	

    /**
     * Handles the end of playback; runs only once until the process end flag is cleared.
     */
    private void handlePlaybackEnd()
    {
        Object value = ObjectStore.getInstance()
                .get(Util.concatenate("UVP.videoPlayer.ProcessEnd_", playerId)); //IGNORE_PMD
        if (value != null && (Boolean) value)
        {
            return;
        }
        // The flag is set before any events go out, so a call re-entered through those events
        // returns at once; setPlaybackState and the media-time callback also stop acting once it
        // is true.
        ObjectStore.getInstance().put(Util.concatenate(
                "UVP.videoPlayer.ProcessEnd_", playerId), true); //IGNORE_PMD
        VideoData videoData = Util.getVideoData(playerId);
        if (videoData != null)
        {
            videoData.setPlaying(Util.getInternalMethodKeyTag(), false);
            // For an ad that ends, each tracking URL of types 4 and 5 goes out as its own type 5
            // event; unlike reportAdQuartiles, the lists are not cleared here.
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
                // Closes a stall still open at the end: metadata 409 gets the time since the stall
                // began (startTime) and 423 the time since bufferStartTime, the same pair
                // setPlaybackState writes when buffering ends in state 3.
                videoData.setMetadata(Util.getInternalMethodKeyTag(), 409, (System.currentTimeMillis() - startTime));//IGNORE_PMD
                Util.sendEventNotification(new UVPEvent(playerId, 6, 2));
                buffering = false;
                awaitingFirstFrame = false;
                videoData.setMetadata(Util.getInternalMethodKeyTag(), 423, (System.currentTimeMillis() - bufferStartTime));//IGNORE_PMD
            }
            // Metadata 903 holds the sub type logged as Process End RP, and it picks the end
            // sequence: 1 to 3 finish the item at once, 5 finishes depending on metadata 400, and
            // 4 and 6 continue to the item-type handling below, 6 after zeroing the matching ad's
            // duration. With no 903 value, none of this runs.
            if (videoData.getMetadata(903) != null)
            {
                int subType = (Integer) videoData.getMetadata(903);
                if (UVPAPI.getInstance().isDebugMode())
                {
                    LogManager.getInstance().debug(TAG, Util.concatenate("Process End RP: ", subType));
                }
                // set for the sub types that go on to the ad / content handling below
                boolean checkItemType = false;
                switch (subType)
                {
                    case 1:
                    case 2:
                    case 3:
                    {
                        // The usual finishing sequence is the 2/2 event, Util.clearSubtitles, the
                        // 10 event with Util.getEventDoneSubType, then UVP.playbackDone_ true,
                        // which stops setPlaybackState from reporting further states for this
                        // item.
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
                        // For an ad, 2/2 is sent only when the ad flag is off, the item is not
                        // ad-only and Util.isEndOfContent is false. An ad-only item skips the
                        // finishing steps here, so it stays open.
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
                            if (videoData.getAdFlag() == false && !isAdOnly
                                    && !Util.isEndOfContent(playerId))
                            {
                                Util.sendEventNotification(
                                        new UVPEvent(playerId, 2, 2));
                            }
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
                            // Content always finishes in this case; only the 2/2 event depends on
                            // Util.isEndOfContent.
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
                                    // An ad matches when the position lies inside its span widened
                                    // by 1000 ms on each side. Example: an ad from 30000 to 45000
                                    // matches any position from 29000 to 46000.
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
                            // A failing position lookup only warns, and the item-type handling
                            // below still runs.
                            PlayListManager.getInstance().setWarning(playerId, "Ad Error",
                                    e.getMessage(), new PlaybackException("Ad Error", e));
                        }
                        checkItemType = true;
                    }
                        break;
                    default:
                        break;
                }

                // For sub types 4 and 6: an ad item sends 2/2 unless its ad flag is set or it is
                // ad-only, then 1/2; an ad-only item also sends 1/19 with value 0 and 28/2 and
                // finishes. A content item sends 2/2 and finishes, unless an ad is scheduled at or
                // past the content duration, in which case 24/2 goes out instead and the item
                // stays open.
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
                                  // Only ads starting at or after the reported duration keep the
                                  // item open; earlier ads are ignored here.
                                  if (ad.getStartTime() >= UVPAPI.getInstance().getDuration(playerId))
                                  {
                                     onDemandAds = true;
                                     break;
                                  }
                               }
                            }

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
                            // If the ad list or the duration cannot be read, the item is finished
                            // as if no ads remained.
                            Util.clearSubtitles(playerId);
                            Util.sendEventNotification(
                                new UVPEvent(playerId, 10, Util.getEventDoneSubType(playerId)));
                            ObjectStore.getInstance().put(Util.concatenate("UVP.playbackDone_", playerId), true);//IGNORE_PMD
                        }
                    }
                }
            }
            // For VOD, the final position in 602 is set to the duration in 605, so the reported
            // position ends at the full length.
            if (videoData.getLiveFlag() == false)
            {
                videoData.setMetadata(Util.getInternalMethodKeyTag(), 602,
                        videoData.getMetadata(605));
            }
        }

        // Ending always stops the main loop by clearing its active flag, whichever branch ran and
        // even without VideoData.
        Util.setThreadActive(playerId,
                Util.concatenate("mainPlayback_", playerId), false);
    }

    /**
     * Resolves a 0 to 100 volume for Util.setVolumeLevel. When UVP.systemVolumeMute exists and is
     * true, the volume is 0 with mute set; otherwise the per-player mute gives 0, else
     * UVP.systemVolume, else 100. Without that key the same lookup runs and mute is always passed
     * as false.
     */
    private void applyVolume()
    {
        int volume = 100;
        boolean shutOff = false;
        Object muteObject = ObjectStore.getInstance().get("UVP.systemVolumeMute");
        if (muteObject != null)
        {
            shutOff = (Boolean) muteObject;
            if (shutOff == false)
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

    /**
     * Runs on every main-loop pass. With UVP.background_ true, false goes to player.b, the call
     * setPlayWhenReady makes; with it false, player.b gets the autoplay flag unless the current
     * resource provider is paused, and false when there is no provider. Because it repeats each
     * pass, while the key exists a play state set elsewhere is overwritten on the next pass.
     */
    private void updateBackgroundState()
    {
        if (player == null)
        {
            return;
        }

        Object background = ObjectStore.getInstance().get(
                Util.concatenate("UVP.background_", playerId));
        if (background != null)
        {
            boolean state = (Boolean) background;
            if (state)
            {
                if (!released) player.b(false);
            }
            else
            {
                ResourceProviderInterface rp =
                        PlayListManager.getInstance().getCurrentResourceProvider(playerId);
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
        // Util.isAtLiveEdge picks the branch, not the live flag, so a live stream away from the
        // edge is also sent to position 0.
        if (Util.isAtLiveEdge(playerId)) {
            Util.seekToDefaultPosition(playerId);
        } else {
            //seek to the start of wherever we are in the stream
            player.a(0L);
        }
    }

    /**
     * Prepares the player state and starts the main playback thread.
     */
    private void startCustomThreads() {
        if (UVPAPI.getInstance().isDebugMode()) {
            LogManager.getInstance().debug(TAG, Util.concatenate("Starting Custom Threads for Player: ", playerId));
        }
        PlaybackStatistics statistics = null;
        playbackThread = null;
        lastActivityTime = System.currentTimeMillis();
        VideoData videoData = Util.getVideoData(playerId);
        if (videoData != null) {
            // UVP.eventLoad_ marks a pending load. It is answered with 6/2 and the 423 buffering
            // time and then removed, so it is consumed once.
            if (ObjectStore.getInstance().get(Util.concatenate("UVP.eventLoad_", playerId)) != null) {
                //notify and remove the load flag
                Util.sendEventNotification(new UVPEvent(playerId, 6, 2));
                ObjectStore.getInstance().remove(Util.concatenate("UVP.eventLoad_", playerId));
                videoData.setMetadata(Util.getInternalMethodKeyTag(), 423,
                        System.currentTimeMillis() - bufferStartTime);
                longFormDiscontinuity = false;
            }

            //retrieve or initialise playback statistics
            final Object psc = ObjectStore.getInstance().get(Util.concatenate("UVP.playbackStatistics_", playerId));
            // Statistics stay in ObjectStore across loop restarts: a stored object is refreshed
            // from the video data, otherwise a new one is stored.
            if (psc == null) {
                statistics = new PlaybackStatistics();
                ObjectStore.getInstance().put(Util.concatenate("UVP.playbackStatistics_", playerId), statistics);
            } else {
                statistics = (PlaybackStatistics) psc;
                Util.updatePlaybackStatistics(videoData, statistics);
            }
            //call to apply volume settings
            applyVolume();
            // Skipped once the player is released, or when it was never made (its data sources
            // failed, e.g. an empty offline download), as are all other player calls here.
            if (released != true && player != null) {
                player.b(false);
            }
            //check to determine if player position needs to be restored from previous session
            if (videoData.getAdFlag() == false && videoData.getMetadata(Integer.valueOf(602)) != null) {
                long lastPosition = (Long) videoData.getMetadata(Integer.valueOf(602));
                VideoPlayerControl controlLogic = null;
                Object pc = ObjectStore.getInstance().get(Util.concatenate("UVP.videoPlayer.controlLogic_", playerId));
                if (pc != null) {
                    controlLogic = (VideoPlayerControl) pc;
                } else {
                    controlLogic = new VideoPlayerControl(playerId);
                    ObjectStore.getInstance().put(Util.concatenate("UVP.videoPlayer.controlLogic_", playerId), controlLogic);
                }
                //resume player from last position
                controlLogic.resume((int) lastPosition);
                Util.setPlayerPosition(playerId, lastPosition);
            }
            //load any player configuration profiles via applying player settings
            Util.loadConfigurations(playerId, videoData);
            //check if playback thread previously running, and if so close it
            if (Util.isThreadActive(playerId, Util.concatenate("mainPlayback_", playerId))) {
                Util.setThreadActive(playerId, Util.concatenate("mainPlayback_", playerId), false);
                Util.delay(1000);
            }
            //mark custom threads as started
            ObjectStore.getInstance().put(Util.concatenate("UVP.videoPlayer.CustomThread_", playerId),
                    System.currentTimeMillis());
        }

        // Captured for the runnable; it is null when no VideoData existed at start, and the
        // statistics update in the loop only runs with VideoData present.
        final PlaybackStatistics playbackStatistics = statistics;
        Runnable mainPlaybackThread = new Runnable() {
            @Override
            public void run() {
                VideoData videoData = null;
                try {
                    boolean firstAdEventFired = false;
                    int state = 0;
                    long secondsBehindLiveEdge = (-1);
                    long sleep = 0;
                    videoData = Util.getVideoData(playerId);
                    if (videoData != null) {
                        //determine if live stream and is behind live edge
                        if (videoData.getLiveFlag() && videoData.getMetadata(Integer.valueOf(602)) != null) {
                            // The saved live position in ms is turned into a count: times 2,
                            // divided by 1000. setProgressEventCount stores that count, and
                            // multiplying by 500 restores the ms. Example: 6300 ms gives 12, later
                            // reported as 6000 ms, so up to 499 ms are lost.
                            secondsBehindLiveEdge = (((Long) videoData.getMetadata(Integer.valueOf(602))) * 2) / 1000;
                        }
                        resolveDuration(videoData);
                        // For content (not ads): metadata 604 gets the loop start time, 605
                        // defaults to -1, the current ad is cleared below and 602 is reset to -1.
                        if (!(videoData.getAdFlag())) {
                            videoData.setMetadata(Util.getInternalMethodKeyTag(), 604, (long) System.currentTimeMillis());
                            //if video complete time is null, set to -1
                            if (videoData.getMetadata(Integer.valueOf(605)) == null) {
                                videoData.setMetadata(Util.getInternalMethodKeyTag(), 605, -1L);
                            }
                        }
                        if (!(videoData.getAdFlag())) {
                            setVideoAd(null);
                            //may have been an ad, reset position
                            videoData.setMetadata(Util.getInternalMethodKeyTag(), 602, -1L);
                        }
                        //remove playback done flag if exists
                        ObjectStore.getInstance().remove(Util.concatenate("UVP.playbackDone_", playerId));
                        //make sure player position is initially set
                        if (videoData.getMetadata(Integer.valueOf(602)) != null) {
                            // UVP.playbackDone_ was just removed, which lets setPlaybackState
                            // report states for this run again; the player position is then seeded
                            // from 602, which is -1 for content at this point.
                            videoData.setPlayerPosition(Util.getInternalMethodKeyTag(),
                                    (Long) videoData.getMetadata(Integer.valueOf(602)));
                        }
                    }
                    //flush any events that have been set to timeout
                    Util.clearTimeoutTags(playerId);
                    //mark thread as active
                    Util.setThreadActive(playerId, Util.concatenate("mainPlayback_", playerId), true);
                    // The thread flag is false while the loop runs and is set back to true only
                    // after the loop exits.
                    Util.setPlayerThreadFlag(playerId, false);
                    //set live stream status for player
                    setProgressEventCount(secondsBehindLiveEdge);
                    //set reload flag based on internet connection
                    autoReloadEnabled = Util.hasNetworkConnection(videoData);

                    // Runs until the mainPlayback_ active flag is cleared by stopCustomThreads,
                    // handlePlaybackEnd or a newer startCustomThreads. A playing pass aims for 500
                    // ms by subtracting its work time from the delay.
                    while (Util.isThreadActive(playerId, Util.concatenate("mainPlayback_", playerId))) {
                        //force pause if delayed from backgrounding
                        boolean isBackgrounded = false;
                        try {
                            // A failing background query counts as foreground.
                            isBackgrounded = UVPAPI.getInstance().isBackgrounded(playerId);
                        } catch (UVPAPIException e) {
                        }
                        // While backgrounded, a pass only sleeps 500 ms and does no other work.
                        if (!isBackgrounded) {
                            //see if the player was waiting to be paused
                            Object paused = ObjectStore.getInstance().get(Util.concatenate("UVP.paused_", playerId));
                            // A pause requested earlier is applied once the player is found
                            // playing, through setPlayWhenReady without a 12/4 event.
                            if (paused != null && player != null && !released) {
                                boolean isPaused = (Boolean) paused;
                                if (isPaused == true && player.I()) {
                                    setPlayWhenReady(false, false);
                                    if (UVPAPI.getInstance().isDebugMode()) {
                                        LogManager.getInstance().debug(TAG, "Delayed Pause");
                                    }
                                }
                            }
                            Util.gc(playerId);
                            //call to apply player scaling mode
                            applyScalingMode();
                            //call to apply video rendering flags based on player and media background states
                            updateBackgroundState();
                            //make sure loading control is started/paused depending on playback state
                            if (!isPlaying()) {
                                if (!loadControl.isPaused()) {
                                    //player not playing, so make sure loading control is paused
                                    loadControl.pause();
                                }
                                if ((videoData = Util.getVideoData(playerId)) != null) {
                                    if ((videoData.getContentType() == 2) && videoData.getAdFlag() == false) {
                                        //player not playing, so set seek complete to null to allow unblocked seek to occur via queue manager
                                        videoData.setMetadata(Util.getInternalMethodKeyTag(), 401, null);
                                    }
                                    //make sure player position still gets properly set when player is not playing
                                    if (videoData.getLiveFlag()) {
                                        videoData.setMetadata(Util.getInternalMethodKeyTag(), 602, lastBufferedPosition * 500L);
                                    } else if (player != null) {
                                        videoData.setMetadata(Util.getInternalMethodKeyTag(), 602, getCurrentPosition());
                                    }
                                    videoData.setPlayerPosition(Util.getInternalMethodKeyTag(),
                                            (Long) videoData.getMetadata(Integer.valueOf(602)));
                                }
                                // Util.delay returns false when interrupted, which
                                // stopCustomThreads causes; the loop then checks its flag again.
                                if (Util.delay(500) == false) {
                                    if (UVPAPI.getInstance().isDebugMode()) {
                                        LogManager.getInstance().debug(TAG,
                                                Util.concatenate("Main Thread Interrupted: ", playerId));
                                    }
                                }
                                //get current player state
                                state = getPlaybackState();
                                //detect and handle player state changes if necessary
                                handlePlayerState(state, false);
                                continue;
                            }
                            if (loadControl.isPaused()) {
                                //player is playing, make sure loading control is playing
                                loadControl.start();
                            }
                            try {
                                sleep = System.currentTimeMillis();
                                if (videoData != null) {
                                    // The first audio format seen while playing is stored once per
                                    // player under UVP.initialAudioSelection_; player.c() is the
                                    // same call computeMetrics reads the audio format from.
                                    if (released != true && ObjectStore.getInstance()
                                            .get(Util.concatenate("UVP.initialAudioSelection_", playerId)) == null) {
                                        ObjectStore.getInstance().put(Util.concatenate("UVP.initialAudioSelection_",
                                                playerId), player.c());
                                    }
                                    //update playback statistics for video data
                                    Util.updatePlaybackStatistics(playbackStatistics, videoData);
                                    //compute metrics
                                    computeMetrics();
                                    //resolve duration
                                    resolveDuration(videoData);
                                    //update player position
                                    if (videoData.getLiveFlag()) {
                                        videoData.setMetadata(Util.getInternalMethodKeyTag(), 602, lastBufferedPosition * 500L);
                                    } else {
                                        videoData.setMetadata(Util.getInternalMethodKeyTag(), 602, getCurrentPosition());
                                        //fire ad quartiles if required
                                        reportAdQuartiles(videoData);
                                    }
                                    videoData.setPlayerPosition(Util.getInternalMethodKeyTag(),
                                            (Long) videoData.getMetadata(Integer.valueOf(602)));
                                    //get current player state
                                    state = getPlaybackState();
                                    //track connection state for stalling when connection is down
                                    autoReloadEnabled = Util.hasNetworkConnection(videoData);
                                    // Metadata 902 mirrors the connectivity flag on every playing
                                    // pass.
                                    videoData.setMetadata(Util.getInternalMethodKeyTag(), 902, autoReloadEnabled);
                                    // Online content without a network warns on every pass, keeps
                                    // reporting progress when ready, otherwise opens one buffering
                                    // period with 6/1, and skips the rest of the pass. No stats,
                                    // impressions or state handling run until the network returns.
                                    if (autoReloadEnabled == false && videoData.isOfflinePlayback() == false) {
                                        //connection is down, send warning and wait
                                        PlayListManager.getInstance().setWarning(playerId,
                                                "No Network Connection", "No Network Connection detected for Online Resource",
                                                new NetworkConnectivityException("No Network Connection", null));
                                        //check if player state is ready or buffering
                                        if (state == 3) {
                                            setProgressEventCount(reportProgress(videoData, state));
                                        } else {
                                            if (buffering == false && longFormDiscontinuity == false) {
                                                buffering = true;

                                                Util.sendEventNotification(new UVPEvent(playerId, 6, 1));
                                                //mark start time for buffering
                                                bufferStartTime = System.currentTimeMillis();
                                            }
                                        }
                                        if (Util.delay((500 - (System.currentTimeMillis() - sleep)))
                                                == false) {
                                            if (UVPAPI.getInstance().isDebugMode()) {
                                                LogManager.getInstance().debug(TAG,
                                                        Util.concatenate("Main Thread Interrupted: ", playerId));
                                            }
                                        }
                                        continue;
                                    }
                                    if (UVPAPI.getInstance().isDebugMode()) {
                                        String la = "";
                                        if (videoData.getDrm().getUri() != null) {
                                            la = videoData.getDrm().getUri();
                                        }
                                        LogManager.getInstance().debug(TAG, Util.concatenate("In VideoPlayer (",
                                                playerId + ") Custom Thread for '", videoData.getContentUri(), " /DRM LA=",
                                                la, "' -> ", videoData.getMetadata(Integer.valueOf(602)),
                                                "/", videoData.getMetadata(Integer.valueOf(605)),
                                                " State=", videoData.getMetadata(Integer.valueOf(405)), ", Buffer=",
                                                videoData.getMetadata(Integer.valueOf(1000)),
                                                ", Captions=", UVPAPI.getInstance().hasCaptions(playerId),
                                                ", Discontinuity=", longFormDiscontinuity));
                                    }
                                    // A 38 event goes out on every playing pass, even when no
                                    // statistic is positive and the map is empty.
                                    sendPlaybackStats(videoData);
                                    //fire ad impressions once if video has ads
                                    if (firstAdEventFired == false && videoData.getAdFlag() && videoData.getVideoAd() != null) {
                                        Util.fireImpressions(playerId, videoData);
                                        firstAdEventFired = true;
                                    }
                                    //set player state
                                    videoData.setMetadata(Util.getInternalMethodKeyTag(), 405, state);
                                    //handle state changes if necessary
                                    handlePlayerState(state, true);
                                }
                                if (Util.delay((500 - (System.currentTimeMillis() - sleep)))
                                        == false) {
                                    if (UVPAPI.getInstance().isDebugMode()) {
                                        LogManager.getInstance().debug(TAG,
                                                Util.concatenate("Main Thread Interrupted: ", playerId));
                                    }
                                }
                            } catch (Exception e) {
                                PlayListManager.getInstance().setException(playerId, "Playback Main Thread Error",
                                        e.getMessage(), new PlaybackException(e.getMessage(), e));
                                if (UVPAPI.getInstance().isDebugMode()) {
                                    LogManager.getInstance().error(TAG,
                                            Util.concatenate("Custom Thread Exception: ", e.getMessage()));
                                }
                            }
                        } else {
                            if (Util.delay(500) == false) {
                                if (UVPAPI.getInstance().isDebugMode()) {
                                    LogManager.getInstance().debug(TAG,
                                            Util.concatenate("Main Thread Interrupted: ", playerId));
                                }
                            }
                        }
                    }
                    Util.setPlayerThreadFlag(playerId, true);
                    if (UVPAPI.getInstance().isDebugMode()) {
                        LogManager.getInstance().debug(TAG, Util.concatenate("Exited VideoPlayer Custom Thread for '",
                                (videoData != null) ? videoData.getContentUri() : null, "'"));
                    }
                } finally {
                    // The registration is removed even if the loop body throws past its inner
                    // catches.
                    PlayListManager.getInstance().removeCustomThread(playerId, this);
                }
            }
        };

        //initialise main playback thread
        playbackThread = PlayListManager.getInstance().newCustomThread(playerId,
                mainPlaybackThread, 10, false, Util.concatenate("UVP.", "mainPlayback_", playerId));
    }

    /**
     * Stops the main playback thread for this player if it was started.
     */
    private void stopCustomThreads() {
        //mark threads as inactive if main threads active
        if (ObjectStore.getInstance().get(Util.concatenate("UVP.videoPlayer.CustomThread_", playerId)) != null) {
            // The marker is removed first, so a second call does nothing.
            ObjectStore.getInstance().remove(Util.concatenate("UVP.videoPlayer.CustomThread_", playerId));
            //deactivate main playback thread
            Util.setThreadActive(playerId, Util.concatenate("mainPlayback_", playerId), false);
            //explicitly interrupt playback thread if blocked
            if (playbackThread != null) {
                playbackThread.interrupt();
            }
            if (UVPAPI.getInstance().isDebugMode()) {
                LogManager.getInstance().debug(TAG, Util.concatenate("Stopping Custom Threads for Player: ", playerId));
            }
        }
    }

    /**
     * Compute various metrics for the current playing media item.
     */
    private void computeMetrics() {
        try {
            if (UVPAPI.getInstance().isDebugMode()) {
                LogManager.getInstance().debug(TAG, Util.concatenate("Compute Metrics for '", playerId));
            }

            long currentTime = System.currentTimeMillis();
            //calculate interval
            long interval = (currentTime - lastMetricsTime);
            VideoData videoData = Util.getVideoData(playerId);
            if (videoData != null) {
                // Buffered duration extraction
                if (player != null && released == false) {
                    // Buffered-ahead time goes into metadata 1000. For VOD it is player.H() less
                    // getCurrentPosition(), floored at 0; for live it is player.H() less
                    // player.L(), with no floor. Example: 42000 at position 30000 stores 12000.
                    // Without a usable player it stores 0.
                    long buffered = player.H();
                    long duration = 0L;
                    if (buffered >= 0) {
                        if (videoData.getLiveFlag() == false) {
                            if (buffered >= getCurrentPosition()) {
                                duration = buffered - getCurrentPosition();
                            }
                        } else {
                            duration = buffered - player.L();
                        }
                    }
                    videoData.setMetadata(Util.getInternalMethodKeyTag(), 1000, duration);
                } else {
                    videoData.setMetadata(Util.getInternalMethodKeyTag(), 1000, 0L);
                }
                // Check bitrate adjustment
                if (UVPAPI.getInstance().isDebugMode()) {
                    Object bitrateAdjustment = ObjectStore.getInstance().get(Util.concatenate("UVP.bitrateAdjusted_", playerId));
                    LogManager.getInstance().debug(TAG, Util.concatenate("Bitrate Adjustment Status: "
                            + ((bitrateAdjustment != null) ? "Y" : "N") + ", "
                            + ObjectStore.getInstance().get(Util.concatenate("UVP.maxBitrate_", playerId))));
                }
                //get memory usage
                Runtime runtime = Runtime.getRuntime();
                // Used heap in bytes, total minus free, for metadata 501.
                long usedMemory = runtime.totalMemory() - runtime.freeMemory();
                videoData.setMetadata(Util.getInternalMethodKeyTag(), 501, usedMemory);
                //check if auto bitrate reduction event should be sent
                if (videoData.getMetadata(Integer.valueOf(1000)) != null && videoData.getMetadata(Integer.valueOf(412)) != null) {
                    long buffer = (Long) videoData.getMetadata(Integer.valueOf(1000));
                    int latency = (Integer) videoData.getMetadata(Integer.valueOf(412));
                    // With at least 4000 of buffer in 1000, a pending post-seek bitrate adjustment
                    // is dropped.
                    if (buffer >= 4000) {
                        //if post seek bitrate adjustment exists, remove it
                        if (ObjectStore.getInstance().get(Util.concatenate("UVP.postSeekBitrateAdjustment_", playerId)) != null) {
                            ObjectStore.getInstance().remove(Util.concatenate("UVP.postSeekBitrateAdjustment_", playerId));
                        }
                    }
                    //bitrate reduction applies to live streams or when metric 412 is below 100
                    boolean includeLatency = false;
                    if (videoData.getLiveFlag() || latency < 100) {
                        includeLatency = true;
                    }

                    // With less than 2000 of buffer and the live or below-100 condition met,
                    // Util.adjustBitrate runs on every pass. The 25 event carrying the buffer
                    // value is limited to one per 5000 ms, and VR360 autoplay items also get
                    // UVPAPI.play at that point.
                    if (buffer < 2000 && includeLatency) {
                        Util.adjustBitrate(playerId);
                        if (currentTime - bufferingEventTimer > 5000) {
                            UVPEvent evt = new UVPEvent(playerId, 25);
                            evt.setValue(Util.getInternalMethodKeyTag(), buffer);
                            Util.sendEventNotification(evt);
                            bufferingEventTimer = currentTime;
                            if (videoData.isVR360() && videoData.isAutoPlay()) {
                                UVPAPI.getInstance().play(playerId, false);
                            }
                        }
                    }
                }
                //update cpu usage at most once per second
                if (cpuUsageTimer == -1 || (currentTime - cpuUsageTimer) >= 1000) {
                    Util.getCpuUsage(playerId);
                    cpuUsageTimer = currentTime;
                }
                if (player != null && released == false) {
                    //get decoder counters
                    d_2 concreteStreamDecoderCounters = player.d();
                    if (concreteStreamDecoderCounters != null) {
                        // The received count is counter e minus f minus g. Metadata 609 gets the
                        // change since the last pass per second. Example: 300 then 330 over a 500
                        // ms interval gives 60.0. The format callbacks also write 609, so it holds
                        // whichever value was written last.
                        long receivedCount = concreteStreamDecoderCounters.e - concreteStreamDecoderCounters.f - concreteStreamDecoderCounters.g;
                        long previousCount = (videoData.getMetadata(Integer.valueOf(411)) != null)
                                ? (Long) videoData.getMetadata(Integer.valueOf(411)) : 0;
                        videoData.setMetadata(Util.getInternalMethodKeyTag(), 411, receivedCount);
                        //compute throughput
                        double networkThroughput = (receivedCount - previousCount) * 1000.0 / interval;
                        videoData.setMetadata(Util.getInternalMethodKeyTag(), 609, networkThroughput);
                    }
                    //determine current video format
                    g.e.a.b.l_2 videoFormat = player.e();
                    if (videoFormat != null) {
                        String mimeType = videoFormat.f;
                        // Only the part after the slash of the MIME type is kept; for example
                        // video/avc becomes avc.
                        String videoFormatStr = (mimeType.contains("/")) ? mimeType.substring(mimeType.indexOf("/") + 1) : mimeType;
                        videoData.setMetadata(Util.getInternalMethodKeyTag(), 413, videoFormatStr);
                    }
                    //determine current audio format
                    g.e.a.b.l_2 audioFormat = player.c();
                    if (audioFormat != null) {
                        String mimeType = audioFormat.f;
                        String audioFormatStr = (mimeType.contains("/")) ? mimeType.substring(mimeType.indexOf("/") + 1) : mimeType;
                        videoData.setMetadata(Util.getInternalMethodKeyTag(), 414, audioFormatStr);
                    }
                    // 412 gets player.J() on every pass; getBufferPercentage returns this value
                    // and the low-buffer check above reads it as latency.
                    videoData.setMetadata(Util.getInternalMethodKeyTag(), 412, player.J());
                }
                //update time for last metric computation
                lastMetricsTime = currentTime;
            }
        } catch (Exception e) {
            // A failing pass becomes a warning and leaves lastMetricsTime unchanged.
            PlayListManager.getInstance().setWarning(playerId, "Metrics Error",
                    e.getMessage(), new PlaybackException("Metrics Error", e));
        }
    }

    //------------------------------------------------------------------------------------------------//
    //                         PRIVATE METHODS
    //------------------------------------------------------------------------------------------------//
    private void applyMaxResolution() {
        // Applies a pending UVP.maxResolution_ once. The key is removed only after
        // Util.setMaximumResolution succeeds, so a failing value is tried again on the next call.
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

    /**
     * Prepares the player again with the subtitle merge if any, else the main source. It then
     * seeks to the VideoData position if positive, else to the position saved in Util if positive,
     * and otherwise leaves the player where preparing put it. It reads the videoData field from
     * construction, not a fresh Util lookup.
     */
    private synchronized void restorePosition()
    {
        if (player == null) {
            return;
        }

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

        if (videoPosition > 0) {
            player.a(videoPosition);
        } else {
            videoPosition = Util.getPlayerPosition(playerId);

            if (videoPosition > 0) {
                player.a(videoPosition);
            }
        }
    }

    /**
     * Returns at once for a missing or released player. It detaches every render target and calls
     * player.b(), then releasePlayer(player) runs the release callbacks and marks released; a
     * failure in either half is logged and the other half still runs. All media references and the
     * surface are dropped at the end, so the next use needs createPlayer.
     */
    private synchronized void releasePlayer() {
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

        try {
            releasePlayer(player);
        } catch (Exception e) {
            // Log exception only if Debug mode is ON
            if (UVPAPI.getInstance().isDebugMode()) {
                LogManager.getInstance().error(TAG, Util.concatenate("Exception (23): ", e.getMessage()));
            }
        }

        player = null;
        mediaSource = null;
        mediaSource2 = null;
        surface = null;
    }

    /**
     * Reports 1 when there is no usable player, so the main loop treats a released player as idle
     * and its idle timer keeps counting on processed passes.
     */
    private int getPlaybackState() {
        if (player == null || released) {
            return 1;
        } else {
            return player.F();
        }
    }

    /**
     * Called before a new DRM instance is built, on every buffering or ready pass, and at release;
     * the null check makes repeated calls do nothing.
     */
    private void releasePendingSession() {
        if (mediaDrm != null) {
            mediaDrm.c();
            mediaDrm = null;
        }
    }

    /**
     * Picks 2 when UVP.scalingMode_ is true and 1 otherwise, and calls setScalingMode only when
     * player.f() differs, so the per-pass call costs a single read.
     */
    private void applyScalingMode() {

        if (player != null) {

            final int scalingMode = player.f();
            int defaultScalingMode = 2;

            //Use scaling mode 1 unless the scaling mode flag is set for this player
            Object scalingFlag = ObjectStore.getInstance().get(Util.concatenate("UVP.scalingMode_", playerId));
            if (!(scalingFlag != null && (Boolean) scalingFlag)) {
                defaultScalingMode = 1;
            }
            if (scalingMode != defaultScalingMode) {
                setScalingMode(defaultScalingMode);
            }
        }
    }

    private int getConnectionType(Context context) {
        return b.a(context);
    }

    /**
     * Builds the player from renderersFactory, trackSelector and loadControl, clears released,
     * applies fixed settings, registers eventListener, registers this wrapper with Util, then runs
     * the type 1 callbacks queued under UVP.callable_ and sends 18/1. Callbacks run on the calling
     * thread, and one taking over 5000 ms adds a warning but is not stopped.
     */
    private void createPlayer() {

        // build the players
        if (UVPAPI.getInstance().isDebugMode()) {
            LogManager.getInstance().debug(TAG, "*** Create New Exoplayer");
        }

        VideoData videoData = Util.getVideoData(playerId);

        // Check if videoData is valid
        if (null == videoData)
            return;

        // Create the exoplayer
        player = h_2.a(renderersFactory, trackSelector, loadControl);
        // A rebuilt player starts unreleased, which re-enables the listener callbacks.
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
        // Starts at 0.0 through the same call setVolume makes.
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

                // Type 1 callbacks run here and type 2 in releasePlayer(c0); each gets a null
                // argument.
                if (callback.getType() == 1) {
                    try {
                        final long timeStart = System.currentTimeMillis();
                        //DO NOT SEND ARGUMENT
                        callback.run(null);
                        // Send a warning if the callback takes more than 5 seconds
                        long timeElapsed = System.currentTimeMillis() - timeStart;
                        if (timeElapsed > 5000L) {
                            PlayListManager.getInstance().setWarning(playerId, "Event Handler Error", "Callback.ExoplayerCreation", new PlaybackTimeoutException("Event Handler Error", null));
                            if (UVPAPI.getInstance().isDebugMode()) {
                                LogManager.getInstance().warn(TAG, "Warning: Timeout Invoking Event Handler for 'Callback.ExoplayerCreation'");
                            }
                        }

                    } catch (Exception e) {
                        PlayListManager.getInstance().setWarning(playerId, "Callable Error", e.getMessage(), new PlaybackException("Callable Error", e));
                        if (UVPAPI.getInstance().isDebugMode()) {
                            LogManager.getInstance().error(TAG, Util.concatenate("Exception (15): ", e.getMessage()));
                        }
                    }
                }
            }
        }

        // The count incremented here is decremented in the finally of releasePlayer(c0), one for
        // each build.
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
                assetDataSource.open(dataSpec);
            } catch (Exception e) {
                PlayListManager.getInstance().setException(playerId, "Playback Error", e.getMessage(), new PlaybackAssetAccessException("Playback Error", e));
            } finally {
                try {
                    assetDataSource.close();
                } catch (Exception e) {
                }
            }
            //Create factory for data sources
            dataSourceFactory = new e_2.a_2() {
                @Override
                public e_2 createDataSource() {
                    return new m_2();
                }
            };
        }

        k_2 mediaSource = null;   // MediaSource to be returned from the method

        // Build the media source for the content type
        switch (videoData.getContentType()) {
            // Types 0 and 1 use the internal-download parsers (DashParser, HlsParser) for internal
            // offline downloads and the filtering parsers otherwise. Local and remote builds
            // differ only by the extra 10 for remote type 0 and the a(0) call for remote type 2;
            // the two type 1 builds are identical.
            case 0: {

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
                    // Each new source drops the loaded caption language, so handlePlayerState
                    // loads the chosen captions again at the next ready state.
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
                    extractorMediaSourceFactory.a(0);
                    mediaSource = extractorMediaSourceFactory.a(Uri.parse(videoData.getContentUri()), handler, eventListener);
                    captionLanguage = null;
                }
                break;
            }

            // -1 only warns and leaves the source null, which createExoPlayer then reports as
            // unsupported.
            case -1: {
                // Media Type was not Determined.
                // Raise a Warning Event
                String warningMessage = "Media Type cannot be Inferred from URL";

                PlayListManager.getInstance().setWarning(playerId, warningMessage, Util.concatenate("Media Type NOT Determined: ", videoData.getContentUri()), new PlaybackAssetAccessException(warningMessage, null));

                // Log the error
                if (UVPAPI.getInstance().isDebugMode()) {
                    LogManager.getInstance().error(TAG,Util.concatenate("Media Type NOT Determined: ", videoData.getContentUri()));
                }
                break;
            }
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

    /**
     * Keeps metadata 605 as the duration: 0 for live, with a 36/8 event when it first becomes 0,
     * the player's value once positive for VOD, and -1 while unknown. Thumbnails may be preloaded,
     * and for non-ad items a positive duration is copied to UVP.contentDuration_. It returns 605
     * after the update.
     */
    private long resolveDuration(VideoData videoData) {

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

            if (null == prevContentDuration || 0L != ((Long) prevContentDuration).longValue()) {
                Util.sendEventNotification(new UVPEvent(playerId, 36, 8));
            }

        } else {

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
        // Seek thumbnails are preloaded when resource flag 636 is true, 637 and 638 are present,
        // and at least 2000 of buffer is held in 1000; this repeats on every pass that meets the
        // condition.
        if (resourceConfig.getMetadata(Integer.valueOf(636)) != null && ((Boolean) resourceConfig.getMetadata(Integer.valueOf(636)))) {

            if (((resourceConfig.getMetadata(Integer.valueOf(637)) != null) && (resourceConfig.getMetadata(Integer.valueOf(638)) != null)) &&
                    ((videoData.getMetadata(Integer.valueOf(1000)) != null) && ((Long) videoData.getMetadata(Integer.valueOf(1000)) >= 2000L))) {
                Util.preloadSeekThumbnails(playerId);
            }
        }
        if (!videoData.getAdFlag()) {
            // Only positive durations of non-ad items reach UVP.contentDuration_, so an ad never
            // overwrites the content's length there.
            if (contentDuration > 0) {
                ObjectStore.getInstance().put(Util.concatenate("UVP.contentDuration_", playerId), contentDuration);
            }
        }
        duration = (Long) videoData.getMetadata(Integer.valueOf(605));
        return duration;

    }

    /**
     * Picks the data source factory: for an internal offline download, a cache-backed factory over
     * the downloaded cache with an offline HTTP factory behind it; for remote content an HTTP
     * factory; for local assets null, to be set by createMediaSource. Metadata 420 is true only on
     * the cached path.
     */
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
                // An empty download is treated as finished: ProcessEnd_ is set, the 10 event is
                // sent, and false keeps the constructor from building a player.
                ObjectStore.getInstance().put(Util.concatenate("UVP.videoPlayer.ProcessEnd_", playerId), true);

                Util.sendEventNotification(new UVPEvent(playerId, 10, Util.getEventDoneSubType(playerId)));

                return false;
            }

            videoData.setMetadata(Util.getInternalMethodKeyTag(), 420, true);
            //kick in offline mode
            httpClient = Util.getHttpClientForOffline(playerId, true);
            dataSourceFactory = new g.e.a.b.o0.v.e_2(downloadedCache, new UVPHttpDataSourceFactory(playerId, httpClient, userAgent, bandwidthMeter));
        } else if (!videoData.isLocalAssetFlag()) {
            httpClient = Util.getHttpClient(playerId, true);
            dataSourceFactory = new UVPHttpDataSourceFactory(playerId, httpClient, userAgent, bandwidthMeter);
        } else {
            httpClient = null;
            dataSourceFactory = null;
        }
        return true;
    }

    /**
     * Picks the highest quartile reached: a position at 3/4 of the duration gives 4, at 1/2 gives
     * 3, at 1/4 gives 2, and otherwise -1. Example: 25000 ms into a 40000 ms ad passes 20000 but
     * not 30000, so 3. The list is sent as type 5 events and then cleared, and the 16, 17 or 18
     * event follows only if a URL went out.
     */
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

    /**
     * Reads the current position, reattaches a registered surface, and returns early when the
     * registered entry has no view. After the source is handed over: without reset, a position of
     * 0 or more is restored with the previous play state; a negative position goes to the live
     * edge or start; a live item with flag 410 resumes from 602, otherwise goes to the edge; a VOD
     * reset uses playWhenReady.
     */
    private void prepareSource(k_2 mediaSource, boolean resetPosition, boolean playWhenReady) {

        VideoData videoData = Util.getVideoData(playerId);
        if (videoData == null) return;

        long position = getCurrentPosition();
        Object obj = ObjectStore.getInstance().get(Util.concatenate("UVP.playerSurface_",playerId));
        if (obj != null) {
            Object[] objCtrlHolder = (Object[])obj;
            if (objCtrlHolder[1] == null) return;
            setSurface(objCtrlHolder[1]);
        }

        if (player != null) {

            boolean newPlayerWhen;
            boolean currentPlayWhenReady = player.I();

            player.b(false);
            player.a(mediaSource, resetPosition, true);
            if (!resetPosition && position > -1) {
                player.a(position);
                newPlayerWhen = currentPlayWhenReady;
            } else if (position < 0) {
                seekToLiveOrStart();
                newPlayerWhen = currentPlayWhenReady;
            } else if (videoData.getLiveFlag()) {
               if (videoData.getMetadata(410) != null && (boolean)videoData.getMetadata(410)) {
                   long liveWindow = (long)videoData.getMetadata(602);
                   player.a(liveWindow);
                   newPlayerWhen = currentPlayWhenReady;
                } else {
                   seekToLiveOrStart();
                   newPlayerWhen = currentPlayWhenReady;
                }
            } else {
                newPlayerWhen = playWhenReady;
            }
            player.b(newPlayerWhen);
        }
    }

    /**
     * Each statistic is a time|value string keyed by its label and is included only when positive.
     * Example: 3 dropped frames at time T become T|3.
     */
    private void sendPlaybackStats(VideoData videoData) {

        long currentTime = System.currentTimeMillis();
        Map playbackStats = new HashMap();

        if (videoData.getMetadata(403) != null) {
            long droppedFrames = (long) videoData.getMetadata(403);
            if (droppedFrames > 0) {
                playbackStats.put("Dropped Frames", Util.concatenate(currentTime, "|", droppedFrames));
            }
        }
        if (videoData.getMetadata(406) != null) {
            long reloads = (long) videoData.getMetadata(406);
            if (reloads > 0) {
                playbackStats.put("Auto Reload", Util.concatenate(currentTime, "|", reloads));
            }
        }
        if (videoData.getMetadata(1000) != null) {
            long bufferDuration = (long) videoData.getMetadata(1000);
            if (bufferDuration > 0) {
                playbackStats.put("Buffer Duration", Util.concatenate(currentTime, "|", bufferDuration));
            }
        }
        if (videoData.getMetadata(421) != null) {
            long buffering = (long) videoData.getMetadata(421);
            if (buffering > 0) {
                playbackStats.put("Buffering Count", Util.concatenate(currentTime, "|", buffering));
            }
        }
        UVPEvent event = new UVPEvent(playerId, 38);
        event.setValue(Util.getInternalMethodKeyTag(), playbackStats);
        Util.sendEventNotification(event);
    }

    /**
     * On a helper thread, closes the idle pooled connections of the client and, with reload,
     * counts the event in metadata 419: the first counted eviction stores 0 and each later one
     * adds 1. With no client nothing happens.
     */
    private synchronized void evictConnections(final boolean reload) {

        if (httpClient != null) {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    VideoData videoData = null;
                    try {
                        httpClient.connectionPool().evictAll();

                        if (reload) {
                            videoData = Util.getVideoData(playerId);
                            if (videoData != null) {
                                if (videoData.getMetadata(419) == null) {
                                    videoData.setMetadata(Util.getInternalMethodKeyTag(), 419, 0L);
                                } else {
                                    videoData.setMetadata(Util.getInternalMethodKeyTag(), 419, (Long) videoData.getMetadata(419) + 1);
                                }
                            }
                        }

                    } catch (Exception e) {
                        if (UVPAPI.getInstance().isDebugMode()) LogManager.getInstance().error(TAG, "Exception (16): " + e.getMessage());
                    } finally {
                        PlayListManager.getInstance().removeCustomThread(playerId, this);
                    }
                }
            };
            PlayListManager.getInstance().newCustomThread(playerId, runnable, 1, true, Util.concatenate("UVP.","evictConnections_",playerId));
        }
    }

    /**
     * Turns polled states into controller events. It returns when the item has ended (ProcessEnd_
     * or playbackDone_) or the state is unchanged. 4 runs handlePlaybackEnd and sends no 14 event,
     * 3 closes an open buffering period, and 2 opens one unless one is open or a first frame is
     * awaited. Each processed change adds 1 to metadata 404.
     */
    private void setPlaybackState(int cmd) {

        boolean sendUpdate = true;

        Object obj = ObjectStore.getInstance().get(Util.concatenate("UVP.videoPlayer.ProcessEnd_",playerId));
        boolean playbackProcessEndInvoked = (obj != null) ? (boolean)obj : false;
        obj = ObjectStore.getInstance().get(Util.concatenate("UVP.playbackDone_",playerId));
        playbackProcessEndInvoked = playbackProcessEndInvoked || ((obj != null) ? (boolean)obj : false);
        if (playbackProcessEndInvoked) return;

        if (playbackState != cmd) playbackState = cmd;
        else return; // no change, don't bother

        VideoData videoData;

        switch (cmd) {

            case 4:

                handlePlaybackEnd();
                sendUpdate = false;
                break;

            case 3:

                videoData = Util.getVideoData(playerId);

                if (buffering) {

                    awaitingFirstFrame = false;
                    Util.sendEventNotification(new UVPEvent(playerId, 6, 2));

                    if (videoData != null) {
                        videoData.setMetadata(Util.getInternalMethodKeyTag(), 409, (System.currentTimeMillis() - startTime));
                        videoData.setMetadata(Util.getInternalMethodKeyTag(), 423, (System.currentTimeMillis() - bufferStartTime));
                    }
                }
                buffering = false;

                // A load time stamped by startPlayer gives the time to the first ready state; it
                // is logged once and removed.
                obj = ObjectStore.getInstance().get(Util.concatenate("UVP.loadTime_", playerId));
                if (obj != null) {
                    long startTime = (long)obj;
                    ObjectStore.getInstance().remove(Util.concatenate("UVP.loadTime_", playerId));
                    if (UVPAPI.getInstance().isDebugMode()) LogManager.getInstance().debug(TAG, "Processing Time (First Frame): " + (System.currentTimeMillis() - startTime) + " mSecs");
                }

                break;

            case 2:

                // Opening a buffering period counts it in 421, starting at 1, zeroes 409 and, when
                // the position had moved past 0, forgets the remembered bitrate and resets the
                // bandwidth meter.
                if (!buffering && !awaitingFirstFrame) {
                    buffering = true;
                    startTime = System.currentTimeMillis();
                    lastActivityTime = startTime;
                    videoData = Util.getVideoData(playerId);
                    if (videoData != null) {
                        obj = videoData.getMetadata(421);
                        if (obj == null) {
                            videoData.setMetadata(Util.getInternalMethodKeyTag(), 421, 1L);
                        } else {
                            videoData.setMetadata(Util.getInternalMethodKeyTag(), 421, 1 + (long)obj);
                        }
                        videoData.setMetadata(Util.getInternalMethodKeyTag(), 409, 0L);
                        if (videoData.getMetadata(602) != null && ((long)videoData.getMetadata(602) > 0)) {
                            ObjectStore.getInstance().remove(Util.concatenate("UVP.currentBitrate_",playerId));
                            bandwidthMeter.reset();
                        }
                    }
                    Util.sendEventNotification(new UVPEvent(playerId, 6, 1));
                    firstFramePending = false;
                    bufferStartTime = System.currentTimeMillis();
                }

                break;

            default:

                break;
        }

        videoData = Util.getVideoData(playerId);
        if (videoData != null) {
            long stateCount = (videoData.getMetadata(404) != null) ? ((long)videoData.getMetadata(404)) : 0;
            videoData.setMetadata(Util.getInternalMethodKeyTag(), 404, stateCount + 1);
        }

        if (sendUpdate) {
            UVPEvent event = new UVPEvent(playerId, 14);
            event.setValue(Util.getInternalMethodKeyTag(), cmd);
            Util.sendEventNotification(event);
        }
    }

    /**
     * Prepares the current source, preferring the subtitle merge. It is skipped without VideoData,
     * and for online items without a network. The 6/1 and 6/2 pair wraps prepareSource, and 423
     * records the time since bufferStartTime; if buffering was already open, it is closed here as
     * well.
     */
    private synchronized void loadMedia(boolean resetPosition, boolean playWhenReady) {

        VideoData videoData;

        k_2 mediaSource = null;
        if (this.mediaSource2 != null) {
            mediaSource = this.mediaSource2;
        } else if (this.mediaSource != null) {
            mediaSource = this.mediaSource;
        }

        if (mediaSource != null) {
            videoData = Util.getVideoData(playerId);
            if (videoData == null) return;
            if (!videoData.isOfflinePlayback()) {
                if (!Util.hasNetworkConnection(videoData)) return;
            }

            if (!buffering && !awaitingFirstFrame) {
                Util.sendEventNotification(new UVPEvent(playerId, 6, 1));
                buffering = true;
                bufferStartTime = System.currentTimeMillis();
                awaitingFirstFrame = false;
            }

            prepareSource(mediaSource, resetPosition, playWhenReady);

            if (buffering) {
                Util.sendEventNotification(new UVPEvent(playerId, 6, 2));
                buffering = false;
                videoData.setMetadata(Util.getInternalMethodKeyTag(), 423, (System.currentTimeMillis() - bufferStartTime));
            }
        }
    }

    /**
     * Sideloaded subtitles: fetch the text online, or the first 100 bytes from the download cache
     * offline, pass them to g.e.a.b.m0.t.h_2.b, and merge a text source with the main source,
     * trying text/vtt first and application/ttml+xml if anything throws. Embedded captions, for
     * live or flagged VOD items, select a matching caption track instead.
     */
    private void loadCaptions(final String language) {

        if (loadingCaptions) return;

        VideoData videoData = Util.getVideoData(playerId);

        if (videoData != null) {

            loadingCaptions = true;

            if (UVPAPI.getInstance().isDebugMode()) LogManager.getInstance().debug(TAG, Util.concatenate("Loading Captions for '", language, "'"));

            boolean success = false;
            if (videoData.getSubtitleUri(language) != null) {
                String subtitleUrl = videoData.getSubtitleUri(language);
                String subtitleText = null;
                if (!videoData.isOfflinePlayback()) {
                    try {
                        subtitleText = Util.loadContentFromUrl(playerId, videoData.getContext(), subtitleUrl, null, 100);
                    } catch (Exception ee) {
                        PlayListManager.getInstance().setWarning(playerId, "Subtitle Error", ee.getMessage(), new PlaybackAssetAccessException("Subtitle Error", ee));
                        // A failed fetch also removes the chosen language, so handlePlayerState
                        // stops trying it on each ready state.
                        loadingCaptions = false;
                        ObjectStore.getInstance().remove(Util.concatenate("UVP.ccLanguage_",playerId));
                        return;
                    }
                    if (subtitleText != null && subtitleText.trim().length() > 0) {
                        try {
                            g.e.a.b.m0.t.h_2.b(new g.e.a.b.p0.p_2(subtitleText.getBytes()));

                            final g.e.a.b.l_2 subtitleFormat = g.e.a.b.l_2.a(null, "text/vtt", -1, language);
                            g.e.a.b.l0.u.b mediaSourceFactory = new g.e.a.b.l0.u.b(dataSourceFactory);
                            final g.e.a.b.l0.u textMediaSource = mediaSourceFactory.a(Uri.parse(subtitleUrl), subtitleFormat, -9223372036854775807L);
                            n_2 mergingMediaSource = new n_2(mediaSource, textMediaSource);
                            // b() is called on the previous merge before it is replaced, as
                            // releasePlayer(c0) does for sources it drops.
                            if (this.mediaSource2 != null) this.mediaSource2.b();
                            this.mediaSource2 = mergingMediaSource;
                            success = true;
                        } catch (Exception e) {
                            try {
                                final g.e.a.b.l_2 subtitleFormat = g.e.a.b.l_2.a(null, "application/ttml+xml", -1, language);
                                g.e.a.b.l0.u.b mediaSourceFactory = new g.e.a.b.l0.u.b(dataSourceFactory);
                                final g.e.a.b.l0.u textMediaSource = mediaSourceFactory.a(Uri.parse(subtitleUrl), subtitleFormat, -9223372036854775807L);
                                n_2 mergingMediaSource = new n_2(mediaSource, textMediaSource);
                                if (this.mediaSource2 != null) this.mediaSource2.b();
                                this.mediaSource2 = mergingMediaSource;
                                success = true;
                            } catch (Exception ee) {
                                // When both formats fail, the subtitle URI for the language is
                                // cleared, so later calls for it go to the embedded branch.
                                videoData.setSubtitleUri(Util.getInternalMethodKeyTag(), language, null);
                                PlayListManager.getInstance().setWarning(playerId, "Subtitle Error", ee.getMessage(), new PlaybackAssetAccessException("Subtitle Error", ee));
                            }
                        }
                    }
                } else {

                    g.e.a.b.o0.v.a_2 offlineCache = Downloader.getInstance().getCache(playerId, videoData.getContentId());
                    OkHttpClient client = Util.getHttpClientForOffline(playerId, false);
                    final e_2.a_2 offlineFactory = new g.e.a.b.o0.v.e_2(offlineCache, new UVPHttpDataSourceFactory(playerId, client, userAgent, bandwidthMeter));

                    try {
                        byte[] bytes = new byte[100];
                        e_2 subtitleSource = offlineFactory.createDataSource();
                        try {
                            subtitleSource.open(new g.e.a.b.o0.h_2(Uri.parse(subtitleUrl)));
                            subtitleSource.read(bytes,0,100);
                        } finally {
                            subtitleSource.close();
                        }
                        g.e.a.b.m0.t.h_2.b(new g.e.a.b.p0.p_2(bytes));

                        final g.e.a.b.l_2 subtitleFormat = g.e.a.b.l_2.a(null, "text/vtt", -1, language);
                        g.e.a.b.l0.u.b mediaSourceFactory = new g.e.a.b.l0.u.b(offlineFactory);
                        final g.e.a.b.l0.u textMediaSource = mediaSourceFactory.a(Uri.parse(subtitleUrl), subtitleFormat, -9223372036854775807L);
                        n_2 mergingMediaSource = new n_2(mediaSource, textMediaSource);
                        if (this.mediaSource2 != null) this.mediaSource2.b();
                        this.mediaSource2 = mergingMediaSource;
                        success = true;
                    } catch (Exception e) {
                        try {
                            final g.e.a.b.l_2 subtitleFormat = g.e.a.b.l_2.a(null, "application/ttml+xml", -1, language);
                            g.e.a.b.l0.u.b mediaSourceFactory = new g.e.a.b.l0.u.b(offlineFactory);
                            final g.e.a.b.l0.u textMediaSource = mediaSourceFactory.a(Uri.parse(subtitleUrl), subtitleFormat, -9223372036854775807L);
                            n_2 mergingMediaSource = new n_2(mediaSource, textMediaSource);
                            if (this.mediaSource2 != null) this.mediaSource2.b();
                            this.mediaSource2 = mergingMediaSource;
                            success = true;
                        } catch (Exception ee) {
                            videoData.setSubtitleUri(Util.getInternalMethodKeyTag(), language, null);
                            PlayListManager.getInstance().setWarning(playerId, "Subtitle Error", ee.getMessage(), new PlaybackAssetAccessException("Subtitle Error", ee));
                        }
                    }
                }

                if (success) {
                    // The reload keeps the play state read through player.I(), the call isPlaying
                    // uses. captionLanguage is set only on success, and that is what stops
                    // handlePlayerState from loading again.
                    loadMedia(false, player.I());
                    loadingCaptions = false;
                    captionLanguage = language;
                    return;
                }

            } else {
                // && binds tighter than ||, so for live content the embedded flag is not read at
                // all.
                if (videoData.getLiveFlag() || ObjectStore.getInstance().get(Util.concatenate("UVP.enabledEmbeddedCCForNonLive_", playerId)) != null && (boolean) ObjectStore.getInstance().get(Util.concatenate("UVP.enabledEmbeddedCCForNonLive_", playerId))) {
                    int count = getTrackCount(3);
                    String trackLanguage;
                    if (count > 0) {
                        for (int i = 0; i < count; i++) {
                            // i runs over getTrackFormat(3, i), the same order setSelectedTrack(3,
                            // i) uses. A track matches when its y field equals the language
                            // ignoring case; with language ..., the first track whose y is null is
                            // taken.
                            trackLanguage = getTrackFormat(3, i).y;
                            if (trackLanguage != null && language != null) {
                                if (trackLanguage.toLowerCase().equals(language.toLowerCase())) {
                                    setSelectedTrack(3, i);
                                    ObjectStore.getInstance().put(Util.concatenate("UVP.ccLanguage_", playerId), language);
                                    loadingCaptions = false;
                                    captionLanguage = language;
                                    return;
                                }
                            } else if (language != null && language.toLowerCase().equals("...")) {
                                setSelectedTrack(3, i);
                                ObjectStore.getInstance().put(Util.concatenate("UVP.ccLanguage_", playerId), "...");
                                loadingCaptions = false;
                                captionLanguage = language;
                                return;
                            }
                        }
                    }
                }
            }

            // When nothing matched, captionLanguage is left unchanged, so the next ready state
            // tries again.
            loadingCaptions = false;
        }
    }

    /**
     * Second half of a release: runs the type 2 callbacks with the same 5000 ms warning as
     * creation, sets released, sends 18/2, calls b() on both sources and clears them, and releases
     * the DRM instance. The finally always decrements the count that createPlayer incremented,
     * even if a step above threw.
     */
    private void releasePlayer(c0 player) {

        try {

            Object callables = ObjectStore.getInstance().get(Util.concatenate("UVP.callable_",playerId));
            if (callables != null) {
                for (Callback callback : (List<Callback>) callables) {
                    if (callback.getType() == 2) {
                        try {
                            long startTime = System.currentTimeMillis();
                            callback.run(null);
                            long duration = System.currentTimeMillis() - startTime;
                            if (duration > 5000) {
                                String msgDetail = "Callback.ExoplayerRelease";
                                PlayListManager.getInstance().setWarning(playerId, "Event Handler Error", msgDetail, new PlaybackTimeoutException("Event Handler Error", null));
                                if (UVPAPI.getInstance().isDebugMode()) LogManager.getInstance().warn(TAG, "Warning: Timeout Invoking Event Handler for '" + msgDetail + "'");
                            }
                        } catch (Exception e) {
                            PlayListManager.getInstance().setWarning(playerId, "Callable Error", e.getMessage(), new PlaybackException("Callable Error", e));
                            if (UVPAPI.getInstance().isDebugMode()) LogManager.getInstance().error(TAG, "Exception (15): " + e.getMessage());
                        }
                    }
                }
            }

            // released is set before the teardown calls below, so listener callbacks arriving
            // during teardown are dropped.
            released = true;

            Util.sendEventNotification(new UVPEvent(playerId, 18, 2));

            player.a(false);
            player.a();

            if (mediaSource != null) {
                mediaSource.b();
                mediaSource = null;
            }
            if (mediaSource2 != null) {
                mediaSource2.b();
                mediaSource2 = null;
            }

            releasePendingSession();

            if (UVPAPI.getInstance().isDebugMode()) LogManager.getInstance().debug(TAG, "*** Release Exoplayer");
        } finally {
            PlayListManager.getInstance().decrementExoplayerCount(playerId);
        }
    }

    /**
     * Rebuilds the player in place. It returns true at once when the main loop is not running.
     * Otherwise it saves the play state and position (0 for live), then makes up to 2 attempts of
     * release, a 500 ms pause, createPlayer, createMediaSource, and restoring parameters and
     * position before loadMedia. It returns true after the first successful attempt, and false
     * when attempts or the retry window run out.
     */
    private synchronized boolean reloadRenderers2(boolean isAutoReload) throws Exception {

        if (!Util.isThreadActive(playerId, Util.concatenate("mainPlayback_", playerId))) {
            return true;
        }

        boolean playWhenReady = false;
        long position = 0;
        VideoData videoData = null;
        if (player != null && !released) {
            playWhenReady = player.I();
            videoData = Util.getVideoData(playerId);
            if (videoData == null || videoData.getLiveFlag()) {
               position = 0;
            } else {
                position = Util.getPlayerPosition(playerId);
                if (position < 0) position = getCurrentPosition();
            }
        }

        int tries = 0;
        Object obj = null;
        while (tries < 2) {

            if (UVPAPI.getInstance().isDebugMode()) LogManager.getInstance().debug(TAG, "Reloading Renderers");

            if (player == null || released || videoData == null) break;

            try {

                long time = System.currentTimeMillis();
                // The first attempt stamps lastPosition; later calls give up once
                // UVP.retryInterval_ seconds have passed since it. Example: an interval of 30 with
                // a first attempt at T allows retries until T + 30000. State 3 sets it back to -1.
                if (lastPosition == -1) {
                    lastPosition = time;
                } else {
                    obj = ObjectStore.getInstance().get(Util.concatenate("UVP.retryInterval_",playerId));
                    if (obj != null) {
                        long interval = (int)obj;
                        interval *= 1000;
                        if ((time - lastPosition) > interval) {
                            break;
                        }
                    }
                }

                if (UVPAPI.getInstance().isDebugMode()) LogManager.getInstance().debug(TAG, "*** Reload Renderers");

                if (!released) player.b(false);
                if (isAutoReload) Util.incrementAutoReloadCount(playerId);

                UVPEvent event = new UVPEvent(playerId, 19);
                // Read before the release, so the new player gets the same value, the one
                // getPlaybackParameters returns, through player.a(renderState).
                u renderState = player.G();
                Util.sendEventNotification(event);

                captionLanguage = null;
                release();
                // Live items always come back with playWhenReady true.
                if (videoData.getLiveFlag()) playWhenReady = true;
                Util.delay(500);
                createPlayer();

                mediaSource = createMediaSource(videoData);
                if (mediaSource != null) {

                    // releasePlayer cleared surface, so this non-forced call does nothing; the
                    // surface comes back in prepareSource, which reads UVP.playerSurface_ again.
                    attachRenderTarget(false);

                    if (!released) {
                        player.b(false);
                        player.a(renderState);
                        if (videoData.getLiveFlag()) {
                            seekToLiveOrStart();
                        } else {
                            player.a(position < 0 ? 0 : position);
                        }
                    }

                    loadMedia(false, playWhenReady);
                    if (!released) player.b(playWhenReady);
                    // The remembered bitrate is forgotten after a successful rebuild.
                    ObjectStore.getInstance().remove(Util.concatenate("UVP.currentBitrate_",playerId));

                    return true;

                }

            } catch (Exception ee) {
                if (UVPAPI.getInstance().isDebugMode()) LogManager.getInstance().error(TAG, "Exception (25): " + ee.getMessage());
            }

            tries++;
            // Waits 500 * 10 * tries ms after a failed attempt: 5000 after the first and 10000
            // after the second.
            Util.delay(500 * 10 * tries);
        }

        return false;
    }

	// Forwards player events to the chained listeners registered for this player, each batch on its own custom thread.
	/**
	 * Receives the player's callbacks for one playerId. Every callback returns at once when the
	 * player is null or released.
	 *
	 * Event listener that chains all internal event callbacks and executes an action using our own implementation of the callback
	 * and then handling the callback with the custom_listener outside the sdk.
	 *
	 * Receives playback callbacks for this player. It updates the player's VideoData metadata,
	 * then passes each callback on to the listeners stored in ObjectStore under
	 * "UVP.chainedEventListener_" + playerId. That entry is a Map from "AUDIO", "VIDEO" or "MEDIA"
	 * to a List of listeners.
	 */
	final class ChainedEventListener implements g.e.a.b.v.a_2, g.e.a.b.e0.f_2, g.e.a.b.g0.c.b,
			g.e.a.b.j0.f_2, g.e.a.b.l0.l_2, g.e.a.b.m0.k_2, g.e.a.b.o0.c.a_2, g.e.a.b.q0.g_2,
			g.e.a.b.q0.h_2 {

		/**
		 * Reasons 0, 1 and 2 map to subtypes 28, 29 and 30 of event 33; any other reason sends
		 * subtype 8.
		 */
		@Override
		public void a(d0 timeline,
				Object manifest, int reason) {
			if ((player == null) || (released)) {
				return;
			}

			String logMessage = null;
			if (UVPAPI.getInstance().isDebugMode()) {
				logMessage = Util.concatenate("Timeline Change: Periods=",
						timeline.a(), ", Windows=",
						timeline.b());
				LogManager.getInstance().debug(getTag(), logMessage);
			}
			int eventSubType = 8;
			if (reason == 0) {
				eventSubType = 28;
			} else if (reason == 1) {
				eventSubType = 29;
			} else if (reason == 2) {
				eventSubType = 30;
			}
			Util.sendEventNotification(new UVPEvent(playerId, 33, eventSubType));
		}

		@Override
		public void b(int repeatMode) {
			if ((player == null) || (released)) {
				return;
			}
		}

		/**
		 * Reason 0 sets awaitingFirstFrame, which keeps setPlaybackState and loadMedia from
		 * opening a buffering period until a frame renders; the other reasons are only logged.
		 */
		@Override
		public void c(int reason) {
			if ((player == null) || (released)) {
				return;
			}
			String logMessage = null;
			String action = null;

			if (reason == 0) {
				action = "PERIOD_TRANSITION";
				awaitingFirstFrame = true;
			} else if (reason == 1) {
				action = "SEEK";
			} else if (reason == 2) {
				action = "SEEK_ADJUSTMENT";
			} else if (reason == 3) {
				action = "AD_INSERTION";
			} else if (reason == 4) {
				action = "INTERNAL";
			} else {
				action = String.valueOf(reason);
			}

			if (UVPAPI.getInstance().isDebugMode()) {
				logMessage = Util.concatenate("Position Discontinuity: ", action);
				LogManager.getInstance().debug(getTag(), logMessage);
			}
		}

		// DRM event notification
		@Override
		public void d() {
			if ((player == null) || (released)) {
				return;
			}

			// The map under UVP.chainedEventListener_ is read on each event, so listeners added
			// later take effect from the next callback; the list object itself is handed to the
			// relay thread. The DRM listeners run on a new priority-1 custom thread in list order,
			// and one that throws only adds a warning.
			Object eventListeners = ObjectStore.getInstance().get(Util.concatenate("UVP.chainedEventListener_", playerId));
			if (eventListeners != null) {
				@SuppressWarnings("unchecked")
				Map<String, List<g.e.a.b.g0.c.b>> listeners = (Map<String, List<g.e.a.b.g0.c.b>>) eventListeners;
				if (listeners.get("DRM") != null) {
					final List<g.e.a.b.g0.c.b> drmListeners = listeners.get("DRM");
					Runnable runnable = new Runnable() {
						@Override
						public void run() {
							for (g.e.a.b.g0.c.b listener : drmListeners) {
								try {
									listener.d();
								} catch (Exception e) {
									PlayListManager.getInstance().setWarning(playerId,
											"Chained EventListener Error", Util.concatenate("onDrmKeysRemoved: ", e.getMessage()),
											new PlaybackException(e.getMessage(), e));
								}
							}
							PlayListManager.getInstance().removeCustomThread(playerId, this);
						}
					};
					PlayListManager.getInstance().newCustomThread(playerId, runnable,
							1, false,
							Util.concatenate("UVP.", ("chainedListener_"), playerId));
				}
			}

			if (UVPAPI.getInstance().isDebugMode()) {
				String logMessage = Util.concatenate("DRM Keys Removed");
				LogManager.getInstance().debug(getTag(), logMessage);
			}
		}

		// DRM event notification
		@Override
		public void c() {
			// Same relay as d(), calling c() on each DRM listener.
			if ((player == null) || (released)) {
				return;
			}

			Object eventListeners = ObjectStore.getInstance().get(Util.concatenate("UVP.chainedEventListener_", playerId));
			if (eventListeners != null) {
				@SuppressWarnings("unchecked")
				Map<String, List<g.e.a.b.g0.c.b>> listeners = (Map<String, List<g.e.a.b.g0.c.b>>) eventListeners;
				if (listeners.get("DRM") != null) {
					final List<g.e.a.b.g0.c.b> drmListeners = listeners.get("DRM");
					Runnable runnable = new Runnable() {
						@Override
						public void run() {
							for (g.e.a.b.g0.c.b listener : drmListeners) {
								try {
									listener.c();
								} catch (Exception e) {
									PlayListManager.getInstance().setWarning(playerId,
											"Chained EventListener Error", Util.concatenate("onDrmKeysLoaded: ", e.getMessage()),
											new PlaybackException(e.getMessage(), e));
								}
							}
							PlayListManager.getInstance().removeCustomThread(playerId, this);
						}
					};
					PlayListManager.getInstance().newCustomThread(playerId, runnable,
							1, false,
							Util.concatenate("UVP.", ("chainedListener_"), playerId));
				}
			}

			if (UVPAPI.getInstance().isDebugMode()) {
				String logMessage = Util.concatenate("DRM Keys Loaded");
				LogManager.getInstance().debug(getTag(), logMessage);
			}
		}

		/**
		 * Logged as the first rendered frame. It sends 12/22 once after a notifying seek, stores
		 * in 409 the time since the last activity and, once per item, in 418 the time since
		 * PlayListManager's start time. The first call after each buffering start also closes
		 * buffering and sends 8/25 and 6/31.
		 */
		@Override
		public void e() {
			if ((player == null) || (released)) {
				return;
			}
			awaitingFirstFrame = false;
			if (bufferingEvent) {
				Util.sendEventNotification(new UVPEvent(playerId, 12, 22));
				bufferingEvent = false;
			}
			long lastTime = Long.valueOf(System.currentTimeMillis());
			VideoData videoData = Util.getVideoData(playerId);
			if (videoData != null) {
				videoData.setMetadata(Util.getInternalMethodKeyTag(), 409,
						( (lastTime-lastActivityTime)) );
				if (videoData.getMetadata(Integer.valueOf(418)) == null) {
					videoData.setMetadata(Util.getInternalMethodKeyTag(),
							418,
							(lastTime - PlayListManager.getInstance().getStartTime(playerId)));
				}
			}
			lastActivityTime = lastTime;

			if (UVPAPI.getInstance().isDebugMode()) {
				LogManager.getInstance().debug(getTag(), "First Frame Rendered");
			}
			if (!firstFramePending) {
				if (buffering) {
					Util.sendEventNotification(new UVPEvent(playerId, 6, 2));
					buffering = false;
					awaitingFirstFrame = false;
					if (videoData != null) {
						videoData.setMetadata(Util.getInternalMethodKeyTag(), 423,
								( (Long.valueOf(System.currentTimeMillis()) - bufferStartTime)) );
					}
				}
				Util.sendEventNotification(new UVPEvent(playerId, 8, 25));
				Util.sendEventNotification(new UVPEvent(playerId, 6, 31));
				firstFramePending = true;
			}
		}

		/**
		 * Cues go out only when a caption language is chosen. Two or more cues are merged into one
		 * whose text is the cues' texts joined by a carriage return and line feed and trimmed,
		 * with all layout fields taken from the first cue; for example Hello and world become one
		 * two-line cue. A null or single-cue list is sent unchanged in the 8/7 event.
		 */
		@Override
		public void onCues(List<g.e.a.b.m0.b> cues) {
			if ((player == null) || (released)) {
				return;
			}

			Object obj = ObjectStore.getInstance().get(Util.concatenate("UVP.ccLanguage_", playerId));
			if (obj == null) {
				return;
			}

			List<g.e.a.b.m0.b> newCues = cues;
			if ((cues != null) && (cues.size() > 1)) {
				newCues = new ArrayList<g.e.a.b.m0.b>();
				g.e.a.b.m0.b defaultCue = null;
				StringBuilder builder = new StringBuilder();
				// Merge the texts of all cues into one cue laid out like the first one
				for (g.e.a.b.m0.b cue : cues) {
					if (defaultCue == null) {
						defaultCue = cue;
					}
					if (builder.length() > 0) {
						builder.append("\r\n");
					}
					builder.append(cue.a_5);
				}
				if (defaultCue != null) {
					newCues.add(new g.e.a.b.m0.b(builder.toString().trim(),
							defaultCue.b, defaultCue.d,
							defaultCue.e, defaultCue.f,
							defaultCue.g_4,
							defaultCue.h, defaultCue.i, defaultCue.k, defaultCue.l));
				}
			}
			UVPEvent event = new UVPEvent(playerId, 8, 7);
			event.setValue(Util.getInternalMethodKeyTag(), new SubtitleCue(newCues));
			Util.sendEventNotification(event);
		}

		/**
		 * Stores endTime in metadata 402 unless the item has already ended.
		 */
		@Override
		public void b(int subType, long startTime, long endTime) {
			if ((player == null) || (released)) {
				return;
			}

			Object obj = ObjectStore.getInstance().get(Util.concatenate("UVP.videoPlayer.ProcessEnd_", playerId));
			if ((obj != null) && (Boolean) obj) {
				return;
			}
			VideoData vData = Util.getVideoData(playerId);
			if (vData != null) {
				vData.setMetadata(Util.getInternalMethodKeyTag(), 402, endTime);
			}
		}

		@Override
		public void a() {
			if ((player == null) || (released)) {
				return;
			}
		}

		/**
		 * While auto-reload is on, allows three rebuilds per player. Each saves the position,
		 * releases, waits 500 ms and calls createExoPlayer. An immediate call then runs
		 * reloadRenderers2; otherwise the retry window is checked and the reload counted. Any
		 * exception makes it return false without undoing the count.
		 */
		public synchronized boolean handleDecoderError(boolean immediate, Exception ex) {
			boolean successful = false;
			if (autoReloadEnabled) {
				if (decoderErrorCount <= 2) {
					decoderErrorCount++;
					PlayListManager.getInstance().setWarning(playerId, "Decoder Error", ex.getMessage(),
							new PlaybackDecoderException("Decoder Error", ex));

					try {
						boolean isPlayWhenReady = true;
						if ((player != null) && (!released)) {
							isPlayWhenReady = player.I();
						}

						VideoData videoData = Util.getVideoData(playerId);
						// The position is also saved through Util.setPlayerPosition, where
						// restorePosition and reloadRenderers2 read it.
						long position = videoData.getPlayerPosition();
						Util.setPlayerPosition(playerId, position);
						release();
						Util.delay(500L);
						createExoPlayer(false, true);

						if (immediate) {
							reloadRenderers2(true);
						} else {
							long currentTime = System.currentTimeMillis();
							if (lastPosition == -1) {
								lastPosition = currentTime;
							} else {
								Object setting = ObjectStore.getInstance().get(Util.concatenate("UVP.retryInterval_", playerId));
								if (setting != null) {
									long timeout = (1000 * (Integer) setting);
									if ((currentTime - lastPosition) > timeout) {
										// Past the retry window it returns false, although the
										// player was already rebuilt above.
										return false;
									}
								}
							}
							Util.incrementAutoReloadCount(playerId);
						}

						// Live items drop the saved position, so they go to the edge and play
						// afterwards.
						if (videoData.getLiveFlag()) {
							position = -1;
						}
						if (!released) {
							if ((position > 0) && (player != null)) {
								player.b(false);
								player.a(position);
								player.b(isPlayWhenReady);
							} else {
								if (videoData.getLiveFlag() && (player != null)) {
									player.b(false);
									seekToLiveOrStart();
									player.b(true);
								}
							}
						}
						successful = true;
					} catch (Exception ex2) {
					}
				}
			}
			return successful;
		}

		/**
		 * Only positive sizes count. Metadata 408 always gets WxH. A size change builds a
		 * VideoDimension, using width over height when the ratio passed is negative, stores it in
		 * 502 and sends 11/10. Example: 1280 by 720 with ratio -1 gives about 1.778. It writes to
		 * the videoData field from construction.
		 */
		private void updateVideoDimensions(int width, int height,
				int rotationDegrees, float pixelWidthHeightRatio) {
			if ((width > 0) && (height > 0)) {
				String sizeString = Util.concatenate(width, "x", height);
				videoData.setMetadata(Util.getInternalMethodKeyTag(), 408, sizeString);

				boolean change = ((videoDimension == null) ||
						(videoDimension.getHeight() != height) || (videoDimension.getWidth() != width));
				if (change) {
					if (pixelWidthHeightRatio < 0) {
						// Default to screen ratio
						pixelWidthHeightRatio = (float) width / height;
					}
					// VideoDimension takes height before width.
					VideoDimension newDimension = new VideoDimension(height, width, rotationDegrees,
							pixelWidthHeightRatio);
					videoData.setMetadata(Util.getInternalMethodKeyTag(), 408, sizeString);
					videoData.setMetadata(Util.getInternalMethodKeyTag(), 502, newDimension);

					UVPEvent event = new UVPEvent(playerId, 11, 10);
					event.setValue(Util.getInternalMethodKeyTag(), newDimension);
					Util.sendEventNotification(event);

					videoDimension = newDimension;
					String logMessage = null;
					if (UVPAPI.getInstance().isDebugMode()) {
						logMessage = Util.concatenate("Video Dimensions: ", newDimension.getWidth(), "x", newDimension.getHeight());
						LogManager.getInstance().debug(getTag(), logMessage);
					}
				}
			}
		}

        /**
         * Relays to the VIDEO listeners on their own thread; warnings are labelled
         * onVideoDisabled.
         */
        @Override
        public void d(final d_2 counters) {
            if (player != null && !released) {
                final Object listeners = ObjectStore.getInstance().get(Util.concatenate("UVP.chainedEventListener_", playerId));
                if (listeners != null) {
                    final Map<String, List<g.e.a.b.q0.h_2>> chainedListeners = (Map<String, List<g.e.a.b.q0.h_2>>) listeners;
                    if (chainedListeners.get("VIDEO") != null) {
                        final List<g.e.a.b.q0.h_2> videoList = chainedListeners.get("VIDEO");
                        final Runnable r = new Runnable() {
                            @Override
                            public void run() {
                                for (final g.e.a.b.q0.h_2 l : videoList) {
                                    try {
                                        l.d(counters);
                                    } catch (final Exception e) {
                                        PlayListManager.getInstance().setWarning(playerId, "Chained EventListener Error", Util.concatenate("onVideoDisabled: ", e.getMessage()), new PlaybackException(e.getMessage(), e));
                                    }
                                }
                                PlayListManager.getInstance().removeCustomThread(playerId, this);
                            }
                        };
                        PlayListManager.getInstance().newCustomThread(playerId, r, 1, false, Util.concatenate("UVP.", "chainedListener_", playerId));
                    }
                }
                if (UVPAPI.getInstance().isDebugMode()) {
                    LogManager.getInstance().debug(VideoPlayer.getTag(), Util.concatenate("Video Disabled"));
                }
            }
        }

        /**
         * Relays b() to the DRM listeners; warnings are labelled onDrmKeysRestored.
         */
        @Override
        public void b() {
            if (player != null && !released) {
                final Object listeners = ObjectStore.getInstance().get(Util.concatenate("UVP.chainedEventListener_", playerId));
                if (listeners != null) {
                    final Map<String, List<g.e.a.b.g0.c.b>> chainedListeners = (Map<String, List<g.e.a.b.g0.c.b>>) listeners;
                    if (chainedListeners.get("DRM") != null) {
                        final List<g.e.a.b.g0.c.b> drmList = chainedListeners.get("DRM");
                        final Runnable r = new Runnable() {
                            @Override
                            public void run() {
                                for (final g.e.a.b.g0.c.b l : drmList) {
                                    try {
                                        l.b();
                                    } catch (final Exception e) {
                                        PlayListManager.getInstance().setWarning(playerId, "Chained EventListener Error", Util.concatenate("onDrmKeysRestored: ", e.getMessage()), new PlaybackException(e.getMessage(), e));
                                    }
                                }
                                PlayListManager.getInstance().removeCustomThread(playerId, this);
                            }
                        };
                        PlayListManager.getInstance().newCustomThread(playerId, r, 1, false, Util.concatenate("UVP.", "chainedListener_", playerId));
                    }
                }
                if (UVPAPI.getInstance().isDebugMode()) {
                    LogManager.getInstance().debug(VideoPlayer.getTag(), Util.concatenate("DRM Keys Restored"));
                }
            }
        }

        /**
         * Relays the three values to the AUDIO listeners with no debug log; warnings are labelled
         * onAudioTrackUnderrun.
         */
        @Override
        public void a(final int bufferSize, final long bufferedDurationMs, final long elapsedMs) {
            if (player != null && !released) {
                final Object listeners = ObjectStore.getInstance().get(Util.concatenate("UVP.chainedEventListener_", playerId));
                if (listeners != null) {
                    final Map<String, List<g.e.a.b.e0.f_2>> chainedListeners = (Map<String, List<g.e.a.b.e0.f_2>>) listeners;
                    if (chainedListeners.get("AUDIO") != null) {
                        final List<g.e.a.b.e0.f_2> audioList = chainedListeners.get("AUDIO");
                        final Runnable r = new Runnable() {
                            @Override
                            public void run() {
                                for (final g.e.a.b.e0.f_2 l : audioList) {
                                    try {
                                        l.a(bufferSize, bufferedDurationMs, elapsedMs);
                                    } catch (final Exception e) {
                                        PlayListManager.getInstance().setWarning(playerId, "Chained EventListener Error", Util.concatenate("onAudioTrackUnderrun: ", e.getMessage()), new PlaybackException(e.getMessage(), e));
                                    }
                                }
                                PlayListManager.getInstance().removeCustomThread(playerId, this);
                            }
                        };
                        PlayListManager.getInstance().newCustomThread(playerId, r, 1, false, Util.concatenate("UVP.", "chainedListener_", playerId));
                    }
                }
            }
        }

        /**
         * Relays to the VIDEO listeners; warnings are labelled onVideoEnabled.
         */
        @Override
        public void c(final d_2 counters) {
            if (player != null && !released) {
                final Object listeners = ObjectStore.getInstance().get(Util.concatenate("UVP.chainedEventListener_", playerId));
                if (listeners != null) {
                    final Map<String, List<g.e.a.b.q0.h_2>> chainedListeners = (Map<String, List<g.e.a.b.q0.h_2>>) listeners;
                    if (chainedListeners.get("VIDEO") != null) {
                        final List<g.e.a.b.q0.h_2> videoList = chainedListeners.get("VIDEO");
                        final Runnable r = new Runnable() {
                            @Override
                            public void run() {
                                for (final g.e.a.b.q0.h_2 l : videoList) {
                                    try {
                                        l.c(counters);
                                    } catch (final Exception e) {
                                        PlayListManager.getInstance().setWarning(playerId, "Chained EventListener Error", Util.concatenate("onVideoEnabled: ", e.getMessage()), new PlaybackException(e.getMessage(), e));
                                    }
                                }
                                PlayListManager.getInstance().removeCustomThread(playerId, this);
                            }
                        };
                        PlayListManager.getInstance().newCustomThread(playerId, r, 1, false, Util.concatenate("UVP.", "chainedListener_", playerId));
                    }
                }
                if (UVPAPI.getInstance().isDebugMode()) {
                    LogManager.getInstance().debug(VideoPlayer.getTag(), Util.concatenate("Video Enabled"));
                }
            }
        }

        /**
         * MediaDrm.MediaDrmStateException exists from API 21, which is why the caller checks
         * Util.getAPILevel() before calling this.
         */
        @TargetApi(21)
        private boolean isMediaDrmStateError(final Exception ex) {
            boolean isError = false;
            if (ex instanceof MediaDrm.MediaDrmStateException) {
                isError = true;
            }
            return isError;
        }

        /**
         * The audio decoder name is stored under UVP.audioDecoder_ before the AUDIO listeners are
         * relayed.
         */
        @Override
        public void b(final String decoderName, final long initializedTimestampMs, final long initializationDurationMs) {
            if (player != null && !released) {
                ObjectStore.getInstance().put(Util.concatenate("UVP.audioDecoder_", playerId), decoderName);
                final Object listeners = ObjectStore.getInstance().get(Util.concatenate("UVP.chainedEventListener_", playerId));
                if (listeners != null) {
                    final Map<String, List<g.e.a.b.e0.f_2>> chainedListeners = (Map<String, List<g.e.a.b.e0.f_2>>) listeners;
                    if (chainedListeners.get("AUDIO") != null) {
                        final List<g.e.a.b.e0.f_2> audioList = chainedListeners.get("AUDIO");
                        final Runnable r = new Runnable() {
                            @Override
                            public void run() {
                                for (final g.e.a.b.e0.f_2 l : audioList) {
                                    try {
                                        l.b(decoderName, initializedTimestampMs, initializationDurationMs);
                                    } catch (final Exception e) {
                                        PlayListManager.getInstance().setWarning(playerId, "Chained EventListener Error", Util.concatenate("onAudioDecoderInitialized: ", e.getMessage()), new PlaybackException(e.getMessage(), e));
                                    }
                                }
                                PlayListManager.getInstance().removeCustomThread(playerId, this);
                            }
                        };
                        PlayListManager.getInstance().newCustomThread(playerId, r, 1, false, Util.concatenate("UVP.", "chainedListener_", playerId));
                    }
                }
                if (UVPAPI.getInstance().isDebugMode()) {
                    LogManager.getInstance().debug(VideoPlayer.getTag(), Util.concatenate("Audio Decoder Initialized: ", decoderName));
                }
            }
        }

        /**
         * Relays to the MEDIA listeners; warnings are labelled onUpstreamDiscarded.
         */
        @Override
        public void c(final int trackType, final long mediaStartTimeMs, final long mediaEndTimeMs) {
            if (player != null && !released) {
                final Object listeners = ObjectStore.getInstance().get(Util.concatenate("UVP.chainedEventListener_", playerId));
                if (listeners != null) {
                    final Map<String, List<g.e.a.b.l0.l_2>> chainedListeners = (Map<String, List<g.e.a.b.l0.l_2>>) listeners;
                    if (chainedListeners.get("MEDIA") != null) {
                        final List<g.e.a.b.l0.l_2> eventList = chainedListeners.get("MEDIA");
                        final Runnable r = new Runnable() {
                            @Override
                            public void run() {
                                for (final g.e.a.b.l0.l_2 l : eventList) {
                                    try {
                                        l.c(trackType, mediaStartTimeMs, mediaEndTimeMs);
                                    } catch (final Exception e) {
                                        PlayListManager.getInstance().setWarning(playerId, "Chained EventListener Error", Util.concatenate("onUpstreamDiscarded: ", e.getMessage()), new PlaybackException(e.getMessage(), e));
                                    }
                                }
                                PlayListManager.getInstance().removeCustomThread(playerId, this);
                            }
                        };
                        PlayListManager.getInstance().newCustomThread(playerId, r, 1, false, Util.concatenate("UVP.", "chainedListener_", playerId));
                    }
                }
                if (UVPAPI.getInstance().isDebugMode()) {
                    LogManager.getInstance().debug(VideoPlayer.getTag(), Util.concatenate("Upstream Discarded"));
                }
            }
        }

        /**
         * Relays the new audio format to the AUDIO listeners; unlike the video format callbacks it
         * writes no metadata.
         */
        @Override
        public void b(final g.e.a.b.l_2 format) {
            if (player != null && !released) {
                final Object listeners = ObjectStore.getInstance().get(Util.concatenate("UVP.chainedEventListener_", playerId));
                if (listeners != null) {
                    final Map<String, List<g.e.a.b.e0.f_2>> chainedListeners = (Map<String, List<g.e.a.b.e0.f_2>>) listeners;
                    if (chainedListeners.get("AUDIO") != null) {
                        final List<g.e.a.b.e0.f_2> audioList = chainedListeners.get("AUDIO");
                        final Runnable r = new Runnable() {
                            @Override
                            public void run() {
                                for (final g.e.a.b.e0.f_2 l : audioList) {
                                    try {
                                        l.b(format);
                                    } catch (final Exception e) {
                                        PlayListManager.getInstance().setWarning(playerId, "Chained EventListener Error", Util.concatenate("onAudioInputFormatChanged: ", e.getMessage()), new PlaybackException(e.getMessage(), e));
                                    }
                                }
                                PlayListManager.getInstance().removeCustomThread(playerId, this);
                            }
                        };
                        PlayListManager.getInstance().newCustomThread(playerId, r, 1, false, Util.concatenate("UVP.", "chainedListener_", playerId));
                    }
                }
                if (UVPAPI.getInstance().isDebugMode()) {
                    LogManager.getInstance().debug(VideoPlayer.getTag(), Util.concatenate("Audio Input g.e.a.b.l_2 Change: ", Util.mapTrackFormat(playerId, format)));
                }
            }
        }

        /**
         * Relays the counters to the AUDIO listeners; warnings are labelled onAudioEnabled.
         */
        @Override
        public void b(final d_2 counters) {
            if (player != null && !released) {
                final Object listeners = ObjectStore.getInstance().get(Util.concatenate("UVP.chainedEventListener_", playerId));
                if (listeners != null) {
                    final Map<String, List<g.e.a.b.e0.f_2>> chainedListeners = (Map<String, List<g.e.a.b.e0.f_2>>) listeners;
                    if (chainedListeners.get("AUDIO") != null) {
                        final List<g.e.a.b.e0.f_2> audioList = chainedListeners.get("AUDIO");
                        final Runnable r = new Runnable() {
                            @Override
                            public void run() {
                                for (final g.e.a.b.e0.f_2 l : audioList) {
                                    try {
                                        l.b(counters);
                                    } catch (final Exception e) {
                                        PlayListManager.getInstance().setWarning(playerId, "Chained EventListener Error", Util.concatenate("onAudioEnabled: ", e.getMessage()), new PlaybackException(e.getMessage(), e));
                                    }
                                }
                                PlayListManager.getInstance().removeCustomThread(playerId, this);
                            }
                        };
                        PlayListManager.getInstance().newCustomThread(playerId, r, 1, false, Util.concatenate("UVP.", "chainedListener_", playerId));
                    }
                }
                if (UVPAPI.getInstance().isDebugMode()) {
                    LogManager.getInstance().debug(VideoPlayer.getTag(), Util.concatenate("Audio Enabled"));
                }
            }
        }

        /**
         * The audio session id is stored under UVP.audioSessionId_ for other components before the
         * AUDIO relay.
         */
        @Override
        public void a(final int audioSessionId) {
            if (player != null && !released) {
                ObjectStore.getInstance().put(Util.concatenate("UVP.audioSessionId_", playerId), audioSessionId);
                final Object listeners = ObjectStore.getInstance().get(Util.concatenate("UVP.chainedEventListener_", playerId));
                if (listeners != null) {
                    final Map<String, List<g.e.a.b.e0.f_2>> chainedListeners = (Map<String, List<g.e.a.b.e0.f_2>>) listeners;
                    if (chainedListeners.get("AUDIO") != null) {
                        final List<g.e.a.b.e0.f_2> audioList = chainedListeners.get("AUDIO");
                        final Runnable r = new Runnable() {
                            @Override
                            public void run() {
                                for (final g.e.a.b.e0.f_2 l : audioList) {
                                    try {
                                        l.a(audioSessionId);
                                    } catch (final Exception e) {
                                        PlayListManager.getInstance().setWarning(playerId, "Chained EventListener Error", Util.concatenate("onAudioSessionId: ", e.getMessage()), new PlaybackException(e.getMessage(), e));
                                    }
                                }
                                PlayListManager.getInstance().removeCustomThread(playerId, this);
                            }
                        };
                        PlayListManager.getInstance().newCustomThread(playerId, r, 1, false, Util.concatenate("UVP.", "chainedListener_", playerId));
                    }
                }
            }
        }

        /**
         * Relays all eleven values to the MEDIA listeners; warnings are labelled onLoadCanceled.
         */
        @Override
        public void b(
                final g.e.a.b.o0.h_2 dataSpec,
                final int dataType,
                final int trackType,
                final g.e.a.b.l_2 trackFormat,
                final int trackSelectionReason,
                final Object trackSelectionData,
                final long mediaStartTimeMs,
                final long mediaEndTimeMs,
                final long elapsedRealtimeMs,
                final long loadDurationMs,
                final long bytesLoaded) {
            if (player != null && !released) {
                final Object listeners = ObjectStore.getInstance().get(Util.concatenate("UVP.chainedEventListener_", playerId));
                if (listeners != null) {
                    final Map<String, List<g.e.a.b.l0.l_2>> chainedListeners = (Map<String, List<g.e.a.b.l0.l_2>>) listeners;
                    if (chainedListeners.get("MEDIA") != null) {
                        final List<g.e.a.b.l0.l_2> mediaList = chainedListeners.get("MEDIA");
                        final Runnable r = new Runnable() {
                            @Override
                            public void run() {
                                for (final g.e.a.b.l0.l_2 l : mediaList) {
                                    try {
                                        l.b(dataSpec, dataType, trackType, trackFormat, trackSelectionReason, trackSelectionData, mediaStartTimeMs, mediaEndTimeMs, elapsedRealtimeMs, loadDurationMs, bytesLoaded);
                                    } catch (final Exception e) {
                                        PlayListManager.getInstance().setWarning(playerId, "Chained EventListener Error", Util.concatenate("onLoadCanceled: ", e.getMessage()), new PlaybackException(e.getMessage(), e));
                                    }
                                }
                                PlayListManager.getInstance().removeCustomThread(playerId, this);
                            }
                        };
                        PlayListManager.getInstance().newCustomThread(playerId, r, 1, false, Util.concatenate("UVP.", "chainedListener_", playerId));
                    }
                }
                if (UVPAPI.getInstance().isDebugMode()) {
                    LogManager.getInstance().debug(VideoPlayer.getTag(), Util.concatenate("Load Cancelled"));
                }
            }
        }

        @Override
        public void a(final boolean playWhenReady, final int playbackState) {
            // State changes reach setPlaybackState through the main loop polling getPlaybackState,
            // not through this callback.
            if (player != null && !released) {
                try {
                    final Object processEndValue = ObjectStore.getInstance().get(Util.concatenate("UVP.videoPlayer.ProcessEnd_", playerId));
                    boolean processEnd = (processEndValue != null) ? ((Boolean) processEndValue) : false;
                    final Object playbackDoneValue = ObjectStore.getInstance().get(Util.concatenate("UVP.playbackDone_", playerId));
                    if (!processEnd && playbackDoneValue != null) {
                        processEnd = (Boolean) playbackDoneValue;
                    }
                }
                catch (final Exception ex) {
                    // state lookup failures are ignored
                }
            }
        }

        @Override
        public void a(final g.e.a.b.f_2 e) {
            if (player != null && !released) {
                final VideoData videoData = Util.getVideoData(playerId);
                if (videoData != null) {
                    final boolean live = videoData.getLiveFlag();
                    final boolean offline = videoData.isOfflinePlayback();
                    // Errors are acted on only while auto-reload is on or the item is offline.
                    // reinitializePlayer ends with an exception, requiresNewPlayer rebuilds data
                    // sources and player, and neither flag leads to handlePlaybackError.
                    if (autoReloadEnabled || offline) {
                        // reinitializePlayer reports a decoder error, requiresNewPlayer rebuilds the data sources
                        boolean reinitializePlayer = false;
                        boolean requiresNewPlayer = false;
                        // For e.a 1: a g.e.a.b.i0.b.a_2 whose b field is set first tries
                        // reloadRenderers; one with b null, or a failed reload, ends with the
                        // exception. A g.e.a.b.m0.g_2 drops the subtitle merge and the chosen
                        // language and rebuilds.
                        if (e.a == 1) {
                            final Exception rex = e.a();

                            if (rex instanceof g.e.a.b.i0.b.a_2) {
                                final g.e.a.b.i0.b.a_2 de = (g.e.a.b.i0.b.a_2) rex;
                                if (de.b == null) {
                                    if (!(de.getCause() instanceof g.e.a.b.i0.d_2.c)) {
                                        final boolean decoderFlag = de.a;
                                    }
                                }
                                else if (reloadRenderers(false, true)) {
                                    return;
                                }
                                reinitializePlayer = true;
                            }
                            else if (rex instanceof g.e.a.b.m0.g_2) {
                                mediaSource2 = null;
                                ObjectStore.getInstance().remove(Util.concatenate("UVP.ccLanguage_", playerId));
                                requiresNewPlayer = true;
                            }
                        }
                        else if (e.a == 0) {
                            reinitializePlayer = true;
                        }
                        else if (e.a == 2) {
                            final int errClass = Util.getErrorClassification(e);
                            if (errClass != -1 && errClass != 0) {
                                if (errClass == 1) {
                                    mediaSource2 = null;
                                    restorePosition();
                                }
                            }
                            else {
                                requiresNewPlayer = true;
                            }
                        }
                        else if (live && Util.isNestedException(e, g.e.a.b.l0.a_2.class)) {
                            if (UVPAPI.getInstance().isDebugMode()) {
                                LogManager.getInstance().error(VideoPlayer.getTag(), Util.concatenate("Exception (19): ", e.getMessage(), " for Player: ", playerId, ", URL: ", (Util.getVideoData(playerId) != null) ? Util.getVideoData(playerId).getContentUri() : ""));
                            }
                            requiresNewPlayer = true;
                        }
                        else if (reloadRenderers(false, true)) {
                            return;
                        }
                        else {
                            reinitializePlayer = true;
                        }
                        if (reinitializePlayer) {
                            PlayListManager.getInstance().setException(playerId, "Decoder Error", "Exhausted Player Re-Initialization attempts", new PlaybackDecoderException(e.getMessage(), e));
                            return;
                        }
                        // The rebuild evicts connections and prepares the data sources again; the
                        // exception is raised only when the sources were prepared but
                        // reloadRenderers then failed.
                        if (requiresNewPlayer && !released) {
                            player.a(false);
                            evictConnections(true);
                            if (prepareDataSources(videoData) && !reloadRenderers(false, true)) {
                                PlayListManager.getInstance().setException(playerId, "Playback Error", "Renderer Re-Initialization Failed", new PlaybackException(e.getMessage(), e));
                            }
                            return;
                        }
                        VideoPlayer.this.handlePlaybackError(e);
                    }
                }
            }
        }

		/**
		* Called whenever metadata is available.
		*
		* @param metadata
		*            Metadata object
		*
		*/
		@Override
		public void a(g.e.a.b.j0.a_2 metadata) {
			// Entries of type j_2 become TxxxMetadata events (metadata type 1) whether or not ID3
			// events are enabled. Every other frame type needs UVP.id3Enable_, and i_2 entries
			// also need their owner to partly match UVP.id3PrivOwners_. Types run 1 Txxx, 2 Priv,
			// 3 Geob, 4 Apic, 5 Chapter, 6 ChapterToc, 7 Comment and 8 UrlLink, each sent as a
			// type 3 event.
			if (player != null && !released) {

				if (metadata == null) {
					return;
				}

				// A missing UVP.id3Enable_ counts as disabled.
				Object id3Enable = ObjectStore.getInstance().get(Util.concatenate("UVP.id3Enable_", playerId));
				boolean enable = false;
				if (id3Enable != null) {
					enable = ((Boolean) id3Enable).booleanValue();
				}

				for (int i = 0, count = metadata.a(); i < count; i++) {
					UVPEvent event = null;
					g.e.a.b.j0.a_2.b entry = metadata.a(i);
					if (entry instanceof g.e.a.b.j0.i.a_2) {
						if (enable) {
							event = new UVPEvent(playerId, 3);
							String mimeType = ((g.e.a.b.j0.i.a_2) entry).b;
							String description = ((g.e.a.b.j0.i.a_2) entry).c;
							int pictureType = ((g.e.a.b.j0.i.a_2) entry).d;
							byte[] imageData = ((g.e.a.b.j0.i.a_2) entry).e;
							ID3Metadata.ApicMetadata apicMetadata = new ID3Metadata.ApicMetadata(mimeType, description, pictureType, imageData);
							int metadataType = 4;
							ID3Metadata id3Metadata = new ID3Metadata(metadataType, apicMetadata);
							event.setValue(Util.getInternalMethodKeyTag(), id3Metadata);
						}
					} else if (entry instanceof g.e.a.b.j0.i.f_2) {
						if (enable) {
							event = new UVPEvent(playerId, 3);
							String mimeType = ((g.e.a.b.j0.i.f_2) entry).b;
							String filename = ((g.e.a.b.j0.i.f_2) entry).d;
							String description = ((g.e.a.b.j0.i.f_2) entry).c;
							byte[] binaryData = ((g.e.a.b.j0.i.f_2) entry).e;
							ID3Metadata.GeobMetadata geobMetadata = new ID3Metadata.GeobMetadata(mimeType, filename, description, binaryData);
							int metadataType = 3;
							ID3Metadata id3Metadata = new ID3Metadata(metadataType, geobMetadata);
							event.setValue(Util.getInternalMethodKeyTag(), id3Metadata);
						}
					} else if (entry instanceof g.e.a.b.j0.i.j_2) {
						// Always enable this frame type
						event = new UVPEvent(playerId, 3);
						String description = ((g.e.a.b.j0.i.j_2) entry).b;
						String value = ((g.e.a.b.j0.i.j_2) entry).c;
						ID3Metadata.TxxxMetadata txxxMetadata = new ID3Metadata.TxxxMetadata(description, value);
						int metadataType = 1;
						ID3Metadata id3Metadata = new ID3Metadata(metadataType, txxxMetadata);
						event.setValue(Util.getInternalMethodKeyTag(), id3Metadata);
					} else if (entry instanceof g.e.a.b.j0.i.i_2) {

						// The owner list is read on each PRIV entry, so changes to
						// UVP.id3PrivOwners_ apply to the next frame.
						if (enable) {
							String apis =
							Util.concatenate("UVP.id3PrivOwners_", playerId);
							Object id3PrivTxAPIS = ObjectStore.getInstance().get(apis);
							// if the owner is on the list of PRIV owners then send the notification
							if (Util.containsPartial(id3PrivTxAPIS,
								((g.e.a.b.j0.i.i_2) entry).b)) {
								event = new UVPEvent(playerId, 3);
								String owner = ((g.e.a.b.j0.i.i_2) entry).b;
								byte[] privateData = ((g.e.a.b.j0.i.i_2) entry).c;
								ID3Metadata.PrivMetadata privMetadata =
								new ID3Metadata.PrivMetadata(owner, privateData);
								int metadataType = 2;
								ID3Metadata id3Metadata = new ID3Metadata(metadataType,
								privMetadata);
								event.setValue(Util.getInternalMethodKeyTag(), id3Metadata);
							}
						}
					} else if (entry instanceof g.e.a.b.j0.i.c) {

						if (enable) {
							event = new UVPEvent(playerId, 3);

							g.e.a.b.j0.i.c chapterFrame = (g.e.a.b.j0.i.c) entry;
							List<ID3Metadata.Id3Frame> subFrames = new ArrayList<ID3Metadata.Id3Frame>();
							// Sub-frames are wrapped as Id3Frame values built from each
							// sub-frame's a field; a() gives their count, also passed as
							// subFrameCount.
							for (int k = 0; k < chapterFrame.a(); k++) {
								subFrames.add(new ID3Metadata.Id3Frame(chapterFrame.a(k).a));
							}

							String chapterId = chapterFrame.b;
							int startTime = chapterFrame.c;
							long startOffset = chapterFrame.e;
							int endTime = chapterFrame.d;
							long endOffset = chapterFrame.f;
							int subFrameCount = chapterFrame.a();
							ID3Metadata.ChapterMetadata chapterMetadata =
							new ID3Metadata.ChapterMetadata(chapterId, startTime, startOffset,
								endTime, endOffset, subFrameCount, subFrames);
							int metadataType = 5;
							ID3Metadata id3Metadata = new ID3Metadata(metadataType, chapterMetadata);
							event.setValue(Util.getInternalMethodKeyTag(), id3Metadata);
						}
					} else if (entry instanceof g.e.a.b.j0.i.d_2) {

						if (enable) {
							event = new UVPEvent(playerId, 3);

							g.e.a.b.j0.i.d_2 tocFrame = (g.e.a.b.j0.i.d_2) entry;
							List<ID3Metadata.Id3Frame> subFrames = new ArrayList<ID3Metadata.Id3Frame>();
							for (int k = 0; k < tocFrame.a(); k++) {
								subFrames.add(new ID3Metadata.Id3Frame(tocFrame.a(k).a));
							}

							String elementId = tocFrame.b;
							boolean isRoot = tocFrame.c;
							boolean isOrdered = tocFrame.d;
							String[] children = tocFrame.e;
							int subFrameCount = tocFrame.a();
							ID3Metadata.ChapterTocMetadata chapterTocMetadata = new ID3Metadata.ChapterTocMetadata(elementId, isRoot, isOrdered, children, subFrameCount, subFrames);
							int metadataType = 6;
							ID3Metadata id3Metadata = new ID3Metadata(metadataType, chapterTocMetadata);
							event.setValue(Util.getInternalMethodKeyTag(), id3Metadata);
						}
					} else if (entry instanceof g.e.a.b.j0.i.e_2) {

						if (enable) {
							event = new UVPEvent(playerId, 3);
							String language = ((g.e.a.b.j0.i.e_2) entry).c;
							String description = ((g.e.a.b.j0.i.e_2) entry).b;
							String text = ((g.e.a.b.j0.i.e_2) entry).d;
							ID3Metadata.CommentMetadata commentMetadata = new ID3Metadata.CommentMetadata(language, description, text);
							int metadataType = 7;
							ID3Metadata id3Metadata = new ID3Metadata(metadataType, commentMetadata);
							event.setValue(Util.getInternalMethodKeyTag(), id3Metadata);
						}
					} else if (entry instanceof g.e.a.b.j0.i.k_2) {

						if (enable) {
							event = new UVPEvent(playerId, 3);
							String description = ((g.e.a.b.j0.i.k_2) entry).b;
							String url = ((g.e.a.b.j0.i.k_2) entry).c;
							ID3Metadata.UrlLinkMetadata urlLinkMetadata = new ID3Metadata.UrlLinkMetadata(description, url);
							int metadataType = 8;
							ID3Metadata id3Metadata = new ID3Metadata(metadataType, urlLinkMetadata);
							event.setValue(Util.getInternalMethodKeyTag(), id3Metadata);
						}
					}

					if (event != null) {
						// Send notification
						Util.sendEventNotification(event);
					}
				}
			}
		}

		/**
		* Called when the first frame is rendered on the device. Runs a custom thread associated to the chained event listener.
		*
		* @param surface
		*            Surface object
		*
		*/
		@Override
		public void a(final Surface surface) {
			// Clears awaitingFirstFrame but, unlike e(), neither closes buffering nor sends any
			// event before the VIDEO relay.
			if (player != null && !released) {
				awaitingFirstFrame = false;

				final Map<String, List<g.e.a.b.q0.h_2>> chainedEventListener = (Map<String, List<g.e.a.b.q0.h_2>>) ObjectStore
				.getInstance().get(
				Util.concatenate("UVP.chainedEventListener_", playerId));
				if (chainedEventListener != null && chainedEventListener.get("VIDEO") != null) {
					final List<g.e.a.b.q0.h_2> videoListeners = chainedEventListener.get("VIDEO");
					Runnable callback = new Runnable() {

						@Override
						public void run() {
							Iterator<g.e.a.b.q0.h_2> iter = videoListeners.iterator();
							while (iter.hasNext()) {
								g.e.a.b.q0.h_2 listener = iter.next();
								try {
									listener.a(surface);
								} catch (Exception e) {
									// Send warning; do not immediately circuit break
									// getting exceptions in the callbacks
									PlayListManager.getInstance().setWarning(playerId,
									"Chained EventListener Error",
									Util.concatenate("onRenderedFirstFrame: ", e.getMessage()),
									new PlaybackException(e.getMessage(), e));
								}
							}

							PlayListManager.getInstance().removeCustomThread(playerId, this);
						}
					};
					PlayListManager.getInstance().newCustomThread(playerId, callback,
					1, false,
					Util.concatenate("UVP.", "chainedListener_", playerId));
				}
			}
		}

		/**
		 * Content type 2 never reports. A positive bitrate always updates 401, and the 13 event
		 * goes out only when the bitrate differs from bufferStartTime2, the last one sent.
		 * Example: 800000, 800000, 1200000 send two events.
		 */
		private void reportBitrate(VideoData videoData, long bitrate) {

			if (videoData.getContentType() == 2) {
				return;
			}

			if (bitrate > 0L) {
				// Check that value is different from last posted, i.e., different bitrate and not just a different segment, which is very frequent
				if (bufferStartTime2 != bitrate) {
					// Send the event
					UVPEvent playingBitrateEvent = new UVPEvent(playerId, 13);
					playingBitrateEvent.setValue(Util.getInternalMethodKeyTag(), Long.valueOf(bitrate));
					Util.sendEventNotification(playingBitrateEvent);

					// Update the metadata bitrate
					videoData.setMetadata(Util.getInternalMethodKeyTag(), 401, Long.valueOf(bitrate));

					// Remember the last reported bitrate
					bufferStartTime2 = bitrate;

				} else {
					// Take the change, do not send the event
					videoData.setMetadata(Util.getInternalMethodKeyTag(), 401, Long.valueOf(bitrate));

				}
			}
		}

		/**
		* Called when a load has completed. Updates load statistics and the segment bitrate and frame rate metadata if available.
		*
		* @param loadEventInfo
		*            Information about the load
		* @param dataType
		*            Integer, the type of data being loaded
		* @param trackType
		*            Integer, the type of track for which data is being loaded
		* @param format
		*            Format of the loaded data
		* @param formatReason
		*            Integer, the reason the format was selected
		* @param trackSelectionData
		*            Object, optional data associated with the format
		* @param mediaStartTimeMs
		*            Long, the media time at the start of the data, in milliseconds
		* @param mediaEndTimeMs
		*            Long, the media time at the end of the data, in milliseconds
		* @param length
		*            Long, passed on to the chained listeners
		* @param loadDurationMs
		*            Long, the duration of the load, in milliseconds
		* @param bytesLoaded
		*            Long, the number of bytes which have been loaded
		*
		*/
		@Override
		public void a(final g.e.a.b.o0.h_2 loadEventInfo, final int dataType, final int trackType, final g.e.a.b.l_2 format, final int formatReason, final Object trackSelectionData, final long mediaStartTimeMs, final long mediaEndTimeMs, final long length, final long loadDurationMs, final long bytesLoaded) {
			// Media loads (dataType 1) add to 416, the count, and 417, the total load ms. 610
			// always gets the bytes loaded. For track types 0 and 2 with a format, format.l goes
			// to 609, format.b to 401 and reportBitrate, and the size to updateVideoDimensions.
			if (player != null && !released) {
				VideoData videoData = Util.getVideoData(playerId);
				if (videoData != null) {
					if (dataType == 1) {
						long loadCompletedCount = 0L;
						long loadTotalTime = 0L;
						if (videoData.getMetadata(Integer.valueOf(416)) != null) {
							loadCompletedCount = ((Long) videoData.getMetadata(Integer.valueOf(416))).longValue();
						}
						videoData.setMetadata(Util.getInternalMethodKeyTag(), 416, Long.valueOf(loadCompletedCount + 1L));

						if (videoData.getMetadata(Integer.valueOf(417)) != null) {
							loadTotalTime = ((Long) videoData.getMetadata(Integer.valueOf(417))).longValue();
						}
						videoData.setMetadata(Util.getInternalMethodKeyTag(), 417, Long.valueOf(loadTotalTime + loadDurationMs));

						// A load taking over 2000 ms arms the post-seek bitrate adjustment with 4;
						// computeMetrics drops it again once 4000 of buffer is held.
						if (loadDurationMs > 2000) {
							ObjectStore.getInstance().put(Util.concatenate("UVP.postSeekBitrateAdjustment_", playerId), Integer.valueOf(4));
						}
					}

					videoData.setMetadata(Util.getInternalMethodKeyTag(), 610, bytesLoaded);

					// if the format data is available get the segment's
					// bitrate and fps
					if (format != null && (trackType == 0 || trackType == 2)) {
						if (format.l > 0F) {
							videoData.setMetadata(Util.getInternalMethodKeyTag(), 609, Double.valueOf((double) format.l));
						}

						if (format.b > 0) {
							videoData.setMetadata(Util.getInternalMethodKeyTag(), 401, Long.valueOf((long) format.b));
							reportBitrate(videoData, format.b);
						}

						updateVideoDimensions(format.j, format.k, -1, -1F);
					}
				}

				// Relays to the MEDIA listeners even when VideoData is missing; warnings are
				// labelled onLoadCompleted.
				final Map<String, List<g.e.a.b.l0.l_2>> chainedEventListener = (Map<String, List<g.e.a.b.l0.l_2>>) ObjectStore.getInstance().get(Util.concatenate("UVP.chainedEventListener_", playerId));
				if (chainedEventListener != null && chainedEventListener.get("MEDIA") != null) {
					final List<g.e.a.b.l0.l_2> mediaListeners = chainedEventListener.get("MEDIA");
					Runnable callback = new Runnable() {

						@Override
						public void run() {
							Iterator<g.e.a.b.l0.l_2> iter = mediaListeners.iterator();
							while (iter.hasNext()) {
								g.e.a.b.l0.l_2 listener = iter.next();
								try {
									listener.a(loadEventInfo, dataType, trackType, format, formatReason, trackSelectionData, mediaStartTimeMs, mediaEndTimeMs, length, loadDurationMs, bytesLoaded);
								} catch (Exception e) {
									// Send warning; do not immediately circuit break
									// getting exceptions in the callbacks
									PlayListManager.getInstance().setWarning(playerId, "Chained EventListener Error", Util.concatenate("onLoadCompleted: ", e.getMessage()), new PlaybackException(e.getMessage(), e));
								}
							}

							PlayListManager.getInstance().removeCustomThread(playerId, this);
						}
					};
					PlayListManager.getInstance().newCustomThread(playerId, callback, 1, false, Util.concatenate("UVP.", "chainedListener_", playerId));
				}

				if (UVPAPI.getInstance().isDebugMode()) {
					LogManager.getInstance().debug(TAG, Util.concatenate("Load Completed: ", loadEventInfo.a.toString()));
				}
			}
		}

		/**
		* Called when a load error occurs; reports it to the PlayListManager.
		*
		* @param loadEventInfo
		*            Information about the load
		* @param dataType
		*            Integer, the type of data being loaded
		* @param trackType
		*            Integer, the type of track for which data is being loaded
		* @param format
		*            Format of the loaded data
		* @param formatReason
		*            Integer, the reason the format was selected
		* @param trackSelectionData
		*            Object, optional data associated with the format
		* @param mediaStartTimeMs
		*            Long, the media time at the start of the data, in milliseconds
		* @param mediaEndTimeMs
		*            Long, the media time at the end of the data, in milliseconds
		* @param length
		*            Long, passed on to the chained listeners
		* @param loadDurationMs
		*            Long, the duration of the load, in milliseconds
		* @param bytesLoaded
		*            Long, the number of bytes which have been loaded
		* @param error
		*            IOException, the load error
		* @param wasCanceled
		*            Boolean
		*
		*/
		@Override
		public void a(final g.e.a.b.o0.h_2 loadEventInfo, final int dataType, final int trackType, final g.e.a.b.l_2 format, final int formatReason, final Object trackSelectionData, final long mediaStartTimeMs, final long mediaEndTimeMs, final long length, final long loadDurationMs, final long bytesLoaded, final IOException error, final boolean wasCanceled) {
			if (player != null && !released) {

				// Only errors with a URI are judged by reportPlaybackError, but the MEDIA
				// listeners receive every error.
				Uri uri = loadEventInfo.a;
				if (uri != null) {
					reportPlaybackError(error, uri.toString());
				}

				final Map<String, List<g.e.a.b.l0.l_2>> chainedEventListener = (Map<String, List<g.e.a.b.l0.l_2>>) ObjectStore.getInstance().get(Util.concatenate("UVP.chainedEventListener_", playerId));
				if (chainedEventListener != null && chainedEventListener.get("MEDIA") != null) {
					final List<g.e.a.b.l0.l_2> mediaListeners = chainedEventListener.get("MEDIA");
					Runnable callback = new Runnable() {

						@Override
						public void run() {
							Iterator<g.e.a.b.l0.l_2> iter = mediaListeners.iterator();
							while (iter.hasNext()) {
								g.e.a.b.l0.l_2 listener = iter.next();
								try {
									listener.a(loadEventInfo, dataType, trackType, format, formatReason, trackSelectionData, mediaStartTimeMs, mediaEndTimeMs, length, loadDurationMs, bytesLoaded, error, wasCanceled);
								} catch (Exception e) {
									// Send warning; do not immediately circuit break
									// getting exceptions in the callbacks
									PlayListManager.getInstance().setWarning(playerId, "Chained EventListener Error", Util.concatenate("onLoadError: ", e.getMessage()), new PlaybackException(e.getMessage(), e));
								}
							}

							PlayListManager.getInstance().removeCustomThread(playerId, this);
						}
					};
					PlayListManager.getInstance().newCustomThread(playerId, callback, 1, false, Util.concatenate("UVP.", "chainedListener_", playerId));
				}
			}
		}

		/**
		 * Load errors of offline items are ignored. For other errors, reloadPlaying only decides
		 * between raising an exception and pausing then playing to restart loading; this method
		 * never reloads the player itself.
		 */
		private void reportPlaybackError(IOException error, String uriAsString) {
			// Ignore errors if device is offline playing
			VideoData videoData = Util.getVideoData(playerId);
			if (videoData != null && videoData.isOfflinePlayback()) {
				return;
			}

			boolean reloadPlaying = false;
			int errorCode = -1;

			try {
				// Only errors that are, or wrap, o_2.d_2 are judged; idle connections are evicted
				// first.
				if (error instanceof o_2.d_2 || Util.isNestedException(error, o_2.d_2.class)) {
					evictConnections(true);

					// if it is an HTTP response exception then check the
					// response code and depending on the
					// response continue playback or reload the whole player
					o_2.f_2 httpError = null;
					if (error instanceof o_2.f_2) {
						httpError = (o_2.f_2) error;
					} else if (Util.isNestedException(error, o_2.f_2.class)) {
						httpError = (o_2.f_2) Util.getNestedException(error, o_2.f_2.class);
					}

					if (httpError != null) {
						errorCode = httpError.b;
						// An o_2.f_2 gives its b field as the code. Live items with a
						// continue-playback code only warn and return.
						if (Util.continuePlaybackResponse(playerId, errorCode)) {
							if (videoData != null && videoData.getLiveFlag()) {
								// Keep trying if it's a live stream
								PlayListManager.getInstance().setWarning(playerId, "Playback Error", error.getMessage(), new PlaybackException(error.getMessage(), error, errorCode));
								return;
							}
						}

						// reloadPlaying is set to the opposite of Util.isReloadResponse for that
						// code.
						if (Util.isReloadResponse(playerId, errorCode)) {
							reloadPlaying = false;
						} else {
							reloadPlaying = true;
						}
					} else {
						// if the error is an UnknownHostException or a ConnectException the
						// player needs to be reloaded
						Object x = null;
						// Without an o_2.f_2, only an UnknownHostException, direct or nested, or a
						// nested ConnectException sets reloadPlaying.
						if (error instanceof UnknownHostException) {
							x = error;
						} else if (Util.isNestedException(error, UnknownHostException.class)) {
							x = Util.getNestedException(error, UnknownHostException.class);
						} else if (Util.isNestedException(error, ConnectException.class)) {
							x = Util.getNestedException(error, ConnectException.class);
						}

						if (x != null) {
							reloadPlaying = true;
						} else {
							reloadPlaying = false;
						}
					}

					// When no reload is needed, pausing then playing through UVPAPI restarts
					// loading, and the error is then raised as a warning.
					if (!reloadPlaying) {
						// pause and resume will resume loading media
						UVPAPI.getInstance().pause(playerId, false, true);
						UVPAPI.getInstance().play(playerId, false);
					}
				}
			} catch (Exception e) {
				if (UVPAPI.getInstance().isDebugMode()) {
					LogManager.getInstance().debug(TAG, Util.concatenate("Exception (151): ", error.getMessage()));
				}
			}

			// Only raise an exception when the error belongs to the current content
			if (reloadPlaying && videoData.getContentUri().equals(uriAsString)) {
				// An exception is raised only when reloadPlaying is set and the failing URI is the
				// content URI itself; a failing URI that differs from it is only a warning.
				PlayListManager.getInstance().setException(playerId, "Playback Error", error.getMessage(), new PlaybackException(error.getMessage(), error, errorCode));
			} else {
				PlayListManager.getInstance().setWarning(playerId, "Playback Error", error.getMessage(), new PlaybackException(error.getMessage(), error, errorCode));
			}

			if (UVPAPI.getInstance().isDebugMode()) {
				LogManager.getInstance().debug(TAG, Util.concatenate("Load Error: ", error.getMessage()));
			}
		}

		/**
		* Called when a DrmSessionManager has an exception. Notifies the PlayListManager of the exception that has occurred.
		*
		* @param e
		*            Exception object
		*
		*/
		@Override
		public void a(final Exception e) {
			// After the DRM relay, a MediaDrmStateException on API 21 or later, or an o_2.f_2,
			// goes to handleDecoderError first. When that declines, a DRM exception is raised
			// carrying the f_2 code if present, and the retry count resets. Other exceptions
			// become a DRM exception at once.
			if (player != null && !released) {

				final Map<String, List<g.e.a.b.g0.c.b>> chainedEventListener = (Map<String, List<g.e.a.b.g0.c.b>>) ObjectStore.getInstance().get(Util.concatenate("UVP.chainedEventListener_", playerId));
				if (chainedEventListener != null && chainedEventListener.get("DRM") != null) {
					final List<g.e.a.b.g0.c.b> drmListeners = chainedEventListener.get("DRM");
					Runnable callback = new Runnable() {

						@Override
						public void run() {
							Iterator<g.e.a.b.g0.c.b> iter = drmListeners.iterator();
							while (iter.hasNext()) {
								g.e.a.b.g0.c.b listener = iter.next();
								try {
									listener.a(e);
								} catch (Exception ee) {
									// Send warning; do not immediately circuit break
									// getting exceptions in the callbacks
									PlayListManager.getInstance().setWarning(playerId, "Chained EventListener Error", Util.concatenate("onDrmSessionManagerError: ", e.getMessage(), ", ", ee.getMessage()), new PlaybackException(ee.getMessage(), ee));
								}
							}

							PlayListManager.getInstance().removeCustomThread(playerId, this);
						}
					};
					PlayListManager.getInstance().newCustomThread(playerId, callback, 1, false, Util.concatenate("UVP.", "chainedListener_", playerId));
				}

				// DRM state errors and HTTP errors go through handleDecoderError first
				if ((Util.getAPILevel() >= 21 && isMediaDrmStateError(e)) || e instanceof o_2.f_2) {
					if (!handleDecoderError(true, e)) {
						int errorCode = -1;
						if (e instanceof o_2.f_2) {
							errorCode = ((o_2.f_2) e).b;
						}
						PlayListManager.getInstance().setException(playerId, "DRM Session Manager Error", e.getMessage(), new PlaybackDRMException(e.getMessage(), e, errorCode));
						decoderErrorCount = 0;
					}
				} else {
					PlayListManager.getInstance().setException(playerId, "DRM Session Manager Error", e.getMessage(), new PlaybackDRMException(e.getMessage(), e));
				}
			}
		}

        // Audio Renderer Listener
        @Override
        public void a(final d_2 decoderCounters) {
            // Relays the counters to the AUDIO listeners; warnings are labelled onAudioDisabled.
            if (player != null && !released) {
                Object object = ObjectStore.getInstance()
                        .get(Util.concatenate("UVP.chainedEventListener_", playerId));
                if (object != null) {
                    final Map map = (Map) object;
                    if (map.get("AUDIO") != null) {
                        final List list = (List) map
                                .get("AUDIO");
                        Runnable task = new Runnable() {
                            @Override
                            public void run() {
                                for (Iterator it = list.iterator(); it
                                        .hasNext();) {
                                    g.e.a.b.e0.f_2 listener = (g.e.a.b.e0.f_2) it.next();
                                    try {
                                        listener.a(decoderCounters);
                                    } catch (Exception ex) {
                                        PlayListManager.getInstance().setWarning(playerId,
                                                "Chained EventListener Error",
                                                Util.concatenate("onAudioDisabled: ", ex.getMessage()),
                                                new PlaybackException(ex.getMessage(), ex));
                                    }
                                }
                                PlayListManager.getInstance().removeCustomThread(playerId, this);
                            }
                        };
                        PlayListManager.getInstance().newCustomThread(playerId, task,
                                1,
                                false, Util.concatenate("UVP.",
                                        "chainedListener_", playerId));
                    }
                }
                if (UVPAPI.getInstance().isDebugMode()) {
                    LogManager.getInstance().debug(TAG,
                            Util.concatenate("Audio Disabled"));
                }
            }
        }

        @Override
        public void a(String decoderName,
                long initializedTimestampMs, long initializationDurationMs) {
            // The video decoder name is stored under UVP.videoDecoder_ before the VIDEO relay.
            ObjectStore.getInstance().put(Util.concatenate(
                    "UVP.videoDecoder_", playerId), decoderName);
            Object object = ObjectStore.getInstance()
                    .get(Util.concatenate("UVP.chainedEventListener_", playerId));
            if (object != null) {
                final Map map = (Map) object;
                if (map.get("VIDEO") != null) {
                    final List list = (List) map
                            .get("VIDEO");
                    final String str = decoderName;
                    final long timestampMs = initializedTimestampMs;
                    final long durationMs = initializationDurationMs;
                    Runnable task = new Runnable() {
                        @Override
                        public void run() {
                            for (Iterator it = list.iterator(); it.hasNext();) {
                                g.e.a.b.q0.h_2 listener = (g.e.a.b.q0.h_2) it.next();
                                try {
                                    listener.a(str, timestampMs, durationMs);
                                } catch (Exception ex) {
                                    PlayListManager.getInstance().setWarning(playerId,
                                            "Chained EventListener Error",
                                            Util.concatenate("onVideoDecoderInitialized: ", ex.getMessage()),
                                            new PlaybackException(ex.getMessage(), ex));
                                }
                            }
                            PlayListManager.getInstance()
                                    .removeCustomThread(playerId, this);
                        }
                    };
                    PlayListManager.getInstance().newCustomThread(playerId, task,
                            1,
                            false, Util.concatenate("UVP.",
                                    "chainedListener_", playerId));
                }
            }
            if (UVPAPI.getInstance().isDebugMode()) {
                LogManager.getInstance().debug(TAG, Util.concatenate("Video Decoder Initialized: ", decoderName));
            }
        }

        @Override
        public void a(g.e.a.b.l_2 format) {
            // A positive format.l goes to 609 and a positive format.b to 401 and reportBitrate
            // before the VIDEO relay.
            if (player != null && !released) {
                if (format != null) {
                    VideoData vd = Util.getVideoData(playerId);
                    if (vd != null) {
                        if (format.l > 0.0F) {
                            vd.setMetadata(
                                    Util.getInternalMethodKeyTag(), 609,
                                    (double) format.l);
                        }
                        if (format.b > 0) {
                            vd.setMetadata(
                                    Util.getInternalMethodKeyTag(), 401,
                                    (long) format.b);
                            reportBitrate(vd, format.b);
                        }
                    }
                }
                Object object = ObjectStore.getInstance()
                        .get(Util.concatenate("UVP.chainedEventListener_", playerId));
                if (object != null) {
                    final Map map = (Map) object;
                    if (map.get("VIDEO") != null) {
                        final List list = (List) map
                                .get("VIDEO");
                        final g.e.a.b.l_2 trackFormat = format;
                        Runnable task = new Runnable() {
                            @Override
                            public void run() {
                                for (Iterator it = list.iterator(); it.hasNext();) {
                                    g.e.a.b.q0.h_2 listener = (g.e.a.b.q0.h_2) it.next();
                                    try {
                                        listener.a(trackFormat);
                                    } catch (Exception ex) {
                                        PlayListManager.getInstance().setWarning(playerId,
                                                "Chained EventListener Error",
                                                Util.concatenate("onVideoInputFormatChanged: ", ex.getMessage()),
                                                new PlaybackException(ex.getMessage(), ex));
                                    }
                                }
                                PlayListManager.getInstance().removeCustomThread(playerId, this);
                            }
                        };
                        PlayListManager.getInstance().newCustomThread(playerId, task,
                                1,
                                false, Util.concatenate("UVP.",
                                        "chainedListener_", playerId));
                    }
                }
                if (UVPAPI.getInstance().isDebugMode()) {
                    LogManager.getInstance().debug(TAG,
                            Util.concatenate("Video Input g.e.a.b.l_2 Change: ", Util.mapTrackFormat(playerId, format)));
                }
            }
        }

        @Override
        public void a(final int trackType,
                final g.e.a.b.l_2 format, final int formatCause, final Object formatData, final long mediaTimeMs) {
            // applyScalingMode runs on every format change. Only track type 2 updates 609, 401 and
            // the reported bitrate.
            if (player != null && !released) {
                VideoPlayer.this.applyScalingMode();
                if (format != null) {
                    VideoData vd = Util.getVideoData(playerId);
                    // Only video tracks (type 2) update frame rate and bitrate
                    if (vd != null && trackType == 2) {
                        if (format.l > 0.0F) {
                            vd.setMetadata(
                                    Util.getInternalMethodKeyTag(), 609,
                                    (double) format.l);
                        }
                        if (format.b > 0) {
                            vd.setMetadata(
                                    Util.getInternalMethodKeyTag(), 401,
                                    (long) format.b);
                            reportBitrate(vd, format.b);
                        }
                    }
                }
                Object object = ObjectStore.getInstance()
                        .get(Util.concatenate("UVP.chainedEventListener_", playerId));
                if (object != null) {
                    final Map map = (Map) object;
                    if (map.get("MEDIA") != null) {
                        final List list = (List) map.get("MEDIA");
                        Runnable task = new Runnable() {
                            @Override
                            public void run() {
                                for (Iterator it = list.iterator(); it.hasNext();) {
                                    g.e.a.b.l0.l_2 listener = (g.e.a.b.l0.l_2) it.next();
                                    try {
                                        listener.a(trackType, format,
                                                formatCause, formatData, mediaTimeMs);
                                    } catch (Exception ex) {
                                        PlayListManager.getInstance().setWarning(playerId,
                                                "Chained EventListener Error",
                                                Util.concatenate("onDownstreamFormatChanged: ", ex.getMessage()),
                                                new PlaybackException(ex.getMessage(), ex));
                                    }
                                }
                                PlayListManager.getInstance().removeCustomThread(playerId, this);
                            }
                        };
                        PlayListManager.getInstance().newCustomThread(playerId, task,
                                1,
                                false, Util.concatenate("UVP.",
                                        "chainedListener_", playerId));

                    }
                }
                if (UVPAPI.getInstance().isDebugMode()) {
                    LogManager.getInstance().debug(TAG,
                            Util.concatenate("Downstream g.e.a.b.l_2 Change: ", Util.mapTrackFormat(playerId, format)));
                }
            }
        }

        @Override
        public void a(boolean isLoading) {
            // Only logged in debug mode; nothing else reacts to loading changes.
            if (player != null && !released && UVPAPI.getInstance()
                    .isDebugMode()) {
                LogManager.getInstance().debug(TAG, Util.concatenate("Loading Changed: ", isLoading));
            }
        }

        @Override
        public void a(final g.e.a.b.o0.h_2 dataSpec, final int dataType,
                final int trackType, final g.e.a.b.l_2 trackFormat, final int trackSelectionReason,
                final Object trackSelectionData, final long currentLoadStartTimeMs,
                final long currentLoadEndTimeMs, final long age) {
            // Clearing bufferingEvent here means e() no longer sends 12/22 for that seek when the
            // load starts before the frame renders.
            if (player != null && !released) {
                // First media load after a seek triggers the post-seek bitrate adjustment
                if (dataType == 1 && bufferingEvent) {
                    ObjectStore.getInstance().put(
                            Util.concatenate("UVP.postSeekBitrateAdjustment_", playerId),
                            4);
                    bufferingEvent = false;
                }
                Object object = ObjectStore.getInstance()
                        .get(Util.concatenate("UVP.chainedEventListener_", playerId));
                if (object != null) {
                    final Map map = (Map) object;
                    if (map.get("MEDIA") != null) {
                        final List list = (List) map.get("MEDIA");
                        Runnable task = new Runnable() {
                            @Override
                            public void run() {
                                for (Iterator it = list.iterator(); it.hasNext();) {
                                    g.e.a.b.l0.l_2 listener = (g.e.a.b.l0.l_2) it.next();
                                    try {
                                        listener.a(dataSpec, dataType,
                                                trackType, trackFormat, trackSelectionReason, trackSelectionData,
                                                currentLoadStartTimeMs, currentLoadEndTimeMs, age);
                                    } catch (Exception ex) {
                                        PlayListManager.getInstance().setWarning(playerId,
                                                "Chained EventListener Error",
                                                Util.concatenate("onLoadStarted: ", ex.getMessage()),
                                                new PlaybackException(ex.getMessage(), ex));
                                    }
                                }
                                PlayListManager.getInstance().removeCustomThread(playerId, this);
                            }
                        };
                        PlayListManager.getInstance().newCustomThread(playerId, task,
                                1,
                                false, Util.concatenate("UVP.",
                                        "chainedListener_", playerId));
                    }
                }
            }
        }

        @Override
        public void a(final int droppedFrames,
                final long elapsedMs) {
            // Dropped frames accumulate in 403, starting from 0 when absent.
            if (player != null && !released) {
                VideoData vd = Util.getVideoData(playerId);
                if (vd != null) {
                    long totalDroppedFrames = 0;
                    if (vd.getMetadata(403) != null) {
                        totalDroppedFrames = (Long) vd.getMetadata(
                                403);
                    }
                    vd.setMetadata(Util.getInternalMethodKeyTag(),
                            403, totalDroppedFrames + droppedFrames);
                }
                // The value read through player.I() is passed back to player.b after a false,
                // re-applying the current play state on every dropped-frames report.
                if (player != null && !released) {
                    boolean z = player.I();
                    player.b(false);
                    player.b(z);
                }
                Object object = ObjectStore.getInstance()
                        .get(Util.concatenate("UVP.chainedEventListener_", playerId));
                if (object != null) {
                    final Map map = (Map) object;
                    if (map.get("VIDEO") != null) {
                        final List list = (List) map
                                .get("VIDEO");
                        Runnable task = new Runnable() {
                            @Override
                            public void run() {
                                for (Iterator it = list.iterator(); it.hasNext();) {
                                    g.e.a.b.q0.h_2 listener = (g.e.a.b.q0.h_2) it.next();
                                    try {
                                        listener.a(droppedFrames,
                                                elapsedMs);
                                    } catch (Exception ex) {
                                        PlayListManager.getInstance().setWarning(playerId,
                                                "Chained EventListener Error",
                                                Util.concatenate("onDroppedFrames: ", ex.getMessage()),
                                                new PlaybackException(ex.getMessage(), ex));
                                    }
                                }
                                PlayListManager.getInstance().removeCustomThread(playerId, this);
                            }
                        };
                        PlayListManager.getInstance().newCustomThread(playerId, task,
                                1,
                                false, Util.concatenate("UVP.",
                                        "chainedListener_", playerId));
                    }
                }
            }
        }

        @Override
        public void a(final int width,
                final int height, final int unappliedRotationDegrees, final float pixelWidthHeightRatio) {
            // updateVideoDimensions runs before the VIDEO relay, so metadata holds the new size
            // when listeners are called.
            if (player != null && !released) {
                updateVideoDimensions(width, height,
                        unappliedRotationDegrees, pixelWidthHeightRatio);
                Object object = ObjectStore.getInstance()
                        .get(Util.concatenate("UVP.chainedEventListener_", playerId));
                if (object != null) {
                    final Map map = (Map) object;
                    if (map.get("VIDEO") != null) {
                        final List list = (List) map
                                .get("VIDEO");
                        Runnable task = new Runnable() {
                            @Override
                            public void run() {
                                for (Iterator it = list.iterator(); it.hasNext();) {
                                    g.e.a.b.q0.h_2 listener = (g.e.a.b.q0.h_2) it.next();
                                    try {
                                        listener.a(width,
                                                height, unappliedRotationDegrees, pixelWidthHeightRatio);
                                    } catch (Exception ex) {
                                        PlayListManager.getInstance().setWarning(playerId,
                                                "Chained EventListener Error",
                                                Util.concatenate("onVideoSizeChanged: ", ex.getMessage()),
                                                new PlaybackException(ex.getMessage(), ex));
                                    }
                                }
                                PlayListManager.getInstance()
                                        .removeCustomThread(playerId, this);
                            }
                        };
                        PlayListManager.getInstance().newCustomThread(playerId,
                                task, 1, false, Util.concatenate(
                                        "UVP.", "chainedListener_", playerId));
                    }
                }
            }
        }

        @Override
        public void a(w trackGroups,
                g.e.a.b.n0.g_2 trackSelections) {
            // A result of 1 from c(2) or c(1) on the mapped track info adds a Renderer Unsupported
            // Track warning; other results pass silently.
            if (player != null && !released) {
                if (UVPAPI.getInstance().isDebugMode()) {
                    LogManager.getInstance().debug(TAG, Util.concatenate("Tracks Changed"));
                }
                g.e.a.b.n0.e_2.a_2 mappedTrackInfo = VideoPlayer.this.trackSelector.b();
                if (mappedTrackInfo != null) {
                    // Track type 2 is video, 1 is audio
                    if (mappedTrackInfo.c(2) == 1) {
                        PlayListManager.getInstance().setWarning(playerId,
                                "Not Supported", "Renderer Unsupported Track",
                                new PlaybackException("Not Supported", null));
                    }
                    if (mappedTrackInfo.c(1) == 1) {
                        PlayListManager.getInstance().setWarning(playerId,
                                "Not Supported", "Renderer Unsupported Track",
                                new PlaybackException("Not Supported", null));
                    }
                }
            }
        }

        // Player EventListener
        @Override
        public void a(u playbackParameters) {
            // Logs the playback speed and pitch in debug mode only; this callback changes no
            // state.
            if (player != null && !released) {
                if (UVPAPI.getInstance().isDebugMode()) {
                    LogManager.getInstance().debug(TAG,
                            Util.concatenate("Playback Parameter Change: Pitch=", playbackParameters.b_3, ", Speed=", playbackParameters.a));
                }
            }
        }
	}

	/**
	 * Decides whether an error calls for reloadRenderers. p_2 and g.e.a.b.f_2 errors are only
	 * logged. Socket timeouts ask for a reload after evicting connections.
	 * PlaybackTimeoutException, direct or nested, asks for one only after the player has been
	 * ready once. The reload runs only while auto-reload is on, and its result is not used.
	 */
	private void handlePlaybackError(Exception ex) {
		boolean autoReload = false;
		if ((ex instanceof g.e.a.b.f_2) || (ex instanceof p_2)) {
			if (UVPAPI.getInstance().isDebugMode()) {
				String logMessage = Util.concatenate("Playback Error",
						ex.getMessage());
				LogManager.getInstance().error(TAG, logMessage);
			}
		} else if (ex instanceof o_2.f_2) {
			o_2.f_2 rEx = (o_2.f_2) ex;
			// Codes 301 and 302 of a direct o_2.f_2 only warn and return; every other code asks
			// for a reload without consulting Util.isReloadResponse, as the nested case does.
			switch (rEx.b) {
			case 301:
			case 302:
				PlayListManager.getInstance().setWarning(playerId, "Renderer Not Ready", rEx.getMessage(), rEx);
				return;
			default:
				break;
			}
			autoReload = true;
		} else if (ex instanceof o_2.d_2) {
			o_2.d_2 dEx = (o_2.d_2) ex;
			// o_2.d_2 values 1 to 3 ask for a reload and evict connections; 0 and any other value
			// do nothing.
			switch (dEx.a) {
			case 0:
				break;
			case 1:
			case 2:
			case 3:
				autoReload = true;
				evictConnections(true);
				break;
			}
		} else if ((ex instanceof SocketTimeoutException) || Util.isNestedException(ex, SocketTimeoutException.class)) {
			autoReload = true;
			evictConnections(true);
		} else if (ex instanceof PlaybackTimeoutException) {
			if (autoPlayStarted) {
				autoReload = true;
			}
		} else if (Util.isNestedException(ex, PlaybackTimeoutException.class)) {
			if (autoPlayStarted) {
				autoReload = true;
			}
		} else if (Util.isNestedException(ex, o_2.f_2.class)) {
			o_2.f_2 nextException = (o_2.f_2) Util.getNestedException(ex, o_2.f_2.class);
			switch (nextException.b) {
			case 301:
			case 302:
				PlayListManager.getInstance().setWarning(playerId, "Playback Error", nextException.getMessage(), nextException);
				return;
			default:
				break;
			}
			// A nested o_2.f_2 asks for a reload only when Util.isReloadResponse accepts its code.
			autoReload = Util.isReloadResponse(playerId, nextException.b);
		} else if (Util.isNestedException(ex, o_2.d_2.class)) {
			o_2.d_2 nextException = (o_2.d_2) Util.getNestedException(ex, o_2.d_2.class);
			switch (nextException.a) {
			case 0:
				break;
			case 1:
			case 2:
			case 3:
				autoReload = true;
				evictConnections(true);
				break;
			}
		}

		if (autoReloadEnabled && autoReload) {
			if (reloadRenderers(false, true)) {
			}
		}
	}

	/**
	 * Per-pass state logic for the main loop; it reads the videoData field from construction, not
	 * a fresh lookup, and always ends by passing the state to setPlaybackState.
	 */
	private void handlePlayerState(int state, boolean processElapsedTime) {
		String logMessage = null;

		int newState = state;
		switch (newState) {
		case 1:
			// Monitoring for prepare timeout
			if (processElapsedTime) {
				// Each idle pass with processElapsedTime zeroes the buffering count and adds 500
				// ms of idle time.
				bufferingDuration = 0;
				bufferingStartTime += 500;
				Object setting = ObjectStore.getInstance().get(Util.concatenate("UVP.videoPlayer.prepareSetting_", playerId));
				// The limit is UVP.videoPlayer.prepareSetting_ seconds, default 30000 ms. Example:
				// a setting of 20 gives 20000 ms, 40 idle passes. Reaching it forgets the bitrate,
				// reloads the renderers and loads the media again.
				long interval = (setting != null) ? (1000 * (Integer) setting) : 30000;
				if (bufferingStartTime >= interval) {
					bufferingStartTime = 0;
					bufferingDuration = 0;
					ObjectStore.getInstance().remove(Util.concatenate("UVP.currentBitrate_", playerId));
					reloadRenderers(false, true);
					loadMedia(false, true);
				} else if (bufferingDuration >= 5000) {
					if (ObjectStore.getInstance().get(Util.concatenate("UVP.currentBitrate_", playerId)) != null) {
						ObjectStore.getInstance().remove(Util.concatenate("UVP.currentBitrate_", playerId));
					}
				}
			}
			break;
		case 2: {
			// Buffering zeroes the idle count and adds 500 ms to the buffering count, even on
			// passes that do not process elapsed time.
			releasePendingSession();
			bufferingStartTime = 0;
			bufferingDuration += 500;
			Object setting = ObjectStore.getInstance().get(Util.concatenate("UVP.videoPlayer.bufferingSetting_", playerId));
			// The limit is UVP.videoPlayer.bufferingSetting_ seconds, default 5000 ms, and 5000
			// whenever UVP.foreground_ is true. Example: a setting of 8 needs 16 buffering passes.
			long interval = (setting != null) ? (1000 * (Integer) setting) : 5000;
			Object obj = ObjectStore.getInstance().get(Util.concatenate("UVP.foreground_", playerId));
			if ((obj != null) && (Boolean) obj) {
				interval = 5000;
			}
			// Reaching the limit forgets the bitrate and prepares the player again in place; live
			// items are then moved to the edge and played. Between 5000 ms and a longer limit,
			// only the bitrate is forgotten.
			if (bufferingDuration >= interval) {
				bufferingStartTime = 0;
				bufferingDuration = 0;
				ObjectStore.getInstance().remove(Util.concatenate("UVP.currentBitrate_", playerId));
				restorePosition();
				VideoData vData = videoData;
				if (vData.getLiveFlag()) {
					player.b(false);
					seekToLiveOrStart();
					player.b(true);
				}
				ObjectStore.getInstance().remove(Util.concatenate("UVP.foreground_", playerId));
			} else if (bufferingDuration >= 5000) {
				if (ObjectStore.getInstance().get(Util.concatenate("UVP.currentBitrate_", playerId)) != null) {
					ObjectStore.getInstance().remove(Util.concatenate("UVP.currentBitrate_", playerId));
				}
			}
			break;
		}
		// Ready clears the position saved in Util, applies the volume, resets both counters, the
		// retry count and the retry window, and marks that the player has been ready once.
		case 3:
			Util.setPlayerPosition(playerId, -1);
			releasePendingSession();
			applyVolume();
			bufferingStartTime = 0;
			bufferingDuration = 0;
			decoderErrorCount = 0;
			autoPlayStarted = true;

			String ccLang = null;
			Object obj = ObjectStore.getInstance().get(Util.concatenate("UVP.ccLanguage_", playerId));
			if (obj != null) {
				ccLang = (String) obj;
			}
			try {
				// Captions load when a language is chosen and differs from the loaded one, or for
				// type 0 content with no sideloaded URI for it; that last case repeats on each
				// ready pass.
				if ((ccLang != null) && ((captionLanguage == null) ||
						(!captionLanguage.equals(ccLang))||
						((videoData != null) &&
						(videoData.getContentType() == 0) &&
						(videoData.getSubtitleUri(ccLang) == null)))) {
					loadCaptions(ccLang);
				}
			} catch (Exception ex) {
				// A caption failure removes the chosen language so it is not retried on every
				// ready pass.
				ObjectStore.getInstance().remove(Util.concatenate("UVP.ccLanguage_", playerId));
				if (UVPAPI.getInstance().isDebugMode()) {
					logMessage = Util.concatenate("Exception (32): ", ex.getMessage());
					LogManager.getInstance().error(TAG, logMessage);
				}
				PlayListManager.getInstance().setWarning(playerId, "Subtitle Error", ex.getMessage(),
						new PlaybackException(ex.getMessage(), ex));
			}

			// Progress is reported only on passes that process elapsed time, and its result
			// becomes the new lastBufferedPosition.
			if (processElapsedTime) {
				setProgressEventCount(reportProgress(videoData, state));
			}
			lastPosition = -1;
			ObjectStore.getInstance().remove(Util.concatenate("UVP.foreground_", playerId));
			break;
		default:
			break;
		}
		// Called on every pass; setPlaybackState drops repeats of the same state.
		setPlaybackState(state);
	}

	/**
	 * Sends 20/8 once, the first time any video or audio track is counted, then a progress event
	 * through Util.sendProgressEvent. The return value is what callers store through
	 * setProgressEventCount.
	 */
	private long reportProgress(VideoData vData, int state) {
		if (!loadCompleted) {
			if ((this.getTrackCount(2) > 0) || (this.getTrackCount(1) > 0)) {
				Util.sendEventNotification(new UVPEvent(playerId, 20, 8));
				loadCompleted = true;
			}
		}
		return Util.sendProgressEvent(pendingEvent, vData, state, lastBufferedPosition);
	}
	
}
