/*
 * Handles push messages from the Umeng SDK. Custom messages are reported as clicks through a task
 * posted to the main thread. Each notification the SDK builds is passed through the supplied
 * ClickAction, and the result is returned to the SDK.
 */
package unnamed;

import android.app.Notification;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;

/**
 * 推送消息处理类
 */
public final class PushMessageHandler extends UmengMessageHandler {

    /**
     * Bound to the main looper, so posted work runs on the UI thread whichever thread delivers the
     * message.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final ClickAction notificationDecorator;

    public PushMessageHandler(@NonNull Context context, @NonNull ClickAction notificationDecorator) {
        this.notificationDecorator = notificationDecorator;

        new NotificationCompat.Builder(context, "10");
    }

    @Override
    public void dealWithCustomMessage(Context context, UMessage message) {
        // The click is tracked in a posted task, so this method returns at once and the lambda
        // captures the context and message.
        mainHandler.post(() -> UTrack.getInstance(context).trackMsgClick(message));
    }

    @Override
    public Notification getNotification(Context context, UMessage message) {
        Log.e("sh1", "onMessage()------>receiver");
        Notification notification = super.getNotification(context, message);
        // Whatever decorate returns, possibly a different object, is what the SDK receives.
        return notificationDecorator.decorate(context, message, notification);
    }
}
