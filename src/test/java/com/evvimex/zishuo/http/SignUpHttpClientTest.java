/*
 * Drives SMS sign-in, profile updates and rejected sessions through the app's clients, then reads
 * StandInServer's state to confirm what the server stored. login is the shared path: it requests a
 * code, reads that code back from the server's state and signs in with it. Each test uses its own
 * phone number. The last two tests cover a session the server has replaced (code 1060) and one it
 * never issued (code 8401), where the app's error handler signs the local user out.
 */
package com.evvimex.zishuo.http;

import com.alibaba.fastjson.JSONObject;
import com.selnelio.dao.http.HttpClientBase;
import com.selnelio.tools.http.client.ClientError;
import com.evvimex.zishuo.model.Muser;
import com.evvimex.zishuo.model.NativeUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import unnamed.ServerApiClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Sign-in by SMS code, profile update and a stale session, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class SignUpHttpClientTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = new StandInServer();
        NativeUser.getInstance().clear();
    }

    @After
    public void tearDown() {
        server.close();
    }

    /**
     * Returns null instead of throwing if the login callback never fires, so the caller fails on
     * its first field access.
     */
    private Muser login(SignUpHttpClient client, String mobile) throws Exception {
        AtomicReference<Boolean> sent = new AtomicReference<>();
        client.getSendLoginSms(mobile, new HttpClientBase.VoidCallback() {
            @Override
            public void onSuccess() {
                sent.set(true);
            }
        });
        // The send has to complete before smsCode runs, because smsCode looks up the code logged
        // under login plus the number and fails if that entry is missing.
        assertEquals(Boolean.TRUE, StandInServer.await(sent));
        AtomicReference<Muser> user = new AtomicReference<>();
        client.getLoginBySms(mobile, server.smsCode("login", mobile), new HttpClientBase.PojoCallback<Muser>() {
            @Override
            public void onSuccess(Muser data) {
                user.set(data);
            }
        });
        return StandInServer.await(user);
    }

    @Test
    public void loginBySmsCodeStoresTheUserAndItsSession() throws Exception {
        SignUpHttpClient client = new SignUpHttpClient(server.context(), server.handler());
        Muser user = login(client, "13800000001");

        assertEquals("13800000001", user.mobilePhoneNumber);
        assertTrue(NativeUser.getInstance().isLogin());
        // Matching tokens show that the returned user was also saved into the NativeUser
        // singleton.
        assertEquals(user.sessionToken, NativeUser.getInstance().getUser().sessionToken);
        // The server keys sessions by token, and each session records its user id and a state.
        JSONObject session = server.state().getJSONObject("sessions").getJSONObject(user.sessionToken);
        assertEquals(user.id, session.getString("userId"));
        assertEquals("active", session.getString("state"));
    }

    @Test
    public void profileUpdateIsSentWithTheSessionAndStored() throws Exception {
        SignUpHttpClient client = new SignUpHttpClient(server.context(), server.handler());
        Muser user = login(client, "13800000002");

        AtomicReference<Muser> updated = new AtomicReference<>();
        // Only name, sign and gender are checked after the update.
        client.putPartUser("Tom", "", "hello", 1, "", "", new HttpClientBase.PojoCallback<Muser>() {
            @Override
            public void onSuccess(Muser data) {
                updated.set(data);
            }
        });
        assertEquals("Tom", StandInServer.await(updated).name);
        // The locally held user is updated as well as the object returned by the callback.
        assertEquals("hello", NativeUser.getInstance().getUser().sign);
        JSONObject stored = server.state().getJSONObject("users").getJSONObject(user.id);
        assertEquals("Tom", stored.getString("name"));
        assertEquals(1, stored.getIntValue("gender"));
    }

    @Test
    public void aSessionReplacedByASecondLoginGets1060() throws Exception {
        SignUpHttpClient client = new SignUpHttpClient(server.context(), server.handler());
        Muser first = login(client, "13800000003");
        // Signing in a second time with the same number yields a new token. The assertion at the
        // end checks that the earlier session is now marked replaced.
        Muser second = login(client, "13800000003");
        assertFalse(first.sessionToken.equals(second.sessionToken));

        // the first device still holds the first session
        NativeUser.getInstance().getUser().sessionToken = first.sessionToken;
        AtomicReference<ClientError> error = new AtomicReference<>();
        new ServerApiClient(server.context(), server.handler()).fetchUserInfo(new HttpClientBase.PojoCallback<Muser>() {
            @Override
            public void onSuccess(Muser data) {
            }

            @Override
            public boolean onError(ClientError e) {
                error.set(e);
                // Returning true here contrasts with the 8401 test below, which returns false to
                // leave the error to the app's handler. This test checks only the recorded code
                // and the server's session state.
                return true;
            }
        });
        assertEquals(1060, StandInServer.await(error).getCode());
        assertEquals("replaced", server.state().getJSONObject("sessions").getJSONObject(first.sessionToken).getString("state"));
    }

    @Test
    public void anUnknownSessionGets8401AndTheLocalUserIsSignedOut() throws Exception {
        // This user was never issued by the server, yet these fields are enough for isLogin to
        // report true, as the assertion below confirms.
        Muser stale = new Muser();
        stale.id = "gone";
        stale.name = "gone";
        stale.userNo = 1;
        stale.sessionToken = "no-such-session";
        NativeUser.getInstance().setUser(stale);
        assertTrue(NativeUser.getInstance().isLogin());

        AtomicReference<ClientError> error = new AtomicReference<>();
        new ServerApiClient(server.context(), server.handler()).fetchUserInfo(new HttpClientBase.PojoCallback<Muser>() {
            @Override
            public void onSuccess(Muser data) {
            }

            @Override
            public boolean onError(ClientError e) {
                error.set(e);
                // left to the app's error handler, which signs the user out
                return false;
            }
        });
        assertEquals(8401, StandInServer.await(error).getCode());
        // The sign-out happens after the error callback, so the test waits for isLogin to turn
        // false. The supplier returns null while the user is still signed in, which keeps await
        // looping.
        StandInServer.await(() -> NativeUser.getInstance().isLogin() ? null : Boolean.TRUE);
        assertFalse(NativeUser.getInstance().isLogin());
    }
}
