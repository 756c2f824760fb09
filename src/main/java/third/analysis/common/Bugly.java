package third.analysis.common;

import android.app.Application;
import android.text.TextUtils;

import com.tencent.bugly.crashreport.CrashReport;

import third.common.ThirdHelper;

public class Bugly {

    private Bugly() {

    }

    /**
     * The development flag and channel are applied before initCrashReport is called. The app id is
     * read through ThirdHelper under the key "buglyId", or is defaultId when that key is empty.
     */
    public static void init(Application application, String defaultId) {
        final CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(application);
        strategy.setBuglyLogUpload(true);
        CrashReport.setIsDevelopmentDevice(application, ThirdHelper.isDebuggable);
        CrashReport.setAppChannel(application, ThirdHelper.getChannel());
        CrashReport.initCrashReport(application, TextUtils.isEmpty(ThirdHelper.getConfig("buglyId")) ? defaultId : ThirdHelper.getConfig("buglyId"), true, strategy);
    }

    /**
     * Reports an exception the app already caught, attributed to the given thread.
     */
    public static void postException(Throwable throwable, Thread uiThread) {
        CrashReport.postCatchedException(throwable, uiThread);
    }
}
