/*
 * Writes values through entries from KVManager, then reads the backing shared preferences XML
 * straight from disk and reopens the entries to read the values back. Each entry id maps to the
 * file shared_prefs/mmkv_<id>.xml under the app data directory, which prefsFile resolves and
 * checks.
 */
package com.selnelio.dao.kv;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.Serializable;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Values put through KVManager's entries are on disk at once, so a later process reads them back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class KVManagerTest {

    public static class Draft implements Serializable {
        public String title;
        public int count;
    }

    /**
     * Asserts that the file exists, with its path as the failure message, and returns its text
     * read as UTF-8.
     */
    private static String prefsFile(Context context, String id) throws Exception {
        File file = new File(context.getDataDir(), "shared_prefs/mmkv_" + id + ".xml");
        assertTrue(file.getPath(), file.exists());
        return new String(Files.readAllBytes(file.toPath()), "utf-8");
    }

    @Test
    public void jsonEntryKeepsValuesOnDisk() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        KVManager.init(app);
        Draft draft = new Draft();
        draft.title = "hello";
        draft.count = 3;
        // put returns the entry, so calls chain; an object, an int and a boolean go into one
        // entry.
        KVManager.jsonEntry("drafts").put("d1", draft).put("n", 5).put("flag", true);

        String onDisk = prefsFile(app, "drafts");
        // The object's title appears in the file text right after put, with no separate save step
        // in the test.
        assertTrue(onDisk, onDisk.contains("hello"));

        // A new entry for the same id reads what the first one wrote.
        KVEntry again = KVManager.jsonEntry("drafts");
        Draft read = again.get("d1", Draft.class);
        assertEquals("hello", read.title);
        assertEquals(3, read.count);
        assertEquals(5, again.getInteger("n", 0));
        assertTrue(again.getBoolean("flag", false));

        again.remove("n");
        assertFalse(KVManager.jsonEntry("drafts").containsKey("n"));
        // After remove, the key is gone both through a fresh entry and from the file's XML.
        assertFalse(prefsFile(app, "drafts").contains("name=\"n\""));
    }

    @Test
    public void serializedEntryReadsBackObjectsAndPrimitives() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        KVManager.init(app);
        Draft draft = new Draft();
        draft.title = "bytes";
        // A null id gives the default entry, stored in the file mmkv_mmkv.default.xml.
        KVManager.serializedEntry(null).put("d", draft).put("on", true);

        KVEntry again = KVManager.serializedEntry(null);
        assertEquals("bytes", again.get("d", Draft.class).title);
        assertEquals(Boolean.TRUE, again.getPrimitive("on", false));
        // a missing key reads as the default given
        assertEquals(Integer.valueOf(9), again.getPrimitive("missing", 9));
        // Only the file's existence is checked here.
        prefsFile(app, "mmkv.default");
    }
}
