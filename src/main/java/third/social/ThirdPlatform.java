/*
 * Catalogues share targets by app package, launch activity, display name and share key, plus two
 * capability flags. The four-argument constructor chains to the five-argument one, which chains to
 * the six-argument one. Each step defaults fileShare and then nativeShare to false. Entries that
 * list only four values therefore have neither flag set.
 */
package third.social;

public enum ThirdPlatform {
    Facebook("com.facebook.katana", "", "Facebook", "", true),
    Twitter("com.twitter.android", "", "Twitter", "", true),
    Instagram("com.instagram.android", "", "Instagram", "", true),
    WhatsApp("com.whatsapp", "", "WhatsApp", "", true),
    Line("jp.naver.line.android", "", "Line", "", true),
    YouTube("com.google.android.youtube", "", "YouTube", "", true),
    MeiPai("com.renvozo.meipaimv", "", "美拍", ""),
    Messenger("com.facebook.orca", "", "Messenger", "", true),
    /**
     * The three WeChat entries share package and launch class, and Wechat and WechatNative also
     * share the key "wxsession"; only nativeShare, set on WechatNative alone, tells them apart.
     */
    WechatTimeline("com.tencent.mm", "com.tencent.mm.ui.LauncherUI", "微信朋友圈", "wxtimeline", true),
    Wechat("com.tencent.mm", "com.tencent.mm.ui.LauncherUI", "微信", "wxsession", true),
    WechatNative("com.tencent.mm", "com.tencent.mm.ui.LauncherUI", "微信", "wxsession", true, true),
    QZone("com.tencent.mobileqq", "com.tencent.mobileqq.activity.SplashActivity", "QQ空间", "qzone"),
    QQ("com.tencent.mobileqq", "com.tencent.mobileqq.activity.SplashActivity", "QQ", "qq"),
    Sina("com.sina.weibo", "com.sina.weibo.SplashActivity", "微博", "sina"),
    Alipay("com.eg.android.AlipayGphone", "", "支付宝", ""),
    /**
     * More and None have no launch class or share key, and None is empty in every text field.
     */
    More("more", "", "更多", ""),
    None("", "", "", "");

    public String packageName;
    public String launchClazz;
    public String cnName;
    public String shareName;
    /**
     * True only for entries passing true as the fifth value, such as Facebook or QQ's neighbours
     * Wechat and WechatTimeline, not QZone, QQ, Sina, Alipay, MeiPai, More or None.
     */
    public boolean fileShare;
    public boolean nativeShare;

    ThirdPlatform(String packageName, String cls, String title, String key) {
        this(packageName, cls, title, key, false);
    }

    ThirdPlatform(String packageName, String cls, String title, String key, boolean fileShare) {
        this(packageName, cls, title, key, fileShare, false);
    }

    ThirdPlatform(String packageName, String cls, String title, String key, boolean fileShare, boolean nativeShare) {
        this.packageName = packageName;
        this.launchClazz = cls;
        this.cnName = title;
        this.shareName = key;
        this.fileShare = fileShare;
        this.nativeShare = nativeShare;
    }

    public String getCnName() {
        return this.cnName;
    }

    public String getLaunchClazz() {
        return this.launchClazz;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public String getShareName() {
        return this.shareName;
    }

    /**
     * nativeShare has no getter and is read through the public field.
     */
    public boolean isFileShare() {
        return this.fileShare;
    }
}
