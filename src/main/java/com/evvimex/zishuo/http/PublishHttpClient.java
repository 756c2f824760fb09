/*
 * Publishes a user's video and looks up a video's poster. postVideo packs the video fields into an
 * object map and posts it as an object body. getVideoPoster unwraps a JSON response into a plain
 * URL string before calling the caller.
 */
package com.evvimex.zishuo.http;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.selnelio.dao.http.HttpClientBase;
import com.selnelio.tools.http.client.ClientError;
import com.selnelio.tools.http.client.internal.CacheConfig;
import com.selnelio.ui.base.ViewComponent;
import com.evvimex.zishuo.base.LocalHttpClientBase;
import com.evvimex.zishuo.model.MVideo;

import java.io.Serializable;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

/**
 * 发布列表
 */
public class PublishHttpClient extends LocalHttpClientBase {

    public PublishHttpClient(ViewComponent component) {
        super(component);
    }

    public void postVideo(String title, String brief, String userId,
                          String videoUrl, String imageUrl,
                          long duration, int height, int width,
                          String md5, Serializable assets, boolean isPrivate,
                          String audioRecord, String text, PojoCallback<MVideo> callback) {
        // The 13 values have mixed types: numbers are stringified, isPrivate becomes the integer 1
        // or 0, and assets stays the given Serializable object, so the map is typed Object and
        // sent with postObject.
        HashMap<String, Object> params = new HashMap<>(15);
        params.put("title", title);
        params.put("brief", brief);
        params.put("userId", userId);
        params.put("videoUrl", videoUrl);
        params.put("imageUrl", imageUrl);
        params.put("duration", String.valueOf(duration));
        params.put("height", String.valueOf(height));
        params.put("width", String.valueOf(width));
        params.put("md5", md5);
        params.put("assets", assets);
        params.put("isPrivate", isPrivate ? 1 : 0);
        params.put("audioRecord", audioRecord);
        params.put("text", text);

        engine.postObject(generateAPIUrl("users/video"), params, callback);
    }

    /**
     * 获取视频的海报
     */
    public void getVideoPoster(String videoId, final PojoCallback<String> callback) {
        // Cached for one minute; the raw body string is parsed here rather than into a model.
        engine.get(CacheConfig.create(1, TimeUnit.MINUTES),
                generateAPIUrl("video/" + videoId + "/poster"), null,
                new PojoCallback<String>() {
                    @Override
                    public void onSuccess(String body) {
                        JSONObject json = JSON.parseObject(body);
                        // For a body such as {"url":"x"} the caller gets just "x"; without that
                        // key it gets a ClientError with codes 1 and 6000 and the message "数据缺失"
                        // (data missing).
                        if (json.containsKey("url")) {
                            callback.onSuccess(json.getString("url"));
                        } else {
                            callback.onError(new ClientError(1, 6000, "数据缺失"));
                        }
                    }

                    @Override
                    public boolean onError(ClientError error) {
                        // Request errors pass straight through, and the caller's return value
                        // decides whether they count as handled.
                        return callback.onError(error);
                    }
                });
    }
}
