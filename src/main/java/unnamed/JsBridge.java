/*
 * Base bridge that exposes native actions to a web page's JavaScript through @JavascriptInterface
 * methods: alerts, clipboard, opening WeChat, page navigation, login, session token, status bar
 * height, saving media and sharing. The WebView invokes these methods on a background thread, so
 * UI work is deferred through post(), while the getters answer directly. Save and share requests
 * arrive as JSON parsed into ShareParams. saveFile downloads the image through downloadFile, whose
 * completion callback passes the local path to saveToAlbum. saveToAlbum then renames the file with
 * an extension and inserts it into the media store.
 */
package unnamed;

import com.selnelio.tools.SystemKits;

import com.selnelio.ui.base.ViewComponent;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.selnelio.tools.Platform;
import com.selnelio.tools.data.ValueCallback;
import com.selnelio.tools.http.multipart.download.CacheState;
import com.selnelio.tools.media.BitmapKits;
import com.selnelio.ui.custom.dialog.SimpleAlertDialog;
import com.selnelio.ui.custom.webview.WebViewWrapper;
import com.evvimex.zishuo.model.NativeUser;
import com.evvimex.zishuo.util.SocialHelper;

import third.social.ShareEntity;

/**
 * 公共JavaScript方法类
 */
public abstract class JsBridge<Component extends ViewComponent, Cond extends ConditionChecker> extends BridgeBase<Component> {
    /**
     * Handed to ActionRunner, along with the check names "checkLoggedIn" and "checkIdentify", when
     * the page asks for login.
     */
    public final Cond condition;

    public JsBridge(@NonNull Component host, @NonNull Cond condition, @NonNull WebViewWrapper viewWrapper) {
        super(host, viewWrapper);
        this.condition = condition;
    }

    /**
     * 弹窗
     */
    @JavascriptInterface
    public void appAlert(String body, String title, String handle) {
        log("invoke appAlert(); args: ", body, title, handle);
        // JavaScript passes the body first, while the dialog factory takes the title before the
        // body.
        post(() -> SimpleAlertDialog.createWithYesCancel(getHost(), title, body, handle).showDialog());
    }

    /**
     * 复制字符到剪切板
     */
    @JavascriptInterface
    public void appCopyStr(String str) {
        log("invoke appCopyStr(); args: ", str);
        post(() -> {
            SystemKits.setClipboard(context, str);
            showToast("复制成功");
        });
    }

    /**
     * 打开微信
     */
    @JavascriptInterface
    public void appOpenWeixin() {
        log("invoke appOpenWeixin()");
        post(() -> {
            if (SystemKits.isAppInstalled(context, Platform.Wechat)) {
                SystemKits.openApp(context, Platform.Wechat);
            }else {
                showToast("微信不可用");
            }
        });
    }

    @JavascriptInterface
    public void appShowHud(String tips) {
        log("invoke appShowHud()");
        showToast(tips);
    }

    @JavascriptInterface
    public String appVersion() {
        // Answers synchronously, so the page receives the version name as the call's return value.
        return SystemKits.getVersionName(getHost().getAppContext());
    }

    @JavascriptInterface
    public void copyAndOpenWechat(String str, String tips, String openWeixin) {
        log("invoke copyAndOpenWechat(); args: ", str, tips, openWeixin);
        post(() -> {
            if (SystemKits.isAppInstalled(context, Platform.Wechat)) {
                SystemKits.setClipboard(context, str);
                showToast(tips);

                // Only the exact string "1" opens WeChat after copying. Any other value, null
                // included, just copies the text and shows the tips.
                if ("1".equals(openWeixin)) {
                    SystemKits.openApp(context, Platform.Wechat);
                }
            }else {
                // When WeChat is not installed, nothing is copied; only the unavailable toast
                // appears.
                showToast("微信不可用");
            }
        });
    }

    /**
     * 获取登录token
     */
    @JavascriptInterface
    public String getSessionToken() {
        log("invoke getSessionToken()");
        return NativeUser.getInstance().getUser().sessionToken;
    }

    /**
     * 返回网页
     */
    @JavascriptInterface
    public void invokeGoback() {
        post(() -> ((WebViewWrapper) wrapperRef.get()).goBack2());
    }

    /**
     * 前进网页
     */
    @JavascriptInterface
    public void invokeGoforward() {
        post(() -> ((WebViewWrapper) wrapperRef.get()).goForwardIfPossible());
    }

    /**
     * 用户登录
     */
    @JavascriptInterface
    public void invokeLogin() {
        log("invoke invokeLogin()");
        // Passes the condition checker, a null argument and the two check names to ActionRunner,
        // then starts it with proceed(true).
        post(() -> ActionRunner.create(condition, null, "checkLoggedIn", "checkIdentify").proceed(true));
    }

    /**
     * 获取登录token
     */
    @JavascriptInterface
    public String invokeSessionToken() {
        log("invoke invokeSessionToken()");
        // Gives the same result as getSessionToken under a second JavaScript name.
        return getSessionToken();
    }

    /**
     * 获取状态栏高度
     */
    @JavascriptInterface
    public int invokeStatusBarHeight() {
        // Passes the value SystemKits reports through ViewUtils.dpToPx and rounds the float result
        // to the nearest int.
        return Math.round(ViewUtils.dpToPx(getHost().getAppContext(), SystemKits.getStatusBarHeight(getHost().getAppContext())));
    }

    /**
     * 将图片或视频保存到相册
     * @param mediaPath 媒体路径
     */
    public final void saveToAlbum(@NonNull String mediaPath) {
        // saveToAlbum has no @JavascriptInterface annotation, so pages cannot call it; it is
        // reached from saveFile's download callback. An invalid path shows a toast and stops
        // before any rename.
        if (!FileHelper.areValidPaths(mediaPath)) {
            showToast("文件不存在");
            return;
        }

        final String mime = FileKits.getMimeType(mediaPath);
        boolean isVideo = false;
        // A null or empty MIME type counts as an image. A type such as "video/mp4" contains
        // "video" and takes the video branch.
        if (!TextUtils.isEmpty(mime)) {
            isVideo = mime.contains("video");
        }
        if (isVideo) {
            // newPath must name the file as it is after renameFile, so both append the same
            // suffix. For example, .../abc becomes .../abc.mp4 before it is inserted into the
            // media store.
            final String newPath = mediaPath + ".mp4";
            FileHelper.renameFile(mediaPath, FileHelper.getFileName(mediaPath) + ".mp4", true);
            SystemKits.insertVideo2MediaStore(context, newPath, "");
        } else {
            String mimeType = BitmapKits.detectImageFormat(mediaPath);
            // Whatever string detectImageFormat returns becomes the extension, except that
            // "unknown" is replaced by "jpg".
            if ("unknown".equals(mimeType)) {
                mimeType = "jpg";
            }
            final String newPath = mediaPath + "." + mimeType;
            FileHelper.renameFile(mediaPath, FileHelper.getFileName(mediaPath) + "." + mimeType, true);
            SystemKits.insertPhoto2MediaStore(context, newPath, "");
        }

        showToast("已保存到相册");
    }

    /**
     * 关闭页面
     */
    @JavascriptInterface
    public void pushView() {
        log("invoke pushView()");
        // Finishes the host's activity inside the posted runnable, which closes the page.
        post(() -> ((ViewComponent) hostRef.get()).getTheActivity().finish());
    }

    /**
     * 保存文件
     */
    @JavascriptInterface
    public void saveFile(final String saveJson) {
        log(StringHelper.concatString("invoke saveFile() saveJson: ", saveJson));
        post(() -> {
            // A null parse result skips the download. Keys missing from the JSON leave their
            // fields at the empty-string defaults.
            final ShareParams params = JSON.parseObject(saveJson, ShareParams.class);
            if (params != null) {
                // saveToAlbum receives the downloaded file's absolute path once the download
                // reports completion.
                downloadFile(params.imageUrl, JsBridge.this::saveToAlbum);
            }
        });
    }

    /**
     * 分享到微信
     */
    @JavascriptInterface
    public void shareToWechat(final String shareJson) {
        log(StringHelper.concatString("invoke shareToWechat() shareJson: ", shareJson));
        post(() -> {
            final ShareParams params = JSON.parseObject(shareJson, ShareParams.class);
            if (params == null) {
                return;
            }
            // Only "timeline" and "friend" lead to a share; any other target does nothing. Both
            // branches build the same link entity from link, title, description and imageUrl.
            if ("timeline".equals(params.shareTarget)) {
                SocialHelper.shareWechatTimeline(getHost(), ShareEntity.createLink(params.link, params.title, params.description, params.imageUrl), SocialHelper.emptyCallback);
            } else if ("friend".equals(params.shareTarget)) {
                SocialHelper.shareWechat(getHost(), ShareEntity.createLink(params.link, params.title, params.description, params.imageUrl), SocialHelper.emptyCallback);
            }
        });
    }

    /**
     * 下载文件
     */
    public final void downloadFile(@NonNull String url, @NonNull ValueCallback<String> valueCallback) {
        // The encoded URL is the key, and the file is stored under the DCIM directory. The loading
        // indicator appears while loading; failure and completion are both handled in
        // onCacheError.
        final String key = EncodeHelper.encode(url.getBytes(), true);
        DownloadManager2.getInstance(getHost().getAppContext()).submit(SystemKits.getDCIM().getAbsolutePath(), key, new CacheStateListener() {
            // Nothing happens in the ready state; the caller's callback is driven only from
            // onCacheError.
            @Override
            public void onCacheReady(@NonNull CacheState state) {

            }

            @Override
            public void onCacheLoading(@NonNull CacheState state) {
                getHost().showLoading("");
            }

            @Override
            public void onCacheError(@NonNull CacheState state) {
                // The indicator is hidden before the state is inspected, so it closes for every
                // state that reaches this method.
                getHost().hideLoading();
                // 64：下载失败，256：下载完成
                switch (state.getState()) {
                    case 64:
                        showToast(StringHelper.newBuilder("下载失败(").append("code-").append(state.getCode()).append(")").toString());
                        break;

                    case 256:
                        // This is the only place the caller's callback runs, and it receives the
                        // saved file's full absolute path.
                        valueCallback.onComplete(state.getFullAbsolutePath());
                        break;

                    // Any other state is ignored once the indicator is hidden.
                    default:
                        break;
                }
            }
        }, url, true);
    }

    /**
     * JSON binding target for save and share requests. Its public fields keep empty-string
     * defaults when keys are absent.
     */
    public static final class ShareParams {
        public String imageUrl = "";
        public String description = "";
        public String link = "";
        public String title = "";
        public String shareTarget = "";
    }
}
