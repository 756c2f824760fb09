/*
 * Enumerates share and contact targets, each tying an Android package name (or a plain tag such as
 * "phone", "copy" or "more") to an optional launch activity class, a Chinese display name and a
 * share key. Some entries reuse one package and launch class and differ only in share key, so the
 * package alone does not pick out a single entry. None carries empty strings in every field. The
 * four fields are public and assignable, and the getters return those same fields.
 */
package com.selnelio.tools;

public enum Platform {

    Phone("phone", "", "手机", ""),
    Email("email", "", "邮箱", ""),

    YYB("com.tencent.android.qqdownloader", "", "应用宝", ""),
    Facebook("com.facebook.katana", "", "Facebook", ""),
    Twitter("com.twitter.android", "", "Twitter", ""),
    Instagram("com.instagram.android", "", "Instagram", ""),
    WhatsApp("com.whatsapp", "", "WhatsApp", ""),
    Line("jp.naver.line.android", "", "Line", ""),
    YouTube("com.google.android.youtube", "", "YouTube", ""),

    MeiPai("com.renvozo.meipaimv", "", "美拍", ""),
    Messenger("com.facebook.orca", "", "Messenger", ""),

    /* 微信 */
    WechatCircle("com.tencent.mm", "com.tencent.mm.ui.LauncherUI", "微信朋友圈", "wxtimeline"),
    Wechat("com.tencent.mm", "com.tencent.mm.ui.LauncherUI", "微信", "wxsession"),

    /* 手机QQ */
    QZone("com.tencent.mobileqq", "com.tencent.mobileqq.activity.SplashActivity", "QQ空间", "qzone"),
    QQ("com.tencent.mobileqq", "com.tencent.mobileqq.activity.SplashActivity", "QQ", "qq"),

    // 新浪微博
    Sina("com.sina.weibo", "com.sina.weibo.SplashActivity", "微博", "sina"),

    // 支付宝
    Alipay("com.eg.android.AlipayGphone","","支付宝",""),

    // 复制
    Copy("copy", "", "复制", ""),

    // 更多
    More("more","","更多",""),

    // 空的对象
    None("","","","");

    /**
     * An empty launchClazz or shareName marks an entry that has no explicit activity or share key.
     */
    Platform(String packageName, String launchClazz, String cnName, String shareName) {
        this.packageName = packageName;
        this.launchClazz = launchClazz;
        this.cnName = cnName;
        this.shareName = shareName;
    }

    public String getCnName() {
        return cnName;
    }

    public String getLaunchClazz() {
        return launchClazz;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getShareName() {
        return shareName;
    }

    /**
     * Fields are declared after the constants and constructor, but each constant's constructor
     * call fills all four.
     */
    public String packageName;
    public String launchClazz;
    public String cnName;
    public String shareName;
}
