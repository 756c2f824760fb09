/*
 * Builds a one-entry zip with java.util.zip in a temporary folder. It checks Zip4j.verifyFiles
 * before unpacking, after unpacking, and after one unpacked file is changed. It also runs unzip on
 * a file that is not a zip. Results come both from unzip's return value and from the ZipCallback,
 * and the tests check that the two agree.
 */
package com.selnelio.tools.compress.zip;

import com.selnelio.tools.compress.ZipCallback;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * A font archive unpacks into its folder (as ZsUtils.unZipFont does), and verifyFiles tells
 * whether the unpacked files are complete.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class Zip4jTest {

    /**
     * A fresh temporary folder for each test, which the rule deletes afterwards.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void unzipsAndVerifies() throws Exception {
        File zip = tmp.newFile("font.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            // The entry path has folders, so unpacking must create assets/fonts under the output
            // directory.
            out.putNextEntry(new ZipEntry("assets/fonts/a.ttf"));
            out.write("font-bytes".getBytes("utf-8"));
            out.closeEntry();
        }
        File outDir = new File(tmp.getRoot(), "out");
        // A one-element array lets the anonymous callback set a value that the test then reads.
        final boolean[] reported = {false};
        // Nothing is unpacked yet and the output folder does not exist, so verification fails.
        assertFalse(Zip4j.verifyFiles(zip.getPath(), outDir.getPath(), null));

        assertTrue(Zip4j.unzip(zip.getPath(), outDir.getPath(), null, true, new ZipCallback() {
            @Override
            public void onComplete(String zipFilePath, boolean successful, String msg) {
                reported[0] = successful;
            }
        }));
        // The flag is read right after unzip returns, so the callback is expected to have run
        // before then.
        assertTrue(reported[0]);
        File font = new File(outDir, "assets/fonts/a.ttf");
        assertEquals("font-bytes", new String(Files.readAllBytes(font.toPath()), "utf-8"));
        assertTrue(Zip4j.verifyFiles(zip.getPath(), outDir.getPath(), null));

        // Rewriting the file with different content makes verification fail again.
        Files.write(font.toPath(), "cut".getBytes("utf-8"));
        assertFalse(Zip4j.verifyFiles(zip.getPath(), outDir.getPath(), null));
    }

    @Test
    public void brokenArchiveFails() throws Exception {
        File zip = tmp.newFile("bad.zip");
        Files.write(zip.toPath(), "not a zip".getBytes("utf-8"));
        final String[] message = {null};
        // A plain text file must make unzip return false and make the callback give a non-null
        // message.
        assertFalse(Zip4j.unzip(zip.getPath(), tmp.getRoot().getPath(), null, true, new ZipCallback() {
            @Override
            public void onComplete(String zipFilePath, boolean successful, String msg) {
                message[0] = successful ? null : msg;
            }
        }));
        assertTrue(message[0] != null);
    }
}
