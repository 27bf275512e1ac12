/*
 * Runs one offline download for a player on the thread Downloader creates for it. It loads the
 * player's offline key index, registers the content there, and builds a cache-backed data source.
 * It then picks the DASH, HLS or progressive downloader by content type and hands it a matching
 * progress listener, which finishes the job at 100 percent. Failures cancel through the owner and
 * post a done event. The finally block always clears the owner's per-player tracking, so the same
 * content can be requested again.
 */
package com.galsavio.android.uvp.player.offline;

import android.net.Uri;

import com.galsavio.android.uvp.player.core.PlayListManager;
import com.galsavio.android.uvp.player.core.util.UVPBandwidthMeter;
import com.galsavio.android.uvp.player.core.util.Util;
import com.galsavio.android.uvp.player.dao.UVPEvent;
import com.galsavio.android.uvp.player.dao.VideoData;
import com.galsavio.android.uvp.player.exception.OfflineException;
import com.galsavio.android.uvp.player.extensions.UVPHttpDataSourceFactory;
import com.galsavio.android.uvp.player.logger.LogManager;
import com.galsavio.android.uvp.player.offline.dao.DownloaderSettings;
import com.galsavio.android.uvp.player.uvp_api.UVPAPI;

import g.e.a.b.k0.c;
import g.e.a.b.o0.v.a_2;
import g.e.a.b.o0.v.e_2;

class DownloadTask implements Runnable {
	final Downloader owner; 
	final String playerId;
	final VideoData videoData;
	final DownloaderSettings settings;
	
    DownloadTask(final Downloader owner, final String playerId, final VideoData videoData, final DownloaderSettings settings) {
    	this.owner = owner;
    	this.playerId = playerId;
    	this.videoData = videoData;
    	this.settings = settings;
    }
	
	@Override
    public void run() {
        try {
	        // This is posted before any work, including the case where the key store put fails and
	        // nothing is downloaded.
	        Util.sendEventNotification(new UVPEvent(playerId, 30, 1));
	
	        final String indexPath = Util.concatenate(owner.getIndexPath(playerId), "OfflineKeys.uvp");
			PersistedOfflineKeyStore.getInstance().loadDataStore(playerId, indexPath);
			PersistedOfflineKeyStore.getInstance().assignId(videoData.getContentId()); 
			// When put returns false the switch is skipped, and the finally block still runs the
			// cleanup.
			if (PersistedOfflineKeyStore.getInstance().put(indexPath, videoData.getContentId(), videoData.getContentUri())) {
		        // This is called after the put, so getDataPath can find the record just stored for
		        // this content id when choosing the directory.
		        a_2 cache = owner.getCache(playerId, videoData.getContentId());
		        e_2 cacheDataSourceFactory = new e_2(cache, new UVPHttpDataSourceFactory(playerId, Util.getHttpClientForOffline(playerId, false), Util.getUserAgent(videoData.getContext()), new UVPBandwidthMeter(playerId, videoData, null, null)));
		        c cacheDataSource = new c(cache, cacheDataSourceFactory);
				// By the downloader built in each case, 0 is DASH, 1 is HLS and 2 is progressive;
				// any other type downloads nothing.
				switch (videoData.getContentType()) {
					case 0:
				        // Only the DASH path posts a 0 percent progress event, and it does so
				        // before the DRM step.
				        UVPEvent evt = new UVPEvent(playerId, 30, 23);
				        evt.setValue(Util.getInternalMethodKeyTag(), 0);
				        Util.sendEventNotification(evt);
				        // A failed key fetch records the exception and leaves the switch without
				        // creating a downloader.
				        if (!owner.handleDrmKey(0, playerId, videoData)) {
				        	PlayListManager.getInstance().setException(playerId, "Offline Error", "DRM Key Error", new OfflineException("DRM Session Manager Error", null));
				        	break;
				        }

						DashDownloader dashDownloader = new DashDownloader(playerId, videoData, Uri.parse(videoData.getContentUri()), cacheDataSource, cache);
						// The downloader is registered before init, so Downloader.stop can cancel
						// it while it is still starting.
						owner.currentDownloaders.put(playerId, dashDownloader);

				        try {
				        	// The settings are applied before init, so init sees the chosen
				        	// bitrate and headroom.
				        	dashDownloader.setSelectedBitrate(settings.getBitrate());
				        	dashDownloader.setHeadroom(settings.getHeadroom());
							dashDownloader.init();
							dashDownloader.download(new DashProgressListener(this, cache, cacheDataSourceFactory, indexPath, dashDownloader));
						} catch (Exception e) {
							// This cancels the registered downloader first. The three exception
							// types below are not recorded as a player exception, but the type 10
							// done event is sent for every failure.
							owner.stop(playerId);
					        if ((!(e instanceof InterruptedException)) && (!(e instanceof IllegalStateException)) && (!(e instanceof IllegalArgumentException))) {
								if (UVPAPI.getInstance().isDebugMode()) { LogManager.getInstance().error(Downloader.getLogTag(), Util.concatenate("Exception (57): ", e.getMessage())); }
								PlayListManager.getInstance().setException(playerId, "Offline Error", e.getMessage(), new OfflineException(e.getMessage(), e));
					        }
	        				Util.sendEventNotification(new UVPEvent(playerId, 10, Util.getEventDoneSubType(playerId)));
						}
						break;
					case 1:
						HlsDownloader hlsDownloader = new HlsDownloader(playerId, Uri.parse(videoData.getContentUri()), cacheDataSource, cache);
						owner.currentDownloaders.put(playerId, hlsDownloader);
						
				        try {
				        	hlsDownloader.setSelectedBitrate(settings.getBitrate());
				        	hlsDownloader.setHeadroom(settings.getHeadroom());
							hlsDownloader.init();
							hlsDownloader.download(new HlsProgressListener(this, cache, cacheDataSourceFactory, indexPath, hlsDownloader));
						} catch (Exception e) {
							owner.stop(playerId);
					        if ((!(e instanceof InterruptedException)) && (!(e instanceof IllegalStateException)) && (!(e instanceof IllegalArgumentException))) {
								if (UVPAPI.getInstance().isDebugMode()) { LogManager.getInstance().error(Downloader.getLogTag(), Util.concatenate("Exception (56): ", e.getMessage())); }
								PlayListManager.getInstance().setException(playerId, "Offline Error", e.getMessage(), new OfflineException(e.getMessage(), e));
					        }
	        				Util.sendEventNotification(new UVPEvent(playerId, 10, Util.getEventDoneSubType(playerId)));
						}
						break;
					case 2:
						// No bitrate or headroom is applied for progressive content.
						ProgressiveDownloader progressiveDownloader = new ProgressiveDownloader(playerId, videoData.getContentUri(), videoData.getContentUri(), cacheDataSource, cache);
						owner.currentDownloaders.put(playerId, progressiveDownloader);
				        try {
				        	progressiveDownloader.init();
							progressiveDownloader.download(new ProgressiveProgressListener(this, cache, cacheDataSourceFactory, indexPath, progressiveDownloader));
						} catch (Exception e) {
							owner.stop(playerId);
					        if ((!(e instanceof InterruptedException)) && (!(e instanceof IllegalStateException)) && (!(e instanceof IllegalArgumentException))) {
								if (UVPAPI.getInstance().isDebugMode()) { LogManager.getInstance().error(Downloader.getLogTag(), Util.concatenate("Exception (58): ", e.getMessage())); }
								PlayListManager.getInstance().setException(playerId, "Offline Error", e.getMessage(), new OfflineException(e.getMessage(), e));
					        }
	        				Util.sendEventNotification(new UVPEvent(playerId, 10, Util.getEventDoneSubType(playerId)));
						}
						break;
					default:
				}
			}
        } finally {
	        // The cleanup runs on every exit path, including a failed key store put and exceptions
	        // not caught above.
	        PlayListManager.getInstance().removeCustomThread(playerId, this);
	        owner.downloadThreads.remove(playerId);
	        // Dropping the cache entry makes the next getCache for this content build a fresh
	        // instance.
	        owner.cacheMap.remove(videoData.getContentId());
	        // cancelDownload removes the player's whole id list, so the list may already be gone
	        // here.
	        if (owner.downloadingIds.get(playerId) != null) {
	        	owner.downloadingIds.get(playerId).remove(videoData.getContentId());
	        }
        }
    }
}
