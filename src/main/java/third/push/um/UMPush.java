/*
 * Static entry point for push. init configures the SDK from ThirdHelper settings and wires
 * MessageHandler, MessageClickHandler and RegisterHandler to one UmPushCallback. It then registers
 * the device and afterwards the vendor push channels. The tag and alias helpers submit their work
 * to the global task pool and only log the results, so callers learn nothing about success.
 * getDeviceToken and onAppStart delegate to the shared PushAgent.
 */
package third.push.um;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.selnelio.tools.SystemKits;
import com.selnelio.tools.concurrent.TaskPoolFactory;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.PushAgent;
import com.umeng.message.tag.TagManager;

import java.util.Arrays;
import java.util.Map;

import org.android.agoo.huawei.HuaWeiRegister;
import org.android.agoo.mezu.MeizuRegister;
import org.android.agoo.oppo.OppoRegister;
import org.android.agoo.vivo.VivoRegister;
import org.android.agoo.xiaomi.MiPushRegistar;

import third.common.ThirdHelper;

/**
 * 集成友盟推送服务
 * 项目名称：third.push.um
 * 类的描述：集成友盟推送服务
 */
public final class UMPush {
    private static final String TAG = "UMPush";

    public static final String PUSH_TYPE_KEY = "push_id";

    /**
     * Package-visible copy of the callback given to init; it stays unset if init throws before
     * reaching the assignment.
     */
    static UmPushCallback pushCallback;

    public static void init(Application app, UmPushCallback callback) {
        // Any exception is logged and ends the rest of init, so every step after the failing call
        // is skipped, the vendor registrations included. The finally block logs whether this is
        // the main process either way.
        try {
            // 初始化基本信息
            UMConfigure.init(app, ThirdHelper.getConfig("umengAppKey"), SystemKits.getAppMetaValue(app, "channel"),
                    UMConfigure.DEVICE_TYPE_PHONE, ThirdHelper.getConfig("umengMsgSecret"));

            PushAgent pushAgent = PushAgent.getInstance(app);
            // Push checks are enabled only when ThirdHelper.isDebuggable is true.
            pushAgent.setPushCheck(ThirdHelper.isDebuggable);
            //开启前台显示通知
            pushAgent.setNotificationOnForeground(true);

            pushAgent.setPushIntentServiceClass(null);

            // 通知栏最多显示2条通知
            pushAgent.setDisplayNotificationNumber(2);
            // 通知响铃、振动、闪灯由SDK控制
            pushAgent.setNotificationPlaySound(1);

            // 设置Notification回调
            pushAgent.setMessageHandler(new MessageHandler(app, callback));

            // 设置Notification点击回调
            pushAgent.setNotificationClickHandler(new MessageClickHandler(app, callback));

            //注册推送服务
            pushAgent.register(new RegisterHandler(app, callback));

            pushCallback = callback;

            // Each vendor registrar reads its ids and keys from ThirdHelper configuration by name.
            MiPushRegistar.register(app, ThirdHelper.getConfig("miPushAppId"), ThirdHelper.getConfig("miPushAppKey"));
            // HuaWeiRegister only runs on API 23 and above; the other vendor registrars run on
            // every version.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                HuaWeiRegister.register(app);
            }
            MeizuRegister.register(app, ThirdHelper.getConfig("meizuPushAppId"), ThirdHelper.getConfig("meizuPushAppKey"));
            OppoRegister.register(app, ThirdHelper.getConfig("oppoPushAppKey"), ThirdHelper.getConfig("oppoPushSecret"));
            VivoRegister.register(app);
        } catch (Exception e) {
            Log.e(TAG, e.getLocalizedMessage(), e);
        } finally {
            Log.e(TAG, "initted: " + SystemKits.isMainProcess(app));
        }
    }

    /**
     * 获取Push实例
     */
    public static PushAgent getPushInstance(Context context) {
        return PushAgent.getInstance(context);
    }

    /**
     * 管理应用发送的推送信息在Push服务端的打开次数
     */
    public static void onAppStart(Context context) {
        UMPush.getPushInstance(context).onAppStart();
    }

    public static String getDeviceToken(Context context) {
        return getPushInstance(context).getRegistrationId();
    }

    public static void registerAlias(Context context, Map<String, String> aliases) {
        // The agent is fetched on the calling thread with the application context, and the loop
        // runs on the pool. Each map entry adds one alias, with the key as its type and the value
        // as its name; for example, {"uid": "42"} calls addAlias("42", "uid", …). An exception
        // stops the remaining entries, and an empty map adds nothing.
        PushAgent agent = PushAgent.getInstance(context.getApplicationContext());
        TaskPoolFactory.getGlobal().submit(() -> {
            try {
                for (String type : aliases.keySet()) {
                    String name = aliases.get(type);
                    Log.d(TAG, "registerAlias--->type: " + type + "; name: " + name);
                    agent.addAlias(name, type, (isSuccess, message) -> Log.d(TAG, "addAlias()--->" + isSuccess + "; message--->" + message));
                }
            } catch (Exception e) {
                Log.e(TAG, e.getLocalizedMessage(), e);
            }
        });
    }

    public static void listTags(Context context) {
        // Unlike the other helpers, this one looks up the PushAgent inside the pool task with the
        // context as given. A null TagManager makes the call a no-op.
        TaskPoolFactory.getGlobal().submit(() -> {
            TagManager tagManager = UMPush.getPushInstance(context).getTagManager();

            // 捕获所有异常，避免程序异常退出
            try {
                if (tagManager != null) {
                    tagManager.getTags((isSuccess, result) -> Log.d(TAG,
                            "TagManager.list()--->" + isSuccess + "; result--->" + String.valueOf(result)));
                }
            } catch (Exception e) {
                Log.e(TAG, e.getLocalizedMessage(), e);
            }
        });
    }

    public static void addTags(Context context, String... tags) {
        PushAgent agent = PushAgent.getInstance(context.getApplicationContext());
        // The tags array is passed on as it is. A null TagManager skips the call, and the add
        // result is only logged.
        TaskPoolFactory.getGlobal().submit(() -> {
            TagManager tagManager = agent.getTagManager();
            try {
                if (null != tagManager) {
                    Log.d(TAG, "addTags--->" + String.valueOf(Arrays.asList(tags)));
                    tagManager.addTags((isSuccess, result) -> Log.d(TAG, "TagManager.add()--->" + isSuccess + "; result--->" + String.valueOf(result)), tags);
                }
            } catch (Exception e) {
                Log.e(TAG, e.getLocalizedMessage(), e);
            }
        });
    }
}
