package com.galsavio.android.uvp.player.core.dao;

/**
 * Lifecycle calls a host view makes for one playerId. The two-argument resume also replaces the
 * render target.
 */
public interface UVPInlineInterface {
  /**
  * This method is to be invoked when VideoTexture is created
  * @param playerId Entered playerId from super()
  * @param targetView for player in view
  */
  void createInstance(String playerId, Object targetView);

  /**
  * Dispose the player on client application
  * @param playerId unique playerId to release
  */
  void destroyInstance(String playerId);

  /**
  * This method is to be invoked when the View visibility is changed or View is created
  * @param playerId Previous playerId from super.onResume()
  */
  void resumeInstance(String playerId);

  /**
  * This method is to be invoked when the View visibility is changed or View is created
  * @param playerId Previous playerId from super.onResume()
  * @param targetView for player in view
  */
  void resumeInstance(String playerId, Object targetView);
}
