/*
 * Maps string resource names to fixed integer identifiers, one public static final int per name,
 * so other code can refer to a string by a constant instead of a literal number. Nothing here
 * reads or changes state; the class only carries constants.
 */
package third.analysis.umeng;

/**
 * Every field is a compile-time constant, so Java copies its value into any class that uses it; a
 * changed number here takes effect elsewhere only after those classes are recompiled.
 */
public final class R$string {
    /**
     * The abc_ entries have no gaps, each one greater than the last, from 2131689472 here to
     * 2131689510 at the toolbar collapse description.
     */
    public static final int abc_action_bar_home_description = 2131689472;
    public static final int abc_action_bar_up_description = 2131689473;
    public static final int abc_action_menu_overflow_description = 2131689474;
    public static final int abc_action_mode_done = 2131689475;
    public static final int abc_activity_chooser_view_see_all = 2131689476;
    public static final int abc_activitychooserview_choose_application = 2131689477;
    public static final int abc_capital_off = 2131689478;
    public static final int abc_capital_on = 2131689479;
    public static final int abc_font_family_body_1_material = 2131689480;
    public static final int abc_font_family_body_2_material = 2131689481;
    public static final int abc_font_family_button_material = 2131689482;
    public static final int abc_font_family_caption_material = 2131689483;
    public static final int abc_font_family_display_1_material = 2131689484;
    public static final int abc_font_family_display_2_material = 2131689485;
    public static final int abc_font_family_display_3_material = 2131689486;
    public static final int abc_font_family_display_4_material = 2131689487;
    public static final int abc_font_family_headline_material = 2131689488;
    public static final int abc_font_family_menu_material = 2131689489;
    public static final int abc_font_family_subhead_material = 2131689490;
    public static final int abc_font_family_title_material = 2131689491;
    public static final int abc_menu_alt_shortcut_label = 2131689492;
    public static final int abc_menu_ctrl_shortcut_label = 2131689493;
    public static final int abc_menu_delete_shortcut_label = 2131689494;
    public static final int abc_menu_enter_shortcut_label = 2131689495;
    public static final int abc_menu_function_shortcut_label = 2131689496;
    public static final int abc_menu_meta_shortcut_label = 2131689497;
    public static final int abc_menu_shift_shortcut_label = 2131689498;
    public static final int abc_menu_space_shortcut_label = 2131689499;
    public static final int abc_menu_sym_shortcut_label = 2131689500;
    public static final int abc_prepend_shortcut_label = 2131689501;
    public static final int abc_search_hint = 2131689502;
    public static final int abc_searchview_description_clear = 2131689503;
    public static final int abc_searchview_description_query = 2131689504;
    public static final int abc_searchview_description_search = 2131689505;
    public static final int abc_searchview_description_submit = 2131689506;
    public static final int abc_searchview_description_voice = 2131689507;
    public static final int abc_shareactionprovider_share_with = 2131689508;
    public static final int abc_shareactionprovider_share_with_application = 2131689509;
    public static final int abc_toolbar_collapse_description = 2131689510;
    /**
     * The sequence breaks here: 2131689510 is followed by 2131689517, so an identifier cannot be
     * worked out by adding an offset to a neighbour.
     */
    public static final int app_name = 2131689517;
    /**
     * The error strings for a failed connection and a timeout have consecutive values, 2131689524
     * and 2131689525.
     */
    public static final int erro_connect_failed = 2131689524;
    public static final int erro_timeout = 2131689525;
    public static final int prompt_network_unavailable = 2131689579;
    public static final int prompt_normal = 2131689580;
    public static final int search_menu_title = 2131689587;
    public static final int status_bar_notification_info_overflow = 2131689611;
    /**
     * The public constructor has an empty body, and no field needs an instance; all use goes
     * through the static constants.
     */
    public R$string() {
    }
}
