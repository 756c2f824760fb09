/*
 * Signs a user in, sends one feedback straight through ActFeedback.submitFeedback and waits until
 * the server state holds a notice. Only then does it open ActNotice, and it waits for its adapter
 * to list exactly one entry.
 */
package com.evvimex.zishuo.ui.usercenter;

import com.evvimex.zishuo.http.StandInServer;
import com.evvimex.zishuo.model.NativeUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

/**
 * Notices: the server's notice for the user (its thanks for a feedback) is listed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ActNoticeTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        UcTests.prepare();
        server = new StandInServer();
        NativeUser.getInstance().clear();
        server.signIn("13800000061");
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void listsTheUsersNotices() throws Exception {
        // A notice is the server's reply to a feedback, so one is sent without the feedback page
        // and with a callback that does nothing.
        ActFeedback.submitFeedback(server.page(), "hello", "", ok -> {
        });
        // The page opens only after a notice exists on the server, so its first load can find it.
        StandInServer.await(() -> server.stateQuietly().getJSONArray("notices").isEmpty() ? null : true);
        ActNotice page = Robolectric.buildActivity(ActNotice.class).setup().get();
        // A size of zero maps to null, so the count is read only once the list has loaded.
        Integer count = StandInServer.await(() -> page.noticeAdapter.getDataSize() == 0 ? null : page.noticeAdapter.getDataSize());
        assertEquals(Integer.valueOf(1), count);
    }
}
