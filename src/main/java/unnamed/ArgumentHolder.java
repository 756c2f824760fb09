/*
 * Declares storage for Serializable arguments by string key, with typed reads that may take a
 * default, and a listener for changed arguments.
 */
package unnamed;

import android.support.annotation.Nullable;

import java.io.Serializable;

public interface ArgumentHolder {

    Serializable putArgument(String key, Serializable arg);

    <T extends Serializable> T getArgument(String key, T defVal);

    <T extends Serializable> T getArgument(String key);

    interface ArgumentListener {
        void onArgumentChanged(@Nullable String name, @Nullable Serializable arg);
    }
}
