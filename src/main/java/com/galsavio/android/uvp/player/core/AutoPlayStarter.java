/*
 * Creates the inline player for the task's player id and target, but only if that player still has
 * a current resource provider when this runnable runs.
 */
package com.galsavio.android.uvp.player.core;

class AutoPlayStarter implements Runnable {
  final AutoPlayTask task;

  AutoPlayStarter(AutoPlayTask task) {
    this.task = task;
  }

  @Override
  public void run() {
    if (PlayListManager.getInstance().getCurrentResourceProvider(task.playerId) != null) {
      task.inlineInterface.createInstance(task.playerId, task.target);
    }
  }
}
