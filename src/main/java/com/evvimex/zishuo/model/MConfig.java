package com.evvimex.zishuo.model;

public class MConfig extends ModelBase<MConfig> {

    public static final long serialVersionUID = 8923087335816301087L;
    public String vest_review_version = "1.0.0";
    public String  review_version = "1.2.0"; //最新审核版本号
    public String lastest_version = "1.4.0"; //最新版本号
    public String min_version_support = "1.0.0"; //最低支持版本号
    public String min_version_support_text = ""; //最底版本支持说明
    public String force_update = "0"; //是否强制更新
    public String user_agreement_url = ""; //用户协议地址
    public String purchase_agreement_url = ""; //购买协议地址
    public String help_icon = "";
    public String help_url = "";
    public String privacy_url = ""; //隐私政策地址
    public String server_maintenance_url = "";//服务器维护地址
    public String beta_version_upgrade_url = "";//内测版本升级地址
    public String help_icon_wxapp = "";
    public String help_url_wxapp = "";
    public String wxa_share_path = "";
    public String wxa_name = "";
    public String wxa_share_env = "";
    public String default_watermark = "";
    public String startup_image_url = "";
    public String startup_link_url = "";
    public String download_url = ""; //官网下载地址
    public String latest_apk_url = ""; //最新版下载地址
    public String def_share_img = "";       // 默认分享图
    public String def_share_text = "文字动画视频原来可以这么玩";       // 默认分享副标题
    public String def_share_title = "给你分享个好东西";       // 默认分享标题
    public String feedback_qq = "123456789";
    public String feedback_email = "support@mail.example";
    public String page_vip_url = "";
    public String support_wx_payment = "";
    public String support_alipay = "";
    public String only_vip_enable = "0";
    public String discover_icon = "";
    public int ui_discover_btn = 0;
    public String discover_btn_go_url = "0";
    public String bind_mobile = "0";
    public String rectify_url = "";
    public String texture_vip_icon = "1";
    public String sticker_vip_icon = "1";
    public String identity_title = "";
    public String identity_content = "";
    public String check_img = "0";
    public String user_video_share_desc = "";
    public String user_show_save_video = "0";
    public String home_notification = "";
    public String  show_v142_pub_ui = "0";
    public String text_range_style= "0";
    public String show_share_dialog_after_pub = "1";
    public String lastest_version_changelog = "";
    public String upgrade_version_changelog = "";
    public String redeem_code_url = "";     // 兑换码
    public String vip_background_video_url = "";  //VIP会员页视频
    public int video_load_limit = 30;
    public String default_tts_placeholder = "";
    public int home_default;
    public int start_app_ads_source = 1;
    public int save_video_show_ads = 1;
    public int local_image_upload = 0;     // 上传本地图片
    public int redeem_code_switch;

    public int tts_words_limit = 300;

    public String contact_wxpub = "示例公众号";
    public int is_show_skip_certification_btn;//实名认证界面

    public String unavailable_device_tips = "";
    public String unavailable_devices = "";

    public String cancellation_agreement = "";
}
