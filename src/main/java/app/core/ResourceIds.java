/*
 * Holds a flat table of public static final int ids, one per name, with values from 2131165190
 * upward that mostly climb by one but have gaps and are not declared in value order. Most fields
 * are set from literals, so they are constant expressions that javac copies into every class
 * reading them, and a changed value reaches those classes only after they are recompiled. Eight
 * fields are blank finals that the static block at the end fills in; they are read at class
 * initialization and cannot serve as switch case labels. There are no methods, and every field is
 * final.
 */
package app.core;

/**
 * Being final, the class cannot be extended; it declares no constructor, so the implicit public
 * one remains, though an instance holds no state.
 */
public final class ResourceIds {
	
	/**
	 * From here to abc_vector_test the run is contiguous: 86 fields holding 2131165190 through
	 * 2131165275, each one more than the one before.
	 */
	public static final int abc_ab_share_pack_mtrl_alpha = 2131165190;
	public static final int abc_action_bar_item_background_material = 2131165191;
	public static final int abc_btn_borderless_material = 2131165192;
	public static final int abc_btn_check_material = 2131165193;
	public static final int abc_btn_check_material_anim = 2131165194;
	public static final int abc_btn_check_to_on_mtrl_000 = 2131165195;
	public static final int abc_btn_check_to_on_mtrl_015 = 2131165196;
	public static final int abc_btn_colored_material = 2131165197;
	public static final int abc_btn_default_mtrl_shape = 2131165198;
	public static final int abc_btn_radio_material = 2131165199;
	public static final int abc_btn_radio_material_anim = 2131165200;
	public static final int abc_btn_radio_to_on_mtrl_000 = 2131165201;
	public static final int abc_btn_radio_to_on_mtrl_015 = 2131165202;
	public static final int abc_btn_switch_to_on_mtrl_00001 = 2131165203;
	public static final int abc_btn_switch_to_on_mtrl_00012 = 2131165204;
	public static final int abc_cab_background_internal_bg = 2131165205;
	public static final int abc_cab_background_top_material = 2131165206;
	public static final int abc_cab_background_top_mtrl_alpha = 2131165207;
	public static final int abc_control_background_material = 2131165208;
	public static final int abc_dialog_material_background = 2131165209;
	public static final int abc_edit_text_material = 2131165210;
	public static final int abc_ic_ab_back_material = 2131165211;
	public static final int abc_ic_arrow_drop_right_black_24dp = 2131165212;
	public static final int abc_ic_clear_material = 2131165213;
	public static final int abc_ic_commit_search_api_mtrl_alpha = 2131165214;
	public static final int abc_ic_go_search_api_material = 2131165215;
	public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131165216;
	public static final int abc_ic_menu_cut_mtrl_alpha = 2131165217;
	public static final int abc_ic_menu_overflow_material = 2131165218;
	public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131165219;
	public static final int abc_ic_menu_selectall_mtrl_alpha = 2131165220;
	public static final int abc_ic_menu_share_mtrl_alpha = 2131165221;
	public static final int abc_ic_search_api_material = 2131165222;
	public static final int abc_ic_star_black_16dp = 2131165223;
	public static final int abc_ic_star_black_36dp = 2131165224;
	public static final int abc_ic_star_black_48dp = 2131165225;
	public static final int abc_ic_star_half_black_16dp = 2131165226;
	public static final int abc_ic_star_half_black_36dp = 2131165227;
	public static final int abc_ic_star_half_black_48dp = 2131165228;
	public static final int abc_ic_voice_search_api_material = 2131165229;
	public static final int abc_item_background_holo_dark = 2131165230;
	public static final int abc_item_background_holo_light = 2131165231;
	public static final int abc_list_divider_material = 2131165232;
	public static final int abc_list_divider_mtrl_alpha = 2131165233;
	public static final int abc_list_focused_holo = 2131165234;
	public static final int abc_list_longpressed_holo = 2131165235;
	public static final int abc_list_pressed_holo_dark = 2131165236;
	public static final int abc_list_pressed_holo_light = 2131165237;
	public static final int abc_list_selector_background_transition_holo_dark = 2131165238;
	public static final int abc_list_selector_background_transition_holo_light = 2131165239;
	public static final int abc_list_selector_disabled_holo_dark = 2131165240;
	public static final int abc_list_selector_disabled_holo_light = 2131165241;
	public static final int abc_list_selector_holo_dark = 2131165242;
	public static final int abc_list_selector_holo_light = 2131165243;
	public static final int abc_menu_hardkey_panel_mtrl_mult = 2131165244;
	public static final int abc_popup_background_mtrl_mult = 2131165245;
	public static final int abc_ratingbar_indicator_material = 2131165246;
	public static final int abc_ratingbar_material = 2131165247;
	public static final int abc_ratingbar_small_material = 2131165248;
	public static final int abc_scrubber_control_off_mtrl_alpha = 2131165249;
	public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131165250;
	public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131165251;
	public static final int abc_scrubber_primary_mtrl_alpha = 2131165252;
	public static final int abc_scrubber_track_mtrl_alpha = 2131165253;
	public static final int abc_seekbar_thumb_material = 2131165254;
	public static final int abc_seekbar_tick_mark_material = 2131165255;
	public static final int abc_seekbar_track_material = 2131165256;
	public static final int abc_spinner_mtrl_am_alpha = 2131165257;
	public static final int abc_spinner_textfield_background_material = 2131165258;
	public static final int abc_switch_thumb_material = 2131165259;
	public static final int abc_switch_track_mtrl_alpha = 2131165260;
	public static final int abc_tab_indicator_material = 2131165261;
	public static final int abc_tab_indicator_mtrl_alpha = 2131165262;
	public static final int abc_text_cursor_material = 2131165263;
	public static final int abc_text_select_handle_left_mtrl_dark = 2131165264;
	public static final int abc_text_select_handle_left_mtrl_light = 2131165265;
	public static final int abc_text_select_handle_middle_mtrl_dark = 2131165266;
	public static final int abc_text_select_handle_middle_mtrl_light = 2131165267;
	public static final int abc_text_select_handle_right_mtrl_dark = 2131165268;
	public static final int abc_text_select_handle_right_mtrl_light = 2131165269;
	public static final int abc_textfield_activated_mtrl_alpha = 2131165270;
	public static final int abc_textfield_default_mtrl_alpha = 2131165271;
	public static final int abc_textfield_search_activated_mtrl_alpha = 2131165272;
	public static final int abc_textfield_search_default_mtrl_alpha = 2131165273;
	public static final int abc_textfield_search_material = 2131165274;
	public static final int abc_vector_test = 2131165275;
	/**
	 * Jumps from 2131165275 to 2131165280; 2131165276 to 2131165279 belong to action_btn,
	 * ad_caller_dl_bg, ad_caller_dl_close_bg and ad_fullscreen_card_dl_bg, declared near the end,
	 * and 2131165281 to ad_label, also declared there.
	 */
	public static final int ad_inner_common_card_action_bg = 2131165280;
	public static final int ad_native_middle_bg = 2131165282;
	/**
	 * The values between ad_native_middle_bg (2131165282) and this one, 2131165283 to 2131165285,
	 * are held by adv_close, adv_native_close and adv_sdk_bg further down.
	 */
	public static final int adv_transparent = 2131165286;
	public static final int animation_btn_color = 2131165287;
	/**
	 * Of the values just below this one, only 2131165290 has a field here (bg, near the end);
	 * 2131165293 goes to bg_caller_theme_place_holder, also declared later.
	 */
	public static final int bg_banner_ad_layout_bottom = 2131165292;
	public static final int bg_circle_white_check = 2131165294;
	public static final int bg_circle_white_uncheck = 2131165295;
	public static final int bg_common_btn_n = 2131165296;
	public static final int bg_common_btn_radius_n = 2131165297;
	public static final int bg_common_btn_radius_s = 2131165298;
	public static final int bg_common_btn_s = 2131165299;
	/**
	 * After this value comes a jump from 2131165300 to 2131165303; nothing here holds 2131165301
	 * or 2131165302.
	 */
	public static final int bg_common_pic = 2131165300;
	public static final int bg_fb_native_card = 2131165303;
	public static final int bg_frame_img = 2131165304;
	/**
	 * Between bg_frame_img (2131165304) and this value, 2131165306 and 2131165307 sit with
	 * bg_local_theme_add and bg_primary_color_dark_round_caller near the end of the class.
	 */
	public static final int bg_recommend_title = 2131165309;
	public static final int bg_result_page_blue_content_selector = 2131165311;
	public static final int brvah_sample_footer_loading = 2131165313;
	public static final int brvah_sample_footer_loading_progress = 2131165314;
	public static final int btn_checkbox_checked_mtrl = 2131165315;
	public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131165316;
	public static final int btn_checkbox_unchecked_mtrl = 2131165317;
	public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131165318;
	public static final int btn_dialpad_key = 2131165319;
	public static final int btn_radio_off_mtrl = 2131165320;
	public static final int btn_radio_off_to_on_mtrl_animation = 2131165321;
	public static final int btn_radio_on_mtrl = 2131165322;
	public static final int btn_radio_on_to_off_mtrl_animation = 2131165323;
	/**
	 * The extra spaces and tab before these values have no effect; the three take 2131165324 to
	 * 2131165326 in sequence.
	 */
	public static final int btn_shape_color_1 =  2131165324;
	public static final int btn_shape_color_2 = 		2131165325;
	public static final int btn_shape_color_3 =  2131165326;
	/**
	 * Has no initializer; the static block gives it 2131165327 exactly once, as Java requires for
	 * a static blank final, so it is not a compile-time constant.
	 */
	public static final int caller_bg_current_theme;
	/**
	 * Another blank final, given 2131165328 in the static block, which keeps the run from
	 * caller_bg_current_theme on contiguous.
	 */
	public static final int caller_check_delete_theme;
	public static final int caller_ic_add_local_theme = 2131165329;
	public static final int caller_ic_back = 2131165330;
	public static final int caller_ic_close_black = 2131165331;
	public static final int caller_ic_close_white = 2131165332;
	/**
	 * Blank final, given 2131165333 in the static block, which fills the slot between
	 * caller_ic_close_white (2131165332) and caller_img_switch_camera (2131165334).
	 */
	public static final int caller_img_no_theme;
	public static final int caller_img_switch_camera = 2131165334;
	public static final int caller_shape_round = 2131165335;
	/**
	 * Blank final, given 2131165336 in the static block; close_bg goes on from 2131165337, so the
	 * caller_ run and the close_ run meet with no gap.
	 */
	public static final int caller_uncheck_delete_theme;
	/**
	 * Out of value order: 2131165430 falls between icon_close_install (2131165429) and icon_delete
	 * (2131165431), which are declared much further down.
	 */
	public static final int icon_contact = 2131165430;
	public static final int close_bg = 2131165337;
	public static final int close_btn = 2131165338;
	public static final int common_full_open_on_phone = 2131165339;
	public static final int common_google_signin_btn_icon_dark = 2131165340;
	public static final int common_google_signin_btn_icon_dark_focused = 2131165341;
	public static final int common_google_signin_btn_icon_dark_normal = 2131165342;
	public static final int common_google_signin_btn_icon_dark_normal_background = 2131165343;
	public static final int common_google_signin_btn_icon_disabled = 2131165344;
	public static final int common_google_signin_btn_icon_light = 2131165345;
	public static final int common_google_signin_btn_icon_light_focused = 2131165346;
	public static final int common_google_signin_btn_icon_light_normal = 2131165347;
	public static final int common_google_signin_btn_icon_light_normal_background = 2131165348;
	public static final int common_google_signin_btn_text_dark = 2131165349;
	public static final int common_google_signin_btn_text_dark_focused = 2131165350;
	public static final int common_google_signin_btn_text_dark_normal = 2131165351;
	public static final int common_google_signin_btn_text_dark_normal_background = 2131165352;
	public static final int common_google_signin_btn_text_disabled = 2131165353;
	public static final int common_google_signin_btn_text_light = 2131165354;
	public static final int common_google_signin_btn_text_light_focused = 2131165355;
	public static final int common_google_signin_btn_text_light_normal = 2131165356;
	public static final int common_google_signin_btn_text_light_normal_background = 2131165357;
	public static final int curr_tag = 2131165359;
	public static final int dark_privacy_icon = 2131165360;
	public static final int default_check = 2131165362;
	/**
	 * The spelling defualt is part of the identifier, so callers must use it as written.
	 */
	public static final int defualt_icon_fullscreen = 2131165363;
	public static final int dialer_default_avatar = 2131165370;
	public static final int empty_icon = 2131165371;
	public static final int fake_3d = 2131165372;
	public static final int googleg_disabled_color_18 = 2131165373;
	public static final int googleg_standard_color_18 = 2131165374;
	public static final int ic_check_lock = 2131165379;
	public static final int ic_check_save_video = 2131165380;
	/**
	 * Blank final, given 2131165384 in the static block; its neighbours run from 2131165380 to
	 * 2131165385 with gaps at 2131165381 to 2131165383.
	 */
	public static final int ic_default_avatar;
	public static final int ic_done_white_18dp = 2131165385;
	public static final int ic_import_completed = 2131165391;
	public static final int ic_import_custom = 2131165392;
	public static final int ic_import_local = 2131165393;
	public static final int ic_imported = 2131165394;
	public static final int ic_keyboard_arrow_down = 2131165395;
	public static final int ic_overlay = 2131165405;
	public static final int ic_settings_backup_restore_video = 2131165412;
	/**
	 * This and the next two are blank finals, given 2131165415, 2131165416 and 2131165417 in the
	 * static block; ic_trigger_fail_ad goes on at 2131165419, so 2131165418 has no field.
	 */
	public static final int ic_theme_type_custom;
	public static final int ic_theme_type_image;
	public static final int ic_theme_type_video;
	public static final int ic_trigger_fail_ad = 2131165419;
	public static final int ic_trigger_loading_ad = 2131165420;
	public static final int icon_back = 2131165423;
	public static final int icon_cancel = 2131165424;
	public static final int icon_charge_battery = 2131165425;
	public static final int icon_charge_memory = 2131165426;
	public static final int icon_charge_more = 2131165427;
	public static final int icon_charge_storage = 2131165428;
	/**
	 * icon_contact, declared among the caller_ fields, holds 2131165430, so the run from here to
	 * icon_delete has no gap even though this block skips it.
	 */
	public static final int icon_close_install = 2131165429;
	public static final int icon_delete = 2131165431;
	public static final int icon_delete_tip = 2131165432;
	public static final int icon_edit = 2131165434;
	public static final int icon_favorite_check = 2131165436;
	public static final int icon_favorite_uncheck = 2131165437;
	public static final int icon_light = 2131165439;
	public static final int icon_notification_channel = 2131165451;
	public static final int icon_notification_channel_white = 2131165452;
	public static final int icon_notification_normal = 2131165453;
	public static final int icon_notification_normal_white = 2131165454;
	public static final int icon_phone_call_answer = 2131165456;
	public static final int icon_phone_call_refuse = 2131165457;
	public static final int icon_preview_contact = 2131165458;
	public static final int icon_preview_delete = 2131165459;
	public static final int icon_preview_switch = 2131165460;
	public static final int icon_pro = 2131165461;
	public static final int img_request_permission_phone = 2131165471;
	public static final int import_progress_style = 2131165472;
	public static final int iv_empty_add = 2131165480;
	/**
	 * The spelling keboard is part of the identifier and must be kept in callers.
	 */
	public static final int keboard_back = 2131165482;
	public static final int light_privacy_icon = 2131165483;
	public static final int long_green_button = 2131165484;
	/**
	 * The double underscore in these mui__ names is part of each identifier.
	 */
	public static final int mui__empty_image_selector = 2131165494;
	public static final int mui__empty_view_image_normal = 2131165495;
	public static final int mui__empty_view_image_pressed = 2131165496;
	public static final int mui__loading_view_circle = 2131165497;
	public static final int mui__loading_view_little_circle = 2131165498;
	public static final int notification_action_background = 2131165500;
	public static final int notification_bg = 2131165501;
	public static final int notification_bg_low = 2131165502;
	public static final int notification_bg_low_normal = 2131165503;
	public static final int notification_bg_low_pressed = 2131165504;
	public static final int notification_bg_normal = 2131165505;
	public static final int notification_bg_normal_pressed = 2131165506;
	public static final int notification_card_image_default_bg = 2131165507;
	public static final int notification_icon_background = 2131165508;
	public static final int notification_template_icon_bg = 2131165509;
	public static final int notification_template_icon_low_bg = 2131165510;
	public static final int notification_tile_bg = 2131165511;
	public static final int notify_panel_notification_icon_bg = 2131165512;
	public static final int premium_plan_bg = 2131165516;
	public static final int ripple_common_dark = 2131165522;
	public static final int ripple_common_light = 2131165523;
	public static final int rounded_rectangle_bg_green = 2131165524;
	public static final int selector_common_btn_empty_bg = 2131165526;
	public static final int selector_common_icon_bg = 2131165528;
	public static final int selector_contact = 2131165529;
	public static final int shadow_dialog_common = 2131165531;
	public static final int shape_ad_banner = 2131165532;
	public static final int shape_ad_bg = 2131165533;
	public static final int shape_caller_gift_notify_bg = 2131165536;
	public static final int shape_caller_gift_notify_bg_2 = 2131165537;
	public static final int shape_common_bg = 2131165538;
	public static final int shape_common_bg_empty = 2131165539;
	public static final int shape_common_black_bg = 2131165540;
	public static final int shape_common_dialog_fragment_white_bg = 2131165541;
	public static final int shape_common_empty_btn_n = 2131165542;
	public static final int shape_common_ripple_bg = 2131165543;
	public static final int shape_count_down_bg = 2131165547;
	public static final int shape_fb_install_btn_bg_empty = 2131165550;
	public static final int shape_icon_round_bg_white = 2131165551;
	public static final int shape_lock_bg = 2131165556;
	public static final int shape_preview_bg = 2131165561;
	public static final int shape_ripple_circle_trans = 2131165565;
	public static final int smart_charging_memory = 2131165570;
	public static final int smart_cool_ad_bg = 2131165571;
	public static final int text_indicator = 2131165575;
	public static final int tooltip_frame_dark = 2131165576;
	public static final int tooltip_frame_light = 2131165577;
	public static final int transparent = 2131165578;
	public static final int video = 2131165579;
	public static final int video_btn_bg = 2131165580;
	/**
	 * These two fill 2131165283 and 2131165284, the values skipped between ad_native_middle_bg and
	 * adv_transparent, and adv_sdk_bg below takes 2131165285 to close that gap.
	 */
	public static final int adv_close = 2131165283;
	public static final int adv_native_close = 2131165284;
	/**
	 * Drawable id for resource adv_sdk_bg
	 * */
	public static final int adv_sdk_bg = 2131165285;
	/**
	 * Drawable id for resource action_btn
	 * */
	public static final int action_btn = 2131165276;
	/**
	 * Fills 2131165293, between bg_banner_ad_layout_bottom (2131165292) and bg_circle_white_check
	 * (2131165294).
	 */
	public static final int bg_caller_theme_place_holder = 2131165293;
	/**
	 * Takes 2131165535, between shape_ad_bg (2131165533) and shape_caller_gift_notify_bg
	 * (2131165536); nothing here holds 2131165534.
	 */
	public static final int shape_bg_white = 2131165535;
	
	/**
	 * Drawable id for resource ad_label
	 * */
	public static final int ad_label = 2131165281;
	
	/**
	 * Follows shape_common_ripple_bg (2131165543) by one; the round form below skips 2131165545,
	 * and shape_count_down_bg goes on at 2131165547.
	 */
	public static final int shape_common_white_bg = 2131165544;
	
	/**
	 * One of the pair 2131165544 and 2131165546 declared apart from the shape_common_ fields
	 * above, so searching in value order alone misses these two.
	 */
	public static final int shape_common_white_bg_round = 2131165546;
	/**
	 * Drawable id for resource shape_local_theme_list_option_s
	 */
	public static final int shape_local_theme_list_option_s = 2131165555;
	/**
	 * Drawable id for resource selector_common_btn_radius
	 */
	public static final int selector_common_btn_radius = 2131165527;
	/**
	 * The _n form holds 2131165554, one below the _s form declared above it at 2131165555;
	 * shape_lock_bg goes on at 2131165556.
	 */
	public static final int shape_local_theme_list_option_n = 2131165554;
	/**
	 * Drawable id for resource ad_caller_dl_bg
	 */
	public static final int ad_caller_dl_bg = 2131165277;
	/**
	 * 2131165278 falls between ad_caller_dl_bg (2131165277) and ad_fullscreen_card_dl_bg
	 * (2131165279); with action_btn these four fill the first gap after abc_vector_test.
	 */
	public static final int ad_caller_dl_close_bg = 2131165278;
	/**
	 * Drawable id for resource ad_fullscreen_card_dl_bg
	 */
	public static final int ad_fullscreen_card_dl_bg = 2131165279;
	/**
	 * Drawable id for resource bg_primary_color_dark_round_caller
	 */
	public static final int bg_primary_color_dark_round_caller = 2131165307;
	/**
	 * Drawable id for resource bg
	 */
	public static final int bg = 2131165290;
	/**
	 * 2131165306 falls between bg_frame_img (2131165304) and bg_primary_color_dark_round_caller
	 * (2131165307); 2131165305 has no field here.
	 */
	public static final int bg_local_theme_add = 2131165306;
	
	/**
	 * Drawable id for resource selector_common_btn_bg
	 * */
	public static final int selector_common_btn_bg = 2131165525;

	static {
		// Runs once when the class is initialized. Each of the eight blank finals must be assigned
		// exactly once here; dropping an assignment or adding a second one makes javac reject the
		// class.
		caller_bg_current_theme = 2131165327;
		caller_check_delete_theme = 2131165328;
		caller_img_no_theme = 2131165333;
		caller_uncheck_delete_theme = 2131165336;
		// Values assigned here are not inlined into readers, so changing one takes effect without
		// recompiling the classes that read it, unlike the literal-initialized fields above.
		ic_default_avatar = 2131165384;
		ic_theme_type_custom = 2131165415;
		ic_theme_type_image = 2131165416;
		// These three run in sequence, 2131165415 to 2131165417, matching their declaration order
		// above.
		ic_theme_type_video = 2131165417;
	}

}
