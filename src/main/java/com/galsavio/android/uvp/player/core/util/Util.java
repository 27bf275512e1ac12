package com.galsavio.android.uvp.player.core.util;

import android.content.Context;
import android.media.AudioManager;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.CookieManager;
import android.widget.FrameLayout;
import com.galsavio.android.uvp.player.core.PlayListManager;
import com.galsavio.android.uvp.player.core.VideoPlayer;
import com.galsavio.android.uvp.player.core.dao.VideoPlayerInterface;
import com.galsavio.android.uvp.player.dao.ApplicationData;
import com.galsavio.android.uvp.player.dao.ResourceConfiguration;
import com.galsavio.android.uvp.player.dao.SessionData;
import com.galsavio.android.uvp.player.dao.SubtitleCue;
import com.galsavio.android.uvp.player.dao.UVPEvent;
import com.galsavio.android.uvp.player.dao.VideoAdTracking;
import com.galsavio.android.uvp.player.dao.VideoData;
import com.galsavio.android.uvp.player.logger.LogManager;
import com.galsavio.android.uvp.player.resource_provider.dao.ResourceProviderInterface;
import com.galsavio.android.uvp.player.ui.SurfaceView;
import com.galsavio.android.uvp.player.ui.VR360TextureView;
import com.galsavio.android.uvp.player.uvp_api.UVPAPI;
import com.galsavio.android.uvp.player.uvp_api.UVPAPIException;

import g.e.a.b.o0.i_2;
import java.io.File;
import java.io.InputStream;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import o.a0;
import o.j_2;

public final class Util
{
  private static final String logTag = Util.class.getName();

  public final static long   FORCED_GC_INTERVAL = 10000;
  
  public final static String UVP_BASE_PACKAGE = "com.galsavio.android.uvp.player";
  
  public final static String DEFAULT_SUBTITLE_LANGUAGE = "...";
  
  public final static String ADBREAK_START_TIME_VALUE = "00:00:00.000";
  
  public final static String ADBREAK_END_TIME_VALUE = "99:99:99.999";
  
  public final static String RANGE_HEADER_NAME = "Range"; 
  public final static String LOCATION_HEADER_NAME = "Location";
  public final static String CONNECTION_HEADER_NAME = "Connection";
  /**
   * "Close" asks the server to drop the connection after the response.
   */
  public final static String CONNECTION_HEADER_VALUE = "Close";
  public final static String COOKIE_HEADER_NAME = "Cookie";
  public final static String USER_AGENT_HEADER_NAME = "User-Agent";
  public final static String ACCEPT_ENCODING_HEADER_NAME = "Accept-Encoding";
  /**
   * "identity" asks the server not to compress the response body.
   */
  public final static String ACCEPT_ENCODING_HEADER_VALUE = "identity";
  public final static String ACCEPT_LANGUAGE_HEADER_NAME = "Accept-Language";
  public final static String ACCEPT_LANGUAGE_HEADER_VALUE = "en-US,en;q=0.8";
  
  public final static String VIDEO_LISTENER_TAG = "VIDEO";
  public final static String AUDIO_LISTENER_TAG = "AUDIO";
  public final static String MEDIA_LISTENER_TAG = "MEDIA";
  public final static String DRM_LISTENER_TAG = "DRM";
  
  /**
   * hasSupportedExtension matches these as substrings, so ".3gp" also matches any ".3gpp" URL.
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
   * 65536 bytes is 64 KiB.
   */
  public final static int  ALLOCATOR_BLOCK_SIZE = 65536;
  public final static int  AUDIO_TYPE = AudioManager.STREAM_MUSIC;
  
  public final static int  THREAD_PRIORITY_HIGH = 10;
  public final static int  THREAD_PRIORITY_MEDIUM = 5;
  public final static int  THREAD_PRIORITY_LOW = 1;
  
  public final static int DELAY_SHORT = 10;
  public final static int DELAY_MEDIUM = 100;
  public final static int DELAY_LONG = 1000;
  
  public final static int HTTP_TIMEOUT = 30000;
  
  public final static String OFFLINE_PREFIX = "offline://";
  public final static String URL_PREFIX_NONSSL = "http://";
  public final static String URL_PREFIX_SSL = "https://";
  public final static String DEFAULT_PORT_NONSSL = "80";
  public final static String DEFAULT_PORT_SSL = "443";
  
  public final static String LOCAL_FILE_PREFIX = "file://";
  public final static String ASSET_FILE_PREFIX = "asset://";

  private final static String[] httpPrefixes = { URL_PREFIX_NONSSL, URL_PREFIX_SSL };

  public final static String DRM_WIDEVINE_SECURITY_LEVEL_TAG = "securityLevel";
  public final static String DRM_WIDEVINE_MAX_HDCP_LEVEL_TAG = "maxHdcpLevel";
  public final static String DRM_WIDEVINE_HDCP_LEVEL_TAG = "hdcpLevel";
  
  public final static String DRM_WIDEVINE_SOFTWARE_SECURITY_LEVEL = "L3";

  private final static int[] httpErrorCodes = { 401, 405, 406, 407, 411, 412, 413, 414, 400, 402 };
  
  private final static String[] MASTER_PLAYLIST_NAMES = { "master.m3u8" };
  
  public final static int  MAX_AD_REDIRECTS = 3;
  
  private final static int CONTINUE_PLAYBACK_CODES[] = { 404,403,410 };
  
  public final static int TIMEOUT_AFTER_FOREGROUND = 5000;
  public final static int TIMEOUT_AFTER_BUFFERING = 5000;
  
  public final static String HTTP_RESPONSE_CODE_TAG = "CODE";
  public final static String HTTP_CONTENT_TAG = "CONTENT";
  public final static String HTTP_EXCEPTION_TAG = "EXCEPTION";
  public final static String HTTP_HEADER_PREFIX_TAG = "HEADER.";
  
  /**
   * 2 * 60 * 1000 = 120000 ms, two minutes.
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
  private static long lastMemoryReloadCheckTime = 0;
  
  private static long lastCpuTotal = 0;
  private static long lastCheckTime = 0;
  private static long lastBufferingCheckTime = 0;
  private static long lastPlaybackCheckTime = 0;
  private static long lastAdCheckTime = 0;
  private static long currentBitrateCache = 0;

  public final static String CRLF = "\r\n";
  public final static String LF = "\n";
                                          
  /**
   * Returns only the parameter fragment, never the full URL. Name and value are trimmed, but
   * assetUri is not. With "?", "k", "v", "=": "a?" gives "k=v" and "a" gives "?k=v".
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
    // A scheme-relative "//host/path" loses its slashes so the added prefix does not double them.
    if(url.startsWith("//")) {
      url = url.substring(2);
    }
    // The key text is matched exactly, so its spelling must stay the same wherever it is written.
    Object useRelativeBase = ObjectStore.getInstance().get(concatenate("UVP.protocolReltaive_", id));
    if(useRelativeBase != null && (boolean) useRelativeBase) {
      return concatenate(URL_PREFIX_SSL, url);
    }
    else {
      return concatenate(URL_PREFIX_NONSSL, url);
    }
  }

  public static void addSystemCookies(a0.a_2 builder, String connectionUrl) {
    String systemCookie = CookieManager.getInstance().getCookie(connectionUrl);
    // A null or empty cookie string adds no Cookie header.
    if(systemCookie != null && systemCookie.length() > 0) {
      builder.a(COOKIE_HEADER_NAME, systemCookie);
    }
  }
  
  /**
   * Any non-null value under the key counts as a request. The key is removed and true returned
   * only when a resource provider exists. Otherwise the request stays stored for a later call.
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
         // A VR360 view wraps its player, which may be null. In that case neither the load control
         // nor the bandwidth meter is touched.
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
   * A null allocator skips both the reset and the gc call.
   */
  public static void allocatorReset(String id, i_2 allocator) {
    if(allocator != null) {
      allocator.e();
      gc(id);
    }
  }
  
  /**
   * Only stack frames of the current thread are checked. className must be fully qualified,
   * compared ignoring case.
   */
  public static boolean callStackContains(String className) {
    if(className != null) {
      // get all the elements from the stack trace
      StackTraceElement[] elements = Thread.currentThread().getStackTrace();
      // loop over the elements to find a specified class name
      for (StackTraceElement element : elements) {
        String testName = element.getClassName();
        // Nested and anonymous classes match their outer class: "a.B$1" is compared as "a.B".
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
    // Sending an empty cue list is what clears the subtitles that are shown.
    UVPEvent videoEvent = new UVPEvent(id, 8, 7);
    videoEvent.setValue(Util.getInternalMethodKeyTag(), new SubtitleCue(new ArrayList<>()));
    sendEventNotification(videoEvent);
    
  }
       
  public static void clearTimeoutTags(String id) {
    ObjectStore.getInstance().remove(concatenate("UVP.videoPlayer.prepareStartTime_", id));
    ObjectStore.getInstance().remove(concatenate("UVP.videoPlayer.bufferingStartTime_", id));
  }
  
  /**
   * A null stream is ignored. A close failure is swallowed and logged only in debug mode.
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
   * Null parts append as "null". With no parts the result is "".
   */
  public static String concatenate(Object ... parts) {
    StringBuilder builder = new StringBuilder();
    for(Object part: parts) {
      builder.append(part);
    }
    
    return builder.toString();
  }

  /**
   * Returns false for null or for anything that is not a List. A "*" entry matches any candidate.
   * Otherwise any entry found as a substring of candidate is a match. candidate must be non-null
   * unless "*" is present or the list is empty.
   */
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
   * Only a live video continues on 404, 403 or 410. Any other code, or non-live or missing video
   * data, gives false.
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
   * One shared ApplicationData is created on first call and reused after. Only non-null
   * configuration values are copied, so earlier values survive a later call that lacks them.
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
   * Builds a 20-character key from SecureRandom and replaces any key stored before.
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
   * One shared SessionData is created on first call and reused after. Unlike
   * createApplicationData, all five values are copied even when null, so they overwrite earlier
   * ones.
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
   * Case-insensitive substring match, so an extension anywhere in the URL counts, including the
   * query string.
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
   * Only a leading t or y (any case) gives true. Null, empty and anything else give false.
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
   * Zero or negative lengths return true at once. False means the sleep threw, for example when
   * interrupted; Thread.sleep clears the interrupt status when it throws.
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
   * Children are deleted first because a directory that is not empty cannot be deleted. A plain
   * file or a missing path is left alone. Failed deletes are not reported.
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
    // Only the first stored container counts; later calls return here without looking again.
    if(ObjectStore.getInstance().get(concatenate("UVP.adContainer_", id)) != null) {
      return;
    }
    try {
      // The UVP SurfaceView is tested before android.view.SurfaceView, so it always takes this
      // branch.
      if(playerView instanceof SurfaceView) {
        ViewParent parentView = ((SurfaceView)playerView).getParent();
        if(parentView instanceof ViewGroup) {
          ViewGroup parentViewGroup = (ViewGroup)parentView; 
          for(int i = 0 ; i < parentViewGroup.getChildCount() ; i++) {
            View childView = parentViewGroup.getChildAt(i);
            if(childView instanceof FrameLayout) {
              Object testTag = childView.getTag();
              if(testTag != null && testTag instanceof String) {
                // The tag match ignores case and needs only the prefix. The first matching sibling
                // wins.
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
    destroy(id, true);
  }
  
  /**
   * Both policies use 20000 ms. An enabled CDN header check uses 3 where the default uses 10.
   */
  private static j_2 getCdnHeaderCheckPolicy(String id) {
    j_2 cdnHeaderCheckPolicy = null;
    Object checkEnabled = ObjectStore.getInstance().get(concatenate("UVP.enableCdnHeaderCheck_", id));
    if(checkEnabled != null && (boolean)checkEnabled) {
      cdnHeaderCheckPolicy = new j_2(3, 20000, TimeUnit.MILLISECONDS);      
    }
    else {
      cdnHeaderCheckPolicy = new j_2(10, 20000, TimeUnit.MILLISECONDS);      
    }
    return cdnHeaderCheckPolicy;
  }

  /**
   * Zero marks "no bound found yet" for both nearestLow and nearestHigh, so a zero in the array is
   * never kept as a bound. An exact match ends the scan. For {100, 300} and 180 the deltas are 80
   * and 120, so 100 is returned. Ties go to the higher value, and an empty array returns 0.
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
    
    return (lowDelta < highDelta ? nearestLow : nearestHigh);
  }

  /**
   * vData and its video ad must be non-null. One event is sent per URL, all list-0 URLs before
   * list-1 URLs. An empty tracking object sends nothing.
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
   * A null URL, or one with a known media extension, is returned without any network request.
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
      // The stored setting is in seconds: 15 becomes 15000 ms. Without it the timeout is
      // HTTP_TIMEOUT, 30000 ms.
      timeout = ((Integer)prepareSetting).intValue() * 1000;
    }
    Object redirectValue = ObjectStore.getInstance().get(concatenate("UVP.maxRedirects_", id));
    // With no stored limit, one redirect is followed.
    int maxRedirects = 1;
    if(redirectValue != null) {
      maxRedirects = (int)redirectValue;
    }
    return followRedirects(id,Util.getUserAgent(context), inputUrl, maxRedirects, timeout);
  }
  
}
