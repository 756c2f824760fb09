/*
 * Bottom dialog that lets the user pick a time window of an audio track over a waveform and crop
 * that window into an mp3 in a cache folder. setAudio stores the track and the span to draw, and
 * updateWave builds a MusicSeekBar that reports each new window back through onValued into
 * startTime and endTime. Confirm runs the crop on a new thread, then on the UI thread points the
 * wrapper's uri at the cropped file and returns it as the activity result. The host's visibility
 * pauses or resumes the player, and dismissal stops it.
 */
package com.evvimex.zishuo.ui.music.clip;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evvimex.zishuo.R;
import com.evvimex.zishuo.widget.dialog.DialogStandardToast;

import selnelio.venus.voice.AudioCropper;
import selnelio.venus.voice.AudioRange;
import selnelio.venus.voice.AudioWriter;
import selnelio.venus.voice.SampleKernel;
import selnelio.venus.voice.SampleMetric;

import java.io.File;

import third.analysis.common.Analysis;
import unnamed.BaseDialog;
import com.selnelio.ui.base.ComponentCallback;
import com.selnelio.tools.data.ValueCallback2;
import com.selnelio.tools.SystemKits;
import com.selnelio.ui.custom.player.exo.ExoPlayerWrapper;
import com.evvimex.zishuo.base.AppFileProvider;
import unnamed.FileUtils;
import unnamed.IntervalGate;
import com.selnelio.ui.base.ViewComponent;
import com.selnelio.tools.file.WorkspaceManager;
import unnamed.StringHelper;
import unnamed.TimeFormat;
import unnamed.ViewUtils;

/**
 * 音频裁剪 dialog
 */
public class ClipAudioDialog extends BaseDialog implements ValueCallback2<Integer, Integer> {

	public TextView
			startLabel,
			durationLabel,
			confirmButton;
	public FrameLayout waveContainer;

	/**
	 * Confirm taps are dropped whenever allow() returns false.
	 */
	public IntervalGate clickGuard = new IntervalGate();

	/** View 已就绪 */
	public boolean viewReady = false;

	/** 原始音频 */
	public AudioInfoWrapper audio;

	/** 波形绘制的音频时长 */
	public long duration;

	/** 滑块工具 */
	public MusicSeekBar waveDragger;

	/** 播放器 */
	public ExoPlayerWrapper player;

	/** 音频剪切区间 */
	public int startTime, endTime;

	/** 音频裁剪后的临时存放 */
	public File cacheDir;


	public ClipAudioDialog(@NonNull ViewComponent hostPage) {
		super(hostPage);

		// Crop output is written into this "make" folder.
		cacheDir = WorkspaceManager.get(AppFileProvider.class).getFile("make");

		setGravity(Gravity.BOTTOM);
		setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewUtils.dpToPx(getContext(), 200));
		setOptions(true, true, true, 0.5f, R.style.DialogSlideBottom);
		setLayoutResWithAnim(R.layout.clip_audio_dialog, true);

		hostPage.addCallback(new ComponentCallback() {

			@Override
			public void onVisibleChanged(boolean isVisible) {
				// Only acts on a prepared player while the dialog shows, so hiding the host pauses
				// playback and showing it again resumes.
				if (player.isPrepared() && isDialogShowing()) {
					if (isVisible) player.start();
					else player.pause();
				}
			}

			@Override
			public boolean onRequestFinish() {
				// A finish request on the host (a swipe, back) cancels this dialog but still lets it proceed.
				cancelIfAllowed();
				return true;
			}
		});
	}

	@Override
	public void onDismissed() {
		super.onDismissed();
		// With audio null, a confirm tap after dismissal returns early in the click listener.
		audio = null;
		player.stop();
	}

	/** 刷新渲染波形 */
	public final void updateWave() {
		// Skips the work before setAudio has run, and avoids dividing by a zero span.
		if (duration != 0 && audio != null) {
			// Ratio of track length to drawn span; at 1 or below the whole track fits the span, so
			// the hint says dragging is not supported.
			float percent = audio.info.duration * 1.0f / duration;
			waveDragger = new MusicSeekBar(this, host2, duration, audio, player, this);

			//初始为屏幕宽度, 调整为 6 的倍数, 稍大一点
			int screenWidth = SystemKits.getScreenWidth(getContext());
			// Example: screen 1080 px, 6 dp = 18 px, track 30 s over a 60 s span gives 540 px,
			// already 30 steps of 18; 545 px would round up to 31 steps = 558 px. A track longer
			// than the span is capped at the screen width.
			int waveWidth = (int) ((audio.info.duration * 1.0f / duration) * screenWidth);
			int interval = ViewUtils.dpToPx(getContext(), 6);
			waveWidth = Math.min(screenWidth, (int) (Math.ceil(waveWidth * 1.0 / interval) * interval));
			// Clearing first keeps repeated setAudio calls from stacking several seek bars.
			if (null != waveContainer) waveContainer.removeAllViews();
			if (null != waveContainer) waveContainer.addView(waveDragger.mRootView, waveWidth, ViewGroup.LayoutParams.MATCH_PARENT);

			String hint;
			if (percent <= 1.0f) {
				hint = StringHelper.newBuilder("配乐时长太短, 不支持拖动 (")
						.append(TimeFormat.formatDurationAuto(audio.info.duration, 0))
						.append(")")
						.toString();
			} else {
				hint = StringHelper.newBuilder("左右滑动剪裁音乐 (")
						.append(TimeFormat.formatDurationAuto(audio.info.duration, 0))
						.append(")")
						.toString();
			}
			// Text before "(" is drawn opaque white and the bracketed length in semi-transparent
			// white.
			int brace = hint.indexOf("(");
			SpannableStringBuilder builder = new SpannableStringBuilder(hint);
			builder.setSpan(new ForegroundColorSpan(0xffffffff), 0, brace, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			builder.setSpan(new ForegroundColorSpan(0x66ffffff), brace, hint.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			durationLabel.setText(builder);
		}
	}

	@Override
	public void onLayoutAttached(View layoutView) {
		// updateWave writes to durationLabel, so it must not run before these lookups; viewReady
		// marks that point.
		startLabel = findView(R.id.tv_clip_audio_range);
		durationLabel = findView(R.id.tv_clip_audio_duration);
		confirmButton = findView(R.id.tv_clip_audio_confirm);
		waveContainer = findView(R.id.fl_clip_audio_view);

		confirmButton.setOnClickListener(view -> {
			if (!clickGuard.allow() || null == audio) return;
			if (!waveDragger.canUse()) return;
			// The worker keeps this local reference even if onDismissed clears the field while it
			// runs.
			final AudioInfoWrapper clipAudio = audio;
			Analysis.postEvent("music_ClipMusic_use", (String) null);
			final DialogStandardToast toast = DialogStandardToast.createToast(host2, DialogStandardToast.DialogType.LOADING, "剪辑中");
			new Thread(() -> {
				player.stop();
				try {
					// Reads bitrate, sample rate and channels from info, so info must still be set
					// here.
					SampleMetric metric = new SampleMetric(clipAudio.info.bitrate, clipAudio.info.sampleRate, clipAudio.info.channels);
					String tempFile = cacheDir.getAbsolutePath() + "/temp_clip_audio.mp3";

					// One fixed output path: each crop deletes and overwrites the previous result.
					FileUtils.deletePaths(tempFile);
					// AudioRange takes a start and a length; a start of 5000 and an end of 20000
					// give a length of 15000.
					AudioRange range = new AudioRange(startTime, endTime - startTime);
					SampleKernel kernel = new SampleKernel();
					AudioCropper cropper = new AudioCropper(clipAudio.uri, range, kernel, metric);
					toast.showDialog();
					AudioWriter.writeAudio(cropper, tempFile);
					toast.cancelIfAllowed();
					host2.postUI(() -> {
						// The returned wrapper points at the cropped file, and its info is set to
						// null.
						clipAudio.uri = tempFile;
						clipAudio.info = null;
						// 将数据传回
						Intent intent = host2.getTheActivity().getIntent();
						// Reuses the activity's own intent, puts the wrapper under "entity",
						// reports RESULT_OK and finishes.
						intent.putExtra("entity", clipAudio);
						host2.getTheActivity().setResult(Activity.RESULT_OK, intent);
						host2.getTheActivity().finish();
					});
				} catch (Exception e) {
					e.printStackTrace();
					// Posted so it runs after the posted show.
					host2.postUI(() -> {
						toast.cancelIfAllowed();
						host2.showToast("剪辑失败");
					});
				}
			}).start();
		});
		// Draws the wave if setAudio came before the layout; setting viewReady afterwards lets
		// later setAudio calls draw directly.
		updateWave();
		viewReady = true;
	}

	/** 传入数据 */
	public void setAudio(long audioDuration, @NonNull AudioInfoWrapper audio) {
		this.duration = audioDuration;
		this.audio = audio;
		// Before the layout is attached, drawing is left to onLayoutAttached.
		if (viewReady) updateWave();
	}

	@Override
	public void onValued(Integer newStartTime, Integer newEndTime) {
		// Called by the MusicSeekBar built in updateWave, which receives this dialog as its
		// callback; the chosen window is what confirm crops.
		startTime = newStartTime;
		endTime = newEndTime;
		startLabel.setText(StringHelper.newBuilder("当前从")
				.append(TimeFormat.formatDurationAuto(startTime, 0))
				.append("开始")
				.toString()
		);
	}
}
