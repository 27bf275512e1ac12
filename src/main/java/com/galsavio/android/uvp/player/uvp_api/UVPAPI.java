package com.galsavio.android.uvp.player.uvp_api;
import android.app.Activity;
import android.content.Context;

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
import com.galsavio.android.uvp.player.core.util.Util;
import com.galsavio.android.uvp.player.dao.ApplicationData;
import com.galsavio.android.uvp.player.dao.BaseResourceConfiguration;
import com.galsavio.android.uvp.player.dao.ContentType;
import com.galsavio.android.uvp.player.dao.ResourceConfiguration;
import com.galsavio.android.uvp.player.dao.ResourceConfigurationInterface;
import com.galsavio.android.uvp.player.dao.TrackFormat;
import com.galsavio.android.uvp.player.dao.VideoAd;
import com.galsavio.android.uvp.player.dao.VideoData;
import com.galsavio.android.uvp.player.exception.ConfigurationException;
import com.galsavio.android.uvp.player.exception.PlaybackException;
import com.galsavio.android.uvp.player.logger.LogManager;
import com.galsavio.android.uvp.player.resource_provider.DAIProvider;
import com.galsavio.android.uvp.player.resource_provider.IMAProvider;
import com.galsavio.android.uvp.player.resource_provider.ResourceConfigurationMapper;
import com.galsavio.android.uvp.player.resource_provider.dao.ResourceProviderInterface;
import com.galsavio.android.uvp.player.track.TrackerManager;
import com.galsavio.android.uvp.player.track.dao.TrackerInterface;
import com.galsavio.android.uvp.player.ui.VR360TextureView;
import g.e.a.b.e0.f_2;
import g.e.a.b.g0.c;
import g.e.a.b.l0.l_2;
import g.e.a.b.q0.h_2;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Singleton facade over the player. Per-player state lives in ObjectStore under a fixed prefix
 * joined to the player id, so every method that takes a playerId reads and writes those shared
 * entries rather than fields of this class.
 */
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
    private static final String logTag = UVPAPI.class.getName();
    private final PlayListManager playListManager = PlayListManager.getInstance();
    private boolean debugMode = false;
    private final Map<String, Boolean> playerFlagMap = new HashMap<>();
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
		else if (eventListener instanceof h_2)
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
        // Like destroy, this passes false to the internal destroy. Only
        // destroyAndUnloadInlinePlayer passes true.
        destroyInlinePlayer(playerId);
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

}
