/*
 * Static wrapper over the MagicWindow deep-link and session SDK. init configures and starts the
 * SDK, enables automatic sessions and sets a static flag; destroy ends the session and clears that
 * flag. register installs MWCallback handlers through MWHandler. onStart does nothing until init
 * has run; after that it hands the launching intent's URI to the router so a matching handler
 * fires. The onResume and onPause overloads forward page events straight to Session.
 */
package third.magicwin;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.zxinsight.MLink;
import com.zxinsight.MWConfiguration;
import com.zxinsight.MagicWindowSDK;
import com.zxinsight.Session;

import third.common.ThirdHelper;

/**
 * 魔窗统计SDK引擎
 * 项目名称：third.magicwin
 * 类的描述：魔窗统计SDK引擎
 */
public class MagicWindow {

    private static final String TAG = "MagicWindow";
    /**
     * True from the end of init until destroy; onStart returns early while it is false.
     */
    private static boolean isInitialed;

    private MagicWindow() {
    }

    /**
     * 初始化魔窗SDK并开启自动会话统计
     */
    public static void init(Application app) {
        MWConfiguration config = new MWConfiguration(app);
        config.setDebugModel(ThirdHelper.isDebuggable)
                .setPageTrackWithFragment(true).setSharePlatform(0);
        try {
            MagicWindowSDK.initSDK(config);
        } catch (Exception e) {
            // A failed initSDK is only logged, and the remaining steps still run, so isInitialed
            // becomes true even in that case.
            Log.e(TAG, e.getLocalizedMessage(), e);
        }

        Session.setAutoSession(app);
        isInitialed = true;
    }

    public static void onResume(Context context) {
        Session.onResume(context);
    }

    public static void onResume(Context context, String activityName) {
        Session.onResume(context, activityName);
    }

    public static void onPause(Context context) {
        Session.onPause(context);
    }

    public static void onPause(Context context, String activityName) {
        Session.onPause(context, activityName);
    }

    /**
     * 结束会话并重置初始化状态
     */
    public static void destroy() {
        Session.onKillProcess();
        isInitialed = false;
    }

    /**
     * 注册一个默认回调和指定前缀的回调
     *
     * @param routeKey 路由前缀（<scheme>+"://"+<host>+"/"+<path>）
     */
    public static void register(Context context, String routeKey, MWCallback callback) {
        // Both registrations use the application context. Any exception is logged and swallowed,
        // so the caller gets no sign of failure; if the default registration throws, the prefix
        // registration is skipped.
        try {
            // 1. 默认回调，情况1：无 host 和 path；情况2：Schema地址无法对应到注册路由
            MLink.getInstance(context.getApplicationContext()).registerDefault(new MWHandler(callback));

            // 2. 匹配前缀
            MLink.getInstance(context.getApplicationContext()).register(routeKey, new MWHandler(callback));
        } catch (Exception e) {
            Log.e(TAG, e.getLocalizedMessage(), e);
        }
    }

    /**
     * 页面启动时处理跳转数据
     */
    public static void onStart(Activity activity) {
        if (!isInitialed) {
            return;
        }

        try {
            // When the activity was opened with intent data, that URI goes to the router to reach
            // the registered handlers. Without data, checkYYB runs instead, and its callback only
            // logs.
            Uri uri = activity.getIntent().getData();
            if (uri != null) {
                MagicWindowSDK.getMLink().router(uri);
            } else {
                MLink.getInstance(activity.getApplicationContext()).checkYYB(context -> Log.e(TAG, "onStart checkYYB() failed"));
            }
        } catch (Exception e) {
            Log.e(TAG, e.getLocalizedMessage(), e);
        }
    }
}
