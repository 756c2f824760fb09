/*
 * Couples a mixing audio player with a text-video renderer for preview. prepare() first downloads
 * a missing font if needed, then on the UI thread loads the audio and, when video is needed,
 * prepares the renderer. The audio has a main track 0 and an optional background track 1. Playback
 * starts only when both the player-prepared and ready flags hold. Player callbacks mirror into
 * playState and toggle renderer preview. While looping is on, completion restarts both from zero,
 * and progress ticks realign the video once per run shortly after the audio begins.
 */
package unnamed;

import com.selnelio.ui.base.ViewComponent;

import android.os.Handler;
import android.support.annotation.FloatRange;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.selnelio.ui.custom.player.PlayState;
import com.selnelio.ui.custom.player.exo.ExoListener;
import com.selnelio.ui.custom.player.exo.MixingTrackAudioPlayer;
import com.selnelio.ui.custom.player.exo.ProgressFetcher;
import com.evvimex.zishuo.ui.videomake.preview.textedit.TextPackage;

import selnelio.venus.helper.AudioInfo;
import selnelio.venus.vision.Vision;

public class AudioPlayer {
	public final Logger2 logger = new Logger2(AudioPlayer.class.getSimpleName());

	public ViewComponent host;
	public TextVideoMaker renderer;
	public PlayState playState;
	public DownloadManager2 downloader;
	public BaseDialog loadingDialog;
	public DownloadHandle[] downloadTasks;
	/**
	 * ready means the video side is done, or is set at once when no video is needed; prepared is
	 * set by the player's onPrepared and cleared by loadAudio; startWhenReady needs both.
	 */
	public boolean ready, prepared;
	/**
	 * Makes the video realignment in the progress listener run once; it is cleared only when a
	 * looped completion restarts playback.
	 */
	public boolean seekTriggered;
	/**
	 * Decides whether completion restarts playback, and is also passed as the loop flag for the
	 * background track.
	 */
	public boolean looping = true;
	public boolean useBgm = true;

	public MixingTrackAudioPlayer player;
	public long audioDuration;

	public AudioPlayer(@NonNull ViewComponent host,
			@NonNull TextVideoMaker renderer,
			@NonNull Handler handler,
			ExoListener listener,
			ProgressFetcher.ProgressListener progressListener) {
		this.host = host;
		this.playState = PlayState.PLAY_INIT;
		this.renderer = renderer;
		this.downloader = DownloadManager2.getInstance(host.getAppContext(), host.getHandler());
		this.player = new MixingTrackAudioPlayer(host.getAppContext(), handler);
		this.player.setListener(new ExoListener() {

			@Override
			public void onError(int what, final Exception e) {
				logger.error(StringHelper
						.appendMessage(e, StringHelper
								.newBuilder("play audio error: ")));
				if (listener != null) {
					listener.onError(what, e);
				}
			}

			@Override
			public void onPrepared() {
				// prepared must be set before startWhenReady so its check can pass.
				prepared = true;
				startWhenReady();
				playState = PlayState.PLAY_PREPARED;

				if (listener != null) {
					listener.onPrepared();
				}
			}

			@Override
			public void start() {
				playState = PlayState.PLAY_START;
				if (listener != null) {
					listener.start();
				}

				renderer.setPreviewEnabled(true);
			}

			@Override
			public void pause() {
				playState = PlayState.PLAY_PAUSE;
				if (listener != null) {
					listener.pause();
				}

				renderer.setPreviewEnabled(false);
			}

			@Override
			public void stop() {
				playState = PlayState.PLAY_STOP;
				if (listener != null) {
					listener.stop();
				}
			}

			@Override
			public void onCompletion() {
				playState = PlayState.PLAY_COMPLETE;
				if (listener != null) {
					listener.onCompletion();
				}

				// Clearing seekTriggered lets the next run's early progress ticks realign the
				// video again.
				if (looping) {
					seekTriggered = false;
					player.seekTo(0);
					player.start();

					renderer.startPlayback();
				}
			}
		});

		player.setProgressListener(16, (value, extra) -> {
			// 音频刚开始出声时, 让视频重新对齐到音频的位置
			if (!seekTriggered && value > 16 && value < 200 && host.isVisibleToUser()) {
				seekTriggered = true;
				renderer.stop();
				renderer.startPlayback();
				renderer.seekTo(value);
			}
			if (null != progressListener) {
				progressListener.onProgressChanged(value, extra);
			}
		});
	}

	/**
	 * Runs the preparation directly, or after a font download when the package's typeface is set,
	 * not installed and has a non-empty font path; the loading dialog and download handles are
	 * kept in fields.
	 */
	public void prepare(boolean needVideo, @NonNull final TextPackage pkg, final Runnable onReady) {
		final Runnable prepare = () -> host.postUI(() -> {
			playState = PlayState.PLAY_PREPARING;

			Runnable back = () -> {
				// Audio-only preparation marks ready up front so onPrepared can start playback
				// alone; with video, ready turns true only in the renderer's completion callback.
				ready = !needVideo;
				loadAudio(pkg);
				if (needVideo) {
					renderer.prepare(pkg, () -> {
						ready = true;
						if (onReady != null) {
							onReady.run();
						}
					});
				} else if (onReady != null) {
					onReady.run();
				}
			};
			back.run();
		});

		String typeface = pkg.typefaceInfo.typeface;
		if (!TextUtils.isEmpty(typeface) && !FontManager.hasFont(typeface)) {
			String url = FontManager.getFontPath(typeface);
			if (TextUtils.isEmpty(url)) {
				prepare.run();
			} else {
				loadingDialog = host.showLoading("准备字体中...");
				downloadTasks = downloader.submitAll(FontManager.getFontCachePath(),
						new FontLoadCallback(AudioPlayer.this, pkg, typeface, prepare), url);
			}
		} else {
			prepare.run();
		}
	}

	public boolean isPlaying() {
		return playState == PlayState.PLAY_START;
	}

	public void pause() {
		// Relies on PlayState declaration order: only states declared at or after PLAY_PREPARED
		// allow pausing.
		if (playState.ordinal() >= PlayState.PLAY_PREPARED.ordinal()) {
			player.pause();
			renderer.pause();
			playState = PlayState.PLAY_PAUSE;
		}
	}

	public void startWhenReady() {
		if (prepared && ready) {
			player.seekTo(0);
			player.start();
			renderer.startPlayback();
		}
	}

	public void release() {
		if (playState != PlayState.PLAY_RELEASE) {
			player.release();
			renderer.release();
			playState = PlayState.PLAY_RELEASE;
		}
	}

	/**
	 * Releases only the audio player and leaves the renderer to the caller.
	 */
	public void releaseQuietly() {
		if (playState != PlayState.PLAY_RELEASE) {
			player.release();
			playState = PlayState.PLAY_RELEASE;
		}
	}

	public void restartPlayback() {
		player.seekTo(0);
		player.start();

		renderer.startPlayback();
	}

	@SuppressWarnings("unused")
	public void reset() {
		player.reset();
		renderer.reset();
		playState = PlayState.PLAY_RESET;
	}

	@SuppressWarnings("unused")
	public void start() {
		if (playState.ordinal() >= PlayState.PLAY_PREPARED.ordinal()) {
			player.start();
			renderer.play();
			playState = PlayState.PLAY_START;
		}
	}

	@SuppressWarnings("unused")
	public void stop() {
		if (playState != PlayState.PLAY_STOP) {
			player.stop();
			renderer.stop();
			playState = PlayState.PLAY_STOP;
		}
	}

	public void setBgmVolume(@FloatRange(from = 0d, to = 1d) float volume) {
		if (null != player) {
			player.setVolume(1, volume);
		}
	}

	/**
	 * Moves both audio and video, whereas seekPosition moves only the audio.
	 */
	public void seekTo(long pos) {
		player.seekTo(pos);
		renderer.seekTo(pos);
	}

	public long getPosition() {
		return player == null ? 0 : player.getCurrentPosition();
	}

	public TextVideoMaker getRenderer() {
		return renderer;
	}

	public void loadAudio(@NonNull TextPackage pkg) {
		// Cleared so a reload cannot start playback until the new source reports prepared.
		prepared = false;

		String audioPath;
		// 优先使用处理后的 dsp 音频, 没有时使用 m4a 音频
		if (!TextUtils.isEmpty(pkg.audioInfo.dspPath)) {
			audioPath = pkg.audioInfo.dspPath;
		} else {
			audioPath = pkg.audioInfo.m4aPath;
		}

		// Without a probe result the method returns before setting a data source, so prepared
		// stays false and startWhenReady does nothing.
		AudioInfo probe = Vision.getAudioInfo(audioPath);
		if (null != probe) {
			audioDuration = probe.duration;
		} else {
			logger.error("no audio length");
			return;
		}
		player.setDataSource(audioPath);

		// The background track is added only when its path is valid and useBgm is on; indices 0
		// and 1 match setMainVolume and setBgmVolume.
		if (FileUtils.areValidPaths(pkg.audioInfo.bgmPath) && useBgm) {
			player.addDataSource(1, pkg.audioInfo.bgmPath, looping);
			player.setVolume(1, pkg.audioInfo.bgmVolume);
		}
		player.setVolume(0, pkg.audioInfo.mainVolume);
		player.prepare();
	}

	public void setMainVolume(@FloatRange(from = 0d, to = 1d) float volume) {
		if (null != player) {
			player.setVolume(0, volume);
		}
	}

	public void seekPosition(long pos) {
		player.seekTo(pos);
	}

	/**
	 * Duration from the last successful probe, 0 before any.
	 */
	public long getDuration() {
		return audioDuration;
	}

	public void setCallback(int callbackCode, ProgressFetcher.ProgressListener listener) {
		if (null != player)
			player.setProgressListener(callbackCode, listener);
	}
}
