/*
 * Checks whether an active, available network exists and passes the result to
 * NetworkStateReporter. It then schedules a DelayedRunner on the shared handler, whether or not
 * the check threw.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkStatusTask implements Runnable {

    public Context context;

    public NetworkStatusTask(Context context) {
        this.context = context;
    }

    public static void scheduleCheck(Context context) {
        try {
            // Only the process whose name equals the package name schedules a check; if the name
            // lookup throws, the check is scheduled anyway.
            if (!AppInfo.instance.getProcessName().equals(context.getPackageName())) {
                return;
            }
        } catch (Exception e) {
        }
        HandlerHolder.getHandler().postDelayed(new NetworkStatusTask(context), 0);
    }

    @Override
    public void run() {
        try {
            NetworkStateReporter reporter = new NetworkStateReporter(context);
            boolean connected = false;
            try {
                // A missing service or any exception here leaves connected false, so a report is
                // still made.
                ConnectivityManager manager = (ConnectivityManager) context.getSystemService("connectivity");
                if (manager != null) {
                    NetworkInfo activeNetworkInfo = manager.getActiveNetworkInfo();
                    if (activeNetworkInfo != null && activeNetworkInfo.isAvailable()) {
                        connected = true;
                    }
                }
            } catch (Exception e) {
            }
            reporter.report(connected);
        } catch (Throwable e) {
            try {
                ErrorReporter.report(e);
            } finally {
                // In finally, so the next run is scheduled even when ErrorReporter.report throws.
                new DelayedRunner(HandlerHolder.getHandler(), context).schedule();
            }
            return;
        }

        new DelayedRunner(HandlerHolder.getHandler(), context).schedule();
    }
}
