/*
 * Turns raw or cropped audio into M4A files on the global TaskPoolFactory pool and reports the
 * paths through callbacks on that worker thread. pcm2M4a runs a PCM file through AudioAPMUtils
 * noise processing when it can, then streams it chunk by chunk through AudioEncoder into a
 * MediaMuxer. writeM4a and cropAudio instead crop a range of a MediaSlice with AudioCropper, store
 * the intermediate WAV path on the slice, and let AudioWriter produce the M4A.
 */
package com.evvimex.zishuo.util;

import android.media.MediaMuxer;

import com.selnelio.tools.concurrent.TaskPoolFactory;
import com.selnelio.tools.data.ValueCallback;
import com.selnelio.tools.data.ValueCallback2;
import com.selnelio.tools.file.FileKits;
import com.selnelio.tools.file.FileWorkspace;
import com.selnelio.tools.file.WorkspaceManager;
import com.evvimex.zishuo.base.AppFileProvider;
import com.evvimex.zishuo.ui.video.clip.dependencies.MediaSlice;

import selnelio.venus.voice.AudioCropper;
import selnelio.venus.voice.AudioEncoder;
import selnelio.venus.voice.AudioRange;
import selnelio.venus.voice.AudioWriter;
import selnelio.venus.voice.SampleKernel;
import selnelio.venus.voice.SampleMetric;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

import third.asr.xunfei.AudioSource;
import third.rtcapm.AudioAPMUtils;

public class RecHelper {

    /**
     * The callback gets (m4aPath, nsPath) on success or (null, null) on any exception; for in
     * "a.pcm" these are "a.pcm_ns.m4a" and "a.pcm_ns".
     */
    public static void pcm2M4a(String in, AudioSource config, ValueCallback2<String, String> callback) {
        TaskPoolFactory.getGlobal().submit(() -> {
            // Raw chunks are staged into a direct buffer of the same 8192-byte size, since each
            // read fills at most raw.length bytes.
            byte[] raw = new byte[8192];
            ByteBuffer buffer = ByteBuffer.allocateDirect(raw.length);
            AudioEncoder encoder;
            MediaMuxer muxer = null;
            InputStream stream = null;
            String source = in;
            String ns = in + "_ns";

            try {
                // 降噪成功时改用降噪后的文件编码
                if (AudioAPMUtils.audioProcessing(source, ns, config.getSampleRate(), config.getChannels()) == 0) {
                    source = ns;
                }
                SampleMetric metric = new SampleMetric(100000, config.getSampleRate(), config.getChannels());

                // The output name derives from ns even when noise processing returns nonzero and
                // source stays as in.
                String out = ns + ".m4a";
                FileKits.deleteFile(out);
                encoder = new AudioEncoder(metric);

                muxer = new MediaMuxer(out, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
                encoder.attach(muxer);
                muxer.start();
                stream = new FileInputStream(source);

                int size;
                while (-1 != (size = stream.read(raw))) {
                    // clear, put, flip leaves position 0 and limit size, so the encoder sees
                    // exactly the bytes just read; a final short read of 1000 bytes gives limit
                    // 1000.
                    buffer.clear();
                    buffer.put(raw, 0, size);
                    buffer.flip();
                    encoder.encode(muxer, buffer, size);
                }
                encoder.detach(muxer);
                // stop finalizes the MP4; if it throws, the catch reports (null, null) even though
                // the whole input was encoded.
                muxer.stop();
                callback.onValued(out, ns);
            } catch (Exception e) {
                e.printStackTrace();
                callback.onValued(null, null);
            } finally {
                // Release and close run whether or not encoding succeeded; an exception here is
                // only logged, after the callback has already fired.
                try {
                    if (muxer != null) {
                        muxer.release();
                    }
                    if (stream != null) {
                        stream.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static void writeM4a(MediaSlice slice, ValueCallback<String> callback) {
        TaskPoolFactory.getGlobal().submit(() -> {
            try {
                // Two separate timestamped files are generated under "make", an .m4a output and a
                // .wav intermediate, and any existing file at either path is deleted first.
                FileWorkspace workspace = WorkspaceManager.get(AppFileProvider.class);

                SampleKernel kernel = new SampleKernel();
                // Mono metric at the slice's sample rate, unlike pcm2M4a, which uses the
                // configured channel count.
                SampleMetric metric = new SampleMetric(100000, slice.metaData.sampleRate, 1);

                File file = workspace.generateFileByTimestamp("make", "m4a");
                String dst = file.getAbsolutePath();
                FileKits.deleteFile(dst);

                File wavFile = workspace.generateFileByTimestamp("make", "wav");
                String wavFilePath = wavFile.getAbsolutePath();
                FileKits.deleteFile(wavFilePath);

                // The WAV path is stored on the slice before cropping, so after the callback
                // callers can find the intermediate file through slice.cropWavFile.
                slice.cropWavFile = wavFilePath;

                AudioCropper cropper = new AudioCropper(
                        slice.metaData.uri,
                        new AudioRange(
                                slice.cropStart,
                                slice.cropDuration
                        ),
                        kernel,
                        metric
                );
                // The WAV path must be set on the cropper before AudioWriter.writeAudio runs it
                // against dst.
                cropper.setWavPath(slice.cropWavFile);
                AudioWriter.writeAudio(cropper, dst);
                callback.onComplete(dst);
            } catch (Exception e) {
                e.printStackTrace();
                callback.onComplete(null);
            }
        });
    }

    /**
     * Like writeM4a, but reads mMusicMetaData.src and derives both files from one timestamped
     * base, for example "X.m4a" and "X.wav". Any exception, checked or not, reports null.
     */
    public static void cropAudio(MediaSlice slice, ValueCallback<String> callback) {
        TaskPoolFactory.getGlobal().submit(() -> {
            try {
                FileWorkspace workspace = WorkspaceManager.get(AppFileProvider.class);
                SampleKernel kernel = new SampleKernel();
                SampleMetric metric = new SampleMetric(100000, slice.mMusicMetaData.sampleRate, 1);
                File file = workspace.generateFileByTimestamp("make", "");
                String dst = file.getAbsolutePath();
                String m4a = dst + ".m4a";
                String wav = dst + ".wav";
                // Only the WAV path is deleted beforehand here; the .m4a shares the same freshly
                // generated base name.
                FileKits.deleteFile(wav);
                slice.cropWavFile = wav;
                AudioCropper cropper = new AudioCropper(
                        slice.mMusicMetaData.src,
                        new AudioRange(
                                slice.cropStart,
                                slice.cropDuration
                        ),
                        kernel,
                        metric
                );
                cropper.setWavPath(slice.cropWavFile);
                AudioWriter.writeAudio(cropper, m4a);
                callback.onComplete(m4a);
            } catch (Exception e) {
                e.printStackTrace();
                callback.onComplete(null);
            }
        });
    }
}
