/*
 * Reacts to the end of a transfer. A complete cache wraps the PCM in a WAV header and checks that
 * the WAV is readable. It then hands the PCM to a global pool task that encodes it. The result
 * callback builds evenly spaced per-character timings from the host fragment's input text and
 * stores a TextPackage on that fragment. It then either opens the editor with the package or loads
 * the encoded file into the fragment's player. The success path also hides loading and resets
 * hostFragment.loading to false.
 */
package unnamed;

import com.selnelio.tools.concurrent.TaskPoolFactory;

import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.Log;

import com.selnelio.tools.data.KeyValuePair;
import com.selnelio.tools.http.multipart.TransferListener;
import com.selnelio.tools.http.multipart.download.CacheState;
import com.selnelio.tools.data.ValueCallback2;
import com.selnelio.tools.media.MediaKits;
import com.evvimex.zishuo.util.RecHelper;
import com.evvimex.zishuo.ui.videomake.module.ModuleMake;
import com.evvimex.zishuo.ui.videomake.preview.textedit.TextPackage;
import com.evvimex.zishuo.ui.videomake.record.text2audio.FragText2Audio;

import selnelio.venus.helper.AudioInfo;
import selnelio.venus.vision.Vision;

import third.asr.xunfei.AudioSource;
import third.asr.xunfei.PcmFileSource;
import third.asr.xunfei.RecognizeResult;

/**
 * Handles the end of a speech download in onEnd. A complete PCM file becomes WAV, is
 * encoded in the background, and is given per-character timings before it opens the editor or
 * plays.
 */
public class AudioConvertCallback implements TransferListener {
    /**
     * The fragment whose loading flag, text, speed, style, player and textPackage this callback
     * reads and writes; the callback keeps no state of its own.
     */
    public final FragText2Audio hostFragment;

    public AudioConvertCallback(FragText2Audio fragText2Audio) {
        this.hostFragment = fragText2Audio;
    }

    @Override
    public void onEnd(@NonNull CacheState info) {
        // An incomplete transfer skips all conversion and goes straight to failure 4.
        if (info.isComplete()) {
            Log.e("TTS", "onEnd: info.isComplete()------------------>" + info);
            String pcmPath = info.getFullAbsolutePath();
            Log.e("TTS", "onEnd: pcmPath------------------>" + pcmPath);
            // The pcm file's channels, sample rate and sample bits, as the logs show.
            AudioSource pcmInfo = new PcmFileSource(pcmPath);
            Log.e("TTS", "onEnd: source.getChannels------------------->" + pcmInfo.getChannels());
            Log.e("TTS", "onEnd: source.getSampleRate------------------->" + pcmInfo.getSampleRate());
            Log.e("TTS", "onEnd: source.getSampleBits------------------->" + pcmInfo.getSampleBits());
            // Sample bits are narrowed to a byte for the header call. The returned WAV path is
            // later stored in the TextPackage alongside the encoded output.
            String wavPath = MediaKits.addPcmHeader(pcmPath, pcmInfo.getChannels(),
                    pcmInfo.getSampleRate(), (byte) pcmInfo.getSampleBits());
            Log.e("TTS", "onEnd: wavPath------------------>" + wavPath);
            AudioInfo wavInfo = Vision.getAudioInfo(wavPath);
            // A missing info or a duration of zero or less counts as failure. Every failure path
            // hides loading, shows a numbered toast and clears loading.
            if (wavInfo == null || wavInfo.duration <= 0) {
                hostFragment.hideLoading();
                hostFragment.showToast("转换失败 -- 1");
                Log.e("TTS", "wavInfo == null|| wavInfo.duration <= 0------------------>" + "转换失败 -- 1");
                hostFragment.loading = false;
                return;
            }
            Log.e("TTS", "onEnd: wavInfo duration------------------>" + wavInfo.duration);
            Log.e("TTS", "onEnd: wavInfo path------------------>" + wavInfo.path);
            Log.e("TTS", "onEnd: wavInfo channels------------------>" + wavInfo.channels);
            Log.e("TTS", "onEnd: wavInfo sampleRate------------------>" + wavInfo.sampleRate);
            Log.e("TTS", "onEnd: wavInfo bitrate------------------>" + wavInfo.bitrate);

            // Invoked by RecHelper.pcm2M4a with the encoded file path. The second argument is
            // never read, so the path check alone decides between success and failure 3.
            ValueCallback2<String, String> callback = (outputPath, e) -> {
                // The transcoded output path must be non-empty and pass areValidPaths.
                if (!TextUtils.isEmpty(outputPath) && FileUtils.areValidPaths(new String[]{outputPath})) {
                    AudioInfo audioInfo = Vision.getAudioInfo(outputPath);
                    if (audioInfo == null || audioInfo.duration == 0) {
                        hostFragment.hideLoading();
                        hostFragment.showToast("转换失败 -- 2");
                        hostFragment.loading = false;
                        return;
                    }

                    String text = hostFragment.getInputText();
                    char[] chars = text.toCharArray();
                    // Spreads the duration evenly over the characters with integer division. A
                    // duration of 1000 with 3 characters gives a gap of 333, so the offsets are 0,
                    // 333 and 666.
                    int gap = audioInfo.duration / chars.length;
                    // Maps each character index to a one-character array and its start offset, the
                    // keyed form RecognizeResult is built from.
                    ArrayMap<Integer, KeyValuePair<char[], Integer>> keys = new ArrayMap<>(text.length());
                    for (int i = 0; i < chars.length; i++) {
                        keys.put(i, new KeyValuePair<>(new char[]{chars[i]}, i * gap));
                    }

                    RecognizeResult result = new RecognizeResult(keys);
                    hostFragment.textPackage = new TextPackage(result, outputPath, wavPath);
                    // lock(500) runs before the branch below, so it applies to both the editor
                    // path and the playback path.
                    hostFragment.lock(500);

                    //点击快速配音，跳转到编辑页时，标识是快速配音
                    if (hostFragment.playAfterSynth) {
                        if (!TextUtils.isEmpty(hostFragment.styleId)) {
                            hostFragment.textPackage.fromQuick = true;
                            hostFragment.textPackage.styleInfo.styleId = hostFragment.styleId;
                        }
                        hostFragment.dispatchActivity(ModuleMake.createIntent(hostFragment.getTheActivity(), hostFragment.textPackage), 0, null);
                        // Both events are posted after the editor intent is dispatched. The speed
                        // event fires whenever speed differs from 0.5, and the speaker event
                        // always fires on this path.
                        if (hostFragment.speed != 0.5f) {
                            hostFragment.postEvent("wordTransVoice_adjustSpeed", "修改了语速", null);
                        }
                        hostFragment.postEvent("tts_use_speaker", "修改了声优", hostFragment.voiceId);
                    } else {
                        hostFragment.audioPlayer.setDataSource(outputPath);
                        hostFragment.audioPlayer.prepare();
                    }
                    hostFragment.hideLoading();
                    hostFragment.loading = false;
                } else {
                    hostFragment.hideLoading();
                    hostFragment.showToast("转换失败 -- 3");
                    hostFragment.loading = false;
                }
            };

            // Encoding is submitted to the global task pool, so onEnd returns without waiting; the
            // callback above runs when pcm2M4a reports its result.
            TaskPoolFactory.getGlobal().submit(() -> RecHelper.pcm2M4a(pcmPath, pcmInfo, callback));
        } else {
            hostFragment.hideLoading();
            hostFragment.showToast("转换失败 -- 4");
            hostFragment.loading = false;
            Log.e("TTS", "onEnd: 转换失败---4------------------>");
        }
    }

    /**
     * Transfer progress and start are ignored; only onEnd does any work.
     */
    @Override
    public void onTransfer(@NonNull CacheState cacheState) {
    }

    @Override
    public void onStart(@NonNull CacheState cacheState) {
    }

}
