/*
 * Checks two server-side effects of signed-in calls. Posting tracking keys through HomeHttpClient
 * changes the task the server hands back, and StaticHttpClient.postUseIncrease raises per-item
 * make counters in the server's stats. The test signs in first so that the calls are made as a
 * known user.
 */
package com.evvimex.zishuo.http;

import com.alibaba.fastjson.JSONObject;
import com.selnelio.dao.http.HttpClientBase;
import com.evvimex.zishuo.model.MTask;
import com.evvimex.zishuo.model.NativeUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;

/**
 * Tracking a task action counts down the daily task; make stats are counted.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeHttpClientTest {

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
    public void trackedActionCountsDownTheTaskAndMakeStatsAreCounted() throws Exception {
        // No other test here uses this phone number, which keeps this user's task progress
        // separate.
        server.signIn("13800000041");
        // make_video (去制作's confirmTrackKey) hands out its follow-up 领会员 and counts 去制作 down,
        // which the first-boot event then hands out with two times left.
        assertEquals("领会员", track("make_video").tasks.get(0).btnTitle);
        // track runs requests one after another, so this second call sees the task state the first
        // one left behind.
        assertEquals(2, track("all_firstBootApp").tasks.get(0).times);

        AtomicReference<String> counted = new AtomicReference<>();
        // Two style ids are sent, but only s002 is checked below; after this single call it should
        // have a count of 1.
        new StaticHttpClient(server.context(), server.handler()).postUseIncrease(Arrays.asList("vo1"), null,
                Arrays.asList("s001", "s002"), null, "p001", new HttpClientBase.PojoCallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        counted.set(data);
                    }
                });
        StandInServer.await(counted);
        // stats.make holds one object per item kind, each keyed by item id and holding a use
        // count.
        JSONObject make = server.state().getJSONObject("stats").getJSONObject("make");
        assertEquals(1, make.getJSONObject("styles").getIntValue("s002"));
        assertEquals(1, make.getJSONObject("voices").getIntValue("vo1"));
        assertEquals(1, make.getJSONObject("templetTexts").getIntValue("p001"));
    }

    /**
     * Turns postTask into a blocking call: it sends one key and returns the MTask from the reply,
     * or null if the await times out.
     */
    private MTask track(String key) throws Exception {
        AtomicReference<MTask> tracked = new AtomicReference<>();
        new HomeHttpClient(server.page()).postTask(key, new HttpClientBase.PojoCallback<MTask>() {
            @Override
            public void onSuccess(MTask data) {
                tracked.set(data);
            }
        });
        return StandInServer.await(tracked);
    }
}
