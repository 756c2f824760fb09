/*
 * Runs UserHttpClient against a StandInServer that is built fresh for each test. The first test
 * checks that the install report is stored on the server. The second sends a login SMS, takes the
 * code from the server, and logs in with it. It checks that NativeUser already counts as logged in
 * when the caller's callback runs and that it keeps the user's id and session token.
 */
package unnamed;

import com.alibaba.fastjson.JSONArray;
import com.selnelio.dao.http.HttpClientBase;
import com.evvimex.zishuo.http.StandInServer;
import com.evvimex.zishuo.model.Muser;
import com.evvimex.zishuo.model.NativeUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * The account client: the install report the start sends is stored, and an SMS login keeps the
 * user locally before the caller hears of it.
 */
@RunWith(RobolectricTestRunner.class)
public class UserHttpClientTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = new StandInServer();
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void installReportIsStored() throws Exception {
        // reportInstall takes no callback, so the test reads the server state until the report
        // shows up.
        new UserHttpClient(server.context(), server.handler()).reportInstall();
        JSONArray installs = StandInServer.await(() -> {
            // The supplier gives null while the installs list is empty and the list once it has an
            // entry.
            JSONArray list = server.stateQuietly().getJSONArray("installs");
            return list.isEmpty() ? null : list;
        });
        assertNotNull(installs);
        assertEquals(1, installs.size());
    }

    @Test
    public void smsLoginKeepsTheUserLocally() throws Exception {
        UserHttpClient client = new UserHttpClient(server.context(), server.handler());
        AtomicReference<Boolean> sent = new AtomicReference<>();
        // The SMS is sent first, so the server holds a login code for this number.
        client.sendLoginSms("13800000301", new HttpClientBase.VoidCallback() {
            @Override
            public void onSuccess() {
                sent.set(true);
            }
        });
        assertEquals(Boolean.TRUE, StandInServer.await(sent));

        AtomicReference<Boolean> localAtCallback = new AtomicReference<>();
        AtomicReference<Muser> user = new AtomicReference<>();
        client.loginWithSms("13800000301", server.smsCode("login", "13800000301"), new HttpClientBase.PojoCallback<Muser>() {
            @Override
            public void onSuccess(Muser data) {
                // Read inside the callback, so it shows whether the user was stored before the
                // caller was told.
                localAtCallback.set(NativeUser.getInstance().isLogin());
                user.set(data);
            }
        });
        Muser me = StandInServer.await(user);
        assertEquals(Boolean.TRUE, localAtCallback.get());
        assertEquals(me.id, NativeUser.getInstance().getUser().id);
        assertEquals(me.sessionToken, NativeUser.getInstance().getUser().sessionToken);
    }
}
