/*
 * Thin static layer over third.analysis.common.Analysis that switches analytics on or off, marks
 * launch, page resume and pause, events, errors and shutdown. Most methods forward straight to the
 * same-named Analysis call.
 */
package com.evvimex.zishuo.util;

import android.content.Context;
import android.text.TextUtils;

import java.util.Map;

import third.analysis.common.Analysis;

public class AppAnalysis {

    public static void enable(boolean debug) {
        // The flag picks open when true and close otherwise, so enable(false) actively shuts
        // analytics off rather than leaving it as it is.
        if (debug) {
            Analysis.open();
        } else {
            Analysis.close();
        }
    }

    public static void launch() {
        Analysis.launch();
    }

    /**
     * 页面显示时触发
     */
    public static void onResume(Context context, String page) {
        Analysis.onResume(context, page);
    }

    /**
     * 页面消失时触发
     */
    public static void onPause(Context context, String page) {
        Analysis.onPause(context, page);
    }

    /**
     * 带分组标签功能的事件上报
     *
     * @param event    事件id，必填
     * @param label    事件标签，可选
     * @param etValues 附加的标签，必填
     */
    public static void postEvent(String event, String label, String etValues) {
        // An event id of null or "" is dropped silently here and in the Map overload, so callers
        // get no error for a missing id.
        if (TextUtils.isEmpty(event)) return;
        Analysis.postEvent(event, etValues);
    }

    public static void postEvent(String event, Map<String, String> values) {
        if (TextUtils.isEmpty(event)) return;
        Analysis.postEvent(event, values);
    }

    public static void postEvent(String event, String label) {
        postEvent(event, label, null);
    }

    /**
     * 上报错误日志
     */
    public static void postError(String error, Throwable e) {
        Analysis.postError(error, e);
    }

    /**
     * 关闭第三方分析服务
     */
    public static void destroy() {
        Analysis.destroy();
    }
}
