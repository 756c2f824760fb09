/*
 * Plays one or more raw PCM files back to back through an Android AudioTrack on a background
 * thread, treating them as one continuous timeline. The constructor opens every file and records
 * its byte length. getDuration and seek turn those lengths into milliseconds using the sample
 * rate, channel count and sample depth set beforehand. start spawns a PcmThread that streams the
 * files in order, reports progress as played bytes over total bytes, and closes the files when it
 * ends, so a later start reopens them first. pause and stop only flip volatile flags that the
 * thread polls.
 */
package com.selnelio.tools.media;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.selnelio.tools.data.KeyValuePair;
import com.selnelio.tools.data.ValueCallback;
import com.selnelio.tools.log.Logcat;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

/**
 * pcm数据播放，支持连续的播放多段音频
 */
public class PcmPlayer {
    private final Logcat logcat = Logcat.obtainWithHash(this);
    /**
     * Each entry pairs an open file with its byte length taken at construction; reopen swaps in
     * new handles but keeps the lengths.
     */
    private List<KeyValuePair<RandomAccessFile, Long>> sources;
    private final String[] pcmFiles;
    /**
     * Set on the first start so later starts know the previous thread closed the files and they
     * must be reopened.
     */
    private boolean played;
    /**
     * Pending seek target: the file handle to start in, matched by identity, and a millisecond
     * offset inside it. The playback thread consumes and clears it.
     */
    private KeyValuePair<RandomAccessFile, Long> seekPoint;
    private volatile boolean working, paused;
    private int sampleRate = 16000;
    private int channels = 1;
    private int sampleDepth = 16;
    private float ratio = 1f;
    /**
     * Invoked from the playback thread, not from the caller's thread.
     */
    private ValueCallback<Float> progressCallBack;

    /**
     * @param pcmFiles pcm文件路径
     */
    public PcmPlayer(String... pcmFiles) throws FileNotFoundException {
        this.pcmFiles = pcmFiles;
        sources = new ArrayList<>(pcmFiles.length);
        for (String pcmFile : pcmFiles) {
            try {
                sources.add(new KeyValuePair<>(new RandomAccessFile(pcmFile, "r"),
                        new File(pcmFile).length()));
            } catch (FileNotFoundException e) {
                // Close the files opened so far before rethrowing, so a missing later file doesn't
                // leave earlier handles open.
                closeQuietly(sources);
                throw e;
            }
        }
        closedFinally = true;
    }

    private static void closeQuietly(List<KeyValuePair<RandomAccessFile, Long>> files) {
        for (KeyValuePair<RandomAccessFile, Long> pair : files) {
            try {
                pair.key.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void reopen() throws FileNotFoundException {
        List<KeyValuePair<RandomAccessFile, Long>> reopened = new ArrayList<>(pcmFiles.length);
        try {
            for (int index = 0; index < pcmFiles.length; index++)
                reopened.add(new KeyValuePair<>(new RandomAccessFile(pcmFiles[index], "r"),
                        sources.get(index).value));
        } catch (FileNotFoundException e) {
            closeQuietly(reopened);
            throw e;
        }
        // A pending seek points at an old handle, so it is moved to the reopened handle at the
        // same index; otherwise the thread's identity match would never find it.
        for (int index = 0; index < sources.size(); index++)
            if (seekPoint != null && seekPoint.key == sources.get(index).key)
                seekPoint = new KeyValuePair<>(reopened.get(index).key, seekPoint.value);
        sources = reopened;
    }

    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    public void setSampleDepth(int sampleDepth) {
        this.sampleDepth = sampleDepth;
    }

    public void setChannels(int channels) {
        this.channels = channels;
    }

    public void setProgressCallBack(ValueCallback<Float> progressCallBack) {
        this.progressCallBack = progressCallBack;
    }

    /**
     * True once construction succeeds; tells the playback thread to close all files in its finally
     * block.
     */
    private boolean closedFinally;

    /**
     * 数据长度
     */
    public long getDuration() {
        long elapsedTime = 0;
        for (int index = 0; index < sources.size(); index++) {
            elapsedTime += getDuration(index);
        }
        return elapsedTime;
    }

    private long getDuration(int index) {
        // Bytes divided by bytes per frame gives frames, divided by the sample rate gives seconds,
        // and times 1000 gives ms. For example, 32000 bytes of 16 kHz mono 16-bit audio is 32000 /
        // 2 / 16000 * 1000 = 1000 ms, with the float result truncated to whole ms.
        long time = 0;
        //数据长度
        time += sources.get(index).value * 1f
                / (channels * (sampleDepth / 8))
                / sampleRate * 1000;
        return time;
    }

    /**
     * 偏移播放时间
     */
    public void seek(long elapsedTime) {
        int duration = 0;

        // duration is the running end time of each file. For example, with files of 1000 and 2000
        // ms and elapsedTime 1500, the first ends at 1000, which is not past 1500. The second ends
        // at 3000, so the offset is 1500 - 3000 + 2000 = 500 ms into the second file. A time at or
        // beyond the total leaves any earlier seek point unchanged.
        for (int index = 0; index < sources.size(); index++) {
            duration += getDuration(index);
            if (duration > elapsedTime) {
                //找到对应的时间点
                long seek = elapsedTime - duration + getDuration(index);

                seekPoint = new KeyValuePair<>(sources.get(index).key, seek);
                break;
            }
        }
    }

    public void start() {
        if (!working) {
            // The previous thread closed every file in its finally block, so they are reopened
            // before a new run.
            if (played) {
                try {
                    reopen();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    return;
                }
            }
            played = true;
            working = true;
            new PcmThread().start();
        }
        // Reached on every call, so start also resumes a paused playback without spawning a second
        // thread.
        paused = false;
    }

    public void pause() {
        if (working) {
            paused = true;
        }
    }

    public void stop() {
        // The thread sees this at its next loop check, exits, releases the AudioTrack and closes
        // the files. A later start plays from the beginning unless seek is called first.
        working = false;
    }

    private class PcmThread extends Thread {

        @Override
        public void run() {
            super.run();
            // Read once, so a reopen during a later start can't swap the list under this running
            // thread.
            final List<KeyValuePair<RandomAccessFile, Long>> sources = PcmPlayer.this.sources;

            //一毫秒所占的字节数
            ratio = (sampleDepth * sampleRate * channels) / 8f / 1000;

            // ratio holds bytes per millisecond, e.g. 16 * 16000 * 1 / 8 / 1000 = 32. audioLength
            // is bytes per second, and each write is 1/60 of it rounded down to whole frames:
            // 32000 / 60 = 533, so 532 bytes.
            final int audioLength = sampleRate * channels * sampleDepth / 8;

            final int MINTER = 60;
            final int frameLength = channels * sampleDepth / 8;
            final int stepLength = audioLength / MINTER / frameLength * frameLength;

            int minBufferSize = AudioTrack.getMinBufferSize(sampleRate,
                    1 == channels ? AudioFormat.CHANNEL_OUT_MONO : AudioFormat.CHANNEL_OUT_STEREO,
                    16 == sampleDepth ? AudioFormat.ENCODING_PCM_16BIT : AudioFormat.ENCODING_PCM_8BIT);

            AudioTrack audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC,
                    sampleRate,
                    1 == channels ? AudioFormat.CHANNEL_OUT_MONO : AudioFormat.CHANNEL_OUT_STEREO,
                    16 == sampleDepth ? AudioFormat.ENCODING_PCM_16BIT : AudioFormat.ENCODING_PCM_8BIT,
                    minBufferSize, AudioTrack.MODE_STREAM);

            audioTrack.play();

            byte[] buffer = new byte[stepLength];
            int read = 0;

            // count is the bytes already played or skipped and length is the total across all
            // files; their ratio is the progress value.
            long count = 0;
            long length = 0;
            for (int index = 0; index < sources.size(); index++) {
                long len = sources.get(index).value;
                length += len;
            }

            int position = 0;
            try {
                // Bytes of the files before the seek target are added to count, so progress starts
                // at the right fraction.
                if (seekPoint != null && seekPoint.key != null) {
                    for (int index = 0; index < sources.size(); index++) {
                        if (seekPoint.key == sources.get(index).key) {
                            position = index;
                            break;
                        }
                        // the files before the seek file are skipped whole
                        count += sources.get(index).value;
                    }
                }

                //顺序播放多个文件
                for (int index = position; index < sources.size(); index++) {
                    RandomAccessFile file = sources.get(index).key;
                    //如果定位点在这个文件中
                    if (index == position && seekPoint != null) {
                        // Converts ms to bytes and rounds down to a whole frame so samples and
                        // channels stay aligned. For example, 500 ms at 32 bytes/ms is 16000
                        // bytes, already a multiple of 2-byte frames. Clearing seekPoint makes the
                        // next run start from the beginning.
                        long seekLong = (long) (seekPoint.value * ratio);
                        seekLong -= seekLong % frameLength;
                        count += seekLong;
                        file.seek(seekLong);
                        seekPoint = null;
                    }

                    //一次一次播放
                    while (working && (paused || (read = file.read(buffer)) != -1)) {
                        // While paused, the read in the loop condition is short-circuited, so no
                        // data is consumed and the loop sleeps in 50 ms steps until resumed or
                        // stopped.
                        if (paused) {
                            Thread.sleep(50);
                            continue;
                        }

                        audioTrack.write(buffer, 0, read);
                        count += read;
                        if (progressCallBack != null && progressCallBack != null)
                            progressCallBack.onComplete(count * 1f / length);
                    }
                }

                audioTrack.flush();

                // Also reached after stop, because each remaining file's loop exits at once when
                // working is false, so 1f is reported in that case too. Only an exception skips
                // it.
                if (progressCallBack != null)
                    progressCallBack.onComplete(1f);

            } catch (IOException e) {
                e.printStackTrace();
            } catch (InterruptedException e) {
                e.printStackTrace();
            } finally {
                // The track is released and working cleared on every exit path, so start can spawn
                // a new thread afterwards.
                audioTrack.stop();
                audioTrack.release();
                working = false;

                if (closedFinally)
                    try {
                        for (KeyValuePair<RandomAccessFile, Long> pair : sources)
                            pair.key.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
            }
        }
    }
}
