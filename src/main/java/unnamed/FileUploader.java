/*
 * Runs one multipart POST per upload on its own background thread and hands the outcome back
 * through a main-thread Handler. put starts the thread; upload checks the file, token and url
 * before any network work and retries post on IOException up to retryMax extra times; post builds
 * the form head, streams the file and reads the response. The parsed JSON body travels back
 * through a one-element array, since Response carries only the status and the error text.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;

/**
 * Uploads a file as one form post (fields token, key and file) to the configured upload url.
 * The file is written in chunks of the configured size; after each chunk the cancel check runs
 * and the progress is reported. Progress and the result are delivered on the main thread.
 */
public final class FileUploader {
    /**
     * Called on the main thread with the key, the outcome, and the parsed response JSON or null.
     */
    public interface CompletionHandler {
        void complete(String key, Response response, JSONObject body);
    }

    /**
     * statusCode is the HTTP status, or one of the negative local codes below.
     */
    public static final class Response {
        public static final int NETWORK_ERROR = -1;
        public static final int CANCELLED = -2;
        public static final int INVALID_FILE = -3;
        public static final int INVALID_ARGUMENT = -4;
        public static final int INVALID_TOKEN = -5;
        public static final int ZERO_SIZE_FILE = -6;

        public final int statusCode;
        public final String error;

        public Response(int statusCode, String error) {
            this.statusCode = statusCode;
            this.error = error;
        }

        /**
         * Success needs both a 200 status and no error text; none of the negative local codes can
         * pass.
         */
        public boolean isOk() {
            return statusCode == 200 && error == null;
        }

        public boolean isNetworkError() {
            return statusCode == NETWORK_ERROR;
        }

        public boolean isServerError() {
            return statusCode >= 500 && statusCode < 600;
        }

        public boolean isCancelled() {
            return statusCode == CANCELLED;
        }
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final UploaderConfig config;

    public FileUploader() {
        this(new UploaderConfig.Builder().build());
    }

    public FileUploader(UploaderConfig config) {
        this.config = config;
    }

    public void put(String filePath, String key, String token, CompletionHandler handler, UploadOptions options) {
        // Null options are replaced by an UploadOptions built from null and false arguments, so
        // opts is never null inside upload and post.
        final UploadOptions opts = null != options ? options : new UploadOptions(null, null, false, null, null);
        new Thread(() -> {
            // A one-element array lets post hand the parsed body out of the worker alongside its
            // Response.
            JSONObject[] body = new JSONObject[1];
            Response response = upload(new File(filePath), key, token, opts, body);
            MAIN.post(() -> handler.complete(key, response, body[0]));
        }, "FileUploader").start();
    }

    private Response upload(File file, String key, String token, UploadOptions opts, JSONObject[] body) {
        if (!file.isFile() || !file.canRead()) {
            return new Response(Response.INVALID_FILE, "file not found: " + file);
        }
        if (file.length() == 0) {
            return new Response(Response.ZERO_SIZE_FILE, "file is empty: " + file);
        }
        if (TextUtils.isEmpty(token)) {
            return new Response(Response.INVALID_TOKEN, "no upload token");
        }
        if (TextUtils.isEmpty(config.uploadUrl)) {
            return new Response(Response.INVALID_ARGUMENT, "no upload url");
        }
        Response response = null;
        // attempt runs from 0 to retryMax inclusive, so a retryMax of 2 gives up to three posts;
        // only an IOException leads to another one.
        for (int attempt = 0; attempt <= config.retryMax; attempt++) {
            try {
                return post(file, key, token, opts, body);
            } catch (IOException e) {
                response = new Response(Response.NETWORK_ERROR, String.valueOf(e.getMessage()));
                // A cancel seen after a failed attempt stops the retries at once instead of being
                // reported as a network error.
                if (isCancelled(opts)) {
                    return new Response(Response.CANCELLED, "cancelled by user");
                }
            }
        }
        // After every attempt has thrown, this holds the last network error; with a negative
        // retryMax the loop never runs and null is returned.
        return response;
    }

    private Response post(File file, String key, String token, UploadOptions opts, JSONObject[] body) throws IOException {
        String boundary = "----" + UUID.randomUUID().toString().replace("-", "");
        StringBuilder head = new StringBuilder();
        appendField(head, boundary, "token", token);
        appendField(head, boundary, "key", key);
        if (null != opts.params) {
            for (Map.Entry<String, String> param : opts.params.entrySet()) {
                appendField(head, boundary, param.getKey(), param.getValue());
            }
        }
        // The file part uses key as its filename and opts.mimeType as its content type, and the
        // head ends just before the raw file bytes.
        head.append("--").append(boundary).append("\r\n")
                .append("Content-Disposition: form-data; name=\"file\"; filename=\"").append(key).append("\"\r\n")
                .append("Content-Type: ").append(opts.mimeType).append("\r\n\r\n");
        byte[] headBytes = head.toString().getBytes("UTF-8");
        byte[] tailBytes = ("\r\n--" + boundary + "--\r\n").getBytes("UTF-8");
        long fileSize = file.length();

        HttpURLConnection con = (HttpURLConnection) new URL(config.uploadUrl).openConnection();
        try {
            con.setConnectTimeout(config.connectTimeout * 1000);
            con.setReadTimeout(config.responseTimeout * 1000);
            con.setRequestMethod("POST");
            con.setDoOutput(true);
            con.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            // Fixed-length mode needs the exact body size: head bytes plus file length plus tail
            // bytes, e.g. 300 + 10000 + 40 = 10340. The file must keep that length while it is
            // streamed.
            con.setFixedLengthStreamingMode(headBytes.length + fileSize + tailBytes.length);
            try (OutputStream out = con.getOutputStream(); InputStream in = new FileInputStream(file)) {
                out.write(headBytes);
                // The buffer is at least 1024 bytes even when chunkSize is smaller or zero, and
                // its size sets how often the cancel check and the progress report run.
                byte[] chunk = new byte[Math.max(1024, config.chunkSize)];
                long sent = 0;
                int len;
                while ((len = in.read(chunk)) != -1) {
                    if (isCancelled(opts)) {
                        return new Response(Response.CANCELLED, "cancelled by user");
                    }
                    out.write(chunk, 0, len);
                    sent += len;
                    if (null != opts.progressHandler) {
                        // The fraction covers file bytes only, with head and tail left out; e.g.
                        // 4096 of 10000 bytes sent gives 0.4096.
                        final double percent = (double) sent / fileSize;
                        MAIN.post(() -> opts.progressHandler.progress(key, percent));
                    }
                }
                out.write(tailBytes);
            }
            int code = con.getResponseCode();
            // A status of 400 or above is read from the error stream, where the server puts its
            // failure body.
            String text = read(code >= 400 ? con.getErrorStream() : con.getInputStream());
            JSONObject json = null;
            try {
                // An empty or non-JSON body leaves json null rather than failing the upload.
                json = TextUtils.isEmpty(text) ? null : new JSONObject(text);
            } catch (Exception ignored) {
            }
            body[0] = json;
            if (code == 200) {
                return new Response(200, null);
            }
            // The error text prefers the JSON error field, then msg, then the raw body; if no text
            // is found at all, a generic message naming the status is used.
            String error = null != json ? json.optString("error", json.optString("msg", text)) : text;
            return new Response(code, TextUtils.isEmpty(error) ? "upload failed: " + code : error);
        } finally {
            con.disconnect();
        }
    }

    private static boolean isCancelled(UploadOptions opts) {
        return null != opts.cancellationSignal && opts.cancellationSignal.isCancelled();
    }

    private static void appendField(StringBuilder builder, String boundary, String name, String value) {
        builder.append("--").append(boundary).append("\r\n")
                .append("Content-Disposition: form-data; name=\"").append(name).append("\"\r\n\r\n")
                .append(value).append("\r\n");
    }

    private static String read(InputStream in) throws IOException {
        // getErrorStream can return null, and that case reads as an empty body.
        if (null == in) {
            return "";
        }
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = input.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toString("UTF-8");
        }
    }
}
