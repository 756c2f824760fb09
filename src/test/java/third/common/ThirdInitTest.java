/*
 * Starts each SDK wrapper in turn with the Robolectric application and a push callback that
 * records registration results. It then checks the side effects: one failed registration event,
 * both Umeng push handlers installed, and FontMgr reporting success. Finally it registers a
 * MagicWindow route, opens an Activity whose intent carries a deep link, and checks that onStart
 * passes the link's query parameters to that route exactly once.
 */
package third.common;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import third.ad.common.AdLoader;
import third.ad.common.AdProviderConfig;
import third.ad.common.AdSource;
import third.ad.tt.TTNativeAdProvider;
import third.ad.tt.TTNativeExpAdProvider;
import third.analysis.common.Analysis;
import third.analysis.common.Bugly;
import third.fontmgr.FontMgr;
import third.magicwin.MagicWindow;
import third.push.um.UMPush;
import third.push.um.UmPushCallback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The SDK wrappers started the way the app starts them (CoreApplication.initThirdParty and its
 * deferred setup): none throws, and each is ready afterwards.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ThirdInitTest {

    @Test
    public void everySdkStartsWithoutACrash() {
        Application app = RuntimeEnvironment.getApplication();
        List<String> events = new ArrayList<>();
        UmPushCallback push = new UmPushCallback() {
            @Override
            public void onPushRegister(boolean successful, String deviceId) {
                // Only registration is recorded; the single entry expected here reports a failure.
                events.add("push registered " + successful);
            }

            @Override
            public Notification buildNotification(Context context, UMessage message, Notification notification) {
                // Returning the given notification leaves the SDK's own notification in place.
                return notification;
            }

            @Override
            public void onPushMessageClick(Context context, UMessage message, boolean launch) {
            }
        };

        UMPush.init(app, push);
        Bugly.init(app, ThirdHelper.getConfig("buglyId"));
        Analysis.init(app);
        Analysis.launch();
        Analysis.postEvent("app_start", "cold");
        // Both ad providers take the same ttId and differ only in AdSource and provider class.
        AdLoader.init(app, new AdProviderConfig(AdSource.TT, ThirdHelper.getConfig("ttId"), TTNativeAdProvider.class),
                new AdProviderConfig(AdSource.TT_EXPRESS, ThirdHelper.getConfig("ttId"), TTNativeExpAdProvider.class));
        MagicWindow.init(app);
        // FontMgr.init is the only call whose result is checked; the other init calls pass simply
        // by not throwing.
        assertTrue(FontMgr.init(app, new File(app.getFilesDir(), "fonts").getAbsolutePath()));

        // Exactly one registration callback, carrying false, must already have arrived by this
        // point.
        assertEquals("[push registered false]", events.toString());
        assertNotNull(PushAgent.getInstance(app).getMessageHandler());
        assertNotNull(PushAgent.getInstance(app).getNotificationClickHandler());

        // A deep link that opens the app reaches the route registered with MagicWindow.
        List<Map<String, String>> routes = new ArrayList<>();
        MagicWindow.register(app, "video", (context, params, uri) -> routes.add(params));
        Activity activity = Robolectric.buildActivity(Activity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("zishuo://open?page=video&id=7"))).get();
        // onStart reads the activity's intent; page=video selects the route registered as video,
        // and the query parameters reach it as params, so id is 7.
        MagicWindow.onStart(activity);
        assertEquals(1, routes.size());
        assertEquals("7", routes.get(0).get("id"));
    }
}
