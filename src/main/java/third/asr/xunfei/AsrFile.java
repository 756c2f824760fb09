/*
 * Sends a recorded audio file to a speech-to-text HTTP service and later queries it for the
 * transcript. Both requests build a query string of parameters in ascending name order, sign it
 * with HMAC-SHA1 under the access key secret, and send the Base64 signature in a header.
 * postXunfei reports the order id returned by the upload; getResult takes that id and reports
 * whether any recognized sentences came back, logging their text. Responses arrive through
 * HttpDispatcher callbacks, so results reach callers only through the ValueCallback.
 */
package third.asr.xunfei;

import android.text.TextUtils;
import android.util.Base64;

import com.selnelio.tools.data.ValueCallback;
import com.selnelio.tools.http.client.internal.HttpCallback;
import com.selnelio.tools.http.client.internal.HttpDispatcher;
import com.selnelio.tools.http.client.internal.HttpMethod;
import com.selnelio.tools.http.client.internal.HttpRequest;
import com.selnelio.tools.http.client.internal.HttpResponse;
import com.selnelio.tools.log.Logcat;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AsrFile {

    private static final Logcat LOG = Logcat.obtain(AsrFile.class);

    private static final String AppId = "YOUR_APP_ID";
    private static final String AccessKeyId = "YOUR_ACCESS_KEY_ID";
    private static final String AccessKeySecret = "YOUR_ACCESS_KEY_SECRET";

    /**
     * Where upload and getResult go; runs here point it at the replacement server on 127.0.0.1.
     */
    public static String host = "https://api.iflyrec.com";

    /**
     * Returns the Base64 (no line wrap) HMAC-SHA1 of dataStr keyed by keyStr, both taken as UTF-8
     * bytes; on any exception it logs and returns an empty string, so the request still goes out
     * with an empty signature header.
     */
    private static String hmacEncrypt(final String dataStr, final String keyStr) {
        String result = "";
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(keyStr.getBytes("UTF-8"), "UTF-8"));
            byte[] text = mac.doFinal(dataStr.getBytes("UTF-8"));
            result = Base64.encodeToString(text, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Form-encodes a value as UTF-8, so a space becomes '+' and the '+' of a zone offset such as
     * +0800 becomes %2B; returns an empty string if encoding fails.
     */
    private static String urlEncode(String value) {
        String encoded = "";
        try {
            encoded = URLEncoder.encode(value, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return encoded;
    }

    /**
     * Uploads the PCM file at path pcm and hands the order id from the response's content object
     * to callback. The callback is not called when the request fails or the response lacks
     * content.orderId; those cases are only logged.
     */
    public static void postXunfei(String pcm, ValueCallback<String> callback) {
        String accessKeyId = AccessKeyId;
        String callbackUrl = "";
        String language = "cn";//语种
        String hotWord = "";
        int duration = 60 * 1000;//毫秒
        // Timestamp with a numeric zone offset, signed together with a fresh random UUID so each
        // request's signature differs.
        String dateTime = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").format(new Date());
        String signRandom = UUID.randomUUID().toString();

        String apiUrl = host + "/v2/upload";
        String apiSecret = AccessKeySecret;

        final File file = new File(pcm);
        String fileName = file.getName();//名字
        long fileSize = file.length();//文件大小

        // The same string is both signed and appended as the query, so they stay in step; adding
        // or reordering a parameter changes the signature. Empty callbackUrl, hotWord and
        // hotWordId are sent with no value.
        String paras = "accessKeyId=" + urlEncode(accessKeyId)
                + "&callbackUrl=" + callbackUrl
                + "&dateTime=" + urlEncode(dateTime)
                + "&duration=" + urlEncode(String.valueOf(duration))
                + "&fileName=" + urlEncode(fileName)
                + "&fileSize=" + urlEncode(String.valueOf(fileSize))
                + "&hotWord=" + hotWord
                + "&hotWordId=" + ""
                + "&language=" + language
                + "&signatureRandom=" + urlEncode(signRandom);

//		signature=拼接字符串(参数升序(accessKeyId+callbackUrl+dateTime+duration+fileName+fileSize+hotWord+hotWordId+language+signatureRandom)
        String signature = hmacEncrypt(paras, apiSecret);
        final HttpRequest request = HttpRequest.create(HttpMethod.POST, apiUrl + "?" + paras);

        try {
            request.addHeader("signature", signature);
            // The header is added before the file is opened; if opening fails the exception is
            // logged and the request is still sent, with the header but without a body.
            request.getBody().setOctet("file.getName()", new FileInputStream(file));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        HttpDispatcher.send(request, new HttpCallback() {
            @Override
            public boolean onHttpSuccess(HttpResponse response) {
                LOG.e("onSuccess: " + response);
                try {
                    final JSONObject json = new JSONObject(response.getContent());
                    final JSONObject content = json.getJSONObject("content");
                    callback.onComplete(content.getString("orderId"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                return false;
            }

            @Override
            public void onHttpFailed(HttpResponse response) {
                LOG.e("onFailed: " + response.getException().toString());
            }

            @Override
            public void onHttpCanceled(HttpRequest httpRequest) {

            }
        });
    }

    //主动请求查询识别结果
    public static void getResult(String orderId, ValueCallback<Boolean> callback) {
        String accessKeyId = AccessKeyId;
        String dateTime = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.getDefault()).format(new Date());
        String signRandom = UUID.randomUUID().toString();
        String apiUrl = host + "/v2/getResult";
        String apiSecret = AccessKeySecret;

        // Same signing scheme as the upload, over four parameters in ascending name order; orderId
        // goes in unencoded.
        String paras = "accessKeyId=" + urlEncode(accessKeyId)
                + "&dateTime=" + urlEncode(dateTime)
                + "&orderId=" + orderId
                + "&signatureRandom=" + urlEncode(signRandom);

        String signature = hmacEncrypt(paras, apiSecret);
        final HttpRequest request = HttpRequest.create(HttpMethod.GET, apiUrl + "?" + paras);
        request.addHeader("signature", signature);

        HttpDispatcher.send(request, new HttpCallback() {
            @Override
            public boolean onHttpSuccess(HttpResponse response) {
                LOG.e("onSuccess: " + response);
                try {
                    final JSONObject json = new JSONObject(response.getContent());
                    final JSONObject content = json.optJSONObject("content");
                    // Callback result: false when content.orderResult is empty, true only when the
                    // lattice has at least one entry; with no content object, or on a parse error,
                    // the callback is not called.
                    if (content != null) {
                        final String orderResult = content.optString("orderResult");
                        if (!TextUtils.isEmpty(orderResult)) {
                            // orderResult is itself a JSON string, so it is parsed a second time
                            // to reach lattice; each lattice entry likewise holds json_1best as a
                            // string that is parsed again.
                            final JSONArray lattice = new JSONObject(orderResult).
                                    getJSONArray("lattice");
                            if (lattice != null) {
                                String sentences = "";
                                for (int i = 0; i < lattice.length(); i++) {
                                    final JSONObject obj = lattice.getJSONObject(i);
                                    final JSONObject json_1best = new JSONObject(obj.optString("json_1best"));
                                    final Sentence sentence = new Sentence(json_1best);
                                    // Sentences are joined only for the log, each prefixed with a
                                    // newline; the callback gets no text.
                                    sentences = sentences.concat("\n").concat(sentence.toString());
                                }
                                LOG.e("sentences: " + sentences);
                            }
                            callback.onComplete(lattice != null && lattice.length() > 0);
                        } else {
                            callback.onComplete(false);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                return false;
            }

            @Override
            public void onHttpFailed(HttpResponse response) {
                LOG.e("onFailed: " + response.getException().toString());
            }

            @Override
            public void onHttpCanceled(HttpRequest httpRequest) {

            }
        });
    }

    /**
     * One recognized sentence from a json_1best object: st.bg and st.ed give its begin and end,
     * and the text joins the first candidate word of every ws entry in every rt entry. Example: ws
     * entries whose cw[0].w are "A" and "B" give text "AB".
     */
    private static class Sentence {
        private String text = "";
        private int begin;
        private int end;

        private Sentence(JSONObject jsonObject) throws JSONException {
            final JSONObject st = jsonObject.getJSONObject("st");
            begin = st.optInt("bg");
            end = st.optInt("ed");
            final JSONArray rt = st.getJSONArray("rt");
            for (int i = 0; i < rt.length(); i++) {
                final JSONObject obj = rt.getJSONObject(i);
                final JSONArray ws = obj.getJSONArray("ws");

                for (int j = 0; j < ws.length(); j++) {
                    final JSONObject w = ws.getJSONObject(j);
                    final JSONArray cw = w.getJSONArray("cw");
                    // Only the top candidate is kept; an empty cw array throws JSONException,
                    // which aborts the whole getResult parse.
                    final JSONObject firstCandidate = cw.getJSONObject(0);
                    text = text.concat(firstCandidate.getString("w"));
                }
            }
        }

        @Override
        public String toString() {
            return "Sentence{" +
                    "text='" + text + '\'' +
                    ", begin=" + begin +
                    ", end=" + end +
                    '}';
        }
    }
}
