/*
 * Source bound to an existing PCM file; it reports duration from the file size, and its run does
 * nothing.
 */
package third.asr.xunfei;

import android.os.Handler;

import java.io.File;

public class PcmFileSource extends CommonSource {

    public PcmFileSource(String pcmFile) {
        super(new Handler());
        setPcmFile(pcmFile);
    }

    @Override
    public int getDuration() {
        final long totalSize = new File(pcmFile).length();
        // Example: 32000 bytes at 16 kHz mono 16-bit is 1000 ms.
        return (int) (totalSize * 1000L / ((getSampleRate() * getChannels() * getSampleBits() / 8) * 1.f));
    }

    @Override
    public void run() {

    }
}
