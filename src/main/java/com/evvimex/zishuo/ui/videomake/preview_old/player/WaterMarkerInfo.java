/*
 * Builds the two watermark overlays for the preview: an icon bitmap from resources and a text
 * bitmap reading "ID:" plus the current user's number. The constructor scales dp sizes given
 * against the video's dimensions into the render view's size and places both markers as offsets
 * from the view centre, inset from the +x edge. release destroys both markers, after which the
 * getters return null.
 */
package com.evvimex.zishuo.ui.videomake.preview_old.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.text.TextPaint;

import com.selnelio.tools.ViewKits;
import com.selnelio.tools.media.BitmapKits;
import com.evvimex.zishuo.R;
import com.evvimex.zishuo.model.NativeUser;

import selnelio.venus.helper.Size2i;
import selnelio.venus.vision.PhotoMarker;
import selnelio.venus.vision.TextAnimation;

public class WaterMarkerInfo {
    private PhotoMarker mWaterIconMarker;
    private PhotoMarker mWaterTextMarker;

    public WaterMarkerInfo(Context context, float videoWidth, float videoHeight) {
        Size2i viewSize = TextAnimation.getViewSize();

        int markerWidth = ViewKits.dp2px(context, 63);
        int markerHeight = ViewKits.dp2px(context, 20);

        int paddingR = ViewKits.dp2px(context, 16);
        int paddingB = ViewKits.dp2px(context, 21);

        // vw and vh convert video pixels to view pixels; for example, a 720x1280 view over a
        // 360x640 video gives 2 and 2, which doubles every dp-derived size and padding.
        float vw = viewSize.width * 1f / videoWidth;
        float vh = viewSize.height * 1f / videoHeight;


        mWaterIconMarker = PhotoMarker.createWithBitmap(createWaterBitmap(context, true), false);
        float iconWidth = markerWidth * vw;
        float iconHeight = markerHeight * vh;
        // The ratios stretch the decoded bitmap to the target box; for example, a 126x40 bitmap
        // aimed at a 252x80 box gets ratios 2 and 2.
        float iconRatioW = iconWidth * 1f / mWaterIconMarker.getImageSize().width;
        float iconRatioH = iconHeight * 1f / mWaterIconMarker.getImageSize().height;
        // The centre x sits half an icon width inside the scaled right padding. With view width
        // 720, paddingR 32, vw 2 and iconWidth 252, it is 360 - 64 - 126 = 170. The centre y is
        // the scaled bottom padding plus half the icon height, measured from -height/2.
        float iconTX = (viewSize.width / 2 - paddingR * vw)- iconWidth/2;
        float iconTY = paddingB * vh + iconHeight / 2 - (viewSize.height / 2);
        mWaterIconMarker.setLocation(iconTX, iconTY, iconRatioW, iconRatioH, 0);

        Bitmap textBitmap = createWaterBitmap(context, false);
        mWaterTextMarker = PhotoMarker.createWithBitmap(textBitmap, false);
        // The text keeps its own bitmap size, scaled only by vw and vh, unlike the icon's fixed
        // 63x20 dp box.
        float textWidth = textBitmap.getWidth() * vw;
        float textHeight = textBitmap.getHeight() * vh;
        float ratioWidth = (textWidth * 1f / mWaterTextMarker.getImageSize().width);
        float ratioHeight = (textHeight * 1f / mWaterTextMarker.getImageSize().height);
        // The text shares the icon's centre x and is shifted by one text height in y, so it sits
        // right beside the icon.
        mWaterTextMarker.setLocation(iconTX, iconTY + textHeight, ratioWidth, ratioHeight, 0);
    }

    private Bitmap createWaterBitmap(Context context, boolean isIcon) {
        if (isIcon) {
            return BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_watermark);
        } else {
            String id = "ID:" + NativeUser.getInstance().getUser().userNo;
            TextPaint mainPaint = new TextPaint();
            mainPaint.setAntiAlias(true);
            mainPaint.setStyle(Paint.Style.FILL);
            mainPaint.setTextAlign(Paint.Align.LEFT);
            // In ARGB, 0x7F000000 is a half-opaque black shadow with radius 2 and offset 1 px in
            // y, and 0xB3FFFFFF is about 70% opaque white text.
            mainPaint.setShadowLayer(2, 0, 1,0x7F000000);
            mainPaint.setColor(0xB3FFFFFF);
            mainPaint.setTextSize(ViewKits.dp2px(context, 12));
            return BitmapKits.textToBitmap(id, mainPaint);
        }
    }

    public PhotoMarker getWaterIconMarker() {
        return mWaterIconMarker;
    }

    public PhotoMarker getWaterTextMarker() {
        return mWaterTextMarker;
    }

    /**
     * The null checks let release run more than once while each marker is destroyed at most once.
     */
    public void release() {
        if (mWaterIconMarker != null) {
            mWaterIconMarker.destroy();
            mWaterIconMarker = null;
        }

        if (mWaterTextMarker != null) {
            mWaterTextMarker.destroy();
            mWaterTextMarker = null;
        }
    }
}
