/*
 * Tests the user-center tab of ActMain against a third.StandIn server. Instrumentation looper mode
 * is on, so every touch of the UI goes through the MainThread helpers. The @Before method points
 * HttpClientBase at server.base through the debug config, initialises KVManager, starts
 * ActLauncher and sets the privacy-dialog pref flag. The test then signs in, stores the fetched
 * user with its token in NativeUser, opens the tab and checks its ID label, its VIP label and the
 * notice button.
 */
package com.evvimex.zishuo.ui.usercenter;

import com.alibaba.fastjson.JSON;
import com.evvimex.zishuo.MainThread;
import com.evvimex.zishuo.conf.NativeData;
import com.evvimex.zishuo.model.Muser;
import com.evvimex.zishuo.model.NativeUser;
import com.evvimex.zishuo.ui.main.ActLauncher;
import com.evvimex.zishuo.ui.main.ActMain;
import com.selnelio.dao.DebugConfig;
import com.selnelio.dao.http.HttpClientBase;
import com.selnelio.dao.kv.KVManager;
import com.selnelio.ui.base.ApplicationBase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import third.StandIn;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The "mine" tab of the home screen: the signed-in user's profile without VIP, and its notice
 * entry opening the notices.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class FragUserCenterTest {

    private StandIn server;

    @Before
    public void startServer() throws Exception {
        server = new StandIn();
        DebugConfig config = NativeData.getInstance().getDebugConfig();
        // The debug config gets the server's base as its custom host and is then handed to
        // HttpClientBase, so later requests go to this server.
        config.setMode(3);
        config.setCustomHost(server.base);
        HttpClientBase.setEnv(config);
        // as in ActMainTest: the start checks stop the app's setup before it opens the store
        KVManager.init(RuntimeEnvironment.getApplication());
        MainThread.start(ActLauncher.class);
        ApplicationBase.setPrefFlag("sp_dp_privacy_dialog");
    }

    @After
    public void stopServer() {
        server.close();
    }

    @Test
    public void mineTabShowsTheUserAndOpensTheNotices() throws Exception {
        String token = server.signIn("13800000151");
        // user/info is fetched with the token that signIn returned, and the response is parsed
        // into a Muser.
        Muser user = JSON.parseObject(server.call("GET", "user/info", token).toString(), Muser.class);
        // sessionToken is copied onto the parsed user before setUser, so NativeUser carries both
        // the profile and the token.
        user.sessionToken = token;
        MainThread.run(() -> NativeUser.getInstance().setUser(user));

        ActMain main = MainThread.start(ActMain.class);
        MainThread.run(main::userCenter);
        // userCenterFragment is read after userCenter() has run. Its views may still be null,
        // which is why the await condition checks for null before reading the text.
        FragUserCenter mine = main.userCenterFragment;
        MainThread.await(() -> mine.tvId != null && mine.tvId.getText().length() > 0);
        assertEquals("ID:" + user.userNo, MainThread.call(() -> mine.tvId.getText().toString()));
        // With no VIP, the VIP label shows the purchase text.
        assertEquals("去购买", MainThread.call(() -> mine.tvVipTime.getText().toString()));

        MainThread.run(mine.ivNotice::performClick);
        // peekNextStartedActivity does not consume the intent, so getNextStartedActivity on the
        // next line still returns it.
        MainThread.await(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(ActNotice.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
