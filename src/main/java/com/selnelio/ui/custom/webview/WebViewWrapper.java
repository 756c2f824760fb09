/*
 * Wraps the platform WebView so that one object holds settings, request headers, options and load
 * state, and forwards page events to an optional WebViewMonitor. The constructor installs the
 * inner ViewClient, ChromeClient and DownloadHandler. These update loadError and loadProgress,
 * then call the monitor when one is set, and mostly fall back to the default WebView behaviour
 * otherwise. Options set with setOption take effect only when configureSettings is called, and
 * bindLifecycle makes component stop, resume and destroy reach onPause, onResume and release.
 * Back-key handling is shared by dispatchKeyEvent, goBack2 and the monitor through the keyReleased
 * flag.
 */
package com.selnelio.ui.custom.webview;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ClientCertRequest;
import android.webkit.ConsoleMessage;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selnelio.tools.data.KeyValuePair;

import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.Map;

import com.selnelio.ui.base.ComponentCallback;
import com.selnelio.tools.SystemKits;
import unnamed.Logger2;
import com.selnelio.ui.base.ViewComponent;
import unnamed.StringHelper;
import unnamed.ViewUtils;

/**
 * 网页显示控件
 */
public final class WebViewWrapper extends WebView {

    public static final Logger2 LOG = new Logger2(WebViewWrapper.class.getSimpleName());

    public final WebSettings settings;
    public FileChooser5X fileChooser;
    /**
     * Private key and certificate chain used to answer every client-certificate request; while
     * this is null, those requests get the default handling.
     */
    public KeyValuePair<PrivateKey, X509Certificate[]> clientCertificate;
    /**
     * A 1x1 alpha-only bitmap, returned as the video poster when neither the platform nor the
     * monitor supplies one.
     */
    public final Bitmap blankBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8);

    // 网页内容容器选项
    public ArrayMap<WebViewOption, String> options = new ArrayMap<>();

    // 内容请求Header
    public ArrayMap<String, String> headers = new ArrayMap<>();

    // 滑动监听
    public ScrollInterface scrollListener;

    // 可用状态
    public boolean active = true;

    // 返回键状态
    public boolean keyReleased = true;

    // 网页加载错误
    public boolean loadError;

    // 加载进度
    public int loadProgress;

    // SSL严模式
    public boolean strictMode = true;

    // 调试模式
    public boolean debugMode = false;

    // 调试日志输出
    public boolean debugEnabled = false;

    // 代理监听器
    public WebViewMonitor monitor;

    public WebViewWrapper(Context context) {
        this(context, null);
    }

    /**
     * 关联到页面生命周期
     *
     * @param activity 页面
     */
    public void bindLifecycle(@NonNull ViewComponent activity) {
        // onShowFileChooser falls back to fileChooser, so file inputs use it only after this
        // method has run.
        fileChooser = new FileChooser5X(activity, this);
        new FileChooserOlder(activity, this);

        // Ties the view to the component: stop pauses it, resume resumes it, and destroy runs
        // release, which ends the view for good.
        activity.addCallback(new ComponentCallback() {

            @Override
            public void onStop() {
                WebViewWrapper.this.onPause();
            }

            @Override
            public void onDestroy() {
                WebViewWrapper.this.release();
            }

            @Override
            public void onResume() {
                WebViewWrapper.this.onResume();
            }
        });
    }

    public WebViewWrapper(Context context, AttributeSet attrs) {
        super(context, attrs);
        // debugMode starts as false, so this acts only when SystemKits.debugEnabled is true; then,
        // from KitKat on, it turns on contents debugging and debug logging.
        setDebugMode(SystemKits.debugEnabled);
        // strictMode already starts as true, so this call changes nothing and does not touch
        // settings, which is assigned only a few lines below.
        setStrictMode(true);

        // Installing the inner clients here means every page event passes through ViewClient,
        // ChromeClient and DownloadHandler before it reaches the monitor.
        setWebViewClient(new ViewClient());
        setWebChromeClient(new ChromeClient());
        setDownloadListener(new DownloadHandler());
        setScrollContainer(true);
        settings = getSettings();
        // Posted to the message queue, so the over-scroll mode is applied after construction
        // finishes; configureSettings sets the same mode again.
        post(() -> {
            setOverScrollMode(OVER_SCROLL_NEVER);

        });
    }

    /**
     * 释放资源
     */
    public final void release() {
        // Marks the view inactive and detaches it from its parent before destroy(). Any exception
        // along the way is printed and swallowed.
        try {
            active = false;
            ViewGroup parent = (ViewGroup) getParent();
            if (parent != null) {
                parent.removeView(this);
            }
            setVisibility(GONE);
            destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置默认选项
     */
    public void configureSettings() {
        // Defaults are applied before the options loop, so UserAgentAppend builds on the user
        // agent as it stands at that point.
        settings.setDefaultTextEncodingName("utf-8");
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true); // 适应屏幕大小
        settings.setLoadWithOverviewMode(true); // 页面宽度一至于屏幕
        // Only CacheDir and UserAgentAppend change settings here. Debug, AutoPlay, UserAgent and
        // JavaScript are ignored in this loop, and AutoPlay is read later, in onPageFinished.
        for (WebViewOption key : options.keySet()) {
            switch (key) {
                case Debug:
                    break;
                case AutoPlay:
                    break;
                case CacheDir:
                    // CacheDir turns on the app cache at the given path, with default cache mode,
                    // and also enables DOM storage and file access.
                    settings.setAppCachePath(options.get(key));
                    settings.setCacheMode(WebSettings.LOAD_DEFAULT);
                    settings.setAppCacheEnabled(true);
                    settings.setDomStorageEnabled(true);
                    settings.setAllowFileAccess(true);
                    break;
                case UserAgent:
                    break;
                case UserAgentAppend:
                    // Appends after a space, so a current agent "A" with the value "App/1" becomes
                    // "A App/1"; each call of configureSettings appends the value again.
                    settings.setUserAgentString(settings.getUserAgentString() + " " + options.get(key));
                    break;
                case JavaScript:
                    break;
            }
        }
        setOverScrollMode(View.OVER_SCROLL_NEVER); // 网页不超越滑动
        setSaveEnabled(true); // 保存网页状态
    }

    /**
     * 前进
     */
    public boolean goForwardIfPossible() {
        // Returns whether a forward step was taken, so callers can tell when nothing happened.
        if (canGoForward()) {
            goForward();
            return true;
        }
        return false;
    }

    @Override
    public boolean canGoBack() {
        // A monitor can veto going back; with no monitor, only the WebView history decides.
        // dispatchKeyEvent uses this override, so the veto also applies to the back key.
        return (monitor == null || monitor.canGoBack()) && super.canGoBack();
    }

    /**
     * 返回
     */
    public boolean goBack2() {
        // Clearing keyReleased makes the synthetic ACTION_UP below count as the end of a press, so
        // dispatchKeyEvent runs its back logic. The result reports canGoBack as checked before
        // dispatch; both branches send the same event.
        keyReleased = false;
        if (canGoBack()) {
            dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            return true;
        } else {
            dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            return false;
        }
    }

    /**
     * 控件是否可见并可以操作
     *
     * @return visible
     */
    public boolean isActive() {
        // Becomes false once release has run.
        return active;
    }

    /**
     * 加载错误
     *
     * @return error
     */
    public boolean isLoadError() {
        // Set after a main-page load error; cleared by the next loadUrl, page start or navigation.
        return loadError;
    }

    /**
     * 截取当前网页的截图
     *
     * @return 网页截图
     */
    public Bitmap captureBitmap() {
        // Draws the captured picture into a new ARGB_8888 bitmap of the same size; a picture with
        // zero width or height makes Bitmap.createBitmap throw IllegalArgumentException.
        Picture picture = capturePicture();
        Bitmap bitmap = Bitmap.createBitmap(picture.getWidth(), picture.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        picture.draw(canvas);
        return bitmap;
    }

    /**
     * 获取网页加载进度
     *
     * @return 加载进度，取值在0-100
     */
    public int getLoadProgress() {
        return loadProgress;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Captured before any navigation, so the final return reflects the history as it was when
        // the key arrived.
        boolean canGoback = canGoBack();
        boolean handled = false;
        // Back works in two steps. ACTION_DOWN clears keyReleased and returns false, and the
        // following ACTION_UP does the work once and sets keyReleased again. An UP with no earlier
        // DOWN or goBack2 is ignored.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (!keyReleased && event.getAction() == KeyEvent.ACTION_UP) {
                keyReleased = true;
                // The monitor goes first. If requestBack returns true, nothing navigates, and the
                // event counts as handled only when history could go back. Otherwise the page goes
                // back, or, with no history, the monitor is asked to finish and false is returned.
                if (!(monitor != null && monitor.requestBack())) {
                    if (canGoBack()) {
                        goBack();
                        return true;
                    } else {
                        if (monitor != null) {
                            monitor.requestFinish();
                        }
                        return false;
                    }
                } else {
                    handled = true;
                }
            }

            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                keyReleased = false;
            }
        } else {
            return super.dispatchKeyEvent(event);
        }

        return canGoback && handled;
    }

    @Override
    public final void loadUrl(String url) {
        // Every one-argument loadUrl call, including javascript: URLs, sends the stored headers.
        loadUrl(url, headers);
    }

    @Override
    public final void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        super.loadUrl(url, additionalHttpHeaders);
        // Cleared after the load is requested; a later onReceivedError sets it again.
        loadError = false;
    }

    @SafeVarargs
    public final void setHeaders(KeyValuePair<String, String>... headers) {
        // Replaces the headers rather than merging: any header not passed in this call is dropped.
        this.headers.clear();
        this.headers.putAll(KeyValuePair.convert2Map(headers));
    }

    /**
     * 设置网页容器选项
     *
     * @param key option
     * @param value value
     */
    public void setOption(@NonNull WebViewOption key, String value) {
        // Only stores the value: settings options take effect at the next configureSettings call,
        // and AutoPlay at the next page finish.
        options.put(key, value);
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        int scrollY = getScrollY();
        // Content height is scaled to view pixels before the comparison. With content 1000 at
        // scale 2.0 (2000) and a height of 800, scrollY 1200 reaches 2000 and counts as the
        // bottom, while scrollY 1100 reports a normal scroll.
        if (scrollY + getMeasuredHeight() >= (int) (getContentHeight() * getScale())) {
            if (scrollListener != null) {
                scrollListener.scrollOverBottom();
            }
        } else {
            if (scrollListener != null) {
                scrollListener.onScrollOverChanged(l, t, oldl, oldt);
            }
        }

        // Checked apart from the bottom test, so a page that fits inside the view can report both
        // bottom and top for one scroll event.
        if (t == 0) {
            if (scrollListener != null) {
                scrollListener.scrollOverTop();
            }
        }
    }

    /**
     * 设置滚动监听
     *
     * @param scrollListener 滚动监听
     */
    public void setScrollInterface(ScrollInterface scrollListener) {
        // Holds a single listener; DragRefreshWebView registers itself here.
        this.scrollListener = scrollListener;
    }

    @Override
    public void onSizeChanged(int w, int h, int ow, int oh) {
        super.onSizeChanged(w, h, ow, oh);
        // Logs only when debug output was turned on through setDebugMode.
        if (debugEnabled) {
            LOG.debug(StringHelper.newBuilder("contentHeight").append(ViewUtils.dpToPx(getContext(), getContentHeight() * getScaleY())).append("").toString());
        }
    }

    /**
     * 设置SSL严格模式，每个模式的区别:<br/>
     * 严格模式：遇到SSL错误时按系统默认处理(取消加载)<br/>
     * 宽松模式：遇到SSL错误时同样取消加载，并允许HTTPS网页加载混合内容
     *
     * @param strictMode 是否使用严格模式
     */
    public void setStrictMode(boolean strictMode) {
        // XOR lets only a real change through. Switching to lenient on Lollipop or later allows
        // mixed content; switching back to strict only updates the flag.
        if (this.strictMode ^ strictMode) {
            this.strictMode = strictMode;
            // 放开5.0上对混合内容的限制
            if (!strictMode) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
                }
            }
        }
    }

    /**
     * @param debugMode debug mode
     */
    public void setDebugMode(boolean debugMode) {
        // Only a change passes, and below KitKat just the flag is stored. Contents debugging is
        // process-wide, and debugEnabled is only ever set to true here, so turning debug mode off
        // leaves logging on.
        if (this.debugMode ^ debugMode) {
            this.debugMode = debugMode;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                return;
            }
            if (debugMode || SystemKits.debugEnabled) {
                WebView.setWebContentsDebuggingEnabled(true);
                this.debugEnabled = true;
            }
        }
    }

    /**
     * 监听网页代理
     *
     * @param monitor 监听器
     */
    public void setWebViewMonitor(WebViewMonitor monitor) {
        // Null is allowed: every use of monitor checks for it first.
        this.monitor = monitor;
    }

    /**
     * 代理类
     */
    public final class ViewClient extends WebViewClient {

        @Override
        public boolean onRenderProcessGone(WebView view, android.webkit.RenderProcessGoneDetail detail) {
            if (monitor != null) {
                monitor.onRenderProcessGone();
            }
            // Returning true tells WebView the app has dealt with the lost renderer, so the app
            // process is not ended; the monitor, if any, is told first.
            return true;
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            requestFocus();
            // AutoPlay must be exactly the string "true". The script calls play() on every video
            // element, and it goes through the overriding loadUrl, so it also sends the headers
            // and clears loadError.
            if ("true".equals(options.get(WebViewOption.AutoPlay))) {
                loadUrl("javascript:(function() { var videos = document.getElementsByTagName('video'); for(var i=0;i<videos.length;i++){videos[i].play();}})()");
            }
            if (monitor != null) {
                monitor.onPageFinished(view, url);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // A new page resets the error flag and progress before the monitor sees the start.
            loadError = false;
            loadProgress = 0;
            if (monitor != null) {
                monitor.onPageStarted(view, url, favicon);
            }
        }


        @Override
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        public void onReceivedClientCertRequest(final WebView view, final ClientCertRequest request) {
            // Answers with the stored key and chain; without them, the request gets the default
            // handling.
            if (clientCertificate != null) {
                request.proceed(clientCertificate.key, clientCertificate.value);
            } else {
                super.onReceivedClientCertRequest(view, request);
            }
        }

        @SuppressWarnings("deprecation")
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // This callback sets the flag unconditionally, unlike the request-based one further
            // down.
            loadError = true;
            WebViewResError error = new WebViewResError(view, failingUrl, null, errorCode, description);
            if (debugEnabled) {
                LOG.error("onReceivedError--->" + error);
            }
            if (monitor != null) {
                monitor.onReceivedError(error);
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            if (debugEnabled) {
                LOG.error("onReceivedSslError------>", error.getUrl());
            }
            // 非严格模式下同样取消加载
            if (strictMode) {
                super.onReceivedSslError(view, handler, error);
            } else {
                handler.cancel();
            }
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            // Only logs request headers, in debug mode on Lollipop and later; returning the super
            // result keeps the normal network load.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (debugEnabled) {
                    Map<String, String> headers = request.getRequestHeaders();
                    for (String key : headers.keySet()) {
                        if (debugEnabled) {
                            LOG.debug(StringHelper.concatThree(StringHelper.concatString(key, ": "), headers.get(key), ";"));
                        }
                    }
                }
            }
            return super.shouldInterceptRequest(view, request);
        }

        @Override
        public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
            return super.shouldOverrideKeyEvent(view, event);
        }

        @SuppressWarnings("deprecation")
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A navigation clears the error flag and progress before the decision, even when the
            // URL is then handled elsewhere.
            loadError = false;
            loadProgress = 0;
            // tel: links are opened through an ACTION_VIEW intent, with NEW_TASK because
            // getContext() need not be an Activity; returning true stops the WebView from loading
            // them.
            if (url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(intent);
                return true;
            }
            // Any other URL loads in the WebView unless a monitor claims it; with no monitor this
            // returns false.
            return monitor != null && monitor.shouldOverrideUrlLoading(view, url);
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            loadError = false;
            loadProgress = 0;
            // Same handling as the String overload above, with the URL taken from the request.
            String url = request.getUrl().toString();
            if (url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(intent);
                return true;
            }
            return monitor != null && monitor.shouldOverrideUrlLoading(view, url);
        }

        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // Only main-frame failures set the flag; failed sub-resources leave it unchanged, and
            // |= keeps an earlier error set.
            loadError |= request.isForMainFrame();
            WebViewResError resError = new WebViewResError(view, request.getUrl().toString(), request.getMethod(), error.getErrorCode(), error.getDescription().toString());
            if (debugEnabled) {
                LOG.error("onReceivedError--->" + resError);
            }
            super.onReceivedError(view, request, error);
            if (monitor != null) {
                monitor.onReceivedError(resError);
            }
        }
    }

    /**
     * Web视图代理
     */
    public final class ChromeClient extends WebChromeClient {
        @Override
        public Bitmap getDefaultVideoPoster() {
            // Picks the platform poster if it is non-null, else the monitor's, else blankBitmap,
            // so a non-null bitmap is always returned.
            Bitmap bitmap = (monitor != null ? monitor.getDefaultVideoPoster() : blankBitmap);
            if (bitmap == null) {
                bitmap = blankBitmap;
            }
            Bitmap defaultBitmap = super.getDefaultVideoPoster();
            return defaultBitmap != null ? defaultBitmap : bitmap;
        }

        @Override
        public View getVideoLoadingProgressView() {
            View view = (monitor != null ? monitor.getVideoLoadingProgressView() : null);
            // A view from the monitor wins; otherwise the default progress view is used.
            return view != null ? view : super.getVideoLoadingProgressView();
        }

        @Override
        public void getVisitedHistory(ValueCallback<String[]> callback) {
            super.getVisitedHistory(callback);
        }

        @Override
        public void onCloseWindow(WebView window) {
            super.onCloseWindow(window);
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            if (debugEnabled) {
                // Console messages are logged only in debug mode, and the default return value is
                // kept.
                LOG.error(StringHelper.newBuilder("Level: ").append(consoleMessage.messageLevel()).append("; lineNumber: ")
                        .append(consoleMessage.lineNumber()).append("; sourceId: ").append(consoleMessage.sourceId())
                        .append("; message: ").append(consoleMessage.message()).toString());
            }
            return super.onConsoleMessage(consoleMessage);
        }

        @Override
        public void onGeolocationPermissionsHidePrompt() {
            super.onGeolocationPermissionsHidePrompt();
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // Each JavaScript dialog goes to the monitor first; when the monitor returns false,
            // the default dialog handling runs.
            return (monitor != null && monitor.onJsAlert(view, url, message, result)) || super.onJsAlert(view, url, message, result);
        }

        @Override
        public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
            return super.onJsBeforeUnload(view, url, message, result);
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            return (monitor != null && monitor.onJsConfirm(view, url, message, result)) || super.onJsConfirm(view, url, message, result);
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            return (monitor != null && monitor.onJsPrompt(view, url, message, defaultValue, result)) || super.onJsPrompt(view, url, message, defaultValue, result);
        }

        @Override
        public void onPermissionRequest(PermissionRequest request) {
            if (monitor != null) {
                // With a monitor, the request goes to it with true instead of the default
                // handling.
                monitor.onPermissionChanged(request, true);
            } else {
                super.onPermissionRequest(request);
            }
        }

        @Override
        public void onPermissionRequestCanceled(PermissionRequest request) {
            super.onPermissionRequestCanceled(request);
            // A cancellation reaches the monitor with false, pairing with the true sent on
            // request.
            if (monitor != null) {
                monitor.onPermissionChanged(request, false);
            }
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Stores the 0 to 100 value that getLoadProgress returns; page starts and URL
            // overrides reset it to 0.
            loadProgress = newProgress;
            if (monitor != null) {
                monitor.onProgressChanged(view, newProgress);
            }
        }

        @Override
        public void onReceivedIcon(WebView view, Bitmap icon) {
            super.onReceivedIcon(view, icon);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (monitor != null) {
                monitor.onReceivedTitle(view, title);
            }
        }

        @Override
        public void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {
            super.onReceivedTouchIconUrl(view, url, precomposed);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {
            // Tries the monitor if it claims the request, then the chooser set by bindLifecycle,
            // then the default, which returns false.
            if (monitor != null && monitor.onShowFileChooser(webView, filePathCallback, fileChooserParams)) {
                return true;
            }

            if (fileChooser != null) {
                fileChooser.openSystemFileChooser(filePathCallback, fileChooserParams);
                return true;
            }
            return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
        }


    }

    /**
     * 下载代理
     */
    public final class DownloadHandler implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            // Downloads go only to the monitor; without one, the download start is ignored.
            if (monitor != null) {
                monitor.onDownload(url, userAgent, contentDisposition, mimetype, contentLength);
            }
        }
    }

}
