/*
 * Lets the user pick a cover frame for a text video. A TextVideoMaker preview is drawn onto a
 * surface and seeks whenever the clip view is moved. Playback starts only when the surface exists
 * and the page is visible; either the surface callback or the visibility callback can trigger the
 * start, whichever comes last. The pendingStart flag keeps it to a single start. The option button
 * returns the last chosen position under "entity".
 */
package com.evvimex.zishuo.ui.videomake.publish;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Surface;
import android.view.View;

import com.evvimex.zishuo.R;
import com.selnelio.ui.custom.container.SurfaceContainer;
import com.evvimex.zishuo.base.LocalPagerBase;
import com.evvimex.zishuo.ui.videomake.preview.textedit.TextPackage;
import com.evvimex.zishuo.widget.ClipImageView;

import selnelio.venus.vision.Vision;

import unnamed.TextVideoMaker;
import unnamed.TypeNames;

@TypeNames("USER")
public class PagerPickerCover extends LocalPagerBase {

    public ClipImageView vClipImageView;

    public SurfaceContainer vSurfaceContainer;

    public TextVideoMaker exporter;
    public long coverTime;
    public boolean surfaceReady;
    public boolean visible;
    /**
     * Stays true until tryStartExport has attached the surface and started playback once.
     */
    public boolean pendingStart = true;

    @Override public int bindLayout() {
        return R.layout.pager_picker_cover;
    }

    @Override
    public void onSetupView(@NonNull View view, @Nullable Bundle savedState) {
        super.onSetupView(view, savedState);

        TextPackage textPackage = (TextPackage) getArgument("entity");
        // Without a package the exporter stays null and no surface listener is installed.
        // surfaceReady then never becomes true, so tryStartExport never touches the null exporter.
        if (textPackage == null) return;

        this.exporter = TextVideoMaker.getInstance(getHandler());
        exporter.setPreviewEnabled(true);

        vSurfaceContainer.setListener(new SurfaceContainer.SurfaceListener() {
            @Override public void onSurfaceAvailable(@NonNull View view, @NonNull Surface surface, int width, int height) {
                surfaceReady = true;
                // The start is posted to the UI thread instead of being run inside the surface
                // callback.
                postUI(PagerPickerCover.this::tryStartExport);
            }

            @Override
            public boolean onSurfaceDestroyed(@NonNull View view, @NonNull Surface surface) {
                surfaceReady = false;
                return false;
            }
        });

        // The audio duration is the full range that the clip view maps onto.
        long duration = Vision.getAudioInfo(textPackage.audioInfo.getEncodeAudioSource()).duration;
        //vClipImageView 裁剪图片视图 封面
        vClipImageView.setListener((left, width) -> {
            // Maps the clip view position onto the audio length: left 30 of 100 on a duration of
            // 15000 gives 4500. Seeks are ignored while the surface is gone or the page is hidden.
            long seek = (long) (left * duration / width);
            if (surfaceReady && visible) {
                coverTime = seek;
                exporter.seekTo(coverTime);
            }
        });
    }

    /**
     * Called from both the surface callback and the visibility callback; it does nothing until all
     * three flags allow it.
     */
    public final void tryStartExport() {
        if (surfaceReady && visible && pendingStart) {
            exporter.attachSurface(vSurfaceContainer.getSurface(), true, null);
            exporter.start();
            // Shows an early frame after starting. coverTime is not set here, so it stays 0 unless
            // the clip view is moved.
            exporter.seekTo(100L);
            pendingStart = false;
        }
    }

    @Override
    public void onVisibilityChanged(boolean visible, boolean firstTime) {
        super.onVisibilityChanged(visible, firstTime);
        // Also read by the clip listener, so seeks are ignored while the page is hidden.
        this.visible = visible;
        if (visible) {
            tryStartExport();
        }
    }

    @Override public void onPreLoad(Context context) {
        super.onPreLoad(context);
    }

    @Override
    public void onPagerFocusChanged(boolean isFocus, boolean firstTime) {
        super.onPagerFocusChanged(isFocus, firstTime);
        if (exporter != null) {
            // Points the exporter at this page's current handler whenever focus changes.
            exporter.setHandler(getHandler());
        }
    }

    @Override public void onClickOption() {
        super.onClickOption();
        Intent intent = new Intent();
        // The chosen position is sent back as a long under "entity".
        intent.putExtra("entity", coverTime);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onPreDestroy() {
        super.onPreDestroy();
        // Null when setup returned early because the package was missing.
        if (exporter != null) {
            // Undoes setPreviewEnabled(true) from setup.
            exporter.setPreviewEnabled(false);
            exporter.suspendPlayback();
        }
    }
}
