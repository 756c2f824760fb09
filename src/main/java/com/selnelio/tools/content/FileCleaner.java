package com.selnelio.tools.content;

import android.util.SparseArray;

import com.selnelio.tools.file.FileKits;

import java.io.File;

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
            for (File file : files) {
                // SparseArray keeps its keys sorted. The int cast keeps only the low 32 bits of
                // the millisecond time, and equal keys overwrite each other.
                fileArray.put((int) file.lastModified(), file.getAbsolutePath());
            }

            for (int i = 0; i < fileArray.size(); i++) {
                cleanup += FileKits.deleteFile();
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
