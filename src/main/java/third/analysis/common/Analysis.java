/*
 * Fans app analytics calls out to engines loaded by class name in init, each implementing
 * AysEngine. Every later call is forwarded to all loaded engines, unless the shared on/off switch
 * is off, in which case it returns at once; init itself ignores the switch. Engines sit in a
 * HashMap keyed by class name, so they are called in no fixed order. Calls made before init, or
 * when no engine class loaded, reach no engine.
 */
package third.analysis.common;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.selnelio.tools.data.ObjectBox;

import java.util.HashMap;
import java.util.Map;

public class Analysis {

    private static final String ENGINE_MTA = "third.analysis.mta.MtaProvider";
    private static final String ENGINE_TCA = "third.analysis.tca.TcaProvider";
    private static final String ENGINE_UMENG = "third.analysis.umeng.UmengProvider";
    private static final String ENGINE_GIO = "third.analysis.gio.GioProvider";

    /**
     * Filled only by init, and only after an engine's own init succeeds. A repeated successful
     * init puts a new instance under the same name, replacing the old one.
     */
    private static final Map<String, AysEngine> PROVIDERS = new HashMap<>(3);
    /**
     * Global flag read by every forwarding method; it starts true, so events flow until close is
     * called.
     */
    private static final ObjectBox<Boolean> SWITCH = new ObjectBox<>(true);

    /**
     * 引擎通过反射加载
     */
    public static void init(Application application) {
        // 初始化各统计引擎
        try {
            final String[] engines = {
                    ENGINE_MTA,
                    ENGINE_TCA,
                    ENGINE_UMENG,
                    ENGINE_GIO
            };
            for (String engineName : engines) {
                try {
                    // Each engine class must implement AysEngine and have a public no-arg
                    // constructor. A missing class or any other failure is logged and skipped,
                    // so the remaining engines still load.
                    AysEngine provider = Class.forName(engineName)
                            .asSubclass(AysEngine.class)
                            .newInstance();
                    provider.init(application);
                    PROVIDERS.put(engineName, provider);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void open() {
        SWITCH.reset(true);
    }

    /**
     * open and close only flip the switch; engines stay loaded, so close followed by open resumes
     * forwarding to the same instances.
     */
    public static void close() {
        SWITCH.reset(false);
    }

    /**
     * 统计在Launch调用时执行
     */
    public static void launch() {
        if (!SWITCH.unbox()) {
            return;
        }

        // launch setup
        for (AysEngine provider : PROVIDERS.values()) {
            provider.onLaunch();
        }
    }

    public static void onResume(Context context, String page) {
        if (!SWITCH.unbox()) {
            return;
        }

        for (AysEngine provider : PROVIDERS.values()) {
            provider.onResume(context);
            // A resume with a page name also starts that page on every engine, and onPause ends
            // it, so the two are meant to be paired with the same page.
            provider.onPageStart(context, page);
        }
    }

    public static void onPause(Context context, String page) {
        if (!SWITCH.unbox()) {
            return;
        }

        for (AysEngine provider : PROVIDERS.values()) {
            provider.onPause(context);
            provider.onPageEnd(context, page);
        }
    }

    public static void onPageStart(Context context, String page) {
        if (!SWITCH.unbox()) {
            return;
        }

        for (AysEngine provider : PROVIDERS.values()) {
            // An empty or null page falls back to the engine's generic resume instead of a page
            // start; onPageEnd mirrors this with pause.
            if (!TextUtils.isEmpty(page)) {
                provider.onPageStart(context, page);
            } else {
                provider.onResume(context);
            }
        }
    }

    public static void onPageEnd(Context context, String page) {
        if (!SWITCH.unbox()) {
            return;
        }

        for (AysEngine provider : PROVIDERS.values()) {
            if (!TextUtils.isEmpty(page)) {
                provider.onPageEnd(context, page);
            } else {
                provider.onPause(context);
            }
        }
    }

    public static void onLowMem() {
        if (!SWITCH.unbox()) {
            return;
        }

        for (AysEngine provider : PROVIDERS.values()) {
            provider.onLowMem();
        }
    }

    public static void postEvent(String eventId, String attach) {
        if (!SWITCH.unbox()) {
            return;
        }

        for (AysEngine provider : PROVIDERS.values()) {
            // The event id is passed twice, as both name and event, so engines see the same value
            // in both parameters.
            provider.onPostEvent(eventId, eventId, attach);
        }
    }

    public static void postEvent(String eventId, Map<String, String> attach) {
        if (!SWITCH.unbox()) {
            return;
        }

        for (AysEngine provider : PROVIDERS.values()) {
            provider.onPostEvent(eventId, eventId, attach);
        }
    }

    public static void postError(String error, Throwable throwable) {
        if (!SWITCH.unbox()) {
            return;
        }

        for (AysEngine provider : PROVIDERS.values()) {
            // Only one of the two is reported: with a non-empty error string the throwable is
            // ignored, and with an empty or null one only the throwable goes out.
            if (TextUtils.isEmpty(error)) {
                provider.onPostException(throwable);
            } else {
                provider.onPostError(error);
            }
        }
    }

    public static void destroy() {
        if (!SWITCH.unbox()) {
            return;
        }

        for (AysEngine provider : PROVIDERS.values()) {
            // Engines are told the app exits but stay in the map.
            provider.onAppExit();
        }
    }
}
