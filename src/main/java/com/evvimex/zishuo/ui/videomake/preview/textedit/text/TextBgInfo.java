/*
 * Describes a text video's background. bgType selects one of the four TYPE_BG_ kinds, and the
 * other fields hold its color and alpha, image or video paths, and video crop settings. The two
 * convenience constructors each set bgType together with the single field that kind needs. COLORS
 * is a static palette of ARGB values.
 */
package com.evvimex.zishuo.ui.videomake.preview.textedit.text;

import android.support.annotation.ColorInt;
import android.support.annotation.FloatRange;

import java.io.Serializable;

public class TextBgInfo implements Serializable {

    public final static int TYPE_BG_COLOR = 1;
    public final static int TYPE_BG_SERVER_IMG = 2;
    public final static int TYPE_BG_LOCAL_IMG = 3;
    public final static int TYPE_BG_LOCAL_VIDEO = 4;

    /**
     * Every entry has the alpha byte 0xFF, so all colors are opaque. Being static, the array is
     * not part of an instance's serialized state.
     */
    @ColorInt
    public final static transient Integer[] COLORS = {
            0xFFFFFFFF, 0xFF827F8E, 0xFF4A4758, 0xFF000000,
            0xFFA90116, 0xFFEC001C, 0xFFFF441C, 0xFFFF8514,
            0xFFFFBD18, 0xFFFFF013, 0xFFADD321, 0xFF23C203,
            0xFF007F23, 0xFF0CE397, 0xFF06A998, 0xFF00D0FF,
            0xFF1975FF, 0xFF2C2AD4, 0xFF4A07B7, 0xFF7621FF,
            0xFFB52FE3, 0xFFFF5AB0, 0xFFDE07A2, 0xFFDE0755,
            0xFF7B0039, 0xFF422922, 0xFF602C12, 0xFF8B572A,
            0xFFAE7A28
    };

    public static final long serialVersionUID = -2351196250641523892L;

    /**
     * Decides which of the color or path fields is meaningful. The default TYPE_BG_COLOR means a
     * fresh instance shows bgColor.
     */
    public int bgType = TYPE_BG_COLOR;

    /**
     * 背景透明度
     */
    @FloatRange(from = 0, to = 1)
    public float alpha = 1;

    /**
     * 背景颜色
     */
    @ColorInt
    public int bgColor = 0xFF000000;

    public String id = "";
    public boolean isVipBg;
    /**
     * 服务器动态背景图路径地址
     */
    public String serverBgPath = "";

    /**
     * 本地背景图路径地址
     */
    public String localBgPath = "";

    /**
     * 视频背景路径地址
     */
    public String videoBgPath = "";

    /**
     * 视频背景封面路径
     */
    public String videoBgCoverPath = "";

    /**
     * 视频背景原始YUV比例
     */
    public float yuvRatio = 0.5625f;

    /**
     * 视频背景裁剪模式
     */
    public int videoBgScaleMode = 1;

    /**
     * 视频背景文件的源哈希
     */
    public String originFileHash = "";

    public float videoBgOffsetX;

    public float videoBgOffsetY;

    /**
     * Keeps every default: a color background with opaque black bgColor, alpha 1 and empty paths.
     */
    public TextBgInfo() {

    }

    /**
     * Color background. All path fields stay empty.
     */
    public TextBgInfo(@ColorInt int bgColor) {
        bgType = TYPE_BG_COLOR;
        this.bgColor = bgColor;
    }

    /**
     * Server image background. bgColor keeps its default black, but bgType makes serverBgPath the
     * field in use.
     */
    public TextBgInfo(String serverBgPath) {
        bgType = TYPE_BG_SERVER_IMG;
        this.serverBgPath = serverBgPath;
    }
}
