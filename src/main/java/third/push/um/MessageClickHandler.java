/*
 * Handles taps on push notifications. Each click is first reported with UTrack, then the
 * UmPushCallback is invoked on the main thread through a Handler bound to the main looper. The
 * launch flag tells the callback which path fired: false for a custom action, true for opening the
 * app.
 */
package third.push.um;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.message.UTrack;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

/**
 * 项目名称：third.push.um
 * 类的描述：Push消息点击处理回调
 */
final class MessageClickHandler extends UmengNotificationClickHandler {

    private final Context context;
    private final UmPushCallback callback;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    MessageClickHandler(Context context, UmPushCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void dealWithCustomAction(Context context, UMessage message) {
        UTrack.getInstance(context).trackMsgClick(message);
        mainHandler.post(() -> callback.onPushMessageClick(context, message, false));
    }

    @Override
    public void launchApp(Context context, UMessage message) {
        UTrack.getInstance(context).trackMsgClick(message);
        mainHandler.post(() -> callback.onPushMessageClick(context, message, true));
    }
}
