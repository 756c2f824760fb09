/*
 * Logs in through ActLoginBySmsCode against a StandInServer. Both tests share requestCode, which
 * opens the page, asks for a code and waits until the server has stored it. With the right code
 * the NativeUser becomes logged in with that number, and the page returns RESULT_OK. With a code
 * known to differ, no one is logged in, the server holds no session and the page stays open.
 */
package com.evvimex.zishuo.ui.usercenter;

import android.app.Activity;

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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * SMS login from its page against the stand-in server: a code is requested, entered and accepted;
 * a wrong code is refused.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ActLoginBySmsCodeTest {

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

    /**
     * Ticks the checkbox, enters the phone and taps for a code, then waits until the server state
     * holds a code under login plus the number. The page is returned only after the tap window has
     * passed, so the caller's submit tap is taken.
     */
    private ActLoginBySmsCode requestCode(String phone) throws Exception {
        ActLoginBySmsCode page = Robolectric.buildActivity(ActLoginBySmsCode.class).setup().get();
        page.checkbox.setChecked(true);
        page.cetPhone.getEditText().setText(phone);
        page.tvGetCode.performClick();
        assertNotNull(StandInServer.await(() -> server.stateQuietly().getJSONObject("sms").getJSONObject("login:" + phone)));
        // the page takes one tap in 500 ms
        UcTests.settle(600);
        return page;
    }

    @Test
    public void codeFromTheServerLogsIn() throws Exception {
        ActLoginBySmsCode page = requestCode("13800000021");
        // smsCode reads the code the server stored for the login purpose and this number.
        page.cetSmsCode.getEditText().setText(server.smsCode("login", "13800000021"));
        page.tvSubmit.performClick();

        assertEquals(Boolean.TRUE, StandInServer.await(() -> NativeUser.getInstance().isLogin() ? true : null));
        assertEquals("13800000021", NativeUser.getInstance().getUser().mobilePhoneNumber);
        // On success the page sets RESULT_OK and a true id extra for its caller.
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertTrue(shadowOf(page).getResultIntent().getBooleanExtra("id", false));
    }

    @Test
    public void wrongCodeIsRefused() throws Exception {
        ActLoginBySmsCode page = requestCode("13800000022");
        String code = server.smsCode("login", "13800000022");
        // Chooses a code certain to differ from the real one: 111111 if the server sent 000000,
        // and 000000 otherwise.
        page.cetSmsCode.getEditText().setText("000000".equals(code) ? "111111" : "000000");
        page.tvSubmit.performClick();

        UcTests.settle(3000);
        assertFalse(NativeUser.getInstance().isLogin());
        // A null sessions entry counts the same as an empty one: no session was made.
        JSONObject sessions = server.state().getJSONObject("sessions");
        assertTrue(sessions == null || sessions.isEmpty());
        assertFalse(page.isFinishing());
    }
}
