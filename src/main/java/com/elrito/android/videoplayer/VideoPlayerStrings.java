/*
 * Holds int identifiers for string resources as public static final fields, for code that looks up
 * text by id. Most values are literals that increase down the list. The loading indicator
 * descriptions and several video_player strings are read from R.string in this package instead, so
 * they follow that generated class. The class has no behaviour of its own.
 */
package com.elrito.android.videoplayer;

public final class VideoPlayerStrings {
	/**
	 * The abc_ run is consecutive from 2131820544 to 2131820570. app_name then jumps to
	 * 2131820588, so the literals do not form one unbroken range.
	 */
	public static final int abc_action_bar_home_description = 2131820544;
	public static final int abc_action_bar_up_description = 2131820545;
	public static final int abc_action_menu_overflow_description = 2131820546;
	public static final int abc_action_mode_done = 2131820547;
	public static final int abc_activity_chooser_view_see_all = 2131820548;
	public static final int abc_activitychooserview_choose_application = 2131820549;
	public static final int abc_capital_off = 2131820550;
	public static final int abc_capital_on = 2131820551;
	public static final int abc_menu_alt_shortcut_label = 2131820552;
	public static final int abc_menu_ctrl_shortcut_label = 2131820553;
	public static final int abc_menu_delete_shortcut_label = 2131820554;
	public static final int abc_menu_enter_shortcut_label = 2131820555;
	public static final int abc_menu_function_shortcut_label = 2131820556;
	public static final int abc_menu_meta_shortcut_label = 2131820557;
	public static final int abc_menu_shift_shortcut_label = 2131820558;
	public static final int abc_menu_space_shortcut_label = 2131820559;
	public static final int abc_menu_sym_shortcut_label = 2131820560;
	public static final int abc_prepend_shortcut_label = 2131820561;
	public static final int abc_search_hint = 2131820562;
	public static final int abc_searchview_description_clear = 2131820563;
	public static final int abc_searchview_description_query = 2131820564;
	public static final int abc_searchview_description_search = 2131820565;
	public static final int abc_searchview_description_submit = 2131820566;
	public static final int abc_searchview_description_voice = 2131820567;
	public static final int abc_shareactionprovider_share_with = 2131820568;
	public static final int abc_shareactionprovider_share_with_application = 2131820569;
	public static final int abc_toolbar_collapse_description = 2131820570;
	public static final int app_name = 2131820588;
	public static final int appbar_scrolling_view_behavior = 2131820589;
	public static final int bottom_sheet_behavior = 2131820590;
	public static final int character_counter_content_description = 2131820591;
	public static final int character_counter_pattern = 2131820592;
	public static final int common_google_play_services_unknown_issue = 2131820602;
	/**
	 * The exo_controls descriptions are eleven consecutive literals, 2131820618 through
	 * 2131820628.
	 */
	public static final int exo_controls_fastforward_description = 2131820618;
	public static final int exo_controls_next_description = 2131820619;
	public static final int exo_controls_pause_description = 2131820620;
	public static final int exo_controls_play_description = 2131820621;
	public static final int exo_controls_previous_description = 2131820622;
	public static final int exo_controls_repeat_all_description = 2131820623;
	public static final int exo_controls_repeat_off_description = 2131820624;
	public static final int exo_controls_repeat_one_description = 2131820625;
	public static final int exo_controls_rewind_description = 2131820626;
	public static final int exo_controls_shuffle_description = 2131820627;
	public static final int exo_controls_stop_description = 2131820628;
	public static final int fab_transformation_scrim_behavior = 2131820630;
	public static final int fab_transformation_sheet_behavior = 2131820631;
	public static final int format_bold_html = 2131820647;
	public static final int hide_bottom_view_on_scroll_behavior = 2131820653;
	/**
	 * Both loading indicator strings come from R.string, so a change to the resource file reaches
	 * them through the generated class rather than through an edit here.
	 */
	public static final int loading_indicator_description = R.string.loading_indicator_description;
	public static final int loading_indicator_logo_description = R.string.loading_indicator_logo_description;
	public static final int mtrl_chip_close_icon_content_description = 2131820658;
	public static final int password_toggle_content_description = 2131820665;
	public static final int path_password_eye = 2131820666;
	public static final int path_password_eye_mask_strike_through = 2131820667;
	public static final int path_password_eye_mask_visible = 2131820668;
	public static final int path_password_strike_through = 2131820669;
	public static final int search_menu_title = 2131820683;
	public static final int status_bar_notification_info_overflow = 2131820685;

	/**
	 * The video_player strings alternate between two sources. learn_more, advertisement,
	 * default_subtitle_language, default_video_time_string and unmute are read from R.string.
	 * ad_time, default_error_message and play_video are the literals 2131820777, 2131820779 and
	 * 2131820782.
	 */
	public static final int video_player_ad_learn_more_string = R.string.video_player_ad_learn_more_string;
	public static final int video_player_ad_time = 2131820777;
	public static final int video_player_advertisement_string = R.string.video_player_advertisement_string;
	public static final int video_player_default_error_message = 2131820779;
	public static final int video_player_default_subtitle_language = R.string.video_player_default_subtitle_language;
	public static final int video_player_default_video_time_string = R.string.video_player_default_video_time_string;
	public static final int video_player_play_video = 2131820782;
	/**
	 * This last field is R-sourced, so the highest literal in this class is play_video's
	 * 2131820782.
	 */
	public static final int video_player_unmute = R.string.video_player_unmute;
}
