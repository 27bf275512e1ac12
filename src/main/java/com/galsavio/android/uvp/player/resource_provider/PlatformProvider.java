/*
 * Resolves playable content for a player by building a platform request URL, fetching a SMIL-style
 * XML response, and copying the chosen video element's source, id, title, duration, attributes and
 * params into the configuration's VideoData. loadContent records the auto-play choice and starts a
 * load thread that runs loadPlatformContent; that method fetches and parses through parseResponse,
 * then sends events and hands off to loadPlayer, which plays, downloads offline content or reports
 * a missing source. The fields playerId, videoData, autoPlay, offline, guid and loadThread carry
 * state between these steps. stop interrupts a running load, and onEvent reloads a live stream
 * after an error of class 100.
 */
package com.galsavio.android.uvp.player.resource_provider;

import com.galsavio.android.uvp.player.config.ConfigManager;
import com.galsavio.android.uvp.player.config.dao.Value;
import com.galsavio.android.uvp.player.core.PlayListManager;
import com.galsavio.android.uvp.player.core.VideoPlayer;
import com.galsavio.android.uvp.player.core.util.CustomThread;
import com.galsavio.android.uvp.player.core.util.ObjectStore;
import com.galsavio.android.uvp.player.core.util.Util;
import com.galsavio.android.uvp.player.dao.ResourceConfiguration;
import com.galsavio.android.uvp.player.dao.UVPError;
import com.galsavio.android.uvp.player.dao.UVPEvent;
import com.galsavio.android.uvp.player.dao.VideoData;
import com.galsavio.android.uvp.player.event.EventDistributor;
import com.galsavio.android.uvp.player.event.dao.EventHandlerInterface;
import com.galsavio.android.uvp.player.exception.PlaybackAssetAccessException;
import com.galsavio.android.uvp.player.exception.ResourceProviderException;
import com.galsavio.android.uvp.player.logger.LogManager;
import com.galsavio.android.uvp.player.offline.Downloader;
import com.galsavio.android.uvp.player.offline.dao.ExternalDownloaderVideoData;
import com.galsavio.android.uvp.player.resource_provider.dao.ResourceProviderInterface;
import com.galsavio.android.uvp.player.uvp_api.UVPAPI;
import com.galsavio.android.uvp.player.uvp_api.UVPAPIException;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Resource provider that resolves the content through a platform (SMIL) request.
 */
public final class PlatformProvider implements EventHandlerInterface, ResourceProviderInterface {
	public static final int MIN_SDK = 16;
	private final String logTag = PlatformProvider.class.getName();
	/**
	 * The same list of event types is passed to subscribe in the constructor and in start, and to
	 * unSubscribe in stop.
	 */
	private final List<Integer> subscribedEventTypes = new ArrayList<Integer>();
	/**
	 * Holds the guid attribute of the parsed video element; it stays null until a response has
	 * been parsed.
	 */
	private String guid;
	/**
	 * Set by loadContent and loadPlatformContent; onEvent ignores events for any other player, and
	 * every event this class sends carries it.
	 */
	private String playerId;
	private VideoData videoData;
	private boolean autoPlay, offline, inAdFlag, inAdPodFlag, pausedFlag;
	/**
	 * Reference to the running load thread, cleared by the thread itself when it finishes, so stop
	 * only interrupts a load that is still in progress.
	 */
	private CustomThread loadThread;

	/**
	 * Parameter key under which the value of a trackingData param from the response is stored in
	 * the video data.
	 */
	public static final String PLATFORM_TRACKINGDATA_ID = "TRKDATA";
	/**
	 * Name of the parameter read from the HttpVideoSettings module when neither a content URI nor
	 * metadata key 202 gives the platform URL.
	 */
	public static final String PLATFORM_URI_TAG = "platformUri";

	/**
	 * Constructs an instance of this provider by subscribing it to the {@link com.galsavio.android.uvp.player.event.EventDistributor EventDistributor}.
	 */
	public PlatformProvider() {
		// onEvent acts only on type 9; type 7 events, including the ones this class sends itself,
		// are ignored there.
		subscribedEventTypes.add(7);
		subscribedEventTypes.add(9);
		EventDistributor.getInstance().subscribe(this, subscribedEventTypes);
		this.autoPlay = true;
		this.guid = null;
		this.offline = false;
		inAdFlag = inAdPodFlag = pausedFlag = false;
		this.loadThread = null;
	}

	/**
	 * <p>
	 * Remaining content time (content duration minus content position)
	 * </p>
	 * 
	 * @return Content timer, or -1 if it is not available
	 */
	@Override
	public long getContentCountDownTimer() {
		try {
			long duration = UVPAPI.getInstance().getContentDuration(playerId);
			long position = UVPAPI.getInstance().getContentPosition(playerId);
			// Remaining time is duration minus position, for example 60000 minus 15000 gives
			// 45000.
			return (duration - position);
		}
		catch (UVPAPIException e) {
			// Any UVPAPIException from either lookup gives -1.
			return -1;
		}
	}

	/**
	 * <p>
	 * Standard ad count down timer to use with ad types<br>
	 * (unused)
	 * </p>
	 * 
	 * @return Ad count down timer
	 */
	@Override
	public long getAdCountDownTimer() {
		return -1;
	}

	@Override
	public String getId() {
		return guid;
	}

	@Override
	public boolean isInAd() {
		return inAdFlag;
	}

	/**
	 * <p>
	 * Check if ad pod is being played ad pod is used to identify when multiple ads are presented together in a pod
	 * </p>
	 * 
	 * @return <code>true</code> if ad pod is active, <code>false</code> if not
	 */
	@Override
	public boolean isInAdPod() {
		return inAdPodFlag;
	}

	@Override
	public boolean isInAdSnap() {
		return false;
	}

	@Override
	public boolean isPaused() {
		return pausedFlag;
	}

	/**
	 * <p>
	 * Prepares the video data of the configuration and loads the platform content on a separate thread.
	 * </p>
	 * 
	 * @param playerId
	 *            ID of player
	 * @param configuration
	 *            {@link com.galsavio.android.uvp.player.dao.ResourceConfiguration ResourceConfiguration} containing information about the VideoData object and other information required.
	 * @throws Exception
	 */
	@Override
	public void loadContent(String playerId, final ResourceConfiguration configuration) throws Exception {
		this.playerId = playerId;

		// The configuration must hold a Boolean under key 611; a missing value fails when it is
		// unboxed, and loadContent throws before any thread is started.
		this.autoPlay = (Boolean) configuration.getMetadata(Integer.valueOf(611));

		// Only when auto-play is off does a pending play request stored for this player override
		// it.
		if (!this.autoPlay) {
			final Object autoplay = ObjectStore.getInstance().get(Util.concatenate("UVP.pendingPlay_", playerId));
			if (autoplay != null) {
				this.autoPlay = (Boolean) autoplay;
			}
		}

		// The pending-play entry is removed in every case, so it affects this load only.
		ObjectStore.getInstance().remove(Util.concatenate("UVP.pendingPlay_", playerId));

		offline = Util.isOffline(configuration);

		videoData = configuration.getVideoData();

		// Without video data nothing is loaded and no thread is created.
		if (videoData == null) {
			return;
		}
		
		// Auto-play is set before the video data is registered for the player, so anything that
		// reads the registered data sees the final value.
		videoData.setAutoPlay(Util.getInternalMethodKeyTag(), this.autoPlay);

		Util.setVideoData(playerId, videoData);
		
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				try {
					loadPlatformContent(playerId, configuration, true);
					// The configured subtitle from keys 105 and 104 is applied again after
					// parsing, so it is the last subtitle set, after any ClosedCaptionURL param
					// from the response.
					if (configuration.getMetadata(Integer.valueOf(104)) != null) {
						videoData.setSubtitleUri(Util.getInternalMethodKeyTag(), (String) configuration.getMetadata(Integer.valueOf(105)), (String) configuration.getMetadata(Integer.valueOf(104)));
					}
				}
				catch (Exception e) {
					// Interruptions, including those caused by stop, are only logged as warnings;
					// any other failure is reported to the playlist manager as a
					// PlaybackAssetAccessException.
					if (! (e instanceof InterruptedException || e instanceof InterruptedIOException || Util.isNestedException(e, InterruptedIOException.class))) {
						PlayListManager.getInstance().setException(playerId, "Resource Provider Load Error", e.getMessage(), new PlaybackAssetAccessException(e.getMessage(), e));
						if (UVPAPI.getInstance().isDebugMode()) {
							LogManager.getInstance().error(logTag, Util.concatenate("Exception (94): ", e.getMessage()));
						}
					} else {
						if (UVPAPI.getInstance().isDebugMode()) {
							LogManager.getInstance().warn(logTag, Util.concatenate("Interrupted Exception: ", e.getMessage()));
						}
					}
				}
				finally {
					// Runs on success, failure and interruption alike, so the thread always
					// deregisters and stop no longer targets it.
					PlayListManager.getInstance().removeCustomThread(playerId, this);
					loadThread = null;
				}
			}
		};
		// The thread runs at maximum priority under the name UVP.platformLoadContent_ followed by
		// the player id.
		this.loadThread = PlayListManager.getInstance().newCustomThread(playerId, runnable, Thread.MAX_PRIORITY, false, Util.concatenate("UVP.", "platformLoadContent_", playerId));
	}

	/**
	 * Requests the platform response, parses it into the video data and optionally starts the player.
	 * 
	 * @param playerId
	 *            ID of player
	 * @param configuration
	 *            configuration holding the video data
	 * @param startPlayer
	 *            <code>true</code> to start the player once the content is resolved
	 * @throws ResourceProviderException 
	 */
	public void loadPlatformContent(String playerId, final ResourceConfiguration configuration, final boolean startPlayer)
			throws ResourceProviderException {
		try {
			// Video data is read again here because this method is public and can also be called
			// directly, for example with startPlayer false.
			videoData = configuration.getVideoData();
			if (videoData == null) {
				return;
			}
	
			this.playerId = playerId;
			// The start-player flag is set to true whatever startPlayer holds.
			Util.setStartPlayer(playerId, true);
	
			Util.setVideoData(playerId, videoData);
	
			videoData.setContext(configuration.getContext());
			videoData.setOfflineDownload(Util.getInternalMethodKeyTag(), offline);
			videoData.setContentExternalId(Util.getInternalMethodKeyTag(), (String) configuration.getMetadata(Integer.valueOf(100)));
			// The content URI from key 103 is stored after redirects are followed; if it is
			// present, it is used itself as the platform URL below.
			videoData.setContentUri(Util.getInternalMethodKeyTag(), Util.followRedirects(playerId, videoData.getContext(), (String) configuration.getMetadata(Integer.valueOf(103))));
			videoData.setSubtitleUri(Util.getInternalMethodKeyTag(), (String) configuration.getMetadata(Integer.valueOf(105)), (String) configuration.getMetadata(Integer.valueOf(104)));
			videoData.setLive((Boolean) configuration.getMetadata(Integer.valueOf(400)));
			videoData.setMetadata(Util.getInternalMethodKeyTag(), 903, 2);

			String platformUriAttr = null;
			// The platform URL comes from the content URI, else metadata key 202, else the module
			// parameter when its value type is 100; with none of them the load fails.
			if ((videoData.getContentUri()) == null) {
				if (configuration.getMetadata(Integer.valueOf(202)) != null) {
					platformUriAttr = (String) configuration.getMetadata(Integer.valueOf(202));
				} else {
					com.galsavio.android.uvp.player.config.dao.Module httpModule = ConfigManager.getInstance().getModuleByName(playerId, "HttpVideoSettings");
					if (httpModule != null) {
						Value dataValue = httpModule.getParameter(PLATFORM_URI_TAG);
						if (dataValue != null && dataValue.getType() == 100) {
							platformUriAttr = (String) dataValue.getValue();
						}
					}
				}

				if (platformUriAttr != null) {
					// Only the first placeholder form found is replaced; for a template ending in
					// /${PID} and a content id abc, the URL ends in /abc.
					if (platformUriAttr.contains("${PID}")) {
						platformUriAttr = Util.replace(platformUriAttr, "${PID}", videoData.getContentExternalId());
					} else if (platformUriAttr.contains("$PID$")) {
						platformUriAttr = Util.replace(platformUriAttr, "$PID$", videoData.getContentExternalId());
					}
				} else {
					// This exception and the others thrown in this block are caught below and
					// wrapped again in a new ResourceProviderException.
					throw new ResourceProviderException("Platform Provider Load Error", null);
				}
			} else {
				platformUriAttr = videoData.getContentUri();
			}
	
			// Strip the MBR flag and stray separators from the URL
			platformUriAttr = Util.replace(platformUriAttr, "mbr=true", ""); // Disable MBR
			// For example a=1&mbr=true&b=2 becomes a=1&&b=2 after the flag is removed, and then
			// a=1&b=2.
			platformUriAttr = Util.replace(platformUriAttr, "&&", "&");

			// A flag at the end leaves a trailing separator, as in a=1&mbr=true becoming a=1&,
			// which is trimmed to a=1.
			if (platformUriAttr.endsWith("&")) {
				platformUriAttr = platformUriAttr.substring(0, platformUriAttr.lastIndexOf("&"));
			}

			if (UVPAPI.getInstance().isDebugMode()) {
				LogManager.getInstance().debug(logTag, Util.concatenate("Platform call URL: ", platformUriAttr));
			}

			String platformResponse = Util.loadContentFromUrl(playerId, videoData.getContext(), platformUriAttr);

			if (UVPAPI.getInstance().isDebugMode()) {
				LogManager.getInstance().debug(logTag, Util.concatenate("Platform call Response: ", platformResponse));
			}
			
			// A null or blank response fails the load; the stream is closed whether parsing
			// succeeds or not.
			if (platformResponse != null && platformResponse.trim().length() > 0 ) {
				ByteArrayInputStream stream = new ByteArrayInputStream(platformResponse.getBytes());
				if (parseResponse(stream, configuration)) {
					Util.closeInputStream(stream);
				} else {
					Util.closeInputStream(stream);
					// parseResponse also returns false after it has reported a platform error
					// itself, so that error is followed by this exception, which the load thread
					// reports as well.
					throw new ResourceProviderException("Platform Provider Load Error", null);
				}
			} else {
				throw new ResourceProviderException("Platform Provider Load Error", null);
			}
	
			// Continue only with a content id or a content URI
			if (videoData.getContentExternalId() != null || videoData.getContentUri() != null) {
				if (UVPAPI.getInstance().isDebugMode()) {
					LogManager.getInstance().debug(logTag, Util.concatenate("SrcUrl: ", videoData.getContentUri(), ",SubtitleUrl: ", videoData.getSubtitleUri("...")));
				}
				
				// The content type is derived from the URI chosen while parsing.
				videoData.setContentType(Util.getInternalMethodKeyTag(), Util.getContentType(videoData.getContentUri()));
				videoData.setMetadata(Util.getInternalMethodKeyTag(), 200, 0);
	
				if (startPlayer) {
					// Send start content event only when there is a src
					if (videoData.getContentUri() != null) {
						// The start-content event carries the whole configuration as its value.
						UVPEvent startEvent = new UVPEvent(playerId, 7);
						startEvent.setValue(Util.getInternalMethodKeyTag(), configuration);
						Util.sendEventNotification(startEvent);
						
						videoData.setMetadata(Util.getInternalMethodKeyTag(), 400, "CONTENT");
						Util.sendEventNotification(new UVPEvent(playerId, 6, 2));
			
						loadPlayer(playerId, videoData);
					} else {
						// This branch is taken when the response gave a content id but no source
						// URI.
						PlayListManager.getInstance().setException(playerId, "Content Unavailable Error", "Content URL Empty", new PlaybackAssetAccessException("Content Unavailable Error", null));
						if (UVPAPI.getInstance().isDebugMode()) {
							LogManager.getInstance().debug(logTag, "Exception (144): Content Unavailable");
						}
					}
				}
			}
			// Sent whenever the method completes without an exception, even when startPlayer is
			// false or neither an id nor a URI was found.
			Util.sendEventNotification(new UVPEvent(playerId, 21, 8));
		}
		catch (Exception e) {
			if (UVPAPI.getInstance().isDebugMode()) {
				LogManager.getInstance().error(logTag, Util.concatenate("Exception (95): ", e.getMessage()));
			}
			throw new ResourceProviderException(e.getMessage(), e);
		}
	}
	
	/**
	 * Loads the player with the necessary parameters and info<br>
	 * Downloads instead of playing if video is an offline one<br>
	 * Sends an event instead of starting the player when there is no content URI
	 * 
	 * @param playerId
	 * @param videoData
	 */
	@Override
	public void loadPlayer(String playerId, VideoData videoData) {
		if (videoData != null) {
			try {
				// Auto-play is applied again because resume may have set it to true after
				// loadContent ran.
				videoData.setAutoPlay(Util.getInternalMethodKeyTag(), autoPlay);
	
				// The load start time stored for this player is used only for the debug timing
				// log.
				final Object loadTime = ObjectStore.getInstance().get(Util.concatenate("UVP.loadTime_", playerId));
				if (loadTime != null) {
					long initLoadTime = (Long) loadTime;
					if (UVPAPI.getInstance().isDebugMode()) {
						LogManager.getInstance().debug(logTag, Util.concatenate("Processing Time (Provider Load): ", System.currentTimeMillis() - initLoadTime, " mSecs"));
					}
				}

				// Offline content is downloaded rather than played, but live streams are played
				// even when offline.
				if (offline && ! videoData.getLiveFlag()) {
					if (Util.isExternalDownloader(playerId)) {
						UVPEvent event = new UVPEvent(playerId, 34, 8);
						// The external downloader receives the DRM type and URI, so the video data
						// must carry DRM details; a missing one ends in the catch below as a
						// warning.
						event.setValue(Util.getInternalMethodKeyTag(), new ExternalDownloaderVideoData(videoData.getDrm().getType(), videoData.getDrm().getUri(), videoData.getContentUri(), videoData.getContentType(),
								videoData.getSubtitleUriMap()));
						Util.sendEventNotification(event);
					} else {
						Downloader.getInstance().download(playerId, videoData);
					}
				} else {
					// Without a source URI, no player is started; an event is sent instead, its
					// value chosen by the ad flag.
					if (videoData.getContentUri() == null) {
						if (videoData.getAdFlag()) {
							Util.sendEventNotification(new UVPEvent(playerId, 1, 2));
						} else {
							Util.sendEventNotification(new UVPEvent(playerId, 2, 2));
						}
					} else {						
						VideoPlayer.startPlayer(playerId, videoData);
					}
				}
			}
			catch (final Exception e) {
				// Failures here are reported as warnings, not as exceptions, and are not thrown on
				// to the caller.
				PlayListManager.getInstance().setWarning(playerId, "Playback Error", e.getMessage(), e);
			}
		}
	}
	

	/**
	 * Reloads a live stream after a playback error while the network is available.
	 */
	@Override
	public void onEvent(UVPEvent event) {
		// Before loadContent has run, playerId is null and every event is ignored.
		if (! event.getPlayerId().equals(this.playerId)) {
			return;
		}
		
		// The event value is cast to UVPError, so any type 9 event must carry one; only error
		// class 100 leads to a reload.
		if (event.getType() == 9 && ((UVPError)event.getValue()).getErrorClass() == 100) {
			final VideoData videoData = Util.getVideoData(playerId);
			// Only live streams with a network connection are reloaded, using the video data
			// registered for the player.
			if (videoData != null && videoData.getLiveFlag() && Util.hasNetworkConnection(videoData)) {
				try {
					loadPlayer(playerId, videoData);
					// The auto-reload count grows by one after each reload attempt.
					Util.incrementAutoReloadCount(playerId);
				}
				catch (Exception e) {
					PlayListManager.getInstance().setWarning(playerId, "Playback Error", e.getMessage(), new PlaybackAssetAccessException(e.getMessage(), e));
					if (UVPAPI.getInstance().isDebugMode()) {
						LogManager.getInstance().error(logTag, Util.concatenate("Exception (145): Reloading Live Stream -> ", e.getMessage()));
					}
				}
			}
		}
	}

	@Override
	public void disablePostroll() {
		// Unused
	}

	/**
	 * 
	 * <p>
	 * Sets the paused state of this provider to true<br>
	 * Notifies listeners
	 * </p>
	 * 
	 */
	@Override
	public void pause() {
		pausedFlag = true;
		// Pause, resume and stop each send event type 27 with a different value, 4, 3 and 2.
		Util.sendEventNotification(new UVPEvent(playerId, 27, 4));
	}
	
	@Override
	public void adjustBitrate() {
		// Unused
	}

	/**
	 * <p>
	 * Sets the paused state of this provider to false and enables auto play<br>
	 * Notifies listeners
	 * </p>
	 * 
	 */
	@Override
	public void resume() {
		// Enabling auto-play makes a later loadPlayer call start playback.
		autoPlay = true;
		pausedFlag = false;
		Util.sendEventNotification(new UVPEvent(playerId, 27, 3));
	}

	@Override
	public void setInAd(boolean inAdFlag) {
		this.inAdFlag = inAdFlag;
	}

	@Override
	public boolean skip() {
		return false;
	}

	/**
	 * <p>
	 * Clears the paused state and subscribes the provider to the {@link com.galsavio.android.uvp.player.event.EventDistributor EventDistributor}
	 * </p>
	 */
	@Override
	public void start() {
		pausedFlag = false;
		// Pairs with the unSubscribe in stop, so a stopped provider receives events again once it
		// is started.
		EventDistributor.getInstance().subscribe(this, subscribedEventTypes);
	}

	/**
	 * <p>
	 * Sets the paused state to true and interrupts a running load<br>
	 * Un-subscribes the provider from {@link com.galsavio.android.uvp.player.event.EventDistributor EventDistributor}<br>
	 * Sends a stop event and removes the provider from the playlist
	 * </p>
	 * 
	 */
	@Override
	public void stop() {
		pausedFlag = true;
		// The field is copied first because the load thread's finally block may set it to null at
		// the same time.
		CustomThread thread = this.loadThread;
		if (thread != null) {
			thread.interrupt();
		}
		EventDistributor.getInstance().unSubscribe(this, subscribedEventTypes);
		Util.sendEventNotification(new UVPEvent(playerId, 27, 2));
		// The provider removes itself from the playlist after the stop event has been sent.
		PlayListManager.getInstance().removeResourceProvider(playerId);
	}

	/**
	 * Parses the platform (SMIL) response into the video data and the configuration.
	 * 
	 * @param inputStream
	 * @param configuration
	 * @return <code>true</code> if the response was parsed without a platform error
	 */
	private boolean parseResponse(InputStream inputStream, ResourceConfiguration configuration) {
		try {
			boolean contentFlag = false;
			boolean switchFlag = false;
	
			Element videoElement = null, referenceElement = null, contentElement = null;
	
			// Parsing writes into the current video data, so without it the response counts as
			// failed.
			if (videoData == null) {
				return false;
			}
	
			// One DocumentBuilder is created per player, stored in the object store and reused for
			// later responses.
			Object foo = ObjectStore.getInstance().get(Util.concatenate("UVP.xmlParser_", playerId));
			DocumentBuilder builder;
	
			if (foo == null) {
				DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
				// Keep external entities out of the response where the parser supports it
				try {
					factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
					factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				} catch (ParserConfigurationException ignored) {
					// Parser does not support these features
				}
				builder = factory.newDocumentBuilder();
				ObjectStore.getInstance().put(Util.concatenate("UVP.xmlParser_", playerId), builder);
			} else {
				builder = (DocumentBuilder) foo;
			}
	
			Document document = builder.parse(inputStream);
			
			// seq elements are scanned first; a body element is used as the container only when
			// the document has no seq at all.
			NodeList body = document.getElementsByTagName("seq");
			
			if (body.getLength() == 0) {
				body = document.getElementsByTagName("body");
			}
	
			// Body is sequence (ie. seq above the par)
			for (int i = 0; i < body.getLength(); i++) {
				Node seqNode = body.item(i);
				NodeList seqNodeList = seqNode.getChildNodes();
				// The flags reset for each container, but the found elements persist, so a match
				// in one container ends the outer loop.
				contentFlag = false;
				switchFlag = false;
		
				int j = 0;
				while (j < seqNodeList.getLength()) {
					Node sNode = seqNodeList.item(j);

					if (sNode.getNodeType() == Node.ELEMENT_NODE) {
						int selector = -1;
						
						switch (sNode.getNodeName()) {
							case "par":
								selector = 0;
								break;
							case "video":
								selector = 1;
								break;
							case "ref":
								selector = 2;
								break;
							case "switch":
								selector = 3;
								break;
							default:
								break;
						}
			
						switch (selector) {
							// Inside a par, the first child named video is taken.
							case 0:
								NodeList pList = sNode.getChildNodes();
								for (int i2 = 0; i2 < pList.getLength(); i2++) {
									Node ptNode = pList.item(i2);
									if (ptNode.getNodeName().equals("video")) {
										videoElement = (Element) ptNode;
										break;
									}
								}
								contentFlag = (videoElement != null);
								j++;
								break;
							case 1:
								// A direct video ends the scan outside a switch; inside one,
								// scanning goes on and a later video or ref replaces it.
								videoElement = (Element) sNode;
								contentFlag = (!switchFlag);
								j++;
								break;
							case 2:
								// The first ref is kept for ad tags, the latest ref as a content
								// fallback; inside a switch a ref discards any earlier video.
								if (referenceElement == null) {
									referenceElement = (Element) sNode;
								}
								if (switchFlag && videoElement != null) {
									videoElement = null;
								}
								contentElement = (Element) sNode;
								j++;
								break;
							case 3:
								// Restart the scan inside the switch element
								seqNodeList = sNode.getChildNodes();
								j = 0;
								switchFlag = true;
								break;
							default:
								j++;
								break;
						}
						if (contentFlag) {
							break;
						}
					} else {
						j++;
					}
					// Outside a switch the first video found ends the scan of this container.
					if (!switchFlag && videoElement != null) {
						break;
					}
				}
				if (UVPAPI.getInstance().isDebugMode()) {
					LogManager.getInstance().debug(logTag, "Loop #4");
				}
		
				// For example, a switch holding a video followed by a ref ends with no video and
				// the ref as content element, which becomes the source below.
				if (contentFlag || videoElement != null) {
					break;
				}
			}
	
			// A ref element stands in for the video when no video survived the scan.
			if (videoElement == null && contentElement != null) {
				videoElement = contentElement;
			}
	
			if (videoElement != null) {
				// First, get src of video element
				String srcString = videoElement.getAttribute("src");
				String exception = null, responseCode = null;
				boolean isException = false;
		
				if (srcString != null) {
					// Set video to new src
					if (UVPAPI.getInstance().isDebugMode()) {
						LogManager.getInstance().verbose(logTag, Util.concatenate("srcString: ", srcString));
					}

					// The response's src replaces the content URI set from the configuration,
					// after redirects are followed.
					videoData.setContentUri(Util.getInternalMethodKeyTag(), Util.followRedirects(playerId, videoData.getContext(), srcString));

					guid = videoElement.getAttribute("guid");

					// Key 101 is filled from the guid only when the configuration has no value
					// there.
					if (configuration.getMetadata(Integer.valueOf(101)) == null) {
						configuration.setMetadata(101, guid);
					}

					if (UVPAPI.getInstance().isDebugMode()) {
						LogManager.getInstance().verbose(logTag, Util.concatenate("guid: ", guid));
					}

					// The guid replaces the content id that was used to build the platform URL.
					videoData.setContentExternalId(Util.getInternalMethodKeyTag(), guid);
			
					String titleAttr = videoElement.getAttribute("title");
					// A missing or blank title leaves the current title unchanged.
					if (titleAttr != null && titleAttr.trim().length() > 0) {
						videoData.setTitle(titleAttr);
					}

					// The duration is taken from dur only when key 108 is unset or not positive;
					// 1500ms gives 1500, 90s gives 90000, and 2500 stays 2500.
					if (configuration.getMetadata(Integer.valueOf(108)) == null || (Long) configuration.getMetadata(Integer.valueOf(108)) <= 0) {
						srcString = videoElement.getAttribute("dur");
						if (srcString != null) {
							srcString = srcString.toUpperCase();
							if (srcString.endsWith("MS")) {
								srcString = srcString.substring(0, srcString.indexOf("MS"));
							} else if (srcString.endsWith("S")) {
								srcString = srcString.substring(0, srcString.indexOf("S"));
								srcString = Util.concatenate(srcString, "000");
							}
							// A missing dur reads as an empty string and sets nothing; a value
							// such as 1.5s becomes 1.5000, fails to parse, and makes the whole
							// method return false.
							if (srcString.length() > 0) {
								configuration.setMetadata(108, Long.parseLong(srcString));
							}
						}
					}

					videoData.setContentType(Util.getInternalMethodKeyTag(), Util.getContentType(videoData.getContentUri()));

					// Second, get all attributes
					NamedNodeMap attributes = videoElement.getAttributes();
					// Every attribute, including src, guid and title, is also copied as a
					// parameter under its own name.
					for (int j = 0; j < attributes.getLength(); j++) {
						Node attributeNode = attributes.item(j);
						videoData.setParameter(attributeNode.getNodeName(), attributeNode.getNodeValue());
					}
			
					// Finally, get all params
					NodeList params = videoElement.getChildNodes();
					for (int j = 0; j < params.getLength(); j++) {
						Node paramNode = params.item(j);
					
						// Only direct param children of the chosen element are read.
						if (paramNode.getNodeType() == Node.ELEMENT_NODE && paramNode.getNodeName().equals("param")) {
							Element paramElement = (Element) paramNode;
							String nameAttr = paramElement.getAttribute("name");
							if (nameAttr != null) {
								int selector = -1;
								
								switch (nameAttr) {
									case "trackingData":
										selector = 1;
										break;
									case "isException":
										selector = 2;
										break;
									case "exception":
										selector = 3;
										break;
									case "responseCode":
										selector = 4;
										break;
									case "ClosedCaptionURL":
										selector = 0;
										break;
									default:
										break;
								}
								
								switch (selector) {
									case 0:
										final String subsUrl = paramElement.getAttribute("value");
										// A closed-caption URL is stored both as a subtitle under
										// the "..." key and as a parameter.
										videoData.setSubtitleUri(Util.getInternalMethodKeyTag(), "...", subsUrl);
										videoData.setParameter(nameAttr, subsUrl);
										break;
									case 1:
										videoData.setParameter(PLATFORM_TRACKINGDATA_ID, paramElement.getAttribute("value"));
										break;
									case 2:
										// The error params are only collected here; they are
										// checked after every param has been read.
										isException = Util.getBoolean(paramElement.getAttribute("value"));
										break;
									case 3:
										exception = paramElement.getAttribute("value");
										break;
									case 4:
										responseCode = paramElement.getAttribute("value");
										break;
									default:
										// Params with any other name are stored as parameters
										// under that name.
										videoData.setParameter(nameAttr, paramElement.getAttribute("value"));
										break;
								}
							}
						}
					}
					
					// A platform error is raised only when isException is true and both the
					// exception and responseCode params were present.
					if (isException && (exception != null && responseCode != null)) {
						PlayListManager.getInstance().setException(playerId, "Platform Response Error", exception, new PlaybackAssetAccessException("Platform Response Error", new Exception(exception), responseCode));
						return false;
					}
				}
			}
	
			// Runs even when no video element was found; the first ref whose tags start with pre,
			// mid or post, in any case, supplies key 600 unless it is already set.
			if (referenceElement != null && configuration.getMetadata(Integer.valueOf(600)) == null) {
				String tagsAttr = referenceElement.getAttribute("tags");
				if (tagsAttr != null && (tagsAttr.toLowerCase().startsWith("pre") || tagsAttr.toLowerCase().startsWith("mid") || tagsAttr.toLowerCase().startsWith("post"))) {
					final String adSrcUri = referenceElement.getAttribute("src");
					configuration.setMetadata(600, adSrcUri);
				}
			}
	
	
			return true;
		}
		catch (Exception e) {
			// Any parsing or number-format failure makes the response count as failed.
			return false;
		}
	}
}
