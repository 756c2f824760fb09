/*
 * Decides whether the current process is the app's main process, resolving the process name once
 * and caching it in processName. The name comes first from ActivityManager's running-process list,
 * matched by pid. If that yields nothing, it is read from the NUL-separated /proc/<pid>/cmdline
 * file. A name containing ':' means a secondary process; otherwise the name must equal the package
 * name.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.List;

public class ProcessUtils {

    /**
     * Shared by all calls. Once it holds a non-empty value, later calls skip both lookups.
     */
    public static String processName;

    public static boolean isMainProcess(Context context) {
        if (TextUtils.isEmpty(processName)) {
            try {
                ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
                int myPid = Process.myPid();
                for (ActivityManager.RunningAppProcessInfo info : processInfos) {
                    if (info.pid == myPid) {
                        processName = info.processName;
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reached when the ActivityManager lookup threw or found no entry with this pid.
            if (TextUtils.isEmpty(processName)) {
                BufferedReader cmdlineReader = null;
                try {
                    cmdlineReader = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/" + Process.myPid() + "/cmdline"), "iso-8859-1"));
                    int c;
                    StringBuilder cmdline = new StringBuilder();
                    // read() returns 0 at the NUL after the process name and -1 at end of file, so
                    // only the first cmdline argument is kept.
                    while ((c = cmdlineReader.read()) > 0) {
                        cmdline.append((char) c);
                    }
                    ProcessUtils.processName = cmdline.toString();
                } catch (Throwable ignored) {
                } finally {
                    if (cmdlineReader != null) {
                        try {
                            cmdlineReader.close();
                        } catch (Exception e) {
                        }
                    }
                }
            }
        }
        // 主进程名称没有':'
        if (null != processName && processName.contains(":")) return false;
        // 主进程名称是包名
        return null != processName && processName.equals(context.getPackageName());
    }

}
