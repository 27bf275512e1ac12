/*
 * Turns the progress reports of an HLS download started by DownloadTask into player events, and
 * runs the completion steps at 100 percent. Reports are truncated to whole percents, and a changed
 * value is posted as a type 30, subtype 23 event. At 100 it posts that value, downloads subtitles
 * through the task's owner into the same cache and key store path, posts the finishing events and
 * clears the player's current download id.
 */
package com.galsavio.android.uvp.player.offline;

import com.galsavio.android.uvp.player.core.util.ObjectStore;
import com.galsavio.android.uvp.player.core.util.Util;
import com.galsavio.android.uvp.player.dao.UVPError;
import com.galsavio.android.uvp.player.dao.UVPEvent;
import com.galsavio.android.uvp.player.logger.LogManager;
import com.galsavio.android.uvp.player.uvp_api.UVPAPI;

import g.e.a.b.k0.b;
import g.e.a.b.o0.e_2;
import g.e.a.b.o0.v.a_2;

class HlsProgressListener implements b.a_2 {
	/**
	 * The last percentage posted; starting at -1 means a first report of NaN, which also maps to
	 * -1, posts nothing.
	 */
	private int lastPercent;
	final a_2 cache;
	final DownloadTask task;
	final e_2.a_2 dataSourceFactory;
	final String offlineKeysPath;
	final HlsDownloader downloader;

	HlsProgressListener(final DownloadTask task, final a_2 videoCache, final e_2.a_2 cacheDataSourceFactory, final String keyPath, final HlsDownloader playable) {
		lastPercent = -1;
		this.task = task;
		cache = videoCache;
		dataSourceFactory = cacheDataSourceFactory;
		offlineKeysPath = keyPath;
		downloader = playable;
	}
	
	@Override
	public void a(b downloader, float percentDownloaded, long totalSize) {
		// The cast truncates, so 99.9 gives 99, and only reports from 100.0 up to just below 101
		// reach the completion branch.
		int percentage = (int) percentDownloaded;
		if (Float.isNaN(percentDownloaded)) {
			percentage = -1;
		}

		// lastPercent is neither checked nor updated here, so this branch runs on every report
		// that truncates to 100.
		if (percentage == 100) {
			if (UVPAPI.getInstance().isDebugMode()) { LogManager.getInstance().debug(Downloader.getLogTag(), Util.concatenate("Download: " + percentage + "%")); }
	        
			UVPEvent evt = new UVPEvent(task.playerId, 30, 23);
    		evt.setValue(Util.getInternalMethodKeyTag(), percentage);
	        Util.sendEventNotification(evt);
			task.owner.downloadSubtitles(task.videoData, cache, dataSourceFactory, offlineKeysPath);
			
	        Util.sendEventNotification(new UVPEvent(task.playerId, 30, 2));
	        
	        // An invalid download still gets the done event below; it is also posted as an error
	        // event and flagged as a critical error for the player.
	        if (!this.downloader.isValid()) {
				UVPEvent evtError = new UVPEvent(task.playerId, 9);
				UVPError err = new UVPError(100, "Offline Error", "Invalid Download", new g.e.a.b.k0.a_2("Offline Error"));
				evtError.setValue(Util.getInternalMethodKeyTag(), err);
				Util.sendEventNotification(evtError);
				ObjectStore.getInstance().put(Util.concatenate("UVP.hadCriticalError_", task.playerId), true);
	        }
			
	        Util.sendEventNotification(new UVPEvent(task.playerId, 10, Util.getEventDoneSubType(task.playerId)));

	        ObjectStore.getInstance().remove(Util.concatenate("UVP.currentDownloadId_", task.playerId));
		} else if (percentage != lastPercent) {
			lastPercent = percentage;
			UVPEvent evt = new UVPEvent(task.playerId, 30, 23);
    		evt.setValue(Util.getInternalMethodKeyTag(), lastPercent);
			Util.sendEventNotification(evt);
			if (UVPAPI.getInstance().isDebugMode()) { LogManager.getInstance().debug(Downloader.getLogTag(), Util.concatenate("Download: " + lastPercent + "%")); }
		}
	}
}
