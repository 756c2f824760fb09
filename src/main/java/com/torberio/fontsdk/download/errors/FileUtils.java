/*
 * File helpers for the download code. They create a file's folders and the empty file, delete a
 * file, and test whether a path exists. A missing file counts as deleted, and a null path as
 * absent.
 */
package com.torberio.fontsdk.download.errors;

import java.io.File;
import java.io.IOException;

public class FileUtils {
    /**
     * Creates the file's folders and the file itself when missing.
     */
    public static void prepareFile(File file) throws IOException {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("cannot create folder " + parent);
        }
        if (!file.exists() && !file.createNewFile()) {
            throw new IOException("cannot create file " + file);
        }
    }

    public static boolean deleteFile(String path) {
        File file = new File(path);
        // A missing file counts as success, so deleting the same path twice returns true.
        return !file.exists() || file.delete();
    }

    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }
}
