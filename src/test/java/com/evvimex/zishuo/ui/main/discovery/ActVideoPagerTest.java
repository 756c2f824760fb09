package com.evvimex.zishuo.ui.main.discovery;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.evvimex.zishuo.MainThread;
import com.evvimex.zishuo.R;
import com.evvimex.zishuo.http.StandInServer;
import com.evvimex.zishuo.model.MVideo;
import com.evvimex.zishuo.ui.main.ActLauncher;
import com.evvimex.zishuo.ui.main.ActMain;
import com.evvimex.zishuo.ui.main.FragDiscovery;
import com.evvimex.zishuo.ui.main.HomeVideoAdapter;
import com.evvimex.zishuo.widget.ZsHomeMoreRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The full-screen video pager opened on a list: a short list is repeated so paging wraps, and a
 * start too near an end moves into a later copy.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class ActVideoPagerTest {

    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = new StandInServer();
        MainThread.start(ActLauncher.class);
    }

    @After
    public void stopServer() {
        server.close();
    }

    private static MVideo video(String id) {
        MVideo video = new MVideo();
        video.id = id;
        return video;
    }

    /** Opens the pager on the videos at the position, as a card does. */
    private static ActVideoPager open(int position, MVideo... videos) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActVideoPager.class)
                .putExtra("collection", new ArrayList<>(Arrays.asList(videos))).putExtra("position", position);
        return MainThread.call(() -> Robolectric.buildActivity(ActVideoPager.class, intent).setup().get());
    }

    @Test
    public void aShortListIsRepeatedAndTheStartMovesAwayFromTheEnds() throws Exception {
        ActVideoPager pager = open(0, video("a"), video("b"));
        // 2 items double to 4, then to 8; position 0 has no two pages before it, so the list
        // doubles once more and the start moves into the second copy.
        assertEquals(16, pager.videos.size());
        assertEquals(8, pager.position);
        MainThread.await(() -> pager.adapter.getItems().size() == 16);
        assertEquals("a", pager.adapter.getItem(pager.position).id);
    }

    @Test
    public void aPageLeftWithoutAScrollIsDeselected() throws Exception {
        ActVideoPager pager = open(2, video("a"), video("b"), video("c"), video("d"), video("e"));
        MainThread.await(() -> pager.adapter.currentHolder != null && pager.adapter.currentHolder.getPosition() == 2);
        AdapterVideoPager.VH left = pager.adapter.currentHolder;
        // Page 3 comes before page 2 among the pager's children, so it is selected first.
        MainThread.run(() -> pager.vpVideo.setCurrentItem(3, false));
        MainThread.await(() -> pager.adapter.currentHolder.getPosition() == 3);
        assertEquals(false, MainThread.call(left::isBound));
    }

    @Test
    public void aVideoWithNoUserStillShowsItsPage() throws Exception {
        MVideo video = video("a");
        video.brief = "no user here";
        video.user = null;
        ActVideoPager pager = open(0, video);
        // Binding the page reads the video's user; a missing one must not stop the page.
        MainThread.await(() -> pager.adapter.getCurrentVideo() != null);
        AdapterVideoPager.VH page = pager.adapter.currentHolder;
        assertNotNull("the page was never bound", page);
        assertEquals("a", page.getItem().id);
        assertEquals("no user here", MainThread.call(() -> page.tvBrief.getText().toString()));
    }

    @Test
    public void aDiscoveryCardOpensThePagerAtItsVideo() throws Exception {
        ActMain main = MainThread.home();
        FragDiscovery discovery = main.homeFragment.discoveryFragment;
        MainThread.await(() -> !discovery.sectionViews.isEmpty());
        ZsHomeMoreRecyclerView row = discovery.sectionViews.get(0).findViewById(R.id.zsHomeMoreRecyclerView);
        RecyclerView cards = row.getOriginView();
        MainThread.await(() -> cards.getChildCount() > 1);
        HomeVideoAdapter.VH second = MainThread.call(() -> (HomeVideoAdapter.VH) cards.getChildViewHolder(cards.getChildAt(1)));
        String tapped = second.getItem().id;

        while (shadowOf(main).getNextStartedActivity() != null) ;
        MainThread.run(second.itemView::performClick);
        MainThread.await(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent intent = shadowOf(main).getNextStartedActivity();
        ActVideoPager pager = MainThread.call(() -> Robolectric.buildActivity(ActVideoPager.class, intent).setup().get());
        MainThread.await(() -> pager.adapter.getItems().size() == pager.videos.size());
        assertEquals(tapped, pager.adapter.getItem(pager.position).id);
    }
}
