/*
 * Hook for storing cookies from responses and supplying them to requests.
 */
package unnamed;

import java.util.Collections;
import java.util.List;

public interface CookieJar {
    /**
     * Default jar that ignores saved cookies and returns an empty list for every request.
     */
    CookieJar NO_COOKIES = new CookieJar() {
        @Override
        public void saveFromResponse(com.bytedance.sdk.component.b.b.t url, List<Cookie> cookies) {
        }

        @Override
        public List<Cookie> loadForRequest(com.bytedance.sdk.component.b.b.t url) {
            return Collections.emptyList();
        }
    };

    void saveFromResponse(com.bytedance.sdk.component.b.b.t url, List<Cookie> cookies);

    List<Cookie> loadForRequest(com.bytedance.sdk.component.b.b.t url);
}
