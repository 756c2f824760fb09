/*
 * Runs a voice-recording screen that captures speech in consecutive parts, each written to its own
 * PCM file, and appends the parts into one compose file for playback and speech recognition.
 * Control runs through setState, which moves between idle, recording and audition and switches the
 * visible controls to match. partPaths, recordedBytes and the progress-bar segments move together:
 * a new part is added by startNewPart, and a part is taken away by deletePart or by the low-level
 * check in record. After any change to the parts, mergePcmParts rebuilds the compose file. Each
 * recognized result, or video imported through ActSelectMedia, is handed to ModuleMake. The screen
 * also manages a teleprompter, which can show free text or a scrolling prompt list, and it
 * switches between the recording panel and an embedded text-to-audio fragment.
 */
package com.evvimex.zishuo.ui.videomake.record;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.selnelio.dao.http.HttpClientBase;
import com.selnelio.tools.content.MediaFile;
import com.selnelio.tools.data.ValueCallback;
import com.selnelio.ui.content.LocalPermissionManager;
import com.selnelio.ui.custom.bar.TitleBar;
import com.selnelio.ui.custom.dialog.DialogOptions;
import com.selnelio.ui.custom.dialog.SimpleAlertDialog;
import com.selnelio.ui.custom.icon.IconView;
import com.selnelio.ui.custom.recycler.RecyclerViewWrapper;
import com.evvimex.zishuo.R;
import com.evvimex.zishuo.base.LocalFragmentBase;
import com.evvimex.zishuo.model.MConfig;
import com.evvimex.zishuo.model.MPrompt;
import com.evvimex.zishuo.model.MStyle;
import com.evvimex.zishuo.model.NativeUser;
import com.evvimex.zishuo.ui.main.ActMain;
import com.evvimex.zishuo.ui.video.select.ActSelectMedia;
import com.evvimex.zishuo.ui.videomake.module.ModuleMake;
import com.evvimex.zishuo.ui.videomake.preview.textedit.TextPackage;
import com.evvimex.zishuo.ui.videomake.record.prompt.ActPromptLib;
import com.evvimex.zishuo.ui.videomake.record.text2audio.FragText2Audio;
import com.evvimex.zishuo.widget.dialog.DialogInput;
import com.evvimex.zishuo.widget.dialog.DialogRecognize;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

import com.selnelio.ui.base.ComponentCallback;
import com.selnelio.ui.util.GlideLoader;
import third.asr.xunfei.RecorderSource;
import unnamed.BaseDialog;
import unnamed.AbstractTaskListener;
import com.evvimex.zishuo.http.RecHttpClient;
import unnamed.TextHelper;
import unnamed.StringHelper;
import com.selnelio.tools.data.ValueCallback2;
import unnamed.TabIndicatorAdapter;
import unnamed.ViewUtils;
import unnamed.AppHelper;
import unnamed.NodeVisitor;
import com.evvimex.zishuo.base.AppFileProvider;
import unnamed.FileUtils;
import unnamed.ActionRunner;
import com.selnelio.tools.file.WorkspaceManager;
import com.selnelio.tools.file.FileKits;
import third.asr.xunfei.AudioSource;
import com.selnelio.tools.concurrent.TaskPoolFactory;
import com.evvimex.zishuo.widget.waveview.RecordWaveHelper;
import third.asr.xunfei.SourceListener;
import com.evvimex.zishuo.util.RecHelper;
import unnamed.PromptClient;
import com.selnelio.tools.media.MediaKits;
import unnamed.MediaLoader;
import com.selnelio.tools.media.PcmPlayer;

/**
 * Recorder events and wave-view events arrive through the overridden callbacks near the end of the
 * class. The recorder's listener and the wave helper's callback are both set to this fragment in
 * onSetupView.
 */
public class FragRecorder extends LocalFragmentBase implements SourceListener, RecordWaveHelper.ICallBack {
    /**
     * The three values of state. setState reads them to choose which controls to show.
     */
    private static final int STATE_IDLE = 100;
    private static final int STATE_RECORDING = 101;
    private static final int STATE_AUDITION = 102;

    public ConstraintLayout clRecord;
    public TitleBar titleBar;
    public View vDurationTip;
    public LinearLayout llDuration;
    public TextView tvDuration3m, tvTextAudio;
    public FrameLayout flAudioWave;
    public RecordWaveHelper recordController;
    public IconView ivImportVideo;
    public ImageView ivAuditions;
    public ScrollView svTeleprompter;
    public TextView tvTeleprompter;
    public ImageView ivRecord;
    public RecordProgressView vProgress;
    public LottieAnimationView lavCountdown;
    public LinearLayout llDelete, llNext, llStyle;
    public TextView tvStyle;

    public LinearLayout llPrompt;
    public RecyclerViewWrapper rvPrompt;
    public TextView tvGuideRecord, tvGuideImport, tvGuidePrompt;

    public RecordGuide guideHelper;

    /**
     * This field is assigned only inside setState, so every state change also refreshes the
     * controls.
     */
    public int state = STATE_IDLE;

    public RecorderSource audioRecorder;
    /**
     * Holds bare part names, not full paths; each one is resolved with fileCache.getFile("make",
     * name). The list order is the recording order, and the index of a name equals the index of
     * its segment in vProgress.
     */
    public List<String> partPaths = new ArrayList<>();
    /**
     * Counts the PCM bytes received in the current session. onAudioRawBuffer adds to it, deleting
     * a part subtracts that part's file size, and going idle sets it back to 0.
     */
    public long recordedBytes;
    /**
     * Both values are set once in onSetupView from the recorder's format. recogniseAudio refuses
     * anything shorter than minBytes, and recording stops once maxBytes is reached.
     */
    public long minBytes, maxBytes;
    /**
     * Makes sure the first-audition event is posted only once per fragment instance.
     */
    public boolean auditionHinted;
    public PcmPlayer pcmPlayer;
    public AppFileProvider fileCache;
    /**
     * The single file that mergePcmParts rebuilds from every part. PcmPlayer and recogniseAudio
     * both read from it.
     */
    public String pcmComposePath;

    public ConstraintLayout clRoot;
    public TabIndicatorAdapter promptAdapter;
    /**
     * The point, in RecyclerView coordinates, where the prompt scroll listener looks for the child
     * under it. onSetupView replaces touchY with a dp-based value.
     */
    public int touchX = 540, touchY = 160;

    /**
     * When this is non-empty at setup, the prompt with this id is fetched and shown as a list.
     */
    public String promptId;

    /**
     * The optional style that the next produced TextPackage carries. Every path that uses it or
     * drops it sets it to null and hides llStyle.
     */
    public MStyle style;

    public DialogRecognize recognizeDialog;
    public RecHttpClient asrUploader;
    public FrameLayout flText2audio;
    public FragText2Audio text2AudioFragment;
    /**
     * When this is true at setup, the text-to-audio pane is opened 320 ms after the views are
     * built.
     */
    public boolean pendingText2Audio;
    public ValueAnimator sliderAnimator;

    @Override
    public int bindLayout() {
        return R.layout.frag_recorder;
    }

    /**
     * Set when, in idle, the user touches a guided control. The next time the fragment becomes
     * visible, the guide is shown again and the flag is cleared.
     */
    public boolean resumeOnVisible;

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void onSetupView(@NonNull View rootView, @Nullable Bundle savedInstanceState) {
        super.onSetupView(rootView, savedInstanceState);

        guideHelper = new RecordGuide(tvGuideRecord, tvGuideImport, tvGuidePrompt);
        guideHelper.showGuideView();

        recognizeDialog = new DialogRecognize(this);
        recognizeDialog.setHint("识别中...");
        asrUploader = new RecHttpClient(this);
        fileCache = WorkspaceManager.get(AppFileProvider.class);
        // The compose file sits in the same "make" directory as the part files. mergePcmParts
        // skips any part whose path equals this one.
        pcmComposePath = fileCache.getFile("make", "pcm_compose").getAbsolutePath();

        // The recorder delivers its events through the fragment's handler. Channels and sample
        // rate are set before maxBytes and minBytes are computed, because both formulas read them
        // back from the recorder.
        audioRecorder = new RecorderSource(getHandler());
        audioRecorder.setListener(this);
        audioRecorder.setChannels(1);
        audioRecorder.setSampleRate(32000);
        // byte limits for 180 s and 3 s of PCM in the recorder's format
        maxBytes = audioRecorder.getSampleRate() * (3 * 60) * audioRecorder.getChannels() * audioRecorder.getSampleBits() / 8;
        // For example, if getSampleBits returned 16, maxBytes = 32000*180*1*16/8 = 11,520,000 and
        // minBytes = 32000*3*1*16/8 = 192,000.
        minBytes = audioRecorder.getSampleRate() * 3 * audioRecorder.getChannels() * audioRecorder.getSampleBits() / 8;

        ivImportVideo.setText("导入");
        ivImportVideo.setTextColor(Color.WHITE);
        ivImportVideo.setTextSize(ViewUtils.dpToPx(getAppContext(), 12));
        ivImportVideo.setTextPadding(ViewUtils.dpToPx(getAppContext(), 5));
        ivImportVideo.setStroke(ViewUtils.dpToPx(getAppContext(), 2), Color.WHITE);
        ivImportVideo.setCornerRadius(ViewUtils.dpToPx(getAppContext(), 25));
        ivImportVideo.loadIconRes(R.mipmap.ic_import_video, ViewUtils.dpToPx(getAppContext(), 50));

        // Shows the newest media item as the thumbnail of the import button. With a null or empty
        // list, thumbPath stays "" and only the ic_import_video resources given to GlideLoader
        // apply.
        MediaLoader.loadRecent(this, (ValueCallback<ArrayList>) mediaFiles -> {
            String thumbPath = "";
            if (mediaFiles != null && !mediaFiles.isEmpty()) {
                thumbPath = ((MediaFile) mediaFiles.get(0)).getUri();
            }
            GlideLoader.with().load(ivImportVideo, thumbPath, ViewUtils.dpToPx(getAppContext(), 50), R.mipmap.ic_import_video, R.mipmap.ic_import_video);
        });

        // The wave helper owns the waveform view and its playback and piece state. Its root view
        // is added to flAudioWave, and it calls back into this fragment through ICallBack.
        recordController = new RecordWaveHelper(this, this);
        flAudioWave.addView(recordController.rootView);

        // Key and touch hooks for the whole fragment. A long back press is handled only in
        // audition; every other case returns false so normal handling continues.
        addCallback(new ComponentCallback() {
            @Override
            public boolean onKeyLongPress(int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (state == STATE_AUDITION) {
                        // On confirmation, the style is dropped, the state goes back to idle
                        // (clearing the parts, byte count and segments), and the waveform is
                        // stopped and reset.
                        SimpleAlertDialog.createWithYesCancel(getParentComponent(), "放弃这段录音吗？", "确定", "取消").setListener(new NodeVisitor() {
                            @Override
                            public void visitFinish(@NonNull BaseDialog dialog) {
                                super.visitFinish(dialog);
                                if (style != null) {
                                    style = null;
                                    llStyle.setVisibility(View.GONE);
                                }
                                setState(STATE_IDLE);
                                recordController.stopViewTask();
                                recordController.reset();
                            }
                        }).showDialog();
                        return true;
                    }
                }
                return false;
            }

            @Override
            public boolean dispatchEvent(@NonNull MotionEvent event) {
                // All rectangles and the touch point use raw screen coordinates, so they can be
                // compared directly.
                Rect titleRect = ViewUtils.getScreenBounds(titleBar);
                Rect promptRect = ViewUtils.getScreenBounds(llPrompt);
                Rect recordRect = ViewUtils.getScreenBounds(ivRecord);
                Rect importRect = ViewUtils.getScreenBounds(ivImportVideo);
                Rect durationRect = ViewUtils.getScreenBounds(llDuration);
                int eventX = (int) event.getRawX();
                int eventY = (int) event.getRawY();

                // while idle, touching a guided control marks its guide as seen
                if ((state == STATE_IDLE) && (event.getActionMasked() == MotionEvent.ACTION_DOWN)) {
                    // Only ACTION_DOWN in idle is looked at. Touching the record, import or prompt
                    // control removes that control's guide and asks for the guide to be shown
                    // again on the next visibility change.
                    if (recordRect.contains(eventX, eventY)) {
                        guideHelper.removeGuide(RecordGuide.GUIDE_KEY_RECORD);
                        resumeOnVisible = true;
                    } else if (importRect.contains(eventX, eventY)) {
                        guideHelper.removeGuide(RecordGuide.GUIDE_KEY_IMPORT);
                        resumeOnVisible = true;
                    } else if (promptRect.contains(eventX, eventY)) {
                        guideHelper.removeGuide(RecordGuide.GUIDE_KEY_PROMPT);
                        resumeOnVisible = true;
                    } else if (!titleRect.contains(eventX, eventY) && !durationRect.contains(eventX, eventY)) {
                        if (guideHelper.switchGuideView()) {
                            return true;
                        }
                    }
                }

                return false;
            }
        });

        touchX = 540;
        touchY = ViewUtils.dpToPx(getTheActivity(), 53);
        promptAdapter = new TabIndicatorAdapter(this);
        rvPrompt.setAdapter(promptAdapter);
        // Recolours the prompt lines while the list scrolls. The item under the probe point gets
        // foldResult, the next item gets flatResult, and every other item is set back to 0. The
        // adapter is told only about items whose progress actually changed.
        rvPrompt.addOnScrollListener(new RecyclerView.OnScrollListener() {
            public int startPx = ViewUtils.dpToPx(getTheActivity(), 15);
            public int rangePx = ViewUtils.dpToPx(getTheActivity(), 25);
            public int endPx = ViewUtils.dpToPx(getTheActivity(), 33);

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                View child = recyclerView.findChildViewUnder(touchX, touchY);
                // Children without a tag, such as rows not yet bound, are ignored. The tag is
                // taken to be the item's adapter position.
                if (child == null || child.getTag() == null) return;
                int position = (int) child.getTag();
                int scrolledPx = recyclerView.computeVerticalScrollOffset();

                // offsetPx is the probe's distance below the top of the child, assuming all rows
                // share the child's height. For example, with height 40, position 1 and scroll
                // offset 10, the top is at 30, so touchY 53 gives offsetPx 23.
                int offsetPx = touchY - (child.getHeight() * position - scrolledPx);

                // Continuing the example at density 1 (startPx 15, rangePx 25, endPx 33): fold =
                // (33-23)/25 = 0.4 and flat = (23-15)/25 = 0.32. Neither value is clamped, so
                // either can fall outside 0..1.
                float foldResult = (endPx - offsetPx) * 1f / rangePx;
                float flatResult = (offsetPx - startPx) * 1f / rangePx;

                TabIndicatorAdapter.TabItem tabItem;
                int posSize = promptAdapter.getDataSize();

                for (int i = 0; i < posSize; i++) {
                    tabItem = (TabIndicatorAdapter.TabItem) promptAdapter.getItem(i);
                    if (i == position) {
                        if (tabItem.progress != foldResult) {
                            tabItem.progress = foldResult;
                            promptAdapter.updateTabColor(i, foldResult);
                        }
                    } else if (i == position + 1) {
                        if (tabItem.progress != flatResult) {
                            tabItem.progress = flatResult;
                            promptAdapter.updateTabColor(i, flatResult);
                        }
                    } else {
                        if (tabItem.progress != 0f) {
                            tabItem.progress = 0f;
                            promptAdapter.updateTabColor(i, 0f);
                        }
                    }
                }
            }
        });

        // Only a single tap opens the teleprompter editor. The touch listener returns false, so
        // the ScrollView still receives every event and keeps scrolling.
        GestureDetector detector = new GestureDetector(getTheActivity(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                inputTeleprompt();
                return super.onSingleTapUp(e);
            }
        });
        svTeleprompter.setOnTouchListener((view, event) -> {
            detector.onTouchEvent(event);
            return false;
        });

        // A style that was set before setup is shown at once, shortened by TextHelper to 6
        // characters.
        if (style != null) {
            llStyle.setVisibility(View.VISIBLE);
            TextHelper.setEllipsizedText(tvStyle, 6, style.name, "");
        }

        if (!TextUtils.isEmpty(promptId)) {
            new PromptClient(this).getPrompt(promptId, new HttpClientBase.PojoCallback<MPrompt>() {
                @Override
                public void onSuccess(@NonNull MPrompt model) {
                    fillPrompt(model);
                }
            });
        }

        // Runs after layout so that measured widths exist. For example, a root width of 1080,
        // tvDuration3m width of 200 and tvTextAudio width of 150 give a margin of (1080-200)/2-150
        // = 290. This is the same end value that threeMinDuration animates to.
        llDuration.post(() -> {
            ((ConstraintLayout.LayoutParams) llDuration.getLayoutParams()).leftMargin =
                    (clRoot.getMeasuredWidth() - tvDuration3m.getMeasuredWidth()) / 2 -
                            tvTextAudio.getMeasuredWidth();
            llDuration.requestLayout();
        });

        // The text-to-audio fragment is always added into fl_text2audio and kept in
        // text2AudioFragment. Its pane stays hidden until text2Audio makes it visible.
        getTheFragmentManager().beginTransaction().add(R.id.fl_text2audio,
                text2AudioFragment = new FragText2Audio()).commitAllowingStateLoss();

        // The title bar option goes through the device check, then passes the current style id (or
        // "" when there is none) to the text-to-audio fragment and drops the style from this
        // screen.
        titleBar.setCallback(new TitleBar.EmptyCallback() {
            @Override
            public void onClickOption() {
                checkDeviceThen(() -> {
                    text2AudioFragment.useStyle(style != null ? style.id : "");
                    style = null;
                    llStyle.setVisibility(View.GONE);
                });
            }
        });

        if (pendingText2Audio) {
            flText2audio.postDelayed(this::text2Audio, 320);
        }
    }

    @Override
    public void onLoginChanged(boolean login, boolean recheck, boolean vipAgain) {
        super.onLoginChanged(login, recheck, vipAgain);
        // When recheck is false, the margin becomes half the root width minus tvTextAudio's width.
        // For example, (1080/2)-150 = 390. When recheck is true, the compound drawables of
        // tvDuration3m are cleared instead.
        if (!recheck) {
            llDuration.post(() -> {
                ((ConstraintLayout.LayoutParams) llDuration.getLayoutParams()).leftMargin =
                        clRoot.getMeasuredWidth() / 2 - tvTextAudio.getMeasuredWidth();
                llDuration.requestLayout();
            });
        } else {
            ViewUtils.setCompoundDrawablesOrDefault(tvDuration3m, null, null, null, null);
        }
    }

    @Override
    public void onVisibilityChanged(boolean visible, boolean byUser) {
        super.onVisibilityChanged(visible, byUser);
        // This pairs with the touch hook: a guide removed by touching a control comes back the
        // next time the fragment is shown.
        if (visible && resumeOnVisible) {
            guideHelper.showGuideView();
            resumeOnVisible = false;
        }
    }

    /**
     * Opens media selection for a voice-over. Request code 901 is handled in onPerformResult,
     * which forwards the returned TextPackage to ModuleMake.
     */
    public void jumpVideoAside() {
        if (!NativeUser.getInstance().isLogin()) {
            postEvent("login_uploadVideo",
                    "未登录,在主页点击右下角“视频旁白”，统计弹出的登录弹框", null);
        }
        // The device check and the media screen run only inside the ActionRunner action. The named
        // checks and checkReady decide whether that action runs.
        ActionRunner.create(this, () -> checkDeviceThen(() -> {
            dispatchActivityWithArgs(ActSelectMedia.class, 901, null);
            postEvent("home_UploadVideo", "在主页点击视频旁白", null);
        }), new String[]{"checkLoggedIn", "checkIdentify"}).proceed(true);
    }

    public void deleteStyle() {
        llStyle.setVisibility(View.GONE);
        style = null;
    }

    /**
     * Deletes the part that the wave view has selected, after confirmation. It does nothing when
     * no parts exist.
     */
    public void deletePart() {
        if (partPaths.size() <= 0) {
            return;
        }
        postEvent("record_clickDelete", "统计点击删除", null);
        SimpleAlertDialog.createWithYesCancel(this, "确定删除选中音频吗？", "确定", "取消").setListener(new NodeVisitor() {
            @Override
            public void visitFinish(@NonNull BaseDialog dialog) {
                super.visitFinish(dialog);
                // deleteWavePiece returns the name of the removed piece. An empty name means
                // nothing was removed, and then neither the files nor the lists are touched.
                String path = recordController.deleteWavePiece();
                ivRecord.setImageAlpha(recordController.getLastPieceDuration() > 0 ? 255 : 128);
                if (!TextUtils.isEmpty(path)) {
                    File file = fileCache.getFile("make", path);
                    // The part's file size is subtracted before the file is deleted, so that
                    // recordedBytes still matches the remaining parts.
                    recordedBytes -= FileUtils.getFileSize(file);
                    FileUtils.deleteRecursively(file);
                    // The index is looked up before the name is removed. For example, with parts
                    // [a,b,c], deleting c gives index 2 == size-1, so the event is
                    // record_delete_lastPart. The same index then removes the matching progress
                    // segment.
                    String eventId = partPaths.indexOf(path) == partPaths.size() - 1
                            ? "record_delete_lastPart" : "record_delete_choice";
                    postEvent(eventId, "统计点击删除", null);
                    if (partPaths.indexOf(path) >= 0) {
                        vProgress.removeSegment(partPaths.indexOf(path));
                    }
                    partPaths.remove(path);
                    // When parts remain, the compose file is rebuilt without the deleted one. When
                    // the last part is gone, the screen returns to idle and drops the style.
                    if (partPaths.size() > 0) {
                        mergePcmParts();
                    } else {
                        if (style != null) {
                            style = null;
                            llStyle.setVisibility(View.GONE);
                        }
                        setState(STATE_IDLE);
                    }
                }
            }
        }).showDialog();
    }

    /**
     * The record button does three jobs, depending on state: in idle it starts a session, in
     * recording it stops the current part, and in audition it continues recording at the end. Taps
     * are ignored once maxBytes has been reached.
     */
    public void record() {
        checkDeviceThen(() -> {
            if (!NativeUser.getInstance().isLogin()) {
                postEvent("login_recording", "未登录,在主页点击下方“录制”按钮，统计弹出的登录弹框", null);
            }
            if (recordedBytes >= maxBytes) return;
            ActionRunner.create(this, () -> {
                switch (state) {
                    case STATE_IDLE:
                        checkRecordPermission();
                        break;

                    case STATE_RECORDING:
                        // A tap that comes when the current piece is shorter than 1000 by
                        // getLastPieceDuration is ignored, and recording goes on.
                        if (recordController.getLastPieceDuration() < 1000) return;
                        // The loudness verdict is taken before the recorder and the wave task are
                        // stopped. It decides whether the new part is kept.
                        boolean valid = recordController.isLegalDb();

                        setState(STATE_AUDITION);

                        if (null != audioRecorder) {
                            audioRecorder.stop();
                        }
                        recordController.stopViewTask();
                        // A part judged too quiet is removed in the same way deletePart removes
                        // one, except that the compose file is not rebuilt. If it was the only
                        // part, the screen returns to idle.
                        if (!valid) {
                            showToast("有效内容过少, 请重试");
                            String path = recordController.deleteWavePiece();
                            ivRecord.setImageAlpha(recordController.getLastPieceDuration() > 0 ? 255 : 128);
                            if (!TextUtils.isEmpty(path)) {
                                File file = fileCache.getFile("make", path);
                                recordedBytes -= FileUtils.getFileSize(file);
                                FileUtils.deleteRecursively(file);
                                if (partPaths.indexOf(path) >= 0) {
                                    vProgress.removeSegment(partPaths.indexOf(path));
                                }
                                partPaths.remove(path);
                                if (partPaths.size() == 0) {
                                    setState(STATE_IDLE);
                                }
                            }
                        } else {
                            // A part that passes is appended, together with all earlier parts,
                            // into the compose file, ready for audition.
                            mergePcmParts();
                        }
                        break;

                    case STATE_AUDITION:
                        if (!recordController.isPlaying()) {
                            postEvent("record_clickContinue", "统计继续录制", null);
                            // Recording continues only when nothing is playing and jumpEnd
                            // succeeds. checkRecordPermission then reaches startCountdown, which
                            // skips the countdown because parts already exist.
                            if (recordController.jumpEnd()) {
                                setState(STATE_RECORDING);
                                checkRecordPermission();
                            }
                        }
                        break;
                }
            }, new String[]{"checkLoggedIn", "checkIdentify"}).proceed(true);
        });
    }

    /**
     * Hands the newest part name to the wave view. When partPaths is empty, this passes whatever
     * getOffsetItem returns for that case.
     */
    public void onRequestLastPart() {
        recordController.executeViewTask((String) StringHelper.getOffsetItem(partPaths, -1));
    }

    public void onStopPlayback() {
        recordController.stopViewTask();
    }

    /**
     * Converts the compose file with RecHelper.pcm2M4a, uploads the result for recognition, checks
     * the text, and on success opens ModuleMake. Every failure path closes the dialog, and most of
     * them reset to idle.
     */
    public void recogniseAudio() {
        if (recordedBytes < minBytes) {
            showToast("录得太短啦");
            return;
        }
        recognizeDialog.showDialog();

        String composePath = pcmComposePath;
        AudioSource tempRecorder = audioRecorder;
        // Receives the converted file path and a base file name. An empty wavPath is reported as a
        // read failure, and the state is kept.
        ValueCallback2<String, String> callback = (wavPath, filename) -> {
            recognizeDialog.setHint("音频上传中");
            if (!TextUtils.isEmpty(wavPath)) {
                asrUploader.postXunfeiRecognize(new File(wavPath), (progress, localTxt, resTxt) -> {
                    // localTxt == null means recognition is still reporting progress. progress 1
                    // with a result shows that text, any other non-negative progress shows a
                    // waiting hint, and a negative progress means failure.
                    if (localTxt == null) {
                        if (progress == 1f && !TextUtils.isEmpty(resTxt)) {
                            recognizeDialog.setHint(resTxt);
                        } else if (progress >= 0) {
                            recognizeDialog.setHint("正在识别你的声音，请稍等！");
                        } else {
                            showToast("没有识别到有效内容");
                            recognizeDialog.cancelIfAllowed();
                            setState(STATE_IDLE);
                            recordController.reset();
                        }
                    } else if (!localTxt.isEmpty()) {
                        asrUploader.getTextWordsSlip(localTxt, clear -> {
                            recognizeDialog.cancelIfAllowed();
                            if (clear) {
                                setState(STATE_IDLE);
                                recordController.reset();
                                // The PCM header is added to filename using the recorder's format,
                                // and the TextPackage then names filename plus ".wav". The style,
                                // if any, moves into the package and is cleared here.
                                MediaKits.addPcmHeader(filename, audioRecorder.getChannels(), audioRecorder.getSampleRate(), (byte) audioRecorder.getSampleBits());
                                TextPackage entity = new TextPackage(localTxt, wavPath, StringHelper.concatString(filename, ".wav"));
                                if (style != null) {
                                    entity.fromQuick = true;
                                    entity.styleInfo.styleId = style.id;
                                    style = null;
                                    llStyle.setVisibility(View.GONE);
                                }
                                dispatchActivity(ModuleMake.createIntent(getAppContext(), entity), 0, null);
                                postEvent("record_EnterPreview", "用户录制结束后，进入视频编辑界面的情况", null);

                                if (NativeUser.getInstance().isVip()) {
                                    postEvent("preview_VIP60SecEntry", "VIP以60秒的最大时长进入预览", null);
                                }
                            } else {
                                setState(STATE_IDLE);
                                recordController.reset();
                                showToast("音频内容包含违禁词");
                            }
                        });
                    } else {
                        showToast("没有识别到有效内容");
                        recognizeDialog.cancelIfAllowed();
                        setState(STATE_IDLE);
                        recordController.reset();
                    }
                });
            } else {
                showToast("读取音频失败");
                recognizeDialog.cancelIfAllowed();
            }
        };
        RecHelper.pcm2M4a(composePath, tempRecorder, callback);
    }

    /**
     * Sets the state and every control that depends on it. Entering idle also discards the
     * session: the byte count, the part list and the progress segments are all cleared.
     */
    public final void setState(int state) {
        this.state = state;
        switch (state) {
            case STATE_IDLE:
                ivImportVideo.setVisibility(View.VISIBLE);
                llPrompt.setVisibility(View.VISIBLE);
                llDuration.setVisibility(View.VISIBLE);
                vDurationTip.setVisibility(View.VISIBLE);
                titleBar.setVisibility(View.VISIBLE);
                if (style != null) {
                    llStyle.setVisibility(View.VISIBLE);
                }
                llDelete.setVisibility(View.GONE);
                llNext.setVisibility(View.GONE);
                vProgress.setVisibility(View.GONE);
                ivRecord.setClickable(true);
                ivRecord.setImageAlpha(255);
                // Returning to idle always restores the start icon at full alpha, including after
                // an audition in which deletePart or onEndChanged had dimmed it.
                ivRecord.setImageResource(R.mipmap.ic_record_start);
                // The tag mirrors the icon resource. onEndChanged reads it to tell whether
                // the audition icon is showing.
                ivRecord.setTag(R.mipmap.ic_record_start);
                lavCountdown.setVisibility(View.GONE);
                lavCountdown.removeAllAnimatorListeners();
                recordedBytes = 0;
                partPaths.clear();
                vProgress.clearSegments();

                guideHelper.showGuideView();
                break;
            // The recording layout hides every secondary control and the guides, and shows the
            // progress bar. llStyle is hidden here; idle shows it again when a style is still set.
            case STATE_RECORDING:
                ivImportVideo.setVisibility(View.GONE);
                llPrompt.setVisibility(View.GONE);
                llDelete.setVisibility(View.GONE);
                llNext.setVisibility(View.GONE);
                llDuration.setVisibility(View.GONE);
                vDurationTip.setVisibility(View.GONE);
                tvGuideRecord.setVisibility(View.GONE);
                tvGuideImport.setVisibility(View.GONE);
                tvGuidePrompt.setVisibility(View.GONE);
                titleBar.setVisibility(View.GONE);
                llStyle.setVisibility(View.GONE);
                ivRecord.setClickable(true);
                ivRecord.setImageResource(R.mipmap.ic_record_play);
                ivRecord.setTag(R.mipmap.ic_record_play);
                lavCountdown.setVisibility(View.GONE);
                lavCountdown.removeAllAnimatorListeners();
                vProgress.setVisibility(View.VISIBLE);

                guideHelper.hideGuideView();
                break;
            // The audition layout shows delete and next, and leaves vProgress and llStyle as they
            // were. The pause icon and its tag let onEndChanged dim the button.
            case STATE_AUDITION:
                ivImportVideo.setVisibility(View.GONE);
                llPrompt.setVisibility(View.GONE);
                llDuration.setVisibility(View.GONE);
                vDurationTip.setVisibility(View.GONE);
                tvGuideRecord.setVisibility(View.GONE);
                tvGuideImport.setVisibility(View.GONE);
                tvGuidePrompt.setVisibility(View.GONE);
                titleBar.setVisibility(View.GONE);
                llDelete.setVisibility(View.VISIBLE);
                llNext.setVisibility(View.VISIBLE);
                ivRecord.setClickable(true);
                ivRecord.setImageResource(R.mipmap.ic_record_pause);
                ivRecord.setTag(R.mipmap.ic_record_pause);
                lavCountdown.setVisibility(View.GONE);
                lavCountdown.removeAllAnimatorListeners();

                guideHelper.hideGuideView();
                break;
        }
    }

    // warns once per run on devices listed as unsupported, then runs the action
    public final void checkDeviceThen(Runnable action) {
        if (ActMain.deviceTipShown) {
            action.run();
            return;
        }
        // unavailable_devices holds one entry per line. A device matches when a line contains
        // Build.MODEL or Build.PRODUCT as a substring. For example, a line "ABC-1 ABC-1X" matches
        // the model "ABC-1".
        MConfig config = NativeUser.getInstance().getConfig();
        boolean matched = false;
        for (String device : config.unavailable_devices.split("\n")) {
            if (device.contains(Build.MODEL) || device.contains(Build.PRODUCT)) {
                matched = true;
                break;
            }
        }
        // On a match, the action is deferred until the forced dialog finishes. The static flag is
        // set at once, so later calls skip both the scan and the dialog.
        if (matched) {
            SimpleAlertDialog
                    .createWithForceButton(this, config.unavailable_device_tips, "确定")
                    .setListener(new NodeVisitor() {
                        @Override
                        public void visitFinish(@NonNull BaseDialog dialog) {
                            super.visitFinish(dialog);
                            action.run();
                        }
                    })
                    .showDialog();
            ActMain.deviceTipShown = true;
        } else {
            action.run();
        }
    }

    /**
     * Without network, the button is made clickable again and nothing starts. Otherwise the
     * countdown starts either from an immediate true return of checkPermissions or from its
     * callback with granted set to true.
     */
    public final void checkRecordPermission() {
        if (!checkNetwork(null)) {
            ivRecord.setClickable(true);
        } else {
            if (AppHelper.checkPermissions(this, (granted) -> {
                if (granted) startCountdown();
            }, new String[]{LocalPermissionManager.Permission.RecordAudio.permissionName})) {
                startCountdown();
            }
        }
    }

    /**
     * Sets the state to recording before any audio starts. Later parts begin straight away; only
     * the first part of a session plays the Lottie countdown, with the fragment locked and the
     * button disabled.
     */
    public final void startCountdown() {
        resumeOnVisible = false;
        setState(STATE_RECORDING);
        if (partPaths.size() > 0) {
            ivRecord.setClickable(true);
            startNewPart();
        } else {
            lavCountdown.setVisibility(View.VISIBLE);
            lavCountdown.removeAllAnimatorListeners();
            lavCountdown.addAnimatorListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    lock();
                    ivRecord.setClickable(false);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    postEvent("home_StartRecording", "在主页点击录音按钮开始录音", null);
                    ivRecord.setClickable(true);
                    lavCountdown.setVisibility(View.GONE);
                    lavCountdown.removeAllAnimatorListeners();
                    unlock();
                    // The "make" directory is prepared before the first part file is created in
                    // it. recordedBytes is then zeroed for the new session.
                    FileKits.prepareDirs(fileCache.getFile("make").getAbsolutePath());
                    startNewPart();
                    recordedBytes = 0L;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                    ivRecord.setClickable(true);
                    lavCountdown.removeAllAnimatorListeners();
                    unlock();
                    setState(STATE_IDLE);
                    recognizeDialog.cancelIfAllowed();
                    if (null != audioRecorder) {
                        audioRecorder.stop();
                    }
                }
            });
            lavCountdown.playAnimation();
        }
    }

    /**
     * Opens the free-text teleprompter editor, which cannot be dismissed by cancelling. Non-empty
     * text replaces any prompt list. Empty text hides both the list and the text.
     */
    public final void inputTeleprompt() {
        new DialogInput(this, ViewUtils.dpToPx(getTheActivity(), 215),
                Integer.MAX_VALUE,
                tvTeleprompter.getText().toString(),
                content -> {
                    if (!TextUtils.isEmpty(content)) {
                        tvTeleprompter.setText(content);
                        promptAdapter.clear();
                        rvPrompt.setVisibility(View.GONE);
                        svTeleprompter.setVisibility(View.VISIBLE);
                    } else {
                        rvPrompt.setVisibility(View.GONE);
                        tvTeleprompter.setText("");
                        svTeleprompter.setVisibility(View.GONE);
                    }
                }).setDialogListener(new AbstractTaskListener() {
            @Override
            public void onUpdate(@NonNull BaseDialog dialog) {
            }
        }).setCancelable(false).showDialog();

        postEvent("record_input", "统计用户在首页点击输入题词的情况", null);
    }

    /**
     * The menu depends on what is showing. Visible free text offers replace and clear. A visible,
     * non-empty prompt list offers replace, custom and clear. With neither showing, the prompt
     * library opens directly.
     */
    public void choosePrompt() {
        DialogOptions.Option optReplace = new DialogOptions.Option("更换提词", 0xff333333);
        DialogOptions.Option optCustom = new DialogOptions.Option("自定义提词", 0xff333333);
        DialogOptions.Option optDelete = new DialogOptions.Option("清除提词", 0xff333333);
        DialogOptions.Option[] options;
        if (svTeleprompter.isShown() && !TextUtils.isEmpty(tvTeleprompter.getText().toString())) {
            options = new DialogOptions.Option[]{optReplace, optDelete};
        } else if (rvPrompt.isShown() && !promptAdapter.isEmpty()) {
            options = new DialogOptions.Option[]{optReplace, optCustom, optDelete};
        } else {
            dispatchActivity(ActPromptLib.class, 902, null);
            postEvent("record_teleprompter_use", "统计点击选择题词的情况", null);
            return;
        }

        // The choice is matched against the Option instances built above by identity, not by
        // label.
        new DialogOptions(this, (option, index) -> {
            postEvent("record_teleprompter_clickMenu", "统计使用题词后，点击题词选项的情况", null);
            if (option == optReplace) {
                dispatchActivity(ActPromptLib.class, 902, null);
            } else if (option == optCustom) {
                promptAdapter.clear();
                rvPrompt.setVisibility(View.GONE);
                tvTeleprompter.setText("");
                svTeleprompter.setVisibility(View.GONE);
                inputTeleprompt();
                postEvent("record_teleprompter_input", "统计点击题词选项后，点击自定义题词的情况", null);
            } else if (option == optDelete) {
                promptAdapter.clear();
                rvPrompt.setVisibility(View.GONE);
                tvTeleprompter.setText("");
                svTeleprompter.setVisibility(View.GONE);
            }
        }, options).showDialog();
    }

    @Override
    public void onPerformResult(int requestCode, int resultCode, Intent data) {
        super.onPerformResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && data != null) {
            switch (requestCode) {
                // Result of ActSelectMedia. An optional cover URL updates the import thumbnail.
                // The returned TextPackage takes the current style, if any, and is opened in
                // ModuleMake.
                case 901: {
                    if (data.hasExtra("key_cover_url")) {
                        String imgUrl = data.getStringExtra("key_cover_url");
                        GlideLoader.with().load(ivImportVideo, imgUrl, ViewUtils.dpToPx(getAppContext(), 45),
                                R.mipmap.ic_import_video, R.mipmap.ic_import_video);
                    }

                    TextPackage entity = (TextPackage) data.getSerializableExtra("entity");
                    if (null != entity) {
                        if (null != style) {
                            entity.fromQuick = true;
                            entity.styleInfo.styleId = style.id;
                            style = null;
                            llStyle.setVisibility(View.GONE);
                        }
                        dispatchActivity(ModuleMake.createIntent(getAppContext(), entity), 0, null);
                    }
                }
                break;

                case 902: {
                    // Result of ActPromptLib. A true "id" extra asks for custom input; otherwise
                    // the returned MPrompt replaces the prompt list.
                    if (data.getBooleanExtra("id", false)) {
                        promptAdapter.clear();
                        rvPrompt.setVisibility(View.GONE);
                        tvTeleprompter.setText("");
                        svTeleprompter.setVisibility(View.GONE);
                        inputTeleprompt();
                    } else {
                        MPrompt entity = (MPrompt) data.getSerializableExtra("entity");
                        if (entity != null) {
                            fillPrompt(entity);
                        }
                    }
                }
            }
        }
    }

    /**
     * Shows a prompt as a scrolling list in place of free text.
     */
    public final void fillPrompt(MPrompt entity) {
        rvPrompt.setVisibility(View.VISIBLE);
        tvTeleprompter.setText("");
        svTeleprompter.setVisibility(View.GONE);
        List<TabIndicatorAdapter.TabItem> data = MPrompt.MPrompt2Model(entity);
        promptAdapter.clear();
        // Empty items are added at both ends, so that the first and last real lines can scroll to
        // the probe point.
        promptAdapter.addItem(new TabIndicatorAdapter.TabItem(""));
        promptAdapter.addItems(data);
        promptAdapter.addItem(new TabIndicatorAdapter.TabItem(""));
        // The one-pixel scroll makes the scroll listener run against the new items, and the posted
        // call then scrolls the list back to the top.
        rvPrompt.scrollBy(0, 1);
        rvPrompt.post(() -> rvPrompt.scrollToPosition(0));
    }

    /**
     * Part names are built from the current time in milliseconds. The name is added to partPaths
     * before the recorder starts, so the recorder's progress callbacks use the new part's index,
     * size-1.
     */
    public final void startNewPart() {
        String name = StringHelper.newBuilder("pcm_part_").append(System.currentTimeMillis()).toString();
        partPaths.add(name);
        audioRecorder.setPcmFile(fileCache.getFile("make", name).getAbsolutePath());
        audioRecorder.start();
        // the wave view draws the new part under its name
        onRequestLastPart();
    }

    // appends every recorded part to the compose file on a worker thread
    public final void mergePcmParts() {
        // The screen stays locked and shows a loading view from here until the worker thread has
        // appended every part.
        lock();
        showForceLoading("");
        new Thread(() -> {
            // The compose file is deleted and created again, so it ends up holding only the
            // current parts. For example, parts a (1000 bytes) and b (500 bytes) give a 1500-byte
            // file, with a first and then b.
            FileUtils.deletePaths(new String[]{pcmComposePath});
            FileUtils.createFileWithAccess(pcmComposePath, true, true, false);
            for (String part : partPaths) {
                String srcFile = fileCache.getFile("make", part).getAbsolutePath();
                String descFile = pcmComposePath;
                // A part is skipped, with only a log warning, if it is the compose file itself or
                // if either path fails the validity check.
                if (srcFile.equals(descFile)) {
                    FileUtils.logger.warn("文件相同");
                    continue;
                }
                if (!FileUtils.areValidPaths(new String[]{srcFile})) {
                    FileUtils.logger.warn("源文件不存在");
                    continue;
                }
                if (!FileUtils.areValidPaths(new String[]{descFile})) {
                    FileUtils.logger.warn("目标文件不存在");
                    continue;
                }

                try (RandomAccessFile srcAccess = new RandomAccessFile(srcFile, "r");
                     RandomAccessFile descAccess = new RandomAccessFile(descFile, "rw")) {
                    // Each part is appended at the end of the compose file in 4096-byte chunks. An
                    // I/O error is logged, and merging continues with the next part.
                    descAccess.seek(descAccess.length());
                    int len;
                    byte[] tempBuffer = new byte[4096];
                    while ((len = srcAccess.read(tempBuffer)) != -1) {
                        descAccess.write(tempBuffer, 0, len);
                    }
                } catch (Exception e) {
                    FileUtils.logger.errorTrace(e);
                }
            }
            // Unlocking happens on the worker thread, but the loading view is hidden on the UI
            // thread through postUI.
            unlock();
            postUI(this::hideLoading);
        }).start();
    }

    // toggles playback of the composed recording, restarting from the offset when needed
    @Override
    public void onPlayStateChange(boolean outSide, int offset) {
        // A new player is created when none exists or when outSide is set, and it replaces any
        // earlier player. Otherwise the call pauses the current one.
        if ((null == pcmPlayer) || outSide) {
            if (null != pcmPlayer) {
                pcmPlayer.setProgressCallBack(null);
                pcmPlayer.stop();
            }
            try {
                pcmPlayer = new PcmPlayer(pcmComposePath);
                pcmPlayer.setChannels(audioRecorder.getChannels());
                pcmPlayer.setSampleRate(audioRecorder.getSampleRate());
                pcmPlayer.setSampleDepth(audioRecorder.getSampleBits());
                pcmPlayer.setProgressCallBack(progress -> postUI(() -> recordController.onAudioPlay(progress)));

                // When the offset is within 100 units of the end, playback starts from the
                // beginning. For example, with a duration of 5000, an offset of 4950 starts at 0,
                // while an offset of 2000 starts at 2000.
                long startPos = (offset >= (pcmPlayer.getDuration() - 100)) ? 0 : offset;
                pcmPlayer.seek(startPos);
                pcmPlayer.start();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

            // Delete and next are hidden while playing, and the pause branch shows them again. A
            // FileNotFoundException skips playback but still hides them.
            llDelete.setVisibility(View.GONE);
            llNext.setVisibility(View.GONE);

            if (!auditionHinted) {
                auditionHinted = true;
                postEvent("record_finish_independentAudition", "统计用户点击试听", null);
            }
        } else {
            // This pause branch is reached only when pcmPlayer is already non-null.
            pcmPlayer.pause();
            llDelete.setVisibility(View.VISIBLE);
            llNext.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The button is dimmed only while the pause icon is showing, which the tag set in setState
     * indicates. It stays bright only when enable is true and the wave view is not at its end.
     */
    @Override
    public void onEndChanged(boolean enable) {
        if ((int) ivRecord.getTag() == R.mipmap.ic_record_pause) {
            ivRecord.setImageAlpha(enable && !recordController.isEnd() ? 255 : 128);
        }
        if (enable) {
            llDelete.setVisibility(View.VISIBLE);
            llNext.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRawBuffer(byte[] bytes, int offset, int length) {

    }

    @Override
    public void onSourcePrepared() {
    }

    @Override
    public void onSourceExit() {
    }

    /**
     * The wave view receives buffers only below maxBytes. The buffer that would reach the limit
     * stops recording, moves the screen to audition and merges the parts. For example, with a
     * limit of 11,520,000, a 4096-byte buffer arriving at 11,517,000 triggers the stop.
     */
    @Override
    public void onAudioRawBuffer(byte[] bytes, int offset, int length) {
        if (recordedBytes < maxBytes) {
            recordController.onAudioRawBuffer(bytes, offset, length);
            if (recordedBytes + bytes.length >= maxBytes) {
                setState(STATE_AUDITION);
                if (null != audioRecorder) {
                    audioRecorder.stop();
                }
                mergePcmParts();
                ivRecord.setImageAlpha(128);
            }
            recordedBytes += bytes.length;
        }
    }

    /**
     * Progress always goes to the newest segment, index size-1, which startNewPart has already
     * added.
     */
    @Override
    public void onRecording(float progress) {
        vProgress.setSegment(partPaths.size() - 1, progress);
    }

    /**
     * A recorder failure ends the whole session: the state goes to idle, the recorder stops, the
     * error code is shown in a toast, and the waveform is reset.
     */
    @Override
    public void onSourceFailed(int errCode, String tips) {
        setState(STATE_IDLE);
        recognizeDialog.cancelIfAllowed();
        if (null != audioRecorder) {
            audioRecorder.stop();
        }
        showToast("识别出错: " + tips + ", " + errCode);

        recordController.stopViewTask();
        recordController.reset();
    }

    /**
     * Pausing cancels any running countdown. The listener added in startCountdown then returns the
     * screen to idle.
     */
    @Override
    public void onPerformPause() {
        super.onPerformPause();
        lavCountdown.cancelAnimation();
    }

    /**
     * Stops the recorder and releases the player. The progress callback is removed first, so no UI
     * update is posted after this point.
     */
    @Override
    public void onPreDestroy() {
        super.onPreDestroy();
        if (null != audioRecorder) {
            audioRecorder.stop();
        }
        if (null != pcmPlayer) {
            pcmPlayer.setProgressCallBack(null);
            pcmPlayer.stop();
            pcmPlayer = null;
        }
    }

    /**
     * Switches back to the recording panel, stops the text-to-audio fragment, and slides the
     * duration switch over 160 ms. The text colours are swapped only when the slide ends.
     */
    public void threeMinDuration() {
        flText2audio.setVisibility(View.GONE);
        text2AudioFragment.stopAll();
        clRecord.setVisibility(View.VISIBLE);
        titleBar.hideOptions();

        // Cancelling a running slide fires its end listener, so that slide's colours are applied
        // before the new slide starts from the current margin.
        if (sliderAnimator != null && sliderAnimator.isRunning()) {
            sliderAnimator.cancel();
        }

        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) llDuration.getLayoutParams();
        int startMargin = params.leftMargin;
        // This is the same target as in onSetupView: the root width minus tvDuration3m's width,
        // halved, minus tvTextAudio's width.
        int endMargin = (clRoot.getMeasuredWidth() - tvDuration3m.getMeasuredWidth()) / 2 - tvTextAudio.getMeasuredWidth();

        // When the margin is already at the target, no animation runs and the colours are left
        // unchanged.
        if (startMargin == endMargin) return;

        sliderAnimator = ValueAnimator.ofInt(startMargin, endMargin);
        sliderAnimator.addUpdateListener(animation -> {
            params.leftMargin = (int) animation.getAnimatedValue();
            if (llDuration != null) {
                llDuration.setLayoutParams(params);
            }
        });
        sliderAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                tvDuration3m.setTextColor(0xFFD0D0D3);
                tvTextAudio.setTextColor(0x99D0D0D3);
            }
        });
        sliderAnimator.setInterpolator(new LinearInterpolator());
        sliderAnimator.setDuration(160);
        sliderAnimator.start();
    }

    /**
     * Shows the text-to-audio pane and the title bar options, then slides the duration switch in
     * the opposite direction to threeMinDuration.
     */
    public void text2Audio() {
        postEvent("start_wordTransVoice_select_click", "选择文字转语音", null);

        flText2audio.setVisibility(View.VISIBLE);
        clRecord.setVisibility(View.GONE);
        titleBar.showOptions();
        if (sliderAnimator != null && sliderAnimator.isRunning()) {
            sliderAnimator.cancel();
        }
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) llDuration.getLayoutParams();
        int startMargin = params.leftMargin;
        // For example, a root width of 1080 and a tvTextAudio width of 150 give (1080-150)/2 =
        // 465.
        int endMargin = (clRoot.getMeasuredWidth() - tvTextAudio.getMeasuredWidth()) / 2;
        if (startMargin == endMargin) return;
        sliderAnimator = ValueAnimator.ofInt(startMargin, endMargin);
        sliderAnimator.addUpdateListener(animation -> {
            params.leftMargin = (int) animation.getAnimatedValue();
            if (llDuration != null) {
                llDuration.setLayoutParams(params);
            }
        });

        sliderAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                tvDuration3m.setTextColor(0x99D0D0D3);
                tvTextAudio.setTextColor(0xFFD0D0D3);
            }
        });
        sliderAnimator.setInterpolator(new LinearInterpolator());
        sliderAnimator.setDuration(160);
        sliderAnimator.start();
    }

    /**
     * When the config's only_vip_enable equals "1", readiness also requires checkVip(null) to
     * pass. Otherwise readiness depends only on the recorder created in onSetupView.
     */
    @Override
    public boolean checkReady(final ActionRunner verifier) {
        if ("1".equals(NativeUser.getInstance().getConfig().only_vip_enable)) {
            if (!checkVip(null)) {
                return false;
            }
        }
        return audioRecorder != null;
    }

}
