/*
 * Shows first-visit hints for three buttons one at a time, in the fixed order record, import,
 * prompt. The constructor queues only hints whose preference flag is unset, so a flagged hint
 * never returns. showGuideView makes the queue head the only visible hint, and switchGuideView
 * flags the head, drops it and refreshes the views. removeGuide changes only the queue, leaving
 * the views to a later showGuideView or hideGuideView call.
 */
package com.evvimex.zishuo.ui.videomake.record;

import android.view.View;
import android.widget.TextView;

import com.selnelio.ui.base.ApplicationBase;

import java.util.ArrayList;

/**
 * 录制界面的引导图逻辑委托
 */
public class RecordGuide {

    /**
     * 主要负责首次进入时的引导
     * 1、班拍引导
     * 2、导入引导
     * 3、提词引导
     */

    private ArrayList<String> mShowGuide;

    //按钮指示
    public static final String GUIDE_KEY_RECORD = "key.record";       //班拍指示
    public static final String GUIDE_KEY_IMPORT = "key.import";       //导入指示
    public static final String GUIDE_KEY_PROMPT = "key.prompt";       //提词指示

    //引导图
    private TextView tvRecordGuide;
    private TextView tvImportGuide;
    private TextView tvPromptGuide;

    RecordGuide(TextView tvRecordGuide, TextView tvImportGuide, TextView tvPromptGuide){
        // Each key is queued only while its stored flag is unset, keeping the record, import,
        // prompt order.
        mShowGuide = new ArrayList<>(3);
        if (!ApplicationBase.getPrefFlag(GUIDE_KEY_RECORD)) {
            mShowGuide.add(GUIDE_KEY_RECORD);
        }
        if (!ApplicationBase.getPrefFlag(GUIDE_KEY_IMPORT)) {
            mShowGuide.add(GUIDE_KEY_IMPORT);
        }
        if (!ApplicationBase.getPrefFlag(GUIDE_KEY_PROMPT)) {
            mShowGuide.add(GUIDE_KEY_PROMPT);
        }

        this.tvRecordGuide = tvRecordGuide;
        this.tvImportGuide = tvImportGuide;
        this.tvPromptGuide = tvPromptGuide;

    }

    /**
     * 切换按钮指示
     */
    boolean switchGuideView(){
        // The head is flagged before removal so it stays hidden on later visits. Returning false
        // tells the caller that no hints remain.
        if (mShowGuide.size() > 0) {
            String guide = mShowGuide.get(0);
            ApplicationBase.setPrefFlag(guide);
            mShowGuide.remove(0);
            showGuideView();
            return true;
        }
        return false;
    }

    /**
     * 显示按钮引导图
     */
    void showGuideView() {
        // With an empty queue, all three hints are hidden.
        if (mShowGuide.size() > 0) {
            String guide = mShowGuide.get(0);
            switch (guide) {
                case GUIDE_KEY_RECORD:
                    tvRecordGuide.setVisibility(View.VISIBLE);
                    tvImportGuide.setVisibility(View.GONE);
                    tvPromptGuide.setVisibility(View.GONE);
                    break;
                case GUIDE_KEY_IMPORT:
                    tvRecordGuide.setVisibility(View.GONE);
                    tvImportGuide.setVisibility(View.VISIBLE);
                    tvPromptGuide.setVisibility(View.GONE);
                    break;
                case GUIDE_KEY_PROMPT:
                    tvRecordGuide.setVisibility(View.GONE);
                    tvImportGuide.setVisibility(View.GONE);
                    tvPromptGuide.setVisibility(View.VISIBLE);
                    break;
            }
        } else {
            tvRecordGuide.setVisibility(View.GONE);
            tvImportGuide.setVisibility(View.GONE);
            tvPromptGuide.setVisibility(View.GONE);
        }
    }

    void hideGuideView() {
        tvRecordGuide.setVisibility(View.GONE);
        tvImportGuide.setVisibility(View.GONE);
        tvPromptGuide.setVisibility(View.GONE);
    }

    void removeGuide(String guide) {
        // If the head is a different hint, it is flagged and dropped as well. With the queue
        // record, import, prompt, removeGuide(prompt) flags record and prompt and leaves only
        // import.
        if (mShowGuide.size() > 0) {
            if (!mShowGuide.get(0).equals(guide)) {
                ApplicationBase.setPrefFlag(mShowGuide.get(0));
                mShowGuide.remove(mShowGuide.get(0));
            }
            if (mShowGuide.contains(guide)) {
                ApplicationBase.setPrefFlag(guide);
                mShowGuide.remove(guide);
            }
        }
    }
}
