/*
 * Static helpers that lazily create and cache one NotificationManager and one Notification.Builder
 * in static fields. They post notifications by id and, on API 26 and above, create a
 * default-importance channel.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

public class NotificationHelper {

    /**
     * Shared by every caller, so settings left on it by one notification carry into the next use
     * unless overwritten.
     */
    public static Notification.Builder builder;
    public static NotificationManager manager;

    public static void showNotification(@NonNull Context context, int notifyId, Notification notification) {
        getManager(context).notify(notifyId, notification);
    }

    /**
     * 获取通知管理
     */
    public static NotificationManager getManager(@NonNull Context context) {
        if (null == manager) {
            // The first context passed decides the manager; later calls return the cached one
            // whatever context they pass.
            manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }

        return manager;
    }

    /**
     * 获取通知构造者
     */
    public static Notification.Builder getBuilder(@NonNull Context context) {
        if (null == builder) {
            // Built from the application context, so the cached builder does not reference the
            // caller's context.
            builder = new Notification.Builder(context.getApplicationContext());
            getManager(context);
        }

        return builder;
    }


    /**
     * 创建通知渠道，importance 不同级别的区别
     * <ul>
     * <li>{@link NotificationManager#IMPORTANCE_HIGH  }表示有声音+弹出通知</li>
     * <li>{@link NotificationManager#IMPORTANCE_DEFAULT  }表示有声音不弹出通知</li>
     * <li>{@link NotificationManager#IMPORTANCE_LOW  }表示静默不弹出通知</li>
     * </ul>
     */
    @TargetApi(26)
    public static NotificationChannel createChannel(@NonNull Context context, @Nullable String groupId, @Nullable String groupName) {
        // Empty or null values fall back to the id miscellaneous and the package name. Creating a
        // channel with an id that already exists updates it instead of adding a second one.
        String channelId = TextUtils.isEmpty(groupId) ? "miscellaneous" : groupId;
        String channelName = TextUtils.isEmpty(groupName) ? context.getPackageName() : groupName;
        NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
        getManager(context).createNotificationChannel(channel);
        return channel;
    }
}
