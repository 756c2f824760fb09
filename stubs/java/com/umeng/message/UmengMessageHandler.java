// Stand-in for the Umeng push SDK's message handler: handleMessage is how the push service hands a
// message over; a notification message is built through getNotification and shown.
package com.umeng.message;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {
    public void handleMessage(Context context, UMessage message) {
        if ("custom".equals(message.display_type)) {
            dealWithCustomMessage(context, message);
            return;
        }
        Notification notification = getNotification(context, message);
        if (notification != null) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.notify(message.msg_id == null ? 0 : message.msg_id.hashCode(), notification);
        }
    }

    public void dealWithCustomMessage(Context context, UMessage message) {
    }

    /** The SDK's own default notification is not built here: null lets the app build its own. */
    public Notification getNotification(Context context, UMessage message) {
        return null;
    }
}
