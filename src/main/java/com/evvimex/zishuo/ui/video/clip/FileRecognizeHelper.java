/*
 * Extracts audio from a media slice, sends it for speech recognition, screens the text, and
 * returns it to the calling activity. Both execute methods show the progress dialog and then hand
 * the slice to a RecHelper routine, writeM4a or cropAudio. That routine's callback yields an
 * output path or null: a path goes on to recognize, and null closes the dialog with a toast.
 * recognize posts the file and updates the dialog from progress callbacks until a result arrives.
 * A non-empty result is checked by getTextWordsSlip, and only a passing check sets the result and
 * finishes the activity.
 */
package com.evvimex.zishuo.ui.video.clip;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.selnelio.ui.base.ViewComponent;
import com.evvimex.zishuo.http.RecHttpClient;
import com.evvimex.zishuo.ui.video.clip.dependencies.MediaSlice;
import com.evvimex.zishuo.ui.videomake.preview.textedit.TextPackage;
import com.evvimex.zishuo.util.RecHelper;
import com.evvimex.zishuo.widget.dialog.DialogRecognize;

import java.io.File;

public class FileRecognizeHelper {
    private DialogRecognize mDialogRecognize;
    private ViewComponent mComponent;
    private MediaSlice mOriginMedia;
    private RecHttpClient mHttpClient;

    public FileRecognizeHelper(ViewComponent component, MediaSlice originMedia) {
        this.mComponent = component;
        this.mOriginMedia = originMedia;
        mHttpClient = new RecHttpClient(mComponent);
        mDialogRecognize = new DialogRecognize(mComponent);
    }

    public void executeRecognize() {
        mDialogRecognize.setHint("预览生成中...").showDialog();
        // The callback receives the written file path, or null when no audio could be produced.
        RecHelper.writeM4a(mOriginMedia, (outFile) -> {
            if (outFile != null) {
                mDialogRecognize.setHint("音频提取中...");
                recognize(new File(outFile));
            } else {
                mDialogRecognize.cancelIfAllowed();
                mComponent.showToast("没有检测到音频");
            }
        });
    }

    public void executeRecognizeAudio() {
        mDialogRecognize.setHint("预览生成中...").showDialog();
        // Same flow as executeRecognize, but the audio comes from cropAudio instead of writeM4a.
        RecHelper.cropAudio(mOriginMedia, (outFile) -> {
            if (outFile != null) {
                mDialogRecognize.setHint("音频提取中...");
                recognize(new File(outFile));
            } else {
                mDialogRecognize.cancelIfAllowed();
                mComponent.showToast("没有检测到音频");
            }
        });
    }


    private void recognize(File audioFile) {
        // A null result is an interim update: progress 1 with non-empty extra shows extra, any
        // other progress of 0 or more shows a waiting hint, and negative progress ends the run.
        // For example, progress -1 with a null result closes the dialog with a toast.
        mHttpClient.postXunfeiRecognize(audioFile, (progress, result, extra) -> {
            if (result == null) {
                if (progress == 1 && !TextUtils.isEmpty(extra)) {
                    mDialogRecognize.setHint(extra);
                } else if (progress >= 0) {
                    mDialogRecognize.setHint("正在识别你的声音，请稍等！");
                } else {
                    mDialogRecognize.cancelIfAllowed();
                    mComponent.showToast("没有识别到有效内容");
                }
            } else {
                if (!result.isEmpty()) {
                    // A second request screens the text; pass false closes the dialog with a toast
                    // and keeps the activity open.
                    mHttpClient.getTextWordsSlip(result, (pass) -> {
                        if (pass) {
                            // Packs the recognized text, the extracted audio path and the slice's
                            // crop wav path for the caller.
                            TextPackage entity = new TextPackage(result, audioFile.getAbsolutePath(), mOriginMedia.cropWavFile);
                            // The activity's own launching intent is reused as the result intent,
                            // with the package under the "entity" key.
                            Intent intent = mComponent.getTheActivity().getIntent();
                            intent.putExtra("entity", entity);
                            mComponent.getTheActivity().setResult(Activity.RESULT_OK, intent);
                            // The activity is finished before the dialog is cancelled.
                            mComponent.getTheActivity().performFinish();
                            mDialogRecognize.cancelIfAllowed();
                        } else {
                            mDialogRecognize.cancelIfAllowed();
                            mComponent.showToast("音频内容包含违禁词");
                        }
                    });
                } else {
                    mDialogRecognize.cancelIfAllowed();
                    mComponent.showToast("没有识别到有效内容");
                }
            }
        });
    }

    /**
     * True while the dialog is showing, which covers the time from an execute call until the
     * dialog is cancelled.
     */
    public boolean isShowDialog() {
        return mDialogRecognize.isDialogShowing();
    }
}
