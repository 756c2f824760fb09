/*
 * Walks ModuleChangePhone through its four pagers in order, reading the current pager from
 * getPager after each submit. At each step the test waits until getPager returns the next pager
 * type, fills its field, idles 600 ms and taps submit. The SMS codes come from server.smsCode,
 * under "owner" for the current phone and "change" for the new one. The test ends once the
 * server's stored mobilePhoneNumber for the user equals the new number and the module is
 * finishing.
 */
package com.evvimex.zishuo.ui.usercenter;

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
import static org.junit.Assert.assertTrue;

/**
 * Changing the phone through the module's four pagers: the current phone gets a code, the code is
 * checked, the new phone gets a code, and that code moves the account to the new number.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ModuleChangePhoneTest {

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
    public void fourPagersMoveTheAccountToTheNewPhone() throws Exception {
        Muser user = server.signIn("13800000141");
        ModuleChangePhone module = Robolectric.buildActivity(ModuleChangePhone.class).setup().get();

        // The first pager is cast without waiting, since the module opens on it; its phone field
        // is pre-filled with the signed-in number.
        PagerCheckCurrPhone currPhone = (PagerCheckCurrPhone) module.getPager();
        assertEquals("13800000141", currPhone.cetPhone.getEditText().getText().toString());
        currPhone.checkbox.setChecked(true);
        currPhone.tvSubmit.performClick();

        // Any other pager type yields null, so the wait lasts until the module has switched to the
        // code pager.
        PagerCheckCurrSmsCode currCode = StandInServer.await(() ->
                module.getPager() instanceof PagerCheckCurrSmsCode ? (PagerCheckCurrSmsCode) module.getPager() : null);
        assertNotNull(currCode);
        // The code sent to the current phone is looked up under "owner"; the new phone's code is
        // looked up later under "change".
        currCode.cetSmsCode.getEditText().setText(server.smsCode("owner", "13800000141"));
        UcTests.settle(600);
        currCode.tvSubmit.performClick();

        PagerEnterNewPhone newPhone = StandInServer.await(() ->
                module.getPager() instanceof PagerEnterNewPhone ? (PagerEnterNewPhone) module.getPager() : null);
        assertNotNull(newPhone);
        newPhone.cetPhone.getEditText().setText("13800000142");
        UcTests.settle(600);
        newPhone.tvSubmit.performClick();

        PagerCheckNewSmsCode newCode = StandInServer.await(() ->
                module.getPager() instanceof PagerCheckNewSmsCode ? (PagerCheckNewSmsCode) module.getPager() : null);
        assertNotNull(newCode);
        newCode.cetSmsCode.getEditText().setText(server.smsCode("change", "13800000142"));
        UcTests.settle(600);
        newCode.tvSubmit.performClick();

        // The server's users state is keyed by user id, and the lambda only returns once the
        // stored number is the new one.
        String mobile = StandInServer.await(() -> {
            String m = server.stateQuietly().getJSONObject("users").getJSONObject(user.id).getString("mobilePhoneNumber");
            return "13800000142".equals(m) ? m : null;
        });
        assertEquals("13800000142", mobile);
        // Closing the module is the last step and may follow the server update, so it is awaited
        // rather than asserted at once.
        assertTrue(StandInServer.await(() -> module.isFinishing() ? true : null));
    }
}
