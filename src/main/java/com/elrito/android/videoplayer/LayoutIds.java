/*
 * Copies the video player's layout resource ids from R into plain static fields, so the binding
 * classes can refer to every player layout through this one class.
 */
package com.elrito.android.videoplayer;

/**
 * Holds the ids of the video player's layout resources, taken from R.
 */
public final class LayoutIds {
	public static final int activity_video = R.layout.activity_video;
	/**
	 * PlayPauseButtonBinding inflates this layout for its button binding.
	 */
	public static final int video_player_basic_media_controls = R.layout.video_player_basic_media_controls;
	public static final int video_player_error_overlay = R.layout.video_player_error_overlay;
	public static final int video_player_fullscreen_playback = R.layout.video_player_fullscreen_playback;
	public static final int video_player_media_controls = R.layout.video_player_media_controls;
	public static final int video_player_playback_ad_overlay = R.layout.video_player_playback_ad_overlay;
	public static final int video_player_playback_content_overlay = R.layout.video_player_playback_content_overlay;
	public static final int video_player_tap_to_play = R.layout.video_player_tap_to_play;
	public static final int video_player_tap_to_unmute = R.layout.video_player_tap_to_unmute;
	public static final int video_player_view = R.layout.video_player_view;
}
