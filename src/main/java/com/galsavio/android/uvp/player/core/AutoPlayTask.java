/*
 * Waits until the player's video data turns auto-play on, then posts an AutoPlayStarter so the
 * inline instance is created. A true flag stored under "UVP.autoPlayTask_" plus the player id
 * marks the wait as live. If that store entry disappears, the loop ends and sends two events in
 * place of starting playback. On success, the time spent waiting is added to the player's start
 * time. Whatever the outcome, the task removes itself from the player's custom threads when it
 * finishes.
 */
package com.galsavio.android.uvp.player.core;

import com.galsavio.android.uvp.player.core.dao.UVPInlineInterface;
import com.galsavio.android.uvp.player.core.util.ObjectStore;
import com.galsavio.android.uvp.player.core.util.Util;
import com.galsavio.android.uvp.player.dao.UVPEvent;
import com.galsavio.android.uvp.player.dao.VideoData;
import com.galsavio.android.uvp.player.logger.LogManager;
import com.galsavio.android.uvp.player.uvp_api.UVPAPI;

final class AutoPlayTask implements Runnable {
  final String playerId;
  final VideoData videoData;
  final UVPInlineInterface inlineInterface;
  final Object target;

  AutoPlayTask(String playerId, VideoData videoData, UVPInlineInterface inlineInterface, Object target) {
    this.playerId = playerId;
    this.videoData = videoData;
    this.inlineInterface = inlineInterface;
    this.target = target;
  }

  @Override
  public void run() {
    try {
      // The flag must be stored before the loop starts, because the loop treats a missing entry as
      // cancellation and would stop on its first pass.
      ObjectStore.getInstance().put(Util.concatenate("UVP.autoPlayTask_", playerId), true);
      Util.sendEventNotification(new UVPEvent(playerId, 31, 4));
      long startTime = System.currentTimeMillis();
      boolean isWaitForAutoPlay = false;
      while (true) {
        if (videoData.isAutoPlay()) {
          isWaitForAutoPlay = true;
          break;
        }
        long watchTime = System.currentTimeMillis();
        // Check if this task has been removed from the store
        if (ObjectStore.getInstance().get(Util.concatenate("UVP.autoPlayTask_", playerId)) == null) {
          // Task removed: report it and signal done
          Util.sendEventNotification(new UVPEvent(playerId, 31, 6));
          Util.sendEventNotification(new UVPEvent(playerId, 10, Util.getEventDoneSubType(playerId)));
          break;
        }
        // Poll about once a second until auto-play is enabled
        Util.gc(playerId);
        // Subtracts the time this pass already took, including the store check and Util.gc, so
        // each pass lasts about one second; for example, 150 ms of work gives an 850 ms delay.
        Util.delay(1000L - (System.currentTimeMillis() - watchTime));
        if (UVPAPI.getInstance().isDebugMode()) {
          LogManager.getInstance().debug(VideoPlayer.getTag(), "Waiting for Auto-Play");
        }
      }
      if (isWaitForAutoPlay) {
        // Moves the stored start time forward by the wait, so time spent waiting for auto-play is
        // not counted; for example, a 3000 ms wait adds 3000 to the start time.
        PlayListManager.getInstance().setStartTime(playerId, PlayListManager.getInstance().getStartTime(playerId) + (System
                .currentTimeMillis() - startTime));
        Util.sendEventNotification(new UVPEvent(playerId, 31, 3));
        // Creation is posted rather than run here, and AutoPlayStarter checks the resource
        // provider again at the moment it runs.
        Util.postRunnable(new AutoPlayStarter(this));
      }
    }
    finally {
      // Remove this task from the player's custom threads
      PlayListManager.getInstance().removeCustomThread(playerId, this);
    }
  }
}
