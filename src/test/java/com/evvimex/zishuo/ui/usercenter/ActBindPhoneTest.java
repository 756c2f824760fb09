/*
 * Signs a user in, enters a new number on ActBindPhone and asks for a code. The code is read from
 * the server's sms state rather than received, entered, and submitted after a short wait. Both the
 * server's user record and the local NativeUser must end up with the new number.
 */
package com.evvimex.zishuo.ui.usercenter;

import com.alibaba.fastjson.JSONObject;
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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * Binding a phone from its page: the code the server sent binds the number to the user.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ActBindPhoneTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        UcTests.prepare();
        server = new StandInServer();
        NativeUser.getInstance().clear();
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void codeBindsTheNumber() throws Exception {
        // signIn returns the Muser whose id keys the server's users map that is read after the
        // submit.
        Muser user = server.signIn("13800000091");
        ActBindPhone page = Robolectric.buildActivity(ActBindPhone.class).setup().get();
        page.cetPhone.getEditText().setText("13800000092");
        page.tvGetCode.performClick();
        // The server keeps each sent code under its purpose and number, here send_verify_sms with
        // the new number, so the test can read the code it would have texted.
        JSONObject sms = StandInServer.await(() -> server.stateQuietly().getJSONObject("sms").getJSONObject("send_verify_sms:13800000092"));
        assertNotNull(sms);
        page.cetSmsCode.getEditText().setText(sms.getString("code"));
        // the page takes one tap in 500 ms
        UcTests.settle(600);
        // Submit is tapped only after the wait above, so the tap is not lost to the page's
        // one-tap-per-500-ms limit.
        page.tvSubmit.performClick();

        // A stored number other than the new one maps to null, so the old number on record does
        // not end the wait.
        String mobile = StandInServer.await(() -> {
            String m = server.stateQuietly().getJSONObject("users").getJSONObject(user.id).getString("mobilePhoneNumber");
            return "13800000092".equals(m) ? m : null;
        });
        assertEquals("13800000092", mobile);
        // The local user is updated as well, not only the server record.
        assertEquals("13800000092", NativeUser.getInstance().getUser().mobilePhoneNumber);
    }
}
