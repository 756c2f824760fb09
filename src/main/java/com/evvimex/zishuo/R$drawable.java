/*
 * Maps drawable names to fixed int identifiers, one public static final int per name. The 461
 * fields run in name order, from 0x7f070006 up to 0x7f0701d2, and each value is exactly one
 * greater than the one before it. Because of this, a field's position in the list and its number
 * determine each other. The class has no methods and no instance state, so other code can only
 * read the constants directly.
 */
package com.evvimex.zishuo;

/**
 * The class is final, so no subclass can add or shadow names. It declares no constructor, so Java
 * supplies a default one, but an instance would hold nothing because every member is static. Each
 * field is a constant variable, so its literal is copied into any class that reads it when that
 * class is compiled. A changed value therefore reaches those readers only after they are rebuilt.
 * The fields are also legal as switch case labels.
 */
public final class R$drawable {
  /**
   * This is the lowest value in the class, and subtracting it from any field gives that field's
   * zero-based position. For example, abc_text_cursor_material is 0x7f07004d; 0x4d minus 0x06 is
   * 0x47, or 71, so it is the 72nd field. The abc_ prefix runs from here through 0x7f070059, which
   * is 0x59 minus 0x06 plus one, or 84 fields.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 0x7f070006;
  
  public static final int abc_action_bar_item_background_material = 0x7f070007;
  
  public static final int abc_btn_borderless_material = 0x7f070008;
  
  public static final int abc_btn_check_material = 0x7f070009;
  
  /**
   * These two names differ only in a numeric suffix and sit one apart, at 0x7f07000a and
   * 0x7f07000b. The suffixes compare character by character, so 000 sorts ahead of 015 and takes
   * the lower number.
   */
  public static final int abc_btn_check_to_on_mtrl_000 = 0x7f07000a;
  
  public static final int abc_btn_check_to_on_mtrl_015 = 0x7f07000b;
  
  public static final int abc_btn_colored_material = 0x7f07000c;
  
  public static final int abc_btn_default_mtrl_shape = 0x7f07000d;
  
  public static final int abc_btn_radio_material = 0x7f07000e;
  
  public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f07000f;
  
  public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f070010;
  
  /**
   * The 00001 and 00012 suffixes first differ at their fourth character, where 0 sorts before 1.
   * That is why 0x7f070011 goes to the first name and 0x7f070012 to the second.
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
  
  public static final int abc_ic_star_black_16dp = 0x7f070025;
  
  public static final int abc_ic_star_black_36dp = 0x7f070026;
  
  public static final int abc_ic_star_black_48dp = 0x7f070027;
  
  public static final int abc_ic_star_half_black_16dp = 0x7f070028;
  
  public static final int abc_ic_star_half_black_36dp = 0x7f070029;
  
  public static final int abc_ic_star_half_black_48dp = 0x7f07002a;
  
  public static final int abc_ic_voice_search_api_material = 0x7f07002b;
  
  public static final int abc_item_background_holo_dark = 0x7f07002c;
  
  public static final int abc_item_background_holo_light = 0x7f07002d;
  
  public static final int abc_list_divider_material = 0x7f07002e;
  
  public static final int abc_list_divider_mtrl_alpha = 0x7f07002f;
  
  public static final int abc_list_focused_holo = 0x7f070030;
  
  public static final int abc_list_longpressed_holo = 0x7f070031;
  
  public static final int abc_list_pressed_holo_dark = 0x7f070032;
  
  public static final int abc_list_pressed_holo_light = 0x7f070033;
  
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
   * This is the last of the 84 abc_ fields. The next name takes 0x7f07005a, one higher, and the
   * same holds at every boundary between prefixes, so the whole list is a single run with no
   * holes.
   */
  public static final int abc_vector_test = 0x7f070059;
  
  /**
   * These two fields take 0x7f07005a and 0x7f07005b. Like every pair of neighbours here, they
   * differ by exactly one, so no two names share a value and a switch over these constants cannot
   * have duplicate case labels.
   */
  public static final int avd_hide_password = 0x7f07005a;
  
  public static final int avd_show_password = 0x7f07005b;
  
  /**
   * Four bg_ fields follow, at 0x7f07005c through 0x7f07005f. bg_privacy_dialog_no_agree takes
   * 0x5f, which matches its place after bg_home_guide in name order.
   */
  public static final int bg_ad_detail = 0x7f07005c;
  
  public static final int bg_ad_skip = 0x7f07005d;
  
  public static final int bg_home_guide = 0x7f07005e;
  
  public static final int bg_privacy_dialog_no_agree = 0x7f07005f;
  
  /**
   * There are six design_ fields, 0x7f070060 through 0x7f070065. That is 0x65 minus 0x60 plus one,
   * giving 6, matching the six names in the group.
   */
  public static final int design_bottom_navigation_item_background = 0x7f070060;
  
  public static final int design_fab_background = 0x7f070061;
  
  public static final int design_ic_visibility = 0x7f070062;
  
  public static final int design_ic_visibility_off = 0x7f070063;
  
  public static final int design_password_eye = 0x7f070064;
  
  public static final int design_snackbar_background = 0x7f070065;
  
  /**
   * edit_color_white stands alone at 0x7f070066, between the design_ and ic_ names. A single name
   * still takes exactly one number, so the run stays unbroken.
   */
  public static final int edit_color_white = 0x7f070066;
  
  /**
   * Six ic_ fields, ending in 0x67 through 0x6c, come before the two icon_ fields. ic_ sorts first
   * because an underscore comes before the letter o in character order.
   */
  public static final int ic_ad_detail_arrow = 0x7f070067;
  
  public static final int ic_launcher_background = 0x7f070068;
  
  public static final int ic_mtrl_chip_checked_black = 0x7f070069;
  
  public static final int ic_mtrl_chip_checked_circle = 0x7f07006a;
  
  public static final int ic_mtrl_chip_close_circle = 0x7f07006b;
  
  public static final int ic_privacy_dialog = 0x7f07006c;
  
  /**
   * The two icon_ fields take 0x7f07006d and 0x7f07006e. Their offsets from 0x7f070006 are 103 and
   * 104, so they are the 104th and 105th fields.
   */
  public static final int icon_play_mask = 0x7f07006d;
  
  public static final int icon_progress_download = 0x7f07006e;
  
  /**
   * There are eight layer_ fields, from 0x7f07006f to 0x7f070076. layer_window_background at 0x76
   * closes the group, and the next name, media_clip_pop_hint, takes 0x77.
   */
  public static final int layer_progress_download = 0x7f07006f;
  
  public static final int layer_seek_alpha10 = 0x7f070070;
  
  public static final int layer_seek_alpha40 = 0x7f070071;
  
  public static final int layer_seek_default = 0x7f070072;
  
  public static final int layer_seek_thumb_disabled = 0x7f070073;
  
  public static final int layer_seek_thumb_size15 = 0x7f070074;
  
  public static final int layer_seek_thumb_size20 = 0x7f070075;
  
  public static final int layer_window_background = 0x7f070076;
  
  public static final int media_clip_pop_hint = 0x7f070077;
  
  /**
   * The two mtrl_ fields take 0x7f070078 and 0x7f070079, right after the lone media_ field at
   * 0x77. mtrl_ sorts after media_ because t comes after e at the second character.
   */
  public static final int mtrl_snackbar_background = 0x7f070078;
  
  public static final int mtrl_tabs_default_indicator = 0x7f070079;
  
  public static final int navigation_empty_icon = 0x7f07007a;
  
  /**
   * There are eleven notification_ fields, 0x7f07007b through 0x7f070085: 0x85 minus 0x7b is 10,
   * plus one for the first. notification_bg comes before notification_bg_low because a name sorts
   * ahead of any longer name that begins with it.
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
  
  /**
   * notify_panel_notification_icon_bg sorts after every notification_ name, since y follows i at
   * the sixth character. It therefore takes 0x7f070086 instead of a slot inside that group.
   */
  public static final int notify_panel_notification_icon_bg = 0x7f070086;
  
  /**
   * These two fields take 0x7f070087 and 0x7f070088, and the single push_ field after them takes
   * 0x7f070089. The numbers keep to name order across groups of one or two just as in larger
   * groups.
   */
  public static final int pingpp_img_btn_back = 0x7f070087;
  
  public static final int pingpp_img_tips_bg = 0x7f070088;
  
  public static final int push_pure_close = 0x7f070089;
  
  /**
   * Three retry_ fields take 0x7f07008a through 0x7f07008c. retry_btn_selector is last because s
   * follows d and p at the first character where the three names differ.
   */
  public static final int retry_btn_default = 0x7f07008a;
  
  public static final int retry_btn_press = 0x7f07008b;
  
  public static final int retry_btn_selector = 0x7f07008c;
  
  /**
   * This starts the 37 selector_ fields, 0x7f07008d through 0x7f0700b1. That is 0xb1 minus 0x8d,
   * or 0x24, which is 36, plus one.
   */
  public static final int selector_align_bottom = 0x7f07008d;
  
  public static final int selector_align_center_h = 0x7f07008e;
  
  public static final int selector_align_center_v = 0x7f07008f;
  
  public static final int selector_align_left = 0x7f070090;
  
  public static final int selector_align_right = 0x7f070091;
  
  public static final int selector_align_top = 0x7f070092;
  
  public static final int selector_blue_rounded = 0x7f070093;
  
  public static final int selector_bottom_round_action = 0x7f070094;
  
  public static final int selector_common_switch_thumb = 0x7f070095;
  
  public static final int selector_common_switch_track = 0x7f070096;
  
  public static final int selector_discovery_like = 0x7f070097;
  
  public static final int selector_font_down_action = 0x7f070098;
  
  public static final int selector_icon_edit_font = 0x7f070099;
  
  public static final int selector_icon_edit_shadow = 0x7f07009a;
  
  public static final int selector_icon_edit_stroke = 0x7f07009b;
  
  public static final int selector_item_check = 0x7f07009c;
  
  public static final int selector_item_check_login = 0x7f07009d;
  
  public static final int selector_item_font_bg = 0x7f07009e;
  
  public static final int selector_main_tab_text_color = 0x7f07009f;
  
  public static final int selector_music_play = 0x7f0700a0;
  
  /**
   * The selector_publish_ names take seven consecutive numbers, 0x7f0700a1 through 0x7f0700a7.
   * Longer names such as selector_publish_private_lock sit directly after the shorter name they
   * begin with.
   */
  public static final int selector_publish_private = 0x7f0700a1;
  
  public static final int selector_publish_private_lock = 0x7f0700a2;
  
  public static final int selector_publish_save = 0x7f0700a3;
  
  public static final int selector_publish_save_icon = 0x7f0700a4;
  
  public static final int selector_publish_save_upload = 0x7f0700a5;
  
  public static final int selector_publish_sync = 0x7f0700a6;
  
  public static final int selector_publish_upload = 0x7f0700a7;
  
  public static final int selector_red_button = 0x7f0700a8;
  
  public static final int selector_review_cancel = 0x7f0700a9;
  
  public static final int selector_setting_item = 0x7f0700aa;
  
  public static final int selector_solid_vip_goods = 0x7f0700ab;
  
  public static final int selector_tab_home = 0x7f0700ac;
  
  public static final int selector_tab_user = 0x7f0700ad;
  
  /**
   * selector_tab_user_t40 follows selector_tab_user directly, at 0x7f0700ad and then 0x7f0700ae,
   * because a name sorts ahead of any longer name that begins with it.
   */
  public static final int selector_tab_user_t40 = 0x7f0700ae;
  
  public static final int selector_vip_button_choose = 0x7f0700af;
  
  public static final int selector_white_choose = 0x7f0700b0;
  
  public static final int selector_white_gray = 0x7f0700b1;
  
  /**
   * This starts the 73 shape_ fields, the second-largest group, from 0x7f0700b2 through
   * 0x7f0700fa. That is 0xfa minus 0xb2, or 0x48, which is 72, plus one.
   */
  public static final int shape_banner_current_indicator = 0x7f0700b2;
  
  public static final int shape_banner_normal_indicator = 0x7f0700b3;
  
  public static final int shape_bg_red_radius_4 = 0x7f0700b4;
  
  public static final int shape_bottom_solid_round_white_6 = 0x7f0700b5;
  
  public static final int shape_dialog_black_light_bg = 0x7f0700b6;
  
  public static final int shape_download_white_bg = 0x7f0700b7;
  
  public static final int shape_gray_round_10_solid = 0x7f0700b8;
  
  public static final int shape_gray_transition_30 = 0x7f0700b9;
  
  public static final int shape_head_black_bg = 0x7f0700ba;
  
  public static final int shape_home_default = 0x7f0700bb;
  
  public static final int shape_home_style_bg = 0x7f0700bc;
  
  public static final int shape_no_network_button = 0x7f0700bd;
  
  public static final int shape_pay_ali = 0x7f0700be;
  
  public static final int shape_pay_weixin = 0x7f0700bf;
  
  public static final int shape_r4_gray = 0x7f0700c0;
  
  public static final int shape_red_1 = 0x7f0700c1;
  
  public static final int shape_solid_bottom_round_white_50t_6 = 0x7f0700c2;
  
  public static final int shape_solid_circle_gray_50 = 0x7f0700c3;
  
  public static final int shape_solid_gradient_30 = 0x7f0700c4;
  
  public static final int shape_solid_left_round_black_t20_4 = 0x7f0700c5;
  
  public static final int shape_solid_part_round_4 = 0x7f0700c6;
  
  public static final int shape_solid_r2_major = 0x7f0700c7;
  
  public static final int shape_solid_r2_red = 0x7f0700c8;
  
  public static final int shape_solid_r2_white = 0x7f0700c9;
  
  public static final int shape_solid_r2_white_2 = 0x7f0700ca;
  
  public static final int shape_solid_r2_white_3 = 0x7f0700cb;
  
  public static final int shape_solid_r4_blue = 0x7f0700cc;
  
  public static final int shape_solid_r4_dark = 0x7f0700cd;
  
  public static final int shape_solid_r4_red = 0x7f0700ce;
  
  public static final int shape_solid_r4_white = 0x7f0700cf;
  
  public static final int shape_solid_r4_white_1 = 0x7f0700d0;
  
  public static final int shape_solid_r4_white_2 = 0x7f0700d1;
  
  public static final int shape_solid_round_4 = 0x7f0700d2;
  
  public static final int shape_solid_round_black_2 = 0x7f0700d3;
  
  public static final int shape_solid_round_black_4 = 0x7f0700d4;
  
  public static final int shape_solid_round_black_t30_4 = 0x7f0700d5;
  
  /**
   * The gray_ suffixes sort by character, not by numeric size. gray_10, gray_15, gray_1c_4 and
   * gray_27 all come before gray_4 and gray_9. So 0x7f0700d6 belongs to the 10 variant, and
   * 0x7f0700de to the 9 variant.
   */
  public static final int shape_solid_round_gray_10 = 0x7f0700d6;
  
  public static final int shape_solid_round_gray_15 = 0x7f0700d7;
  
  public static final int shape_solid_round_gray_1c_4 = 0x7f0700d8;
  
  public static final int shape_solid_round_gray_27 = 0x7f0700d9;
  
  public static final int shape_solid_round_gray_4 = 0x7f0700da;
  
  public static final int shape_solid_round_gray_4_1 = 0x7f0700db;
  
  public static final int shape_solid_round_gray_4_2 = 0x7f0700dc;
  
  public static final int shape_solid_round_gray_4_3 = 0x7f0700dd;
  
  public static final int shape_solid_round_gray_9 = 0x7f0700de;
  
  public static final int shape_solid_round_gray_cc_4 = 0x7f0700df;
  
  /**
   * The red_ names follow the same character order as the gray_ ones: red_2_4 at 0x7f0700e0 comes
   * before red_4 at 0x7f0700e1, and red_9 is last at 0x7f0700e3.
   */
  public static final int shape_solid_round_red_2_4 = 0x7f0700e0;
  
  public static final int shape_solid_round_red_4 = 0x7f0700e1;
  
  public static final int shape_solid_round_red_4_t_80 = 0x7f0700e2;
  
  public static final int shape_solid_round_red_9 = 0x7f0700e3;
  
  public static final int shape_solid_round_t_20_white_1 = 0x7f0700e4;
  
  public static final int shape_solid_round_t_white_4 = 0x7f0700e5;
  
  /**
   * The white_ suffixes sort the same way: white_12 at 0x7f0700e6 and white_15 at 0x7f0700e7 come
   * before white_4 at 0x7f0700e8 and white_9 at 0x7f0700e9.
   */
  public static final int shape_solid_round_white_12 = 0x7f0700e6;
  
  public static final int shape_solid_round_white_15 = 0x7f0700e7;
  
  public static final int shape_solid_round_white_4 = 0x7f0700e8;
  
  public static final int shape_solid_round_white_9 = 0x7f0700e9;
  
  public static final int shape_solid_round_yellow_15 = 0x7f0700ea;
  
  public static final int shape_solid_stroke = 0x7f0700eb;
  
  public static final int shape_solid_vip_goods_check = 0x7f0700ec;
  
  public static final int shape_solid_vip_goods_normal = 0x7f0700ed;
  
  public static final int shape_spectator_white_bg = 0x7f0700ee;
  
  public static final int shape_stroke_r25_white = 0x7f0700ef;
  
  public static final int shape_stroke_r35_white = 0x7f0700f0;
  
  public static final int shape_stroke_round_blue_2 = 0x7f0700f1;
  
  public static final int shape_stroke_round_gray_45 = 0x7f0700f2;
  
  public static final int shape_stroke_round_white_16 = 0x7f0700f3;
  
  public static final int shape_video_view = 0x7f0700f4;
  
  public static final int shape_vip_bg = 0x7f0700f5;
  
  public static final int shape_vip_button_choose = 0x7f0700f6;
  
  public static final int shape_vip_button_default = 0x7f0700f7;
  
  public static final int shape_white_choose = 0x7f0700f8;
  
  public static final int shape_white_default = 0x7f0700f9;
  
  /**
   * This is the last shape_ field, at 0x7f0700fa. Its offset from 0x7f070006 is 0xf4, or 244, so
   * it is the 245th field.
   */
  public static final int shape_white_rounded_stroke = 0x7f0700fa;
  
  /**
   * stat_sys_third_app_notify, at 0x7f0700fb, is the only stat_ name. Together with the two
   * tooltip_ fields it fills 0xfb through 0xfd, before the tt_ run begins at 0xfe.
   */
  public static final int stat_sys_third_app_notify = 0x7f0700fb;
  
  public static final int tooltip_frame_dark = 0x7f0700fc;
  
  public static final int tooltip_frame_light = 0x7f0700fd;
  
  /**
   * This starts the largest group: 154 tt_ fields, from 0x7f0700fe to 0x7f070197. That is 0x197
   * minus 0xfe, or 0x99, which is 153, plus one. The group holds about a third of the 461 fields.
   */
  public static final int tt_ad_backup_bk = 0x7f0700fe;
  
  public static final int tt_ad_backup_bk2 = 0x7f0700ff;
  
  /**
   * Here the value passes from 0x7f0700ff to 0x7f070100. These are plain ints, so the carry into
   * the third hex digit is ordinary addition and keeps the one-step rule.
   */
  public static final int tt_ad_cover_btn_begin_bg = 0x7f070100;
  
  public static final int tt_ad_cover_btn_draw_begin_bg = 0x7f070101;
  
  public static final int tt_ad_download_progress_bar_horizontal = 0x7f070102;
  
  public static final int tt_ad_logo = 0x7f070103;
  
  public static final int tt_ad_logo_background = 0x7f070104;
  
  public static final int tt_ad_logo_new = 0x7f070105;
  
  public static final int tt_ad_logo_small = 0x7f070106;
  
  public static final int tt_ad_skip_btn_bg = 0x7f070107;
  
  /**
   * tt_adinfo_dialog_corner_bg, at 0x7f070108, follows every tt_ad_ name. After tt_ad, the
   * underscore in those names sorts ahead of the letter i.
   */
  public static final int tt_adinfo_dialog_corner_bg = 0x7f070108;
  
  public static final int tt_adx_logo_bg = 0x7f070109;
  
  public static final int tt_app_detail_back_btn = 0x7f07010a;
  
  public static final int tt_app_detail_bg = 0x7f07010b;
  
  public static final int tt_app_detail_black = 0x7f07010c;
  
  public static final int tt_app_detail_info = 0x7f07010d;
  
  /**
   * The tt_appdownloader_ names take the seven numbers 0x7f07010e through 0x7f070114. The night
   * variant comes last because n follows the empty end of the shorter names only where the rest of
   * the name matches.
   */
  public static final int tt_appdownloader_action_bg = 0x7f07010e;
  
  public static final int tt_appdownloader_action_new_bg = 0x7f07010f;
  
  public static final int tt_appdownloader_ad_detail_download_progress = 0x7f070110;
  
  public static final int tt_appdownloader_detail_download_success_bg = 0x7f070111;
  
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
  
  public static final int tt_dislike_bottom_seletor = 0x7f070126;
  
  /**
   * The names here are used exactly as spelled, since code refers to each field by name. Renaming
   * one breaks every caller at compile time, while its number stays as listed.
   */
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
   * tt_mute is 0x7f07014b and tt_mute_btn_bg is 0x7f07014c. The other name in that pair,
   * tt_unmute, sits far later at 0x7f070190, because only name order decides position.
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
  
  public static final int tt_seek_progress = 0x7f070169;
  
  public static final int tt_seek_thumb = 0x7f07016a;
  
  /**
   * tt_seek_thumb_fullscreen and its press and selector variants sit between tt_seek_thumb and
   * tt_seek_thumb_normal, at 0x7f07016b through 0x7f07016d, because f sorts before n.
   */
  public static final int tt_seek_thumb_fullscreen = 0x7f07016b;
  
  public static final int tt_seek_thumb_fullscreen_press = 0x7f07016c;
  
  public static final int tt_seek_thumb_fullscreen_selector = 0x7f07016d;
  
  public static final int tt_seek_thumb_normal = 0x7f07016e;
  
  public static final int tt_seek_thumb_press = 0x7f07016f;
  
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
  
  public static final int tt_star = 0x7f070184;
  
  public static final int tt_star_empty_bg = 0x7f070185;
  
  public static final int tt_star_full_bg = 0x7f070186;
  
  public static final int tt_star_thick = 0x7f070187;
  
  public static final int tt_stop_movebar_textpage = 0x7f070188;
  
  public static final int tt_suggestion_logo = 0x7f070189;
  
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
  
  /**
   * This is the last tt_ field, at 0x7f070197. Its offset from 0x7f070006 is 0x191, or 401, which
   * makes it the 402nd field.
   */
  public static final int tt_white_lefterbackicon_titlebar_press = 0x7f070197;
  
  /**
   * Eleven ttdownloader_ fields, 0x7f070198 through 0x7f0701a2, come after every tt_ name. The two
   * prefixes first differ at the third character, where the underscore in tt_ sorts first.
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
  
  public static final int ttdownloader_icon_yes = 0x7f0701a2;
  
  /**
   * There are twelve ucrop_ fields, 0x7f0701a3 through 0x7f0701ae. ucrop_vector_loader and
   * ucrop_vector_loader_animated take the last two numbers of the group.
   */
  public static final int ucrop_ic_angle = 0x7f0701a3;
  
  public static final int ucrop_ic_crop = 0x7f0701a4;
  
  public static final int ucrop_ic_cross = 0x7f0701a5;
  
  public static final int ucrop_ic_done = 0x7f0701a6;
  
  public static final int ucrop_ic_next = 0x7f0701a7;
  
  public static final int ucrop_ic_reset = 0x7f0701a8;
  
  public static final int ucrop_ic_rotate = 0x7f0701a9;
  
  public static final int ucrop_ic_scale = 0x7f0701aa;
  
  public static final int ucrop_shadow_upside = 0x7f0701ab;
  
  public static final int ucrop_vector_ic_crop = 0x7f0701ac;
  
  public static final int ucrop_vector_loader = 0x7f0701ad;
  
  public static final int ucrop_vector_loader_animated = 0x7f0701ae;
  
  /**
   * There are thirty-three ui_ fields, 0x7f0701af through 0x7f0701cf. That is 0x1cf minus 0x1af,
   * or 0x20, which is 32, plus one.
   */
  public static final int ui_background_tab = 0x7f0701af;
  
  public static final int ui_checkswitch_bottom = 0x7f0701b0;
  
  public static final int ui_checkswitch_btn_pressed = 0x7f0701b1;
  
  public static final int ui_checkswitch_btn_unpressed = 0x7f0701b2;
  
  public static final int ui_checkswitch_frame = 0x7f0701b3;
  
  public static final int ui_checkswitch_mask = 0x7f0701b4;
  
  public static final int ui_circle_loading = 0x7f0701b5;
  
  public static final int ui_dialog_black_bg = 0x7f0701b6;
  
  public static final int ui_dialog_black_light_bg = 0x7f0701b7;
  
  public static final int ui_dialog_btn_bottom_gray = 0x7f0701b8;
  
  public static final int ui_dialog_btn_left_gray = 0x7f0701b9;
  
  public static final int ui_dialog_btn_right_gray = 0x7f0701ba;
  
  public static final int ui_dialog_dark_bg = 0x7f0701bb;
  
  public static final int ui_dialog_light_bg = 0x7f0701bc;
  
  public static final int ui_dialog_white_bg = 0x7f0701bd;
  
  public static final int ui_dot_base = 0x7f0701be;
  
  public static final int ui_dot_select = 0x7f0701bf;
  
  public static final int ui_edit_cursor = 0x7f0701c0;
  
  public static final int ui_new_fullscreen = 0x7f0701c1;
  
  public static final int ui_player_btn_round_bg = 0x7f0701c2;
  
  public static final int ui_seek_bar_indicator = 0x7f0701c3;
  
  public static final int ui_seek_bar_mini = 0x7f0701c4;
  
  public static final int ui_selector_stroke_rounded = 0x7f0701c5;
  
  public static final int ui_selector_white_gray = 0x7f0701c6;
  
  public static final int ui_selector_white_gray_rounded = 0x7f0701c7;
  
  public static final int ui_shape_dot_red = 0x7f0701c8;
  
  public static final int ui_shape_gray = 0x7f0701c9;
  
  /**
   * The four ui_switch_btn names take 0x7f0701ca through 0x7f0701cd. The base name is first, then
   * off, on and slipper in character order.
   */
  public static final int ui_switch_btn = 0x7f0701ca;
  
  public static final int ui_switch_btn_off = 0x7f0701cb;
  
  public static final int ui_switch_btn_on = 0x7f0701cc;
  
  public static final int ui_switch_btn_slipper = 0x7f0701cd;
  
  public static final int ui_tag_corner = 0x7f0701ce;
  
  public static final int ui_white_gray_bg = 0x7f0701cf;
  
  /**
   * view_dark_rc_bg, at 0x7f0701d0, is a group of one between the ui_ and weibosdk_ names.
   */
  public static final int view_dark_rc_bg = 0x7f0701d0;
  
  public static final int weibosdk_common_shadow_top = 0x7f0701d1;
  
  /**
   * This is the highest value in the class: 0x7f0701d2 minus 0x7f070006 is 0x1cc, or 460, so this
   * is the 461st and last field. Every value lies between 0x7f070006 and this one, and all are
   * positive ints. Since none is zero, a value of 0 or any negative number can never equal one of
   * them.
   */
  public static final int weibosdk_empty_failed = 0x7f0701d2;
}
