/*
 * Screen for editing text lines against their audio. It hosts an editor fragment and an audio
 * player fragment and decides what happens to edits on leaving. onSetupView reads the TextPackage
 * argument twice: the first copy is kept as the original, and the second is shared with the editor
 * and the module. Both fragments are then added in one transaction. On leaving, the module's
 * TEXT_PACKAGE is set back to the original and the result code is 0 in every path.
 */
package com.evvimex.zishuo.ui.videomake.preview.textedit;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.selnelio.ui.base.ApplicationBase;
import com.selnelio.ui.base.GuideLayer;
import com.selnelio.ui.custom.dialog.SimpleAlertDialog;
import com.evvimex.zishuo.R;
import com.evvimex.zishuo.base.LocalPagerBase;
import com.evvimex.zishuo.ui.videomake.preview.textedit.text.TextAudioInfo;
import com.evvimex.zishuo.widget.AppTitleBar;

import unnamed.BaseDialog;
import unnamed.NodeVisitor;
import unnamed.TypeNames;

@TypeNames("USER")
public class PagerLineEdit extends LocalPagerBase {

    public AppTitleBar titleBar;

    public FragPlayer player;
    public FragEditor editor;
    public TextPackage originalPackage;
    /**
     * Handed to the editor and published as TEXT_PACKAGE; changes are found by comparing it with
     * originalPackage through equals.
     */
    public TextPackage workingPackage;

    @Override
    public boolean supportSlide() {
        return false;
    }

    @Override
    public int bindLayout() {
        return R.layout.pager_line_edit;
    }

    @Override
    public void onPreLoad(Context context) {
        super.onPreLoad(context);
        setMajorColor(0xff0e0f1a);
    }

    @Override
    public boolean onRequestFinish(boolean onTouchBack) {
        super.onRequestFinish(onTouchBack);
        // With unsaved changes, the finish is blocked by returning false; the dialog's confirm
        // path then restores the original and finishes on its own.
        if (!originalPackage.equals(workingPackage)) {
            SimpleAlertDialog.createWithMessage(this, "确定不保存直接返回吗？")
                    .setListener(new NodeVisitor() {
                        @Override
                        public void visitFinish(@NonNull BaseDialog dialog) {
                            super.visitFinish(dialog);
                            getModule().putArgument("TEXT_PACKAGE", originalPackage);
                            setResult(0, null);
                            performFinish();
                        }
                    }).showDialog();
            return false;
        } else {
            getModule().putArgument("TEXT_PACKAGE", originalPackage);
            setResult(0, null);
            return true;
        }
    }

    @Override
    public void onSetupView(@NonNull View rootView, Bundle savedInstance) {
        super.onSetupView(rootView, savedInstance);
        originalPackage = getArgument("entity");
        workingPackage = cloneArguments().getArgument("entity");
        getModule().putArgument("TEXT_PACKAGE", workingPackage);

        FragmentTransaction transaction = getTheFragmentManager().beginTransaction();

        editor = new FragEditor();
        editor.putArgument("entity", workingPackage);
        transaction.add(R.id.fl_container, editor);

        TextAudioInfo audioInfo = this.workingPackage.audioInfo;
        player = new FragPlayer();
        player.putArgument("id", audioInfo.m4aPath);
        // FragPlayer plays the m4a path as its main source and mixes in this background path when
        // it is valid.
        player.putArgument("entity", audioInfo.bgmPath);
        transaction.add(R.id.fl_play, player)
                .commitAllowingStateLoss();


        editor.postVisible(() -> {
            // On the first visit the guide is shown and its flag saved at once, and playback waits
            // until the guide reports a null code and message. On later visits playback starts
            // right away.
            if (!ApplicationBase.getPrefFlag(GuideEdit.class.getSimpleName())) {
                editor.editorPanel.setGuideVisibility(View.VISIBLE);
                GuideLayer.bind(this, GuideEdit.class)
                        .setInterceptor((code, message) -> {
                            if (code == null && message == null) {
                                editor.editorPanel.setGuideVisibility(View.GONE);
                                player.startPlayback();
                            }
                            return false;
                        });
                ApplicationBase.setPrefFlag(GuideEdit.class.getSimpleName());
            } else {
                player.startPlayback();
            }
        });
    }
}
