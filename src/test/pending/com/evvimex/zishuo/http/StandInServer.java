package com.evvimex.zishuo.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.selnelio.dao.DebugConfig;
import com.selnelio.dao.http.HttpClientBase;
import com.selnelio.ui.base.ViewComponent;
import com.evvimex.zishuo.conf.NativeData;
import com.evvimex.zishuo.model.Muser;

import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: starts stubs/server/server.py on a free port of 127.0.0.1, points the app at it the
 * way the debug console does (DebugConfig mode 3 with a custom host), reads the server's state and
 * waits for callbacks while running the main looper.
 */
public final class StandInServer implements AutoCloseable {

    public final int port;
    public final String base;
    private final Process process;

    public StandInServer() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        base = "http://127.0.0.1:" + port + "/";
        File script = new File(System.getProperty("user.dir"), "stubs/server/server.py");
        File state = Files.createTempDirectory("standin").toFile();
        process = new ProcessBuilder("python3", script.getAbsolutePath(), "--port", String.valueOf(port),
                "--state-dir", state.getAbsolutePath())
                .redirectErrorStream(true)
                .redirectOutput(new File(state, "server.log"))
                .start();
        long deadline = System.currentTimeMillis() + 15000;
        while (true) {
            try (Socket ignored = new Socket("127.0.0.1", port)) {
                break;
            } catch (Exception e) {
                if (System.currentTimeMillis() > deadline || !process.isAlive()) throw new IllegalStateException("server did not start", e);
                Thread.sleep(100);
            }
        }
        DebugConfig config = NativeData.getInstance().getDebugConfig();
        config.setMode(3);
        config.setCustomHost(base);
        HttpClientBase.setEnv(config);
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
        HttpURLConnection c = (HttpURLConnection) new URL(base + path).openConnection();
        c.setRequestMethod(method);
        if (jsonBody != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            c.getOutputStream().write(jsonBody.getBytes(StandardCharsets.UTF_8));
        }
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
        process.destroy();
    }
}
