package com.evvimex.zishuo.ui.usercenter;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.evvimex.zishuo.R;
import com.evvimex.zishuo.http.StandInServer;
import com.evvimex.zishuo.model.NativeUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Settings: log out through the confirm dialog; the debug console opens behind its passphrase.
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
        UcTests.settle(600);
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btn_yes).performClick();

        assertEquals(Boolean.TRUE, StandInServer.await(() -> NativeUser.getInstance().isLogin() ? null : true));
        assertTrue(page.isFinishing());
    }

    @Test
    public void passphraseOpensTheDebugConsole() throws Exception {
        ActSetting page = Robolectric.buildActivity(ActSetting.class).setup().get();
        page.tvDebug.performClick();
        UcTests.settle(600);
        Dialog dialog = ShadowDialog.getLatestDialog();
        UcTests.first(dialog.getWindow().getDecorView(), EditText.class).setText("DEBUG_PASSPHRASE");
        dialog.findViewById(R.id.btn_yes).performClick();

        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(ActDebugConsole.class.getName(), next.getComponent().getClassName());
        assertFalse(dialog.isShowing());
    }
}
