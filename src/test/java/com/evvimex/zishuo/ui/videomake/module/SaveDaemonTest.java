/*
 * Checks that SaveDaemon saves the editor's TextPackage as a draft that SaveDaemon.getSaved
 * returns with isRecover set and the recognition result's order id kept. It also checks that
 * calling stop and then finish clears that draft, so getSaved returns null. The package is built
 * from two 64-byte cache files, the save is awaited through StandInServer.await, and the draft is
 * then checked and cleared.
 */
package com.evvimex.zishuo.ui.videomake.module;

import com.evvimex.zishuo.http.StandInServer;
import com.evvimex.zishuo.ui.videomake.preview.textedit.TextPackage;
import com.selnelio.tools.data.ObjectBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import third.asr.xunfei.RecognizeResult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The draft: what the editor holds is saved while editing and offered again (marked as a
 * recovery) until the make module finishes.
 */
@RunWith(RobolectricTestRunner.class)
public class SaveDaemonTest {

    /**
     * Writes 64 zero bytes to a file of this name in the cache dir, overwriting any earlier one,
     * and returns its absolute path so the package points at files that exist.
     */
    private static String file(String name) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[64]);
        }
        return f.getAbsolutePath();
    }

    @Test
    public void aDraftIsOfferedAgainUntilTheModuleFinishes() throws Exception {
        StandInServer.dropLooperReentry();
        TextPackage text = new TextPackage(new RecognizeResult("u1", "o1"), file("voice.m4a"), file("voice.wav"));
        SaveDaemon daemon = new SaveDaemon(new ObjectBox<>(text));
        daemon.save();

        // getSaved is handed to await rather than read once, so the save may finish off this
        // thread; in these tests a null from the supplier means not yet.
        TextPackage saved = StandInServer.await(SaveDaemon::getSaved);
        assertTrue(saved.isRecover);
        assertEquals("o1", saved.result.orderId);

        // Both stop and finish are called, in this order, before the draft is expected to be gone.
        daemon.stop();
        daemon.finish();
        assertNull(SaveDaemon.getSaved());
    }
}
