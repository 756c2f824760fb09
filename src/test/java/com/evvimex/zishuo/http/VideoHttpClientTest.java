/*
 * Exercises the video HTTP clients against a StandInServer that is started fresh for each test,
 * and reads the server's JSON state back to check what each call stored. Each call answers through
 * a callback that fills an AtomicReference. StandInServer.await waits until that reference, or a
 * supplier, yields non-null, so the steps run in sequence even though the responses arrive
 * asynchronously. The second test depends on its order: the video is published first so plays,
 * likes and the report can name its id, and delete comes last so the final lookup can expect the
 * not-found error.
 */
package com.evvimex.zishuo.http;

import com.alibaba.fastjson.JSONObject;
import com.selnelio.dao.http.HttpClientBase;
import com.selnelio.tools.http.client.ClientError;
import com.evvimex.zishuo.model.MAudience;
import com.evvimex.zishuo.model.MVideo;
import com.evvimex.zishuo.model.Muser;
import com.evvimex.zishuo.model.NativeUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Feeds and video pages; publishing a video, its plays, likes, report and delete.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoHttpClientTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = new StandInServer();
        // The shared signed-in user is cleared so a session left by another test cannot change how
        // these requests are made.
        NativeUser.getInstance().clear();
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void feedPagesAndAVideoPage() throws Exception {
        VideoHttpClient client = new VideoHttpClient(server.context(), server.handler());
        AtomicReference<List<MVideo>> page2 = new AtomicReference<>();
        AtomicReference<String> extra = new AtomicReference<>();
        // Asks the "intro" feed for page 2 at 3 per page; with 8 videos in all (the total checked
        // below), page 2 holds the fourth to sixth, so its first id is v004.
        client.getTypeVideo("intro", 2, 3, new HttpClientBase.ArrayCallback<MVideo>() {
            @Override
            public void onSuccess(List<MVideo> data, String more) {
                extra.set(more);
                page2.set(data);
            }
        });
        List<MVideo> videos = StandInServer.await(page2);
        assertEquals(3, videos.size());
        assertEquals("v004", videos.get(0).id);
        // The media URL comes back absolute, built on the server's base address.
        assertEquals(server.base + "media/video/v004.mp4", videos.get(0).videoUrl);
        // The second callback argument is raw JSON text with paging extras, so it is parsed here
        // to read its total.
        assertEquals(8, JSONObject.parseObject(extra.get()).getIntValue("total"));

        AtomicReference<MVideo> one = new AtomicReference<>();
        client.getVideo("v002", new HttpClientBase.PojoCallback<MVideo>() {
            @Override
            public void onSuccess(MVideo data) {
                one.set(data);
            }
        });
        assertEquals("示例视频 2", StandInServer.await(one).title);
    }

    @Test
    public void publishedVideoIsPlayedLikedReportedAndDeleted() throws Exception {
        Muser me = server.signIn("13800000011");
        AtomicReference<MVideo> published = new AtomicReference<>();
        new PublishHttpClient(server.page()).postVideo("my title", "brief", me.id, server.base + "files/a.mp4",
                server.base + "files/a.png", 3000, 1280, 720, "md5", new HashMap<String, String>(), false, "", "text",
                new HttpClientBase.PojoCallback<MVideo>() {
                    @Override
                    public void onSuccess(MVideo data) {
                        published.set(data);
                    }
                });
        String id = StandInServer.await(published).id;
        // The server state is checked, not just the callback, to prove the video was stored under
        // the signed-in user's id.
        assertEquals(me.id, server.state().getJSONObject("videos").getJSONObject(id).getString("userId"));

        HashMap<String, Integer> plays = new HashMap<>();
        plays.put(id, 2);
        new StaticHttpClient(server.context(), server.handler()).postVideoIncrease(plays, null);
        // postVideoIncrease gets no callback, so the test polls the server state until the plays
        // array is non-empty; the supplier returns null to keep waiting.
        StandInServer.await(() -> server.stateQuietly().getJSONArray("plays").isEmpty() ? null : true);
        VideoHttpClient client = new VideoHttpClient(server.context(), server.handler());
        AtomicReference<Boolean> liked = new AtomicReference<>();
        client.putLike(id, true, new HttpClientBase.VoidCallback() {
            @Override
            public void onSuccess() {
                liked.set(true);
            }
        });
        StandInServer.await(liked);
        // putReport likewise takes no callback, hence the polling wait on reports that follows.
        client.putReport(id, 3);
        StandInServer.await(() -> server.stateQuietly().getJSONArray("reports").isEmpty() ? null : true);

        AtomicReference<MAudience> audience = new AtomicReference<>();
        client.getVideoPlays(id, 1, 10, new HttpClientBase.PojoCallback<MAudience>() {
            @Override
            public void onSuccess(MAudience data) {
                audience.set(data);
            }
        });
        // After the 2 reported plays, the audience list names the signed-in user as a viewer.
        assertEquals(me.userNo, StandInServer.await(audience).list.get(0).userNo);
        JSONObject state = server.state();
        assertEquals(2, state.getJSONObject("videos").getJSONObject(id).getIntValue("plays"));
        // Likes are keyed by the video id and the user id joined with a colon.
        assertTrue(state.getJSONObject("likes").getBooleanValue(id + ":" + me.id));
        // The report type is stored as the string "3" although it was sent as the int 3.
        assertEquals("3", state.getJSONArray("reports").getJSONObject(0).getString("type"));

        AtomicReference<Boolean> deleted = new AtomicReference<>();
        client.deleteUserVideo(id, new HttpClientBase.VoidCallback() {
            @Override
            public void onSuccess() {
                deleted.set(true);
            }
        });
        StandInServer.await(deleted);
        AtomicReference<ClientError> gone = new AtomicReference<>();
        AtomicReference<MVideo> found = new AtomicReference<>();
        // After the delete the lookup must fail: onError stores the error and returns true, and
        // found must stay null, which shows onSuccess never ran.
        client.getVideo(id, new HttpClientBase.PojoCallback<MVideo>() {
            @Override
            public void onSuccess(MVideo data) {
                found.set(data);
            }

            @Override
            public boolean onError(ClientError e) {
                gone.set(e);
                return true;
            }
        });
        // 4040 is the code the server reports for a video that no longer exists.
        assertEquals(4040, StandInServer.await(gone).getCode());
        assertNull(found.get());
    }
}
