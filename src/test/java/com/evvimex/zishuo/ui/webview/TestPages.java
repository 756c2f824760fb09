package com.evvimex.zishuo.ui.webview;

import android.content.Intent;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.evvimex.zishuo.R;
import com.evvimex.zishuo.ui.test.ActTest;
import com.evvimex.zishuo.util.AppHelper;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: serves pages from 127.0.0.1 and plays a loaded page's script against the browser.
 * Robolectric's WebView runs no JavaScript, so the page is fetched the way the WebView was asked
 * to (its url and headers) and each {@code selnelio.name(args);} line of its script is called on
 * the object the app registered under "selnelio", as a WebView does: only methods marked
 * {@link JavascriptInterface}, arguments given as JavaScript literals.
 */
public final class TestPages implements AutoCloseable {

    private static final Pattern CALL = Pattern.compile("selnelio\\.(\\w+)\\((.*)\\);");

    final HttpServer server;
    final Map<String, String> pages = new ConcurrentHashMap<>();
    final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /** Each request as "path token-header", token-header "-" when absent. */
    final List<String> requests = Collections.synchronizedList(new ArrayList<>());

    TestPages() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String token = exchange.getRequestHeaders().getFirst("X-SESSION-TOKEN");
            requests.add(exchange.getRequestURI() + " " + (token == null ? "-" : token));
            byte[] bytes = files.containsKey(path) ? files.get(path)
                    : pages.containsKey(path) ? pages.get(path).getBytes(StandardCharsets.UTF_8) : null;
            exchange.getResponseHeaders().add("Content-Type", path.endsWith(".png") ? "image/png" : "text/html; charset=utf-8");
            exchange.sendResponseHeaders(bytes == null ? 404 : 200, bytes == null || bytes.length == 0 ? -1 : bytes.length);
            if (bytes != null && bytes.length > 0) {
                exchange.getResponseBody().write(bytes);
            }
            exchange.close();
        });
        server.start();
    }

    String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /**
     * Opens the url the way the app does (AppHelper.forwardUri from a screen) and returns the
     * browser's page fragment.
     */
    public static FragWebView open(String url) throws Exception {
        // the app drops a second start of the same screen within 400 ms
        Thread.sleep(450);
        ActTest from = Robolectric.buildActivity(ActTest.class).setup().get();
        assertTrue(AppHelper.forwardUri(from, url));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ActInternalBrowser.class.getName(), intent.getComponent().getClassName());
        ActInternalBrowser browser = Robolectric.buildActivity(ActInternalBrowser.class, intent).setup().get();
        idle();
        return (FragWebView) browser.getSupportFragmentManager().findFragmentById(R.id.frameContent);
    }

    /** A page whose script makes the given bridge calls, one statement a line. */
    String page(String path, String... calls) {
        StringBuilder html = new StringBuilder("<html><head><title>").append(path).append("</title></head><body><script>\n");
        for (String call : calls) {
            html.append(call).append('\n');
        }
        pages.put(path, html.append("</script></body></html>").toString());
        return url(path);
    }

    /**
     * Fetches what the WebView last loaded, with the headers it was given, and runs the page's
     * bridge calls; returns what each call returned.
     */
    List<Object> play(WebView webView) throws Exception {
        String url = shadowOf(webView).getLastLoadedUrl();
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        Map<String, String> headers = shadowOf(webView).getLastAdditionalHttpHeaders();
        if (headers != null) {
            headers.forEach(c::setRequestProperty);
        }
        InputStream in = c.getInputStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        String html = new String(out.toByteArray(), StandardCharsets.UTF_8);

        Object bridge = shadowOf(webView).getJavascriptInterface("selnelio");
        List<Object> results = new ArrayList<>();
        Matcher m = CALL.matcher(html);
        while (m.find()) {
            results.add(call(bridge, m.group(1), m.group(2)));
            idle();
        }
        return results;
    }

    static Object call(Object bridge, String name, String args) throws Exception {
        JSONArray values = args.trim().isEmpty() ? new JSONArray() : JSON.parseArray("[" + args + "]");
        for (Method method : bridge.getClass().getMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == values.size()
                    && method.isAnnotationPresent(JavascriptInterface.class)) {
                Object[] params = new Object[values.size()];
                for (int i = 0; i < params.length; i++) {
                    params[i] = values.getObject(i, method.getParameterTypes()[i]);
                }
                return method.invoke(bridge, params);
            }
        }
        throw new NoSuchMethodException("no bridge method " + name + "/" + values.size());
    }

    /**
     * The app as after its start to the main screen, for opening a screen directly: the flag the
     * main activity sets on its creation is set (without it every other screen relaunches the
     * main one and closes). The crash daemon's task that re-enters Looper.loop() on the main
     * thread to survive crashes never returns under Robolectric: it is dropped from the queue.
     * Clicks are debounced through a static flag that the looper re-opens after each click; a
     * previous test's last click can leave it closed, so it is opened.
     */
    public static void appStarted() throws Exception {
        com.selnelio.ui.base.ApplicationBase.instance.pendingExit = true;
        java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        Looper main = Looper.getMainLooper();
        java.lang.reflect.Field head = android.os.MessageQueue.class.getDeclaredField("mMessages");
        head.setAccessible(true);
        android.os.Message msg = (android.os.Message) head.get(main.getQueue());
        java.lang.reflect.Field next = android.os.Message.class.getDeclaredField("next");
        next.setAccessible(true);
        while (msg != null) {
            android.os.Message following = (android.os.Message) next.get(msg);
            Runnable task = msg.getCallback();
            if (task != null && task.getClass().getName().startsWith("com.selnelio.tools.system.CrashDeamon")) {
                msg.getTarget().removeCallbacks(task);
            }
            msg = following;
        }
    }

    /** Runs the main looper and its clock on by half a second (tasks the screens delay). */
    public static void idle() throws InterruptedException {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    /** Runs the main looper until the value is there (or 15 s pass). */
    static <T> T await(Supplier<T> value) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 15000;
        T got = value.get();
        while (got == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            Thread.sleep(20);
            got = value.get();
        }
        return got;
    }

    /** The text of the last toast the app showed (its toasts carry their own text view). */
    public static String toast() {
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        if (toast.getView() == null) {
            return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
        }
        List<android.view.View> views = new ArrayList<>();
        views.add(toast.getView());
        while (!views.isEmpty()) {
            android.view.View v = views.remove(0);
            if (v instanceof android.widget.TextView) {
                return ((android.widget.TextView) v).getText().toString();
            }
            if (v instanceof android.view.ViewGroup) {
                for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                    views.add(((android.view.ViewGroup) v).getChildAt(i));
                }
            }
        }
        return null;
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
