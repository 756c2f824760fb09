/*
 * Exposes native actions to H5 pages through a WebView JavaScript bridge. These include reading
 * the session token from NativeUser, clipboard copy, toasts and alert dialogs, opening WeChat,
 * closing the page, WebView back and forward, login, status-bar height, app version, saving a
 * remote image or video to the album, and WeChat sharing. WebView calls @JavascriptInterface
 * methods off the main thread, so most UI work is wrapped in postUI. saveFile parses a WebFile
 * JSON payload, downloads it with downloadFile and hands the saved path to save2album.
 * shareToWechat parses the same payload shape to pick the share target.
 */
package com.evvimex.zishuo.base;

import android.webkit.JavascriptInterface;

import unnamed.ActionRunner;
import unnamed.ConditionChecker;

import com.alibaba.fastjson.JSON;
import com.selnelio.tools.Platform;
import com.selnelio.tools.SystemKits;
import com.selnelio.tools.ViewKits;
import com.selnelio.tools.data.ValueCallback;
import com.selnelio.tools.file.FileKits;
import com.selnelio.tools.http.multipart.TransferListener;
import com.selnelio.tools.http.multipart.download.CacheState;
import com.selnelio.tools.http.multipart.download.Downloader;
import com.selnelio.tools.media.BitmapKits;
import com.selnelio.tools.media.MediaKits;
import com.selnelio.tools.security.EncryptKits;
import com.selnelio.ui.base.ViewComponent;
import com.selnelio.ui.base.WebViewJsInterface;
import com.selnelio.ui.custom.dialog.SimpleAlertDialog;
import com.selnelio.ui.custom.webview.WebViewWrapper;
import com.evvimex.zishuo.model.NativeUser;
import com.evvimex.zishuo.util.SocialHelper;

import third.social.ShareEntity;

/**
 * 公共的JsInterface模板
 */
public abstract class LocalJsInterface<Component extends ViewComponent, Cond extends ConditionChecker> extends WebViewJsInterface<Component> {
    public static final String NAME = "selnelio";
    /**
     * Checker passed to ActionRunner by invokeLogin, together with the "checkLoggedIn" and
     * "checkIdentify" check names.
     */
    protected final Cond condition;

    public LocalJsInterface(Component component, Cond condition, WebViewWrapper wrapper) {
        super(component, wrapper);
        this.condition = condition;
    }

    /**
     * 获取sessionToken
     */
    @JavascriptInterface
    public String getSessionToken() {
        log("invoke getSessionToken()");
        return NativeUser.getInstance().getUser().sessionToken;
    }

    /**
     * 获取sessionToken
     */
    @JavascriptInterface
    public String invokeSessionToken() {
        log("invoke invokeSessionToken()");
        // Alias of getSessionToken for pages that call it under this name; it returns the same
        // token.
        return getSessionToken();
    }

    /**
     * 复制功能并跳转到微信指定页, 微信页面要求用户再手动粘贴复制, 没自动化API
     *
     * @param copyText     要复制的文本
     * @param toastMessage 提示内容
     * @param autoOpen     是否自动打开微信
     */
    @JavascriptInterface
    public void copyAndOpenWechat(final String copyText, final String toastMessage, final String autoOpen) {
        log("invoke copyAndOpenWechat(); args: ", copyText, toastMessage, autoOpen);
        postUI(() -> {
            // WeChat must be installed for anything to happen; otherwise nothing is copied and
            // only the unavailable toast is shown.
            if (SystemKits.isAppInstalled(context, Platform.Wechat)) {
                SystemKits.setClipboard(context, copyText);
                showToast(toastMessage);
                // The flag arrives from JavaScript as a string, and only exactly "1" opens WeChat,
                // so null, "true" or "0" just copy and toast.
                if ("1".equals(autoOpen)) {
                    SystemKits.openApp(context, Platform.Wechat);
                }
            } else {
                showToast("微信不可用");
            }
        });
    }

    /**
     * 复制功能
     *
     * @param copyText 要复制的文本
     */
    @JavascriptInterface
    public void appCopyStr(final String copyText) {
        log("invoke appCopyStr(); args: ", copyText);
        postUI(() -> {
            SystemKits.setClipboard(context, copyText);
            showToast("复制成功");
        });
    }

    /**
     * 显示提示对话框
     *
     * @param message     流程提示
     * @param title       标题
     * @param buttonLabel 按钮文案
     */
    @JavascriptInterface
    public void appAlert(final String message, final String title, final String buttonLabel) {
        log("invoke appAlert(); args: ", message, title, buttonLabel);
        postUI(() -> {
            // The title is assigned after creation but before showDialog, so it is in place when
            // the dialog appears.
            SimpleAlertDialog dialog = SimpleAlertDialog.createWithForceButton(getComponent(), message, buttonLabel);
            dialog.title = title;
            dialog.showDialog();
        });
    }

    /**
     * 显示提示
     *
     * @param message 提示内容
     */
    @JavascriptInterface
    public void appShowHud(final String message) {
        log("invoke appShowHud()");
        showToast(message);
    }

    /**
     * 打开微信
     */
    @JavascriptInterface
    public void appOpenWeixin() {
        log("invoke appOpenWeixin()");
        postUI(() -> {
            if (SystemKits.isAppInstalled(context, Platform.Wechat)) {
                SystemKits.openApp(context, Platform.Wechat);
            } else {
                showToast("微信不可用");
            }
        });
    }

    /**
     * 关闭当前页面
     */
    @JavascriptInterface
    public void pushView() {
        log("invoke pushView()");
        // Closes the page by finishing the activity of the component held in componentRef.
        postUI(() -> componentRef.get().getTheActivity().finish());
    }

    /**
     * H5发起，触发登录逻辑
     */
    @JavascriptInterface
    public void invokeLogin() {
        log("invoke invokeLogin()");
        // Runs ActionRunner with this interface's condition checker and the checks "checkLoggedIn"
        // and "checkIdentify". The action itself is empty, so nothing runs after the checks and
        // nothing is returned to the page.
        postUI(() -> ActionRunner.create(condition, () -> {
        }, "checkLoggedIn", "checkIdentify").proceed(true));
    }

    /**
     * 获取状态栏高度
     *
     * @return int 状态栏的高度
     */
    @JavascriptInterface
    public int invokeStatusBarHeight() {
        // The status-bar height is converted from pixels to dp and rounded to the nearest int with
        // Math.round, so a converted 24.5 is returned as 25.
        return Math.round(ViewKits.px2dp(getComponent().getAppContext(), SystemKits.getStatusBarHeight(getComponent().getAppContext())));
    }

    @JavascriptInterface
    public void invokeGoback() {
        postUI(() -> webRef.get().goBack2());
    }

    @JavascriptInterface
    public void invokeGoforward() {
        postUI(() -> webRef.get().goForwardIfPossible());
    }

    @JavascriptInterface
    public void saveFile(final String saveJson) {
        log("invoke saveFile() saveJson: " + saveJson);
        postUI(() -> {
            // Only the file field of the payload is used here, as the URL to download; a null
            // parse result makes the call do nothing.
            WebFile webFile = JSON.parseObject(saveJson, WebFile.class);
            if (webFile != null) {
                downloadFile(webFile.file, this::save2album);
            }
        });
    }

    @JavascriptInterface
    public void shareToWechat(String shareJson) {
        log("invoke shareToWechat() shareJson: " + shareJson);
        postUI(() -> {
            WebFile webFile = JSON.parseObject(shareJson, WebFile.class);
            if (webFile == null) {
                return;
            }
            // Only the actions "timeline" and "friend" share, and any other or empty action ends
            // silently. Both build the same link entity from title, desc, url and file.
            if ("timeline".equals(webFile.action)) {
                SocialHelper.shareWechatTimeline(getComponent(), ShareEntity.createLink(webFile.title,
                        webFile.desc, webFile.url, webFile.file), SocialHelper.emptyShareCallback);
            } else if ("friend".equals(webFile.action)) {
                SocialHelper.shareWechat(getComponent(), ShareEntity.createLink(webFile.title,
                        webFile.desc, webFile.url, webFile.file), SocialHelper.emptyShareCallback);
            }
        });
    }

    @JavascriptInterface
    public String appVersion() {
        return SystemKits.getVersionName(getComponent().getAppContext());
    }

    /**
     * @param url      待下载资源
     * @param callback 下载回调
     */
    protected final void downloadFile(String url, ValueCallback<String> callback) {
        // The cache id is the MD5 of the URL, so repeated downloads of one URL map to the same id
        // in the DCIM directory.
        String cacheId = EncryptKits.MD5(url, true);
        TransferListener listener = new TransferListener() {
            @Override
            public void onStart(CacheState cacheState) {
                // The loading indicator shown here is hidden again in onEnd, whatever the final
                // state.
                getComponent().showLoading("");
            }

            @Override
            public void onTransfer(CacheState cacheState) {
            }

            @Override
            public void onEnd(CacheState cacheState) {
                getComponent().hideLoading();
                // Only a completed download reaches the callback, with the saved file's full path.
                // An error shows its code in a toast, and any other end state is ignored without a
                // message.
                switch (cacheState.getState()) {
                    case CacheState.STATE_COMPLETE:
                        callback.onComplete(cacheState.getFullAbsolutePath());
                        break;
                    case CacheState.STATE_ERROR:
                        showToast("下载失败(code-" + cacheState.getCode() + ")");
                        break;
                }
            }
        };

        Downloader.get(getComponent().getAppContext()).submit(SystemKits.getDCIM().getAbsolutePath(), cacheId, listener, url, true);
    }

    /**
     * 保存图片或者视频文件到相册
     */
    protected final void save2album(String filePath) {
        // Each file is classed as video or image. Videos always get .mp4, and images get the
        // detected format, falling back to jpg when detection answers "unknown".
        if (FileKits.isFilesExist(filePath)) {
            if (MediaKits.isVideo(filePath)) {
                FileKits.renameFile(filePath, FileKits.getFileName(filePath) + ".mp4", true);
                // The registered path is the download path with the extension appended; for
                // example, .../abc detected as png is registered as .../abc.png.
                SystemKits.insertVideo2MediaStore(context, filePath + ".mp4", "");
            } else {
                String picType = BitmapKits.detectImageFormat(filePath);
                if ("unknown".equals(picType)) {
                    picType = "jpg";
                }
                FileKits.renameFile(filePath, FileKits.getFileName(filePath) + "." + picType, true);
                SystemKits.insertPhoto2MediaStore(context, filePath + "." + picType, "");
            }
            showToast("已保存到相册");
        } else {
            showToast("文件不存在");
        }
    }

    /**
     * Payload shape shared by saveFile and shareToWechat. Fields start as empty strings, so keys
     * missing from the JSON leave "" rather than null.
     */
    public static final class WebFile {
        public String file = "";
        public String type = "";
        public String url = "";
        public String title = "";
        public String desc = "";
        public String action = "";
    }
}
