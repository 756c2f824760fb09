package com.evvimex.zishuo;

import android.app.Notification;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.umeng.message.entity.UMessage;
import com.evvimex.zishuo.conf.NativeData;
import com.evvimex.zishuo.ui.main.ActMain;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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
public class CoreApplicationTest {

    @Test
    public void aPushMessageBuildsANotificationThatOpensTheApp() throws Exception {
        CoreApplication app = (CoreApplication) RuntimeEnvironment.getApplication();
        UMessage msg = new UMessage(new JSONObject(
                "{\"body\":{\"title\":\"新作品\",\"text\":\"快来看看\"},\"extra\":{\"goUrl\":\"zishuo://apphost.example/messages\"}}"));
        int unread = NativeData.getInstance().getUnreadCounter().getPush();

        Notification notification = app.buildNotification(app, msg, null);

        assertEquals("新作品", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("快来看看", notification.extras.getString(Notification.EXTRA_TEXT));
        ShadowPendingIntent pending = shadowOf(notification.contentIntent);
        assertTrue(pending.isActivityIntent());
        assertEquals(unread + 1, NativeData.getInstance().getUnreadCounter().getPush());
    }

    @Test
    public void aFontFileOpenedWithTheAppIsKeptForInstall() {
        Uri font = Uri.parse("content://downloads/fonts/hand.ttf");
        Robolectric.buildActivity(ActMain.class, new Intent(Intent.ACTION_VIEW, font)).create();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(font, FontManager.takeOutFontUri());
    }
}
