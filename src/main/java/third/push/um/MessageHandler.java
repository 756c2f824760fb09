/*
 * Hooks into push message handling. Custom messages are only tracked, on the main thread, and are
 * not forwarded to the callback. For notification messages, the superclass builds the default
 * Notification first. UmPushCallback.buildNotification then receives it and returns the
 * notification that is actually handed back to the SDK, so the callback may customise or replace
 * it.
 */
package third.push.um;

import android.app.Notification;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;

/**
 * 推送消息处理回调
 * 项目名称：third.push.um
 * 类的描述：推送消息处理回调
 */
final class MessageHandler extends UmengMessageHandler {
    private static final String TAG = MessageHandler.class.getName();

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final NotificationCompat.Builder builder;
    private final UmPushCallback callback;

    MessageHandler(Context context, UmPushCallback callback) {
        this.context = context;
        this.callback = callback;
        this.builder = new NotificationCompat.Builder(context, "10");
    }

    //自定义消息的回调方法
    @Override
    public void dealWithCustomMessage(final Context context, final UMessage message) {
        handler.post(() -> {
            //对自定义消息的埋点
            UTrack.getInstance(context).trackMsgClick(message);
        });
    }

    @Override
    public Notification getNotification(Context context, UMessage msg) {
        Log.e(TAG, "onMessage()------>receiver");
        Notification notification = super.getNotification(context, msg);
        return callback.buildNotification(context, msg, notification);
    }
}
