/*
 * Binds a UVP player id to a rendering view and drives that player through view and activity
 * lifecycle calls. createInstance and resumeInstance store either a plain surface or a
 * VR360TextureView, and prepareIfContentAvailable then calls preparePlayer once the video data has
 * a content URI. preparePlayer subscribes to events, initializes UVPAPI with the stored view,
 * restores a saved position and applies auto-play. For VR360 content, that last step waits for
 * vr360Callback. releasePlayer tears the player down and clears both stored views, so
 * onAudioCapabilitiesChanged saves and restores them around a release-and-prepare cycle.
 */
package com.galsavio.android.uvp.player.core;

import android.annotation.SuppressLint;
import android.view.TextureView;

import com.galsavio.android.uvp.player.core.dao.UVPInlineInterface;
import com.galsavio.android.uvp.player.core.dao.VideoPlayerInterface;
import com.galsavio.android.uvp.player.core.util.ErrorMessages;
import com.galsavio.android.uvp.player.core.util.Util;
import com.galsavio.android.uvp.player.dao.UVPError;
import com.galsavio.android.uvp.player.dao.UVPEvent;
import com.galsavio.android.uvp.player.dao.VideoData;
import com.galsavio.android.uvp.player.event.dao.EventHandlerInterface;
import com.galsavio.android.uvp.player.exception.PlaybackException;
import com.galsavio.android.uvp.player.logger.LogManager;
import com.galsavio.android.uvp.player.ui.SurfaceView;
import com.galsavio.android.uvp.player.ui.VR360TextureView;
import com.galsavio.android.uvp.player.uvp_api.UVPAPI;
import com.galsavio.android.uvp.player.uvp_api.UVPAPIException;

import g.e.a.b.e0.c;
import g.e.a.b.e0.d_2;

public final class UVPInline implements UVPInlineInterface, EventHandlerInterface, d_2 {

    private static final String TAG = UVPInline.class.getName();

  /**
   * Set only when the content is VR360; getSurfaceDimensions falls back to it when no plain
   * surface is stored.
   */
  private VR360TextureView vr360View;
  private String           playerId;
  /**
   * Auto-play choice held between preparePlayer and vr360Callback for VR360 content.
   */
  private boolean          shouldPlay;
  /**
   * Plain rendering view that preparePlayer passes to setVideoSurface; releasePlayer sets it to
   * null.
   */
  private Object surface;

  /**
   * Always prepares with auto-play requested, so whether playback starts is then decided by the
   * video data's own auto-play flag in applyAutoPlay.
   */
  private void prepareIfContentAvailable() {
    VideoData videoData = Util.getVideoData(playerId);
    if (videoData != null && videoData.getContentUri() != null) {
      preparePlayer(true);
    }
  }

  /**
   * This method is to be invoked when VideoTexture is created
   * @param playerId Entered playerId from super()
   * @param surface To reuse the object while super() is executing
   */
  @Override
  public void createInstance(String playerId, Object surface) {
    initialize(playerId, surface);
  }

  /**
   * Dispose the player on client application
   * @param playerId unique playerId to release
   */
  @Override
  public void destroyInstance(String playerId) {
    // Release must come before the player reference is cleared, because releasePlayer looks the
    // player up through Util.getPlayer.
    releasePlayer();
    Util.setPlayer(playerId, null);
  }

  /**
   * This method returns the UVP playerId
   * @return {String} playerId of the UVPInline caller
   */
  public String getPlayerId() {
    return playerId;
  }

  /**
   * This method returns the surface dimensions
   * @return {int [ ]} surface width and height
   */
  public int[] getSurfaceDimensions() {
    // Returns {0, 0} when no view is stored or the surface is of an unrecognised type; a stored
    // plain surface takes precedence over the VR360 view.
    int[] d = new int[2];
    if (surface != null) {
      if (surface instanceof SurfaceView) {
        d[0] = ((SurfaceView) surface).getWidth();
        d[1] = ((SurfaceView) surface).getHeight();
      }
      else if (surface instanceof android.view.SurfaceView) {
        d[0] = ((android.view.SurfaceView) surface).getWidth();
        d[1] = ((android.view.SurfaceView) surface).getHeight();
      }
      else if (surface instanceof TextureView) {
        d[0] = ((TextureView) surface).getWidth();
        d[1] = ((TextureView) surface).getHeight();
      }
    }
    else if (vr360View != null) {
      d[0] = vr360View.getWidth();
      d[1] = vr360View.getHeight();
    }
    return d;
  }

  @SuppressLint("StaticFieldLeak")
  protected void initialize(String playerId, Object surface) {
    this.playerId = playerId;
    UVPAPI.getInstance().setMaxRedirects(playerId, 4);
    VideoData videoData = Util.getVideoData(playerId);
    if (videoData != null) {
      // If the content is VR360 but the view isn't a VR360TextureView, the plain view checks below
      // still apply. A view matching none of these types is ignored, and nothing is prepared.
      // Without video data, only the player id and redirect limit are set.
      if (videoData.isVR360() && surface instanceof VR360TextureView) {
        vr360View = (VR360TextureView) surface;
        prepareIfContentAvailable();
      }
      else if (surface instanceof SurfaceView) {
        this.surface = surface;
        prepareIfContentAvailable();
      }
      else if (surface instanceof android.view.SurfaceView) {
        this.surface = surface;
        prepareIfContentAvailable();
      }
      else if (surface instanceof TextureView) {
        this.surface = surface;
        prepareIfContentAvailable();
      }
    }
  }

  /**
   * The background and playing states are read first, and both views are copied out, because
   * releasePlayer sets both fields to null and preparePlayer would otherwise initialize with no
   * view. Playback resumes only if it was playing before the rebuild.
   */
  public void onAudioCapabilitiesChanged(c audioCapabilities) {
    try {
      boolean isBackground = UVPAPI.getInstance().isBackgrounded(playerId);
      boolean isAutoPlay = UVPAPI.getInstance().isPlaying(playerId);
      Object currentSurface = surface;
      VR360TextureView currentVr360View = vr360View;
      releasePlayer();
      surface = currentSurface;
      vr360View = currentVr360View;
      preparePlayer(isAutoPlay);
      UVPAPI.getInstance().setBackground(playerId, isBackground);
    }
    catch (UVPAPIException e) {
      LogManager.getInstance().error(TAG, "Exception (9): " + e.getMessage());
    }
  }

  @Override
  public void onEvent(UVPEvent event) {
    // Only events carrying this instance's player id are handled; while the playerId field is
    // still null, every event fails this check.
    if (!event.getPlayerId().equals(playerId)) {
      return;
    }
    try {
      switch (event.getType()) {
        // Types 10 and 15 both stop the player; type 10 is also what AutoPlayTask sends after its
        // wait is cancelled.
        case 10:
        case 15:
          UVPAPI.getInstance().stop(playerId, false);
          break;
        case 9:
          UVPError e = (UVPError) event.getValue();
          if (e != null) {
            // Error class 100 is logged as critical and any other class as non-critical; in either
            // case, only errors carrying an exception are logged, and no further action is taken.
            switch (e.getErrorClass()) {
              case 100:
                if (e.getException() != null) {
                  LogManager.getInstance().error(TAG, "EVENT_ERROR(Critical): " + e.getException().getMessage());
                }
                break;
              default:
                if (e.getException() != null) {
                  LogManager.getInstance().error(TAG, "EVENT_ERROR(Non-Critical): " + e.getException().getMessage());
                }
                break;
            }
          }
          break;
        default:
          break;
      }
    }
    catch (UVPAPIException e) {
      LogManager.getInstance().warn(TAG, "Exception (10): " + e.getMessage());
    }
  }

  /**
   * This method is to be invoked when an Application / Activity is Paused
   * @param playerId Previous playerId on super.onPause()
   */
  public void pauseInstance(String playerId) {
    // Only marks the player as backgrounded and does not release it; a failure is logged only in
    // debug mode.
    try {
      UVPAPI.getInstance().setBackground(playerId, true);
    }
    catch (UVPAPIException e) {
      if (UVPAPI.getInstance().isDebugMode()) {
        LogManager.getInstance().error(TAG, Util.concatenate("Exception (11): ", e.getMessage()));
      }
    }
  }

  /**
   * Any exception from subscribing through applying auto-play is recorded on PlayListManager as a
   * core playback error instead of being thrown to the caller.
   */
  protected void preparePlayer(boolean isAutoPlay) {
    try {
      VideoData videoData = Util.getVideoData(playerId);
      if (videoData != null) {
        UVPAPI.getInstance().subscribeToEvents(this);
        if (UVPAPI.getInstance().isDebugMode()) {
          LogManager.getInstance().debug(TAG, "Initialize: " + videoData.getContentUri());
        }
        if (videoData.isVR360()) {
          // VR360 content initializes with the stored VR360 view; other content initializes
          // without a view and attaches the plain surface afterwards if one is stored.
          UVPAPI.getInstance().initialize(playerId, null, vr360View);
        }
        else {
          UVPAPI.getInstance().initialize(playerId, null);
          if (surface != null) {
            UVPAPI.getInstance().setVideoSurface(playerId, surface);
          }
        }
        // A saved position greater than 0 is restored before play or pause is applied; for
        // example, a stored position of 42000 leads to a seek to 42000.
        if (Util.getPlayerPosition(playerId) > 0) {
          Util.seekToInternal(playerId, Util.getPlayerPosition(playerId), false);
        }
        if (videoData.isVR360()) {
          VideoPlayerInterface videoPlayer = Util.getPlayer(playerId);
          // For VR360 content, the decision is stored in shouldPlay and this object is registered
          // as the view's ready callback. If the current player isn't a VR360TextureView, no
          // auto-play step runs.
          if (videoPlayer != null && videoPlayer instanceof VR360TextureView) {
            shouldPlay = isAutoPlay;
            ((VR360TextureView) videoPlayer).setPlayerReadyCallback(this);
          }
        }
        else {
          applyAutoPlay(playerId, videoData, isAutoPlay);
        }
      }
    }
    catch (Exception e) {
      LogManager.getInstance().error(TAG, "Exception.preparePlayer: " + e.getMessage());
      PlayListManager.getInstance().setException(playerId, ErrorMessages.CORE_PLAYBACK_ERROR, e.getMessage(), new PlaybackException(e
                                                                                                                                  .getMessage(), e));
    }
  }

  protected void releasePlayer() {
    try {
      VideoPlayerInterface videoPlayer = Util.getPlayer(playerId);
      // With no player left, the cleanup below still runs
      boolean release = videoPlayer == null;
      // Unsubscribing, clearing the video surface and destroying player state run only when no
      // player exists or the player is one of these two types.
      if (videoPlayer instanceof VideoPlayer) {
        ((VideoPlayer) videoPlayer).release();
        release = true;
      }
      else if (videoPlayer instanceof VR360TextureView) {
        ((VR360TextureView) videoPlayer).release();
        release = true;
      }
      if (release) {
        UVPAPI.getInstance().unSubscribeFromEvents(this);
        UVPAPI.getInstance().clearVideoSurface(playerId);
        Util.destroy(playerId);
      }
      // Both views are cleared once the steps above succeed, so a later prepare needs a view
      // supplied again through createInstance or resumeInstance.
      surface = null;
      vr360View = null;
    }
    catch (UVPAPIException e) {
      LogManager.getInstance().error(TAG, "Exception (13): " + e.getMessage());
    }
  }

  /**
   * This method is to be invoked when the View visibility is changed or View is created
   * @param playerId Previous playerId from super.onResume()
   */
  @Override
  public void resumeInstance(String playerId) {
    // Unlike the two-argument overload, this keeps whatever views are already stored, and
    // preparation is attempted even if setBackground throws.
    try {
      UVPAPI.getInstance().setBackground(playerId, false);
    }
    catch (UVPAPIException e) {
      if (UVPAPI.getInstance().isDebugMode()) {
        LogManager.getInstance().error(TAG, Util.concatenate("Exception (12): ", e.getMessage()));
      }
    }
    prepareIfContentAvailable();
  }

  /**
   * Applies the play-or-pause choice that preparePlayer saved for VR360 content; video data must
   * exist for playerId, because applyAutoPlay dereferences it.
   */
  public void vr360Callback() throws UVPAPIException {
    VideoData videoData = Util.getVideoData(playerId);
    applyAutoPlay(playerId, videoData, shouldPlay);
  }

  /**
   * Plays only when the video data allows auto-play and the caller also asks for it; every other
   * combination pauses, for example auto-play data with isAutoPlay false.
   */
  private void applyAutoPlay(String playerId, VideoData videoData, boolean isAutoPlay) throws UVPAPIException {
    if (videoData.isAutoPlay()) {
      if (isAutoPlay) {
        UVPAPI.getInstance().play(playerId, false);
      }
      else {
        UVPAPI.getInstance().pause(playerId, false);
      }
    }
    else {
      UVPAPI.getInstance().pause(playerId, false);
      if (UVPAPI.getInstance().isDebugMode()) {
        LogManager.getInstance().debug(TAG, "Non-Auto Play: " + videoData.getContentUri());
      }
    }
  }

  /**
   * This method is to be invoked when the View visibility is changed or View is created
   * @param playerId Previous playerId from super.onResume()
   * @param surface To reuse the object while super() is executing
   */
  @Override
  public void resumeInstance(String playerId, Object surface) {
    // A VR360TextureView replaces only the VR360 view, while any other object, null included,
    // replaces the plain surface; the other field keeps its previous value.
    try {
      if (surface instanceof VR360TextureView) {
        vr360View = (VR360TextureView) surface;
      }
      else {
        this.surface = surface;
      }
      UVPAPI.getInstance().setBackground(playerId, false);
    }
    catch (UVPAPIException e) {
      if (UVPAPI.getInstance().isDebugMode()) {
        LogManager.getInstance().error(TAG, Util.concatenate("Exception (14): ", e.getMessage()));
      }
    }
    prepareIfContentAvailable();
  }
}
