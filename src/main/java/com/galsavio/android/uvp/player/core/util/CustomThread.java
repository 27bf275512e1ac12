/*
 * A Thread subclass whose stored runnable can be read and replaced. Replacing it changes only what
 * getRunnable returns, because Thread keeps the runnable that was passed to its constructor.
 */
package com.galsavio.android.uvp.player.core.util;

/**
 * Thread that keeps a reference to the Runnable it was created with
 */
public final class CustomThread extends Thread {
  public static final int THRESHOLD = 10;

  private Runnable runnable;

  public CustomThread(Runnable runnable) {
    super(runnable);
    this.runnable = runnable;
  }

  public CustomThread(ThreadGroup group, Runnable runnable) {
    super(group, runnable);
    this.runnable = runnable;
  }

  public Runnable getRunnable() {
    return runnable;
  }

  @Override
  public void interrupt() {
    super.interrupt();
  }

  public void setRunnable(Runnable runnable) {
    this.runnable = runnable;
  }
}
