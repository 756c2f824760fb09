/*
 * Posts feedback from ActFeedback for a user signed in during setUp. Filled text, sent with the
 * title bar's option button, must appear as the first server feedback entry, carrying that user's
 * id. Blank text must leave the server's feedback list empty and the page open after a fixed wait.
 */
package com.evvimex.zishuo.ui.usercenter;

import com.alibaba.fastjson.JSONArray;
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
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Feedback from its page: the text goes to the server after the log upload; an empty text is
 * refused.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ActFeedbackTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        UcTests.prepare();
        server = new StandInServer();
        NativeUser.getInstance().clear();
        // Feedback belongs to a signed-in user; the stored entry's userId is compared with this
        // user's id.
        server.signIn("13800000031");
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void feedbackReachesTheServer() throws Exception {
        ActFeedback page = Robolectric.buildActivity(ActFeedback.class).setup().get();
        page.etContent.setText("字幕颜色不对");
        page.etContactWay.setText("13800000031");
        // The title bar's option button submits the form.
        page.titleBar.getOptions().performClick();

        JSONArray feedback = StandInServer.await(() -> {
            JSONArray list = server.stateQuietly().getJSONArray("feedback");
            // An empty list maps to null, so the wait lasts until the first entry is stored.
            return list.isEmpty() ? null : list;
        });
        assertNotNull(feedback);
        assertEquals("字幕颜色不对", feedback.getJSONObject(0).getString("content"));
        assertEquals(NativeUser.getInstance().getUser().id, feedback.getJSONObject(0).getString("userId"));
    }

    @Test
    public void emptyTextIsRefused() throws Exception {
        ActFeedback page = Robolectric.buildActivity(ActFeedback.class).setup().get();
        page.etContent.setText("   ");
        page.titleBar.getOptions().performClick();

        // A refusal leaves nothing to wait for, so a fixed 2000 ms passes before the server state
        // is checked.
        UcTests.settle(2000);
        assertTrue(server.state().getJSONArray("feedback").isEmpty());
        // The page stays open after a refused submit.
        assertTrue(!page.isFinishing());
    }
}
