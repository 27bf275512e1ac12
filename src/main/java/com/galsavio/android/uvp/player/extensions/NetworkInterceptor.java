/*
 * Per-player OkHttp interceptor that times each request and keeps a map from URI to
 * ResponseCacheElement for URIs that Util.isCacheableRequest accepts. Successful cacheable
 * responses are stored and returned with a body rebuilt from the stored bytes. A later failing
 * request for the same URI is answered from that entry instead. Each completed request writes its
 * duration into the player's VideoData metadata, can trigger a CDN-change event when the X-CDN
 * header differs from the last one seen, and publishes a type 38 event with a timing summary. The
 * request cache and the CDN state live in ObjectStore under keys suffixed with the player id.
 * Every access to the cache map is guarded by the NetworkInterceptor class lock, which all
 * instances share.
 */
package com.galsavio.android.uvp.player.extensions;

import com.galsavio.android.uvp.player.core.util.ObjectStore;
import com.galsavio.android.uvp.player.core.util.Util;
import com.galsavio.android.uvp.player.dao.UVPEvent;
import com.galsavio.android.uvp.player.dao.VideoData;
import com.galsavio.android.uvp.player.extensions.dao.ResponseCacheElement;
import com.galsavio.android.uvp.player.logger.LogManager;
import com.galsavio.android.uvp.player.uvp_api.UVPAPI;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class NetworkInterceptor implements Interceptor {
    private static final String LOG_TAG = NetworkInterceptor.class.getCanonicalName();

    /**
     * Suffix for every ObjectStore key this interceptor reads or writes, which keeps each player's
     * cache and CDN state apart.
     */
    private final String playerId;

    public NetworkInterceptor(String playerId) {
        this.playerId = playerId;
    }

    /**
     * Returns the network response, a cached substitute for a failed cacheable request, or null
     * when the chain's request is null. Any exception is logged in debug mode and rethrown
     * unchanged to the OkHttp caller.
     */
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        try {
            Response response = null;
            boolean isCached = false;
            // Taken before proceeding so totalTime covers the network call plus the caching work
            // that follows.
            long startTime = System.currentTimeMillis();

            Request request = chain.request();

            if (request != null) {
                String uri = request.url().toString();


                if (UVPAPI.getInstance().isDebugMode()) {
                    LogManager.getInstance().debug(LOG_TAG, Util.concatenate("Network Request Start:", uri));
                }

                // The cacheability decision depends only on the player and the URI, so it is made
                // before the network call.
                boolean cacheRequest = Util.isCacheableRequest(playerId, uri);

                response = chain.proceed(request);

                if (response != null) {
                    if (!response.isSuccessful()) { // Not a successful request. Try to retrieve it from the cache...
                        if (cacheRequest) {
                            Object cachedRequests;
                            ResponseCacheElement found;
                            // The ObjectStore lookup-or-create and the map read happen under one
                            // lock, so two threads cannot each create and store a separate HashMap
                            // for the same player.
                            synchronized (NetworkInterceptor.class) {
                                cachedRequests = ObjectStore.getInstance().get(Util.concatenate("UVP.requestCache_", playerId));
                                if (cachedRequests == null) {
                                    cachedRequests = new HashMap<String, ResponseCacheElement>();
                                    ObjectStore.getInstance().put(Util.concatenate("UVP.requestCache_", playerId), cachedRequests);
                                }
                                found = ((Map<String, ResponseCacheElement>) cachedRequests).get(uri);
                            }

                            Map<String, ResponseCacheElement> cache = (Map<String, ResponseCacheElement>) cachedRequests;
                            ResponseCacheElement cachedElement = null;
                            if (found != null) {
                                cachedElement = found;
                                // The failed response is replaced only when the stored entry has
                                // body bytes. Otherwise the failed response is returned as it is.
                                if (cachedElement.getResponseBody() != null) {
                                    isCached = true;
                                    // The failed response is closed before it is dropped, since
                                    // OkHttp expects every response body to be closed.
                                    response.close();
                                    response = cachedElement.getResponse();
                                    // The stored Response gets a fresh body built from the cached
                                    // bytes, because a response body can be read only once.
                                    try {
                                        // Replace the body with the cached bytes
                                        ResponseBody body = ResponseBody.create(response.body().contentType(), cachedElement.getResponseBody());
                                        Response.Builder builder = response.newBuilder();
                                        builder.body(body);
                                        response = builder.build();
                                    } catch (Exception ex) {
                                        // If rebuilding fails, the stored Response is returned
                                        // without a new body, and isCached is reset so the log and
                                        // the event do not report it as cached.
                                        isCached = false;
                                        if (UVPAPI.getInstance().isDebugMode()) {
                                            LogManager.getInstance().error(LOG_TAG, Util.concatenate("Exception (156): ", ex.getMessage()));
                                        }
                                    }
                                }
                            } else {
                                if (response.isSuccessful()) {
                                    cachedElement = new ResponseCacheElement(response);
                                    synchronized (NetworkInterceptor.class) {
                                        cache.put(uri, cachedElement);
                                    }
                                    try {     // Replace the body with the cached bytes
                                        ResponseBody body = ResponseBody.create(response.body().contentType(), cachedElement.getResponseBody());

                                        Response.Builder builder = response.newBuilder();
                                        builder.body(body);
                                        response = builder.build();
                                    } catch (Exception ex) {
                                        if (UVPAPI.getInstance().isDebugMode()) {
                                            LogManager.getInstance().error(LOG_TAG, Util.concatenate("Exception (157): ", ex.getMessage()));
                                        }
                                    }
                                }
                            }
                        }
                    } else if (cacheRequest) {
                        Object cachedRequests;
                        synchronized (NetworkInterceptor.class) {
                            cachedRequests = ObjectStore.getInstance().get(Util.concatenate("UVP.requestCache_", playerId));
                            if (cachedRequests == null) {
                                cachedRequests = new HashMap<String, ResponseCacheElement>();
                                ObjectStore.getInstance().put(Util.concatenate("UVP.requestCache_", playerId), cachedRequests);
                            }
                        }

                        Map<String, ResponseCacheElement> cache = (Map<String, ResponseCacheElement>) cachedRequests;
                        ResponseCacheElement cachedElement = new ResponseCacheElement(response);

                        synchronized (NetworkInterceptor.class) {
                            cache.put(uri, cachedElement);
                            // The size check runs after insertion and evicts only the entry just
                            // added. For example, if the total reported by
                            // Util.getRequestCacheSize becomes 1048577, which is above 1048576
                            // (1024 × 1024), this URI's entry is removed while older entries stay.
                            // The response below is still rebuilt from the element's bytes.
                            if (Util.getRequestCacheSize(playerId) > 1048576L) {
                                cache.remove(uri);
                            }
                        }
                        // Replace the body with the cached bytes
                        ResponseBody body = ResponseBody.create(response.body().contentType(), cachedElement.getResponseBody());
                        Response.Builder builder = response.newBuilder();
                        builder.body(body);
                        response = builder.build();
                    }
                    long endTime = System.currentTimeMillis();
                    long totalTime = (endTime - startTime);

                    Map<String, String> data = new HashMap<>();
                    // Value format is endTime|Cached|totalTime|uri, with an empty second field
                    // when not served from cache. For example, a 45 ms uncached request ending at
                    // 1000 gives "1000||45|" followed by the URI.
                    data.put("Network Request", Util.concatenate(endTime, "|", (isCached ? "Cached" : ""), "|", totalTime, "|", uri));

                    VideoData videoData = Util.getVideoData(playerId);
                    if (videoData != null) {
                        // The duration of every completed request overwrites metadata key 422, so
                        // it holds the most recent request's time.
                        videoData.setMetadata(Util.getInternalMethodKeyTag(), 422, totalTime);
                    }

                    if (UVPAPI.getInstance().isDebugMode()) {
                        LogManager.getInstance().debug(LOG_TAG, Util.concatenate("Network Request", (isCached ? "-Cached" : ""), " Complete [", Util.concatenate(totalTime, " mSecs"), "]:", uri));
                    }

                    Object cdnCheckEnabled = ObjectStore.getInstance().get(Util.concatenate("UVP.enableCdnHeaderCheck_", playerId));
                    // CDN detection runs only when the per-player flag is stored as true and the
                    // returned response, cached or not, is successful.
                    if (cdnCheckEnabled != null && ((boolean) cdnCheckEnabled) && response.isSuccessful()) {
                        // We found a successful request...see if we can use it to determine the CDN status
                        Object lastCdnCheckTime = ObjectStore.getInstance().get(Util.concatenate("UVP.cdnCheckTime_", playerId));
                        // The interval is in milliseconds. With a last check at 5000, a response
                        // ending at 14000 is skipped (9000 is not above 10000), and one ending at
                        // 15001 is checked.
                        if (lastCdnCheckTime == null || endTime - (Long) lastCdnCheckTime > CDN_CHECK_INTERVAL) {
                            String cdn = null;
                            // If the exact header name is absent, the names are scanned with
                            // upper-casing, and the first name that equals X-CDN supplies the
                            // value.
                            if (response.header("X-CDN") == null) {
                                // Look for the header name case-insensitively
                                Iterator<String> keys = response.headers().names().iterator();
                                while (keys.hasNext()) {
                                    String key = keys.next();
                                    if (key.toUpperCase().equals("X-CDN")) {
                                        cdn = response.header(key);
                                        break;
                                    }
                                }
                            } else {
                                cdn = response.header("X-CDN");
                            }
                            if (cdn != null) {
                                data.put("CDN", Util.concatenate(endTime, "|", cdn));
                                // Save the time of this CDN attempt
                                ObjectStore.getInstance().put(Util.concatenate("UVP.cdnCheckTime_", playerId), endTime);
                                // Check to see if we have a previous CDN and compare to the current value...
                                if (ObjectStore.getInstance().get(Util.concatenate("UVP.cdn_", playerId)) == null) {
                                    UVPEvent cdnEvent = new UVPEvent(playerId, 35, 7);
                                    cdnEvent.setValue(Util.getInternalMethodKeyTag(), cdn);
                                    Util.sendEventNotification(cdnEvent);
                                    ObjectStore.getInstance().put(Util.concatenate("UVP.cdn_", playerId), cdn);
                                } else {
                                    String prevCdn = (String) ObjectStore.getInstance().get(Util.concatenate("UVP.cdn_", playerId));
                                    if (!prevCdn.equals(cdn)) {
                                        UVPEvent cdnEvent = new UVPEvent(playerId, 35, 7);
                                        cdnEvent.setValue(Util.getInternalMethodKeyTag(), cdn);
                                        Util.sendEventNotification(cdnEvent);
                                        ObjectStore.getInstance().put(Util.concatenate("UVP.cdn_", playerId), cdn);
                                    }
                                }
                            }
                        }
                    }

                    // Sent for every non-null response, cached or not, with the data map holding
                    // the timing entry and, when detected, the CDN entry.
                    UVPEvent uvpEvent = new UVPEvent(playerId, 38);
                    uvpEvent.setValue(Util.getInternalMethodKeyTag(), data);
                    Util.sendEventNotification(uvpEvent);
                }
            }

            return response;
        } catch (Exception ex) {
            if (UVPAPI.getInstance().isDebugMode()) {
                LogManager.getInstance().error(LOG_TAG, Util.concatenate("Interceptor Exception: ", ex.getMessage()));
            }
            throw ex;
        }
    }

    /**
     * Minimum gap in milliseconds between CDN header checks for one player, measured with
     * System.currentTimeMillis.
     */
    public static final long CDN_CHECK_INTERVAL = 10000;
}
