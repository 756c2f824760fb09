/*
 * Bridges the web page's JavaScript to native screen features. Methods marked @JavascriptInterface
 * are called by the page on the WebView's bridge thread, and most hand their work to the UI thread
 * through postUI, where JsDelegate or the owning FragWebView does the picking, capturing, sharing
 * or paying. Results go back to the page through the callback methods, each of which calls a named
 * JavaScript function through invokeJS with its arguments. Option payloads arrive as JSON strings
 * and are parsed with fastjson into small option classes. The shared WebSession keeps state across
 * calls, such as the navigation options last set by the page.
 */
package com.evvimex.zishuo.ui.webview;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.selnelio.tools.Platform;
import com.selnelio.tools.ViewKits;
import com.selnelio.tools.data.ValueCallback;
import com.selnelio.ui.base.WebViewJsInterface.JSMethod;
import com.evvimex.zishuo.base.LocalJsInterface;
import com.evvimex.zishuo.model.MOrder;
import com.evvimex.zishuo.util.SocialHelper;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ErrorInfo;

public class JsInterface
        extends LocalJsInterface<FragWebView, FragWebView>
        implements IJsTool, IJsView {
    /**
     * Built in the constructor with a reference to this bridge; image, date, region, QR code,
     * capture, navigation bar and order work is passed to it.
     */
    final JsDelegate jsDelegate;
    public final WebSession config;

    public JsInterface(FragWebView component, WebSession config) {
        // The same fragment fills both component roles of the base class; the third argument is
        // the native view taken from the fragment's web view wrapper.
        super(component, component, component.webView.getOriginView());
        this.config = config;
        this.jsDelegate = new JsDelegate(this);
    }

    @Override
    @JavascriptInterface
    public void invokeImagePicker(final int sourceType, final int imageType) {
        // Only sourceType 1 (forwardCamera) and 0 (forwardAlbums) do anything; any other value is
        // ignored without a reply to the page, and imageType is passed through unchanged.
        postUI(() -> {
            switch (sourceType) {
                case 1:
                    jsDelegate.forwardCamera(imageType);
                    break;

                case 0:
                    jsDelegate.forwardAlbums(imageType);
                    break;
            }
        });
    }

    @Override
    public void getPickedImageCallback(String base64Data, int imageType) {
        // Null or empty data means no image came back, so the page function is not called at all.
        if (!TextUtils.isEmpty(base64Data)) {
            invokeJS(new JSMethod(
                            "getPickedImageCallback",
                            base64Data, imageType
                    )
            );
        }
    }

    @Override
    @JavascriptInterface
    public void invokeDatePicker() {
        postUI(jsDelegate::openDatePicker);
    }

    @Override
    public void getPickedDateCallback(String date) {
        invokeJS(new JSMethod("getPickedDateCallback", date));
    }

    @Override
    public void invokeGetShareData(ValueCallback<String> callback) {
        // Asks the page's clientShare function for share data; the page's return value reaches the
        // caller through the ValueCallback rather than through a separate callback method.
        invokeJS(new JSMethod("clientShare"), callback);
    }

    @Override
    @JavascriptInterface
    public void invokeRegionPicker() {
        postUI(jsDelegate::openRegionPicker);
    }

    @Override
    public void getPickedRegionCallback(String region) {
        invokeJS(new JSMethod("getPickedRegionCallback", region));
    }

    @Override
    @JavascriptInterface
    public void invokeShowNavCustomButton(final String json) {
        log("invokeShowNavCustomButton: " + json);
        // Parsing runs on the UI thread. A payload that parses to null hides the title bar option.
        // Otherwise the options are stored in the session, and the button shows the drawable named
        // by imageName when getDrawableByName returns a non-zero id, or falls back to the title
        // text.
        postUI(() -> {
            NavOpts navOpts = JSON.parseObject(json, NavOpts.class);
            if (navOpts != null) {
                config.setNavOpts(navOpts);
                int resId = jsDelegate.getDrawableByName(navOpts.getImageName());
                if (resId != 0) {
                    Drawable drawable = context.getResources().getDrawable(resId);
                    componentRef.get().titleBar.setOptions(drawable, "");
                } else {
                    componentRef.get().titleBar.setOptions(null, navOpts.getTitle());
                }
            } else {
                componentRef.get().titleBar.hideOptions();
            }
        });
    }

    @Override
    @JavascriptInterface
    public void invokePickQrcodeFromImage(final String input) {
        log("invokePickQrcodeFromImage: ");
        postUI(() -> jsDelegate.decodeQrcodeFromBase64(input));
    }

    @Override
    public void getQrcodeCallback(String qrcode) {
        invokeJS(new JSMethod("getQrcodeCallback", qrcode));
    }

    @Override
    @JavascriptInterface
    public void invokeSaveFile(final String json) {
        log("invokeSaveFile: " + json);
        postUI(() -> {
            // If the JSON parses to null, the page still receives invokeSaveFileCallback;
            // otherwise the file is downloaded and the result is handed to save2album.
            SaveOpts opts = JSON.parseObject(json, SaveOpts.class);
            if (opts != null) {
                downloadFile(opts.getFile(), this::save2album);
            } else {
                saveFileCallback();
            }
        });
    }

    @Override
    public void saveFileCallback() {
        invokeJS(new JSMethod("invokeSaveFileCallback"));
    }

    @Override
    @JavascriptInterface
    public void invokeScreenShot(final String json) {
        log("invokeScreenShot: " + json);
        // The parsed options can be null when json parses to null; capture receives them
        // unchanged, together with the current web view.
        postUI(() -> jsDelegate.capture(
                webRef.get(),
                JSON.parseObject(json, ScreenshotOpts.class)));
    }

    @Override
    public void screenShotCallback(String url) {
        invokeJS(new JSMethod("screenShotCallback", url));
    }

    @Override
    @JavascriptInterface
    public void invokeOrderPay(final String json) {
        log("invokeOrderPay: " + json);
        // buyGoods posts again on its own, so the purchase starts one more UI loop turn later than
        // this call's post.
        postUI(() -> buyGoods(json));
    }

    @Override
    public void orderPayCallback(boolean payOk) {
        // The page is told that checkout is complete before it gets the result, with payOk mapped
        // to 1 for true and 0 for false.
        invokeJS(new JSMethod("checkoutComplete"));
        invokeJS(new JSMethod("orderPayCallback", payOk ? 1 : 0));
    }

    @Override
    @JavascriptInterface
    public void buyGoods(final String json) {
        postUI(() -> {
            MOrder order = JSON.parseObject(json, MOrder.class);
            // The order parsed from the page JSON goes to the delegate's order manager, which
            // chooses the payment channel.
            jsDelegate.orderMgr.purchase(order);
        });
    }

    @Override
    @JavascriptInterface
    public void invokeShowShareView() {
        invokeShowShareView(null);
    }

    @Override
    @JavascriptInterface
    public void invokeShowShareView(String json) {
        // Parsing happens on the calling bridge thread, not the UI thread; a null or empty json
        // gives null options, which is also what the no-argument overload passes.
        ShareOpts opts = !TextUtils.isEmpty(json) ? JSON.parseObject(json, ShareOpts.class) : null;
        // Each outcome is reported to the page through shareCallback as a JSON object with
        // platform and status; status is 1 only on completion, while error and cancel both send 0.
        SocialHelper.ShareCallback shareListener = new SocialHelper.ShareCallback() {
            @Override
            public void onComplete(Platform platform) {
                try {
                    log("notify h5 share success by android");
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("platform", platform.getShareName());
                    jsonObject.put("status", 1);
                    shareCallback(jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Platform platform, ErrorInfo e) {
                try {
                    log("notify h5 share fail by android");
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("platform", platform.getShareName());
                    jsonObject.put("status", 0);
                    shareCallback(jsonObject.toString());
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void onCancel2(Platform platform) {
                try {
                    log("notify h5 share cancel by android");
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("platform", platform.getShareName());
                    jsonObject.put("status", 0);
                    shareCallback(jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        // The listener is built before the post so the lambda captures it; the fragment's onShare
        // runs on the UI thread with the parsed options.
        postUI(() -> componentRef.get().onShare(opts, shareListener));
    }

    //外部分享(弹出第三方平台)
    @JavascriptInterface
    public boolean showShareView() {
        return true;
    }

    @Override
    @JavascriptInterface
    public int setFromType() {
        return 0;
    }

    @Override
    public void shareCallback(String data) {
        invokeJS(new JSMethod("shareCallback", data));
    }

    @Override
    @JavascriptInterface
    public void invokeTopNavigationBar() {
        // The no-argument form passes 0, and only 1 makes the navigation bar visible, so this call
        // hides it.
        invokeTopNavigationBar(0);
    }

    @Override
    @JavascriptInterface
    public void invokeTopNavigationBar(final int display) {
        postUI(() -> jsDelegate.setNaviBarVisible(display == 1));
    }

    @Override
    @JavascriptInterface
    public void invokeInterpectMotionEvent() {
        // Defaults to 0, which lets the parent intercept touch events again.
        invokeInterpectMotionEvent(0);
    }

    @Override
    @JavascriptInterface
    public void invokeInterpectMotionEvent(final int intercept) {
        // With 1 the web view's parent is asked not to intercept touch events, so they stay with
        // the page; any other value allows interception again.
        postUI(() -> webRef.get().getParent().requestDisallowInterceptTouchEvent(intercept == 1));
    }

    @Override
    @JavascriptInterface
    public void invokeStatusTheme(final String theme) {
        postUI(() -> {
            // Passes true only when theme equals "dark", ignoring case; any other value, including
            // null, passes false.
            ViewKits.setStatusBarLightMode(
                    ((FragWebView) getComponent()).getTheActivity().getWindow(),
                    "dark".equalsIgnoreCase(theme));
        });
    }
}
