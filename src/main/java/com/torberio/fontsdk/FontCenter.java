/*
 * A singleton made by initFontCenter, which must run before getInstance, holds the two folders,
 * the list server url and a main-thread Handler. getLocalFontList scans the font folder on the
 * caller's thread. getFontListByTag fetches and parses the server's JSON on its own thread, and it
 * marks a font LOCAL when its expected file is already in the font folder. downloadFont wraps the
 * caller's listener so the Font's state and path change before each event is passed on.
 * cancelDownloadFont finds the task again by the font's url.
 */
package com.torberio.fontsdk;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.torberio.fontsdk.bean.Font;
import com.torberio.fontsdk.bean.FontStatus;
import com.torberio.fontsdk.callback.FontScanCallBack;
import com.torberio.fontsdk.callback.IHttpCallBack;
import com.torberio.fontsdk.download.DownloadInfo;
import com.torberio.fontsdk.download.DownloadListener;
import com.torberio.fontsdk.download.DownloadManager2;
import com.torberio.fontsdk.download.DownloadTask;
import com.torberio.fontsdk.util.LogUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Font service entry: lists the fonts saved in the font folder, asks the font list server (the
 * url given by setServerUrl) for the fonts it offers, and downloads a font into the font folder
 * with DownloadManager2. Callbacks run on the main thread.
 */
public class FontCenter {
    /**
     * The list server's answer when it has no fonts for the request.
     */
    public static final int ERR_EMPTY = 40001;

    /**
     * Set by initFontCenter. getInstance throws until that has run.
     */
    private static FontCenter instance;

    private final Context context;
    private final String appId;
    /**
     * Bound to the main looper, so results posted from the list thread reach callbacks on the main
     * thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Null until setFolder_font runs. getLocalFontList then fails, and server fonts are looked up
     * by bare file name.
     */
    private String folder_font;
    private String folder_cache;
    /**
     * While this is empty, getFontListByTag reports -1 without any request.
     */
    private String serverUrl = "";
    private boolean inUse;

    private FontCenter(Context context, String appId) {
        this.context = context;
        this.appId = appId;
    }

    /**
     * Each call replaces the instance, and the folders and server url set on the previous one are
     * lost.
     */
    public static synchronized void initFontCenter(String appId, Application app) {
        instance = new FontCenter(app, appId);
    }

    public static FontCenter getInstance() {
        if (instance == null) {
            throw new IllegalStateException("FontCenter.initFontCenter not called");
        }
        return instance;
    }

    public void onUse() {
        inUse = true;
    }

    public void setFolder_font(String folder) {
        this.folder_font = folder;
        new File(folder).mkdirs();
    }

    public void setFolder_cache(String folder) {
        this.folder_cache = folder;
        new File(folder).mkdirs();
    }

    /**
     * The font list path on the app's server, e.g. "http://127.0.0.1:8765/categories/fonts/intro".
     */
    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    /**
     * Every file in the font folder, named after the font, as a local font.
     */
    public void getLocalFontList(FontScanCallBack callBack) {
        if (folder_font == null) {
            callBack.onFailure("font folder not set");
            return;
        }
        List<Font> fonts = new ArrayList<>();
        // listFiles gives null for a missing or unreadable folder. The result is then an empty
        // list, still sent to onSuccess.
        File[] files = new File(folder_font).listFiles();
        if (files != null) {
            for (File file : files) {
                String name = file.getName();
                // Subfolders are skipped. So are .tmp files, which DownloadInfo uses for downloads
                // that are not finished.
                if (!file.isFile() || name.endsWith(".tmp")) {
                    continue;
                }
                int dot = name.lastIndexOf('.');
                // "Kai.ttf" gives "Kai". ".hidden" keeps its full name because its dot is at index
                // 0. The stem serves as both id and name.
                String fontName = dot > 0 ? name.substring(0, dot) : name;
                fonts.add(new Font(fontName, fontName, "", file.getAbsolutePath(), FontStatus.LOCAL));
            }
        }
        callBack.onSuccess(fonts);
    }

    /**
     * One page of the fonts the server offers for the tags (null for all). A font already in the
     * font folder comes back as LOCAL with its path.
     */
    public void getFontListByTag(String[] tags, int page, int pageSize, IHttpCallBack<ArrayList<Font>> callBack) {
        if (TextUtils.isEmpty(serverUrl)) {
            // Even this early error is posted, so every result of this method reaches the callback
            // on the main thread after the method returns.
            handler.post(() -> callBack.onErr(-1, "font server not set"));
            return;
        }
        new Thread(() -> {
            try {
                StringBuilder url = new StringBuilder(serverUrl)
                        .append(serverUrl.contains("?") ? '&' : '?')
                        .append("page=").append(page)
                        .append("&pagesize=").append(pageSize);
                if (!TextUtils.isEmpty(appId)) {
                    url.append("&appId=").append(URLEncoder.encode(appId, "UTF-8"));
                }
                if (tags != null && tags.length > 0) {
                    // The tags are joined with commas and then encoded as one value, so each comma
                    // becomes %2C.
                    url.append("&tags=").append(URLEncoder.encode(TextUtils.join(",", tags), "UTF-8"));
                }
                JSONObject body = new JSONObject(get(url.toString()));
                // A body with no code counts as -1 and is treated as an error.
                int code = body.optInt("code", -1);
                if (code != 0) {
                    String msg = body.optString("msg");
                    handler.post(() -> callBack.onErr(code, msg));
                    return;
                }
                JSONObject data = body.optJSONObject("data");
                // "data" may be an object holding "results" or the array itself. Anything else
                // leaves results null, so the loop adds nothing and ERR_EMPTY follows.
                JSONArray results = data == null ? body.optJSONArray("data") : data.optJSONArray("results");
                ArrayList<Font> fonts = new ArrayList<>();
                for (int i = 0; results != null && i < results.length(); i++) {
                    JSONObject item = results.getJSONObject(i);
                    String name = item.optString("fontName");
                    String type = item.optString("type", "ttf");
                    // fontName "Kai" with type "otf" gives folder/Kai.otf. A missing or empty type
                    // gives .ttf. This path also becomes the download's save path.
                    File local = new File(folder_font, name + "." + (TextUtils.isEmpty(type) ? "ttf" : type));
                    fonts.add(new Font(item.optString("fontIdNo"), name, item.optString("fontDownloadUrl"),
                            local.getAbsolutePath(), local.isFile() ? FontStatus.LOCAL : FontStatus.CLOUD));
                }
                // An empty page is reported as ERR_EMPTY rather than as an empty success, which
                // lets callers see the end of paging by this code.
                if (fonts.isEmpty()) {
                    handler.post(() -> callBack.onErr(ERR_EMPTY, "no fonts"));
                } else {
                    handler.post(() -> callBack.onSuccess(fonts));
                }
            } catch (Exception e) {
                LogUtil.error(e.getMessage());
                handler.post(() -> callBack.onErr(-1, String.valueOf(e.getMessage())));
            }
        }, "FontCenter-list").start();
    }

    /**
     * Downloads the font from its url into the font folder. On success the font is LOCAL with its
     * saved path; a cancel or failure leaves it CLOUD.
     */
    public void downloadFont(Font font, DownloadListener listener) {
        DownloadManager2 manager = DownloadManager2.getDefault(context);
        // The save path is the font's local path. For a server font, that is the path worked out
        // when the list was built.
        DownloadTask task = manager.createTask(font.getFontUrl(), font.getFontLocalPath());
        // Attaches the Font to the task's info, so listeners can get it back from the
        // DownloadInfo.
        task.getInfo().setDownloadObj(font);
        // PROCESS is set before queueing. The wrapper below sets CLOUD on cancel or failure and
        // LOCAL on success before forwarding, so the caller's listener sees the new state.
        font.setFontState(FontStatus.PROCESS);
        task.addListener(new DownloadListener() {
            @Override
            public void prepared(DownloadInfo info) {
                listener.prepared(info);
            }

            @Override
            public void waited(DownloadInfo info) {
                listener.waited(info);
            }

            @Override
            public void processing(DownloadInfo info) {
                listener.processing(info);
            }

            @Override
            public void paused(DownloadInfo info) {
                listener.paused(info);
            }

            @Override
            public void canceled(DownloadInfo info) {
                font.setFontState(FontStatus.CLOUD);
                listener.canceled(info);
            }

            @Override
            public void successed(DownloadInfo info) {
                // The saved path replaces the local path, so a later getTypeface loads the
                // downloaded file.
                font.setFontLocalPath(info.getSavePath());
                font.setFontState(FontStatus.LOCAL);
                listener.successed(info);
            }

            @Override
            public void failed(DownloadInfo info, int errorCode) {
                font.setFontState(FontStatus.CLOUD);
                listener.failed(info, errorCode);
            }
        });
        manager.requeueTask(task);
    }

    public void cancelDownloadFont(Font font) {
        DownloadManager2 manager = DownloadManager2.getDefault(context);
        // If no task is known for this url, the call does nothing.
        DownloadTask task = manager.findTaskByUrl(font.getFontUrl());
        if (task != null) {
            manager.cancelTask(task);
        }
    }

    /**
     * Returns the body as UTF-8 text even for status 400 and above, which lets the server's JSON
     * error body reach the code check. Connect and read each time out after 10 seconds.
     */
    private static String get(String url) throws Exception {
        HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
        con.setConnectTimeout(10000);
        con.setReadTimeout(10000);
        try (InputStream in = con.getResponseCode() >= 400 ? con.getErrorStream() : con.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toString("UTF-8");
        } finally {
            // Runs on failure as well, so the connection is released either way.
            con.disconnect();
        }
    }
}
