/*
 * Runs ServerApiClient and UnlockHttpClient against a StandInServer that is built fresh for each
 * test and closed after it. Callbacks put their results into AtomicReferences, which
 * StandInServer.await reads back. The tests cover the app config and restrict config being stored
 * in NativeUser, feedback kept in the server's state, and the error code returned while the
 * maintenance flag is set.
 */
package unnamed;

import com.alibaba.fastjson.JSONArray;
import com.selnelio.dao.http.HttpClientBase;
import com.selnelio.tools.http.client.ClientError;
import com.evvimex.zishuo.http.StandInServer;
import com.evvimex.zishuo.http.UnlockHttpClient;
import com.evvimex.zishuo.model.MConfig;
import com.evvimex.zishuo.model.MFeedBack;
import com.evvimex.zishuo.model.MFreeConfig;
import com.evvimex.zishuo.model.NativeUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The start's config and restrict lists, feedback, and the maintenance answer.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerApiClientTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // A new server per test keeps the stored feedback and the maintenance flag from one test
        // out of the next.
        server = new StandInServer();
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void configAndRestrictListsAreFetchedAndKept() throws Exception {
        AtomicReference<MConfig> config = new AtomicReference<>();
        // Both requests are started before either is awaited, so they may be in flight at the same
        // time.
        new ServerApiClient(server.context(), server.handler()).fetchAppConfig(new HttpClientBase.PojoCallback<MConfig>() {
            @Override
            public void onSuccess(MConfig data) {
                config.set(data);
            }
        });
        AtomicReference<MFreeConfig> restrict = new AtomicReference<>();
        new UnlockHttpClient(server.context()).getConfig(new HttpClientBase.PojoCallback<MFreeConfig>() {
            @Override
            public void onSuccess(MFreeConfig data) {
                restrict.set(data);
            }
        });

        assertEquals(server.base + "pages/privacy.html", StandInServer.await(config).privacy_url);
        // Both requests store what they get; the caller is answered once.
        assertEquals(config.get().privacy_url, NativeUser.getInstance().getConfig().privacy_url);
        // The same object the callback received must be the one NativeUser now holds.
        assertSame(StandInServer.await(restrict), NativeUser.getInstance().getFreeConfig());
    }

    @Test
    public void feedbackIsStored() throws Exception {
        MFeedBack feedBack = new MFeedBack();
        feedBack.content = "the text is too small";
        feedBack.contact = "me@example.com";
        AtomicReference<Boolean> done = new AtomicReference<>();
        new ServerApiClient(server.context(), server.handler()).submitFeedback(feedBack, new HttpClientBase.VoidCallback() {
            @Override
            public void onSuccess() {
                done.set(true);
            }
        });
        assertEquals(Boolean.TRUE, StandInServer.await(done));
        // Exactly one entry is expected, because this test's server starts with no stored
        // feedback.
        JSONArray stored = server.state().getJSONArray("feedback");
        assertEquals(1, stored.size());
        assertEquals("the text is too small", stored.getJSONObject(0).getString("content"));
        assertEquals("me@example.com", stored.getJSONObject(0).getString("contact"));
    }

    @Test
    public void maintenanceAnswers5004() throws Exception {
        // The maintenance flag is set on the server before the request is made.
        server.request("POST", "_admin/state", "{\"maintenance\": true}");
        AtomicReference<ClientError> error = new AtomicReference<>();
        new ServerApiClient(server.context(), server.handler()).fetchVipGoods(1, new HttpClientBase.ArrayCallback<com.evvimex.zishuo.model.MVipGoods>() {
            @Override
            public void onSuccess(java.util.List<com.evvimex.zishuo.model.MVipGoods> data, String extra) {
            }

            @Override
            public boolean onError(ClientError e) {
                error.set(e);
                return true;
            }
        });
        // With maintenance on, the request ends in onError with code 5004.
        assertEquals(5004, StandInServer.await(error).getCode());
        // The flag is still set after the failed request.
        assertTrue(server.state().getBooleanValue("maintenance"));
    }
}
