/*
 * Maps string resource names to fixed int ids, which Android Resources calls such as getString
 * take to fetch localized text. The class holds only constants, so code reads its fields and never
 * creates an instance. Each id packs the package byte 0x7f in the top 8 bits, the type byte 0x0f
 * in the next 8 bits, and an entry index in the low 16 bits. Every field here shares that same
 * type byte.
 */
package com.selnelio.dao;

/**
 * Every field is a public static final int set from a literal, so Java inlines each value into the
 * code that reads it. A caller compiled against old values keeps them until that caller is
 * rebuilt.
 */
public final class R$string {
    /**
     * Worked example: 0x7f0f0000 splits into package 0x7f, type 0x0f and entry 0x0000. The field
     * below differs only in its entry, 0x0001.
     */
    public static final int abc_action_bar_home_description = 0x7f0f0000;
    public static final int abc_action_bar_up_description = 0x7f0f0001;
    public static final int abc_action_menu_overflow_description = 0x7f0f0002;
    public static final int abc_action_mode_done = 0x7f0f0003;
    public static final int abc_activity_chooser_view_see_all = 0x7f0f0004;
    public static final int abc_activitychooserview_choose_application = 0x7f0f0005;
    public static final int abc_capital_off = 0x7f0f0006;
    public static final int abc_capital_on = 0x7f0f0007;
    /**
     * The abc_font_family entries form one unbroken block from 0x0008 to 0x0013, which is twelve
     * ids for twelve names.
     */
    public static final int abc_font_family_body_1_material = 0x7f0f0008;
    public static final int abc_font_family_body_2_material = 0x7f0f0009;
    public static final int abc_font_family_button_material = 0x7f0f000a;
    public static final int abc_font_family_caption_material = 0x7f0f000b;
    public static final int abc_font_family_display_1_material = 0x7f0f000c;
    public static final int abc_font_family_display_2_material = 0x7f0f000d;
    public static final int abc_font_family_display_3_material = 0x7f0f000e;
    public static final int abc_font_family_display_4_material = 0x7f0f000f;
    public static final int abc_font_family_headline_material = 0x7f0f0010;
    public static final int abc_font_family_menu_material = 0x7f0f0011;
    public static final int abc_font_family_subhead_material = 0x7f0f0012;
    public static final int abc_font_family_title_material = 0x7f0f0013;
    public static final int abc_menu_alt_shortcut_label = 0x7f0f0014;
    public static final int abc_menu_ctrl_shortcut_label = 0x7f0f0015;
    public static final int abc_menu_delete_shortcut_label = 0x7f0f0016;
    public static final int abc_menu_enter_shortcut_label = 0x7f0f0017;
    public static final int abc_menu_function_shortcut_label = 0x7f0f0018;
    public static final int abc_menu_meta_shortcut_label = 0x7f0f0019;
    public static final int abc_menu_shift_shortcut_label = 0x7f0f001a;
    public static final int abc_menu_space_shortcut_label = 0x7f0f001b;
    public static final int abc_menu_sym_shortcut_label = 0x7f0f001c;
    public static final int abc_prepend_shortcut_label = 0x7f0f001d;
    public static final int abc_search_hint = 0x7f0f001e;
    public static final int abc_searchview_description_clear = 0x7f0f001f;
    public static final int abc_searchview_description_query = 0x7f0f0020;
    public static final int abc_searchview_description_search = 0x7f0f0021;
    public static final int abc_searchview_description_submit = 0x7f0f0022;
    public static final int abc_searchview_description_voice = 0x7f0f0023;
    public static final int abc_shareactionprovider_share_with = 0x7f0f0024;
    public static final int abc_shareactionprovider_share_with_application = 0x7f0f0025;
    public static final int abc_toolbar_collapse_description = 0x7f0f0026;
    /**
     * The entry index jumps from 0x0026 to 0x002b here, so ids are not consecutive and no id
     * should be computed by adding an offset to another.
     */
    public static final int app_exit_tips = 0x7f0f002b;
    public static final int app_loading_process_name = 0x7f0f002c;
    public static final int app_name = 0x7f0f002d;
    public static final int appbar_scrolling_view_behavior = 0x7f0f002e;
    public static final int bottom_sheet_behavior = 0x7f0f002f;
    public static final int character_counter_content_description = 0x7f0f0030;
    public static final int character_counter_pattern = 0x7f0f0031;
    /**
     * erro_timeout at 0x0035 and error_timeout at 0x003a are separate names with separate ids, so
     * each getString lookup returns its own entry.
     */
    public static final int erro_connect_failed = 0x7f0f0034;
    public static final int erro_timeout = 0x7f0f0035;
    public static final int error_default = 0x7f0f0036;
    public static final int error_net_unavailable = 0x7f0f0037;
    public static final int error_service_forbid = 0x7f0f0038;
    public static final int error_ssh = 0x7f0f0039;
    public static final int error_timeout = 0x7f0f003a;
    public static final int fab_transformation_scrim_behavior = 0x7f0f003c;
    public static final int fab_transformation_sheet_behavior = 0x7f0f003d;
    public static final int hide_bottom_view_on_scroll_behavior = 0x7f0f0046;
    public static final int mtrl_chip_close_icon_content_description = 0x7f0f0057;
    public static final int password_toggle_content_description = 0x7f0f0058;
    public static final int path_password_eye = 0x7f0f0059;
    public static final int path_password_eye_mask_strike_through = 0x7f0f005a;
    public static final int path_password_eye_mask_visible = 0x7f0f005b;
    public static final int path_password_strike_through = 0x7f0f005c;
    public static final int prompt_network_unavailable = 0x7f0f006b;
    public static final int prompt_normal = 0x7f0f006c;
    public static final int search_menu_title = 0x7f0f0073;
    public static final int status_bar_notification_info_overflow = 0x7f0f008b;
    public static final int switch_off = 0x7f0f008c;
    public static final int switch_on = 0x7f0f008d;
    /**
     * Another gap follows 0x008d, and the ui_ entries resume at 0x0112 and stay consecutive
     * through 0x011b.
     */
    public static final int ui_cancel = 0x7f0f0112;
    public static final int ui_collapse = 0x7f0f0113;
    public static final int ui_continue = 0x7f0f0114;
    public static final int ui_determine = 0x7f0f0115;
    public static final int ui_expand = 0x7f0f0116;
    public static final int ui_full_text = 0x7f0f0117;
    public static final int ui_load_failed = 0x7f0f0118;
    public static final int ui_load_full = 0x7f0f0119;
    public static final int ui_player_alert_network_cost = 0x7f0f011a;
    /**
     * This is the highest entry in the class, 0x011b. Ids stay unique because each name has its
     * own entry index under the same type byte.
     */
    public static final int ui_player_alert_title = 0x7f0f011b;
}
