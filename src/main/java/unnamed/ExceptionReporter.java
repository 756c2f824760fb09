/*
 * A single-method callback for crashes, where header and thread may be null but the collector may
 * not.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public interface ExceptionReporter {
    void onCrash(@NonNull com.bytedance.a.a.c collector, @Nullable String header, @Nullable Thread thread);
}
