/*
 * Caches Android Typefaces under two keys, a font id or file path and a display name, seeded with
 * the system regular and bold faces. It also drives downloads of named fonts through the
 * FontCenter SDK. downloadFont looks in locally installed fonts first, then in CLOUD_FONTS, then
 * in a freshly fetched cloud list, and starts a download only for a match that is neither local
 * nor already downloading. Cloud lists come from two requests whose results CloudFetchCallback
 * merges. Events reach the caller through CancelAgent, which posts them to a handler and can stop
 * the transfer.
 */
package third.fontmgr;

import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.selnelio.tools.data.Cancelable;
import com.selnelio.tools.file.FileKits;
import com.selnelio.tools.log.Logcat;
import com.torberio.fontsdk.FontCenter;
import com.torberio.fontsdk.bean.FailureInfo;
import com.torberio.fontsdk.bean.Font;
import com.torberio.fontsdk.bean.FontStatus;
import com.torberio.fontsdk.callback.FontScanCallBack;
import com.torberio.fontsdk.callback.FontTypefaceCallBack;
import com.torberio.fontsdk.callback.IHttpCallBack;
import com.torberio.fontsdk.download.DownloadInfo;
import com.torberio.fontsdk.download.DownloadListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class TypefaceManager {

    public static final String ID_DEFAULT = "DEFAULT";//默认
    public static final String ID_DEFAULT_BOLD = "DEFAULT_BOLD";//默认加粗
    public static final String NAME_DEFAULT = "系统";
    public static final String NAME_DEFAULT_BOLD = "系统加粗";
    private static final Logcat LOGCAT = Logcat.obtain(TypefaceManager.class);
    /**
     * Holds the last list delivered to a CloudFontCallback and is replaced whole each time.
     * getFontList results never land here.
     */
    private static final List<Font> CLOUD_FONTS = new ArrayList<>();
    /**
     * Keyed by font id, which saveCache also uses as the file path when it has to create the face
     * itself.
     */
    private static final Map<String, Typeface> FONT_PATH_CACHE = new ArrayMap<>();
    /**
     * Keyed by display name. getFont and getNullableFont consult only this map.
     */
    private static final Map<String, Typeface> FONT_NAME_CACHE = new ArrayMap<>();

    static {
        // Seeded so every default fallback finds a face and the two system names resolve without
        // any file.
        FONT_PATH_CACHE.put(ID_DEFAULT, Typeface.DEFAULT);
        FONT_PATH_CACHE.put(ID_DEFAULT_BOLD, Typeface.DEFAULT_BOLD);
        FONT_NAME_CACHE.put(NAME_DEFAULT, Typeface.DEFAULT);
        FONT_NAME_CACHE.put(NAME_DEFAULT_BOLD, Typeface.DEFAULT_BOLD);
    }

    private TypefaceManager() {

    }

    public static void init(Context context, IHttpCallBack<ArrayList<Font>> callback) {
        if (FontMgr.init((Application) context.getApplicationContext(), "") && callback != null) {
            getFontList(null, callback);
        }
    }

    //----------------------------缓存操作-----------------------------------------------
    //以路径和FontName为key的字体缓存
    public static Typeface saveCache(String fontName, String fontId, Typeface typeface) {
        // With no face supplied, fontId is loaded as a file path. If loading throws, the default
        // face is used and cached under both keys anyway.
        if (typeface == null) {
            try {
                typeface = Typeface.createFromFile(fontId);
            } catch (Exception e) {
                typeface = FONT_PATH_CACHE.get(ID_DEFAULT);
            }
        }

        if (typeface != null) {
            FONT_PATH_CACHE.put(fontId, typeface);
            FONT_NAME_CACHE.put(fontName, typeface);
        }
        return typeface;
    }

    //是否已经缓存（以ID为唯一标识）
    public static boolean hasFontUri(String fontId) {
        return FONT_PATH_CACHE.containsKey(fontId);
    }

    //是否已经缓存（以FontName为唯一标识）
    public static boolean hasFontName(String fontName) {
        return FONT_NAME_CACHE.containsKey(fontName);
    }

    //以FontName或者是FontId为key的字体获取
    public static Typeface getFont(String fontName, String fontPath) {
        // A name miss loads the file each time without caching it. A missing file or a load error
        // gives the default face.
        Typeface typeface;
        if (FONT_NAME_CACHE.containsKey(fontName)) {
            typeface = FONT_NAME_CACHE.get(fontName);
        } else {
            if (FileKits.isFilesExist(fontPath)) {
                try {
                    typeface = Typeface.createFromFile(fontPath);
                } catch (Exception e) {
                    typeface = FONT_PATH_CACHE.get(ID_DEFAULT);
                }
            } else {
                typeface = FONT_PATH_CACHE.get(ID_DEFAULT);
            }
        }
        return typeface;
    }

    /**
     * Same lookup as getFont, but it returns null instead of the default when the name is uncached
     * and the file is missing or fails to load.
     */
    public static Typeface getNullableFont(String fontName, String fontPath) {
        Typeface typeface = null;
        if (FONT_NAME_CACHE.containsKey(fontName)) {
            typeface = FONT_NAME_CACHE.get(fontName);
        } else {
            if (FileKits.isFilesExist(fontPath)) {
                try {
                    typeface = Typeface.createFromFile(fontPath);
                } catch (Exception e) {
                    //ignored
                }
            }
        }
        return typeface;
    }

    public static Typeface getFontByUri(String fontId) {
        Typeface typeface = FONT_PATH_CACHE.get(fontId);
        // An id never passed to saveCache resolves to the system default face.
        return typeface == null ? FONT_PATH_CACHE.get(ID_DEFAULT) : typeface;
    }

    //以FontID为key的字体缓存（默认值为传入字体，否则为系统字体）
    public static Typeface getFontByUri(String fontId, Typeface defaultFace) {
        Typeface typeface = FONT_PATH_CACHE.get(fontId);
        // The fallback order is the cached face, then defaultFace, then the system default.
        return typeface == null ? defaultFace == null ? FONT_PATH_CACHE.get(ID_DEFAULT) : defaultFace : typeface;
    }

    //以FontName为key的字体缓存（默认值为系统字体）
    public static Typeface getFontByName(String fontName) {
        Typeface typeface = FONT_NAME_CACHE.get(fontName);
        return typeface == null ? FONT_PATH_CACHE.get(ID_DEFAULT) : typeface;
    }

    //以FontName为key的字体缓存
    public static Typeface getNullableFontByName(String fontName) {
        return FONT_NAME_CACHE.get(fontName);
    }

    //以FontName为key的字体缓存
    public static Typeface getFontByName(String fontName, Typeface defaultFace) {
        Typeface typeface = FONT_NAME_CACHE.get(fontName);
        // With no cached face and no supplied default, the two system names get their seeded faces
        // and any other name gets Typeface.DEFAULT.
        if (typeface == null) {
            if (defaultFace == null) {
                if (NAME_DEFAULT.equals(fontName)) {
                    defaultFace = FONT_PATH_CACHE.get(ID_DEFAULT);
                } else if (NAME_DEFAULT_BOLD.equals(fontName)) {
                    defaultFace = FONT_PATH_CACHE.get(ID_DEFAULT_BOLD);
                } else {
                    defaultFace = Typeface.DEFAULT;
                }
            }
            typeface = defaultFace;
        }
        return typeface;
    }

    /**
     * callback must be non-null. It receives the local list first, then a second onSuccess with
     * the merged cloud list. A failed local scan skips straight to the cloud fetch.
     */
    public static void getFontList(String lang, IHttpCallBack<ArrayList<Font>> callback) {
        FontCenter.getInstance().getLocalFontList(new FontScanCallBack() {
            @Override
            public void onSuccess(List<Font> list) {
                callback.onSuccess((ArrayList<Font>) list);

                //重点刷新云端字体列表
                fetchCloudList(lang, callback);
            }

            @Override
            public void onFailure(String reason) {
                fetchCloudList(lang, callback);
            }
        });
    }

    /**
     * Both callbacks share one list so each can see the other's result. Whichever finishes second
     * delivers the concatenation, with the first request's fonts first.
     */
    private static void fetchCloudList(String lang, IHttpCallBack<ArrayList<Font>> callback) {
        CloudFetchCallback cn = new CloudFetchCallback(callback);
        CloudFetchCallback en = new CloudFetchCallback(callback);
        List<CloudFetchCallback> list = new ArrayList<>();
        cn.callbackList = en.callbackList = list;
        list.add(cn);
        list.add(en);

        // An empty or null lang sends null tags. downloadFont passes "cn" or "en" here depending
        // on supportCN.
        String[] tags = TextUtils.isEmpty(lang) ? null : new String[]{lang};
        FontCenter.getInstance().getFontListByTag(tags, 1, 20, cn);
        FontCenter.getInstance().getFontListByTag(tags, 2, 20, en);
    }

    /**
     * A null handler makes CancelAgent post events to the main looper.
     */
    public static Cancelable downloadFont(String fontName, boolean supportCN, FontDownLoadListener listener) {
        return downloadFont(null, fontName, supportCN, listener);
    }

    /**
     * 下载字体(先查找已下载，再下载云端，没有找到则不下载）
     */
    public static Cancelable downloadFont(Handler handler, String fontName, boolean supportCN, FontDownLoadListener listener) {
        LOGCAT.e("下载字体：" + fontName);

        // Returned before any lookup completes, so the caller can cancel while the scans and
        // fetches are still running.
        CancelAgent cancelAgent = new CancelAgent(handler, listener);

        //去本地列表中找一下
        FontCenter.getInstance().getLocalFontList(new FontScanCallBack() {
            @Override
            public void onSuccess(List<Font> localFonts) {
                for (Font localFont : localFonts) {
                    // Names are matched exactly. A local hit loads the face only when the name
                    // isn't cached yet, then ends successfully with the local Font and no
                    // DownloadInfo.
                    if (localFont.getFontName().equals(fontName)) {
                        //本地已有，则不需要下载了
                        if (!hasFontName(fontName)) {
                            saveCache(fontName, localFont.getFontLocalPath(), null);
                        }

                        LOGCAT.e("已经缓存：" + fontName);

                        cancelAgent.onEnd(null, true, localFont);
                        return;
                    }
                }

                //去缓存到内存中的可用字体列表去找
                for (int i = 0; i < CLOUD_FONTS.size(); ++i) {
                    // CLOUD_FONTS stays empty until a CloudFontCallback has run, so a font that
                    // isn't local goes to the network on the first request.
                    Font toDownLoadFont = CLOUD_FONTS.get(i);

                    if (toDownLoadFont.getFontName().equals(fontName)) {
                        FontStatus status = toDownLoadFont.getFontState();
                        // A font already downloading or already local is reported as a success at
                        // once, with that Font, and no new download starts.
                        if (FontStatus.PROCESS == status || FontStatus.LOCAL == status) {
                            cancelAgent.onEnd(null, true, toDownLoadFont);
                            return;
                        }

                        //可以去下载了
                        FontCenter.getInstance().downloadFont(toDownLoadFont, new InternalFontDownloadListener(cancelAgent, fontName));
                        // Started with a null DownloadInfo. Once canceled, the agent stops the SDK
                        // download at the next nonzero progress event in onTransfer.
                        cancelAgent.onStart(null);
                        return;
                    }
                }

                //本地没有，再去网络获取列表查找
                fetchCloudList(supportCN ? "cn" : "en", new CloudFontCallback(fontName, cancelAgent));
            }

            @Override
            public void onFailure(String reason) {
                LOGCAT.e("获取服务端数据失败: " + reason);
                // A failed local scan ends the request as failed without consulting CLOUD_FONTS or
                // the cloud.
                cancelAgent.onEnd(null, false, null);
            }
        });

        return cancelAgent;
    }

    /**
     * onStart fires when a download begins and onTransfer on nonzero progress. onEnd reports the
     * outcome. A success with a null font means the server offered no downloadable match.
     */
    public interface FontDownLoadListener {
        void onStart(DownloadInfo downloadInfo);

        void onTransfer(DownloadInfo downloadInfo);

        void onEnd(DownloadInfo downloadInfo, boolean succeed, Font font);
    }

    /**
     * Each request records its own result. Only the call that finds every sibling's result present
     * forwards the merged list.
     */
    private static final class CloudFetchCallback implements IHttpCallBack<ArrayList<Font>> {

        private IHttpCallBack<ArrayList<Font>> callback;
        private List<Font> result;
        private List<CloudFetchCallback> callbackList;
        /**
         * Set on the sibling that reported the first non-empty error, so later errors from either
         * request are swallowed.
         */
        private boolean failed;

        private CloudFetchCallback(IHttpCallBack<ArrayList<Font>> callback) {
            this.callback = callback;
        }

        @Override
        public void onSuccess(ArrayList<Font> fonts) {
            // Stored before the scan, so this request's own result counts as present.
            result = fonts;

            ArrayList<Font> all = new ArrayList<>();

            // 所有请求都返回后才合并回调
            for (CloudFetchCallback each : callbackList) {
                final List<Font> eachResult = each.result;

                // For example, if the first request returns 3 fonts while the second is pending,
                // the loop stops here. When the second returns 5, its loop finds both results and
                // delivers 8.
                if (eachResult == null) {
                    return;
                }

                all.addAll(eachResult);
            }

            callback.onSuccess(all);
        }

        @Override
        public void onErr(int id, String msg) {
            // Error id 40001 counts as an empty result, so the other request's fonts are still
            // delivered. The first other error goes to onErr, and no merged result follows.
            if (id == FontCenter.ERR_EMPTY) {
                onSuccess(new ArrayList<Font>());
            } else {
                // Checks every sibling, itself included, so the caller sees at most one onErr per
                // fetch.
                for (CloudFetchCallback each : callbackList) {
                    if (each.failed) {
                        return;
                    }
                }
                failed = true;
                callback.onErr(id, msg);
            }
        }
    }

    /**
     * Handles the cloud list fetched for downloadFont. It caches the list in CLOUD_FONTS, then
     * downloads the first font with the requested name that is neither downloading nor local.
     */
    private static class CloudFontCallback implements IHttpCallBack<ArrayList<Font>> {

        String fontName;
        FontDownLoadListener listener;

        private CloudFontCallback(String fontName, FontDownLoadListener listener) {
            this.fontName = fontName;
            this.listener = listener;
        }

        @Override
        public void onSuccess(ArrayList<Font> fontsList) {
            // Cleared first, so fonts from an earlier fetch disappear if the new list lacks them.
            CLOUD_FONTS.clear();
            CLOUD_FONTS.addAll(fontsList);

            for (int i = 0; i < fontsList.size(); ++i) {
                Font font = fontsList.get(i);

                if (font.getFontName().equals(fontName)) {
                    FontStatus status = font.getFontState();
                    if (FontStatus.PROCESS == status || FontStatus.LOCAL == status) {
                        // Matches already downloading or local are skipped. If every match is in
                        // that state, the request ends with success and a null font, unlike the
                        // CLOUD_FONTS path, which returns the Font.
                        continue;
                    } else {
                        //去下载啦
                        FontCenter.getInstance().downloadFont(font, new InternalFontDownloadListener(listener, fontName));
                        listener.onStart(null);
                        return;
                    }
                }
            }

            //服务器没找到可下载的字体
            listener.onEnd(null, true, null);
        }

        @Override
        public void onErr(int id, String msg) {
            LOGCAT.e("获取服务器字体数据失败: " + msg);
            listener.onEnd(null, false, null);
        }
    }

    /**
     * Adapts SDK download events to a FontDownLoadListener. prepared, waited and paused produce no
     * event.
     */
    private static class InternalFontDownloadListener implements DownloadListener {

        FontDownLoadListener listener;
        String fontName;

        private InternalFontDownloadListener(FontDownLoadListener listener, String fontName) {
            this.listener = listener;
            this.fontName = fontName;
        }

        @Override
        public void prepared(DownloadInfo downloadInfo) {

        }

        @Override
        public void waited(DownloadInfo downloadInfo) {

        }

        @Override
        public void processing(DownloadInfo downloadInfo) {
            // Zero-percent reports are dropped, so onTransfer first fires once progress is above
            // zero.
            if (downloadInfo.getPercent() != 0) {
                listener.onTransfer(downloadInfo);
            }
        }

        @Override
        public void canceled(DownloadInfo downloadInfo) {
            // A canceled transfer is reported as a failure with its DownloadInfo and no font.
            listener.onEnd(downloadInfo, false, null);
        }

        @Override
        public void paused(DownloadInfo downloadInfo) {

        }

        @Override
        public void failed(DownloadInfo downloadInfo, int errorCode) {
            Font font = (Font) downloadInfo.getDownloadObj();
            LOGCAT.e("fontName: " + font.getFontName() + " 下载失败");
            listener.onEnd(downloadInfo, false, null);
        }

        @Override
        public void successed(final DownloadInfo downloadInfo) {
            final Font font = (Font) downloadInfo.getDownloadObj();
            LOGCAT.e("fontName: " + font.getFontName() + " 下载成功");
            // The face is loaded through the SDK and cached under the requested name and the save
            // path before onEnd. A listener can therefore look it up by name as soon as it is told
            // of success.
            font.getTypeface(new FontTypefaceCallBack() {
                @Override
                public void onSuccess(String path, Typeface typeface) {
                    //下载成功，缓存起来
                    saveCache(fontName, downloadInfo.getSavePath(), typeface);

                    listener.onEnd(downloadInfo, true, font);
                }

                @Override
                public void onFailure(FailureInfo failureInfo) {
                    // A downloaded file whose face cannot be loaded is reported as a failed
                    // download.
                    listener.onEnd(downloadInfo, false, null);
                }
            });
        }
    }

    /**
     * Forwards every event through a handler, either the caller's or a main-looper one. After
     * cancel it stops forwarding start and progress events and cancels the SDK download instead.
     */
    private static class CancelAgent implements Cancelable, FontDownLoadListener {

        private final FontDownLoadListener listener;
        private Handler handler;
        private DownloadInfo info;
        private boolean canceled;

        private CancelAgent(Handler handler, FontDownLoadListener listener) {
            this.handler = handler == null ? new Handler(Looper.getMainLooper()) : handler;
            this.listener = listener;
        }

        @Override
        public void cancel() {
            // canceled only ever turns true, so repeated calls do nothing.
            if (!canceled) {
                canceled = true;
                // Only a start that carried a DownloadInfo leaves something to cancel here.
                // Otherwise the stop happens in onStart or onTransfer.
                if (info != null) {
                    FontCenter.getInstance().cancelDownloadFont((Font) info.getDownloadObj());
                }
            }
        }

        @Override
        public void onStart(DownloadInfo downloadInfo) {
            // Recorded before the canceled check, so a cancel arriving after this start can stop
            // the transfer.
            this.info = downloadInfo;
            if (!canceled) {
                handler.post(() -> listener.onStart(downloadInfo));
            } else if (downloadInfo != null) {
                FontCenter.getInstance().cancelDownloadFont((Font) downloadInfo.getDownloadObj());
            }
        }

        @Override
        public void onTransfer(DownloadInfo downloadInfo) {
            if (!canceled) {
                handler.post(() -> listener.onTransfer(downloadInfo));
            } else {
                FontCenter.getInstance().cancelDownloadFont((Font) downloadInfo.getDownloadObj());
            }
        }

        @Override
        public void onEnd(DownloadInfo downloadInfo, boolean succeed, Font font) {
            // onEnd is forwarded even after cancel, so the caller still learns the final outcome.
            // For example, a canceled download arrives as succeed false.
            handler.post(() -> listener.onEnd(downloadInfo, succeed, font));
        }
    }
}
