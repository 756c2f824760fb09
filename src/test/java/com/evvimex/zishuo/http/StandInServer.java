package com.evvimex.zishuo.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.selnelio.dao.DebugConfig;
import com.selnelio.dao.http.HttpClientBase;
import com.selnelio.ui.base.ViewComponent;
import com.evvimex.zishuo.conf.NativeData;
import com.evvimex.zishuo.model.Muser;
import com.evvimex.zishuo.model.NativeUser;

import org.robolectric.RuntimeEnvironment;

import third.StandIn;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: starts the replacement server through third.StandIn, points the app at it the way
 * the debug console does (DebugConfig mode 3 with a custom host), reads the server's state and
 * waits for callbacks while running the main looper.
 */
public final class StandInServer implements AutoCloseable {

    public final String base;
    private final StandIn server;

    public StandInServer() throws Exception {
        this(false);
    }

    /** With speech, the server also answers as the speech service (see StandIn). */
    public StandInServer(boolean speech) throws Exception {
        server = new StandIn(speech);
        base = server.base;
        DebugConfig config = NativeData.getInstance().getDebugConfig();
        config.setMode(3);
        config.setCustomHost(base);
        HttpClientBase.setEnv(config);
        // A session of an earlier test's server is unknown to this one.
        NativeUser.getInstance().clear();
        dropLooperReentry();
    }

    /**
     * The app's crash daemon posts a task that re-enters Looper.loop() on the main thread to
     * survive crashes; under Robolectric it never returns, so it is taken off the queue.
     */
    public static void dropLooperReentry() throws Exception {
        Field head = MessageQueue.class.getDeclaredField("mMessages");
        head.setAccessible(true);
        Field next = Message.class.getDeclaredField("next");
        next.setAccessible(true);
        Message msg = (Message) head.get(Looper.getMainLooper().getQueue());
        while (msg != null) {
            Message following = (Message) next.get(msg);
            Runnable task = msg.getCallback();
            if (task != null && task.getClass().getName().startsWith("com.selnelio.tools.system.CrashDeamon")) {
                msg.getTarget().removeCallbacks(task);
            }
            msg = following;
        }
    }

    public Context context() {
        return RuntimeEnvironment.getApplication();
    }

    public Handler handler() {
        return new Handler(Looper.getMainLooper());
    }

    /**
     * A page for the clients that take one: app context and main handler, nothing else.
     */
    public ViewComponent page() {
        return (ViewComponent) Proxy.newProxyInstance(ViewComponent.class.getClassLoader(), new Class[]{ViewComponent.class},
                (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getAppContext":
                            return context();
                        case "getHandler":
                            return handler();
                        case "postUI":
                            return handler().post((Runnable) args[0]);
                        case "hashCode":
                            return System.identityHashCode(proxy);
                        case "equals":
                            return proxy == args[0];
                        default:
                            Class<?> r = method.getReturnType();
                            return r == boolean.class ? false : r.isPrimitive() && r != void.class ? 0 : null;
                    }
                });
    }

    /**
     * Signs in by SMS code through the app's client (the code is read from the server's state).
     */
    public Muser signIn(String mobile) throws Exception {
        SignUpHttpClient client = new SignUpHttpClient(context(), handler());
        AtomicReference<Boolean> sent = new AtomicReference<>();
        client.getSendLoginSms(mobile, new HttpClientBase.VoidCallback() {
            @Override
            public void onSuccess() {
                sent.set(true);
            }
        });
        await(sent);
        AtomicReference<Muser> user = new AtomicReference<>();
        client.getLoginBySms(mobile, smsCode("login", mobile), new HttpClientBase.PojoCallback<Muser>() {
            @Override
            public void onSuccess(Muser data) {
                user.set(data);
            }
        });
        return await(user);
    }

    /**
     * The server's whole state, as its test path shows it.
     */
    public JSONObject state() throws Exception {
        return JSON.parseObject(request("GET", "_admin/state", null)).getJSONObject("data");
    }

    public JSONObject stateQuietly() {
        try {
            return state();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The last SMS code the server logged for this number and purpose.
     */
    public String smsCode(String purpose, String mobile) throws Exception {
        return state().getJSONObject("sms").getJSONObject(purpose + ":" + mobile).getString("code");
    }

    public String request(String method, String path, String jsonBody) throws Exception {
        if (jsonBody == null) return server.fetch(method, path, null);
        HttpURLConnection c = (HttpURLConnection) new URL(base + path).openConnection();
        c.setRequestMethod(method);
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        c.getOutputStream().write(jsonBody.getBytes(StandardCharsets.UTF_8));
        InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /**
     * Runs the main looper until the reference holds a value (the callbacks post to it).
     */
    public static <T> T await(AtomicReference<T> ref) throws InterruptedException {
        return await(ref::get);
    }

    public static <T> T await(Supplier<T> value) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 15000;
        while (value.get() == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return value.get();
    }

    @Override
    public void close() {
        server.close();
    }
}
