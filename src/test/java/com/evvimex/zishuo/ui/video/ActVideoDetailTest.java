/*
 * Covers ActVideoDetail opened in two ways: from the feed with only an id, and from "mine" with
 * isMineVideoEnter on the owner's own video. Owner tests first publish a video as OWNER through
 * publishOwnVideo, then open it with openOwn, which returns only once page.video is loaded. Menu
 * actions go through chooseFromMenu, which lays out the menu dialog's list by hand and clicks the
 * row with the matching label. Results are checked on the page and in the server's state: the
 * videos entries, the plays array and the deleted flag.
 */
package com.evvimex.zishuo.ui.video;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvimex.zishuo.R;
import com.evvimex.zishuo.http.PublishHttpClient;
import com.evvimex.zishuo.http.StandInServer;
import com.evvimex.zishuo.http.StaticHttpClient;
import com.evvimex.zishuo.model.MAudience;
import com.evvimex.zishuo.model.MVideo;
import com.evvimex.zishuo.model.Muser;
import com.evvimex.zishuo.model.NativeUser;
import com.evvimex.zishuo.ui.video.clip.ActClipAudioTest;
import com.evvimex.zishuo.widget.dialog.DialogShareVideoTest;
import com.selnelio.dao.http.HttpClientBase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Video detail opened from the feed: the video is loaded from the replacement server by its id and
 * its brief is shown; without an id the screen closes. Plays are reported when it closes. Opened
 * from "mine" on the signed-in user's own video: its viewers are listed, and the menu saves it to
 * the gallery or deletes it on the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ActVideoDetailTest {

    /**
     * Replaced in each setUp; publishOwnVideo and the tests sign in and read state through this
     * instance.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        ActClipAudioTest.prepare();
        server = new StandInServer();
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void feedVideoIsLoadedById() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActVideoDetail.class).putExtra("id", "v001");
        ActVideoDetail page = Robolectric.buildActivity(ActVideoDetail.class, intent).setup().get();
        // Waits up to 10 s in 50 ms steps, sleeping the test thread and advancing the main looper
        // each round, until the loaded video is set.
        long end = System.currentTimeMillis() + 10000;
        while (page.video == null && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }

        assertEquals("v001", page.video.id);
        assertEquals("示例简介 1", page.tvBrief.getText().toString());
    }

    @Test
    public void withoutIdItCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActVideoDetail.class);
        ActVideoDetail page = Robolectric.buildActivity(ActVideoDetail.class, intent).setup().get();
        // With no id extra, the activity is already finishing when setup returns, so no waiting is
        // needed.
        assertTrue(page.isFinishing());
    }
    @Test
    public void playsAreReportedWhenItCloses() throws Exception {
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network is installed as the active network before the page opens.
        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // ShadowMediaPlayer needs media info registered for a data source before it can prepare
        // it. This entry gives the served URL a 3000 ms duration.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.base + "media/video/v001.mp4"), new ShadowMediaPlayer.MediaInfo(3000, 0));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActVideoDetail.class).putExtra("id", "v001");
        ActivityController<ActVideoDetail> controller = Robolectric.buildActivity(ActVideoDetail.class, intent).setup();
        ActVideoDetail page = controller.get();
        ActClipAudioTest.waitFor(() -> page.video != null);
        // the surface the device's display would hand the player
        page.videoPlayer.viewListener.onSurfaceAvailable(page.videoPlayer.surfaceContainer, new Surface(new SurfaceTexture(0)), 320, 180);
        // Playing alone is not enough; the test also waits until the session has counted added
        // plays.
        ActClipAudioTest.waitFor(() -> page.videoPlayer.isPlaying() && page.video.addPlays > 0);

        // The server should end with the loaded plays count plus what this session added.
        int expected = page.video.plays + page.video.addPlays;
        // The page is finished and then paused, and the server's v001 entry is awaited before its
        // plays value is compared.
        page.finish();
        controller.pause();
        ActClipAudioTest.waitFor(() -> server.state().getJSONObject("videos").containsKey("v001"));
        assertEquals(expected, server.state().getJSONObject("videos").getJSONObject("v001").getIntValue("plays"));
    }

    @Test
    public void viewersOfOwnVideoAreListed() throws Exception {
        // The owner publishes, then the viewer signs in and reports one play of that video through
        // postVideoIncrease. The wait on a non-empty plays array ensures the report is stored
        // before the test signs back in as OWNER.
        MVideo mine = publishOwnVideo();
        Muser viewer = server.signIn("13800000032");
        HashMap<String, Integer> plays = new HashMap<>();
        plays.put(mine.id, 1);
        new StaticHttpClient(server.context(), server.handler()).postVideoIncrease(plays, null);
        StandInServer.await(() -> server.stateQuietly().getJSONArray("plays").isEmpty() ? null : true);
        server.signIn(OWNER);

        ActVideoDetail page = openOwn(mine.id);
        // Waiting for ivBox[1] to hide shows that the owner layout was applied. ivBox[0] stays
        // visible, and the count reads 1 from the single reported play.
        ActClipAudioTest.waitFor(() -> page.ivBox[1].getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, page.ivBox[0].getVisibility());
        assertEquals("1", page.tvPlays.getText().toString());

        page.llPlays.performClick();
        // The audience dialog is created on the click and fills later, so both its existence and a
        // non-empty adapter are awaited.
        ActClipAudioTest.waitFor(() -> page.audienceDialog != null && page.audienceDialog.adapter.getDataSize() > 0);
        assertEquals(1, page.audienceDialog.adapter.getDataSize());
        MAudience.AudienceItem seen = (MAudience.AudienceItem) page.audienceDialog.adapter.getItem(0);
        // The one listed viewer must be the user who reported the play.
        assertEquals(viewer.userNo, seen.userNo);
    }

    @Test
    public void ownVideoIsSavedToTheGallery() throws Exception {
        MVideo mine = publishOwnVideo();
        // the replacement server keeps every new video in review; this user's service lets such
        // videos be saved
        NativeUser.getInstance().getUser().service.download_inreview_video = 1;
        // Both storage permissions are granted before the page opens, so saving can proceed during
        // the test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        ActVideoDetail page = openOwn(mine.id);
        chooseFromMenu(page, "保存视频");

        // The shared helper checks that the gallery holds the video served at the published
        // videoUrl.
        DialogShareVideoTest.assertGalleryHoldsTheServedVideo(mine.videoUrl);
    }

    @Test
    public void ownVideoIsDeletedOnceConfirmed() throws Exception {
        MVideo mine = publishOwnVideo();
        ActVideoDetail page = openOwn(mine.id);
        chooseFromMenu(page, "删除");
        // Choosing delete opens a confirm dialog, and pressing its yes button lets the deletion go
        // ahead.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();

        ActClipAudioTest.waitFor(page::isFinishing);
        // The server keeps the video's entry after deletion and only marks it deleted.
        assertTrue(server.state().getJSONObject("videos").getJSONObject(mine.id).getBooleanValue("deleted"));
        // getIntExtra falls back to 0, so a missing extra would fail this check against 2.
        assertEquals(2, shadowOf(page).getResultIntent().getIntExtra("id", 0));
    }

    /**
     * Every own-video test publishes as this number, and viewersOfOwnVideoAreListed signs back in
     * with it after the viewer's report.
     */
    private static final String OWNER = "13800000031";

    /** Signs in as OWNER and publishes a video through the app's own client. */
    private MVideo publishOwnVideo() throws Exception {
        Muser me = server.signIn(OWNER);
        // Filled only by onSuccess; await returns the published MVideo, including the
        // server-assigned id and videoUrl.
        AtomicReference<MVideo> published = new AtomicReference<>();
        new PublishHttpClient(server.page()).postVideo("my title", "my brief", me.id, server.base + "media/video/mine.mp4",
                server.base + "media/poster/mine.png", 3000, 1280, 720, "md5", new HashMap<String, String>(), false, "", "text",
                new HttpClientBase.PojoCallback<MVideo>() {
                    @Override
                    public void onSuccess(MVideo data) {
                        published.set(data);
                    }
                });
        return StandInServer.await(published);
    }

    /** The detail as "mine" opens it. */
    private static ActVideoDetail openOwn(String id) throws Exception {
        // isMineVideoEnter marks the opening as coming from "mine", which these tests use for the
        // owner's view.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActVideoDetail.class)
                .putExtra("id", id).putExtra("isMineVideoEnter", true);
        ActVideoDetail page = Robolectric.buildActivity(ActVideoDetail.class, intent).setup().get();
        ActClipAudioTest.waitFor(() -> page.video != null);
        return page;
    }

    /** Opens the title bar's menu and taps the entry of that name. */
    private static void chooseFromMenu(ActVideoDetail page, String name) {
        // The options button opens the menu dialog, and idling the main looper lets it show before
        // it is taken from ShadowDialog.
        page.titleBar.options.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog menu = ShadowDialog.getLatestDialog();
        RecyclerView list = find(menu.getWindow().getDecorView(), RecyclerView.class);
        // The list is measured and laid out by hand in a 720 by 400 box, so the RecyclerView has
        // rows as children to search.
        list.measure(0, 0);
        list.layout(0, 0, 720, 400);
        View entry = null;
        // Every row is checked, and the last row whose first TextView matches the name is kept. No
        // match leaves entry null, and the assertion message then names the missing entry.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView label = find(list.getChildAt(i), TextView.class);
            if (label != null && name.equals(label.getText().toString())) entry = list.getChildAt(i);
        }
        assertNotNull(name + " is offered", entry);
        entry.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A depth-first search that tests the given view itself before its children and returns the
     * first instance of type, or null when nothing matches.
     */
    private static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
