/*
 * Holds the message texts used when reporting errors; for example, UVPInline passes
 * CORE_PLAYBACK_ERROR to PlayListManager.setException when player preparation fails. The constants
 * are grouped into API-level and core-level messages. A few of them contain a %s placeholder that
 * the caller must fill before the text is shown.
 */
package com.galsavio.android.uvp.player.core.util;

public final class ErrorMessages {
  // API Related Error Messages
  public static final String API_CONFLICT_WITH_RESERVED_ID = "'key' in Extra Value conflicts with UVP internal key for '%s'";
  public static final String API_INTERNAL_PLAYER_NOT_READY = "Internal Video Player Not Ready";
  public static final String API_INVALID = "Invalid API";
  public static final String API_INVALID_API_PARAMETERS = "Invalid API Parameters";
  public static final String API_NOT_INITIALIZED_MESSAGE = "Player Not Initialied";
  public static final String API_PARAMETER_OUTSIDE_RANGE = "API Parameter Not within Range";
  public static final String API_PLAYER_ID_NOT_SET = "Player ID Not Set";
  public static final String API_RENDERER_SURFACE_TYPE_MISMATCH = "Renderer Surface Type Mismatch";
  public static final String API_TRACKER = "Tracker Exception";
  /**
   * Has the same text as CORE_UNSUPPORTED_DRM_CONFIGURATION_ERROR, so the message alone doesn't
   * show whether an API-level or a core-level DRM error occurred.
   */
  public static final String API_UNSUPPORTED_DRM_CONFIGURATION = "Unsupported DRM Configuration Error";
  /**
   * Takes one argument, the unsupported parameter, in place of the quoted %s.
   */
  public static final String API_UNSUPPORTED_PARAMETERS = "Unsupported Parameter '%s'";

  // Core Level Error Messages
  public static final String CORE_AD_ERROR = "Ad Error";
  public static final String CORE_CALLABLE_ERROR = "Callable Error";
  public static final String CORE_CANNOT_CONNECT_TO_URL_ERROR = "Cannot Connect to URL";
  public static final String CORE_CHAINED_LISTENER_ERROR = "Chained EventListener Error";
  public static final String CORE_CONFIG_LOAD_ERROR = "Configuration Load Error";
  public static final String CORE_CONTENT_UNAVAILABLE_ERROR = "Content Unavailable Error";
  public static final String CORE_DECODER_ERROR = "Decoder Error";
  public static final String CORE_DRM_SESSION_ERROR = "DRM Session Manager Error";
  public static final String CORE_EVENT_HANDLER_ERROR = "Event Handler Error";
  public static final String CORE_HIGH_MEMORY_USAGE = "High Memory Usage";
  public static final String CORE_INCOMPATIBLE_LAYOUT = "Incompatible Layout";
  public static final String CORE_MANIFEST_ERROR = "Manifest Error";
  public static final String CORE_MANIFEST_TARGETDURATION_TOO_LARGE = "Manifest Target Duration too Large";
  public static final String CORE_MEDIA_TYPE_ERROR = "Media Type cannot be Inferred from URL";
  public static final String CORE_METRICS_ERROR = "Metrics Error";
  public static final String CORE_NETWORK_ERROR = "No Network Connection";
  public static final String CORE_NO_URL_ERROR = "No URL for Playback";
  public static final String CORE_OFFLINE_ACCESS_NOT_GRANTED = "Offline Access Not Granted";
  public static final String CORE_OFFLINE_ERROR = "Offline Error";
  public static final String CORE_OFFLINE_LIVE_ERROR = "Live content not allowed for Offline Download";
  public static final String CORE_OFFLINE_SETTINGS_ERROR = "Downloader Settings criteria Not met";
  public static final String CORE_OFFLINE_SPACE_ERROR = "Not sufficient space for Offline Download";
  public static final String CORE_OFFLINE_TRACKING_ERROR = "Offline Tracking Error";
  public static final String CORE_OPENGL_ERROR = "OpenGL Error";
  public static final String CORE_PLATFORM_PROVIDER_LOAD_ERROR = "Platform Provider Load Error";
  public static final String CORE_PLATFORM_RESPONSE_ERROR = "Platform Response Error";
  /**
   * UVPInline.preparePlayer reports any exception raised while preparing playback under this
   * message, with the exception's own message passed alongside it.
   */
  public static final String CORE_PLAYBACK_ERROR = "Playback Error";
  public static final String CORE_PLAYBACK_MAIN_THREAD_ERROR = "Playback Main Thread Error";
  public static final String CORE_RENDERER_ERROR = "Renderer Not Ready";
  public static final String CORE_RESOURCE_PROVIDER_LOAD_ERROR = "Resource Provider Load Error";
  public static final String CORE_RESOURCE_PROVIDER_PAUSE_RESUME_ERROR = "Resource Provider Pause/Resume Error";
  public static final String CORE_SUBTITLE_ERROR = "Subtitle Error";
  public static final String CORE_THREAD_COUNT_HIGH_ERROR = "High Thread Count";
  public static final String CORE_THREAD_ERROR = "Thread Error";
  public static final String CORE_TRACKER_LOAD_ERROR = "Tracker Error";
  public static final String CORE_UNSUPPORTED_DRM_CONFIGURATION_ERROR = "Unsupported DRM Configuration Error";
  public static final String CORE_UNSUPPORTED_ERROR = "Not Supported";
  public static final String CORE_UNSUPPORTED_MEDIA_ERROR = "UnSupported Media";
  public static final String CORE_VIDEO_RESIZE_ERROR = "Video Resize Error";

  // IMA Related Error Messages
  public static final String IMA_DAI_AD_CONTAINER_ERROR = "'AD_UI_CONTAINER' is required in Resource Configuration OR UVPAPI " +
          "'setAdContainer' must be called";
}
