/*
 * Plain data holder for one entry in a share or action list: an icon resource id, name,
 * description, an int type, a social platform, a poster flag and an optional web URL. Values are
 * set through the constructors; only icon, name, desc and webUrl can change afterwards, while
 * shareType, socialPlatform and isSharePoster stay fixed.
 */
package com.evvimex.zishuo.widget;

import com.selnelio.tools.Platform;

public class ShareItemWrapper {

    /**
     * Leaves webUrl null.
     */
    public ShareItemWrapper(int icon, String name, String desc, int shareType, Platform socialPlatform, boolean isSharePoster) {
        this.icon = icon;
        this.name = name;
        this.desc = desc;
        this.shareType = shareType;
        this.socialPlatform = socialPlatform;
        this.isSharePoster = isSharePoster;
    }

    /**
     * Same as the six-argument form, plus the web URL.
     */
    public ShareItemWrapper(int icon, String name, String desc, int shareType, Platform socialPlatform, boolean isSharePoster,String webUrl) {
        this.icon = icon;
        this.name = name;
        this.desc = desc;
        this.shareType = shareType;
        this.socialPlatform = socialPlatform;
        this.isSharePoster = isSharePoster;
        this.webUrl=webUrl;
    }

    private int icon;
    private String name;
    private String desc;
    private int shareType;
    private Platform socialPlatform;
    private boolean isSharePoster;
    private String webUrl;

    /**
     * Int codes 101 to 106; the constructors store shareType as given without checking it against
     * these.
     */
    public static final int TYPE_SOCIAL = 101;
    public static final int TYPE_DOWNLOAD = 102;
    public static final int TYPE_DELETE = 103;
    public static final int TYPE_VISIBLE = 104;
    public static final int TYPE_REPORT = 105;
    public static final int TYPE_COPY = 106;

    public int getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public int getShareType() {
        return shareType;
    }

    /**
     * May be null; the constructors accept any Platform value.
     */
    public Platform getSocialPlatform() {
        return socialPlatform;
    }

    public boolean isSharePoster() {
        return isSharePoster;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }
}
