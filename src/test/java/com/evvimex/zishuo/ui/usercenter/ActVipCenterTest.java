/*
 * Opens ActVipCenter for a signed-in user and waits until the goods list is loaded, then checks
 * the first goods label. It then taps the first goods item. After two seconds of idling, the user
 * must still lack VIP and the page must remain open.
 */
package com.evvimex.zishuo.ui.usercenter;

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

/**
 * The VIP centre shows the server's goods; buying goes to the payment stand-in, which answers
 * unpaid, so the user stays without VIP.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ActVipCenterTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        UcTests.prepare();
        server = new StandInServer();
        NativeUser.getInstance().clear();
        server.signIn("13800000051");
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void goodsFromTheServerAndAnUnpaidPurchase() throws Exception {
        ActVipCenter page = Robolectric.buildActivity(ActVipCenter.class).setup().get();
        // goodsList stays empty until the server answers; the first title view is only read after
        // that.
        String title = StandInServer.await(() -> page.goodsList.isEmpty() ? null : page.tvGoodsTitles[0].getText().toString());
        assertEquals("¥18", title);

        page.llGoods[0].performClick();
        // The longer settle gives the purchase attempt time to come back before the test asserts
        // that nothing changed.
        UcTests.settle(2000);
        assertFalse(NativeUser.getInstance().isVip());
        assertFalse(page.isFinishing());
    }
}
