package com.galsavio.android.uvp.player.core.util;
import android.annotation.TargetApi;
import android.content.Context;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.galsavio.android.uvp.player.config.ConfigManager;
import com.galsavio.android.uvp.player.config.dao.Value;
import com.galsavio.android.uvp.player.core.PlayListManager;
import com.galsavio.android.uvp.player.dao.VideoAd;
import com.galsavio.android.uvp.player.dao.VideoAdTracking;
import com.galsavio.android.uvp.player.dao.VideoData;
import com.galsavio.android.uvp.player.exception.PlaybackAssetAccessException;
import com.galsavio.android.uvp.player.logger.LogManager;
import com.galsavio.android.uvp.player.uvp_api.UVPAPI;
import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import g.e.a.b.p0.b0;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Static helpers shared by all players. The fields below are process-wide and not tied to any
 * uniqueId.
 */
public final class Util {

    private final static String logTag = Util.class.getName();
    private static final int[] httpErrorCodes = {401, 405, 406, 407, 411, 412, 413, 414, 400, 402};
    private static final int[] httpNotFoundCodes = {404, 403, 410};
    private static long lastRequestTime = 0L;
    private static long lastCheckTime = 0L;
    private static long currentBitrateCache = 0L;

    public static String getTimeFormat(long time, boolean inMilliseconds) {
        if (inMilliseconds) {
            time /= 1000L;
        }
        int hours = (int) (time / 3600L);
        int minutes = (int) (time / 60L % 60L);
        int seconds = (int) (time % 60L);
        // Each part is padded to two digits and hours are not wrapped. For example, 3725000 ms
        // with inMilliseconds true gives "01:02:05", and sub-second parts are dropped.
        String hoursPart = (hours < 10 ? concatenate("0", Integer.valueOf(hours)) : String.valueOf(hours)) + ":";
        String minutesPart = (minutes < 10 ? hoursPart + concatenate("0", Integer.valueOf(minutes)) : hoursPart + String.valueOf(minutes)) + ":";
        return seconds < 10 ? minutesPart + concatenate("0", Integer.valueOf(seconds)) : minutesPart + String.valueOf(seconds);
    }

    public static long getTimeValue(String time) {
        // A value starting with "99:99:99" is treated as unbounded and returns Long.MAX_VALUE
        // instead of being parsed.
        if (time.startsWith("99:99:99")) {
            return Long.MAX_VALUE;
        }
        // At least three colon-separated parts are needed, or this throws.
        String[] parts = time.split(":");
        int milliSeconds = 0;
        int hours = Integer.parseInt(parts[0]);
        int minutes = Integer.parseInt(parts[1]);
        int seconds;
        // The digits after the dot are added as milliseconds just as written, so "00:01:30.250"
        // gives 90250.
        if (parts[2].indexOf(".") > 0) {
            seconds = Integer.parseInt(parts[2].substring(0, parts[2].indexOf(".")));
            milliSeconds = Integer.parseInt(parts[2].substring(parts[2].indexOf(".") + 1));
        } else {
            seconds = Integer.parseInt(parts[2]);
        }
        // The sum is computed in int before widening to long.
        return (hours * 3600 + minutes * 60 + seconds) * 1000 + milliSeconds;
    }

    public static String[] getTokens(String text, String delimiter) {
        List<String> tokens = new ArrayList<>();
        // The delimiter is matched literally, not as a regex, and must be non-empty for the loop
        // to end. Empty tokens are kept, so "a,,b," with "," gives "a", "", "b", "".
        while (text.contains(delimiter)) {
            tokens.add(text.substring(0, text.indexOf(delimiter)));
            text = text.substring(text.indexOf(delimiter) + delimiter.length());
            if (UVPAPI.getInstance().isDebugMode()) {
                LogManager.getInstance().debug(logTag, "Waiting for Tokens");
            }
        }
        tokens.add(text);
        return tokens.toArray(new String[0]);
    }

    public static String getTrackingClassName(String uniqueId, String className) {
        Object object = ObjectStore.getInstance().get(concatenate("UVP.trackingClassMap_", uniqueId));
        Map classMap;
        if (object != null) {
            classMap = (Map) object;
        } else {
            com.galsavio.android.uvp.player.config.dao.Module module = ConfigManager.getInstance()
                    .getModuleByName(uniqueId, "HttpVideoSettings");
            if (module != null) {
                Value parameter = module.getParameter("trackingClassMap");
                if (parameter != null && parameter.getType() == 102 && parameter.getValue() instanceof Map) {
                    classMap = (Map) parameter.getValue();
                } else {
                    classMap = null;
                }
            } else {
                classMap = null;
            }
        }
        // A map stored under UVP.trackingClassMap_<uniqueId> wins over the HttpVideoSettings
        // config. Names with no mapping come back unchanged.
        if (classMap != null && classMap.get(className) != null) {
            return (String) classMap.get(className);
        }
        return className;
    }

    public static String getUserAgent(Context context) {
        // Lookup order is the stored UVP.userAgent, then the http.agent system property, then the
        // context. Null is returned if all three are unavailable or anything throws.
        Object object = ObjectStore.getInstance().get("UVP.userAgent");
        if (object != null) {
            return (String) object;
        }
        try {
            String property = System.getProperty("http.agent");
            if (property != null) {
                return property;
            }
            if (context == null) {
                return null;
            }
            return b0.a(context, "UVPPlayer");
        } catch (Exception e) {
            return null;
        }
    }

    public static VideoAd getVastAd(String uniqueId, String adTagUrl) {
        try {
            VideoData videoData = getVideoData(uniqueId);
            if (videoData != null) {
                Object object = ObjectStore.getInstance().get(concatenate("UVP.maxRedirects_", uniqueId));
                // A stored UVP.maxRedirects_<uniqueId> overrides the default of 3.
                int maxRedirects = object != null ? ((Integer) object).intValue() : 3;
                List<VideoAd> ads = getVastAds(uniqueId, videoData.getContext(), 0, "00:00:00.000", adTagUrl, maxRedirects, true);
                if (ads.size() > 0) {
                    VideoAd ad = ads.get(0);
                    // Only the first parsed ad is returned. For live content it is given pod type
                    // 102 in place of the 101 set during parsing.
                    if (videoData.getLiveFlag()) {
                        ad.setAdPodType(getInternalMethodKeyTag(), 102);
                    }
                    return ads.get(0);
                }
            }
        } catch (Exception e) {
            // no ad is returned when the VAST request fails
        }
        return null;
    }

    public static List<VideoAd> getVastAds(String uniqueId, Context context, int adPodIndex, String startPosition,
                                           String adTagUrl, int maxRedirects, boolean useLiveServer) throws Exception {
        if (UVPAPI.getInstance().isDebugMode()) {
            LogManager.getInstance().debug(logTag, Util.concatenate("VAST Ad Call: ", adTagUrl));
        }
        long startRequestTime = System.currentTimeMillis();
        // Reset at the start of every VAST request, before any parsing.
        currentBitrateCache = 0L;

        List<VideoAd> ads = new ArrayList<VideoAd>();
        long startPositionInMilliSec = getTimeValue(startPosition);
        List<List<Map<String,String>>> response = parseVastAds(uniqueId, context, adTagUrl, 0, maxRedirects, useLiveServer);
        if (response!=null) {
            Iterator<List<Map<String,String>>> responses = response.iterator();
            while (responses.hasNext()) {
                List<Map<String,String>> adMaps = responses.next();
                for (Map<String, String> objects : adMaps) {
                    // Only maps that have a DUR entry become ads; all other maps are passed over.
                    if (objects.get("DUR")!=null) {
                        long durationMilliSec = getTimeValue(objects.get("DUR"));
                        VideoAd ad = new VideoAd(adPodIndex, startPositionInMilliSec, durationMilliSec);
                        // Missing text fields default to "" rather than null. The ad id is the
                        // only one left as given.
                        ad.setTitle(getInternalMethodKeyTag(), objects.get("TTL")!=null ? objects.get("TTL") : "");
                        ad.setAdSystem(getInternalMethodKeyTag(), objects.get("SYS")!=null ? objects.get("SYS") : "");
                        ad.setDescription(getInternalMethodKeyTag(), objects.get("DESC")!=null ? objects.get("DESC") : "");
                        ad.setCreativeId(getInternalMethodKeyTag(), objects.get("CID")!=null ? objects.get("CID") : "");
                        ad.setAdId(getInternalMethodKeyTag(), objects.get("ID"));
                        ad.setTotalAds(getInternalMethodKeyTag(), 1);
                        ad.setAdPodType(getInternalMethodKeyTag(), 101);
                        ad.setPodPos(getInternalMethodKeyTag(), 0);
                        
                        VideoAdTracking tracking = new VideoAdTracking();
                        Iterator<String> vastEntries = objects.keySet().iterator();
                        while (vastEntries.hasNext()) {
                            String key = vastEntries.next();
                            // Companion keys carry the size after their last underscore. For
                            // example, "COMP_300x250" gives width 300 and height 250, and its type
                            // is looked up under "COMP_TYP_300x250". Keys starting with COMP_CLK
                            // are kept out of this branch.
                            if (key.startsWith("COMP") && !key.startsWith("COMP_CLK")) {
                            	if (key.lastIndexOf("_")>0) {
	                            	String size = key.substring(key.lastIndexOf("_")+1);
	                            	if (size.indexOf("x")>0) {
		                            	int width = -1;
                                        int height = -1;
                                        if (size.length()>size.indexOf("x") && size.length()>=3) {
		                            		try {
			                            		width = Integer.parseInt(size.substring(0, size.indexOf("x")));
			                            		height = Integer.parseInt(size.substring(size.indexOf("x")+1));
		                            		} catch(Exception e) {
		                            			PlaybackAssetAccessException vce = new PlaybackAssetAccessException("Playback Error", e);
		    	                            	PlayListManager.getInstance().setWarning(uniqueId, "Playback Error", e.getMessage(), vce);
		                            		}
                                        }
                                        ad.setCompanionAd(getInternalMethodKeyTag(), objects.get(key), objects.get(Util.concatenate("COMP_TYP", "_", size)), width, height);
	                            	}
                            	}
                            } else if (key.startsWith("SKIP_OFS")) {
                                ad.setSkippable(getInternalMethodKeyTag(), true);
                                if (objects.get(key)!=null) {
                                    ad.setSkipOffset(getInternalMethodKeyTag(), (int)getTimeValue(objects.get(key)));
                                }
                            } else if (key.startsWith("AD")) {
                                // The rest of the key after AD is read as the bitrate, so "AD800"
                                // gives 800. A non-numeric rest throws out of this method. URLs
                                // whose content type comes back as -1 are dropped.
                                int bitrate = Integer.parseInt(key.substring(2));
                                String url = objects.get(key);
                                int contentType = getContentType(url);
                                if (contentType!=-1) {
	                                ad.addAdUrl(bitrate, url);
                                }
                            } else if (key.startsWith("CLK_TRK")) {
                                // Click-tracking URLs are stored as given, while impression and
                                // event URLs pass through replaceCacheBusting.
                                tracking.addUrl(getInternalMethodKeyTag(), 6, objects.get(key));
                            } else if (key.startsWith("CLK")) {
                                ad.setClickThrough(getInternalMethodKeyTag(), objects.get(key));
                                if (ad.getClickThrough()==null) {
                                    ad.setClickThrough(getInternalMethodKeyTag(), getDefaultClickthrough(uniqueId));
                                } else if (ad.getClickThrough().trim().length()==0) {
                                    ad.setClickThrough(getInternalMethodKeyTag(), getDefaultClickthrough(uniqueId));
                                }
                            } else if (key.startsWith("IMP")) {
                                tracking.addUrl(getInternalMethodKeyTag(), 0, replaceCacheBusting(objects.get(key)));
                            } else if (key.startsWith(Util.concatenate("TRK", "creativeView"))) {
                                tracking.addUrl(getInternalMethodKeyTag(), 1, replaceCacheBusting(objects.get(key)));
                            } else if (key.startsWith(Util.concatenate("TRK", "start"))) {
                                // creativeView and start are both recorded under event 1.
                                tracking.addUrl(getInternalMethodKeyTag(), 1, replaceCacheBusting(objects.get(key)));
                            } else if (key.startsWith(Util.concatenate("TRK", "firstQuartile"))) {
                                tracking.addUrl(getInternalMethodKeyTag(), 2, replaceCacheBusting(objects.get(key)));
                            } else if (key.startsWith(Util.concatenate("TRK", "midpoint"))) {
                                tracking.addUrl(getInternalMethodKeyTag(), 3, replaceCacheBusting(objects.get(key)));
                            } else if (key.startsWith(Util.concatenate("TRK", "thirdQuartile"))) {
                                tracking.addUrl(getInternalMethodKeyTag(), 4, replaceCacheBusting(objects.get(key)));
                            } else if (key.startsWith(Util.concatenate("TRK", "complete"))) {
                                tracking.addUrl(getInternalMethodKeyTag(), 5, replaceCacheBusting(objects.get(key)));
                            } else if (key.startsWith(Util.concatenate("TRK", "pause"))) {
                                tracking.addUrl(getInternalMethodKeyTag(), 7, replaceCacheBusting(objects.get(key)));
                            } else if (key.startsWith(Util.concatenate("TRK", "resume"))) {
                                tracking.addUrl(getInternalMethodKeyTag(), 8, replaceCacheBusting(objects.get(key)));
                            } else if (key.startsWith(Util.concatenate("TRK", "mute"))) {
                                tracking.addUrl(getInternalMethodKeyTag(), 9, replaceCacheBusting(objects.get(key)));
                            } else if (key.startsWith(Util.concatenate("TRK", "unmute"))) {
                                tracking.addUrl(getInternalMethodKeyTag(), 10, replaceCacheBusting(objects.get(key)));
                            } else if (key.startsWith(Util.concatenate("TRK", "skip"))) {
                                // A skip tracking URL marks the ad skippable even when no SKIP_OFS
                                // key is present.
                                tracking.addUrl(getInternalMethodKeyTag(), 11, replaceCacheBusting(objects.get(key)));
                                ad.setSkippable(getInternalMethodKeyTag(), true);
                            } else if (key.startsWith(Util.concatenate("EXTTRK", "skip"))) {
                                tracking.addUrl(getInternalMethodKeyTag(), 11, replaceCacheBusting(objects.get(key)));
                                ad.setSkippable(getInternalMethodKeyTag(), true);
                            }
                        }
                        ad.addTracking(tracking);
                        ads.add(ad);
                    }
                }
            }
        }
        if (UVPAPI.getInstance().isDebugMode()) {
            LogManager.getInstance().debug(logTag, Util.concatenate("Vast Parsing Time: ", System.currentTimeMillis() - startRequestTime, " mSecs"));
        }
        return ads;
    }
	
	public static VideoData getVideoData(String uniqueId) {
		// The stored object is cast before the null check, so a non-VideoData value under this key
		// throws ClassCastException.
		Object object = (VideoData ) ObjectStore.getInstance().get(prefixVideoData(uniqueId));
		VideoData data = null;
		if (object!=null) {
			data = (VideoData) object;
		}
		return data;
	}

    public static boolean hasHeader(Map<String,String> headers, String headerName) {
		// Header names are compared ignoring case. The map must be non-null.
		for (String key : headers.keySet()) {
			if (key.toLowerCase().equals(headerName.toLowerCase())) {
				return true;
			}
		} 
		return false;
	}
	
	public static boolean hasNetworkConnection(VideoData videoData) {
		// Returns false only when the connectivity service reports no active network or an
		// unconnected one. Missing video data, a missing context or any error counts as connected.
		try {
			if ((videoData!=null) && (videoData.getContext()!=null)) {
				ConnectivityManager connectivityManager = (ConnectivityManager) videoData.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
	            NetworkInfo network = connectivityManager.getActiveNetworkInfo();
	            if ((network == null) || !network.isConnected()) {
					return false;
				}
			}
		} catch(Exception e) {
			return true;
		}
		return true;
	}
	
    public static String httpHeader(String clientUrl, String url, final String headerKey) throws IOException {
    	OkHttpClient httpClient = getHttpClient(clientUrl, false);

    	final Map<String, Object> response = new HashMap<String, Object>();
        Request.Builder builder = new Request.Builder();
        // A null context means no context-based fallback, so the value comes only from the store
        // or the http.agent property.
        String mUserAgent = getUserAgent(null);
        if (mUserAgent!=null) {
        	builder.a("User-Agent", mUserAgent);
        }
        addSystemCookies(builder, url);
        builder.b(url);
        builder.b();
        Request request = builder.a();
        if (UVPAPI.getInstance().isDebugMode()) {
            Iterator<String> it = request.d().a().iterator();
            while (it.hasNext()) {
                String key = it.next();
                LogManager.getInstance().debug(logTag, Util.concatenate("Header: ", key, " -> ", request.a(key)));
            }
        }
        
        FirebasePerfOkHttpClient.enqueue(httpClient.newCall(request), new Callback() {
			@Override
			public void onFailure(Call call, IOException exception) {
				response.put("CODE", Integer.valueOf(-1));
				response.put("CONTENT", null);
				response.put("EXCEPTION", exception);
			}

			@Override
			public void onResponse(Call call, Response httpResponse) throws IOException {
				response.put("CONTENT", null);
				try {
					if (httpResponse.g()!=null) {
						Iterator<String> it = httpResponse.g().a().iterator();
						while (it.hasNext()) {
							String key = it.next();
							if (key.toUpperCase().equals(headerKey.toUpperCase())) {
								response.put(Util.concatenate("HEADER.", headerKey), httpResponse.a(key));
								break;
							}
						}
					}
					response.put("CODE", httpResponse.d());
				} catch (Exception e) {
					IOException ioException = new IOException(e);
			        response.put("EXCEPTION" , ioException);
			        response.put("CODE", Integer.valueOf(-1));
					throw ioException;
				}
			}
		});

    	// wait for the asynchronous callback, at most 30 seconds
    	long startTime = System.currentTimeMillis();
    	// The call is asynchronous, so this polls every 10 ms until the callback sets CODE or 30 s
    	// pass. On timeout no CODE or EXCEPTION is set and the method returns null.
    	while (response.get("CODE")==null && System.currentTimeMillis() - startTime <= 30 * 1000) {
    		delay(10);
    		if (UVPAPI.getInstance().isDebugMode()) {
                LogManager.getInstance().debug(logTag, "Waiting for Response: httpHeader");
            }
    	}
    	// Only onFailure and errors inside onResponse set EXCEPTION, so those are rethrown to the
    	// caller here.
    	if (response.get("EXCEPTION")!=null) {
    		throw (IOException) response.get("EXCEPTION");
    	}
		// The header name is matched ignoring case, and only the first match is kept. The value is
		// stored under the key exactly as the caller spelled it.
		return (String) response.get(Util.concatenate("HEADER.", headerKey));
    	
    }
	
	public static byte[] httpPost(String clientUrl, final Context context, String postUrl, byte[] postData, Map<String, String> requestHeaders) throws IOException {
	 	postUrl = addProtocol(clientUrl, postUrl);
    	OkHttpClient httpClient = getHttpClient(clientUrl, false);

    	// A null payload is sent as an empty body.
    	byte[] postBytes = postData == null ? new byte[0] : postData;
    	
    	RequestBody postData2 = RequestBody.create(MediaType.b(""), postBytes);
    	Request.Builder builder = new Request.Builder();
    	
    	// The default User-Agent is added only when the caller's headers lack one, compared
    	// ignoring case. Caller headers are added afterwards.
    	if (requestHeaders==null || !hasHeader(requestHeaders, "User-Agent")) {
	        String mUserAgent = getUserAgent(context);
            if (mUserAgent!=null) {
            	builder.a("User-Agent", mUserAgent);
            }
    	}
    	if (requestHeaders!=null) {
    		Iterator<String> it = requestHeaders.keySet().iterator();
    		while (it.hasNext()) {
    			String key = it.next();
    			builder.a(key, requestHeaders.get(key));
    		}
    	}
        addSystemCookies(builder, postUrl);
        final Map<String, Object> response = new HashMap<String, Object>();
        builder.b(postUrl);
        builder.a(postData2);
        Request request = builder.a();
        if (UVPAPI.getInstance().isDebugMode()) {
            Iterator<String> it = request.d().a().iterator();
            while(it.hasNext()) {
                String key = it.next();
                LogManager.getInstance().debug(logTag, Util.concatenate("Header: ", key, " -> ", request.a(key)));
            }
        }

        FirebasePerfOkHttpClient.enqueue(httpClient.newCall(request), new Callback() {
			@Override
			public void onFailure(Call call, IOException exception) {
				response.put("CODE" , Integer.valueOf(-1));
				response.put("CONTENT" , null);
			}

			@Override
			public void onResponse(Call call, Response httpResponse) throws IOException {
				response.put("CONTENT", null);
				try {
					if (httpResponse.h()) {
						if (httpResponse.a()!=null) {
							byte[] content = httpResponse.a().b();
					        httpResponse.a().close();
					        response.put("CONTENT", content);
						}
					}
					response.put("CODE", httpResponse.d());
				} catch (Exception e) {
					IOException ioException = new IOException(e);
			        response.put("EXCEPTION" , ioException);
			        response.put("CODE", Integer.valueOf(-1));
					throw ioException;
				}
			}
		});

    	// wait for the asynchronous callback, at most 30 seconds
    	long startTime = System.currentTimeMillis();
    	while (response.get("CODE")==null && System.currentTimeMillis() - startTime <= 30 * 1000) {
    		delay(10);
    		if (UVPAPI.getInstance().isDebugMode()) {
                LogManager.getInstance().debug(logTag, "Waiting for Response: httpPost");
            }
    	}
		// onFailure stores no exception and nothing here rethrows one. Failure, timeout and an
		// empty body all come back as null, and the status code never reaches the caller.
		if (response.get("CONTENT")==null) {  		
			return null;
		}
		return (byte[]) response.get("CONTENT");
	}

    @TargetApi(21)
	private static boolean hasDecoderForMimeTypeApi21(String mimeType) {
		// REGULAR_CODECS limits the list to codecs for ordinary buffer-to-buffer use. Encoders are
		// skipped, and MIME types are matched ignoring case.
		MediaCodecInfo[] codecs = (new MediaCodecList(MediaCodecList.REGULAR_CODECS)).getCodecInfos();
        for (MediaCodecInfo codecInfo : codecs) {
            if (!codecInfo.isEncoder()) {
                String[] types = codecInfo.getSupportedTypes();
                for (int j = 0; j < types.length; j++) {
                    if (types[j].equalsIgnoreCase(mimeType)) {
                    	if (UVPAPI.getInstance().isDebugMode()) {
                            LogManager.getInstance().debug(logTag, Util.concatenate("Found CODEC: ", codecInfo.getName(), " for ", mimeType));
                        }
                        return true;
                    }
                }
            }
        }
        return false;    	
	}

	/**
	 * Same check through the older static MediaCodecList API, which is available below API 21.
	 */
	private static boolean hasDecoderForMimeType(String mimeType) {
        int numCodecs = MediaCodecList.getCodecCount();
        for (int i = 0; i < numCodecs; i++) {
            MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);
            if (!codecInfo.isEncoder()) {
                String[] types = codecInfo.getSupportedTypes();
                for (int j = 0; j < types.length; j++) {
                    if (types[j].equalsIgnoreCase(mimeType)) {
                    	if (UVPAPI.getInstance().isDebugMode()) {
                            LogManager.getInstance().debug(logTag, Util.concatenate("Found CODEC: ", codecInfo.getName(), " for ", mimeType));
                        }
                        return true;
                    }
                }
            }
        }
        return false;    	
    }

}
