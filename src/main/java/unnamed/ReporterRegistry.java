package unnamed;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Reporters by name; they are used only once init has enabled the registry.
 */
public final class ReporterRegistry {
    public static final AtomicBoolean enabled = new AtomicBoolean(false);
    public static final Map<String, Reporter> reporters = new ConcurrentHashMap<>();

    public static void init(Context context) {
        enabled.set(true);
    }
}
