package com.galsavio.android.uvp.player.core.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.net.TrafficStats;
import android.util.Pair;

import androidx.core.app.ActivityCompat;

import com.galsavio.android.uvp.player.config.ConfigManager;
import com.galsavio.android.uvp.player.config.dao.Module;
import com.galsavio.android.uvp.player.config.dao.Value;
import com.galsavio.android.uvp.player.core.PlayListManager;
import com.galsavio.android.uvp.player.core.dao.VideoPlayerInterface;
import com.galsavio.android.uvp.player.dao.ResourceConfiguration;
import com.galsavio.android.uvp.player.dao.VideoData;
import com.galsavio.android.uvp.player.extensions.NetworkInterceptor;
import com.galsavio.android.uvp.player.extensions.UVPHttpDataSourceFactory;
import com.galsavio.android.uvp.player.extensions.dao.ResponseCacheElement;
import com.galsavio.android.uvp.player.logger.LogManager;
import com.galsavio.android.uvp.player.offline.Downloader;
import com.galsavio.android.uvp.player.offline.PersistedDrmKeyStore;
import com.galsavio.android.uvp.player.uvp_api.UVPAPI;
import com.galsavio.android.uvp.player.uvp_api.UVPAPIException;

import f.h.e.a_2;

import g.e.a.b.b;
import g.e.a.b.g0.k_2;
import g.e.a.b.g0.l_2;
import g.e.a.b.g0.o_2;
import g.e.a.b.g0.p_2;
import g.e.a.b.m0.e_2;
import g.e.a.b.p0.s;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import o.c;
import o.x;

/**
 * Static helpers shared by all players. Per-player state lives in ObjectStore under keys built as
 * a prefix plus the player id, so the same id always reaches the same cached objects.
 */
public final class Util {

    private static final String logTag = Util.class.getName();
    private static final String[] httpPrefixes = {
            "http://",
            "https://"
    };
    private static final int[] httpErrorCodes = {
            401,
            405,
            406,
            407,
            411,
            412,
            413,
            414,
            400,
            402
    };
    private static final String[] MASTER_PLAYLIST_NAMES = {"master.m3u8"};


    /**
     * Used by getSequenceId as a running counter, not as a time.
     */
    private static long lastMemoryReloadCheckTime = 0;
    /**
     * Used by getNetworkSpeed to hold the received-byte total from the previous sample, not a
     * time.
     */
    private static long lastPlaybackCheckTime = 0;
    /**
     * Used by getNetworkSpeed to hold the time in milliseconds of the previous sample.
     */
    private static long lastAdCheckTime = 0;

    /**
     * Returns null below API 19 or when p_2 is thrown. Returns an empty map when player id 1 gives
     * no rights object, and always for ids 2, 3 or others. Only id 1 reads properties.
     */
    @TargetApi(19)
    public static Map<Integer, String> getDrmProperties(int playerId) {
        if (getAPILevel() < 19) {
            return null;
        }
        try {
            Map<Integer, String> results= new HashMap<Integer, String>();
            k_2 rights = null;
            switch (playerId) {
                case 1:
                    if((rights = k_2.a(b.e)) == null) {
                        return results;
                    }
                    break;
                case 2:
                    k_2.a(b.f);
                    return results;
                case 3:
                    k_2.a(b.d);
                    return results;
                default:
                    return results;
            }

            // Each property is read on its own, so one failure leaves only its key (101, 102 or
            // 103) out of the map.
            try {
                String securityLevel = rights.a("securityLevel");
                results.put(101, securityLevel);
            } catch (Exception ex) {
                if (UVPAPI.getInstance().isDebugMode()) {
                    LogManager.getInstance().error(logTag, concatenate("Exception (45): ", ex.getMessage()));
                }
            }
            try {
                String hdcpLevel = rights.a("hdcpLevel");
                results.put(102, hdcpLevel);
            } catch (Exception ex) {
                if (UVPAPI.getInstance().isDebugMode()) {
                    LogManager.getInstance().error(logTag, concatenate("Exception (46): ", ex.getMessage()));
                }
            }
            try {
                String maxHdcpLevel = rights.a("maxHdcpLevel");
                results.put(103, maxHdcpLevel);
            } catch (Exception ex) {
                if (UVPAPI.getInstance().isDebugMode()) {
                    LogManager.getInstance().error(logTag, concatenate("Exception (47): ", ex.getMessage()));
                }
            }
            return results;
        } catch (p_2 ex) {
        }
        return null;
    }

    /**
     * Drm type 1 maps to b.e and 2 to b.f; any other type gives null. getDrm() must not return
     * null when videoData is set.
     */
    public static UUID getDrmUUID(VideoData videoData) {
        if (videoData != null) {
            switch (videoData.getDrm().getType()) {
                case 1:
                    return b.e;
                case 2:
                    return b.f;
            }
        }
        return null;
    }


    /**
     * Returns 1 when a nested NullPointerException mentions e_2 in the message of ex or of its
     * direct cause, -1 for other nested ones, and 0 otherwise. Deeper causes' messages are not
     * checked.
     */
    public static int getErrorClassification(Exception ex) {
        if (isNestedException(ex, NullPointerException.class)) {
            if (ex.getMessage() != null && ex.getMessage().contains(e_2.class.getName())) {
                return 1;
            }
            if (ex.getCause() != null && ex.getCause().getMessage() != null
                    && ex.getCause().getMessage().contains(e_2.class.getName())) {
                return 1;
            }
            return -1;
        }
        return 0;
    }

    /**
     * Checks run in priority order: critical error (9), then live (2), then near the end (2), else
     * 34. An exception from the player API skips only that check.
     */
    public static int getEventDoneSubType(String playerId) {
        // If _hadCriticalError_, then _internal_error_ (9)
        Object objValue = ObjectStore.getInstance().get(Util.concatenate("UVP.hadCriticalError_", playerId));
        // A stored value that is not a Boolean throws ClassCastException here.
        if (objValue != null && ((Boolean) objValue)) {
            return 9;
        }

        // Live
        VideoData vd = Util.getVideoData(playerId);
        if (vd != null) {
            if (vd.getLiveFlag()) {
                return 2;
            }

            try {
                final long duration = UVPAPI.getInstance().getDuration(playerId);
                if (duration <= 0) { // Unknown duration
                    // Example: duration 600000 ms and position 490000 ms leave 110000 ms, within
                    // the 120000 ms (2 minute) limit, so 2.
                    return 34;
                } else if ((duration - UVPAPI.getInstance().getPlayerPosition(playerId)) <= 120000) {
                    // Less than 2 minutes to the end
                    return 2;
                }
            } catch (UVPAPIException e) {
            }
        }

        // Check the metadata flag of the playlist resource
        ResourceConfiguration prc = null;
        // This check still runs when no VideoData is found, so a flagged playlist resource can
        // yield 2 on its own.
        if ((prc = PlayListManager.getInstance().getPlayListResource(playerId)) != null) {
            if (prc.getMetadata(613) != null
                    && (boolean) prc.getMetadata(613)) {
                try {
                    final long duration = UVPAPI.getInstance().getDuration(playerId);
                    if (duration <= 0) { // Unknown duration
                        return 34;
                    } else if ((duration - UVPAPI.getInstance().getPlayerPosition(playerId)) <= 120000) {
                        // Less than 2 minutes to the end
                        return 2;
                    }
                } catch (UVPAPIException e) {
                }
            }
        }

        return 34;
    }

    public static String getFullUrl(final String masterUrl, String url) {
        boolean isFullurl = false;
        for (String prefix : httpPrefixes) {
            if (url.startsWith(prefix)) {
                isFullurl = true;
                break;
            }
        }

        if (url.startsWith("file://")) {
            isFullurl = true;
        }

        if (isFullurl) {
            return url;
        } else {
            String prefix = "";
            int slash = masterUrl.lastIndexOf("/");
            // A master URL ending in "/" or holding no slash is used whole as the prefix.
            if (slash > -1 && slash + 1 < masterUrl.length()) {
                prefix = masterUrl.substring(0, slash);
            } else {
                prefix = masterUrl;
            }
            return Util.concatenate(prefix, "/", url);
        }
    }

    /**
     * One client per player id and interceptor flag, each cached under its own key. Once cached,
     * later calls return it unchanged, whatever else has changed.
     */
    public static x getHttpClient(String playerId, boolean enableInterceptor) {
        Object objValue = !enableInterceptor ? ObjectStore.getInstance().get(Util.concatenate("UVP.okHttpClient_", playerId)) : ObjectStore.getInstance().get(Util.concatenate("UVP.okHttpInterceptorClient_", playerId));
        if (objValue != null) {
            return (x) objValue;
        }

        x client = null;
        if (enableInterceptor) {
            // Ids starting with "UVP." get no OkHttpCookieJar. All other non-null ids get their
            // own.
            if (playerId != null && !playerId.startsWith("UVP.")) {
                x.a_2 builder = new x.a_2();
                builder.b(10 * 1000, TimeUnit.MILLISECONDS);
                builder.b(new NetworkInterceptor(playerId));
                builder.a(Util.getCdnHeaderCheckPolicy(playerId));
                builder.a(Util.getResponseCache(playerId));
                builder.a(OkHttpCookieJar.getInstance(playerId));
                client = builder.a();
            } else {
                x.a_2 builder = new x.a_2();
                builder.b(10 * 1000, TimeUnit.MILLISECONDS);
                builder.b(new NetworkInterceptor(playerId));
                builder.a(Util.getCdnHeaderCheckPolicy(playerId));
                builder.a(Util.getResponseCache(playerId));
                client = builder.a();
            }
        } else {
            if (playerId != null && !playerId.startsWith("UVP.")) {
                x.a_2 builder = new x.a_2();
                builder.b(10 * 1000, TimeUnit.MILLISECONDS);
                builder.a(OkHttpCookieJar.getInstance(playerId));
                builder.a(Util.getCdnHeaderCheckPolicy(playerId));
                builder.a(Util.getResponseCache(playerId));
                client = builder.a();
            } else {
                x.a_2 builder = new x.a_2();
                builder.b(10 * 1000, TimeUnit.MILLISECONDS);
                builder.a(Util.getCdnHeaderCheckPolicy(playerId));
                builder.a(Util.getResponseCache(playerId));
                client = builder.a();
            }
        }

        long connectionTimeout = 30000;

        // Use object store value, if not there hard coded defaults
        if (playerId != null) {
            // The stored setting is read as whole seconds: 15 becomes 15000 ms, and twice that is
            // 30000 ms.
            Object objConnectionTimeout = ObjectStore.getInstance().get(Util.concatenate("UVP.videoPlayer.bufferingSetting_", playerId));
            if (objConnectionTimeout != null) {
                connectionTimeout = ((Integer) objConnectionTimeout) * 1000;
            }
        }

        x.a_2 builder = client.A();
        builder.a(connectionTimeout * 2, TimeUnit.MILLISECONDS);
        builder.c(connectionTimeout * 2, TimeUnit.MILLISECONDS);
        builder.d(connectionTimeout * 2, TimeUnit.MILLISECONDS);
        builder.a(true);
        builder.b(true);

        if (!enableInterceptor) {
            ObjectStore.getInstance().put(Util.concatenate("UVP.okHttpClient_", playerId), client);
        } else {
            ObjectStore.getInstance().put(Util.concatenate("UVP.okHttpInterceptorClient_", playerId), client);
        }

        return client;
    }

    /**
     * Same layout as getHttpClient but cached under separate offline keys. Its builders do not
     * call getResponseCache.
     */
    public static x getHttpClientForOffline(String playerId, boolean enableInterceptor) {
        Object objValue = !enableInterceptor ? ObjectStore.getInstance().get(Util.concatenate("UVP.okHttpOfflineClient_", playerId)) : ObjectStore.getInstance().get(Util.concatenate("UVP.okHttpOfflineInterceptorClient_", playerId));
        if (objValue != null) {
            return (x) objValue;
        }

        x client = null;
        if (enableInterceptor) {
            if (playerId != null && !playerId.startsWith("UVP.")) {
                x.a_2 builder = new x.a_2();
                builder.b(10 * 1000, TimeUnit.MILLISECONDS);
                builder.b(new NetworkInterceptor(playerId));
                builder.a(Util.getCdnHeaderCheckPolicy(playerId));
                builder.a(OkHttpCookieJar.getInstance(playerId));
                builder.a((c) null);
                client = builder.a();
            } else {
                x.a_2 builder = new x.a_2();
                builder.b(10 * 1000, TimeUnit.MILLISECONDS);
                builder.b(new NetworkInterceptor(playerId));
                builder.a(Util.getCdnHeaderCheckPolicy(playerId));
                builder.a((c) null);
                client = builder.a();
            }
        } else {
            if (playerId != null && !playerId.startsWith("UVP.")) {
                x.a_2 builder = new x.a_2();
                builder.b(10 * 1000, TimeUnit.MILLISECONDS);
                builder.a(OkHttpCookieJar.getInstance(playerId));
                builder.a(Util.getCdnHeaderCheckPolicy(playerId));
                builder.a((c) null);
                client = builder.a();
            } else {
                x.a_2 builder = new x.a_2();
                builder.b(10 * 1000, TimeUnit.MILLISECONDS);
                builder.a(Util.getCdnHeaderCheckPolicy(playerId));
                builder.a((c) null);
                client = builder.a();
            }
        }

        x.a_2 builder = client.A();
        builder.a(60 * 1000, TimeUnit.MILLISECONDS);
        builder.c(60 * 1000, TimeUnit.MILLISECONDS);
        builder.d(60 * 1000, TimeUnit.MILLISECONDS);
        builder.a(true);
        builder.b(true);

        if (!enableInterceptor) {
            ObjectStore.getInstance().put(Util.concatenate("UVP.okHttpOfflineClient_", playerId), client);
        } else {
            ObjectStore.getInstance().put(Util.concatenate("UVP.okHttpOfflineInterceptorClient_", playerId), client);
        }

        return client;
    }

    /**
     * Gives an empty string, never null, when no key has been stored.
     */
    public static String getInternalMethodKeyTag() {
        Object objValue = ObjectStore.getInstance().get("UVP.internalMethodKey");
        if (objValue != null) {
            return (String) objValue;
        }
        return "";
    }

    /**
     * Reloads the key store file from the player's index path on every call. Only drm type 1 is
     * handled. Any other type, no stored key set, no VideoData or any exception gives null.
     */
    public static long[] getLicenseRemainingTime(String id) {
        VideoData videoData = getVideoData(id);
        try {
            if (videoData != null) {
                String filePath = concatenate(Downloader.getInstance().getIndexPath(id), "OfflineDrmKeys.uvp");
                PersistedDrmKeyStore.getInstance().loadDataStore(id, filePath);
                byte[] offlineLicenseKeySetId = PersistedDrmKeyStore.getInstance().get(videoData.getContentId());
                if (offlineLicenseKeySetId != null) {
                    int drmType = PersistedDrmKeyStore.getInstance().getDrmType(offlineLicenseKeySetId);
                    switch (drmType) {
                        case 1: {
                            byte[] licenseKeyId = PersistedDrmKeyStore.getInstance().getKey(offlineLicenseKeySetId);
                            return getLicenseRemainingTimeUsingDrmKeyId(licenseKeyId);
                        }
                    }

                }
            }
        } catch (Exception ex) {
        }

        return null;
    }

    /**
     * Returns the pair's two values in minutes, cut down by integer division: 119 s becomes 1.
     * Gives null when no pair is returned or p_2 or e_2.a_2 is thrown.
     */
    public static long[] getLicenseRemainingTimeUsingDrmKeyId(byte[] drmKeyId) {
        try {
            o_2 mediaDrm = o_2.a(null, null);
            Pair licenseDurationRemainingSec = mediaDrm.a(drmKeyId);
            if (licenseDurationRemainingSec != null) {
                // In Minutes
                return new long[]{((Long) licenseDurationRemainingSec.first / 60), (Long) licenseDurationRemainingSec.second / 60};
            }
        } catch (p_2 ex) {

        } catch (g.e.a.b.g0.e_2.a_2 ex) {

        }
        return null;
    }

    /**
     * The string is encoded with the platform default charset. Signum 1 keeps the digest positive,
     * and %032X restores the leading zeros BigInteger drops, giving 32 uppercase hex digits. A
     * null value or any exception gives null.
     */
    public static String getMD5Hash(String value) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] hash = digest.digest(value.getBytes());
            BigInteger bigInt = new BigInteger(1, hash);
            String s = String.format("%032X", bigInt);
            return s;
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Only the causes are checked, not ex itself, and the class must match exactly, not a
     * subclass. On a match the outer ex is returned, not the cause.
     */
    public static Exception getNestedException(Exception ex, Class<?> cls) {
        Throwable th = ex.getCause();
        while (th != null) {
            if (th.getClass().equals(cls)) {
                return ex;
            }
            th = th.getCause();
            if (UVPAPI.getInstance().isDebugMode()) {
                LogManager.getInstance().debug(logTag, "Waiting for Nested Exception");
            }
        }
        return null;
    }

    public static String getNetworkAccessUrl(VideoData videoData, Exception ex) {
        if (ex != null) {
            Throwable th = ex;
            while (th != null) {
                String msg = th.getMessage();
                if (msg != null && msg.toUpperCase().trim().contains("UNABLE TO CONNECT")) {
                    int pos = msg.indexOf("http://");
                    if (pos > 0) {
                        return msg.substring(pos);
                    }
                    pos = msg.indexOf("https://");
                    if (pos > 0) {
                        return msg.substring(pos);
                    }
                }
                th = th.getCause();
                if (UVPAPI.getInstance().isDebugMode()) {
                    LogManager.getInstance().debug(logTag, "Waiting for Network Access Cause");
                }
            }
        }
        return videoData.getContentUri();
    }

    /**
     * Rate is bits per second: 250000 bytes over 2000 ms gives 250000 * 8 * 1000 / 2000 = 1000000.
     * Returns -1 when called before checkFrequency ms have passed since the last sample, or when
     * the result is not positive. State is static and shared by all callers.
     */
    public static long getNetworkSpeed(long checkFrequency) {
        final long current = System.currentTimeMillis();
        if ((current - lastAdCheckTime) >= checkFrequency) {
            // TrafficStats.UNSUPPORTED is -1, so an unsupported device yields a negative delta and
            // the method returns -1.
            final long totalRxBytes = TrafficStats.getTotalRxBytes() == TrafficStats.UNSUPPORTED ? TrafficStats.UNSUPPORTED : (TrafficStats.getTotalRxBytes());
            final long totalTime = current - lastAdCheckTime;
            final long totalBytes = totalRxBytes - lastPlaybackCheckTime;
            final long speed = ((totalBytes * 8 * 1000) / totalTime);

            // Both samples move forward only when a rate is computed, so the next rate covers the
            // whole time since this one.
            lastAdCheckTime = current;
            lastPlaybackCheckTime = totalRxBytes;
            long realValue = speed > 0 ? speed : -1;

            if (UVPAPI.getInstance().isDebugMode()) {
                LogManager.getInstance().debug(logTag, Util.concatenate("Network Speed: ", realValue));
            }

            return realValue;
        }
        return -1;
    }

    public static String getObjectStoreExtraDataId(String playerId) {
        return Util.concatenate("UVP.extraData_", playerId);
    }

    /**
     * Returns null when videoData is null or its drm type maps to no UUID.
     */
    public static o_2 getOfflineLicenseHelper(String playerId, VideoData videoData) {
        try {
            if (videoData != null) {
                UUID drmUUID = Util.getDrmUUID(videoData);
                if (drmUUID != null) {
                    String filePath = concatenate(Downloader.getInstance().getIndexPath(playerId), "OfflineDrmKeys.uvp");
                    PersistedDrmKeyStore.getInstance().loadDataStore(playerId, filePath);

                    String userAgent = videoData.getContext() != null ? getUserAgent(videoData.getContext()) : "";
                    x okHttpClient = Util.getHttpClientForOffline(playerId, false);
                    k_2 drmHelper = k_2.a(drmUUID);

                    UVPHttpDataSourceFactory httpDataSourceFactory = new UVPHttpDataSourceFactory(playerId, okHttpClient, userAgent, new UVPBandwidthMeter(playerId, videoData, null, null));
                    l_2 drmCallback = new l_2(videoData.getDrm().getUri(), httpDataSourceFactory);

                    Map<String, String> params = videoData.getDrm().getDrmParameters();
                    // getDrmParameters must not return null here. The copy would throw, and only
                    // p_2 is caught.
                    HashMap<String, String> drmOfflineParams = new HashMap<String, String>(params);

                    o_2 offlineLicenseHelper = new o_2<>(drmUUID, drmHelper, drmCallback, drmOfflineParams);
                    return offlineLicenseHelper;
                }
            }
        } catch (p_2 ex) {
        }
        return null;
    }

    /**
     * Looks the player up in the shared "UVP.players" map. Gives null when that map has not been
     * stored.
     */
    public static VideoPlayerInterface getPlayer(String playerId) {
        Object objValue = ObjectStore.getInstance().get("UVP.players");
        if (objValue != null) {
            return ((Map<String, VideoPlayerInterface>) objValue).get(playerId);
        }
        return null;
    }

    /**
     * -1 means no position has been stored for this player.
     */
    public static long getPlayerPosition(String playerId) {
        Object objValue = ObjectStore.getInstance().get(Util.concatenate("UVP.uvpApi.PlayerPosition_", playerId));
        if (objValue != null) {
            return (Long) objValue;
        }

        return -1;
    }

    /**
     * Created on first use and then reused for the same player id.
     */
    public static s getPriorityTaskManager(String playerId) {
        s priorityTaskManager;
        Object objValue = ObjectStore.getInstance().get(Util.concatenate("UVP.priorityTaskManager_", playerId));
        if (objValue != null) {
            priorityTaskManager = (s) objValue;
        } else {
            priorityTaskManager = new s();
            ObjectStore.getInstance().put(Util.concatenate("UVP.priorityTaskManager_", playerId), priorityTaskManager);
        }

        return priorityTaskManager;
    }

    /**
     * Drops the sign of a random long, then cuts it to length or pads zeros on the left. For
     * length 5, "123" becomes "00123". A long has at most 19 digits, so any greater length is
     * always padded.
     */
    public static String getRandomNumber(int length) {
        String random = String.valueOf(new Random().nextLong());
        if (random.startsWith("-")) {
            random = random.substring(1);
        }
        if (random.length() > length) {
            random = random.substring(0, length);
        } else if (random.length() < length) {
            length = length - random.length();

            StringBuilder sb = new StringBuilder();
            while (sb.length() < length) {
                sb.append("0");
            }

            return sb.append(random).toString();
        }
        return random;
    }

    /**
     * 1 only when the software decoder flag is stored as true. A missing flag counts as 0.
     */
    public static int getRendererMode(String playerId) {
        Object objValue = ObjectStore.getInstance().get(Util.concatenate("UVP.useSoftwareDecoder_", playerId));
        if (objValue == null) {
            return 0;
        } else {
            if ((Boolean) objValue) {
                return 1;
            } else {
                return 0;
            }
        }
    }

    /**
     * Sums only stored response body lengths. Entries without a body add nothing, and a missing
     * cache gives 0.
     */
    public static long getRequestCacheSize(String playerId) {
        long size = 0;
        Object objValue = ObjectStore.getInstance().get(Util.concatenate("UVP.requestCache_", playerId));
        if (objValue != null) {
            Map<String, ResponseCacheElement> requestCache = (Map<String, ResponseCacheElement>) objValue;
            Iterator key = requestCache.keySet().iterator();
            while (key.hasNext()) {
                ResponseCacheElement cache = requestCache.get((String) key.next());
                if (cache.getResponseBody() != null) {
                    size += cache.getResponseBody().length;
                }
            }
        }
        return size;
    }

    /**
     * Reverse lookup: returns the first key whose value is a suffix of className, so the map's
     * iteration order settles ties. The map is used only when the parameter has type 102 and holds
     * a Map. Otherwise className comes back unchanged.
     */
    public static String getReverseTrackingClassName(String playerId, String className) {
        Module moduleConfig = ConfigManager.getInstance().getModuleByName(playerId, "HttpVideoSettings");

        Value modulValue = null;
        Map<String, String> trackingClassMap = null;
        if (moduleConfig != null && (modulValue = moduleConfig.getParameter("trackingClassMap")) != null && modulValue.getType() == 102 && modulValue.getValue() instanceof Map) {
            trackingClassMap = (Map<String, String>) modulValue.getValue();
        }
        if (trackingClassMap == null) {
            return className;
        }
        Iterator keys = trackingClassMap.keySet().iterator();
        while (keys.hasNext()) {
            String key = (String) keys.next();
            String value = trackingClassMap.get(key);
            if (value != null && className.endsWith(value)) {
                return key;
            }
        }
        return className;
    }

    /**
     * Returns the current value, then increments it. The first call gives 0.
     */
    public static long getSequenceId() {
        return lastMemoryReloadCheckTime++;
    }

    /**
     * Write permission is asked for only below API 19, and only permissions not yet returning 0
     * are requested, with request code 0.
     */
    public static void getStoragePermission(Activity activity) {
        try {
            List<String> permissionNeeded = new ArrayList<String>();
            if (getAPILevel() < 19) {
                if (a_2.a(activity, "android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
                    permissionNeeded.add("android.permission.WRITE_EXTERNAL_STORAGE");
                }
            }

            if (a_2.a(activity, "android.permission.READ_EXTERNAL_STORAGE") != 0) {
                permissionNeeded.add("android.permission.READ_EXTERNAL_STORAGE");
            }
            if (permissionNeeded.size() > 0) {
                ActivityCompat.requestPermissions(activity, permissionNeeded.toArray(new String[0]), 0);
            }
        } catch (Exception ex) {
            if (UVPAPI.getInstance().isDebugMode()) {
                LogManager.getInstance().error(logTag, concatenate("Exception (154): ", ex.getMessage()));
            }
        }

        // Below API 19 both permissions must return 0 to set offline access, from 19 on only read.
        // A denial leaves any earlier flag in place. Only an exception here removes it.
        try {
            if (getAPILevel() < 19) {
                if ((a_2.a(activity, "android.permission.READ_EXTERNAL_STORAGE") == 0) && (a_2.a(activity, "android.permission.WRITE_EXTERNAL_STORAGE") == 0)) {
                    ObjectStore.getInstance().put("UVP.offlineAccess", true);
                }
            } else if (a_2.a(activity, "android.permission.READ_EXTERNAL_STORAGE") == 0) {
                ObjectStore.getInstance().put("UVP.offlineAccess", true);
            }
        } catch (Exception ex) {
            ObjectStore.getInstance().remove("UVP.offlineAccess");
            if (UVPAPI.getInstance().isDebugMode()) {
                LogManager.getInstance().error(logTag, concatenate("Exception (154): ", ex.getMessage()));
            }
        }
    }

    public static int getThreadCount(String playerId) {
        return PlayListManager.getInstance().getCustomThreadCount(playerId);
    }

}
