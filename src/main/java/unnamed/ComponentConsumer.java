package unnamed;

import com.selnelio.ui.base.ViewComponent;

import android.support.annotation.NonNull;

/**
 * Callback that takes a ViewComponent subtype, which must not be null.
 */
public interface ComponentConsumer<Component extends ViewComponent> {
    void accept(@NonNull Component component);
}
