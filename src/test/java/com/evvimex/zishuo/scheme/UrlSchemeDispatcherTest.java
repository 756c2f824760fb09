package com.evvimex.zishuo.scheme;

import com.evvimex.zishuo.MainThread;
import com.evvimex.zishuo.http.StandInServer;
import com.evvimex.zishuo.ui.main.ActMain;
import com.evvimex.zishuo.ui.usercenter.ActNotice;
import com.evvimex.zishuo.ui.videomake.record.ActRecorder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * zishuo:// links from the home screen of a signed-in user: a default page opens its activity,
 * make opens the recorder, an unknown page is refused.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class UrlSchemeDispatcherTest {

    private StandInServer server;
    private ActMain main;

    @Before
    public void home() throws Exception {
        server = new StandInServer();
        server.signIn("13800000002");
        main = MainThread.home();
        while (shadowOf(main).getNextStartedActivity() != null) {
            // drops what the home screen started on its own
        }
    }

    @After
    public void stopServer() {
        server.close();
    }

    private String dispatched(String url, boolean handled) throws Exception {
        assertEquals(handled, MainThread.call(() -> UrlSchemeDispatcher.dispatch(main, url, false)));
        MainThread.await(() -> true);
        android.content.Intent next = shadowOf(main).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void aDefaultPageOpensItsActivity() throws Exception {
        assertEquals(ActNotice.class.getName(), dispatched("zishuo://apphost.example/messages", true));
    }

    @Test
    public void makeOpensTheRecorder() throws Exception {
        assertEquals(ActRecorder.class.getName(), dispatched("zishuo://apphost.example/make/tts?style_id=7", true));
    }

    @Test
    public void anUnknownPageIsRefused() throws Exception {
        assertNull(dispatched("zishuo://apphost.example/nowhere", false));
    }

    @Test
    public void anEncodedLinkStaysInsideItsValue() throws Exception {
        // The link's own style_id is no parameter of the make page, so no style is fetched first.
        assertEquals(ActRecorder.class.getName(), dispatched(
                "zishuo://apphost.example/make?from=https%3A%2F%2Fh5.example%2Fshare%3Fuid%3D2%26style_id%3D9", true));
    }
}
