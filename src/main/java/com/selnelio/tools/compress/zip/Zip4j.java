package com.selnelio.tools.compress.zip;

import com.selnelio.tools.compress.ZipCallback;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.model.FileHeader;

import java.io.File;
import java.util.List;

/**
 * Unpacks zip archives with zip4j, on the calling thread.
 */
public final class Zip4j {

    private Zip4j() {
    }

    /**
     * Extracts every entry into outDir (created when missing). An entry already there is replaced
     * only when overwrite is set. The callback, if any, gets the result and a message.
     *
     * @return whether every entry was extracted
     */
    public static boolean unzip(String zipPath, String outDir, String password, boolean overwrite, ZipCallback callback) {
        boolean successful;
        String msg = "";
        try {
            ZipFile zipFile = open(zipPath, password);
            new File(outDir).mkdirs();
            String root = new File(outDir).getCanonicalPath();
            String prefix = root.endsWith(File.separator) ? root : root + File.separator;
            List<?> headers = zipFile.getFileHeaders();
            for (int i = 0; i < headers.size(); i++) {
                FileHeader header = (FileHeader) headers.get(i);
                File target = new File(outDir, header.getFileName());
                String path = target.getCanonicalPath();
                if (!path.equals(root) && !path.startsWith(prefix)) {
                    throw new IllegalArgumentException("entry outside output directory: " + header.getFileName());
                }
                if (overwrite || !target.exists()) {
                    zipFile.extractFile(header, outDir);
                }
                if (null != callback) {
                    callback.onProcess(header.getFileName(), (i + 1f) / headers.size());
                }
            }
            successful = true;
        } catch (Exception e) {
            successful = false;
            msg = String.valueOf(e.getLocalizedMessage());
        }
        if (null != callback) {
            callback.onComplete(zipPath, successful, msg);
        }
        return successful;
    }

    /**
     * True when every file entry of the archive lies in outDir with its full size.
     */
    public static boolean verifyFiles(String zipPath, String outDir, String password) {
        try {
            ZipFile zipFile = open(zipPath, password);
            for (Object item : zipFile.getFileHeaders()) {
                FileHeader header = (FileHeader) item;
                File target = new File(outDir, header.getFileName());
                if (header.isDirectory() ? !target.isDirectory() : target.length() != header.getUncompressedSize()) {
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private static ZipFile open(String zipPath, String password) throws Exception {
        ZipFile zipFile = new ZipFile(zipPath);
        if (!zipFile.isValidZipFile()) {
            throw new IllegalArgumentException("invalid zip file: " + zipPath);
        }
        if (zipFile.isEncrypted() && null != password) {
            zipFile.setPassword(password.toCharArray());
        }
        return zipFile;
    }
}
