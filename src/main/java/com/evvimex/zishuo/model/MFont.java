package com.evvimex.zishuo.model;

import android.support.annotation.NonNull;

public class MFont extends ModelBase<MFont> implements Cloneable{

    public static final long serialVersionUID = -1748424238244652792L;

    public static MFont createDefaultFont() {
        MFont defaultFont = new MFont();
        defaultFont.fontIdNo = "DEFAULT_BOLD";
        defaultFont.fontName = "系统加粗";
        defaultFont.isDefaultFont = true;
        return defaultFont;
    }

    public String type = "";
    public String fontName = "";
    public String fontIdNo = "";
    public String fontDownloadUrl = "";
    public String fontPreviewTextTtfUrl = "";

    /**
     * 是否是"系统加粗"字体
     */
    public transient boolean isDefaultFont = false;

    /**
     * 外部字体
     */
    public transient boolean isOutFont;

    /**
     * 是否是VIP字体
     */
    public transient boolean needVip = false;

    /**
     * 字体在本地存储的路径
     */
    public transient String storagePath = "";

    /**
     * 创建外部字体
     *
     * @param storagePath 字体在本地存储的路径
     */
    public static MFont createOutFont(String fontIdNo, String fontName, @NonNull String storagePath) {
        MFont outFont = new MFont();
        outFont.fontIdNo = fontIdNo;
        outFont.fontName = fontName;
        outFont.needVip = false;
        outFont.storagePath = storagePath;
        outFont.isOutFont = true;
        return outFont;
    }

}
