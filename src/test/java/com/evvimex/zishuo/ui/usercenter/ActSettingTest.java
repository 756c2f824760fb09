/*
 * Drives ActSetting against a StandInServer with a user already signed in by setUp. It covers
 * logout through the confirm dialog, the debug entry that asks for a passphrase, and the cache
 * size label before and after clearing. setUp runs, in order, UcTests.prepare, a new server, a
 * cleared NativeUser and then signIn, so each test starts signed in with a fresh session. The
 * cache test writes sized files through the AppFileProvider that UcTests.prepare registered with
 * WorkspaceManager.
 */
package com.evvimex.zishuo.ui.usercenter;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.evvimex.zishuo.R;
import com.evvimex.zishuo.base.AppFileProvider;
import com.evvimex.zishuo.http.StandInServer;
import com.evvimex.zishuo.model.NativeUser;
import com.selnelio.tools.file.WorkspaceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.RandomAccessFile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Settings: log out through the confirm dialog; the debug console opens behind its passphrase; the
 * cache size shown is what clearing empties.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ActSettingTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        UcTests.prepare();
        server = new StandInServer();
        NativeUser.getInstance().clear();
        // signIn comes after clear, so the NativeUser holds this server's session by the time each
        // activity is built.
        server.signIn("13800000041");
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void logoutEndsTheSession() throws Exception {
        assertTrue(NativeUser.getInstance().isLogin());
        ActSetting page = Robolectric.buildActivity(ActSetting.class).setup().get();
        page.findViewById(R.id.logout).performClick();
        // The settle gives the confirm dialog time to show before it is taken from ShadowDialog.
        UcTests.settle(600);
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btn_yes).performClick();

        // isLogin is polled until it turns false, and only then does the lambda return true; if
        // logout never completes, the await does not yield TRUE.
        assertEquals(Boolean.TRUE, StandInServer.await(() -> NativeUser.getInstance().isLogin() ? null : true));
        assertTrue(page.isFinishing());
    }

    @Test
    public void passphraseOpensTheDebugConsole() throws Exception {
        ActSetting page = Robolectric.buildActivity(ActSetting.class).setup().get();
        page.tvDebug.performClick();
        UcTests.settle(600);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The passphrase field has no id used here, so UcTests.first finds the first EditText
        // depth-first in the dialog's decor view.
        UcTests.first(dialog.getWindow().getDecorView(), EditText.class).setText("DEBUG_PASSPHRASE");
        dialog.findViewById(R.id.btn_yes).performClick();

        // The started intent shows that the accepted passphrase led to ActDebugConsole, and the
        // dialog must already be dismissed.
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(ActDebugConsole.class.getName(), next.getComponent().getClassName());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void cacheSizeIsWhatClearingEmpties() throws Exception {
        AppFileProvider files = WorkspaceManager.get(AppFileProvider.class);
        // 3 MB of video cache and 1.5 MB of temp files
        for (String[] entry : new String[][]{{AppFileProvider.DIR_VIDEO_CACHE, "3145728"}, {AppFileProvider.DIR_TEMP, "1572864"}}) {
            // Both files share the name "cached" in different directories. mkdirs is needed
            // because a fresh workspace may lack the directory. setLength gives each file the
            // exact byte count without writing any content.
            File file = files.getFile(entry[0], "cached");
            file.getParentFile().mkdirs();
            try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
                out.setLength(Long.parseLong(entry[1]));
            }
        }
        ActSetting page = Robolectric.buildActivity(ActSetting.class).setup().get();
        // 3145728 + 1572864 = 4718592 bytes, which is 4.5 × 1048576, shown with two decimals as
        // 4.50MB.
        assertEquals("4.50MB", page.tvCacheCount.getText().toString());

        page.findViewById(R.id.clear_cache).performClick();
        // Right after clearing, the label reads "0MB" without decimals, so it is compared with
        // contentEquals until it reaches that exact text.
        assertEquals("0MB", StandInServer.await(() -> "0MB".contentEquals(page.tvCacheCount.getText()) ? "0MB" : null));
        assertFalse(files.getFile(AppFileProvider.DIR_VIDEO_CACHE, "cached").exists());
        // A second activity recomputes the size from disk, proving that the bytes were removed and
        // not just the label; it formats zero as "0.00MB".
        ActSetting again = Robolectric.buildActivity(ActSetting.class).setup().get();
        assertEquals("0.00MB", again.tvCacheCount.getText().toString());
    }
}
