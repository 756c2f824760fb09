package com.evvimex.zishuo.ui.main;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.selnelio.dao.DebugConfig;
import com.selnelio.dao.http.HttpClientBase;
import com.selnelio.ui.base.ApplicationBase;
import com.evvimex.zishuo.conf.NativeData;
import com.evvimex.zishuo.ui.usercenter.FragUserCenter;
import com.evvimex.zishuo.ui.videomake.record.ActRecorder;
import com.evvimex.zishuo.widget.dialog.DialogPriorityAlertDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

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
public class ActMainTest {

    private Process server;

    @Before
    public void startServer() throws Exception {
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        File state = Files.createTempDirectory("home").toFile();
        server = new ProcessBuilder("python3", "stubs/server/server.py", "--port", String.valueOf(port),
                "--state-dir", state.getAbsolutePath()).redirectErrorStream(true)
                .redirectOutput(new File(state, "server.log")).start();
        long deadline = System.currentTimeMillis() + 15000;
        while (true) {
            try (Socket ignored = new Socket("127.0.0.1", port)) {
                break;
            } catch (Exception e) {
                if (System.currentTimeMillis() > deadline) throw e;
                Thread.sleep(100);
            }
        }
        DebugConfig config = NativeData.getInstance().getDebugConfig();
        config.setMode(3);
        config.setCustomHost("http://127.0.0.1:" + port + "/");
        HttpClientBase.setEnv(config);
        ApplicationBase.setPrefFlag("sp_dp_privacy_dialog");
    }

    @After
    public void stopServer() {
        server.destroy();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void discoveryShowsTheServersIndexSections() throws Exception {
        ActMain main = Robolectric.buildActivity(ActMain.class).setup().get();
        FragDiscovery discovery = main.homeFragment.discoveryFragment;
        await(() -> !discovery.sectionViews.isEmpty());
        assertSame(discovery, main.homeFragment.currentFragment);
        TextView title = discovery.sectionViews.get(0).findViewById(com.evvimex.zishuo.R.id.tvSectionTitle);
        assertEquals("发现", title.getText().toString());
        assertEquals(View.GONE, discovery.llNoNetwork.getVisibility());
    }

    @Test
    public void recommendTabLoadsTheTimeline() throws Exception {
        ActMain main = Robolectric.buildActivity(ActMain.class).setup().get();
        main.homeFragment.recommend();
        shadowOf(Looper.getMainLooper()).idle();
        FragRecommend recommend = main.homeFragment.recommendFragment;
        assertSame(recommend, main.homeFragment.currentFragment);
        await(() -> recommend.dataLoaded);
        assertFalse(recommend.videos.isEmpty());
    }

    @Test
    public void userCenterTabReplacesHome() {
        ActMain main = Robolectric.buildActivity(ActMain.class).setup().get();
        main.userCenter();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.currentFragment instanceof FragUserCenter);
        assertTrue(main.ivUser.isChecked());
        main.home();
        assertSame(main.homeFragment, main.currentFragment);
    }

    @Test
    public void makeMenuOpensAndRecordStartsTheRecorder() {
        ActMain main = Robolectric.buildActivity(ActMain.class).setup().get();
        main.ivAdd.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, main.llMenuEnter.getVisibility());
        main.jumpRecord();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ActRecorder.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void priorityDialogsShowOneAtATime() {
        ActMain main = Robolectric.buildActivity(ActMain.class).setup().get();
        DialogPriorityAlertDialog first = new DialogPriorityAlertDialog(main);
        DialogPriorityAlertDialog second = new DialogPriorityAlertDialog(main);
        first.setContent(null, "one", null, null, null, "ok");
        second.setContent(null, "two", null, null, null, "ok");
        main.priorityIndex = 0;
        main.showPriorityDialog();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(first.isDialogShowing());
        assertFalse(second.isDialogShowing());
        first.cancelIfAllowed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(second.isDialogShowing());
    }
}
