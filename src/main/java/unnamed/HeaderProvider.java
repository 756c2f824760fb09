/*
 * Declares one callback that builds the header map for a given request; the returned map may be
 * null.
 */
package unnamed;

import android.support.annotation.Nullable;

import java.util.Map;

public interface HeaderProvider {
    @Nullable
    Map<? extends String, ? extends String> buildHeaders(com.bytedance.a.a.c request);
}
