package com.galsavio.android.uvp.player.core.util;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.galsavio.android.uvp.player.config.ConfigManager;
import com.galsavio.android.uvp.player.config.dao.Value;
import com.galsavio.android.uvp.player.core.PlayListManager;
import com.galsavio.android.uvp.player.core.VideoPlayer;
import com.galsavio.android.uvp.player.core.dao.VideoPlayerInterface;
import com.galsavio.android.uvp.player.dao.ResourceConfiguration;
import com.galsavio.android.uvp.player.dao.TrackFormat;
import com.galsavio.android.uvp.player.dao.VideoAd;
import com.galsavio.android.uvp.player.dao.VideoData;
import com.galsavio.android.uvp.player.exception.UnSupportedException;
import com.galsavio.android.uvp.player.logger.LogManager;
import com.galsavio.android.uvp.player.ui.VR360TextureView;
import com.galsavio.android.uvp.player.uvp_api.UVPAPI;
import com.galsavio.android.uvp.player.uvp_api.UVPAPIException;
import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import g.e.a.b.o0.h_2;
import g.e.a.b.p0.m_2;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import o.a0;
import o.c;
import o.c0;
import o.x;

/**
 * Static helpers keyed by player id; most per-player flags live in the shared ObjectStore under
 * "UVP.<name>_<playerId>" keys.
 */
public final class Util {
	
	private static long lastCheckTime = 0;
	private static long lastBufferingCheckTime = 0;
	private static long currentBitrateCache = 0;
	private static final String logTag = Util.class.getName();
	private static final String[] httpPrefixes = { "http://", "https://" };
	/**
	 * Response codes that never trigger an auto reload, whether the stream is live or not.
	 */
	private static final int[] httpErrorCodes = { 401, 405, 406, 407, 411, 412, 413, 414, 400, 402 };
	/**
	 * For non-live content these codes let playback continue instead of reloading; live streams
	 * still reload on them.
	 */
	private static final int[] CONTINUE_PLAYBACK_CODES = { 404, 403, 410 };
	private static final String[] MASTER_PLAYLIST_NAMES = { "master.m3u8" };

	public static void incrementAutoReloadCount(String playerId) {
		long currentReloadCount = 0;
		if (UVPAPI.getInstance().getMetadata(playerId, 406) != null) {
			// The value written below is a boxed long, so this cast holds for counts stored by
			// this method.
			currentReloadCount = (Long) UVPAPI.getInstance().getMetadata(playerId, 406);
		}
		//flag the auto reload for this player
		ObjectStore.getInstance().put(concatenate("UVP.autoReloadCount_", playerId), true);
		//increment the counter
		UVPAPI.getInstance().setMetadata(playerId, 406, currentReloadCount+1);
		//remove the cache entries for bitrate on reload
		ObjectStore.getInstance().remove(concatenate("UVP.currentBitrate_", playerId));
		// Both the per-player and the overall bitrate caches go, so the next estimate after a
		// reload is measured fresh.
		ObjectStore.getInstance().remove("UVP.overallCurrentBitrate");
		//reset the bandwidth meter
		VideoPlayerInterface player = Util.getPlayer(playerId);
		if (player != null) {
			if (player instanceof VideoPlayer) {
				((VideoPlayer) player).resetBandwidthMeter();
			} else if (player instanceof VR360TextureView) {
				// The 360 view wraps its own player, which may not exist yet; then there is no
				// meter to reset.
				if (((VR360TextureView) player).getInternalVideoPlayer() != null) {
					((VR360TextureView) player).getInternalVideoPlayer().resetBandwidthMeter();
				}
			}
		}
	}

	public static boolean isAcceptAspectRatio(String playerId, g.e.a.b.l_2 format) {
		if (format == null) return true;
		Object filterAspectRatio = ObjectStore.getInstance().get(concatenate("UVP.filterAspectRatio_", playerId));
		if (filterAspectRatio != null) {
			String targetAspectRatio = ((String)filterAspectRatio).toUpperCase();
			// Expects "WIDTHxHEIGHT" in either case, such as "16x9"; three characters is the
			// shortest form, "4x3".
			if (targetAspectRatio.contains("X") && targetAspectRatio.length() >= 3) {
				try {
					double dTargetWidth = Double.parseDouble(targetAspectRatio.substring(0, targetAspectRatio.indexOf("X")));
					double dTargetHeight = Double.parseDouble(targetAspectRatio.substring(targetAspectRatio.indexOf("X")+1));
					double dWidth = format.j * 1.0d;
					double dHeight = format.k * 1.0d;
					// Ratios are compared exactly as doubles: 16x9 accepts 1280x720 (both
					// 1.777...) but rejects 1280x718. A zero height gives Infinity or NaN rather
					// than an exception, and NaN never compares equal, so such a format is
					// rejected.
					if ((dTargetWidth / dTargetHeight) != (dWidth / dHeight)) {
						return false;
					}
				} catch (Exception e) {
					//bury
				}
			}
		}
		// No filter, an unparsable filter or a null format all accept the track.
		return true;

	}
	
	public static boolean isApplicationMimeType(String mimeType) {
		if (mimeType == null) return false;
		return m_2.h(mimeType);
	}

	public static boolean isAtLiveEdge(String playerId) {
		Object liveEdgeSeek = ObjectStore.getInstance().get(concatenate("UVP.liveEdgeSeek_", playerId));
		if (liveEdgeSeek == null) {
			// With no seek flag stored, the player counts as at the live edge.
			return true;
		} else {
			return (Boolean) liveEdgeSeek;
		}
	}

	public static boolean isAudioMimeType(String mimeType) {
		if (mimeType == null) return false;
		return m_2.i(mimeType);
	}

	public static boolean isAvailable(final String playerId, final String contentUri) {
		final Map results = new HashMap();
		Runnable checkIfPlayableThread = new Runnable() {
			public void run() {
				try {
					// The result starts as false, so only a successful response on the remote
					// branch stores true.
					results.put("RESULT", false);
					VideoData videoData = Util.getVideoData(playerId);
					if (videoData != null) {
						if (!videoData.isLocalAssetFlag()) {
							try {
								x.a_2 builder = new x.a_2();
								builder.a(30000, TimeUnit.MILLISECONDS);
								builder.c(30000, TimeUnit.MILLISECONDS);
								x client = builder.a();

								a0.a_2 requestBuilder = new a0.a_2();
								a0 request;
								if (videoData.getContentType() != 0 && videoData.getContentType() != 1) {
									if (contentUri == null) {
										requestBuilder.b(videoData.getContentUri());
									} else {
										requestBuilder.b(contentUri);
									}
									requestBuilder.b();
									request = requestBuilder.a();
								} else {
									if (contentUri == null) {
										requestBuilder.b(videoData.getContentUri());
									} else {
										requestBuilder.b(contentUri);
									}
									request = requestBuilder.a();
								}
								c call = client.a(request);
								c0 response = FirebasePerfOkHttpClient.execute(call);
								if (!response.h() && response.d() == 405) {
									results.put("RESULT", false);
								} else if (response.h()) {
									results.put("RESULT", true);
								}
							} catch (Exception e) {
								results.put("RESULT", false);
							}
						} else {
							try {
								h_2 dataSpec = new h_2(Uri.parse(videoData.getContentUri()));
								g.e.a.b.o0.m_2 dataSource = new g.e.a.b.o0.m_2();
								try {
									dataSource.open(dataSpec);
								} catch (Exception e) {
									results.put("RESULT", false);
								}
							} catch (Exception e) {
								results.put("RESULT", false);
							}
						}
					} else {
						results.put("RESULT", false);
					}
				} finally {
					// Runs even when a check throws, so the custom thread is always deregistered
					// for this player.
					PlayListManager.getInstance().removeCustomThread(playerId, this);
				}
			}
		};
		PlayListManager.getInstance().newCustomThread(playerId, checkIfPlayableThread, 1, true, concatenate("UVP.", "checkIfPlayable"));
		if (results.get("RESULT") != null) {
			return (Boolean) results.get("RESULT");
		}
		// If no result has been stored by the time it is read, the content counts as available.
		return true;
	}
	
	public static boolean isCacheableRequest(String playerId, String requestUri) {
		List checkStrings = new ArrayList();
		VideoData videoData = Util.getVideoData(playerId);
		if (videoData != null) {
			if (videoData.getLiveFlag()) {
				// Live streams cache only the master playlist; other content caches every HLS or
				// DASH manifest.
				Collections.addAll(checkStrings, MASTER_PLAYLIST_NAMES);
			} else {
				Collections.addAll(checkStrings, new String[] { ".m3u8", ".mpd" });
			}
			Object customManifestTokens = ObjectStore.getInstance().get("UVP.masterManifestToken");
			if (customManifestTokens != null) {
				checkStrings.addAll((List)customManifestTokens);
			}
		} 
		// Plain substring match anywhere in the URI, so "a/master.m3u8?t=1" matches. With no video
		// data the list is empty and nothing is cacheable.
		for (String masterSignature : (List<String>)checkStrings) {
			if (requestUri.contains(masterSignature)) {
				return true;
			}
		}
		return false;
	}
	
	public static boolean isCaptionMimeType(String mimeType) {
		if (mimeType == null) return false;
		// Compared case-insensitively; the TTML literal is already lower case.
		return mimeType.toLowerCase().equals("application/cea-608".toLowerCase()) ||
				mimeType.toLowerCase().equals("application/cea-708".toLowerCase()) || 
				mimeType.toLowerCase().equals("application/x-mp4-cea-608".toLowerCase()) ||
				mimeType.toLowerCase().equals("application/x-mp4-vtt".toLowerCase()) ||
                mimeType.toLowerCase().equals("application/ttml+xml") || m_2.j(mimeType);
	}

	public static boolean isDecoderAvailable(String mimeType) {
		// A null or blank MIME type is treated as decodable.
		if (mimeType == null || mimeType.trim().length() == 0) {
			return true;
		}
		if (Util.getAPILevel() >= 21) {
			return hasDecoderForMimeTypeApi21(mimeType);
		} else {
			return hasDecoderForMimeType(mimeType);
		}
	}

	public static boolean isDrmSupported(int drmType) throws UnSupportedException {
		switch (drmType) {
			// Types 1 and 2 need API 19 and a working security provider, type 3 needs only API 19,
			// type 0 is always supported, and any other value throws.
			case 1:
				if (Util.getAPILevel() >= 19) {
					return ensureSecurityProvider(1);
				} else {
					return false;
				}
			case 2:
				if (Util.getAPILevel() >= 19) {
					return ensureSecurityProvider(2);
				} else {
					return false;
				}
			case 3:
				if (Util.getAPILevel() >= 19) {
					return true;
				} else {
					return false;
				}
			case 0:
				return true;
			default:
				throw new UnSupportedException("Unsupported DRM Configuration Error", null);
		}
	}

	public static boolean isEndOfContent(final String playerId) {
		try {
			long bufferedPosition = -1;
			long durationPosition = -1;
			VideoPlayerInterface videoPlayer = getPlayer(playerId);
			if (videoPlayer instanceof VideoPlayer) {
				bufferedPosition = ((VideoPlayer) videoPlayer).getCurrentPosition();
				durationPosition = (long) UVPAPI.getInstance().getDuration(playerId);
			} else if (videoPlayer instanceof VR360TextureView) {
				if (((VR360TextureView) videoPlayer).getInternalVideoPlayer() != null) {
					bufferedPosition = ((VR360TextureView) videoPlayer).getInternalVideoPlayer().getCurrentPosition();
				}
				// For any other player type both values stay -1, so the first check passes and the
				// result rests on the ad check.
				durationPosition = (long) UVPAPI.getInstance().getDuration(playerId);
			}
			//do an end of content check first
			long checkTime = Math.abs(1 * (durationPosition - bufferedPosition));
			// Tolerance in the same units as the positions. Content ends only when the position is
			// within this of both the duration and the end of the ad with the latest start time:
			// duration 600000, position 599000 and last ad ending at 600500 pass. With no ads the
			// answer is false.
			long flexDuration = 2000; //tolerance for the position checks
			if (checkTime <= flexDuration) {
				VideoAd lastAd = null; // always check the last ad
				List<VideoAd> ads = UVPAPI.getInstance().getAds(playerId);
				if (ads != null) {
					for (VideoAd videoAd : ads) {
						if (lastAd == null) {
							lastAd = videoAd;
						} else if (videoAd.getStartTime() > lastAd.getStartTime()) {
							lastAd = videoAd;
						}
					}
				}
				if (lastAd != null) {
					if (UVPAPI.getInstance().isDebugMode()) {
						LogManager.getInstance().debug(logTag, concatenate("isEndOfContent Check (1): ", Math.abs(1 * (bufferedPosition - lastAd.getEndTime()))));
					}
					if (Math.abs(1 * (bufferedPosition - lastAd.getEndTime())) <= flexDuration) {
						if (UVPAPI.getInstance().isDebugMode()) {
							LogManager.getInstance().debug(logTag, concatenate("isEndOfContent Check (2): ", Math.abs(1 * (durationPosition - bufferedPosition))));
						}
						if (Math.abs(1 * (durationPosition - bufferedPosition)) <= flexDuration) {
							if (UVPAPI.getInstance().isDebugMode()) {
								LogManager.getInstance().debug(logTag, concatenate("isEndOfContent Check (3): ", Math.abs(1 * (durationPosition - bufferedPosition))));
							}
							return true;
						}
					}
				}
			}
		} catch (UVPAPIException e) {
			//bury
		}
		// Reached also when the duration lookup throws.
		return false;
	}

	public static boolean isExternalDownloader(String playerId) {
		Object downloaderFlag = ObjectStore.getInstance().get(concatenate("UVP.downloader_", playerId));
		if (downloaderFlag != null) {
			return (Boolean) downloaderFlag;
		} else {
			return false;
		}
	}

	public static boolean isImageMimeType(String mimeType) {
		// mimeType must not be null.
		return mimeType.toLowerCase().startsWith("image/");
	}

	public static boolean isLocalAsset(String contentUri) {
		if (contentUri == null) {
			return false;
		}
		contentUri = contentUri.trim();
		if (!isValidUriPrefix(contentUri) && contentUri.toLowerCase().startsWith("file://")) {
			return true;
		}
		return false;
	}

	public static boolean isNestedException(Exception e , Class exceptionClass) {
		if (getNestedException(e, exceptionClass) != null) {
			return true;
		} else {
			return false;
		}
	}

	public static boolean isOffline(ResourceConfiguration configuration) {
		if ((configuration.getMetadata(615) != null && (Boolean)configuration.getMetadata(615)) ||
			(configuration.getMetadata(616) != null && (Boolean)configuration.getMetadata(616))) {
			return true;
		} else {
			return false;
		}
	}

	public static boolean isReloadResponse(String playerId, int responseCode) {
		Object autoReloadFlag = ObjectStore.getInstance().get(concatenate("UVP.autoReload_", playerId));
		// Order matters: with reload off nothing reloads; listed error codes never reload; live or
		// unknown content reloads on everything else; non-live content skips the continue-playback
		// codes. A 404 reloads a live stream but not a non-live one; a 401 reloads neither.
		if (autoReloadFlag != null && (Boolean) autoReloadFlag) { //reload is enabled
			//check the error against a list of error codes that should be ignored (known codes that shouldn't reload)
			if (httpErrorCodes != null && httpErrorCodes.length > 0) {
				for (int item : httpErrorCodes) {
					if (item == responseCode) {
						return false;
					}
				}
			}
			VideoData videoData = getVideoData(playerId);
			if (videoData == null || videoData.getLiveFlag()) {
				return true;
			} else {
				if (CONTINUE_PLAYBACK_CODES != null && CONTINUE_PLAYBACK_CODES.length > 0) {
					for (int item : CONTINUE_PLAYBACK_CODES) {
						if (item == responseCode) {
							return false;
						}
					}
				}
			}
			return true;
		}
		return false;
	}

	public static boolean isSoftwareDecoder(String name) {
		// Case-insensitive substring test; name must not be null.
		if (name.toUpperCase().contains("GOOGLE")) {
			return true;
		}
		return false;
	}

	public static boolean isStartPlayer(String playerId) {
		Object startPlayerFlag = ObjectStore.getInstance().get(concatenate("UVP.resourceProviderRouter.startPlayer_", playerId));
		// The player starts unless a false flag was stored.
		if (startPlayerFlag == null || (Boolean) startPlayerFlag) {
			return true;
		} else {
			return false;
		}
	}

	public static boolean isThreadActive(String playerId, String threadName) {
		// Key example: thread "perf" on player "p1" reads "UVP.videoPlayer.thread_perf_p1"; an
		// unset flag means inactive.
		Object performanceThreadFlag = ObjectStore.getInstance().get(concatenate("UVP.videoPlayer.thread_", threadName, "_", playerId));
		if (performanceThreadFlag != null && (Boolean)performanceThreadFlag) {
			return true;
		}
		return false;
	}

	public static boolean isValidUriPrefix(String contentUri) {
		if (contentUri == null) {
			return false;
		}
		contentUri = contentUri.trim();
        for (String prefix : httpPrefixes) {
            if (contentUri.toLowerCase().startsWith(prefix.toLowerCase())) {
                return true;
            }
        }
        return false;
	}

	public static boolean isValidUrl(String url) {
		if (url == null) return false;
		if (url.startsWith("offline://") ||
			url.startsWith("asset://") ||
			url.startsWith("file://") ||
			url.startsWith("https://") ||
			url.startsWith("http://")) {
			int index = url.indexOf("://");
			if (url.length() > index + 3) {
				return true;
			}
		}
		return false;
	}

	public static boolean isVideoMimeType(String mimeType) {
		if (mimeType == null) return false;
		return m_2.k(mimeType);
    }
	public static byte[] loadByteContentFromUrl(String playerId, Context context, String url) throws Exception {
		return loadByteContentFromUrl(playerId, context, url, null, -1);
	}

	public static Class loadClass(String className) throws Exception {
		if (className == null) {
			return null;
		}
		if (className.endsWith(".class")) {
			// "a.b.C.class" becomes "a.b.C"; a null name gives null instead of throwing.
			className = className.substring(0, className.lastIndexOf("."));
		}
		ClassLoader classLoader = Util.class.getClassLoader();
		Class addClazz = classLoader.loadClass(className);
		return addClazz;
	}

	public static void loadConfigurations(String playerId, VideoData videoData) {
		//set the maximum bitrate for the OS
		String osVersion = Build.VERSION.RELEASE;
		// The OS version from application metadata overrides the build release only when both
		// parts are present.
		if (UVPAPI.getInstance().getApplicationData() != null && UVPAPI.getInstance().getApplicationData().getMetadata(107) != null && UVPAPI.getInstance().getApplicationData().getMetadata(108) != null) {
			osVersion = UVPAPI.getInstance().getApplicationData().getMetadata(107) + (String) UVPAPI.getInstance().getApplicationData().getMetadata(108);
		}
		if (UVPAPI.getInstance().isDebugMode()) {
			LogManager.getInstance().debug(logTag, concatenate("OS Version: ", osVersion));
		}
		com.galsavio.android.uvp.player.config.dao.Module module = ConfigManager.getInstance().getModuleByName(playerId, "HttpVideoSettings");
		if (module != null) {
			//see if we have a max bitrate supplied for this OS version
			Value maxBitrates = (Value)module.getParameter("androidMaximumBitrates");
			long maxBitrate = 0;
			if (maxBitrates != null && maxBitrates.getType() == 102) {
				if (maxBitrates.getValue() instanceof Map) {
					Map bitrateList = (Map)maxBitrates.getValue();
					for (Object key : bitrateList.keySet()) {
						// Keys match as case-insensitive prefixes of the OS version, so key "7"
						// covers "7.1.1". The first match in the map's iteration order wins, so
						// overlapping keys like "4" and "4.4" depend on that order. Values must be
						// decimal strings or parseLong throws out of this method.
						if (osVersion != null && key != null && osVersion.toLowerCase().startsWith(((String)key).toLowerCase())) {
							maxBitrate = Long.parseLong((String)bitrateList.get(key));
							break;
						}
					}
				}
				if (UVPAPI.getInstance().isDebugMode()) {
					LogManager.getInstance().debug(logTag, concatenate("Max Bitrate Set to: ", maxBitrate));
				}
				// Without a matching key the bitrate applied is 0. A stored user preference keeps
				// the configured value from overriding it.
				if (videoData != null) {
					if (ObjectStore.getInstance().get(concatenate("UVP.maxBitrate_", playerId)) == null) { //make sure we didn't set a preference
						videoData.setMaxBitrate(maxBitrate);
					}
				}
			}
			//see if we have a start bitrate supplied for this OS version
			Value startingBitrates = (Value)module.getParameter("androidStartingBitrates");
			long startingBitrate = 0;
			if (startingBitrates != null && startingBitrates.getType() == 102) {
				if (startingBitrates.getValue() instanceof Map) {
					Map bitrateList = (Map)startingBitrates.getValue();
					for (Object key : bitrateList.keySet()) {
						if (osVersion != null && key != null && osVersion.toLowerCase().startsWith(((String)key).toLowerCase())) {
							startingBitrate = Long.parseLong((String)bitrateList.get(key));
							break;
						}
					}
				}
				if (UVPAPI.getInstance().isDebugMode()) {
					LogManager.getInstance().debug(logTag, concatenate("Starting Bitrate Set to: ", startingBitrate));
				}
				if (videoData != null) {
					if (ObjectStore.getInstance().get(concatenate("UVP.startBitrate_", playerId)) == null) { //make sure we didn't set a preference
						videoData.setStartBitrate(startingBitrate);
					}
				}
			}
			//see if we have a current bitrate supplied for this OS version
			Value currentBitrates = (Value)module.getParameter("androidCurrentBitrates");
			long currentBitrate = 0;
			if (currentBitrates != null && currentBitrates.getType() == 102) {
				if (currentBitrates.getValue() instanceof Map) {
					Map bitrateList = (Map)currentBitrates.getValue();
					for (Object key : bitrateList.keySet()) {
						if (osVersion != null && key != null && osVersion.toLowerCase().startsWith(((String)key).toLowerCase())) {
							currentBitrate = Long.parseLong((String)bitrateList.get(key));
							break;
						}
					}
				}
				if (UVPAPI.getInstance().isDebugMode()) {
					LogManager.getInstance().debug(logTag, concatenate("Current Bitrate Set to: ", currentBitrate));
				}
				if (videoData != null) {
					// The current bitrate is always overwritten, 0 included.
					videoData.setCurrentBitrate(currentBitrate); //no preference check here
				}
			}
		}
	}

	public static String loadContentFromUrl(String playerId, Context context, String url) throws Exception {
		return loadContentFromUrl(playerId, context, url, null, -1);
	}

	public static TrackFormat mapTrackFormat(String playerId, g.e.a.b.l_2 format) {
		TrackFormat trackFormat = new TrackFormat();
		// A null format maps to empty strings and -1 for every field.
		trackFormat.setMimeType(Util.getInternalMethodKeyTag(), (format != null)?format.f:"");
		trackFormat.setHeight(Util.getInternalMethodKeyTag(), (format != null)?format.k:-1);
		trackFormat.setWidth(Util.getInternalMethodKeyTag(), (format != null)?format.j:-1);
		trackFormat.setSampleRate(Util.getInternalMethodKeyTag(), (format != null)?format.s:-1);
		trackFormat.setChannels(Util.getInternalMethodKeyTag(), (format != null)?format.r:-1);
		trackFormat.setLanguage(Util.getInternalMethodKeyTag(), (format != null)?format.y:"");
		trackFormat.setBitrate(Util.getInternalMethodKeyTag(), (format != null)?format.b:-1);
		trackFormat.setTrackId(Util.getInternalMethodKeyTag(), (format != null)?format.a:"");
		trackFormat.setStereoMode(Util.getInternalMethodKeyTag(), (format != null)?format.o:-1);
		trackFormat.setFrameRate(Util.getInternalMethodKeyTag(), (format != null)?format.l:-1.0F);
		trackFormat.setCodecs(Util.getInternalMethodKeyTag(), (format != null)?format.c:"");
		return trackFormat;
	}
	public static Map<String, String> populateMapFromString(String data) {
		if (data == null) {
			return null;
		}
		Map<String, String>map = new HashMap<String, String>();
		if (data != null) {
			// Pairs are pipe-separated and ":=" wins over "=": "a:=b=c|d=e" gives a -> "b=c" and d
			// -> "e". Items with neither separator are dropped, and a repeated key keeps the later
			// value.
			String[] nvPairs = data.split("\\|");
			for (String item : nvPairs) {
				if (item.contains(":=")) {
					map.put(item.substring(0, item.indexOf(":=")), item.substring(item.indexOf(":=") + 2));
				} else if (item.contains("=")) {
					map.put(item.substring(0, item.indexOf("=")), item.substring(item.indexOf("=") + 1));
				}
			}
		}
		return map;
	}

	public static void postRunnable(Runnable runnable) {
		// Queues on the main thread and returns at once; the runnable runs later.
		new Handler(Looper.getMainLooper()).post(runnable);
	}

}
