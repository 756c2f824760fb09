/*
 * Holds int identifiers for string resources in one final class, so code in this package can pass
 * an id to a resource lookup instead of literal text. Every value shares the upper half 0x7f0f and
 * differs only in the low 16 bits. Those low bits rise in declaration order, with gaps where no
 * constant is declared. All fields are compile-time constants, so callers inline the values and
 * must be recompiled after a change.
 */
package third.pay;

/**
 * Final and holding only static constants, so it cannot be subclassed and is used without an
 * instance.
 */
public final class R$string
{
	/**顶部左侧默认的内容描述*/
	public static final int abc_action_bar_home_description = 0x7f0f0000;
	/**
	 * Content description for the up button; its id directly follows the home description's id.
	 */
	public static final int abc_action_bar_up_description = 0x7f0f0001;
	/**菜单中“更多”的内容描述*/
	public static final int abc_action_menu_overflow_description = 0x7f0f0002;
	/**操作模式下“完成”按钮的内容描述*/
	public static final int abc_action_mode_done = 0x7f0f0003;
	/**活动选择视图中“查看所有”的内容描述*/
	public static final int abc_activity_chooser_view_see_all = 0x7f0f0004;
	/**活动选择器对话框的标题*/
	public static final int abc_activitychooserview_choose_application = 0x7f0f0005;
	/**开关小部件上的字母*/
	public static final int abc_capital_off = 0x7f0f0006;
	/**
	 * Counterpart of abc_capital_off, one id above it.
	 */
	public static final int abc_capital_on = 0x7f0f0007;
	/**
	 * Twelve font family names fill the contiguous range 0x0008 through 0x0013, ordered
	 * alphabetically by style name.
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
	/**“alt”键的扫视标签*/
	public static final int abc_menu_alt_shortcut_label = 0x7f0f0014;
	/**“ctrl”键的扫视标签*/
	public static final int abc_menu_ctrl_shortcut_label = 0x7f0f0015;
	/**“delete”键的扫视标签*/
	public static final int abc_menu_delete_shortcut_label = 0x7f0f0016;
	/**“回车”键的扫视标签*/
	public static final int abc_menu_enter_shortcut_label = 0x7f0f0017;
	/**功能键的扫视标签*/
	public static final int abc_menu_function_shortcut_label = 0x7f0f0018;
	/**“meta”键的扫视标签*/
	public static final int abc_menu_meta_shortcut_label = 0x7f0f0019;
	/**“shift”键的扫视标签*/
	public static final int abc_menu_shift_shortcut_label = 0x7f0f001a;
	/**“空格键”的扫视标签*/
	public static final int abc_menu_space_shortcut_label = 0x7f0f001b;
	/**符号键的扫视标签*/
	public static final int abc_menu_sym_shortcut_label = 0x7f0f001c;
	/**
	 * Label placed before shortcut keys; it closes the shortcut run at 0x001d.
	 */
	public static final int abc_prepend_shortcut_label = 0x7f0f001d;
	/**搜索提示文本*/
	public static final int abc_search_hint = 0x7f0f001e;
	/**“清除查询”按钮的内容描述*/
	public static final int abc_searchview_description_clear = 0x7f0f001f;
	/**SearchView 的内容描述*/
	public static final int abc_searchview_description_query = 0x7f0f0020;
	/**“搜索”按钮的内容描述*/
	public static final int abc_searchview_description_search = 0x7f0f0021;
	/**“提交”按钮的内容描述*/
	public static final int abc_searchview_description_submit = 0x7f0f0022;
	/**“语音搜索”按钮的内容描述*/
	public static final int abc_searchview_description_voice = 0x7f0f0023;
	/**共享操作供应商的标题*/
	public static final int abc_shareactionprovider_share_with = 0x7f0f0024;
	/**使用应用共享操作供应商的标题*/
	public static final int abc_shareactionprovider_share_with_application = 0x7f0f0025;
	/**上工具栏折叠按钮的内容描述*/
	public static final int abc_toolbar_collapse_description = 0x7f0f0026;
	/**此项目的名称。此名称可展示给用户。*/
	public static final int app_name = 0x7f0f002d;
	/**
	 * Connection-failure and timeout error texts; the index jumps from 0x002d to 0x0034, so the
	 * entries in between have no constant here.
	 */
	public static final int erro_connect_failed = 0x7f0f0034;
	public static final int erro_timeout = 0x7f0f0035;
	/**
	 * Four consecutive ids, 0x0061 to 0x0064, cover the payment back-button description and the
	 * cancel, reopen and success payment buttons.
	 */
	public static final int pingpp_back_btn_description = 0x7f0f0061;
	public static final int pingpp_btn_payment_cancel = 0x7f0f0062;
	public static final int pingpp_btn_payment_reopen = 0x7f0f0063;
	public static final int pingpp_btn_payment_success = 0x7f0f0064;
	/**
	 * Adjacent prompts for an unavailable network and for the normal state.
	 */
	public static final int prompt_network_unavailable = 0x7f0f006b;
	public static final int prompt_normal = 0x7f0f006c;
	/**
	 * Title text for the search menu entry.
	 */
	public static final int search_menu_title = 0x7f0f0073;
	/** 通知栏上显示通知个数*/
	public static final int status_bar_notification_info_overflow = 0x7f0f008b;
}
