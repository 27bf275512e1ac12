package com.galsavio.android.uvp.player.uvp_api;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import com.galsavio.android.uvp.player.config.ConfigManager;
import com.galsavio.android.uvp.player.config.dao.Module;
import com.galsavio.android.uvp.player.controls.dao.VideoPlayerControl;
import com.galsavio.android.uvp.player.core.PlayListManager;
import com.galsavio.android.uvp.player.core.UVPInline;
import com.galsavio.android.uvp.player.core.VideoPlayer;
import com.galsavio.android.uvp.player.core.dao.UVPInlineInterface;
import com.galsavio.android.uvp.player.core.dao.VideoPlayerInterface;
import com.galsavio.android.uvp.player.core.util.InternalIDs;
import com.galsavio.android.uvp.player.core.util.ObjectStore;
import com.galsavio.android.uvp.player.core.util.OkHttpCookieJar;
import com.galsavio.android.uvp.player.core.util.PreviewPlayer;
import com.galsavio.android.uvp.player.core.util.UVPLoadControl;
import com.galsavio.android.uvp.player.core.util.Util;
import com.galsavio.android.uvp.player.dao.ApplicationData;
import com.galsavio.android.uvp.player.dao.BaseResourceConfiguration;
import com.galsavio.android.uvp.player.dao.Callback;
import com.galsavio.android.uvp.player.dao.ContentType;
import com.galsavio.android.uvp.player.dao.EventRedistributorInterface;
import com.galsavio.android.uvp.player.dao.NetworkStats;
import com.galsavio.android.uvp.player.dao.PreviewInterface;
import com.galsavio.android.uvp.player.dao.ResourceConfiguration;
import com.galsavio.android.uvp.player.dao.ResourceConfigurationInterface;
import com.galsavio.android.uvp.player.dao.SessionData;
import com.galsavio.android.uvp.player.dao.StatisticData;
import com.galsavio.android.uvp.player.dao.TrackFormat;
import com.galsavio.android.uvp.player.dao.TrackingId;
import com.galsavio.android.uvp.player.dao.UVPEvent;
import com.galsavio.android.uvp.player.dao.VR360Move;
import com.galsavio.android.uvp.player.dao.VideoAd;
import com.galsavio.android.uvp.player.dao.VideoAdTracking;
import com.galsavio.android.uvp.player.dao.VideoData;
import com.galsavio.android.uvp.player.event.EventDistributor;
import com.galsavio.android.uvp.player.event.EventQueue;
import com.galsavio.android.uvp.player.event.dao.EventHandlerInterface;
import com.galsavio.android.uvp.player.event.dao.EventQueueDecisionInterface;
import com.galsavio.android.uvp.player.exception.ConfigurationException;
import com.galsavio.android.uvp.player.exception.PlaybackException;
import com.galsavio.android.uvp.player.exception.ResourceProviderException;
import com.galsavio.android.uvp.player.exception.TrackerException;
import com.galsavio.android.uvp.player.exception.UnSupportedException;
import com.galsavio.android.uvp.player.extensions.TrackingIdUtil;
import com.galsavio.android.uvp.player.extensions.UVPHttpDataSourceFactory;
import com.galsavio.android.uvp.player.logger.LogManager;
import com.galsavio.android.uvp.player.monitor.ProcessMonitor;
import com.galsavio.android.uvp.player.offline.Downloader;
import com.galsavio.android.uvp.player.offline.dao.DownloaderSettings;
import com.galsavio.android.uvp.player.resource_provider.DAIProvider;
import com.galsavio.android.uvp.player.resource_provider.IMAProvider;
import com.galsavio.android.uvp.player.resource_provider.ResourceConfigurationMapper;
import com.galsavio.android.uvp.player.resource_provider.ResourceProviderRouter;
import com.galsavio.android.uvp.player.resource_provider.dao.ResourceProviderInterface;
import com.galsavio.android.uvp.player.track.TrackerManager;
import com.galsavio.android.uvp.player.track.dao.TrackerInterface;
import com.galsavio.android.uvp.player.ui.SurfaceView;
import com.galsavio.android.uvp.player.ui.VR360TextureView;
import com.galsavio.android.uvp.player.util.UVPUtil;
import com.google.ads.interactivemedia.v3.api.Ad;
import com.google.ads.interactivemedia.v3.api.AdEvent;

import g.e.a.b.c0;
import g.e.a.b.d0;
import g.e.a.b.e0.f_2;
import g.e.a.b.e_2;
import g.e.a.b.g0.c;
import g.e.a.b.l0.a0.k.h_2;
import g.e.a.b.l0.k_2;
import g.e.a.b.l0.l_2;
import g.e.a.b.l0.w;
import g.e.a.b.n0.g_2;
import g.e.a.b.o0.i_2;
import g.e.a.b.o0.j_2;
import g.e.a.b.o0.m_2;
import g.e.a.b.u;
import g.e.a.b.v;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Singleton facade over the player. Per-player state lives in ObjectStore under a fixed prefix
 * joined to the player id, so every method that takes a playerId reads and writes those shared
 * entries rather than fields of this class.
 *
 * This class provides a number of methods that enable interaction with the media player.
 * These methods provide functionality such as retrieving data about the current item
 * being displayed within a player.
 *
 * Per-player state lives in ObjectStore under keys built from a "UVP." name and the playerId, so
 * one UVPAPI serves several players side by side.
 *
 * The Class UVPAPI.
 *
 * Public API for the player. Most setters only write per-player values into ObjectStore under keys
 * ending in the player ID, or global keys without one. This lets settings be given before a player
 * exists.
 *
 * The UVP API is the public API used by the client for interacting with the
 * video player. There is only one instance of the UVP API and it is accessed
 * using the singleton pattern.
 * <p>
 * The public methods of the UVP API are used for controlling and configuring
 * the video player.
 */
@SuppressWarnings("deprecation" )
public final class UVPAPI
{
    // region Members
	/**
	 * Log Level - Verbose
	 */
	public static final int LOG_VERBOSE = 0;
	/**
	 * Log Level - Info
	 */
	public static final int LOG_INFO = 1;
	/**
	 * Log Level - Warn
	 */
	public static final int LOG_WARN = 2;
	/**
	 * Log Level - Error
	 */
	public static final int LOG_ERROR = 3;
	/**
	 * Log Level - Debug
	 */
	public static final int LOG_DEBUG = 4;
	public static final String CONTENT_TAG = "CONTENT";
	public static final String AD_TAG = "AD";
	/**
	 * Constant for application wide default max volume
	 */
	public static final int MAX_VOLUME = 100;	
	public static final int MAX_SPEED_FACTOR = 2;
    /**
     * The log tag.
     */
    private static final String logTag = UVPAPI.class.getName();
    /**
     * The playListManager.
     */
    private final PlayListManager playListManager = PlayListManager.getInstance();
    /**
     * The debug mode flag
     */
    private boolean debugMode = false;
    // contains an entry for each player whose unload has not yet completed
    /**
     * The booleanFlags.
     *
     * Player ID to in-progress flag, set only while unload runs.
     */
    private final Map<String, Boolean> playerFlagMap = new HashMap<>();
    /**
     * The instance.
     */
    private static UVPAPI instance = null;
    public static final int SEEK_THUMBNAIL_ADJUSTMENT = 3000;
	public static final boolean SET_PROGRESS_ON_LIVE_SEEK = false;


    /**
	 * Constructor
	 */
	UVPAPI()
	{
		// Initialize internal mapping
		Util.createInternalMethodKey();
	}

    @SuppressWarnings("SameReturnValue")
    static String getTag()
    {
        return logTag;
    }

    /**
	 * Method to initialize the content map object, which will be used to
	 * determine the manifest and container content type.
	 */
	private static void initContentTypeMap()
	{
		ContentType contentTypeMap;
		// Prevent the need to reload the contentTypeMap in ObjectStore
		if (ObjectStore.getInstance().get(
                "UVP.contentTypeMap") == null)
		{
			contentTypeMap = new ContentType();
			// Each call registers one numeric group with its file extensions. Extensions are
			// matched as given, including the leading dot.
			contentTypeMap.addToken(
                    Util.getInternalMethodKeyTag(),
					1, ".m3u8");
			contentTypeMap.addToken(
                    Util.getInternalMethodKeyTag(),
					0, ".mpd");
			contentTypeMap.addToken(
                    Util.getInternalMethodKeyTag(),
					2, ".mp4",
					".webm", ".mp3", ".3gpp", ".3gp", ".f4v", ".m4v", ".mov",
					".mpg");
			ObjectStore.getInstance().put(
                    "UVP.contentTypeMap", contentTypeMap);
		}
	}
	/**
	 * Applies the track selections stored in the 608 metadata to the player
	 */
	private void applyMetadataTracks(String playerId)
	{
		VideoData videoData = getVideoData(playerId);
		// 608 Metadata
		if (videoData != null && videoData.getMetadata(608) != null && videoData.getMetadata(608) instanceof Map<?, ?>)
		{
			@SuppressWarnings("unchecked")
			Map<Integer, Integer> metadata608 = (Map<Integer, Integer>) videoData
					.getMetadata(608);
			if (metadata608 != null)
			{
				VideoPlayerInterface videoPlayerInterface = Util
						.getPlayer(playerId);
				if (videoPlayerInterface instanceof VideoPlayer)
				{
					// Each metadata key is a track type and its value is the track to select.
					// Selections are applied in the map's iteration order.
					for (Integer key : metadata608.keySet())
					{
						((VideoPlayer) videoPlayerInterface)
								.setSelectedTrack(key, metadata608.get(key));
					}
				} else if (videoPlayerInterface instanceof VR360TextureView)
				{
					VideoPlayer videoPlayer = ((VR360TextureView) videoPlayerInterface)
							.getInternalVideoPlayer();
					if (videoPlayer != null)
					{
						for (Integer key : metadata608.keySet())
						{
							((VideoPlayer) videoPlayer).setSelectedTrack(key,
									metadata608.get(key));
						}
					}
				}
			}
		}
	}
	/**
	 * Returns the playback control logic of the player, creating it on first use
	 * @param playerId internal interface player id
	 * @return VideoPlayerControl instance
	 */
	private VideoPlayerControl getPlayerControl(String playerId)
	{
		// Update / Set Playback Logic object
		Object playbackLogic = ObjectStore.getInstance().get(
				Util.concatenate(
                        "UVP.videoPlayer.controlLogic_", playerId));
		// The control logic is created on first use and cached per player. Later calls return the
		// same instance while the store entry remains.
		if (playbackLogic != null)
		{
			return (VideoPlayerControl) playbackLogic;
		} else
		{
			VideoPlayerControl control = new VideoPlayerControl(playerId);
			ObjectStore.getInstance().put(
                    Util.concatenate(
                            "UVP.videoPlayer.controlLogic_", playerId),
					control);
			return control;
		}
	}
	/**
	 * API Function to release the player surface
	 * @param playerId internal interface player id
	 */
	private void releasePlayerSurface(String playerId)
			throws UVPAPIException
	{
		if (playerId == null)
		{
			throw new UVPAPIException("Player ID Not Set");
		}

		UVPInlineInterface uvpInlineInterface;
		VideoPlayerInterface videoPlayerInterface;
		Object[] objectReferences;

		try
		{
			objectReferences = (Object[]) ObjectStore.getInstance().get(
                    Util.concatenate(
                            "UVP.playerSurface_", playerId));
			// No surface entry, or no inline instance in slot 0, means there is nothing to
			// release. The method then returns quietly instead of failing.
			if (objectReferences == null || objectReferences[0] == null)
			{
				return;
			} else
			{
				uvpInlineInterface = (UVPInlineInterface) objectReferences[0];
				videoPlayerInterface = Util.getPlayer(playerId);
			}

			if (videoPlayerInterface != null)
			{
				try
				{
					// A failed stop is logged only in debug mode and otherwise ignored, so the
					// texture view and the inline instance are still released.
					stop(playerId, false);
				} catch (UVPAPIException uvpapiException)
				{
					if (isDebugMode())
					{
						LogManager.getInstance().error(
								logTag, Util.concatenate(
                                        "Exception (", "121", "): ",
										uvpapiException.getMessage()));
					}
				}
			}

			// Slot 1 holds the surface object that createInlinePlayer stored. Only a VR360 texture
			// view needs its own release here.
			if (objectReferences[1] instanceof VR360TextureView)
			{
				VR360TextureView textureView = (VR360TextureView) objectReferences[1];
				textureView.release();
			}

			// destroy inline player
			uvpInlineInterface.destroyInstance(playerId);
		} catch (Exception exception)
		{
			// Every failure here, including ClassCastException from a wrong slot type, reaches the
			// caller as a PlaybackException.
			throw new UVPAPIException(new PlaybackException(exception.getMessage(), exception));
		}
	}

	/**
	 * API function to get the current UVPAPI instance
	 * 
	 * @return Current instance of UVPAPI Singleton
	 */
	public static UVPAPI getInstance()
	{
		// Creation, the content type map setup and the banner log happen once, under the class
		// lock. Later calls return the cached instance without locking again.
		synchronized (UVPAPI.class)
		{
			if (instance == null)
			{
				instance = new UVPAPI();
				// This must run after the constructor, because the tokens are added with the
				// internal method key tag that the constructor creates.
				initContentTypeMap();
				LogManager.getInstance().debug(logTag, 
						Util.concatenate("*** UVP ", "3.x", " ***"));
			}
		}
		return instance;
	}
    /**
	 * API Function to add a standard event listener which will be called next to providers notification.
	 * @param playerId internal interface player id
	 * @param eventListener event listener instance
	 */
	public void addChainedEventListener(String playerId, Object eventListener)
	{
		if (eventListener == null)
		{
			return;
		}
		String category = "";
		// The listener category comes from the first type it matches, checked in the order AUDIO,
		// VIDEO, MEDIA, DRM. A listener of any other type is dropped without notice.
		if (eventListener instanceof f_2)
		{
			category = "AUDIO";
		}
		else if (eventListener instanceof g.e.a.b.q0.h_2)
		{
			category = "VIDEO";
		}
		else if (eventListener instanceof l_2)
		{
			category = "MEDIA";
		}
		else if (eventListener instanceof c.b)
		{
			category = "DRM";
		}
		if (category.equals(""))
		{
			// Requested Listener Type Not Found
			return;
		}
		// Obtain existing chained listeners
		Object listenerList = ObjectStore.getInstance().get(
                Util.concatenate(
                        "UVP.chainedEventListener_", playerId));
		Map<String, List<Object>> chainedEventListener = null;
		if (listenerList != null)
		{
			@SuppressWarnings("unchecked")
			Map<String, List<Object>> temp = (Map<String, List<Object>>) listenerList;
			chainedEventListener = temp;
		}

		List<Object> chainedEventListeners = null;
		// The stored map is changed in place, so a new category list added to an existing map
		// needs no second put.
		if (chainedEventListener != null)
		{
			if (chainedEventListener.get(category) == null)
			{
				chainedEventListeners = new ArrayList<>();
				chainedEventListener.put(category, chainedEventListeners);
			}
			else
			{
				chainedEventListeners = chainedEventListener.get(category);
			}
		}
		else
		{
			chainedEventListeners = new ArrayList<>();
			chainedEventListener = new HashMap<>();
			chainedEventListener.put(category, chainedEventListeners);
			
			ObjectStore.getInstance().put(
                    Util.concatenate(
                            "UVP.chainedEventListener_", playerId),
					chainedEventListener);
		}
		// The same listener, by equals, is kept only once per category. Adding it again does
		// nothing.
		if (!chainedEventListeners.contains(eventListener))
		{
			chainedEventListeners.add(eventListener);
		}
	}
    /**
	 * API Function to add configuration using the facade configuration model
	 * @param moduleConfig plug-in module configuration object
	 * @throws UVPAPIException When UVP API error occurs
	 */
	public void addConfiguration(Module moduleConfig)
			throws UVPAPIException
	{
		try
		{
			ConfigManager.getInstance().addModule(
                    "UVP.playerConfig", moduleConfig);
		}
		catch (Exception exception)
		{
			throw new UVPAPIException(new ConfigurationException(
					exception.getMessage(), exception));
		}
	}

    /**
	 * API Function to add a user defined extra value
	 * @param playerId internal interface player id
	 * @param key hash map key 
	 * @param value object to hold in user defined hash map
	 * @throws UVPAPIException When UVP API error occurs
	 */
	public void addExtraValues(String playerId, String key, Object value)
			throws UVPAPIException
	{
		// Keys reserved for internal ids are refused, so user values cannot overwrite them.
		boolean isReservedKey = InternalIDs.isReservedIdTag(key, true);
		if (isReservedKey)
		{
			throw new UVPAPIException(Util.concatenate(String.format(
                    "'key' in Extra Value conflicts with UVP internal key for '%s'", key)));
		}
		// Obtain existing extra data
		Object extraData = ObjectStore.getInstance().get(
                Util.getObjectStoreExtraDataId(playerId));
		if (extraData != null)
		{
			@SuppressWarnings("unchecked")
			Map<String, Object> extraDataMap = (Map<String, Object>) extraData;
			extraDataMap.put(key, value);
		}
		else
        {
            Map<String, Object> extraDataMap = new HashMap<>();
            // The new map is stored first and filled afterwards. Both steps use the same map, so
            // the entry is visible either way. An existing key is overwritten.
            ObjectStore.getInstance().put(Util.getObjectStoreExtraDataId(playerId),
                    extraDataMap);
            extraDataMap.put(key, value);
        }
	}
    /**
	 * API Function to add the specified log categories.  Example categories: LOG_VERBOSE, LOG_INFO, LOG_WARN, LOG_DEBUG, LOG_ERROR
	 * @param categories UVPAPI.LOG_VERBOSE, UVPAPI.LOG_INFO, UVPAPI.LOG_WARN, UVPAPI.LOG_DEBUG, UVPAPI.LOG_ERROR
	 * @throws UVPAPIException When UVP API error occurs
	 */
	public void addLogCategory(int... categories)
            throws UVPAPIException
	{
		for (int category : categories)
		{
			// Values outside the five LOG_ constants are ignored. An empty argument list does
			// nothing.
			if (category == LOG_DEBUG || category == LOG_ERROR || category == LOG_INFO
					|| category == LOG_VERBOSE || category == LOG_WARN)
			{
				LogManager.getInstance().addCategory(category);
			}
		}
	}
    /**
	 * API Function to add resource configuration to current playlist
	 * @param playerId internal interface player id
	 * @param resourceConfiguration resource configuration instance
	 * @throws UVPAPIException When UVP API error occurs
	 */
	public void addResourcesToPlaylist(String playerId,
			ResourceConfigurationInterface... resourceConfiguration)
            throws UVPAPIException
	{
		if (playerId == null)
		{
			throw new UVPAPIException("Player ID Not Set");
		}
		if (playListManager == null)
		{
			throw new UVPAPIException("Player Not Initialied");
		}

		for (ResourceConfigurationInterface resourceConfig : resourceConfiguration)
        {
            try
            {
                // Full ResourceConfiguration objects are added as they are. Base configurations
                // are first converted by the mapper. Any other implementation is skipped.
                if (resourceConfig instanceof ResourceConfiguration)
                {
                    playListManager.add(playerId, (ResourceConfiguration) (resourceConfig));
                }
                else if (resourceConfig instanceof BaseResourceConfiguration)
                {
                    playListManager.add(playerId, ResourceConfigurationMapper
                            .getInstance().map(resourceConfig));
                }
            }
            catch (Exception exception)
            {
                // The first failure stops the loop. Resources added before it stay in the
                // playlist.
                throw new UVPAPIException(new PlaybackException(
                        exception.getMessage(), exception));
            }
        }
	}
	/**
	 * API Function to query whether playback can be paused
	 * @param playerId internal interface player id
	 * @return A boolean value representing whether or not a pause is possible
	 */
	public boolean canPause(String playerId)
	{
		// Calling this creates and caches the control logic if the player has none yet.
		return getPlayerControl(playerId).canPause();
	}

	
	/**
	 * API Function to clear custom ad parameters for an ad tag
	 * @param playerId internal interface player id
	 * @throws UVPAPIException When UVP API error occurs
	 */
	public void clearCustomAdParameters(String playerId)
			throws UVPAPIException
	{
		if (playerId == null)
		{
			throw new UVPAPIException("Player ID Not Set");
		}
		// Obtain existing reference to custom ad
		Object customAdExtraData = ObjectStore.getInstance().get(
                Util.concatenate("UVP.customAdParams_", playerId));
		if (customAdExtraData != null)
		{
			@SuppressWarnings("unchecked")
			Map<String, String> customAdParameters = (Map<String, String>) customAdExtraData;
			// The map is emptied in place and its store entry stays, so code that holds the same
			// map also sees it empty.
			customAdParameters.clear();
		}
	}
    /**
	 * API Function to clear resources from current playlist
	 * @param playerId internal interface player id
	 * @throws UVPAPIException When UVP API error occurs
	 */
	public void clearResourcesFromPlaylist(String playerId)
			throws UVPAPIException
	{
		if (playerId == null)
		{
			throw new UVPAPIException("Player ID Not Set");
		}
		if (playListManager == null)
		{
			throw new UVPAPIException("Player Not Initialied");
		}

		// The playlist is cleared before the player is released. A VR360 view is released as a
		// whole, while a plain player is disabled and then released.
		playListManager.clear(playerId);

		VideoPlayerInterface videoPlayerInterface = Util.getPlayer(playerId);
		if (videoPlayerInterface != null)
		{
			if (videoPlayerInterface instanceof VR360TextureView)
			{
				((VR360TextureView) videoPlayerInterface).release();
			}
			else
			{
				((VideoPlayer) videoPlayerInterface).disable();
				((VideoPlayer) videoPlayerInterface).release();
			}
		}
	}


	/**
	 * API Function to clear video surface associated with inline player
	 * @param playerId internal interface player id
	 * @throws UVPAPIException When UVP API error occurs
	 */
	public void clearVideoSurface(String playerId)
			throws UVPAPIException
	{
		if (playerId == null)
		{
			throw new UVPAPIException("Player ID Not Set");
		}
		VideoPlayerInterface videoPlayerInterface = Util.getPlayer(playerId);
		if (videoPlayerInterface != null)
		{
			if (videoPlayerInterface instanceof VideoPlayer)
			{
				((VideoPlayer) videoPlayerInterface).blockingClearSurface();
			}
			else if (videoPlayerInterface instanceof VR360TextureView)
			{
				VideoPlayer videoPlayer = ((VR360TextureView) videoPlayerInterface)
						.getInternalVideoPlayer();
				if (videoPlayer != null)
				{
					// This clear call blocks. A player id with no player, or a VR360 view with no
					// internal player, is left unchanged.
					videoPlayer.blockingClearSurface();
				}
			}
		}
	}


    /**
	 * API Function to create an instance of UVPInline and
	 * to bind the player surface
	 * @param playerId internal interface player id
	 * @param surfaceReference video surface object reference
	 * @throws UVPAPIException When UVP API error occurs
	 */
	public void createInlinePlayer(String playerId, Object surfaceReference)
			throws UVPAPIException
	{
		if (playerId == null)
		{
			throw new UVPAPIException("Player ID Not Set");
		}

		try
		{
			// create inline player
			UVPInline uvpInline = new UVPInline();

			// Update references
			Object[] objectReferences = (Object[]) ObjectStore.getInstance()
					.get(Util.concatenate(
                            "UVP.playerSurface_", playerId));
			if (objectReferences != null)
			{
				// Slot 0 takes the inline instance and slot 1 the surface, the layout that
				// releasePlayerSurface reads. The array is updated in place only when an entry
				// already exists.
				objectReferences[0] = uvpInline;
				objectReferences[1] = surfaceReference;
			}

			// bind player surface
			bindPlayerSurface(playerId, uvpInline, surfaceReference);

		} catch (Exception exception)
		{
			throw new UVPAPIException(new PlaybackException(
					exception.getMessage(), exception));
		}
	}

    /**
     * API function to destroy UVP instance
     *
     * @param playerId internal interface player id
     * @throws UVPAPIException When UVP API error occurs
     */
    public void destroy(String playerId) throws UVPAPIException
    {
        destroyInlinePlayer(playerId);
    }

    /**
     * API function to destroy UVP instance
     *
     * @param playerId internal interface player id
     * @throws UVPAPIException When UVP API error occurs
     */
    public void destroyAndUnload(String playerId) throws UVPAPIException
    {
        // Unlike destroy, this passes true to the internal destroy, like
        // destroyAndUnloadInlinePlayer.
        destroyAndUnloadInlinePlayer(playerId);
    }

    /**
     * API Function to destroy and unload inline player
     *
     * @param playerId internal interface player id
     * @throws UVPAPIException When UVP API error occurs
     */
    public void destroyAndUnloadInlinePlayer(String playerId) throws UVPAPIException
    {
        destroyInlinePlayerInternal(playerId, true);
    }

    /**
     * API Function to destroy inline player
     *
     * @param playerId internal interface player id
     * @throws UVPAPIException When UVP API error occurs
     */
    public void destroyInlinePlayer(String playerId) throws UVPAPIException
    {
        destroyInlinePlayerInternal(playerId, false);
    }

	/**
	 * API Function to disable postroll ad
	 *
	 * @param playerId internal interface player id
	 */
	public void disablePostrollAd(String playerId)
	{
		ResourceProviderInterface resourceProvider = PlayListManager
				.getInstance().getCurrentResourceProvider(playerId);
		if (resourceProvider != null)
		{
			// Only DAI and IMA providers have their postroll disabled. Other providers, or no
			// current provider, are left unchanged.
			if (resourceProvider instanceof DAIProvider)
			{
				resourceProvider.disablePostroll();
			}
			else if (resourceProvider instanceof IMAProvider)
			{
				resourceProvider.disablePostroll();
			}
		}
	}
    /**
	 * API Method to disable tracker
	 * @param playerId internal interface player id
	 * @param tracker instance of tracker interface
	 */
	public void disableTracker(String playerId, TrackerInterface tracker)
	{
		TrackerManager.getInstance().stopTracker(playerId, tracker);
	}

    /**
	 * API Function to enable offline access.  Without an owning activity, offline access
	 * is flagged directly; otherwise the end user is asked for storage permission.
	 * @param ownerActivity owning activity object instance
	 */
	public void enableOfflinePermissions(final Activity ownerActivity)
	{
		// Without an activity the offline flag is set directly. With an activity, the storage
		// permission request decides instead.
		if (ownerActivity == null)
		{
			ObjectStore.getInstance().put("UVP.offlineAccess", true);
		}
		else
		{
			Util.getStoragePermission(ownerActivity);
		}
	}
    /**
	 * API Method to enable tracker
	 * @param playerId internal interface player id
	 * @param context android context
	 * @param tracker instance of tracker interface
	 * @param params map of extra parameters
     * @param trackConfigList list of configuration key value pair
	 */
	public void enableTracker(String playerId, Context context, TrackerInterface tracker, Map<String, Object> params, Map<String, String> trackConfigList) throws UVPAPIException
	{
		Module moduleConfig;
		if (tracker == null)
		{
			throw new UVPAPIException("Invalid API Parameters");
		}
		else
		{
			// The module is named after the tracker's simple class name in the "tracking"
			// category. Every entry of trackConfigList becomes a module parameter.
			moduleConfig = new Module(tracker.getClass()
					.getSimpleName(), "tracking");
			moduleConfig.setEnabledFlag(true);
            if (trackConfigList != null) {
                Iterator<String> iterator2 = trackConfigList.keySet()
                        .iterator();
                while (iterator2.hasNext()) {
                    String key = iterator2.next();
                    moduleConfig.setParameter(key,
                            trackConfigList.get(key));
                }
            }
            // The tracker's package name is passed for loading. A tracker class in the default
            // package has no package, and getPackage() can return null for it.
            TrackerManager.getInstance().loadModuleClass(playerId,
					tracker.getClass().getPackage().getName(), params,
					moduleConfig);
		}
		// The tracker is initialized before it is started.
		TrackerManager.getInstance().initializeTracker(playerId, tracker, context);
		TrackerManager.getInstance().startTracker(playerId, tracker);
	}
    /**
	 * API Function to generate exception
	 * @param playerId internal interface player id
	 * @param id unique caller id
	 * @param exception exception instance
	 */
	public void generateException(String playerId, String id,
			Exception exception)
	{
		PlayListManager.getInstance().setException(playerId, id, null,
				exception);
	}
    /**
	 * API Function to generate warning
	 * @param playerId internal interface player id
	 * @param id unique caller id
	 * @param exception exception instance
	 */
	public void generateWarning(String playerId, String id, Exception exception)
	{
		PlayListManager.getInstance().setWarning(playerId, id, null, exception);
	}
    /**
	 * API Function to get an absolute video player position
	 * @param playerId internal interface player id
	 * @return The VideoPlayer position in milliseconds
	 */
	public long getAbsolutePlayerPosition(String playerId)
            {
		ResourceConfiguration resourceConfig = PlayListManager
				.getInstance().getPlayListResource(playerId);

		// Only provider 5 reports a position here. Every other case, including a missing player,
		// returns -1.
		if (resourceConfig != null
				&& resourceConfig.getProvider() == 5)
		{
			VideoPlayerInterface videoPlayerInterface = Util
					.getPlayer(playerId);

			if (videoPlayerInterface != null)
			{
				if (videoPlayerInterface instanceof VideoPlayer)
				{
					return ((VideoPlayer) videoPlayerInterface)
							.getCurrentPosition();
				}
				if (videoPlayerInterface instanceof VR360TextureView)
				{
					VideoPlayer videoPlayer = ((VR360TextureView) videoPlayerInterface)
							.getInternalVideoPlayer();
					if (videoPlayer != null)
					{
						return videoPlayer.getCurrentPosition();
					}
				}
			}
		}

		return -1;
	}
	
    /**
	 * API Function to get active player ID List.
	 * @return List of internal interface players id
	 */
	public List<String> getActivePlayerIdList()
	{
		return ConfigManager.getInstance()
				.getActivePlayers();
	}
    /**
	 * API Function to get duration of the current ad pod
	 * Note: If no ad of the current pod has a known duration, this function will return -1
	 * @param playerId internal interface player id
	 * @return The duration in milliseconds
	 * @throws UVPAPIException When UVP API error occurs
	 */
	public long getAdPodDuration(String playerId)
            throws UVPAPIException
	{
		List<VideoAd> adPlayList = getAds(playerId);
		if(adPlayList != null)
		{
			VideoAd currentAd = getCurrentAd(playerId);
			if(currentAd != null)
			{
				// This returns the duration of the first ad in the current pod whose duration is
				// known. It is not a sum. For pod ads with durations -1, 15000 and 30000 the
				// result is 15000. With no such ad, or with no current ad, the result is -1.
				for(VideoAd videoAd : adPlayList)
				{
					if(videoAd.getPod() == currentAd.getPod())
					{
						if(videoAd.getDuration() > -1)
						{
							return videoAd.getDuration();
						}
					}
				}
			}
		}
		return -1;
	}
    /**
	 * Retrieve a reference to the VideoAd list
	 * @param playerId internal interface player id
	 * @return List of Video Ads
	 * @throws UVPAPIException When UVP API error occurs
	 */
	public List<VideoAd> getAds(String playerId)
			throws UVPAPIException
	{
		if (playerId == null)
		{
			throw new UVPAPIException("Player ID Not Set");
		}

		ResourceConfiguration resourceConfig;
		resourceConfig = getPlaybackResource(playerId);

		VideoData videoData = null;

		if (resourceConfig != null)
		{
			// For providers 4 and 6 the ads are read from the "UVP.videoData0_" entry. All other
			// providers use getVideoData.
			if (resourceConfig.getProvider() == 4
					|| resourceConfig.getProvider() == 6)
			{
				Object videoDataObj = ObjectStore.getInstance().get(
						Util.concatenate("UVP.videoData0_",
                                playerId));
				if (videoDataObj != null)
				{
					videoData = (VideoData) videoDataObj;
				}
			}
			else
			{
				videoData = getVideoData(playerId);
			}

			// A playback resource without video data is an error. No playback resource at all
			// gives null instead.
			if (videoData == null)
			{
				throw new UVPAPIException("Player Not Initialied");
			}
			// Now retrieve Ads
			return videoData.getAdList(Util.getInternalMethodKeyTag());
		}

		return null;
	}
    /**
	 * Get application data object
	 * @return ApplicationData
	 */
	public ApplicationData getApplicationData()
	{
		Object applicationData = ObjectStore.getInstance().get(
                "UVP.applicationData");
		if (applicationData == null)
		{
			// When no application data is stored, a new object is built from null and returned.
			applicationData = Util.createApplicationData(null);
		}
		return (ApplicationData) applicationData;
	}

	/**
	 * Query the number of audio tracks
	 * @param playerId internal interface player id
	 * @return The number of audio tracks
	 * @throws UVPAPIException When UVP API error occurs
	 */
	public int getAudioTrackCount(String playerId)
			throws UVPAPIException
	{
		if (playerId == null)
		{
			throw new UVPAPIException("Player ID Not Set");
		}
		VideoPlayerInterface videoPlayerInterface = Util.getPlayer(playerId);
		if (videoPlayerInterface != null)
		{
			if (videoPlayerInterface instanceof VR360TextureView)
			{
				VideoPlayer videoPlayer = ((VR360TextureView) videoPlayerInterface)
						.getInternalVideoPlayer();
				if (videoPlayer == null)
				{
					throw new UVPAPIException("Internal Video Player Not Ready");
				} else
				{
					return videoPlayer.getTrackCount(1);
				}
			}
			// Any player that is not a VR360 view is cast straight to VideoPlayer.
			return ((VideoPlayer) videoPlayerInterface)
					.getTrackCount(1);
		} else
		{
			// A player id with no player reports zero tracks rather than failing.
			return 0;
		}
	}

	/**
	 * Returns the audio TrackFormat at the specified index.
	 * @param playerId internal interface player id
	 * @param index The index of the audio track
	 * @return TrackFormat object for specified index
	 * @throws UVPAPIException API Error occurred
	 */
	public TrackFormat getAudioTrackFormat(String playerId, int index)
			throws UVPAPIException
	{
		if (playerId == null)
		{
			throw new UVPAPIException("Player ID Not Set");
		}

		VideoPlayerInterface videoPlayerInterface = Util.getPlayer(playerId);
		if (videoPlayerInterface != null)
        {
            // The index is checked against the audio track count before the format is looked up.
            if (index > getAudioTrackCount(playerId))
            {
                throw new UVPAPIException("API Parameter Not within Range");
            }

            if (videoPlayerInterface instanceof VR360TextureView)
            {
                VideoPlayer videoPlayer = ((VR360TextureView) videoPlayerInterface)
                        .getInternalVideoPlayer();
                if (videoPlayer == null)
                {
                    throw new UVPAPIException(
                            "Internal Video Player Not Ready");
                } else
                {
                    return Util.mapTrackFormat(playerId,
                            videoPlayer.getTrackFormat(1, index));
                }
            } else
            {
                return Util.mapTrackFormat(playerId,
                        ((VideoPlayer) videoPlayerInterface).getTrackFormat(
                                1, index));
            }
        }
        else
        {
			return null;
		}
	}

	/**
	 * API Function to get buffered percentage
	 * @param playerId internal interface player id
	 * @return The percentage of buffered content
	 * @throws UVPAPIException When UVP API error occurs
	 */
	public int getBufferPercentage(String playerId)
			throws UVPAPIException
	{
		if (playerId == null)
		{
			throw new UVPAPIException("Player ID Not Set");
		}
		VideoPlayerInterface videoPlayerInterface = Util.getPlayer(playerId);
		if (videoPlayerInterface != null)
		{
			if (videoPlayerInterface instanceof VideoPlayer)
			{
				return ((VideoPlayer) videoPlayerInterface)
						.getBufferPercentage();
			}
			else if (videoPlayerInterface instanceof VR360TextureView)
			{
				VideoPlayer videoPlayer = ((VR360TextureView) videoPlayerInterface)
						.getInternalVideoPlayer();
				if (videoPlayer != null)
				{
					return videoPlayer.getBufferPercentage();
				}
			}
		}
		// Zero is returned when no player, or no internal VR360 player, is available.
		return 0;
	}


	/**
	 * Query the number of closed caption tracks
	 * @param playerId internal interface player id
	 * @return The number of closed caption tracks
	 * @throws UVPAPIException When UVP API error occurs
	 */
	public int getClosedCaptionTrackCount(String playerId)
			throws UVPAPIException
	{
		if (playerId == null)
		{
			throw new UVPAPIException("Player ID Not Set");
		}
		VideoPlayerInterface videoPlayerInterface = Util.getPlayer(playerId);
		if (videoPlayerInterface != null)
		{
			if (videoPlayerInterface instanceof VR360TextureView)
			{
				VideoPlayer videoPlayer = ((VR360TextureView) videoPlayerInterface)
						.getInternalVideoPlayer();
				if (videoPlayer == null)
				{
					throw new UVPAPIException(
							"Internal Video Player Not Ready");
				} else
				{
					return videoPlayer
							.getTrackCount(3);
				}
			}
			if (videoPlayerInterface instanceof VideoPlayer)
			{
				return ((VideoPlayer) videoPlayerInterface)
						.getTrackCount(3);
			}
		}
		return 0;
	}

	/**
	 * Returns the closed caption TrackFormat at the given index, or null when no player exists for
	 * the id.
	 */
	public TrackFormat getClosedCaptionTrackFormat(String playerId, int index)
			throws UVPAPIException
	{
		if (playerId == null)
		{
			throw new UVPAPIException("Player ID Not Set");
		}
		VideoPlayerInterface videoPlayerInterface = Util.getPlayer(playerId);
		if (videoPlayerInterface != null)
		{
			// The bound check resolves the track count again through the public method, so a VR360
			// view whose internal player is missing fails there first.
			if (index > getClosedCaptionTrackCount(playerId))
			{
				throw new UVPAPIException("API Parameter Not within Range");
			}
			try
			{
				if (videoPlayerInterface instanceof VR360TextureView)
				{
					VideoPlayer videoPlayer = ((VR360TextureView) videoPlayerInterface)
							.getInternalVideoPlayer();
					if (videoPlayer == null)
					{
						throw new UVPAPIException(
								"Internal Video Player Not Ready");
					} else
					{
						return Util.mapTrackFormat(
								playerId,
								((VR360TextureView) videoPlayerInterface)
										.getInternalVideoPlayer()
										.getTrackFormat(
												3,
												index));
					}
				}
				if (videoPlayerInterface instanceof VideoPlayer)
				{
					return Util.mapTrackFormat(playerId,
							((VideoPlayer) videoPlayerInterface).getTrackFormat(
                                    3, index));
				}
			} catch (Exception exception)
			{
				// Any failure, including the UVPAPIException thrown above, is rewrapped with its
				// message only, and the original cause is not kept.
				throw new UVPAPIException(exception.getMessage());
			}
		}
		return null;
	}
    /**
	 * API Function to get the list of configuration modules
	 * @param moduleType  module type
	 * @param moduleCategory module category
	 * @return list of module configuration
	 * @throws UVPAPIException When UVP API error occurs
	 */
	public List<Module> getConfiguration(String moduleType,
			String moduleCategory)
			throws UVPAPIException
	{
		// Module queries always target the "UVP.playerConfig" configuration set.
		return getConfiguration("UVP.playerConfig", moduleType,
				moduleCategory);
	}
    /**
	 * API Function to get the configuration file content
	 * @return configuration file content
	 */
	public String getConfigurationFileContent()
	{
		return ConfigManager.getInstance().getContent(
                "UVP.playerConfig");
	}

	/**
	 * API Function to get the duration of content
	 * @param playerId internal interface player id
	 * @return The duration in milliseconds
	 * @throws UVPAPIException When UVP API error occurs
	 */
	public long getContentDuration(String playerId)
            throws UVPAPIException
	{
		// The result is the stored duration minus every ad duration that is known. For example,
		// 600000 with ads of 30000 and -1 gives 570000. Nothing stored gives -1, and a stored
		// value of 0 or less is returned as it is.
		long duration = 0;
		Object durationObject = ObjectStore.getInstance().get(
                Util.concatenate("UVP.contentDuration_",
                        playerId));
		if (durationObject != null)
		{
			// The stored value must be a Long. Any other boxed type makes this unboxing cast
			// throw.
			duration = (long) durationObject;
		} else
		{
			duration = -1;
		}

		if (duration > 0)
		{
			List<VideoAd> adPlayList = getAds(playerId);
			if (adPlayList != null)
			{
				Iterator<VideoAd> iterator = adPlayList.iterator();
				while (iterator.hasNext())
				{
					VideoAd videoAd = iterator.next();
					if (videoAd.getDuration() != -1)
					{
						duration = (duration - videoAd.getDuration());
					}
				}
			}
		}
		return duration;
	}

	/**
	 * API Function to get the position relative to content without any ad times
	 * @param playerId internal interface player id
	 * @return The relative position in milliseconds
	 * @throws UVPAPIException When UVP API error occurs
	 */
	public long getContentPosition(String playerId)
            throws UVPAPIException
	{
		long playerPosition = getPlayerPosition(playerId);
		long relativePosition = playerPosition;
		List<VideoAd> adPlayList = getAds(playerId);
		if (adPlayList != null)
		{
			Iterator<VideoAd> iterator = adPlayList.iterator();
			while (iterator.hasNext())
			{
				VideoAd videoAd = iterator.next();
				// Only ads that ended before the current position are removed from it. For
				// example, position 100000 with one ad ending at 30000 (duration 30000) and one
				// ending at 200000 gives 70000.
				if (videoAd.getEndTime() < playerPosition)
				{
					relativePosition = relativePosition
							- videoAd.getDuration();
				}
			}
		}
		return relativePosition;
	}

	/**
	 * Retrieve a reference to the ContentTypeMap reporting category names for HLS (Streaming), Standard (MP4/WebM etc.) and DASH formats
	 * @return ContentTypeMap - reference to content type map 
	 */
	public ContentType getContentTypeMap()
	{
		// Returns null if the store entry was removed after the instance was created.
		return (ContentType) ObjectStore
				.getInstance().get("UVP.contentTypeMap");
	}
    
	/**
	 * Searches for the VideoAd instance associated with the running ad media in the ad player.
	 * @param playerId internal interface player id
	 * @return VideoAd
	 * @throws UVPAPIException When UVP API error occurs
	 */
	public VideoAd getCurrentAd(String playerId)
			throws UVPAPIException
	{
		if (playerId == null)
		{
			throw new UVPAPIException("Player ID Not Set");
		}
		VideoPlayerInterface videoPlayerInterface = Util.getPlayer(playerId);
		if (videoPlayerInterface != null)
		{
			if (videoPlayerInterface instanceof VR360TextureView)
			{
				VideoPlayer videoPlayer = ((VR360TextureView) videoPlayerInterface)
						.getInternalVideoPlayer();
				if (videoPlayer == null)
				{
					throw new UVPAPIException("Internal Video Player Not Ready");
				} else
				{
					// The player's own ad is preferred. When it has none, the ad recorded in the
					// video data is used. Without any player, only the video data is checked.
					if(videoPlayer.getAd() == null && getVideoData(playerId) != null )
					{
						return getVideoData(playerId).getVideoAd();
					}
					return videoPlayer.getAd();
				}
			}
			else if (videoPlayerInterface instanceof VideoPlayer)
			{
				VideoPlayer videoPlayer = (VideoPlayer) videoPlayerInterface;
				if(videoPlayer.getAd() == null && getVideoData(playerId) != null )
				{
					return getVideoData(playerId).getVideoAd();
				}
				return videoPlayer.getAd();
			}
		} else if (getVideoData(playerId) != null )
		{
			return getVideoData(playerId).getVideoAd();
		}
		return null;
	}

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
            if (info.isEncoder()) {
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

    /**
     * DelayedListenerType (delayed call on screen made visible).
     *
     * Selects which call deferCallUntilScreenOn replays once the start notification arrives.
     */
    public enum DelayedListenerType {
        /**
         * Pause event.
         */
        PAUSE,
        /**
         * Play event
         */
        PLAY,
        /**
         * Stop event
         */
        STOP
    }


    /**
     * Are captions enabled.
     *
     * @param playerId Player Id.
     * @return True if caption is enabled.
     */
    public boolean isCaptionsEnabled(final String playerId) {

        // Captions count as enabled exactly when a subtitle track is selected.
        return (getSubtitleSelected(playerId) != null);
    }

    /**
     * Is Debug Mode Enabled
     *
     * @return True if Debug Mode is Enabled
     */
    public boolean isDebugMode() {
        return this.debugMode;
    }


    /**
     * Is Player being displayed in FullScreen Mode.
     *
     * @param playerId Player Id.
     * @return True if Player is in FullScreen Mode.
     */
    public boolean isFullScreen(final String playerId) {

        return getPlayerControl(playerId).isFullScreen();
    }


    /**
     * Are we in an ad?
     *
     * @param playerId Player Id.
     * @return if we are in ad
     */
    public boolean isInAd(final String playerId) {

        // Returns false both when not in an ad and when the player has no current resource
        // provider.
        boolean result = false;

        // Get Resource Provider
        final ResourceProviderInterface resourceProvider = PlayListManager.getInstance()
                .getCurrentResourceProvider(playerId);

        // Found Any?
        if (resourceProvider != null) {
            // Ask Resource Provider
            result = resourceProvider.isInAd();
        }

        return result;
    }


    /**
     * Are we in an ad pod?
     *
     * @param playerId Player Id.
     * @return if we in ad pod
     */
    public boolean isInAdPod(final String playerId) {

        // Same as isInAd: a missing resource provider reads as not in a pod.
        boolean result = false;

        // Get Resource Provider
        final ResourceProviderInterface resourceProvider = PlayListManager.getInstance()
                .getCurrentResourceProvider(playerId);

        // Found Any?
        if (resourceProvider != null) {
            // Ask Resource Provider
            result = resourceProvider.isInAdPod();
        }

        return result;
    }


    /**
     * Is stream a live stream.
     *
     * @param playerId Player Id.
     * @return True if live stream.
     */
    public boolean isLive(final String playerId) {

        // Returns false until video data is loaded for the player.
        boolean result = false;

        // Get Video
        final VideoData videoData = getVideoData(playerId);

        // Found Any?
        if (videoData != null) {

            // Yes, check for live
            result = videoData.getLiveFlag();
        }

        return result;
    }


    /**
     * Are we muted?
     *
     * @param playerId Player Id (null for the system mute state).
     * @return True if muted
     */
    public boolean isMuted(final String playerId) throws UVPAPIException {

        // Check for basic player
        if (playerId == null) {

            // A null id is valid here and reads the system-wide mute key, unlike the methods that
            // reject it. A missing entry means not muted. A stored value that is not a Boolean
            // throws ClassCastException.
            final Object muteObj = ObjectStore.getInstance().get("UVP.systemVolumeMute");

            // Check for values
            if (muteObj != null) {
                return ((Boolean) muteObj).booleanValue();
            }

            return false;
        }


        boolean result = false;

        // Look for values
        final Object lastVolume = ObjectStore.getInstance().get(Util.concatenate("UVP.volumeMute_", playerId));
        // The per-player key is "UVP.volumeMute_<playerId>". A missing entry or false means not
        // muted.
        if (lastVolume != null && ((Boolean) lastVolume).booleanValue()) {
            result = true;
        }

        return result;
    }


    /**
     * Is it an offline playback.
     *
     * @param playerId Player Id.
     * @return True if it is an offline playback
     */
    public boolean isOfflinePlayback(final String playerId) {

        boolean result = false;

        // Only a VideoPlayer, or a VR360TextureView with an internal player, can report offline
        // playback. Any other case reports false.
        final VideoPlayerInterface player = Util.getPlayer(playerId);
        if (player != null) {

            // Video Player?
            if (player instanceof VideoPlayer) {

                // Yes, ask
                result = ((VideoPlayer) player).isOfflinePlayback();
            } else if (player instanceof VR360TextureView) {

                // Got Internal Video Player?
                final VR360TextureView tmpView = (VR360TextureView) player;
                if (tmpView.getInternalVideoPlayer() != null) {

                    // Ask Internal Video Player
                    result = tmpView.getInternalVideoPlayer().isOfflinePlayback();
                }
            }
        }

        return result;
    }


    /**
     * Is player Active (thread based).
     *
     * @param playerId Player Id.
     * @return Is it an active player
     */
    public boolean isPlayerActive(final String playerId) {

        // Active means some value is stored under the player's custom-thread key. Only its
        // presence is checked, never its contents. A null id returns false without any lookup.
        boolean result = false;

        if (playerId != null) {
            // Look for started
            final Object playerObj = ObjectStore.getInstance().get(Util.concatenate("UVP.videoPlayer.CustomThread_", playerId));
            if (playerObj != null) {
                result = true;
            }
        }

        return result;
    }


    /**
     * Is player Defined.
     *
     * @param playerId Player Id.
     * @return If player is defined.
     */
    public boolean isPlayerDefined(final String playerId) {

        boolean result = false;

        if (playerId != null) {
            // Look for defined
            final Object playerObj = Util.getPlayer(playerId);
            if (playerObj != null) {
                result = true;
            }
        }

        return result;
    }

    /**
     * Are we playing?
     *
     * @param playerId Player Id (required).
     * @return True if playing
     */
    public boolean isPlaying(final String playerId) throws UVPAPIException {

        if (playerId == null) {
            throw new UVPAPIException("Player ID Not Set");
        }

        boolean result = false;

        final VideoPlayerInterface player = Util.getPlayer(playerId);
        if (player != null) {

            // A VR360 view reports false until its internal video player exists.
            if (player instanceof VR360TextureView) {

                // Got Internal Video Player?
                final VR360TextureView tmpView = (VR360TextureView) player;
                if (tmpView.getInternalVideoPlayer() != null) {

                    // Ask Internal Video Player
                    result = tmpView.getInternalVideoPlayer().isPlaying();
                }
            } else {
                result = ((VideoPlayer) player).isPlaying();
            }
        }

        return result;
    }


    /**
     * Is protocol relative resource addressing set to SSL.
     *
     * @param playerId Player Id (required)
     * @return True if using SSL
     */
    public boolean isProtocolSSL(final String playerId) throws UVPAPIException {

        boolean result = false;

        // Check the player ID
        if (playerId == null) {
            throw new UVPAPIException("Player ID Not Set");
        }

        // Get Flag
        final Object sslObj = ObjectStore.getInstance().get(Util.concatenate("UVP.protocolReltaive_", playerId));
        if (sslObj != null) {
            result = (boolean) sslObj;
        }

        return result;
    }


    /**
     * Is Codec a software decoder?
     *
     * @param playerId  Player Id.
     * @param mediaType Media type (1 = audio, 2 = video).
     * @return True if Software decoder
     */
    public boolean isSoftwareDecoder(final String playerId, final int mediaType) {

        // Starts as true. An unknown media type, a missing decoder entry, or a lookup failure all
        // report a software decoder. For example, mediaType 3 returns true.
        boolean result = true;

        // A stored value that is not a String throws on the cast. The exception is caught here,
        // leaving the default true.
        try {
            switch (mediaType) {
                case 1: {
                    // Look for actual audio decoder
                    final Object decoderObj = ObjectStore.getInstance().get(Util.concatenate("UVP.audioDecoder_", playerId));
                    if (decoderObj != null) {
                        result = Util.isSoftwareDecoder(((String) decoderObj));
                    }
                    break;
                }
                case 2: {
                    // Look for actual video decoder
                    final Object decoderObj = ObjectStore.getInstance().get(Util.concatenate("UVP.videoDecoder_", playerId));
                    if (decoderObj != null) {
                        result = Util.isSoftwareDecoder(((String) decoderObj));
                    }
                    break;
                }
                default: {
                    break;
                }
            }
        } catch (final Exception ignored) {
                // Ignore
        }

        return result;
    }


    /**
     * Is software DRM forced?
     *
     * @param playerId Player Id.
     * @return True if software DRM is forced.
     */
    public boolean isSoftwareDrm(final String playerId) {

        boolean result = false;

        // If no flag is stored, software DRM is not forced.
        final Object decoderObj = ObjectStore.getInstance().get(Util.concatenate("UVP.forceSoftwareDrm_", playerId));
        if (decoderObj != null) {
            result = (boolean) decoderObj;
        }

        return result;
    }


    /**
     * Is Codec Supported?
     *
     * @param mediaType MediaFormat Mime Type String
     * @return True if codec Supported
     */
    public boolean isSupportedCodec(final String mediaType) {

        // Reflection over MediaFormat's declared String fields whose names start with "MIME". The
        // requested type must equal one of those constants, ignoring case, before decoder
        // availability is checked. A type not among them returns false even if a decoder exists,
        // and a null type never matches.
        boolean result = false;

        final MediaFormat format = new MediaFormat();
        final Field[] fields = MediaFormat.class.getDeclaredFields();
        for (final Field field : fields) {
            if (field.getName().startsWith("MIME")
                    && (field.getType().getSimpleName().equalsIgnoreCase("STRING"))) {
                try {
                    // For these static fields the instance argument is ignored. Fields that cannot
                    // be read throw, are caught, and are skipped.
                    final Object mime = field.get(format);
                    if (mime.toString().equalsIgnoreCase(mediaType)) {
                        result = Util.isDecoderAvailable(mediaType);
                        // The first matching constant decides the result, so scanning stops there.
                        break;
                    }
                } catch (final Exception ignored) {
                    // Ignore
                }
            }
        }

        return result;
    }


    /**
     * Does api support DRM mode.
     *
     * @param drmScheme DRM Scheme
     * @return True if supported
     */
    public boolean isSupportedDrmScheme(final int drmScheme) throws UVPAPIException {

        boolean result = false;

        try {
            // Check
            result = Util.isDrmSupported(drmScheme);
        } catch (Exception e) {
            // Any failure while checking surfaces as a UVPAPIException with this fixed message.
            throw new UVPAPIException("Unsupported DRM Configuration Error");
        }

        return result;
    }


    /**
     * Is tracking opted out for all trackers.
     *
     * @return True if tracking opted out of all trackers
     */
    public boolean isTrackingOptOut() {

        boolean result = false;

        final ApplicationData appData = getApplicationData();
        // Metadata id 111 holds the opt-out value, decoded by Util.decodeTrueFalse. If the value
        // is absent, tracking is not opted out.
        final Integer trackingOptOutId = 111;
        final Object trackingObject = appData.getMetadata(trackingOptOutId);

        if (trackingObject != null) {
            if (Util.decodeTrueFalse(getApplicationData().getMetadata(trackingOptOutId))) {
                result = true;
            }
        }

        return result;
    }


    /**
     * Load configuration
     *
     * @param context Context.
     * @param data    Configuration data (can be more than one pass in).
     * @throws UVPAPIException
     */
    public void loadConfiguration(final Context context, final String... data) throws UVPAPIException {

        // Sync it
        loadConfiguration("UVP.playerConfig", context, data);
    }


    /**
     * Load configuration (asynchronous)
     *
     * @param context Context.
     * @param data    Configuration data (can be more than one pass in).
     * @throws UVPAPIException
     */
    public void loadConfigurationAsync(final Context context, final String... data) throws UVPAPIException {

        // Async it
        loadConfigurationAsync("UVP.playerConfig", context, data);
    }


    /**
     * Notifications (Request optional values).
     *
     * @param playerId Player Id.
     * @param data     Notification data (can be more than one pass in).
     * @throws UVPAPIException
     */
    public void notify(final String playerId, final Object... data) throws UVPAPIException {

        // Each item becomes its own event 99, sent in argument order. An empty call sends nothing.
        for (final Object currentData : data) {

            // Send internal notification request
            final UVPEvent event = new UVPEvent(playerId, 99);
            event.setValue(Util.getInternalMethodKeyTag(), currentData);
            Util.sendEventNotification(event);
        }
    }


    /**
     * Notify a Player can be Done.
     *
     * @param playerId Player Id.
     */
    public void notifyDone(final String playerId) {

        // Send notification
        Util.sendEventNotification(new UVPEvent(playerId, 10, Util.getEventDoneSubType(playerId)));
    }


    /**
     * Send Custom Tracking Notifications.
     *
     * @param playerId Player Id.
     * @param data     Notification data (can be more than one pass in)
     * @throws UVPAPIException
     */
    public void notifyTracking(final String playerId, final String... data) throws UVPAPIException {

        // Each string is sent as a type 5 event. This is the same type openWebView uses for
        // click-tracking URLs.
        for (final String currentData : data) {

            // Send tracking request
            final UVPEvent event = new UVPEvent(playerId, 5);
            event.setValue(Util.getInternalMethodKeyTag(), currentData);
            Util.sendEventNotification(event);
        }
    }


    /**
     * Open the ad click through (in the default viewer, or in the given activity class).
     *
     * @param playerId Player Id
     * @param activity Video Activity
     * @param videoAd  Ad Data
     * @param webClickClassName WebView Activity Class Name (null for the default viewer)
     */
    public void openWebView(final String playerId, final Activity activity, final VideoAd videoAd,
                            final String webClickClassName) {

        // Got a url?
        if (videoAd.getClickThrough() == null) {
            // With no click-through URL, nothing is sent and no activity opens. The videoAd
            // argument itself has to be non-null.
            return;
        }

        // Do we have a class name?
        if (webClickClassName == null) {

            // Construct event
            final UVPEvent event = new UVPEvent(playerId, 1, 21);
            // Default viewer: the click event (1, 21) carries the URL. Then each click-tracking
            // URL from getUrls(6) is sent as a type 5 event. All of these are sent before the
            // ACTION_VIEW activity starts.
            event.setValue(Util.getInternalMethodKeyTag(), videoAd.getClickThrough());

            // Send click event
            Util.sendEventNotification(event);

            // Check for clicktracking
            if ((videoAd.getTracking() != null) && (videoAd.getTracking().getUrls(6) != null)) {

                // Send tracking now
                for (final String trackUrl : videoAd.getTracking().getUrls(6)) {

                    // Construct event
                    final UVPEvent clickEvent = new UVPEvent(playerId, 5);
                    clickEvent.setValue(Util.getInternalMethodKeyTag(), trackUrl);
                    Util.sendEventNotification(clickEvent);
                }
            }

            // Initiate Open Intent
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(videoAd.getClickThrough())));

            // Clear out Ad Flag?
            final VideoData videoData = getVideoData(playerId);
            // For a live stream with no positive duration, the ad state is cleared: the ad flag is
            // reset, the ad is dropped, and metadata 400 is set to "CONTENT". For content with a
            // positive duration, the ad state is left as it is.
            if (videoData != null) {
                // Check for live still playing
                if (videoData.getLiveFlag() && (getDuration(playerId) <= 0L)) {
                    videoData.setAdFlag(Util.getInternalMethodKeyTag(), false);
                    videoData.setVideoAd(Util.getInternalMethodKeyTag(), null);
                    videoData.setMetadata(Util.getInternalMethodKeyTag(), 400, "CONTENT");
                }
            }
        }
        // We have a WebView Activity class name
        else {

            // Got one?
            if ((videoAd.getClickThrough() != null) && (videoAd.getClickThrough().length() > 0)) {

                // This branch also skips an empty click-through string, not only a null one. If
                // the class cannot be loaded, no events are sent and no activity starts.
                try {

                    // Get the class
                    final Class<?> webViewActivityClazz = Util.loadClass(webClickClassName);
                    if (webViewActivityClazz != null) {

                        // Construct event
                        final UVPEvent event = new UVPEvent(playerId, 1, 21);
                        event.setValue(Util.getInternalMethodKeyTag(), videoAd.getClickThrough());

                        // Send click event
                        Util.sendEventNotification(event);

                        // Check for clicktracking
                        if ((videoAd.getTracking() != null) && (videoAd.getTracking().getUrls(6) != null)) {

                            // Send tracking now
                            for (final String trackUrl : videoAd.getTracking().getUrls(6)) {

                                // Construct event
                                final UVPEvent clickEvent = new UVPEvent(playerId, 5);
                                clickEvent.setValue(Util.getInternalMethodKeyTag(), trackUrl);
                                Util.sendEventNotification(clickEvent);
                            }
                        }

                        // Initiate display of Activity
                        final Intent intent = new Intent(activity, webViewActivityClazz);

                        // Add Flags & Empty Data
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        // FLAG_ACTIVITY_SINGLE_TOP makes an instance already at the top receive
                        // the new intent instead of a second copy being stacked. Data is cleared,
                        // so the URL travels only in the extras.
                        intent.setData(null);

                        // Pass along information
                        intent.putExtra("URL", videoAd.getClickThrough());
                        // The target activity has to read the extras "URL" and "PLAYERID".
                        intent.putExtra("PLAYERID", playerId);

                        // Start Activity
                        activity.startActivity(intent);

                        // Clear out Ad Flag?
                        final VideoData videoData = getVideoData(playerId);
                        if (videoData != null) {
                            // Check for live still playing
                            if (videoData.getLiveFlag() && (getDuration(playerId) <= 0L)) {
                                videoData.setAdFlag(Util.getInternalMethodKeyTag(), false);
                                videoData.setVideoAd(Util.getInternalMethodKeyTag(), null);
                                videoData.setMetadata(Util.getInternalMethodKeyTag(), 400, "CONTENT");
                            }
                        }
                    }
                } catch (final Exception ex) {
                    // Debug enabled?
                    if (isDebugMode()) {
                        // Outside debug mode, failures to load or start the activity are swallowed
                        // without any trace.
                        LogManager.getInstance().error(logTag, Util.concatenate("Exception (118): ", ex.getMessage()));
                    }
                }

            }

        }
    }


    /**
     * Pause API (optionally releasing the decoder).
     *
     * @param playerId       Player Id.
     * @param pause          True/False
     * @param decoderRelease Release decoder
     * @throws UVPAPIException
     */
    public void pause(final String playerId, boolean pause, final boolean decoderRelease) throws UVPAPIException {

        // Decoder Release?
        if (decoderRelease) {

            // Release the player
            setBackground2(playerId, true, true);

            // Pause requested?
            if (pause) {

                // Send Paused State
                Util.sendEventNotification(new UVPEvent(playerId, 12, 4));

                // Remember Paused State
                ObjectStore.getInstance().put(Util.concatenate("UVP.paused_", playerId), true);
            }

            // Set Decoder Release
            ObjectStore.getInstance().put(Util.concatenate("UVP.decoderReleased_", playerId), decoderRelease);
        } else {
           // Pause
           pause(playerId, pause);
        }
    }


    /**
     * Toggle Pause Resource Provider.
     *
     * @param playerId Player Id (required).
     * @param pause    True/False
     * @throws UVPAPIException
     */
    public void pauseResourceProvider(final String playerId, final boolean pause) throws UVPAPIException {

        // Check for PlayerId
        if (playerId == null) {
            // After the null check, a failing pause is not passed on to the caller. It is deferred
            // until the screen is on.
            throw new UVPAPIException("Player ID Not Set");
        }

        // First Try Normal Pause
        try {

            // Pause
            pause(playerId, pause);

            // No Error.
        } catch (UVPAPIException uvpError) {

            // Defer Pause Until Screen On
            deferCallUntilScreenOn(playerId, DelayedListenerType.PAUSE);
        }
    }


    /**
     * Play API.
     *
     * @param playerId  Player Id (required).
     * @param autoStart Whether autostart is true/false
     * @throws UVPAPIException
     */
    public void play(final String playerId, final boolean autoStart) throws UVPAPIException {

        // Check for PlayerId
        if (playerId == null) {
            throw new UVPAPIException("Player ID Not Set");
        }

        // Get Decoder Release Set?
        final Object decoderReleased = ObjectStore.getInstance().get(Util.concatenate("UVP.decoderReleased_", playerId));
        // The flag is set by pause(..., true). It is removed before setBackground2 reloads the
        // resource, so the reload happens once per release. If no release flag is stored, play
        // skips this reload entirely.
        if (decoderReleased != null && ((boolean) decoderReleased)) {
            // Remove Released Flag
            ObjectStore.getInstance().remove(Util.concatenate("UVP.decoderReleased_", playerId));

            // Reload Resource
            setBackground2(playerId, false, true);
        }

        // Mark as Autostart
        boolean startedAlive = false;
        // When video data exists, it is always marked autoplay and the play counts as started.
        // This does not depend on autoStart, and it happens even if no player is defined yet.
        final VideoData videoData = getVideoData(playerId);
        if (videoData != null) {

            // Mark as autoplay
            videoData.setAutoPlay(Util.getInternalMethodKeyTag(), true);

            // Consider started
            startedAlive = true;
        }

        // PlayerId Ready?
        if (isPlayerDefined(playerId)) {

            // Start Playback
            startPlayback(playerId, autoStart);

            // Consider started
            startedAlive = true;

        } else {

            //resume the resource
            try {

                // With no defined player, the only action is to resume a paused resource provider.
                // Any failure becomes a playlist warning instead of an exception for the caller.
                final ResourceProviderInterface resProvider = PlayListManager.getInstance().getCurrentResourceProvider(playerId);
                if (resProvider != null && resProvider.isPaused()) {
                    resProvider.resume();
                }

            } catch (final Exception ex) {

                // Error
                PlayListManager.getInstance().setWarning(playerId,

                        "Resource Provider Pause/Resume Error", ex.getMessage(), new PlaybackException("Resource Provider Pause/Resume Error", ex));

                // Debug enabled?
                if (isDebugMode()) {
                    LogManager.getInstance().error(logTag, Util.concatenate("Exception (120): ", ex.getMessage()));
                }
            }
        }
        // Not started, flag Pending Play
        if (!startedAlive) {
            // A pending play is recorded only when there is neither video data nor a defined
            // player.
            ObjectStore.getInstance().put(Util.concatenate("UVP.pendingPlay_", playerId), true);
        }

        // Autoplay?
        if (autoStart) {
            // Remember Play State
            ObjectStore.getInstance().put(Util.concatenate("UVP.currentPlayState_", playerId), true);

            // Remove Paused State
            ObjectStore.getInstance().remove(Util.concatenate("UVP.paused_", playerId));
        }
    }


    /**
     * Preview API.
     *
     * @param playerId        Player Id.
     * @param filePath        File Path
     * @param surfaceHolder   Surface view (SurfaceView or TextureView).
     * @param muted           Whether muted is true/false
     * @param previewListener Preview Interface
     * @link PreviewInterface
     */
    public void playPreview(final String playerId, final String filePath, final View surfaceHolder, final boolean muted,
                            final PreviewInterface previewListener) {

        // If we have an existing preview, clear it out
        stopPreviews(playerId);

        // Create helper Map
        Map<String, PreviewPlayer> previewList = null;

        // Already have a previewDisplay Map?
        final Object previewDisplayObj = ObjectStore.getInstance().get("UVP.previewList");
        // One preview map is shared by all players and stored in ObjectStore under
        // "UVP.previewList". It is created on the first preview. The cast in the else branch
        // assumes nothing else stores a different type under that key.
        if (previewDisplayObj == null) {
            previewList = new HashMap<String, PreviewPlayer>();

            // Store it
            ObjectStore.getInstance().put("UVP.previewList", previewList);
        } else {
            previewList = (Map<String, PreviewPlayer>) previewDisplayObj;
        }

        // Create PreviewPlayer
        final PreviewPlayer previewPlayer = new PreviewPlayer();
        // The entry is registered before the thread runs. Any earlier entry for this id is
        // replaced, after stopPreviews has already run above.
        previewList.put(playerId, previewPlayer);

        // Create Runnable
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {

                // Every exception inside the preview is swallowed. The finally block always calls
                // stopPreview and removes this runnable from the PlayListManager. So a null
                // surface, an unreadable file, an unsupported content type or a player error all
                // end with the same cleanup.
                try {
                    // Check
                    if (surfaceHolder == null || filePath == null) {
                        // A null surface or path returns here, but the finally block below still
                        // runs stopPreview and removes the thread.
                        return;
                    }

                    if (isDebugMode()) {
                        LogManager.getInstance().debug(logTag, Util.concatenate("Preview Player '", playerId, "' Started"));
                    }

                    // Playback only happens when surfaceSet is true. That needs the UI
                    // SurfaceView, an android SurfaceView, or a TextureView that is not a
                    // VR360TextureView. Any other view runs no preview but still goes through the
                    // cleanup.
                    boolean surfaceSet = false;
                    k_2 mediaSource = null;

                    // Create the renderer
                    final e_2 renderer = new e_2(surfaceHolder.getContext(), null, Util.getRendererMode(playerId));

                    // Create bandwidth meter
                    final j_2 bandwidthMeter = new j_2();

                    // Create the player
                    final c0 player = g.e.a.b.h_2.a(renderer, new g.e.a.b.n0.c(bandwidthMeter), new UVPLoadControl(playerId, Util.getAllocator(playerId), -1, -1, Util.getPriorityTaskManager(playerId)));
                    previewPlayer.setPlayer(player, this, previewListener);

                    // Holders
                    if (surfaceHolder instanceof SurfaceView) {
                        // Set Display
                        player.a(((SurfaceView) surfaceHolder));
                        surfaceSet = true;
                    }
                    // Is a SurfaceView
                    else if (surfaceHolder instanceof android.view.SurfaceView) {
                        // Set Display
                        player.a(((android.view.SurfaceView) surfaceHolder));
                        surfaceSet = true;
                    }
                    // Is a TextureView, VR360 does it own thing
                    else if (surfaceHolder instanceof TextureView && !(surfaceHolder instanceof VR360TextureView)) {
                        // Set Display
                        player.a(((android.view.TextureView) surfaceHolder));
                        surfaceSet = true;
                    }

                    final g.e.a.b.o0.e_2.a_2 mediaDataSourceFactory;

                    // Check the Protocol
                    if (Util.isLocalAsset(filePath)) {
                        // Create DataSpec
                        final g.e.a.b.o0.h_2 dataSpec = new g.e.a.b.o0.h_2(Uri.parse(filePath));

                        // Create Data Source
                        final m_2 fileDataSource = new m_2();

                        // A local asset is opened here, before any media source is built, to check
                        // that it can be read. If opening fails, surfaceSet is cleared so no media
                        // source is created. The factory below returns this one opened instance on
                        // every createDataSource call.
                        try {
                            fileDataSource.open(dataSpec);
                        } catch (Exception transferError) {
                            surfaceSet = false;
                        }

                        // Create Factory
                        mediaDataSourceFactory = new g.e.a.b.o0.e_2.a_2() {
                            @Override
                            public g.e.a.b.o0.e_2 createDataSource() {
                                return fileDataSource;
                            }
                        };
                    } else {
                        // Create Media Data Source Factory
                        mediaDataSourceFactory = new UVPHttpDataSourceFactory(playerId, Util.getHttpClient(playerId, false),
                                Util.getUserAgent(surfaceHolder.getContext()), bandwidthMeter);
                    }

                    // Got any Surface and a readable source?
                    if (surfaceSet) {
                        // Create Media Source Based On Content Type
                        switch (Util.getContentType(filePath)) {
                            // Only content type 2 gets a media source. Every other type leaves
                            // mediaSource null, so nothing plays and no preview-started event is
                            // sent.
                            case 2: {
                                final g.e.a.b.l0.i_2.b mediaUriSourceFactory = new g.e.a.b.l0.i_2.b(mediaDataSourceFactory);
                                mediaUriSourceFactory.a(0);
                                mediaSource = mediaUriSourceFactory.a(Uri.parse(filePath));
                                break;
                            }
                            default: {
                                break;
                            }
                        }

                        // MediaSource Found?
                        if (mediaSource != null) {

                            // The list is a flag that the listener callback can change, because a
                            // captured local has to be final. It holds no real data. Only whether
                            // it is empty matters: one entry, of either kind, stops the polling
                            // loop.
                            final List<String> previewError = new ArrayList<String>();
                            player.a(new v.a_2() {
                                @Override
                                public void a(final g.e.a.b.f_2 error) {
                                    previewError.add("ERROR");
                                }

                                @Override
                                public void a() {

                                }

                                @Override
                                public void a(final d0 timeline, final Object manifest, final int reason) {
                                }

                                @Override
                                public void a(final w trackGroups, final g_2 trackSelections) {
                                }

                                @Override
                                public void a(final u parameters) {

                                }

                                @Override
                                public void a(final boolean isLoading) {

                                }

                                @Override
                                public void a(final boolean playWhenReady, final int playbackState) {

                                }

                                @Override
                                public void b(final int repeatMode) {

                                }

                                @Override
                                public void c(final int reason) {

                                }
                            });

                            // Send Preview Started
                            final UVPEvent event = new UVPEvent(playerId, 39);
                            // Event 39 carries the file path. It is sent before the player is
                            // started, so listeners see it even if playback fails at once.
                            event.setValue(Util.getInternalMethodKeyTag(), filePath);
                            Util.sendEventNotification(event);

                            // Start the player
                            player.a(mediaSource, true, true);

                            // Set volume
                            player.a(muted ? 0.0f : 1.0f);

                            // Set PlayerWhenReady
                            player.b(true);

                            try {

                                // Polls the preview player once a second until something is added
                                // to previewError. The ready state (3) keeps waiting. The ended
                                // state (4) adds "DONE", and any player error adds "ERROR" from
                                // the listener. A 30-second clip that plays to its end is polled
                                // about 30 times before the player is released.
                                while (previewError.size() <= 0) {
                                    switch (player.F()) {
                                        // Ready
                                        case 3: {
                                            break;
                                        }

                                        // Ended
                                        case 4: {
                                            previewError.add("DONE");
                                            break;
                                        }

                                        default: {
                                            break;
                                        }
                                    }

                                    // Sleep?
                                    if (previewError.size() > 0) {
                                        break;
                                    } else {
                                        Util.delay(1000L);
                                    }
                                }
                            } catch (final Exception ignore) {
                            }

                            // Release player
                            player.a();

                            // Release source
                            mediaSource.b();
                        }
                    }
                } catch (final Exception ex) {
                    // Do Nothing
                } finally {
                    // Call Done
                    stopPreview(playerId);

                    // Remove from PlayListManager
                    PlayListManager.getInstance().removeCustomThread(playerId, this);
                }

            }

        };


        // PlayListManager will handle any ongoing defined preview
        PlayListManager.getInstance().newCustomThread(playerId, runnable, 1,

                false, Util.concatenate("UVP.", "preview_", playerId));
    }


    /**
     * Play API (with new playlist).
     *
     * @param playerId          Player Id (required).
     * @param resourceLocations Resource Locations
     * @throws UVPAPIException
     */
    public void playResources(final String playerId, final ResourceConfigurationInterface...
            resourceLocations) throws UVPAPIException {

        // Check for PlayerId
        if (playerId == null) {
            throw new UVPAPIException("Player ID Not Set");
        }

        // The order matters: paused state is cleared first, then the load-completed event is sent,
        // then the playlist is changed. A null or empty array resets the current playlist to its
        // start. A non-empty array clears it and adds the new entries. For example,
        // playResources(id) with no resources replays the existing list from the beginning.
        if (this.playListManager != null) {

            // Remove any paused states
            ObjectStore.getInstance().remove(Util.concatenate("UVP.paused_", playerId));

            // Send Load Completed Event
            ConfigManager.getInstance().sendLoadCompletedEvent(playerId);

            // No new playlist?
            if (resourceLocations == null) {

                // Reset the playList (start from beginning)
                this.playListManager.reset(playerId);
            } else if (resourceLocations.length > 0) {

                // Clear old Playlist
                this.playListManager.clear(playerId);
            } else {
                // Reset the playList (start from beginning)
                this.playListManager.reset(playerId);
            }

            // Have Any Resources?
            if (resourceLocations != null) {

                // A ResourceConfiguration is added as is. It is checked first, so it never goes
                // through the mapper. Null elements and other types match neither branch and are
                // skipped silently.
                for (ResourceConfigurationInterface resourceLocation : resourceLocations) {
                    // The first entry that fails to map aborts the loop with an exception. Entries
                    // added before it stay in the playlist.
                    try {
                        // SDK Type?
                        if (resourceLocation instanceof ResourceConfiguration) {
                            // Add to playList
                            this.playListManager.add(playerId, (ResourceConfiguration) resourceLocation);
                        } else if (resourceLocation instanceof BaseResourceConfiguration) {

                            this.playListManager.add(playerId, ResourceConfigurationMapper.getInstance()
                                    .map(resourceLocation));
                        }
                    } catch (Exception mapError) {
                        // RE-Throw
                        throw new UVPAPIException(new PlaybackException(mapError.getMessage(), mapError));
                    }
                }
            }


            // Already have a surface created
            boolean autoStart = true;

            // Existing Surface
            final Object[] objects = ((Object[]) ObjectStore.getInstance().get(Util.concatenate("UVP.playerSurface_", playerId)));
            // Autostart is turned off only when a surface entry exists but one of its first two
            // slots is null. With no entry at all, autostart stays true. The next-ok event (32, 1)
            // is sent only when startPlayback returns true.
            if (objects != null) {

                // Player & Surface Set?
                if ((objects[0] == null) || (objects[1] == null)) {
                    autoStart = false;
                }
            }

            // Start Playback
            if (this.playListManager.startPlayback(playerId, autoStart)) {

                // Call Next Ok
                Util.sendEventNotification(new UVPEvent(playerId, 32, 1));
            }

        }

    }


    /**
     * Reload Player Renderers.
     *
     * @param playerId Player Id (required)
     * @return Whether Reloaded is true/false
     */
    public boolean reloadRenderers(final String playerId) throws UVPAPIException {
        boolean reloaded = false;

        // Check Player Id
        if (playerId == null) {
            throw new UVPAPIException("Player ID Not Set");
        }

        // Get Player
        final VideoPlayerInterface player = Util.getPlayer(playerId);

        // Got One?
        if (player != null) {

            // Handle Based On Player Type
            if (player instanceof VideoPlayer) {

                // Force View Surface Set Back Up
                reloaded = ((VideoPlayer) player).reloadRenderers(true, true);
            } else if (player instanceof VR360TextureView) {

                // Got Internal Video Player?
                final VR360TextureView tmpView = (VR360TextureView) player;
                // Returns false when there is no player, when the player is another type, or when
                // a VR360 view has no internal player yet.
                if (tmpView.getInternalVideoPlayer() != null) {
                    // Force View Surface Set Back Up
                    reloaded = tmpView.getInternalVideoPlayer().reloadRenderers(true, true);
                }
            }
        }
        return reloaded;
    }


    /**
     * Remove Defined Chained Listeners.
     *
     * @param playerId Player Id
     */
    public void removeChainedEventListeners(final String playerId) {

        // This removes all chained listeners stored for the player in one step.
        ObjectStore.getInstance().remove(Util.concatenate("UVP.chainedEventListener_", playerId));
    }


    /**
     * Remove Content Download
     *
     * @param playerId   Player Id.
     * @param playerData Player Data
     */
    public void removeDownload(final String playerId, final String playerData) {
        // Remove the download on its own thread
        Runnable removeDownloadThread = new Runnable() {
            @Override
            public void run() {

                // The finally block removes this thread from the PlayListManager even if the
                // removal throws.
                try {
                    Downloader.getInstance().remove(playerId, playerData);
                } finally {
                    // Remove From PlayListManager
                    PlayListManager.getInstance().removeCustomThread(playerId, this);
                }
            }
        };

        // Start the Thread
        PlayListManager.getInstance().newCustomThread(playerId, removeDownloadThread, 5, true,

                Util.concatenate("UVP.", "removeDownload_", playerId));

    }


    /**
     * Remove extra values from an ObjectStore.
     *
     * @param playerId Player ID
     * @param keys     Keys for values, reserved id tags are not removed.
     */
    public void removeExtraValues(final String playerId, final String... keys) {

        // Find any thing set
        final Object extraObj = ObjectStore.getInstance().get(Util.getObjectStoreExtraDataId(playerId));
        // If no extra-data map exists, nothing happens. Reserved id tags are kept, and keys that
        // are not present are ignored.
        if (extraObj != null) {
            final Map<String, String> extraMap = (Map<String, String>) extraObj;

            for (final String key : keys) {
                if (!InternalIDs.isReservedIdTag(key, true)) {
                    extraMap.remove(key);
                }
            }
        }
    }


    /**
     * Remove from playlist.
     *
     * @param playerId         Player Id.
     * @param resourceLocation Resource Configuration.
     */
    public void removeFromPlaylist(final String playerId, final ResourceConfiguration resourceLocation) {

        PlayListManager.getInstance().removeFromPlayList(playerId, resourceLocation);
    }


    /**
     * Remove Internal Log category.
     *
     * @param logCategory Log category
     * @throws UVPAPIException
     */
    public void removeLogCategory(final int... logCategory) throws UVPAPIException {

        // Only categories 0 to 4 reach the LogManager. For example, removeLogCategory(2, 7)
        // removes only category 2.
        for (int i : logCategory) {
            switch (i) {

                case 4:
                case 3:
                case 1:
                case 0:
                case 2: {
                    LogManager.getInstance().removeCategory(i);
                    break;
                }

                // Nothing for Default or Other
                default: {
                    break;
                }
            }
        }
    }


    /**
     * Renew License on a downloaded content.
     *
     * @param playerId    Player Id.
     * @param PreferredID Preferred Id
     * @throws UVPAPIException
     */
    public void renewDownloadLicense(final String playerId, final String PreferredID) throws UVPAPIException {
        try {
            Downloader.getInstance().renew(playerId, PreferredID);
        } catch (final Exception ex) {
            // Any failure from the renewal is wrapped, so callers only need to catch
            // UVPAPIException.
            throw new UVPAPIException(ex);
        }
    }


    /**
     * Reset Inline Player (releases the player surface if one exists).
     *
     * @param playerId Player Id (required).
     * @throws UVPAPIException
     */
    public void resetInlinePlayer(final String playerId) throws UVPAPIException {

        // Missing PlayerId
        if (playerId == null) {
            throw new UVPAPIException("Player ID Not Set");
        }

        // Get Player Surface
        final Object playerSurfaceObj = ObjectStore.getInstance().get(Util.concatenate("UVP.playerSurface_", playerId));

        // Found one, release it
        if (playerSurfaceObj != null) {
            // Release Player Surface
            releasePlayerSurface(playerId);
        }
    }


    /**
     * Reset Playlist
     *
     * @param playerId Player Id
     */
    public void resetPlaylist(final String playerId) {
        PlayListManager.getInstance().resetPlayList(playerId);
    }


    /**
     * Reset Tracker loaded status so tracker inits again
     *
     * @param playerId Player Id
     */
    public void resetTrackerLoad(final String playerId) {
        // Removing this key lets the tracker initialise again on the next load.
        ObjectStore.getInstance().remove(Util.concatenate("UVP.trackerInit_", playerId));
    }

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
                // Only clamp when the duration is known. A duration of 0 or -1 leaves the requested
                // position as is.
                if (totalTimeMills > 0L) position = Math.min(position, totalTimeMills);
                // Seeks landing in the final two seconds (compared in whole seconds) are pulled
                // back 2000 ms. For example, with duration 60000, a request for 59500 gives 59 >=
                // 58, so the seek goes to 57500.
                if (totalTimeMills > 0L && position / 1000 >= (totalTimeMills - 2000) / 1000) {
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

    public void setExternalDrmSessionManager(String playerId, g.e.a.b.g0.f_2 drmSessionManager) {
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
        ObjectStore.getInstance().put(Util.concatenate("UVP.minBitrate_", playerId), Util.getBandwidthFactor(bitrate));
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

    /**
     * @param pid           Player ID
     * @param eventNotify   Boolean if event should be pushed
     * @return True if success, false otherwise
     * @throws UVPAPIException
     */
    public boolean skipAd(String pid, boolean eventNotify) throws UVPAPIException {

        if (pid == null)
            throw new UVPAPIException("Player ID Not Set");

        if (PlayListManager.getInstance().getCurrentResourceProvider(pid) != null) {
            // pausePlay is false, so neither the play state nor the pending-pause flag is changed.
            pause(pid, false);

            // Notify the event
            if (eventNotify)
                Util.sendEventNotification(new UVPEvent(pid, 1, 20));

            // Attempt to skip the current resource
            if (PlayListManager.getInstance().getCurrentResourceProvider(pid).skip()) {
                // Playback is restarted whether the skip succeeded or not. Only the return value
                // differs.
                play(pid, false);
                return true;
            }
            play(pid, false);
        }

        return false;
    }

    /**
     * Start the offline events queue
     *
     * @param pid           Player ID
     * @param decisionQueue Decision Queue Implementation (Storage and Operations)
     * @param eventTypes    Event Types to track
     * @throws UVPAPIException
     */
    public void startOfflineTracking(String pid, EventQueueDecisionInterface decisionQueue, List<Integer> eventTypes) throws UVPAPIException {
        EventQueue.getInstance().startQueue(pid, decisionQueue, eventTypes);
    }

    /**
     * Enable registered trackers to start tracking
     *
     * @param pid Player ID
     */
    public void startTrackers(String pid) {
        TrackerManager.getInstance().startAll(pid);
        // Logging is gated by debug mode only. Tracking starts either way.
        if (isDebugMode())
            LogManager.getInstance().debug(logTag, Util.concatenate("Starting Tracking for Player: ", pid));
    }

    /**
     * Stop playback of the content
     *
     * @param pid           Player ID
     * @param stopPlayback  Boolean if playback should be stopped
     * @throws UVPAPIException
     */
    public void stop(String pid, boolean stopPlayback) throws UVPAPIException {
        if (pid == null)
            throw new UVPAPIException("Player ID Not Set");

        // The auto-play task is always dropped. The pending-pause flag is dropped only when
        // playback is really stopped.
        ObjectStore.getInstance().remove(Util.concatenate("UVP.autoPlayTask_", pid));

        if (stopPlayback)
            ObjectStore.getInstance().remove(Util.concatenate("UVP.paused_", pid));

        if (Util.getPlayer(pid) != null) {

            // Stop the Player
            VideoPlayerInterface playerInterface = Util.getPlayer(pid);
            // The player must be a VR360TextureView or a VideoPlayer. Any other implementation
            // fails the cast.
            if (playerInterface instanceof VR360TextureView) {
                ((VR360TextureView) playerInterface).stop(stopPlayback);
            } else {
                ((VideoPlayer) playerInterface).stop(stopPlayback);
            }

            // Reset playing state
            VideoData videoData = this.getVideoData(pid);
            if (videoData != null)
                videoData.setPlaying(Util.getInternalMethodKeyTag(), false);

            // Remove play State
            ObjectStore.getInstance().remove(Util.concatenate("UVP.currentPlayState_", pid));
        }
    }

    /**
     * Stop the Downloader
     *
     * @param pid Player ID
     */
    public void stopDownload(String pid) {
        Downloader.getInstance().stop(pid);
    }

    /**
     * Enable registered trackers to stop tracking
     *
     * @param pid Player ID
     */
    public void stopTrackers(String pid) {
        TrackerManager.getInstance().stopAll(pid);
        if (isDebugMode())
            LogManager.getInstance().debug(logTag, Util.concatenate("Stopping Tracking for Player: ", pid));
    }

    /**
     * Stop the offline events queue
     *
     * @param pid Player ID
     */
    public void stopOfflineTracking(String pid) {
        EventQueue.getInstance().stopQueue(pid);
    }

    /**
     * Stop Preview players
     *
     * @param id UID
     */
    public void stopPreview(String id) {
        this.stopPreviews(id);
        // A null ID stops every preview player. The log message reflects which case ran.
        if (this.isDebugMode()) {
            if (id == null)
                LogManager.getInstance().debug(logTag, Util.concatenate("Preview Players Stopped"));
            else
                LogManager.getInstance().debug(logTag, Util.concatenate("Preview Player '", id, "' Stopped"));
        }
    }

    /**
     * Stop loading of the current resource
     *
     * @param pid Player ID
     */
    public void stopResourceLoad(String pid) {
        // The done event and the playback-done flag are set before the provider is stopped, and
        // they are set even when no provider exists.
        Util.setStartPlayer(pid, false);
        Util.clearSubtitles(pid);
        Util.sendEventNotification(new UVPEvent(pid, 10, Util.getEventDoneSubType(pid)));
        ObjectStore.getInstance().put(Util.concatenate("UVP.playbackDone_", pid), true);
        ResourceProviderInterface resourceProvider = PlayListManager.getInstance().getCurrentResourceProvider(pid);
        if (resourceProvider != null)
            resourceProvider.stop();
    }

    /**
     * Allow caller to receive events
     *
     * @param eventHandlerInterface Implementation of an Event Handler Interface
     * @param eventTypes            One or more event types to listen for
     * @throws UVPAPIException
     */
    public void subscribeToEvents(EventHandlerInterface eventHandlerInterface, Integer... eventTypes) throws UVPAPIException {
        if (eventHandlerInterface == null)
            throw new UVPAPIException("Player Not Initialied");

        // Collect the requested event types
        ArrayList<Integer> eventList = new ArrayList<Integer>();
        // A null varargs array makes addAll throw. An empty one leads to an empty list.
        Collections.addAll(eventList, eventTypes);

        // Filter the event types
        this.filterEventTypes(eventHandlerInterface, eventList);

        // Subscribe to events
        EventDistributor.getInstance().subscribe(eventHandlerInterface, eventList);
    }

    /**
     * Remove an EventHandlerInterface from recieving events
     *
     * @param eventHandlerInterface Implementation of an Event Handler Interface
     * @param eventTypes            One or more event types to remove
     * @throws UVPAPIException
     */
    public void unSubscribeFromEvents(EventHandlerInterface eventHandlerInterface, Integer... eventTypes) throws UVPAPIException {
        if (eventHandlerInterface == null)
            throw new UVPAPIException("Player Not Initialied");

        // Collect the requested event types
        ArrayList<Integer> eventList = new ArrayList<Integer>();
        Collections.addAll(eventList, eventTypes);

        // Filter the event types
        this.filterEventTypes(eventHandlerInterface, eventList);

        // Unsubscribe to events
        EventDistributor.getInstance().unSubscribe(eventHandlerInterface, eventList);
    }

    /**
     * Destroy the Player Instance
     *
     * @param pid Player ID
     */
    public synchronized void unload(String pid) throws UVPAPIException {
        // Marks this player ID as unloading for the whole call. HashMap accepts the null key, so
        // unload(null) is tracked too. The flag is removed after the try, because every Exception
        // is caught there. Nothing is rethrown despite the throws clause, and failures are only
        // logged in debug mode.
        this.playerFlagMap.put(pid, true);
        try {
            // Reclaim memory of the player instance
            if (pid == null) {

                // A null ID unloads every player. Each player's cookie jar is cleaned, its
                // resource provider stopped and the player released, and only then are the shared
                // managers cleaned. The provider lookup goes through PlayListManager, so
                // PlayListManager cleanup has to come after this loop.
                for (VideoPlayer videoPlayer : PlayListManager.getInstance().getPlayerList()) {

                    // clean up cookeie jar
                    OkHttpCookieJar.getInstance(videoPlayer.getPlayerId()).cleanup();

                    ResourceProviderInterface resourceProvider = PlayListManager.getInstance().getCurrentResourceProvider(videoPlayer.getPlayerId());
                    if (resourceProvider != null)
                        resourceProvider.stop();

                    videoPlayer.release();
                }

                // clean up cookeie jar
                OkHttpCookieJar.getInstance("").cleanup();

                PlayListManager.getInstance().cleanup();
                EventDistributor.getInstance().cleanup(null);
                ConfigManager.getInstance().cleanup();

                this.stopPreviews(null);

            } else {

                // clean up cookeie jar
                OkHttpCookieJar.getInstance(pid).cleanup();

                PlayListManager.getInstance().cleanup(pid);
                EventDistributor.getInstance().cleanup(pid);
                ResourceProviderInterface resourceProvider = PlayListManager.getInstance().getCurrentResourceProvider(pid);
                if (resourceProvider != null)
                    resourceProvider.stop();
            }

            // Request Garbage Collection
            System.gc();

            // Remove instance of data
            ObjectStore.getInstance().cleanup(pid);
            PlayListManager.getInstance().removeReferences(pid);
            TrackerManager.getInstance().removeReferences(pid);

        } catch (Exception e) {
            if (getInstance().isDebugMode()) {
                LogManager.getInstance().error(logTag, Util.concatenate("Exception: ", e.getMessage()));
            }
        }
        this.playerFlagMap.remove(pid);
    }

    public void updateConfiguration(Module module) throws UVPAPIException {
        try {
            // Always updates the player configuration module. The overload taking a player ID uses
            // that ID as the key instead.
            ConfigManager.getInstance().updateModule("UVP.playerConfig", module);
        } catch (Exception e) {
            throw new UVPAPIException(new ConfigurationException(e.getMessage(), e));
        }
    }

    /**
     * Request Software Decoder
     *
     * @param pid      Player ID
     * @param useLocal Enforce software decoder
     */
    public void useSoftwareDecoder(String pid, boolean useLocal) {
        // Turning the option off removes the key rather than storing false, so an absent key means
        // not requested.
        if (useLocal)
            ObjectStore.getInstance().put(Util.concatenate("UVP.useSoftwareDecoder_", pid), true);
        else
            ObjectStore.getInstance().remove(Util.concatenate("UVP.useSoftwareDecoder_", pid));
    }

    /**
     * Request Software Drm
     *
     * @param pid      Player ID
     * @param useLocal Enforce software drm
     */
    public void useSoftwareDrm(String pid, boolean useLocal) {
        if (useLocal)
            ObjectStore.getInstance().put(Util.concatenate("UVP.forceSoftwareDrm_", pid), true);
        else
            ObjectStore.getInstance().remove(Util.concatenate("UVP.forceSoftwareDrm_", pid));
    }

    /**
     * Move View for VR360 Player
     *
     * @param pid       Player ID
     * @param inputType Input type
     * @param x         X Coordinate
     * @param y         Y Coordinate
     * @throws UVPAPIException
     */
    public void vr360Move(String pid, int inputType, float x, float y) throws UVPAPIException {
        if (pid == null)
            throw new UVPAPIException("Player ID Not Set");

        VideoPlayerInterface playerInterface = Util.getPlayer(pid);
        // Only VR360 players react. For other players, or when no player exists, nothing moves and
        // no event is sent.
        if (playerInterface != null && playerInterface instanceof VR360TextureView) {
            ((VR360TextureView) playerInterface).move(inputType, x, y);

            // Issue the VR360 Event
            VR360Move vR360Move = new VR360Move(inputType != 1 ? 2 : 1, x, y);
            UVPEvent uvpEvent = new UVPEvent(pid, 16, 14);
            uvpEvent.setValue(Util.getInternalMethodKeyTag(), vR360Move);
            Util.sendEventNotification(uvpEvent);
        }
    }

    /**
     * Start or resume playback of the player
     *
     * @param pid    Player ID
     * @param resume Is a Resume Operation
     */
    private void startPlayback(String pid, boolean resume) throws UVPAPIException {
        VideoPlayerInterface playerInterface = Util.getPlayer(pid);
        if (playerInterface != null) {
            VideoData videoData = this.getVideoData(pid);
            if (videoData != null) {

                // Recover metrics
                if (resume && videoData.getMetadata(Integer.valueOf(603)) != null) {
                    long initialTime = (Long) videoData.getMetadata(Integer.valueOf(603));
                    videoData.setMetadata(Util.getInternalMethodKeyTag(), 600, System.currentTimeMillis() - initialTime);
                    videoData.setMetadata(Util.getInternalMethodKeyTag(), 603, null);
                }

                // Set playWhenReady
                if (playerInterface instanceof VR360TextureView) {

                    // Resume playback
                    VR360TextureView vr360TextureView = (VR360TextureView) playerInterface;

                    // Set buffer back as needed
                    if (vr360TextureView.getInternalVideoPlayer() != null)
                        vr360TextureView.getInternalVideoPlayer().getLoadControl().setBufferSize(pid, -1L, -1L);

                    // Play the video
                    vr360TextureView.play(resume);

                } else {

                    // Check for Content Seek
                    if (resume && !this.isInAd(pid)) {
                        Object seekPosition = ObjectStore.getInstance().get(Util.concatenate("UVP.seekPosition_", pid));
                        if (seekPosition != null) {
                            long seekPositionValue = this.getPlayerControl(pid).seekAd((Long) seekPosition, false);
                            Util.seekToInternal(pid, seekPositionValue, false);
                        }
                    }

                    VideoPlayer videoPlayer = (VideoPlayer) playerInterface;

                    // Set buffer back as needed
                    videoPlayer.getLoadControl().setBufferSize(pid, -1L, -1L);
                    // Only this branch sends the resume ad-tracking URLs (type 8). The VR360
                    // branch sends none.
                    videoPlayer.setPlayWhenReady(true, resume);

                    // Resume Ad Tracking Requirements
                    VideoAd videoAd = this.getCurrentAd(pid);
                    if (videoAd != null) {
                        VideoAdTracking videoAdTracking = videoAd.getTracking();

                        if (videoAdTracking != null) {

                            // Send the resume tracking urls
                            if (videoAdTracking.getUrls(8) != null) {
                                for (String urlResource : videoAdTracking.getUrls(8)) {
                                    UVPEvent uvpEvent = new UVPEvent(pid, 5);
                                    uvpEvent.setValue(Util.getInternalMethodKeyTag(), urlResource);
                                    Util.sendEventNotification(uvpEvent);
                                }
                            }
                        }
                    }
                }
                // Set only when video data exists. The resource provider below is resumed even
                // without video data.
                videoData.setPlaying(Util.getInternalMethodKeyTag(), true);
            }

            // Resume the resource provider
            try {
                ResourceProviderInterface resourceProviderInterface = PlayListManager.getInstance().getCurrentResourceProvider(pid);
                if (resourceProviderInterface != null && resourceProviderInterface.isPaused())
                    resourceProviderInterface.resume();

            } catch (Exception e) {
                PlayListManager.getInstance().setWarning(pid, "Resource Provider Pause/Resume Error", e.getMessage(), new PlaybackException("Resource Provider Pause/Resume Error", e));
                if (isDebugMode())
                    LogManager.getInstance().error(logTag, Util.concatenate("Exception (120): ", e.getMessage()));
            }
        }
    }

    /**
     * Get a List of Matching Modules
     *
     * @param extensionPoint Module Specific extension Point
     * @param getTask        Module Specific Get Task
     * @param screenId       Module Specific Screen ID
     * @return List of Matching Modules
     */
    public List<Module> getConfiguration(String extensionPoint, String getTask, String screenId) throws UVPAPIException {
        return this.findModules(extensionPoint, getTask, screenId, 1);
    }

    /**
     * Retrieve the content of the Configuration File
     */
    public String getConfigurationFileContent(String key) {
        String result = ConfigManager.getInstance().getContent(key);
        // Falls back to the player configuration content when the key has none.
        if (result == null)
            result = ConfigManager.getInstance().getContent("UVP.playerConfig");
        return result;
    }

    /**
     * Retrieve a VAST VideoAd
     */
    public VideoAd getVastAd(String vastResults, String adsIdParam, long duration) {
        VideoAd videoAd = Util.getVastAd(vastResults, adsIdParam);
        // Any duration of 0 or more overrides the ad's own duration. Negative values leave it
        // unchanged.
        if (videoAd != null && duration > -1L)
            videoAd.setDuration(Util.getInternalMethodKeyTag(), duration);
        return videoAd;
    }

    /**
     * Load configuration content
     *
     * @param key           Key for Retrieve
     * @param context       Context
     * @param contentBuffer Content of the Configuration File
     * @throws UVPAPIException
     */
    public void loadConfiguration(String key, Context context, String... contentBuffer) throws UVPAPIException {

        if (key == null)
            throw new UVPAPIException("Player ID Not Set");

        try {
            // The synchronous and asynchronous variants differ only in the flag passed here. Any
            // failure is wrapped as a ConfigurationException.
            ConfigManager.getInstance().load(key, context, true, contentBuffer);
        } catch (Exception e) {
            throw new UVPAPIException(new ConfigurationException(e.getMessage(), e));
        }

    }

    /**
     * Load configuration content Async
     *
     * @param key           Key for Retrieve
     * @param context       Context
     * @param contentBuffer Content of the Configuration File
     * @throws UVPAPIException
     */
    public void loadConfigurationAsync(String key, Context context, String... contentBuffer) throws UVPAPIException {

        if (key == null)
            throw new UVPAPIException("Player ID Not Set");

        try {
            ConfigManager.getInstance().load(key, context, false, contentBuffer);
        } catch (Exception e) {
            throw new UVPAPIException(new ConfigurationException(e.getMessage(), e));
        }

    }

    /**
     * Set the background state of the player, releasing the surface
     *
     * @param pid                 Player ID
     * @param setPlayerSurface    Set Background
     * @param awaitSurfaceRelease Await Surface Release
     */
    public void setBackgroundWithSurfaceRelease(String pid, boolean setPlayerSurface, Object awaitSurfaceRelease) throws UVPAPIException {
        this.attachSurface(pid, setPlayerSurface, true, awaitSurfaceRelease);
    }

    /**
     * Set the background state of the player
     *
     * @param pid       Player ID
     * @param setPlayer Set of Clear Player
     */
    public void setBackground(String pid, boolean setPlayer) throws UVPAPIException {
        this.setBackground2(pid, setPlayer, true);
    }

    /**
     * Add a Configuration Module
     *
     * @param key    Unique Key
     * @param module Module Object to Add
     */
    public void addConfiguration(String key, Module module) throws UVPAPIException {

        if (key == null)
            throw new UVPAPIException("Player ID Not Set");

        try {
            ConfigManager.getInstance().addModule(key, module);
        } catch (Exception e) {
            throw new UVPAPIException(new ConfigurationException(e.getMessage(), e));
        }

    }

    /**
     * Enable Auto Reload
     *
     * @param pid                           Player ID
     * @param autoReload                    Enable Auto Reload
     * @param playbackObserverIntervalInSec Retry Interval, < 0 Removes the Value
     */
    public void setAutoReload(String pid, boolean autoReload, int playbackObserverIntervalInSec) {
        // The flag is stored even when false. Disabling leaves any earlier retry interval in
        // place. When enabling, a negative interval removes it and 0 is stored as given.
        ObjectStore.getInstance().put(Util.concatenate("UVP.autoReload_", pid), autoReload);

        // Set the value of the Retry Interval
        if (autoReload) {
            if (playbackObserverIntervalInSec < 0)
                ObjectStore.getInstance().remove(Util.concatenate("UVP.retryInterval_", pid));
            else
                ObjectStore.getInstance().put(Util.concatenate("UVP.retryInterval_", pid), playbackObserverIntervalInSec);
        }
    }

    /**
     * Update Configuration Module
     *
     * @param pid         Player ID
     * @param newerModule Newer matched Module
     * @throws UVPAPIException
     */
    public void updateConfiguration(String pid, Module newerModule) throws UVPAPIException {

        if (pid == null)
            throw new UVPAPIException("Player ID Not Set");

        try {
            ConfigManager.getInstance().updateModule(pid, newerModule);
        } catch (Exception e) {
            throw new UVPAPIException(new ConfigurationException(e.getMessage(), e));
        }

    }

    /**
     * Load configuration content into the player configuration
     *
     * @param key           Key for Retrieve
     * @param contentBuffer Content of the Configuration File
     * @throws UVPAPIException
     */
    public void loadConfiguration(String key, String... contentBuffer) throws UVPAPIException {

        try {
            // Loads into the player configuration, with the caller's key used as the content key.
            ConfigManager.getInstance().loadFromContent("UVP.playerConfig", key, contentBuffer);
        } catch (Exception e) {
            throw new UVPAPIException(new ConfigurationException(e.getMessage(), e));
        }

    }

    /**
     * Send a Custom Event Notification
     *
     * @param pid   Player ID
     * @param event UVP Event
     */
    public void notify(String pid, UVPEvent event) throws UVPAPIException {
        // The player ID is not used. The event carries its own.
        Util.sendEventNotification(event);
    }

    /**
     * Send the Ad Tracking Urls if Configured
     *
     * @param pid        Player ID
     * @param isOnResume Selects the tracking type
     */
    private void sendAdTrackingUrls(String pid, boolean isOnResume) {

        if (Util.getPlayer(pid) != null) {
            try {
                VideoAd videoAd = this.getCurrentAd(pid);
                if (videoAd != null) {

                    VideoAdTracking adTracking = videoAd.getTracking();

                    if (adTracking != null) {

                        int trackingType;
                        // Resume selects tracking type 9, anything else type 10.
                        if (isOnResume)
                            trackingType = 9;
                        else
                            trackingType = 10;

                        // Send the tracking urls
                        if (adTracking.getUrls(trackingType) != null) {
                            for (String urlResource : adTracking.getUrls(trackingType)) {
                                UVPEvent uvpEvent = new UVPEvent(pid, 5);
                                uvpEvent.setValue(Util.getInternalMethodKeyTag(), urlResource);
                                Util.sendEventNotification(uvpEvent);
                            }
                        }
                    }
                }

            } catch (UVPAPIException e) {
                if (isDebugMode())
                    LogManager.getInstance().error(logTag, Util.concatenate("Exception (132): ", e.getMessage()));
            }
        }
    }

    /**
     * Load configuration content under a key
     *
     * @param key           Key for Retrieve
     * @param contentKey    Content Key
     * @param contentBuffer Content of the Configuration File
     * @throws UVPAPIException
     */
    public void loadConfiguration(String key, String contentKey, String... contentBuffer) throws UVPAPIException {

        try {
            ConfigManager.getInstance().loadFromContent(key, contentKey, contentBuffer);
        } catch (Exception e) {
            throw new UVPAPIException(new ConfigurationException(e.getMessage(), e));
        }

    }

    /**
     * Pause current playback
     *
     * @param pid        Player ID
     * @param pausePlay  Pause Player
     */
    public void pause(String pid, boolean pausePlay) throws UVPAPIException {

        if (pid == null)
            throw new UVPAPIException("Player ID Not Set");

        VideoPlayerInterface playerInterface = Util.getPlayer(pid);
        if (playerInterface != null) {
            // The pause only takes effect while the player is playing and defined. Otherwise the
            // player state is left as it is, but the resource provider below is still paused.
            if (this.isPlaying(pid) && this.isPlayerDefined(pid)) {

                VideoData videoData = this.getVideoData(pid);
                if (videoData != null) {

                    // Pause start time, read back by startPlayback on resume to compute the pause
                    // length.
                    videoData.setMetadata(Util.getInternalMethodKeyTag(), 603, System.currentTimeMillis());

                    if (playerInterface instanceof VR360TextureView) {

                        // Pause playback
                        VR360TextureView vr360TextureView = (VR360TextureView) playerInterface;

                        // Save the player position
                        if (vr360TextureView.getInternalVideoPlayer() != null)
                            Util.setPlayerPosition(pid, vr360TextureView.getInternalVideoPlayer().getCurrentPosition());

                        // Pause the Player
                        ((VR360TextureView) Util.getPlayer(pid)).pause(pausePlay);

                        // The play state is cleared only for a real pause. Callers passing false,
                        // as skipAd does, leave it untouched.
                        if (pausePlay)
                            ObjectStore.getInstance().put(Util.concatenate("UVP.currentPlayState_", pid), false);

                    } else {

                        VideoPlayer videoPlayer = (VideoPlayer) playerInterface;
                        Util.setPlayerPosition(pid, videoPlayer.getCurrentPosition());
                        videoPlayer.setPlayWhenReady(false, pausePlay);

                        // Pause Ad Tracking Requirements
                        VideoAd videoAd = this.getCurrentAd(pid);
                        if (videoAd != null) {
                            VideoAdTracking videoAdTracking = videoAd.getTracking();

                            if (videoAdTracking != null) {

                                // Send the pause tracking urls
                                if (videoAdTracking.getUrls(7) != null) {
                                    for (String urlResource : videoAdTracking.getUrls(7)) {
                                        UVPEvent uvpEvent = new UVPEvent(pid, 5);
                                        uvpEvent.setValue(Util.getInternalMethodKeyTag(), urlResource);
                                        Util.sendEventNotification(uvpEvent);
                                    }
                                }
                            }
                        }

                        if (pausePlay)
                            ObjectStore.getInstance().put(Util.concatenate("UVP.currentPlayState_", pid), false);
                    }

                    // Set playing flag
                    videoData.setPlaying(Util.getInternalMethodKeyTag(), false);
                }
            }
        } else {

            // Set Paused Pending Flag
            if (pausePlay)
                ObjectStore.getInstance().put(Util.concatenate("UVP.paused_", pid), true);
        }

        // Pause the resource provider
        try {
            ResourceProviderInterface resourceProviderInterface = PlayListManager.getInstance().getCurrentResourceProvider(pid);
            if (resourceProviderInterface != null && !resourceProviderInterface.isPaused())
                resourceProviderInterface.pause();

        } catch (Exception e) {
            PlayListManager.getInstance().setException(pid, "Resource Provider Pause/Resume Error", e.getMessage(), new ResourceProviderException("Resource Provider Pause/Resume Error", e));
            if (isDebugMode())
                LogManager.getInstance().error(logTag, Util.concatenate("Exception (119): ", e.getMessage()));
        }
    }

    /**
     * Resume Specific Inline Player
     *
     * @param pid       Player ID
     * @param surface   Surface View
     */
    public void resumeInlinePlayer(String pid, Object surface) throws UVPAPIException {

        if (pid == null)
            throw new UVPAPIException("Player ID Not Set");

        try {

            // The stored entry holds the inline component in slot 0 and the surface in slot 1.
            // Nothing happens unless both are set.
            Object[] objects = (Object[]) ObjectStore.getInstance().get(Util.concatenate("UVP.playerSurface_", pid));
            if (objects != null) {
                if (objects[0] != null && objects[1] != null) {

                    // Retrieve the Player Component
                    UVPInlineInterface uvpInlineInterface = (UVPInlineInterface) objects[0];

                    // Replace the surface with one of the same kind
                    if (surface instanceof VR360TextureView) {
                        if (!(objects[1] instanceof VR360TextureView))
                            throw new UVPAPIException("Invalid API Parameters");
                        objects[1] = surface;
                        ((VR360TextureView) surface).setVisibility(View.VISIBLE);
                    } else if (surface instanceof SurfaceView) {
                        if (!(objects[1] instanceof SurfaceView))
                            throw new UVPAPIException("Invalid API Parameters");
                        objects[1] = surface;
                        ((SurfaceView) surface).setVisibility(View.VISIBLE);
                    } else if (surface instanceof android.view.SurfaceView) {
                        if (!(objects[1] instanceof android.view.SurfaceView))
                            throw new UVPAPIException("Invalid API Parameters");
                        objects[1] = surface;
                        ((android.view.SurfaceView) surface).setVisibility(View.VISIBLE);
                    } else if (surface instanceof TextureView) {
                        if (!(objects[1] instanceof TextureView))
                            throw new UVPAPIException("Invalid API Parameters");
                        objects[1] = surface;
                        ((TextureView) surface).setVisibility(View.VISIBLE);
                    }

                    // Clear the Background flag
                    ObjectStore.getInstance().remove(Util.concatenate("UVP.background_", pid));

                    // Detect a Container view and modify
                    Util.deriveAdContainer(pid, surface);

                    // Notify the Instance Interface
                    uvpInlineInterface.resumeInstance(pid, surface);
                }

            }
        } catch (Exception ex) {
            // Every failure, including the parameter mismatch thrown above, reaches the caller
            // wrapped as a PlaybackException inside a UVPAPIException.
            throw new UVPAPIException(new PlaybackException(ex.getMessage(), ex));
        }
    }

    /**
     * Destroy the Inline Player for Specified Player ID
     *
     * @param pid         Player ID
     * @param isUnloading Unload the player afterwards
     * @throws UVPAPIException
     */
    private void destroyInlinePlayerInternal(String pid, boolean isUnloading) throws UVPAPIException {

        if (pid == null)
            throw new UVPAPIException("Player ID Not Set");

        if (isDebugMode())
            LogManager.getInstance().debug(logTag, "In DestroyInlinePlayer");

        try {

            Object[] objects = (Object[]) ObjectStore.getInstance().get(Util.concatenate("UVP.playerSurface_", pid));
            if (objects != null) {
                // Nothing is stopped or destroyed unless an inline component was stored for this
                // player.
                if (objects[0] != null) {

                    // Stop playback
                    if (PlayListManager.getInstance().getCurrentResourceProvider(pid) != null) {
                        ResourceProviderInterface resourceProvider = PlayListManager.getInstance().getCurrentResourceProvider(pid);
                        if (resourceProvider != null)
                            resourceProvider.stop();

                        Util.clearSubtitles(pid);
                        Util.sendEventNotification(new UVPEvent(pid, 10, Util.getEventDoneSubType(pid)));
                        ObjectStore.getInstance().put(Util.concatenate("UVP.playbackDone_", pid), true);
                    }

                    // Clean up and release all buffers
                    VideoPlayerInterface playerInterface = Util.getPlayer(pid);
                    if (playerInterface != null) {
                        if (playerInterface instanceof VR360TextureView && ((VR360TextureView) playerInterface).getInternalVideoPlayer() != null) {
                            ((VR360TextureView) playerInterface).getInternalVideoPlayer().releaseBuffers();
                        } else if (playerInterface instanceof VideoPlayer) {
                            ((VideoPlayer) playerInterface).releaseBuffers();
                        }
                    }

                    // Retrieve the Player Component
                    UVPInlineInterface uvpInlineInterface = (UVPInlineInterface) objects[0];
                    // The component is told to destroy its instance only after playback has
                    // stopped and buffers are released.
                    uvpInlineInterface.destroyInstance(pid);
                }
            }
        } catch (Exception ex) {
            throw new UVPAPIException(new PlaybackException(ex.getMessage(), ex));
        }

        // Remove the tracker initialization flag
        ObjectStore.getInstance().remove(Util.concatenate("UVP.trackerInit_", pid));

        // Unload the instance
        if (isUnloading)
            this.unload(pid);
    }

    /**
     * Initializes the player using the specified video data. This method doesn't start media playback.
     *
     * @param playerId      Internally generated Id of the video player, can be used to retrieve the video player instance.
     * @param videoData     Class containing the data required to play a single video. If null, the video data already
     *                      set for the player is used.
     * @throws UVPAPIException   Thrown if an internal exception occurs in the UVPAPI.
     */
    public void initialize(String playerId, VideoData videoData) throws UVPAPIException {
        if (playerId == null) {
            throw new UVPAPIException("Player ID Not Set");
        }

        // Waits for any pending unload of this player to complete
        waitForUnload(playerId);

        ObjectStore.getInstance().put(Util.concatenate("UVP.loadTime_", playerId), System.currentTimeMillis());
        // If no video data is passed and none is stored, the method returns without doing anything
        // or throwing.
        videoData = videoData != null ? videoData : getVideoData(playerId);

        if (videoData != null) {
            if (!isDrmConfigSupported(videoData)) {
                throw new UVPAPIException("Unsupported DRM Configuration Error");
            }

            VideoPlayerInterface videoPlayer = Util.getPlayer(playerId);

            // Any existing player for this id is released or disabled before a new one is bound to
            // it.
            if (videoPlayer != null) {
                if (videoPlayer instanceof VR360TextureView) {
                    ((VR360TextureView) videoPlayer).release();
                } else {
                    ((VideoPlayer) videoPlayer).disable();
                }
            }

            // The start notifications and the resource provider flag reset happen only on the
            // first initialize of this video data.
            if (!videoData.getInitialized()) {

                if (ObjectStore.getInstance().get(Util.concatenate("UVP.resourceProviderInit_", playerId)) != null) {

                    // The flag is cleared only when it is currently true. A missing flag stays
                    // missing.
                    if ((Boolean) ObjectStore.getInstance().get(Util.concatenate("UVP.resourceProviderInit_", playerId))) {
                        ObjectStore.getInstance().put(Util.concatenate("UVP.resourceProviderInit_", playerId), false);
                    }
                }

                if (videoData.getAdFlag()) {
                    Util.sendEventNotification(new UVPEvent(playerId, 1, 1));

                } else {
                    Util.sendEventNotification(new UVPEvent(playerId, 2, 1));
                }
            }

            boolean isVR360 = videoData.isVR360();

            // The metadata value can switch VR360 on, but never off when videoData.isVR360() is
            // already true.
            if (!isVR360) {
                if (videoData.getMetadata(702) != null) {
                    isVR360 = (Boolean) videoData.getMetadata(702);
                }
            }

            try {
                if (isVR360) {

                    if (ObjectStore.getInstance().get(Util.concatenate("UVP.playerSurface_", playerId)) == null) {
                        // These exceptions are caught by the enclosing catch and rethrown wrapped
                        // in a new UVPAPIException.
                        throw new UVPAPIException("Invalid API");
                    }

                    final Object[] surfaceData = (Object[]) ObjectStore.getInstance().get(Util.concatenate("UVP.playerSurface_", playerId));

                    if (surfaceData[1] == null || !(surfaceData[1] instanceof VR360TextureView)) {
                        throw new UVPAPIException("Invalid API");
                    }

                    final VR360TextureView vr360TextureView = (VR360TextureView) surfaceData[1];
                    vr360TextureView.setPlayerId(Util.getInternalMethodKeyTag(), playerId);
                    vr360TextureView.setVideoData(Util.getInternalMethodKeyTag(), videoData);

                    Util.setPlayer(playerId, vr360TextureView);

                    videoData.setInitialized(Util.getInternalMethodKeyTag(), true);

                    // The VR360 path returns here, so Util.loadConfigurations is called only for
                    // the regular player.
                    return;
                } else {
                    // Availability is read before the new player is registered. The player's
                    // position is copied into the video data only after registration.
                    final boolean available = Util.getPlayerPosition(playerId) >= 0;

                    final VideoPlayer internalVideoPlayer = PlayListManager.getInstance().newVideoPlayer(playerId, available);

                    Util.setPlayer(playerId, internalVideoPlayer);

                    setClosedCaptionTrack(playerId);
                    applyMetadataTracks(playerId);

                    videoData.setPlayerPosition(Util.getInternalMethodKeyTag(), Util.getPlayerPosition(playerId));

                    internalVideoPlayer.enable();
                }

                Util.loadConfigurations(playerId, videoData);

                videoData.setInitialized(Util.getInternalMethodKeyTag(), true);

            } catch (Exception e) {
                throw new UVPAPIException(e);
            }
        }
    }

    private void stopPreviews(final String playerId) {

        if (ObjectStore.getInstance().get("UVP.previewList") != null) {

            List<String> removePreviewPlayers = new ArrayList<>();

            final Map<String, PreviewPlayer> previewMap = (Map<String, PreviewPlayer>) ObjectStore.getInstance().get("UVP.previewList");
            // Tags are collected in a list and removed after the loop, because removing from
            // previewMap while iterating its keys would fail. A null playerId stops every preview.
            // An entry whose value is null is left in the map.
            for (final String previewTag : previewMap.keySet()) {

                if (playerId == null || playerId.equals(previewTag)) {

                    final PreviewPlayer previewPlayer = previewMap.get(previewTag);

                    if (previewPlayer != null) {

                        final c0 player = previewPlayer.getPlayer();

                        if (player != null) {
                            // A failure while stopping the preview player is only logged, and only
                            // in debug mode. The thread removal, map cleanup and completion
                            // callback still run.
                            try {
                                player.b(false);
                                player.a();

                            } catch (Exception e) {
                                if (isDebugMode()) {
                                    LogManager.getInstance().error(logTag, Util.concatenate("Exception (161): ", e.getMessage()));
                                }
                            }
                        }

                        PlayListManager.getInstance().removeCustomThread(previewTag, previewPlayer.getRunnable());

                        removePreviewPlayers.add(previewTag);

                        if (previewPlayer.getCallback() != null) {
                            previewPlayer.getCallback().onCompleted();
                        }
                    }
                }
            }

            for (final String previewTag : removePreviewPlayers) {
                previewMap.remove(previewTag);
            }
        }
    }

    /**
     * Sets the platform URI and application name of the player's configuration, where they are not set yet,
     * and then plays the given resources.
     *
     * @param playerId                The Player Id.
     * @param credentials             Map holding the "platformUri" and "applicationName" values.
     * @param videoResource           The resources to play.
     * @throws UVPAPIException        Thrown if an internal exception occurs in the UVPAPI
     */
    public void playResources(String playerId, Map<String, String> credentials, ResourceConfiguration... videoResource) throws UVPAPIException {

        // Resources are played only when a configuration module exists. Without one, the call does
        // nothing.
        boolean callPlayResources = false;

        List<com.galsavio.android.uvp.player.config.dao.Module> videoModules = getConfiguration(playerId, null, null);

        if (videoModules != null) {

            // Only the first module of the configuration is updated.
            com.galsavio.android.uvp.player.config.dao.Module module = videoModules.get(0);

            if (module != null) {
                callPlayResources = true;

                // Values already in the module are kept. Credentials fill only missing entries, so
                // credentials must be non-null whenever a module is found.
                if (module.getParameter("platformUri") == null) {
                    module.setParameter("platformUri", 100, credentials.get("platformUri"));
                }

                if (module.getParameter("applicationName") == null) {
                    module.setParameter("applicationName", 100, credentials.get("applicationName"));
                }
                updateConfiguration(playerId, module);
            }
        }

        if (callPlayResources) {
            playResources(playerId, videoResource);
        }
    }

    /**
     * This method is used internally by the UVPAPI to attach a Surface object to use as the video displays surface.
     *
     * @param playerId              The internal ID for the player.
     * @param detach                True when the player goes to the background, false when it returns to the foreground.
     * @param playerSurface         True to resume playback when the player returns to the foreground.
     * @param playerSurfaceId       The surface used to display media during playback.
     * @throws UVPAPIException      Thrown if an internal exception occurs in the UVPAPI.
     */
    private void attachSurface(final String playerId, final boolean detach, final boolean playerSurface, final Object playerSurfaceId) throws UVPAPIException {

        // Either detach must be true or a surface must be supplied. Otherwise the call fails
        // before any background state changes.
        if (detach || playerSurfaceId != null) {

            if (!detach) {

                if (playerSurfaceId != null) {

                    if (playerSurfaceId instanceof VR360TextureView) {
                        final Object[] surfaceData = (Object[]) ObjectStore.getInstance().get(Util.concatenate("UVP.playerSurface_", playerId));
                        // Slots are filled only when both are empty, so an existing binding is
                        // never replaced here. Only the flat surface types also derive an ad
                        // container.
                        if (surfaceData != null && surfaceData[0] == null && surfaceData[1] == null) {
                            // 0 = UVPInlineInterface uviInline
                            // 1 = Surface playerSurfaceId
                            surfaceData[0] = new UVPInline();
                            surfaceData[1] = playerSurfaceId;
                        }

                    } else if (playerSurfaceId instanceof SurfaceView || playerSurfaceId instanceof android.view.SurfaceView || playerSurfaceId instanceof TextureView) {
                        final Object[] surfaceData = (Object[]) ObjectStore.getInstance().get(Util.concatenate("UVP.playerSurface_", playerId));
                        if (surfaceData != null && surfaceData[0] == null && surfaceData[1] == null) {
                            // 0 = UVPInlineInterface uviInline
                            // 1 = Surface playerSurfaceId
                            surfaceData[0] = new UVPInline();
                            surfaceData[1] = playerSurfaceId;
                            Util.deriveAdContainer(playerId, playerSurfaceId);
                        }

                    } else {
                        throw new UVPAPIException("Invalid API Parameters");
                    }
                }
            } else {
                final Object[] surfaceData = (Object[]) ObjectStore.getInstance().get(Util.concatenate("UVP.playerSurface_", playerId));
                // On detach, the inline event subscription is dropped only for non-VR360 surfaces.
                if (surfaceData != null && !(surfaceData[1] instanceof VR360TextureView)) {

                    // removes video event listener for this inline object
                    EventDistributor.getInstance().cleanupSubscription(surfaceData[0]);
                }
            }
        } else {

            throw new UVPAPIException("Invalid API Parameters");
        }

        // Runs for both attach and detach. Detach moves the player to the background, and attach
        // brings it back to the foreground.
        setBackground2(playerId, detach, playerSurface);
    }

    /**
     * With no rewind setting stored, the position is returned unchanged.
     */
    private long applyBackgroundRewind(final long position) {
        long rewindPosition = position;

        if (ObjectStore.getInstance().get("UVP.backgroundForegroundRewind") != null) {
            // The stored setting and positions are both in milliseconds. For example, a
            // setting of 5000 turns a position of 12000 into 7000. A position of 3000 is below the
            // rewind, so it is kept as is.
            final long rewind = (Long) ObjectStore.getInstance().get("UVP.backgroundForegroundRewind");
            if (rewindPosition >= rewind) {
                rewindPosition -= rewind;
            }
        }
        return rewindPosition;
    }

    private void setBackground2(String playerId, boolean background, boolean playerSurface) throws UVPAPIException {

        if (playerId == null) {
            throw new UVPAPIException("Player ID Not Set");
        }

        // Returns early when the requested state equals the stored one, so repeated background or
        // foreground calls do no work and send no events.
        if (ObjectStore.getInstance().get(Util.concatenate("UVP.background_", playerId)) != null && background == (Boolean) ObjectStore.getInstance().get(Util.concatenate("UVP.background_", playerId))) {
            return;
        }

        ObjectStore.getInstance().put(Util.concatenate("UVP.background_", playerId), background);

        if (background) {
            ObjectStore.getInstance().put(Util.concatenate("UVP.resourceDoneTime_", playerId), System.currentTimeMillis());
        }

        final VideoPlayerInterface videoPlayer = Util.getPlayer(playerId);

        if (videoPlayer != null) {
            if (videoPlayer instanceof VR360TextureView) {
                final VR360TextureView vr360TextureView = (VR360TextureView) videoPlayer;

                if (vr360TextureView.getInternalVideoPlayer() != null) {
                    vr360TextureView.getInternalVideoPlayer().setBackgrounded(background);

                    // VR360 players are only paused or resumed. They are never released or rebuilt
                    // like the regular player below.
                    if (background) {
                        pause(playerId, false);
                    } else {
                        play(playerId, false);
                    }
                }
            } else {
                final VideoPlayer internalVideoPlayer = (VideoPlayer) videoPlayer;

                internalVideoPlayer.setBackgrounded(background);

                if (background) {

                    // The rewound position is saved before the pause and release below, while the
                    // player can still report it. Its presence is what later allows the foreground
                    // branch to rebuild the player.
                    ObjectStore.getInstance().put(Util.concatenate("UVP.backgroundPosition_", playerId), applyBackgroundRewind(getPlayerPosition(playerId)));

                    pause(playerId, false);

                    // The player is released only after pausing, and its buffers are freed after
                    // the release.
                    internalVideoPlayer.release();
                    internalVideoPlayer.releaseBuffers();

                    ObjectStore.getInstance().remove(Util.concatenate("UVP.foreground_", playerId));

                } else if (ObjectStore.getInstance().get(Util.concatenate("UVP.backgroundPosition_", playerId)) != null) {

                    // The player is recreated before play is requested. The saved position is
                    // removed right after, so a later foreground call does not recreate the player
                    // again.
                    internalVideoPlayer.createExoPlayer(false, true);
                    ObjectStore.getInstance().put(Util.concatenate("UVP.foreground_", playerId), true);
                    ObjectStore.getInstance().remove(Util.concatenate("UVP.backgroundPosition_", playerId));

                    // A stored play state of true forces playback to resume even when the caller
                    // passed false.
                    if (ObjectStore.getInstance().get(Util.concatenate("UVP.currentPlayState_", playerId)) != null && ((Boolean) ObjectStore.getInstance().get(Util.concatenate("UVP.currentPlayState_", playerId))) == true) {
                        playerSurface = true;
                    }

                    if (playerSurface) {
                        play(playerId, false);
                    }
                }

                VideoAd currentAd = getCurrentAd(playerId);

                if (currentAd != null) {
                    VideoAdTracking videoAdTracking = currentAd.getTracking();

                    if (videoAdTracking != null) {
                        int eventType;

                        if (background) {
                            eventType = 7;

                        } else {
                            eventType = 8;
                        }

                        if (videoAdTracking.getUrls(eventType) != null) {

                            // Sends one notification per tracking URL, in list order.
                            for (final String url : videoAdTracking.getUrls(eventType)) {

                                UVPEvent uvpEvent = new UVPEvent(playerId, 5);

                                uvpEvent.setValue(Util.getInternalMethodKeyTag(), url);
                                Util.sendEventNotification(uvpEvent);
                            }
                        }
                    }
                }
            }
        }

        if (background) {

            try {
                // Pauses the current resource provider
                final ResourceProviderInterface resourceProviderInterface = PlayListManager.getInstance().getCurrentResourceProvider(playerId);

                // Pauses only a provider that is not already paused. Resume below likewise acts
                // only on a paused one.
                if (resourceProviderInterface != null && !resourceProviderInterface.isPaused()) {
                    resourceProviderInterface.pause();
                }

            } catch (Exception e) {

                // Pause and resume failures are recorded on the player rather than thrown, so the
                // final background or foreground notification below is still sent.
                PlayListManager.getInstance().setException(playerId, "Resource Provider Pause/Resume Error", e.getMessage(),
                        new ResourceProviderException("Resource Provider Pause/Resume Error", e));

                if (isDebugMode()) {
                    LogManager.getInstance().error(logTag, Util.concatenate("Exception (119): ", e.getMessage()));
                }
            }
        } else {
            try {
                // Resumes the current resource provider
                final ResourceProviderInterface resourceProviderInterface = PlayListManager.getInstance().getCurrentResourceProvider(playerId);

                if (resourceProviderInterface != null && resourceProviderInterface.isPaused()) {
                    resourceProviderInterface.resume();
                }

            } catch (Exception e) {

                PlayListManager.getInstance().setException(playerId, "Resource Provider Pause/Resume Error", e.getMessage(),
                        new ResourceProviderException("Resource Provider Pause/Resume Error", e));

                if (isDebugMode()) {
                    LogManager.getInstance().error(logTag, Util.concatenate("Exception (119): ", e.getMessage()));
                }
            }
        }

        if (background) {
            Util.sendEventNotification(new UVPEvent(playerId, 12, 13));

        } else {
            Util.sendEventNotification(new UVPEvent(playerId, 12, 12));
        }
    }

    private boolean isDrmConfigSupported(VideoData videoData) {

        if (videoData == null) {
            return false;
        }

        if (videoData.getDrm() != null) {

            // DRM type 0 accepts any content type. Types 1 and 2 require content type 0. Type 3
            // accepts content type 0 or 1. Any other type is rejected, while data without DRM is
            // accepted.
            switch (videoData.getDrm().getType()) {
                case 0:
                    return true;

                case 1:
                case 2:
                    return (videoData.getContentType() == 0);

                case 3:
                    int contentType = videoData.getContentType();

                    return (contentType == 0 || contentType == 1);
            }
            return false;
        }
        return true;
    }

    /**
     * Blocks until no unload is pending for the given player.
     */
    private synchronized void waitForUnload(final String playerId) {

        // Logs only in debug mode while waiting.
        while (playerFlagMap.get(playerId) != null) {
            if (isDebugMode()) {
                LogManager.getInstance().debug(logTag, "Waiting for Unload to Complete");
            }

            Util.delay(100);
        }
    }

    private List<Integer> filterEventTypes(final EventHandlerInterface eventHandlerInterface, List<Integer> eventTypes) {
        final Package pckg = eventHandlerInterface.getClass().getPackage();

        // handlers outside the player's own packages don't receive event type 24
        if (!pckg.getName().startsWith("com.galsavio.android.uvp.player")) {

            if (eventTypes.contains(24)) {
                // The cast to Integer makes this remove the value 24 rather than the element at
                // index 24. The caller's list is changed in place, and that same list is returned.
                eventTypes.remove((Integer) 24);
            }
        }

        return eventTypes;
    }

    @SuppressLint("UseSparseArrays")
    private void setTrackSelection(String playerId, int trackType, int streamIndex) throws UVPAPIException {

        if (playerId == null) {
            throw new UVPAPIException("Player ID Not Set");
        }

        VideoPlayerInterface videoPlayer = Util.getPlayer(playerId);

        if (videoPlayer != null) {
            VideoData videoData = getVideoData(playerId);

            if (videoData != null) {
                Map<Integer, Integer> trackSelectionMap = null;

                // An existing map is updated in place. A new map is stored in the metadata first,
                // so later selections reuse it. Metadata that is present but not a Map leaves the
                // selection unrecorded.
                if (videoData.getMetadata(608) != null) {

                    if (videoData.getMetadata(608) instanceof Map) {
                        trackSelectionMap = (Map<Integer, Integer>) videoData.getMetadata(608);
                    }
                } else {
                    trackSelectionMap = new HashMap<>();

                    // Stores the new map in the metadata
                    videoData.setMetadata(Util.getInternalMethodKeyTag(), 608, trackSelectionMap);
                }

                if (trackSelectionMap != null) {
                    trackSelectionMap.put(trackType, streamIndex);

                    // Index -1 on track type 1 restores the audio track that was chosen
                    // automatically at start. This happens only if that initial selection was
                    // stored and still maps to a valid index.
                    if (trackType == 1 && streamIndex == -1 && ObjectStore.getInstance().get(Util.concatenate("UVP.initialAudioSelection_", playerId)) != null) {

                        if (videoPlayer instanceof VideoPlayer) {
                            VideoPlayer internalVideoPlayer = (VideoPlayer) videoPlayer;

                            int autoSelectedAudioIndex = internalVideoPlayer.getAudioTrackIndex((g.e.a.b.l_2) ObjectStore.getInstance().get(Util.concatenate("UVP.initialAudioSelection_", playerId)));

                            if (autoSelectedAudioIndex > -1) {
                                internalVideoPlayer.setSelectedTrack(trackType, autoSelectedAudioIndex);
                            }

                        } else if (videoPlayer instanceof VR360TextureView) {
                            final VR360TextureView vr360TextureView = (VR360TextureView) videoPlayer;

                            if (vr360TextureView.getInternalVideoPlayer() != null) {

                                int autoSelectedAudioIndex = vr360TextureView.getInternalVideoPlayer().getAudioTrackIndex((g.e.a.b.l_2) ObjectStore.getInstance().get(Util.concatenate("UVP.initialAudioSelection_", playerId)));

                                if (autoSelectedAudioIndex > -1) {
                                    vr360TextureView.getInternalVideoPlayer().setSelectedTrack(trackType, autoSelectedAudioIndex);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * An empty or missing playlist returns without checking the surface type.
     */
    private void applyRendererSurface(String playerId, Object playerSurfaceId) throws UVPAPIException {

        final List<ResourceConfiguration> playList = getCurrentPlaylist(playerId);

        if (playList == null) {
            return;
        }
        for (final ResourceConfiguration resourceConfiguration : playList) {

            if (playerSurfaceId != null) {
                // Only resources without a surface are filled. VR360 surfaces go only to VR360
                // resources, and flat surfaces only to the rest. An unknown type throws at the
                // first resource lacking a surface, after earlier resources were already updated.
                if (resourceConfiguration.getRendererSurface() == null) {

                    if (playerSurfaceId instanceof VR360TextureView) {
                        if (resourceConfiguration.isVR360()) {
                            resourceConfiguration.setRendererSurface(playerSurfaceId);
                        }
                    } else if (playerSurfaceId instanceof SurfaceView || playerSurfaceId instanceof android.view.SurfaceView || playerSurfaceId instanceof TextureView) {
                        if (!resourceConfiguration.isVR360()) {
                            resourceConfiguration.setRendererSurface(playerSurfaceId);
                        }
                    } else {
                        throw new UVPAPIException("Renderer Surface Type Mismatch");
                    }
                }
            }
        }
    }

    private List<com.galsavio.android.uvp.player.config.dao.Module> findModules(String playerId, String moduleName, String moduleCategory, int scope) throws UVPAPIException {

        if (playerId == null) {
            throw new UVPAPIException("Player ID Not Set");
        }

        List<com.galsavio.android.uvp.player.config.dao.Module> modules = null;

        // A negative scope ends the configuration fallback chain.
        if (scope < 0) {
            return null;
        }

        try {

            // With neither a name nor a category, the lookup defaults to the "HttpVideoSettings"
            // module. Because moduleName is then set, the same default applies on each fallback
            // call.
            if (moduleName == null && moduleCategory == null) {
                moduleName = "HttpVideoSettings";
            }

            if (moduleName != null) {
                modules = new ArrayList<>();
                // If no module has this name, this still makes a one-element list holding null, so
                // the fallback below is not taken and callers must check the element.
                modules.add(0, ConfigManager.getInstance().getModuleByName(playerId, moduleName));

            } else {
                if (moduleCategory != null) {
                    modules = ConfigManager.getInstance().getModulesByCategory(playerId, moduleCategory);
                }
            }

            // falls back to the main player configuration
            if (modules == null || modules.size() == 0) {
                // Retries against the main player configuration with scope reduced by one, so
                // recursion stops once scope drops below zero. With scope 1, the lookup tries
                // playerId, then "UVP.playerConfig" at scope 0, then returns null at scope -1.
                return findModules("UVP.playerConfig", moduleName, moduleCategory, scope - 1);
            }

            return modules;

        } catch (Exception e) {
            throw new UVPAPIException(new ConfigurationException(e.getMessage(), e));
        }
    }

    private void bindPlayerSurface(String playerId, UVPInlineInterface inlineInterface, Object playerSurfaceId) throws UVPAPIException {
        if (playerId == null) {
            throw new UVPAPIException("Player ID Not Set");
        }

        // Both the inline interface and the surface are required. Surfaces of any other type are
        // rejected below.
        if (inlineInterface == null || playerSurfaceId == null) {
            throw new UVPAPIException("Invalid API Parameters");
        }

        if (playerSurfaceId instanceof SurfaceView || playerSurfaceId instanceof android.view.SurfaceView || playerSurfaceId instanceof TextureView || playerSurfaceId instanceof VR360TextureView) {
            try {
                // Slot 0 holds the inline interface and slot 1 the surface. attachSurface and
                // initialize read this same array. Each call here replaces any earlier binding.
                Object[] surfaceData = {inlineInterface, playerSurfaceId};

                ObjectStore.getInstance().put(Util.concatenate("UVP.playerSurface_", playerId), surfaceData);

                if (playerSurfaceId instanceof SurfaceView) {
                    SurfaceView surfaceView = (SurfaceView) playerSurfaceId;
                    surfaceView.setVisibility(View.VISIBLE);

                } else if (playerSurfaceId instanceof android.view.SurfaceView) {
                    ((android.view.SurfaceView) playerSurfaceId).setVisibility(View.VISIBLE);

                } else if (playerSurfaceId instanceof VR360TextureView) {
                    ((VR360TextureView) playerSurfaceId).setVisibility(View.VISIBLE);

                } else if (playerSurfaceId instanceof TextureView) {
                    ((TextureView) playerSurfaceId).setVisibility(View.VISIBLE);
                }

                // Derives the Ad Container being used for the player view
                Util.deriveAdContainer(playerId, playerSurfaceId);

            } catch (Exception e) {
                throw new UVPAPIException(new PlaybackException(e.getMessage(), e));
            }
        } else {
            throw new UVPAPIException("Invalid API Parameters");
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT_WATCH)
    private boolean isScreenInteractive(final PowerManager powerManager) {
        return powerManager.isInteractive();
    }

    /**
     * Defers a pause, play or stop until the player's start notification arrives, but only when
     * the screen is off at the time of the call.
     */
    private void deferCallUntilScreenOn(final String playerId, final DelayedListenerType listenerType) {

        final VideoData videoData = getVideoData(playerId);

        if (videoData != null && videoData.getContext() != null) {
            PowerManager pm = (PowerManager) videoData.getContext().getSystemService(Context.POWER_SERVICE);

            // Below API level 20 the deprecated isScreenOn is used, since isInteractive requires
            // API 20.
            final boolean screenIsOff = Util.getAPILevel() < 20 ? !pm.isScreenOn() : !isScreenInteractive(pm);

            // If the screen is on, nothing is scheduled and the call is not made from here.
            if (screenIsOff) {
                EventHandlerInterface eventHandlerInterface = new EventHandlerInterface() {
                    @Override
                    public void onEvent(final UVPEvent uvpEvent) {

                        // The listener reacts only to its own player, and only to type 1 or 2
                        // events with subtype 1. It runs the deferred call once and then
                        // unsubscribes.
                        if (!uvpEvent.getPlayerId().equals(playerId)) {
                            return;
                        }

                        if ((uvpEvent.getType() == 1 || uvpEvent.getType() == 2) &&
                                uvpEvent.getSubType() == 1) {
                            try {
                                if (UVPAPI.this.isDebugMode()) {
                                    LogManager.getInstance().debug(UVPAPI.getTag(), Util.concatenate("Delayed API call for Player: ", playerId));
                                }

                                switch (listenerType) {
                                    case PAUSE:
                                        UVPAPI.this.pause(playerId, false);
                                        break;

                                    case PLAY:
                                        UVPAPI.this.play(playerId, false);
                                        break;

                                    case STOP:
                                        UVPAPI.this.stop(playerId, false);
                                        break;
                                }
                                UVPAPI.this.unSubscribeFromEvents(this);

                            } catch (UVPAPIException e) {
                                if (UVPAPI.this.isDebugMode()) {
                                    LogManager.getInstance().error(UVPAPI.getTag(), Util.concatenate("Exception (115): ", e.getMessage()));
                                }
                                // If the deferred call fails, resource loading stops, and the
                                // listener still tries to unsubscribe so it cannot fire again.
                                UVPAPI.this.stopResourceLoad(playerId);

                                try {
                                    UVPAPI.this.unSubscribeFromEvents(this);

                                } catch (UVPAPIException ex) {
                                    if (UVPAPI.this.isDebugMode()) {
                                        LogManager.getInstance().error(UVPAPI.getTag(), Util.concatenate("Exception (116): ", ex.getMessage()));
                                    }
                                }
                            }
                        }
                    }
                };

                try {
                    // Subscribes to event types 1 and 2. The listener itself then narrows this to
                    // subtype 1 for this player.
                    subscribeToEvents(eventHandlerInterface, 1, 2);
                } catch (UVPAPIException e) {
                    if (isDebugMode()) {
                        LogManager.getInstance().error(logTag, Util.concatenate("Exception (117): ", e.getMessage()));
                    }
                }
            }
        }
    }

    /**
     * Returns null when no thumbnail list is stored for the tag, when it is empty, or when its
     * first entry is not of type h_2.b. Only the first entry is used.
     */
    private Object[] getThumbnailInfo(String tag, long position) {

        Object dashThumbnails = ObjectStore.getInstance().get(Util.concatenate("UVP.dashThumbnails_", tag));

        if ((dashThumbnails != null) && (dashThumbnails instanceof List)) {

            final List<h_2> thumbnails = (List<h_2>) ObjectStore.getInstance()
                    .get(Util.concatenate("UVP.dashThumbnails_", tag));

            if (thumbnails.size() > 0) {

                final h_2 representation = thumbnails.get(0);

                if (representation instanceof h_2.b) {

                    final h_2.b representationInfo = (h_2.b) representation;

                    // The position is multiplied by 1000 for the lookup, and the returned time is
                    // divided by 1000. For example, position 5 is looked up as 5000.
                    final long segmentIndex = representationInfo.b(position * 1000L, -9223372036854775807L);

                    return new Object[]{representationInfo.b(segmentIndex).b(representation.b), representationInfo
                            .a(segmentIndex, -9223372036854775807L) / 1000L};
                }
            }
        }
        return null;
    }

    /**
     * Returns the version of the Universal Video Player.
     *
     * @return The version of the Universal Video Player.
     */
    public String getVersion() {
        // A fixed string, not read from any configuration.
        return "UVP-3.1.443";
    }

}
