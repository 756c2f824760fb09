/*
 * Runs the identity check on ActUserIdentify. A signed-in user is marked unidentified and asks for
 * an SMS code for a second phone. The test reads that code from the server's recorded sms state,
 * submits it, and waits until NativeUser reports the user identified.
 */
package com.evvimex.zishuo.ui.usercenter;

import com.alibaba.fastjson.JSONObject;
import com.evvimex.zishuo.http.StandInServer;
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
 * The identity check: the server's code marks the user identified.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ActUserIdentifyTest {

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
    public void codeIdentifiesTheUser() throws Exception {
        server.signIn("13800000111");
        // as a WeChat user would be: not yet identified
        NativeUser.getInstance().getUser().identified = false;
        ActUserIdentify page = Robolectric.buildActivity(ActUserIdentify.class).setup().get();
        page.cetPhone.getEditText().setText("13800000112");
        page.tvGetCode.performClick();
        // The server records each sent code under sms, keyed by the send action and the phone.
        // Waiting on that key confirms that the code request reached the server before the code is
        // typed.
        JSONObject sms = StandInServer.await(() -> server.stateQuietly().getJSONObject("sms").getJSONObject("send_identify_sms:13800000112"));
        assertNotNull(sms);
        page.cetSmsCode.getEditText().setText(sms.getString("code"));
        // the page takes one tap in 500 ms
        UcTests.settle(600);
        page.tvSubmit.performClick();

        // This polls the in-memory user, so the flag has to be set locally by the page once the
        // server accepts the code.
        Boolean identified = StandInServer.await(() -> NativeUser.getInstance().getUser().identified ? true : null);
        assertEquals(Boolean.TRUE, identified);
    }
}
