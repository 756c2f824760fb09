/*
 * Probes an image file, a raw resource or an asset descriptor for its container format, bits per
 * pixel, EXIF rotation and pixel size, and turns that into BitmapFactory.Options for decoding.
 * obtainByBits reads the first HEAD_LEN bytes and classifies them with obtainFormat, then derives
 * bit depth with getPixelBits. It reads rotation only for EXIF JPEGs, then rewinds and runs a
 * bounds-only decode for width and height. The obtainBestOptions overloads copy the result into
 * the caller's options and choose ARGB_8888 only for 32-bit images. Read errors are printed, not
 * thrown.
 */
package com.selnelio.tools.media;

import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;

import com.selnelio.tools.SystemKits;
import com.selnelio.tools.motion.Size2D;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

public class BitmapMeta {
    /**
     * Enough header bytes for the GIF flags at index 10 and the PNG bytes at 24 and 25.
     */
    private static final int HEAD_LEN = 30;

    /**
     * 未知
     */
    public static final int FORMAT_UNKNOWN = 0;

    /**
     * EXIF头
     */
    public static final int FORMAT_JPG_EXIF = 1;

    /**
     * JFIF头
     */
    public static final int FORMAT_JPG_JFIF = 2;

    /**
     * PNG文件
     */
    public static final int FORMAT_PNG = 3;

    /**
     * GIF文件
     */
    public static final int FORMAT_GIF = 4;

    /**
     * One of the FORMAT_* constants.
     */
    private int format;

    /**
     * 0 when the header could not be read; an unrecognized format reports 24.
     */
    private int pixelBits;

    /**
     * EXIF rotation in degrees: 0, 90, 180 or 270.
     */
    private int rotation;

    private int height;

    private int width;

    private BitmapMeta() {
    }

    public int getPixelBits() {
        return pixelBits;
    }

    public int getFormat() {
        return format;
    }

    public int getRotation() {
        return rotation;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * Only exactly 32 bits selects ARGB_8888. Everything else, including 24-bit JPEGs and 0 from
     * an unread header, decodes as RGB_565, which has no alpha channel.
     */
    Bitmap.Config matchConfig() {
        if (pixelBits == 32) {
            return Bitmap.Config.ARGB_8888;
        }
        else {
            return Bitmap.Config.RGB_565;
        }
    }

    /**
     * 获得最佳的输出选项
     */
    static BitmapMeta obtainBestOptions(String imagePath, BitmapFactory.Options options) {
        // Puts the full image size and the matched config into the caller's options and clears
        // inJustDecodeBounds, so they are ready for a full pixel decode. The returned meta still
        // carries the rotation and format.
        BitmapMeta meta = obtainByBits(imagePath);
        options.outWidth = meta.getWidth();
        options.outHeight = meta.getHeight();
        options.inJustDecodeBounds = false;
        options.inPreferredConfig = meta.matchConfig();
        return meta;
    }

    /**
     * 获得最佳的输出选项
     */
    static BitmapMeta obtainBestOptions(Resources res, int resId, BitmapFactory.Options options) {
        // Same as the path overload, but reads the raw resource through an AssetFileDescriptor.
        BitmapMeta meta = obtainByBits(res.openRawResourceFd(resId));
        options.outWidth = meta.getWidth();
        options.outHeight = meta.getHeight();
        options.inJustDecodeBounds = false;
        options.inPreferredConfig = meta.matchConfig();
        return meta;
    }

    /**
     * 获得最佳的输出选项
     */
    static BitmapMeta obtainBestOptions(AssetFileDescriptor afd, BitmapFactory.Options options) {
        BitmapMeta meta = obtainByBits(afd);
        options.outWidth = meta.getWidth();
        options.outHeight = meta.getHeight();
        options.inJustDecodeBounds = false;
        options.inPreferredConfig = meta.matchConfig();
        return meta;
    }

    /**
     * 获得图片的宽高信息
     */
    static Size2D obtainSize(String imagePath, BitmapFactory.Options options) throws IOException {
        // The stream is closed here. The options come back with inJustDecodeBounds cleared and the
        // bounds in outWidth and outHeight.
        FileInputStream fis = new FileInputStream(imagePath);
        Size2D size2D = obtainSize(fis, options);
        fis.close();
        return size2D;
    }

    /**
     * 获得图片的宽高信息
     */
    static Size2D obtainSize(InputStream inputStream, BitmapFactory.Options options) {
        // A fresh Options object is used when none is given, so the caller's object changes only
        // when one is passed in.
        if (null == options) {
            options = new BitmapFactory.Options();
        }

        // A bounds-only decode allocates no pixels and leaves the size in outWidth and outHeight.
        // The flag is cleared afterwards so that reusing the options decodes pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(inputStream, null, options);
        options.inJustDecodeBounds = false;
        return new Size2D(options.outWidth, options.outHeight);
    }

    /**
     * 获得图片的位图文件信息
     */
    static BitmapMeta obtainByBits(AssetFileDescriptor afd) {
        // An asset or raw resource can sit at an offset inside a larger file, so header reads
        // start at getStartOffset rather than at 0.
        BitmapMeta meta = new BitmapMeta();
        try {
            // The header is read through a stream that leaves the descriptor open, and the position
            // is rewound afterwards so the header read does not shift the size decode.
            FileInputStream inputStream = new FileInputStream(afd.getFileDescriptor());
            inputStream.getChannel().position(afd.getStartOffset());
            byte[] buffer = new byte[HEAD_LEN];
            // A short read leaves the rest of the buffer at zero, so later checks may match no
            // signature or read zero bit values.
            if (-1 != inputStream.read(buffer)) {
                meta.format = obtainFormat(buffer);
                meta.pixelBits = getPixelBits(buffer, meta.format);
            }

            // The platform ExifInterface only has a FileDescriptor constructor from API 24.
            if (meta.format == FORMAT_JPG_EXIF && SystemKits.isUpper7x()) {
                inputStream.getChannel().position(afd.getStartOffset());
                meta.rotation = getRotation(afd.getFileDescriptor());
            }
            // Not closed: closing it can close the descriptor the size read below still needs; the
            // size stream closes the descriptor.
            inputStream.getChannel().position(0);
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            try {
                // This runs in finally, so the size is attempted even when the header read failed.
                // createInputStream reads the asset's own region, independent of where the header
                // read left the channel.
                InputStream inputStream = afd.createInputStream();
                Size2D size2D = obtainSize(inputStream, null);
                meta.width = size2D.getWidth();
                meta.height = size2D.getHeight();
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return meta;
    }

    /**
     * 获得图片的位图文件信息
     */
    static BitmapMeta obtainByBits(String imagePath) {
        BitmapMeta meta = new BitmapMeta();
        RandomAccessFile randomAccessFile = null;
        try {
            randomAccessFile = new RandomAccessFile(imagePath, "r");
            byte[] buffer = new byte[HEAD_LEN];
            // readFully throws on files shorter than HEAD_LEN. The catch then leaves format, bit
            // depth and rotation at 0, while finally still reads the size.
            randomAccessFile.readFully(buffer);
            meta.format = obtainFormat(buffer);
            meta.pixelBits = getPixelBits(buffer, meta.format);
            // The descriptor is shared with randomAccessFile, so its position is reset before
            // ExifInterface uses it.
            randomAccessFile.seek(0);

            if (meta.format == FORMAT_JPG_EXIF) {
                if (SystemKits.isUpper7x()) {
                    meta.rotation = getRotation(randomAccessFile.getFD());
                }
                else {
                    // Fallback for older platforms: ExifInterface opens the file again by path.
                    meta.rotation = getRotation(imagePath);
                }
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            if (null != randomAccessFile) {
                try {
                    // The EXIF read may have moved the shared position, so it is reset before the
                    // size decode. The FileInputStream wraps the same descriptor, and closing
                    // randomAccessFile releases it.
                    randomAccessFile.seek(0);
                    Size2D size2D = obtainSize(new FileInputStream(randomAccessFile.getFD()), null);
                    meta.width = size2D.getWidth();
                    meta.height = size2D.getHeight();
                    randomAccessFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return meta;
    }

    /**
     * 获取图片的文件类型 (get image type from file header)
     *
     * @return one of the FORMAT_* constants, FORMAT_UNKNOWN if the header can't be read or isn't recognized
     */
    static int obtainFormatByBytes(String imagePath) {
        // Stays FORMAT_UNKNOWN when the file is missing, shorter than HEAD_LEN, or unrecognized.
        int format = FORMAT_UNKNOWN;
        RandomAccessFile randomAccessFile = null;
        try {
            randomAccessFile = new RandomAccessFile(imagePath, "r");
            byte[] buffer = new byte[HEAD_LEN];
            randomAccessFile.readFully(buffer);
            format = obtainFormat(buffer);
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            if (null != randomAccessFile) {
                try {
                    randomAccessFile.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
        return format;
    }

    /**
     * 识别图片类型
     */
    static int obtainFormat(byte[] buffer) {
        // Needs at least 10 bytes. GIF is matched on its leading letters and PNG on its leading
        // signature bytes; the second PNG alternative ignores the first byte. JPEG is matched on
        // FF D8 FF, and only a JPEG with "Exif" at bytes 6 to 9 gets FORMAT_JPG_EXIF. For example,
        // FF D8 FF followed by any three bytes and then "Exif" gives FORMAT_JPG_EXIF.
        int format = FORMAT_UNKNOWN;
        if ((buffer[0] == 'G' && buffer[1] == 'I' && buffer[2] == '.' && buffer[3] == '8') ||
                (buffer[0] == 'G' && buffer[1] == 'I' && buffer[2] == 'F')) {
            // GIF
            format = FORMAT_GIF;
        }
        else if ((buffer[0] == (byte) 137 && buffer[1] == 80 && buffer[2] == 78 && buffer[3] == 71) ||
                (buffer[1] == 80 && buffer[2] == 78 && buffer[3] == 71)) {
            // PNG
            format = FORMAT_PNG;
        }
        else if ((buffer[0] == (byte) 0xff) && (buffer[1] == (byte) 0xd8) && (buffer[2] == (byte) 0xff)) {

            if (buffer[6] == 'E' &&
                    buffer[7] == 'x' &&
                    buffer[8] == 'i' &&
                    buffer[9] == 'f') {
                format = FORMAT_JPG_EXIF;
            }
            else {
                // any other JPEG header is treated as JFIF
                format = FORMAT_JPG_JFIF;
            }
        }
        return format;
    }

    /**
     * A missing tag reads as ORIENTATION_NORMAL. Mirrored or transposed orientations fall to
     * default. Both give 0, as does an IOException.
     */
    private static int getRotation(FileDescriptor fileDescriptor) {
        int rotation = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(fileDescriptor);
            switch (exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_NORMAL:
                    rotation = 0;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotation = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotation = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotation = 270;
                    break;
                default:
                    break;
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return rotation;
    }

    /**
     * Same orientation-to-degrees mapping as the descriptor overload, reading the file by path.
     */
    public static int getRotation(String imagePath) {
        int rotation = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(imagePath);
            switch (exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_NORMAL:
                    rotation = 0;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotation = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotation = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotation = 270;
                    break;
                default:
                    break;
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return rotation;
    }

    /**
     * Same mapping again, read from the caller's stream, which is not closed here.
     */
    public static int getRotation(InputStream inputStream) {
        int rotation = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(inputStream);
            switch (exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_NORMAL:
                    rotation = 0;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotation = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotation = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotation = 270;
                    break;
                default:
                    break;
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return rotation;
    }

    /**
     * 获得每像素的位数
     */
    private static int getPixelBits(byte[] buffer, int format) {
        // For PNG, byte 24 is the bit depth and byte 25 the colour type. Type 2 multiplies the
        // depth by 3 and type 6 by 4. An 8-bit type-6 image therefore gives 32 and decodes as
        // ARGB_8888, while an 8-bit type-2 image gives 24. Other colour types keep the raw depth.
        // For GIF, the value is the low three bits of byte 10 plus one, so 0x07 gives 8.
        int pixelBits = 24;
        switch (format) {
            case FORMAT_JPG_EXIF:
                pixelBits = 24;
                break;
            case FORMAT_JPG_JFIF:
                pixelBits = 24;
                break;
            case FORMAT_PNG:
                int colorValue = (buffer[24] & 0xFF);
                if ((buffer[25] & 0xFF) == 2) {
                    colorValue *= 3;
                }
                else if ((buffer[25] & 0xFF) == 6) {
                    colorValue *= 4;
                }
                pixelBits = colorValue;
                break;
            case FORMAT_GIF:
                pixelBits = (buffer[10] & 0x07) + 1;
                break;
            default:
                break;
        }
        return pixelBits;
    }
}
