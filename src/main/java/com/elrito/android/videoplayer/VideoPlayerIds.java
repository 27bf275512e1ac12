/*
 * Holds int identifiers for views and layout values as public static final fields, so other code
 * can name an id through this class. Most fields are integer literals written into this source.
 * The rest, such as ad_container, loading_indicator, shutter and several video entries, are
 * initialized from R.id in this same package, so they carry whatever value that generated class
 * assigns. The class has no methods or mutable state, and nothing here depends on call order. The
 * literal values increase going down the list, with gaps between some neighbours.
 */
package com.elrito.android.videoplayer;

/**
 * A static final int set from a literal is a compile-time constant, so javac copies its value into
 * every class that reads it. Changing a literal here therefore takes effect in a caller only after
 * that caller is recompiled.
 */
public final class VideoPlayerIds {
	/**
	 * A literal stays exactly as written when resource files change. For example, this field holds
	 * 2131296280 whatever R.id would assign, so a field that must match a layout id has to carry
	 * that same number.
	 */
	public static final int accessibility_action_clickable_span = 2131296280;
	/**
	 * The numbered custom action fields are ordered as strings, not numerically. _1 holds
	 * 2131296282, _10 follows at 2131296283, and _2 comes only after _19, at 2131296293. So an
	 * index cannot be turned into an id by adding it to the _0 value: index 2 would give
	 * 2131296283, which belongs to _10.
	 */
	public static final int accessibility_custom_action_0 = 2131296281;
	public static final int accessibility_custom_action_1 = 2131296282;
	public static final int accessibility_custom_action_10 = 2131296283;
	public static final int accessibility_custom_action_11 = 2131296284;
	public static final int accessibility_custom_action_12 = 2131296285;
	public static final int accessibility_custom_action_13 = 2131296286;
	public static final int accessibility_custom_action_14 = 2131296287;
	public static final int accessibility_custom_action_15 = 2131296288;
	public static final int accessibility_custom_action_16 = 2131296289;
	public static final int accessibility_custom_action_17 = 2131296290;
	public static final int accessibility_custom_action_18 = 2131296291;
	public static final int accessibility_custom_action_19 = 2131296292;
	public static final int accessibility_custom_action_2 = 2131296293;
	public static final int accessibility_custom_action_20 = 2131296294;
	public static final int accessibility_custom_action_21 = 2131296295;
	public static final int accessibility_custom_action_22 = 2131296296;
	public static final int accessibility_custom_action_23 = 2131296297;
	public static final int accessibility_custom_action_24 = 2131296298;
	public static final int accessibility_custom_action_25 = 2131296299;
	public static final int accessibility_custom_action_26 = 2131296300;
	public static final int accessibility_custom_action_27 = 2131296301;
	public static final int accessibility_custom_action_28 = 2131296302;
	public static final int accessibility_custom_action_29 = 2131296303;
	public static final int accessibility_custom_action_3 = 2131296304;
	public static final int accessibility_custom_action_30 = 2131296305;
	public static final int accessibility_custom_action_31 = 2131296306;
	public static final int accessibility_custom_action_4 = 2131296307;
	public static final int accessibility_custom_action_5 = 2131296308;
	public static final int accessibility_custom_action_6 = 2131296309;
	public static final int accessibility_custom_action_7 = 2131296310;
	public static final int accessibility_custom_action_8 = 2131296311;
	public static final int accessibility_custom_action_9 = 2131296312;
	public static final int action0 = 2131296313;
	public static final int action_bar = 2131296314;
	public static final int action_bar_activity_content = 2131296315;
	public static final int action_bar_container = 2131296316;
	public static final int action_bar_root = 2131296317;
	public static final int action_bar_spinner = 2131296318;
	public static final int action_bar_subtitle = 2131296319;
	public static final int action_bar_title = 2131296320;
	public static final int action_container = 2131296321;
	public static final int action_context_bar = 2131296322;
	public static final int action_divider = 2131296323;
	public static final int action_image = 2131296324;
	public static final int action_menu_divider = 2131296325;
	public static final int action_menu_presenter = 2131296326;
	public static final int action_mode_bar = 2131296327;
	public static final int action_mode_bar_stub = 2131296328;
	public static final int action_mode_close_button = 2131296329;
	public static final int action_text = 2131296330;
	public static final int actions = 2131296331;
	public static final int activity_chooser_view_content = 2131296332;
	/**
	 * Unlike its literal neighbours, this value is read from R.id. It is a compile-time constant
	 * here only if R.id.ad_container is one. That decides whether callers get the number inlined,
	 * or read it when this class is initialized.
	 */
	public static final int ad_container = R.id.ad_container;
	public static final int add = 2131296334;
	public static final int alertTitle = 2131296337;
	public static final int alignBounds = 2131296338;
	public static final int alignMargins = 2131296339;
	public static final int async = 2131296344;
	public static final int auto = 2131296345;
	public static final int background_image = 2131296346;
	public static final int blocking = 2131296352;
	public static final int bottom = 2131296354;
	public static final int buttonPanel = 2131296361;
	public static final int cancel_action = 2131296366;
	public static final int center = 2131296367;
	public static final int center_crop = 2131296368;
	public static final int checkbox = 2131296376;
	public static final int checked = 2131296377;
	public static final int chronometer = 2131296378;
	public static final int container = 2131296385;
	public static final int content = 2131296386;
	public static final int contentPanel = 2131296387;
	public static final int coordinator = 2131296389;
	public static final int custom = 2131296391;
	public static final int customPanel = 2131296392;
	public static final int dataBinding = 2131296394;
	public static final int decor_content_parent = 2131296396;
	public static final int default_activity_button = 2131296397;
	public static final int design_bottom_sheet = 2131296399;
	public static final int design_menu_item_action_area = 2131296400;
	public static final int design_menu_item_action_area_stub = 2131296401;
	public static final int design_menu_item_text = 2131296402;
	public static final int design_navigation_view = 2131296403;
	public static final int dialog_button = 2131296404;
	public static final int edge_type_depressed = 2131296409;
	public static final int edge_type_drop_shadow = 2131296410;
	public static final int edge_type_none = 2131296411;
	public static final int edge_type_outline = 2131296412;
	public static final int edge_type_raised = 2131296413;
	public static final int edit_query = 2131296414;
	public static final int end = 2131296415;
	public static final int end_padder = 2131296416;
	/**
	 * The exo_ entries form one block of eighteen consecutive literals, from 2131296422 to
	 * 2131296439, in name order.
	 */
	public static final int exo_artwork = 2131296422;
	public static final int exo_content_frame = 2131296423;
	public static final int exo_controller = 2131296424;
	public static final int exo_controller_placeholder = 2131296425;
	public static final int exo_duration = 2131296426;
	public static final int exo_ffwd = 2131296427;
	public static final int exo_next = 2131296428;
	public static final int exo_overlay = 2131296429;
	public static final int exo_pause = 2131296430;
	public static final int exo_play = 2131296431;
	public static final int exo_position = 2131296432;
	public static final int exo_prev = 2131296433;
	public static final int exo_progress = 2131296434;
	public static final int exo_repeat_toggle = 2131296435;
	public static final int exo_rew = 2131296436;
	public static final int exo_shuffle = 2131296437;
	public static final int exo_shutter = 2131296438;
	public static final int exo_subtitles = 2131296439;
	public static final int expand_activities_button = 2131296440;
	public static final int expanded_menu = 2131296441;
	public static final int fill = 2131296442;
	public static final int filled = 2131296445;
	public static final int fit = 2131296446;
	public static final int fitted_center = 2131296447;
	public static final int fitted_center_margins = 2131296448;
	public static final int fixed = 2131296449;
	public static final int fixed_height = 2131296450;
	public static final int fixed_width = 2131296451;
	public static final int forever = 2131296459;
	public static final int ghost_view = 2131296461;
	public static final int glide_custom_view_target_tag = 2131296462;
	public static final int gone = 2131296463;
	public static final int group_divider = 2131296464;
	public static final int home = 2131296470;
	public static final int horizontal = 2131296472;
	public static final int icon = 2131296473;
	public static final int icon_group = 2131296475;
	public static final int image = 2131296478;
	public static final int info = 2131296479;
	public static final int inner = 2131296480;
	public static final int invisible = 2131296481;
	public static final int italic = 2131296482;
	public static final int item_touch_helper_previous_elevation = 2131296483;
	public static final int labeled = 2131296484;
	public static final int largeLabel = 2131296485;
	public static final int left = 2131296486;
	public static final int line1 = 2131296488;
	public static final int line3 = 2131296489;
	public static final int listMode = 2131296490;
	public static final int list_item = 2131296491;
	/**
	 * This value also comes from R.id. Its number is not fixed by the literals around it, so code
	 * should not assume it lies between 2131296491 and 2131296493.
	 */
	public static final int loading_indicator = R.id.loading_indicator;
	public static final int logo = 2131296493;
	public static final int masked = 2131296495;
	public static final int media_actions = 2131296497;
	public static final int message = 2131296498;
	public static final int mini = 2131296502;
	public static final int mtrl_child_content_container = 2131296506;
	public static final int mtrl_internal_children_alpha_tag = 2131296507;
	public static final int multiply = 2131296508;
	public static final int navigation_header_container = 2131296509;
	public static final int none = 2131296512;
	public static final int normal = 2131296513;
	public static final int notification_background = 2131296514;
	public static final int notification_main_column = 2131296515;
	public static final int notification_main_column_container = 2131296516;
	public static final int off = 2131296517;
	public static final int on = 2131296518;
	public static final int onAttachStateChangeListener = 2131296519;
	public static final int onDateChanged = 2131296520;
	public static final int outer = 2131296523;
	public static final int outline = 2131296524;
	public static final int packed = 2131296525;
	public static final int parallax = 2131296529;
	public static final int parent = 2131296530;
	public static final int parentPanel = 2131296531;
	public static final int parent_matrix = 2131296532;
	public static final int percent = 2131296533;
	public static final int pin = 2131296534;
	public static final int progress_circular = 2131296537;
	public static final int progress_horizontal = 2131296538;
	public static final int radio = 2131296541;
	public static final int right = 2131296544;
	public static final int right_icon = 2131296545;
	public static final int right_side = 2131296546;
	public static final int save_image_matrix = 2131296547;
	public static final int save_non_transition_alpha = 2131296548;
	public static final int save_scale_type = 2131296549;
	public static final int screen = 2131296550;
	public static final int scrollIndicatorDown = 2131296552;
	public static final int scrollIndicatorUp = 2131296553;
	public static final int scrollView = 2131296554;
	public static final int scrollable = 2131296555;
	public static final int search_badge = 2131296556;
	public static final int search_bar = 2131296557;
	public static final int search_button = 2131296558;
	public static final int search_close_btn = 2131296559;
	public static final int search_edit_frame = 2131296560;
	public static final int search_go_btn = 2131296561;
	public static final int search_mag_icon = 2131296562;
	public static final int search_plate = 2131296563;
	public static final int search_src_text = 2131296564;
	public static final int search_voice_btn = 2131296565;
	public static final int select_dialog_listview = 2131296569;
	public static final int selected = 2131296570;
	public static final int shortcut = 2131296575;
	/**
	 * This field is sourced from R.id, while exo_shutter above is a separate literal. The two are
	 * distinct fields and need not hold the same value.
	 */
	public static final int shutter = R.id.shutter;
	public static final int smallLabel = 2131296580;
	public static final int snackbar_action = 2131296581;
	public static final int snackbar_text = 2131296582;
	public static final int solid = 2131296585;
	public static final int spacer = 2131296586;
	public static final int split_action_bar = 2131296589;
	public static final int spread = 2131296590;
	public static final int spread_inside = 2131296591;
	public static final int src_atop = 2131296592;
	public static final int src_in = 2131296593;
	public static final int src_over = 2131296594;
	public static final int start = 2131296596;
	public static final int status_bar_latest_event_content = 2131296597;
	public static final int stretch = 2131296598;
	public static final int submenuarrow = 2131296599;
	public static final int submit_area = 2131296600;
	public static final int surface_view = 2131296601;
	public static final int tabMode = 2131296604;
	/**
	 * The tag_ ids run consecutively from 2131296605 to 2131296612: eight values with no gaps.
	 */
	public static final int tag_accessibility_actions = 2131296605;
	public static final int tag_accessibility_clickable_spans = 2131296606;
	public static final int tag_accessibility_heading = 2131296607;
	public static final int tag_accessibility_pane_title = 2131296608;
	public static final int tag_screen_reader_focusable = 2131296609;
	public static final int tag_transition_group = 2131296610;
	public static final int tag_unhandled_key_event_manager = 2131296611;
	public static final int tag_unhandled_key_listeners = 2131296612;
	public static final int text = 2131296613;
	public static final int text2 = 2131296614;
	public static final int textSpacerNoButtons = 2131296615;
	public static final int textSpacerNoTitle = 2131296616;
	public static final int textWatcher = 2131296618;
	public static final int text_input_password_toggle = 2131296619;
	public static final int textinput_counter = 2131296620;
	public static final int textinput_error = 2131296621;
	public static final int textinput_helper_text = 2131296622;
	public static final int texture_view = 2131296623;
	public static final int time = 2131296624;
	public static final int title = 2131296625;
	public static final int titleDividerNoCustom = 2131296626;
	public static final int title_template = 2131296627;
	public static final int top = 2131296630;
	public static final int topPanel = 2131296631;
	public static final int touch_outside = 2131296634;
	public static final int transition_current_scene = 2131296635;
	public static final int transition_layout_save = 2131296636;
	public static final int transition_position = 2131296637;
	public static final int transition_scene_layoutid_cache = 2131296638;
	public static final int transition_transform = 2131296639;
	public static final int unchecked = 2131296666;
	public static final int uniform = 2131296667;
	public static final int unlabeled = 2131296668;
	public static final int up = 2131296669;
	public static final int vertical = 2131296671;
	/**
	 * From here the video group mixes R.id references with literals. An R-sourced field always
	 * matches the generated class. A literal matches a layout id only while its number is kept
	 * equal to that id in this file.
	 */
	public static final int video_overlay = R.id.video_overlay;

	public static final int video_player_ad_click_through = 2131296674;
	public static final int video_player_basic_media_controls = 2131296675;
	public static final int video_player_bottom_media_controls_container = R.id.video_player_bottom_media_controls_container;

	public static final int video_player_error_message = 2131296677;
	public static final int video_player_fullscreen_button = 2131296678;
	public static final int video_player_media_controls = 2131296679;
	public static final int video_player_play_pause_button = 2131296680;
	public static final int video_player_playback_duration_time = 2131296681;
	public static final int video_player_playback_progress_time = 2131296682;
	/**
	 * This field is read from R.id, while the playback_duration_time and playback_progress_time
	 * fields above it are the literals 2131296681 and 2131296682.
	 */
	public static final int video_player_playback_time = R.id.video_player_playback_time;

	public static final int video_player_seek_bar = 2131296684;
	/**
	 * This literal, 2131296686, is two above seek_bar's 2131296684. No literal field in this class
	 * holds 2131296685.
	 */
	public static final int video_player_video_title = 2131296686;
	/**
	 * The four fields from here on all take their values from R.id, so their numbers need not fit
	 * the rising sequence of the literals.
	 */
	public static final int video_player_unmute_image = R.id.video_player_unmute_image;
	public static final int video_player_view = R.id.video_player_view;
	public static final int video_subtitles = R.id.video_subtitles;
	public static final int video_surface = R.id.video_surface;

	/**
	 * Literals resume here at 2131296692 and run to zoom at 2131296705, the largest literal in
	 * this class.
	 */
	public static final int view_offset_helper = 2131296692;
	public static final int visible = 2131296693;
	public static final int wrap = 2131296700;
	public static final int wrap_content = 2131296701;
	public static final int zoom = 2131296705;
}
