/*
 * Turns typed text into speech and hands the result on to video making. The view binding routes
 * the submit button to submit, which gives the trimmed text to the synthesizer and starts it; the
 * listener registered in setupView reacts when synthesis finishes. On finish, the result's
 * parameters become a RecognizeResult that is sent to RecHttpClient for word splitting. In that
 * callback the synthesized PCM file is converted through RecHelper.pcm2M4a, and on success a
 * TextPackage opens ModuleMake. The synthesizer is created in setupView and released in
 * dispatchRelease, so submit depends on setupView having run first.
 */
package com.evvimex.zishuo.ui.test;

import android.os.Bundle;
import android.os.Environment;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import com.evvimex.zishuo.R;
import com.evvimex.zishuo.base.LocalActivityBase;
import com.evvimex.zishuo.http.RecHttpClient;
import com.evvimex.zishuo.ui.videomake.module.ModuleMake;
import com.evvimex.zishuo.ui.videomake.preview.textedit.TextPackage;
import com.evvimex.zishuo.util.RecHelper;
import com.selnelio.tools.media.MediaKits;

import third.asr.xunfei.AudioSource;
import third.asr.xunfei.PcmFileSource;
import third.asr.xunfei.RecognizeResult;

import unnamed.TtsListener;
import unnamed.TtsResult;
import unnamed.TtsSynthesizer;

/**
 * 利用百度TTS合成字幕
 */
public class ActTtsTest extends LocalActivityBase {

    public EditText etContent;

    public Button btnSubmit;

    public TtsSynthesizer synthesizer;

    @Override
    public void setupView(Bundle state) {
        superCalled = true;

        synthesizer = new TtsSynthesizer(this);

        String path = Environment.getExternalStorageDirectory().getAbsolutePath();
        // Synthesis output goes to one fixed file at the root of external storage.
        synthesizer.setOutputPath(path + "/baidu.tts");
        synthesizer.setListener(new TtsListener() {
            // Per-chunk data and errors are not handled; only start and finish lead to any action.
            @Override
            public void onSynthesize(String input, byte[] data, int rate) {
            }

            @Override
            public void onError(String error, int code, String msg) {
            }

            @Override
            public void onStart(String input) {
                logger.debug("onStart: " + input);
            }

            @Override
            public void onFinish(String input, final TtsResult res) {
                logger.debug("onFinish: " + input + ", " + res);

                ArrayMap baiduParams = res.getParams();
                final RecognizeResult recognize = new RecognizeResult(baiduParams);
                // Conversion starts only after the word-split request answers, so its callback is
                // nested inside this one.
                new RecHttpClient(ActTtsTest.this).getTextWordsSlip(recognize, processed -> {
                    AudioSource target = new PcmFileSource(res.audioPath);
                    // The callback gets an output path and the audio bytes, and an empty path is
                    // treated as a failed read.
                    RecHelper.pcm2M4a(res.audioPath, target, (wav, data) -> {
                        if (!TextUtils.isEmpty(wav)) {
                            // 单声道、16000Hz、16位
                            String mp3 = MediaKits.addPcmHeader(data, 1, 16000, (byte) 16);
                            // The package carries the recognition result, the converted path and
                            // the header-added audio.
                            TextPackage text = new TextPackage(recognize, wav, mp3);

                            dispatchActivity(ModuleMake.createIntent(getAppContext(), text), 0, null);
                        } else {
                            showToast("读取音频失败");
                        }
                    });
                });
            }
        });
    }

    @Override
    public int getLayoutRes() {
        return R.layout.act_tts_test;
    }

    @Override
    public void dispatchRelease() {
        super.dispatchRelease();
        // Runs after the base cleanup; synthesizer is only non-null here if setupView has run.
        synthesizer.release();
    }

    public void submit() {
        // Trimming keeps leading and trailing whitespace from being spoken; an all-blank field is
        // passed on as an empty string.
        synthesizer.setText(etContent.getText().toString().trim());
        synthesizer.synthesize();
    }
}
