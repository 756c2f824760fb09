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
        server.signIn("13800000041");
        AtomicReference<MTask> tracked = new AtomicReference<>();
        new HomeHttpClient(server.page()).postTask("make_video", new HttpClientBase.PojoCallback<MTask>() {
            @Override
            public void onSuccess(MTask data) {
                tracked.set(data);
            }
        });
        assertEquals(2, StandInServer.await(tracked).tasks.get(0).times);

        AtomicReference<String> counted = new AtomicReference<>();
        new StaticHttpClient(server.context(), server.handler()).postUseIncrease(Arrays.asList("vo1"), null,
                Arrays.asList("s001", "s002"), null, "p001", new HttpClientBase.PojoCallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        counted.set(data);
                    }
                });
        StandInServer.await(counted);
        JSONObject make = server.state().getJSONObject("stats").getJSONObject("make");
        assertEquals(1, make.getJSONObject("styles").getIntValue("s002"));
        assertEquals(1, make.getJSONObject("voices").getIntValue("vo1"));
        assertEquals(1, make.getJSONObject("templetTexts").getIntValue("p001"));
    }
}
