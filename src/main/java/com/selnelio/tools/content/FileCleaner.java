package com.selnelio.tools.content;

import android.util.SparseArray;

import com.selnelio.tools.file.FileKits;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

public final class FileCleaner {

    /**
     * 根据文件保存时间智能清理缓存
     */
    public synchronized static long smartClean(String filePath, long cleanSize) {
        if (FileKits.isFilesExist(filePath)) {
            long cleanup = 0L;

            // get files
            File[] files = new File(filePath).listFiles();

            // 排序
            SparseArray<String> fileArray = new SparseArray<>(files.length);
            Arrays.sort(files, new Comparator<File>() {
                @Override
                public int compare(File a, File b) {
                    return Long.compare(a.lastModified(), b.lastModified());
                }
            });
            for (File file : files) {
                // SparseArray keeps its keys sorted. Files are sorted oldest first, and each one
                // gets its own sequential key, so none overwrite each other.
                fileArray.put(fileArray.size(), file.getAbsolutePath());
            }

            for (int i = 0; i < fileArray.size(); i++) {
                cleanup += FileKits.deleteFile(fileArray.valueAt(i));
                if (cleanup >= cleanSize) {
                    break;
                }
            }
            return cleanup;
        } else {
            return 0L;
        }
    }

}
