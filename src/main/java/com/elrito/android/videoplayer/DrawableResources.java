package com.elrito.android.videoplayer;

/**
 * Holds the ids of the video player's drawable resources, taken from R.
 */
public final class DrawableResources {
	public static final int ic_video_player_fullscreen_enter = R.drawable.ic_video_player_fullscreen_enter;
	public static final int ic_video_player_fullscreen_exit = R.drawable.ic_video_player_fullscreen_exit;
	public static final int ic_video_player_pause = R.drawable.ic_video_player_pause;
	public static final int ic_video_player_play = R.drawable.ic_video_player_play;
}
