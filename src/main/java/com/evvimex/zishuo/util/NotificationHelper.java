/*
 * Builds two kinds of Notification from the inherited getBuilder: a default-priority,
 * auto-cancelling push message and a low-priority ongoing download with a progress bar. Both
 * follow the same steps: optionally create a channel, set icons and text, then attach a tap intent
 * that opens ActMain when SystemKits.isAppAlive reports the app running, or the package's launch
 * intent otherwise.
 */
package com.evvimex.zishuo.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;

import com.selnelio.tools.SystemKits;
import com.evvimex.zishuo.R;
import com.evvimex.zishuo.ui.main.ActMain;

import third.common.ThirdHelper;

/**
 * Builds the push and download notifications on top of the builder from unnamed.NotificationHelper.
 */
public class NotificationHelper extends unnamed.NotificationHelper {

    /**
     * 生成推送消息的通知
     */
    public static Notification getPushNoti(Context context, String title, String content) {
        Notification.Builder mBuilder = getBuilder(context);
        // The channel id created here must match the one set on the builder further down; both use
        // "upush_default" and both steps sit behind the same SystemKits.isUpper8x() check.
        if (SystemKits.isUpper8x()) {
            createChannel(context, "upush_default", ThirdHelper.getChannel());
        }

        mBuilder
                .setContentTitle(title)
                //状态栏大图标(下拉状态栏大图标)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.app_icon))
                .setSmallIcon(R.mipmap.icon_app_noti)
                .setAutoCancel(true)
                .setTicker(title)
                .setContentText(content)
                .setPriority(Notification.PRIORITY_DEFAULT);

        Intent mActionIntent;
        if (SystemKits.isAppAlive(context)) {
            mActionIntent = new Intent(Intent.ACTION_MAIN);
            mActionIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            mActionIntent.setComponent(new ComponentName(context, ActMain.class));
        } else {
            mActionIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        }

        // NEW_TASK is needed because the activity is started from the notification rather than
        // from an Activity; RESET_TASK_IF_NEEDED lets Android reset an existing task when it is
        // brought to the front.
        mActionIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        // Request code 0 with FLAG_UPDATE_CURRENT means an earlier PendingIntent for an equal
        // intent is reused with its extras replaced, and getDownloadNoti uses the same code.
        mBuilder.setContentIntent(PendingIntent.getActivity(context, 0, mActionIntent, PendingIntent.FLAG_UPDATE_CURRENT));
        if (SystemKits.isUpper8x()) {
            mBuilder.setChannelId("upush_default");
        }
        return mBuilder.build();
    }

    /**
     * 生成下载的通知
     */
    public static Notification getDownloadNoti(Context context, String title, String content, float progress) {
        Notification.Builder builder = getBuilder(context);
        if (SystemKits.isUpper8x()) {
            // Unlike the push channel, the download channel is set to no vibration, no sound and
            // low importance, so frequent progress updates stay quiet.
            NotificationChannel channel = createChannel(context, "download", ThirdHelper.getChannel());
            channel.enableVibration(false);
            channel.setSound(null, null);
            channel.setImportance(NotificationManager.IMPORTANCE_LOW);
        }

        builder.setContentTitle(title)
                //状态栏大图标(下拉状态栏大图标)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.app_icon))
                .setSmallIcon(R.mipmap.icon_app_noti)
                .setAutoCancel(true)
                .setOngoing(true)
                .setProgress(100, Math.round(progress * 100f), false)
                .setTicker(title)
                .setContentText(Math.round(progress * 100f) + "% " + content)
                .setOnlyAlertOnce(true)
                .setPriority(Notification.PRIORITY_LOW);

        Intent mActionIntent;
        if (SystemKits.isAppAlive(context)) {
            mActionIntent = new Intent(Intent.ACTION_MAIN);
            mActionIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            mActionIntent.setComponent(new ComponentName(context, ActMain.class));
        } else {
            mActionIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        }

        mActionIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        builder.setContentIntent(PendingIntent.getActivity(context, 0, mActionIntent, PendingIntent.FLAG_UPDATE_CURRENT));
        if (SystemKits.isUpper8x()) {
            builder.setChannelId("download");
        }
        return builder.build();
    }
}
