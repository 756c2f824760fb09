/*
 * Signs a user in on a StandInServer, opens ActAccountDisable, taps commit and confirms with the
 * yes button of the dialog that appears. It then waits until the server's users entry for that id
 * has disabled set, and checks that the page is finishing.
 */
package com.evvimex.zishuo.ui.usercenter;

import android.app.Dialog;

import com.evvimex.zishuo.R;
import com.evvimex.zishuo.http.StandInServer;
import com.evvimex.zishuo.model.Muser;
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
import static org.junit.Assert.assertTrue;

/**
 * Cancelling the account: after the confirm dialog the server marks the user disabled.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ActAccountDisableTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        UcTests.prepare();
        server = new StandInServer();
        // The local user is cleared so that only the signIn in the test defines who is signed in.
        NativeUser.getInstance().clear();
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void confirmedCancellationDisablesTheUser() throws Exception {
        Muser user = server.signIn("13800000081");
        ActAccountDisable page = Robolectric.buildActivity(ActAccountDisable.class).setup().get();
        page.findViewById(R.id.commit).performClick();
        // getLatestDialog returns the most recently shown dialog, here the confirm that the commit
        // tap opened.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btn_yes).performClick();

        // The supplier yields null until disabled is true, so a false flag never counts as the
        // awaited result.
        Boolean disabled = StandInServer.await(() ->
                server.stateQuietly().getJSONObject("users").getJSONObject(user.id).getBoolean("disabled") ? true : null);
        assertEquals(Boolean.TRUE, disabled);
        assertTrue(page.isFinishing());
    }
}
