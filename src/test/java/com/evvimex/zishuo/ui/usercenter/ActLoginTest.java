/*
 * Opens ActLogin with the checkbox ticked and taps the WeChat entry. After a fixed wait no user
 * may be logged in, because its app is missing here. The phone entry must then start
 * ActLoginBySmsCode, which is read from the intents the page started.
 */
package com.evvimex.zishuo.ui.usercenter;

import android.content.Intent;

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
import static org.robolectric.Shadows.shadowOf;

/**
 * The login page: WeChat login goes to the WeChat SDK, whose app is missing here, so nobody is
 * logged in; the phone entry opens the SMS login page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ActLoginTest {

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
    public void wechatWithoutItsAppLeavesTheUserOutAndPhoneOpensSmsLogin() throws Exception {
        ActLogin page = Robolectric.buildActivity(ActLogin.class).setup().get();
        // The checkbox is ticked before either login tap.
        page.checkbox.setChecked(true);
        page.tvWechat.performClick();
        // A failed login has no event to wait for, so 1000 ms pass before the login state is read.
        UcTests.settle(1000);
        assertFalse(NativeUser.getInstance().isLogin());

        page.tvPhone.performClick();
        // The started intent is only inspected; the SMS page itself is not run.
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(ActLoginBySmsCode.class.getName(), next.getComponent().getClassName());
    }
}
