/*
 * Checks paged notices. A signed-in user submits feedback, which gives the server a new notice,
 * and notices are then read one request at a time, passing along the sid from each reply. The
 * first request returns the notice produced by the feedback and the second returns an earlier one,
 * which shows the newest notice comes first.
 */
package com.evvimex.zishuo.http;

import com.selnelio.dao.http.HttpClientBase;
import com.evvimex.zishuo.model.MFeedBack;
import com.evvimex.zishuo.model.MNotice;
import com.evvimex.zishuo.model.Muser;
import com.evvimex.zishuo.model.NativeUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import unnamed.ServerApiClient;

import static org.junit.Assert.assertEquals;

/**
 * The user's notices, paged by sid, newest first.
 */
@RunWith(RobolectricTestRunner.class)
public class UserHttpClientTest {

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

    @Test
    public void noticesArePagedBySid() throws Exception {
        Muser me = server.signIn("13800000021");
        AtomicReference<Boolean> sent = new AtomicReference<>();
        // An empty MFeedBack is enough here; only the notice it triggers is checked.
        new ServerApiClient(server.context(), server.handler()).submitFeedback(new MFeedBack(), new HttpClientBase.VoidCallback() {
            @Override
            public void onSuccess() {
                sent.set(true);
            }
        });
        StandInServer.await(sent);

        UserHttpClient client = new UserHttpClient(server.context(), server.handler());
        AtomicReference<List<MNotice>> first = new AtomicReference<>();
        AtomicReference<String> next = new AtomicReference<>();
        // With an empty sid and a count of 1, the head of the first reply is the newest notice,
        // and the returned sid is kept so the next one can be requested.
        client.getUserNotice(me.id, "", 1, new HttpClientBase.SidArrayCallback<MNotice>() {
            @Override
            public void onSuccess(String sid, List<MNotice> data, String extra) {
                next.set(sid);
                first.set(data);
            }
        });
        assertEquals("感谢你的反馈，我们已收到", StandInServer.await(first).get(0).message);

        AtomicReference<List<MNotice>> second = new AtomicReference<>();
        // next was set in the first callback, which has already run because await returned only
        // once first held a value.
        client.getUserNotice(me.id, next.get(), 1, new HttpClientBase.SidArrayCallback<MNotice>() {
            @Override
            public void onSuccess(String sid, List<MNotice> data, String extra) {
                second.set(data);
            }
        });
        // The older notice arrives on the second request, after the one produced by the feedback.
        assertEquals("欢迎使用，这是你的第一条消息", StandInServer.await(second).get(0).message);
    }
}
