/*
 * Sends REST calls for video feeds, a user's videos, play lists, posters, privacy, likes and
 * reports. Each method builds a path with generateAPIUrl and passes it to the inherited engine,
 * along with a query or body map and the caller's callback. Paged calls send page and pagesize as
 * string values. getUserVideos and getRecommendCacheVideo are the only calls that pass a
 * CacheConfig first.
 */
package com.evvimex.zishuo.http;

import android.content.Context;
import android.os.Handler;

import com.selnelio.dao.http.HttpClientBase;
import com.selnelio.tools.data.KeyValuePair;
import com.selnelio.tools.http.client.internal.CacheConfig;
import com.selnelio.tools.http.client.internal.CacheStrategy;
import com.selnelio.ui.base.ViewComponent;
import com.evvimex.zishuo.base.LocalHttpClientBase;
import com.evvimex.zishuo.model.MAudience;
import com.evvimex.zishuo.model.MVideo;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class VideoHttpClient extends LocalHttpClientBase {

    public VideoHttpClient(ViewComponent component) {
        super(component);
    }

    public VideoHttpClient(Context context, Handler eventHandler) {
        super(context, eventHandler);
    }

    /**
     * GETs feeds/info/{videoId} with no query, and the callback receives a single MVideo.
     */
    public void getVideo(String videoId, HttpClientBase.PojoCallback<MVideo> callback) {
        engine.get(generateAPIUrl("feeds/info/" + videoId), null, callback);
    }

    /**
     * type becomes the path segment after feeds/. For example, type "hot" with page 2 and pagesize
     * 20 requests feeds/hot with the entries page="2" and pagesize="20".
     */
    public void getTypeVideo(String type, int page, int pagesize, HttpClientBase.ArrayCallback<MVideo> callback) {
        Map<String, String> datas = new HashMap<>();
        datas.put("page", String.valueOf(page));
        datas.put("pagesize", String.valueOf(pagesize));
        engine.get(generateAPIUrl("feeds/" + type), datas, callback);
    }

    public void getUserVideos(final int currentPage, final int pageSize, final String user, final HttpClientBase.ArrayCallback<MVideo> callback) {
        String url = generateAPIUrl("users/" + user + "/videos");
        HashMap<String, String> query = new HashMap<>();
        query.put("page", String.valueOf(currentPage));
        query.put("pagesize", String.valueOf(pageSize));
        // A CacheConfig of one second goes before the URL. It is the only time-based cache setting
        // in this class.
        engine.get(CacheConfig.create(1, TimeUnit.SECONDS), url, query, callback);
    }

    /**
     * Issues a DELETE on videos/{videoId} with no parameters.
     */
    public void deleteUserVideo(String videoId, HttpClientBase.VoidCallback callback) {
        String url = generateAPIUrl("videos/" + videoId);
        engine.delete(url, null, callback);
    }

    /**
     * The play list comes back as one MAudience object rather than an array callback.
     */
    public void getVideoPlays(String videoId, int page, int pagesize, HttpClientBase.PojoCallback<MAudience> callback) {
        String url = generateAPIUrl("videos/" + videoId + "/plays");
        HashMap<String, String> query = new HashMap<>();
        query.put("page", String.valueOf(page));
        query.put("pagesize", String.valueOf(pagesize));
        engine.get(url, query, callback);
    }

    public void getPoster(String videoId, HttpClientBase.PojoCallback<String> callback) {
        String url = generateAPIUrl("videos/" + videoId + "/poster");
        engine.get(url, null, callback);
    }

    public void putVideoPrivate(String videoId, boolean isPrivate, HttpClientBase.VoidCallback callback) {
        String url = generateAPIUrl("videos/" + videoId);
        // The flag is sent as text: true becomes "1" and false becomes "0".
        engine.put(url, KeyValuePair.convert2Map(
                new KeyValuePair<>("isPrivate", isPrivate ? "1" : "0")), callback);
    }

    public void putLike(String videoId, boolean want, HttpClientBase.VoidCallback callback) {
        String url = generateAPIUrl("videos/" + videoId + "/like");
        // want=true sends like="1", and false sends like="0".
        engine.put(url, KeyValuePair.convert2Map(
                new KeyValuePair<>("like", String.valueOf(want ? 1 :0 ))), callback);
    }

    /**
     * This overload sends the whole map as an object body to videos/like. The callback is null, so
     * the caller never learns the result.
     */
    public void putLike(HashMap<String, Integer> body) {
        String url = generateAPIUrl("videos/like");
        engine.putObject(url, body, null);
    }

    public void getDiscoveryVideo(int page, int pagesize, HttpClientBase.ArrayCallback<MVideo> callback) {
        String url = generateAPIUrl("feeds/intro");
        Map<String, String> datas = new HashMap<>();
        datas.put("page", String.valueOf(page));
        datas.put("pagesize", String.valueOf(pagesize));
        engine.get(url, datas, callback);
    }

    /**
     * The callback is null, so the outcome of the report is not delivered to anyone.
     */
    public void putReport(String videoId, int type) {
        String url = generateAPIUrl("/videos/" + videoId + "/report");
        engine.put(url, KeyValuePair.convert2Map(
                new KeyValuePair<>("type", String.valueOf(type))), null);
    }

    public void getRecommendCacheVideo(final int page, final int pagesize, HttpClientBase.ArrayCallback<MVideo> callback){
        Map<String, String> datas = new HashMap<>();
        datas.put("page", String.valueOf(page));
        datas.put("pagesize", String.valueOf(pagesize));
        // Uses the feeds/timeline path, with CacheStrategy.Must and true passed to
        // CacheConfig.create.
        engine.get(CacheConfig.create(CacheStrategy.Must, true), generateAPIUrl("feeds/timeline"), datas, callback);
    }

}
