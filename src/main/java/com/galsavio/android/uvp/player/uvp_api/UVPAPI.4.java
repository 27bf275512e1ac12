package com.galsavio.android.uvp.player.uvp_api;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaFormat;
import android.net.Uri;
import android.view.TextureView;
import android.view.View;

import com.galsavio.android.uvp.player.config.ConfigManager;
import com.galsavio.android.uvp.player.core.PlayListManager;
import com.galsavio.android.uvp.player.core.VideoPlayer;
import com.galsavio.android.uvp.player.core.dao.VideoPlayerInterface;
import com.galsavio.android.uvp.player.core.util.InternalIDs;
import com.galsavio.android.uvp.player.core.util.ObjectStore;
import com.galsavio.android.uvp.player.core.util.PreviewPlayer;
import com.galsavio.android.uvp.player.core.util.UVPLoadControl;
import com.galsavio.android.uvp.player.core.util.Util;
import com.galsavio.android.uvp.player.dao.ApplicationData;
import com.galsavio.android.uvp.player.dao.BaseResourceConfiguration;
import com.galsavio.android.uvp.player.dao.PreviewInterface;
import com.galsavio.android.uvp.player.dao.ResourceConfiguration;
import com.galsavio.android.uvp.player.dao.ResourceConfigurationInterface;
import com.galsavio.android.uvp.player.dao.UVPEvent;
import com.galsavio.android.uvp.player.dao.VideoAd;
import com.galsavio.android.uvp.player.dao.VideoData;
import com.galsavio.android.uvp.player.exception.PlaybackException;
import com.galsavio.android.uvp.player.extensions.UVPHttpDataSourceFactory;
import com.galsavio.android.uvp.player.logger.LogManager;
import com.galsavio.android.uvp.player.offline.Downloader;
import com.galsavio.android.uvp.player.resource_provider.ResourceConfigurationMapper;
import com.galsavio.android.uvp.player.resource_provider.dao.ResourceProviderInterface;
import com.galsavio.android.uvp.player.ui.SurfaceView;
import com.galsavio.android.uvp.player.ui.VR360TextureView;

import g.e.a.b.c0;
import g.e.a.b.d0;
import g.e.a.b.e_2;
import g.e.a.b.f_2;
import g.e.a.b.l0.i_2;
import g.e.a.b.l0.k_2;
import g.e.a.b.l0.w;
import g.e.a.b.n0.g_2;
import g.e.a.b.o0.j_2;
import g.e.a.b.o0.m_2;
import g.e.a.b.u;
import g.e.a.b.v;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The Class UVPAPI.
 */
public final class UVPAPI {

    /**
     * The instance.
     */
    private static UVPAPI instance;

    /**
     * The log tag.
     */
    private static final String logTag;


    /**
     * The playListManager.
     */
    private final PlayListManager playListManager = PlayListManager.getInstance();

    /**
     * The debug mode flag
     */
    private boolean debugMode = false;

    /**
     * The booleanFlags.
     */
    private final Map<String, Boolean> booleanFlags = new HashMap<String, Boolean>();

    /**
     * DelayedListenerType (delayed call on screen made visible).
     */
    public enum DelayedListenerType {
        /**
         * Pause event.
         */
        PAUSE,
        /**
         * Play event
         */
        PLAY,
        /**
         * Stop event
         */
        STOP
    }


    /**
     * Are captions enabled.
     *
     * @param playerId Player Id.
     * @return True if caption is enabled.
     */
    public boolean isCaptionsEnabled(final String playerId) {

        // Captions count as enabled exactly when a subtitle track is selected.
        return (getSubtitleSelected(playerId) != null);
    }

    /**
     * Is Debug Mode Enabled
     *
     * @return True if Debug Mode is Enabled
     */
    public boolean isDebugMode() {
        return this.debugMode;
    }


    /**
     * Is Player being displayed in FullScreen Mode.
     *
     * @param playerId Player Id.
     * @return True if Player is in FullScreen Mode.
     */
    public boolean isFullScreen(final String playerId) {

        return getPlayerControl(playerId).isFullScreen();
    }


    /**
     * Are we in an ad?
     *
     * @param playerId Player Id.
     * @return if we are in ad
     */
    public boolean isInAd(final String playerId) {

        // Returns false both when not in an ad and when the player has no current resource
        // provider.
        boolean result = false;

        // Get Resource Provider
        final ResourceProviderInterface resourceProvider = PlayListManager.getInstance()
                .getCurrentResourceProvider(playerId);

        // Found Any?
        if (resourceProvider != null) {
            // Ask Resource Provider
            result = resourceProvider.isInAd();
        }

        return result;
    }


    /**
     * Are we in an ad pod?
     *
     * @param playerId Player Id.
     * @return if we in ad pod
     */
    public boolean isInAdPod(final String playerId) {

        // Same as isInAd: a missing resource provider reads as not in a pod.
        boolean result = false;

        // Get Resource Provider
        final ResourceProviderInterface resourceProvider = PlayListManager.getInstance()
                .getCurrentResourceProvider(playerId);

        // Found Any?
        if (resourceProvider != null) {
            // Ask Resource Provider
            result = resourceProvider.isInAdPod();
        }

        return result;
    }


    /**
     * Is stream a live stream.
     *
     * @param playerId Player Id.
     * @return True if live stream.
     */
    public boolean isLive(final String playerId) {

        // Returns false until video data is loaded for the player.
        boolean result = false;

        // Get Video
        final VideoData videoData = getVideoData(playerId);

        // Found Any?
        if (videoData != null) {

            // Yes, check for live
            result = videoData.getLiveFlag();
        }

        return result;
    }


    /**
     * Are we muted?
     *
     * @param playerId Player Id (null for the system mute state).
     * @return True if muted
     */
    public boolean isMuted(final String playerId) throws UVPAPIException {

        // Check for basic player
        if (playerId == null) {

            // A null id is valid here and reads the system-wide mute key, unlike the methods that
            // reject it. A missing entry means not muted. A stored value that is not a Boolean
            // throws ClassCastException.
            final Object muteObj = ObjectStore.getInstance().get("UVP.systemVolumeMute");

            // Check for values
            if (muteObj != null) {
                return ((Boolean) muteObj).booleanValue();
            }

            return false;
        }


        boolean result = false;

        // Look for values
        final Object lastVolume = ObjectStore.getInstance().get(Util.concatenate("UVP.volumeMute_", playerId));
        // The per-player key is "UVP.volumeMute_<playerId>". A missing entry or false means not
        // muted.
        if (lastVolume != null && ((Boolean) lastVolume).booleanValue()) {
            result = true;
        }

        return result;
    }


    /**
     * Is it an offline playback.
     *
     * @param playerId Player Id.
     * @return True if it is an offline playback
     */
    public boolean isOfflinePlayback(final String playerId) {

        boolean result = false;

        // Only a VideoPlayer, or a VR360TextureView with an internal player, can report offline
        // playback. Any other case reports false.
        final VideoPlayerInterface player = Util.getPlayer(playerId);
        if (player != null) {

            // Video Player?
            if (player instanceof VideoPlayer) {

                // Yes, ask
                result = ((VideoPlayer) player).isOfflinePlayback();
            } else if (player instanceof VR360TextureView) {

                // Got Internal Video Player?
                final VR360TextureView tmpView = (VR360TextureView) player;
                if (tmpView.getInternalVideoPlayer() != null) {

                    // Ask Internal Video Player
                    result = tmpView.getInternalVideoPlayer().isOfflinePlayback();
                }
            }
        }

        return result;
    }


    /**
     * Is player Active (thread based).
     *
     * @param playerId Player Id.
     * @return Is it an active player
     */
    public boolean isPlayerActive(final String playerId) {

        // Active means some value is stored under the player's custom-thread key. Only its
        // presence is checked, never its contents. A null id returns false without any lookup.
        boolean result = false;

        if (playerId != null) {
            // Look for started
            final Object playerObj = ObjectStore.getInstance().get(Util.concatenate("UVP.videoPlayer.CustomThread_", playerId));
            if (playerObj != null) {
                result = true;
            }
        }

        return result;
    }


    /**
     * Is player Defined.
     *
     * @param playerId Player Id.
     * @return If player is defined.
     */
    public boolean isPlayerDefined(final String playerId) {

        boolean result = false;

        if (playerId != null) {
            // Look for defined
            final Object playerObj = Util.getPlayer(playerId);
            if (playerObj != null) {
                result = true;
            }
        }

        return result;
    }

    /**
     * Are we playing?
     *
     * @param playerId Player Id (required).
     * @return True if playing
     */
    public boolean isPlaying(final String playerId) throws UVPAPIException {

        if (playerId == null) {
            throw new UVPAPIException("Player ID Not Set");
        }

        boolean result = false;

        final VideoPlayerInterface player = Util.getPlayer(playerId);
        if (player != null) {

            // A VR360 view reports false until its internal video player exists.
            if (player instanceof VR360TextureView) {

                // Got Internal Video Player?
                final VR360TextureView tmpView = (VR360TextureView) player;
                if (tmpView.getInternalVideoPlayer() != null) {

                    // Ask Internal Video Player
                    result = tmpView.getInternalVideoPlayer().isPlaying();
                }
            } else {
                result = ((VideoPlayer) player).isPlaying();
            }
        }

        return result;
    }


    /**
     * Is protocol relative resource addressing set to SSL.
     *
     * @param playerId Player Id (required)
     * @return True if using SSL
     */
    public boolean isProtocolSSL(final String playerId) throws UVPAPIException {

        boolean result = false;

        // Check the player ID
        if (playerId == null) {
            throw new UVPAPIException("Player ID Not Set");
        }

        // Get Flag
        final Object sslObj = ObjectStore.getInstance().get(Util.concatenate("UVP.protocolReltaive_", playerId));
        if (sslObj != null) {
            result = (boolean) sslObj;
        }

        return result;
    }


    /**
     * Is Codec a software decoder?
     *
     * @param playerId  Player Id.
     * @param mediaType Media type (1 = audio, 2 = video).
     * @return True if Software decoder
     */
    public boolean isSoftwareDecoder(final String playerId, final int mediaType) {

        // Starts as true. An unknown media type, a missing decoder entry, or a lookup failure all
        // report a software decoder. For example, mediaType 3 returns true.
        boolean result = true;

        // A stored value that is not a String throws on the cast. The exception is caught here,
        // leaving the default true.
        try {
            switch (mediaType) {
                case 1: {
                    // Look for actual audio decoder
                    final Object decoderObj = ObjectStore.getInstance().get(Util.concatenate("UVP.audioDecoder_", playerId));
                    if (decoderObj != null) {
                        result = Util.isSoftwareDecoder(((String) decoderObj));
                    }
                    break;
                }
                case 2: {
                    // Look for actual video decoder
                    final Object decoderObj = ObjectStore.getInstance().get(Util.concatenate("UVP.videoDecoder_", playerId));
                    if (decoderObj != null) {
                        result = Util.isSoftwareDecoder(((String) decoderObj));
                    }
                    break;
                }
                default: {
                    break;
                }
            }
        } catch (final Exception ignored) {
                // Ignore
        }

        return result;
    }


    /**
     * Is software DRM forced?
     *
     * @param playerId Player Id.
     * @return True if software DRM is forced.
     */
    public boolean isSoftwareDrm(final String playerId) {

        boolean result = false;

        // If no flag is stored, software DRM is not forced.
        final Object decoderObj = ObjectStore.getInstance().get(Util.concatenate("UVP.forceSoftwareDrm_", playerId));
        if (decoderObj != null) {
            result = (boolean) decoderObj;
        }

        return result;
    }


    /**
     * Is Codec Supported?
     *
     * @param mediaType MediaFormat Mime Type String
     * @return True if codec Supported
     */
    public boolean isSupportedCodec(final String mediaType) {

        // Reflection over MediaFormat's declared String fields whose names start with "MIME". The
        // requested type must equal one of those constants, ignoring case, before decoder
        // availability is checked. A type not among them returns false even if a decoder exists,
        // and a null type never matches.
        boolean result = false;

        final MediaFormat format = new MediaFormat();
        final Field[] fields = MediaFormat.class.getDeclaredFields();
        for (final Field field : fields) {
            if (field.getName().startsWith("MIME")
                    && (field.getType().getSimpleName().equalsIgnoreCase("STRING"))) {
                try {
                    // For these static fields the instance argument is ignored. Fields that cannot
                    // be read throw, are caught, and are skipped.
                    final Object mime = field.get(format);
                    if (mime.toString().equalsIgnoreCase(mediaType)) {
                        result = Util.isDecoderAvailable(mediaType);
                        // The first matching constant decides the result, so scanning stops there.
                        break;
                    }
                } catch (final Exception ignored) {
                    // Ignore
                }
            }
        }

        return result;
    }


    /**
     * Does api support DRM mode.
     *
     * @param drmScheme DRM Scheme
     * @return True if supported
     */
    public boolean isSupportedDrmScheme(final int drmScheme) throws UVPAPIException {

        boolean result = false;

        try {
            // Check
            result = Util.isDrmSupported(drmScheme);
        } catch (Exception e) {
            // Any failure while checking surfaces as a UVPAPIException with this fixed message.
            throw new UVPAPIException("Unsupported DRM Configuration Error");
        }

        return result;
    }


    /**
     * Is tracking opted out for all trackers.
     *
     * @return True if tracking opted out of all trackers
     */
    public boolean isTrackingOptOut() {

        boolean result = false;

        final ApplicationData appData = getApplicationData();
        // Metadata id 111 holds the opt-out value, decoded by Util.decodeTrueFalse. If the value
        // is absent, tracking is not opted out.
        final Integer trackingOptOutId = 111;
        final Object trackingObject = appData.getMetadata(trackingOptOutId);

        if (trackingObject != null) {
            if (Util.decodeTrueFalse(getApplicationData().getMetadata(trackingOptOutId))) {
                result = true;
            }
        }

        return result;
    }


    /**
     * Load configuration
     *
     * @param context Context.
     * @param data    Configuration data (can be more than one pass in).
     * @throws UVPAPIException
     */
    public void loadConfiguration(final Context context, final String... data) throws UVPAPIException {

        // Sync it
        loadConfiguration("UVP.playerConfig", context, data);
    }


    /**
     * Load configuration (asynchronous)
     *
     * @param context Context.
     * @param data    Configuration data (can be more than one pass in).
     * @throws UVPAPIException
     */
    public void loadConfigurationAsync(final Context context, final String... data) throws UVPAPIException {

        // Async it
        loadConfigurationAsync("UVP.playerConfig", context, data);
    }


    /**
     * Notifications (Request optional values).
     *
     * @param playerId Player Id.
     * @param data     Notification data (can be more than one pass in).
     * @throws UVPAPIException
     */
    public void notify(final String playerId, final Object... data) throws UVPAPIException {

        // Each item becomes its own event 99, sent in argument order. An empty call sends nothing.
        for (final Object currentData : data) {

            // Send internal notification request
            final UVPEvent event = new UVPEvent(playerId, 99);
            event.setValue(Util.getInternalMethodKeyTag(), currentData);
            Util.sendEventNotification(event);
        }
    }


    /**
     * Notify a Player can be Done.
     *
     * @param playerId Player Id.
     */
    public void notifyDone(final String playerId) {

        // Send notification
        Util.sendEventNotification(new UVPEvent(playerId, 10, Util.getEventDoneSubType(playerId)));
    }


    /**
     * Send Custom Tracking Notifications.
     *
     * @param playerId Player Id.
     * @param data     Notification data (can be more than one pass in)
     * @throws UVPAPIException
     */
    public void notifyTracking(final String playerId, final String... data) throws UVPAPIException {

        // Each string is sent as a type 5 event. This is the same type openWebView uses for
        // click-tracking URLs.
        for (final String currentData : data) {

            // Send tracking request
            final UVPEvent event = new UVPEvent(playerId, 5);
            event.setValue(Util.getInternalMethodKeyTag(), currentData);
            Util.sendEventNotification(event);
        }
    }


    /**
     * Open the ad click through (in the default viewer, or in the given activity class).
     *
     * @param playerId Player Id
     * @param activity Video Activity
     * @param videoAd  Ad Data
     * @param webClickClassName WebView Activity Class Name (null for the default viewer)
     */
    public void openWebView(final String playerId, final Activity activity, final VideoAd videoAd,
                            final String webClickClassName) {

        // Got a url?
        if (videoAd.getClickThrough() == null) {
            // With no click-through URL, nothing is sent and no activity opens. The videoAd
            // argument itself has to be non-null.
            return;
        }

        // Do we have a class name?
        if (webClickClassName == null) {

            // Construct event
            final UVPEvent event = new UVPEvent(playerId, 1, 21);
            // Default viewer: the click event (1, 21) carries the URL. Then each click-tracking
            // URL from getUrls(6) is sent as a type 5 event. All of these are sent before the
            // ACTION_VIEW activity starts.
            event.setValue(Util.getInternalMethodKeyTag(), videoAd.getClickThrough());

            // Send click event
            Util.sendEventNotification(event);

            // Check for clicktracking
            if ((videoAd.getTracking() != null) && (videoAd.getTracking().getUrls(6) != null)) {

                // Send tracking now
                for (final String trackUrl : videoAd.getTracking().getUrls(6)) {

                    // Construct event
                    final UVPEvent clickEvent = new UVPEvent(playerId, 5);
                    clickEvent.setValue(Util.getInternalMethodKeyTag(), trackUrl);
                    Util.sendEventNotification(clickEvent);
                }
            }

            // Initiate Open Intent
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(videoAd.getClickThrough())));

            // Clear out Ad Flag?
            final VideoData videoData = getVideoData(playerId);
            // For a live stream with no positive duration, the ad state is cleared: the ad flag is
            // reset, the ad is dropped, and metadata 400 is set to "CONTENT". For content with a
            // positive duration, the ad state is left as it is.
            if (videoData != null) {
                // Check for live still playing
                if (videoData.getLiveFlag() && (getDuration(playerId) <= 0L)) {
                    videoData.setAdFlag(Util.getInternalMethodKeyTag(), false);
                    videoData.setVideoAd(Util.getInternalMethodKeyTag(), null);
                    videoData.setMetadata(Util.getInternalMethodKeyTag(), 400, "CONTENT");
                }
            }
        }
        // We have a WebView Activity class name
        else {

            // Got one?
            if ((videoAd.getClickThrough() != null) && (videoAd.getClickThrough().length() > 0)) {

                // This branch also skips an empty click-through string, not only a null one. If
                // the class cannot be loaded, no events are sent and no activity starts.
                try {

                    // Get the class
                    final Class<?> webViewActivityClazz = Util.loadClass(webClickClassName);
                    if (webViewActivityClazz != null) {

                        // Construct event
                        final UVPEvent event = new UVPEvent(playerId, 1, 21);
                        event.setValue(Util.getInternalMethodKeyTag(), videoAd.getClickThrough());

                        // Send click event
                        Util.sendEventNotification(event);

                        // Check for clicktracking
                        if ((videoAd.getTracking() != null) && (videoAd.getTracking().getUrls(6) != null)) {

                            // Send tracking now
                            for (final String trackUrl : videoAd.getTracking().getUrls(6)) {

                                // Construct event
                                final UVPEvent clickEvent = new UVPEvent(playerId, 5);
                                clickEvent.setValue(Util.getInternalMethodKeyTag(), trackUrl);
                                Util.sendEventNotification(clickEvent);
                            }
                        }

                        // Initiate display of Activity
                        final Intent intent = new Intent(activity, webViewActivityClazz);

                        // Add Flags & Empty Data
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        // FLAG_ACTIVITY_SINGLE_TOP makes an instance already at the top receive
                        // the new intent instead of a second copy being stacked. Data is cleared,
                        // so the URL travels only in the extras.
                        intent.setData(null);

                        // Pass along information
                        intent.putExtra("URL", videoAd.getClickThrough());
                        // The target activity has to read the extras "URL" and "PLAYERID".
                        intent.putExtra("PLAYERID", playerId);

                        // Start Activity
                        activity.startActivity(intent);

                        // Clear out Ad Flag?
                        final VideoData videoData = getVideoData(playerId);
                        if (videoData != null) {
                            // Check for live still playing
                            if (videoData.getLiveFlag() && (getDuration(playerId) <= 0L)) {
                                videoData.setAdFlag(Util.getInternalMethodKeyTag(), false);
                                videoData.setVideoAd(Util.getInternalMethodKeyTag(), null);
                                videoData.setMetadata(Util.getInternalMethodKeyTag(), 400, "CONTENT");
                            }
                        }
                    }
                } catch (final Exception ex) {
                    // Debug enabled?
                    if (isDebugMode()) {
                        // Outside debug mode, failures to load or start the activity are swallowed
                        // without any trace.
                        LogManager.getInstance().error(logTag, Util.concatenate("Exception (118): ", ex.getMessage()));
                    }
                }

            }

        }
    }


    /**
     * Pause API (optionally releasing the decoder).
     *
     * @param playerId       Player Id.
     * @param pause          True/False
     * @param decoderRelease Release decoder
     * @throws UVPAPIException
     */
    public void pause(final String playerId, boolean pause, final boolean decoderRelease) throws UVPAPIException {

        // Decoder Release?
        if (decoderRelease) {

            // Release the player
            setBackground2(playerId, true, true);

            // Pause requested?
            if (pause) {

                // Send Paused State
                Util.sendEventNotification(new UVPEvent(playerId, 12, 4));

                // Remember Paused State
                ObjectStore.getInstance().put(Util.concatenate("UVP.paused_", playerId), true);
            }

            // Set Decoder Release
            ObjectStore.getInstance().put(Util.concatenate("UVP.decoderReleased_", playerId), decoderRelease);
        } else {
           // Pause
           pause(playerId, pause);
        }
    }


    /**
     * Toggle Pause Resource Provider.
     *
     * @param playerId Player Id (required).
     * @param pause    True/False
     * @throws UVPAPIException
     */
    public void pauseResourceProvider(final String playerId, final boolean pause) throws UVPAPIException {

        // Check for PlayerId
        if (playerId == null) {
            // After the null check, a failing pause is not passed on to the caller. It is deferred
            // until the screen is on.
            throw new UVPAPIException("Player ID Not Set");
        }

        // First Try Normal Pause
        try {

            // Pause
            pause(playerId, pause);

            // No Error.
        } catch (UVPAPIException uvpError) {

            // Defer Pause Until Screen On
            deferCallUntilScreenOn(playerId, DelayedListenerType.PAUSE);
        }
    }


    /**
     * Play API.
     *
     * @param playerId  Player Id (required).
     * @param autoStart Whether autostart is true/false
     * @throws UVPAPIException
     */
    public void play(final String playerId, final boolean autoStart) throws UVPAPIException {

        // Check for PlayerId
        if (playerId == null) {
            throw new UVPAPIException("Player ID Not Set");
        }

        // Get Decoder Release Set?
        final Object decoderReleased = ObjectStore.getInstance().get(Util.concatenate("UVP.decoderReleased_", playerId));
        // The flag is set by pause(..., true). It is removed before setBackground2 reloads the
        // resource, so the reload happens once per release. If no release flag is stored, play
        // skips this reload entirely.
        if (decoderReleased != null && ((boolean) decoderReleased)) {
            // Remove Released Flag
            ObjectStore.getInstance().remove(Util.concatenate("UVP.decoderReleased_", playerId));

            // Reload Resource
            setBackground2(playerId, false, true);
        }

        // Mark as Autostart
        boolean startedAlive = false;
        // When video data exists, it is always marked autoplay and the play counts as started.
        // This does not depend on autoStart, and it happens even if no player is defined yet.
        final VideoData videoData = getVideoData(playerId);
        if (videoData != null) {

            // Mark as autoplay
            videoData.setAutoPlay(Util.getInternalMethodKeyTag(), true);

            // Consider started
            startedAlive = true;
        }

        // PlayerId Ready?
        if (isPlayerDefined(playerId)) {

            // Start Playback
            startPlayback(playerId, autoStart);

            // Consider started
            startedAlive = true;

        } else {

            //resume the resource
            try {

                // With no defined player, the only action is to resume a paused resource provider.
                // Any failure becomes a playlist warning instead of an exception for the caller.
                final ResourceProviderInterface resProvider = PlayListManager.getInstance().getCurrentResourceProvider(playerId);
                if (resProvider != null && resProvider.isPaused()) {
                    resProvider.resume();
                }

            } catch (final Exception ex) {

                // Error
                PlayListManager.getInstance().setWarning(playerId,

                        "Resource Provider Pause/Resume Error", ex.getMessage(), new PlaybackException("Resource Provider Pause/Resume Error", ex));

                // Debug enabled?
                if (isDebugMode()) {
                    LogManager.getInstance().error(logTag, Util.concatenate("Exception (120): ", ex.getMessage()));
                }
            }
        }
        // Not started, flag Pending Play
        if (!startedAlive) {
            // A pending play is recorded only when there is neither video data nor a defined
            // player.
            ObjectStore.getInstance().put(Util.concatenate("UVP.pendingPlay_", playerId), true);
        }

        // Autoplay?
        if (autoStart) {
            // Remember Play State
            ObjectStore.getInstance().put(Util.concatenate("UVP.currentPlayState_", playerId), true);

            // Remove Paused State
            ObjectStore.getInstance().remove(Util.concatenate("UVP.paused_", playerId));
        }
    }


    /**
     * Preview API.
     *
     * @param playerId        Player Id.
     * @param filePath        File Path
     * @param surfaceHolder   Surface view (SurfaceView or TextureView).
     * @param muted           Whether muted is true/false
     * @param previewListener Preview Interface
     * @link PreviewInterface
     */
    public void playPreview(final String playerId, final String filePath, final View surfaceHolder, final boolean muted,
                            final PreviewInterface previewListener) {

        // If we have an existing preview, clear it out
        stopPreviews(playerId);

        // Create helper Map
        Map<String, PreviewPlayer> previewList = null;

        // Already have a previewDisplay Map?
        final Object previewDisplayObj = ObjectStore.getInstance().get("UVP.previewList");
        // One preview map is shared by all players and stored in ObjectStore under
        // "UVP.previewList". It is created on the first preview. The cast in the else branch
        // assumes nothing else stores a different type under that key.
        if (previewDisplayObj == null) {
            previewList = new HashMap<String, PreviewPlayer>();

            // Store it
            ObjectStore.getInstance().put("UVP.previewList", previewList);
        } else {
            previewList = (Map<String, PreviewPlayer>) previewDisplayObj;
        }

        // Create PreviewPlayer
        final PreviewPlayer previewPlayer = new PreviewPlayer();
        // The entry is registered before the thread runs. Any earlier entry for this id is
        // replaced, after stopPreviews has already run above.
        previewList.put(playerId, previewPlayer);

        // Create Runnable
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {

                // Every exception inside the preview is swallowed. The finally block always calls
                // stopPreview and removes this runnable from the PlayListManager. So a null
                // surface, an unreadable file, an unsupported content type or a player error all
                // end with the same cleanup.
                try {
                    // Check
                    if (surfaceHolder == null || filePath == null) {
                        // A null surface or path returns here, but the finally block below still
                        // runs stopPreview and removes the thread.
                        return;
                    }

                    if (isDebugMode()) {
                        LogManager.getInstance().debug(logTag, Util.concatenate("Preview Player '", playerId, "' Started"));
                    }

                    // Playback only happens when surfaceSet is true. That needs the UI
                    // SurfaceView, an android SurfaceView, or a TextureView that is not a
                    // VR360TextureView. Any other view runs no preview but still goes through the
                    // cleanup.
                    boolean surfaceSet = false;
                    k_2 mediaSource = null;

                    // Create the renderer
                    final e_2 renderer = new e_2(surfaceHolder.getContext(), null, Util.getRendererMode(playerId));

                    // Create bandwidth meter
                    final j_2 bandwidthMeter = new j_2();

                    // Create the player
                    final c0 player = g.e.a.b.h_2.a(renderer, new g.e.a.b.n0.c(bandwidthMeter), new UVPLoadControl(playerId, Util.getAllocator(playerId), -1, -1, Util.getPriorityTaskManager(playerId)));
                    previewPlayer.setPlayer(player, this, previewListener);

                    // Holders
                    if (surfaceHolder instanceof SurfaceView) {
                        // Set Display
                        player.a(((SurfaceView) surfaceHolder));
                        surfaceSet = true;
                    }
                    // Is a SurfaceView
                    else if (surfaceHolder instanceof android.view.SurfaceView) {
                        // Set Display
                        player.a(((android.view.SurfaceView) surfaceHolder));
                        surfaceSet = true;
                    }
                    // Is a TextureView, VR360 does it own thing
                    else if (surfaceHolder instanceof TextureView && !(surfaceHolder instanceof VR360TextureView)) {
                        // Set Display
                        player.a(((android.view.TextureView) surfaceHolder));
                        surfaceSet = true;
                    }

                    final g.e.a.b.o0.e_2.a_2 mediaDataSourceFactory;

                    // Check the Protocol
                    if (Util.isLocalAsset(filePath)) {
                        // Create DataSpec
                        final g.e.a.b.o0.h_2 dataSpec = new g.e.a.b.o0.h_2(Uri.parse(filePath));

                        // Create Data Source
                        final m_2 fileDataSource = new m_2();

                        // A local asset is opened here, before any media source is built, to check
                        // that it can be read. If opening fails, surfaceSet is cleared so no media
                        // source is created. The factory below returns this one opened instance on
                        // every createDataSource call.
                        try {
                            fileDataSource.open(dataSpec);
                        } catch (Exception transferError) {
                            surfaceSet = false;
                        }

                        // Create Factory
                        mediaDataSourceFactory = new g.e.a.b.o0.e_2.a_2() {
                            @Override
                            public g.e.a.b.o0.e_2 createDataSource() {
                                return fileDataSource;
                            }
                        };
                    } else {
                        // Create Media Data Source Factory
                        mediaDataSourceFactory = new UVPHttpDataSourceFactory(playerId, Util.getHttpClient(playerId, false),
                                Util.getUserAgent(surfaceHolder.getContext()), bandwidthMeter);
                    }

                    // Got any Surface and a readable source?
                    if (surfaceSet) {
                        // Create Media Source Based On Content Type
                        switch (Util.getContentType(filePath)) {
                            // Only content type 2 gets a media source. Every other type leaves
                            // mediaSource null, so nothing plays and no preview-started event is
                            // sent.
                            case 2: {
                                final i_2.b mediaUriSourceFactory = new i_2.b(mediaDataSourceFactory);
                                mediaUriSourceFactory.a(0);
                                mediaSource = mediaUriSourceFactory.a(Uri.parse(filePath));
                                break;
                            }
                            default: {
                                break;
                            }
                        }

                        // MediaSource Found?
                        if (mediaSource != null) {

                            // The list is a flag that the listener callback can change, because a
                            // captured local has to be final. It holds no real data. Only whether
                            // it is empty matters: one entry, of either kind, stops the polling
                            // loop.
                            final List<String> previewError = new ArrayList<String>();
                            player.a(new v.a_2() {
                                @Override
                                public void a(final f_2 error) {
                                    previewError.add("ERROR");
                                }

                                @Override
                                public void a() {

                                }

                                @Override
                                public void a(final d0 timeline, final Object manifest, final int reason) {
                                }

                                @Override
                                public void a(final w trackGroups, final g_2 trackSelections) {
                                }

                                @Override
                                public void a(final u parameters) {

                                }

                                @Override
                                public void a(final boolean isLoading) {

                                }

                                @Override
                                public void a(final boolean playWhenReady, final int playbackState) {

                                }

                                @Override
                                public void b(final int repeatMode) {

                                }

                                @Override
                                public void c(final int reason) {

                                }
                            });

                            // Send Preview Started
                            final UVPEvent event = new UVPEvent(playerId, 39);
                            // Event 39 carries the file path. It is sent before the player is
                            // started, so listeners see it even if playback fails at once.
                            event.setValue(Util.getInternalMethodKeyTag(), filePath);
                            Util.sendEventNotification(event);

                            // Start the player
                            player.a(mediaSource, true, true);

                            // Set volume
                            player.a(muted ? 0.0f : 1.0f);

                            // Set PlayerWhenReady
                            player.b(true);

                            try {

                                // Polls the preview player once a second until something is added
                                // to previewError. The ready state (3) keeps waiting. The ended
                                // state (4) adds "DONE", and any player error adds "ERROR" from
                                // the listener. A 30-second clip that plays to its end is polled
                                // about 30 times before the player is released.
                                while (previewError.size() <= 0) {
                                    switch (player.F()) {
                                        // Ready
                                        case 3: {
                                            break;
                                        }

                                        // Ended
                                        case 4: {
                                            previewError.add("DONE");
                                            break;
                                        }

                                        default: {
                                            break;
                                        }
                                    }

                                    // Sleep?
                                    if (previewError.size() > 0) {
                                        break;
                                    } else {
                                        Util.delay(1000L);
                                    }
                                }
                            } catch (final Exception ignore) {
                            }

                            // Release player
                            player.a();

                            // Release source
                            mediaSource.b();
                        }
                    }
                } catch (final Exception ex) {
                    // Do Nothing
                } finally {
                    // Call Done
                    stopPreview(playerId);

                    // Remove from PlayListManager
                    PlayListManager.getInstance().removeCustomThread(playerId, this);
                }

            }

        };


        // PlayListManager will handle any ongoing defined preview
        PlayListManager.getInstance().newCustomThread(playerId, runnable, 1,

                false, Util.concatenate("UVP.", "preview_", playerId));
    }


    /**
     * Play API (with new playlist).
     *
     * @param playerId          Player Id (required).
     * @param resourceLocations Resource Locations
     * @throws UVPAPIException
     */
    public void playResources(final String playerId, final ResourceConfigurationInterface...
            resourceLocations) throws UVPAPIException {

        // Check for PlayerId
        if (playerId == null) {
            throw new UVPAPIException("Player ID Not Set");
        }

        // The order matters: paused state is cleared first, then the load-completed event is sent,
        // then the playlist is changed. A null or empty array resets the current playlist to its
        // start. A non-empty array clears it and adds the new entries. For example,
        // playResources(id) with no resources replays the existing list from the beginning.
        if (this.playListManager != null) {

            // Remove any paused states
            ObjectStore.getInstance().remove(Util.concatenate("UVP.paused_", playerId));

            // Send Load Completed Event
            ConfigManager.getInstance().sendLoadCompletedEvent(playerId);

            // No new playlist?
            if (resourceLocations == null) {

                // Reset the playList (start from beginning)
                this.playListManager.reset(playerId);
            } else if (resourceLocations.length > 0) {

                // Clear old Playlist
                this.playListManager.clear(playerId);
            } else {
                // Reset the playList (start from beginning)
                this.playListManager.reset(playerId);
            }

            // Have Any Resources?
            if (resourceLocations != null) {

                // A ResourceConfiguration is added as is. It is checked first, so it never goes
                // through the mapper. Null elements and other types match neither branch and are
                // skipped silently.
                for (ResourceConfigurationInterface resourceLocation : resourceLocations) {
                    // The first entry that fails to map aborts the loop with an exception. Entries
                    // added before it stay in the playlist.
                    try {
                        // SDK Type?
                        if (resourceLocation instanceof ResourceConfiguration) {
                            // Add to playList
                            this.playListManager.add(playerId, (ResourceConfiguration) resourceLocation);
                        } else if (resourceLocation instanceof BaseResourceConfiguration) {

                            this.playListManager.add(playerId, ResourceConfigurationMapper.getInstance()
                                    .map(resourceLocation));
                        }
                    } catch (Exception mapError) {
                        // RE-Throw
                        throw new UVPAPIException(new PlaybackException(mapError.getMessage(), mapError));
                    }
                }
            }


            // Already have a surface created
            boolean autoStart = true;

            // Existing Surface
            final Object[] objects = ((Object[]) ObjectStore.getInstance().get(Util.concatenate("UVP.playerSurface_", playerId)));
            // Autostart is turned off only when a surface entry exists but one of its first two
            // slots is null. With no entry at all, autostart stays true. The next-ok event (32, 1)
            // is sent only when startPlayback returns true.
            if (objects != null) {

                // Player & Surface Set?
                if ((objects[0] == null) || (objects[1] == null)) {
                    autoStart = false;
                }
            }

            // Start Playback
            if (this.playListManager.startPlayback(playerId, autoStart)) {

                // Call Next Ok
                Util.sendEventNotification(new UVPEvent(playerId, 32, 1));
            }

        }

    }


    /**
     * Reload Player Renderers.
     *
     * @param playerId Player Id (required)
     * @return Whether Reloaded is true/false
     */
    public boolean reloadRenderers(final String playerId) throws UVPAPIException {
        boolean reloaded = false;

        // Check Player Id
        if (playerId == null) {
            throw new UVPAPIException("Player ID Not Set");
        }

        // Get Player
        final VideoPlayerInterface player = Util.getPlayer(playerId);

        // Got One?
        if (player != null) {

            // Handle Based On Player Type
            if (player instanceof VideoPlayer) {

                // Force View Surface Set Back Up
                reloaded = ((VideoPlayer) player).reloadRenderers(true, true);
            } else if (player instanceof VR360TextureView) {

                // Got Internal Video Player?
                final VR360TextureView tmpView = (VR360TextureView) player;
                // Returns false when there is no player, when the player is another type, or when
                // a VR360 view has no internal player yet.
                if (tmpView.getInternalVideoPlayer() != null) {
                    // Force View Surface Set Back Up
                    reloaded = tmpView.getInternalVideoPlayer().reloadRenderers(true, true);
                }
            }
        }
        return reloaded;
    }


    /**
     * Remove Defined Chained Listeners.
     *
     * @param playerId Player Id
     */
    public void removeChainedEventListeners(final String playerId) {

        // This removes all chained listeners stored for the player in one step.
        ObjectStore.getInstance().remove(Util.concatenate("UVP.chainedEventListener_", playerId));
    }


    /**
     * Remove Content Download
     *
     * @param playerId   Player Id.
     * @param playerData Player Data
     */
    public void removeDownload(final String playerId, final String playerData) {
        // Remove the download on its own thread
        Runnable removeDownloadThread = new Runnable() {
            @Override
            public void run() {

                // The finally block removes this thread from the PlayListManager even if the
                // removal throws.
                try {
                    Downloader.getInstance().remove(playerId, playerData);
                } finally {
                    // Remove From PlayListManager
                    PlayListManager.getInstance().removeCustomThread(playerId, this);
                }
            }
        };

        // Start the Thread
        PlayListManager.getInstance().newCustomThread(playerId, removeDownloadThread, 5, true,

                Util.concatenate("UVP.", "removeDownload_", playerId));

    }


    /**
     * Remove extra values from an ObjectStore.
     *
     * @param playerId Player ID
     * @param keys     Keys for values, reserved id tags are not removed.
     */
    public void removeExtraValues(final String playerId, final String... keys) {

        // Find any thing set
        final Object extraObj = ObjectStore.getInstance().get(Util.getObjectStoreExtraDataId(playerId));
        // If no extra-data map exists, nothing happens. Reserved id tags are kept, and keys that
        // are not present are ignored.
        if (extraObj != null) {
            final Map<String, String> extraMap = (Map<String, String>) extraObj;

            for (final String key : keys) {
                if (!InternalIDs.isReservedIdTag(key, true)) {
                    extraMap.remove(key);
                }
            }
        }
    }


    /**
     * Remove from playlist.
     *
     * @param playerId         Player Id.
     * @param resourceLocation Resource Configuration.
     */
    public void removeFromPlaylist(final String playerId, final ResourceConfiguration resourceLocation) {

        PlayListManager.getInstance().removeFromPlayList(playerId, resourceLocation);
    }


    /**
     * Remove Internal Log category.
     *
     * @param logCategory Log category
     * @throws UVPAPIException
     */
    public void removeLogCategory(final int... logCategory) throws UVPAPIException {

        // Only categories 0 to 4 reach the LogManager. For example, removeLogCategory(2, 7)
        // removes only category 2.
        for (int i : logCategory) {
            switch (i) {

                case 4:
                case 3:
                case 1:
                case 0:
                case 2: {
                    LogManager.getInstance().removeCategory(i);
                    break;
                }

                // Nothing for Default or Other
                default: {
                    break;
                }
            }
        }
    }


    /**
     * Renew License on a downloaded content.
     *
     * @param playerId    Player Id.
     * @param PreferredID Preferred Id
     * @throws UVPAPIException
     */
    public void renewDownloadLicense(final String playerId, final String PreferredID) throws UVPAPIException {
        try {
            Downloader.getInstance().renew(playerId, PreferredID);
        } catch (final Exception ex) {
            // Any failure from the renewal is wrapped, so callers only need to catch
            // UVPAPIException.
            throw new UVPAPIException(ex);
        }
    }


    /**
     * Reset Inline Player (releases the player surface if one exists).
     *
     * @param playerId Player Id (required).
     * @throws UVPAPIException
     */
    public void resetInlinePlayer(final String playerId) throws UVPAPIException {

        // Missing PlayerId
        if (playerId == null) {
            throw new UVPAPIException("Player ID Not Set");
        }

        // Get Player Surface
        final Object playerSurfaceObj = ObjectStore.getInstance().get(Util.concatenate("UVP.playerSurface_", playerId));

        // Found one, release it
        if (playerSurfaceObj != null) {
            // Release Player Surface
            releasePlayerSurface(playerId);
        }
    }


    /**
     * Reset Playlist
     *
     * @param playerId Player Id
     */
    public void resetPlaylist(final String playerId) {
        PlayListManager.getInstance().resetPlayList(playerId);
    }


    /**
     * Reset Tracker loaded status so tracker inits again
     *
     * @param playerId Player Id
     */
    public void resetTrackerLoad(final String playerId) {
        // Removing this key lets the tracker initialise again on the next load.
        ObjectStore.getInstance().remove(Util.concatenate("UVP.trackerInit_", playerId));
    }


}
