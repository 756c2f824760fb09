/*
 * Maps drawable resource names to the integer IDs that Android lookups such as
 * Resources.getDrawable or View.setBackgroundResource accept. Layout and view code can then name
 * images, shapes and selectors with a compiler-checked identifier instead of a raw number. Every
 * member is a public static final int with a constant initializer. Because of that, javac copies
 * each value into every class that reads it at compile time, so editing a number here has no
 * effect on classes already compiled against the old value. The class has no mutable state; its
 * only members are these constants.
 */
package third.ad.tt;

/**
 * Each ID follows the Android layout 0xPPTTEEEE: 0x7f is the package byte, 0x07 is the resource
 * type shared by every constant here, and the low 16 bits are the entry index. The values must
 * agree with the compiled resource table packaged with this class. Otherwise a lookup returns a
 * different drawable or throws Resources.NotFoundException. Since these are compile-time
 * constants, they can also serve as case labels in a switch.
 */
public final class R$drawable {
  /**
   * Worked example: 0x7f070006 splits into package 0x7f, type 0x07 and entry 0x0006, so it is
   * entry 6 of the type. The next constant, 0x7f070007, is entry 7. From here down to
   * abc_vector_test the entry rises by exactly one per line, from 6 through 89, with no gaps.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 0x7f070006;
  public static final int abc_action_bar_item_background_material = 0x7f070007;
  public static final int abc_btn_borderless_material = 0x7f070008;
  public static final int abc_btn_check_material = 0x7f070009;
  /**
   * The _000 and _015 suffixes belong to the name and are not numbers any code reads. Each is a
   * separate drawable with its own ID, so a caller wanting one of them must name that constant
   * rather than compute it from a neighbour.
   */
  public static final int abc_btn_check_to_on_mtrl_000 = 0x7f07000a;
  public static final int abc_btn_check_to_on_mtrl_015 = 0x7f07000b;
  public static final int abc_btn_colored_material = 0x7f07000c;
  public static final int abc_btn_default_mtrl_shape = 0x7f07000d;
  public static final int abc_btn_radio_material = 0x7f07000e;
  public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f07000f;
  public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f070010;
  /**
   * As with the check and radio entries above, 00001 and 00012 are part of the resource names. The
   * two IDs, 0x11 and 0x12, are simply consecutive entries.
   */
  public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f070011;
  public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f070012;
  public static final int abc_cab_background_internal_bg = 0x7f070013;
  public static final int abc_cab_background_top_material = 0x7f070014;
  public static final int abc_cab_background_top_mtrl_alpha = 0x7f070015;
  public static final int abc_control_background_material = 0x7f070016;
  public static final int abc_dialog_material_background = 0x7f070017;
  public static final int abc_edit_text_material = 0x7f070018;
  public static final int abc_ic_ab_back_material = 0x7f070019;
  public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f07001a;
  public static final int abc_ic_clear_material = 0x7f07001b;
  public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f07001c;
  public static final int abc_ic_go_search_api_material = 0x7f07001d;
  public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f07001e;
  public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f07001f;
  public static final int abc_ic_menu_overflow_material = 0x7f070020;
  public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f070021;
  public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f070022;
  public static final int abc_ic_menu_share_mtrl_alpha = 0x7f070023;
  public static final int abc_ic_search_api_material = 0x7f070024;
  /**
   * The 16dp, 36dp and 48dp stars are three distinct resources with consecutive IDs 0x25, 0x26 and
   * 0x27. The size exists only in the name, so a caller selects a size by choosing the constant.
   */
  public static final int abc_ic_star_black_16dp = 0x7f070025;
  public static final int abc_ic_star_black_36dp = 0x7f070026;
  public static final int abc_ic_star_black_48dp = 0x7f070027;
  public static final int abc_ic_star_half_black_16dp = 0x7f070028;
  public static final int abc_ic_star_half_black_36dp = 0x7f070029;
  public static final int abc_ic_star_half_black_48dp = 0x7f07002a;
  public static final int abc_ic_voice_search_api_material = 0x7f07002b;
  /**
   * Names ending in _dark and _light come in pairs with adjacent IDs, here 0x7f07002c and
   * 0x7f07002d. The pairing rests only on naming; nothing in this class links the two, so code
   * switching themes must reference each member explicitly.
   */
  public static final int abc_item_background_holo_dark = 0x7f07002c;
  public static final int abc_item_background_holo_light = 0x7f07002d;
  public static final int abc_list_divider_material = 0x7f07002e;
  public static final int abc_list_divider_mtrl_alpha = 0x7f07002f;
  public static final int abc_list_focused_holo = 0x7f070030;
  public static final int abc_list_longpressed_holo = 0x7f070031;
  public static final int abc_list_pressed_holo_dark = 0x7f070032;
  public static final int abc_list_pressed_holo_light = 0x7f070033;
  /**
   * The transition, disabled and plain selector variants each come in dark and light forms, giving
   * six consecutive IDs from 0x34 to 0x39.
   */
  public static final int abc_list_selector_background_transition_holo_dark = 0x7f070034;
  public static final int abc_list_selector_background_transition_holo_light = 0x7f070035;
  public static final int abc_list_selector_disabled_holo_dark = 0x7f070036;
  public static final int abc_list_selector_disabled_holo_light = 0x7f070037;
  public static final int abc_list_selector_holo_dark = 0x7f070038;
  public static final int abc_list_selector_holo_light = 0x7f070039;
  public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f07003a;
  public static final int abc_popup_background_mtrl_mult = 0x7f07003b;
  public static final int abc_ratingbar_indicator_material = 0x7f07003c;
  public static final int abc_ratingbar_material = 0x7f07003d;
  public static final int abc_ratingbar_small_material = 0x7f07003e;
  public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f07003f;
  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f070040;
  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f070041;
  public static final int abc_scrubber_primary_mtrl_alpha = 0x7f070042;
  public static final int abc_scrubber_track_mtrl_alpha = 0x7f070043;
  /**
   * Thumb, tick mark and track are three separate IDs, 0x44 to 0x46, each supplied to its own
   * setter or attribute rather than derived from one base value.
   */
  public static final int abc_seekbar_thumb_material = 0x7f070044;
  public static final int abc_seekbar_tick_mark_material = 0x7f070045;
  public static final int abc_seekbar_track_material = 0x7f070046;
  public static final int abc_spinner_mtrl_am_alpha = 0x7f070047;
  public static final int abc_spinner_textfield_background_material = 0x7f070048;
  public static final int abc_switch_thumb_material = 0x7f070049;
  public static final int abc_switch_track_mtrl_alpha = 0x7f07004a;
  public static final int abc_tab_indicator_material = 0x7f07004b;
  public static final int abc_tab_indicator_mtrl_alpha = 0x7f07004c;
  public static final int abc_text_cursor_material = 0x7f07004d;
  /**
   * The text selection handles cover left, middle and right, each in a dark and a light form,
   * giving six IDs from 0x4e to 0x53 in that name order.
   */
  public static final int abc_text_select_handle_left_mtrl_dark = 0x7f07004e;
  public static final int abc_text_select_handle_left_mtrl_light = 0x7f07004f;
  public static final int abc_text_select_handle_middle_mtrl_dark = 0x7f070050;
  public static final int abc_text_select_handle_middle_mtrl_light = 0x7f070051;
  public static final int abc_text_select_handle_right_mtrl_dark = 0x7f070052;
  public static final int abc_text_select_handle_right_mtrl_light = 0x7f070053;
  public static final int abc_textfield_activated_mtrl_alpha = 0x7f070054;
  public static final int abc_textfield_default_mtrl_alpha = 0x7f070055;
  public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f070056;
  public static final int abc_textfield_search_default_mtrl_alpha = 0x7f070057;
  public static final int abc_textfield_search_material = 0x7f070058;
  /**
   * Entry 0x59, which is 89, ends the first unbroken run of entries that began at 6.
   */
  public static final int abc_vector_test = 0x7f070059;
  /**
   * The sequence jumps here from entry 0x59 (89) to 0x7b (123), so 33 entry values between them
   * have no constant in this class. Entry indexes are therefore not dense, and they cannot be used
   * as positions in a zero-based array. From here to notify_panel_notification_icon_bg the entries
   * again rise by one per line, from 123 to 134.
   */
  public static final int notification_action_background = 0x7f07007b;
  public static final int notification_bg = 0x7f07007c;
  public static final int notification_bg_low = 0x7f07007d;
  public static final int notification_bg_low_normal = 0x7f07007e;
  public static final int notification_bg_low_pressed = 0x7f07007f;
  public static final int notification_bg_normal = 0x7f070080;
  public static final int notification_bg_normal_pressed = 0x7f070081;
  public static final int notification_icon_background = 0x7f070082;
  public static final int notification_template_icon_bg = 0x7f070083;
  public static final int notification_template_icon_low_bg = 0x7f070084;
  public static final int notification_tile_bg = 0x7f070085;
  public static final int notify_panel_notification_icon_bg = 0x7f070086;
  /**
   * A second jump, from 0x86 (134) to 0xfc (252), leaves 117 entry values without a constant. From
   * this line to the end of the class each entry is exactly one more than the previous one,
   * running from 252 through 418.
   */
  public static final int tooltip_frame_dark = 0x7f0700fc;
  public static final int tooltip_frame_light = 0x7f0700fd;
  /**
   * Names with the tt_ prefix start at entry 0xfe (254). They follow alphabetical order, and their
   * IDs rise with them.
   */
  public static final int tt_ad_backup_bk = 0x7f0700fe;
  public static final int tt_ad_backup_bk2 = 0x7f0700ff;
  public static final int tt_ad_cover_btn_begin_bg = 0x7f070100;
  public static final int tt_ad_cover_btn_draw_begin_bg = 0x7f070101;
  /**
   * A single name may map to only one ID, so related progress bar styles appear as separate
   * constants rather than one shared value.
   */
  public static final int tt_ad_download_progress_bar_horizontal = 0x7f070102;
  public static final int tt_ad_logo = 0x7f070103;
  public static final int tt_ad_logo_background = 0x7f070104;
  public static final int tt_ad_logo_new = 0x7f070105;
  public static final int tt_ad_logo_small = 0x7f070106;
  public static final int tt_ad_skip_btn_bg = 0x7f070107;
  public static final int tt_adinfo_dialog_corner_bg = 0x7f070108;
  public static final int tt_adx_logo_bg = 0x7f070109;
  public static final int tt_app_detail_back_btn = 0x7f07010a;
  public static final int tt_app_detail_bg = 0x7f07010b;
  public static final int tt_app_detail_black = 0x7f07010c;
  public static final int tt_app_detail_info = 0x7f07010d;
  public static final int tt_appdownloader_action_bg = 0x7f07010e;
  public static final int tt_appdownloader_action_new_bg = 0x7f07010f;
  public static final int tt_appdownloader_ad_detail_download_progress = 0x7f070110;
  public static final int tt_appdownloader_detail_download_success_bg = 0x7f070111;
  /**
   * The horizontal progress bar has plain, _new and _night forms with IDs 0x112, 0x113 and 0x114.
   * Choosing between them depends on the caller naming the right constant.
   */
  public static final int tt_appdownloader_download_progress_bar_horizontal = 0x7f070112;
  public static final int tt_appdownloader_download_progress_bar_horizontal_new = 0x7f070113;
  public static final int tt_appdownloader_download_progress_bar_horizontal_night = 0x7f070114;
  public static final int tt_back_video = 0x7f070115;
  public static final int tt_backup_btn_1 = 0x7f070116;
  public static final int tt_backup_btn_2 = 0x7f070117;
  public static final int tt_browser_download_selector = 0x7f070118;
  public static final int tt_browser_progress_style = 0x7f070119;
  public static final int tt_circle_solid_mian = 0x7f07011a;
  public static final int tt_close_move_detail = 0x7f07011b;
  public static final int tt_close_move_details_normal = 0x7f07011c;
  public static final int tt_close_move_details_pressed = 0x7f07011d;
  public static final int tt_comment_tv = 0x7f07011e;
  public static final int tt_common_download_bg = 0x7f07011f;
  public static final int tt_common_download_btn_bg = 0x7f070120;
  public static final int tt_custom_dialog_bg = 0x7f070121;
  public static final int tt_custom_dialog_loading_bg = 0x7f070122;
  public static final int tt_detail_video_btn_bg = 0x7f070123;
  public static final int tt_dialog_circle_close_btn = 0x7f070124;
  public static final int tt_dialog_close_btn = 0x7f070125;
  /**
   * Names such as tt_dislike_bottom_seletor and tt_dislike_cancle_bg_selector must match the
   * resource name character for character. Renaming only this field breaks every reference to it
   * while leaving the resource unchanged.
   */
  public static final int tt_dislike_bottom_seletor = 0x7f070126;
  public static final int tt_dislike_cancle_bg_selector = 0x7f070127;
  public static final int tt_dislike_dialog_bg = 0x7f070128;
  public static final int tt_dislike_flowlayout_tv_bg = 0x7f070129;
  public static final int tt_dislike_icon = 0x7f07012a;
  public static final int tt_dislike_icon2 = 0x7f07012b;
  public static final int tt_dislike_icon_inter_night = 0x7f07012c;
  public static final int tt_dislike_icon_night = 0x7f07012d;
  public static final int tt_dislike_middle_seletor = 0x7f07012e;
  public static final int tt_dislike_son_tag = 0x7f07012f;
  public static final int tt_dislike_top_bg = 0x7f070130;
  public static final int tt_dislike_top_seletor = 0x7f070131;
  public static final int tt_dotted_divider = 0x7f070132;
  public static final int tt_download_app_btn_bg = 0x7f070133;
  public static final int tt_download_bottom_area_bg = 0x7f070134;
  public static final int tt_download_btn_bg = 0x7f070135;
  public static final int tt_download_corner_bg = 0x7f070136;
  public static final int tt_download_dialog_btn_bg = 0x7f070137;
  public static final int tt_draw_back_bg = 0x7f070138;
  public static final int tt_enlarge_video = 0x7f070139;
  public static final int tt_forward_video = 0x7f07013a;
  public static final int tt_install_bk = 0x7f07013b;
  public static final int tt_install_btn_bk = 0x7f07013c;
  /**
   * Back icons and title bar back buttons come in normal, press and _for_dark forms, and each
   * combination has its own ID from 0x13d to 0x143.
   */
  public static final int tt_leftbackbutton_titlebar_photo_preview = 0x7f07013d;
  public static final int tt_leftbackicon_selector = 0x7f07013e;
  public static final int tt_leftbackicon_selector_for_dark = 0x7f07013f;
  public static final int tt_lefterbackicon_titlebar = 0x7f070140;
  public static final int tt_lefterbackicon_titlebar_for_dark = 0x7f070141;
  public static final int tt_lefterbackicon_titlebar_press = 0x7f070142;
  public static final int tt_lefterbackicon_titlebar_press_for_dark = 0x7f070143;
  public static final int tt_live_ad_loading_btn_status = 0x7f070144;
  public static final int tt_live_ad_status_icon = 0x7f070145;
  public static final int tt_live_avatar_bg = 0x7f070146;
  public static final int tt_live_feed_status_icon = 0x7f070147;
  public static final int tt_live_icon_red = 0x7f070148;
  public static final int tt_live_loading = 0x7f070149;
  public static final int tt_live_video_loading_progress = 0x7f07014a;
  /**
   * tt_mute (0x14b) and tt_unmute (0x190) are far apart because the IDs follow alphabetical order.
   * Code that toggles between the two images must hold both constants instead of deriving one from
   * the other.
   */
  public static final int tt_mute = 0x7f07014b;
  public static final int tt_mute_btn_bg = 0x7f07014c;
  public static final int tt_new_pause_video = 0x7f07014d;
  public static final int tt_new_pause_video_press = 0x7f07014e;
  public static final int tt_new_play_video = 0x7f07014f;
  public static final int tt_normalscreen_loading = 0x7f070150;
  public static final int tt_open_app_detail_download_btn_bg = 0x7f070151;
  public static final int tt_open_app_detail_list_item = 0x7f070152;
  public static final int tt_play_again = 0x7f070153;
  public static final int tt_play_movebar_textpage = 0x7f070154;
  public static final int tt_playable_btn_bk = 0x7f070155;
  public static final int tt_playable_l_logo = 0x7f070156;
  public static final int tt_playable_progress_style = 0x7f070157;
  public static final int tt_previous_btn_bg = 0x7f070158;
  public static final int tt_ratingbar_empty_star2 = 0x7f070159;
  public static final int tt_ratingbar_full_star2 = 0x7f07015a;
  public static final int tt_refreshing_video_textpage = 0x7f07015b;
  public static final int tt_refreshing_video_textpage_normal = 0x7f07015c;
  public static final int tt_refreshing_video_textpage_pressed = 0x7f07015d;
  /**
   * The tt_reward_ entries occupy ten consecutive IDs, from 0x15e to 0x167.
   */
  public static final int tt_reward_coin = 0x7f07015e;
  public static final int tt_reward_countdown_bg = 0x7f07015f;
  public static final int tt_reward_dislike_icon = 0x7f070160;
  public static final int tt_reward_full_live_ad_bg = 0x7f070161;
  public static final int tt_reward_full_live_ad_btn_bg = 0x7f070162;
  public static final int tt_reward_full_live_back_btn_bg = 0x7f070163;
  public static final int tt_reward_full_new_bar_bg = 0x7f070164;
  public static final int tt_reward_full_new_bar_btn_bg = 0x7f070165;
  public static final int tt_reward_full_video_backup_btn_bg = 0x7f070166;
  public static final int tt_reward_video_download_btn_bg = 0x7f070167;
  public static final int tt_right_arrow = 0x7f070168;
  /**
   * The seek thumb has normal, press, fullscreen and fullscreen press images plus a fullscreen
   * selector, each with a separate ID from 0x16a to 0x16f.
   */
  public static final int tt_seek_progress = 0x7f070169;
  public static final int tt_seek_thumb = 0x7f07016a;
  public static final int tt_seek_thumb_fullscreen = 0x7f07016b;
  public static final int tt_seek_thumb_fullscreen_press = 0x7f07016c;
  public static final int tt_seek_thumb_fullscreen_selector = 0x7f07016d;
  public static final int tt_seek_thumb_normal = 0x7f07016e;
  public static final int tt_seek_thumb_press = 0x7f07016f;
  /**
   * The _withoutnight names sit next to their counterparts, for example 0x173 and 0x176. Each
   * variant is selected only by naming its constant.
   */
  public static final int tt_shadow_btn_back = 0x7f070170;
  public static final int tt_shadow_btn_back_withoutnight = 0x7f070171;
  public static final int tt_shadow_fullscreen_top = 0x7f070172;
  public static final int tt_shadow_lefterback_titlebar = 0x7f070173;
  public static final int tt_shadow_lefterback_titlebar_press = 0x7f070174;
  public static final int tt_shadow_lefterback_titlebar_press_withoutnight = 0x7f070175;
  public static final int tt_shadow_lefterback_titlebar_withoutnight = 0x7f070176;
  public static final int tt_shrink_fullscreen = 0x7f070177;
  public static final int tt_shrink_video = 0x7f070178;
  public static final int tt_skip_text_bg = 0x7f070179;
  /**
   * The tt_splash_ entries form a run of ten IDs from 0x17a to 0x183. This includes the paired
   * tt_splash_mute at 0x181 and tt_splash_unmute at 0x183.
   */
  public static final int tt_splash_ad_backup_bg = 0x7f07017a;
  public static final int tt_splash_ad_backup_btn_bg = 0x7f07017b;
  public static final int tt_splash_arrow = 0x7f07017c;
  public static final int tt_splash_click_bar_go = 0x7f07017d;
  public static final int tt_splash_click_bar_style = 0x7f07017e;
  public static final int tt_splash_click_bar_style_circle = 0x7f07017f;
  public static final int tt_splash_hand = 0x7f070180;
  public static final int tt_splash_mute = 0x7f070181;
  public static final int tt_splash_rock = 0x7f070182;
  public static final int tt_splash_unmute = 0x7f070183;
  /**
   * The star drawables, covering plain, empty background, full background and thick forms, take
   * IDs 0x184 to 0x187.
   */
  public static final int tt_star = 0x7f070184;
  public static final int tt_star_empty_bg = 0x7f070185;
  public static final int tt_star_full_bg = 0x7f070186;
  public static final int tt_star_thick = 0x7f070187;
  public static final int tt_stop_movebar_textpage = 0x7f070188;
  public static final int tt_suggestion_logo = 0x7f070189;
  /**
   * Title bar close images come in drawable, press, selector and _for_dark forms, making six IDs
   * from 0x18a to 0x18f. The naming itself separates the dark and light forms.
   */
  public static final int tt_titlebar_close_drawable = 0x7f07018a;
  public static final int tt_titlebar_close_for_dark = 0x7f07018b;
  public static final int tt_titlebar_close_press = 0x7f07018c;
  public static final int tt_titlebar_close_press_for_dark = 0x7f07018d;
  public static final int tt_titlebar_close_seletor = 0x7f07018e;
  public static final int tt_titlebar_close_seletor_for_dark = 0x7f07018f;
  public static final int tt_unmute = 0x7f070190;
  public static final int tt_video_black_desc_gradient = 0x7f070191;
  public static final int tt_video_close_drawable = 0x7f070192;
  public static final int tt_video_loading_progress_bar = 0x7f070193;
  public static final int tt_video_progress_drawable = 0x7f070194;
  public static final int tt_video_traffic_continue_play_bg = 0x7f070195;
  public static final int tt_white_lefterbackicon_titlebar = 0x7f070196;
  public static final int tt_white_lefterbackicon_titlebar_press = 0x7f070197;
  /**
   * The ttdownloader_ entries form the final run of eleven IDs, from 0x198 to 0x1a2.
   */
  public static final int ttdownloader_bg_appinfo_btn = 0x7f070198;
  public static final int ttdownloader_bg_appinfo_dialog = 0x7f070199;
  public static final int ttdownloader_bg_button_blue_corner = 0x7f07019a;
  public static final int ttdownloader_bg_kllk_btn1 = 0x7f07019b;
  public static final int ttdownloader_bg_kllk_btn2 = 0x7f07019c;
  public static final int ttdownloader_bg_transparent = 0x7f07019d;
  public static final int ttdownloader_bg_white_corner = 0x7f07019e;
  public static final int ttdownloader_dash_line = 0x7f07019f;
  public static final int ttdownloader_icon_back_arrow = 0x7f0701a0;
  public static final int ttdownloader_icon_download = 0x7f0701a1;
  /**
   * This constant holds the largest entry in the class, 0x1a2, which is 418.
   */
  public static final int ttdownloader_icon_yes = 0x7f0701a2;
}
