/*
 * Builds a command line from a command word followed by key/value parameters kept in insertion
 * order. addParam returns the builder for chaining, and toString renders the result, writing each
 * non-empty key as " -key" and each non-empty value after it, unquoted. For example, command "ls"
 * with ("l", null) then ("", "/tmp") renders "ls -l /tmp".
 */
package unnamed;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.selnelio.tools.data.KeyValuePair;

import java.util.ArrayList;
import java.util.List;

public final class CommandLineBuilder {

    public final String command;
    public List<KeyValuePair<String, String>> params;

    public CommandLineBuilder(@NonNull String command) {
        params = new ArrayList<>();
        this.command = command;
    }

    public CommandLineBuilder addParam(@NonNull String key, @Nullable String value) {
        params.add(new KeyValuePair<>(key, value));
        return this;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder(command);
        for (KeyValuePair<String, String> pair : params) {
            if (!TextUtils.isEmpty(pair.key)) {
                builder.append(" ").append("-").append(pair.key);
            }
            if (!TextUtils.isEmpty(pair.value)) {
                builder.append(" ").append(pair.value);
            }
        }
        return builder.toString();
    }
}
