/*
 * Creates a ConnectivityMonitor for a given Context and listener. Per its annotations, neither the
 * arguments nor the result may be null.
 */
package unnamed;

import android.content.Context;
import android.support.annotation.NonNull;

public interface Factory {
    /**
     * Creates a new {@link ConnectivityMonitor}.
     */
    @NonNull
    ConnectivityMonitor create(@NonNull Context context,
                               @NonNull ConnectivityMonitor.ConnectivityListener listener);
}
