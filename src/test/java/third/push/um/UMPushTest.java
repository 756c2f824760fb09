/*
 * Installs UMPush's handlers with a recording callback, builds a UMessage from notification JSON,
 * and passes it first to the PushAgent message handler and then to the notification-click handler.
 * The message handler must post exactly one notification, the one that App.buildNotification
 * returns. The click handler must hand the same UMessage object to onPushMessageClick with launch
 * set to true.
 */
package third.push.um;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import third.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/**
 * A push message handed to the handlers UMPush.init installs: shown as the app's notification,
 * and its click handed to the app.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UMPushTest {

    /**
     * Records each callback in order. buildNotification returns its own notification, so the
     * posted title proves that the app's notification was used.
     */
    private static final class App implements UmPushCallback {
        final List<String> events = new ArrayList<>();
        UMessage clicked;

        @Override
        public void onPushRegister(boolean successful, String deviceId) {
            events.add("register " + successful);
        }

        @Override
        public Notification buildNotification(Context context, UMessage message, Notification notification) {
            events.add("build " + message.title);
            // Uses the channel id upush_default; Notification.Builder with a channel id requires
            // API 26 or later.
            return new Notification.Builder(context, "upush_default").setContentTitle(message.title).setContentText(message.text)
                    .setSmallIcon(android.R.drawable.stat_notify_chat).build();
        }

        @Override
        public void onPushMessageClick(Context context, UMessage message, boolean launch) {
            events.add("click " + launch);
            // Keeps the message so the test can check identity, not just content.
            clicked = message;
        }
    }

    @Test
    public void messageIsShownAsTheAppsNotificationAndItsClickReachesTheApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        App callback = new App();
        UMPush.init(app, callback);
        UMessage message = new UMessage(new JSONObject("{\"msg_id\":\"m1\",\"display_type\":\"notification\","
                + "\"body\":{\"title\":\"New video\",\"text\":\"Your video passed review\",\"after_open\":\"go_app\"},"
                + "\"extra\":{\"action\":\"video_reviewed\",\"goUrl\":\"zishuo://video?id=7\"}}"));

        PushAgent.getInstance(app).getMessageHandler().handleMessage(app, message);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification is posted for the one message.
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        assertEquals("New video", shadowOf(shadowOf(manager).getAllNotifications().get(0)).getContentTitle());

        PushAgent.getInstance(app).getNotificationClickHandler().handleMessage(app, message);
        // Gives posted work 100 ms to run before the click is checked.
        StandIn.idle(100);

        assertSame(message, callback.clicked);
        // Entries from the JSON's extra object are readable by key from message.extra.
        assertEquals("zishuo://video?id=7", callback.clicked.extra.get("goUrl"));
        // Only the last two events are compared, because onPushRegister may have added entries
        // before them.
        assertEquals("[build New video, click true]", callback.events.subList(callback.events.size() - 2, callback.events.size()).toString());
    }
}
