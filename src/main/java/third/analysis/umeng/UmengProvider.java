/*
 * Connects the app's AysEngine analytics interface to the Umeng analytics SDK. init must run
 * first. It keeps the Application that later event, error and exit calls use. It also configures
 * the SDK from ThirdHelper values and the channel, and sets logging and crash options. Lifecycle,
 * page and event methods then forward to MobclickAgent, each writing a log line first.
 */
package third.analysis.umeng;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.uc.crashsdk.export.CrashApi;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.Map;

import third.analysis.common.AysEngine;
import third.common.ThirdHelper;

import unnamed.Logger2;
import unnamed.Marker;
import unnamed.StringHelper;

@Marker
public class UmengProvider implements AysEngine {

    public Logger2 logger = new Logger2(UmengProvider.class.getSimpleName());

    /**
     * Set by init and passed to every MobclickAgent event, error and kill-process call, so those
     * calls depend on init having run.
     */
    public Context app;

    @Override
    public void init(@NonNull Application app) {
        this.app = app;
        try {
            // The app key and message secret are read by name from ThirdHelper's config, with the
            // phone device type.
            UMConfigure.init(app, ThirdHelper.getConfig("umengAppKey"), ThirdHelper
                    .getChannel(), UMConfigure.DEVICE_TYPE_PHONE, ThirdHelper.getConfig("umengMsgSecret"));
            //日志开关
            UMConfigure.setLogEnabled(ThirdHelper.isDebuggable);
            //logger开关，仅在release包上生效。
            if (!ThirdHelper.isDebuggable) {
                // The logger is disabled only in non-debuggable builds; debuggable builds keep it
                // on.
                logger.disable();
            }

            /**
             * 禁止统计未捕捉到的异常信息
             */
            MobclickAgent.setCatchUncaughtExceptions(false);

            /**
             * 友盟普通统计场景
             */
            MobclickAgent.setScenarioType(app, MobclickAgent.EScenarioType.E_UM_NORMAL);

            //调用原生默认崩溃处理
            Bundle bundle = new Bundle();
            // The bundle carries a single flag, which updateCustomInfo applies to the crash SDK
            // instance.
            bundle.putBoolean("mCallNativeDefaultHandler", true);
            CrashApi.getInstance().updateCustomInfo(bundle);

            logger.error("Umeng服务启动成功");
        } catch (Exception e) {
            // An exception at any step skips the remaining setup and is only logged. init does not
            // rethrow, so callers cannot tell setup stopped early.
            logger.debugTrace(e);
        }
    }

    @Override
    public void onLaunch() {
    }

    @Override
    public void onLowMem() {
    }

    @Override
    public void onAppExit() {
        logger.error("onAppExit");
        // Tells the SDK the process is ending, using the Application stored by init.
        MobclickAgent.onKillProcess(app);
    }

    @Override
    public void onResume(@NonNull Context context) {
        logger.error("onResume: " + context);
        MobclickAgent.onResume(context);
    }

    @Override
    public void onPause(@NonNull Context context) {
        logger.error("onPause: " + context);
        MobclickAgent.onPause(context);
    }

    @Override
    public void onPageStart(@NonNull Context mContext, @NonNull String pageName) {
        logger.error(StringHelper.concatString("onPageStart: ", pageName));
        MobclickAgent.onPageStart(pageName);
    }

    @Override
    public void onPageEnd(@NonNull Context mContext, @NonNull String pageName) {
        logger.error(StringHelper.concatString("onPageEnd: ", pageName));
        MobclickAgent.onPageEnd(pageName);
    }

    @Override
    public void onPostEvent(
            @NonNull String tag, @NonNull String key, @Nullable String label) {
        logger.error(StringHelper.concatString("onPostEvent: ", tag));
        // A null or empty label sends the bare event; otherwise the label is attached.
        if (TextUtils.isEmpty(label)) {
            MobclickAgent.onEvent(app, tag);
        } else {
            MobclickAgent.onEvent(app, tag, label);
        }
    }

    @Override
    public void onPostEvent(
            @NonNull String tag, @NonNull String key, @Nullable Map<String, String> params) {
        logger.error(StringHelper.concatString("onPostEvent: ", tag));
        // A null map sends no event at all, unlike the label overload, which always sends one.
        if (params != null) {
            MobclickAgent.onEvent(app, tag, params);
        }
    }

    @Override
    public void onPostError(@NonNull String error) {
        logger.error(StringHelper.concatString("onPostError: ", error));
        MobclickAgent.reportError(app, error);
    }

    @Override
    public void onPostException(@NonNull Throwable throwable) {
        logger.error("onPostException: " + throwable);
        // The Throwable is passed whole rather than as a message string.
        MobclickAgent.reportError(app, throwable);
    }
}
