/*
 * Implements the AysEngine analytics interface by forwarding page, lifecycle, event and error
 * reports to TCAgent. init stores the application as the context that the event and error reports
 * use, so those calls depend on init having run first. Page calls use the context they are given.
 * The launch, exit and low-memory hooks do nothing. Each forwarding method also writes a debug log
 * line, and init disables that logger in non-debuggable builds.
 */
package third.analysis.tca;

import android.app.Application;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.tendcloud.tenddata.TCAgent;

import java.util.Map;

import third.common.ThirdHelper;

import third.analysis.common.AysEngine;

import unnamed.Logger2;
import unnamed.Marker;

/**
 * Tca服务
 */
@Marker
public class TcaProvider implements AysEngine {

    public Logger2 logger = new Logger2(TcaProvider.class.getSimpleName());
    public Context context;

    @Override
    public void onLaunch() {
    }

    @Override
    public void onAppExit() {
    }

    @Override
    public void onLowMem() {
    }

    @Override
    public void init(@NonNull Application application) {
        this.context = application;

        // SDK logging follows the same debuggable flag and is set before init.
        TCAgent.LOG_ON = ThirdHelper.isDebuggable;

        try {
            TCAgent.init(application);
            // Push is turned off and the SDK's own uncaught-exception reporting is off; here
            // errors reach it through onPostException and onPostError.
            TCAgent.setPushDisabled();
            TCAgent.setReportUncaughtExceptions(false);

            // Sits after TCAgent.init, so if init throws, the logger stays enabled.
            if (!ThirdHelper.isDebuggable) {
                logger.disable();
            }

            logger.debug("Tca服务启动成功");
        } catch (Exception e) {
            // The failure is logged and swallowed, so init returns normally.
            logger.errorTrace(e);
        }
    }

    @Override
    public void onPageStart(@NonNull Context context, @NonNull String tag) {
        logger.debug("onPageStart: " + tag);
        TCAgent.onPageStart(context, tag);
    }

    @Override
    public void onPageEnd(@NonNull Context context, @NonNull String tag) {
        logger.debug("onPageEnd: " + tag);
        TCAgent.onPageEnd(context, tag);
    }

    @Override
    public void onPostEvent(@NonNull String eventId, @NonNull String label, @Nullable Map<String, String> params) {
        logger.debug("onPostEvent: " + eventId);
        TCAgent.onEvent(context, eventId, label, params);
    }

    @Override
    public void onPostEvent(@NonNull String eventId, @NonNull String label, @Nullable String parameters) {
        logger.debug("onPostEvent: " + eventId);
        TCAgent.onEvent(context, eventId, parameters);
    }

    @Override
    public void onResume(@NonNull Context context) {
        logger.debug("onResume: " + context);
        // The page name is the context's simple class name, so onResume and onPause open and close
        // the same page for one Activity class.
        TCAgent.onPageStart(context, context.getClass().getSimpleName());
    }

    @Override
    public void onPause(@NonNull Context context) {
        logger.debug("onPause: " + context);
        TCAgent.onPageEnd(context, context.getClass().getSimpleName());
    }

    @Override
    public void onPostException(@NonNull Throwable e) {
        logger.debug("onPostException: " + e);
        TCAgent.onError(context, e);
    }

    @Override
    public void onPostError(@NonNull String error) {
        logger.debug("onPostError: " + error);
        // Wrapping the message in a Throwable sends it through the same TCAgent.onError path as
        // onPostException.
        TCAgent.onError(context, new Throwable(error));
    }
}
