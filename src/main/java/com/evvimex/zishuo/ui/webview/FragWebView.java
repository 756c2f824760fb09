/*
 * Shows a web page inside a pull-to-refresh web view and ties it to the app's login, title bar and
 * share dialog. onSetupView copies the url, title and config arguments into fields and styles the
 * title bar. onPostSetupView fills in a default session, configures the web view with a cache
 * directory, a PageMonitor and a JavaScript bridge, then calls loadPage. loadPage, reached again
 * through refresh, login changes and the reload button, builds the user-agent suffix and adds the
 * session token for the app's own hosts. PageMonitor's callbacks drive the progress bar and the
 * state overlay through yes() and no(), while the share methods take their data from the page or
 * from the session.
 */
package com.evvimex.zishuo.ui.webview;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.selnelio.tools.data.KeyValuePair;
import com.selnelio.ui.custom.draglib.Mode;
import com.selnelio.ui.custom.webview.DragRefreshWebView;
import com.selnelio.ui.custom.webview.WebViewOption;
import com.evvimex.zishuo.R;
import com.evvimex.zishuo.base.LocalFragmentBase;
import com.evvimex.zishuo.model.NativeUser;
import com.evvimex.zishuo.widget.AppTitleBar;
import com.evvimex.zishuo.widget.SocialView;
import com.evvimex.zishuo.widget.dialog.DialogShare;
import com.evvimex.zishuo.util.SocialHelper;

import third.social.ShareEntity;

import com.selnelio.tools.SystemKits;
import unnamed.DragModeListener;
import com.evvimex.zishuo.base.AppFileProvider;
import com.selnelio.ui.base.ViewComponent;
import com.selnelio.tools.file.WorkspaceManager;
import unnamed.StringHelper;
import unnamed.WebFilePicker;
import com.selnelio.ui.custom.webview.WebViewResError;
import com.selnelio.ui.custom.webview.WebViewMonitor;
import com.evvimex.zishuo.base.LocalWebViewMonitor;

public class FragWebView extends LocalFragmentBase implements DragModeListener {
    public AppTitleBar titleBar;
    public DragRefreshWebView webView;
    public ProgressBar progressBar;
    public View states;
    public TextView tvMeta;
    public String title = "";
    public String pageUrl = "http://www.app.example";
    public String shareJson;
    /**
     * Comes from the config argument; when that is absent, onPostSetupView builds one from title
     * and pageUrl.
     */
    public WebSession session;
    /**
     * Kept from onPostSetupView so showShareDialog can ask the page for its share data; it is null
     * before that method runs.
     */
    public JsInterface webContext;

    public FragWebView() {
    }

    @Override
    public void onModeChanged(View view, Mode mode) {
        // Only a drag into Mode.Start reloads; refreshOnStart ignores other modes.
        this.refreshOnStart(mode);
    }

    public JsInterface createWebContext() {
        return new JsInterface(this, this.session);
    }

    public WebViewMonitor createWebViewMonitor() {
        return new PageMonitor(this);
    }

    /**
     * Failure path: ends loading and refresh, then shows the states overlay; yes() does the same
     * steps but hides the overlay.
     */
    public void no() {
        this.hideLoading();
        this.webView.finishRefresh();
        this.states.setVisibility(View.VISIBLE);
    }

    public void yes() {
        this.hideLoading();
        this.webView.finishRefresh();
        this.states.setVisibility(View.GONE);
    }

    /**
     * Returns true when the web view's own history took the back press; false leaves the press to
     * the caller.
     */
    public boolean onClickBack() {
        if (this.webView.getOriginView().canGoBack()) {
            this.webView.getOriginView().goBack();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onLoginChanged(boolean valid, boolean login, boolean loginChanged) {
        super.onLoginChanged(valid, login, loginChanged);
        if (!loginChanged) {
            this.loadPage();
        }

    }

    @Override
    public void onPostSetupView(@NonNull View root, @Nullable Bundle savedInstanceState) {
        super.onPostSetupView(root, savedInstanceState);
        // session is null when no config argument was passed; the default uses the title as both
        // share title and share text, and pageUrl as the share URL.
        if (this.session == null) {
            this.session = new WebSession(this.title, this.title, this.pageUrl, "http://cdn.app.example/icon.png");
        }

        if (TextUtils.isEmpty(this.session.getShareUrl())) {
            this.session.setShareUrl(this.pageUrl);
        }

        // Pages are backable unless the backable argument says false, in which case the back
        // button is hidden.
        this.session.setBackable(this.getArgument("backable", true));
        if (!this.session.isBackable()) {
            this.titleBar.hideBack();
        }

        this.webView.getOriginView().bindLifecycle(this);
        this.webView.getOriginView().setDebugMode(SystemKits.isDebug());
        this.webView.getOriginView().setStrictMode(false);
        this.webView.setOnRefreshListener(this);
        // Web content is cached under the workspace's web folder.
        this.webView.getOriginView().setOption(WebViewOption.CacheDir, WorkspaceManager.get(AppFileProvider.class).getFile("web").getAbsolutePath());
        this.webView.getOriginView().setWebViewMonitor(this.createWebViewMonitor());
        // The page reaches the bridge under the JavaScript name selnelio; the instance is also
        // kept in webContext.
        this.webView.getOriginView().addJavascriptInterface(this.webContext = this.createWebContext(), "selnelio");
        this.webView.getOriginView().configureSettings();
        this.loadPage();
    }

    @Override
    public void onSetupView(@NonNull View root, @Nullable Bundle savedInstanceState) {
        super.onSetupView(root, savedInstanceState);
        this.pageUrl = this.getArgument("url");
        this.title = this.getArgument("title");
        this.session = this.getArgument("config");
        this.titleBar.setBack(this.getResources().getDrawable(R.mipmap.icon_back), null);
        this.titleBar.setOptions(this.getResources().getDrawable(R.mipmap.btn_more), null);
        this.titleBar.setMajorColor(Color.BLACK);
        this.titleBar.showBottomDecor();
        this.titleBar.setTitle(this.title);
        this.titleBar.showOptions();
        this.titleBar.setBackgroundColor(Color.WHITE);
    }

    @Override
    public void onVisibilityChanged(boolean visible, boolean shown) {
        super.onVisibilityChanged(visible, shown);
        if (visible) {
            this.webView.getOriginView().onResume();
        } else {
            this.webView.getOriginView().onPause();
        }

    }

    public final void loadPage() {
        // The loaded URL comes from the url argument, while the host test reads pageUrl, which
        // onSetupView set from the same argument.
        String loadUrl = this.getArgument("url");
        // With user id 42 on an app host the suffix becomes AppClient//42, because a slash is
        // appended after the one already in the prefix; other hosts get plain AppClient/.
        StringBuilder sb = new StringBuilder("AppClient/");
        String host = TextUtils.isEmpty(this.pageUrl) ? null : Uri.parse(this.pageUrl).getHost();
        // Only the app's own hosts receive the session token, as header and as query parameter
        if (!TextUtils.isEmpty(host) && (host.equals("app.example") || host.endsWith(".app.example"))) {
            sb.append("/").append(NativeUser.getInstance().getUser().id);
            this.webView.getOriginView().setHeaders(new KeyValuePair<>("X-SESSION-TOKEN", NativeUser.getInstance().getUser().sessionToken));
            // The token joins with & when loadUrl already has a query and with ? otherwise, so a
            // URL ending in /p?a=1 gets &sessionToken= and one ending in /p gets ?sessionToken=.
            loadUrl = StringHelper.newBuilderTwo(loadUrl, loadUrl.contains("?") ? "&sessionToken=" : "?sessionToken=").append(NativeUser.getInstance().getUser().sessionToken).toString();
        }

        this.webView.getOriginView().setOption(WebViewOption.UserAgentAppend, sb.toString());
        // The user agent is set before this check, so it changes even when an empty pageUrl makes
        // the fragment show a toast and finish.
        if (TextUtils.isEmpty(this.pageUrl)) {
            this.showToast("访问资源不存在");
            this.performFinish();
        } else {
            // Each load clears the cache first, then shows the loading indicator until yes(), no()
            // or onPageFinished hides it.
            this.webView.getOriginView().configureSettings();
            this.webView.getOriginView().clearCache(true);
            this.webView.getOriginView().loadUrl(loadUrl);
            this.showLoading((String)null);
        }
    }

    public void showShareDialog() {
        // Share data comes from the page; missing entries fall back to the page title and the default image
        Runnable showDialog = () -> {
            String shareTitle = this.title;
            String shareText = this.title;
            String shareImage = NativeUser.getInstance().getConfig().def_share_img;

            try {
                // shareJson is parsed twice: the first parse must yield a string, which the second
                // parse turns into an object. A bare object in shareJson fails the cast and is
                // caught, which leaves the defaults in place.
                JSONObject shareData = JSON.parseObject((String) JSON.parse(this.shareJson));
                if (shareData.containsKey("title") && !TextUtils.isEmpty(shareData.getString("title"))) {
                    shareTitle = shareData.getString("title");
                }

                if (shareData.containsKey("desc") && !TextUtils.isEmpty(shareData.getString("desc"))) {
                    shareText = shareData.getString("desc");
                }

                if (shareData.containsKey("file") && !TextUtils.isEmpty(shareData.getString("file"))) {
                    shareImage = shareData.getString("file");
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                // The dialog is shown in finally, so a parse failure still opens it with the page
                // title as text and the default share image; null titles and texts fall back to
                // App.
                if (shareTitle == null) {
                    shareTitle = "App";
                }

                if (shareText == null) {
                    shareText = "App";
                }

                // Both the link and the last argument use the url argument, not any URL the page
                // navigated to afterwards.
                ShareEntity entity = ShareEntity.create(shareTitle, shareText, (String)this.getArgument("url"), shareImage, "", (String)this.getArgument("url"));
                (new DialogShare(this, entity.markImage(false))).setSocialListener((SocialView.OnPlatformSelectedListener)null).showDialog();
            }
        };
        if (TextUtils.isEmpty(this.shareJson)) {
            // Without cached share data the page is asked first; its reply is cached, so later
            // calls open the dialog directly.
            this.webContext.invokeGetShareData(shareJson -> {
                this.shareJson = shareJson;
                showDialog.run();
            });
        } else {
            showDialog.run();
        }
    }

    /**
     * Shows the share dialog for invokeShowShareView; the listener hears how the share ended.
     */
    public void onShare(ShareOpts opts, SocialHelper.ShareCallback listener) {
        // Each field takes a non-empty value from opts when there is one and otherwise falls back
        // to the session, so opts may be null or only partly filled.
        String shareTitle = opts != null && !TextUtils.isEmpty(opts.title) ? opts.title : this.session.getShareTitle();
        String shareText = opts != null && !TextUtils.isEmpty(opts.desc) ? opts.desc : this.session.getShareText();
        String shareUrl = opts != null && !TextUtils.isEmpty(opts.url) ? opts.url : this.session.getShareUrl();
        String shareImage = opts != null && !TextUtils.isEmpty(opts.file) ? opts.file : this.session.getShareImageUrl();
        DialogShare dialog = new DialogShare(this, ShareEntity.create(shareTitle, shareText, shareUrl, shareImage, "", shareUrl));
        dialog.platformListener = listener;
        dialog.showDialog();
    }

    public void reload(View v) {
        this.loadPage();
    }

    public void refreshOnStart(Mode option) {
        if (Mode.Start == option) {
            this.loadPage();
        }

    }

    @Override
    public int bindLayout() {
        return R.layout.frag_webview;
    }

    public void noop() {
    }

    public class PageMonitor extends LocalWebViewMonitor {
        public PageMonitor(ViewComponent host) {
            super(host);
        }

        @Override
        public void onProgressChanged(WebView webView, final int newProgress) {
            super.onProgressChanged(webView, newProgress);
            FragWebView.this.postUI(() -> {
                FragWebView.this.progressBar.setVisibility(View.VISIBLE);
                FragWebView.this.progressBar.setProgress(newProgress);
                // At 100 the bar hides, and the overlay is cleared through yes() only if the web
                // view recorded no load error.
                if (FragWebView.this.progressBar.getProgress() == 100) {
                    FragWebView.this.progressBar.setVisibility(View.GONE);
                    if (!FragWebView.this.webView.getOriginView().isLoadError()) {
                        FragWebView.this.yes();
                    }
                }

            });
        }

        @Override
        public void onReceivedTitle(WebView view, final String title) {
            super.onReceivedTitle(view, title);
            FragWebView.this.postUI(() -> {
                // The meta line always shows pageUrl's host; the page title replaces the bar title
                // and the share texts only when no title argument was given.
                FragWebView.this.tvMeta.setText(Uri.parse(FragWebView.this.pageUrl).getHost());
                if (TextUtils.isEmpty(FragWebView.this.title)) {
                    FragWebView.this.titleBar.setTitle(title);
                    FragWebView.this.session.setShareTitle(title);
                    FragWebView.this.session.setShareText(title);
                }

            });
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean handle = super.shouldOverrideUrlLoading(view, url);
            if (!handle) {
                // Only URLs the base monitor does not handle are recorded as the current_url
                // argument.
                FragWebView.this.putArgument("current_url", url);
            }
            return handle;
        }

        @Override
        public void onRenderProcessGone() {
            // Closes the fragment unless the activity's flags equal exactly 1048576.
            if (1048576 != FragWebView.this.getTheActivity().flags) {
                FragWebView.this.finish();
            }
        }

        @Override
        public void onReceivedError(@NonNull WebViewResError e) {
            FragWebView.this.postUI(() -> {
                FragWebView.this.progressBar.setVisibility(View.GONE);
                if (!SystemKits.networkAvailable(FragWebView.this.getAppContext())) {
                    // The toast appears only when the device is offline; with error code 404 it
                    // ends in C-404. For other errors the bar is only hidden.
                    FragWebView.this.showToast(FragWebView.this.getString(R.string.error_network) + "C-" + e.getCode());
                }

            });
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            // Runs outside postUI; finishes while offline go to no() and show the overlay, and all
            // others hide it.
            super.onPageFinished(webView, url);
            FragWebView.this.hideLoading();
            if (!SystemKits.networkAvailable(FragWebView.this.getAppContext())) {
                FragWebView.this.no();
            } else {
                FragWebView.this.states.setVisibility(View.GONE);
            }

        }

        @Override
        public void onDownload(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            super.onDownload(url, userAgent, contentDisposition, mimetype, contentLength);

            try {
                // Downloads are handed to whichever app views the URL; any failure to dispatch is
                // swallowed.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                FragWebView.this.dispatchActivity(intent, 0, null);
            } catch (Exception ignored) {
            }

        }

        @Override
        public boolean onShowFileChooser(WebView webView, android.webkit.ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            (new WebFilePicker(FragWebView.this, false, filePathCallback, fileChooserParams)).showDialog();
            // Returning true takes over the chooser, so the picker is responsible for invoking
            // filePathCallback.
            return true;
        }
    }
}
