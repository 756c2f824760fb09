/*
 * Describes a file queued for upload: its path, a generated name, a lowercase format and a
 * category. The private constructor takes format and category from the path's extension when it
 * has one. Otherwise it falls back to the caller's type hint, and for images it inspects the file
 * content. Instances are immutable and are built only through getEntity.
 */
package third.repository.common;

import android.text.TextUtils;

import com.selnelio.tools.media.BitmapKits;
import com.selnelio.tools.security.EncryptKits;

import java.io.File;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public class FileEntity {

    public static final String FILE_IMAGE = "img";
    public static final String FILE_VIDEO = "vod";
    public static final String FILE_RESOURCE = "res";
    public static final String FILE_COMMON = "file";
    public static final String FILE_LOG = "log";

    /**
     * Source-retention marker for strings meant to be one of the FILE_ category constants; nothing
     * checks the value at compile or run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.METHOD, ElementType.FIELD, ElementType.LOCAL_VARIABLE, ElementType.PARAMETER})
    public @interface FileType {}

    private static final String FILE_FORMAT_JPG = "jpg";
    private static final String FILE_FORMAT_JPEG = "jpeg";
    private static final String FILE_FORMAT_PNG = "png";
    private static final String FILE_FORMAT_GIF = "gif";
    private static final String FILE_FORMAT_BMP = "bmp";
    private static final String FILE_FORMAT_WEBP = "webp";

    private static final String FILE_FORMAT_AVI = "avi";
    private static final String FILE_FORMAT_MP4 = "mp4";

    private static final String FILE_FORMAT_LOG = "log";
    private static final String FILE_FORMAT_ARCHIVE = "acv";

    /**
     * 根据扩展名获得文件格式
     */
    private String obtainFormat(String filePath) {
        // The result stays empty unless the path's final segment has an extension that does not
        // end the name.
        String format = "";

        // Only the last path segment is checked, so "/a.b/file" gives empty even though a
        // directory has a dot. A null path throws NullPointerException here.
        if (!new File(filePath).getName().contains(".")) {
            return format;
        }

        if (filePath.lastIndexOf(".") + 1 == filePath.length()) {
            return format;
        }

        // For example "/sdcard/Pic.JPG" gives "JPG", with the case kept as written.
        format = filePath.substring(filePath.lastIndexOf(".") + 1);
        return format;
    }

    public final String fileName;
    public final String filePath;
    public final String fileFormat;
    public final @FileType
    String fileType;

    private FileEntity(String filePath, String fileType) {
        this.filePath = filePath;
        // The name is "A" plus an MD5 of the nanosecond clock, so it is unrelated to the path or
        // the original file name.
        this.fileName = "A" + EncryptKits.MD5("" + System.nanoTime(), true);

        //整理出文件格式以及文件的类型
        String format = obtainFormat(this.filePath);
        // A recognised extension wins over the caller's type hint: "clip.MP4" passed with
        // FILE_IMAGE still becomes format "mp4" and type FILE_VIDEO. Matching ignores case, and
        // the stored format is the lowercase constant.
        if (!TextUtils.isEmpty(format)) {
            if (FILE_FORMAT_JPG.equalsIgnoreCase(format)) {
                //图片 -> jpg
                this.fileFormat = FILE_FORMAT_JPG;
                this.fileType = FILE_IMAGE;
            } else if (FILE_FORMAT_JPEG.equalsIgnoreCase(format)) {
                //图片 -> jpeg
                this.fileFormat = FILE_FORMAT_JPEG;
                this.fileType = FILE_IMAGE;
            } else if (FILE_FORMAT_PNG.equalsIgnoreCase(format)) {
                //图片 -> png
                this.fileFormat = FILE_FORMAT_PNG;
                this.fileType = FILE_IMAGE;
            } else if (FILE_FORMAT_GIF.equalsIgnoreCase(format)) {
                //图片 -> gif
                this.fileFormat = FILE_FORMAT_GIF;
                this.fileType = FILE_IMAGE;
            } else if (FILE_FORMAT_BMP.equalsIgnoreCase(format)) {
                //图片 -> bmp
                this.fileFormat = FILE_FORMAT_BMP;
                this.fileType = FILE_IMAGE;
            } else if (FILE_FORMAT_WEBP.equalsIgnoreCase(format)) {
                //图片 -> webp
                this.fileFormat = FILE_FORMAT_WEBP;
                this.fileType = FILE_IMAGE;
            } else if (FILE_FORMAT_MP4.equalsIgnoreCase(format)) {
                //视频 -> mp4
                this.fileFormat = FILE_FORMAT_MP4;
                this.fileType = FILE_VIDEO;
            } else if (FILE_FORMAT_AVI.equalsIgnoreCase(format)) {
                //视频 -> avi
                this.fileFormat = FILE_FORMAT_AVI;
                this.fileType = FILE_VIDEO;
            } else if (FILE_FORMAT_LOG.equalsIgnoreCase(format)) {
                this.fileFormat = FILE_FORMAT_LOG;
                this.fileType = FILE_LOG;
            } else {
                // Unknown extensions are kept exactly as written, so "Data.ZIP" stays "ZIP", and
                // they are classed as resources.
                this.fileFormat = format;
                this.fileType = FILE_RESOURCE;
            }
        } else {
            //尝试从实际的文件内容判断类型
            if (FILE_IMAGE.equalsIgnoreCase(fileType)) {
                this.fileType = FILE_IMAGE;
                // The format comes from the file content. Any result other than jpg, png, gif or
                // webp, including jpeg or bmp, defaults to jpg.
                String type = BitmapKits.detectImageFormat(this.filePath);
                if (FILE_FORMAT_JPG.equalsIgnoreCase(type)) {
                    this.fileFormat = FILE_FORMAT_JPG;
                } else if (FILE_FORMAT_PNG.equalsIgnoreCase(type)) {
                    this.fileFormat = FILE_FORMAT_PNG;
                } else if (FILE_FORMAT_GIF.equalsIgnoreCase(type)) {
                    this.fileFormat = FILE_FORMAT_GIF;
                } else if (FILE_FORMAT_WEBP.equalsIgnoreCase(type)) {
                    this.fileFormat = FILE_FORMAT_WEBP;
                } else {
                    this.fileFormat = FILE_FORMAT_JPG;
                }
            } else if (FILE_VIDEO.equalsIgnoreCase(fileType)) {
                this.fileType = FILE_VIDEO;
                this.fileFormat = FILE_FORMAT_MP4;
            } else if (FILE_LOG.equalsIgnoreCase(fileType)) {
                this.fileType = FILE_LOG;
                this.fileFormat = FILE_FORMAT_LOG;
            } else if (FILE_RESOURCE.equalsIgnoreCase(fileType)) {
                this.fileType = FILE_RESOURCE;
                this.fileFormat = FILE_FORMAT_ARCHIVE;
            } else {
                this.fileType = FILE_COMMON;
                this.fileFormat = "dat";
            }
        }
    }

    /**
     * The only way to build an entity; type is consulted only when the path has no usable
     * extension.
     */
    public static FileEntity getEntity(String path, @FileType String type) {
        return new FileEntity(path, type);
    }
}
