/*
 * Static helpers for measuring, deleting, creating, copying, reading and writing files and
 * folders, plus Base64 conversion to and from files. Most methods are built on a few checks:
 * areValidPaths (non-empty and existing), makeDirs, countFiles and deleteRecursively. Every delete
 * path ends in getSizeFiltered, and the write helpers first clear the target with deletePaths
 * (unless appending) and create the parent folder with makeDirs. The two Base64 methods run on the
 * global task pool and report through Callback, so their results arrive on a pool thread. The
 * logger is the only shared state.
 */
package unnamed;

import com.selnelio.tools.StorageMgr;

import com.selnelio.tools.concurrent.TaskPoolFactory;

import android.content.ContentResolver;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Base64InputStream;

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
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public final class FileUtils {
    /**
     * Used by readStreamToString, writeStreamToFile and copyFile to trace caught exceptions at
     * debug level.
     */
    public static final Logger2 logger = new Logger2(FileUtils.class.getSimpleName());

    /**
     * Result of parseFileInfo, carrying the base name without the extension.
     */
    public static final class FileInfo {
        public final String name;


        public FileInfo(String parentPath, long size, String name, String extensionWithoutDot) {
            this.name = name;
        }
    }

    /**
     * The path argument is a file path for the save and decode methods, but for encodeFileToBase64
     * it is the Base64 text itself; failures pass "" or the attempted path with success false.
     */
    public interface Callback {
        void onResult(String path, boolean success);
    }

    /**
     * 删除文件，返回删除的大小（单位：字节）
     */
    public static long deletePaths(@NonNull String... filePaths) {
        // Passing false makes getSizeFiltered delete each given path whole, whether file or
        // folder, with no filter, and sum the lengths that deleteRecursively reports.
        return getSizeRecursive(false, filePaths);
    }

    /**
     * 获取文件大小（单位：字节）
     */
    public static long getTotalSize(String... filePaths) {
        // A null array gives 0 and empty strings are skipped; each folder is measured recursively
        // by getFileSize.
        long totalSize = 0L;

        if (filePaths != null) {
            for (String each : filePaths) {
                if (!TextUtils.isEmpty(each)) {
                    totalSize += getFileSize(new File(each));
                }
            }
        }

        return totalSize;
    }

    /**
     * 判断文件夹内是否为空
     */
    public static boolean areAllEmpty(String... folderPaths) {
        // countFiles returns 0 for a missing path, so a folder that does not exist counts as
        // empty; a null or empty array also gives true.
        if (folderPaths != null) {
            for (String each : folderPaths) {
                final int len = countFiles(each);

                if (len > 0) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * 判断路径是否有效
     */
    public static boolean areValidPaths(String... filePaths) {
        // A null array gives true, but any empty or nonexistent entry fails the whole check, so
        // areValidPaths("x", "") is false even if x exists.
        if (filePaths != null) {
            for (String each : filePaths) {
                if (TextUtils.isEmpty(each)) {
                    return false;
                } else if (!StringHelper.fileExists(each)) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * 解析文件路径
     */
    public static FileInfo parseFileInfo(String filePath) {
        // Returns null when the path is empty or missing; folders are parsed like files.
        if (areValidPaths(filePath)) {
            final File file = new File(filePath);
            // The name is cut at the last dot. "a.tar.gz" gives name "a.tar" and extension "gz".
            // "a." gives the single piece "a", so the name stays
            // "a.". ".nomedia" gives name "" and extension "nomedia".
            final String[] fileNamePieces = file.getName().split("\\.");
            final String name;
            final String extensionWithoutDot;
            final long size = file.length();
            final String parent = file.getParent();

            if (fileNamePieces.length == 1) {
                name = file.getName();
                extensionWithoutDot = "";
            } else {
                // Cutting at the last dot, not the split pieces, keeps inner dots in the name; the
                // split only decides whether any cut is made.
                final int lastDot = file.getName().lastIndexOf('.');
                name = file.getName().substring(0, lastDot);
                extensionWithoutDot = file.getName().substring(lastDot + 1);
            }

            return new FileInfo(parent, size, name, extensionWithoutDot);
        }

        return null;
    }

    /**
     * 创建.nomedia文件
     */
    public static boolean createNoMediaFiles(String... folderPaths) {
        // Every folder that exists or can be created gets a marker; others are skipped. An
        // existing marker counts as success. A
        // null array throws.
        for (String each : folderPaths) {
            // makeDirs also returns true for a folder that already exists, so existing folders get
            // a marker too.
            if (makeDirs(each)) {
                try {
                    final File marker = new File(each + File.separator + ".nomedia");

                    // createNewFile returns false for an existing entry; the isFile check accepts
                    // an existing marker file but fails when .nomedia is a folder.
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

    /**
     * 文件夹不存在则自动生成
     */
    public static boolean makeDirs(String... folderPaths) {
        // Paths that already exist pass untouched; otherwise mkdirs creates all missing levels. It
        // stops at the first failure, leaving folders made earlier in place. A null entry fails,
        // so a parentless name like "a.txt" (whose getParentPath is null) fails in
        // writeStreamToFile and copyFile. A null array throws.
        for (String each : folderPaths) {
            if (!areValidPaths(each)) {
                if (TextUtils.isEmpty(each) || !new File(each).mkdirs()) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * 删除文件或文件夹内容，返回删除的大小（单位：字节）
     */
    public static long getSizeRecursive(boolean shouldDeleteRecursively, String... folderPaths) {
        // With true, each folder's contents are deleted and the folder itself kept; with false,
        // each path itself is deleted. The result is the byte count of what was deleted.
        return getSizeFiltered(shouldDeleteRecursively, null, folderPaths);
    }

    /**
     * 删除通过过滤器的文件或文件夹内容，返回删除的大小（单位：字节）
     */
    public static long getSizeFiltered(boolean shouldDeleteRecursively, FileFilter filter, String... folderPaths) {
        long totalSize = 0L;

        if (folderPaths != null) {
            for (String each : folderPaths) {
                if (!TextUtils.isEmpty(each)) {
                    final File folder = new File(each);

                    if (allExist(folder)) {
                        // A file given with true falls to the else branch and is deleted like any
                        // other path.
                        if (shouldDeleteRecursively && !folder.isFile()) {
                            // The filter is applied only to the direct children: each child is
                            // passed back with false, so an accepted subfolder is deleted whole
                            // without testing what is inside it.
                            if (!areAllEmpty(folder.getAbsolutePath()) && folder.listFiles() != null) {
                                for (File eachSubFolder : folder.listFiles()) {
                                    totalSize += getSizeFiltered(false, filter, eachSubFolder.getAbsolutePath());
                                }
                            }
                        } else if (filter == null || filter.accept(folder)) {
                            // When the filter rejects a path, it is left alone and adds nothing to
                            // the total.
                            totalSize += deleteRecursively(folder);
                        }
                    }
                }
            }
        }

        return totalSize;
    }

    /**
     * 获取文件名称
     */
    public static String getFileName(String filePath) {
        // A null path gives "" rather than null.
        return filePath == null ? "" : new File(filePath).getName();
    }

    /**
     * 查看文件夹中文件个数
     */
    public static int countFiles(@NonNull String filePath) {
        // Counts only direct children, not nested ones; a file counts as 1, and a missing path or
        // a folder that cannot be listed counts as 0.
        if (areValidPaths(filePath)) {
            final File file = new File(filePath);

            if (file.isFile()) {
                return 1;
            } else {
                final File[] files = file.listFiles();

                return files == null ? 0 : files.length;
            }
        }

        return 0;
    }

    /**
     * 获取父文件夹路径
     */
    public static String getParentPath(String folderPath) {
        // Gives null for a null path and also for a bare name such as "a.txt", which has no parent
        // part.
        return folderPath == null ? null : new File(folderPath).getParent();
    }

    /**
     * A missing file gives "", the same as an empty file; read errors also give "" through
     * readStreamToString.
     */
    public static String readFileToString(@NonNull String filePath) {
        try {
            return readStreamToString(new FileInputStream(filePath));
        } catch (FileNotFoundException ignore) {

        }

        return "";
    }

    /**
     * 创建文件表示操作成功
     */
    public static boolean createSuccessMarkers(String... folderPaths) {
        // Same flow as createNoMediaFiles: every folder that exists or can be created
        // gets a marker. An existing marker yields false.
        for (String each : folderPaths) {
            // makeDirs returns true for folders that already exist, so they get a marker as well.
            if (makeDirs(each)) {
                try {
                    if (!new File(each + File.separator + ".success").createNewFile()) {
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

    /**
     * 获取文件大小（单位：字节）
     */
    public static long getFileSize(File file) {
        long totalSize = 0L;

        // A missing file or null gives 0; a plain file gives its length.
        if (file != null && file.exists()) {
            if (file.isDirectory()) {
                if (!areAllEmpty(file.getAbsolutePath()) && file.listFiles() != null) {
                    for (File each : file.listFiles()) {
                        // Non-empty subfolders are summed through their children only, while files
                        // and empty subfolders add their own length(). A folder holding a 10-byte
                        // file and a subfolder with a 5-byte file gives 15.
                        final long size = each.isDirectory() &&
                                (each.listFiles() != null && each.listFiles().length > 0) ? getFileSize(each) : each.length();

                        totalSize += size;
                    }
                }
            } else {
                totalSize = file.length();
            }
        }

        return totalSize;
    }

    /**
     * 删除文件夹
     */
    public static long deleteRecursively(File folder) {
        long totalSize = 0L;

        if (folder != null) {
            // Children are removed first because File.delete fails on a folder that still has
            // entries.
            if (folder.isDirectory()) {
                if (!areAllEmpty(folder.getAbsolutePath()) && folder.listFiles() != null) {
                    for (File each : folder.listFiles()) {
                        if (each != null) {
                            totalSize += deleteRecursively(each);
                        }
                    }
                }
            }

            // The length is added for folders too, and it is counted even if the delete below does
            // not succeed, because neither result is checked.
            totalSize += folder.length();

            // The entry is first renamed in its own parent to a name taken from System.nanoTime()
            // and deleted under that name; if the rename fails it is deleted in place.
            final File deleteTarget = new File(folder.getParent(), String.valueOf(System.nanoTime()));

            if (folder.renameTo(deleteTarget)) {
                deleteTarget.delete();
            } else {
                folder.delete();
            }
        }

        return totalSize;
    }

    /**
     * 读取输入流转成字符串
     */
    public static String readStreamToString(@NonNull InputStream stream) {
        // Decodes with the platform default charset in 4 KB chunks and closes the stream; any
        // exception drops what was read and returns "".
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(stream))) {
            final StringBuilder builder = new StringBuilder();
            final char[] buffer = new char[1024 * 4];
            int len;
            while (-1 != (len = reader.read(buffer))) {
                builder.append(buffer, 0, len);
            }
            return builder.toString();
        } catch (Exception e) {
            logger.debugTrace(e);
        }

        return "";
    }

    /**
     * 判断所有文件是否存在
     */
    public static boolean allExist(File... files) {
        // A null or empty array gives true; any null entry gives false.
        if (files != null) {
            for (File each : files) {
                if (each == null || !each.exists()) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * 创建单个设置有读写权限的文件
     */
    public static String createFileWithAccess(String filePath, boolean readable, boolean writable, boolean shouldDeleteOldFile) {
        // Returns the absolute path even when delete or createNewFile reported false, since those
        // results are ignored; an empty path or an IOException, such as a missing parent folder,
        // gives "".
        if (!TextUtils.isEmpty(filePath)) {
            try {
                final File file = new File(filePath);

                if (file.exists()) {
                    if (shouldDeleteOldFile) {
                        file.delete();
                        file.createNewFile();
                    }
                } else {
                    file.createNewFile();
                }

                // The single-argument setters change only the owner's permission.
                file.setReadable(readable);
                file.setWritable(writable);

                return file.getAbsolutePath();
            } catch (IOException e) {
                e.printStackTrace();

                return "";
            }
        }

        return "";
    }

    /**
     * Asked by getSizeFiltered about each path it is about to delete; true means delete it.
     */
    public interface FileFilter {
        boolean accept(File file);
    }

    /**
     * 写入字符串至文件
     */
    public static boolean writeStringToFile(@NonNull String filePath, @NonNull String content, boolean keepOld) {
        // Without keepOld, this deletes the old file first. With keepOld set, the bytes are
        // appended after the existing content. The content is encoded with the platform default charset.
        if (!keepOld) {
            // 删除旧文件
            deletePaths(filePath);
        }

        // The result is ignored; if the parent cannot be made, opening the file throws and false
        // is returned.
        makeDirs(getParentPath(filePath));

        try (RandomAccessFile file = new RandomAccessFile(filePath, "rw")) {
            if (keepOld) {
                // Moving to the end makes the write an append; without keepOld the file was just
                // deleted, so writing starts in a new file.
                file.seek(file.length());
            }

            file.write(content.getBytes());

            return true;
        } catch (IOException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * 查询文件夹内所有文件路径
     */
    public static List<String> listFilesRecursive(String folderPath) {
        // The capacity counts only direct children. A missing folder lists as null and gives an
        // empty list, and every entry that is not a plain file is searched in turn.
        final List<String> paths = new ArrayList<>(countFiles(folderPath));
        final File folder = new File(folderPath);

        if (folder.listFiles() != null) {
            for (File each : folder.listFiles()) {
                if (each.isFile()) {
                    paths.add(each.getAbsolutePath());
                } else {
                    paths.addAll(listFilesRecursive(each.getAbsolutePath()));
                }
            }
        }

        return paths;
    }

    /**
     * 解码base64字串为文件
     */
    public static void decodeBase64ToFile(@NonNull String base64Content, @NonNull Callback callback) {
        // Returns at once; the callback runs on a pool thread, not the caller's.
        TaskPoolFactory.getGlobal().submit(() -> {
            String content = base64Content;
            // Each call writes to its own "decode" file in the cache dir, so calls running at the
            // same time do not share one output.
            String filePath = StringHelper.appendTwoString(new StringBuilder().append(StorageMgr.getTemp().getAbsolutePath()),
                    File.separator,
                    "decode" + UUID.randomUUID());
            // Everything up to and including the first "base64," is dropped, so a data URI header
            // such as "data:image/png;base64," is removed and plain Base64 text passes through
            // unchanged.
            int indexStart = content.indexOf("base64,");

            if (indexStart >= 0) {
                content = content.substring(indexStart + "base64,".length());
            }

            try (RandomAccessFile randomAccessFile = new RandomAccessFile(filePath, "rw")) {
                // 清空文件内容
                randomAccessFile.setLength(0);

                try (ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(content.getBytes())) {
                    try (BufferedInputStream bufferedInputStream = new BufferedInputStream(byteArrayInputStream)) {
                        try (InputStream decoderStream = new Base64InputStream(bufferedInputStream, Base64.DEFAULT)) {
                            byte[] buffer = new byte[1024 * 4];
                            int len;

                            while (-1 != (len = decoderStream.read(buffer))) {
                                randomAccessFile.write(buffer, 0, len);
                            }
                        }
                    }
                }
            } catch (Exception ignored) {
                // The empty path is what turns success to false below; a partly written file is
                // left on disk.
                filePath = "";
            }

            callback.onResult(filePath, !TextUtils.isEmpty(filePath));
        });
    }

    /**
     * 写入数据流到文件
     */
    public static boolean writeStreamToFile(@NonNull InputStream stream, @NonNull String destPath) {
        if (makeDirs(getParentPath(destPath))) {
            try (BufferedInputStream inputStream = new BufferedInputStream(stream)) {
                try (RandomAccessFile file = new RandomAccessFile(destPath, "rw")) {
                    // Writing always starts at byte 0, overwriting rather than appending.
                    file.seek(0);

                    byte[] buffer = new byte[1024 * 4];
                    long lenTotal = 0;
                    int len;

                    while (-1 != (len = inputStream.read(buffer))) {
                        file.write(buffer, 0, len);

                        lenTotal += len;
                    }

                    // Truncating to the bytes written drops leftover old content: overwriting a
                    // 100-byte file with a 40-byte stream would otherwise keep the old bytes 40 to
                    // 99.
                    file.setLength(lenTotal);
                }

                return true;
            } catch (Exception e) {
                logger.debugTrace(e);
            }
        }

        return false;
    }

    /**
     * 重命名文件（新名称位于原文件所在文件夹）
     */
    public static boolean renameFile(@NonNull String fromPath, @NonNull String targetPath, boolean shouldDeleteOldFile) {
        if (areValidPaths(fromPath)) {
            // targetPath is a name placed in the source's own folder: "/d/a.txt" with "b.txt"
            // becomes "/d/b.txt".
            final String newPath = StringHelper.appendTwoString(new StringBuilder().append(getParentPath(fromPath)),
                    File.separator,
                    targetPath);

            // An existing target is replaced only when shouldDeleteOldFile is set; otherwise the
            // method returns false and the source stays.
            if (shouldDeleteOldFile || !areValidPaths(newPath)) {
                // 删除已存在的目标文件
                deletePaths(newPath);

                // The result of renameTo is returned as is.
                return new File(fromPath).renameTo(new File(newPath));
            }

            if (areValidPaths(newPath)) {
                return false;
            }
        }

        return false;
    }

    /**
     * 写入数据流到文件
     */
    public static void saveStream(InputStream inputStream, String targetPath, Callback callback) {
        boolean isSuccess;
        // Runs synchronously on the calling thread; the callback is optional.
        isSuccess = writeStreamToFile(inputStream, targetPath);

        if (callback != null) {
            callback.onResult(targetPath, isSuccess);
        }
    }

    /**
     * 复制Uri内容到文件
     */
    public static void saveUriToFile(ContentResolver contentResolver, Uri uri, String targetPath, Callback callback) {
        // If the stream cannot be opened, the exception is printed and the callback reports
        // failure.
        try (InputStream inputStream = contentResolver.openInputStream(uri)) {
            boolean isSuccess = false;

            // openInputStream may return null, which is reported as failure.
            if (inputStream != null) {
                isSuccess = writeStreamToFile(inputStream, targetPath);
            }

            if (callback != null) {
                callback.onResult(targetPath, isSuccess);
            }
        } catch (Exception e) {
            e.printStackTrace();

            if (callback != null) {
                callback.onResult(targetPath, false);
            }
        }
    }

    /**
     * 复制文件
     */
    public static boolean copyFile(@NonNull String fromPath, @NonNull String targetPath) {
        // Only the strings are compared, so two different spellings of the same file pass this
        // check.
        if (fromPath.equals(targetPath)) {
            logger.error("文件相同");

            return false;
        } else if (!areValidPaths(fromPath)) {
            logger.error("原文件不存在");

            return false;
        }

        // 删除已存在的目标文件
        deletePaths(targetPath);

        // Fails for a target without a parent folder part, since getParentPath gives null there.
        if (!makeDirs(getParentPath(targetPath))) {
            return false;
        }

        try (RandomAccessFile read = new RandomAccessFile(fromPath, "r")) {
            try (RandomAccessFile write = new RandomAccessFile(targetPath, "rw")) {
                // Presizing reserves the space; the second setLength keeps the copy exact if the
                // source shrank while being read.
                write.setLength(read.length());

                read.seek(0);
                write.seek(0);

                long lenTotal = 0;
                int len;
                byte[] buffer = new byte[1024 * 4];

                while (-1 != (len = read.read(buffer))) {
                    write.write(buffer, 0, len);

                    lenTotal += len;
                }

                write.setLength(lenTotal);
            }

            return true;
        } catch (Exception e) {
            logger.debugTrace(e);

            return false;
        }
    }

    /**
     * 编码base64字串
     */
    public static void encodeFileToBase64(@NonNull String filePath, @NonNull Callback callback) {
        // Files over 2 MB (2,097,152 bytes) or invalid paths are refused. The callback then runs
        // at once on the caller's thread; otherwise it runs on a pool thread.
        if (areValidPaths(filePath) && getTotalSize(filePath) <= 1024 * 1024 * 2) {
            TaskPoolFactory.getGlobal().submit(() -> {
                String result;

                try (RandomAccessFile randomAccessFile = new RandomAccessFile(filePath, "r")) {
                    try (ByteArrayOutputStream arrayOutputStream = new ByteArrayOutputStream()) {
                        try (BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(arrayOutputStream)) {
                            byte[] buffer = new byte[1024 * 4];
                            int len;

                            while (-1 != (len = randomAccessFile.read(buffer))) {
                                bufferedOutputStream.write(buffer, 0, len);
                            }

                            bufferedOutputStream.flush();
                            // Base64.DEFAULT inserts line breaks into the output text. A read
                            // error leaves result empty, which reports failure.
                            result = Base64.encodeToString(arrayOutputStream.toByteArray(), Base64.DEFAULT);
                        }
                    }
                } catch (Exception ignored) {
                    result = "";
                }

                callback.onResult(result, !TextUtils.isEmpty(result));
            });
        } else {
            callback.onResult("", false);
        }
    }

    /**
     * Reads the whole stream into memory and closes it; any read error returns null instead of a
     * partial array.
     */
    public static byte[] readAllBytes(@NonNull InputStream inputStream) {
        try (BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream)) {
            try (ByteArrayOutputStream out = new ByteArrayOutputStream()) {
                byte[] buffer = new byte[1024 * 4];
                int len;

                while (-1 != (len = bufferedInputStream.read(buffer))) {
                    out.write(buffer, 0, len);
                }

                return out.toByteArray();
            }
        } catch (Exception ignored) {

        }

        return null;
    }

    /**
     * 换算单位
     */
    public static double bytesToKb(long bytes) {
        // Uses 1024 bytes per kilobyte: 1536 bytes give 1.5.
        return bytes * 1d / 1024;
    }

    /**
     * 换算单位
     */
    public static double bytesToMb(long bytes) {
        // Divides by 1024 twice: 3,145,728 bytes give 3.0.
        return bytes * 1d / 1024 / 1024;
    }
}
