/*
 * Static helpers for files on local storage. They check existence, size and entry counts, delete
 * by renaming first, copy, append, prepend or trim bytes with RandomAccessFile, rename and move,
 * write marker files into directories, and convert files to and from Base64 or read them into
 * strings, byte arrays and ByteBuffers. The asynchronous variants submit work to
 * TaskPoolFactory.getGlobal() and report through FileCallback, usually on a pool thread. Some
 * early outcomes, such as a missing source or an oversized file, are reported on the caller's
 * thread. No mutable state is shared between calls; the only static members are the logger and
 * constants.
 */
package com.selnelio.tools.file;

import android.content.ContentResolver;
import android.graphics.BitmapFactory;
import android.webkit.MimeTypeMap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Base64InputStream;
import android.util.Base64OutputStream;

import com.selnelio.tools.StorageMgr;
import com.selnelio.tools.concurrent.TaskPoolFactory;
import com.selnelio.tools.log.Logcat;
import com.selnelio.tools.motion.Size2D;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public final class FileKits {

    /**
     * Some methods log failures here, others print the stack trace; either way the error becomes a
     * false, empty-string or null result instead of being thrown.
     */
    private static final Logcat LOGCAT = Logcat.obtain(FileKits.class);

    /** byte of file */
    public static final long B = 1;
    /** KB of file */
    public static final long KB = 1024;
    /** MB of file */
    public static final long MB = 1024 * 1024;
    /** GB of file */
    public static final long GB = 1024 * 1024 * 1024;
    /** standard 1024 */
    public static final float FACTOR = 1024.0f;
    /** tag of end of file */
    public static final float FILE_END_FLAG = -1.0f;
    /** file read buffer size */
    private static final int BUFFER_LEN = 4 * 1024;

    /**
     * Binary units: getGB(1073741824) is 1.0, and getMB(1572864) is 1.5.
     */
    public static double getGB(long size) {
        return (size * 1.0) / (GB * 1.0);
    }

    public static double getKB(long size) {
        return (size * 1.0) / (KB * 1.0);
    }

    public static double getMB(long size) {
        return (size * 1.0) / (MB * 1.0);
    }

    /**
     * The first argument is not always a path. The string readers pass the file text, or an error
     * message, through it. convert2Base64 passes the encoded string, and convertFromBase64 passes
     * the decoded file's path.
     */
    public interface FileCallback {
        void onComplete(String path, boolean success);
    }

    public static interface FileFilter {
        boolean filter(File file);
    }

    private FileKits() {
    }

    /**
     * Immutable result of parseFileUri: parent directory, byte length, the name without its last
     * extension, and that extension without the dot.
     */
    public static final class FileMeta {
        public final long size;
        public final String dir;
        public final String originName;
        public final String extension;

        public FileMeta(String dir, long size, String originName, String extension) {
            this.dir = dir;
            this.size = size;
            this.originName = originName;
            this.extension = extension;
        }
    }

    /**
     * Returns null when the path is empty or missing. Worked cases: "a." splits into one piece, so
     * the name stays "a." with an empty extension. ".hidden" splits into two pieces, giving an
     * empty name and the extension "hidden".
     */
    public static FileMeta parseFileUri(String path) {
        FileMeta fileMeta = null;

        if (isFilesExist(path)) {
            File file = new File(path);
            String originName = file.getName();
            // The name is cut at the last dot. "a.tar.gz" gives name "a.tar" and extension "gz".
            // A name with no dot gets an empty extension.
            String[] nameExt = originName.split("\\.");
            int dot = originName.lastIndexOf('.');
            fileMeta = new FileMeta(file.getParent(), file.length(), nameExt.length == 1 ? file.getName() : originName.substring(0, dot), nameExt.length == 1 ? "" : originName.substring(dot + 1));
        }

        return fileMeta;
    }

    /**
     * Empties a directory while keeping the listed paths, or deletes a single file. The directory
     * itself is never removed.
     */
    public static long deleteFileExc(String uri, String... exclusion) {
        long size = 0L;

        if (isFilesExist(uri)) {
            File file = new File(uri);
            // A plain file is deleted without consulting the exclusions, and its length is
            // returned.
            if (file.isFile()) {
                size += deleteFile(file);
            } else {
                // Only direct children are checked, and matching is by exact absolute-path string.
                // Clearing "/d" with the exclusion "/d/keep" removes every other entry of "/d"
                // together with its contents. A relative or differently spelled exclusion never
                // matches.
                if (!isEmpty(file.getAbsolutePath()) && file.listFiles() != null) {
                    for (File f : file.listFiles()) {
                        if (exclusion != null) {
                            boolean excluded = false;
                            for (String ex : exclusion) {
                                if (f.getAbsolutePath().equals(ex)) {
                                    excluded = true;
                                    break;
                                }
                            }
                            if (!excluded) {
                                size += deleteFile(f.getAbsolutePath());
                            }
                        }
                    }
                }
            }
        }

        return size;
    }

    public static long deleteFile(String... uris) {
        return deleteFile(false, uris);
    }

    public static long deleteFile(FileFilter filter, String... uris) {
        return deleteFile(false, filter, uris);
    }

    public static long deleteFile(boolean recursive, String... uris) {
        return deleteFile(recursive, null, uris);
    }

    /**
     * Empty and missing paths are skipped. The result is the sum of the lengths of everything
     * removed, as measured by deleteFile(File).
     */
    public static long deleteFile(boolean recursive, FileFilter filter, String... uris) {
        long size = 0L;

        if (uris == null) {
            return size;
        }

        for (String uri : uris) {
            if (TextUtils.isEmpty(uri)) {
                continue;
            }

            File file = new File(uri);
            if (!isFilesExist(file)) {
                continue;
            }

            // In recursive mode the given directory itself survives. Each child is passed through
            // the non-recursive branch, so the filter is tested on that child and, if accepted,
            // the child's whole subtree is deleted.
            if (recursive && !file.isFile()) {
                if (!isEmpty(file.getAbsolutePath()) && file.listFiles() != null) {
                    // NOTE 递归调用删除
                    for (File f : file.listFiles()) {
                        // NOTE 不能用 file 进行递归 会导致递归循环调用
                        size += deleteFile(false, filter, f.getAbsolutePath());
                    }
                }
            } else {
                // Without recursion the filter is tested once, on the top-level path, and an
                // accepted directory is then removed with everything under it.
                if (filter != null) {
                    if (!filter.filter(file)) {
                        continue;
                    }
                }

                size += deleteFile(file);
            }
        }

        return size;
    }

    /**
     * Depth first: children are removed before their directory, because a directory that still has
     * entries cannot be deleted. The length of each entry, including directories, is added before
     * that entry is removed.
     */
    public static long deleteFile(File file) {
        long size = 0L;

        if (file != null) {
            if (file.isDirectory()) {
                // isEmpty counts direct entries, so an empty directory skips listing and goes
                // straight to removal.
                if (!isEmpty(file.getAbsolutePath()) && file.listFiles() != null) {
                    // NOTE 先递归删除子目录, 再删除文件
                    for (File f : file.listFiles()) {
                        if (f != null) {
                            size += deleteFile(f);
                        }
                    }
                }
            }

            size += file.length();

            // NOTE 先重命名再删除, 重命名失败则直接删除
            File hide = new File(file.getParent(), String.valueOf(System.nanoTime()));

            if (file.renameTo(hide)) {
                hide.delete();
            } else {
                file.delete();
            }
        }

        return size;
    }

    /**
     * Both checks fail for an empty or missing path, before any permission query.
     */
    public static boolean isFileReadable(String uri) {
        return isFilesExist(uri) && new File(uri).canRead();
    }

    public static boolean isFileWritable(String uri) {
        return isFilesExist(uri) && new File(uri).canWrite();
    }

    public static boolean isFullyAvailable(String uri) {
        return isFilesExist(uri) && isFileReadable(uri) && isFileWritable(uri);
    }

    /**
     * Returns true only if every entry is non-empty and exists; a null array counts as true. A
     * single null String is wrapped into a one-element array and fails the empty check.
     */
    public static boolean isFilesExist(String... uris) {
        if (uris != null) {
            for (String uri : uris) {
                if (TextUtils.isEmpty(uri)) {
                    return false;
                }

                if (!new File(uri).exists()) {
                    return false;
                }
            }
        }

        return true;
    }

    public static boolean isFilesExist(File... files) {
        if (files != null) {
            for (File file : files) {
                if (file == null || !file.exists()) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Sums getFileSize(File) over the non-empty paths, so a missing path adds 0.
     */
    public static long getFileSize(String... uris) {
        long size = 0;

        if (uris != null) {
            for (String uri : uris) {
                if (TextUtils.isEmpty(uri)) {
                    continue;
                }

                size += getFileSize(new File(uri));
            }
        }

        return size;
    }

    /**
     * 如果文件存在则不做任何操作，如果不存在则新建文件返回文件路径
     *
     * @param parent 父目录
     * @param name   文件名
     * @return 创建成功的文件路径
     */
    public static String createFile(String parent, String name, boolean forceNew) {
        // Null or empty arguments give "". The parent directory is not created, so createNewFile
        // throws when it is absent and the result is "" as well.
        if (TextUtils.isEmpty(parent) || TextUtils.isEmpty(name)) {
            return "";
        }

        File file = new File(parent, name);
        if (file.exists()) {
            // With forceNew an existing file is deleted and recreated empty. Without it, the
            // existing path is returned untouched.
            if (forceNew) {
                file.delete();
            } else {
                return file.getAbsolutePath();
            }
        }


        try {
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            file = null;
        }

        return file == null ? "" : file.getAbsolutePath();
    }

    /**
     * 如果文件存在则不做任何操作，如果不存在则新建文件返回文件路径
     *
     * @return 创建成功的文件路径
     */
    public static String createFile(String path, boolean readable, boolean writable, boolean forceNew) {
        // setReadable and setWritable change the owner's permission bits only. Their boolean
        // results are ignored, so a path is returned even if they did not apply.
        if (TextUtils.isEmpty(path)) {
            return "";
        }

        File file = null;

        try {
            file = new File(path);
            if (file.exists()) {
                // forceNew replaces an existing file with a new empty one here. The permission
                // flags are then applied to the path.
                if (forceNew) {
                    file.delete();
                    file.createNewFile();
                }
            } else {
                file.createNewFile();
            }

            file.setReadable(readable);
            file.setWritable(writable);
        } catch (IOException e) {
            e.printStackTrace();
            file = null;
        }

        return file == null ? "" : file.getAbsolutePath();
    }

    /**
     * Counts direct entries only: 1 for a plain file, 0 for a missing path or an unlistable
     * directory. A directory holding two files and one subfolder counts 3.
     */
    public static int getFileCount(String uri) {
        int count = 0;

        if (isFilesExist(uri)) {
            File file = new File(uri);
            if (file.isFile()) {
                return 1;
            } else {
                File[] files = file.listFiles();
                count = files == null ? 0 : files.length;
            }
        }

        return count;
    }

    /**
     * True as soon as one path is missing or has no entries. A plain file counts as non-empty
     * because getFileCount reports 1 for it.
     */
    public static boolean containsEmpty(String... uris) {
        if (uris != null) {
            for (String uri : uris) {
                if (isEmpty(uri)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * True unless at least one path has entries. A missing path therefore counts as empty, and so
     * does a null array.
     */
    public static boolean isEmpty(String... uris) {
        if (uris != null) {
            for (String uri : uris) {
                if (getFileCount(uri) > 0) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Returns plain files only, with their absolute paths, descending into every subdirectory. The
     * initial capacity is the number of direct entries. A missing or unlistable path yields an
     * empty list.
     */
    public static List<String> getAllFiles(String uri) {
        List<String> uris = new ArrayList<>(getFileCount(uri));
        File file = new File(uri);

        if (file.listFiles() != null) {
            for (File child : file.listFiles()) {
                if (child.isFile()) {
                    uris.add(child.getAbsolutePath());
                } else {
                    uris.addAll(getAllFiles(child.getAbsolutePath()));
                }
            }
        }

        return uris;
    }

    public static long getFileSize(File file) {
        long size = 0;

        if (file == null || !file.exists()) {
            return size;
        }

        if (file.isDirectory()) {
            if (!isEmpty(file.getAbsolutePath()) && file.listFiles() != null) {
                for (File f : file.listFiles()) {
                    // Subdirectories with entries are summed recursively. An empty or unlistable
                    // subdirectory adds its own File.length() instead.
                    size += (f.isDirectory() && f.listFiles() != null && f.listFiles().length > 0) ? getFileSize(f) : f.length();
                }
            }
        } else {
            size = file.length();
        }

        return size;
    }

    public static boolean syncCopy(InputStream from, String to, boolean overwrite) {
        // Refusing an existing target returns false without reading the stream.
        if (isFilesExist(to) && !overwrite) {
            return false;
        }

        return syncCopy(from, to);
    }

    public static boolean syncCopy(InputStream in, String destUri) {
        // A destination without a parent, such as the bare name "out.bin", makes getParentDir
        // return null. prepareDirs rejects that, so the copy fails before opening anything.
        if (!prepareDirs(getParentDir(destUri))) {
            return false;
        }

        // Closing the BufferedInputStream also closes the caller's stream, so the stream cannot be
        // reused after this call.
        try (BufferedInputStream bis = new BufferedInputStream(in);
             RandomAccessFile out = new RandomAccessFile(destUri, "rw")) {

            out.seek(0);

            int len;
            long size = 0;
            byte[] buffer = new byte[BUFFER_LEN];

            // read returns -1 at end of data. The int is promoted to float, and -1 equals
            // FILE_END_FLAG exactly.
            while (FILE_END_FLAG != (len = bis.read(buffer))) {
                out.write(buffer, 0, len);
                size = size + len;
            }

            // The target is not deleted beforehand, so this truncation drops stale bytes. Copying
            // 3 KB over an existing 10 KB file leaves exactly 3 KB.
            out.setLength(size);

        } catch (Exception e) {
            LOGCAT.exception(e);
            return false;
        }

        return true;
    }

    public static boolean syncCopy(String fromUri, String destUri, boolean overwrite) {
        if (!isFilesExist(fromUri)) {
            return false;
        }

        if (isFilesExist(destUri)) {
            if (!overwrite) {
                return false;
            }
        }

        return syncCopy(fromUri, destUri);
    }

    public static boolean syncCopy(String fromUri, String destUri) {
        // Compares the path strings only, so two different spellings of the same file pass this
        // check.
        if (fromUri.equals(destUri)) {
            LOGCAT.e("文件相同");
            return false;
        }

        if (!isFilesExist(fromUri)) {
            LOGCAT.e("原文件不存在");
            return false;
        }

        // Removing the target first means an existing file is replaced rather than partly
        // overwritten.
        deleteFile(destUri);

        if (!prepareDirs(getParentDir(destUri))) {
            return false;
        }

        try (RandomAccessFile in = new RandomAccessFile(fromUri, "r");
             RandomAccessFile out = new RandomAccessFile(destUri, "rw")) {

            // Preallocates the source length. The later setLength differs from it only if the
            // number of bytes read did not match that length.
            out.setLength(in.length());

            in.seek(0);
            out.seek(0);

            int len;
            long size = 0;
            byte[] buffer = new byte[BUFFER_LEN];

            while (FILE_END_FLAG != (len = in.read(buffer))) {
                out.write(buffer, 0, len);
                size = size + len;
            }

            out.setLength(size);

        } catch (Exception e) {
            LOGCAT.exception(e);
            return false;
        }

        return true;
    }

    public static boolean syncAppend(String fromUri, String destUri) {
        if (fromUri.equals(destUri)) {
            LOGCAT.e("文件相同");
            return false;
        }

        if (!isFilesExist(fromUri)) {
            LOGCAT.e("源文件不存在");
            return false;
        }

        if (!isFilesExist(destUri)) {
            LOGCAT.e("目标文件不存在");
            return false;
        }

        try (RandomAccessFile in = new RandomAccessFile(fromUri, "r");
             RandomAccessFile out = new RandomAccessFile(destUri, "rw")) {

            // Writing starts at the current end of the target, so its existing bytes are kept and
            // the source follows them.
            out.seek(out.length());

            int len;
            byte[] buffer = new byte[BUFFER_LEN];
            while (FILE_END_FLAG != (len = in.read(buffer))) {
                out.write(buffer, 0, len);
            }

        } catch (Exception e) {
            LOGCAT.exception(e);
            return false;
        }

        return true;
    }

    /**
     * Returns true in every case, meaning only that the request was accepted. If the target exists
     * and overwrite is false, the callback reports success at once on the caller's thread and the
     * stream is left unread.
     */
    public static boolean copyFile(InputStream from, String to, boolean overwrite, FileCallback callback) {
        if (isFilesExist(to) && !overwrite) {
            if (callback != null) {
                callback.onComplete(to, true);
            }
        } else {
            TaskPoolFactory.getGlobal().submit(() -> {
                boolean success = syncCopy(from, to);
                if (callback != null) {
                    callback.onComplete(to, success);
                }
            });
        }

        return true;
    }

    public static boolean copyFile(Uri fromUri, ContentResolver resolver, String destUri, boolean overwrite, FileCallback callback) {
        if (isFilesExist(destUri) && !overwrite) {
            if (callback != null) {
                callback.onComplete(destUri, true);
            }
        } else {
            TaskPoolFactory.getGlobal().submit(() -> {
                // A null stream or a failure to open reports failure.
                boolean success = false;
                // The resolver stream is opened and closed on the pool thread. syncCopy would also
                // close it through its buffered wrapper.
                try (InputStream in = resolver.openInputStream(fromUri)) {
                    success = in != null && syncCopy(in, destUri);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (callback != null) {
                    callback.onComplete(destUri, success);
                }
            });
        }

        return true;
    }

    public static boolean copyFile(String fromUri, String destUri, boolean overwrite, FileCallback callback) {
        // Identical paths return true without ever invoking the callback. The other rejections
        // return false, also without a callback.
        if (fromUri.equals(destUri)) {
            LOGCAT.e("文件相同");
            return true;
        }

        if (!isFilesExist(fromUri)) {
            LOGCAT.e("源文件不存在", fromUri);
            return false;
        }

        if (isFilesExist(destUri)) {
            if (!overwrite) {
                LOGCAT.e("目标文件已存在");
                return false;
            }
        }

        TaskPoolFactory.getGlobal().submit(() -> {
            boolean success = syncCopy(fromUri, destUri);
            if (callback != null) {
                callback.onComplete(destUri, success);
            }
        });

        return true;
    }

    public static boolean moveFile(String fromUri, String destUri, boolean overwrite, FileCallback callback) {
        if (!isFilesExist(fromUri)) {
            LOGCAT.e("源文件不存在", fromUri);
            return false;
        }

        if (isFilesExist(destUri)) {
            if (!overwrite) {
                LOGCAT.e("目标文件已存在");
                return false;
            }
        }

        File from = new File(fromUri);
        File dest = new File(destUri);
        // The File objects are built on the caller's thread, but the rename runs on the pool. The
        // callback carries renameTo's result, which is false when the OS refuses the rename.
        TaskPoolFactory.getGlobal().submit(() -> {
            boolean success = from.renameTo(dest);
            if (callback != null) {
                callback.onComplete(destUri, success);
            }
        });

        return true;
    }

    /**
     * 重命名文件
     *
     * @param uri     原文件路径
     * @param newName 新文件名
     * @return 是否成功
     */
    public static boolean renameFile(String uri, String newName, boolean overwrite) {
        if (isFilesExist(uri)) {
            File file = new File(uri);
            String parent = getParentDir(uri);
            // The new name is joined to the old parent: "/d/a.txt" renamed to "b.txt" targets
            // "/d/b.txt".
            String dest = parent + File.separator + newName;
            if (!overwrite && isFilesExist(dest)) {
                return false;
            } else if (isFilesExist(dest)) {
                // With overwrite, the existing target is deleted first through
                // deleteFile(String...), which removes a whole directory tree if the target is a
                // directory.
                deleteFile(dest);
            }

            return file.renameTo(new File(dest));
        } else {
            return false;
        }
    }

    /**
     * 重命名文件
     *
     * @param uri    原文件路径
     * @param newUri 新文件路径
     * @return 是否成功
     */
    public static boolean renameFilePath(String uri, String newUri, boolean overwrite) {
        if (isFilesExist(uri)) {
            File file = new File(uri);
            if (!overwrite && isFilesExist(newUri)) {
                return false;
            } else if (isFilesExist(newUri)) {
                deleteFile(newUri);
            }

            return file.renameTo(new File(newUri));
        } else {
            return false;
        }
    }

    /**
     * The mime type from the file's extension, e.g. "image/png"; null when unknown.
     */
    public static String getMimeType(String uri) {
        // MimeTypeMap reads the extension from the file URL. When that yields nothing, the text
        // after the last dot is used instead. "/d/photo.PNG" gives "PNG", which is lowercased and
        // looked up as "image/png".
        String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(new File(uri)).toString());
        if (TextUtils.isEmpty(extension) && uri.lastIndexOf('.') >= 0) {
            extension = uri.substring(uri.lastIndexOf('.') + 1);
        }
        return TextUtils.isEmpty(extension) ? null
                : MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
    }

    /**
     * Width and height of an image file read from its header; -1 each when it is no image.
     */
    public static Size2D getImageSize(String uri) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the header is parsed. No pixels are decoded, so memory stays small even for very
        // large images.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(uri, options);
        return new Size2D(options.outWidth, options.outHeight);
    }

    public static String getParentDir(String uri) {
        // A path with no parent, such as a bare file name, yields null.
        return uri == null ? null : new File(uri).getParent();
    }

    public static String getFileName(String uri) {
        return uri == null ? "" : new File(uri).getName();
    }

    public static boolean prepareDirs(String... parents) {
        // Stops at the first path that is empty or cannot be created. mkdirs also creates missing
        // ancestors. An existing path passes even when it is a plain file.
        for (String parent : parents) {
            if (!isFilesExist(parent)) {
                if (TextUtils.isEmpty(parent) || !new File(parent).mkdirs()) {
                    return false;
                }
            }
        }

        return true;
    }

    public static boolean markNoMedia(String... uris) {
        for (String uri : uris) {
            // Every directory that could be prepared gets a marker; an existing marker counts as
            // success.
            if (prepareDirs(uri)) {
                try {
                    File marker = new File(uri + File.separator + ".nomedia");
                    if (!marker.createNewFile() && !marker.isFile()) {
                        return false;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    return false;
                }
            }
        }

        return true;
    }

    public static boolean markDirSuccess(String... uris) {
        for (String uri : uris) {
            if (prepareDirs(uri)) {
                try {
                    // An existing marker makes createNewFile return false, so repeating this call
                    // on the same directory fails. markNoMedia accepts an existing marker.
                    if (!new File(uri + File.separator + ".success").createNewFile()) {
                        return false;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    return false;
                }
            }
        }

        return true;
    }

    public static boolean markDirDeprecated(String... uris) {
        for (String uri : uris) {
            if (prepareDirs(uri)) {
                try {
                    if (!new File(uri + File.separator + ".deprecated").createNewFile()) {
                        return false;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    return false;
                }
            }
        }

        return true;
    }

    public static boolean verifyDir(String... uris) {
        for (String uri : uris) {
            // A directory counts as verified only while "<dir>/.success" exists, as written by
            // markDirSuccess. A missing directory fails too.
            if (!isFilesExist(uri + File.separator + ".success")) {
                return false;
            }
        }

        return true;
    }

    public static void parseString(String path, FileCallback callback) {
        // A missing path is reported on the caller's thread with a null first argument and false.
        // A readable path is read on the pool.
        if (isFilesExist(path)) {
            try {
                parseString(new FileInputStream(path), callback);
            } catch (FileNotFoundException e) {
                LOGCAT.exception(e);
                callback.onComplete(null, false);
            }
        } else {
            callback.onComplete(null, false);
        }
    }

    /**
     * A missing file and a read error both produce "", so an empty result does not distinguish
     * them from an empty file.
     */
    public static String parseString(String path) {
        try {
            return parseString(new FileInputStream(path));
        } catch (FileNotFoundException e) {
            return "";
        }
    }

    public static String parseString(InputStream in) {
        // InputStreamReader decodes with the platform's default charset. Closing the reader closes
        // the caller's stream.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(in))) {
            StringBuilder builder = new StringBuilder();
            char[] buffer = new char[BUFFER_LEN];
            int len;
            while (FILE_END_FLAG != (len = reader.read(buffer))) {
                builder.append(buffer, 0, len);
            }
            return builder.toString();
        } catch (Exception e) {
            LOGCAT.exception(e);
            return "";
        }
    }

    public static void parseString(InputStream in, FileCallback callback) {
        TaskPoolFactory.getGlobal().submit(() -> {
            try {
                // The text arrives in the callback's path argument on a pool thread. The finally
                // block closes the stream again after the reader has closed it.
                callback.onComplete(parseString(in), true);
            } catch (Exception e) {
                LOGCAT.exception(e);
                callback.onComplete(e.getLocalizedMessage(), false);
            } finally {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static boolean writeFile(String path, String data, boolean append) {
        // Overwrite mode deletes the old file first, so shorter new content cannot leave old bytes
        // behind it.
        if (!append) {
            deleteFile(path);
        }

        prepareDirs(getParentDir(path));
        try (RandomAccessFile out = new RandomAccessFile(path, "rw")) {
            if (append) {
                out.seek(out.length());
            }
            // getBytes uses the platform default charset. In append mode the bytes go after the
            // current end of the file.
            out.write(data.getBytes());
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public static void writeRandomAsync(String path, long size, FileCallback callback) {
        TaskPoolFactory.getGlobal().submit(() -> {
            boolean success = writeRandom(path, size);
            if (callback != null) {
                callback.onComplete(path, success);
            }
        });
    }

    public static boolean writeRandom(String path, long size) {
        deleteFile(path);
        prepareDirs(getParentDir(path));

        try (RandomAccessFile out = new RandomAccessFile(path, "rw")) {
            String random = UUID.randomUUID().toString();
            // Writes whole 36-character UUID strings, so the size is rounded up to the next
            // multiple of 36. A size of 100 runs for i = 0, 36 and 72, giving 108 bytes, and a
            // size of 0 leaves an empty file.
            for (int i = 0; i < size; i += random.length()) {
                out.writeBytes(random);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * 在文件头部写入数据
     *
     * @param oriUri  原文件路径
     * @param destUri 目标文件路径
     * @param append  数据
     * @param offset  偏移
     * @param len     长度
     * @return 是否写入成功
     */
    public static boolean writeHeader(String oriUri, String destUri, byte[] append, int offset, int len) {
        if (!isFilesExist(oriUri)) {
            LOGCAT.e("原文件不存在");
            return false;
        }

        RandomAccessFile out = null;
        try (RandomAccessFile in = new RandomAccessFile(oriUri, "r")) {
            // With no destination, the output goes to the original path plus "temp", for example
            // "/d/a.bin" becomes "/d/a.bintemp".
            out = TextUtils.isEmpty(destUri) ? new RandomAccessFile(oriUri + "temp", "rw") : new RandomAccessFile(destUri, "rw");

            // The output length is the original plus the header: a 1000-byte file with len 16
            // becomes 1016 bytes, the header at 0 to 15 and the original from 16.
            out.setLength(in.length() + len);
            out.seek(0);
            out.write(append, offset, len);

            int dataLen;
            byte[] buffer = new byte[BUFFER_LEN];
            while (FILE_END_FLAG != (dataLen = in.read(buffer))) {
                out.write(buffer, 0, dataLen);
            }

            // A given destination exists by now, because it was opened in "rw" mode, so true is
            // returned. With an empty destination, the temp file is renamed onto the original
            // name, and renameFile deletes the original first.
            if (!isFilesExist(destUri)) {
                return renameFile(oriUri + "temp", getFileName(oriUri), true);
            } else {
                return true;
            }
        } catch (Exception e) {
            LOGCAT.exception(e);
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static boolean copyOffsetFile(String oriUri, String destUri, int offset) {
        if (!isFilesExist(oriUri)) {
            LOGCAT.e("原文件不存在");
            return false;
        }

        RandomAccessFile out = null;
        try (RandomAccessFile in = new RandomAccessFile(oriUri, "r")) {
            out = TextUtils.isEmpty(destUri) ? new RandomAccessFile(oriUri + "temp", "rw") : new RandomAccessFile(destUri, "rw");

            // Drops the first offset bytes: a 1000-byte file with offset 16 gives 984 bytes,
            // starting at the original's byte 16.
            out.setLength(in.length() - offset);
            in.seek(offset);

            int len;
            byte[] buffer = new byte[BUFFER_LEN];
            while (FILE_END_FLAG != (len = in.read(buffer))) {
                out.write(buffer, 0, len);
            }

            if (!isFilesExist(destUri)) {
                return renameFile(oriUri + "temp", getFileName(oriUri), true);
            } else {
                return true;
            }
        } catch (Exception e) {
            LOGCAT.exception(e);
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * convert a file of at most 2 MB to base64 asynchronously
     */
    public static void convert2Base64(String uri, FileCallback callback) {
        // The limit is 2 * 1048576 = 2,097,152 bytes. A missing or larger file is reported at once
        // on the caller's thread with "" and false.
        if (!isFilesExist(uri) || getFileSize(uri) > 2 * MB) {
            callback.onComplete("", false);
        } else {
            TaskPoolFactory.getGlobal().submit(() -> {
                String base64 = convert2Base64S(uri);
                // Success is judged only by a non-empty result, so an empty file is reported as a
                // failure.
                callback.onComplete(base64, !TextUtils.isEmpty(base64));
            });
        }
    }

    /**
     * read the whole file into memory, then encode it to base64 string
     *
     * @param uri src file uri
     * @return base64 string
     */
    private static String convert2Base64S(String uri) {
        try (RandomAccessFile raf = new RandomAccessFile(uri, "r");
             ByteArrayOutputStream bos = new ByteArrayOutputStream();
             BufferedOutputStream bfos = new BufferedOutputStream(bos)) {

            int len;
            byte[] buffer = new byte[BUFFER_LEN];
            while (FILE_END_FLAG != (len = raf.read(buffer))) {
                bfos.write(buffer, 0, len);
            }
            // Flushing the buffered stream is needed before toByteArray, or the last chunk would
            // still sit in the BufferedOutputStream.
            bfos.flush();

            // Base64.DEFAULT inserts line breaks into long output.
            return Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * read file to base64
     */
    private static String convert2Base64(String uri) {
        // Encodes while reading, so the raw bytes are never held whole in memory; only the encoded
        // text is.
        try (RandomAccessFile raf = new RandomAccessFile(uri, "r");
             ByteArrayOutputStream bos = new ByteArrayOutputStream();
             BufferedOutputStream bfos = new BufferedOutputStream(bos);
             Base64OutputStream b64s = new Base64OutputStream(bfos, Base64.DEFAULT)) {

            int len;
            byte[] buffer = new byte[BUFFER_LEN];
            while (FILE_END_FLAG != (len = raf.read(buffer))) {
                b64s.write(buffer, 0, len);
            }

            b64s.flush();
            bfos.flush();
            bos.flush();

            return bos.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static void convertFromBase64(String base64, FileCallback callback) {
        TaskPoolFactory.getGlobal().submit(() -> {
            String uri = convertFromBase64(base64);
            // The callback runs on a pool thread and receives the decoded file's path; an empty
            // path means failure.
            callback.onComplete(uri, !TextUtils.isEmpty(uri));
        });
    }

    private static String convertFromBase64(String base64) {
        // Every call decodes into its own "decode" file in the temp directory and returns that
        // path.
        String decodeUri = StorageMgr.getTemp().getAbsolutePath() + File.separator + "decode" + UUID.randomUUID();
        // Accepts a data URI: in "data:image/png;base64,iVBOR..." everything up to and including
        // "base64," (7 characters) is skipped, and decoding starts at "iVBOR".
        int startIndex = base64.indexOf("base64,");
        if (startIndex >= 0) {
            base64 = base64.substring(startIndex + 7);
        }

        try (RandomAccessFile out = new RandomAccessFile(decodeUri, "rw");
             ByteArrayInputStream bis = new ByteArrayInputStream(base64.getBytes());
             BufferedInputStream bfs = new BufferedInputStream(bis);
             Base64InputStream b64s = new Base64InputStream(bfs, Base64.DEFAULT)) {

            int len;
            byte[] buffer = new byte[BUFFER_LEN];
            // Decoding happens as the stream is read, so the output file receives raw bytes chunk
            // by chunk.
            while (FILE_END_FLAG != (len = b64s.read(buffer))) {
                out.write(buffer, 0, len);
            }
        } catch (Exception e) {
            return "";
        }

        return decodeUri;
    }

    /**
     * 将 File 填充到 ByteBuffer 中 此方法仅适用于较小的文件
     */
    public static ByteBuffer fillFile2ByteBuffer(String path) {
        // Stays null when the path does not exist.
        ByteBuffer buffer = null;
        if (isFilesExist(path)) {
            try (RandomAccessFile file = new RandomAccessFile(path, "r")) {
                // The capacity is exactly the file length, cast to int, so the whole file must fit
                // in one array.
                buffer = ByteBuffer.allocate(((int) file.length()));

                int len;
                byte[] bytes = new byte[BUFFER_LEN];
                while (-1 != (len = file.read(bytes))) {
                    buffer.put(bytes, 0, len);
                }

                ((Buffer) buffer).position(0);
            } catch (Exception e) {
                LOGCAT.exception(e);
            }
        }

        return buffer;
    }

    /**
     * read stream to byte array, the stream is closed afterwards
     */
    public static byte[] file2byteArray(InputStream in) {
        // Listing the caller's stream as a resource closes it even on failure. Any read error
        // returns null instead of a partial array.
        try (InputStream input = in;
             BufferedInputStream bis = new BufferedInputStream(input);
             ByteArrayOutputStream bos = new ByteArrayOutputStream()) {
            int len;
            byte[] buffer = new byte[BUFFER_LEN];
            while (FILE_END_FLAG != (len = bis.read(buffer))) {
                bos.write(buffer, 0, len);
            }
            return bos.toByteArray();
        } catch (Exception e) {
            return null;
        }
    }
}
