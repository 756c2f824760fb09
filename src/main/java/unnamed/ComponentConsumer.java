package unnamed;

import android.support.annotation.NonNull;

/**
 * Callback that takes a PageHost subtype, which must not be null.
 */
public interface ComponentConsumer<Component extends PageHost> {
    void accept(@NonNull Component component);
}
