/*
 * Writes raw PCM bytes to a file that is deleted first, so each recording starts empty.
 */
package third.asr.xunfei;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

class PcmFileWriter {
    private File pcmFile;
    private RandomAccessFile randomAccessFile;

    PcmFileWriter(String pcmFile) {
        try {
            this.pcmFile = new File(pcmFile);
            this.pcmFile.delete();
            // If opening fails the error is logged, and write and close then do nothing because
            // randomAccessFile stays null.
            randomAccessFile = new RandomAccessFile(pcmFile, "rw");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    void write(byte[] buff, int start, int len) {
        try {
            if (null != randomAccessFile) {
                randomAccessFile.write(buff, start, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    void close() {
        try {
            if (null != randomAccessFile) {
                randomAccessFile.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the file; RecorderSource calls this after close when the capture was cancelled.
     */
    void delete() {
        pcmFile.delete();
    }
}
