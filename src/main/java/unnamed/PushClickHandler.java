/*
 * Handles push notification clicks by recording each click with UTrack and then handing the
 * message to ClickAction on the main thread. The last argument is true when the app is to be
 * launched and false for a custom action.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.umeng.message.UTrack;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

public final class PushClickHandler extends UmengNotificationClickHandler {

    public final ClickAction clickAction;
    public final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * The context is not kept; each callback uses the one it is given.
     */
    public PushClickHandler(@NonNull Context context, @NonNull ClickAction clickAction) {
        this.clickAction = clickAction;
    }

    @Override
    public void dealWithCustomAction(final Context context, final UMessage msg) {
        UTrack.getInstance(context).trackMsgClick(msg);
        handler.post(() ->
                clickAction.handleClick(context, msg, false));
    }

    @Override
    public void launchApp(final Context context, final UMessage msg) {
        UTrack.getInstance(context).trackMsgClick(msg);
        handler.post(() ->
                clickAction.handleClick(context, msg, true));
    }
}
