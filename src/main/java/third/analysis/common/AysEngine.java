/*
 * Contract each analytics engine implements; Analysis calls init once when it loads the engine,
 * then forwards lifecycle, page, error and event calls to it.
 */
package third.analysis.common;

import android.app.Application;
import android.content.Context;

import java.util.Map;

public interface AysEngine {
    void init(Application application);

    void onLaunch();

    void onPageStart(Context context, String page);

    void onPageEnd(Context context, String page);

    void onResume(Context context);

    void onPause(Context context);

    void onLowMem();

    void onPostError(String error);

    void onPostException(Throwable cause);

    /**
     * Analysis passes the same event id as name and event.
     */
    void onPostEvent(String name, String event, String feature);

    void onPostEvent(String name, String event, Map<String, String> features);

    void onAppExit();
}
