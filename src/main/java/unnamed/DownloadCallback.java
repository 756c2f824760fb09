/*
 * Turns download cache-state events into user feedback: loading and ready events update
 * notification id 0 and the dialog's progress, while onCacheError ends the download either way. A
 * complete state counts as success, gives the path to callback and rebinds the dialog's action; an
 * incomplete one reports failure and passes null. In both cases the notification is removed two
 * seconds later on the main thread.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.evvimex.zishuo.util.NotificationHelper;
import com.evvimex.zishuo.widget.dialog.DialogDownLoad;
import com.selnelio.tools.CommonKits;
import com.selnelio.tools.data.ValueCallback;
import com.selnelio.tools.file.FileKits;
import com.selnelio.tools.http.multipart.download.CacheState;
import com.selnelio.ui.base.ViewComponent;

/**
 * Progress of the APK download started by AppHelper.checkUpgrade: the notification and the
 * DialogDownLoad follow it, the finished path goes to callback (null on failure), and the dialog's
 * button hands it to callback again (as util.AppHelper.downloadFile's listener, which installs it).
 */
public class DownloadCallback implements CacheStateListener {
    public final ViewComponent host;
    public final Context context;
    public final DialogDownLoad downloader;
    public final ValueCallback<String> callback;

    public DownloadCallback(ViewComponent host, Context context, DialogDownLoad downloader, ValueCallback<String> callback) {
        this.host = host;
        this.context = context;
        this.downloader = downloader;
        this.callback = callback;
    }

    @Override
    public void onCacheLoading(@NonNull CacheState state) {
        host.showToast("开始下载");
        // Every event here reuses notification id 0, so each call replaces the previous
        // notification instead of stacking a new one.
        NotificationHelper.showNotification(context, 0, NotificationHelper.getDownloadNoti(context, "下载", "开始下载", state.getProgress()));
        downloader.setProgress(state.getProgress());
    }

    @Override
    public void onCacheReady(@NonNull CacheState state) {
        // The speed label is getKB of the bandwidth passed through CommonKits.format with 2, then
        // followed by "KB/S".
        NotificationHelper.showNotification(context, 0, NotificationHelper.getDownloadNoti(context, "下载", CommonKits.format(FileKits.getKB(state.getBandwidth()), 2) + "KB/S", state.getProgress()));
        downloader.setProgress(state.getProgress());
    }

    @Override
    public void onCacheError(@NonNull final CacheState state) {
        // onCacheError is the final event for both outcomes; isComplete tells a finished file from
        // a broken download.
        if (state.isComplete()) {
            NotificationHelper.showNotification(context, 0, NotificationHelper.getDownloadNoti(context, "下载", "下载完成", 1));
            callback.onComplete(state.getFullAbsolutePath());
            // Progress is set straight to 1, because the final state's own progress value is not
            // read on this path.
            downloader.setProgress(1);
            downloader.setListener(new DialogDownLoad.ActionListener() {
                @Override
                public void onAction() {
                    // The button hands the file to callback again, so its checks guard this install too.
                    callback.onComplete(state.getFullAbsolutePath());
                }
            });
        } else {
            NotificationHelper.showNotification(context, 0, NotificationHelper.getDownloadNoti(context, "下载", "下载失败", state.getProgress()));
            host.showToast("下载失败");
            downloader.cancelIfAllowed();
            callback.onComplete(null);
        }
        // The 2000 ms delay keeps the final text visible for a moment before id 0 is cancelled;
        // posting to the main looper runs the cancel on the main thread.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                NotificationHelper.getManager(context).cancel(0);
            }
        }, 2000);
    }
}
