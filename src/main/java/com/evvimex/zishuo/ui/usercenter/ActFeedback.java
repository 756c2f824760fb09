/*
 * Feedback screen and its submission path. setupView styles the title bar and limits the content
 * field, and flContent toggles the soft keyboard when the bound content area is clicked. The
 * static submitFeedback does the sending. It fills an MFeedBack record, builds a plain-text device
 * report, appends that report to a copy of today's log file and uploads the copy. Only after the
 * upload finishes, whether it succeeded or not, does it post the record to the server, with the
 * log URL attached when the upload succeeded. The page's loading indicator covers the whole
 * sequence, and the ValueCallback's true or false comes from the server call alone.
 */
package com.evvimex.zishuo.ui.usercenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.widget.EditText;
import android.widget.TextView;

import com.evvimex.zishuo.R;
import com.selnelio.config.AppConfiguration;
import com.selnelio.dao.http.HttpClientBase;
import com.selnelio.tools.data.ValueCallback;
import com.evvimex.zishuo.base.LocalActivityBase;
import com.evvimex.zishuo.model.MFeedBack;
import com.evvimex.zishuo.widget.AppTitleBar;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import com.evvimex.zishuo.conf.AppMeta;
import unnamed.ContentLengthListener;
import com.selnelio.tools.SystemKits;
import unnamed.FeedbackTitleCallback;
import com.evvimex.zishuo.base.AppFileProvider;
import unnamed.FileUtils;
import com.selnelio.tools.http.client.ClientError;
import com.selnelio.ui.base.ViewComponent;
import third.push.um.UMPush;
import unnamed.ServerApiClient;
import com.selnelio.tools.file.WorkspaceManager;
import com.selnelio.tools.StorageMgr;
import unnamed.StringHelper;
import com.selnelio.tools.text.TextKits;
import com.evvimex.zishuo.persist.repository.Uploader;
import com.evvimex.zishuo.persist.repository.IUploadListener;

/**
 * 意见反馈
 */

public class ActFeedback extends LocalActivityBase {

    /**
     * This field and the three view fields below are assigned by ActFeedback_ViewBinding's
     * constructor and set back to null by its unbind, so they hold views only between those two
     * calls.
     */
    public AppTitleBar titleBar;

    public TextView etContactWay;

    public EditText etContent;

    public TextView tvCount;

    public ActFeedback() {
        new MFeedBack();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.act_feedback;
    }

    @Override
    public void setupView(Bundle savedInstanceState) {
        superCalled = true;

        new ServerApiClient((ViewComponent) this);
        titleBar.setBackgroundColor(0xFF161824);
        titleBar.getOptions().setTextColor(0xFFFF3A46);
        titleBar.setCallback(new FeedbackTitleCallback(this));

        // Content input is capped at 500 (weighted) characters, and length changes are reported to
        // ContentLengthListener.
        TextKits.addTextFilter(etContent, 500, new ContentLengthListener(this));
    }

    /**
     * Reached through FlContentClickListener and FlContentAction when fl_content is clicked and
     * checkLightClick lets the action run. It uses the application context rather than the
     * activity.
     */
    public void flContent() {
        SystemKits.toggleSoftInput(ActFeedback.this.getApplicationContext());
    }



    /**
     * The page supplies the context, the handler that receives the upload and HTTP callbacks, and
     * the loading UI. callback.onComplete(true) follows only a successful server submit, and false
     * follows a server error. A failed log upload does not by itself produce false.
     */
    public static void submitFeedback(@NonNull ViewComponent page, String content, String contact, ValueCallback<Boolean> callback){
        final MFeedBack feedback = new MFeedBack();
        feedback.content = content;
        feedback.contact = contact;
        feedback.channel = AppConfiguration.metaData.get("channel");
        feedback.storage = "";
        // Stored as the text "true" or "false" from hasSuBinary. The same value appears again in
        // the text report below.
        feedback.isBroken = String.valueOf(SystemKits.hasSuBinary());
        feedback.network = SystemKits. getNetworkType(page.getAppContext());
        feedback.manufacturer = android.os.Build.MANUFACTURER;
        feedback.mode = android.os.Build.MODEL;

        // Built here but not run yet. Each of the two upload callbacks below runs it, so the
        // server request starts only after the log upload has settled. That lets feedback.logUrl
        // be filled first when the upload succeeded.
        Runnable submit = () -> new ServerApiClient(page.getAppContext(), page.getHandler()).submitFeedback(feedback, new HttpClientBase.VoidCallback() {
            @Override
            public void onSuccess() {
                page.hideLoading();
                callback.onComplete(true);
            }

            @Override
            public boolean onError(ClientError error) {
                page.hideLoading();
                callback.onComplete(false);
                return false;
            }
        });

        // Shown before the file and upload work. It is hidden only inside submit's callbacks, so
        // it stays up through both the upload and the server request.
        page.showLoading("提交信息...");
        final Uploader uploadManager = Uploader.get(page.getAppContext());
        final Handler workHandler = page.getHandler();

        final Context appContext = page.getAppContext();
        // The report is one "label：value" line per entry, framed above and below by dashed lines.
        // The push token and the device info JSON are each written on their own line after their
        // label.
        final StringBuffer buffer = new StringBuffer();
        buffer.append("---------------------------\n");
        buffer.append("Android系统版本：");
        buffer.append(android.os.Build.VERSION.RELEASE);
        buffer.append("\n");

        buffer.append("App版本：");
        buffer.append(AppMeta.getVersionName());
        buffer.append("-build_");
        buffer.append(AppMeta.getVersionCode());
        buffer.append("\n");

        buffer.append("App渠道：");
        buffer.append(AppMeta.getChannel());
        buffer.append("\n");

        buffer.append("手机型号：");
        buffer.append(android.os.Build.MODEL);
        buffer.append("\n");

        buffer.append("手机厂商：");
        buffer.append(android.os.Build.MANUFACTURER);
        buffer.append("\n");

        buffer.append("推送编号：");
        buffer.append("\n");
        buffer.append(UMPush.getDeviceToken(appContext));
        buffer.append("\n");

        buffer.append("测试设备ID:");
        buffer.append("\n");
        buffer.append(SystemKits.getDeviceInfoJson(appContext));
        buffer.append("\n");

        buffer.append("sdk版本：");
        buffer.append(android.os.Build.VERSION.SDK);
        buffer.append("\n");

        buffer.append("网络类型：");
        buffer.append(SystemKits.getNetworkType(appContext));
        buffer.append("\n");

        buffer.append("是否root：");
        buffer.append(SystemKits.hasSuBinary());
        buffer.append("\n");

        buffer.append("是否有外置存储卡：");
        final File externalStorageDirectory = StorageMgr.getExternal();
        // Appends "true" or "false", depending only on whether StorageMgr.getExternal() returned a
        // directory.
        buffer.append(externalStorageDirectory != null);
        buffer.append("\n");

        buffer.append("外部存储可用空间/总空间：");
        // When StorageMgr.getExternal() returns null the entry reads "无". Otherwise it reads free/total as
        // formatted by Formatter.formatFileSize, e.g. "12.3 GB/64.0 GB".
        if (StorageMgr.getExternal() != null) {
            File file = StorageMgr.getExternal();
            buffer.append(android.text.format.Formatter.formatFileSize(appContext, file.getFreeSpace()));
            buffer.append("/");
            buffer.append(android.text.format.Formatter.formatFileSize(appContext, file.getTotalSpace()));
            buffer.append("\n");
        }else buffer.append("无\n");

        buffer.append("内部存储可用空间/总空间：");
        // Same format as the entry above, using StorageMgr.getInternal().
        if (StorageMgr.getInternal() != null) {
            File file = StorageMgr.getInternal();
            buffer.append(android.text.format.Formatter.formatFileSize(appContext, file.getFreeSpace()));
            buffer.append("/");
            buffer.append(android.text.format.Formatter.formatFileSize(appContext, file.getTotalSpace()));
            buffer.append("\n");
        }else buffer.append("无\n");

        buffer.append("---------------------------\n");

        final String infoMessage = buffer.toString();

        AppFileProvider fm = WorkspaceManager.get(AppFileProvider.class);
        File base = fm.getFile("log");
        // The result has no extension: "<log dir>/<yyyy-MM-dd>" for the current date in the
        // default locale. Today's log is that path plus ".log", and the copy is that path plus
        // "_temp.log".
        String fileName = StringHelper.newBuilder(base.getAbsolutePath()).append(File.separator).append(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Calendar.getInstance().getTime())).toString();
        // The report goes into a copy so today's log file itself is left unchanged. Because
        // writeStringToFile is called with append true, the report lands after the copied log
        // content.
        FileUtils.copyFile(StringHelper.concatString(fileName, ".log"), fileName + "_temp.log");
        FileUtils.writeStringToFile(fileName + "_temp.log", infoMessage, true);
        String tempLogPath = fileName + "_temp.log";

        // The temp copy is uploaded with the type "log". Only onSuccess stores the returned url
        // into feedback.logUrl before submitting.
        uploadManager.upload(workHandler, Uploader.createEntity(tempLogPath, "log"), new IUploadListener() {
            @Override
            public void onSuccess(String url, String rawUrl) {
                // Cancels the listener's timeout so it cannot also fire after this result has arrived.
                super.onSuccess(url, rawUrl);
                System.currentTimeMillis();
                feedback.logUrl = url;
                submit.run();
            }

            @Override
            public void onError(String rawUrl) {
                super.onError(rawUrl);
                // On upload failure the feedback is still submitted, with logUrl left unset.
                submit.run();
            }
        });
    }


}
