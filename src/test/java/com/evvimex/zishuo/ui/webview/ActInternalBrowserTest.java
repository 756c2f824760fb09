/*
 * Drives FragWebView pages opened through TestPages against a page server on this machine,
 * checking loads and reloads by the server's request log, the share flow through clientShare,
 * which URLs receive the session token as query parameter and header, and how the WebView wrapper
 * handles SSL errors, key events, permission requests and scrolling to the bottom. Several tests
 * replace the WebView's private provider with reflection proxies so that calls Robolectric would
 * otherwise absorb can be observed or answered. setUp marks the app as started, then signs in a
 * user whose token the token tests look for.
 */
package com.evvimex.zishuo.ui.webview;

import android.app.Dialog;
import android.net.Uri;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.view.KeyEvent;
import android.webkit.PermissionRequest;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewProvider;

import com.evvimex.zishuo.R;
import com.evvimex.zishuo.model.Muser;
import com.evvimex.zishuo.model.NativeUser;
import com.selnelio.tools.SystemKits;
import com.selnelio.ui.custom.draglib.Mode;
import com.selnelio.ui.custom.webview.ScrollInterface;
import com.selnelio.ui.custom.webview.WebViewMonitor;
import com.selnelio.ui.custom.webview.WebViewWrapper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The in-app browser as the app opens it (AppHelper.forwardUri from a screen): it loads a page
 * served on this machine, loads it again on pull to refresh and shares what the page reports.
 * The session token goes only to the app's own hosts.
 */
@RunWith(RobolectricTestRunner.class)
public class ActInternalBrowserTest {

    /**
     * Serves the test pages and logs each request in pages.requests; closed after every test.
     */
    private TestPages pages;

    @Before
    public void setUp() throws Exception {
        TestPages.appStarted();
        pages = new TestPages();
        // A signed-in user with a known token, so the token tests can look for exactly this value
        // in URLs and headers.
        Muser user = new Muser();
        user.id = "u7";
        user.sessionToken = "tok-7";
        NativeUser.getInstance().setUser(user);
    }

    @After
    public void tearDown() {
        // The null check covers setUp failing before pages was assigned, so tearDown does not add
        // a second error.
        if (pages != null) pages.close();
    }

    @Test
    public void opensRefreshesAndSharesAPageOfThisMachine() throws Exception {
        // page() registers a path whose document runs the given bridge script and returns its full
        // URL on the local server.
        String url = pages.page("/hello.html", "selnelio.appVersion();");
        FragWebView page = TestPages.open(url);
        WebView web = page.webView.getOriginView();

        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // play serves the loaded page, adding one entry to pages.requests; two plays, after the
        // load and after the refresh, give the two entries checked below.
        pages.play(web);
        // pull to refresh loads the page again
        page.onModeChanged(page.webView, Mode.Start);
        pages.play(web);
        assertEquals("[/hello.html -, /hello.html -]", pages.requests.toString());

        // The title bar's options button asks the page for share data by evaluating clientShare()
        // rather than loading a URL.
        page.titleBar.getOptions().performClick();
        TestPages.idle();
        assertEquals("javascript:clientShare()", shadowOf(web).getLastEvaluatedJavascript());
        // evaluateJavascript delivers a string result as a quoted JSON literal, here wrapping a
        // JSON object; the page keeps it unchanged in shareJson, as the last assertion shows, and
        // opens the share dialog.
        String answer = "\"{\\\"title\\\":\\\"Share me\\\"}\"";
        shadowOf(web).getLastEvaluatedJavascriptCallback().onReceiveValue(answer);
        TestPages.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertNotNull(dialog.findViewById(R.id.social_view));
        assertEquals(answer, page.shareJson);
    }

    @Test
    public void onlyTheAppsOwnHostsGetTheSessionToken() throws Exception {
        // A URL on the app's own host gets the token twice: appended as the sessionToken query
        // parameter and sent as the X-SESSION-TOKEN header.
        FragWebView own = TestPages.open("http://www.app.example/vip.html");
        WebView web = own.webView.getOriginView();
        assertEquals("http://www.app.example/vip.html?sessionToken=tok-7", shadowOf(web).getLastLoadedUrl());
        assertEquals("tok-7", shadowOf(web).getLastAdditionalHttpHeaders().get("X-SESSION-TOKEN"));

        // A URL on the local page server is not an own host, so it loads exactly as given and the
        // server sees only the bare path, without a token.
        String url = pages.page("/other.html");
        FragWebView other = TestPages.open(url);
        assertEquals(url, shadowOf(other.webView.getOriginView()).getLastLoadedUrl());
        pages.play(other.webView.getOriginView());
        assertEquals("[/other.html -]", pages.requests.toString());
    }

    @Test
    public void theTokenJoinsTheQueryAnOwnPageAlreadyHas() throws Exception {
        // With a query already present the token is joined with & instead of ?, so from=home
        // becomes from=home&sessionToken=tok-7.
        FragWebView own = TestPages.open("http://www.app.example/vip.html?from=home");
        assertEquals("http://www.app.example/vip.html?from=home&sessionToken=tok-7",
                shadowOf(own.webView.getOriginView()).getLastLoadedUrl());
    }

    @Test
    public void aReleaseBuildLeavesWebDebuggingOff() throws Exception {
        // Under the test build SystemKits.isDebug() is false, and the wrapper's debugEnabled must
        // follow it.
        FragWebView page = TestPages.open(pages.page("/plain.html"));
        assertFalse(SystemKits.isDebug());
        assertFalse(page.webView.getOriginView().debugEnabled);
    }

    @Test
    public void aBadCertificateStopsTheLoad() throws Exception {
        FragWebView page = TestPages.open(pages.page("/plain.html"));
        WebView web = page.webView.getOriginView();
        List<String> answers = new ArrayList<>();
        // Records which answer the web client gives; the list must hold cancel alone, so proceed
        // is never called for an untrusted certificate.
        SslErrorHandler handler = new SslErrorHandler() {
            @Override public void proceed() { answers.add("proceed"); }
            @Override public void cancel() { answers.add("cancel"); }
        };
        shadowOf(web).getWebViewClient().onReceivedSslError(web, handler,
                new SslError(SslError.SSL_UNTRUSTED, (SslCertificate) null, "https://bad.example/"));
        assertEquals("[cancel]", answers.toString());
    }

    @Test
    public void keysOtherThanBackReachThePage() throws Exception {
        FragWebView page = TestPages.open(pages.page("/plain.html"));
        WebView web = page.webView.getOriginView();
        List<Integer> keys = new ArrayList<>();
        // The delegate proxy records the code of each dispatchKeyEvent and returns List.add's
        // true, so a true result together with the recorded Enter code shows the key was passed
        // through to the page.
        Object delegate = Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{WebViewProvider.ViewDelegate.class},
                (proxy, method, args) -> method.getName().equals("dispatchKeyEvent") && keys.add(((KeyEvent) args[0]).getKeyCode()));
        Object provider = Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{WebViewProvider.class},
                (proxy, method, args) -> method.getName().equals("getViewDelegate") ? delegate : null);
        // mProvider is WebView's private provider field; replacing it routes the WebView's calls
        // into the proxies above.
        ReflectionHelpers.setField(web, "mProvider", provider);
        assertTrue(web.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER)));
        assertEquals("[" + KeyEvent.KEYCODE_ENTER + "]", keys.toString());
    }

    @Test
    public void aCameraRequestIsLeftToTheMonitorToGrant() throws Exception {
        WebViewWrapper web = TestPages.open(pages.page("/plain.html")).webView.getOriginView();
        List<String> answers = new ArrayList<>();
        PermissionRequest request = new PermissionRequest() {
            @Override public Uri getOrigin() { return Uri.parse("https://cam.example/"); }
            @Override public String[] getResources() { return new String[]{RESOURCE_VIDEO_CAPTURE}; }
            @Override public void grant(String[] resources) { answers.add("grant"); }
            @Override public void deny() { answers.add("deny"); }
        };
        // With no monitor set, the chrome client denies a camera request.
        shadowOf(web).getWebChromeClient().onPermissionRequest(request);
        assertEquals("[deny]", answers.toString());

        answers.clear();
        // Once a monitor is set, the decision is the monitor's: this one grants every resource
        // asked for, and the same request is now granted.
        web.setWebViewMonitor(new WebViewMonitor() {
            @Override
            public void onPermissionChanged(PermissionRequest request, boolean grant) {
                request.grant(request.getResources());
            }
        });
        shadowOf(web).getWebChromeClient().onPermissionRequest(request);
        assertEquals("[grant]", answers.toString());
    }

    @Test
    public void scrollingToTheBottomAtAFractionalScaleIsSeen() throws Exception {
        WebViewWrapper web = TestPages.open(pages.page("/plain.html")).webView.getOriginView();
        // The delegate answers null to every call; the provider answers only content height 333
        // and scale 2.625 and returns the delegate for all other methods.
        Object delegate = Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{WebViewProvider.ViewDelegate.class},
                (proxy, method, args) -> null);
        Object provider = Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{WebViewProvider.class},
                (proxy, method, args) -> method.getName().equals("getContentHeight") ? 333
                        : method.getName().equals("getScale") ? 2.625f : delegate);
        ReflectionHelpers.setField(web, "mProvider", provider);
        List<String> seen = new ArrayList<>();
        web.setScrollInterface(new ScrollInterface() {
            @Override public void scrollOverTop() { seen.add("top"); }
            @Override public void scrollOverBottom() { seen.add("bottom"); }
            @Override public void onScrollOverChanged(int l, int t, int oldl, int oldt) { seen.add("scroll"); }
        });
        // 333 CSS px at scale 2.625 is 874.125 px; the last whole scroll position ends at 874
        int bottom = 874 - web.getMeasuredHeight();
        // mScrollY is set directly so the view's own scroll position agrees with the values passed
        // to onScrollChanged.
        ReflectionHelpers.setField(web, "mScrollY", bottom);
        web.onScrollChanged(0, bottom, 0, bottom - 10);
        // Only bottom is reported: neither top nor the general scroll callback fires for this
        // move.
        assertEquals("[bottom]", seen.toString());
    }
}
