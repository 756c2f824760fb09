/*
 * Keeps process-wide VIP usage flags in a static six-slot array and copies a style's fields into a
 * TextPackage. Setters write slots 0, 1, 3 and 4. getVipElementFlags exports all six slots for
 * saving, and restoreVipElementFlags reads back only slots 0 and 3. parseStyleData fills the
 * package's background, typeface, colors, background music and layout fields from the style.
 */
package com.evvimex.zishuo.ui.videomake.preview;

import android.graphics.Color;
import android.text.TextUtils;

import com.selnelio.tools.file.FileKits;
import com.selnelio.tools.text.TextKits;
import com.evvimex.zishuo.model.MStyle;
import com.evvimex.zishuo.ui.videomake.preview.textedit.TextPackage;
import com.evvimex.zishuo.ui.videomake.preview.textedit.text.TextBgInfo;

import java.util.ArrayList;

public class PreviewHelper {

    /**
     * Slot 0 is the background, 1 the voice, 3 the style and 4 the sticker; slots 2 and 5 have no
     * setter.
     */
    private static final boolean[] sUseVipElement = new boolean[6];

    public static void setUseVipBg(boolean useVipBg) {
        sUseVipElement[0] = useVipBg;
    }

    public static void setUseVipVoice(boolean useVipVoice) {
        sUseVipElement[1] = useVipVoice;
    }

    public static void setUseVipStyle(boolean useVipStyle) {
        sUseVipElement[3] = useVipStyle;
    }

    public static void setUseVipSticker(boolean useVipSticker) {
        sUseVipElement[4] = useVipSticker;
    }

    /**
     * True if any of the four settable slots is set.
     */
    public static boolean isUseVipElement() {
        return sUseVipElement[0] || sUseVipElement[1] || sUseVipElement[3] || sUseVipElement[4];
    }

    /**
     * Keeps the array order, so list index i matches slot i when read back.
     */
    public static ArrayList<Boolean> getVipElementFlags() {
         ArrayList<Boolean> arrayList = new ArrayList<>(sUseVipElement.length);
         for(boolean flag: sUseVipElement)
         {
             arrayList.add(flag);
         }
        return arrayList;
    }

    /**
     * A null array changes nothing. Slots 1 and 4 are always cleared and slots 2 and 5 are left as
     * they are. A short array defaults to false, so length 2 leaves slot 3 false.
     */
    public static void restoreVipElementFlags(boolean flags[]) {
        if (null==flags) {
            return;
        }
        sUseVipElement[0] = flags.length>=1?flags[0]:false;
        sUseVipElement[1] = false;
        sUseVipElement[3] = flags.length>=4?flags[3]:false;
        sUseVipElement[4] = false;
    }

    public static void resetAllVipElement() {
        for (int i = 0; i < sUseVipElement.length; i++) {
            sUseVipElement[i] = false;
        }
    }

    /**
     * 解析文字样式
     *
     * @param style 样式原始数据
     * @param tp    文字数据
     */
    public static void parseStyleData(MStyle style, TextPackage tp) {
        //背景填充
        if (FileKits.isFilesExist(style.bgFilePath)) {
            // Uses an image background when the style's file exists, otherwise a color that falls
            // back to black.
            tp.bgInfo = new TextBgInfo(style.bgFilePath);
        } else {
            tp.bgInfo = new TextBgInfo(TextKits.parseColor(style.bgColor, Color.BLACK));
        }

        //文字
        tp.typefaceInfo.typeface = TextUtils.isEmpty(style.font) ? "系统加粗" : style.font;
        tp.typefaceInfo.textLines = style.lines;
        tp.typefaceInfo.strokeColor = TextKits.parseColor(style.strokeColor, Color.BLACK);
        tp.typefaceInfo.strokeWidth = style.strokeWidth;
        // The text size is 48 for vertical video and 36 otherwise.
        tp.typefaceInfo.textSize = (style.isVerticalVideo() ? 48 : 36);
        tp.typefaceInfo.setShadowOpacity(style.shadowOpacity);
        // Each interval color is read with Color.parseColor, which throws IllegalArgumentException
        // on an unparseable string.
        if (style.fontColorInterval != null && style.fontColorInterval.length > 0) {
            int[] icolors = new int[style.fontColorInterval.length];
            for (int i = 0; i < style.fontColorInterval.length; i++)
                icolors[i] = Color.parseColor(style.fontColorInterval[i]);
            tp.typefaceInfo.textColors = icolors;
        } else {
            // The default of -1 is Color.WHITE. With only fontColor set, it goes into slot 1, so
            // slot 0 stays white.
            int[] icolors = new int[]{-1, -1};
            if (!TextUtils.isEmpty(style.fontColor) && !TextUtils.isEmpty(style.focusFontColor)) {
                icolors[0] = Color.parseColor(style.fontColor);
                icolors[1] = Color.parseColor(style.focusFontColor);
            } else if (TextUtils.isEmpty(style.fontColor) && !TextUtils.isEmpty(style.focusFontColor)) {
                icolors[1] = Color.parseColor(style.focusFontColor);
            } else if (!TextUtils.isEmpty(style.fontColor) && TextUtils.isEmpty(style.focusFontColor)) {
                icolors[1] = Color.parseColor(style.fontColor);
            }
            tp.typefaceInfo.textColors = icolors;
        }

        //背景音乐
        if (style.music != null && FileKits.isFilesExist(style.music.musicFilePath)) {
            // Background music from the style plays at half volume under the main track at full
            // volume.
            tp.audioInfo.bgmFromStyle = true;
            tp.audioInfo.bgmPath = style.music.musicFilePath;
            tp.audioInfo.bgmName = style.music.name;
            tp.audioInfo.bgmVolume = 0.5f;
            tp.audioInfo.mainVolume = 1f;
        } else if (tp.audioInfo.bgmFromStyle && FileKits.isFilesExist(tp.audioInfo.bgmPath)) {
            // Music that an earlier style supplied is removed only while its file still exists; if
            // the file is gone, the old values are kept.
            tp.audioInfo.bgmPath = "";
            tp.audioInfo.bgmName = "";
            tp.audioInfo.bgmVolume = 0f;
            tp.audioInfo.mainVolume = 1f;
        }

        //样式相关
        tp.styleInfo.styleId = style.id;
        // A style needs VIP only when needVip is exactly 1.
        tp.styleInfo.needVip = style.needVip == 1;
        tp.styleInfo.isRotateVideo = style.isRotateVideo();
        tp.styleInfo.isHorizontalVideo = style.isHorizontalVideo();
        tp.styleInfo.initAnchorOffsetX = style.anchorX;
        tp.styleInfo.initAnchorOffsetY = style.anchorY;
        // Drag offsets are reset, so a newly applied style starts at its own anchor.
        tp.styleInfo.dragAnchorOffsetX = 0f;
        tp.styleInfo.dragAnchorOffsetY = 0f;
        // hAlign keeps 0 or 2 and maps any other value to 1; vAlign keeps 1 or 2 and maps any
        // other value to 0.
        if (style.hAlign == 0) {
            tp.styleInfo.horizontalAlign = 0;
        } else if (style.hAlign == 2) {
            tp.styleInfo.horizontalAlign = 2;
        } else {
            tp.styleInfo.horizontalAlign = 1;
        }
        if (style.vAlign == 1) {
            tp.styleInfo.verticalAlign = 1;
        } else if (style.vAlign == 2) {
            tp.styleInfo.verticalAlign = 2;
        } else {
            tp.styleInfo.verticalAlign = 0;
        }
        tp.styleInfo.defaultHorizontalAlign = tp.styleInfo.horizontalAlign;
        tp.styleInfo.defaultVerticalAlign = tp.styleInfo.verticalAlign;
        // Rotated styles leave textOrientation as it was. Horizontal video gets 0, and otherwise
        // "L2R", matched case-insensitively, gives 2 and anything else gives 1.
        if (!style.isRotateVideo()) {
            if (style.isHorizontalVideo()) {
                tp.styleInfo.textOrientation = 0;
            } else {
                tp.styleInfo.textOrientation = "L2R".equalsIgnoreCase(style.orientation) ? 2 : 1;
            }
        }
    }
}
