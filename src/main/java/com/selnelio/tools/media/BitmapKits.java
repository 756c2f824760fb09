/*
 * Static helpers for Android bitmaps: decoding files and resources with power-of-two subsampling
 * and EXIF rotation, scaling to a short side or into a square, cropping, rotating, saving, and
 * JPEG re-encoding under a size limit, plus format sniffing, EXIF dates and temp file naming.
 * decodeFile is the main path. It reads image metadata through BitmapMeta, picks a sample size
 * with calculateInSampleSize, decodes with a ThumbnailLoader fallback, rotates, then hands off to
 * fitToSquare or scaleToShortSide. Those two scaling helpers recycle the bitmap passed in when
 * they make a new one, so callers must keep only the returned bitmap. Initializing the class also
 * loads the native stackblur library.
 */
package com.selnelio.tools.media;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.os.Environment;
import android.support.annotation.ColorInt;
import android.support.annotation.FloatRange;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

import com.selnelio.tools.motion.Size2D;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import com.selnelio.tools.CommonKits;
import com.selnelio.tools.SystemKits;
import com.selnelio.tools.file.FileKits;
import com.selnelio.tools.log.Logcat;
import com.selnelio.tools.media.cache.BitmapCache;

import unnamed.ThumbnailLoader;

public final class BitmapKits {

    public static final Logcat logger = Logcat.obtain(BitmapKits.class);

    /**
     * Read once at class initialization, so later storage changes are not seen.
     */
    public static final String externalDir = Environment.getExternalStorageDirectory().getAbsolutePath();
    public static final String tempDir = externalDir + "/selnelio/pictures/temp";

    /**
     * Names the file IMG_yyyyMMdd_HHmmss.jpg inside tempDir at one-second resolution, so two calls
     * within the same second return the same path; only the directory is created, never the file.
     */
    public static File createTempImageFile() {
        Date current = new Date(System.currentTimeMillis());
        File dir = new File(tempDir);
        SimpleDateFormat template = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss", Locale.CHINA);

        if (!dir.exists()) {
            if (!dir.mkdirs()) {
                return new File(tempDir, template.format(current) + ".jpg");
            }
        }

        return new File(tempDir, template.format(current) + ".jpg");
    }

    /**
     * Any failure to open or read the file, including a missing path, yields a 0 by 0 size instead
     * of an exception.
     */
    public static Size2D readImageSize(@NonNull String path) {
        Size2D bounds;
        try (FileInputStream is = new FileInputStream(path)) {
            bounds = BitmapMeta.obtainSize(is, null);
        } catch (Exception e) {
            e.printStackTrace();
            bounds = new Size2D(0, 0);
        }

        return bounds;
    }

    public static BitmapMeta getImageInfo(@NonNull String path) {
        return BitmapMeta.obtainByBits(path);
    }

    /**
     * Sniffs the format from the first 30 bytes. A missing file, or one shorter than 30 bytes
     * (readFully throws EOFException), is reported as unknown, like any unmatched signature.
     */
    public static String detectImageFormat(@NonNull String path) {
        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(path, "r");
            byte[] head = new byte[30];
            raf.readFully(head);
            int type = BitmapMeta.obtainFormat(head);
            switch (type) {
                // Both JPEG variants map to jpg.
                case BitmapMeta.FORMAT_JPG_EXIF:
                case BitmapMeta.FORMAT_JPG_JFIF:
                    return "jpg";
                case BitmapMeta.FORMAT_PNG:
                    return "png";
                case BitmapMeta.FORMAT_GIF:
                    return "gif";
                default:
                    return "unknown";
            }
        } catch (IOException e) {
            e.printStackTrace();
            return "unknown";
        } finally {
            try {
                if (null != raf) {
                    raf.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Scales so the shorter side becomes shortSide, keeping the aspect ratio with integer
     * arithmetic. When a new bitmap is made, source is recycled, so the caller must switch to the
     * returned one. If scaling throws, the untouched source is returned; a shortSide of zero or
     * less throws.
     */
    public static Bitmap scaleToShortSide(@NonNull Bitmap source, int shortSide) {
        if (shortSide <= 0) {
            throw new IllegalArgumentException("bitmap = " + source + "; shortSide = " + shortSide);
        }

        shortSide = CommonKits.format2Even(shortSide, false);
        Bitmap scaled = source;
        int sourceWidth = source.getWidth();
        int sourceHeight = source.getHeight();

        // Skips work only for a square source already at the target size; any other shape is
        // rescaled.
        if (sourceWidth == shortSide && sourceHeight == shortSide) {
            return scaled;
        }

        // 计算缩放因子
        int longSide = Math.max(sourceWidth, sourceHeight) * shortSide / Math.min(sourceWidth, sourceHeight);
        // E.g. 800x600 with shortSide 300: longSide = 800*300/600 = 400, and width is the larger
        // side, so the target is 400x300 before the even adjustment. Integer division truncates,
        // so the ratio can drift by a pixel.
        int targetHeight = sourceWidth <= sourceHeight ? longSide : shortSide;
        int targetWidth = sourceWidth > sourceHeight ? longSide : shortSide;

        // 调整为偶数
        targetWidth = CommonKits.format2Even(targetWidth, false);
        targetHeight = CommonKits.format2Even(targetHeight, false);

        try {
            scaled = Bitmap.createScaledBitmap(source, targetWidth, targetHeight, true);
            if (scaled != source) {
                source.recycle();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return scaled;
    }

    /**
     * An empty argument list counts as valid; a single null or recycled entry fails the whole
     * check.
     */
    public static boolean areValid(Bitmap... bitmaps) {
        for (Bitmap bitmap : bitmaps) {
            if (null == bitmap || bitmap.isRecycled()) {
                return false;
            }
        }

        return true;
    }

    /**
     * Builds the data URI header from the sniffed format, e.g. data:image/png;base64, or
     * data:image/unknown;base64, when the format is not recognized.
     */
    public static String toDataUri(@NonNull String path) {
        return new StringBuilder("data:")
                .append("image/").append(detectImageFormat(path))
                .append(";").append("base64,")
                .toString();
    }

    /**
     * A BitmapDrawable yields the bitmap it draws rather than a copy, so recycling the result
     * affects the drawable. Any other drawable is rendered into a new bitmap, sized from its
     * bounds when it has no intrinsic size, and using ARGB_8888 unless it reports OPAQUE. A
     * supplied canvas is retargeted to the new bitmap and stays attached to it.
     */
    public static Bitmap drawableToBitmap(@Nullable Canvas canvas, @NonNull Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }

        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();

        if (width <= 0 || height <= 0) {
            width = drawable.getBounds().width();
            height = drawable.getBounds().height();
        }

        Bitmap bitmap = Bitmap.createBitmap(width, height,
                drawable.getOpacity() != PixelFormat.OPAQUE ?
                        Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);

        if (null == canvas) {
            canvas = new Canvas(bitmap);
        } else {
            canvas.setBitmap(bitmap);
        }

        // Overwrites the drawable's bounds, and they stay changed after this call.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);

        return bitmap;
    }

    /**
     * Width is the text's desired width rounded up, with a floor of 1 so empty text still gives a
     * positive bitmap width.
     */
    public static Bitmap textToBitmap(String text, TextPaint textPaint) {
        @SuppressWarnings("deprecation")
        StaticLayout layout = new StaticLayout(text, textPaint,
                Math.max(1, (int) Math.ceil(Layout.getDesiredWidth(text, textPaint))),
                Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);

        Bitmap orgBitmap = Bitmap.createBitmap(layout.getWidth(), layout.getHeight(),
                Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(orgBitmap);
        layout.draw(canvas);

        return orgBitmap;
    }

    /**
     * Decodes a resource subsampled toward a sampledSize square and rotated by the angle
     * BitmapMeta reports. Exceptions are logged and give null; other throwables recycle any
     * decoded bitmap and are rethrown.
     */
    public static Bitmap decodeResource(@NonNull Resources res, int resId, int sampledSize) {
        Bitmap result = null;

        try {
            int targetWidth = CommonKits.format2Even(sampledSize, false);
            int targetHeight = CommonKits.format2Even(sampledSize, false);

            BitmapFactory.Options opts = new BitmapFactory.Options();
            BitmapMeta info = BitmapMeta.obtainBestOptions(res, resId, opts);
            // calculateInSampleSize reads opts.outWidth and outHeight, so this step relies on
            // obtainBestOptions having set them.
            opts.inSampleSize = calculateInSampleSize(opts, targetWidth, targetHeight);
            try (InputStream raw = res.openRawResource(resId)) {
                result = BitmapFactory.decodeStream(raw, null, opts);
            }

            if (null != result) {
                result = rotateBitmap(result, info.getRotation());
            }

            return result;
        } catch (Exception e) {
            logger.e(e.getLocalizedMessage());
            if (null != result && !result.isRecycled()) {
                result.recycle();
            }
        } catch (Throwable t) {
            if (null != result && !result.isRecycled()) {
                result.recycle();
            }
            throw t;
        }

        return null;
    }

    /**
     * Subsamples toward a sampledSize square with no fitting, no mutable copy, the metadata's
     * preferred config and no reuse cache.
     */
    public static Bitmap decodeFileSampled(String filePath, int sampledSize) {
        return decodeFile(filePath, sampledSize, sampledSize, false, false, false,
                0, 0, false, true, null);
    }

    /**
     * Returns null when the file is missing, when both decoding and the thumbnail fallback fail,
     * or when an exception occurs. fitToMax wins over fitToMin; with neither, the subsampled and
     * rotated decode is returned as is. needMutable forces a mutable copy in
     * opts.inPreferredConfig. Any intermediate bitmap that is not the result is recycled in
     * finally.
     */
    public static Bitmap decodeFile(String filePath, int maxWidth, int maxHeight,
                                    boolean fitToMin, boolean fitToMax, boolean forceFit, int offsetX, int offsetY,
                                    boolean needMutable, boolean falvor565, BitmapCache cache) {
        Bitmap result = null;
        Bitmap original = null;

        try {
            if (!FileKits.isFilesExist(filePath)) return null;

            int targetWidth = CommonKits.format2Even(maxWidth, false);
            int targetHeight = CommonKits.format2Even(maxHeight, false);
            BitmapFactory.Options opts = new BitmapFactory.Options();

            final BitmapMeta[] sourceInfo = {null};
            // Filling outWidth and outHeight from BitmapMeta lets calculateInSampleSize work
            // without a separate bounds-only decode; logger.cost times this block.
            logger.cost(() -> {
                BitmapMeta info = BitmapMeta.obtainByBits(filePath);
                opts.outWidth = info.getWidth();
                opts.outHeight = info.getHeight();
                opts.inJustDecodeBounds = false;
                opts.inPreferredConfig = info.matchConfig();
                sourceInfo[0] = info;
            }).e("Cost : " + logger.getCost() + " ms...............");

            // Without falvor565, the config chosen by matchConfig is replaced with ARGB_8888.
            if (!falvor565) {
                opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
            }

            opts.inSampleSize = calculateInSampleSize(opts, targetWidth, targetHeight);

            // Hands the options to the cache before decoding so it can change them.
            if (null != cache) {
                SystemKits.isUpper3x();
                cache.tryInBitmapOptions(opts);
            }

            // When BitmapFactory cannot decode the file, a ThumbnailLoader thumbnail is tried only
            // if its info code is 0; errors there are printed and leave original null.
            if (null == (original = BitmapFactory.decodeFile(filePath, opts))) {
                ThumbnailLoader thumbnailLoader = new ThumbnailLoader(filePath);
                try {
                    if (thumbnailLoader.getInfo().getCode() == 0) {
                        original = thumbnailLoader.loadThumbnail(null, 1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Rotation uses the angle from the metadata read above; if original is still null
            // afterwards, the method returns the still-null result.
            original = rotateBitmap(original, sourceInfo[0].getRotation());
            if (null == original) return result;

            // fitToSquare and scaleToShortSide recycle original when they scale, which is why
            // finally checks isRecycled before recycling.
            if (fitToMax) {
                result = fitToSquare(original, Math.min(targetWidth, targetHeight),
                        forceFit, offsetX, offsetY);
            } else if (fitToMin) {
                result = scaleToShortSide(original, Math.min(targetWidth, targetHeight));
            }

            // With no fit step, result is original itself, unless a mutable copy is needed; in
            // that case finally recycles the immutable original.
            if (null == result) {
                if (needMutable && !original.isMutable() && !original.isRecycled()) {
                    result = original.copy(opts.inPreferredConfig, true);
                } else {
                    result = original;
                }
            } else if (needMutable && !result.isMutable() && !result.isRecycled()) {
                // 可变副本生成后回收中间结果
                original = result;
                result = original.copy(opts.inPreferredConfig, true);
            }

        } catch (Exception e) {
            logger.e(e.getLocalizedMessage());
        } finally {
            // Recycles original only when it is not the returned bitmap. This covers the immutable
            // source left after a mutable copy and an intermediate fit result.
            if (null != original && !original.isRecycled() && original != result) {
                original.recycle();
                original = null;
            }
        }

        return result;
    }

    /**
     * Produces a minSide square. With cropEdge, the whole image is scaled to fit inside the square
     * and drawn centred on black, leaving bars. Without it, the image is scaled so its short side
     * is minSide, and a square is cut at offsetX and offsetY, where a negative offset means
     * centred. source is recycled whenever a scaled copy is made. Returns null if scaling throws,
     * and the scaled bitmap if building the square throws.
     */
    public static Bitmap fitToSquare(Bitmap source, int minSide, boolean cropEdge,
                                     int offsetX, int offsetY) {
        if (null == source || minSide <= 0) {
            throw new IllegalArgumentException("bitmap = " + source + "; sideLen = " + minSide);
        }

        minSide = CommonKits.format2Even(minSide, false);

        Bitmap scaled = source;
        int sourceWidth = source.getWidth();
        int sourceHeight = source.getHeight();

        if (sourceWidth == minSide && sourceHeight == minSide) {
            return scaled;
        }

        int targetWidth;
        int targetHeight;

        if (cropEdge) {
            // E.g. 800x600 with minSide 400 gives 400x300, so the long side fills the square and
            // the short side leaves room.
            targetWidth = sourceWidth > sourceHeight ? minSide : minSide * sourceWidth / sourceHeight;
            targetHeight = sourceWidth > sourceHeight ? minSide * sourceHeight / sourceWidth : minSide;
        } else {
            // E.g. 800x400 with minSide 400: longSide = 800*400/400 = 800, so the target is
            // 800x400 and the square is cut from the long side.
            int longSide = Math.max(sourceWidth, sourceHeight) * minSide / Math.min(sourceWidth, sourceHeight);
            targetHeight = sourceWidth <= sourceHeight ? longSide : minSide;
            targetWidth = sourceWidth > sourceHeight ? longSide : minSide;
        }

        // 调整为偶数
        targetWidth = CommonKits.format2Even(targetWidth, false);
        targetHeight = CommonKits.format2Even(targetHeight, false);

        // 判断当前是否已满足尺寸要求
        if (targetWidth != sourceWidth || targetHeight != sourceHeight) {
            try {
                scaled = Bitmap.createScaledBitmap(source, targetWidth, targetHeight, true);
                if (scaled != source) {
                    source.recycle();
                }
            } catch (Exception e) {
                return null;
            }
        }

        // In the 800x400 case, a negative offsetX becomes (800 - 400) / 2 = 200, cutting columns
        // 200 to 600; a negative offsetY becomes 0.
        if (offsetX < 0) {
            offsetX = (targetWidth - minSide) / 2;
        }

        if (offsetY < 0) {
            offsetY = (targetHeight - minSide) / 2;
        }

        try {
            if (cropEdge) {
                // 直接绘制到背景上
                Bitmap background = Bitmap.createBitmap(minSide, minSide, scaled.getConfig());
                background.eraseColor(Color.BLACK);
                Canvas canvas = new Canvas(background);
                Rect from = new Rect(0, 0, scaled.getWidth(), scaled.getHeight());
                RectF to = new RectF();

                // In the 400x300 case, destHeight is 100, so the image lands in rows 50 to 350
                // with 50 black rows above and below.
                if (targetWidth > targetHeight) {
                    int destHeight = targetWidth - targetHeight;
                    to.set(0, destHeight / 2, canvas.getWidth(), canvas.getHeight() - destHeight / 2);
                } else {
                    int destWidth = targetHeight - targetWidth;
                    to.set(destWidth / 2, 0, canvas.getWidth() - destWidth / 2, canvas.getHeight());
                }

                canvas.drawBitmap(scaled, from, to, null);
                source = background;
            } else {
                // Offsets are not clamped. If an offset plus minSide exceeds the scaled size,
                // createBitmap throws and the catch returns the uncropped scaled bitmap.
                source = Bitmap.createBitmap(scaled, offsetX, offsetY, minSide, minSide);
            }
            // Releases the scaled intermediate, which is source itself when no scaling was needed.
            scaled.recycle();
        } catch (Exception ignore) {
            source = scaled;
        }

        return source;
    }

    /**
     * Returns the largest power of two that keeps both halved dimensions at or above the request.
     * E.g. 4000x3000 with 1000x1000 gives halves of 2000x1500. At 1 both pass, giving 2; at 2 the
     * height 750 falls short, so 2 is returned and the decode is 2000x1500. An image already
     * within the request gives 1.
     */
    public static int calculateInSampleSize(
            BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int width = options.outWidth;
        final int height = options.outHeight;
        int inSampleSize = 1;

        if (width > reqWidth || height > reqHeight) {
            final int halfWidth = width / 2;
            final int halfHeight = height / 2;

            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while ((halfWidth / inSampleSize) >= reqWidth
                    && (halfHeight / inSampleSize) >= reqHeight) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    /**
     * Reports allocated bytes, which can exceed width*height*bytesPerPixel for a reused bitmap;
     * null or recycled gives 0.
     */
    public static int getBitmapSize(Bitmap bitmap) {
        if (null != bitmap && !bitmap.isRecycled()) {
            SystemKits.isUpperKitkat();
            return bitmap.getAllocationByteCount();
        }

        return 0;
    }

    /**
     * Any config not listed here, including null, counts as 1 byte.
     */
    public static int bytesPerPixel(Bitmap.Config config) {
        if (config == Bitmap.Config.ARGB_8888) {
            return 4;
        } else if (config == Bitmap.Config.RGB_565) {
            return 2;
        } else if (config == Bitmap.Config.ARGB_4444) {
            return 2;
        } else if (config == Bitmap.Config.ALPHA_8) {
            return 1;
        }

        return 1;
    }

    /**
     * Angle 0 returns the same instance. Any other angle returns a new filtered bitmap and leaves
     * the input for the caller to recycle.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, @IntRange(from = 0, to = 270) int angle) {
        if (angle != 0) {
            Matrix mat = new Matrix();
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            mat.setRotate(angle);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, mat, true);
        }

        return bitmap;
    }

    /**
     * A missing or empty EXIF date, or a failure to open the file, returns defaultTime. A date
     * that is present but fails to parse as yyyy:MM:dd HH:mm:ss returns 0. Parsing uses the device
     * time zone.
     */
    public static long readExifDate(@NonNull  String path, long defaultTime) {
        ExifInterface exif;
        try {
            exif = new ExifInterface(path);
            String datetime = exif.getAttribute(ExifInterface.TAG_DATETIME);

            if (!TextUtils.isEmpty(datetime)) {
                Date date = null;
                SimpleDateFormat df = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss", Locale.ROOT);
                try {
                    date = df.parse(datetime);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                defaultTime = date != null ? date.getTime() : 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return defaultTime;
    }

    /**
     * Returns null unless crop lies wholly inside the image with positive area. In that case the
     * intersection equals crop, so the result is exactly that region; source is not recycled.
     */
    public static Bitmap cropBitmap(@NonNull  Bitmap source, @NonNull Rect crop) {
        Bitmap scaled = null;
        RectF imgRect = new RectF(0, 0, source.getWidth(), source.getHeight());
        RectF cropRect = new RectF(crop);
        RectF intersection = new RectF();

        intersection.set(
                Math.max(imgRect.left, cropRect.left),
                Math.max(imgRect.top, cropRect.top),
                Math.min(imgRect.right, cropRect.right),
                Math.min(imgRect.bottom, cropRect.bottom));

        if (imgRect.contains(new RectF(crop)) &&
                (intersection.width() > 0 && intersection.height() > 0)) {
            scaled = Bitmap.createBitmap(source,
                    (int) intersection.left, (int) intersection.top,
                    (int) intersection.width(), (int) intersection.height());
        }

        return scaled;
    }

    /**
     * Creates missing parent directories first. Returns false if that fails, if the write throws,
     * or if compress reports failure; quality 100 has no effect for PNG.
     */
    public static boolean saveBitmap(@NonNull final String savePath, Bitmap bitmap, @NonNull final Bitmap.CompressFormat format) {
        if (FileKits.prepareDirs(FileKits.getParentDir(savePath))) {
            try (FileOutputStream fos = new FileOutputStream(savePath)) {
                return bitmap.compress(format, 100, fos);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return false;
    }

    /**
     * Re-encodes as JPEG, lowering the quality by step from 100 until the bytes fit in maxKb or
     * the quality reaches step. The map holds "array" and "bitmap", and "file" (a new temp image
     * file) when toFile is set and the file was written.
     */
    public static Map<String, Object> compressSpace(@NonNull Bitmap source, int maxKb, int step, boolean toFile) {
        // Sizes are compared in whole kilobytes, so 102900 bytes counts as 100 KB and passes maxKb
        // 100. With step 30 the qualities tried are 100, 70, 40 and 10, and 10 is last because it
        // is not above 30.
        Map<String, Object> result = new HashMap<>();
        int quality = 100;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        source.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        while (baos.size() / 1024 > maxKb && quality > step) {
            baos.reset();
            quality -= step;
            source.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        byte[] bytes = baos.toByteArray();
        if (toFile) {
            File file = createTempImageFile();
            try (FileOutputStream fos = new FileOutputStream(file)) {
                fos.write(bytes);
                result.put("file", file);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        result.put("array", bytes);
        // The bitmap is a fresh decode of the JPEG bytes and source is left as is; a failed file
        // write only drops the file entry.
        result.put("bitmap", BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
        return result;
    }

    /**
     * Returns the HSV value, the largest of the red, green and blue channels divided by 255,
     * ignoring alpha. E.g. pure red gives 1.0, and grey 0x808080 gives about 0.5.
     */
    @FloatRange(from = 0, to = 1)
    public static float getColorBrightness(@ColorInt int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        return hsv[2];
    }

    static {
        String saveDir = externalDir + "/selnelio/pictures/save";
        // Runs at class initialization; if the library cannot load, the error escapes
        // initialization and BitmapKits cannot be used at all.
        System.loadLibrary("stackblur");
    }
}
