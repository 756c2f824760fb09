/*
 * Describes one network call for the caller: method, host, path, headers, parameters, body,
 * timeouts, retry settings, interceptors and full URL.
 */
package unnamed;

import anet.channel.request.BodyEntry;

import java.util.List;
import java.util.Map;

public interface NetRequest {
    String getMethod();

    String getHost();

    String getPath();

    Map<String, String> getHeaders();

    List<KeyValuePair2> getParams();

    String getBody();

    int getConnectTimeout();

    int getReadTimeout();

   boolean isRetry();

    int getRetryTimes();

    List<Interceptor> getInterceptors();


    BodyEntry getBodyEntry();


    String getUrl();
}
