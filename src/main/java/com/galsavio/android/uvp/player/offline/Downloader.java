/*
 * Coordinates offline downloads per player. download checks for duplicates, live content and the
 * settings criteria, then hands a DownloadTask to a new player thread, and stop cancels the
 * downloader that task registered. The task, cancelDownload and the task's cleanup all edit shared
 * maps keyed by player id or content id, alongside ObjectStore keys such as the player's
 * downloader settings and current download id. Index and data directories are derived from the
 * settings' download path. remove, renew and the DASH download route DRM license work through
 * handleDrmKey with a mode of 0, 1 or 2.
 */
package com.galsavio.android.uvp.player.offline;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.galsavio.android.uvp.player.core.PlayListManager;
import com.galsavio.android.uvp.player.core.util.CustomThread;
import com.galsavio.android.uvp.player.core.util.InternalIDs;
import com.galsavio.android.uvp.player.core.util.ObjectStore;
import com.galsavio.android.uvp.player.core.util.Util;
import com.galsavio.android.uvp.player.dao.UVPEvent;
import com.galsavio.android.uvp.player.dao.VideoData;
import com.galsavio.android.uvp.player.exception.OfflineException;
import com.galsavio.android.uvp.player.exception.PlaybackDRMException;
import com.galsavio.android.uvp.player.logger.LogManager;
import com.galsavio.android.uvp.player.offline.dao.DownloaderSettings;
import com.galsavio.android.uvp.player.uvp_api.UVPAPI;

import g.e.a.b.g0.d_2;
import g.e.a.b.g0.e_2;
import g.e.a.b.g0.o_2;
import g.e.a.b.g0.p_2;
import g.e.a.b.k0.b;
import g.e.a.b.l0.a0.f_2;
import g.e.a.b.l0.a0.k.h_2;
import g.e.a.b.o0.v.a_2;
import g.e.a.b.o0.v.g_2;
import g.e.a.b.o0.v.k_2;
import g.e.a.b.o0.v.l_2;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The "Downloader" class is a singleton that configures and initiates downloads and provides offline video methods.<br>
 */
public class Downloader {
	private static final String TAG = Downloader.class.getCanonicalName();
	/**
	 * 1024 * 1024 * 1 = 1,048,576 bytes.
	 */
	public static final int DOWNLOAD_HEADROOM_SPACE = (1024 * 1024 * 1);
	/**
	 * Keyed by playerId. DownloadTask puts the downloader it starts, and cancelDownload removes
	 * it, so stop() cancels the most recent downloader of that player only.
	 */
	final Map<String, b> currentDownloaders = new ConcurrentHashMap<String, b>();
	private static Downloader instance = null;
	/**
	 * Keyed by content id only, so one cache serves every player asking for that content;
	 * DownloadTask removes the entry when it ends.
	 */
	final Map<String, a_2> cacheMap = new HashMap<String, a_2>();
	/**
	 * Content ids in progress per player. download adds to it, and download's early exits,
	 * DownloadTask's cleanup and cancelDownload remove from it.
	 */
	final Map<String, List<String>> downloadingIds = new HashMap<String, List<String>>();
	/**
	 * Holds the thread created for the player's latest download; cancelDownload interrupts it and
	 * DownloadTask removes it when done.
	 */
	final Map<String, CustomThread> downloadThreads = new HashMap<String, CustomThread>();
	/**
	 * Resolves to UVP_Offline/Data with the platform separator, and is appended below the download
	 * path.
	 */
	private static final String dataDirName = Util.concatenate("UVP_Offline", File.separator, "Data");
	private static final String indexDirName = Util.concatenate("UVP_Offline", File.separator, "Index");
	
	/**
	 * Returns the Downloader instance, synchronized.<br>
	 * @return Downloader singleton
	 */
	public static Downloader getInstance() {
		// Locking on the class keeps two first callers from both creating an instance.
		synchronized (Downloader.class) {
			if (instance == null) {
				instance = new Downloader();
			}
		}
		return instance;
	}

	/**
	 * Perform a download request. This method is synchronized and ignores content that is already being downloaded for the player.<br>
	 * Checks the download settings criteria, then issues the download on a new thread.<br>
	 * @param playerId current playerId
	 * @param videoData current video metadata of video to download
	 */
	synchronized public void download(final String playerId, final VideoData videoData) {
		
		// A content id already listed for this player is ignored, so a second request while the
		// first runs starts nothing and posts no event.
		if ((downloadingIds.get(playerId) != null) && (downloadingIds.get(playerId).contains(videoData.getContentId()))) {
			return;
		}
		
		// Reserved ids return before being listed, so they leave no tracking behind.
		if (InternalIDs.isReservedIdTag(videoData.getContentId(), false)) return;

		if (downloadingIds.get(playerId) == null) {
			downloadingIds.put(playerId, new ArrayList<String>());
		}

		// The id is listed before the live and settings checks, and each failing check below
		// removes it again.
		downloadingIds.get(playerId).add(videoData.getContentId());
		
		if (videoData.getLiveFlag()) {
			PlayListManager.getInstance().setException(playerId, "Offline Error", "Live content not allowed for Offline Download", 
					new OfflineException("Live content not allowed for Offline Download", null));
			// Live content is refused with a recorded exception and a done event, so callers see
			// the request end.
			Util.sendEventNotification(new UVPEvent(playerId, 10, Util.getEventDoneSubType(playerId)));
			downloadingIds.get(playerId).remove(videoData.getContentId());
			return;
		}
		
		// Missing settings fall back to a default DownloaderSettings, the same as in getIndexPath
		// and getDataPath.
		DownloaderSettings settings = (DownloaderSettings) ObjectStore.getInstance().get(Util.concatenate("UVP.downloaderSettings_", playerId));
		if (settings == null) {
			settings = new DownloaderSettings();
		}
		
		if (!canDownload(playerId, videoData, settings)) {
			PlayListManager.getInstance().setException(playerId, "Offline Error", "Downloader Settings criteria Not met", 
					new OfflineException("Downloader Settings criteria Not met", null));
			Util.sendEventNotification(new UVPEvent(playerId, 10, Util.getEventDoneSubType(playerId)));
			downloadingIds.get(playerId).remove(videoData.getContentId());
			return;
		}

		// This is stored before the task starts, and the progress listeners remove the key when
		// the download reaches 100 percent.
		ObjectStore.getInstance().put(Util.concatenate("UVP.currentDownloadId_", playerId), videoData.getContentId());
		
		DownloadTask downloadTask = new DownloadTask(this, playerId, videoData, settings);
		// The thread is recorded per player so cancelDownload can interrupt it; a newer download
		// for the same player replaces the entry.
		CustomThread cDownloadThread = PlayListManager.getInstance().newCustomThread(playerId, downloadTask, Thread.MAX_PRIORITY, false, Util.concatenate("UVP.", "downloader_", playerId));  
		
		downloadThreads.put(playerId, cDownloadThread);
	}

	/**
	 * Returns a cache instance for the specified playerId, contentId.<br>
	 * @param playerId current playerId
	 * @param contentId content ID
	 * @return Cache instance
	 */
	public a_2 getCache(String playerId, String contentId) {
		// playerId matters only on first creation, when it picks the data directory; later calls
		// for the same content id return that cache whichever player asks.
		if (cacheMap.get(contentId) == null) {
			k_2 cacheEvictor = new k_2();
			
			// The directory comes from getDataPath, which uses the key store record's id when a
			// record exists for this content.
			a_2 cache = new l_2(new File(getDataPath(playerId, contentId)), cacheEvictor);
			
			cacheMap.put(contentId, cache);
			
			return cache;
		}

		return cacheMap.get(contentId);
	}

	/**
	 * Gets local list of downloaded IDs
	 * @param playerId current playerId
	 * @return list of downloaded IDs
	 */
	public List<String> getDownloadIds(String playerId) {
		// The store is loaded from the player's OfflineKeys.uvp path before its content keys are
		// read.
		final String indexPath = Util.concatenate(getIndexPath(playerId), "OfflineKeys.uvp");
		PersistedOfflineKeyStore.getInstance().loadDataStore(playerId, indexPath);
		return PersistedOfflineKeyStore.getInstance().getContentKeys();
	}

	/**
	 * Gets directory full path for offline index.<br>
	 * @param playerId current playerId
	 * @return index path
	 */
	public String getIndexPath(String playerId) {
		DownloaderSettings settings = (DownloaderSettings) ObjectStore.getInstance().get(Util.concatenate("UVP.downloaderSettings_", playerId));
		if (settings == null) {
			settings = new DownloaderSettings();
		}
		
		// Example: with a download path of /data/dl and '/' as the separator, the separator is
		// added, giving /data/dl/UVP_Offline/Index/.
		String path = settings.getDownloadPath();
		if (path == null) {
			path = Util.getDownloadDirectory(playerId).getAbsolutePath();
		}
		
		// The separator is added only when it is missing, so a path already ending in one is not
		// doubled.
		if (!path.endsWith(File.separator)) {
			path = Util.concatenate(path, File.separator);
		}
		
		path = Util.concatenate(path, indexDirName, File.separator);
		
		return path;
	}

	/**
	 * Remove offline content files from storage or delete all offline files if contentId is null.<br>
	 * @param playerId current playerId
	 * @param contentId Content ID to remove, pass as null for all content
	 */
	public void remove(String playerId, String contentId) {
		if (contentId == null) {
			// A null content id removes everything: first the index directory, then the data root.
			File index = new File(getIndexPath(playerId));
			// Repeats the delete with a 100 ms pause until the directory is gone, or until a pass
			// leaves as many entries as the one before it.
			long indexLeft = Long.MAX_VALUE;
			while(index.exists()) {
				long count = countFiles(index);
				if (count >= indexLeft) {
					break;
				}
				indexLeft = count;
				Util.deleteDirectory(index);
				Util.delay(100);
				if (UVPAPI.getInstance().isDebugMode()) {
					LogManager.getInstance().debug(TAG, "Waiting for Directory Delete");
				}
			}

			// With a null id, getDataPath gives the Data directory that the per-content
			// directories sit under.
			File data = new File(getDataPath(playerId, null));
			long dataLeft = Long.MAX_VALUE;
			while(data.exists()) {
				long count = countFiles(data);
				if (count >= dataLeft) {
					break;
				}
				dataLeft = count;
				Util.deleteDirectory(data);
				Util.delay(100);
				if (UVPAPI.getInstance().isDebugMode()) {
					LogManager.getInstance().debug(TAG, "Waiting for Directory Delete");
				}
			}
		} else {
			final String indexPath = Util.concatenate(getIndexPath(playerId), "OfflineKeys.uvp");
			PersistedOfflineKeyStore.getInstance().loadDataStore(playerId, indexPath);
			PersistedOfflineKeyStore.Value keyEntry = PersistedOfflineKeyStore.getInstance().get(contentId);
			// Unknown content ids do nothing: no files are touched and no event is sent.
			if (keyEntry != null) {
				boolean proceed = true;
				// A temporary VideoData is rebuilt from the stored DRM type and URI and the
				// indexed content URL, then handed to handleDrmKey in mode 2, which releases and
				// deletes the stored key record.
				byte[]  drmKeyData = PersistedDrmKeyStore.getInstance().get(contentId);
				
				if (drmKeyData != null) {
					int drmType = PersistedDrmKeyStore.getInstance().getDrmType(drmKeyData);
					String drmUri = PersistedDrmKeyStore.getInstance().getDrmUri(drmKeyData);
					String drmContentUrl = keyEntry.getValue();
					VideoData tempVd = new VideoData(0);
					tempVd.setContentId(Util.getInternalMethodKeyTag(), contentId);
					tempVd.setContentUri(Util.getInternalMethodKeyTag(), drmContentUrl);
					tempVd.getDrm().setType(Util.getInternalMethodKeyTag(), drmType);
					tempVd.getDrm().setUri(Util.getInternalMethodKeyTag(), drmUri);
					proceed = handleDrmKey(2, playerId, tempVd);
				}
				
				// Cached spans are removed key by key before the directory delete; a failed span
				// removal is only logged, and the rest continue.
				if (proceed) {
					// The record looked up above is still present here, so getDataPath picks the
					// same per-content directory used while downloading.
					a_2 cache = getCache(playerId, contentId);
					for(String key : cache.a()) {
						for(g_2 span : cache.b(key)) {
							try {
								cache.a(span);
							} catch (a_2.a_3 e) {
								if (UVPAPI.getInstance().isDebugMode()) { LogManager.getInstance().error(TAG, Util.concatenate("Exception (62): ", e.getMessage())); }
							}
						}
					}
					// This is the same bounded delete loop as in the whole-store case, limited to
					// this content's directory.
					File data = new File(getDataPath(playerId, contentId));
					long dataLeft = Long.MAX_VALUE;
					while(data.exists()) {
						long count = countFiles(data);
						if (count >= dataLeft) {
							break;
						}
						dataLeft = count;
						Util.deleteDirectory(data);
						Util.delay(100);
						if (UVPAPI.getInstance().isDebugMode()) {
							LogManager.getInstance().debug(TAG, "Waiting for Directory Delete");
						}
					}

					// The subtitle entries written by downloadSubtitles are removed together with
					// the content entry.
					PersistedOfflineKeyStore.getInstance().remove(indexPath, contentId);
					PersistedOfflineKeyStore.getInstance().remove(indexPath, Util.concatenate(contentId, ".UVP.offlineCCLang"));
					PersistedOfflineKeyStore.getInstance().remove(indexPath, Util.concatenate(contentId, ".UVP.offlineCCUrl"));
					Util.removeCachedMedia(playerId, cache);
					
					Util.sendEventNotification(new UVPEvent(playerId, 30, 24));
				}
			}
		}
	}

	/**
	 * Renew DRM license key for offline released video
	 * @param playerId current playerId
	 * @param id ID of video to renew license
	 * @throws OfflineException when renewal fails
	 */
	public void renew(String playerId, String id) throws OfflineException {
		final String indexPath = Util.concatenate(getIndexPath(playerId), "OfflineKeys.uvp");
		PersistedOfflineKeyStore.getInstance().loadDataStore(playerId, indexPath);
		PersistedOfflineKeyStore.Value keyEntry = PersistedOfflineKeyStore.getInstance().get(id);

		// An id with no index entry returns without renewing or throwing.
		if (keyEntry != null) {
			byte[]  drmKeyData = PersistedDrmKeyStore.getInstance().get(id);
			if (drmKeyData == null) {
				throw new OfflineException("Offline Error", new PlaybackDRMException("Cannot Renew License", null));
			}
			int drmType = PersistedDrmKeyStore.getInstance().getDrmType(drmKeyData);
			String drmUri = PersistedDrmKeyStore.getInstance().getDrmUri(drmKeyData);
			String drmContentUrl = keyEntry.getValue();
			VideoData tempVd = new VideoData(0);
			tempVd.setContentId(Util.getInternalMethodKeyTag(), id);
			tempVd.setContentUri(Util.getInternalMethodKeyTag(), drmContentUrl);
			tempVd.getDrm().setType(Util.getInternalMethodKeyTag(), drmType);
			tempVd.getDrm().setUri(Util.getInternalMethodKeyTag(), drmUri);
			// Mode 1 repeats the mode 0 fetch, so renewal downloads and stores a fresh license
			// from the manifest at the indexed content URL.
			if (!handleDrmKey(1, playerId, tempVd)) {
				throw new OfflineException("Offline Error", new PlaybackDRMException("Cannot Renew License", null));
			}
		}
	}

	/**
	 * Stop processing current download.
	 * @param playerId current playerId
	 */
	public void stop(String playerId) {
		try {
			// With no registered downloader the call does nothing.
			b currentDownloader = currentDownloaders.get(playerId);
			if(currentDownloader != null) {
				cancelDownload(playerId, currentDownloader);
			}
		} catch (Exception e) {
			if (UVPAPI.getInstance().isDebugMode()) { LogManager.getInstance().error(TAG, Util.concatenate("Exception (63): ", e.getMessage())); }
		}
	}

	/**
	 * Get LogTag for Logger output labelling
	 * @return logger class tag
	 */
	static String getLogTag() {
		return TAG;
	}

	/**
	 * Count a file or directory and all entries below it.
	 * @param file file or directory
	 * @return number of entries
	 */
	private static long countFiles(File file) {
		// The entry itself is counted, so a directory holding two files gives 3; listFiles returns
		// null for a plain file, which ends the recursion.
		long count = 1;
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				count += countFiles(child);
			}
		}
		return count;
	}

	/**
	 * Get path to a ContentId for data save<br>
	 * @param playerId current playerId
	 * @param contentId content ID
	 * @return data path
	 */
	private String getDataPath(String playerId, String contentId) {
		DownloaderSettings settings = (DownloaderSettings) ObjectStore.getInstance().get(Util.concatenate("UVP.downloaderSettings_", playerId));
		if (settings == null) {
			settings = new DownloaderSettings();
		}
		
		String path = settings.getDownloadPath();
		if (path == null) {
			path = Util.getDownloadDirectory(playerId).getAbsolutePath();
		}
		
		if (!path.endsWith(File.separator)) {
			path = Util.concatenate(path, File.separator);
		}
		
		// Example: with a stored record whose id is 7, the result is <download
		// path>/UVP_Offline/Data/7/; without a record, the content's files share the Data root.
		if (contentId != null) {
			PersistedOfflineKeyStore.Value rec = PersistedOfflineKeyStore.getInstance().get(contentId);
			if (rec != null) {
				path = Util.concatenate(path, dataDirName, File.separator, rec.getId(), File.separator);
			} else {
				path = Util.concatenate(path, dataDirName, File.separator);
			}
		} else {
			path = Util.concatenate(path, dataDirName, File.separator);
		}
		
		return path;
	}

	/**
	 * Handle DRM License download, renew and removal processing.
	 * @param mode 0 download, 1 renew, 2 remove
	 * @param playerId current playerId
	 * @param videoData metadata on video
	 * @return true when processing succeeded or no DRM handling is needed
	 */
	boolean handleDrmKey(int mode, String playerId, VideoData videoData) {
		// Content flagged with online DRM keys, or whose DRM type is 0, returns true without any
		// work in every mode.
		if (videoData == null) { return false; }
    	if (videoData.isOnlineDrmKeys()) { return true; }
        if (videoData.getDrm().getType() == 0) { return true; }

        // Mode 0 posts a 30/26 event at the start and a 30/27 event on each of its return paths.
        if (mode == 0) {
            Util.sendEventNotification(new UVPEvent(playerId, 30, 26));
    		try {
	    		o_2 mediaDrm = Util.getOfflineLicenseHelper(playerId, videoData);
	    		if(mediaDrm == null) {
	    			PlayListManager.getInstance().setException(playerId, "DRM Session Manager Error", "Offline DRM Key", new PlaybackDRMException("DRM Session Manager Error", null));
	            	Util.sendEventNotification(new UVPEvent(playerId, 30, 27));
	    			return false;
	    		}
    		
	            UUID drmUUID = Util.getDrmUUID(videoData);
	            // Keys go to a separate OfflineDrmKeys.uvp file in the same index directory.
	            final String indexPath = Util.concatenate(getInstance().getIndexPath(playerId), "OfflineDrmKeys.uvp");
	            final String userAgent = Util.getUserAgent(videoData.getContext());
	            g.e.a.b.o0.k_2 manifestDataSource = new g.e.a.b.o0.k_2(userAgent, null);
	            g.e.a.b.l0.a0.k.b manifest = f_2.a(manifestDataSource, Uri.parse(videoData.getContentUri()));

	            // Periods are tried in order. The first whose license request returns non-empty
	            // key bytes decides the result, and if none does, the method returns false.
	            for (int i = 0; i < manifest.a(); i++) {
	            	try {
		                g.e.a.b.l0.a0.k.f_2 period = manifest.a(i);
		                d_2 drmInitData = f_2.a(manifestDataSource, period);
		                List<d_2.b> schemeDatasList = new ArrayList<d_2.b>();
		                for(int ix=0; ix < drmInitData.d; ix++) {
		                	// Only scheme data matching the content's DRM UUID is sent.
		                	if (drmInitData.a(ix).a(drmUUID)) {
		                		d_2.b schemeData = drmInitData.a(ix);
		        	            byte[] data = schemeData.d;
		        	            if (data == null) {
		        	                // take the scheme data from the first representation whose init data loads
		        	                for (g.e.a.b.l0.a0.k.a_2 adaptationSet : period.c) {
		        	                    for (h_2 representation : adaptationSet.c) {
		        	                        try {
												data = g.e.a.b.h0.r.h_2.a(drmUUID, Util.loadByteContentFromUrl(playerId, videoData.getContext(), representation.f().b(representation.b)));
											} catch (Exception e) {
												if (UVPAPI.getInstance().isDebugMode()) { LogManager.getInstance().error(TAG, Util.concatenate("Exception (59): ", e.getMessage())); }
												continue;
											}
		        	                        break;
		        	                    }
		        	                    if (data != null) {
		        	                        break;
		        	                    }
		        	                }
		        	            }
			        	        schemeDatasList.add(new d_2.b(drmUUID, schemeData.c, data, schemeData.e));
		                	}
		                }
		                // All matching scheme entries of the period go into one request.
		                byte[] keysBytes = mediaDrm.a(new d_2(schemeDatasList));
		    	        if (keysBytes != null && keysBytes.length > 0) {
		    	            // The result is the store's put result, so a license that was fetched
		    	            // but not saved still reports failure.
		    	            boolean stored = PersistedDrmKeyStore.getInstance().put(indexPath, videoData.getContentId(), videoData.getDrm().getType(), videoData.getDrm().getUri(), keysBytes);
		    	            Util.sendEventNotification(new UVPEvent(playerId, 30, 27));
		                    return stored;
		                }
	            	} catch (e_2.a_2 | InterruptedException de) {
	            		if (UVPAPI.getInstance().isDebugMode()) { LogManager.getInstance().error(TAG, Util.concatenate("Downloader - DRM Key Download Exception: ", de.getMessage())); }
	            	}
	            }
    		} catch (IOException ie) {
    			PlayListManager.getInstance().setException(playerId, "DRM Session Manager Error", ie.getMessage(), new PlaybackDRMException("DRM Session Manager Error", ie));
            	Util.sendEventNotification(new UVPEvent(playerId, 30, 27));
            	return false;
    		}
            Util.sendEventNotification(new UVPEvent(playerId, 30, 27));
            return false;
        } else if (mode == 1) {
        	// Renewal is a fresh mode 0 fetch; on success, control falls through to return true.
        	if (!handleDrmKey(0, playerId, videoData)) {
        		return false;
        	}
        } else if (mode == 2) {
            final String indexPath = Util.concatenate(getIndexPath(playerId), "OfflineDrmKeys.uvp");
            byte[]  drmKeyData = PersistedDrmKeyStore.getInstance().get(videoData.getContentId());
            if (drmKeyData != null) {
            	// Only a stored DRM type of 1 passes its key to the object from o_2.a(null, null)
            	// before deletion, and failures there are only logged.
            	if (PersistedDrmKeyStore.getInstance().getDrmType(drmKeyData) == 1) {
            		try {
						byte[] keyData = PersistedDrmKeyStore.getInstance().getKey(drmKeyData);
						o_2 ld = o_2.a(null, null);
						ld.b(keyData);
					} catch (p_2 de) {
						if (UVPAPI.getInstance().isDebugMode()) { LogManager.getInstance().error(TAG, Util.concatenate("Exception (60): ", de.getMessage())); }
					} catch (e_2.a_2 ee) {
						if (UVPAPI.getInstance().isDebugMode()) { LogManager.getInstance().error(TAG, Util.concatenate("Exception (61): ", ee.getMessage())); }
					}
            	}
            }
    		// The stored key record is deleted for every type, even if the step above failed, and
    		// mode 2 then returns true.
    		PersistedDrmKeyStore.getInstance().remove(indexPath, videoData.getContentId());
        }
        return true;
	}

	/**
	 * Verify DownloadSettings initializing if needed and validate connection is allowed for current configuration.<br>
	 * @param playerId current playerId
	 * @param videoData current video metadata
	 * @param settings download configuratino settings
	 * @return Download permission flag
	 */
	private boolean canDownload(String playerId, VideoData videoData, DownloaderSettings settings) {
		// The index directory is created here if it is missing, and failure to create it refuses
		// the download.
		File f = new File(getIndexPath(playerId));
		if (!f.exists()) {
			if (!f.mkdirs()) {
				return false;
			}
		}
		
		// Headroom is compared in bytes against usable space: for example, a headroom of 1,048,576
		// with 500,000 bytes free refuses the download.
		if (f.getUsableSpace() < settings.getHeadroom()) {
			return false;
		}
		
		ConnectivityManager cm = (ConnectivityManager) videoData.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo net = cm.getActiveNetworkInfo();
		if ((net != null) && (net.isConnected())) {
			// Connection type 0 allows any network. Otherwise mobile needs 1, ethernet needs 2,
			// and Wi-Fi, WiMAX or Bluetooth accept 2 or 3; other network types pass.
			if (settings.getConnectionType() != 0) {
				switch (net.getType()) {
					case ConnectivityManager.TYPE_MOBILE:
					case ConnectivityManager.TYPE_MOBILE_DUN:
						if (settings.getConnectionType() != 1) {
							return false;
						}
						break;
					case ConnectivityManager.TYPE_ETHERNET:
						if (settings.getConnectionType() != 2) {
							return false;
						}
						break;
					case ConnectivityManager.TYPE_WIFI:
					case ConnectivityManager.TYPE_WIMAX:
					case ConnectivityManager.TYPE_BLUETOOTH:
						if ((settings.getConnectionType() != 2) && (settings.getConnectionType() != 3)) {
							return false;
						}
						break;
					default:
				}
			}
			
			// A negative minimum skips the battery check, as does a reported level of -1; for
			// example, a minimum of 20 with a level of 15 refuses.
			if (settings.getMinimumBatteryState() >= 0) {
				int batteryLevel = Util.getBatteryStatus(videoData);
				if (batteryLevel != -1) {
					if (batteryLevel < settings.getMinimumBatteryState()) {
						return false;
					}
				}
			}
		} else {
			// Having no active, connected network refuses the download.
			return false;
		}

		return true;
	}

	/**
	 * Download Sideloaded Subtitle files offline
	 * @param videoData current video metadata
	 * @param videoCache video cache
	 * @param cacheDataSourceFactory video cache factory
	 * @param keyStorePath index data keyStorePath
	 */
	void downloadSubtitles(final VideoData videoData, final a_2 videoCache, final g.e.a.b.o0.e_2.a_2 cacheDataSourceFactory, final String keyStorePath) {
		if (videoCache == null) {
			return;
		}
		List<String> ccLangs = videoData.getSubtitleLanguages();
		if (ccLangs != null) {
			// only the first language is downloaded
			Iterator<String> langIterator = ccLangs.iterator();
			if (langIterator.hasNext()) {
				String lang = langIterator.next();
				try {
					String ccUrl = videoData.getSubtitleUri(lang);
					// A URL already among the cache's keys is treated as downloaded and skipped,
					// which also skips rewriting the key store entries.
					if (videoCache.a().contains(ccUrl)) {
						return;
					}
					g.e.a.b.o0.h_2 dataSpec = new g.e.a.b.o0.h_2(Uri.parse(ccUrl));
					g.e.a.b.o0.v.h_2.a_2 progressListener = new g.e.a.b.o0.v.h_2.a_2();
					g.e.a.b.o0.v.h_2.a(dataSpec, videoCache, cacheDataSourceFactory.createDataSource(), progressListener);
					if (UVPAPI.getInstance().isDebugMode()) { LogManager.getInstance().debug(TAG, Util.concatenate("Downloaded Sideloaded CC: " , ccUrl, " for '", lang, "'")); }
					// These two entries let remove find and delete the subtitle records, and they
					// are written only after the fetch call returns.
					PersistedOfflineKeyStore.getInstance().put(keyStorePath, Util.concatenate(videoData.getContentId(), ".UVP.offlineCCLang"), lang);
					PersistedOfflineKeyStore.getInstance().put(keyStorePath, Util.concatenate(videoData.getContentId(), ".UVP.offlineCCUrl"), ccUrl);
				} catch (Exception e) {
					if (UVPAPI.getInstance().isDebugMode()) { LogManager.getInstance().error(TAG, Util.concatenate("Exception (129): ", e.getMessage())); }
				}
			}
		}
	}

	/**
	 * Cancel a download from processing.<br>
	 * Cleans up download tracking references.<br>
	 * @param playerId current playerId
	 * @param downloader Downloader instance to cancel
	 */
	private void cancelDownload(String playerId, b downloader) {
		try {
			// If remove() throws, the cleanup that follows is skipped and the player's downloader
			// stays set.
			downloader.remove();
			
	        // This removes the player's whole list of in-progress ids, not only the cancelled
	        // content.
	        downloadingIds.remove(playerId);
	        
	        CustomThread cdThread = downloadThreads.get(playerId);
	        if (cdThread != null) {
	        	cdThread.interrupt();
	        }
	        
	        // These are the same 30/2 and done events that the progress listeners post on
	        // completion.
	        Util.sendEventNotification(new UVPEvent(playerId, 30, 2));
	        Util.sendEventNotification(new UVPEvent(playerId, 10, Util.getEventDoneSubType(playerId)));
			
			currentDownloaders.remove(playerId);
		} catch (Exception e) {
			if (UVPAPI.getInstance().isDebugMode()) { LogManager.getInstance().error(TAG, Util.concatenate("Exception (64): ", e.getMessage())); }
		}
	}
}
