/*
 * Builds a connectivity monitor for a context. It returns a DefaultConnectivityMonitor only when
 * the app holds ACCESS_NETWORK_STATE, and a NullConnectivityMonitor otherwise, so callers get a
 * monitor without checking the permission themselves.
 */
package unnamed;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.util.Log;

public class DefaultConnectivityMonitorFactory implements Factory {
    @Override
    public @NonNull ConnectivityMonitor create(@NonNull Context context, @NonNull ConnectivityMonitor.ConnectivityListener listener) {
        final boolean hasPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_NETWORK_STATE)
                == PackageManager.PERMISSION_GRANTED;

        Log.isLoggable("ConnectivityMonitor", Log.DEBUG);
        return hasPermission
                ? new DefaultConnectivityMonitor(context, listener)
                : new NullConnectivityMonitor();
    }
}
