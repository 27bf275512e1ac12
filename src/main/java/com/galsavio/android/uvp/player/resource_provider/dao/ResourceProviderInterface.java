/*
 * Declares what a resource provider offers a player: start, stop, pause, resume and skip control,
 * bitrate adjustment, ad state queries and an ad flag, loading of content and player by player id,
 * ad and content countdown values, and turning off the postroll.
 */
package com.galsavio.android.uvp.player.resource_provider.dao;

import com.galsavio.android.uvp.player.dao.ResourceConfiguration;
import com.galsavio.android.uvp.player.dao.VideoData;

public interface ResourceProviderInterface {
	void start();
	void stop();
	void pause();
	void resume();
	boolean skip();
	void adjustBitrate();
	boolean isInAd();
	boolean isInAdSnap();
	boolean isInAdPod();	
	boolean isPaused();	
	void setInAd(boolean flag);
	void loadContent(String playerId, ResourceConfiguration resourceConfiguration) throws Exception;
	void loadPlayer(String playerId, VideoData videoData);
	String getId();
	long getAdCountDownTimer();
	long getContentCountDownTimer();	
	void disablePostroll();
}
