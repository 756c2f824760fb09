/*
 * Reads the services this package declares from the package manager and asks each one to stop,
 * using an explicit component intent.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;

/**
 * Stops every service the app's manifest declares, before the app exits.
 */
public final class ServiceKiller {
    public static void stopAllServices(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SERVICES);
            // A package that declares no services has a null services array, so there is nothing
            // to stop.
            if (info.services == null) return;
            for (ServiceInfo service : info.services) {
                // Each stop is caught on its own, so one failing service does not keep the others
                // from being stopped.
                try {
                    context.stopService(new Intent().setComponent(new ComponentName(context, service.name)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
