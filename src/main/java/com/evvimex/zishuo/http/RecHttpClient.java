/*
 * Runs a speech recognition flow for a recorded audio file and a few related text requests.
 * postXunfeiRecognize checks the file, asks getXunfeiSignature for upload parameters, uploads the
 * audio, waits while reporting progress, then hands off to getXunfeiResult, which polls until the
 * server stops asking to loop. Each step reports through one three-value callback: -1 with nulls
 * means failure, a fraction means waiting progress, 1 with a tips string means an interim message,
 * and 1 with a result means success. getTextWordsSlip later splits a result's text using a server
 * reply, and getHintTexts loads id/text template pairs.
 */
package com.evvimex.zishuo.http;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.selnelio.dao.http.HttpClientBase;
import com.selnelio.tools.SystemKits;
import com.selnelio.tools.concurrent.Counter;
import com.selnelio.tools.data.KeyValuePair;
import com.selnelio.tools.data.ValueCallback;
import com.selnelio.tools.data.ValueCallback3;
import com.selnelio.tools.data.ValueCallback5;
import com.selnelio.tools.http.client.ClientError;
import com.selnelio.tools.http.client.internal.CacheConfig;
import com.selnelio.tools.http.client.internal.CacheStrategy;
import com.selnelio.tools.http.client.internal.ContentType;
import com.selnelio.tools.http.client.internal.HttpCallback;
import com.selnelio.tools.http.client.internal.HttpDispatcher;
import com.selnelio.tools.http.client.internal.HttpMethod;
import com.selnelio.tools.http.client.internal.HttpRequest;
import com.selnelio.tools.http.client.internal.HttpResponse;
import com.selnelio.tools.http.client.internal.PollingConfig;
import com.selnelio.ui.base.ViewComponent;
import com.selnelio.ui.content.LocalPermissionManager;
import com.evvimex.zishuo.base.LocalHttpClientBase;
import com.evvimex.zishuo.conf.NativeData;
import com.evvimex.zishuo.model.NativeUser;

import selnelio.venus.helper.AudioInfo;
import selnelio.venus.vision.Vision;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import third.asr.xunfei.AsrParser;
import third.asr.xunfei.RecognizeResult;

public class RecHttpClient extends LocalHttpClientBase {
    
    public RecHttpClient(ViewComponent component) {
        super(component, "4.0");
    }
    
    /**
     * Only requests whose URL contains the signature path get device headers; this hook runs for
     * getXunfeiSignature's request. The imei header is added only when non-empty. The mac header
     * is always added, and stays empty when the phone-state permission is missing.
     */
    @Override
    protected boolean onPreExecute(HttpRequest request) {
        String url = request.getBody().getUrl();
        if (url.contains("iflyrec/signature")) {
            String imei = "";
            String mac = "";
            String androidId = SystemKits.getSysAndroidId(context);
            if (LocalPermissionManager.checkPermission(context, LocalPermissionManager.Permission.PhoneStatRead)) {
                mac = SystemKits.getSysMacAddress(context);
                imei = SystemKits.getSysIMEI(context);
            }
            
            if (!TextUtils.isEmpty(imei)) {
                request.addHeader("imei", imei);
            }
            request.addHeader("mac", mac);
            request.addHeader("deviceId", androidId);
        }
        return super.onPreExecute(request);
    }
    
    /**
     * Requests page 1 with up to 100 templates and turns each array element into a pair of its id
     * and text. Any exception while parsing, including a null or non-array reply, is logged and
     * sent to the callback's onError as a ClientError with the fixed codes 0 and 6000.
     */
    void getHintTexts(final HttpClientBase.ArrayCallback<KeyValuePair<String, String>> callback) {
        engine.get(generateAPIUrlWithoutPrefix("/v1/templets/text"),
                KeyValuePair.convert2Map(new KeyValuePair<>("page", "1"), new KeyValuePair<>("pagesize", "100")),
                new HttpClientBase.PojoCallback<String>() {
                    @Override
                    public void onSuccess(String entity) {
                        try {
                            JSONArray array = JSON.parseArray(entity);
                            List<KeyValuePair<String, String>> ret = new ArrayList<>(array.size());
                            for (int i = 0; i < array.size(); i++) {
                                JSONObject jsonObject = array.getJSONObject(i);
                                ret.add(new KeyValuePair<>(jsonObject.getString("id"), jsonObject.getString("text")));
                            }
                            callback.onSuccess(ret, null);
                        } catch (Exception e) {
                            RecHttpClient.this.logcat.exception(e);
                            ClientError error = new ClientError(0, 6000, e.getLocalizedMessage());
                            callback.onError(error);
                        }
                    }
                    
                    @Override
                    public boolean onError(ClientError error) {
                        // The callback's own return value decides how the base client handles the
                        // error.
                        return callback.onError(error);
                    }
                });
    }
    
    /**
     * The file must exist and report a duration of at least 3000 from Vision.getAudioInfo;
     * otherwise failure is posted through the component without any network call.
     */
    public void postXunfeiRecognize(final File audio, final ValueCallback3<Float, RecognizeResult, String> callback) {
        if (!audio.exists()) {
            component.postUI(() -> callback.onValued(-1f, null, null));
            return;
        }
        final AudioInfo audioInfo = Vision.getAudioInfo(audio.getAbsolutePath());
        if (audioInfo.duration < 3000) {
            component.postUI(() -> callback.onValued(-1f, null, null));
            return;
        }
        
        // uuid is not among the fields the signature reply is checked for, so a reply without it
        // also ends here as a failure.
        getXunfeiSignature(audio, audioInfo.duration, (uuid, signature, paramStr, delayTime, loopTime) -> {
            if (uuid == null || signature == null) {
                callback.onValued(-1f, null, null);
                return;
            }
            
            // paramStr from the signature reply becomes the whole query string of the upload URL,
            // and the signature goes in a header.
            HttpRequest request = HttpRequest.create(HttpMethod.POST, "https://api.iflyrec.com/v2/upload?" + paramStr);
            request.addHeader("signature", signature);
            request.getBody().setOctet(audio.getName(), audio);
            request.getConfig().setAllowLoadDefaultCert(false);
            request.setResponseType(ContentType.Json);
            
            HttpDispatcher.dispatch(request, new HttpCallback() {
                @Override
                public boolean onHttpSuccess(HttpResponse response) {
                    try {
                        // A reply without a content object or orderId throws here and is reported
                        // as a failure by the catch below.
                        String orderId = JSON.parseObject(response.getContent()).getJSONObject("content").getString("orderId");
                        // With no delayTime from the server the wait is a fifth of the audio
                        // duration; for example, a duration of 10000 gives a 2000 ms wait.
                        int delayMs = delayTime == null ? audioInfo.duration / 5 : delayTime;
                        // Report waiting progress until the delay elapses, then start polling for the result
                        Counter.create(RecHttpClient.this.component.getHandler(), 100, delayMs, 100, 100, new Counter.Listener() {
                            @Override
                            public void update(int progress) {
                                // Progress is reported as (progress - 100) / delayMs; for example,
                                // progress 1100 with delayMs 2000 reports 0.5. The message text
                                // goes along with each update.
                                callback.onValued((progress - 100) * 1f / delayMs, null, "正在识别你的声音，请稍等！");
                            }
                            
                            @Override
                            public void complete() {
                                // Polling starts only after the counter completes, so the result
                                // is never requested before the wait has elapsed.
                                getXunfeiResult(uuid, orderId, loopTime, callback);
                            }
                        }).start();
                    } catch (Exception e) {
                        e.printStackTrace();
                        RecHttpClient.this.component.postUI(() -> callback.onValued(-1f, null, null));
                    }
                    
                    // False is returned whether or not the orderId could be read.
                    return false;
                }
                
                @Override
                public void onHttpFailed(HttpResponse response) {
                    // Upload failure and cancellation both end the flow with the same -1 report.
                    RecHttpClient.this.component.postUI(() -> callback.onValued(-1f, null, null));
                }
                
                @Override
                public void onHttpCanceled(HttpRequest request) {
                    RecHttpClient.this.component.postUI(() -> callback.onValued(-1f, null, null));
                }
            });
        });
    }
    
    /**
     * Sends the recognition language from the app config, the file name, its size in bytes, the
     * duration and the user's VIP flag as query parameters. Exactly one call to the five-value
     * callback follows, with all nulls on any failure.
     */
    private void getXunfeiSignature(final File file, int duration, ValueCallback5<String, String, String, Integer, Integer> callback) {
        engine.get(generateAPIUrl("iflyrec/signature"),
                KeyValuePair.convert2Map(
                        new KeyValuePair<>("language", NativeData.getInstance().getAppConfig().getRecognizeLang()),
                        new KeyValuePair<>("fileName", file.getName()),
                        new KeyValuePair<>("fileSize", String.valueOf(file.length())),
                        new KeyValuePair<>("duration", String.valueOf(duration)),
                        new KeyValuePair<>("identity", String.valueOf(NativeUser.getInstance().isVip()))
                ),
                new HttpClientBase.PojoCallback<String>() {
                    @Override
                    public void onSuccess(String entity) {
                        try {
                            JSONObject object = JSON.parseObject(entity);
                            if (object == null) {
                                throw new JSONException("empty reply");
                            }
                            // A reply is usable only with signature, paramStr and loopTime; a
                            // missing delayTime is passed on as null. The delay and loop times
                            // come in seconds and are turned into milliseconds, for example 3
                            // gives 3000.
                            Integer delayTime = object.getInteger("delayTime");
                            Integer loopTime = object.getInteger("loopTime");
                            if (object.containsKey("signature") && object.containsKey("paramStr") && loopTime != null) {
                                callback.onValued(object.getString("uuid"),
                                        object.getString("signature"),
                                        object.getString("paramStr"),
                                        delayTime == null ? null : delayTime * 1000,
                                        loopTime * 1000
                                );
                            } else {
                                callback.onValued(null, null, null, null, null);
                            }
                        } catch (JSONException e) {
                            callback.onValued(null, null, null, null, null);
                        }
                    }
                    
                    // The failure is reported to the caller before the base client's own error
                    // handling runs.
                    @Override
                    public boolean onError(ClientError error) {
                        callback.onValued(null, null, null, null, null);
                        return super.onError(error);
                    }
                });
    }
    
    /**
     * loopTime is the millisecond value from getXunfeiSignature.
     */
    final void getXunfeiResult(final String uuid, final String orderId, int loopTime, final ValueCallback3<Float, RecognizeResult, String> callback) {
        // Caching is disabled, so every poll asks the server for a fresh answer about the given
        // uuid and orderId.
        engine.poll(PollingConfig.create(100, loopTime),
                HttpMethod.GET, CacheConfig.create(CacheStrategy.Disable),
                generateAPIUrl("iflyrec/result"),
                KeyValuePair.convert2Map(new KeyValuePair<>("uuid", uuid), new KeyValuePair<>("orderId", orderId)),
                new HttpClientBase.PojoCallback<String>() {
                    @Override
                    public void onSuccess(String entity) {
                        try {
                            JSONObject object = JSON.parseObject(entity);
                            // A reply counts as a result only when it has a lattice field; the
                            // parser then gets the whole reply text, plus a flag that is true only
                            // when the user's text_range_style is "1".
                            if (object.containsKey("lattice")) {
                                RecognizeResult result = AsrParser.parse(uuid, orderId,
                                        "1".equals(NativeUser.getInstance().getConfig().text_range_style),
                                        entity);
                                // If the parser returns null, the reply is reported as a failure.
                                if (result != null) {
                                    callback.onValued(1f, result, null);
                                } else {
                                    callback.onValued(-1f, null, null);
                                }
                            } else {
                                callback.onValued(-1f, null, null);
                            }
                        } catch (Exception e) {
                            // Parse errors are logged and reported as failure rather than
                            // rethrown.
                            RecHttpClient.this.logcat.exception(e);
                            callback.onValued(-1f, null, null);
                        }
                    }
                    
                    @Override
                    public void onPollFinish(HttpResponse response) {
                        super.onPollFinish(response);
                    }
                    
                    @Override
                    public boolean onNextPoll(int times, HttpRequest request) {
                        return super.onNextPoll(times, request);
                    }
                    
                    // Decides after each poll response whether to continue, reading the entity of
                    // the latest response. A tips field is forwarded as 1 with a null result, so
                    // callers must check the result for null before treating 1 as success.
                    @Override
                    public boolean onPolling(HttpResponse response) {
                        super.onPolling(response);
                        JSONObject object = JSON.parseObject(getEntity());
                        // Only a loop field equal to 1 keeps polling; a missing field or any other
                        // value, such as 0, stops it.
                        boolean loop = object.containsKey("loop") && 1 == object.getIntValue("loop");
                        if (object.containsKey("tips")) {
                            callback.onValued(1f, null, object.getString("tips"));
                        }
                        // Polling stops once the server no longer asks to loop
                        return !loop;
                    }
                    
                    @Override
                    public void onPollTimesUp(int maxTimes) {
                        super.onPollTimesUp(maxTimes);
                        // Running out of polls is reported as failure, posted through the
                        // component.
                        RecHttpClient.this.component.postUI(() -> callback.onValued(-1f, null, null));
                    }
                    
                    @Override
                    public boolean onError(ClientError error) {
                        // Failure is reported first, then the base client's handling runs.
                        callback.onValued(-1f, null, null);
                        return super.onError(error);
                    }
                });
    }
    
    /**
     * The result's plain text is posted to the server, and the returned list of strings is used by
     * result.split to update the given result in place. The callback gets true on success and
     * false on error.
     */
    public void getTextWordsSlip(final RecognizeResult result, final ValueCallback<Boolean> callback) {
        engine.post(generateAPIUrl("app/nlp/cut"),
                KeyValuePair.convert2Map(new KeyValuePair<>("content", result.getPureText())),
                new HttpClientBase.ArrayCallback<String>() {
                    @Override
                    public void onSuccess(List<String> entity, String prompt) {
                        result.split(entity);
                        // Logs the original and the formatted text after splitting.
                        RecHttpClient.this.logcat.e(result.getOriginText());
                        RecHttpClient.this.logcat.e(result.getFormatText());
                        callback.onComplete(true);
                    }
                    
                    @Override
                    public boolean onError(ClientError error) {
                        callback.onComplete(false);
                        return super.onError(error);
                    }
                });
    }
}
