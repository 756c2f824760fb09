/*
 * Turns an HttpRequest into an OkHttp call and keeps GET text answers as JSON files. init builds a
 * client from the request's settings and prepare builds the OkHttp request from url, query,
 * headers and body; get, post, put and delete all run that prepared request, so init and prepare
 * must come first. readCache and writeCache use a file named from the cache version and an MD5 of
 * url plus query. close cancels the call and closes the response from any thread, and closed lets
 * HttpRequest replace the engine.
 */
package com.selnelio.tools.http.client.internal;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.selnelio.tools.data.KeyValuePair;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.math.BigInteger;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;
import okio.Source;

/**
 * Sends requests with OkHttp and keeps GET answers in files under the request's cache dir.
 */
final class OkHttpEngine implements HttpEngine {

    /**
     * Shared base client; clients made by newBuilder share its connection pool and threads, so
     * per-request settings need no new pool.
     */
    private static final OkHttpClient BASE = new OkHttpClient();
    private static final Charset UTF8 = Charset.forName("utf-8");

    /**
     * Set by init and prepare for one request; perform uses both.
     */
    private OkHttpClient client;
    private Request.Builder builder;
    /**
     * Volatile so close, called from another thread, sees the call in flight and the open
     * response.
     */
    private volatile Call call;
    private volatile Response okResponse;
    private volatile boolean closed;

    @Override
    public boolean init(HttpRequest request) throws HttpException {
        HttpConfig config = request.getConfig();
        // One timeout value covers connect, read and write; the default 15000 ms allows 15 s for
        // each phase, not for the whole request.
        client = BASE.newBuilder()
                .connectTimeout(config.getTimeoutInMs(), TimeUnit.MILLISECONDS)
                .readTimeout(config.getTimeoutInMs(), TimeUnit.MILLISECONDS)
                .writeTimeout(config.getTimeoutInMs(), TimeUnit.MILLISECONDS)
                .followRedirects(config.isFollowRedirect())
                .followSslRedirects(config.isFollowRedirect())
                .build();
        // Marks the engine open again for a new try.
        closed = false;
        // Starts this try with an empty response on the request.
        request.newResponse();
        return true;
    }

    @Override
    public boolean prepare(HttpRequest request) throws HttpException {
        HttpBody body = request.getBody();
        String url = body.getUrl();
        HttpMethod method = body.getMethod();
        if (HttpMethod.GET == method || HttpMethod.DELETE == method) {
            String query = HttpHelper.encodeQuery(body.getParams());
            if (!query.isEmpty()) {
                url = url + (url.contains("?") ? "&" : "?") + query;
            }
        }
        try {
            // OkHttp rejects malformed or non-http(s) urls with IllegalArgumentException, reported
            // here as a Url error.
            builder = new Request.Builder().url(url);
        } catch (IllegalArgumentException e) {
            throw new HttpException(ErrorType.Url);
        }
        for (Map.Entry<String, String> entry : request.getHeader().getParams().entrySet()) {
            // header replaces any earlier value of the same name rather than adding a second one.
            builder.header(entry.getKey(), entry.getValue());
        }
        switch (method) {
            case POST:
                builder.post(buildBody(body));
                break;
            case PUT:
                builder.put(buildBody(body));
                break;
            case DELETE:
                // DELETE is sent without a body; its params went into the query above.
                builder.delete();
                break;
            default:
                // GET, with its params already in the query.
                builder.get();
        }
        return true;
    }

    private static RequestBody buildBody(HttpBody body) throws HttpException {
        Map<String, KeyValuePair<ContentType, Serializable>> params = body.getParams();
        switch (body.getContentType()) {
            case Json: {
                KeyValuePair<ContentType, Serializable> object = params.get(HttpBody.KEY_OBJECT);
                String json;
                // A typed whole-object entry is the entire body: a String is sent as is, anything
                // else is serialized by fastjson.
                if (null != object && null != object.key) {
                    json = object.value instanceof String ? (String) object.value : JSON.toJSONString(object.value);
                } else {
                    // true keeps keys in insertion order in the JSON text; values keep their own
                    // types, so 5 stays a number.
                    JSONObject map = new JSONObject(true);
                    for (Map.Entry<String, KeyValuePair<ContentType, Serializable>> entry : params.entrySet()) {
                        map.put(entry.getKey(), entry.getValue().value);
                    }
                    json = map.toJSONString();
                }
                return RequestBody.create(MediaType.parse(ContentType.Json.mime + "; charset=utf-8"), json);
            }
            case Octet: {
                Map<String, Object> octets = body.getOctetParams();
                // Only the first octet param is sent; with none, an empty body goes out.
                Object value = octets.isEmpty() ? new byte[0] : octets.values().iterator().next();
                return octetBody(value);
            }
            case Multipart: {
                MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
                for (Map.Entry<String, KeyValuePair<ContentType, Serializable>> entry : params.entrySet()) {
                    // Text fields use String.valueOf, so a null value is sent as the text "null".
                    multipart.addFormDataPart(entry.getKey(), String.valueOf(entry.getValue().value));
                }
                for (Map.Entry<String, Object> entry : body.getOctetParams().entrySet()) {
                    // Files are sent under their own file name; bytes and streams under the param
                    // key.
                    String name = entry.getValue() instanceof File ? ((File) entry.getValue()).getName() : entry.getKey();
                    multipart.addFormDataPart(entry.getKey(), name, octetBody(entry.getValue()));
                }
                return multipart.build();
            }
            default: {
                FormBody.Builder form = new FormBody.Builder();
                for (Map.Entry<String, KeyValuePair<ContentType, Serializable>> entry : params.entrySet()) {
                    Serializable value = entry.getValue().value;
                    // Form serves any other content type; a null value becomes an empty field.
                    form.add(entry.getKey(), null == value ? "" : String.valueOf(value));
                }
                return form.build();
            }
        }
    }

    private static RequestBody octetBody(final Object value) throws HttpException {
        final MediaType type = MediaType.parse(ContentType.Octet.mime);
        if (value instanceof File) {
            // File and byte bodies have a known length; the stream body keeps OkHttp's default
            // unknown length, so it is sent chunked.
            return RequestBody.create(type, (File) value);
        } else if (value instanceof byte[]) {
            return RequestBody.create(type, (byte[]) value);
        } else if (value instanceof InputStream) {
            return new RequestBody() {
                @Override
                public MediaType contentType() {
                    return type;
                }

                @Override
                public void writeTo(BufferedSink sink) throws IOException {
                    Source source = Okio.source((InputStream) value);
                    sink.writeAll(source);
                }
            };
        }
        // Any other value type, or null, is a Params error.
        throw new HttpException(ErrorType.Params);
    }

    /* ---------------- 本地缓存 ---------------- */

    private static File cacheFile(HttpRequest request) {
        HttpConfig config = request.getConfig();
        // Only GET answers are cached, and only when setCache gave a directory.
        if (!config.isCacheEnabled() || HttpMethod.GET != request.getMethod()) {
            return null;
        }
        String key = request.getBody().getUrl() + "?" + HttpHelper.encodeQuery(request.getBody().getParams());
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes(UTF8));
            // The name is "v", the cache version, "_" and the hex MD5, such as "v2_" followed by
            // the hash; the hex drops leading zeros, so its length can be under 32. Raising the
            // version leaves older files unmatched.
            return new File(config.getCacheDir(), "v" + config.getCacheVersion() + "_" + new BigInteger(1, digest).toString(16));
        } catch (Exception e) {
            // Any failure building the name turns caching off for this request.
            return null;
        }
    }

    @Override
    public HttpResponse readCache(HttpRequest request) throws HttpException {
        File file = cacheFile(request);
        if (null == file || !file.exists()) {
            return null;
        }
        try {
            JSONObject entry = JSON.parseObject(new String(readAll(file), UTF8));
            // age is ms since the entry was written; a clock moved back gives a negative age,
            // which isValid rejects for every strategy but Must.
            long age = System.currentTimeMillis() - entry.getLongValue("time");
            CacheConfig cacheConfig = request.getConfig().getCacheConfig();
            // After a failed request an answer of any age will do, unless caching is off.
            boolean failed = null != request.getResponse().exception;
            // Normally isValid decides: Custom 60 s accepts age 30000 but not 60000. After a
            // failure only Disable refuses, so expired entries still serve as a fallback.
            if (failed ? CacheStrategy.Disable == cacheConfig.strategy : !cacheConfig.isValid(age)) {
                return null;
            }
            // Replaces the current response, dropping the failed one if any.
            HttpResponse response = request.newResponse();
            response.fromCache = true;
            response.statusCode = 200;
            response.responseContent = entry.getString("content");
            // Counts characters of the text, not bytes.
            response.contentLength = response.responseContent.length();
            return response;
        } catch (Exception e) {
            // An unreadable or malformed file, including one with no content whose length() call
            // fails, is deleted so it is not parsed again.
            file.delete();
            return null;
        }
    }

    @Override
    public void writeCache(HttpResponse response) throws HttpException {
        // Nothing is written for cached answers (which would reset their age), failures, streamed
        // Octet answers with no text, or Disable.
        if (response.fromCache || null != response.exception || null == response.responseContent
                || CacheStrategy.Disable == response.request.getConfig().getCacheConfig().strategy) {
            return;
        }
        File file = cacheFile(response.request);
        if (null == file) {
            return;
        }
        JSONObject entry = new JSONObject(true);
        entry.put("time", System.currentTimeMillis());
        entry.put("content", response.responseContent);
        // Creates the cache directory on first write; its result is not checked, so a missing dir
        // surfaces as the IOException below.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(entry.toJSONString().getBytes(UTF8));
        } catch (IOException e) {
            // Write failures reach the caller wrapped as HttpException.
            throw new HttpException(e);
        }
    }

    private static byte[] readAll(File file) throws IOException {
        // Reads the whole file and closes it, also on failure.
        try (BufferedSource source = Okio.buffer(Okio.source(file))) {
            return source.readByteArray();
        }
    }

    /* ---------------- 网络 ---------------- */

    private HttpResponse perform(HttpRequest request) throws HttpException {
        // A canceled request fails before any network call.
        if (request.isCanceled()) {
            throw new HttpException(ErrorType.Unknown);
        }
        // Each try gets a new response, so a retry never carries the last try's status or content.
        HttpResponse response = request.newResponse();
        try {
            // Stored before execute so close on another thread can cancel this call while it
            // blocks.
            call = client.newCall(builder.build());
            Response ok = call.execute();
            // Kept so close can release the body, including a stream handed to the caller.
            okResponse = ok;
            response.statusCode = ok.code();
            response.headers = ok.headers().toMultimap();
            if (null != ok.body()) {
                MediaType type = ok.body().contentType();
                // Falls back to the raw header when OkHttp cannot parse the media type.
                response.contentType = null != type ? type.toString() : ok.header("Content-Type");
                response.contentLength = ok.body().contentLength();
                if (ContentType.Octet == request.getResponseType()) {
                    // The body stays open for the caller to read; string() would read it fully and
                    // close it.
                    response.inputStream = ok.body().byteStream();
                } else {
                    response.responseContent = ok.body().string();
                }
            }
        } catch (IOException e) {
            // Connection, timeout and cancel failures all arrive as IOException and are wrapped
            // here.
            throw new HttpException(e);
        }
        // Checked after the body is read, so on a status error request.getResponse() still holds
        // status, headers and text.
        checkStatusCode(response);
        return response;
    }

    /**
     * 404 and 403 get their own types; any other code outside 2xx and 3xx is a server error.
     */
    private static void checkStatusCode(HttpResponse response) throws HttpException {
        int code = response.statusCode;
        // 500 and 101 become Server errors; 204 and 304 pass, since 204 / 100 is 2 and 304 / 100
        // is 3.
        if (404 == code) throw new HttpException(ErrorType.NotFound);
        if (403 == code) throw new HttpException(ErrorType.Forbidden);
        if (2 != code / 100 && 3 != code / 100) throw new HttpException(ErrorType.Server);
    }

    @Override
    public HttpResponse get(HttpRequest request) throws HttpException {
        // All four methods run the same call; the method was set on the builder in prepare.
        return perform(request);
    }

    @Override
    public HttpResponse post(HttpRequest request) throws HttpException {
        return perform(request);
    }

    @Override
    public HttpResponse put(HttpRequest request) throws HttpException {
        return perform(request);
    }

    @Override
    public HttpResponse delete(HttpRequest request) throws HttpException {
        return perform(request);
    }

    @Override
    public void close() {
        // Marks the engine so HttpRequest.getEngine makes a new one for the next try.
        closed = true;
        Call current = call;
        if (null != current) {
            // Cancelling makes a blocked execute fail with an IOException.
            current.cancel();
        }
        Response ok = okResponse;
        if (null != ok) {
            // Closing releases the connection and any stream the caller still holds.
            ok.close();
        }
    }

    @Override
    public boolean closed() {
        return closed;
    }
}
