package com.elrito.android.videoplayer;

/**
 * Ids for bindable properties of the video player bindings; the same numbers as the app-wide table
 * and as the names in VideoPlayerDataBinderMapper.BrIdNames.
 */
public class BR {
  public static final int _all = 0;

  public static final int bufferValue = 8;

  public static final int durationText = 1;

  public static final int durationValue = 2;

  public static final int errorMessage = 3;

  public static final int fullScreen = 7;

  public static final int fullScreenButtonImage = 9;

  public static final int fullScreenButtonVisible = 17;

  public static final int hasAdClickThrough = 12;

  public static final int imageUrl = 11;

  public static final int mediaControlsHandler = 15;

  public static final int playPauseButtonImage = 18;

  public static final int playPauseButtonVisible = 10;

  public static final int progressText = 19;

  public static final int progressValue = 5;

  public static final int seekBarChangeListener = 14;

  public static final int seekBarEnabled = 6;

  public static final int seekBarVisible = 16;

  public static final int title = 4;

  public static final int viewModel = 13;
}
