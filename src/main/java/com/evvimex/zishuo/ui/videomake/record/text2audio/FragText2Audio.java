/*
 * A text-to-speech screen: the user types text, picks a voice from a list fetched from the server,
 * and picks one of five speeds, then hears the result or passes it on to video making. onSetupView
 * wires the player, the voice list, the text filter and the seek bar. audition and useStyle
 * compare the current voice, speed and text with the values from the last synthesis through
 * hasChanged. When they differ, synthesize posts a task and scheduleTaskQuery polls it.
 * saveSynthesizedAudio stores the new values and submits the audio to audioSaver with an
 * AudioConvertCallback.
 */
package com.evvimex.zishuo.ui.videomake.record.text2audio;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evvimex.zishuo.R;
import com.selnelio.dao.http.HttpClientBase;
import com.selnelio.ui.custom.recycler.RecyclerViewWrapper;
import com.evvimex.zishuo.base.LocalFragmentBase;
import com.evvimex.zishuo.model.MTextAudioConfig;
import com.evvimex.zishuo.model.MTts;
import com.evvimex.zishuo.model.NativeUser;
import com.evvimex.zishuo.ui.videomake.module.ModuleMake;
import com.evvimex.zishuo.ui.videomake.preview.textedit.TextPackage;

import java.io.File;
import java.util.List;

import unnamed.AudioConvertCallback;
import com.selnelio.ui.custom.player.exo.MixingTrackAudioPlayer;
import com.selnelio.tools.http.multipart.download.Downloader;
import com.selnelio.tools.text.TextKits;
import com.evvimex.zishuo.base.AppFileProvider;
import unnamed.FileUtils;
import com.selnelio.tools.http.client.ClientError;
import unnamed.PlaybackListener;
import com.selnelio.ui.custom.player.exo.ExoListener;
import com.selnelio.tools.file.WorkspaceManager;
import unnamed.SimpleTextWatcher;
import unnamed.StringHelper;
import unnamed.TaskQueryCallback;
import unnamed.TimeFormat;
import com.evvimex.zishuo.http.Text2AudioHttpClient;

/**
 * 语音合成
 */
public class FragText2Audio extends LocalFragmentBase implements PlaybackListener {

    /**
     * Created in onSetupView, and most methods call it without a null check, so they need the view
     * set up first; stopAll is the one caller that tolerates null.
     */
    public MixingTrackAudioPlayer audioPlayer;
    /**
     * Downloader used only by saveSynthesizedAudio to store the synthesized audio in the
     * workspace.
     */
    public Downloader audioSaver;
    public AdapterSound soundAdapter;

    public TextPackage textPackage;
    public boolean loading;
    /**
     * Set to false by audition and to true by useStyle just before synthesize, recording which of
     * the two started the current synthesis.
     */
    public boolean playAfterSynth;

    /**
     * Takes one of five values, 0.00 to 1.00 in steps of 0.25, set by the speed methods; 0.50
     * matches tvStandard, which onSetupView marks as selected.
     */
    public float speed = 0.50f;
    /**
     * lastSpeed, lastVoiceId and lastText hold the values of the last synthesis; only
     * saveSynthesizedAudio writes them, and hasChanged compares against them.
     */
    public float lastSpeed = 0.50f;
    public String voiceId = "";
    public String lastVoiceId = "";
    public String lastText = "";
    public String styleId = "";
    /**
     * Read from the user config in onSetupView; the text watcher cuts the input to this many
     * characters.
     */
    public int wordsLimit;

    public Text2AudioHttpClient ttsApi;

    public ImageView ivPlay;
    public EditText etText;
    public SeekBar seekBar;
    public TextView tvTextCount;
    public TextView tvCurrDuration;
    public TextView tvTotalDuration;
    public TextView tvSuperSlow;
    public TextView tvSlow;
    public TextView tvStandard;
    public TextView tvFast;
    public TextView tvSuperFast;
    public LinearLayout llAudition;
    public LinearLayout llProgress;
    public TextView selectedSpeedView;
    public RecyclerViewWrapper rvSound;

    @Override
    public void onMessage(String message) {
        // The message is treated as a voice id; choosing a different voice hides stale playback
        // behind the audition panel before the new id is stored.
        if (!voiceId.equals(message)) {
            showAuditionPanel();
            this.voiceId = message;
        }
    }

    @Override
    public int bindLayout() {
        return R.layout.frag_text2_audio;
    }

    @Override
    public void onSoundVipUnlocked() {
        showAuditionPanel();
    }

    @Override
    public void onSoundAdUnlocked() {
        showAuditionPanel();
    }

    @Override
    public void onRelease() {
        // Pauses only a prepared, playing player.
        if (audioPlayer.hasPrepared() && audioPlayer.isPlaying()) {
            audioPlayer.pause();
        }
    }

    @Override
    public void onSetupView(@NonNull View root, @Nullable Bundle state) {
        super.onSetupView(root, state);
        // Read first because the count label and the text watcher below use it.
        wordsLimit = NativeUser.getInstance().getConfig().tts_words_limit;

        audioSaver = Downloader.get(getTheActivity(), getHandler());
        ttsApi = new Text2AudioHttpClient(this);
        audioPlayer = new MixingTrackAudioPlayer(getTheActivity(), getHandler());
        audioPlayer.setListener(new ExoListener() {
            @Override
            public void pause() {
                ivPlay.setImageResource(R.mipmap.ic_t2a_play);
            }

            @Override
            public void start() {
                ivPlay.setImageResource(R.mipmap.ic_t2a_pause);
            }

            // Rewinding to zero lets the next toggle replay from the start rather than stay at the
            // end.
            @Override
            public void onCompletion() {
                ivPlay.setImageResource(R.mipmap.ic_t2a_play);
                audioPlayer.seekTo(0L);
            }

            @Override
            public void onPrepared() {
                tvTotalDuration.setText(StringHelper.newBuilder("").append(TimeFormat.formatDurationAuto(audioPlayer.getDuration(), 0)).toString());
                seekBar.setEnabled(true);
                // The maximum is the duration itself, so seek bar progress and player position use
                // the same units.
                seekBar.setMax((int) audioPlayer.getDuration());
                seekBar.setProgress(0);
                // Playback starts as soon as preparation finishes, so every prepare() call in this
                // class works as play.
                audioPlayer.start();
                if (llAudition.isShown()) {
                    llAudition.setVisibility(View.GONE);
                }
                if (!llProgress.isShown()) {
                    llProgress.setVisibility(View.VISIBLE);
                }
            }
        });
        // Fires at the interval given as 16. Each tick resets the adapter's playback, and when the
        // fragment is not visible it pauses instead of updating the progress views.
        audioPlayer.setProgressListener(16, (progress, totalProgress) -> {
            if (soundAdapter != null) {
                soundAdapter.resetPlayback();
            }
            if (!isVisibleToUser()) {
                audioPlayer.pause();
            } else {
                seekBar.setProgress((int) progress);
                tvCurrDuration.setText(TimeFormat.formatDurationAuto(progress, 0));
            }
        });

        soundAdapter = new AdapterSound(this, this);
        rvSound.setAdapter(soundAdapter);
        new Text2AudioHttpClient(this).getText2AudioConfig(1, 99, new HttpClientBase.ArrayCallback<MTextAudioConfig>() {
            @Override
            public void onSuccess(@NonNull List<MTextAudioConfig> data, @Nullable String cursor) {
                // Replaces the list and selects the first voice; an empty result leaves no
                // selection and voiceId keeps its initial value.
                soundAdapter.addItemsClear(data);
                if (data.size() > 0) {
                    soundAdapter.selectSound(null, data.get(0), 0);
                }
            }
        });

        tvTextCount.setText(StringHelper.newBuilder("").append(wordsLimit).toString());
        etText.setHint(TextUtils.isEmpty(NativeUser.getInstance().getConfig().default_tts_placeholder) ? "" : NativeUser.getInstance().getConfig().default_tts_placeholder);
        etText.addTextChangedListener(new SimpleTextWatcher() {
            public boolean ignoreChange = false;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Every edit, including the watcher's own setText below, pauses playback and
                // brings back the audition panel, since the old audio no longer matches the text.
                showAuditionPanel();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // setText below fires this watcher again; the flag swallows exactly that one
                // nested call and then clears itself, avoiding endless recursion.
                if (ignoreChange) {
                    ignoreChange = false;
                } else {
                    String newText;
                    if (containsEmoji(s.toString())) {
                        //过滤emoji
                        StringBuilder sb = null;
                        int len = s.length();
                        for (int i = 0; i < len; i++) {
                            char codePoint = s.charAt(i);
                            if (!TextKits.isEmojSymbol(codePoint)) {
                                if (null == sb) {
                                    sb = new StringBuilder(s.length());
                                }
                                sb.append(codePoint);
                            }
                        }
                        newText = null == sb ? "" : sb.toString();
                    } else {
                        newText = s.toString();
                    }
                    // Example: wordsLimit 5, pasted "abcdefg" with the cursor at 7 gives "abcde"
                    // and a cursor at min(5, 7) = 5.
                    if (newText.length() > wordsLimit) {
                        newText = newText.substring(0, wordsLimit);
                    }
                    // The selection is read before setText, because replacing the text moves the
                    // cursor.
                    int newEnd = etText.getSelectionEnd();
                    ignoreChange = true;
                    etText.setText(newText);
                    etText.setSelection(Math.min(newText.length(), newEnd));
                    tvTextCount.setText(newText.length() + "" + wordsLimit);
                }
            }

            // Checks one char at a time with the same test as the filter above; null or empty
            // input returns false.
            private boolean containsEmoji(String source) {
                if (!TextUtils.isEmpty(source)) {
                    int len = source.length();
                    for (int i = 0; i < len; i++) {
                        char codePoint = source.charAt(i);
                        if (TextKits.isEmojSymbol(codePoint)) {
                            return true;
                        }
                    }
                }
                return false;
            }
        });
        // Stays disabled until onPrepared enables it, so nothing can be dragged before audio
        // exists.
        seekBar.setEnabled(false);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only drags by the user seek, so the progress listener's own setProgress calls do
                // not feed back into the player.
                if (fromUser) {
                    audioPlayer.seekTo((long) progress);
                    // The position is scaled by duration over max with long arithmetic,
                    // multiplying before dividing; because onPrepared sets max to the duration,
                    // this equals progress.
                    long position = audioPlayer.getDuration() * progress / seekBar.getMax();
                    tvCurrDuration.setText(TimeFormat.formatDurationAuto(position, 0));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Dragging pauses playback; onStopTrackingTouch does not resume it, so the user
                // presses play again.
                if (audioPlayer.hasPrepared() && audioPlayer.isPlaying()) {
                    audioPlayer.pause();
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        selectedSpeedView = tvStandard;
    }

    /**
     * Each speed method does nothing if its view is already selected. Otherwise it clears the old
     * highlight, highlights its own view, shows the audition panel and sets speed.
     * selectedSpeedView must be non-null, which the end of onSetupView ensures.
     */
    public void superSlow() {
        if (selectedSpeedView != tvSuperSlow) {
            selectedSpeedView.setTextColor(Color.WHITE);
            selectedSpeedView.setBackgroundColor(0);
            tvSuperSlow.setTextColor(0xFF454851);
            tvSuperSlow.setBackgroundResource(R.drawable.shape_solid_r2_white_2);
            showAuditionPanel();

            this.speed = 0.00f;
            this.selectedSpeedView = this.tvSuperSlow;
        }
    }

    public void slow() {
        if (selectedSpeedView != tvSlow) {
            selectedSpeedView.setTextColor(Color.WHITE);
            selectedSpeedView.setBackgroundColor(0);
            tvSlow.setTextColor(0xFF454851);
            tvSlow.setBackgroundResource(R.drawable.shape_solid_r2_white_2);
            showAuditionPanel();

            this.speed = 0.25f;
            this.selectedSpeedView = this.tvSlow;
        }
    }

    public void standard() {
        if (selectedSpeedView != tvStandard) {
            selectedSpeedView.setTextColor(Color.WHITE);
            selectedSpeedView.setBackgroundColor(0);
            tvStandard.setTextColor(0xFF454851);
            tvStandard.setBackgroundResource(R.drawable.shape_solid_r2_white_2);
            showAuditionPanel();

            this.speed = 0.50f;
            this.selectedSpeedView = this.tvStandard;
        }
    }

    public void fast() {
        if (selectedSpeedView != tvFast) {
            selectedSpeedView.setTextColor(Color.WHITE);
            selectedSpeedView.setBackgroundColor(0);
            tvFast.setTextColor(0xFF454851);
            tvFast.setBackgroundResource(R.drawable.shape_solid_r2_white_2);
            showAuditionPanel();

            this.speed = 0.75f;
            this.selectedSpeedView = this.tvFast;
        }
    }

    public void superFast() {
        if (selectedSpeedView != tvSuperFast) {
            selectedSpeedView.setTextColor(Color.WHITE);
            selectedSpeedView.setBackgroundColor(0);
            tvSuperFast.setTextColor(0xFF454851);
            tvSuperFast.setBackgroundResource(R.drawable.shape_solid_r2_white_2);
            showAuditionPanel();

            this.speed = 1.00f;
            this.selectedSpeedView = this.tvSuperFast;
        }
    }

    /**
     * Empty text stops with a toast. Changed inputs trigger a fresh synthesis. Otherwise a
     * prepared player resumes, or the saved m4a of textPackage is loaded and then plays through
     * onPrepared.
     */
    public void audition() {
        if (TextUtils.isEmpty(getInputText())) {
            showToast("");
            return;
        }
        if (soundAdapter != null) {
            soundAdapter.resetPlayback();
        }
        if (hasChanged()) {
            this.playAfterSynth = false;
            synthesize();
        } else {
            if (audioPlayer.hasPrepared()) {
                audioPlayer.start();
                if (llAudition.isShown()) {
                    llAudition.setVisibility(View.GONE);
                }
                if (!llProgress.isShown()) {
                    llProgress.setVisibility(View.VISIBLE);
                }
            } else if (textPackage != null && FileUtils.areValidPaths(new String[]{textPackage.audioInfo.m4aPath})) {
                audioPlayer.setDataSource(textPackage.audioInfo.m4aPath);
                audioPlayer.prepare();
            }
        }
    }

    public void useStyle(String styleId) {
        // styleId is stored before the empty-text check, so it is kept even when the call stops
        // there.
        this.styleId = styleId;
        if (TextUtils.isEmpty(getInputText())) {
            showToast("");
            return;
        }
        if (audioPlayer.hasPrepared()) {
            audioPlayer.pause();
        }
        // Changed inputs start a synthesis first; when they are unchanged, the existing
        // textPackage goes straight to ModuleMake, and without one nothing happens.
        if (hasChanged()) {
            this.playAfterSynth = true;
            synthesize();
        } else {
            if (textPackage != null) {
                // The style is applied, and the package marked fromQuick, only for a non-empty id.
                if (!TextUtils.isEmpty(styleId)) {
                    textPackage.fromQuick = true;
                    textPackage.styleInfo.styleId = styleId;
                }
                // lock(500) is called just before ModuleMake is opened.
                lock(500);
                dispatchActivity(ModuleMake.createIntent(getTheActivity(), textPackage), 0, null);
            }

        }
    }

    public final String getInputText() {
        // Spaces are removed, so adding or removing spaces alone never makes hasChanged true and
        // is never sent to the server.
        return etText.getText().toString().replaceAll(" ", "").replaceAll("", "");
    }

    public final boolean hasChanged() {
        // True if any of voice, speed or text differs from the last synthesis; for example,
        // switching to fast gives speed 0.75 against lastSpeed 0.50, so the next audition
        // synthesizes again.
        return !voiceId.equals(lastVoiceId) || speed != lastSpeed || !lastText.equals(getInputText());
    }

    public final void synthesize() {
        // loading stays true after a successful post, because success only starts polling; only
        // the two failure branches here clear it.
        loading = true;
        showForceLoading("");
        // Sends the voice, the filtered text, the speed and the format "pcm"; a reply with a blank
        // taskId is handled like an error.
        ttsApi.postText2AudioTask(voiceId, getInputText(), speed, "pcm", new HttpClientBase.PojoCallback<MTts>() {
            @Override
            public boolean onError(ClientError error) {
                hideLoading();
                showToast("" + error);
                loading = false;
                return false;
            }

            @Override
            public void onSuccess(@NonNull MTts data) {
                String taskId = data.taskId;
                if (!TextUtils.isEmpty(taskId)) {
                    scheduleTaskQuery(taskId);
                } else {
                    hideLoading();
                    showToast("");
                    loading = false;
                }
            }
        });
    }

    public final void scheduleTaskQuery(String taskId) {
        // Every query waits 2000 ms after it is scheduled; TaskQueryCallback receives this
        // fragment and the task id.
        postDelay(() -> ttsApi.queryText2AudioTask(taskId, new TaskQueryCallback(this, taskId)), 2000);
    }

    public void stopAll() {
        // The only player method with a null check, so it can run before onSetupView.
        if (audioPlayer != null && audioPlayer.hasPrepared()) {
            audioPlayer.pause();
        }
        if (soundAdapter != null) {
            soundAdapter.resetPlayback();
        }
    }

    public final void showAuditionPanel() {
        // Called whenever voice, speed or text may have changed, so old audio is paused and hidden
        // until the user auditions again.
        if (audioPlayer.hasPrepared()) {
            audioPlayer.pause();
        }
        if (llProgress.isShown()) {
            llProgress.setVisibility(View.GONE);
        }
        if (!llAudition.isShown()) {
            llAudition.setVisibility(View.VISIBLE);
        }
    }

    public void togglePlay() {
        // Does nothing before the player is prepared.
        if (audioPlayer.hasPrepared()) {
            audioPlayer.toggle();
        }
    }

    public static void saveSynthesizedAudio(FragText2Audio fragment, String source) {
        // The three values are stored first, so hasChanged becomes false for the current inputs
        // before the download finishes.
        fragment.lastText = fragment.getInputText();
        fragment.lastVoiceId = fragment.voiceId;
        fragment.lastSpeed = fragment.speed;
        String absolutePath = WorkspaceManager.get(AppFileProvider.class).getFile("").getAbsolutePath();
        File file = new File(StringHelper.concatThree(absolutePath, "", ""));
        // Any existing file at the target path is deleted before audioSaver is given source with
        // an AudioConvertCallback for this fragment.
        if (FileUtils.allExist(new File[]{file})) {
            file.delete();
        }
        fragment.audioSaver.submit(absolutePath, "", new AudioConvertCallback(fragment), source);
    }
}
