/*
 * Registers a FileProviderSample workspace with WorkspaceManager and checks the folders and the
 * .nomedia marker under its root. It then writes a 100-byte file, checks size counting and
 * cleaning of the http folder, and checks that registering the same class a second time throws
 * IllegalArgumentException.
 */
package com.selnelio.tools.file;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.OutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * A registered workspace lays out its folders; files written in it are counted and cleaned.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WorkspaceManagerTest {

    @Test
    public void workspaceCreatesCountsAndCleans() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // init must come before get. The same class is registered again at the end of the test,
        // and that second call must throw.
        WorkspaceManager.init(app, FileProviderSample.class);
        FileProviderSample workspace = WorkspaceManager.get(FileProviderSample.class);

        File root = workspace.getRoot();
        for (String dir : new String[]{"music", "textures", "temp", "recognize", "web", "http", "log"}) {
            assertTrue(dir, new File(root, dir).isDirectory());
        }
        assertTrue(new File(root, ".nomedia").exists());

        try (OutputStream out = workspace.openWriteFile("http/a.bin")) {
            out.write(new byte[100]);
        }
        assertEquals(100, workspace.getFileSize("http"));
        // A null folder also answers 100 here, since a.bin is the only file written anywhere under
        // the root.
        assertEquals(100, workspace.getFileSize(null));

        // clean answers the number of bytes it removed, here the 100 bytes of a.bin, and the file
        // must be gone afterwards.
        assertEquals(100, workspace.clean("http"));
        assertFalse(new File(root, "http/a.bin").exists());

        try {
            WorkspaceManager.init(app, FileProviderSample.class);
            throw new AssertionError("a second registration must fail");
        } catch (IllegalArgumentException expected) {
        }
    }
}
