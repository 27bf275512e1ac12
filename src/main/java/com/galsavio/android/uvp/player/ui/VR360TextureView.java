package com.galsavio.android.uvp.player.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Choreographer;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

import com.galsavio.android.uvp.player.core.PlayListManager;
import com.galsavio.android.uvp.player.core.UVPInline;
import com.galsavio.android.uvp.player.core.VideoPlayer;
import com.galsavio.android.uvp.player.core.dao.VideoPlayerInterface;
import com.galsavio.android.uvp.player.core.util.Util;
import com.galsavio.android.uvp.player.dao.UVPEvent;
import com.galsavio.android.uvp.player.dao.VideoData;
import com.galsavio.android.uvp.player.exception.PlaybackException;
import com.galsavio.android.uvp.player.logger.LogManager;
import com.galsavio.android.uvp.player.uvp_api.UVPAPI;
import com.galsavio.android.uvp.player.uvp_api.UVPAPIException;
import com.galsavio.android.uvp.player.vr.EGLRenderTarget;
import com.galsavio.android.uvp.player.vr.GLHelpers;
import com.galsavio.android.uvp.player.vr.SphericalSceneRenderer;

/**
 * Custom TextureView that renders Video on a spherical surface.  A large portion of this
 * class is devoted to the custom renderer (internal to this class).
 */
@SuppressLint("ViewConstructor")
public final class VR360TextureView extends TextureView implements VideoPlayerInterface
{
  public static final int MOVEMENT_TYPE_GESTURE = 1;
  public static final int MOVEMENT_TYPE_SENSOR  = 2;

  private static final String logTag = VR360TextureView.class.getSimpleName();

  // Constant for minimum supported platform level.
  public static final int MIN_SDK = Build.VERSION_CODES.JELLY_BEAN_MR1;

  // The following arguments are used to store the SurfaceTexture from
  // a VR360TextureView instance that is destroyed during a screen rotation
  // but is later re-constructed.
  private final Object surfaceArgs[] = new Object[3];  // simply to hold surfaceTexture. width, height

  private SurfaceRenderer renderer;
  private String          playerId;
  private VideoData       videoData;
  private VideoPlayer     player;
  private UVPInline       playerReadyCallback;
  private boolean         fullView;
  private boolean         stereoRender;
  private int             movementType;
  private int             frameCount;
  private long            lastFpsTime;
  private boolean         surfaceAvailable;
  private boolean         rendererReady;
  private Surface         rendererSurface;

  /**
   * Consturcor for the VR360Texture view - declared per Android specifications.
   *
   * @param context Context from the activity.
   * @param attrs Set of attributes defined in the XML file.
   */
  public VR360TextureView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  /**
   * Consturcor for the VR360Texture view - declared per Android specifications.
   *
   * @param context Context from the activity.
   */
  public VR360TextureView(Context context) {
    this(context, null);
  }

  /**
   * Consturcor for the VR360Texture view.
   *
   * @param context Context from the activity.
   * @param attrs Set of attributes defined in the XML file.
   * @param defStyle Default style attribute.
   */
  public VR360TextureView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    // The view stays hidden until setVideoData receives non-null data, which makes it visible.
    setVisibility(View.GONE);

    surfaceAvailable = false;

    // One time initialization for the surface listener. The video data will not change
    // after the video starts.
    surfaceListener = new TextureView.SurfaceTextureListener() {

      public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // The renderer is built only once video data exists, but the surface is stored regardless
        // so that initialize() can build the renderer later.
        if (videoData != null) {
          surfaceAvailable = true;
          initRenderer( surfaceTexture, width, height );
        }

        // We need to reinitialize the surface when a change happens.  In order to accomplish this, the
        // surface textures and its arguments are copy else where for future use.
        surfaceArgs[0] = surfaceTexture;
        // Width and height are stored boxed as Integer; initialize() unboxes them with int casts.
        surfaceArgs[1] = width;
        surfaceArgs[2] = height;
      }

      public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {}

      public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {

        // All three slots are cleared together so initialize() never rebuilds on a released
        // texture.
        surfaceArgs[0] = null;
        surfaceArgs[1] = null;
        surfaceArgs[2] = null;
        release();
        setSurfaceTextureListener(null);
        if (surfaceTexture != null) {
          surfaceTexture.release();
        }
        // Returning false leaves the texture to this code, which releases it just above.
        return false;
      }

      public void onSurfaceTextureUpdated(SurfaceTexture surface) {
      }
    };

    setSurfaceTextureListener(surfaceListener);

  }

  private void clearSurfaceListener() {
    setSurfaceTextureListener(null);
  }

  static String getLogTag() {
    return logTag;
  }

  private void initRenderer(SurfaceTexture surfaceTexture, int width, int height) {
    // The renderer is reused across surfaces; its render target stays bound to the video data
    // present when it was first built.
    if (renderer == null) {
      renderer = new SurfaceRenderer();
    }

    try {
      renderer.onSurfaceCreated(surfaceTexture, width, height);
    } catch (Exception e) {
      if (UVPAPI.getInstance().isDebugMode()) {
        String msg = Util.concatenate("Exception (109): ", e.getMessage());
        LogManager.getInstance().error(logTag, msg);
      }
    }
  }

  private final SurfaceTextureListener surfaceListener;

  @SuppressLint("NewApi")
  private class SurfaceRenderer
  {
    private final Choreographer.FrameCallback frameCallback;
    private SurfaceTexture                    surfaceTexture;
    private boolean                           frameAvailable;
    private boolean                           redrawPending;
    private float                             yaw;
    private float                             pitch;

    private final float     transformMatrix[];
    private final float     rotationMatrix[];
    private final float     viewMatrix[];
    private final float     projectionMatrix[];
    private final float     eyePosition[];
    private int             textureId;
    private SphericalSceneRenderer sceneRenderer;
    private final EGLRenderTarget renderTarget;

    SurfaceRenderer() {
      this.frameCallback = new SurfaceRenderer.FrameTicker();

      transformMatrix = new float[16];
      rotationMatrix = new float[16];
      viewMatrix = new float[16];
      projectionMatrix = new float[16];
      eyePosition = new float[3];

      textureId = -1;
      sceneRenderer = null;

      // With no video data there is no render target, so createSurface throws and setupGl and
      // drawFrame return early.
      if (videoData != null) {
        renderTarget = new EGLRenderTarget(playerId, videoData);
      } else {
        renderTarget = null;
      }
    }

    private Surface createSurface() {
      if (renderTarget == null || renderTarget.hasNoValidContext()) {
        throw new IllegalStateException("No GL Context");
      }

      // Each call releases the stored external texture, SurfaceTexture and rendererSurface, then
      // allocates new ones in their place.
      if (surfaceTexture != null) {
        surfaceTexture.release();
      }
      if (textureId != -1) {
        GLES20.glDeleteTextures( 1, new int[]{textureId}, 0 );
      }
      if (rendererSurface != null) {
        rendererSurface.release();
      }
      textureId = GLHelpers.generateExternalTexture();
      surfaceTexture = new SurfaceTexture(textureId);
      surfaceTexture.setOnFrameAvailableListener(new SurfaceTexture.OnFrameAvailableListener() {
        public void onFrameAvailable(SurfaceTexture surfaceTexture) {
          // This only raises a flag; the texture is latched in drawFrame, where the render context
          // is current.
          frameAvailable = true;
        }
      });
      
      rendererSurface = new Surface(surfaceTexture);           

      return rendererSurface;
    }

    /**
     * Save the new angles and movement type.
     */  
    void setViewAngles(int type, float pitch, float yaw) {     
      setMovementType( type );
      this.pitch = pitch;
      this.yaw = yaw;

      // Forces one redraw even without a new video frame, so moving the view still repaints a
      // paused video.
      redrawPending = true;
    }

    @SuppressWarnings("deprecation")
    private class FrameTicker implements Choreographer.FrameCallback
    {
      @Override
      public void doFrame( long frameTimeNanos )
      {
        try
        {
          if (renderer != null)
          {
            renderer.drawFrame();
          }
        } catch (Exception e)
        {
          if (UVPAPI.getInstance().isDebugMode())
          {
            String msg = Util.concatenate("Exception (108): ", e.getMessage());
            LogManager.getInstance().error(getLogTag(), msg);
          }
        }
      }
    }

    private synchronized void drawFrame() {
      if (sceneRenderer == null) {
        return;
      }

      if (renderTarget == null || renderTarget.hasNoValidContext()) {
        return;
      }

      final Choreographer choreographer = Choreographer.getInstance();
      // Re-posted before the idle check so the loop ticks every vsync; the early returns above
      // stop the loop until setupGl posts again.
      choreographer.postFrameCallback(frameCallback);

      if (!frameAvailable && !redrawPending) {
        return;
      }

      renderTarget.makeCurrent();

      // updateTexImage latches the newest frame, and the transform matrix is valid only after it.
      surfaceTexture.updateTexImage();
      surfaceTexture.getTransformMatrix(transformMatrix);

      updateCamera( movementType );

      if (stereoRender) {
        sceneRenderer.onDrawFrame3D( textureId, transformMatrix, rotationMatrix, viewMatrix, projectionMatrix, getWidth(), getHeight() );
      } else {
        sceneRenderer.onDrawFrame( textureId, transformMatrix, rotationMatrix, viewMatrix, projectionMatrix, fullView, getWidth(), getHeight() );
      }

      renderTarget.swapBuffers();

      if (frameAvailable) {
        frameAvailable = false;
      }

      if (redrawPending) {
        redrawPending = false;
      }

      // Frames per second are counted and stored in the video metadata once a second.
      long currentTime = System.currentTimeMillis();
      // A zero lastFpsTime marks the first frame. Only drawn frames are counted: 45 draws within
      // 1000 ms store 45 on the first draw at or past 1000 ms, and counting restarts at 1.
      if (lastFpsTime == 0) {
        lastFpsTime = currentTime;
        frameCount = 1;
      }
      else
      if (currentTime - lastFpsTime < 1000) {
        frameCount++;
      }
      else {
        lastFpsTime = currentTime;

        if (videoData != null) {
          videoData.setMetadata(Util.getInternalMethodKeyTag(), 703, frameCount);
        }

        frameCount = 1;
      }
    }

    void onSurfaceCreated(SurfaceTexture surfaceTexture, int width, int height) throws Exception {

      if (UVPAPI.getInstance().isDebugMode()) {
        String msg = "VR360 Surface Created";
        LogManager.getInstance().debug(logTag, msg);
      }

      setupGl( surfaceTexture, width, height );

      if (videoData != null) {
        // These unboxing casts throw if either entry is missing or is not an Integer; initRenderer
        // catches the exception.
        yaw = (Integer) videoData.getMetadata( Integer.valueOf(700) );
        pitch = (Integer) videoData.getMetadata( Integer.valueOf(701) );
      }
      rendererReady = true;
    }

    private void setupGl(SurfaceTexture surfaceTexture, int width, int height) throws Exception {
      // Without a render target, no scene renderer is created, so drawFrame never draws.
      if (renderTarget == null) {
        return;
      }

      // This call will throw an exception if something fails.
      renderTarget.createRenderSurface( surfaceTexture );

      rendererReady = true;

      // This posts the first frame callback; drawFrame re-posts it on every later tick.
      Choreographer.getInstance().postFrameCallback( frameCallback );

      GLES20.glViewport( 0, 0, width, height );
      GLHelpers.checkGlError( "glViewPort" );

      // perspectiveM a method to generate a perspective matrix.  It takes the above defined vars
      // projectionMatrix is updated by the method.  After it is positioned in a world space and
      // in frustum, it becomes a clip space.
      float ratio =  (float) width / height;
      // The field of view is 70 degrees, with near and far planes at 1 and 1000; the eye sits 100
      // units out in updateCamera, inside the far plane.
      Matrix.perspectiveM( projectionMatrix, 0, 70.0f, ratio, 1.0f, 1000.0f );

      // ... and set this to the identity matrix, no translation or rotation
      Matrix.setIdentityM(viewMatrix, 0);

      Matrix.setRotateM(rotationMatrix, 0, 90.0f, 1.0f, 0.0f, 0.0f);

      GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);

      // drawFrame returns early until this is set.
      sceneRenderer = new SphericalSceneRenderer( getContext() );

      if (rendererReady) {
        // Throws PlaybackException if the renderer is null; the exception propagates up to
        // initRenderer's catch.
        startPlayback();
        VideoData vData = Util.getVideoData( playerId );

        if (vData != null) {
          // Playback starts only when autoplay is set; missing data leaves playback paused.
          if (vData.isAutoPlay()) {
            play( false );
          }
          else
          {
            pause( false );
          }
        }
        else {
          pause( false );
        }
      }

      // notify RENDER READY
      Util.sendEventNotification( new UVPEvent( playerId, 16, 8 ) );
    }

    private void updateCamera(int type)
    {
      float elevation = 0.0f;
      float azimuth = 0.0f;

      if( type == MOVEMENT_TYPE_GESTURE )
      {
        // Clamping to ±85 keeps elevation between 5 and 175 degrees, so the eye never lines up
        // with the (0,1,0) up vector. For example, yaw 0 gives elevation 90, a point on the
        // horizon.
        yaw = Math.max( -85, Math.min( 85, yaw ) );
        elevation  = (float) Math.toRadians( 90 - yaw );
        azimuth = (float) Math.toRadians( pitch );
      }
      else if( type == MOVEMENT_TYPE_SENSOR )
      {
        yaw = Math.max( -85, Math.min( 85, yaw ) );
        elevation = (float) Math.toRadians( 90 - yaw );
        azimuth = (float) Math.toRadians( pitch );
      }

      // Spherical to Cartesian at radius 100, looking at the origin. Any other movement type
      // leaves both angles at 0, which puts the eye at (0, 100, 0).
      eyePosition[0] = (float) (100.0f * Math.sin(elevation) * Math.cos(azimuth));
      eyePosition[1] = (float) (100.0f * Math.cos(elevation));
      eyePosition[2] = (float) (100.0f * Math.sin(elevation) * Math.sin(azimuth));
      Matrix.setLookAtM(viewMatrix, 0, eyePosition[0], eyePosition[1], eyePosition[2], 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f);
      // Mirrors X so the video seen from inside the sphere is not left-right reversed.
      Matrix.scaleM(viewMatrix, 0, -1.0f, 1.0f, 1.0f);
    }

    void releaseResources() {

      // drawFrame stops re-posting its frame callback once the scene renderer is gone.
      sceneRenderer = null;

      // Cleanup runs only while the outer player is set, and clearing it first makes a second call
      // a no-op.
      if (player != null) {
        player = null;
        if( textureId != -1 )
        {
          GLES20.glDeleteTextures( 1, new int[]{textureId}, 0 );
          textureId = -1;
        }

        if (surfaceTexture != null) {
          surfaceTexture.release();
          surfaceTexture = null;
          frameAvailable = false;
        }

        if (rendererSurface != null) {
          rendererSurface.release();
          rendererSurface = null;
        }

        if (renderTarget != null) {
          renderTarget.release();
        }

        redrawPending = false;
      }

    }
  }

  public void initialize(String playerId) {

    if (playerId.equals(Util.getInternalMethodKeyTag())) {

      // The following code handles device rotation when the VR360TextureView instance
      // is recreated. onSurfaceTextureAvailable() will not be called after rotation, so
      // this instance held surfaceTexture must be used to setup the renderer.

      if (!surfaceAvailable && surfaceListener != null) {
        // The three slots are always set together and cleared together.
        if (surfaceArgs[0] != null && surfaceArgs[1] != null && surfaceArgs[2] != null) {
          initRenderer( (SurfaceTexture) surfaceArgs[0], (int) surfaceArgs[1], (int) surfaceArgs[2] );
        }
      }
    }
  }

  public VideoPlayer getInternalVideoPlayer() {
    return player;
  }

  public String getPlayerId() {
    return playerId;
  }

  public Surface getRendererSurface() {
    
    // Each call creates a new surface and throws IllegalStateException when there is no GL
    // context.
    return ((renderer != null) ? renderer.createSurface() : null);
  }

  public VideoData getVideoData() {
    return videoData;
  }

  public boolean isPlaying() {
    // Reports false when there is no player.
    return (player != null && player.isPlaying());
  }

  public void move(int moveType, float pitch, float yaw) {
    if (renderer != null) {
      renderer.setViewAngles( moveType, pitch, yaw );
    }
  }

  public void pause(boolean isUserAction) {
    if( player != null)
    {
      player.setPlayWhenReady(false, isUserAction);
    }
  }

  public void play(boolean isUserAction) {
    if( player != null)
    {
      player.setPlayWhenReady(true, isUserAction);
    }
  }

  public void stop(boolean reset) {
    if (player != null) {
      player.stop(reset);
    }
  }

  public void release() {
    // Nothing is released unless the player exists; renderer resources only if the renderer exists.
    if (player != null) {
      player.disable();
      player.release();

      try {
        if (renderer != null) {
          renderer.releaseResources();
          clearSurfaceListener();
        }
        player = null;
      } catch (Exception e) {
        if (UVPAPI.getInstance().isDebugMode()) {
          String msg = Util.concatenate("Exception (111): ", e.getMessage());
          LogManager.getInstance().error(logTag, msg);
        }
      }
    }
  }

  public void seekTo(boolean isUserAction, long playbackAttempts) {
    if( player != null)
    {
      player.seekTo(playbackAttempts, isUserAction);
    }
  }

  public void setPlayerId(String key, String playerId) {
    // Only the internal key stores the id, but a player is created and enabled for the given id in
    // every case.
    if (key.equals(Util.getInternalMethodKeyTag())) {
      this.playerId = playerId;
    }
    player = PlayListManager.getInstance().newVideoPlayer(playerId, false);
    player.enable();
  }

  public void setVideoData(String key, VideoData videoData) {
    if (key.equals(Util.getInternalMethodKeyTag())) {
      // Set true again by setupGl and onSurfaceCreated once a surface is attached.
      rendererReady = false;
      this.videoData = videoData;
      if (videoData !=  null) {
        videoData.getContext();
        fullView = false;
        // Entries 702 and 705 must be Boolean; if absent, they default to false.
        if (videoData.getMetadata(Integer.valueOf(702)) != null) {
          if ((boolean) videoData.getMetadata( Integer.valueOf(702) )) {
            fullView = true;
          }
        }
        stereoRender = false;
        if (videoData.getMetadata(Integer.valueOf(705)) != null) {
          if ((boolean) videoData.getMetadata( Integer.valueOf(705) )) {
            stereoRender = true;
          }
        }
        setMovementType( MOVEMENT_TYPE_GESTURE );
        // Replays a surface kept from before re-creation; this has no effect if the surface is
        // still live or was never stored.
        initialize( Util.getInternalMethodKeyTag() );
        setVisibility(View.VISIBLE);
      }
    }
  }

  private void setMovementType(int type) {
    this.movementType = type;
  }

  /**
   * Attempts to start playing the application video content.
   */
  private void startPlayback() throws PlaybackException {

    if (renderer == null) {
      throw new PlaybackException("Renderer Not Ready", null);
    }

    Surface s = getRendererSurface();
    player.setSurface(s);

    if (videoData != null) {
      Util.loadConfigurations(playerId, videoData);
      // Entry 602 must be a Long; the seek is issued before enabling the player.
      if (videoData.getMetadata(Integer.valueOf(602)) != null) {
        player.seekTo((Long) videoData.getMetadata(Integer.valueOf(602)), false);
      }
      player.enable();
      player.setPlayWhenReady(videoData.isAutoPlay(), false);
    }

    try {
      if (playerReadyCallback != null) {
        playerReadyCallback.vr360Callback();
      }
    }
    catch (UVPAPIException e) {
      // A failing callback is rethrown as PlaybackException with the cause attached.
      throw new PlaybackException("Renderer Not Ready", e);
    }
  }

  public void setPlayerReadyCallback(UVPInline callback) {
    playerReadyCallback = callback;
  }
}
