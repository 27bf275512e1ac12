/*
 * Static helpers for the player: many methods pass their arguments straight to the core Util
 * class, while the rest format counts, tell TV from touch devices, log ad metadata and send HTTP
 * pings through OkHttp. Pings come in two families: firePing builds a GET, or a POST of postData
 * when isUrlPing is true, enqueues it and discards the outcome, while sendPing also polls a
 * synchronized result map until the OkHttp callback has stored a response code or 30,000 ms have
 * passed. Each ping runs in a Runnable started either on a player-managed thread through
 * PlayListManager.newCustomThread or on a plain new Thread, and it calls removeCustomThread for
 * its player id when it ends. A result map is keyed by uppercased response header names plus the
 * CONTENT, CODE and EXCEPTION tags declared here, and the GET form of sendPing hands it to
 * matching player callbacks. Overloads without a player id pass an empty one.
 */
package com.galsavio.android.uvp.player.util;

import android.annotation.SuppressLint;
import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;

import com.galsavio.android.uvp.player.core.PlayListManager;
import com.galsavio.android.uvp.player.core.dao.VideoPlayerInterface;
import com.galsavio.android.uvp.player.core.util.Util;
import com.galsavio.android.uvp.player.dao.Callback;
import com.galsavio.android.uvp.player.dao.VideoAd;
import com.galsavio.android.uvp.player.dao.VideoData;
import com.galsavio.android.uvp.player.logger.LogManager;
import com.galsavio.android.uvp.player.uvp_api.UVPAPI;
import g.e.a.b.p0.m_2;
import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Final and made only of static members, and every field is a constant, so the only state a ping
 * touches lives in the singletons it calls (UVPAPI, PlayListManager, LogManager) and in its own
 * per-call result map.
 */
@SuppressWarnings("WeakerAccess")
public final class UVPUtil
{
    /**
     * Key for the response body text in a sendPing result map. onResponse stores it as null before
     * anything else, so the key exists for every answered request; it gains the body only for a
     * 2xx status with a non-null body, and onFailure also stores null.
     */
    public static final String HTTP_CONTENT_TAG                      = "CONTENT";
    /**
     * Equals the Content-Length header name after the Locale.ROOT uppercasing sendPing applies to
     * every copied header, so "content-length" and "Content-Length" from the server both land
     * here.
     */
    public static final String HTTP_CONTENT_LENGTH_TAG               = "CONTENT-LENGTH";
    /**
     * Uppercased Content-Type header key, filled the same way as HTTP_CONTENT_LENGTH_TAG.
     */
    public static final String HTTP_CONTENT_TYPE_TAG                 = "CONTENT-TYPE";
    /**
     * Uppercased Content-Location header key, filled the same way.
     */
    public static final String HTTP_CONTENT_LOCATION_TAG             = "CONTENT-LOCATION";
    /**
     * Key for the outcome: the Integer HTTP status, or -1 when OkHttp reported a failure or
     * copying the response threw. The polling loops wait for this key alone, and in onResponse it
     * is written after the headers and content, so a 2xx result is fully copied by the time the
     * loop sees it.
     */
    public static final String HTTP_RESPONSE_CODE_TAG                = "CODE";
    /**
     * Key for an IOException: the one OkHttp passes to onFailure, or a new IOException wrapping
     * whatever onResponse threw while copying the response; absent after a normal response.
     */
    public static final String HTTP_EXCEPTION_TAG                    = "EXCEPTION";
    /**
     * Uppercased Location header key; like every copied header it appears only when isSuccessful()
     * was true, that is for a status from 200 to 299.
     */
    public static final String HTTP_LOCATION_TAG                     = "LOCATION";
    /**
     * Holds "true", the exact text Boolean.toString gives, so equals() against
     * String.valueOf(true) matches.
     */
    public static final String TRUE_CONSTANT_TAG                     = Boolean.toString(true);
    /**
     * Holds "false" in the same way.
     */
    public static final String FALSE_CONSTANT_TAG                    = Boolean.toString(false);
    public static final String DEFAULT_SUBTITLE_LANGUAGE             = "...";


    /**
     * Fully qualified class name, passed as the tag to every LogManager call in this class.
     */
    public static final String TAG                  = UVPUtil.class.getName();


    /**
     * One-line pass-through to the core Util class, as are many methods below: arguments go in
     * unchanged and the result comes back unchanged, so behaviour on null or bad input is whatever
     * Util does. The ping loops call Util.delay(10) directly instead of this wrapper.
     */
    public static boolean delay(long delayMSecs)
    {
        return Util.delay(delayMSecs);
    }

    public static String emptyIfNull(String input)
    {
        return Util.emptyIfNull(input);
    }

    /**
     * Forwards to the six-argument firePing with an empty player id, so the managed thread, its
     * name suffix and the removeCustomThread call all use that empty id.
     */
    public static void firePing(boolean asynchronous, boolean isUrlPing, final String postData, final String url, Map<String, String> headers)
    {
        UVPUtil.firePing("", asynchronous, isUrlPing, postData, url, headers);
    }

    /**
     * Unlike httpPost and loadContentFromUrl further down, nothing is caught here, so any
     * unchecked exception from Util.followRedirects reaches the caller.
     */
    public static String followRedirects(String msUrl, Context context, String msMode)
    {
        return Util.followRedirects(msUrl, context, msMode);
    }

    public static void gc(String tagName)
    {
        Util.gc(tagName);
    }

    /**
     * Asks the UVPAPI singleton for the timer stored under this video's player id; videoData must
     * not be null because getPlayerId is called on it with no check.
     */
    public static long getCountDownTimer(VideoData videoData)
    {
       return UVPAPI.getInstance().getTimer(videoData.getPlayerId());
    }

    /**
     * Shortens a count with an "m" or "k" suffix appended through Util.concatenate. With isDecimal
     * true, 1,234,567 gives "1.2m" and 2,500 gives "2.5k"; with it false, integer division
     * truncates, so 1,999,999 gives "1m". Values below 1000, negative ones included, get no
     * suffix: 999 gives "999.0" or "999", and -5000 gives "-5000.0" or "-5000". The lint
     * suppression covers String.format using the default locale, so on a device whose locale uses
     * a decimal comma, 2,500 comes out as "2,5k".
     */
    @SuppressLint("DefaultLocale")
    public static String getFormattedValue(long value, boolean isDecimal)
    {
        String formatedValue;

        if ( isDecimal )
        {
            // Thresholds are tested largest first, so 1,000,000 and above never reach the
            // thousands branch.
            if ( value >= 1000000 )
            {
                // Dividing by 1000000.0 keeps the fraction, and %.1f rounds it to one place:
                // 2,750,000 gives "2.8m".
                formatedValue = Util.concatenate(String.format("%.1f", value / 1000000.0), "m");
            }
            else if ( value >= 1000 )
            {
                formatedValue = Util.concatenate(String.format("%.1f", value / 1000.0), "k");
            }
            else
            {
                // value / 1.0 turns the long into a double so %.1f can format it: 42 gives "42.0".
                formatedValue = String.format("%.1f", value / 1.0);
            }
        }
        else
        {
            // Long division here drops the remainder instead of rounding: 1,500 gives "1k" and
            // 999,999 gives "999k".
            if ( value >= 1000000 )
            {
                formatedValue = Util.concatenate(String.format("%d", value /  1000000), "m");
            }
            else if ( value >= 1000 )
            {
                formatedValue = Util.concatenate(String.format("%d", value / 1000), "k");
            }
            else
            {
                // %d prints the long as is, with a minus sign for negatives and no grouping
                // separators: 999 gives "999".
                formatedValue = String.format("%d", value);
            }
        }

        return formatedValue;
    }

    public static String getMD5Hash(String input)
    {
        return Util.getMD5Hash(input);
    }

    public static VideoPlayerInterface getPlayer(String playerId)
    {
        return Util.getPlayer(playerId);
    }

    public static String getRandomNumber(int length)
    {
        return Util.getRandomNumber(length);
    }

    public static String getReverseTrackingClassName(String playerId, String subClassName)
    {
        return Util.getReverseTrackingClassName(playerId, subClassName);
    }

    public static int getThreadCount(String playerId)
    {
        return Util.getThreadCount(playerId);
    }

    public static String getTimeFormat(long timeInMSecs, boolean forceHH)
    {
        return Util.getTimeFormat(timeInMSecs, forceHH);
    }

    public static long getTimeValue(String videoTime)
    {
        return Util.getTimeValue(videoTime);
    }

    public static String getTrackingClassName(String playerId, String subClassName)
    {
        return Util.getTrackingClassName(playerId, subClassName);
    }

    /**
     * Every exception from Util.httpPost, checked or unchecked, is swallowed without logging and
     * becomes null, so a null return covers both a failure and Util itself returning null.
     */
    public static byte[] httpPost(String data, Context context, String url, byte[] postData, Map<String, String> properties)
    {
        try
        {
            return Util.httpPost(data, context, url, postData, properties);
        }
        catch ( Exception ex )
        {
            return null;
        }
    }

    public static boolean isLocalAsset(String url)
    {
        return Util.isLocalAsset(url);
    }

    public static boolean isMimeTypeAudio(String play)
    {
        return m_2.i(play);
    }

    public static boolean isMimeTypeVideo(final String mimeType)
    {
        return m_2.k(mimeType);
    }

    /**
     * Deprecated; playtime is ignored and the answer is false for every input.
     */
    @Deprecated
    public static boolean isPostRollAd(long playtime)
    {
        return false;
    }

    /**
     * Checks whether or not a player is in Touch Enabled mode by looking at the device UI mode type.
     * @param context Needs the context to be able to get the UI Mode Manager system service.
     * @return Returns true if it is not a TV, false if it is TV or the context is null.
     */
    public static boolean isTouchEnabled(Context context)
    {
        boolean result = false;

        if ( context != null )
        {
            UiModeManager uiModeManager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);

            // Any mode type other than television counts as touch-enabled, so normal, desk, car
            // and watch modes all give true.
            result = (uiModeManager.getCurrentModeType() != Configuration.UI_MODE_TYPE_TELEVISION);
        }

        return result;
    }

    public static boolean isValidUriPrefix(String url)
    {
        return Util.isValidUriPrefix(url);
    }

    /**
     * Like httpPost, any exception becomes a null response; here the message is also logged, but
     * only while UVPAPI debug mode is on.
     */
    public static String loadContentFromUrl(String data, Context context, String url)
    {
        String response;

        try
        {
            response = Util.loadContentFromUrl(data, context, url);
        }
        catch ( Exception ex )
        {
            if ( UVPAPI.getInstance().isDebugMode() )
            {
                LogManager.getInstance().debug(TAG, Util.concatenate("Exception (113): ", ex.getMessage()));
            }

            response = null;
        }

        return response;
    }

    /**
     * Writes one info-level line per ad, the only log call in this class not gated on debug mode,
     * in the form AD [Title='...',Desc='...',Id=...,...,PodType=...] with nine fields in the fixed
     * order of the appends below. StringBuilder.append prints a null getter result as the text
     * null, but videoAd itself must be non-null.
     */
    public static void logAdMetadata(VideoAd videoAd)
    {
        StringBuilder adData = new StringBuilder();

        adData.append("AD [");
        adData.append("Title='").append(videoAd.getTitle()).append("',");
        adData.append("Desc='").append(videoAd.getDescription()).append("',");
        adData.append("Id=").append(videoAd.getAdId()).append(",");
        adData.append("CreativeId=").append(videoAd.getCreativeId()).append(",");
        adData.append("Pod=").append(videoAd.getPod()).append(",");
        adData.append("AdSys=").append(videoAd.getAdSystem()).append(",");
        adData.append("PodPos=").append(videoAd.getPodPos()).append(",");
        adData.append("TotalAds=").append(videoAd.getTotalAds()).append(",");
        // The last field closes the bracket instead of adding a comma.
        adData.append("PodType=").append(videoAd.getAdPodType()).append("]");

        LogManager.getInstance().info(TAG, adData.toString());
    }

    /**
     * Forwards to the five-argument sendPing with an empty player id and no caller headers; the
     * return rule carries over, giving null when asynchronous is true and the result map when it
     * is false.
     */
    public static Map<String, Object> sendPing(boolean asynchronous, boolean isUrlPing, String postData, String url)
    {
        return sendPing("", asynchronous, isUrlPing, postData, url);
    }

    /**
     * Sends one request and drops its outcome. The runnable builds a GET, or a POST carrying
     * postData when isUrlPing is true, enqueues it on the client from Util.getHttpClient and ends
     * without waiting; the OkHttp callback only closes the response. With asynchronous false the
     * runnable is handed to PlayListManager.newCustomThread under the player id and a thread name
     * built from "UVP.", "ping_" and that id; with it true a plain Thread named UVPUtil.firePing
     * runs it.
     */
    public static void firePing(final String playerId, final boolean asynchronous, final boolean isUrlPing, final String postData, final String url, final Map<String, String> headers)
    {
        boolean            synchronous;
        Runnable           runnable;

        // The dispatch at the end tests this inverse of the caller's flag, so false from the
        // caller selects the player-managed thread.
        synchronous = !asynchronous;

        // Debug output is gated on the UVPAPI singleton's flag, read afresh at every log site in
        // this class.
        if ( UVPAPI.getInstance().isDebugMode() )
        {
            LogManager.getInstance().debug(TAG, Util.concatenate((synchronous) ? "Synchronous Ping: " : "Asynchronous Ping: ", url));
        }

        // Captures playerId, isUrlPing, postData, url and headers, all final parameters; inside
        // it, this is the Runnable itself, which is what the finally block passes to
        // removeCustomThread on every exit, success or exception.
        runnable =
            // Create a new thread to send the ping
            new Runnable()
            {
                @Override
                public void run()
                {
                    try
                    {
                        System.currentTimeMillis();

                        // POST the data as the request body, otherwise GET
                        if ( isUrlPing )
                        {
                            // POST path. Steps run in a fixed order: default User-Agent unless the
                            // caller supplied one, then every caller header, then cookies from
                            // Util.addSystemCookies for the URL, then URL and body. Because
                            // addHeader appends, caller headers follow the default User-Agent in
                            // the request.
                            OkHttpClient    client;
                            Request         request;
                            RequestBody     requestBody;
                            Request.Builder builder;
                            String          userAgent;

                            // Allocate a new HTTP Client object
                            client = Util.getHttpClient(playerId, false);

                            // Create a new Request builder
                            requestBody = RequestBody.create(MediaType.parse(""), postData.getBytes());
                            // The line above encodes postData with the platform default charset; a
                            // null postData throws NullPointerException there, so nothing is sent
                            // and the outer catch logs it only in debug mode.
                            builder     = new Request.Builder();

                            // If provided check if User-Agent has already been added
                            if ( (headers != null)
                                    && Util.hasHeader(headers, "User-Agent") )
                            {
                                // We will use whatever was provided :) Do Nothing!
                            }
                            else
                            {
                                // Set User-Agent if available
                                if ((userAgent = Util.getUserAgent(null)) != null) {
                                    // Reached when headers is null or Util.hasHeader finds no
                                    // User-Agent in it; a null from Util.getUserAgent(null) means
                                    // no User-Agent header is added here at all.
                                    builder.addHeader("User-Agent", userAgent);
                                }
                            }

                            // Add any headers that have been provided
                            if ( headers != null )
                            {
                                // Every entry is added, including the caller's User-Agent that
                                // suppressed the default above.
                                for ( String key : headers.keySet() )
                                {
                                    builder.addHeader(key, headers.get(key));
                                }
                            }

                            // Set any Cookies from the given URL
                            Util.addSystemCookies(builder, url);

                            // Add URL and the request body
                            builder.url(url);
                            // Setting the body is what separates this branch from the GET branch,
                            // since a Request.Builder with no method call builds a GET.
                            builder.post(requestBody);

                            // Build the request
                            request = builder.build();

                            // Log the details of the request that was accepted
                            if ( UVPAPI.getInstance().isDebugMode() )
                            {
                                // Logs the headers of the built request, so it shows what
                                // addSystemCookies added alongside the User-Agent and caller
                                // headers.
                                for ( String name : request.headers().names() )
                                {
                                    LogManager.getInstance().debug(TAG, Util.concatenate("Header: ", name, " -> ", request.header(name)));
                                }
                            }

                            // FirebasePerfOkHttpClient.enqueue queues the call like Call.enqueue
                            // while letting Firebase Performance Monitoring record it. It returns
                            // at once and OkHttp runs the callback on its own dispatcher thread,
                            // so this runnable reaches finally and removeCustomThread before the
                            // server answers.
                            FirebasePerfOkHttpClient.enqueue(client.newCall(request), new okhttp3.Callback()
                            {
                                @Override
                                public void onResponse(Call call, Response response) throws IOException
                                {
                                    // Closing releases the connection; the body is never read and
                                    // the status goes nowhere.
                                    response.close();
                                }

                                // Network errors, timeouts and cancellations end here with no
                                // record and no log.
                                @Override
                                public void onFailure(Call call, IOException ex)
                                {
                                }
                            });
                        }
                        else
                        {
                            // GET path: identical header, cookie and logging steps, but no body.
                            OkHttpClient    client;
                            Request         request;
                            Request.Builder builder;
                            String          userAgent;

                            // Allocate a new HTTP Client object
                            client = Util.getHttpClient(playerId, false);

                            // Create a new Request builder
                            builder = new Request.Builder();

                            // If provided check if User-Agent has already been added
                            if ( (headers != null)
                                    && Util.hasHeader(headers, "User-Agent") )
                            {
                                // We will use whatever was provided :) Do Nothing!
                            }
                            else
                            {
                                // Set User-Agent if available
                                if ((userAgent = Util.getUserAgent(null)) != null) {
                                    builder.addHeader("User-Agent", userAgent);
                                }
                            }

                            // Add any headers that have been provided
                            if ( headers != null )
                            {
                                for ( String key : headers.keySet() )
                                {
                                    builder.addHeader(key, headers.get(key));
                                }
                            }

                            // Set any Cookies from the given URL
                            Util.addSystemCookies(builder, url);

                            // Add URL
                            builder.url(url);

                            // Build the request
                            request = builder.build();

                            // Log the details of the request that was accepted
                            if ( UVPAPI.getInstance().isDebugMode() )
                            {
                                for ( String name : request.headers().names() )
                                {
                                    LogManager.getInstance().debug(TAG, Util.concatenate("Header: ", name, " -> ", request.header(name)));
                                }
                            }

                            // Same discard-only callback as the POST branch: the response is
                            // closed, a failure ignored.
                            FirebasePerfOkHttpClient.enqueue(client.newCall(request), new okhttp3.Callback()
                            {
                                @Override
                                public void onResponse(Call call, Response response) throws IOException
                                {
                                    response.close();
                                }

                                @Override
                                public void onFailure(Call call, IOException ex)
                                {
                                }
                            });
                        }
                    }
                    catch (Exception ex)
                    {
                        // Catches what is thrown while building or enqueueing, such as the
                        // IllegalArgumentException builder.url gives for a malformed URL; it is
                        // logged only in debug mode. Errors that reach the OkHttp callback later
                        // never come here.
                        if ( UVPAPI.getInstance().isDebugMode() )
                        {
                            LogManager.getInstance().error(TAG, "Exception (114): " + ex.getMessage());
                        }
                    }
                    finally
                    {
                        // Remove self from player Threads map
                        PlayListManager.getInstance().removeCustomThread(playerId, this);
                    }
                }
            };

        // Should we be running asynchronously?
        if ( synchronous )
        {
            // Run on a player managed thread
            PlayListManager.getInstance().newCustomThread(playerId, runnable,
                    1,
                    true,
                    Util.concatenate("UVP.", "ping_", playerId));
        }
        else
        {
            // Run asynchronously
            new Thread(runnable, "UVPUtil.firePing").start();
        }
    }

    /**
     * Sends one request and records its outcome in a map that the OkHttp callback fills and the
     * runnable polls every 10 ms for up to 30,000 ms. With asynchronous false the runnable goes to
     * PlayListManager.newCustomThread and the same map is returned; with it true a plain Thread
     * named UVPUtil.sendPing runs it and null is returned. On the GET path the filled map is also
     * passed to matching player callbacks; on the POST path it is only logged.
     */
    public static Map<String, Object> sendPing(final String playerId, final boolean asynchronous, final boolean isUrlPing, final String postData, final String url, final Map<String, String> headers)
    {
        boolean            synchronous;
        Runnable           runnable;
        // Wrapped by Collections.synchronizedMap so single puts from the OkHttp thread and gets
        // from the polling thread are serialised; the HashMap underneath accepts the null values
        // stored under CONTENT. Iterating the returned map still needs a synchronized block on it.
        Map<String, Object> result;

        synchronous = !asynchronous;

        if ( UVPAPI.getInstance().isDebugMode() )
        {
            LogManager.getInstance().debug(TAG, Util.concatenate((synchronous) ? "Synchronous Ping: " : "Asynchronous Ping: ", url));
        }

        // Allocate the results MAP
        result = Collections.synchronizedMap(new HashMap<String, Object>());

        // The finally block runs on every exit, including the timeout return inside the polling
        // loop, so removeCustomThread is called once per run.
        runnable =
            // Create a new thread to send the ping
            new Runnable()
            {
                @Override
                public void run()
                {
                    try
                    {
                        long startTime;

                        // Taken before the request is built, so header and cookie work counts
                        // toward the 30,000 ms limit; it also feeds the elapsed time in the debug
                        // log.
                        startTime = System.currentTimeMillis();

                        // POST the data as the request body, otherwise GET
                        if ( isUrlPing )
                        {
                            // The request is assembled exactly as in the six-argument firePing;
                            // only the callback and the wait after enqueue differ.
                            OkHttpClient    client;
                            Request         request;
                            RequestBody     requestBody;
                            Request.Builder builder;
                            String          userAgent;

                            // Allocate a new HTTP Client object
                            client = Util.getHttpClient(playerId, false);

                            // Create a new Request builder
                            requestBody = RequestBody.create(MediaType.parse(""), postData.getBytes());
                            // As in firePing, a null postData throws on the line above; the map
                            // then never gains a CODE entry, since only the callback writes one.
                            builder     = new Request.Builder();

                            // If provided check if User-Agent has already been added
                            if ( (headers != null)
                                    && Util.hasHeader(headers, "User-Agent") )
                            {
                                // We will use whatever was provided :) Do Nothing!
                            }
                            else
                            {
                                // Set User-Agent if available
                                if ((userAgent = Util.getUserAgent(null)) != null) {
                                    builder.addHeader("User-Agent", userAgent);
                                }
                            }

                            // Add any headers that have been provided
                            if ( headers != null )
                            {
                                for ( String key : headers.keySet() )
                                {
                                    builder.addHeader(key, headers.get(key));
                                }
                            }

                            // Set any Cookies from the given URL
                            Util.addSystemCookies(builder, url);

                            // Add URL and the request body
                            builder.url(url);
                            builder.post(requestBody);

                            // Build the request
                            request = builder.build();

                            // Log the details of the request that was accepted
                            if ( UVPAPI.getInstance().isDebugMode() )
                            {
                                for ( String name : request.headers().names() )
                                {
                                    LogManager.getInstance().debug(TAG, Util.concatenate("Header: ", name, " -> ", request.header(name)));
                                }
                            }

                            // The callback below is the only writer of result; the polling loop
                            // after this call is what keeps the runnable alive until it has
                            // written.
                            FirebasePerfOkHttpClient.enqueue(client.newCall(request), new okhttp3.Callback()
                            {
                                @Override
                                public void onResponse(Call call, Response response) throws IOException
                                {
                                    // Stored before anything else so the CONTENT key exists for
                                    // every answered request, including a non-2xx one whose body
                                    // is skipped.
                                    result.put(HTTP_CONTENT_TAG, null);

                                    try
                                    {
                                        // isSuccessful is true only for 200 to 299: a 404 copies
                                        // no headers and leaves CONTENT null, yet CODE still
                                        // becomes 404 below.
                                        if ( response.isSuccessful() )
                                        {
                                            // Do we have any headers?
                                            if ( (response.headers() != null)
                                                    && (response.headers().names() != null) )
                                            {
                                                // Copy the headers to the Map
                                                for ( String name : response.headers().names() )
                                                {
                                                    // Uppercasing with Locale.ROOT makes "Content-Type"
                                                    // land under HTTP_CONTENT_TYPE_TAG on every device
                                                    // locale, including one whose default would map "i"
                                                    // to a dotted capital. For a name sent more than
                                                    // once, Headers.get returns the last value, so only
                                                    // that one is kept.
                                                    result.put(name.toUpperCase(Locale.ROOT), response.headers().get(name));
                                                }
                                            }

                                            // body().string() reads the whole body into memory,
                                            // decoding with the Content-Type charset or UTF-8 when
                                            // none is given, and can be called only once per
                                            // response.
                                            if ( response.body() != null )
                                            {
                                                // Copy the response body (content) to the Map
                                                result.put(HTTP_CONTENT_TAG, response.body().string());
                                            }

                                            response.body().close();
                                        }

                                        // Runs for every status, so a non-2xx response whose body
                                        // was never read still gives back its connection.
                                        response.close();

                                        // Set the response code
                                        result.put(HTTP_RESPONSE_CODE_TAG, response.code());
                                    }
                                    catch ( Exception ex )
                                    {
                                        // Anything thrown while copying, such as an IOException
                                        // from string(), is wrapped and stored with CODE -1, so
                                        // the polling loop stops at once instead of waiting out
                                        // the 30,000 ms; the rethrow passes the wrapped exception
                                        // back to OkHttp.
                                        IOException ioException;

                                        ioException = new IOException(ex);

                                        result.put(HTTP_EXCEPTION_TAG, ioException);
                                        result.put(HTTP_RESPONSE_CODE_TAG, -1);

                                        throw ioException;
                                    }
                                }

                                @Override
                                public void onFailure(Call call, IOException ex)
                                {
                                    // Failures, timeouts and cancellations arrive here; CODE -1
                                    // ends the polling loop and the cause is kept under EXCEPTION.
                                    result.put(HTTP_RESPONSE_CODE_TAG, -1);
                                    result.put(HTTP_CONTENT_TAG, null);
                                    result.put(HTTP_EXCEPTION_TAG, ex);
                                }
                            });

                            // Now let's check the status
                            while ( result.get(HTTP_RESPONSE_CODE_TAG) == null )
                            {
                                // The loop ends once CODE holds a status or -1. After 30,000 ms it
                                // returns from run, which still runs finally; the map then lacks
                                // CODE, and a callback that fires later still writes into it.
                                if ( (System.currentTimeMillis() - startTime) > 30000 )
                                {
                                    return;
                                }
                                else
                                {
                                    // At 10 ms per check a full timeout is about 3,000 checks,
                                    // each logging "Waiting for Response" in debug mode.
                                    Util.delay(10);

                                    if ( UVPAPI.getInstance().isDebugMode() )
                                    {
                                        LogManager.getInstance().debug(TAG, "Waiting for Response");
                                    }
                                }
                            }


                            // The POST path logs status and timing but passes result to no player
                            // callback.
                            if ( UVPAPI.getInstance().isDebugMode() )
                            {
                                int status;

                                // The cast unboxes the Integer the loop has just seen under CODE.
                                status = (int) result.get(UVPUtil.HTTP_RESPONSE_CODE_TAG);

                                LogManager.getInstance().debug(TAG, Util.concatenate("sendPing(POST): ",
                                        url + ", RequestBody: " + postData,
                                        ", ResponseCode: " + status,
                                        ", Time: ",
                                        (System.currentTimeMillis() - startTime), "mSecs"));
                            }
                        }
                        else
                        {
                            // GET path: same header, cookie and logging steps as the POST branch,
                            // but no body.
                            OkHttpClient    client;
                            Request         request;
                            Request.Builder builder;
                            String          userAgent;

                            // Allocate a new HTTP Client object
                            client = Util.getHttpClient(playerId, false);

                            // Create a new Request builder
                            builder = new Request.Builder();

                            // If provided check if User-Agent has already been added
                            if ( (headers != null)
                                    && Util.hasHeader(headers, "User-Agent") )
                            {
                                // We will use whatever was provided :) Do Nothing!
                            }
                            else
                            {
                                // Set User-Agent if available
                                if ((userAgent = Util.getUserAgent(null)) != null) {
                                    builder.addHeader("User-Agent", userAgent);
                                }
                            }

                            // Add any headers that have been provided
                            if ( headers != null )
                            {
                                for ( String key : headers.keySet() )
                                {
                                    builder.addHeader(key, headers.get(key));
                                }
                            }

                            // Set any Cookies from the given URL
                            Util.addSystemCookies(builder, url);

                            // Add URL
                            builder.url(url);

                            // Build the request
                            request = builder.build();

                            // Log the details of the request that was accepted
                            if ( UVPAPI.getInstance().isDebugMode() )
                            {
                                for ( String name : request.headers().names() )
                                {
                                    LogManager.getInstance().debug(TAG, Util.concatenate("Header: ", name, " -> ", request.header(name)));
                                }
                            }

                            // Same recording callback as the POST branch: CONTENT first, then
                            // headers and body for 2xx, then CODE.
                            FirebasePerfOkHttpClient.enqueue(client.newCall(request), new okhttp3.Callback()
                            {
                                @Override
                                public void onResponse(Call call, Response response) throws IOException
                                {
                                    result.put(HTTP_CONTENT_TAG, null);

                                    try
                                    {
                                        if ( response.isSuccessful() )
                                        {
                                            // Do we have any headers?
                                            if ( (response.headers() != null)
                                                    && (response.headers().names() != null) )
                                            {
                                                // Copy the headers to the Map
                                                for ( String name : response.headers().names() )
                                                {
                                                    result.put(name.toUpperCase(Locale.ROOT), response.headers().get(name));
                                                }
                                            }

                                            if ( response.body() != null )
                                            {
                                                // Copy the response body (content) to the Map
                                                result.put(HTTP_CONTENT_TAG, response.body().string());
                                            }

                                            response.body().close();
                                        }

                                        response.close();

                                        // Set the response code
                                        result.put(HTTP_RESPONSE_CODE_TAG, response.code());
                                    }
                                    catch ( Exception ex )
                                    {
                                        IOException ioException;

                                        ioException = new IOException(ex);

                                        result.put(HTTP_EXCEPTION_TAG, ioException);
                                        result.put(HTTP_RESPONSE_CODE_TAG, -1);

                                        throw ioException;
                                    }
                                }

                                @Override
                                public void onFailure(Call call, IOException ex)
                                {
                                    result.put(HTTP_RESPONSE_CODE_TAG, -1);
                                    result.put(HTTP_CONTENT_TAG, null);
                                    result.put(HTTP_EXCEPTION_TAG, ex);
                                }
                            });

                            // Now let's check the status
                            while ( result.get(HTTP_RESPONSE_CODE_TAG) == null )
                            {
                                // Same 30,000 ms limit; timing out returns before the player
                                // callbacks below, so no callback receives a map without CODE.
                                if ( (System.currentTimeMillis() - startTime) > 30000 )
                                {
                                    return;
                                }
                                else
                                {
                                    Util.delay(10);

                                    if ( UVPAPI.getInstance().isDebugMode() )
                                    {
                                        LogManager.getInstance().debug(TAG, "Waiting for Response");
                                    }
                                }
                            }

                            // Run the registered callbacks to get the results
                            List<Callback> callbacks;
                            // Player callbacks registered with UVPAPI under this player id; a null
                            // list means none are run.
                            callbacks = UVPAPI.getInstance().getPlayerCallbacks(playerId);

                            if ( callbacks != null )
                            {
                                for ( Callback callback : callbacks )
                                {
                                    // Both tests must pass: the type must be 3 and
                                    // Util.callStackContains must accept the callback's object
                                    // name. Callbacks run in list order on this ping thread, and
                                    // one that throws skips the rest and lands in the outer catch.
                                    if ( (callback.getType() == 3)
                                            && Util.callStackContains(callback.getObjectName()) )
                                    {
                                        callback.run(result);
                                    }
                                }
                            }

                            if ( UVPAPI.getInstance().isDebugMode() )
                            {
                                int status;

                                status = (int) result.get(UVPUtil.HTTP_RESPONSE_CODE_TAG);
                                LogManager.getInstance().debug(TAG, Util.concatenate("sendPing(GET): ", url + ", ResponseCode: " + status, ", Time: ", (System.currentTimeMillis() - startTime), "mSecs"));
                            }
                        }
                    }
                    catch (Exception ex)
                    {
                        // Exceptions from building, enqueueing or a player callback are logged
                        // only in debug mode; the map keeps whatever had been written.
                        if ( UVPAPI.getInstance().isDebugMode() )
                        {
                            LogManager.getInstance().error(TAG, "Exception (114): " + ex.getMessage());
                        }
                    }
                    finally
                    {
                        // Remove self from player Threads map
                        PlayListManager.getInstance().removeCustomThread(playerId, this);
                    }
                }
            };

        // Should we be running asynchronously?
        if ( synchronous )
        {
            // Run on a player managed thread
            PlayListManager.getInstance().newCustomThread(playerId, runnable,
                    1,
                    true,
                    Util.concatenate("UVP.", "ping_", playerId));

            // Returns the map the OkHttp callback writes into; the CODE entry is the one that
            // marks a recorded outcome, and a run that timed out never adds it from the polling
            // side.
            return result;
        }
        else
        {
            // Run asynchronously
            new Thread(runnable, "UVPUtil.sendPing").start();

            // The plain-thread path returns null, so its outcome is reachable only through the GET
            // path's player callbacks.
            return null;
        }
    }

    /**
     * Same fire-and-forget ping as the six-argument firePing without caller headers: the
     * User-Agent from Util.getUserAgent(null) is added whenever it is non-null, with no check for
     * an existing one. Here asynchronous is tested directly: true starts a plain Thread named
     * UVPUtil.firePing, false uses PlayListManager.newCustomThread.
     */
    public static void firePing(String playerId, boolean asynchronous, boolean isUrlPing, final String postData, final String url)
    {
        Runnable runnable;

        if ( UVPAPI.getInstance().isDebugMode() )
        {
            LogManager.getInstance().debug(TAG, Util.concatenate((asynchronous) ? "Synchronous Ping: " : "Asynchronous Ping: ", url));
        }

        runnable =
                // Create a new thread to send the ping
                new Runnable()
                {
                    @Override
                    public void run()
                    {
                        try
                        {
                            System.currentTimeMillis();

                            // POST the data as the request body, otherwise GET
                            if ( isUrlPing )
                            {
                                // POST path whose only added headers are the default User-Agent
                                // and whatever Util.addSystemCookies adds.
                                OkHttpClient    client;
                                Request         request;
                                RequestBody     requestBody;
                                Request.Builder builder;
                                String          userAgent;

                                // Allocate a new HTTP Client object
                                client = Util.getHttpClient(playerId, false);

                                // Create a new Request builder
                                requestBody = RequestBody.create(MediaType.parse(""), postData.getBytes());
                                // A null postData throws on the line above, as in the other
                                // overloads, and nothing is sent.
                                builder     = new Request.Builder();

                                // Set User-Agent if available
                                if ( (userAgent = Util.getUserAgent(null)) != null )
                                {
                                    builder.addHeader("User-Agent", userAgent);
                                }

                                // Set any Cookies from the given URL
                                Util.addSystemCookies(builder, url);

                                // Add URL and the request body
                                builder.url(url);
                                builder.post(requestBody);

                                // Build the request
                                request = builder.build();

                                // Log the details of the request that was accepted
                                if ( UVPAPI.getInstance().isDebugMode() )
                                {
                                    for ( String name : request.headers().names() )
                                    {
                                        LogManager.getInstance().debug(TAG, Util.concatenate("Header: ", name, " -> ", request.header(name)));
                                    }
                                }

                                // Fire and forget, as in the overload with headers. The callbacks
                                // ignore the outcome, so success and failure look the same to the
                                // caller.
                                FirebasePerfOkHttpClient.enqueue(client.newCall(request), new okhttp3.Callback()
                                {
                                    @Override
                                    public void onResponse(Call call, Response response) throws IOException
                                    {
                                        response.close();
                                    }

                                    @Override
                                    public void onFailure(Call call, IOException ex)
                                    {
                                    }
                                });
                            }
                            else
                            {
                                // GET path with the same two header sources and no body.
                                OkHttpClient    client;
                                Request         request;
                                Request.Builder builder;
                                String          userAgent;

                                // Allocate a new HTTP Client object
                                client = Util.getHttpClient(playerId, false);

                                // Create a new Request builder
                                builder = new Request.Builder();

                                // Set User-Agent if available
                                if ( (userAgent = Util.getUserAgent(null)) != null )
                                {
                                    builder.addHeader("User-Agent", userAgent);
                                }

                                // Set any Cookies from the given URL
                                Util.addSystemCookies(builder, url);

                                // Add URL
                                builder.url(url);

                                // Build the request
                                request = builder.build();

                                // Log the details of the request that was accepted
                                if ( UVPAPI.getInstance().isDebugMode() )
                                {
                                    for ( String name : request.headers().names() )
                                    {
                                        LogManager.getInstance().debug(TAG, Util.concatenate("Header: ", name, " -> ", request.header(name)));
                                    }
                                }

                                // Outcome discarded here too: the response is closed and a failure
                                // ignored.
                                FirebasePerfOkHttpClient.enqueue(client.newCall(request), new okhttp3.Callback()
                                {
                                    @Override
                                    public void onResponse(Call call, Response response) throws IOException
                                    {
                                        response.close();
                                    }

                                    @Override
                                    public void onFailure(Call call, IOException ex)
                                    {
                                    }
                                });
                            }
                        }
                        catch (Exception ex)
                        {
                            // Only build and enqueue errors land here, logged in debug mode only.
                            if ( UVPAPI.getInstance().isDebugMode() )
                            {
                                LogManager.getInstance().error(TAG, "Exception (114): " + ex.getMessage());
                            }
                        }
                        finally
                        {
                            // Remove self from player Threads map
                            PlayListManager.getInstance().removeCustomThread(playerId, this);
                        }
                    }
                };

        // Should we be running asynchronously?
        if ( asynchronous )
        {
            // Run asynchronously
            new Thread(runnable, "UVPUtil.firePing").start();
        }
        else
        {
            // Run on a player managed thread
            PlayListManager.getInstance().newCustomThread(playerId, runnable,
                    1,
                    true,
                    Util.concatenate("UVP.", "ping_", playerId));
        }
    }

    /**
     * Same recording ping as the six-argument sendPing without caller headers, so the default
     * User-Agent is added whenever Util.getUserAgent(null) is non-null. The return rule matches:
     * the live map when asynchronous is false, null when it is true.
     */
    public static Map<String, Object> sendPing(String playerId, boolean asynchronous, boolean isUrlPing, final String postData, final String url)
    {
        boolean           synchronous;
        Runnable          runnable;
        Map<String, Object> result;

        // The dispatch at the end tests this inverse, as in the six-argument overload.
        synchronous = !asynchronous;

        if ( UVPAPI.getInstance().isDebugMode() )
        {
            LogManager.getInstance().debug(TAG, Util.concatenate((asynchronous) ? "Synchronous Ping: " : "Asynchronous Ping: ", url));
        }

        // Allocate the results MAP
        result = Collections.synchronizedMap(new HashMap<String, Object>());

        // Same runnable shape as the six-argument sendPing: build, enqueue, poll, run player
        // callbacks on the GET path only, and deregister in finally on every exit.
        runnable =
                // Create a new thread to send the ping
                new Runnable()
                {
                    @Override
                    public void run()
                    {
                        try
                        {
                            long startTime;

                            // Elapsed time counts from here, before the User-Agent and cookies are
                            // added.
                            startTime = System.currentTimeMillis();

                            // POST the data as the request body, otherwise GET
                            if ( isUrlPing )
                            {
                                OkHttpClient    client;
                                Request         request;
                                RequestBody     requestBody;
                                Request.Builder builder;
                                String          userAgent;

                                // Allocate a new HTTP Client object
                                client = Util.getHttpClient(playerId, false);

                                // Create a new Request builder
                                requestBody = RequestBody.create(MediaType.parse(""), postData.getBytes());
                                builder     = new Request.Builder();

                                // Set User-Agent if available
                                if ( (userAgent = Util.getUserAgent(null)) != null )
                                {
                                    builder.addHeader("User-Agent", userAgent);
                                }

                                // Set any Cookies from the given URL
                                Util.addSystemCookies(builder, url);

                                // Add URL and the request body
                                builder.url(url);
                                builder.post(requestBody);

                                // Build the request
                                request = builder.build();

                                // Log the details of the request that was accepted
                                if ( UVPAPI.getInstance().isDebugMode() )
                                {
                                    for ( String name : request.headers().names() )
                                    {
                                        LogManager.getInstance().debug(TAG, Util.concatenate("Header: ", name, " -> ", request.header(name)));
                                    }
                                }

                                // Same recording callback as the headers overload; it is the only
                                // writer of result.
                                FirebasePerfOkHttpClient.enqueue(client.newCall(request), new okhttp3.Callback()
                                {
                                    @Override
                                    public void onResponse(Call call, Response response) throws IOException
                                    {
                                        result.put(HTTP_CONTENT_TAG, null);

                                        try
                                        {
                                            if ( response.isSuccessful() )
                                            {
                                                // Do we have any headers?
                                                if ( (response.headers() != null)
                                                        && (response.headers().names() != null) )
                                                {
                                                    // Copy the headers to the Map
                                                    for ( String name : response.headers().names() )
                                                    {
                                                        // Same Locale.ROOT uppercasing, so the HTTP_*_TAG
                                                        // header keys apply to this map too.
                                                        result.put(name.toUpperCase(Locale.ROOT), response.headers().get(name));
                                                    }
                                                }

                                                if ( response.body() != null )
                                                {
                                                    // Copy the response body (content) to the Map
                                                    result.put(HTTP_CONTENT_TAG, response.body().string());
                                                }

                                                response.body().close();
                                            }

                                            response.close();

                                            // Set the response code
                                            result.put(HTTP_RESPONSE_CODE_TAG, response.code());
                                        }
                                        catch ( Exception ex )
                                        {
                                            IOException ioException;

                                            ioException = new IOException(ex);

                                            result.put(HTTP_EXCEPTION_TAG, ioException);
                                            // A CODE of -1 marks an outcome that came from an
                                            // exception, not from a server status.
                                            result.put(HTTP_RESPONSE_CODE_TAG, -1);

                                            throw ioException;
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call call, IOException ex)
                                    {
                                        result.put(HTTP_RESPONSE_CODE_TAG, -1);
                                        result.put(HTTP_CONTENT_TAG, null);
                                        result.put(HTTP_EXCEPTION_TAG, ex);
                                    }
                                });

                                // Now let's check the status
                                while ( result.get(HTTP_RESPONSE_CODE_TAG) == null )
                                {
                                    // Same 30,000 ms limit checked every 10 ms; a timeout returns
                                    // through finally and leaves CODE unset.
                                    if ( (System.currentTimeMillis() - startTime) > 30000 )
                                    {
                                        return;
                                    }
                                    else
                                    {
                                        Util.delay(10);

                                        if ( UVPAPI.getInstance().isDebugMode() )
                                        {
                                            LogManager.getInstance().debug(TAG, "Waiting for Response");
                                        }
                                    }
                                }


                                // POST result is logged only; no player callback sees it.
                                if ( UVPAPI.getInstance().isDebugMode() )
                                {
                                    int status;

                                    status = (int) result.get(UVPUtil.HTTP_RESPONSE_CODE_TAG);

                                    LogManager.getInstance().debug(TAG, Util.concatenate("sendPing(POST): ",
                                            url + ", RequestBody: " + postData,
                                            ", ResponseCode: " + status,
                                            ", Time: ",
                                            (System.currentTimeMillis() - startTime), "mSecs"));
                                }
                            }
                            else
                            {
                                // GET path: no caller headers, so only the default User-Agent and
                                // cookies are added before the URL.
                                OkHttpClient    client;
                                Request         request;
                                Request.Builder builder;
                                String          userAgent;

                                // Allocate a new HTTP Client object
                                client = Util.getHttpClient(playerId, false);

                                // Create a new Request builder
                                builder = new Request.Builder();

                                // Set User-Agent if available
                                if ( (userAgent = Util.getUserAgent(null)) != null )
                                {
                                    builder.addHeader("User-Agent", userAgent);
                                }

                                // Set any Cookies from the given URL
                                Util.addSystemCookies(builder, url);

                                // Add URL
                                builder.url(url);

                                // Build the request
                                request = builder.build();

                                // Log the details of the request that was accepted
                                if ( UVPAPI.getInstance().isDebugMode() )
                                {
                                    for ( String name : request.headers().names() )
                                    {
                                        LogManager.getInstance().debug(TAG, Util.concatenate("Header: ", name, " -> ", request.header(name)));
                                    }
                                }

                                FirebasePerfOkHttpClient.enqueue(client.newCall(request), new okhttp3.Callback()
                                {
                                    @Override
                                    public void onResponse(Call call, Response response) throws IOException
                                    {
                                        result.put(HTTP_CONTENT_TAG, null);

                                        try
                                        {
                                            if ( response.isSuccessful() )
                                            {
                                                // Do we have any headers?
                                                if ( (response.headers() != null)
                                                        && (response.headers().names() != null) )
                                                {
                                                    // Copy the headers to the Map
                                                    for ( String name : response.headers().names() )
                                                    {
                                                        result.put(name.toUpperCase(Locale.ROOT), response.headers().get(name));
                                                    }
                                                }

                                                if ( response.body() != null )
                                                {
                                                    // Copy the response body (content) to the Map
                                                    result.put(HTTP_CONTENT_TAG, response.body().string());
                                                }

                                                response.body().close();
                                            }

                                            response.close();

                                            // Set the response code
                                            result.put(HTTP_RESPONSE_CODE_TAG, response.code());
                                        }
                                        catch ( Exception ex )
                                        {
                                            IOException ioException;

                                            ioException = new IOException(ex);

                                            result.put(HTTP_EXCEPTION_TAG, ioException);
                                            result.put(HTTP_RESPONSE_CODE_TAG, -1);

                                            throw ioException;
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call call, IOException ex)
                                    {
                                        result.put(HTTP_RESPONSE_CODE_TAG, -1);
                                        result.put(HTTP_CONTENT_TAG, null);
                                        result.put(HTTP_EXCEPTION_TAG, ex);
                                    }
                                });

                                // Now let's check the status
                                while ( result.get(HTTP_RESPONSE_CODE_TAG) == null )
                                {
                                    // A timeout here also skips the player callbacks below.
                                    if ( (System.currentTimeMillis() - startTime) > 30000 )
                                    {
                                        return;
                                    }
                                    else
                                    {
                                        Util.delay(10);

                                        if ( UVPAPI.getInstance().isDebugMode() )
                                        {
                                            LogManager.getInstance().debug(TAG, "Waiting for Response");
                                        }
                                    }
                                }

                                // Run the registered callbacks to get the results
                                List<Callback> callbacks;
                                // As in the headers overload, only callbacks of type 3 that pass
                                // Util.callStackContains receive the map, in list order on this
                                // thread.
                                callbacks = UVPAPI.getInstance().getPlayerCallbacks(playerId);

                                if ( callbacks != null )
                                {
                                    for ( Callback callback : callbacks )
                                    {
                                        if ( (callback.getType() == 3)
                                                && Util.callStackContains(callback.getObjectName()) )
                                        {
                                            callback.run(result);
                                        }
                                    }
                                }

                                if ( UVPAPI.getInstance().isDebugMode() )
                                {
                                    int status;

                                    status = (int) result.get(UVPUtil.HTTP_RESPONSE_CODE_TAG);
                                    LogManager.getInstance().debug(TAG, Util.concatenate("sendPing(GET): ", url + ", ResponseCode: " + status, ", Time: ", (System.currentTimeMillis() - startTime), "mSecs"));
                                }
                            }
                        }
                        catch (Exception ex)
                        {
                            // Build, enqueue and callback errors are logged in debug mode only.
                            if ( UVPAPI.getInstance().isDebugMode() )
                            {
                                LogManager.getInstance().error(TAG, "Exception (114): " + ex.getMessage());
                            }
                        }
                        finally
                        {
                            // Remove self from player Threads map
                            PlayListManager.getInstance().removeCustomThread(playerId, this);
                        }
                    }
                };

        // Should we be running asynchronously?
        if ( synchronous )
        {
            // Run on a player managed thread
            PlayListManager.getInstance().newCustomThread(playerId, runnable,
                    1,
                    true,
                    Util.concatenate("UVP.", "ping_", playerId));

            // Live map, filled by the OkHttp callback on its own thread.
            return result;
        }
        else
        {
            // Run asynchronously
            new Thread(runnable, "UVPUtil.sendPing").start();

            // No map on the plain-thread path.
            return null;
        }
    }

    public static String urlDecode(String url)
    {
        return Util.urlDecode(url);
    }

    public static String urlEncode(String url)
    {
        return Util.urlEncode(url);
    }

    /**
     * Empty player id and no caller headers; forwards to the five-argument firePing.
     */
    public static void firePing(boolean asynchronous, boolean isUrlPing, final String postData, final String url)
    {
        UVPUtil.firePing("", asynchronous, isUrlPing, postData, url);
    }

    /**
     * Passes asynchronous true, so the five-argument sendPing runs on a plain Thread and this
     * overload returns null every time; the outcome is seen only by player callbacks registered
     * under the empty player id, and only for a GET.
     */
    public static Map<String, Object> sendPing(boolean isUrlPing, final String postData, final String url)
    {
        return UVPUtil.sendPing("", true, isUrlPing, postData, url);
    }
}
