/*
 * Gathers static helpers used across the media-making code. They cover GL external-texture setup,
 * bitmap and rect construction, size and bitrate arithmetic, aligned resolution choice, and file
 * and folder handling under external storage. They also cover stream and JSON reading, thread and
 * wait primitives, and MediaExtractor track selection and seeking. Most file and stream helpers
 * catch IOException, print the trace and return null or nothing, so callers detect failure by a
 * null result rather than an exception. Relative paths across the path helpers resolve against
 * external storage through takeFile.
 */
package selnelio.venus.helper;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.AudioRecord;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextPaint;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;

import org.json.JSONArray;
import org.json.JSONObject;

import static android.media.AudioFormat.CHANNEL_IN_STEREO;
import static android.media.AudioFormat.ENCODING_PCM_16BIT;
import static android.opengl.GLES11Ext.GL_TEXTURE_EXTERNAL_OES;
import static android.opengl.GLES20.GL_CLAMP_TO_EDGE;
import static android.opengl.GLES20.GL_LINEAR;
import static android.opengl.GLES20.GL_NEAREST;
import static android.opengl.GLES20.GL_TEXTURE_MAG_FILTER;
import static android.opengl.GLES20.GL_TEXTURE_MIN_FILTER;
import static android.opengl.GLES20.GL_TEXTURE_WRAP_S;
import static android.opengl.GLES20.GL_TEXTURE_WRAP_T;
import static android.opengl.GLES20.glBindTexture;
import static android.opengl.GLES20.glDeleteTextures;
import static android.opengl.GLES20.glGenTextures;
import static android.opengl.GLES20.glTexParameterf;
import static android.opengl.GLES20.glTexParameteri;

public final class Helper {
    /**
     * One texture name is generated per array slot and written back into the array. Each is set up
     * as an external OES texture with nearest minification, linear magnification and edge
     * clamping, then unbound so no texture stays bound; a current GL context on the calling thread
     * is required.
     */
    public static void createCPUTexture(@NonNull int[] textureCache) {
        glGenTextures(textureCache.length, textureCache, 0);
        for (int texture : textureCache) {
            glBindTexture(GL_TEXTURE_EXTERNAL_OES, texture);
            glTexParameterf(GL_TEXTURE_EXTERNAL_OES, GL_TEXTURE_MIN_FILTER, GL_NEAREST);
            glTexParameterf(GL_TEXTURE_EXTERNAL_OES, GL_TEXTURE_MAG_FILTER, GL_LINEAR);
            glTexParameteri(GL_TEXTURE_EXTERNAL_OES, GL_TEXTURE_WRAP_S, GL_CLAMP_TO_EDGE);
            glTexParameteri(GL_TEXTURE_EXTERNAL_OES, GL_TEXTURE_WRAP_T, GL_CLAMP_TO_EDGE);
            glBindTexture(GL_TEXTURE_EXTERNAL_OES, 0);
        }
    }

    /**
     * Null or empty arrays are skipped, so no GL call is made for them.
     */
    public static void deleteTexture(@Nullable int[] textureCache) {
        if (textureCache != null && textureCache.length > 0) {
            glDeleteTextures(textureCache.length, textureCache, 0);
        }
    }

    /**
     * A null bitmap gives null rather than an empty rect.
     */
    public static Rect newRect(@Nullable Bitmap bitmap) {
        return bitmap != null ? new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()) : null;
    }

    public static Rect newRect(int width, int height) {
        return new Rect(0, 0, width, height);
    }

    /**
     * Each edge is rounded on its own, so left 0.5 and right 2.5 become 1 and 3.
     */
    public static void rectFToRect(@NonNull RectF src, @NonNull Rect dst) {
        dst.left = Math.round(src.left);
        dst.top = Math.round(src.top);
        dst.right = Math.round(src.right);
        dst.bottom = Math.round(src.bottom);
    }

    public static Vec2f centerOf(@NonNull Bitmap bitmap) {
        return new Vec2f(bitmap.getWidth() * 0.5f, bitmap.getHeight() * 0.5f);
    }

    public static Bitmap createBitmap(@NonNull Size2i resolution) {
        return Bitmap.createBitmap(resolution.width, resolution.height, Bitmap.Config.ARGB_8888);
    }

    public static Bitmap createBitmap(int width, int height) {
        return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    }

    /**
     * Only the size of the given bitmap is copied, not its pixels; like the other overloads, the
     * result is an empty ARGB_8888 bitmap.
     */
    public static Bitmap createBitmap(@NonNull Bitmap bitmap) {
        return Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
    }

    public static Bitmap createBitmap(@NonNull Rect rect) {
        return Bitmap.createBitmap(rect.width(), rect.height(), Bitmap.Config.ARGB_8888);
    }

    /**
     * Null is ignored and a failing close only prints the trace, so this can sit in finally blocks
     * without throwing.
     */
    public static void closeStream(@Nullable Closeable stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Null maps to 0, but a non-numeric string still throws NumberFormatException.
     */
    public static int parseInt(@Nullable String s) {
        return s != null ? Integer.parseInt(s) : 0;
    }

    public static int parseInt(@Nullable Integer integer) {
        return integer != null ? integer : 0;
    }

    // 计算指定时长内的指定帧率下需要保留的帧数
    public static int numFrames(int durationMillis, float frameRate) {
        // Example: 2500 ms at 30 fps is 2500*30/1000 = 75 frames; fractional counts round to
        // nearest, so 1010 ms gives 30.3, which rounds to 30.
        return Math.round(durationMillis * frameRate / 1000F);
    }

    // 计算一段指定时长和大小的数据的码率
    public static int bitrateOf(long fileSize, double durationMillis) {
        // Gives bits per second from bytes and milliseconds: 1,000,000 bytes over 8000 ms is
        // 8,000,000 bits / 8 s = 1,000,000.
        return (int) Math.round(fileSize * 8.0 / (durationMillis / 1000d));
    }

    // 计算一段指定时长和码率的数据的大小
    public static long fileSizeOf(int bitrate, double durationMillis) {
        // This is the inverse of bitrateOf: 1,000,000 bits/s for 8000 ms gives 8 s * 1,000,000 / 8
        // = 1,000,000 bytes.
        return Math.round((durationMillis / 1000) * bitrate / 8d);
    }

    /**
     * The default replaces zero or negative values; positive values pass through unchanged.
     */
    public static int upper(int value, int defaultValue) {
        return value <= 0 ? defaultValue : value;
    }

    public static long upper(long value, long defaultValue) {
        return value <= 0 ? defaultValue : value;
    }

    /**
     * The upper bound is tested first: clamp(15, 0, 10) gives 10 and clamp(-3, 0, 10) gives 0.
     */
    public static long clamp(long value, long lower, long upper) {
        if (value > upper) return upper;

        return value < lower ? lower : value;
    }

    public static int clamp(int value, int lower, int upper) {
        if (value > upper) return upper;

        return value < lower ? lower : value;
    }

    public static float clamp(float value, float lower, float upper) {
        if (value > upper) return upper;

        return value < lower ? lower : value;
    }

    // 判断一个值是否是偶数
    public static boolean isEven(int value) {
        // This tests the lowest bit, which also works for negatives in two's complement: -3 is odd
        // and -4 is even.
        return (value & 0x01) == 0;
    }

    public static boolean isOdd(int value) {
        return (value & 0x01) != 0;
    }

    // 两数满足视频编码要求, 取得接近于目标分辨率的值
    public static Size2i makeResolution(Size2i resolution, int xAlign, int yAlign) {
        // The ratio presets return fixed sizes that ignore both the input size and the alignment
        // values.
        if (resolution.isRatio1x1()) {
            return new Size2i(480, 480);
        } else if (resolution.isRatio4x3()) {
            return new Size2i(640, 480);
        } else if (resolution.isRatio3x4()) {
            return new Size2i(480, 640);
        } else if (resolution.isRatio16x9()) {
            return new Size2i(960, 540);
        } else if (resolution.isRatio9x16()) {
            return new Size2i(720, 1280);
        } else {
            // Otherwise each side rounds up to the next multiple of its alignment. With 16, width
            // 1000 gives 62*16 = 992, which differs, so 1008; height 700 gives 688, then 704.
            // Already aligned sides stay as they are, and an alignment of zero throws
            // ArithmeticException.
            int w = resolution.width;
            int h = resolution.height;
            int rw = w / xAlign;
            int rh = h / yAlign;

            rw = rw * xAlign;
            rh = rh * yAlign;

            if (rw != w) rw = rw + xAlign;
            if (rh != h) rh = rh + yAlign;

            return new Size2i(rw, rh);
        }
    }

    public static Size2i newResolution(int width, int height, int xAlign, int yAlign) {
        // Only a size that fails the alignment reaches makeResolution and its ratio presets; an
        // aligned 1920x1088 at 16 is returned unchanged.
        if (width % xAlign != 0 || height % yAlign != 0) {
            return makeResolution(new Size2i(width, height), xAlign, yAlign);
        } else {
            return new Size2i(width, height);
        }
    }

    // 判断一个值是奇数还是偶数, 如果是偶数, 直接放回, 否则 + 1 后返回
    public static int evenOf(int value) {
        // Odd values round up: 5 becomes 6 and -3 becomes -2.
        return isEven(value) ? value : value + 1;
    }

    public static int evenOf(float value) {
        // The value is rounded first and then made even: 4.6 gives 5, then 6, while 4.4 gives 4.
        return evenOf(Math.round(value));
    }

    public static int getPixelStride(MediaFormat mediaFormat) {
        // Without a stride key the width is used, so rows are taken as unpadded.
        return mediaFormat.containsKey(MediaFormat.KEY_STRIDE) ? mediaFormat.getInteger(MediaFormat.KEY_STRIDE) : mediaFormat.getInteger(MediaFormat.KEY_WIDTH);
    }

    /**
     * The given buffer when it holds the format's largest sample (KEY_MAX_INPUT_SIZE) or the format
     * names none, else a new direct buffer of that size.
     */
    public static ByteBuffer fitSampleBuffer(@NonNull ByteBuffer buffer, @Nullable MediaFormat format) {
        // A buffer that is already large enough is reused. A newly allocated one holds none of the
        // old contents, so callers must switch to the returned reference.
        if (format != null && format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)
                && format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE) > buffer.capacity()) {
            return ByteBuffer.allocateDirect(format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE));
        }
        return buffer;
    }

    public static final String kMIME_AVC = "video/avc";     // H.264 Advanced Video
    public static final String kMIME_HEVC = "video/hevc";   // H.265
    public static final String kMIME_AAC = "audio/mp4a-latm";// AAC Audio

    public static final int kTIMEOUT_USEC = 10000;
    public static final boolean kENABLE_H265_HARD_ENCODE = false;
    public static final boolean kENABLE_X264_SOFT_ENCODE = false;

    /**
     * API 23 and up always qualifies, API 21–22 qualifies only with a 64-bit ABI, and anything
     * older does not. The LOLLIPOP check comes first because SUPPORTED_64_BIT_ABIS exists only
     * from API 21.
     */
    public static boolean isAdvanceAPISupported() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                return false;
            }
            String[] abis = Build.SUPPORTED_64_BIT_ABIS;

            if (abis == null || abis.length <= 0) {
                return false;
            }
        }

        return true;
    }

    /**
     * The encoder variant is picked by isAdvanceAPISupported, and both variants receive the same
     * client, renderer and output path.
     */
    public static VideoEncoder newVideoEncoder(@NonNull IMakerClient client, @NonNull VideoRenderer renderer, @NonNull String outputPath) {
        if (isAdvanceAPISupported()) {
            return new VideoEncoder5p(client, renderer, outputPath);
        }

        return new VideoEncoder4x(client, renderer, outputPath);
    }

    public static void makeFolder(File dst) {
        // An existing path passes, even a plain file. Otherwise a failed mkdirs throws
        // IllegalStateException rather than returning false.
        if (!dst.exists() && !dst.mkdirs()) {
            throw new IllegalStateException("not create folder: " + dst.getAbsolutePath());
        }
    }

    public static void removeFile(File dst) {
        // A missing file is fine; only a failed delete of an existing file throws.
        if (dst.exists() && !dst.delete()) {
            throw new IllegalStateException("not delete file: " + dst.getAbsolutePath());
        }
    }

    public static File takeFile(@NonNull String filePath) {
        // Paths without a leading slash resolve under external storage, and an empty string throws
        // from charAt(0).
        if (filePath.charAt(0) != '/') {
            return new File(Environment.getExternalStorageDirectory(), filePath);
        } else {
            return new File(filePath);
        }
    }

    public static String pathAt(@NonNull String filePath) {
        // Only relative paths get their parent folders created; an absolute path is returned as
        // given without touching the disk.
        if (filePath.charAt(0) != '/') {
            File file = new File(Environment.getExternalStorageDirectory(), filePath);
            makeFolder(file.getParentFile());
            return file.getAbsolutePath();
        }

        return filePath;
    }

    public static String pathAt(@NonNull String folder, @NonNull String filename) {
        // The parent of folder/filename is created, so filename may contain subfolders.
        File file = new File(folder, filename);
        makeFolder(file.getParentFile());
        return file.getAbsolutePath();
    }

    public static String newFile(@NonNull String filePath) {
        // Prepares a fresh target by making sure the parent exists and deleting any old file,
        // which leaves the path free for the caller to create.
        File file = takeFile(filePath);
        makeFolder(file.getParentFile());
        removeFile(file);
        return file.getAbsolutePath();
    }

    public static String directory(@NonNull String folder) {
        // Unlike fileAt, this creates the folder itself rather than its parent.
        File file = takeFile(folder);
        makeFolder(file);
        return file.getAbsolutePath();
    }

    public static File fileAt(@NonNull String filePath) {
        // Only the parent folder is created; the file itself is neither created nor removed.
        File file = takeFile(filePath);
        makeFolder(file.getParentFile());
        return file;
    }

    public static File folder(@NonNull String folder) {
        File file = takeFile(folder);
        makeFolder(file);
        return file;
    }

    public static boolean fileExists(@Nullable String filePath) {
        // Null or empty paths give false, and isFile rejects directories.
        if (haveString(filePath)) {
            File file = new File(filePath);
            return file.isFile() && file.exists();
        }

        return false;
    }

    public static ByteArrayOutputStream readBytesFrom(@NonNull File file) {
        try {
            // A missing file prints the trace and yields null; the opened stream is closed by the
            // InputStream overload.
            return readBytesFrom(new FileInputStream(file));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        return null;
    }

    public static ByteArrayOutputStream readBytesFrom(@NonNull InputStream inputStream) {
        try {
            // Input is read in 1 KiB chunks until the end of the stream.
            byte[] buffer = new byte[1 << 10];
            ByteArrayOutputStream output = new ByteArrayOutputStream();

            for (int len; (len = inputStream.read(buffer)) != -1; ) {
                if (len > 0) output.write(buffer, 0, len);
            }

            // Empty input returns null rather than an empty buffer, so callers must treat it like
            // a failure.
            return output.size() > 0 ? output : null;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The input is closed on success and after an IOException alike.
            closeStream(inputStream);
        }

        return null;
    }

    public static JSONObject readJsonObject(@NonNull InputStream inputStream) {
        try {
            ByteArrayOutputStream output = readBytesFrom(inputStream);
            // A null from readBytesFrom makes toString throw NullPointerException, which the broad
            // catch turns into a null result, just as it does for malformed JSON.
            JSONObject jsonObject = new JSONObject(output.toString());
            closeStream(output);
            return jsonObject;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public static JSONObject readJsonObject(@NonNull File file) {
        try {
            ByteArrayOutputStream output = readBytesFrom(file);
            // Null handling matches the stream variant, and a missing file also ends in null.
            JSONObject jsonObject = new JSONObject(output.toString());
            closeStream(output);
            return jsonObject;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public static JSONObject readJsonObject(@NonNull String dir, @NonNull String fileName) {
        try {
            ByteArrayOutputStream output = readBytesFrom(new File(dir, fileName));
            JSONObject jsonObject = new JSONObject(output.toString());
            closeStream(output);
            return jsonObject;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public static JSONArray readJsonArray(@NonNull InputStream inputStream) {
        try {
            ByteArrayOutputStream output = readBytesFrom(inputStream);
            // This works like readJsonObject, but the text must be a JSON array.
            JSONArray jsonArray = new JSONArray(output.toString());
            closeStream(output);
            return jsonArray;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public static JSONArray readJsonArray(@NonNull File file) {
        try {
            ByteArrayOutputStream output = readBytesFrom(file);
            JSONArray jsonArray = new JSONArray(output.toString());
            closeStream(output);
            return jsonArray;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public static JSONArray readJsonArray(@NonNull String dir, @NonNull String fileName) {
        try {
            ByteArrayOutputStream output = readBytesFrom(new File(dir, fileName));
            JSONArray jsonArray = new JSONArray(output.toString());
            closeStream(output);
            return jsonArray;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * The input stream is left open; the caller owns it.
     */
    public static void saveStreamTo(@NonNull InputStream inputStream, @NonNull String outputPath) {
        FileOutputStream fileOutputStream = null;
        try {
            byte[] buffer = new byte[1 << 12];
            File output = new File(outputPath);
            // Any existing file is deleted first. If that fails, removeFile throws
            // IllegalStateException, which the IOException catch does not handle.
            removeFile(output);
            fileOutputStream = new FileOutputStream(output);
            for (int len; (len = inputStream.read(buffer)) != -1; ) {
                fileOutputStream.write(buffer, 0, len);
            }

            fileOutputStream.flush();
            // Closing here lets a failing flush or close reach the catch. The closeStream in
            // finally then closes again, which a Closeable ignores once closed.
            fileOutputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeStream(fileOutputStream);
        }
    }

    public static void saveStringTo(@NonNull String content, @NonNull String path) {
        OutputStream output = null;
        try {
            File file = new File(path);
            removeFile(file);
            output = new FileOutputStream(file);
            // getBytes() uses the platform default charset.
            output.write(content.getBytes());
            output.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeStream(output);
        }
    }

    public static boolean haveString(@Nullable String s) {
        return s != null && s.length() > 0;
    }

    /**
     * The destination comes first. It is overwritten, not appended to, and its parent folder must
     * already exist.
     */
    public static void copyFile(@NonNull File destFile, @NonNull File srcFile) {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            int len;
            byte[] buffer = new byte[1 << 12];
            inputStream = new FileInputStream(srcFile);
            outputStream = new FileOutputStream(destFile);

            // The loop stops on any non-positive read, which for a file stream means end of file.
            while ((len = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, len);
            }

            inputStream.close();
            outputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeStream(inputStream);
            closeStream(outputStream);
        }
    }

    public static TextPaint newTextPaint() {
        TextPaint paint = new TextPaint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        return paint;
    }

    public static Paint newPaint() {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        return paint;
    }

    /**
     * Each call starts a new HandlerThread that runs until its looper is quit; getLooper blocks
     * until that looper is ready.
     */
    public static Handler newHandler(@NonNull String threadName) {
        HandlerThread thread = new HandlerThread(threadName);
        thread.start();
        return new Handler(thread.getLooper());
    }

    public static Handler newHandler(@NonNull String threadName, @NonNull Handler.Callback callback) {
        HandlerThread thread = new HandlerThread(threadName);
        thread.start();
        return new Handler(thread.getLooper(), callback);
    }

    public static Looper newLooper(@NonNull String threadName) {
        HandlerThread thread = new HandlerThread(threadName);
        thread.start();
        return thread.getLooper();
    }

    /**
     * notify wakes one waiter and keeps no flag, so a signal sent before block starts waiting is
     * lost.
     */
    public static void signal(@NonNull Object mutex) {
        synchronized (mutex) {
            mutex.notify();
        }
    }

    /**
     * This returns on notify, on an interrupt (which is only printed) or on a spurious wakeup, so
     * callers that need a condition must check it again.
     */
    public static void block(@NonNull Object mutex) {
        synchronized (mutex) {
            try {
                mutex.wait();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    public static void blockMillis(long millis) {
        // Zero or negative durations return at once.
        if (millis > 0) {
            try {
                Thread.sleep(millis, 0);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    public static void blockNano(long nano) {
        if (nano > 0) {
            try {
                // The delay is split into the millis and sub-millisecond nanos that Thread.sleep
                // takes: 2,500,000 ns becomes 2 ms plus 500,000 ns.
                long millis = nano / 1000000;
                int nanos = (int) (nano - millis * 1000000);
                Thread.sleep(millis, nanos);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    public static void blockMicro(long micros) {
        if (micros > 0) {
            try {
                long millis = micros / 1000;
                // 2500 µs becomes 2 ms plus (2500 - 2000) * 1000 = 500,000 ns; the remainder stays
                // below 1000, so the int product fits.
                int nanos = (int) (micros - 1000 * millis) * 1000;
                Thread.sleep(millis, nanos);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the rotation in degrees from the video metadata, or 0 when the key is absent. The
     * retriever is released even if setDataSource throws.
     */
    public static int takeVideoRotation(@NonNull String videoPath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        String rotationString;
        try {
            retriever.setDataSource(videoPath);
            rotationString = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
        } finally {
            try { retriever.release(); } catch (IOException e) { e.printStackTrace(); }
        }
        int rotation = 0;

        if (rotationString != null) {
            rotation = Integer.parseInt(rotationString);
        }

        return rotation;
    }

    public static void seekVideoTo(@NonNull MediaExtractor videoExtractor, long seekTime, long testTime) {
        // Times are in microseconds, as MediaExtractor uses.
        videoExtractor.seekTo(seekTime, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
        long time = videoExtractor.getSampleTime();

        if (time >= 0) {
            // diff measures the landed sample against testTime, and the loop below treats a diff
            // above seekTime as landing too late.
            long diff = time - testTime;
            Log.e("Helper", String.format("seekVideoTo(destTimestamp = %d, currentTimestamp = %d, movedTimestamp = %d)", seekTime, diff, time));

            // 每次往回退 1 秒重新定位
            long position = seekTime;
            // Each try steps back one second until diff no longer exceeds seekTime or position
            // reaches 0. With seekTime 5,000,000 and testTime 0, a landing at 6,000,000 retries at
            // 4,000,000.
            while (diff > seekTime && position > 0) {
                position -= 1000000;
                videoExtractor.seekTo(position, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
                diff = videoExtractor.getSampleTime() - testTime;
                Log.e("Helper", String.format("seekVideoTo(destTimestamp = %d, currentTimestamp = %d)", seekTime, diff));
            }
        } else {
            long position = seekTime;
            // A negative sample time means no sample, so it steps back until one is found or
            // position reaches 0.
            while (time < 0 && position > 0) {
                position -= 1000000;
                videoExtractor.seekTo(position, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
                time = videoExtractor.getSampleTime();
            }
            Log.e("Helper", String.format("seekVideoTo(timestamp = %d, movedTimestamp = %d)", seekTime, time));
        }
    }

    public static MediaTrack selectVideoTrack(@NonNull MediaExtractor extractor) {
        // Selects the first track whose MIME starts with video/, so later sample reads on this
        // extractor come from that track; returns null when none matches.
        for (int i = 0, count = extractor.getTrackCount(); i < count; i++) {
            MediaFormat mediaFormat = extractor.getTrackFormat(i);
            String mime = mediaFormat.getString(MediaFormat.KEY_MIME);
            if (mime.startsWith("video/")) {
                extractor.selectTrack(i);
                Log.e("Helper", "video track format: " + mediaFormat.toString());
                return new MediaTrack(mime, mediaFormat);
            }
        }

        return null;
    }

    public static MediaTrack selectAudioTrack(@NonNull MediaExtractor extractor) {
        // This works like selectVideoTrack for the first audio/ track, and calling both leaves two
        // tracks selected on the same extractor.
        for (int i = 0, count = extractor.getTrackCount(); i < count; i++) {
            MediaFormat mediaFormat = extractor.getTrackFormat(i);
            String mime = mediaFormat.getString(MediaFormat.KEY_MIME);
            if (mime.startsWith("audio/")) {
                extractor.selectTrack(i);
                Log.e("Helper", "audio track format: " + mediaFormat.toString());
                return new MediaTrack(mime, mediaFormat);
            }
        }

        return null;
    }

    /**
     * Probes microphone access with a single read of 44.1 kHz stereo 16-bit PCM into a buffer
     * twice the minimum size. The recorder is always stopped and released, and a non-positive read
     * count is reported as missing permission.
     */
    public static void audioRecordTest() throws Exception {
        int AUDIO_FREQUENCY = 44100;
        int bufferSize = AudioRecord.getMinBufferSize(AUDIO_FREQUENCY, CHANNEL_IN_STEREO, ENCODING_PCM_16BIT);
        int recordBufferSize = bufferSize * 2;
        int len;
        AudioRecord recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, AUDIO_FREQUENCY, CHANNEL_IN_STEREO, ENCODING_PCM_16BIT, recordBufferSize);
        try {
            recorder.startRecording();
            byte[] pcmRecordBuffer = new byte[recordBufferSize];
            len = recorder.read(pcmRecordBuffer, 0, recordBufferSize);
        } catch (Exception e) {
            throw e;
        } finally {
            recorder.stop();
            recorder.release();
        }

        // AudioRecord.read returns 0 or a negative error code when no audio arrives.
        if (len <= 0) {
            throw new RuntimeException("no permission of record audio");
        }
    }

}
