/*
 * Exercises PreviewHelper's static VIP flags and parseStyleData, which maps an MStyle onto a
 * TextPackage's styleInfo, typefaceInfo and bgInfo. The flags are global, so clearFlags resets
 * them after every test and test order cannot matter. parseStyleData is checked once with a full
 * vertical style and once with unusable values, to show its fallbacks.
 */
package com.evvimex.zishuo.ui.videomake.preview;

import android.app.Application;
import android.graphics.Color;

import com.evvimex.zishuo.model.MStyle;
import com.evvimex.zishuo.ui.videomake.preview.textedit.TextPackage;
import com.evvimex.zishuo.ui.videomake.preview.textedit.text.TextBgInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The editor's style rules (PreviewHelper.parseStyleData) and the VIP flags its "next" button
 * checks before publishing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PreviewHelperTest {

    @After
    public void clearFlags() {
        PreviewHelper.resetAllVipElement();
    }

    @Test
    public void vipStyleHoldsPublishUntilReset() {
        assertFalse(PreviewHelper.isUseVipElement());
        PreviewHelper.setUseVipStyle(true);
        assertTrue(PreviewHelper.isUseVipElement());

        // A restored draft keeps background and style flags but never voice or sticker ones.
        PreviewHelper.resetAllVipElement();
        // Arrays of two lengths are accepted: a six-entry array with entries 1 and 4 set leaves
        // isUseVipElement false, while a four-entry array with only entry 3 set makes it true.
        PreviewHelper.restoreVipElementFlags(new boolean[]{false, true, false, false, true, false});
        assertFalse(PreviewHelper.isUseVipElement());
        PreviewHelper.restoreVipElementFlags(new boolean[]{false, false, false, true});
        assertTrue(PreviewHelper.isUseVipElement());
    }

    @Test
    public void verticalStyleIsAppliedToThePackage() {
        MStyle style = new MStyle();
        style.id = "s1";
        style.needVip = 1;
        // An empty font name makes parseStyleData fall back to the default typeface name asserted
        // below.
        style.font = "";
        style.bgColor = "#FF2196F3";
        style.fontColorInterval = new String[]{"#FFFF0000", "#FF00FF00"};
        style.lines = 3;
        style.hAlign = 2;
        style.vAlign = 2;
        style.animation = "straight";
        // With fontDisplay vertical, isRotateVideo stays false, and orientation l2r becomes
        // textOrientation 2.
        style.fontDisplay = "vertical";
        style.orientation = "l2r";

        TextPackage tp = new TextPackage();
        PreviewHelper.parseStyleData(style, tp);

        assertEquals("s1", tp.styleInfo.styleId);
        assertTrue(tp.styleInfo.needVip);
        assertFalse(tp.styleInfo.isRotateVideo);
        assertEquals("系统加粗", tp.typefaceInfo.typeface);
        assertEquals(3, tp.typefaceInfo.textLines);
        assertEquals(48, tp.typefaceInfo.textSize);
        // Both interval colours are parsed, in their given order, into ARGB ints.
        assertArrayEquals(new int[]{0xFFFF0000, 0xFF00FF00}, tp.typefaceInfo.textColors);
        assertEquals(TextBgInfo.TYPE_BG_COLOR, tp.bgInfo.bgType);
        assertEquals(0xFF2196F3, tp.bgInfo.bgColor);
        assertEquals(2, tp.styleInfo.horizontalAlign);
        assertEquals(2, tp.styleInfo.verticalAlign);
        assertEquals(2, tp.styleInfo.textOrientation);
    }

    @Test
    public void unusableStyleValuesFallBack() {
        MStyle style = new MStyle();
        // Every value here is outside what parseStyleData accepts: an unparsable colour, hAlign 7
        // above range, vAlign -3 below, and only fontColor with no interval.
        style.bgColor = "not a colour";
        style.hAlign = 7;
        style.vAlign = -3;
        style.fontColor = "#FF112233";

        TextPackage tp = new TextPackage();
        PreviewHelper.parseStyleData(style, tp);

        // The unparsable background becomes black; hAlign 7 falls back to 1 but vAlign -3 to 0, so
        // the two axes have different defaults.
        assertEquals(Color.BLACK, tp.bgInfo.bgColor);
        assertEquals(1, tp.styleInfo.horizontalAlign);
        assertEquals(0, tp.styleInfo.verticalAlign);
        // A single colour goes to the focus slot; the other stays white.
        assertArrayEquals(new int[]{-1, 0xFF112233}, tp.typefaceInfo.textColors);
    }
}
