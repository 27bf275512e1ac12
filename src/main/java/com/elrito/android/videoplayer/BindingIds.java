package com.elrito.android.videoplayer;

/**
 * Holds the bindable property ids the video player code notifies and its bindings check, as plain
 * ints. Names that BR holds take BR's value; seekBarProgress keeps its number from the app-wide
 * table, and the names no table holds take numbers after it.
 */
public final class BindingIds {
	public static final int _all = BR._all;
	public static final int actionButtonDrawable = 75;
	public static final int actionButtonVisible = 76;
	public static final int adLabelVisible = 77;
	public static final int currentTimeText = 78;
	public static final int durationText = BR.durationText;
	public static final int errorMessage = BR.errorMessage;
	public static final int fullScreen = BR.fullScreen;
	public static final int imageUrl = BR.imageUrl;
	public static final int playPauseButtonImage = BR.playPauseButtonImage;
	public static final int seekBarChangeListener = BR.seekBarChangeListener;
	public static final int seekBarMax = 79;
	public static final int seekBarProgress = 50;
	public static final int seekBarSecondaryProgress = 80;
	public static final int seekBarTouchDisabled = 81;
	public static final int seekBarVisible = BR.seekBarVisible;
	public static final int title = BR.title;
	public static final int viewModel = BR.viewModel;
}
