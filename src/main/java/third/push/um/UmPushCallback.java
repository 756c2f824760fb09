package third.push.um;

import android.app.Notification;
import android.content.Context;

import com.umeng.message.entity.UMessage;

/**
 * 推送消息处理回调
 * 项目名称：third.push.um
 * 类的描述：推送消息处理回调
 */
public interface UmPushCallback {

    /**
     * Push设备注册回调
     *
     * @param successful 是否注册成功
     * @param deviceId   设备Token，注册失败时为错误信息
     */
    void onPushRegister(boolean successful, String deviceId);

    /**
     * 自定义通知样式
     *
     * @param context      应用上下文
     * @param message      消息内容
     * @param notification 默认通知
     * @return 建议采用AppCompat组件，可通过v4包的NotificationCompat直接构建。
     */
    Notification buildNotification(Context context, UMessage message, Notification notification);

    /**
     * 通知点击事件回调
     *
     * @param context 应用上下文
     * @param message 消息内容
     * @param launch  是否为打开应用的点击行为
     */
    void onPushMessageClick(Context context, UMessage message, boolean launch);
}
