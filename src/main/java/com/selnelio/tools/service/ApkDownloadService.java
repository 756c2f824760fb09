/*
 * Downloads an APK from the URL given as the intent's data through the system DownloadManager and,
 * once the download succeeds, opens an installer for it. onHandleIntent runs on the IntentService
 * worker thread: it registers an InstallReceiver with the local broadcast manager, enqueues the
 * request, then polls the download row until it ends. A success sends the local broadcast that the
 * receiver turns into an install intent, and onDestroy removes the receiver. The target file is
 * the app's package name plus .apk in the public Downloads folder, and the receiver rebuilds the
 * same path.
 */
package com.selnelio.tools.service;

import android.app.DownloadManager;
import android.app.IntentService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.LocalBroadcastManager;

import java.io.File;

import com.selnelio.tools.log.Logcat;

public class ApkDownloadService extends IntentService {

    public Logcat logger = Logcat.obtain(ApkDownloadService.class);

    public InstallReceiver receiver;
    public LocalBroadcastManager localBroadcastManager;

    public ApkDownloadService() {
        super("ApkDownloadService");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    }

    @Override
    public void onHandleIntent(Intent intent) {
        try {
            localBroadcastManager = LocalBroadcastManager.getInstance(this);
            // Drops the receiver from an earlier intent so only one stays registered for the
            // broadcast action.
            if (receiver != null) {
                localBroadcastManager.unregisterReceiver(receiver);
            }
            receiver = new InstallReceiver();
            IntentFilter filter = new IntentFilter("com.selnelio.download.BROADCAST");
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);

            String apkUrl = intent.getDataString();
            DownloadManager manager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(apkUrl));
            request.setDestinationInExternalPublicDir(
                    Environment.DIRECTORY_DOWNLOADS,
                    getPackageName() + ".apk"
            );
            // Wi-Fi only and no roaming: on other networks the download waits and the loop keeps
            // polling.
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
            request.setTitle("下载");
            request.setDescription("应用正在下载");
            request.setAllowedOverRoaming(false);

            long id = manager.enqueue(request);

            // poll the download status until it finishes
            Intent statusIntent = new Intent("com.selnelio.download.BROADCAST");
            // The download id rides along as an extra, but the receiver locates the file by
            // package name instead.
            statusIntent.putExtra("com.selnelio.download.STATUS", id);
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(id);

            boolean downloading = true;

            // Queries the row on each pass. Pending, running and paused states fall to default and
            // repeat the query, while success, one of the listed failure codes, or a missing row
            // ends the loop.
            while (downloading) {
                Cursor cursor = manager.query(query);
                if (cursor != null && cursor.moveToFirst()) {
                    int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));

                    switch (status) {
                        case DownloadManager.STATUS_SUCCESSFUL:
                            // 下载完成, 通知安装
                            localBroadcastManager.sendBroadcast(statusIntent);
                            // Short pause after broadcasting before the loop ends and the service
                            // may stop.
                            Thread.sleep(50);
                            downloading = false;
                            break;

                        case DownloadManager.STATUS_FAILED:
                        case DownloadManager.ERROR_UNKNOWN:
                        case DownloadManager.ERROR_FILE_ERROR:
                        case DownloadManager.ERROR_UNHANDLED_HTTP_CODE:
                        case DownloadManager.ERROR_HTTP_DATA_ERROR:
                        case DownloadManager.ERROR_TOO_MANY_REDIRECTS:
                        case DownloadManager.ERROR_INSUFFICIENT_SPACE:
                        case DownloadManager.ERROR_DEVICE_NOT_FOUND:
                        case DownloadManager.ERROR_CANNOT_RESUME:
                        case DownloadManager.ERROR_FILE_ALREADY_EXISTS:
                            downloading = false;
                            break;

                        default:
                            break;
                    }
                } else {
                    downloading = false;
                }

                if (cursor != null) {
                    cursor.close();
                }
            }
        } catch (Exception e) {
            // Any exception from setup, enqueueing or polling is only logged. No broadcast is sent
            // in that case, so no install starts.
            logger.exceptionD(e);
        }
    }

    public static class InstallReceiver extends BroadcastReceiver {
        public InstallReceiver() {}

        @Override
        public void onReceive(Context context, Intent intent) {
            // NEW_TASK is required to start an activity from a receiver context outside an
            // activity. The APK MIME type lets the system pick an activity that handles package
            // files.
            Intent install = new Intent(Intent.ACTION_VIEW);
            install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            install.setDataAndType(
                    Uri.fromFile(
                            new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                                    context.getPackageName() + ".apk")),
                    "application/vnd.android.package-archive"
            );
            install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            try {
                // Launch failures, such as no activity matching the intent, are printed rather
                // than thrown.
                context.startActivity(install);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
