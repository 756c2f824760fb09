package third;

import android.os.Looper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: runs the replacement server (stubs/server/server.py) on a free port of 127.0.0.1
 * and talks to it over plain HTTP; await runs the main looper until a condition holds. With speech,
 * the server also answers as the speech service on 127.0.0.1:443 over TLS (the JVM's hosts file and
 * trust store in pom.xml), waiting while another run holds that port.
 */
public final class StandIn implements AutoCloseable {
    private static final Pattern LISTENING = Pattern.compile("listening on http://127\\.0\\.0\\.1:(\\d+)");

    public final String base;
    private final Process process;

    public StandIn() throws Exception {
        this(false);
    }

    public StandIn(boolean speech) throws Exception {
        // Port 0: the server binds a free port itself and logs it, so parallel test JVMs never share one.
        File script = new File(System.getProperty("user.dir"), "stubs/server/server.py");
        File state = Files.createTempDirectory("standin").toFile();
        File log = new File(state, "server.log");
        process = new ProcessBuilder("python3", script.getAbsolutePath(), "--port", "0",
                "--state-dir", state.getAbsolutePath(), "--tls-port", speech ? "443" : "0")
                .redirectErrorStream(true)
                .redirectOutput(log)
                .start();
        long deadline = System.currentTimeMillis() + (speech ? 300000 : 15000);
        Matcher listening;
        String text;
        while (!(listening = LISTENING.matcher(text = log.exists() ? new String(Files.readAllBytes(log.toPath()),
                StandardCharsets.UTF_8) : "")).find() || speech && !text.contains("listening on https://127.0.0.1:443")) {
            if (System.currentTimeMillis() > deadline || !process.isAlive()) {
                throw new IllegalStateException("server did not start");
            }
            Thread.sleep(100);
        }
        base = "http://127.0.0.1:" + listening.group(1) + "/";
    }

    /**
     * The "data" of the server's answer to a request (query parameters in the path).
     */
    public JSONObject call(String method, String path, String sessionToken) throws Exception {
        return new JSONObject(fetch(method, path, sessionToken)).optJSONObject("data");
    }

    public String fetch(String method, String path, String sessionToken) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(base + path).openConnection();
        c.setRequestMethod(method);
        if (sessionToken != null) {
            c.setRequestProperty("X-SELNELIO-SESSION-TOKEN", sessionToken);
        }
        InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /**
     * Signs a new user in by SMS code (read from the server's state) and returns its session token.
     */
    public String signIn(String mobile) throws Exception {
        call("POST", "user/send_login_sms?mobilePhoneNumber=" + mobile, null);
        String code = call("GET", "_admin/state", null).getJSONObject("sms").getJSONObject("login:" + mobile).getString("code");
        return call("POST", "user/login_with_sms?mobilePhoneNumber=" + mobile + "&smsCode=" + code, null).getString("sessionToken");
    }

    public static boolean await(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return condition.getAsBoolean();
    }

    /**
     * Runs the main looper for the given time.
     */
    public static void idle(long millis) throws InterruptedException {
        long deadline = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Override
    public void close() {
        process.destroy();
    }
}
