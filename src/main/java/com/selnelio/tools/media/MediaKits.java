/*
 * Reads media metadata through Android's MediaMetadataRetriever and converts raw PCM audio to and
 * from WAV. Each metadata getter checks the path with FileKits.isFilesExist, opens a fresh
 * retriever, extracts one key, parses it and releases the retriever in a finally block; on any
 * exception it prints the trace and returns its initial value (0, an empty string or a 0x0 size).
 * isVideo and isImage are built on getMimeType. addPcmHeader builds a 44-byte header with
 * generateWavHeader and passes it to FileKits.writeHeader, and removeWavHeader copies everything
 * after the first 44 bytes.
 */
package com.selnelio.tools.media;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import com.selnelio.tools.file.FileKits;
import com.selnelio.tools.motion.Size2D;

import java.io.File;
import java.io.IOException;

public final class MediaKits {

    /**
     * 从多媒体文件中获取时长
     *
     * @param filePath 音视频文件路径
     * @return duration (ms)
     */
    public static long getDuration(final String filePath) {
        // A path that fails FileKits.isFilesExist returns 0 before any retriever is created, so
        // nothing needs releasing on that path.
        if (!FileKits.isFilesExist(filePath)) {
            return 0L;
        }

        long duration = 0L;
        // Each call owns its own retriever, and the finally block releases it whether extraction
        // succeeded or threw.
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(filePath);
            String temp = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // extractMetadata gives null when the key is absent, and Long.parseLong(null) throws
            // NumberFormatException, which the catch turns into the default 0; the value is in
            // milliseconds, e.g. "5000" for a five-second clip.
            duration = Long.parseLong(temp);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // release() declares IOException, so it needs its own try; a failure there is only
            // printed and the already parsed value is still returned.
            try { retriever.release(); } catch (IOException e) { e.printStackTrace(); }
        }

        return duration;
    }

    /**
     * 从多媒体文件中获取帧率
     *
     * @param filePath 音视频文件路径
     * @return framerate
     */
    public static int getFrameRate(final String filePath) {
        if (!FileKits.isFilesExist(filePath)) {
            return 0;
        }

        int frameRate = 0;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(filePath);
            String temp = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_CAPTURE_FRAMERATE);
            // The rate is parsed as a float and floored, so "29.97" becomes 29 and "30.0" becomes
            // 30; an absent key makes parseFloat throw and leaves 0.
            frameRate = (int) Math.floor(Float.parseFloat(temp));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try { retriever.release(); } catch (IOException e) { e.printStackTrace(); }
        }

        return frameRate;
    }

    /**
     * 从多媒体文件中获取原始码率
     *
     * @param filePath 多媒体文件路径
     * @return bitrate
     */
    public static int getBitrate(final String filePath) {
        if (!FileKits.isFilesExist(filePath)) {
            return 0;
        }

        int bitrate = 0;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(filePath);
            String temp = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE);
            // The key holds the average bit rate in bits per second, e.g. "128000"; a missing or
            // non-integer value leaves 0.
            bitrate = Integer.parseInt(temp);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try { retriever.release(); } catch (IOException e) { e.printStackTrace(); }
        }

        return bitrate;
    }

    /**
     * 获取视频尺寸
     *
     * @param videoPath 视频文件路径
     * @return size
     */
    public static Size2D getVideoSize(final String videoPath) {
        // Created before the existence check so every failure path returns a 0x0 size rather than
        // null.
        Size2D size = new Size2D(0, 0);
        if (!FileKits.isFilesExist(videoPath)) {
            return size;
        }

        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            // Both arguments are parsed before set runs, so if either key is missing the size
            // stays 0x0 rather than getting only one edge; the width and height are as stored,
            // without rotation, which getRotation reports.
            size.set(
                    Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)),
                    Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT))
            );
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try { retriever.release(); } catch (IOException e) { e.printStackTrace(); }
        }

        return size;
    }

    /**
     * 获取视频旋转角度
     *
     * @param videoPath 视频文件路径
     * @return rotation
     */
    public static int getRotation(final String videoPath) {
        if (!FileKits.isFilesExist(videoPath)) {
            return 0;
        }

        int rotation = 0;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            // The key gives the rotation in degrees, typically 0, 90, 180 or 270.
            rotation = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try { retriever.release(); } catch (IOException e) { e.printStackTrace(); }
        }

        return rotation;
    }

    /**
     * 旋转角度宽高颠倒
     *
     * @param rotation 视频旋转角度
     * @return isReverse
     */
    public static boolean isAspectRatioReverse(final int rotation) {
        // Examples: 90 and 270 give true, 0 and 180 give false; -90 also gives true because Java's
        // % keeps the sign and -90 % 180 is -90.
        return rotation % 180 != 0;
    }

    /**
     * 获取多媒体文件MIME类型 "image/jpeg"
     *
     * @param filePath 多媒体文件
     * @return MIME
     */
    public static String getMimeType(final String filePath) {
        if (!FileKits.isFilesExist(filePath)) {
            return "";
        }

        String mime = "";
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(filePath);
            // mime becomes null here when the file has no MIME entry; isVideo and isImage cover
            // both null and empty with TextUtils.isEmpty.
            mime = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try { retriever.release(); } catch (IOException e) { e.printStackTrace(); }
        }

        return mime;
    }

    /**
     * 判断输入的多媒体文件是否为视频
     *
     * @param filePath 文件路径
     * @return isVideo
     */
    public static boolean isVideo(final String filePath) {
        String mime = getMimeType(filePath);
        // Matches by substring, so "video/mp4" and "video/avc" both count; any failure inside
        // getMimeType yields false.
        return !TextUtils.isEmpty(mime) && mime.contains("video");
    }

    /**
     * 判断输入的多媒体文件是否为图片
     *
     * @param filePath 多媒体文件路径
     * @return is picture
     */
    public static boolean isImage(final String filePath) {
        String mime = getMimeType(filePath);
        return !TextUtils.isEmpty(mime) && mime.contains("image");
    }

    /**
     * 获取作者信息
     *
     * @param filePath 多媒体文件路径
     * @return artist
     */
    public static String getArtist(final String filePath) {
        if (!FileKits.isFilesExist(filePath)) {
            return "";
        }

        String artist = "";
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(filePath);
            // Like getMimeType, this can return null when the tag is absent, not only the empty
            // default.
            artist = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try { retriever.release(); } catch (IOException e) { e.printStackTrace(); }
        }

        return artist;
    }

    /**
     * 获取标题信息
     *
     * @param filePath 多媒体文件路径
     * @return title
     */
    public static String getTitle(final String filePath) {
        if (!FileKits.isFilesExist(filePath)) {
            return "";
        }

        String title = "";
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(filePath);
            // Same null-when-absent rule as getArtist.
            title = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try { retriever.release(); } catch (IOException e) { e.printStackTrace(); }
        }

        return title;
    }

    /**
     * 在指定时间获取缩略图
     *
     * @param videoPath  视频文件
     * @param timeMs     指定毫秒
     * @param outMinEdge 缩放后的短边
     * @return bitmap
     */
    public static Bitmap obtainThumbnailAt(final String videoPath, final long timeMs, final int outMinEdge) {
        // Unlike the getters there is no existence check; a bad path makes setDataSource throw,
        // which leaves bitmap null.
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            // getFrameAtTime takes microseconds, hence the factor 1000: 1500 ms becomes 1,500,000
            // µs, and OPTION_CLOSEST_SYNC picks the sync frame nearest that time.
            bitmap = retriever.getFrameAtTime(timeMs * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try { retriever.release(); } catch (IOException e) { e.printStackTrace(); }
        }

        // Only a decoded frame is passed to BitmapKits.scaleToShortSide with outMinEdge; a failed
        // grab returns null.
        return bitmap != null ? BitmapKits.scaleToShortSide(bitmap, outMinEdge) : bitmap;
    }

    /**
     * 给pcm文件添加wav头
     *
     * @param file     pcm文件
     * @param channels 通道数
     * @param rate     采样率
     * @param bits     采样位深
     * @return full wav path
     */
    public static String addPcmHeader(final String file, final int channels, final int rate, final byte bits) {
        long dataFileSize = FileKits.getFileSize(file);
        // The RIFF size counts everything after its own 8-byte id and size fields: the 44-byte
        // header minus 8 is 36, so 1000 data bytes give 1036.
        long chunkSize = dataFileSize + 36;
        // Byte rate is rate * channels * bits / 8, e.g. 44100 * 2 * 16 / 8 = 176400 bytes per
        // second.
        long aveBytes = rate * channels * bits / 8;
        byte[] wavHead = generateWavHeader(dataFileSize, chunkSize, rate, channels, aveBytes, bits);
        // On a true result from FileKits.writeHeader the new path file + ".wav" is returned;
        // otherwise the empty string.
        if (FileKits.writeHeader(file, (file + ".wav"), wavHead, 0, wavHead.length)) {
            return file + ".wav";
        }

        return "";
    }

    /**
     * 去掉文件的wav头
     *
     * @param file wav或者由wav添加头的pcm文件
     * @return 不带wav头的pcm文件
     */
    public static String removeWavHeader(final String file) {
        // The output sits beside the input with the suffix "_pcm" and is created empty first when
        // missing.
        String pcmFile = file + "_pcm";
        if (!FileKits.isFilesExist(pcmFile))
            try {
                new File(pcmFile).createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }

        // 44 is the length of the header generateWavHeader builds (12 RIFF bytes, 24 fmt bytes, 8
        // data bytes), so this offset lands on the samples only for files whose data chunk starts
        // right after such a header.
        if (FileKits.copyOffsetFile(file, pcmFile, 44))
            return pcmFile;

        return "";
    }

    /**
     * All multi-byte fields are little-endian and cut to their low 32 bits. The block-align field
     * is channels * bits / 8 in its low byte. The channel count takes one
     * byte, followed by a zero.
     */
    private static byte[] generateWavHeader(long dataFileSize, long chunkSize, long rate, int channel, long aveBytes, byte bits) {
        // Worked bytes for 1000 data bytes: the RIFF size 1036 is 0x40C and is written 0C 04 00
        // 00, the data size is written E8 03 00 00; the fmt chunk size 16 and format tag 1 mark
        // uncompressed PCM, and block align for 2 channels at 16 bits is 4.
        return new byte[]{

                // RIFF/WAVE header
                'R', 'I', 'F', 'F',
                (byte) (chunkSize & 0xff),
                (byte) ((chunkSize >> 8) & 0xff),
                (byte) ((chunkSize >> 16) & 0xff),
                (byte) ((chunkSize >> 24) & 0xff),
                'W', 'A', 'V', 'E',

                // fmt chunk
                'f', 'm', 't', ' ',
                16, 0, 0, 0,
                1, 0,
                (byte) channel,
                0,
                (byte) (rate & 0xff),
                (byte) ((rate >> 8) & 0xff),
                (byte) ((rate >> 16) & 0xff),
                (byte) ((rate >> 24) & 0xff),
                (byte) (aveBytes & 0xff),
                (byte) ((aveBytes >> 8) & 0xff),
                (byte) ((aveBytes >> 16) & 0xff),
                (byte) ((aveBytes >> 24) & 0xff),
                (byte) (channel * bits / 8), 0,
                bits, 0,

                // data chunk
                'd', 'a', 't', 'a',

                (byte) (dataFileSize & 0xff),
                (byte) ((dataFileSize >> 8) & 0xff),
                (byte) ((dataFileSize >> 16) & 0xff),
                (byte) ((dataFileSize >> 24) & 0xff)

        };
    }
}
