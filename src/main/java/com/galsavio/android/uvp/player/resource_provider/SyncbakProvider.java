package com.galsavio.android.uvp.player.resource_provider;

import com.galsavio.android.uvp.player.core.PlayListManager;
import com.galsavio.android.uvp.player.core.VideoPlayer;
import com.galsavio.android.uvp.player.core.util.ObjectStore;
import com.galsavio.android.uvp.player.core.util.Util;
import com.galsavio.android.uvp.player.dao.ResourceConfiguration;
import com.galsavio.android.uvp.player.dao.UVPError;
import com.galsavio.android.uvp.player.dao.UVPEvent;
import com.galsavio.android.uvp.player.dao.VideoData;
import com.galsavio.android.uvp.player.event.EventDistributor;
import com.galsavio.android.uvp.player.event.dao.EventHandlerInterface;
import com.galsavio.android.uvp.player.exception.PlaybackAssetAccessException;
import com.galsavio.android.uvp.player.logger.LogManager;
import com.galsavio.android.uvp.player.offline.Downloader;
import com.galsavio.android.uvp.player.offline.dao.ExternalDownloaderVideoData;
import com.galsavio.android.uvp.player.resource_provider.dao.ResourceProviderInterface;
import com.galsavio.android.uvp.player.uvp_api.UVPAPI;
import com.galsavio.android.uvp.player.uvp_api.UVPAPIException;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * Resource provider for Syncbak content; plays the content URL given in the configuration.
 *
 */
public final class SyncbakProvider implements EventHandlerInterface, ResourceProviderInterface {

	private final String logTag = SyncbakProvider.class.getName();
	/**
	 * Event types this provider listens for. The same list is used to subscribe in the constructor
	 * and start(), and to unsubscribe in stop().
	 */
	private final List<Integer> subscribedEvents = new ArrayList<Integer>();

	private String playerId;
	private VideoData videoData = null;
	private boolean autoPlay = true;
	private final String providerId = null;
	private boolean offline = false;
	private boolean inAd = false;
	private boolean inAdPod = false;
	private boolean paused = false;
	public final static int MIN_SDK = 16;

	/**
	 * The SyncBakProvider class constructor.
	 */
	public SyncbakProvider(){

		// Listen for error events
		subscribedEvents.add(9);
		// Subscription starts at construction, so events can arrive before loadContent. onEvent
		// ignores them while playerId is still unset.
		EventDistributor.getInstance().subscribe(this, subscribedEvents);
	}

	/**
	 * Prepares the content of the video data and hands it to the player.
	 *
	 * @param playerId The id of the player.
	 * @param videoData The video data for the content.
	 * @throws Exception in case of an error.
	 */
	private void prepareContent(String playerId, VideoData videoData) throws Exception{

		String contentUrl = null;

		// A null videoData does nothing here. Any exception is logged in debug mode and rethrown
		// to the caller of loadContent.
		try{
			if(videoData != null){

				videoData.setContentUri(Util.getInternalMethodKeyTag(), Util.followRedirects(playerId, videoData.getContext(), videoData.getContentUri()));
				// The content type is derived after the redirect is resolved, so it reflects the
				// final URI.
				videoData.setContentType(Util.getInternalMethodKeyTag(), Util.getContentType(videoData.getContentUri()));
				videoData.setMetadata(Util.getInternalMethodKeyTag(), 200, 0);
				videoData.setMetadata(Util.getInternalMethodKeyTag(), 903, 3);
				Util.sendEventNotification(new UVPEvent(playerId, 6, 2));

				contentUrl = videoData.getContentUri();

				// A null URL is reported through the playlist manager rather than thrown, so the
				// caller sees no exception for it.
				if(contentUrl != null ) {

					videoData.setMetadata(Util.getInternalMethodKeyTag(), 400, "CONTENT");
					videoData.setMetadata(Util.getInternalMethodKeyTag(), 202, false );
					loadPlayer(playerId, videoData);

				}else{

					PlayListManager.getInstance().setException(playerId, "Content Unavailable Error", "Content URL Empty", new PlaybackAssetAccessException("Content Unavailable Error", null ));
					if(UVPAPI.getInstance().isDebugMode()){
						LogManager.getInstance().debug(logTag, "Exception (146): Content Unavailable");
					}
				}
			}
		}catch(Exception ex){
			if(UVPAPI.getInstance().isDebugMode()){
				LogManager.getInstance().error(logTag, Util.concatenate("Exception (96): ", ex.getMessage()));
			}
			throw ex;
		}
	}

	/**
	 * Returns the time in milliseconds before the content ends.
	 *
	 * @return A long of the time before the content ends.
	 */
	@Override
	public long getContentCountDownTimer(){
		try{
			// Milliseconds left. For example, duration 600000 and position 150000 give 450000.
			// Returns -1 when the API cannot report either value.
			return UVPAPI.getInstance().getContentDuration(playerId)-UVPAPI.getInstance().getContentPosition(playerId);
		}catch(UVPAPIException e){
			return -1;
		}
	}

	/**
	 * Returns the id of the current provider.
	 *
	 * @return A String of the resource provider ID.
	 */
	@Override
	public String getId(){
		return providerId;
	}

	/**
	 * Flag to check if an Ad precedes the content.
	 *
	 * @return boolean Returns true if an Ad is going to play before the content.
	 */
	@Override
	public boolean isInAd(){
		return inAd;
	}

	/**
	 * Flag to check if the Ad precedes the content.
	 *
	 * @return boolean Returns true if the Ad is about to go into Snap Back mode.
	 */
	@Override
	public boolean isInAdSnap(){
		return false;
	}

	/**
	 * Flag to check if the player is within an Ad break.
	 *
	 * @return boolean Returns true if loadAd had multiple ad requests and the player is waiting for response.
	 */
	@Override
	public boolean isInAdPod(){
		return inAdPod;
	}

	/**
	 * Flag to check if the player is paused.
	 *
	 * @return boolean Returns true if the player is paused.
	 */
	@Override
	public boolean isPaused(){
		return paused;
	}

	/**
	 * Loads the content described by the configuration.
	 *
	 * @param playerId The id of the player.
	 * @param configuration The configuration of the content to load.
	 * @throws Exception in case of an error.
	 */
	@Override
	public void loadContent(String playerId, ResourceConfiguration configuration) throws Exception {

		this.playerId = playerId;

		// Metadata 611 must hold a non-null Boolean, or the unboxing cast throws.
		this.autoPlay = (boolean)configuration.getMetadata(611);

		if(!this.autoPlay){

			// A stored pending play request can only override a false setting. A true setting from
			// the configuration is kept.
			Object pendingPlay = ObjectStore.getInstance().get(Util.concatenate("UVP.pendingPlay_", playerId));
			if(pendingPlay != null){
				this.autoPlay = (boolean)(pendingPlay);
			}
		}

		// Removed in every case, so a request is consumed by this load and not carried into the
		// next one for the same player.
		ObjectStore.getInstance().remove(Util.concatenate("UVP.pendingPlay_", playerId));
		offline = Util.isOffline(configuration);

		// Runs before the null check, so it is set even when there is no video data.
		Util.setStartPlayer(playerId, true);
		videoData = configuration.getVideoData();

		if(videoData == null){
			return;
		}

		videoData.setAutoPlay(Util.getInternalMethodKeyTag(), autoPlay);
		// Stored before any event goes out. onEvent reads it back through Util.getVideoData for
		// live reloads.
		Util.setVideoData(playerId, videoData);

		// Publish Config Loaded Event
		UVPEvent evt = new UVPEvent(playerId, 7);
		evt.setValue(Util.getInternalMethodKeyTag(), configuration);
		Util.sendEventNotification(evt);

		// Set Preload Content for Playback
		videoData.setContext(configuration.getContext());

		videoData.setSubtitleUri(Util.getInternalMethodKeyTag(), (String) configuration.getMetadata(105), (String) configuration.getMetadata(104));
		// Needs the context set just above, since redirects are followed with it.
		videoData.setContentUri(Util.getInternalMethodKeyTag(), Util.followRedirects(playerId, videoData.getContext(), (String) configuration.getMetadata(103)));
		videoData.setLive((Boolean)configuration.getMetadata(400));

		prepareContent(playerId, videoData);
	}

	/**
	 * Loads the content player with the appropriate video data for the player.
	 *
	 * @param playerId The id of the player.
	 * @param vd The videoData for the content.
	 */
	@Override
	public void loadPlayer(String playerId, VideoData vd){

		if(vd != null){
			try{

				// Reapplied on every call, so a reload after resume() picks up the autoPlay value
				// that resume() set to true.
				vd.setAutoPlay(Util.getInternalMethodKeyTag(), autoPlay);

				// Without a content URI the player is not started. Only a notification is sent,
				// and the ad flag decides which one.
				if(vd.getContentUri() == null){
					if(vd.getAdFlag()){
						Util.sendEventNotification(new UVPEvent(playerId, 1, 2));
					}else{
						Util.sendEventNotification(new UVPEvent(playerId, 2, 2));
					}
				}else{

					Object loadTimeObj =  ObjectStore.getInstance().get(Util.concatenate("UVP.loadTime_", playerId));
					if(loadTimeObj != null ){

						long loadTime = (Long) loadTimeObj ;
						if(UVPAPI.getInstance().isDebugMode()){
							LogManager.getInstance().debug(logTag, Util.concatenate("Processing Time (Provider Load): ", System.currentTimeMillis() - loadTime, " mSecs" ));
						}

					}

					// The offline route applies only to non-live content. Live streams always go
					// to the player.
					if(this.offline == true && !vd.getLiveFlag()){

						if(Util.isExternalDownloader(playerId) ){
							// Publish event for the external downloader
							UVPEvent evt = new UVPEvent(playerId, 34, 8);
							// Requires DRM data on the video data. A null value throws and ends up
							// as the warning below.
							evt.setValue(Util.getInternalMethodKeyTag(), new ExternalDownloaderVideoData(vd.getDrm().getType(), vd.getDrm().getUri(), vd.getContentUri(), vd.getContentType(), vd.getSubtitleUriMap()));
							Util.sendEventNotification(evt);
						}else{

							// Add vd to download queue
							Downloader.getInstance().download(playerId, vd);

						}
					}else{

						VideoPlayer.startPlayer(playerId, vd);
					}
				}
			}catch(Exception ioe){
				// Every failure becomes a warning, so loadPlayer does not pass an Exception to its
				// callers.
				PlayListManager.getInstance().setWarning(playerId, "Playback Error", ioe.getMessage(), ioe);
			}
		}
	}

	/**
	 * Reloads a live stream of this player after a connection error while the network is available.
	 *
	 * @param event The event for the action that triggered the method call.
	 */
	@Override
	public void onEvent(UVPEvent event){

		// Ignores events for other players, and all events that arrive before loadContent sets
		// playerId.
		if (!event.getPlayerId().equals(playerId)) {
			return;
		}

		if(event.getType() == 9){

			UVPError error = (UVPError)event.getValue();
			int errorClass = error.getErrorClass();
			if(errorClass == 100){

				VideoData vd = Util.getVideoData(playerId);
				// Reloads only live streams, and only while a connection is available. Each
				// attempt is counted.
				if(vd != null && vd.getLiveFlag() && Util.hasNetworkConnection(vd)){

					try{
						loadPlayer(playerId, vd);
						Util.incrementAutoReloadCount(playerId);
					}catch(Exception ice){

						PlayListManager.getInstance().setWarning(playerId, "Playback Error", ice.getMessage(), new PlaybackAssetAccessException(ice.getMessage(), ice ));
					    if(UVPAPI.getInstance().isDebugMode()){
							LogManager.getInstance().error(logTag, Util.concatenate("Exception (147): Reloading Live Stream -> ", ice.getMessage()));
					    }
					}
				}
			}
		}
	}

	/**
	 * Pauses the current player.
	 */
	@Override
	public void pause(){

		paused = true;
		Util.sendEventNotification(new UVPEvent(playerId, 27, 4));
	}

	/**
	 * Resumes the current player.
	 */
	@Override
	public void resume(){

		// Later calls to loadPlayer, such as a live reload, will start playback.
		autoPlay=true;
		paused = false;
		Util.sendEventNotification(new UVPEvent(playerId, 27, 3));
	}

	/**
	 * Sets the value of the inAd flag.
	 *
	 * @param isInAd Boolean state being set as value for inAd flag.
	 */
	@Override
	public void setInAd(boolean isInAd){
		this.inAd = isInAd;
	}

	/**
	 * Clears the paused flag and subscribes to error events again.
	 */
	@Override
	public void start(){
		paused = false;
		EventDistributor.getInstance().subscribe(this, subscribedEvents);
	}

	/**
	 * Stops the current player.
	 */
	@Override
	public void stop(){
		paused = true;
		// Unsubscribing stops automatic live reloads until start() subscribes again.
		EventDistributor.getInstance().unSubscribe(this, subscribedEvents);
		Util.sendEventNotification(new UVPEvent(playerId, 27, 2));
		PlayListManager.getInstance().removeResourceProvider(playerId);
	}

	/**
	 * Returns the countdown timer for the ad in milliseconds.
	 *
	 * @return A long of the time left of the ad.
	 */
	@Override
	public long getAdCountDownTimer(){
		return -1;
	}

	/**
	 * Ad skipping is not supported.
	 * @return boolean always false.
	 */
	@Override
	public boolean skip(){
		return false;
	}

	@Override
	public void disablePostroll() {

	}

	@Override
	public void adjustBitrate() {

	}

}
