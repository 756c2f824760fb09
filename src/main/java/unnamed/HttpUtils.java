/*
 * Static HTTP helpers for building request URLs with encoded query strings, reading response
 * bodies as text and turning status codes into HttpException errors.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.selnelio.tools.data.KeyValuePair;
import com.selnelio.tools.http.client.internal.ContentType;
import com.selnelio.tools.http.client.internal.ErrorType;
import com.selnelio.tools.http.client.internal.HttpBody;
import com.selnelio.tools.http.client.internal.HttpException;
import com.selnelio.tools.http.client.internal.HttpRequest;
import com.selnelio.tools.http.client.internal.HttpResponse;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

public final class HttpUtils {

    public static String joinUrl(String host, String path) {
        int hostCutAt = host.endsWith("/") ? 1 : 0;
        host = "".concat(host.substring(0, host.length() - hostCutAt));
        int pathCutAt = path.startsWith("/") ? 1 : 0;
        path = path.substring(pathCutAt);
        return host.concat("/").concat(path);
    }

    /**
     * 对序号为0和3的请求方法,需要重新组装请求的URL,将模型装载成query数据
     */
    public static String buildRequestUrl(@NonNull HttpRequest request) {
        HttpBody params = request.getBody();
        StringBuilder builder = new StringBuilder(params.getUrl());
        switch (request.getMethod().ordinal()) {
            case 0:
            case 3: {
                Map<String, KeyValuePair<ContentType, Serializable>> entity = params.getParams();
                // With no params the URL is returned unchanged, without a trailing "?".
                if (!entity.isEmpty()) {
                    builder.append("?").append(encodeQuery(entity));
                }
                break;
            }
            default:
                break;
        }
        builder.trimToSize();
        return builder.toString();
    }

    public static String encodeQuery(Map<String, KeyValuePair<ContentType, Serializable>> queries) {
        StringBuilder builder = new StringBuilder();
        String value;
        //noinspection ConstantConditions
        for (Iterator iterator = queries.keySet().iterator(); iterator.hasNext();
             builder.append(iterator.hasNext() ? "&" : "")) {
            String key = (String) iterator.next();
            // A null value becomes an empty string and is appended as "key=" unencoded; keys
            // themselves are never encoded.
            value = queries.get(key).value == null ? "" : queries.get(key).value.toString();
            try {
                if (!TextUtils.isEmpty(value)) {
                    value = URLEncoder.encode(value, "utf-8");
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            builder.append(key).append("=").append(value);
        }

        return builder.toString();
    }

    /**
     * Decodes with the platform default charset in 1024-char chunks until end of stream; the
     * stream is not closed here, so the caller keeps ownership.
     */
    public static String readStreamAsString(@NonNull InputStream inStream) throws IOException {
        BufferedReader bfr = new BufferedReader(new InputStreamReader(inStream));
        StringBuilder result = new StringBuilder();
        int length = 0;
        char[] readBuffer = new char[1024];
        while (-1 != (length = bfr.read(readBuffer))) {
            result.append(readBuffer, 0, length);
        }
        result.trimToSize();
        return result.toString();
    }

    /**
     * 404 and 403 are checked first so they map to their own error types rather than the generic
     * one.
     */
    public static void checkStatusCode(@NonNull HttpResponse response) throws HttpException {
        final int code = response.getStatusCode();
        final int statusClass = code / 100;
        if (HttpURLConnection.HTTP_NOT_FOUND == response.getStatusCode()) {
            throw new HttpException(ErrorType.NotFound);
        }

        if (HttpURLConnection.HTTP_FORBIDDEN == response.getStatusCode()) {
            throw new HttpException(ErrorType.Forbidden);
        }

        if (5 == statusClass) {
            throw new HttpException(ErrorType.Server);
        }

        // Anything outside 2xx and 3xx, such as 400 or 101, is reported as a server error.
        if (2 != statusClass && 3 != statusClass) {
            throw new HttpException(ErrorType.Server);
        }
    }
}
