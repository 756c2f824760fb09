package com.evvimex.zishuo.ui.main;

import android.view.View;
import android.widget.TextView;

import com.evvimex.zishuo.MainThread;
import com.evvimex.zishuo.http.StandInServer;
import com.evvimex.zishuo.ui.usercenter.FragUserCenter;
import com.evvimex.zishuo.ui.videomake.record.ActRecorder;
import com.evvimex.zishuo.widget.dialog.DialogPriorityAlertDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home screen against the replacement server: discovery and recommend tabs with their feeds,
 * the user-center tab, the make menu, the priority dialog queue.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class ActMainTest {

    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = new StandInServer();
    }

    @After
    public void stopServer() {
        server.close();
    }

    @Test
    public void discoveryShowsTheServersIndexSections() throws Exception {
        ActMain main = MainThread.home();
        FragDiscovery discovery = main.homeFragment.discoveryFragment;
        MainThread.await(() -> !discovery.sectionViews.isEmpty());
        assertSame(discovery, main.homeFragment.currentFragment);
        TextView title = discovery.sectionViews.get(0).findViewById(com.evvimex.zishuo.R.id.tvSectionTitle);
        assertEquals("发现", title.getText().toString());
        assertEquals(View.GONE, discovery.llNoNetwork.getVisibility());
    }

    @Test
    public void recommendTabLoadsTheTimeline() throws Exception {
        ActMain main = MainThread.home();
        MainThread.run(main.homeFragment::recommend);
        FragRecommend recommend = main.homeFragment.recommendFragment;
        MainThread.await(() -> recommend.dataLoaded);
        assertSame(recommend, main.homeFragment.currentFragment);
        assertFalse(recommend.videos.isEmpty());
    }

    @Test
    public void aWatchedVideoIsKeptAndComesLastOnTheNextLoad() throws Exception {
        ActMain main = MainThread.home();
        MainThread.run(main.homeFragment::recommend);
        FragRecommend recommend = main.homeFragment.recommendFragment;
        MainThread.await(() -> recommend.dataLoaded);
        String first = recommend.videos.get(0).id;
        MainThread.run(() -> recommend.recordWatched(recommend.videos.get(0)));
        assertEquals(first, recommend.kvStore.getSerializable(FragRecommend.WATCHED_VIDEO_DATA,
                com.evvimex.zishuo.model.MVideoWatchedList.class).data.get(0).videoId);
        recommend.dataLoaded = false;
        MainThread.run(recommend::refreshPage);
        MainThread.await(() -> recommend.dataLoaded);
        assertEquals(first, recommend.videos.get(recommend.videos.size() - 1).id);
    }

    @Test
    public void userCenterTabReplacesHome() throws Exception {
        ActMain main = MainThread.home();
        MainThread.run(main::userCenter);
        MainThread.await(() -> main.currentFragment instanceof FragUserCenter);
        assertTrue(main.currentFragment instanceof FragUserCenter);
        assertTrue(main.ivUser.isChecked());
        MainThread.run(main::home);
        assertSame(main.homeFragment, main.currentFragment);
    }

    @Test
    public void makeMenuOpensAndRecordStartsTheRecorder() throws Exception {
        server.signIn("13800000001");
        ActMain main = MainThread.home();
        MainThread.run(main.ivAdd::performClick);
        MainThread.await(() -> main.llMenuEnter.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, main.llMenuEnter.getVisibility());
        MainThread.run(main::jumpRecord);
        MainThread.await(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(ActRecorder.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void priorityDialogsShowOneAtATime() throws Exception {
        ActMain main = MainThread.home();
        DialogPriorityAlertDialog first = MainThread.call(() -> new DialogPriorityAlertDialog(main));
        DialogPriorityAlertDialog second = MainThread.call(() -> new DialogPriorityAlertDialog(main));
        MainThread.run(() -> {
            first.setContent(null, "one", null, null, null, "ok");
            second.setContent(null, "two", null, null, null, "ok");
            main.priorityIndex = main.priorityDialogs.indexOf(first);
            main.showPriorityDialog();
        });
        MainThread.await(first::isDialogShowing);
        assertTrue(first.isDialogShowing());
        assertFalse(second.isDialogShowing());
        MainThread.run(() -> {
            main.priorityIndex = main.priorityDialogs.indexOf(second);
            main.showPriorityDialog();
        });
        MainThread.await(second::isDialogShowing);
        assertTrue(second.isDialogShowing());
        assertFalse(first.isDialogShowing());
    }
}
