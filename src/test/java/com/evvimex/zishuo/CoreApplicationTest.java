/*
 * Tests CoreApplication's push and file-open handling with a replacement server running for each
 * test. The UI work goes to the main looper's own thread through MainThread.
 */
package com.evvimex.zishuo;

import android.app.Notification;
import android.content.Intent;
import android.net.Uri;

import com.umeng.message.entity.UMessage;
import com.evvimex.zishuo.conf.NativeData;
import com.evvimex.zishuo.http.StandInServer;
import com.evvimex.zishuo.ui.main.ActLauncher;
import com.evvimex.zishuo.ui.main.ActMain;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowPendingIntent;

import unnamed.FontManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Application's own jobs: a push message builds its notification, a font file opened with the
 * app is kept for install.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class CoreApplicationTest {

    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = new StandInServer();
    }

    @After
    public void stopServer() {
        server.close();
    }

    @Test
    public void aPushMessageBuildsANotificationThatOpensTheApp() throws Exception {
        CoreApplication app = (CoreApplication) RuntimeEnvironment.getApplication();
        UMessage msg = new UMessage(new JSONObject(
                "{\"body\":{\"title\":\"新作品\",\"text\":\"快来看看\"},\"extra\":{\"goUrl\":\"zishuo://apphost.example/messages\"}}"));
        // Read before the build because the counter lives in NativeData and may hold earlier
        // pushes, so the check is on a rise of one rather than on a fixed count.
        int unread = NativeData.getInstance().getUnreadCounter().getPush();

        // Built on the main looper's thread, which under INSTRUMENTATION_TEST mode is not the test
        // thread.
        Notification notification = MainThread.call(() -> app.buildNotification(app, msg, null));

        assertEquals("新作品", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("快来看看", notification.extras.getString(Notification.EXTRA_TEXT));
        ShadowPendingIntent pending = shadowOf(notification.contentIntent);
        // The tap target has to open an activity, not a broadcast or a service.
        assertTrue(pending.isActivityIntent());
        assertEquals(unread + 1, NativeData.getInstance().getUnreadCounter().getPush());
    }

    @Test
    public void aFontFileOpenedWithTheAppIsKeptForInstall() throws Exception {
        Uri font = Uri.parse("content://downloads/fonts/hand.ttf");
        // The launcher runs first, as the app lets other screens start only after it.
        MainThread.start(ActLauncher.class);
        // Only create() is driven; the await below then lets any work ActMain posted to the main
        // looper run before the check.
        MainThread.run(() -> Robolectric.buildActivity(ActMain.class, new Intent(Intent.ACTION_VIEW, font)).create());
        // The condition holds at once, so await makes one check and then idles the looper, running
        // what is already queued.
        MainThread.await(() -> true);
        // takeOutFontUri must hand back the Uri that came in as the ACTION_VIEW intent's data.
        assertEquals(font, FontManager.takeOutFontUri());
    }
}
