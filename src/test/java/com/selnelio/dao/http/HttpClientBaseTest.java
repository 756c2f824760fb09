/*
 * Tests HttpClientBase end to end against a JDK HttpServer on a free local port. setUp points the
 * host switcher at that server and loads the error book from assets. It also installs an error
 * handler whose pre-request hook adds a marker header and turns on the disk cache. Each test sets
 * the next status and body, fires a request from TestClient, and waits on an AtomicReference while
 * idling the main looper. The server records every request, so tests can count hits and check the
 * path and header.
 */
package com.selnelio.dao.http;

import android.content.Context;
import android.os.Looper;

import com.selnelio.dao.DebugConfig;
import com.selnelio.tools.data.KeyValuePair;
import com.selnelio.tools.file.FileKits;
import com.selnelio.tools.http.client.ClientError;
import com.selnelio.tools.http.client.internal.CacheConfig;
import com.selnelio.tools.http.client.internal.CacheStrategy;
import com.selnelio.tools.http.client.internal.HttpMethod;
import com.selnelio.tools.http.client.internal.HttpRequest;
import com.selnelio.tools.http.client.internal.PollingConfig;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Requests of an HttpClientBase against a server on 127.0.0.1: the answer's data parsed into the
 * callback's type, errors given their text by HttpErrorBook, cache and polling rules.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HttpClientBaseTest {

    /**
     * Target type of the answer's data; the JSON fields name and age map onto these public fields.
     */
    public static class Model implements Serializable {
        public String name;
        public int age;
    }

    /**
     * Minimal client with API version 4.0, exposing one cacheable GET and one polling GET.
     */
    static class TestClient extends HttpClientBase {
        TestClient(Context context) {
            super(context, null, "4.0");
        }

        void info(CacheConfig cache, PojoCallback<Model> callback) {
            // generateAPIUrl puts the version before the path, so the server sees /4.0/user/info
            // with the query x=1.
            engine.get(cache, generateAPIUrl("user/info"), KeyValuePair.convert2Map(new KeyValuePair<>("x", "1")), callback);
        }

        void poll(PojoCallback<String> callback) {
            // pollingStopsAtItsLimit expects PollingConfig.create(3, 10) to stop after three
            // requests.
            engine.poll(PollingConfig.create(3, 10), HttpMethod.GET, null, generateAPIUrl("iflyrec/result"), null, callback);
        }
    }

    /** what the server answers next: status and body */
    private volatile int status = 200;
    /**
     * Volatile because the test thread writes status and body while the server's thread reads
     * them.
     */
    private volatile String body = "";
    /**
     * Each entry is the request URI and the X-Test header value joined by a space; the list is
     * synchronized because the server's thread adds to it.
     */
    private final List<String> seen = Collections.synchronizedList(new ArrayList<>());
    private HttpServer server;
    /**
     * Errors that reached the handler's onHandleError, added from whatever thread calls it.
     */
    private final List<ClientError> unhandled = Collections.synchronizedList(new ArrayList<>());
    private File cacheDir;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below to build the custom
        // host.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            seen.add(exchange.getRequestURI() + " " + exchange.getRequestHeaders().getFirst("X-Test"));
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // The UTF-8 byte length is sent as the length, not the string's char count.
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();

        Context app = RuntimeEnvironment.getApplication();
        cacheDir = new File(app.getCacheDir(), "http");
        DebugConfig config = new DebugConfig();
        // Mode 3 with a custom host makes the switcher use this server.
        config.setMode(3);
        config.setCustomHost("http://127.0.0.1:" + server.getAddress().getPort() + "/");
        HttpClientBase.sHostProvider = new BHBHostSwitcher();
        HttpClientBase.setEnv(config);
        HttpClientBase.sErrorHandler = new HttpClientBase.InternalClientErrorHandler(app.getResources(), new HttpClientHandler() {
            @Override
            public void onPreRequest(HttpRequest request) {
                request.addHeader("X-Test", "yes");
                // Every request is set to cache with these arguments in cacheDir, which the cache
                // test relies on.
                request.cache(true, 1, 1024 * 1024, cacheDir.getAbsolutePath());
            }

            @Override
            public void onHandleError(ClientError error) {
                unhandled.add(error);
            }
        });
        // The error book maps codes to texts; the 8401 test expects its message to come from here.
        HttpErrorBook.update(FileKits.parseString(app.getAssets().open("error_book.json")));
    }

    @After
    public void tearDown() {
        server.stop(0);
        // The static hooks are cleared so later tests start without them.
        HttpClientBase.sHostProvider = null;
        HttpClientBase.sErrorHandler = null;
    }

    /**
     * Polls for up to 10 seconds for a value, idling the main looper on each pass so callbacks
     * posted there run; on timeout it returns null, which makes the caller's assertions fail.
     */
    private static <T> T await(AtomicReference<T> ref) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (ref.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return ref.get();
    }

    /**
     * Fires one info request and returns the reference that will hold either the Model or the
     * ClientError.
     */
    private AtomicReference<Object> info(CacheConfig cache) {
        AtomicReference<Object> result = new AtomicReference<>();
        new TestClient(RuntimeEnvironment.getApplication()).info(cache, new HttpClientBase.PojoCallback<Model>() {
            @Override
            public void onSuccess(Model data) {
                result.set(data);
            }

            @Override
            public boolean onError(ClientError error) {
                result.set(error);
                // The error is recorded, then handed to the superclass's onError, whose result is
                // returned.
                return super.onError(error);
            }
        });
        return result;
    }

    @Test
    public void dataOfTheAnswerReachesTheCallbackAsItsType() throws Exception {
        body = "{\"code\":0,\"msg\":\"\",\"data\":{\"name\":\"ann\",\"age\":7}}";
        Model model = (Model) await(info(null));
        assertEquals("ann", model.name);
        assertEquals(7, model.age);
        // The first hit shows the versioned path, the query and the header set in onPreRequest.
        assertEquals("/4.0/user/info?x=1 yes", seen.get(0));
        assertTrue(unhandled.isEmpty());
    }

    @Test
    public void serverErrorCodeGetsTheBookTextAndGoesToTheHandler() throws Exception {
        // Both the HTTP status and the body's code are set, so the error carries both.
        status = 401;
        body = "{\"code\":8401,\"msg\":\"session gone\",\"data\":null}";
        ClientError error = (ClientError) await(info(null));
        assertEquals(8401, error.code);
        assertEquals(401, error.statusCode);
        // The text comes from the error book, not from the body's msg.
        assertEquals("登录已失效，请重新登录", error.msg);
        // The handler may be called after the callback, so the main looper is idled for up to 2
        // seconds until it has been.
        long end = System.currentTimeMillis() + 2000;
        while (unhandled.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, unhandled.size());
        assertEquals(8401, unhandled.get(0).code);
    }

    @Test
    public void unparsableDataIsAnError() throws Exception {
        body = "{\"code\":0,\"msg\":\"\",\"data\":\"not json\"}";
        ClientError error = (ClientError) await(info(null));
        // Data that is a string, not an object, cannot be parsed into Model; the client reports
        // this with code 6000.
        assertEquals(6000, error.code);
    }

    @Test
    public void noServerIsANetworkError() throws Exception {
        // Stopping the server first makes the connection fail.
        server.stop(0);
        ClientError error = (ClientError) await(info(null));
        assertTrue(error.isNetwork());
        // The error passed to the handler is expected to carry the library's network-unavailable
        // text.
        assertEquals(RuntimeEnvironment.getApplication().getString(com.selnelio.tools.R.string.prompt_network_unavailable), unhandled.isEmpty() ? null : unhandled.get(0).msg);
    }

    @Test
    public void cachedAnswerServesWithinItsAgeAndWhenTheServerFails() throws Exception {
        body = "{\"code\":0,\"msg\":\"\",\"data\":{\"name\":\"cached\",\"age\":1}}";
        assertEquals("cached", ((Model) await(info(CacheConfig.create(1, TimeUnit.MINUTES)))).name);
        // seen counts server hits; there is one so far.
        assertEquals(1, seen.size());

        // within a minute the cache answers without asking the server
        body = "{\"code\":0,\"msg\":\"\",\"data\":{\"name\":\"fresh\",\"age\":2}}";
        assertEquals("cached", ((Model) await(info(CacheConfig.create(1, TimeUnit.MINUTES)))).name);
        assertEquals(1, seen.size());

        // an answer older than the allowed age is not used
        assertEquals("fresh", ((Model) await(info(CacheConfig.create(0, TimeUnit.SECONDS)))).name);
        // An age of zero makes the stored answer too old, so the server is asked again and its new
        // body replaces the cache.
        assertEquals(2, seen.size());

        // when the server fails, the stored answer is given instead, whatever its age
        status = 500;
        // A 500 with a non-JSON body makes the request fail after one more hit; the cache then
        // gives its last stored answer, fresh, even with age zero.
        body = "oops";
        assertEquals("fresh", ((Model) await(info(CacheConfig.create(0, TimeUnit.SECONDS)))).name);
        assertEquals(3, seen.size());
    }

    @Test
    public void pollingStopsAtItsLimit() throws Exception {
        // Every poll gets this same answer, and the test expects polling to run to its limit.
        body = "{\"code\":0,\"msg\":\"\",\"data\":{\"loop\":1}}";
        AtomicReference<Integer> timesUp = new AtomicReference<>();
        AtomicReference<Boolean> finished = new AtomicReference<>();
        new TestClient(RuntimeEnvironment.getApplication()).poll(new HttpClientBase.PojoCallback<String>() {
            @Override
            public void onSuccess(String data) {
            }

            @Override
            public void onPollTimesUp(int time) {
                timesUp.set(time);
            }

            @Override
            public void onPollFinish(com.selnelio.tools.http.client.internal.HttpResponse response) {
                finished.set(true);
            }
        });
        // Waits for onPollFinish; by then onPollTimesUp is expected to have been called with 3 and
        // the server hit exactly 3 times.
        await(finished);
        assertEquals(Integer.valueOf(3), timesUp.get());
        assertEquals(3, seen.size());
    }
}
