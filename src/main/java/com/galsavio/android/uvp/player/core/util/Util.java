/*
 * Provides the static helpers the player uses across all of its players. These cover URL and
 * header handling, OkHttp client setup, blocking wrappers around asynchronous HTTP calls, VAST XML
 * parsing into VideoAd objects, configuration validation, and DRM, codec and device checks.
 * Per-player state is read and written through the ObjectStore singleton under string keys built
 * by concatenate from a prefix and the player id, so a setter such as setVideoData or setPlayer
 * and its getter must receive the same id. VAST parsing runs getVastAds, parseVastAds, parseAd,
 * then parseAdNode or parseWrapper, then parseLinearCreative, and wrappers call parseVastAds again
 * one level deeper until the depth limit. The HTTP helpers enqueue a call and then poll a local
 * result map every 10 ms for up to 30 seconds, so the caller's thread blocks meanwhile. A few
 * static long fields serve as process-wide counters and timestamps shared by every player.
 */
package com.galsavio.android.uvp.player.core.util;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.Display;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.core.app.ActivityCompat;
import com.galsavio.android.uvp.player.config.ConfigManager;
import com.galsavio.android.uvp.player.config.dao.Module;
import com.galsavio.android.uvp.player.config.dao.Value;
import com.galsavio.android.uvp.player.core.PlayListManager;
import com.galsavio.android.uvp.player.core.VideoPlayer;
import com.galsavio.android.uvp.player.core.dao.VideoPlayerInterface;
import com.galsavio.android.uvp.player.dao.ApplicationData;
import com.galsavio.android.uvp.player.dao.ContentType;
import com.galsavio.android.uvp.player.dao.ResourceConfiguration;
import com.galsavio.android.uvp.player.dao.SessionData;
import com.galsavio.android.uvp.player.dao.SubtitleCue;
import com.galsavio.android.uvp.player.dao.TrackFormat;
import com.galsavio.android.uvp.player.dao.UVPError;
import com.galsavio.android.uvp.player.dao.UVPEvent;
import com.galsavio.android.uvp.player.dao.VideoAd;
import com.galsavio.android.uvp.player.dao.VideoAdTracking;
import com.galsavio.android.uvp.player.dao.VideoData;
import com.galsavio.android.uvp.player.event.EventDistributor;
import com.galsavio.android.uvp.player.exception.PlaybackAssetAccessException;
import com.galsavio.android.uvp.player.exception.ResourceProviderException;
import com.galsavio.android.uvp.player.exception.UnSupportedException;
import com.galsavio.android.uvp.player.extensions.NetworkInterceptor;
import com.galsavio.android.uvp.player.extensions.UVPHttpDataSourceFactory;
import com.galsavio.android.uvp.player.extensions.dao.ResponseCacheElement;
import com.galsavio.android.uvp.player.logger.LogManager;
import com.galsavio.android.uvp.player.monitor.ProcessMonitor;
import com.galsavio.android.uvp.player.offline.Downloader;
import com.galsavio.android.uvp.player.offline.PersistedDrmKeyStore;
import com.galsavio.android.uvp.player.resource_provider.dao.ResourceProviderInterface;
import com.galsavio.android.uvp.player.statistics.PlaybackStatistics;
import com.galsavio.android.uvp.player.ui.SurfaceView;
import com.galsavio.android.uvp.player.ui.VR360TextureView;
import com.galsavio.android.uvp.player.uvp_api.UVPAPI;
import com.galsavio.android.uvp.player.uvp_api.UVPAPIException;
import com.google.ads.interactivemedia.v3.api.Ad;
import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import g.e.a.b.b;
import g.e.a.b.g0.k_2;
import g.e.a.b.g0.l_2;
import g.e.a.b.g0.o_2;
import g.e.a.b.g0.p_2;
import g.e.a.b.l0.a0.k.g_2;
import g.e.a.b.m0.e_2;
import g.e.a.b.o0.h_2;
import g.e.a.b.o0.i_2;
import g.e.a.b.p0.b0;
import g.e.a.b.p0.m_2;
import g.e.a.b.p0.s;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import androidx.core.content.ContextCompat;
import okhttp3.Cache;
import okhttp3.ConnectionPool;
import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Utility class for methods that are used by the
 * player that are not specific to a player.
 *
 * Static helpers shared by all players. Per-player state lives in ObjectStore under keys built as
 * a prefix plus the player id, so the same id always reaches the same cached objects.
 *
 * Static helpers shared by all players. The fields below are process-wide and not tied to any
 * uniqueId.
 *
 * Static helpers keyed by player id; most per-player flags live in the shared ObjectStore under
 * "UVP.<name>_<playerId>" keys.
 *
 * Static helpers only; the class is final and every member shown is static.
 */
@SuppressWarnings("unchecked")
public final class Util
{
  /**
   * Holds the fully qualified class name, "com.galsavio.android.uvp.player.core.util.Util".
   */
  private static final String logTag = Util.class.getName();

  /**
   * Lets the anonymous Runnable in getCpuUsage log under the same tag as the rest of the class,
   * through a method call.
   */
  private static String getLogTag() {
    return logTag;
  }

  /**
   * Ten seconds, the same spacing gc keeps between forced collections; gc compares against its own
   * 1000 * 10 literal instead of reading this constant, so changing one does not change the other.
   */
  public final static long   FORCED_GC_INTERVAL = 10000;
  
  public final static String UVP_BASE_PACKAGE = "com.galsavio.android.uvp.player";
  
  public final static String DEFAULT_SUBTITLE_LANGUAGE = "...";
  
  /**
   * Start of an ad break at zero; getVastAds passes this same literal as the start position, and
   * getTimeValue turns it into 0 ms.
   */
  public final static String ADBREAK_START_TIME_VALUE = "00:00:00.000";
  
  /**
   * getTimeValue maps any text starting with "99:99:99" to Long.MAX_VALUE, so this end time means
   * an ad break with no upper bound rather than being parsed as hours and minutes.
   */
  public final static String ADBREAK_END_TIME_VALUE = "99:99:99.999";
  
  public final static String RANGE_HEADER_NAME = "Range"; 
  public final static String LOCATION_HEADER_NAME = "Location";
  public final static String CONNECTION_HEADER_NAME = "Connection";
  public final static String CONNECTION_HEADER_VALUE = "Close";
  public final static String COOKIE_HEADER_NAME = "Cookie";
  public final static String USER_AGENT_HEADER_NAME = "User-Agent";
  public final static String ACCEPT_ENCODING_HEADER_NAME = "Accept-Encoding";
  public final static String ACCEPT_ENCODING_HEADER_VALUE = "identity";
  public final static String ACCEPT_LANGUAGE_HEADER_NAME = "Accept-Language";
  public final static String ACCEPT_LANGUAGE_HEADER_VALUE = "en-US,en;q=0.8";
  
  public final static String VIDEO_LISTENER_TAG = "VIDEO";
  public final static String AUDIO_LISTENER_TAG = "AUDIO";
  public final static String MEDIA_LISTENER_TAG = "MEDIA";
  public final static String DRM_LISTENER_TAG = "DRM";
  
  /**
   * hasSupportedExtension looks for these as substrings anywhere in the lower-cased URL, so
   * "v.MP4?x=1" and a path segment such as "/a.mpd/" both count; a match lets the public
   * followRedirects return the URL without touching the network.
   */
  public final static String[] SUPPORTED_FILE_EXTENSIONS = { ".m3u8" , ".mpd", ".mp4", ".webm", ".mp3", ".3gpp", ".3gp", ".f4v", ".mov", ".m4v", ".mpg" };

  public final static String M4V_FILE_EXTENSION = ".m4v";
  public final static String HLS_FILE_EXTENSION = ".m3u8";
  public final static String DASH_FILE_EXTENSION = ".mpd";
  public final static String MP3_FILE_EXTENSION = ".mp3";
  public final static String MP4_FILE_EXTENSION = ".mp4";
  public final static String WEBM_FILE_EXTENSION = ".webm";
  public final static String GPP_FILE_EXTENSION = ".3gpp";
  public final static String GPP2_FILE_EXTENSION = ".3gp";
  public final static String F4V_FILE_EXTENSION = ".f4v";
  public final static String MOV_FILE_EXTENSION = ".mov";
  public final static String MPG_FILE_EXTENSION = ".mpg";
  
  /**
   * getCdnHeaderCheckPolicy builds pools with these same counts from its own literals: 3 idle
   * connections when the player's CDN header check is on, 10 otherwise.
   */
  public final static int MIN_IDLE_CONNECTIONS = 3;
  public final static int MAX_IDLE_CONNECTIONS = 10;

  public final static long DEFAULT_BITRATE = 900000;
  
  public final static int MIN_AD_DURATION = 2000;
  
  public final static int MIN_SDK_STORAGE_PERMISSION = 19;
  public final static int MIN_SDK_EXO = 16;
  public final static int MIN_SDK_VR360 = 17;
  public final static int MIN_SDK_TUNNELING = 21;
  public final static int MIN_SDK_DRM = 19;
  public final static int MIN_SDK_DECODER_CHECK = 21;
  public final static int MIN_SDK_HW_BROWSER = 19;
  
  /**
   * Same block size that getAllocator passes when it creates a new allocator.
   */
  public final static int  ALLOCATOR_BLOCK_SIZE = 65536;
  public final static int  AUDIO_TYPE = AudioManager.STREAM_MUSIC;
  
  public final static int  THREAD_PRIORITY_HIGH = 10;
  public final static int  THREAD_PRIORITY_MEDIUM = 5;
  public final static int  THREAD_PRIORITY_LOW = 1;
  
  public final static int DELAY_SHORT = 10;
  public final static int DELAY_MEDIUM = 100;
  public final static int DELAY_LONG = 1000;
  
  /**
   * Default for the public followRedirects when the player has no prepare setting stored.
   */
  public final static int HTTP_TIMEOUT = 30000;
  
  public final static String OFFLINE_PREFIX = "offline://";
  public final static String URL_PREFIX_NONSSL = "http://";
  public final static String URL_PREFIX_SSL = "https://";
  public final static String DEFAULT_PORT_NONSSL = "80";
  public final static String DEFAULT_PORT_SSL = "443";
  
  public final static String LOCAL_FILE_PREFIX = "file://";
  public final static String ASSET_FILE_PREFIX = "asset://";

  private final static String[] httpPrefixes = { URL_PREFIX_NONSSL, URL_PREFIX_SSL };

  /**
   * Property names read in getDrmProperties, which stores securityLevel under key 101, hdcpLevel
   * under 102 and maxHdcpLevel under 103 of its result map.
   */
  public final static String DRM_WIDEVINE_SECURITY_LEVEL_TAG = "securityLevel";
  public final static String DRM_WIDEVINE_MAX_HDCP_LEVEL_TAG = "maxHdcpLevel";
  public final static String DRM_WIDEVINE_HDCP_LEVEL_TAG = "hdcpLevel";
  
  public final static String DRM_WIDEVINE_SOFTWARE_SECURITY_LEVEL = "L3";
  /**
   * Response codes for which isReloadResponse never asks for a reload, whether the content is live
   * or not; this list is checked before the live and continue-playback tests.
   */
  private final static int[] httpErrorCodes = { 401, 405, 406, 407, 411, 412, 413, 414, 400, 402 };
  
  /**
   * For live content isCacheableRequest counts only URLs containing these names, plus any custom
   * tokens, as cacheable; on-demand content uses ".m3u8" and ".mpd" instead.
   */
  private final static String[] MASTER_PLAYLIST_NAMES = { "master.m3u8" };
  
  public final static int  MAX_AD_REDIRECTS = 3;
  /**
   * 404, 403 and 410 lead to opposite outcomes by content kind: continuePlaybackResponse returns
   * true for them only on live content, and isReloadResponse refuses a reload for them only on
   * on-demand content.
   */
  private final static int CONTINUE_PLAYBACK_CODES[] = { 404,403,410 };
  
  public final static int TIMEOUT_AFTER_FOREGROUND = 5000;
  public final static int TIMEOUT_AFTER_BUFFERING = 5000;
  
  public final static String HTTP_RESPONSE_CODE_TAG = "CODE";
  public final static String HTTP_CONTENT_TAG = "CONTENT";
  public final static String HTTP_EXCEPTION_TAG = "EXCEPTION";
  public final static String HTTP_HEADER_PREFIX_TAG = "HEADER.";
  
  /**
   * Two minutes (2 * 60 * 1000 = 120000 ms), the same window getEventDoneSubType uses from its own
   * literal when it decides whether playback stopped near the end.
   */
  public final static int END_CHECK_ERROR = 2 * 60 * 1000;
  
  public final static int DOWNSHIFT_BUFFERING_TIMEOUT = 5000;
  public final static int MAX_SDK_CPU_BASED_ON_PROC_STAT = 25;
  public final static int IMA_AD_LOAD_TIMEOUT = 10000;
  public final static int AD_POSITION_CHECK_INTERVAL = 1000;
  public final static int AD_SNAPBACK = 2000;
  public final static int AD_SNAPFORWARD = 2000;

  public final static long LIVE_EDGE_SEEK_POSITION = 20000;
  
  public final static long PLAYBACK_BUFFER_MS = 2000;
  public final static long PLAYBACK_BUFFER_AFTER_REBUFFER_MS = 4000;
  
  public final static int HLS_TARGETDURATION_ERROR_ADJUSTMENT = 2000;
  
  public final static long MEMORY_RELOAD_CHECK_INTERVAL = 60000;
  /**
   * Used only by getSequenceId, as a process-wide counter that starts at 0 and grows by one per
   * call.
   */
  private static long lastMemoryReloadCheckTime = 0;
  
  /**
   * Busy ticks (user + nice + system) from the previous /proc/stat reading in getCpuUsage; because
   * it starts at 0, the first reading measures usage since boot.
   */
  private static long lastCpuTotal = 0;
  /**
   * Idle ticks from the previous /proc/stat reading, paired with lastCpuTotal so the next reading
   * can work out the difference.
   */
  private static long lastCheckTime = 0;
  /**
   * Time of the last forced collection in gc; it is static and shared by all players, so one
   * player's call can postpone another's collection.
   */
  private static long lastBufferingCheckTime = 0;
  /**
   * Holds the device-wide received byte total from the previous getNetworkSpeed sample; despite
   * the name it is a byte count, not a time.
   */
  private static long lastPlaybackCheckTime = 0;
  /**
   * Time in ms of the previous getNetworkSpeed sample; 0 until the first sample is taken.
   */
  private static long lastAdCheckTime = 0;
  /**
   * Counter appended to VAST map keys (IMP, CLK, CLK_TRK, EXTTRK) so that repeated elements get
   * distinct keys such as "IMP0" and "IMP1". getVastAds resets it to 0 at the start of each parse,
   * and it is shared by the whole process.
   */
  private static long currentBitrateCache = 0;

  public final static String CRLF = "\r\n";
  public final static String LF = "\n";
    private static long lastRequestTime = 0L;
                                          
  /**
   * Returns only the parameter fragment, not the whole URL, so the caller must append it. The
   * begin character is left out when the URL already ends with it: for "h/a?" with beginChar "?",
   * the name " k " and value "v " give "k=v", while "h/a" gives "?k=v". Name and value are trimmed
   * but not URL-encoded.
   */
  public static String addParameterToUrl(String assetUri, String paramName, String paramValue, String beginChar, String equalChar) {
    return assetUri.endsWith(beginChar) ? concatenate(paramName.trim(), equalChar, paramValue.trim()) : concatenate(beginChar, paramName.trim(), equalChar, paramValue.trim());
  }

  public static String addProtocol(String id, String url) {
    if(url.startsWith(Util.LOCAL_FILE_PREFIX)) {
      return url;
    }
    for(String prefix: httpPrefixes) {
      if(url.startsWith(prefix)) {
        return url;
      }
    }
    if(url.startsWith("//")) {
      url = url.substring(2);
    }
    // The flag must be stored as a Boolean under exactly this key spelling, since the value is
    // cast without a type check.
    Object useRelativeBase = ObjectStore.getInstance().get(concatenate("UVP.protocolReltaive_", id));
    if(useRelativeBase != null && (boolean) useRelativeBase) {
      return concatenate(URL_PREFIX_SSL, url);
    }
    else {
      return concatenate(URL_PREFIX_NONSSL, url);
    }
  }

  /**
   * Copies the cookies that the platform WebView CookieManager holds for this URL into a single
   * Cookie header, so player requests carry the same session a web view set up; nothing is added
   * when it has none.
   */
  public static void addSystemCookies(Request.Builder builder, String connectionUrl) {
    String systemCookie = CookieManager.getInstance().getCookie(connectionUrl);
    if(systemCookie != null && systemCookie.length() > 0) {
      builder.addHeader(COOKIE_HEADER_NAME, systemCookie);
    }
  }
  
  /**
   * Acts only when a UVP.bitrateAdjusted_ entry exists for the player, whatever its value, and a
   * resource provider is current. It tells the provider to adjust, resets the bandwidth meter and
   * reloads the load control of the underlying VideoPlayer, then removes the entry, so the work
   * runs once per request and true is returned. Without a provider the entry stays and false is
   * returned, so a later call can still act on it.
   */
  public static boolean adjustBitrate(String id) {
    Object bitrateAdjusted = ObjectStore.getInstance().get(concatenate("UVP.bitrateAdjusted_", id));
    if(bitrateAdjusted != null) {
      ResourceProviderInterface resourceProvider = PlayListManager.getInstance().getCurrentResourceProvider(id);
      if(resourceProvider != null) {
        resourceProvider.adjustBitrate();
        VideoPlayerInterface currentPlayer = getPlayer(id);
        if(currentPlayer != null) {
         UVPLoadControl loadControl = null;
         // A VR360 view wraps an internal VideoPlayer that may not exist yet; in that case nothing
         // is reset or reloaded, but the entry is still removed below.
         if(currentPlayer instanceof VR360TextureView) {
           VR360TextureView vr360PlayerView = (VR360TextureView)currentPlayer;
           if(vr360PlayerView.getInternalVideoPlayer() != null) {
             loadControl = vr360PlayerView.getInternalVideoPlayer().getLoadControl();
             vr360PlayerView.getInternalVideoPlayer().resetBandwidthMeter();
           }
         }
         else if(currentPlayer instanceof VideoPlayer) {
           VideoPlayer vrPlayer = (VideoPlayer)currentPlayer;
           loadControl = vrPlayer.getLoadControl();
           vrPlayer.resetBandwidthMeter();
          }
         if(loadControl != null) {
           loadControl.reload();
         }
        }
        ObjectStore.getInstance().remove(concatenate("UVP.bitrateAdjusted_", id));
        return true;
      }
    }
    return false;
  }
  
  /**
   * Does nothing for a null allocator. Otherwise it calls the allocator's e() and then gc, which
   * forces a collection only outside its ten-second window but always runs the ProcessMonitor
   * analysis for the id.
   */
  public static void allocatorReset(String id, i_2 allocator) {
    if(allocator != null) {
      allocator.e();
      gc(id);
    }
  }
  
  /**
   * Walks the current thread's stack and compares each frame's class name, cut at any "$" suffix,
   * with className ignoring case, so "com.a.Player$1" from an anonymous class matches
   * "com.a.Player". A null name or no matching frame gives false.
   */
  public static boolean callStackContains(String className) {
    if(className != null) {
      // get all the elements from the stack trace
      StackTraceElement[] elements = Thread.currentThread().getStackTrace();
      // loop over the elements to find a specified class name
      for (StackTraceElement element : elements) {
        String testName = element.getClassName();
        if(testName.contains("$")) {
          testName = testName.substring(0, testName.indexOf("$"));
        }
        if (testName.equalsIgnoreCase(className)) {
          return true;
        }
      }
    }
    return false;
  }
  
  public static void clearSubtitles(String id) {
    // Type 8 with subtype 7 and a SubtitleCue holding an empty list; that empty cue is the event
    // value, stored under the internal method key.
    UVPEvent videoEvent = new UVPEvent(id, 8, 7);
    videoEvent.setValue(Util.getInternalMethodKeyTag(), new SubtitleCue(new ArrayList<>()));
    sendEventNotification(videoEvent);
    
  }
       
  /**
   * Removes the prepare and buffering start times, so later timeout checks keyed on them find no
   * pending start.
   */
  public static void clearTimeoutTags(String id) {
    ObjectStore.getInstance().remove(concatenate("UVP.videoPlayer.prepareStartTime_", id));
    ObjectStore.getInstance().remove(concatenate("UVP.videoPlayer.bufferingStartTime_", id));
  }
  
  /**
   * Close failures are swallowed and logged only in debug mode, so callers can use this on cleanup
   * paths without a try block of their own.
   */
  public static void closeInputStream(InputStream inputStream) {
    if(inputStream != null) {
      try {
        inputStream.close();
      }
      catch(Exception error) {
        if(UVPAPI.getInstance().isDebugMode()) {
          LogManager.getInstance().error(logTag, concatenate("Exception (37): ", error.getMessage()));
        }
      } 
    }
  }
  
  /**
   * Appends the String.valueOf form of each part; a null part becomes the text "null", so a key
   * built with a null id is "UVP.videoData_null" rather than an error. Every ObjectStore key in
   * this class is built here, so a getter and its setter must pass the same parts to meet.
   */
  public static String concatenate(Object ... parts) {
    StringBuilder builder = new StringBuilder();
    for(Object part: parts) {
      builder.append(part);
    }
    
    return builder.toString();
  }

  public static boolean containsPartial(Object sourceObject, String candidate) {
    if(sourceObject == null) {
      return false;
    }
    if(sourceObject instanceof List) {
      List<String> checkList = (List<String>)sourceObject;
      if(checkList.contains("*")) {
        return true;
      }
      for(String checkItem: checkList) {
        if(candidate.contains(checkItem)) {
          return true;
        }
      }
    }
      
    
    return false;
  }
  
  /**
   * True only when the code is 404, 403 or 410 and the player's video data marks the content as
   * live; on-demand content and missing video data give false.
   */
  public static boolean continuePlaybackResponse(String id, int responseCode) {
    if(CONTINUE_PLAYBACK_CODES != null && CONTINUE_PLAYBACK_CODES.length > 0) {
      for(int code: CONTINUE_PLAYBACK_CODES) {
        if(code == responseCode) {
          VideoData vData = getVideoData(id);
          if(vData != null && vData.getLiveFlag()) {
            return true;
          }
        }
      }
    }
    return false;
  }
  
  
  /**
   * Keeps one ApplicationData for the whole process under "UVP.applicationData", creating it on
   * first use. Configuration keys 300, 109 and 601 are copied to keys 100, 102 and 103 only when
   * present, so a later configuration that lacks one of them leaves the earlier value in place.
   * Source values are cast to String.
   */
  public static ApplicationData createApplicationData(ResourceConfiguration resourceConfiguration) {
    Object existingData = ObjectStore.getInstance().get("UVP.applicationData");
    ApplicationData applicationData = null;
    if(existingData == null) {
      applicationData = new ApplicationData();
      ObjectStore.getInstance().put("UVP.applicationData", applicationData);
    }
    else {
      applicationData = (ApplicationData)existingData;
    }
    if(resourceConfiguration != null) {
      if(resourceConfiguration.getMetadata(Integer.valueOf(300)) != null) {
        applicationData.setMetadata(100,  (String)resourceConfiguration.getMetadata(Integer.valueOf(300)));
      }
      if(resourceConfiguration.getMetadata(Integer.valueOf(109)) != null) {
        applicationData.setMetadata(102,  (String)resourceConfiguration.getMetadata(Integer.valueOf(109)));
      }
      if(resourceConfiguration.getMetadata(Integer.valueOf(601)) != null) {
        applicationData.setMetadata(103,  (String)resourceConfiguration.getMetadata(Integer.valueOf(601)));
      }
    }
    return applicationData;
  }
  
  /**
   * Builds a 20-character key with SecureRandom from a 75-character set in which "0" appears
   * twice, so it is drawn twice as often, and stores it process-wide. getInternalMethodKeyTag
   * returns it, and this class passes it as the first argument to setters on the dao objects.
   * Calling again replaces the key, so values fetched earlier from getInternalMethodKeyTag no
   * longer match the stored one.
   */
  public static void createInternalMethodKey() {
    StringBuilder methodKey = new StringBuilder();
    String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz01234567890_~!@#$%^&*-+";
    SecureRandom random = new SecureRandom();
    while(methodKey.length() < 20) {
      methodKey.append(chars.charAt(random.nextInt(chars.length())));
    }
    ObjectStore.getInstance().put("UVP.internalMethodKey", methodKey.toString());
  }

  /**
   * Keeps one SessionData for the process under "UVP.sessionData". Unlike createApplicationData,
   * it copies the five values (configuration keys 303, 301, 302, 304 and 305 to session keys 100
   * to 104) even when they are null, so each call with a configuration overwrites all five.
   */
  public static SessionData createSessionData(ResourceConfiguration resourceConfiguration) {
    Object existingData = ObjectStore.getInstance().get("UVP.sessionData");
    SessionData sessionData = null;
    if(existingData == null) {
      sessionData = new SessionData();
      ObjectStore.getInstance().put("UVP.sessionData", sessionData);
    }
    else {
      sessionData = (SessionData)existingData;
    }
    if(resourceConfiguration != null) {
      sessionData.setMetadata(100,  resourceConfiguration.getMetadata(Integer.valueOf(303)));
      sessionData.setMetadata(101,  resourceConfiguration.getMetadata(Integer.valueOf(301)));
      sessionData.setMetadata(102,  resourceConfiguration.getMetadata(Integer.valueOf(302)));
      sessionData.setMetadata(103,  resourceConfiguration.getMetadata(Integer.valueOf(304)));
      sessionData.setMetadata(104,  resourceConfiguration.getMetadata(Integer.valueOf(305)));
    }
    return sessionData;
  }

  /**
   * Lower-cases the URL and looks for any supported extension anywhere in it, not only at the end.
   */
  private static boolean hasSupportedExtension(String url) {
    String tempUrl = url.toLowerCase();
    for(String extension: SUPPORTED_FILE_EXTENSIONS) {
      if(tempUrl.contains(extension)) {
        return true;
      }
    }
    return false;
  }
  
  /**
   * Looks only at the first letter: "t" or "y" in any case gives true, so "TRUE", "yes" and
   * "tomato" all count. Null, empty text and everything else give false.
   */
  public static boolean decodeTrueFalse(String testSetting) {
    if(testSetting == null) {
      return false;
    }
    String lValue = testSetting.toLowerCase();
    if(lValue.startsWith("t") || lValue.startsWith("y")) {
      return true;
    }
    else if(lValue.startsWith("f") || lValue.startsWith("n")) {
      return false;
    }
    else {
      return false;
    }
  }
  
  /**
   * Zero or negative lengths return true at once; destroy relies on this when its work already
   * took longer than its 100 ms floor. False means the sleep was interrupted.
   */
  public static boolean delay(long delayLength) {
    if(delayLength > 0) {
      try {
        Thread.sleep(delayLength);
      }
      catch(Exception error) {
        return false;
      }
    }    
    return true;
  }
   
  /**
   * Deletes depth first, so each folder's files go before the folder itself, because File.delete
   * only removes empty directories. Failed deletions are ignored, and a path that is missing or is
   * not a directory is left alone.
   */
  public static void deleteDirectory(File directory) {
    if (directory.exists() && directory.isDirectory()) {
      String[] files = directory.list();
      if (files != null) {
        for (String file : files) {
          File childFile = new File(directory, file);
          if (childFile.isDirectory()) {
            deleteDirectory(childFile);
          }
          else childFile.delete();
        }
      }
      directory.delete();
    }
  }
   
  // Stores the first sibling FrameLayout tagged "ADCONTAINER..." of the player view as the ad container
  public static void deriveAdContainer(String id, Object playerView) {
    // Runs once per player: a container already stored for this id wins, even if the view tree has
    // changed since. Each branch below scans the player view's siblings in child order and keeps
    // the first FrameLayout whose String tag starts with "ADCONTAINER" in any case, such as
    // "adContainer_main"; getAdUiContainer later reads the stored view.
    if(ObjectStore.getInstance().get(concatenate("UVP.adContainer_", id)) != null) {
      return;
    }
    try {
      // The player's own SurfaceView class is tested first, then the platform SurfaceView, then
      // TextureView; any other view type stores nothing.
      if(playerView instanceof SurfaceView) {
        ViewParent parentView = ((SurfaceView)playerView).getParent();
        if(parentView instanceof ViewGroup) {
          ViewGroup parentViewGroup = (ViewGroup)parentView; 
          for(int i = 0 ; i < parentViewGroup.getChildCount() ; i++) {
            View childView = parentViewGroup.getChildAt(i);
            if(childView instanceof FrameLayout) {
              Object testTag = childView.getTag();
              if(testTag != null && testTag instanceof String) {
                if(((String)testTag).toUpperCase().startsWith("ADCONTAINER")) {
                  ObjectStore.getInstance().put(concatenate("UVP.adContainer_", id), childView);
                  break;
                }
              }
            }
          }
        }
      }
      else if(playerView instanceof android.view.SurfaceView) {
        ViewParent parentView = ((android.view.SurfaceView)playerView).getParent();
        if(parentView instanceof ViewGroup) {
          ViewGroup parentViewGroup = (ViewGroup)parentView; 
          for(int i = 0 ; i < parentViewGroup.getChildCount() ; i++) {
            View childView = parentViewGroup.getChildAt(i);
            if(childView instanceof FrameLayout) {
              Object testTag = childView.getTag();
              if(testTag != null && testTag instanceof String) {
                if(((String)testTag).toUpperCase().startsWith("ADCONTAINER")) {
                  ObjectStore.getInstance().put(concatenate("UVP.adContainer_", id), childView);
                  break;
                }
              }
            }
          }
        }
      }
      else if(playerView instanceof TextureView) {
        ViewParent parentView = ((TextureView)playerView).getParent();
        if(parentView instanceof ViewGroup) {
          ViewGroup parentViewGroup = (ViewGroup)parentView; 
          for(int i = 0 ; i < parentViewGroup.getChildCount() ; i++) {
            View childView = parentViewGroup.getChildAt(i);
            if(childView instanceof FrameLayout) {
              Object testTag = childView.getTag();
              if(testTag != null && testTag instanceof String) {
                if(((String)testTag).toUpperCase().startsWith("ADCONTAINER")) {
                  ObjectStore.getInstance().put(concatenate("UVP.adContainer_", id), childView);
                  break;
                }
              }
            }
          }
        }
      }
    }
    catch(Exception error) {
      if(UVPAPI.getInstance().isDebugMode()) {
        LogManager.getInstance().error(logTag, concatenate("Exception (134): ", error.getMessage()));
      }
    }
  }
  
  public static void destroy(String id) throws UVPAPIException {
    // Same as destroy(id, true), which also unloads the video and clears its playlist entry.
    destroy(id, true);
  }
  
  /**
   * Returns a new pool on each call, so every client built with it gets its own pool: 3 idle
   * connections when the player's CDN header check flag is true, 10 otherwise, each kept idle for
   * up to 20 seconds.
   */
  private static ConnectionPool getCdnHeaderCheckPolicy(String id) {
    ConnectionPool cdnHeaderCheckPolicy = null;
    Object checkEnabled = ObjectStore.getInstance().get(concatenate("UVP.enableCdnHeaderCheck_", id));
    if(checkEnabled != null && (boolean)checkEnabled) {
      cdnHeaderCheckPolicy = new ConnectionPool(3, 20000, TimeUnit.MILLISECONDS);      
    }
    else {
      cdnHeaderCheckPolicy = new ConnectionPool(10, 20000, TimeUnit.MILLISECONDS);      
    }
    return cdnHeaderCheckPolicy;
  }
  /**
   * The HTTP response cache of the player's clients, one per player id, kept in the ObjectStore;
   * its folder is in the app's cache folder when the player's video data gives a context.
   */
  private static Cache getResponseCache(String id) {
    Object objValue = ObjectStore.getInstance().get(concatenate("UVP.responseCache_", id));
    if (objValue == null) {
      VideoData videoData = getVideoData(id);
      File folder = (videoData != null && videoData.getContext() != null) ? videoData.getContext().getCacheDir() : new File(System.getProperty("java.io.tmpdir"));
      // Ten MiB (10 * 1024 * 1024 = 10485760 bytes) in a folder named for the player, such as
      // "uvp-http-cache-42" for id "42", so players never share cached responses.
      objValue = new Cache(new File(folder, concatenate("uvp-http-cache-", id)), 10L * 1024 * 1024);
      ObjectStore.getInstance().put(concatenate("UVP.responseCache_", id), objValue);
    }
    return (Cache) objValue;
  }


  /**
   * Zero marks "no bound found yet" for both nearestLow and nearestHigh, so a zero in the array is
   * never kept as a bound. An exact match ends the scan. For {100, 300} and 180 the deltas are 80
   * and 120, so 100 is returned. Ties go to the higher value, a missing bound on one side gives
   * the bound on the other, and an empty array returns 0.
   */
  public static long findNearestNumber(long targetNumber[], long compareNumber) {
    
    long nearestLow = 0;
    long nearestHigh = 0;
    
    for(long testNumber: targetNumber) {
      if(testNumber < compareNumber) {
        if(nearestLow == 0 || testNumber > nearestLow) {
          nearestLow = testNumber;
        } 
      }
      else if(testNumber <= compareNumber) {
        nearestLow = nearestHigh = testNumber;
        break;
      }
      else {
        if(nearestHigh == 0 || testNumber < nearestHigh) {
          nearestHigh = testNumber;
        }
      }
    }
    
    long lowDelta = Math.abs(compareNumber - nearestLow);
    long highDelta = Math.abs(compareNumber - nearestHigh);
    
    return (nearestHigh == 0 || (nearestLow != 0 && lowDelta < highDelta) ? nearestLow : nearestHigh);
  }

  /**
   * Publishes one type-5 event per URL, first for tracking list 0 and then for list 1; getVastAds
   * fills list 0 with Impression URLs and list 1 with creativeView and start URLs. The video data
   * must hold an ad, and a missing tracking object sends nothing.
   */
  public static void fireImpressions(String id, VideoData vData) {
    VideoAdTracking tracking = vData.getVideoAd().getTracking();
    if(tracking == null) {
      return;
    }
    
    UVPEvent event;
    List<String> urls = tracking.getUrls(0);
    for(String uri: urls) {
      event = new UVPEvent(id, 5);
      event.setValue(Util.getInternalMethodKeyTag(), uri);
      Util.sendEventNotification(event);
    }
    
    urls = tracking.getUrls(1);
    for(String uri: urls) {
      event = new UVPEvent(id, 5);
      event.setValue(Util.getInternalMethodKeyTag(), uri);
      Util.sendEventNotification(event);
    }    
  }
  
  /**
   * Returns null, and URLs with a known media extension, unchanged. Otherwise it reads the
   * player's prepare setting and redirect limit from the ObjectStore and resolves the URL with the
   * private followRedirects. The limit defaults to 1 here, while getVastAd defaults the same
   * stored entry to 3.
   */
  public static String followRedirects(final String id, final Context context, final String inputUrl) {
    if(inputUrl == null) {
      return inputUrl;
    }
    if(hasSupportedExtension(inputUrl)) {
      return inputUrl;
    }
    Object prepareSetting = ObjectStore.getInstance().get(Util.concatenate("UVP.videoPlayer.prepareSetting_", id));
    int timeout = Util.HTTP_TIMEOUT; // Default 
    if(prepareSetting != null) {
      // The prepare setting is a count of seconds stored as an Integer: 12 gives 12 * 1000 = 12000
      // ms.
      timeout = ((Integer)prepareSetting).intValue() * 1000;
    }
    Object redirectValue = ObjectStore.getInstance().get(concatenate("UVP.maxRedirects_", id));
    int maxRedirects = 1;
    if(redirectValue != null) {
      maxRedirects = (int)redirectValue;
    }
    // The redirect limit becomes the private method's starting depth, which counts down with each
    // redirect; that method shows how many hops a given limit allows.
    return followRedirects(id,Util.getUserAgent(context), inputUrl, maxRedirects, timeout);
  }

	
	

	/**
	 * Negative input gives "-1"; anything else is built from the divisions below into the form
	 * "<d>d:<h>h:<m>m", so 5 gives "0d:0h:5m".
	 */
	public static String formatTime(final long durationMilli) {
		
		if (durationMilli < 0) {
			return "-1";
		}
		
		final long minutesInDay = 24 * 60;
		final long minutesInHour = 60;
		
		final long days = durationMilli / minutesInDay;
		final long hours = (durationMilli % minutesInDay) / minutesInHour;
		final long minutes = durationMilli % minutesInHour;
		
		final String formattedTime = concatenate(days, "d:", hours, "h:", minutes, "m");
		
		return formattedTime;
	}

	
	/**
	 * Runs in this order: the playlist entry is reset and the player is dropped from the shared
	 * map before the API unload is called. Unload errors are logged in debug mode only.
	 */
	private static void unloadVideo(final String resourceURL) {
		
		//Remove from PlayList Manager's Player List
		PlayListManager.getInstance().reset(resourceURL);
		
		//Remove player from ObjectStore
		setPlayer(resourceURL, null);
		
		//Unload video
		try {
			UVPAPI.getInstance().unload(resourceURL);
		} catch (UVPAPIException e) {
			if (UVPAPI.getInstance().isDebugMode()) {
				LogManager.getInstance().error(logTag, concatenate("Exception (40): ", e.getMessage()));
			}
		}
	}

	
	/**
	 * Forces at most one System.gc every ten seconds for the whole process, because the timestamp
	 * is static and shared by all players; calls inside the window skip the collection. The
	 * ProcessMonitor analysis at the end runs on every call, throttled or not.
	 */
	public static void gc(final String resourceURL) {
		
		//Execute only at set interval
		final long currentTime = System.currentTimeMillis();
		if ((currentTime - lastBufferingCheckTime) > (1000 * 10)) {
		
			//Clear/Reflesh heap
			System.gc();
			
			//Reset last access time
			lastBufferingCheckTime = currentTime;
			
			//Check total memory & output to the log
			if (UVPAPI.getInstance().isDebugMode()) {
				// Runtime.totalMemory is the heap the VM currently holds, not the free part;
				// 25600000 bytes is logged as "25.6M" and 4096 as "4.096K", while 1000 bytes or
				// less logs an empty figure.
				final long availableMemory = Runtime.getRuntime().totalMemory();
				String availMemoryString = "";
				
				if (availableMemory > 1000000) {
					availMemoryString = concatenate((double) (availableMemory / 1000000.0), "M");
				} else if (availableMemory > 1000) {
					availMemoryString = concatenate((double) (availableMemory / 1000.0), "K");
				}
				
				LogManager.getInstance().debug(logTag, concatenate("Garbage Collection: ", availMemoryString));
			}
		}
		
		//Monitor for Async Process Timers
		ProcessMonitor.getInstance().analyze(resourceURL);
	}

	
	public static int getAPILevel() {
		
		int retval = Build.VERSION.SDK_INT;
		
		return retval;
	}

	/**
	 * Counts only the players in PlayListManager's list; 0 when there is no list.
	 */
	public static int getActivePlayerCount() {

		final List<VideoPlayer> players = PlayListManager.getInstance().getPlayerList();
		if (players != null) {
			return players.size();
		}

		return 0;
	}

	/**
	 * -1 means no ad data or no current resource provider; a provider value below zero is clamped
	 * to 0, so callers can tell "no ad" apart from "the ad timer ran out".
	 */
	public static long getAdCountDownTimer(final String resourceURL) {

		final VideoData videoData = Util.getVideoData(resourceURL);
		if ((videoData != null) && (videoData.getVideoAd() != null)) {

			final ResourceProviderInterface resourceProvider = PlayListManager.getInstance().getCurrentResourceProvider(resourceURL);
			if (resourceProvider != null) {
				long retval = resourceProvider.getAdCountDownTimer();
				if (retval < 0) {
					retval = 0;
				}
				return retval;
			}
		}
		
		return -1;
	}

	/**
	 * Chooses the ad container in three steps: a ViewGroup given under configuration key 631 wins,
	 * then the sibling found by deriveAdContainer for this player, and only then a new FrameLayout
	 * sized to the display. adResourceConfig must not be null, and the 631 value is cast without a
	 * check; validateResourceConfiguration reports non-ViewGroup values for it.
	 */
	public static ViewGroup getAdUiContainer(final String resourceURL, final Context context, final ResourceConfiguration adResourceConfig) {

		//Check for container set by developer (metadata key 631)
		if (adResourceConfig.getMetadata(Integer.valueOf(631)) != null) {				
			if (UVPAPI.getInstance().isDebugMode()) {
				LogManager.getInstance().debug(logTag, concatenate("Ad UI Container specified in ResourceConfig for '", resourceURL, "'"));
			}
			return (ViewGroup) adResourceConfig.getMetadata(Integer.valueOf(631));
		}
				
		//Check for container cached in the ObjectStore
		final String key = "UVP.adContainer_";
		final Object adViewRaw = ObjectStore.getInstance().get(concatenate(key, resourceURL));
		if (adViewRaw != null)	{
			if (UVPAPI.getInstance().isDebugMode()) {
				LogManager.getInstance().debug(logTag, concatenate("Ad UI Container specified for '", resourceURL, "'"));
			}
			return (ViewGroup) adViewRaw;
		}
		
		//Create container and get dimensions from display
		FrameLayout.LayoutParams params = null;
		FrameLayout videoContainer = null;
		// The display size is used only where it exceeds these floors, each dimension on its own:
		// a 1080x1920 display gives 1080x1920, a 720x480 one gives 800x600, and a 720x1280 one
		// gives 800x1280.
		int screenWidth = 800;
		int screenHeight = 600;

		//Create new container
		videoContainer = new FrameLayout(context);

		final WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		if (wm != null) {

			final Display display = wm.getDefaultDisplay();
			if (display != null) {

				final DisplayMetrics metrics = new DisplayMetrics();
				display.getMetrics(metrics);

				if (metrics.widthPixels > 800) {
					screenWidth = metrics.widthPixels;
				}

				if (metrics.heightPixels > 600) {
					screenHeight = metrics.heightPixels;
				}
			}
		}

		if (UVPAPI.getInstance().isDebugMode()) {
			LogManager.getInstance().debug(logTag, concatenate("Ad UI Container: ", screenWidth, "x", screenHeight));
		}

		// Setting the edges directly makes getWidth and getHeight (right minus left, bottom minus
		// top) return the chosen size, so the layout params below receive that width and height in
		// pixels.
		videoContainer.setBottom(screenHeight);
		videoContainer.setRight(screenWidth);
		videoContainer.setTop(0);
		videoContainer.setLeft(0);

		params = new FrameLayout.LayoutParams(videoContainer.getWidth(), videoContainer.getHeight());

		videoContainer.setLayoutParams(params);
		videoContainer.setVisibility(View.VISIBLE);

		
		//Return ViewGroup
		return videoContainer;
	}

	/**
	 * Reads each declared field of UVPEvent whose upper-cased name starts with EVENT_ but not
	 * EVENT_SUB_, so subtype constants are left out. getInt on a static field ignores its instance
	 * argument; the instance exists only to be passed. The list follows the order of
	 * getDeclaredFields, which Java leaves unspecified, so callers should not depend on the order.
	 */
	public static List<Integer> getAllEventTypes() {

		final Class eventClass = UVPEvent.class;
		List<Integer> list = new ArrayList<Integer>();

		final UVPEvent instance = new UVPEvent("", 99);

		for (Field f : eventClass.getDeclaredFields()) {
			String eventName = f.getName();
			eventName = eventName.toUpperCase();

			if (eventName.startsWith("EVENT_") && !eventName.startsWith("EVENT_SUB_")) {
				try {

					int member = f.getInt(instance);
					list.add(member);

				} catch (IllegalAccessException e) {
					if (UVPAPI.getInstance().isDebugMode()) {
						LogManager.getInstance().error(logTag, concatenate("Exception (41): ", e.getMessage()));
					}
				}
			}
		}

		return list;
	}

	/**
	 * Retrieves an allocator for a specified resource
	 * @param resourceURL resource to retrieve allocator for
	 * @return the cached or newly created allocator for the resource
	 */
	public static i_2 getAllocator(final String resourceURL) {

		i_2 allocator = null;

		// Keeps one allocator per player under "UVP.allocator_<id>". allocatorReset runs on every
		// call, for a new and a cached instance alike, so each caller gets an allocator that has
		// just been reset and gc has just been asked to run.
		final Object allocatorRaw = ObjectStore.getInstance().get("UVP.allocator_" + resourceURL);

		if (allocatorRaw != null) {
			allocator = (i_2) allocatorRaw;
		} else {
			allocator = new i_2(true, 65536);
			ObjectStore.getInstance().put("UVP.allocator_" + resourceURL, allocator);
		}
		
		//Clear allocator
		Util.allocatorReset(resourceURL, allocator);

		return allocator;
	}

	/**
	 * Collects the bitrate of each video track and sorts the list in ascending order, keeping
	 * duplicates and skipping null formats. A UVPAPIException from either API call gives null
	 * rather than a partial list.
	 */
	public static List<Long> getAvailableBitrates(final String resourceURL) {

		try {
			List<Long> retval = new ArrayList<Long>();

			final int rendererCount = UVPAPI.getInstance().getVideoTrackCount(resourceURL);
			
			for (int i = 0; i < rendererCount; i++) {

				final TrackFormat format = UVPAPI.getInstance().getVideoTrackFormat(resourceURL, i);
				if (format != null) {
					retval.add((long) format.getBitrate());
				}
			}

			Collections.sort(retval);

			return retval;

		} catch (UVPAPIException e) { }

		return null;
	}

	/**
	 * Integer arithmetic with the multiplication first: 820000 gives 1000000, 900000 gives
	 * 1097560, and 100 gives 121, with the remainder dropped. setMaximumResolution compares a
	 * stored maximum bitrate with this scaled value.
	 */
	public static long getBandwidthFactor(final long calculatedBandwidth) {

		//Scale the bandwidth by a factor of 100 / 82
		long retval = (100L * calculatedBandwidth) / 82L;
		
		return retval;
	}

    /**
     * Uses the sticky ACTION_BATTERY_CHANGED broadcast, which registerReceiver returns for a null
     * receiver without registering anything. -1 means charging or full; otherwise the result is a
     * percentage, so level 45 on scale 100 gives 45 and level 3 on scale 5 gives 60. The video
     * data and its context must be non-null.
     */
    public static int getBatteryStatus(VideoData videoData) {

		final IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);

        final Intent batteryStatus = videoData.getContext().registerReceiver(null, ifilter);

        int status = 0;
		if(batteryStatus != null) {
			status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
		}
        boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING ||
                status == BatteryManager.BATTERY_STATUS_FULL;
		if(isCharging){
			status = -1;
		}
		else {
			int level = 0;
			if(batteryStatus != null) {
				level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
			}
			int scale = 1;
			if(batteryStatus != null) {
				scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
			}
			// The level as a percentage of the scale, rounded down. With no battery intent the
			// result is 0.
			status = level * 100 / scale;
		}
        return status;
	}

	/**
	 * Accepts exact words only, in any case: true, yes, t and y give true; everything else,
	 * including "tomato", gives false, unlike decodeTrueFalse, which reads only the first letter.
	 * A null value throws NullPointerException.
	 */
	public static boolean getBoolean(final String value) {

		boolean retval = false;

		if (value.toLowerCase().equals("true") || value.toLowerCase().equals("yes") || value.toLowerCase().equals("t") || value.toLowerCase().equals("y")) {

			retval = true;

		} else if (value.toLowerCase().equals("false") || value.toLowerCase().equals("no") || value.toLowerCase().equals("f") || value.toLowerCase().equals("n")) {

			retval = false;

		}

		return retval;
	}

	
	/**
	 * First searches the ad object's declared methods for one with no parameters, a String result
	 * and a name that, upper-cased and without underscores, starts with GETCLICK, and calls it
	 * even if it is private. If that finds nothing or returns null, it reads the ad's toString
	 * text after "clickThroughUrl=" up to the next ", ". The result is "" when neither route gives
	 * a value.
	 */
	public static String getClickThroughUrl(final Ad adObj) {
		
		String retval = "";
		
		Method m = null;
		try {
			
			//Attempt to retrieve method with clickthrough url
			for (Method tmpM : ((Class) adObj.getClass()).getDeclaredMethods()) {
				
				// getDeclaredMethods returns methods in no fixed order, so when several methods
				// qualify, which one is called can vary.
				if ((tmpM.getParameterTypes().length == 0) && (tmpM.getReturnType().equals(String.class))) {
					final String methodName = tmpM.getName().toUpperCase().replaceAll("_", "");
					if (methodName.startsWith("GETCLICK")) {
						m = tmpM;
						break;
					}
				}
			}	
			
			//Get clickthrough url
			if (m != null) {
				m.setAccessible(true);
				final Object result = m.invoke(adObj);
				
				//Assign clickthrough Url
				if ((result != null) && (result instanceof String)) {
					return (String) result;
				} 
			}
			
		} catch (Exception e) {
			if (UVPAPI.getInstance().isDebugMode()) {
				LogManager.getInstance().error(logTag, concatenate("Exception (42): ", e.getMessage()));
			}
		}
		
		//Retrieve the clickthrough url through an alternate technique
		final String adObjStr = adObj.toString();
		if (adObjStr.contains("clickThroughUrl=")) {
			// 16 is the length of "clickThroughUrl=", so adStart points at the URL's first
			// character; for "id=1, clickThroughUrl=abc, title=x" the result is "abc".
			final int adStart = adObjStr.indexOf("clickThroughUrl=") + 16;
			final int nextBreak = adObjStr.indexOf(", ", adStart);
			retval = adObjStr.substring(adStart, nextBreak);
		}
		
		return retval;
	}

	
	/**
	 * Builds a LinearLayout of exactly sizeW by sizeH pixels by setting its edges, so getWidth and
	 * getHeight pass those sizes to the layout params; unlike getAdUiContainer, no minimum sizes
	 * apply.
	 */
	public static ViewGroup getCompanionAdUiContainer(final String resourceURL, final Context context, final int sizeW, final int sizeH) {
		
		//Create container with the given dimensions
		LinearLayout videoContainer = null;
	
		//Create new container
		videoContainer = new LinearLayout(context);
		
		if (UVPAPI.getInstance().isDebugMode()) {
			LogManager.getInstance().debug(logTag , concatenate("Companion Ad UI Container: ", sizeW, "x", sizeH));
		}
	
		videoContainer.setBottom(sizeH);
		videoContainer.setRight(sizeW);
		videoContainer.setTop(0);
		videoContainer.setLeft(0);
	
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(videoContainer.getWidth(), videoContainer.getHeight());
		
		videoContainer.setLayoutParams(layoutParams);
		videoContainer.setVisibility(View.VISIBLE);
		
		//Return ViewGroup
		return videoContainer;
	}

	/**
	 * -1 unless the player has an ad and a current resource provider; the provider's value is
	 * returned as it is, without the clamping that getAdCountDownTimer applies.
	 */
	public static long getContentCountDownTimer(final String resourceURL) {

		final VideoData videoData = Util.getVideoData(resourceURL);
		if ((videoData != null) && (videoData.getVideoAd() != null)) {

			final ResourceProviderInterface resourceProvider = PlayListManager.getInstance().getCurrentResourceProvider(resourceURL);
			if (resourceProvider != null) {
				return resourceProvider.getContentCountDownTimer();
			}
		}
		
		return -1;
	}

	/**
	 * Returns -1 for a null or blank URL and whenever anything throws, such as a missing
	 * ContentType map in the ObjectStore. Otherwise the map's answer is narrowed: 0 and 1 pass
	 * through, and every other value, including -1 from the map, becomes 2. getContentTypeString
	 * names these "DASH", "HLS" and "OTHER".
	 */
	public static int getContentType(final String resourceURL) {
		
		int retval = -1;

		try {

			if (UVPAPI.getInstance().isDebugMode()) {
				LogManager.getInstance().debug(logTag, concatenate("Content Type Check: ", resourceURL));
			}

			if (resourceURL == null) {
				return retval;
			}

			if (resourceURL.trim().length() == 0) {
				return retval;
			}
			
			//Check content type table
			final ContentType contentTypeMap = (ContentType) ObjectStore.getInstance().get("UVP.contentTypeMap"); 
			retval = contentTypeMap.getType(resourceURL);
			switch (retval) {
				case 0:
					retval = 0;
					break;
					
				case 1:
					retval = 1;
					break;
					
				 default:
					 retval = 2;
					 break;
			}
		
		} catch (Exception e) { }
				
		return retval;
	}

	

	/**
	 * Starts at most one CPU check per player: the UVP.cpuUsage_<id> flag is set before the worker
	 * starts and removed in its finally block, so calls made while a check runs return at once.
	 * The worker stores the figure under video metadata key 415, or -1 when no figure could be
	 * read.
	 */
	public static void getCpuUsage(final String resourceURL) {
		
		final String key = "UVP.cpuUsage" + "_";
		final Object cpuUsageCheckRaw = ObjectStore.getInstance().get(concatenate(key, resourceURL));
		boolean cpuUsageCheckFlag = false;
		if(cpuUsageCheckRaw != null) {
			cpuUsageCheckFlag = (boolean) cpuUsageCheckRaw;
		}

		if (cpuUsageCheckFlag) {
			return;
		}

		ObjectStore.getInstance().put(concatenate(key, resourceURL), true);

		if (UVPAPI.getInstance().isDebugMode()) {
			LogManager.getInstance().debug(logTag, concatenate("CPU Usage Check for '", resourceURL, "' - Start"));
		}

		final Runnable cpuUsageCheck = new Runnable() {

			@Override
			public void run() {

				try {

					final VideoData videoData = Util.getVideoData(resourceURL);
					if (videoData == null) {
						return;
					}

					double cpuUsage = -1;

					//API Level 26 (Android 8.0) or above
					if(getAPILevel() > 25) {
						BufferedReader reader = null;
						try {
							//Retrieve context
							final Context context = videoData.getContext();
							if (context != null) {
								final String name = context.getPackageName();
								// The command asks top for the %CPU and CMDLINE columns, so on a
								// line naming this package the first token is that process's CPU
								// share. waitFor lets top finish before its output is read.
								final Process process = Runtime.getRuntime().exec("top -n 1 -o %CPU,CMDLINE");
								process.waitFor();
								reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
								String stringLine;
								boolean positionFound=false;
								int position=0;
								int cpuTotal = 100;
								Map<String,Double> processMap = new HashMap<String,Double>();

								while ((stringLine = reader.readLine()) != null) {
									String str=stringLine.trim();
									if(str.length() > 0) {
										// Read the total CPU capacity from the digits in front of "%CPU" in the header line
										if (!positionFound && str.toUpperCase().contains("%CPU")) {
											int pos1=str.toUpperCase().indexOf("%CPU");
											if(pos1 > 1) {
												pos1--;
												int multiplier=1;
												cpuTotal = 0;
												while(true) {
													if(pos1 < 0 || str.charAt(pos1) == ' ') {
														//reached the start of the cpu total
														positionFound=true;
														break;
													}
													char b = str.charAt(pos1);
													cpuTotal += (Integer.valueOf("" + b) * multiplier );
													multiplier *= 10;
													pos1--;

													if (UVPAPI.getInstance().isDebugMode()) {
														LogManager.getInstance().debug(Util.getLogTag(), "Waiting for CPU Usage");
													}
												}
											}
										} else if (str.contains(name)) {
											// Every line containing the package name writes the
											// same map entry, so the last matching line wins.
											String pidProcessed=str.substring(0,str.indexOf(" "));
											double pidFloat = Double.parseDouble(pidProcessed.trim());
											processMap.put(name, pidFloat);
										}
									}
								}
								if(processMap.size() > 0) {
									double percentCpuForThisProcess = 0.0;
									for (String key : processMap.keySet()) {
										percentCpuForThisProcess += processMap.get(key);
									}
									// Turns the process share into a share of total capacity: 40
									// out of 800 gives 40 * 100 / 800 = 5.0.
									cpuUsage = (percentCpuForThisProcess * 100.0) / cpuTotal;
								}
								reader.close();
							}
						} catch(Exception exc) {
							if (UVPAPI.getInstance().isDebugMode()) {
								LogManager.getInstance().error(Util.getLogTag(), concatenate("Exception (153): ", exc.getMessage()));
							}
						}

					} else {
						//API Level 25 (Android 7.1) or below
						FileInputStream statFileInputStream = null;

						try {
							BufferedReader statReader = null;

							statFileInputStream = new FileInputStream("/proc/stat");
							statReader = new BufferedReader(new InputStreamReader(statFileInputStream), 1000);
							// The first line of /proc/stat is "cpu", two spaces and then the tick
							// counters, so splitting on a single space leaves an empty token at
							// index 1, and indexes 2, 3, 4 and 5 hold user, nice, system and idle.
							final String strLine = statReader.readLine();
							statReader.close();
							final String[] toks = strLine.split(" ");


							final long currentCpuTotal = Long.parseLong(toks[2]) + Long.parseLong(toks[3]) + Long.parseLong(toks[4]);
							final long currentCheckTime = Long.parseLong(toks[5]);
							// Busy share of the ticks since the last reading: going from 1000 busy
							// and 5000 idle to 1100 and 5300 gives 100 * 100 / (100 + 300) = 25%.
							// The previous values are static, so readings taken for different
							// players share one baseline.
							final float usage = (float) (currentCpuTotal - lastCpuTotal) * 100F / (float) ((currentCpuTotal - lastCpuTotal) + (currentCheckTime - lastCheckTime));

							//Reset for next time
							lastCpuTotal = currentCpuTotal;
							lastCheckTime = currentCheckTime;

							statFileInputStream.close();
							cpuUsage = usage;
						} catch (Exception e) {
							if (UVPAPI.getInstance().isDebugMode()) {
								LogManager.getInstance().error(Util.getLogTag(), concatenate("Exception (153): ", e.getMessage()));
							}
						}
					}

					//Store in VideoData object
					videoData.setMetadata(getInternalMethodKeyTag(), 415, cpuUsage);
				
				} catch (Exception e) {
					if (UVPAPI.getInstance().isDebugMode()) {
						LogManager.getInstance().error(Util.getLogTag(), concatenate("Exception (152): ", e.getMessage()));
					}
				} finally {

					// Always unregisters the thread and clears the per-player flag, even after an
					// error, so the next getCpuUsage call can start a new check.
					PlayListManager.getInstance().removeCustomThread(resourceURL, this);
					ObjectStore.getInstance().remove(concatenate(key, resourceURL));

					if (UVPAPI.getInstance().isDebugMode()) {
						LogManager.getInstance().debug(Util.getLogTag() , concatenate("CPU Usage Check for '", resourceURL, "' - Done"));
					}
				}
			}
		};
	
		//Run in new thread
		PlayListManager.getInstance().newCustomThread(resourceURL, cpuUsageCheck, 1, false, concatenate("UVP.", "cpuUsage_", resourceURL));
	}

	/**
	 * Returns the default click-through stored for the player, or null; getVastAds uses it when an
	 * ad's own click-through is null or blank.
	 */
	public static String getDefaultClickthrough(final String resourceURL) {

		final Object clickThroughUrlRaw = ObjectStore.getInstance().get("UVP.defaultClickthrough_" + resourceURL);
		if(clickThroughUrlRaw != null) {
			return (String) clickThroughUrlRaw;
		}

		return null;
	}


	/**
	 * Returns Settings.Secure.ANDROID_ID, or "" if the lookup throws.
	 */
	@SuppressLint("HardwareIds")
	public static String getDeviceId(final Context context) {

		String androidId = "";

		try {
			androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		} catch (Exception e) { }

		return androidId;
	}

	/**
	 * Starts from the download cache directory. When the player has a playlist resource, external
	 * storage is chosen unless key 639 is set to false; a missing or true value both pick external
	 * storage. Without a playlist resource the download cache directory is kept.
	 */
	public static File getDownloadDirectory(final String resourceURL) {
		
		File retval = Environment.getDownloadCacheDirectory();
		
		ResourceConfiguration playList = PlayListManager.getInstance().getPlayListResource(resourceURL);
		if (playList != null) {
			if (playList.getMetadata(Integer.valueOf(639)) == null) {
				retval = Environment.getExternalStorageDirectory();
			} else if(((Boolean)playList.getMetadata(Integer.valueOf(639))) == true) {
				retval = Environment.getExternalStorageDirectory();
			}
		}
		
		return retval;
	}

    /**
     * The argument is switched on the same 1, 2 and 3 values that isDrmSupported takes as a DRM
     * type. Null means an API level below 19 or a p_2 thrown by k_2.a. Only 1 can give a filled
     * map, and each property that fails to read is logged and left out, so the map can be partial;
     * 2 and 3 only call k_2.a and return an empty map.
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
     * Maps DRM type 1 to b.e and type 2 to b.f; other types and null video data give null. The
     * video data's getDrm must not return null.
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
     * Returns 0 when no cause in the chain is exactly a NullPointerException. Otherwise returns 1
     * when the message of the exception or of its direct cause contains class e_2's name, and -1
     * when neither does.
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
     * Decides the done subtype in this order: 9 after a critical error; 2 for live content; 34
     * when the duration is unknown (0 or less); 2 when at most 120000 ms remain, as with duration
     * 600000 at position 490000, which leaves 110000; otherwise 34. The block for playlists with
     * key 613 set repeats the duration test, which changes the result only when the first test was
     * skipped for lack of video data or threw.
     */
    public static int getEventDoneSubType(String playerId) {
        // If _hadCriticalError_, then _internal_error_ (9)
        Object objValue = ObjectStore.getInstance().get(Util.concatenate("UVP.hadCriticalError_", playerId));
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
            if (slash > -1 && slash + 1 < masterUrl.length()) {
                prefix = masterUrl.substring(0, slash);
            } else {
                prefix = masterUrl;
            }
            return Util.concatenate(prefix, "/", url);
        }
    }

    /**
     * Returns one client per player and interceptor choice, cached under separate keys, and builds
     * it on first use. The interceptor client adds a NetworkInterceptor, and ids that are null or
     * start with "UVP." get no cookie jar. All four variants use a 10 s connect timeout, the
     * per-player pool and the per-player 10 MiB response cache. Because the client is cached,
     * settings read here apply only to the first build for that id.
     */
    public static OkHttpClient getHttpClient(String playerId, boolean enableInterceptor) {
        Object objValue = !enableInterceptor ? ObjectStore.getInstance().get(Util.concatenate("UVP.okHttpClient_", playerId)) : ObjectStore.getInstance().get(Util.concatenate("UVP.okHttpInterceptorClient_", playerId));
        if (objValue != null) {
            return (OkHttpClient) objValue;
        }

        OkHttpClient client = null;
        if (enableInterceptor) {
            if (playerId != null && !playerId.startsWith("UVP.")) {
                OkHttpClient.Builder builder = new OkHttpClient.Builder();
                builder.connectTimeout(10 * 1000, TimeUnit.MILLISECONDS);
                builder.addNetworkInterceptor(new NetworkInterceptor(playerId));
                builder.connectionPool(Util.getCdnHeaderCheckPolicy(playerId));
                builder.cache(Util.getResponseCache(playerId));
                builder.cookieJar(OkHttpCookieJar.getInstance(playerId));
                client = builder.build();
            } else {
                OkHttpClient.Builder builder = new OkHttpClient.Builder();
                builder.connectTimeout(10 * 1000, TimeUnit.MILLISECONDS);
                builder.addNetworkInterceptor(new NetworkInterceptor(playerId));
                builder.connectionPool(Util.getCdnHeaderCheckPolicy(playerId));
                builder.cache(Util.getResponseCache(playerId));
                client = builder.build();
            }
        } else {
            if (playerId != null && !playerId.startsWith("UVP.")) {
                OkHttpClient.Builder builder = new OkHttpClient.Builder();
                builder.connectTimeout(10 * 1000, TimeUnit.MILLISECONDS);
                builder.cookieJar(OkHttpCookieJar.getInstance(playerId));
                builder.connectionPool(Util.getCdnHeaderCheckPolicy(playerId));
                builder.cache(Util.getResponseCache(playerId));
                client = builder.build();
            } else {
                OkHttpClient.Builder builder = new OkHttpClient.Builder();
                builder.connectTimeout(10 * 1000, TimeUnit.MILLISECONDS);
                builder.connectionPool(Util.getCdnHeaderCheckPolicy(playerId));
                builder.cache(Util.getResponseCache(playerId));
                client = builder.build();
            }
        }

        // Call, read and write timeouts are twice the buffering setting, which is an Integer count
        // of seconds: a setting of 15 gives 15 * 1000 * 2 = 30000 ms, and no setting gives 2 *
        // 30000 = 60000 ms.
        long connectionTimeout = 30000;

        // Use object store value, if not there hard coded defaults
        if (playerId != null) {
            Object objConnectionTimeout = ObjectStore.getInstance().get(Util.concatenate("UVP.videoPlayer.bufferingSetting_", playerId));
            if (objConnectionTimeout != null) {
                connectionTimeout = ((Integer) objConnectionTimeout) * 1000;
            }
        }

        // newBuilder shares the pool, cache and interceptors of the client just built, so this
        // step changes only the timeouts and redirect rules.
        OkHttpClient.Builder builder = client.newBuilder();
        builder.callTimeout(connectionTimeout * 2, TimeUnit.MILLISECONDS);
        builder.readTimeout(connectionTimeout * 2, TimeUnit.MILLISECONDS);
        builder.writeTimeout(connectionTimeout * 2, TimeUnit.MILLISECONDS);
        builder.followRedirects(true);
        builder.followSslRedirects(true);
        client = builder.build();

        if (!enableInterceptor) {
            ObjectStore.getInstance().put(Util.concatenate("UVP.okHttpClient_", playerId), client);
        } else {
            ObjectStore.getInstance().put(Util.concatenate("UVP.okHttpInterceptorClient_", playerId), client);
        }

        return client;
    }

    /**
     * Same shape as getHttpClient, but cached under separate offline keys, with the response cache
     * turned off and fixed 60 s call, read and write timeouts, so downloads do not depend on the
     * buffering setting.
     */
    public static OkHttpClient getHttpClientForOffline(String playerId, boolean enableInterceptor) {
        Object objValue = !enableInterceptor ? ObjectStore.getInstance().get(Util.concatenate("UVP.okHttpOfflineClient_", playerId)) : ObjectStore.getInstance().get(Util.concatenate("UVP.okHttpOfflineInterceptorClient_", playerId));
        if (objValue != null) {
            return (OkHttpClient) objValue;
        }

        OkHttpClient client = null;
        if (enableInterceptor) {
            if (playerId != null && !playerId.startsWith("UVP.")) {
                OkHttpClient.Builder builder = new OkHttpClient.Builder();
                builder.connectTimeout(10 * 1000, TimeUnit.MILLISECONDS);
                builder.addNetworkInterceptor(new NetworkInterceptor(playerId));
                builder.connectionPool(Util.getCdnHeaderCheckPolicy(playerId));
                builder.cookieJar(OkHttpCookieJar.getInstance(playerId));
                builder.cache((Cache) null);
                client = builder.build();
            } else {
                OkHttpClient.Builder builder = new OkHttpClient.Builder();
                builder.connectTimeout(10 * 1000, TimeUnit.MILLISECONDS);
                builder.addNetworkInterceptor(new NetworkInterceptor(playerId));
                builder.connectionPool(Util.getCdnHeaderCheckPolicy(playerId));
                builder.cache((Cache) null);
                client = builder.build();
            }
        } else {
            if (playerId != null && !playerId.startsWith("UVP.")) {
                OkHttpClient.Builder builder = new OkHttpClient.Builder();
                builder.connectTimeout(10 * 1000, TimeUnit.MILLISECONDS);
                builder.cookieJar(OkHttpCookieJar.getInstance(playerId));
                builder.connectionPool(Util.getCdnHeaderCheckPolicy(playerId));
                builder.cache((Cache) null);
                client = builder.build();
            } else {
                OkHttpClient.Builder builder = new OkHttpClient.Builder();
                builder.connectTimeout(10 * 1000, TimeUnit.MILLISECONDS);
                builder.connectionPool(Util.getCdnHeaderCheckPolicy(playerId));
                builder.cache((Cache) null);
                client = builder.build();
            }
        }

        OkHttpClient.Builder builder = client.newBuilder();
        builder.callTimeout(60 * 1000, TimeUnit.MILLISECONDS);
        builder.readTimeout(60 * 1000, TimeUnit.MILLISECONDS);
        builder.writeTimeout(60 * 1000, TimeUnit.MILLISECONDS);
        builder.followRedirects(true);
        builder.followSslRedirects(true);
        client = builder.build();

        if (!enableInterceptor) {
            ObjectStore.getInstance().put(Util.concatenate("UVP.okHttpOfflineClient_", playerId), client);
        } else {
            ObjectStore.getInstance().put(Util.concatenate("UVP.okHttpOfflineInterceptorClient_", playerId), client);
        }

        return client;
    }

    /**
     * Returns the key stored by createInternalMethodKey, or an empty string before one has been
     * stored.
     */
    public static String getInternalMethodKeyTag() {
        Object objValue = ObjectStore.getInstance().get("UVP.internalMethodKey");
        if (objValue != null) {
            return (String) objValue;
        }
        return "";
    }

    /**
     * Loads the offline key store from the player's download index path, finds the key set saved
     * for the video's content id and, for DRM type 1 only, asks
     * getLicenseRemainingTimeUsingDrmKeyId for the times. Null means no video data, no saved key
     * set, another DRM type or any exception.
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
     * Each element of the pair from o_2's a() is divided by 60 with truncation before it is
     * returned, so 5400 becomes 90 and 59 becomes 0. Null when the pair is null or when either of
     * the two caught exception types is thrown.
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
     * Hashes the value's bytes in the platform default charset and formats the 128-bit result as
     * 32 upper-case hex digits, padded with leading zeros, so "abc" gives
     * "900150983CD24FB0D6963F7D28E17F72". Any failure, including a null value, gives null.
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
     * Walks only the causes, not the exception itself, and compares classes exactly, so a subclass
     * of cls does not match. On a match it returns the outer exception that was passed in, not the
     * matching cause; null means no match.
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
     * Returns received bits per second since the previous sample, measured over all device
     * traffic, or -1 when called sooner than checkFrequency ms after it or when the figure is not
     * positive. 2500000 bytes over 2000 ms gives 2500000 * 8 * 1000 / 2000 = 10000000. The first
     * call measures from time 0 and byte 0, so its figure is tiny.
     */
    public static long getNetworkSpeed(long checkFrequency) {
        final long current = System.currentTimeMillis();
        if ((current - lastAdCheckTime) >= checkFrequency) {
            // TrafficStats.UNSUPPORTED is -1, so on a device without counters the byte total is
            // -1, and the speed comes out at 0 or below and is reported as -1.
            final long totalRxBytes = TrafficStats.getTotalRxBytes() == TrafficStats.UNSUPPORTED ? TrafficStats.UNSUPPORTED : (TrafficStats.getTotalRxBytes());
            final long totalTime = current - lastAdCheckTime;
            final long totalBytes = totalRxBytes - lastPlaybackCheckTime;
            final long speed = ((totalBytes * 8 * 1000) / totalTime);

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

    /**
     * Key under which the player's extra data lives in the ObjectStore.
     */
    public static String getObjectStoreExtraDataId(String playerId) {
        return Util.concatenate("UVP.extraData_", playerId);
    }

    /**
     * Builds an o_2 for the video's DRM type. It loads the player's offline key store, uses the
     * offline client without interceptor and a data source factory with its own bandwidth meter,
     * and gives l_2 the DRM license URI. The DRM parameters are copied into a new HashMap before
     * use. Null means no video data, a DRM type without a UUID, or a p_2 thrown on the way.
     */
    public static o_2 getOfflineLicenseHelper(String playerId, VideoData videoData) {
        try {
            if (videoData != null) {
                UUID drmUUID = Util.getDrmUUID(videoData);
                if (drmUUID != null) {
                    String filePath = concatenate(Downloader.getInstance().getIndexPath(playerId), "OfflineDrmKeys.uvp");
                    PersistedDrmKeyStore.getInstance().loadDataStore(playerId, filePath);

                    String userAgent = videoData.getContext() != null ? getUserAgent(videoData.getContext()) : "";
                    OkHttpClient okHttpClient = Util.getHttpClientForOffline(playerId, false);
                    k_2 drmHelper = k_2.a(drmUUID);

                    UVPHttpDataSourceFactory httpDataSourceFactory = new UVPHttpDataSourceFactory(playerId, okHttpClient, userAgent, new UVPBandwidthMeter(playerId, videoData, null, null));
                    l_2 drmCallback = new l_2(videoData.getDrm().getUri(), httpDataSourceFactory);

                    Map<String, String> params = videoData.getDrm().getDrmParameters();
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
     * Reads the process-wide id-to-player map that setPlayer maintains; null when the map or the
     * entry is missing.
     */
    public static VideoPlayerInterface getPlayer(String playerId) {
        Object objValue = ObjectStore.getInstance().get("UVP.players");
        if (objValue != null) {
            return ((Map<String, VideoPlayerInterface>) objValue).get(playerId);
        }
        return null;
    }

    /**
     * -1 until setPlayerPosition has stored a position for this id.
     */
    public static long getPlayerPosition(String playerId) {
        Object objValue = ObjectStore.getInstance().get(Util.concatenate("UVP.uvpApi.PlayerPosition_", playerId));
        if (objValue != null) {
            return (Long) objValue;
        }

        return -1;
    }

    /**
     * One s per player, created on the first request and reused afterwards.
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
     * Takes the decimal digits of a random long without its sign, then cuts them or pads them with
     * zeros on the left to the length: a 19-digit value gives its first 12 digits for length 12,
     * and "12345" gives "00012345" for length 8. replaceCacheBusting calls it with 12.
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
     * 1 when the player's useSoftwareDecoder flag is true, 0 when it is false or missing.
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
     * Sums the body lengths of the player's cached responses while holding the NetworkInterceptor
     * class lock; entries without a body count as 0, and a missing cache gives 0.
     */
    public static long getRequestCacheSize(String playerId) {
        long size = 0;
        Object objValue = ObjectStore.getInstance().get(Util.concatenate("UVP.requestCache_", playerId));
        if (objValue != null) synchronized (NetworkInterceptor.class) {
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
     * Reverse of getTrackingClassName: returns the first map key, in the map's iteration order,
     * whose value is a suffix of className, or className unchanged. It reads only the
     * HttpVideoSettings module configuration, not the per-player map in the ObjectStore that
     * getTrackingClassName checks first.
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
     * Returns the current count and then adds one, so the first call in a process gives 0; all
     * players share the sequence.
     */
    public static long getSequenceId() {
        return lastMemoryReloadCheckTime++;
    }

    /**
     * Requests read access to external storage, and write access as well below API 19, with
     * request code 0. The offline-access flag is set only if permission is already granted when
     * the second block runs; the request above completes asynchronously, so a grant from it shows
     * up on a later call. The flag is removed only when the check throws.
     */
    public static void getStoragePermission(Activity activity) {
        try {
            List<String> permissionNeeded = new ArrayList<String>();
            if (getAPILevel() < 19) {
                if (ContextCompat.checkSelfPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
                    permissionNeeded.add("android.permission.WRITE_EXTERNAL_STORAGE");
                }
            }

            if (ContextCompat.checkSelfPermission(activity, "android.permission.READ_EXTERNAL_STORAGE") != 0) {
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

        try {
            if (getAPILevel() < 19) {
                if ((ContextCompat.checkSelfPermission(activity, "android.permission.READ_EXTERNAL_STORAGE") == 0) && (ContextCompat.checkSelfPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE") == 0)) {
                    ObjectStore.getInstance().put("UVP.offlineAccess", true);
                }
            } else if (ContextCompat.checkSelfPermission(activity, "android.permission.READ_EXTERNAL_STORAGE") == 0) {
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

    /**
     * Formats the time as zero-padded HH:MM:SS without wrapping the hours: 3725000 ms gives
     * "01:02:05", and 360000 s gives "100:00:00".
     */
    public static String getTimeFormat(long time, boolean inMilliseconds) {
        if (inMilliseconds) {
            time /= 1000L;
        }
        int hours = (int) (time / 3600L);
        int minutes = (int) (time / 60L % 60L);
        int seconds = (int) (time % 60L);
        String hoursPart = (hours < 10 ? concatenate("0", Integer.valueOf(hours)) : String.valueOf(hours)) + ":";
        String minutesPart = (minutes < 10 ? hoursPart + concatenate("0", Integer.valueOf(minutes)) : hoursPart + String.valueOf(minutes)) + ":";
        return seconds < 10 ? minutesPart + concatenate("0", Integer.valueOf(seconds)) : minutesPart + String.valueOf(seconds);
    }

    /**
     * Parses "HH:MM:SS" with an optional ".fraction" into ms: "00:00:30.250" gives 30250, and any
     * text starting with "99:99:99" gives Long.MAX_VALUE. Fewer than three parts, or parts that
     * are not numbers, throw.
     */
    public static long getTimeValue(String time) {
        if (time.startsWith("99:99:99")) {
            return Long.MAX_VALUE;
        }
        String[] parts = time.split(":");
        int milliSeconds = 0;
        int hours = Integer.parseInt(parts[0]);
        int minutes = Integer.parseInt(parts[1]);
        int seconds;
        if (parts[2].indexOf(".") > 0) {
            seconds = Integer.parseInt(parts[2].substring(0, parts[2].indexOf(".")));
            milliSeconds = Integer.parseInt(parts[2].substring(parts[2].indexOf(".") + 1));
        } else {
            seconds = Integer.parseInt(parts[2]);
        }
        return (hours * 3600 + minutes * 60 + seconds) * 1000 + milliSeconds;
    }

    /**
     * Splits on the literal delimiter, not a regex, keeping empty and trailing tokens: "a,,b,"
     * with "," gives "a", "", "b" and "".
     */
    public static String[] getTokens(String text, String delimiter) {
        List<String> tokens = new ArrayList<>();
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

    /**
     * Looks up a replacement tracking class name: the per-player map in the ObjectStore wins, then
     * the HttpVideoSettings trackingClassMap parameter when it is a type-102 Map; className comes
     * back unchanged when neither has an entry for it.
     */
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
        if (classMap != null && classMap.get(className) != null) {
            return (String) classMap.get(className);
        }
        return className;
    }

    /**
     * Tries, in order, a process-wide user agent stored under "UVP.userAgent", the http.agent
     * system property, and b0.a with the context and "UVPPlayer". Null when the context is null at
     * that point or when anything throws, so a null context limits the answer to the first two
     * sources.
     */
    public static String getUserAgent(Context context) {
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

    /**
     * Resolves one VAST ad for the player, with the stored redirect limit (3 by default) and
     * first-ad parsing. For live content the pod type is changed to 102 from the 101 that
     * getVastAds sets. Null means no video data, no ad or any failure along the way.
     */
    public static VideoAd getVastAd(String uniqueId, String adTagUrl) {
        try {
            VideoData videoData = getVideoData(uniqueId);
            if (videoData != null) {
                Object object = ObjectStore.getInstance().get(concatenate("UVP.maxRedirects_", uniqueId));
                int maxRedirects = object != null ? ((Integer) object).intValue() : 3;
                // The start position "00:00:00.000" places the ad at 0 ms, and the final true
                // makes parsing stop at the first ad that gives a result.
                List<VideoAd> ads = getVastAds(uniqueId, videoData.getContext(), 0, "00:00:00.000", adTagUrl, maxRedirects, true);
                if (ads.size() > 0) {
                    VideoAd ad = ads.get(0);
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

    /**
     * Fetches and parses the ad tag into one map per creative, then turns each map with a "DUR"
     * entry into a VideoAd starting at startPosition; maps without a duration are dropped. Each ad
     * gets total 1, pod type 101 and pod position 0, plus a tracking object filled from the map's
     * keys by prefix. The key counter restarts at 0 for every parse.
     */
    public static List<VideoAd> getVastAds(String uniqueId, Context context, int adPodIndex, String startPosition,
                                           String adTagUrl, int maxRedirects, boolean useLiveServer) throws Exception {
        if (UVPAPI.getInstance().isDebugMode()) {
            LogManager.getInstance().debug(logTag, Util.concatenate("VAST Ad Call: ", adTagUrl));
        }
        long startRequestTime = System.currentTimeMillis();
        currentBitrateCache = 0L;

        List<VideoAd> ads = new ArrayList<VideoAd>();
        long startPositionInMilliSec = getTimeValue(startPosition);
        List<List<Map<String,String>>> response = parseVastAds(uniqueId, context, adTagUrl, 0, maxRedirects, useLiveServer);
        if (response!=null) {
            Iterator<List<Map<String,String>>> responses = response.iterator();
            while (responses.hasNext()) {
                List<Map<String,String>> adMaps = responses.next();
                for (Map<String, String> objects : adMaps) {
                    if (objects.get("DUR")!=null) {
                        // A duration of "00:00:15" gives a 15000 ms ad.
                        long durationMilliSec = getTimeValue(objects.get("DUR"));
                        VideoAd ad = new VideoAd(adPodIndex, startPositionInMilliSec, durationMilliSec);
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
                            // Companion keys look like "COMP_<w>x<h>"; the size after the last
                            // underscore is split at "x", so "COMP_300x250" gives width 300 and
                            // height 250, while a size that does not parse keeps -1 and raises a
                            // playback warning.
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
                                // A skip offset of "00:00:05" becomes 5000 ms through
                                // getTimeValue.
                                ad.setSkippable(getInternalMethodKeyTag(), true);
                                if (objects.get(key)!=null) {
                                    ad.setSkipOffset(getInternalMethodKeyTag(), (int)getTimeValue(objects.get(key)));
                                }
                            } else if (key.startsWith("AD")) {
                                // The rest of the key after AD is read as the bitrate, so "AD800"
                                // gives 800, and "AD" (no bitrate attribute) gives 0. A non-numeric
                                // rest throws out of this method. URLs whose content type comes
                                // back as -1 are dropped.
                                int bitrate = key.length() > 2 ? Integer.parseInt(key.substring(2)) : 0;
                                String url = objects.get(key);
                                int contentType = getContentType(url);
                                if (contentType!=-1) {
	                                ad.addAdUrl(bitrate, url);
                                }
                            } else if (key.startsWith("CLK_TRK")) {
                                tracking.addUrl(getInternalMethodKeyTag(), 6, objects.get(key));
                            } else if (key.startsWith("CLK")) {
                                ad.setClickThrough(getInternalMethodKeyTag(), objects.get(key));
                                if (ad.getClickThrough()==null) {
                                    ad.setClickThrough(getInternalMethodKeyTag(), getDefaultClickthrough(uniqueId));
                                } else if (ad.getClickThrough().trim().length()==0) {
                                    ad.setClickThrough(getInternalMethodKeyTag(), getDefaultClickthrough(uniqueId));
                                }
                            } else if (key.startsWith("IMP")) {
                                // Tracking list numbers used here: 0 impressions, 1 creativeView
                                // and start, 2 to 4 the quartiles, 5 complete, 6 click tracking, 7
                                // pause, 8 resume, 9 mute, 10 unmute and 11 skip. Every tracking
                                // URL except click tracking has [CACHEBUSTING] replaced with a
                                // fresh 12-digit number.
                                tracking.addUrl(getInternalMethodKeyTag(), 0, replaceCacheBusting(objects.get(key)));
                            } else if (key.startsWith(Util.concatenate("TRK", "creativeView"))) {
                                tracking.addUrl(getInternalMethodKeyTag(), 1, replaceCacheBusting(objects.get(key)));
                            } else if (key.startsWith(Util.concatenate("TRK", "start"))) {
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
                                // A skip tracking URL, plain or from the activeview extension,
                                // also marks the ad as skippable.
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

	
	/**
	 * Reads "UVP.videoData_<id>", which setVideoData writes; null when absent.
	 */
	public static VideoData getVideoData(String uniqueId) {
		Object object = (VideoData ) ObjectStore.getInstance().get(prefixVideoData(uniqueId));
		VideoData data = null;
		if (object!=null) {
			data = (VideoData) object;
		}
		return data;
	}

    /**
     * Compares header names ignoring case, as HTTP does, so "user-agent" counts as "User-Agent".
     */
    public static boolean hasHeader(Map<String,String> headers, String headerName) {
		for (String key : headers.keySet()) {
			if (key.toLowerCase().equals(headerName.toLowerCase())) {
				return true;
			}
		} 
		return false;
	}

	
	/**
	 * Answers false only when the video's context reports no active network or one that is not
	 * connected; missing video data, a missing context and any exception all give true.
	 */
	public static boolean hasNetworkConnection(VideoData videoData) {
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

	
    /**
     * Sends a GET and returns one response header, matched ignoring case; the body is not read.
     * clientUrl is the player id that picks the cached client. As no context is passed, only the
     * stored user agent or the http.agent property can be sent. Null means the header was absent
     * or no answer came within 30 seconds.
     */
    public static String httpHeader(String clientUrl, String url, final String headerKey) throws IOException {
    	OkHttpClient httpClient = getHttpClient(clientUrl, false);

    	final Map<String, Object> response = new HashMap<String, Object>();
        Request.Builder builder = new Request.Builder();
        String mUserAgent = getUserAgent(null);
        if (mUserAgent!=null) {
        	builder.addHeader("User-Agent", mUserAgent);
        }
        addSystemCookies(builder, url);
        builder.url(url);
        builder.get();
        Request request = builder.build();
        if (UVPAPI.getInstance().isDebugMode()) {
            Iterator<String> it = request.headers().names().iterator();
            while (it.hasNext()) {
                String key = it.next();
                LogManager.getInstance().debug(logTag, Util.concatenate("Header: ", key, " -> ", request.header(key)));
            }
        }
        
        // The callback runs on OkHttp's dispatcher thread and writes into the local map that the
        // polling loop below reads.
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
					if (httpResponse.headers()!=null) {
						Iterator<String> it = httpResponse.headers().names().iterator();
						while (it.hasNext()) {
							String key = it.next();
							if (key.toUpperCase().equals(headerKey.toUpperCase())) {
								response.put(Util.concatenate("HEADER.", headerKey), httpResponse.header(key));
								break;
							}
						}
					}
					response.put("CODE", httpResponse.code());
				} catch (Exception e) {
					// Here the exception is stored before CODE, so the polling loop, which stops
					// as soon as CODE appears, finds the exception when it checks.
					IOException ioException = new IOException(e);
			        response.put("EXCEPTION" , ioException);
			        response.put("CODE", Integer.valueOf(-1));
					throw ioException;
				} finally {
					httpResponse.close();
				}
			}
		});

    	// wait for the asynchronous callback, at most 30 seconds
    	long startTime = System.currentTimeMillis();
    	// Blocks the calling thread, checking every 10 ms for up to 30 seconds whether a callback
    	// has stored CODE.
    	while (response.get("CODE")==null && System.currentTimeMillis() - startTime <= 30 * 1000) {
    		delay(10);
    		if (UVPAPI.getInstance().isDebugMode()) {
                LogManager.getInstance().debug(logTag, "Waiting for Response: httpHeader");
            }
    	}
    	if (response.get("EXCEPTION")!=null) {
    		throw (IOException) response.get("EXCEPTION");
    	}
		return (String) response.get(Util.concatenate("HEADER.", headerKey));
    	
    }

	
	/**
	 * POSTs the bytes, with null treated as an empty body, and returns the response body only for
	 * a 2xx answer. User-Agent is added only when the caller's headers lack one; the caller's
	 * headers are then added as given. Failures, non-2xx answers and a 30 second wait with no
	 * answer all give null; the exception stored by onResponse is not read here.
	 */
	public static byte[] httpPost(String clientUrl, final Context context, String postUrl, byte[] postData, Map<String, String> requestHeaders) throws IOException {
	 	postUrl = addProtocol(clientUrl, postUrl);
    	OkHttpClient httpClient = getHttpClient(clientUrl, false);

    	byte[] postBytes = postData == null ? new byte[0] : postData;
    	
    	RequestBody postData2 = RequestBody.create(MediaType.parse(""), postBytes);
    	Request.Builder builder = new Request.Builder();
    	
    	if (requestHeaders==null || !hasHeader(requestHeaders, "User-Agent")) {
	        String mUserAgent = getUserAgent(context);
            if (mUserAgent!=null) {
            	builder.addHeader("User-Agent", mUserAgent);
            }
    	}
    	if (requestHeaders!=null) {
    		Iterator<String> it = requestHeaders.keySet().iterator();
    		while (it.hasNext()) {
    			String key = it.next();
    			builder.addHeader(key, requestHeaders.get(key));
    		}
    	}
        addSystemCookies(builder, postUrl);
        final Map<String, Object> response = new HashMap<String, Object>();
        builder.url(postUrl);
        builder.post(postData2);
        Request request = builder.build();
        if (UVPAPI.getInstance().isDebugMode()) {
            Iterator<String> it = request.headers().names().iterator();
            while(it.hasNext()) {
                String key = it.next();
                LogManager.getInstance().debug(logTag, Util.concatenate("Header: ", key, " -> ", request.header(key)));
            }
        }

        FirebasePerfOkHttpClient.enqueue(httpClient.newCall(request), new Callback() {
			@Override
			public void onFailure(Call call, IOException exception) {
				// onFailure stores only CODE and CONTENT, so a transport failure ends the wait
				// with a null result.
				response.put("CODE" , Integer.valueOf(-1));
				response.put("CONTENT" , null);
			}

			@Override
			public void onResponse(Call call, Response httpResponse) throws IOException {
				response.put("CONTENT", null);
				try {
					if (httpResponse.isSuccessful()) {
						if (httpResponse.body()!=null) {
							byte[] content = httpResponse.body().bytes();
					        httpResponse.body().close();
					        response.put("CONTENT", content);
						}
					}
					response.put("CODE", httpResponse.code());
				} catch (Exception e) {
					IOException ioException = new IOException(e);
			        response.put("EXCEPTION" , ioException);
			        response.put("CODE", Integer.valueOf(-1));
					throw ioException;
				} finally {
					httpResponse.close();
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
		if (response.get("CONTENT")==null) {  		
			return null;
		}
		return (byte[]) response.get("CONTENT");
	}

    /**
     * Uses the API 21 list of regular codecs and checks decoders only, matching the MIME type
     * ignoring case; the first match is logged in debug mode and ends the search.
     */
    @TargetApi(21)
	private static boolean hasDecoderForMimeTypeApi21(String mimeType) {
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
	 * Same search through the indexed codec list that older API levels provide.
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

	/**
	 * Raises metadata 406 by one, starting from 0 when unset, so after resetAutoReloadCount the
	 * next count is 1. It also flags the reload, drops the player's bitrate cache and the
	 * process-wide overall bitrate entry, which affects every player, and resets the bandwidth
	 * meter of the underlying VideoPlayer.
	 */
	public static void incrementAutoReloadCount(String playerId) {
		long currentReloadCount = 0;
		if (UVPAPI.getInstance().getMetadata(playerId, 406) != null) {
			currentReloadCount = (Long) UVPAPI.getInstance().getMetadata(playerId, 406);
		}
		//flag the auto reload for this player
		ObjectStore.getInstance().put(concatenate("UVP.autoReloadCount_", playerId), true);
		//increment the counter
		UVPAPI.getInstance().setMetadata(playerId, 406, currentReloadCount+1);
		//remove the cache entries for bitrate on reload
		ObjectStore.getInstance().remove(concatenate("UVP.currentBitrate_", playerId));
		ObjectStore.getInstance().remove("UVP.overallCurrentBitrate");
		//reset the bandwidth meter
		VideoPlayerInterface player = Util.getPlayer(playerId);
		if (player != null) {
			if (player instanceof VideoPlayer) {
				((VideoPlayer) player).resetBandwidthMeter();
			} else if (player instanceof VR360TextureView) {
				if (((VR360TextureView) player).getInternalVideoPlayer() != null) {
					((VR360TextureView) player).getInternalVideoPlayer().resetBandwidthMeter();
				}
			}
		}
	}

	/**
	 * Accepts every format when no filter is set, the format is null or the filter does not parse.
	 * A filter such as "16x9" (x in any case) must equal the format's j / k ratio exactly, the
	 * fields mapTrackFormat copies as width and height: 1280x720 passes because both divisions
	 * round 16/9 to the same double, and 640x480 fails.
	 */
	public static boolean isAcceptAspectRatio(String playerId, g.e.a.b.l_2 format) {
		if (format == null) return true;
		Object filterAspectRatio = ObjectStore.getInstance().get(concatenate("UVP.filterAspectRatio_", playerId));
		if (filterAspectRatio != null) {
			String targetAspectRatio = ((String)filterAspectRatio).toUpperCase();
			if (targetAspectRatio.contains("X") && targetAspectRatio.length() >= 3) {
				try {
					double dTargetWidth = Double.parseDouble(targetAspectRatio.substring(0, targetAspectRatio.indexOf("X")));
					double dTargetHeight = Double.parseDouble(targetAspectRatio.substring(targetAspectRatio.indexOf("X")+1));
					double dWidth = format.j * 1.0d;
					double dHeight = format.k * 1.0d;
					if ((dTargetWidth / dTargetHeight) != (dWidth / dHeight)) {
						return false;
					}
				} catch (Exception e) {
					//bury
				}
			}
		}
		return true;

	}

	
	/**
	 * Null is not an application type; other answers come from m_2.h.
	 */
	public static boolean isApplicationMimeType(String mimeType) {
		if (mimeType == null) return false;
		return m_2.h(mimeType);
	}

	/**
	 * True unless a live-edge flag has been stored as false for the player.
	 */
	public static boolean isAtLiveEdge(String playerId) {
		Object liveEdgeSeek = ObjectStore.getInstance().get(concatenate("UVP.liveEdgeSeek_", playerId));
		if (liveEdgeSeek == null) {
			return true;
		} else {
			return (Boolean) liveEdgeSeek;
		}
	}

	public static boolean isAudioMimeType(String mimeType) {
		if (mimeType == null) return false;
		return m_2.i(mimeType);
	}

	/**
	 * Probes the content on a custom thread: remote content with a fresh client (30 s timeouts, no
	 * cookies, cache or interceptor) and a GET, local content by opening a data source. RESULT
	 * starts as false and a 2xx answer sets it to true. If newCustomThread returns before the
	 * probe has stored any RESULT, the method answers true.
	 */
	public static boolean isAvailable(final String playerId, final String contentUri) {
		final Map results = new HashMap();
		Runnable checkIfPlayableThread = new Runnable() {
			public void run() {
				try {
					results.put("RESULT", false);
					VideoData videoData = Util.getVideoData(playerId);
					if (videoData != null) {
						if (!videoData.isLocalAssetFlag()) {
							try {
								OkHttpClient.Builder builder = new OkHttpClient.Builder();
								builder.callTimeout(30000, TimeUnit.MILLISECONDS);
								builder.readTimeout(30000, TimeUnit.MILLISECONDS);
								OkHttpClient client = builder.build();

								Request.Builder requestBuilder = new Request.Builder();
								Request request;
								if (videoData.getContentType() != 0 && videoData.getContentType() != 1) {
									if (contentUri == null) {
										requestBuilder.url(videoData.getContentUri());
									} else {
										requestBuilder.url(contentUri);
									}
									requestBuilder.get();
									request = requestBuilder.build();
								} else {
									if (contentUri == null) {
										requestBuilder.url(videoData.getContentUri());
									} else {
										requestBuilder.url(contentUri);
									}
									request = requestBuilder.build();
								}
								Call call = client.newCall(request);
								// execute blocks this worker thread until the answer arrives,
								// within the client's 30 second call timeout.
								Response response = FirebasePerfOkHttpClient.execute(call);
								// 405 sets false explicitly; other non-2xx codes leave the initial
								// false in place.
								if (!response.isSuccessful() && response.code() == 405) {
									results.put("RESULT", false);
								} else if (response.isSuccessful()) {
									results.put("RESULT", true);
								}
								response.close();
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
					PlayListManager.getInstance().removeCustomThread(playerId, this);
				}
			}
		};
		PlayListManager.getInstance().newCustomThread(playerId, checkIfPlayableThread, 1, true, concatenate("UVP.", "checkIfPlayable"));
		if (results.get("RESULT") != null) {
			return (Boolean) results.get("RESULT");
		}
		return true;
	}

	
	/**
	 * True when the URL contains one of the check strings: "master.m3u8" for live content, ".m3u8"
	 * or ".mpd" otherwise, plus any process-wide custom manifest tokens. Without video data the
	 * list stays empty and nothing counts as cacheable.
	 */
	public static boolean isCacheableRequest(String playerId, String requestUri) {
		List checkStrings = new ArrayList();
		VideoData videoData = Util.getVideoData(playerId);
		if (videoData != null) {
			if (videoData.getLiveFlag()) {
				Collections.addAll(checkStrings, MASTER_PLAYLIST_NAMES);
			} else {
				Collections.addAll(checkStrings, new String[] { ".m3u8", ".mpd" });
			}
			Object customManifestTokens = ObjectStore.getInstance().get("UVP.masterManifestToken");
			if (customManifestTokens != null) {
				checkStrings.addAll((List)customManifestTokens);
			}
		} 
		for (String masterSignature : (List<String>)checkStrings) {
			if (requestUri.contains(masterSignature)) {
				return true;
			}
		}
		return false;
	}

	
	/**
	 * Matches four CEA and MP4 caption types and TTML exactly, ignoring case, then asks m_2.j
	 * about anything else.
	 */
	public static boolean isCaptionMimeType(String mimeType) {
		if (mimeType == null) return false;
		return mimeType.toLowerCase().equals("application/cea-608".toLowerCase()) ||
				mimeType.toLowerCase().equals("application/cea-708".toLowerCase()) || 
				mimeType.toLowerCase().equals("application/x-mp4-cea-608".toLowerCase()) ||
				mimeType.toLowerCase().equals("application/x-mp4-vtt".toLowerCase()) ||
                mimeType.toLowerCase().equals("application/ttml+xml") || m_2.j(mimeType);
	}

	/**
	 * A null or blank MIME type counts as decodable, so callers without type information are not
	 * blocked.
	 */
	public static boolean isDecoderAvailable(String mimeType) {
		if (mimeType == null || mimeType.trim().length() == 0) {
			return true;
		}
		if (Util.getAPILevel() >= 21) {
			return hasDecoderForMimeTypeApi21(mimeType);
		} else {
			return hasDecoderForMimeType(mimeType);
		}
	}

	/**
	 * Type 0 is always supported and unknown types throw. Types 1 to 3 need API 19, and 1 and 2
	 * also need ensureSecurityProvider to succeed for the same number.
	 */
	public static boolean isDrmSupported(int drmType) throws UnSupportedException {
		switch (drmType) {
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

	/**
	 * Needs two things within 2000 ms: the position near the duration, and the end of the ad with
	 * the latest start time near the position. Duration 600000, position 599000 and a last ad
	 * ending at 600000 give true; with no ads the answer is false.
	 */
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
				durationPosition = (long) UVPAPI.getInstance().getDuration(playerId);
			}
			//do an end of content check first
			long checkTime = Math.abs(1 * (durationPosition - bufferedPosition));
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
		return false;
	}

	/**
	 * True only when the player's downloader flag is stored as true.
	 */
	public static boolean isExternalDownloader(String playerId) {
		Object downloaderFlag = ObjectStore.getInstance().get(concatenate("UVP.downloader_", playerId));
		if (downloaderFlag != null) {
			return (Boolean) downloaderFlag;
		} else {
			return false;
		}
	}

	/**
	 * A null type throws NullPointerException, unlike the other MIME checks in this class.
	 */
	public static boolean isImageMimeType(String mimeType) {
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

	/**
	 * Offline means either the playback flag (615) or the download flag (616) is true; each must
	 * be a Boolean when present.
	 */
	public static boolean isOffline(ResourceConfiguration configuration) {
		if ((configuration.getMetadata(615) != null && (Boolean)configuration.getMetadata(615)) ||
			(configuration.getMetadata(616) != null && (Boolean)configuration.getMetadata(616))) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Applies only when auto-reload is on for the player. Codes in httpErrorCodes never reload.
	 * Live content, or missing video data, reloads on every other code; on-demand content reloads
	 * except on 404, 403 and 410. So 500 reloads for both kinds, and 404 reloads only live
	 * content.
	 */
	public static boolean isReloadResponse(String playerId, int responseCode) {
		Object autoReloadFlag = ObjectStore.getInstance().get(concatenate("UVP.autoReload_", playerId));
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

	/**
	 * Decides by name alone: any codec whose name contains "google" in any case, such as
	 * "OMX.google.h264.decoder", counts as a software decoder.
	 */
	public static boolean isSoftwareDecoder(String name) {
		if (name.toUpperCase().contains("GOOGLE")) {
			return true;
		}
		return false;
	}

	/**
	 * True unless the flag was stored as false; setStartPlayer writes it.
	 */
	public static boolean isStartPlayer(String playerId) {
		Object startPlayerFlag = ObjectStore.getInstance().get(concatenate("UVP.resourceProviderRouter.startPlayer_", playerId));
		if (startPlayerFlag == null || (Boolean) startPlayerFlag) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Reads the flag that setThreadActive writes under "UVP.videoPlayer.thread_<name>_<id>"; a
	 * missing flag means inactive.
	 */
	public static boolean isThreadActive(String playerId, String threadName) {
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

	/**
	 * Strips a trailing ".class", so "com.a.B.class" loads "com.a.B", using this class's loader; a
	 * missing class throws ClassNotFoundException, and null gives null.
	 */
	public static Class loadClass(String className) throws Exception {
		if (className == null) {
			return null;
		}
		if (className.endsWith(".class")) {
			className = className.substring(0, className.lastIndexOf("."));
		}
		ClassLoader classLoader = Util.class.getClassLoader();
		Class addClazz = classLoader.loadClass(className);
		return addClazz;
	}

	/**
	 * Sets the maximum, starting and current bitrates from three maps in the HttpVideoSettings
	 * module, each keyed by an OS version prefix. The version is Build.VERSION.RELEASE unless
	 * application metadata 107 and 108 are both present, in which case the two are joined. Maximum
	 * and starting values are skipped when the player already has its own stored preference; the
	 * current value is always applied.
	 */
	public static void loadConfigurations(String playerId, VideoData videoData) {
		//set the maximum bitrate for the OS
		String osVersion = Build.VERSION.RELEASE;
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
						// The first key in map order that is a case-insensitive prefix of the
						// version wins, so keys "1" and "10" both match "10"; a present map with
						// no matching key applies 0.
						if (osVersion != null && key != null && osVersion.toLowerCase().startsWith(((String)key).toLowerCase())) {
							maxBitrate = Long.parseLong((String)bitrateList.get(key));
							break;
						}
					}
				}
				if (UVPAPI.getInstance().isDebugMode()) {
					LogManager.getInstance().debug(logTag, concatenate("Max Bitrate Set to: ", maxBitrate));
				}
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
					videoData.setCurrentBitrate(currentBitrate); //no preference check here
				}
			}
		}
	}

	public static String loadContentFromUrl(String playerId, Context context, String url) throws Exception {
		return loadContentFromUrl(playerId, context, url, null, -1);
	}

	/**
	 * Copies the format's fields into a TrackFormat; a null format gives "" for text fields, -1
	 * for numbers and -1.0 for the frame rate.
	 */
	public static TrackFormat mapTrackFormat(String playerId, g.e.a.b.l_2 format) {
		TrackFormat trackFormat = new TrackFormat();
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

	/**
	 * Splits on "|" and then at the first ":=" if there is one, else at the first "=":
	 * "a:=b=c|d=e|f" gives a mapped to "b=c" and d to "e", and "f" is dropped. A later pair with
	 * the same name replaces the earlier one.
	 */
	public static Map<String, String> populateMapFromString(String data) {
		if (data == null) {
			return null;
		}
		Map<String, String>map = new HashMap<String, String>();
		if (data != null) {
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

	/**
	 * Posts to the main thread's looper, so view work started from worker threads, such as those
	 * in this class, runs on the UI thread.
	 */
	public static void postRunnable(Runnable runnable) {
		new Handler(Looper.getMainLooper()).post(runnable);
	}

  /**
   * The synchronized lock covers only these checks and the thread start, not the downloads. Ads,
   * live content, missing video data and a preload already under way are skipped.
   */
  public static synchronized void preloadSeekThumbnails(final String playerId) {
    final VideoData videoData = Util.getVideoData(playerId);
    if (videoData == null) {
      return;
    }
    if (videoData.getAdFlag()) {
      return;
    }
    if (videoData.isPreloadingThumbnails()) {
      return;
    }
    if (videoData.getLiveFlag()) {
      return;
    }

    Runnable thread = new Runnable() {
          @Override
          public void run() {
            try {
              if (UVPAPI.getInstance().isDebugMode()) {
                LogManager.getInstance().debug(logTag, "Preloading Seek Thumbnails");
              }
              long duration = UVPAPI.getInstance().getDuration(playerId);
              if (duration > 0) {
                // The preloading flag is set before any download starts, so another call returns
                // early from the checks above.
                videoData.setPreloadingThumbnails(true);

                List<String> urlList = new ArrayList();
                Map<String, byte[]> byteMap = new HashMap();

                long startTime = System.currentTimeMillis();

                Object obj = ObjectStore.getInstance().get(concatenate("UVP.dashThumbnails_", playerId));
                g.e.a.b.l0.a0.k.h_2.b part = null;
                long startIndex = 0;
                long endIndex = 0;

                // The first entry of the stored thumbnail list is used only when it is an h_2.b;
                // its b() and c(duration * 1000) give the first and last segment index, and the
                // loop below includes both.
                if ((obj != null)
                    && (obj instanceof List)) {
                  List list = (List) ObjectStore.getInstance().get(concatenate("UVP.dashThumbnails_", playerId));

                  if (list.size() > 0) {
                    g.e.a.b.l0.a0.k.h_2 period = (g.e.a.b.l0.a0.k.h_2) list.get(0);
                    if (period instanceof g.e.a.b.l0.a0.k.h_2.b) {
                      part = (g.e.a.b.l0.a0.k.h_2.b) period;
                      startIndex = part.b();
                      endIndex = part.c(duration * 1000);
                    }
                  }
                }
                if (part != null) {
                  for (long idx = startIndex; idx <= endIndex; idx++) {
                    g_2 segment = part.b(idx);
                    if (segment != null) {
                      String url = segment.b(part.b);
                      if (!urlList.contains(url)) {
                        urlList.add(url);
                      }
                    }
                  }

                  if (UVPAPI.getInstance().isDebugMode()) {
                    LogManager.getInstance()
                        .debug(
                            logTag,
                            concatenate("Preloading Step #1 - ", System.currentTimeMillis() - startTime, " mSecs"));
                  }

                  obj =
                      ObjectStore.getInstance()
                          .get(concatenate("UVP.dashThumbnailImage_", playerId));
                  // URLs that already have a decoded bitmap are removed, so a repeated call
                  // fetches only what is still missing.
                  if (obj != null) {
                    Map<String, Bitmap> bitmapMap = (Map<String, Bitmap>) obj;
                    List<String> tempList = new ArrayList();
                    for (String url : urlList) {
                      if (bitmapMap.get(url) == null) {
                        tempList.add(url);
                      }
                    }
                    urlList.clear();
                    urlList.addAll(tempList);
                  }

                  // Downloads only when fewer than 100 thumbnails are pending; with 100 or more,
                  // this run fetches nothing. Downloads run one after another on this worker
                  // thread.
                  if (urlList.size() < 100) {
                    startTime = System.currentTimeMillis();

                    // Load all content
                    long cntr = 0;
                    for (String url : urlList) {
                      if (byteMap.get(url) == null) {
                        cntr++;
                        byte imageBytes[] = Util.loadByteContentFromUrl(playerId, videoData.getContext(), url);
                        if (imageBytes != null) {
                          byteMap.put(url, imageBytes);
                        }
                      }
                    }

                    if (UVPAPI.getInstance().isDebugMode()) {
                      LogManager.getInstance()
                          .debug(
                              logTag,
                              concatenate(
                                  "Preloading Step #2 - ",
                                  System.currentTimeMillis() - startTime,
                                  " mSecs, ",
                                  cntr,
                                  " Thumbnails"));
                    }

                    Map<String, Bitmap> bitmapMap =
                        (Map<String, Bitmap>)
                            ObjectStore.getInstance()
                                .get(concatenate("UVP.dashThumbnailImage_", playerId));
                    if (bitmapMap == null) {
                      bitmapMap = new HashMap();
                      ObjectStore.getInstance()
                          .put(concatenate("UVP.dashThumbnailImage_", playerId), bitmapMap);
                    }

                    startTime = System.currentTimeMillis();
                    // BitmapFactory returns null for bytes it cannot decode, and that null is
                    // stored under the URL, so a later call sees no bitmap for it and fetches it
                    // again.
                    for (String url : byteMap.keySet()) {
                      byte[] imageBytes = byteMap.get(url);
                      Bitmap bm =
                          BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
                      bitmapMap.put(url, bm);
                    }

                    if (UVPAPI.getInstance().isDebugMode()) {
                      LogManager.getInstance()
                          .debug(
                              logTag,
                              concatenate("Preloading Step #3 - ", System.currentTimeMillis() - startTime, " mSecs"));
                    }
                  }
                }
              }

              // Whenever the duration is known, metadata 636 of the playlist resource is set to
              // false, whether or not any thumbnails were loaded.
              if (duration > 0) {
                PlayListManager.getInstance()
                    .getPlayListResource(playerId)
                    .setMetadata(
                        636,
                        false);
                if (UVPAPI.getInstance().isDebugMode()) {
                  LogManager.getInstance()
                      .debug(logTag, "Preloading Seek Thumbnails - Completed");
                }
              }

            } catch (Exception err) {
              if (UVPAPI.getInstance().isDebugMode()) {
                LogManager.getInstance().error(logTag, concatenate("Exception (155): ", err.getMessage()));
              }
            } finally {
              PlayListManager.getInstance().removeCustomThread(playerId, this);
            }
          }
        };
    PlayListManager.getInstance()
        .newCustomThread(
            playerId,
            thread,
            1,
            false,
            concatenate("UVP.", "preloadThumbnails"));
  }

  /**
   * Copies bitrates, title, name, live flag, source and external ids, the ad list and every
   * metadata entry from one video to the other; a null on either side, or the same object twice,
   * makes it do nothing.
   */
  public static void propagateCrossContentValues(VideoData fromVideoData, VideoData toVideoData) {
    if ((fromVideoData == null) || (toVideoData == null) || (fromVideoData == toVideoData)) {
      return;
    }
    toVideoData.setMaxBitrate(fromVideoData.getMaxBitrate());
    toVideoData.setStartBitrate(fromVideoData.getStartBitrate());
    toVideoData.setCurrentBitrate(fromVideoData.getCurrentBitrate());

    toVideoData.setTitle(fromVideoData.getTitle());
    toVideoData.setName(fromVideoData.getName());
    toVideoData.setLive(fromVideoData.getLiveFlag());
    toVideoData.setContentSourceId(getInternalMethodKeyTag(), fromVideoData.getContentSourceId());
    toVideoData.setContentExternalId(getInternalMethodKeyTag(), fromVideoData.getContentExternalId());
    toVideoData.setAdList(getInternalMethodKeyTag(), fromVideoData.getAdList(getInternalMethodKeyTag()));

    if (fromVideoData.getMetadata(getInternalMethodKeyTag()) != null) {
      Integer[] keys =
          fromVideoData
              .getMetadata(getInternalMethodKeyTag())
              .keySet()
              .toArray(new Integer[0]);
      for (Integer key : keys) {
        toVideoData.setMetadata(getInternalMethodKeyTag(), key, fromVideoData.getMetadata(key));
      }
    }
  }

  /**
   * Does nothing for a null cache; otherwise passes each key from a() to g.e.a.b.o0.v.h_2.a
   * together with the cache.
   */
  public static void removeCachedMedia(String videoId, g.e.a.b.o0.v.a_2 cache) {
    if (cache == null) {
      return;
    }
    Set<String> keys = cache.a();
    for (String key : keys) {
      g.e.a.b.o0.v.h_2.a(cache, key);
    }
  }

  /**
   * Replaces every occurrence, searching again from the start after each one, so a replacement can
   * create a new match: ("aab", "ab", "b") gives "ab" and then "b".
   */
  public static String replace(String inValue, String old, String newStr) {
    int index = inValue.indexOf(old);
    while (index > -1) {
      inValue =
          concatenate(
              inValue.substring(0, index),
              newStr,
              inValue.substring(index + old.length()));
      index = inValue.indexOf(old);
    }
    return inValue;
  }

  /**
   * Clears metadata 406, so incrementAutoReloadCount counts again from 0.
   */
  public static void resetAutoReloadCount(String videoId) {
    UVPAPI.getInstance().setMetadata(videoId, 406, null);
  }

  /**
   * Seeks to the stored live position, or to 0 when none is stored, unless the value equals
   * -9223372036854775807 (Long.MIN_VALUE + 1), which marks a position that is not set. The debug
   * log runs either way.
   */
  public static void seekToDefaultPosition(String videoId) {
    Long livePosition = 0L;
    Object obj =
        ObjectStore.getInstance()
            .get(concatenate("UVP.liveManifestSeekPosition_", videoId));
    if (obj != null) {
      livePosition = (Long) obj;
    }

    // Only seek when the live position is set
    if (livePosition != -9223372036854775807L) {
      seekToInternal(videoId, livePosition, false);
    }

    if (UVPAPI.getInstance().isDebugMode()) {
      LogManager.getInstance().debug(logTag, concatenate("Seek to Live Edge: ", livePosition));
    }
  }

  /**
   * Clamps the target to the duration when the duration is known, so 700000 on a 600000 ms item
   * seeks to 600000. The VR360 view and VideoPlayer take the two arguments in opposite orders.
   * With start true, event 12 with subtype 33 is sent after the seek; with no player there is
   * neither seek nor event.
   */
  public static void seekToInternal(String videoId, long timeMs, boolean start) {
    long duration = UVPAPI.getInstance().getDuration(videoId);
    if ((duration > 0) && (timeMs > duration)) {
      timeMs = duration;
    }
    VideoPlayerInterface videoPlayer = Util.getPlayer(videoId);
    if (videoPlayer != null) {
      if (videoPlayer instanceof VR360TextureView) {
        ((VR360TextureView) videoPlayer).seekTo(start, timeMs);
      }
      else if (videoPlayer instanceof VideoPlayer) {
        ((VideoPlayer) videoPlayer).seekTo(timeMs, start);
      }

      if (start) {
        Util.sendEventNotification(new UVPEvent(videoId, 12, 33));
      }
    }
  }

  /**
   * Ad event type 1, with the quartile number as the subtype.
   */
  public static void sendAdQuartileEvent(String playerId, int quartile) {
    sendEventNotification(new UVPEvent(playerId, 1, quartile));
  }

  /**
   * Updates the player's playbackDone flag before publishing, so listeners that read it see the
   * new state: type 7 clears it, types 10 and 15 set it, and other types leave it alone.
   */
  public static void sendEventNotification(UVPEvent event) {
    // Store the done flag for the player if this is a done event
    switch (event.getType()) {
      case 7:
        {
          ObjectStore.getInstance()
              .put(concatenate("UVP.playbackDone_", event.getPlayerId()), false);
          break;
        }
      case 10:
      case 15:
        {
          ObjectStore.getInstance()
              .put(concatenate("UVP.playbackDone_", event.getPlayerId()), true);
          break;
        }
    }

    EventDistributor.getInstance().publish(event);
  }

  /**
   * Attaches the video data as the event value and publishes the event. For live content, a skip
   * count of exactly 3 moves the index on by one; otherwise the index comes back unchanged.
   */
  public static long sendProgressEvent(
      UVPEvent event, VideoData videoData, int skipCount, long skipIndex) {
    // Attach the video data to the event before publishing it
    event.setValue(getInternalMethodKeyTag(), videoData);
    Util.sendEventNotification(event);
    if (videoData.getLiveFlag() && skipCount == 3) {
      return skipIndex + 1;
    }
    return skipIndex;
  }

  /**
   * Picks the highest bitrate among tracks whose height is positive and at most targetHeight: with
   * 480p at 1200000, 720p at 2500000 and 1080p at 5000000, a target of 720 picks 2500000. If the
   * stored maximum already equals getBandwidthFactor of that pick (3048780 here), the method
   * returns before storing anything. A positive target with a pick sets it, a negative target
   * resets the maximum with -1, and 0 or no pick only logs.
   */
  public static void setMaximumResolution(String videoId, long targetHeight)
      throws UVPAPIException {
    int numTracks = UVPAPI.getInstance().getVideoTrackCount(videoId);
    if (numTracks > 0) {
      long selectedBitrate = -1;
      if (targetHeight > 0) {
        for (int i = 0; i < numTracks; i++) {
          TrackFormat format = UVPAPI.getInstance().getVideoTrackFormat(videoId, i);
          if ((format != null) && (format.getHeight() > 0) && (format.getHeight() <= targetHeight)) {
            if (selectedBitrate < format.getBitrate()) {
              selectedBitrate = format.getBitrate();
            }
          }
        }
      }

      // If bitrate cache exists and matches current bitrate, we are done
      Object obj = ObjectStore.getInstance().get(concatenate("UVP.maxBitrate_", videoId));
      if (obj != null) {
        long currentBitrateFactor = Util.getBandwidthFactor(selectedBitrate);
        if ((Long) obj == currentBitrateFactor) {
          return;
        }
      }

      if (UVPAPI.getInstance().isDebugMode()) {
        LogManager.getInstance().debug(logTag, concatenate("Setting Selected Bitrate: ", selectedBitrate));
      }

      if ((targetHeight > 0) && (selectedBitrate > 0)) {
        UVPAPI.getInstance().setMaximumBitrate(videoId, selectedBitrate);
      } else if (targetHeight < 0) {
        // Negative height: reset the maximum bitrate
        UVPAPI.getInstance().setMaximumBitrate(videoId, -1L);
      } else if (UVPAPI.getInstance().isDebugMode()) {
        LogManager.getInstance().debug(logTag, "No Resolutions specified in Tracks");
      }
    }

    // Stored even when the player has no tracks yet; only the early return above skips it.
    ObjectStore.getInstance()
        .put(concatenate("UVP.maxResolution_", videoId), targetHeight);
  }

  /**
   * Maintains the shared id-to-player map, creating it on first use; a null id is ignored, and a
   * null player removes the entry.
   */
  public static void setPlayer(String videoId, VideoPlayerInterface videoPlayer) {
    if (videoId == null) {
      return;
    }

    Object obj = ObjectStore.getInstance().get("UVP.players");
    Map<String, VideoPlayerInterface> players = null;
    if (obj == null) {
      players = new HashMap();
      ObjectStore.getInstance().put("UVP.players", players);
    } else {
      players = (Map<String, VideoPlayerInterface>) obj;
    }

    if (videoPlayer == null) {
      players.remove(videoId);
    } else {
      players.put(videoId, videoPlayer);
    }
  }

  public static void setPlayerPosition(String _videoId, long _position) {
    ObjectStore.getInstance()
        .put(concatenate("UVP.uvpApi.PlayerPosition_", _videoId), _position);
  }

  /**
   * Writes "UVP.playerDone_", a different key from the "UVP.playbackDone_" flag that
   * sendEventNotification maintains.
   */
  public static void setPlayerThreadFlag(String playerId, boolean value) {
    ObjectStore.getInstance().put(concatenate("UVP.playerDone_", playerId), value);
  }

  public static void setStartPlayer(String playerId, boolean value) {
    ObjectStore.getInstance()
        .put(concatenate("UVP.resourceProviderRouter.startPlayer_", playerId), value);
  }

  public static void setThreadActive(String playerId, String threadId, boolean value) {
    ObjectStore.getInstance()
        .put(concatenate("UVP.videoPlayer.thread_", threadId, "_", playerId), value);
  }

  /**
   * Stores the buffer length and applies it to the running player with half of it as the minimum:
   * 8000 ms gives a range of 4000 to 8000.
   */
  public static void setVideoBuffer(String playerId, int durationMsecs) {
    ObjectStore.getInstance()
        .put(concatenate("UVP.bufferFactor_", playerId), durationMsecs);
    VideoPlayerInterface videoPlayerInterface = Util.getPlayer(playerId);

    if (videoPlayerInterface != null) {
      int minValue = durationMsecs / 2;
      if (videoPlayerInterface instanceof VideoPlayer) {
        VideoPlayer videoPlayer = (VideoPlayer) videoPlayerInterface;
        videoPlayer.getLoadControl().setBufferSize(playerId, minValue, durationMsecs);
      }
      else if (videoPlayerInterface instanceof VR360TextureView) {
        VideoPlayer videoPlayer = ((VR360TextureView) videoPlayerInterface).getInternalVideoPlayer();
        if (videoPlayer != null) {
          videoPlayer.getLoadControl().setBufferSize(playerId, minValue, durationMsecs);
        }
      }
    }
  }

  public static void setVideoData(String playerId, VideoData videoData) {
    ObjectStore.getInstance().put(prefixVideoData(playerId), videoData);
  }

  /**
   * Mute sets every listed player to 0. Otherwise each player gets its stored level when that is
   * below maxVolume, else maxVolume: with a maximum of 10, a stored 7 gives 7, 12 gives 10 and no
   * stored level gives 10. One player's failure is logged and the loop goes on.
   */
  public static void setVolumeLevel(int maxVolume, boolean mute) {
    List<VideoPlayer> list = PlayListManager.getInstance().getPlayerList();
    if (list != null) {
      for (VideoPlayer player : list) {
        try {
          if (mute) {
            player.setVolume(0, 0);
          }
          else {
            Object obj =
                ObjectStore.getInstance()
                    .get(concatenate("UVP.volumeLevel_", player.getPlayerId()));
            int volume = maxVolume;
            if (obj != null) {
              if (((Integer) obj) < maxVolume) {
                volume = (int) obj;
              }
            }
            player.setVolume(volume, volume);
          }
        } catch (Exception e) {
          if (UVPAPI.getInstance().isDebugMode()) {
            LogManager.getInstance().error(logTag, concatenate("Exception (135): ", e.getMessage()));
          }
        }
      }
    }
  }

  /**
   * True only for type-9 events whose value is a UVPError of class 100.
   */
  public static boolean shouldGatherAdditionalStats(UVPEvent event) {
    boolean gatherAdditionalStats = false;
    if (event.getType() == 9 && event.getValue() != null) {
      if (event.getValue() instanceof UVPError) {
        UVPError error = (UVPError)event.getValue();
        if (error.getErrorClass() == 100) {
          gatherAdditionalStats = true;
        }
      }
    }
    return gatherAdditionalStats;
  }

  /**
   * Copies twelve video metadata values into the statistics as they are, nulls included; the
   * overload that takes the video data first copies the other way and turns most nulls into 0.
   */
  public static void updatePlaybackStatistics(final PlaybackStatistics playbackStatistics, final VideoData videoData) {
    if ((playbackStatistics != null) && (videoData != null)) {
      playbackStatistics.setStatistic(419, videoData.getMetadata(419));
      playbackStatistics.setStatistic(416, videoData.getMetadata(416));
      playbackStatistics.setStatistic(417, videoData.getMetadata(417));
      playbackStatistics.setStatistic(600, videoData.getMetadata(600));
      playbackStatistics.setStatistic(601, videoData.getMetadata(601));
      playbackStatistics.setStatistic(406, videoData.getMetadata(406));
      playbackStatistics.setStatistic(402, videoData.getMetadata(402));
      playbackStatistics.setStatistic(403, videoData.getMetadata(403));
      playbackStatistics.setStatistic(404, videoData.getMetadata(404));
      playbackStatistics.setStatistic(704, videoData.getMetadata(704));
      playbackStatistics.setStatistic(418, videoData.getMetadata(418));
      playbackStatistics.setStatistic(422, videoData.getMetadata(422));
    }
  }

  /**
   * Decodes as UTF-8, so "a+b%20c" gives "a b c"; on failure the input comes back unchanged.
   */
  public static String urlDecode(String value) {
    String result = value;
    try {
      result = URLDecoder.decode(value, "UTF-8");
    } catch (Exception error) {
      if (UVPAPI.getInstance().isDebugMode()) {
        LogManager.getInstance().error(logTag, concatenate("Exception (48): ", error.getMessage()));
      }
    }
    return result;
  }

  /**
   * Encodes as UTF-8 form data, so a space becomes "+" and "/" becomes "%2F"; on failure the input
   * comes back unchanged.
   */
  public static String urlEncode(String value) {
    String result = value;
    try {
      result = URLEncoder.encode(value, "UTF-8");
    } catch (Exception error) {
      if (UVPAPI.getInstance().isDebugMode()) {
        LogManager.getInstance().error(logTag, concatenate("Exception (49): ", error.getMessage()));
      }
    }
    return result;
  }


    /**
     * Returns null for a null or already validated configuration, otherwise a list of messages
     * that is empty when all is well. Missing optional values get defaults written back, such as
     * autoplay true and live false, and present values are type-checked. The configuration is
     * marked validated even when errors were found, so a second call returns null rather than the
     * list again.
     */
    public static List<String> validateResourceConfiguration(String key,final ResourceConfiguration configuration) {
        List<String> video_config_errors = null;
        if (configuration == null) {
            return video_config_errors;
        }
        // We could have already validated...
        if (configuration.isValidated()) return null;
        video_config_errors = new ArrayList<String>();

        if (configuration.getContext() == null) {
            video_config_errors.add("Expected Context");
        }
        if (configuration.getProvider() == 0) {
            video_config_errors.add("Expected Resource Provider");
        }

        if (configuration.getMetadata(636) != null && (configuration.getMetadata(636) instanceof Boolean)==false) {
            video_config_errors.add("'SEEK_THUMBNAIL_PRELOAD' must be Boolean");
        }
        if (configuration.getMetadata(637) != null && (configuration.getMetadata(637) instanceof Integer)==false) {
            video_config_errors.add("'SEEK_THUMBNAIL_WIDTH' must be Integer");
        }
        if (configuration.getMetadata(638) != null && (configuration.getMetadata(638) instanceof Integer)==false) {
            video_config_errors.add("'SEEK_THUMBNAIL_HEIGHT' must be Integer");
        }

        if (configuration.getMetadata(630) == null) {
            configuration.setMetadata(630,(boolean)true);
        } else if (configuration.getMetadata(630) instanceof Boolean == false) {
            video_config_errors.add("'OMID_AD' must be Boolean");
        }
        if (configuration.getMetadata(631) != null) {
            if (configuration.getMetadata(631) instanceof ViewGroup==false) {
                video_config_errors.add("'AD_UI_CONTAINER' must be ViewGroup");
            }
        }

        // Null entries are dropped from the overlay list, anything else must be a View
        if (configuration.getMetadata(635) != null) {
            if (configuration.getMetadata(635) instanceof List) {
                List overlays = (List)configuration.getMetadata(635);
                for (Iterator iterator = overlays.iterator(); iterator.hasNext();) {
                    Object overlay = iterator.next();
                    if (overlay == null) {
                        iterator.remove();
                        continue;
                    } else {
                        if (overlay instanceof View==false) {
                            video_config_errors.add("'AD_UI_OVERLAYS' must be a List of Views");
                            break;
                        }
                    }
                }
            } else {
                video_config_errors.add("'AD_UI_OVERLAYS' must be a List of Views");
            }
        }
        if (configuration.getMetadata(640) != null) {
            if (configuration.getMetadata(640) instanceof String==false) {
                video_config_errors.add("'STREAM_ACTIVITY_MONITOR_ID' must be String");
            }
        }



        if (configuration.getMetadata(632) != null) {
            if (configuration.getMetadata(632) instanceof Boolean==false) {
                video_config_errors.add("'AUTO_RELOAD' must be Boolean");
            }
        }
        if (configuration.getMetadata(633) != null) {
            if (configuration.getMetadata(633) instanceof Integer==false) {
                video_config_errors.add("'AUTO_RELOAD_INTERVAL' must be Integer");
            }
        }

        if (configuration.getMetadata(631) != null) {
            if (configuration.getMetadata(631) instanceof ViewGroup==false) {
                video_config_errors.add("'AD_UI_CONTAINER' must be ViewGroup");
            }
        }
        if (configuration.getMetadata(628) == null) {
            configuration.setMetadata(628,(boolean)false);
        } else if (configuration.getMetadata(628) instanceof Boolean==false) {
            video_config_errors.add("'MUTED_AD_PLAY' must be Boolean");
        }
        if (configuration.getMetadata(629) == null) {
            configuration.setMetadata(629,null);
        } else if (configuration.getMetadata(629) instanceof String==false) {
            video_config_errors.add("'MUTED_AD_SZ_OVERRIDE' must be String");
        }
        if (configuration.getMetadata(611) == null) {
            configuration.setMetadata(611,(boolean)true);
        } else if (configuration.getMetadata(611) instanceof Boolean==false) {
            video_config_errors.add("'AUTO_PLAY' must be Boolean");
        }
        if (configuration.getMetadata(621) == null) {
            configuration.setMetadata(621,(boolean)true);
        } else if (configuration.getMetadata(621) instanceof Boolean==false) {
            video_config_errors.add("'AUTO_PLAY_LOAD' must be Boolean");
        }

        if (configuration.getMetadata(623) == null) {
            configuration.setMetadata(623,(boolean)false);
        } else if (configuration.getMetadata(623) instanceof Boolean==false) {
            video_config_errors.add("'ONLINE_DRM_KEYS' must be Boolean");
        }
        if (configuration.getMetadata(624) == null) {
            configuration.setMetadata(624,(boolean)false);
        } else if (configuration.getMetadata(624) instanceof Boolean==false) {
            video_config_errors.add("'DISABLE_DASH_CAPTIONS' must be Boolean");
        }
        if (configuration.getMetadata(625) == null) {
            configuration.setMetadata(625,(boolean)false);
        } else if (configuration.getMetadata(625) instanceof Boolean==false) {
            video_config_errors.add("'DISABLE_DASH_METADATA' must be Boolean");
        }

        if (configuration.getMetadata(613) == null) {
            configuration.setMetadata(613,(boolean)false);
        } else if (configuration.getMetadata(613) instanceof Boolean==false) {
            video_config_errors.add("'DISABLE_POSTROLL_AD' must be Boolean");
        }

        if (configuration.getMetadata(612) == null) {
            configuration.setMetadata(612,(boolean)true);
        } else if (configuration.getMetadata(612) instanceof Boolean==false) {
            video_config_errors.add("'SKIPPABLE_ADS' must be Boolean");
        }

        // The provider checks at the end cast this key to boolean, which depends on the false
        // default written here when it is missing.
        if (configuration.getMetadata(400) == null) {
            configuration.setMetadata(400,(boolean)false);
        } else if (configuration.getMetadata(400) instanceof Boolean==false) {
            video_config_errors.add("'LIVE' must be Boolean");
        }
        if (configuration.getMetadata(108) == null) {
            configuration.setMetadata(108,(long)-1L);
        } else if (configuration.getMetadata(108) instanceof Long==false) {
            video_config_errors.add("'DURATION' must be Long");
        }
        if (configuration.getMetadata(602) == null) {
            configuration.setMetadata(602,(boolean)true);
        } else if (configuration.getMetadata(602) instanceof Boolean==false) {
            video_config_errors.add("'PLAY_PREROLL' must be Boolean");
        }
        if (configuration.getMetadata(626) == null) {
            configuration.setMetadata(626,(boolean)false);
        } else if (configuration.getMetadata(626) instanceof Boolean==false) {
            video_config_errors.add("'EXTERNAL_DOWNLOADER' must be Boolean");
        }
        if (configuration.getMetadata(622) != null) {
            if (configuration.getMetadata(622) instanceof Map==false) {
                video_config_errors.add("'AD_PARAMS' must be Map<String,String>");
            }
        }

        if (configuration.getMetadata(103) != null) {
            if (configuration.getMetadata(103) instanceof String==false) {
                video_config_errors.add("'URL' must be String");
            }
        }
        if (configuration.getMetadata(110) != null) {
            if (configuration.getMetadata(110) instanceof String==false) {
                video_config_errors.add("'ID' must be String");
            }
        }
        if (configuration.getMetadata(107) != null) {
            if (configuration.getMetadata(107) instanceof String==false) {
                video_config_errors.add("'NAME' must be String");
            }
        }
        if (configuration.getMetadata(106) != null) {
            if (configuration.getMetadata(106) instanceof String==false) {
                video_config_errors.add("'TITLE' must be String");
            }
        }

        if (configuration.getMetadata(100) != null) {
            if (configuration.getMetadata(100) instanceof String==false) {
                video_config_errors.add("'P_ID' must be String");
            }
        }
        if (configuration.getMetadata(600) != null) {
            if (configuration.getMetadata(600) instanceof String==false) {
                video_config_errors.add("'AD_TAG_URL' must be String");
            }
        }
        if (configuration.getMetadata(105) != null) {
            if (configuration.getMetadata(105) instanceof String==false) {
                video_config_errors.add("'SUBTITLE_LANGUAGE' must be String");
            }
        }
        if (configuration.getMetadata(104) != null) {
            if (configuration.getMetadata(104) instanceof String==false) {
                video_config_errors.add("'SUBTITLE_URL' must be String");
            }
        }



        if (configuration.getMetadata(202) != null) {
            if (configuration.getMetadata(202) instanceof String==false) {
                video_config_errors.add("'PLATFORM_URL' must be String");
            }
        }
        // The four VR360 keys are checked and given defaults only for VR360 configurations.
        if (configuration.isVR360() == true) {
            if (configuration.getMetadata(903) == null) {
                configuration.setMetadata(903, (boolean) false);
            } else if (configuration.getMetadata(903) instanceof Boolean == false) {
                video_config_errors.add("'VR360_3D' must be String");
            }
            if (configuration.getMetadata(902) == null) {
                configuration.setMetadata(902,(boolean)false);
            } else if (configuration.getMetadata(902) instanceof Boolean==false) {
                video_config_errors.add("'VR360_STEREOSCOPIC' must be String");
            }
            if (configuration.getMetadata(900) == null) {
                configuration.setMetadata(900,(int)0);
            } else if (configuration.getMetadata(900) instanceof Integer==false) {
                video_config_errors.add("'VR360_INITIAL_LATITIDE' must be Integer");
            }
            if (configuration.getMetadata(901) == null) {
                configuration.setMetadata(901,0);
            } else if (configuration.getMetadata(901) instanceof Integer == false) {
                video_config_errors.add("'VR360_INITIAL_LONGITUDE' must be Integer");
            }
        }


        if (configuration.getMetadata(604) != null) {
            if (configuration.getMetadata(604) instanceof Integer==false) {
                video_config_errors.add("'DRM_TYPE' must be one of DRM_TYPE_STANDARD, DRM_TYPE_PLAYREADY, DRM_TYPE_WIDEVINE, DRM_TYPE_CLEARKEY");
            } else {
                // The DRM URL is only checked when no external downloader is involved
                boolean check_drm_url = true;
                boolean externalDownloader = isExternalDownloader(key);
                if (externalDownloader || configuration.getMetadata(626) != null) {
                    check_drm_url = false;
                }

                if (check_drm_url) {
                    switch ((Integer) configuration.getMetadata(604)) {
                        case 2: {
                            if (configuration.getMetadata(603) == null) {
                                video_config_errors.add("'DRM_URL' required for DRM_PLAYREADY");
                            }
                            break;
                        }
                        case 1: {
                            if (configuration.getMetadata(603) == null) {
                                video_config_errors.add("'DRM_URL' required for DRM_WIDEVINE");
                            }
                            break;
                        }
                    }
                }
            }
        } else {
            // A missing DRM type becomes 0.
            configuration.setMetadata(604,(int)0);
        }



        if (configuration.getMetadata(605) != null) {
            if (configuration.getMetadata(605) instanceof Map==false) {
                video_config_errors.add("'DRM_PARAMS' must be Map<String, String>");
            }
        }
        if (configuration.getMetadata(101) != null) {
            if (configuration.getMetadata(101) instanceof String==false) {
                video_config_errors.add("'MPX_ID' must be String");
            }
        }

        if (configuration.getMetadata(300) != null) {
            if (configuration.getMetadata(300) instanceof String==false) {
                video_config_errors.add("'PARTNER' must be String");
            }
        }

        if (configuration.getMetadata(301) != null) {
            if (configuration.getMetadata(301) instanceof String==false) {
                video_config_errors.add("'SUBSCRIPTION_LEVEL' must be String");
            }
        }

        if (configuration.getMetadata(302) != null) {
            if (configuration.getMetadata(302) instanceof String==false) {
                video_config_errors.add("'SUBSCRIPTION_STATUS' must be String");
            }
        }

        if (configuration.getMetadata(303) != null) {
            if (configuration.getMetadata(303) instanceof String==false) {
                video_config_errors.add("'USER_ID' must be String");
            }
        }
        if (configuration.getMetadata(109) != null) {
            if (configuration.getMetadata(109) instanceof String==false) {
                video_config_errors.add("'PPID' must be String");
            }
        }

        if (configuration.getMetadata(601) != null) {
            if (configuration.getMetadata(601) instanceof String==false) {
                video_config_errors.add("'CUSTOM_PARAMS' must be String");
            }
        }


        if (configuration.getMetadata(627) != null) {
            if (configuration.getMetadata(627) instanceof Map==false) {
                video_config_errors.add("'ADDITIONAL_AD_PARAMS' must be Map<String, String>");
            }
        }
        if (configuration.getMetadata(401) == null) {
            configuration.setMetadata(401,(boolean)false);
        } else if (configuration.getMetadata(401) instanceof Boolean==false) {
            video_config_errors.add("'VOLUME_MUTE' must be Boolean");
        }
        if (configuration.getMetadata(101) != null) {
            if (configuration.getMetadata(101) instanceof String==false) {
                video_config_errors.add("'MPX_ID' must be String");
            }
        }
        if (configuration.getMetadata(607) != null) {
            if (configuration.getMetadata(607) instanceof Integer==false) {
                video_config_errors.add("'RESUME_POSITION' must be Integer");
            }
        }
        if (configuration.getMetadata(608) != null) {
            if (configuration.getMetadata(608) instanceof String==false) {
                video_config_errors.add("'DEFAULT_AD_CLICKTHROUGH' must be String");
            }
        }
        if (configuration.getMetadata(305) != null) {
            if (configuration.getMetadata(305) instanceof String==false) {
                video_config_errors.add("'APP_SECTION' must be String");
            }
        }
        if (configuration.getMetadata(304) != null) {
            if (configuration.getMetadata(304) instanceof String==false) {
                video_config_errors.add("'NETWORK' must be String");
            }
        }



        if (configuration.getMetadata(614) != null) {
            if (configuration.getMetadata(614) instanceof Boolean==false) {
                video_config_errors.add("'CLEAR_LAST_VIDEO_FRAME' must be Boolean");
            }
        }
        if (configuration.getMetadata(615) != null) {
            if (configuration.getMetadata(615) instanceof Boolean==false) {
                video_config_errors.add("'OFFLINE_PLAYBACK' must be Boolean");
            }
        }
        if (configuration.getMetadata(616) != null) {
            if (configuration.getMetadata(616) instanceof Boolean==false) {
                video_config_errors.add("'OFFLINE_DOWNLOAD' must be Boolean");
            }
        }

        if (configuration.getMetadata(617) != null) {
            if (configuration.getMetadata(617) instanceof Boolean==false) {
                video_config_errors.add("'ENABLE_EMBEDDED_CC_FOR_NON_LIVE' must be Boolean");
            }
        }


        if (configuration.getMetadata(618) != null) {
            if (configuration.getMetadata(618) instanceof List==false) {
                video_config_errors.add("'COMPANION_AD_SLOT_SIZES' must be List<String>");
            }
        }

        if (configuration.getMetadata(619) != null) {
            if (configuration.getMetadata(619) instanceof Boolean==false) {
                video_config_errors.add("'SOFTWARE_DRM' must be Boolean");
            }
        }
        // Provider-specific requirements: 1 needs a URL, 2 needs P_ID, 3 needs a URL, 4 and 6 need
        // one of P_ID, URL or AD_TAG_URL, and 5 needs a String API key, P_ID or DAI_ID, and
        // VIDEO_SOURCE_ID unless live. Providers 1, 2 and 5 refuse offline use for live content,
        // 3, 4 and 6 refuse offline use altogether, and other values add nothing here.
        switch(configuration.getProvider()) {
            case 1: {
                if (isOffline(configuration) && ((boolean)configuration.getMetadata(400)==true)) {
                    video_config_errors.add("'OFFLINE' is Not supported for Live Content");
                }

                if (configuration.getMetadata(103) == null) {
                    video_config_errors.add("URL is required for URL_PROVIDER");
                }
                break;
            }
            case 5: {

                if (isOffline(configuration) && ((boolean)configuration.getMetadata(400)==true)) {
                    video_config_errors.add("'OFFLINE' is Not supported for Live Content");
                }
                if (configuration.getMetadata(201) == null) {
                    video_config_errors.add("Expected 'API_KEY' for DAI_PROVIDER");
                } else {
                    if (configuration.getMetadata(201) instanceof String==false) {
                        video_config_errors.add("'API_KEY' must be String");
                    }
                }
                if (configuration.getMetadata(102) != null) {
                    if (configuration.getMetadata(102) instanceof String==false) {
                        video_config_errors.add("'DAI_ID' must be String");
                    }
                }
                if (configuration.getMetadata(111) != null) {
                    if (configuration.getMetadata(111) instanceof String==false) {
                        video_config_errors.add("'VIDEO_SOURCE_ID' must be String");
                    }
                }
                if (configuration.getMetadata(634) != null) {
                    if (configuration.getMetadata(634) instanceof Boolean==false) {
                        video_config_errors.add("'CDN_CHECK' must be Boolean");
                    }
                }
                if (configuration.getMetadata(100) == null) {
                    if (configuration.getMetadata(102) == null) {
                        video_config_errors.add("DAI_ID or P_ID is required for DAI_PROVIDER");
                    }
                }

                if ((boolean)configuration.getMetadata(400)==true) {
                    // VIDEO_SOURCE_ID is NOT required for Live...
                } else {
                    if (configuration.getMetadata(111) == null) {
                        video_config_errors.add("VIDEO_SOURCE_ID is required for DAI_PROVIDER Non-Live");
                    }
                }

                break;
            }
            case 2: {
                if (isOffline(configuration) && ((boolean)configuration.getMetadata(400)==true)) {
                    video_config_errors.add("'OFFLINE' is Not supported for Live Content");
                }

                if (configuration.getMetadata(100) == null) {
                    video_config_errors.add("P_ID is required for PLATFORM_PROVIDER");
                }
                break;
            }
            case 3: {
                if (isOffline(configuration)) {
                    video_config_errors.add("'OFFLINE' is Not supported for this Resource Provider");
                }

                if (configuration.getMetadata(103) == null) {
                    video_config_errors.add("URL is required for SYNCBAK_PROVIDER");
                }
                break;
            }
            case 6: {
                if (isOffline(configuration)) {
                    video_config_errors.add("'OFFLINE' is Not supported for this Resource Provider");
                }

                if (configuration.getMetadata(100) == null) {
                    if (configuration.getMetadata(103) == null) {
                        if (configuration.getMetadata(600) == null) {
                            video_config_errors.add("URL or P_ID or AD_TAG_URL is required for VAST_PROVIDER");
                        }
                    }
                }
                break;
            }
            case 4: {
                if (isOffline(configuration)) {
                    video_config_errors.add("'OFFLINE' is Not supported for this Resource Provider");
                }

                if (configuration.getMetadata(100) == null) {
                    if (configuration.getMetadata(103) == null) {
                        if (configuration.getMetadata(600) == null) {
                            video_config_errors.add("URL or P_ID or AD_TAG_URL is required for IMA_PROVIDER");
                        }
                    }
                }
                break;
            }
        }


        configuration.setValidated(Util.getInternalMethodKeyTag(),true);
        return video_config_errors;
    }

    /**
     * Gives other classes in this package the same tag string.
     */
    static String getClassName() {
        return logTag;
    }

    /**
     * Key prefix for video data; setVideoData and getVideoData both build their keys through it.
     */
    private static String prefixVideoData(String key) {
        return Util.concatenate("UVP.videoData_",key);
    }

	
	/**
	 * Destroys the player and clears out references
	 */
	public static void destroy(String playerId, boolean cleanMemory) throws UVPAPIException {
		// Releases the player: VR360 views through release, and everything else as a VideoPlayer
		// through disable and release; a failure, including a player of another type, is logged
		// and the rest still runs. With cleanMemory the playlist entry and the player map entry
		// are cleared and the API unload runs. The call then sleeps so it lasts at least 100 ms in
		// all: 30 ms of work means 70 ms of sleep, and 150 ms means none. A null id throws.
		if(playerId != null ) {
			long startTime = System.currentTimeMillis();
			if (Util.getPlayer(playerId) != null ) {
				try {
					VideoPlayerInterface player = Util.getPlayer(playerId);
					if (player instanceof VR360TextureView){
						((VR360TextureView) player).release();
					}
					else{
						((VideoPlayer) player).disable();
						((VideoPlayer) player).release();
					}
					if (UVPAPI.getInstance().isDebugMode()) 
			        	LogManager.getInstance().debug(logTag, concatenate("Time to Destroy Player: ", playerId, " is ", (System.currentTimeMillis() - startTime), " mSecs"));
				}
				catch (Exception x) {
					if (UVPAPI.getInstance().isDebugMode()) 
			        	LogManager.getInstance().error(logTag, concatenate("Exception (39): ", x.getMessage()));
				}
			}
			
			//clean up the resources on exit
			if (cleanMemory) {
				Util.unloadVideo(playerId);
			}
						
			//remove load times
			ObjectStore.getInstance().remove(concatenate("UVP.loadTime_", playerId));
			//wait out the rest of 100 ms since the start
			Util.delay(100 - (System.currentTimeMillis() - startTime));
		}
		else {
			throw new UVPAPIException("Player ID Not Set");
		}
	}

	
	/**
	 * Load binary data from Url
	 */
	public static byte[] loadByteContentFromUrl(final String playerId, Context context, String urlOrResourceId, final Map<String, String> headers) throws Exception {
		// Reads the whole body; the five-argument overload does the work.
		return loadByteContentFromUrl(playerId, context, urlOrResourceId, headers, -1);
	}	

	
	public static String loadContentFromUrl(final String playerId, Context context, String urlOrResourceId, final Map<String, String> headers) throws Exception {
		return loadContentFromUrl(playerId, context, urlOrResourceId, headers, -1);		
	}

	//maxBytes of -1 reads the whole body, otherwise at most maxBytes are peeked
	public static byte[] loadByteContentFromUrl(final String playerId, Context context, String urlOrResourceId, final Map<String, String> headers, final long maxBytes) throws Exception {
		// Every URL goes through addProtocol and the player's cached client, with FORCE_NETWORK so
		// the answer never comes from the response cache. User-Agent is added only when the
		// caller's headers lack one. A limit of 1024 returns at most the first 1024 bytes through
		// peekBody. Failures from the callback are thrown to the caller, while a non-2xx answer or
		// a 30 second wait with no answer gives null.
		String url = addProtocol(playerId, urlOrResourceId);
		OkHttpClient client = Util.getHttpClient(playerId, false);
		Request.Builder requestBuilder = new Request.Builder();

		if(headers == null || !hasHeader(headers, "User-Agent")) {
			String userAgent = Util.getUserAgent(context);
			if(userAgent != null) {
				requestBuilder.addHeader("User-Agent", userAgent);
			}
		}

		if(headers != null) {
			for(String key : headers.keySet()) {
				requestBuilder.addHeader(key, headers.get(key));
			}
		}

		addSystemCookies(requestBuilder, url);
		final Map<String, Object> results = new HashMap<String, Object>();

		requestBuilder.url(url);
		requestBuilder.cacheControl(CacheControl.FORCE_NETWORK);

		Request request = requestBuilder.build();

		if (UVPAPI.getInstance().isDebugMode()) {
			for (String header : request.headers().names()) {
				LogManager.getInstance().debug(logTag, concatenate("Header: ", header, " -> ", request.header(header)));
			}
		}

		FirebasePerfOkHttpClient.enqueue(client.newCall(request), new Callback() {
                @Override public void onFailure(Call call, IOException e) {
                	results.put("CODE", -1);
                	results.put("CONTENT", null);
                	results.put("EXCEPTION", e);
			    }

			    @Override public void onResponse(Call call, Response response) throws IOException {
			    	results.put("CONTENT", null);
			    	try {
			    		if(response.isSuccessful()) {
			    			ResponseBody body;
			    			if(maxBytes == -1L) {
			    				body = response.body();
			    			}
			    			else {
			    				body = response.peekBody(maxBytes);
			    			}
			    			if(body != null) {
			    				byte[] content = body.bytes();
			    				body.close();
			    				results.put("CONTENT", content);
			    			}
			    		}

			    		results.put("CODE", response.code());
			    	}
			    	catch(Exception e) {
			    		IOException x = new IOException(e);
			    		results.put("EXCEPTION", x);
			    		results.put("CODE", -1);
			    		throw x;
			    	}
			    	finally {
			    		response.close();
			    	}
				}
		  });

		long startTime = System.currentTimeMillis();
		// Polls every 10 ms on the calling thread until a callback stores CODE or 30 seconds pass.
		while (results.get("CODE") == null && (System.currentTimeMillis() - startTime) <= 30000 ) {
			delay(10);
			if (UVPAPI.getInstance().isDebugMode()) 
	        	LogManager.getInstance().debug(logTag, "Waiting for Response: loadByteContentFromUrl");
		}

		if(results.get("EXCEPTION") != null) {
			throw (Exception) results.get("EXCEPTION");
		}
		if(results.get("CONTENT") == null) {
			return null;
		}
		return (byte[]) results.get("CONTENT");
	}

	//maxBytes of -1 reads the whole body, otherwise at most maxBytes are peeked
	public static String loadContentFromUrl(final String playerId, Context context, String urlOrResourceId, final Map<String, String> headers, final long maxBytes) throws Exception {
		if(!urlOrResourceId.startsWith("http://") && !urlOrResourceId.startsWith("https://")) {
			if(urlOrResourceId.startsWith("asset://")) {
				String assetName = urlOrResourceId.substring(8);
				StringBuilder builder = new StringBuilder();
				InputStream stream = context.getAssets().open(assetName);
				BufferedReader reader = new BufferedReader(new InputStreamReader(stream, "UTF-8"));
				String line;
				while((line = reader.readLine()) != null) {
					builder.append(line);
				}
				reader.close();
				return builder.toString();
			}
			if(urlOrResourceId.startsWith("file://")) {
				String filePath = urlOrResourceId.substring(7);
				StringBuilder builder = new StringBuilder();
				FileInputStream stream = new FileInputStream(filePath);
				BufferedReader reader = new BufferedReader(new InputStreamReader(stream, "UTF-8"));
				String line;
				while((line = reader.readLine()) != null) {
					builder.append(line);
				}
				reader.close();
				return builder.toString();
			}
			return "";
		}

		String url = addProtocol(playerId, urlOrResourceId);
		OkHttpClient client = Util.getHttpClient(playerId, false);
		Request.Builder requestBuilder = new Request.Builder();

		if(headers == null || !hasHeader(headers, "User-Agent")) {
			String userAgent = Util.getUserAgent(context);
			if(userAgent != null) {
				requestBuilder.addHeader("User-Agent", userAgent);
			}
		}

		if(headers != null) {
			for(String key : headers.keySet()) {
				requestBuilder.addHeader(key, headers.get(key));
			}
		}

		addSystemCookies(requestBuilder, url);
		final Map<String, Object> results = new HashMap<String, Object>();

		requestBuilder.url(url);

		Request request = requestBuilder.build();

		if (UVPAPI.getInstance().isDebugMode()) {
			for (String header : request.headers().names()) {
				LogManager.getInstance().debug(logTag, concatenate("Header: ", header, " -> ", request.header(header)));
			}
		}

		FirebasePerfOkHttpClient.enqueue(client.newCall(request), new Callback() {
                @Override public void onFailure(Call call, IOException e) {
                	results.put("CODE", -1);
                	results.put("CONTENT", null);
			    }

			    @Override public void onResponse(Call call, Response response) throws IOException {
			    	results.put("CONTENT", null);
			    	try {
			    		if(response.isSuccessful()) {
			    			ResponseBody body;
			    			if(maxBytes == -1L) {
			    				body = response.body();
			    			}
			    			else {
			    				body = response.peekBody(maxBytes);
			    			}
			    			if(body != null) {
			    				String content = body.string();
			    				body.close();
			    				results.put("CONTENT", content);
			    			}
			    		}

			    		results.put("CODE", response.code());
			    	}
			    	catch(Exception e) {
			    		IOException x = new IOException(e);
			    		results.put("EXCEPTION", x);
			    		results.put("CODE", -1);
			    		throw x;
			    	}
			    	finally {
			    		response.close();
			    	}
				}
		  });

		long startTime = System.currentTimeMillis();
		while (results.get("CODE") == null && (System.currentTimeMillis() - startTime) <= 30000 ) {
			delay(10);
			if (UVPAPI.getInstance().isDebugMode()) 
	        	LogManager.getInstance().debug(logTag, "Waiting for Response: loadContentFromUrl");
		}

		if(results.get("CONTENT") == null) {
			return "";
		}
		return (String) results.get("CONTENT");
	}

	/**
	 * Works like the three-argument httpHeader, except that User-Agent is added only when the
	 * given headers lack one. The header name is matched ignoring case, and null means the header
	 * was absent or no answer came within 30 seconds.
	 */
	public static String httpHeader(final String playerId, String url, final String headerName, Map<String, String> headers) throws IOException {
		OkHttpClient client = Util.getHttpClient(playerId, false);
		final Map<String, Object> results = new HashMap<String, Object>();

		Request.Builder requestBuilder = new Request.Builder();
		

		if(headers == null || !hasHeader(headers, "User-Agent")) {
			String userAgent = Util.getUserAgent(null);
			if(userAgent != null) {
				requestBuilder.addHeader("User-Agent", userAgent);
			}
		}
		
		addSystemCookies(requestBuilder, url);			

		requestBuilder.url(url);
		requestBuilder.get();
		
		Request request = requestBuilder.build();
		
		if (UVPAPI.getInstance().isDebugMode()) {
			Iterator<String> it = request.headers().names().iterator();
			while (it.hasNext()) {
				String header = it.next();
				LogManager.getInstance().debug(logTag, concatenate("Header: ", header, " -> ", request.header(header)));				
			}
		}
		
		
		FirebasePerfOkHttpClient.enqueue(client.newCall(request), new Callback() {
                @Override public void onFailure(Call call, IOException e) {
                	results.put("CODE", -1);
                	results.put("CONTENT", null);
                	results.put("EXCEPTION", e);                	
			    }

			    @Override public void onResponse(Call call, Response response) throws IOException {
			    	results.put("CONTENT", null);
			    	try {    
			    		if(response.headers() != null) {
			    			Iterator<String> names = response.headers().names().iterator();
			    			while(names.hasNext()) {
			    				String name = names.next();
			    				if(name.toUpperCase().equals(headerName.toUpperCase())) {
			    					results.put(concatenate("HEADER.", headerName), response.header(name));
			    					break;
			    				}
			    			}
			    		}
			    		
			    		results.put("CODE", response.code());
			    	}
			    	catch(Exception e) {
			    		IOException x = new IOException(e);
			    		results.put("EXCEPTION", x);
			    		results.put("CODE", -1);
			    		throw x;
			    	}
			    	finally {
			    		response.close();
			    	}
				}
		  });	
			
		
		long startTime = System.currentTimeMillis();
		while (results.get("CODE") == null && (System.currentTimeMillis() - startTime) <= 30000 ) {
			delay(10);
			if (UVPAPI.getInstance().isDebugMode()) 
	        	LogManager.getInstance().debug(logTag, "Waiting for Response: httpHeader");
		}
		
		if(results.get("EXCEPTION") != null) {
			throw (IOException) results.get("EXCEPTION");
		}
		return (String) results.get(concatenate("HEADER.", headerName));		
	}

	/**
	 * True when any map holds a non-blank "AD..." media URL; parseWrapper uses it to stop early in
	 * first-ad mode.
	 */
	private static boolean containsAdList(List<Map<String, String>> adList) {
		for(Map<String, String> adMap : adList) {
			if(containsAdEntry(adMap)) {
				return true;
			}
		}

		return false;
	}

	
	private static boolean containsAdEntry(Map<String, String> adMap) {
		Iterator<String> keys = adMap.keySet().iterator();
		while(keys.hasNext()) {
			String key = keys.next();
			if(key.startsWith("AD") && (adMap.get(key).trim().length() > 0)) {
				return true;
			}
		}
				
		return false;
	}

	
	/**
	 * Handles one <Ad> element: its first InLine or Wrapper child decides the result, and every
	 * map in the result gets the Ad's id attribute under "ID", which is "" when the attribute is
	 * missing. Null for non-Ad nodes and for Ad elements with neither child.
	 */
	private static List<Map<String, String>> parseAd(String playerId, Context context, Node firstElement, int wrapperPos, int wrapperTotal, boolean firstAd) throws Exception {
		if(firstElement.getNodeType() == Node.ELEMENT_NODE && firstElement.getNodeName().equals("Ad")) {
			Element adElement = (Element) firstElement;
			String curID = adElement.getAttribute("id");	
			NodeList nodeList = adElement.getChildNodes();				
			for(int n = 0; n < nodeList.getLength(); n++) {
				Node nd = nodeList.item(n);
				if (nd.getNodeType() == Node.ELEMENT_NODE && nd.getNodeName().equals("InLine")) {
					List<Map<String, String>> list = parseAdNode(nd, wrapperPos, wrapperTotal, firstAd);
					Iterator<Map<String, String>> allAdsForScreens = list.iterator();
					
					while(allAdsForScreens.hasNext()) {
						Map<String, String> adDataForScreen = allAdsForScreens.next();
						adDataForScreen.put("ID", curID);
					}
					return list;
				}
				else if (nd.getNodeType() == Node.ELEMENT_NODE && nd.getNodeName().equals("Wrapper")) {
					List<Map<String, String>> list = parseWrapper(playerId, context, nd, wrapperPos, wrapperTotal, firstAd);							
					Iterator<Map<String, String>> allAdsForScreens = list.iterator();
					
					while(allAdsForScreens.hasNext()) {
						Map<String, String> adDataForScreen = allAdsForScreens.next();
						adDataForScreen.put("ID", curID);
					}
					return list;
				}
			}
		}
		
		return null;		
	}

	
	//Recursively parse VAST XML Wrappers and collect all Creative Structures 
	private static List<Map<String, String>> parseWrapper(String playerId, Context context, Node firstElement, int wrapperPos, int wrapperTotal, boolean firstAd) throws Exception {
		
		List<Map<String, String>> returnList = new ArrayList<Map<String, String>>();
		NodeList nodeList = firstElement.getChildNodes();		
		for(int n = 0; n < nodeList.getLength(); n++) {
			Node nd = nodeList.item(n);
			if (nd.getNodeType() == Node.ELEMENT_NODE && nd.getNodeName().equals("VASTAdTagURI")) {
				NodeList ndURIList = ((Element) nd).getChildNodes();
				for (int intURINode = 0; intURINode < ndURIList.getLength(); intURINode++) {
					Node ndURI = ndURIList.item(intURINode);
					Map<String, String> currentMap;
					if (isValidUriPrefix(ndURI.getNodeValue())) {
						List<List<Map<String, String>>> ndWrapperList = parseVastAds(playerId, context, ndURI.getNodeValue().trim(), wrapperPos + 1, wrapperTotal, firstAd);
						if (ndWrapperList != null) {								
							Iterator<List<Map<String, String>>> iter = ndWrapperList.iterator();
							while (iter.hasNext()) {
								List<Map<String, String>> currentAd = iter.next();
								Iterator<Map<String, String>> curIter = currentAd.iterator();
								while (curIter.hasNext()) {
									currentMap = curIter.next();
									//inject data in this node if any returned
									returnList.add(currentMap);
									boolean hasAdData = containsAdList(returnList);
									if(hasAdData && UVPAPI.getInstance().isDebugMode()) { 
							        	LogManager.getInstance().debug(logTag, "VAST Wrapper based Creative");
									}
									
									if(firstAd && hasAdData) {
										return returnList;
									}
								}
							}
						}
					}
				}
			}
			else if (nd.getNodeType() == Node.ELEMENT_NODE && nd.getNodeName().equals("Creatives")) {
				NodeList creativeList = ((Element) nd).getChildNodes();
				for(int i = 0; i < creativeList.getLength(); i++) {
					Node creative = creativeList.item(i);
					if(creative.getNodeType() == Node.ELEMENT_NODE && creative.getNodeName().equals("Creative")) {
						Map<String, String> currentMap = parseLinearCreative(creative, wrapperPos, wrapperTotal, firstAd);
						returnList.add(currentMap);
						if(firstAd && containsAdList(returnList)) {
							return returnList;
						}
					}
				}
			}			
		}
		return returnList;
	}

	
	public static void updatePlaybackStatistics(VideoData videoData, PlaybackStatistics pStats) {
		if(pStats != null && videoData != null) {
			videoData.setMetadata(Util.getInternalMethodKeyTag(), 419, (pStats.getStatistic(419) == null) ? 0L : ((Long)pStats.getStatistic(419)).longValue());
			videoData.setMetadata(Util.getInternalMethodKeyTag(), 416, (pStats.getStatistic(416) == null) ? 0L : ((Long)pStats.getStatistic(416)).longValue());
			videoData.setMetadata(Util.getInternalMethodKeyTag(), 417, (pStats.getStatistic(417) == null) ? 0L : ((Long)pStats.getStatistic(417)).longValue());
			
			videoData.setMetadata(Util.getInternalMethodKeyTag(), 600, (pStats.getStatistic(600) == null) ? 0L : ((Long)pStats.getStatistic(600)).longValue());
			videoData.setMetadata(Util.getInternalMethodKeyTag(), 601, (pStats.getStatistic(601) == null) ? 0L : ((Long)pStats.getStatistic(601)).longValue());

			videoData.setMetadata(Util.getInternalMethodKeyTag(), 406, (pStats.getStatistic(406) == null) ? 0L : ((Long)pStats.getStatistic(406)).longValue());
			videoData.setMetadata(Util.getInternalMethodKeyTag(), 402, (pStats.getStatistic(402) == null) ? 0L : ((Long)pStats.getStatistic(402)).longValue());
		    
			videoData.setMetadata(Util.getInternalMethodKeyTag(), 403, (pStats.getStatistic(403) == null) ? 0L : ((Long)pStats.getStatistic(403)).longValue());
			videoData.setMetadata(Util.getInternalMethodKeyTag(), 404, (pStats.getStatistic(404) == null) ? 0L : ((Long)pStats.getStatistic(404)).longValue());
			videoData.setMetadata(Util.getInternalMethodKeyTag(), 704, (pStats.getStatistic(704) == null) ? 0L : ((Long)pStats.getStatistic(704)).longValue());
			videoData.setMetadata(Util.getInternalMethodKeyTag(), 418, (pStats.getStatistic(418) == null) ? null : Long.valueOf(((Long)pStats.getStatistic(418)).longValue()));
			videoData.setMetadata(Util.getInternalMethodKeyTag(), 422, (pStats.getStatistic(422) == null) ? null : Long.valueOf(((Long)pStats.getStatistic(422)).longValue()));	
		}
	}

    /**
     * Reads the InLine children in document order: the first non-empty text of AdTitle, AdSystem
     * and Description, and every valid Impression URL. These are attached when the first Creative
     * is parsed, so values whose elements come after Creatives are left out. The first Creative
     * gives a map with CID, IMP<n>, TTL, DESC and SYS; later creatives are merged into that same
     * map, where equal keys overwrite.
     */
    private static List<Map<String, String>> parseAdNode(Node adNode, int curdepth, int maxdepth, boolean parseFirstAdOnly) throws Exception {

        List<Map<String, String>> creativeList = new ArrayList<Map<String, String>>();
        List<String> impressionList = new ArrayList<String>();
        String title = null;
        String system = null;
        String description = null;

        NodeList elements = adNode.getChildNodes();
        boolean firstCreativeAdded = false;
        boolean secondCreativeAdded = false;
        for (int i = 0; i < elements.getLength(); i++) {
            Node elementNode = elements.item(i);
            if (elementNode.getNodeType() == Node.ELEMENT_NODE && elementNode.getNodeName().equals("AdTitle")) {
                Element titleElement = (Element)elementNode;
                if (titleElement.hasChildNodes()) {
                    for (int j = 0; j < titleElement.getChildNodes().getLength(); j++) {
                        title = titleElement.getChildNodes().item(j).getNodeValue();
                        if (title != null && title.length() > 0) {
                            // Read the first value, don't need multiple states
                            break;
                        }
                    }
                }
            } else if (elementNode.getNodeType() == Node.ELEMENT_NODE && elementNode.getNodeName().equals("AdSystem")) {
                Element systemElement = (Element)elementNode;
                if (systemElement.hasChildNodes()) {
                    for (int j = 0; j < systemElement.getChildNodes().getLength(); j++) {
                        system = systemElement.getChildNodes().item(j).getNodeValue();
                        if (system != null && system.length() > 0) {
                            // Read the first value, don't need multiple states
                            break;
                        }
                    }
                }
            } else if (elementNode.getNodeType() == Node.ELEMENT_NODE && elementNode.getNodeName().equals("Description")) {
                Element desElement = (Element)elementNode;
                if (desElement.hasChildNodes()) {
                    for (int j = 0; j < desElement.getChildNodes().getLength(); j++) {
                        description = desElement.getChildNodes().item(j).getNodeValue();
                        if (description != null && description.length() > 0) {
                            // Read the first value, don't need multiple states
                            break;
                        }
                    }
                }
            } else if (elementNode.getNodeType() == Node.ELEMENT_NODE && elementNode.getNodeName().equals("Impression")) {
                Element impressionElement = (Element)elementNode;
                if (impressionElement.hasChildNodes()) {
                    for (int j = 0; j < impressionElement.getChildNodes().getLength(); j++) {
                        String uri = impressionElement.getChildNodes().item(j).getNodeValue();
                        if (isValidUriPrefix(uri)) {
                            impressionList.add(uri.trim());
                        }
                    }
                }
            } else if (elementNode.getNodeType() == Node.ELEMENT_NODE && elementNode.getNodeName().equals("Creatives")) {
                Map<String, String> localMediaMap = new HashMap<String, String>();
                Element elem = (Element)elementNode;
                NodeList crList = elem.getChildNodes();
                for (int n = 0; n < crList.getLength(); n++) {
                    Node iNode = crList.item(n);
                    if (iNode.getNodeType() == Node.ELEMENT_NODE && iNode.getNodeName().equals("Creative")) {
                        if (!firstCreativeAdded) {
                            Map<String, String> creativeDic = parseLinearCreative(iNode, curdepth, maxdepth, parseFirstAdOnly);
                            Element localMedia = (Element)iNode;
                            creativeDic.put("CID", localMedia.getAttribute("id"));
                            for (String imp : impressionList) {
                                creativeDic.put(concatenate("IMP", currentBitrateCache++), imp);
                            }
                            creativeDic.put("TTL", title);
                            creativeDic.put("DESC", description);
                            creativeDic.put("SYS", system);

                            // The map always holds at least the TTL, DESC and SYS entries, even
                            // with null values, so this test passes for every first Creative.
                            if (creativeDic.size()>0) {
                                localMediaMap.putAll(creativeDic);
                                firstCreativeAdded = true;
                            }

                        } else if (!secondCreativeAdded) {
                            // Later creatives add their keys to the first one's map; in first-ad
                            // mode the second one sets the flag that stops further merging,
                            // otherwise every later Creative is merged.
                            Map<String, String> creativeDic2 = parseLinearCreative(iNode, curdepth, maxdepth, parseFirstAdOnly);
                            localMediaMap.putAll(creativeDic2);
                            if (parseFirstAdOnly && creativeDic2.size()>0) {
                                localMediaMap.putAll(creativeDic2);
                                secondCreativeAdded = true;
                            }
                        }
                    }
                }
                if (firstCreativeAdded) {
                    creativeList.add(localMediaMap);
                }
            }
        }

        // Only the first Extension of type "activeview" is read: its CustomTracking Tracking URLs
        // go into the first creative map as "EXTTRK<event><n>", and the flag then blocks any later
        // ones.
        boolean activeViewFound = false;
        NodeList elements2 = adNode.getChildNodes();
        for (int i = 0; i < elements2.getLength(); i++) {
            Node elementNode = elements2.item(i);
            if (elementNode.getNodeType() == Node.ELEMENT_NODE && elementNode.getNodeName().equals("Extensions")) {
                NodeList elements3 = elementNode.getChildNodes();
                for (int j = 0; j < elements3.getLength(); j++) {
                    Node elementNode3 = elements3.item(j);
                    if (elementNode3.getNodeType() == Node.ELEMENT_NODE && elementNode3.getNodeName().equals("Extension")) {
                        Element extensionElement = (Element)elementNode3;
                        String type = extensionElement.getAttribute("type");
                        if (type != null && type.equals("activeview")) {
                            NodeList elements4 = extensionElement.getChildNodes();
                            for (int k = 0; k < elements4.getLength(); k++) {
                                Node elementNode4 = elements4.item(k);
                                if (elementNode4.getNodeType() == Node.ELEMENT_NODE && elementNode4.getNodeName().equals("CustomTracking")) {
                                    // the scan goes on inside the CustomTracking children
                                    elements4 = elementNode4.getChildNodes();
                                    for (int l = 0; l < elements4.getLength(); l++) {
                                        Node elementNode5 = elements4.item(l);
                                        if (elementNode5.getNodeType() == Node.ELEMENT_NODE && elementNode5.getNodeName().equals("Tracking")) {
                                            Element trackElement = (Element)elementNode5;
                                            String event = trackElement.getAttribute("event");
                                            if (trackElement.hasChildNodes()) {
                                                for (int m = 0; m < trackElement.getChildNodes().getLength(); m++) {
                                                    String uri = trackElement.getChildNodes().item(m).getNodeValue();
                                                    if (!activeViewFound && isValidUriPrefix(uri)) {
                                                        creativeList.get(0).put(concatenate("EXTTRK", event, currentBitrateCache++), uri.trim());
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }

                            activeViewFound = true;
                            break;
                        }
                    }
                }
            }
        }

        return creativeList;
    }

    /**
     * Flattens one Creative into string keys: SKIP_OFS, DUR, AD<bitrate> for each accepted media
     * file, CLK<id><n> and CLK_TRK<id><n> for clicks, TRK<event><i> for tracking, and COMP_,
     * COMP_CLK_ and COMP_TYP_ keys ending in <width>x<height> for companions. Missing width or
     * height attributes become "0".
     */
    private static Map<String, String> parseLinearCreative(Node creativeNode, int curdepth, int maxdepth, boolean parseFirstAdOnly) throws Exception {
        Map<String, String> feedDic = new HashMap<String, String>();
        NodeList elements = creativeNode.getChildNodes();
        for (int i = 0; i < elements.getLength(); i++) {
            Node elementNode = elements.item(i);
            if (elementNode.getNodeType() == Node.ELEMENT_NODE && elementNode.getNodeName().equals("Linear")) {
                Element linearElement = (Element)elementNode;
                if (linearElement.hasAttribute("skipoffset")) {
                    feedDic.put("SKIP_OFS", linearElement.getAttribute("skipoffset"));
                }
                NodeList elements2 = linearElement.getChildNodes();
                for (int j = 0; j < elements2.getLength(); j++) {
                    Node elementNode2 = elements2.item(j);
                    if (elementNode2.getNodeType() == Node.ELEMENT_NODE && elementNode2.getNodeName().equals("Duration")) {
                        Element durationElement = (Element)elementNode2;
                        if (durationElement.hasChildNodes()) {
                            feedDic.put("DUR", durationElement.getChildNodes().item(0).getNodeValue());
                        }
                    } else if (elementNode2.getNodeType() == Node.ELEMENT_NODE && elementNode2.getNodeName().equals("MediaFiles")) {
                        Element mediaElement = (Element)elementNode2;
                        NodeList elements3 = mediaElement.getChildNodes();
                        for (int k = 0; k < elements3.getLength(); k++) {
                            Node elementNode3 = elements3.item(k);
                            if (elementNode3.getNodeType() == Node.ELEMENT_NODE && elementNode3.getNodeName().equals("MediaFile")) {
                                Element mediaFileElement = (Element)elementNode3;
                                // An accepted media file with bitrate "800" is stored as "AD800";
                                // a missing bitrate attribute gives "AD", which getVastAds reads
                                // as bitrate 0, and a later file with the same bitrate replaces
                                // the earlier one.
                                String bitRate = mediaFileElement.getAttribute("bitrate");
                                String type = mediaFileElement.getAttribute("type");
                                // Accepted types are compared ignoring case; files of any other
                                // type, such as application/javascript, are skipped.
                                String validMimeTypes = "video/mpeg|video/mp4|video/3gpp|application/x-mpegURL|application/dash+xml|video/webm";
                                String[] validTypes = validMimeTypes.split("\\|");
                                for (String t : validTypes) {
                                    if (t.toLowerCase().equals(type.toLowerCase())) {
                                        if (elementNode3.hasChildNodes()) {
                                            for (int m = 0; m < elementNode3.getChildNodes().getLength(); m++) {
                                                String uri = elementNode3.getChildNodes().item(m).getNodeValue();
                                                if (isValidUriPrefix(uri)) {
                                                    feedDic.put(concatenate("AD", bitRate), uri.trim());
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } else if (elementNode2.getNodeType() == Node.ELEMENT_NODE && elementNode2.getNodeName().equals("VideoClicks")) {
                        Element clicksElement = (Element)elementNode2;
                        NodeList elements3 = clicksElement.getChildNodes();
                        for (int k = 0; k < elements3.getLength(); k++) {
                            Node elementNode3 = elements3.item(k);
                            if (elementNode3.getNodeType() == Node.ELEMENT_NODE && elementNode3.getNodeName().equals("ClickThrough")) {
                                Element trackingElement = (Element)elementNode3;
                                String id = trackingElement.getAttribute("id");
                                if (elementNode3.hasChildNodes()) {
                                    for (int m = 0; m < elementNode3.getChildNodes().getLength(); m++) {
                                        String uri = elementNode3.getChildNodes().item(m).getNodeValue();
                                        if (isValidUriPrefix(uri)) {
                                            feedDic.put(concatenate("CLK", id, currentBitrateCache++), uri.trim());
                                        }
                                    }
                                }
                            } else if (elementNode3.getNodeType() == Node.ELEMENT_NODE && elementNode3.getNodeName().equals("ClickTracking")) {
                                Element trackingElement = (Element)elementNode3;
                                String id = trackingElement.getAttribute("id");
                                if (elementNode3.hasChildNodes()) {
                                    for (int m = 0; m < elementNode3.getChildNodes().getLength(); m++) {
                                        String uri = elementNode3.getChildNodes().item(m).getNodeValue();
                                        if (isValidUriPrefix(uri)) {
                                            feedDic.put(concatenate("CLK_TRK", id, currentBitrateCache++), uri.trim());
                                        }
                                    }
                                }
                            }
                        }
                    } else if (elementNode2.getNodeType() == Node.ELEMENT_NODE && elementNode2.getNodeName().equals("TrackingEvents")) {
                        Element eventsElement = (Element)elementNode2;
                        NodeList elements3 = eventsElement.getChildNodes();
                        // The index restarts at 0 for each TrackingEvents element and is shared by
                        // all events inside it, so the first two entries give "TRKstart0" and
                        // "TRKfirstQuartile1".
                        int tracking_index = 0;
                        for (int k = 0; k < elements3.getLength(); k++) {
                            Node elementNode3 = elements3.item(k);
                            if (elementNode3.getNodeType() == Node.ELEMENT_NODE && elementNode3.getNodeName().equals("Tracking")) {
                                Element trackingElement = (Element)elementNode3;
                                String event = trackingElement.getAttribute("event");
                                if (elementNode3.hasChildNodes()) {
                                    for (int m = 0; m < elementNode3.getChildNodes().getLength(); m++) {
                                        String uri = elementNode3.getChildNodes().item(m).getNodeValue();
                                        if (isValidUriPrefix(uri)) {
                                            feedDic.put(concatenate("TRK", event, tracking_index++), uri.trim());
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } else if (elementNode.getNodeType() == Node.ELEMENT_NODE && elementNode.getNodeName().equals("CompanionAds")) {
                NodeList elements2 = elementNode.getChildNodes();
                for (int j = 0; j < elements2.getLength(); j++) {
                    Node elementNode2 = elements2.item(j);
                    if (elementNode2.getNodeType() == Node.ELEMENT_NODE && elementNode2.getNodeName().equals("Companion")) {
                        Element elementComp = (Element)elementNode2;
                        String width = elementComp.hasAttribute("width") ? elementComp.getAttribute("width") : "0";
                        String height = elementComp.hasAttribute("height") ? elementComp.getAttribute("height") : "0";
                        String type = elementComp.hasAttribute("type") ? elementComp.getAttribute("type") : null;
                        NodeList elements3 = elementComp.getChildNodes();
                        for (int k = 0; k < elements3.getLength(); k++) {
                            Node elementNode3 = elements3.item(k);
                            if (elementNode3.getNodeType() == Node.ELEMENT_NODE && elementNode3.getNodeName().equals("StaticResource")) {
                                if (elementNode3.hasChildNodes()) {
                                    for (int m = 0; m < elementNode3.getChildNodes().getLength(); m++) {
                                        String uri = elementNode3.getChildNodes().item(m).getNodeValue();
                                        if (isValidUriPrefix(uri)) {
                                            feedDic.put(concatenate("COMP", "_", width, "x", height), uri.trim());
                                        }
                                    }
                                }
                            } else if (elementNode3.getNodeType() == Node.ELEMENT_NODE && elementNode3.getNodeName().equals("CompanionClickThrough")) {
                                if (elementNode3.hasChildNodes()) {
                                    for (int m = 0; m < elementNode3.getChildNodes().getLength(); m++) {
                                        String uri = elementNode3.getChildNodes().item(m).getNodeValue();
                                        if (isValidUriPrefix(uri)) {
                                            feedDic.put(concatenate("COMP_CLK", "_", width, "x", height), uri.trim());
                                        }
                                    }
                                }
                            }
                            // Stored for each child node of the Companion, with null when the type
                            // attribute is missing.
                            feedDic.put(concatenate("COMP_TYP", "_", width, "x", height), type);
                        }
                    }
                }
            }
        }
        return feedDic;
    }

    // Drops everything up to the end of the first tag from "<VAST" on and puts a bare <VAST> in front
    private static String normalizeVastXml(String xmlObj) {
        // For <?xml version='1.0'?><VAST version='3.0'><Ad/></VAST> the result is
        // <VAST><Ad/></VAST>, so the root loses its attributes. Without "<VAST" the search starts
        // at 0, so the text up to the first ">" goes, and an empty input becomes "<VAST>".
        String normalized = xmlObj;
        int closing = normalized.indexOf(">", normalized.indexOf("<VAST"));
        if (closing > -1) {
            if (normalized.length() > closing + 1) {
                normalized = normalized.substring(closing + 1);
            } else {
                normalized = "";
            }
        }
        return concatenate("<VAST>", normalized);
    }

    private static List<List<Map<String, String>>> parseVastAds(String incomingUrl, Context ctx, String theUrl, int curdepth, int maxdepth, boolean parseFirstAdOnly) throws Exception {
        // The depth is checked first: with maxdepth 3 the top document is depth 0 and wrappers
        // reach 1 and 2, while a wrapper at depth 2 asking for depth 3 gets null and adds nothing.
        if (curdepth >= maxdepth) {
            return null;
        }
        ByteArrayInputStream inStream = null;
        try {
            if (UVPAPI.getInstance().isDebugMode()) {
                LogManager.getInstance().debug(
                        logTag,
                        concatenate(
                                "Parse VAST: ",
                                "Depth=",curdepth,
                                "/",maxdepth,
                                " Url=",theUrl
                                )
                );
            }

            // The first argument is the player id, passed on so the cached HTTP client of that
            // player is used.
            String content = loadContentFromUrl(incomingUrl, ctx, theUrl);
            content = normalizeVastXml(content);

            if (UVPAPI.getInstance().isDebugMode()) {
                if (content.length()<200) {
                    LogManager.getInstance().debug(
                            logTag,
                            "Empty VAST Response"
                    );

                } else {
                    LogManager.getInstance().debug(
                            logTag,
                            concatenate("VAST Response: ", content.substring(0, 200))
                    );
                }
            }

            List<List<Map<String, String>>> adDicArray = new ArrayList<List<Map<String, String>>>();
            DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            inStream = new ByteArrayInputStream(content.getBytes());
            Document doc = db.parse(inStream);
            // getElementsByTagName returns Ad elements at any depth of the document, in document
            // order; in first-ad mode the loop stops after the first one that gives a result.
            NodeList adList = doc.getElementsByTagName("Ad");
            for (int i = 0; i < adList.getLength(); i++) {
                List<Map<String, String>> adResp = parseAd(incomingUrl, ctx, adList.item(i), curdepth, maxdepth, parseFirstAdOnly);
                if (adResp != null) {
                    adDicArray.add(adResp);
                }
                if (parseFirstAdOnly) {
                    if (adDicArray.size()>0) {
                        break;
                    }
                }
            }
            closeInputStream(inStream);
            return adDicArray;
        } catch(Exception ex) {
            closeInputStream(inStream);
            throw new ResourceProviderException(ex.getMessage(), null);
        }
    }


    /**
     * Every [CACHEBUSTING] in the text gets the same fresh 12-digit number.
     */
    private static String replaceCacheBusting(String content) {
        return content.replace("[CACHEBUSTING]", getRandomNumber(12));
    }

    /**
     * curDepth counts down: each 301, 302 or 303 answer recurses with one less, and at -1 the URL
     * is returned without a request. Starting from 1, A redirecting to B and B to C returns C
     * after requesting only A and B. A 200 answer returns the connection's final URL; other codes
     * and errors return the latest URL reached, with a protocol added.
     */
    private static String followRedirects(String incomingUrl, String ua, String startUrl, int curDepth, int maxDepth) {
        String finalUrl = startUrl;
        if (finalUrl != null) {
            finalUrl = addProtocol(incomingUrl, finalUrl);
            if (curDepth < 0) {
                return finalUrl;
            }

            if (UVPAPI.getInstance().isDebugMode()) {
                LogManager.getInstance().debug(
                        logTag,
                        concatenate(
                                "Following Redirect: ", finalUrl
                        )
                );
            }

            HttpURLConnection conn = null;
            try {
                // HttpURLConnection follows same-protocol redirects on its own by default, so a
                // 200 can come after several hops, and getURL then holds the final address; the
                // 3xx cases below mostly see redirects it does not follow, such as from http to
                // https.
                conn = (HttpURLConnection) FirebasePerfUrlConnection.instrument(new URL(finalUrl).openConnection());
                conn.addRequestProperty("Accept-Language", "en-US,en;q=0.8");
                conn.addRequestProperty("Connection", "Close");
                if (ua != null) {
                    conn.addRequestProperty("User-Agent", ua);
                }

                switch (conn.getResponseCode()) {
                    case HttpURLConnection.HTTP_OK:
                        finalUrl = conn.getURL().toString();
                        finalUrl = addProtocol(incomingUrl, finalUrl);
                        return finalUrl;

                    case HttpURLConnection.HTTP_MOVED_TEMP:
                    case HttpURLConnection.HTTP_MOVED_PERM:
                    case HttpURLConnection.HTTP_SEE_OTHER:
                        final String location = addProtocol(incomingUrl, conn.getHeaderField("Location"));
                        finalUrl = followRedirects(incomingUrl, ua, location, curDepth - 1, maxDepth);
                }
            } catch(Exception ex) {
                // on failure the last resolved URL is returned
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }

        return finalUrl;
    }

    /**
     * True when k_2.a returns without throwing p_2 for levels 1 to 3, and for any other level
     * without a call; false below API 19 or when p_2 is thrown.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private static boolean ensureSecurityProvider(int level) {
        if (getAPILevel() < Build.VERSION_CODES.KITKAT) {
            return false;
        }

        try {
            switch (level) {
                case 1:
                    k_2.a(b.e);
                    return true;

                case 2:
                    k_2.a(b.f);
                    return true;

                case 3:
                    k_2.a(b.d);
                    return true;
                default:
                    return true;
            }
        }
        catch (p_2 ex) {
            return false;
        }
    }

    /**
     * Null becomes ""; any other text comes back unchanged.
     */
    public static String emptyIfNull(String in) {
        return (in == null) ? "" : in;
    }

    /**
     * Returns its input unchanged.
     */
    public static String encodeValues(String in) {
        return in;
    }

    /**
     * Returns null whatever the argument.
     */
    private static Cache createEmptyResult(String img) {
        return null;
    }

    /**
     * Names the codes that getContentType returns; any other value gives "".
     */
    public static String getContentTypeString(int i) {
        switch (i) {
            case 0:
                return "DASH";

            case 1:
                return "HLS";

            case 2:
                return "OTHER";

            case -1:
                return "Unknown";
        }
        return "";
    }
  
}
