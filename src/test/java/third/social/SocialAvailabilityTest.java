/*
 * Calls WeChat, QQ and Weibo sign-in, then QQ and Weibo sharing, from one FragmentActivity. A
 * single Results object serves as both auth and share callback and writes each outcome as one
 * string. The expected list fixes the order as well as each SDK's own code and message, so every
 * attempt must end in onError rather than in success or cancel.
 */
package third.social;

import android.app.Application;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import third.StandIn;
import third.common.LifeRecyclerActivity;
import unnamed.AuthCallback;
import unnamed.ErrorInfo;
import unnamed.ShareCallback;
import unnamed.ShareHelper;
import unnamed.ThirdPartyLogin;

import static org.junit.Assert.assertEquals;

/**
 * Sign-in and share attempts with WeChat, QQ and Weibo on a device without their apps: each ends
 * in that SDK's "not available" answer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SocialAvailabilityTest {

    /**
     * setLoading is ignored; only final outcomes are recorded.
     */
    private static final class Results implements AuthCallback, ShareCallback {
        final List<String> results = new ArrayList<>();

        @Override
        public void onSuccess(@NonNull ThirdPartyLogin.AuthResult result) {
            results.add("signed in");
        }

        @Override
        public void setLoading(boolean loading) {
        }

        @Override
        public void onSuccess() {
            results.add("shared");
        }

        @Override
        public void onError(@NonNull ErrorInfo info) {
            results.add(info.code + " " + info.message);
        }

        @Override
        public void onCancel() {
            results.add("cancel");
        }
    }

    @Test
    public void signInAndShareEndInNotAvailable() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Results results = new Results();

        ThirdPartyLogin.loginWithWechat(activity, results);
        ThirdPartyLogin.loginWithQq(activity, results);
        // Idles so that the QQ answer is delivered before the Weibo attempt starts, which keeps
        // the expected order.
        StandIn.idle(100);
        ThirdPartyLogin.loginWithWeibo(activity, results);
        // The Weibo result is checked only after a LifeRecyclerActivity has been set up and the
        // looper has idled, so its entry follows QQ's.
        Robolectric.buildActivity(LifeRecyclerActivity.class).setup();
        StandIn.idle(100);

        // A plain text entity: the QQ share ends as not installed, and the Sina share ends with
        // code -1 and its own message.
        ShareEntity text = ShareEntity.createText("title", "content");
        ShareHelper.shareToQq(activity, text, results);
        ShareHelper.shareToSina(activity, text, results);

        // In order, the entries come from WeChat, QQ and Weibo sign-in, then the QQ and Sina
        // shares.
        assertEquals("[-1 未安装客户端, -6 QQ is not installed, -1 Weibo is not installed,"
                + " -6 QQ is not installed, -1 不支持分享类型]", results.results.toString());
    }
}
