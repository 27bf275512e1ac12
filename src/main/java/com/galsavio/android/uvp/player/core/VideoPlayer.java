package com.galsavio.android.uvp.player.core;

import android.os.Handler;
import android.view.TextureView;
import com.galsavio.android.uvp.player.core.dao.UVPInlineInterface;
import com.galsavio.android.uvp.player.core.dao.VideoPlayerInterface;
import com.galsavio.android.uvp.player.core.util.CustomThread;
import com.galsavio.android.uvp.player.core.util.ObjectStore;
import com.galsavio.android.uvp.player.core.util.UVPBandwidthMeter;
import com.galsavio.android.uvp.player.core.util.UVPLoadControl;
import com.galsavio.android.uvp.player.core.util.Util;
import com.galsavio.android.uvp.player.dao.UVPEvent;
import com.galsavio.android.uvp.player.dao.VideoAd;
import com.galsavio.android.uvp.player.dao.VideoData;
import com.galsavio.android.uvp.player.dao.VideoDimension;
import com.galsavio.android.uvp.player.exception.PlaybackAssetAccessException;
import com.galsavio.android.uvp.player.exception.PlaybackDRMException;
import com.galsavio.android.uvp.player.exception.PlaybackException;
import com.galsavio.android.uvp.player.extensions.UVPHttpDataSourceFactory;
import com.galsavio.android.uvp.player.logger.LogManager;
import com.galsavio.android.uvp.player.offline.Downloader;
import com.galsavio.android.uvp.player.offline.OfflineDrmCallback;
import com.galsavio.android.uvp.player.offline.PersistedDrmKeyStore;
import com.galsavio.android.uvp.player.ui.VR360TextureView;
import com.galsavio.android.uvp.player.uvp_api.UVPAPI;

import g.e.a.b.a0;
import g.e.a.b.c0;
import g.e.a.b.g0.l_2;
import g.e.a.b.g0.p_2;
import g.e.a.b.l0.k_2;
import g.e.a.b.l0.n_2;
import g.e.a.b.l0.v;
import g.e.a.b.l0.w;
import g.e.a.b.n0.f_2;
import g.e.a.b.o0.e_2;
import g.e.a.b.o0.i_2;
import g.e.a.b.u;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import o.x;

public final class VideoPlayer implements VideoPlayerInterface {
    private static final String TAG = VideoPlayer.class.getName();

	public static final int USAGE_MEDIA = 1;

	/**
	 * The default retry count.
	 */
	public static final int DASH_RETRY_COUNT = 0;
	public static final int HLS_RETRY_COUNT = 0;	
	public static final int OTHER_RETRY_COUNT = 0;

	public static final int STATE_IDLE = 1;
	public static final int STATE_BUFFERING = 2;
	public static final int STATE_READY = 3;
	public static final int STATE_ENDED = 4;
	
	/**
	 * This equals Long.MIN_VALUE + 1. Compare against it with == rather than testing for a
	 * negative value.
	 */
	public static final long TIME_UNSET = -9223372036854775807L;

	public static final int DATA_TYPE_MEDIA = 1;

	public static final int TYPE_DEFAULT = 0;
	public static final int TYPE_AUDIO = 1;
	public static final int TYPE_VIDEO = 2;
	public static final int TYPE_CC = 3;

	public static final int DEFAULT_SCREEN_WIDTH = 800;
	public static final int DEFAULT_SCREEN_HEIGHT = 600;
	public static final String DEFAULT_LANGUAGE_CODE = "en";
	public static final int POSITION_UNSET = -1;
    /**
     * Live content and unknown length are told apart only by 0 versus -1, and -1 is also the value
     * of POSITION_UNSET.
     */
    public static final long DURATION_LIVE = 0;
    public static final long DURATION_UNKNOWN = -1;

	// Content Type 
	public static final int CONTENT_TYPE_MOVIE = 3;
	
	// Video Scaling Modes
	public static final int VIDEO_SCALING_MODE_DEFAULT = 1;
	public static final int VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING = 2;

	public static final String PLAYER_TYPE = "UVPPlayer";
	public static final String PLAYER_VERSION = "3.x";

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
    
    
    /**
     * This alias reaches the outer player from anonymous classes, where this means the inner
     * object.
     */
    private final VideoPlayer self = this;
    
    private final String playerId;
    
	private x httpClient = null;
	
	private CustomThread playbackThread;
	
    // Controller State Variables
    private boolean autoPlayStarted;
    private boolean loadingCaptions;
    private boolean bufferingEvent;
    private boolean firstFramePending;
    private boolean multiSessionEnabled;    
	private boolean released;
	private boolean backgrounded;
	private boolean buffering;
	private boolean awaitingFirstFrame;
	private boolean loadCompleted;
	
	// Playback Timers
	private long duration;
	private long lastPosition;
	private long bufferedPosition;
    private long lastBufferedPosition;
    private int playbackState;
    private long bufferingStartTime;
    private long bufferingDuration;
    private long bufferStartTime;
    private long bufferStartTime2;
    private long startTime;
    
    private long lastMetricsTime;
    private long lastActivityTime;
    
    // Content Characteristics
	private String captionLanguage;
	private VideoDimension videoDimension;

	private int decoderErrorCount;

	// Content and DRM Variables
	private final VideoData videoData;
	
	private final DrmEventListener eventListener;
	private final g.e.a.b.n0.c trackSelector;
	private final i_2 allocator;
	private g.e.a.b.g0.k_2 mediaDrm;
	private final f_2.a_2 trackSelectionFactory;
	private final UVPLoadControl loadControl;
    private final String userAgent;
	private final UVPBandwidthMeter bandwidthMeter;
	private final Handler handler;
	private final UVPEvent pendingEvent;
	
    private boolean autoReloadEnabled;
	
	// ExoPlayer Instance and Parameters
	private c0 player;
	private n_2 mediaSource2;
	private Object surface;
	private a0 renderersFactory;
	
	private e_2.a_2 dataSourceFactory;
	private k_2 mediaSource;

    
	public VideoPlayer(String id, boolean createNewSession) {
		playerId = id;
		eventListener = new DrmEventListener();
		handler = new Handler();
		allocator = Util.getAllocator(playerId);
		lastActivityTime = System.currentTimeMillis();
		
		// This is a per-player adaptive bitrate reset. If the last resource finished at least the
		// reset interval ago, the stored bitrates are dropped so the new player starts its
		// estimate fresh. The interval defaults to 10000 ms; a stored value is in seconds, so 30
		// becomes 30000 ms.
		Object objectRef = ObjectStore.getInstance().get(Util.concatenate("UVP.resourceDoneTime_", playerId));
		if (objectRef != null) {
			// The store must hold a Long under this key, or the cast throws ClassCastException out
			// of the constructor.
			Long doneTime = (Long)objectRef;
			Object intervalRef = ObjectStore.getInstance().get(Util.concatenate("UVP.lastResourceBitrateResetInterval_", playerId));
			long bitrateResetInterval = 10000;
			if (intervalRef != null) {
				bitrateResetInterval = (((Long)intervalRef).longValue()*1000);
			}
			
			if (lastActivityTime - doneTime >= bitrateResetInterval) {
				ObjectStore.getInstance().remove(Util.concatenate("UVP.currentBitrate_", playerId));
				ObjectStore.getInstance().remove("UVP.overallCurrentBitrate");
				// The done time is moved to now, so a player created inside the next interval
				// keeps the bitrate learned since this reset.
				ObjectStore.getInstance().put(Util.concatenate("UVP.resourceDoneTime_", playerId), lastActivityTime);
				
				if (UVPAPI.getInstance().isDebugMode()) {
					LogManager.getInstance().debug(TAG, Util.concatenate("ABR Reset for '", playerId, "'"));
				}
			}
		}

		videoData = Util.getVideoData(playerId);
		
		loadControl = new UVPLoadControl(playerId, allocator, -1, -1, Util.getPriorityTaskManager(playerId));
		// The smaller buffer bounds of 2000 and 5000 apply only when the content does not
		// auto-play. Auto-play keeps the bounds given to UVPLoadControl.
		if (!videoData.isAutoPlay()) {
			loadControl.setBufferSize(playerId, 2000, 5000);
		}
		
		userAgent = Util.getUserAgent(videoData.getContext());
		videoData.setMetadata(Util.getInternalMethodKeyTag(), 901, userAgent);

        bandwidthMeter = new UVPBandwidthMeter(playerId, videoData, this, loadControl);
		trackSelectionFactory = new g.e.a.b.n0.a_2.a_3(bandwidthMeter);
		trackSelector = new g.e.a.b.n0.c(bandwidthMeter);
		// The connection type is applied only on API 21 and above, and only when forceSoftwareDrm
		// is stored and explicitly false. A missing key skips it.
		if (Util.getAPILevel() >= 21) {
			objectRef = ObjectStore.getInstance().get(Util.concatenate("UVP.forceSoftwareDrm_", playerId));
			if (objectRef != null && (boolean)objectRef == false) {
				trackSelector.a(getConnectionType(videoData.getContext()));
			}
		}

		// The player is created only when the data sources are prepared. Otherwise player stays
		// null, but the fields below are still initialised.
		if (prepareDataSources(videoData)) {
			createExoPlayer(true, createNewSession);
			ObjectStore.getInstance().put(Util.concatenate("UVP.videoPlayer.ProcessEnd_", playerId), false);
			// The scaling mode defaults to false only when nothing is stored, so an earlier choice
			// is kept.
			if (ObjectStore.getInstance().get(Util.concatenate("UVP.scalingMode_", playerId)) == null) {
				ObjectStore.getInstance().put(Util.concatenate("UVP.scalingMode_", playerId), false);
			}
		}
		
		bufferStartTime2 = 0;
		buffering = false;
		autoPlayStarted = false;
		loadingCaptions = false;
		lastMetricsTime = 0;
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
		mediaDrm = null;
		
		pendingEvent = new UVPEvent(id, 4);
		loadCompleted = false;
		awaitingFirstFrame = false;
		
	}
	
	/**
	 * The checks return quietly, with only debug logging. Only a DRM type that needs a newer API
	 * level throws.
	 */
	public static void startPlayer(String playerId, VideoData videoData) throws Exception {
		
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

		ObjectStore.getInstance().put(Util.concatenate("UVP.loadTime_", playerId), System.currentTimeMillis());

		// DRM types 1 and 2 require API level 19 or higher
        switch (videoData.getDrm().getType()) {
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
        	
        // The data is stored under playerId before the inline start, so lookups by id during
        // startInline see it.
        Util.setVideoData(playerId, videoData);
        videoData.setInitialized(Util.getInternalMethodKeyTag(), false);
		if (videoData.getContext() != null) {
			try {
				// A null URI was already rejected above, so this branch catches an empty string.
				if (videoData.getContentUri() != null && videoData.getContentUri().length() > 0) {

					if (UVPAPI.getInstance().isDebugMode()) {
						LogManager.getInstance().debug(TAG, Util.concatenate("Starting Video Player: ", videoData.getContentUri()));
					}
					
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
					
					
					if (videoData.isVR360()) {
						// The stored surface entry is a two-element array: [0] is the inline
						// callback and [1] the view. If the types do not match, nothing is
						// started, but "Initialized" is still logged.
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
							// The package's own SurfaceView is tested before
							// android.view.SurfaceView. If it extends the platform class, testing
							// it later would route it to the platform overload.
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
	@Override
	public void blockingClearSurface() {
		// The surface is cleared first, so reattaching the render target detaches the old surface.
		surface = null;
		attachRenderTarget(true);
	}
	
	@Override
	public void createExoPlayer(boolean autoLoad, boolean customUrl) {
		VideoData data = Util.getVideoData(playerId);
		if (data == null) {
			return;
		}
		
		Util.allocatorReset(playerId, allocator);
		// Type 0 means no DRM. Types 1, 2 and 3 choose a scheme UUID. Any other type leaves uuid
		// null, so the renderers get a null session manager.
		if (data.getDrm().getType() == 0)  { // No DRM
			renderersFactory = new g.e.a.b.e_2(data.getContext(), null, Util.getRendererMode(playerId));
		} else {
			try {
				boolean forceL3 = false;
				UUID uuid = null;
				
				switch (data.getDrm().getType()) {
					case 1:
						uuid = WIDEVINE_UUID;
						// Forcing software DRM applies only to Widevine. A missing key means
						// false.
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
					// The parameters are copied so the session manager gets its own map rather
					// than the one held by VideoData.
					HashMap<String, String> drmHeaders = new HashMap<>(drmInfo);
								
					// Any earlier session is released before a new DRM instance is created for
					// this scheme.
					releasePendingSession();
					
					mediaDrm = g.e.a.b.g0.k_2.a(uuid);
					if (forceL3) {
						mediaDrm.a("securityLevel", "L3");
					}

					if (data.isOfflinePlayback() && !Util.isExternalDownloader(playerId)) { //offline drm (internal downloader)
						String indexFile = Util.concatenate(Downloader.getInstance().getIndexPath(playerId), "OfflineDrmKeys.uvp");
						PersistedDrmKeyStore.getInstance().loadDataStore(playerId, indexFile);
						byte[] keySetId = PersistedDrmKeyStore.getInstance().get(data.getContentId());
						// Offline playback needs both a key set id for the content and non-empty
						// keys. If either is missing, an exception is reported and no player is
						// created.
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
					    			        
						// The runnable removes its own thread entry in finally, so the entry is
						// cleared even when the license lookup throws. license[0] is the license
						// expiry and license[1] the playback expiry.
						PlayListManager.getInstance().newCustomThread(playerId, drmRunnable, 1, false, Util.concatenate("UVP.", "drmLicenseCheck_", playerId));
						mySessionManager = drmManager;
					} else if (data.isOfflinePlayback() && Util.isExternalDownloader(playerId)) { //offline external
						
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
							// dataSourceFactory must be a UVPHttpDataSourceFactory here. Any other
							// type throws ClassCastException, which the p_2 catch below does not
							// handle.
							l_2 drmCallback = new l_2(data.getDrm().getUri(), (UVPHttpDataSourceFactory) dataSourceFactory);
							HashMap<String, String> drmHeaders2 = null;
							// An empty header map is passed as null rather than as an empty map.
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
								// The error is reported but the method goes on. The renderers are
								// built with a null session manager and a player is still created.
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
		createPlayer();
		player.a(u.d);
		
        playbackState = STATE_IDLE;
        captionLanguage = null;
        
        mediaSource = createMediaSource(data);
        if (mediaSource != null) {
        	mediaSource2 = null;

    		loadMedia(autoLoad, false);
    		
    		if (UVPAPI.getInstance().isDebugMode()) {
    			LogManager.getInstance().debug(TAG, Util.concatenate("Created Exo Player Instance"));
    		}
        } else {
        	PlayListManager.getInstance().setException(playerId, "UnSupported Media", "Error during Media Source creation", new PlaybackException("Not Supported", null));
        }
	}

	@Override
	public void disable() {
		stopCustomThreads();
	}

	@Override
	public boolean enable() {
		// This always returns true. Enabling only restarts the custom threads.
		startCustomThreads();
		return true;
	}

	@Override
	public VideoAd getAd() {
		VideoData data = Util.getVideoData(playerId);
		if (data != null) {
			return data.getVideoAd();
		}
		return null;
	}

	@Override
	public int getAudioTrackIndex(g.e.a.b.l_2 audioFormat) {
		// Returns the index k within the first matching track group, not an index across groups. A
		// match needs an audio MIME type and equal f, b and r fields. Returns -1 when nothing
		// matches or no tracks are mapped.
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

	@Override
	public boolean getBackgrounded() {
		return backgrounded;
	}

	
	@Override
	public int getBufferPercentage() {
		int result = 0;
		VideoData data = Util.getVideoData(playerId);
		// Reads the buffer percentage from metadata key 412 and gives 0 when it is absent. The
		// stored value must be an Integer.
		if (data != null && data.getMetadata(Integer.valueOf(412)) != null) {
			result = ((Integer)data.getMetadata(Integer.valueOf(412))).intValue();
		}
		return result;			
	}
	
}
