/*
 * Exercises ActMain, the home screen, against a StandInServer that is restarted for each test.
 * MainThread.home starts the home screen. Every read or change of views and dialogs goes through
 * MainThread.run, call or await so that it happens on the main looper, and await polls its
 * condition until it is true. Dialogs over home are kept in priorityDialogs and shown one at a
 * time by priorityIndex, and the tests find them there by type or by message text. Some tests sign
 * a user in, set a preference flag or save a draft before home starts, because home reads these
 * while it starts.
 */
package com.evvimex.zishuo.ui.main;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.evvimex.zishuo.MainThread;
import com.evvimex.zishuo.http.StandInServer;
import com.evvimex.zishuo.model.MConfig;
import com.evvimex.zishuo.model.NativeUser;
import com.evvimex.zishuo.ui.usercenter.FragUserCenter;
import com.evvimex.zishuo.ui.video.ActVideoClassify;
import com.evvimex.zishuo.ui.videomake.module.ModuleMake;
import com.evvimex.zishuo.ui.videomake.module.SaveDaemon;
import com.evvimex.zishuo.ui.videomake.preview.textedit.TextPackage;
import com.evvimex.zishuo.ui.videomake.record.ActRecorder;
import com.evvimex.zishuo.widget.ZsHomeMoreRecyclerView;
import com.evvimex.zishuo.widget.dialog.DialogDownLoad;
import com.evvimex.zishuo.widget.dialog.DialogNewVersion;
import com.evvimex.zishuo.widget.dialog.DialogPriorityAlertDialog;
import com.evvimex.zishuo.widget.dialog.DialogTask;
import com.evvimex.zishuo.widget.dialog.DialogVip;
import com.selnelio.tools.data.ObjectBox;
import com.selnelio.ui.base.ApplicationBase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import third.asr.xunfei.RecognizeResult;
import unnamed.AppHelper;
import unnamed.BaseDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home screen against the replacement server: discovery and recommend tabs with their feeds,
 * the user-center tab, the make menu, the priority dialog queue, the update prompt with its APK
 * download and the prompt to resume an unfinished draft.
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
        // Sections arrive only after the index request answers, so the test waits for sectionViews
        // to fill.
        MainThread.await(() -> !discovery.sectionViews.isEmpty());
        // Discovery is the tab shown first.
        assertSame(discovery, main.homeFragment.currentFragment);
        TextView title = discovery.sectionViews.get(0).findViewById(com.evvimex.zishuo.R.id.tvSectionTitle);
        assertEquals("发现", title.getText().toString());
        // The no-network banner stays hidden because the server answered.
        assertEquals(View.GONE, discovery.llNoNetwork.getVisibility());
    }

    @Test
    public void pullingPastADiscoverySectionsEndListsItsFeed() throws Exception {
        ActMain main = MainThread.home();
        FragDiscovery discovery = main.homeFragment.discoveryFragment;
        MainThread.await(() -> !discovery.sectionViews.isEmpty());
        ZsHomeMoreRecyclerView row = discovery.sectionViews.get(0).findViewById(com.evvimex.zishuo.R.id.zsHomeMoreRecyclerView);
        // Scrolls the first section's row to its last item; the next line waits until the row can
        // scroll no further right.
        MainThread.run(() -> row.getOriginView().scrollToPosition(row.getOriginView().getAdapter().getItemCount() - 1));
        MainThread.await(() -> !row.getOriginView().canScrollHorizontally(1));
        while (shadowOf(main).getNextStartedActivity() != null) ;
        // the finger drags the row 600 px further left than its end, then lifts
        long down = SystemClock.uptimeMillis();
        MainThread.run(() -> {
            // All the events share one down time, so the row reads them as a single gesture, and y
            // stays at 90 throughout.
            row.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 300, 90, 0));
            // The x value goes from 281 down to -299 in steps of 20, which is 30 moves ending
            // beside the lift point at -300.
            for (int x = 281; x >= -300; x -= 20) {
                row.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_MOVE, x, 90, 0));
            }
            row.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_UP, -300, 90, 0));
        });
        // the host draws no frames of its own: the window is drawn here as the display would
        Canvas frame = new Canvas(Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888));
        MainThread.await(() -> {
            // Each poll draws one frame of the window and then checks whether the pull started an
            // activity.
            main.getWindow().getDecorView().draw(frame);
            return shadowOf(main).peekNextStartedActivity() != null;
        });
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ActVideoClassify.class.getName(), intent.getComponent().getClassName());
        // The shadow only records the intent, so it is built into a real activity here to see what
        // the page loads.
        ActVideoClassify page = MainThread.call(() -> Robolectric.buildActivity(ActVideoClassify.class, intent).setup().get());
        MainThread.await(() -> page.adapter.getDataSize() > 0);
        assertEquals(8, page.adapter.getDataSize());
    }

    @Test
    public void recommendTabLoadsTheTimeline() throws Exception {
        ActMain main = MainThread.home();
        // Switching to the recommend tab starts its first load; dataLoaded turns true when that
        // load completes.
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
        // recordWatched stores the video in kvStore under WATCHED_VIDEO_DATA, which is read back
        // directly below.
        MainThread.run(() -> recommend.recordWatched(recommend.videos.get(0)));
        assertEquals(first, recommend.kvStore.getSerializable(FragRecommend.WATCHED_VIDEO_DATA,
                com.evvimex.zishuo.model.MVideoWatchedList.class).data.get(0).videoId);
        // The flag is reset by hand so that the wait below catches the refresh's load rather than
        // the first one.
        recommend.dataLoaded = false;
        MainThread.run(recommend::refreshPage);
        MainThread.await(() -> recommend.dataLoaded);
        // On the next load the watched video is kept but moved to the end of the list.
        assertEquals(first, recommend.videos.get(recommend.videos.size() - 1).id);
    }

    @Test
    public void userCenterTabReplacesHome() throws Exception {
        ActMain main = MainThread.home();
        // userCenter swaps the fragment through a transaction, hence the wait.
        MainThread.run(main::userCenter);
        MainThread.await(() -> main.currentFragment instanceof FragUserCenter);
        assertTrue(main.currentFragment instanceof FragUserCenter);
        // The user tab's icon is checked once its fragment is showing.
        assertTrue(main.ivUser.isChecked());
        MainThread.run(main::home);
        // Going back home reuses the same homeFragment instance rather than building a new one.
        assertSame(main.homeFragment, main.currentFragment);
    }

    @Test
    public void makeMenuOpensAndRecordStartsTheRecorder() throws Exception {
        server.signIn("13800000001");
        ActMain main = MainThread.home();
        MainThread.run(main.ivAdd::performClick);
        // The menu opens after the click, so its visibility is awaited.
        MainThread.await(() -> main.llMenuEnter.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, main.llMenuEnter.getVisibility());
        MainThread.run(main::jumpRecord);
        MainThread.await(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(ActRecorder.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aPendingPurchaseShowsTheVipDialogOnTheHomeScreen() throws Exception {
        // The new_pay flag is set before home starts, and home shows the VIP dialog for it; the
        // flag is still set afterwards.
        ApplicationBase.setPrefFlag("new_pay");
        ActMain main = MainThread.home();
        MainThread.await(() -> main.priorityDialogs.stream().anyMatch(d -> d instanceof DialogVip && d.isDialogShowing()));
        assertTrue(main.priorityDialogs.stream().anyMatch(d -> d instanceof DialogVip && d.isDialogShowing()));
        assertTrue(ApplicationBase.getPrefFlag("new_pay"));
    }

    @Test
    public void priorityDialogsShowOneAtATime() throws Exception {
        ActMain main = MainThread.home();
        // Both alerts are built with main, and indexOf below finds them in main's priorityDialogs.
        DialogPriorityAlertDialog first = MainThread.call(() -> new DialogPriorityAlertDialog(main));
        DialogPriorityAlertDialog second = MainThread.call(() -> new DialogPriorityAlertDialog(main));
        MainThread.run(() -> {
            first.setContent(null, "one", null, null, null, "ok");
            second.setContent(null, "two", null, null, null, "ok");
            // showPriorityDialog shows the dialog at priorityIndex; pointing the index at first
            // shows only first.
            main.priorityIndex = main.priorityDialogs.indexOf(first);
            main.showPriorityDialog();
        });
        MainThread.await(first::isDialogShowing);
        assertTrue(first.isDialogShowing());
        assertFalse(second.isDialogShowing());
        MainThread.run(() -> {
            // Pointing the index at second and showing again hides first, so only one of the two
            // is ever up.
            main.priorityIndex = main.priorityDialogs.indexOf(second);
            main.showPriorityDialog();
        });
        MainThread.await(second::isDialogShowing);
        assertTrue(second.isDialogShowing());
        assertFalse(first.isDialogShowing());
    }

    @Test
    public void aTappedAlertButtonIsNoCancel() throws Exception {
        ActMain main = MainThread.home();
        List<String> heard = new ArrayList<>();
        DialogPriorityAlertDialog alert = MainThread.call(() -> new DialogPriorityAlertDialog(main));
        MainThread.run(() -> alert.setContent(null, "sure?", null, null, null, null).setCallback(new DialogPriorityAlertDialog.DialogCallback() {
            @Override
            public void onPositiveClick(BaseDialog d) {
                heard.add("positive");
                super.onPositiveClick(d);
            }

            @Override
            public void onCancel(BaseDialog d) {
                heard.add("cancel");
            }
        }).showDialog());
        MainThread.await(alert::isDialogShowing);
        MainThread.run(alert.btnNegative::performClick);
        MainThread.await(() -> !alert.isDialogShowing());
        // Exactly one entry: the tap reached onPositiveClick, and closing the dialog after the tap
        // reported no onCancel; the list is read through MainThread.call, on the thread that wrote
        // it.
        assertEquals("[positive]", MainThread.call(heard::toString));
    }

    @Test
    public void aNewerVersionIsOfferedAndItsApkDownloaded() throws Exception {
        ActMain main = MainThread.home();
        // The home screen checks for an update once the server's config is in: 1.0.0 is no newer.
        MainThread.await(() -> "1.0.0".equals(NativeUser.getInstance().getConfig().lastest_version));
        // With the server's version equal to the app's, no update prompt is queued.
        assertFalse(main.priorityDialogs.stream().anyMatch(d -> d instanceof DialogNewVersion));

        // A config naming a newer version and its package (the replacement server ships no APK:
        // one of its files stands in), checked as the home screen checks it.
        String apk = server.base + "media/apk/update.png";
        MainThread.run(() -> {
            MConfig config = NativeUser.getInstance().getConfig();
            config.lastest_version = "1.1.0";
            config.upgrade_version_changelog = "新的字幕样式";
            config.latest_apk_url = apk;
            // checkUpgrade compares the raised version and queues the prompt into priorityDialogs.
            AppHelper.checkUpgrade(main, false, null);
        });
        MainThread.await(() -> main.priorityDialogs.stream().anyMatch(d -> d instanceof DialogNewVersion && d.isDialogShowing()));
        DialogNewVersion prompt = (DialogNewVersion) main.priorityDialogs.stream().filter(d -> d instanceof DialogNewVersion).findFirst().get();
        assertEquals("发现新版本", prompt.tvTitle.getText().toString());
        assertEquals("新的字幕样式", prompt.tvContent.getText().toString());

        // The prompt's tvSet button opens the download dialog, whose action button becomes enabled
        // once the download ends.
        MainThread.run(prompt.tvSet::performClick);
        MainThread.await(() -> main.priorityDialogs.stream().anyMatch(d -> d instanceof DialogDownLoad && ((DialogDownLoad) d).btAction.isEnabled()));
        DialogDownLoad download = (DialogDownLoad) main.priorityDialogs.stream().filter(d -> d instanceof DialogDownLoad).findFirst().get();
        // "100%" confirms that the whole file arrived.
        assertEquals("100%", download.tvProgress.getText().toString());
        // Exactly one visible, non-empty file in the public Downloads folder: the saved package.
        File[] saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                .listFiles(f -> f.isFile() && !f.isHidden() && f.length() > 0);
        assertEquals(1, saved.length);
    }

    /** The queued alert whose message holds the text. */
    private static DialogPriorityAlertDialog alert(ActMain main, String text) {
        // messageText may be null; String.valueOf turns it into "null", so contains cannot throw.
        return (DialogPriorityAlertDialog) main.priorityDialogs.stream().filter(d -> d instanceof DialogPriorityAlertDialog
                && String.valueOf(((DialogPriorityAlertDialog) d).messageText).contains(text)).findFirst().orElse(null);
    }

    /** The dialog of the type that is showing. */
    private static <T> T showing(ActMain main, Class<T> type) {
        // Returns the first showing match in queue order, or null.
        return main.priorityDialogs.stream().filter(d -> type.isInstance(d) && d.isDialogShowing()).map(type::cast).findFirst().orElse(null);
    }

    @Test
    public void fontsOpenedWithTheAppAreInstalledAndTheirDialogsClose() throws Exception {
        ActMain main = MainThread.home();
        for (String name : new String[]{"one.ttf", "two.otf"}) {
            File font = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
            // Each font is a copy of a bundled asset under a new name and extension, so both a
            // .ttf and an .otf name go through the same path.
            Files.copy(new File("src/main/assets/SourceHanSansCN-Bold.otf").toPath(), font.toPath());
            // Opened with the app: the VIEW intent reaches the launcher over home, which then comes back.
            MainThread.run(main::onPause);
            MainThread.call(() -> Robolectric.buildActivity(ActLauncher.class, new Intent(Intent.ACTION_VIEW, Uri.fromFile(font))).setup().get());
            MainThread.run(() -> {
                // This resume is what makes home show the font's alert.
                main.onResume();
                main.onPostResume();
            });
            // The alert is found by the font's file name in its message.
            MainThread.await(() -> alert(main, name) != null && alert(main, name).isDialogShowing());
            DialogPriorityAlertDialog installed = alert(main, name);
            assertTrue(installed.tvMessage.getText().toString().contains("已成功安装到手机中"));
            // The neutral button is shown, and tapping it closes the alert.
            assertTrue(installed.btnNeutral.isShown());
            MainThread.run(installed.btnNeutral::performClick);
            MainThread.await(() -> !installed.isDialogShowing());
            assertFalse(installed.isDialogShowing());
        }
    }

    @Test
    public void eachTaskCardShowsOnceAndAgainOnlyWhileItsTimesLast() throws Exception {
        // An older install: the update prompt stands ahead of the cards; closing it shows the first-boot
        // card, whose confirmTrackKey hands out its follow-up.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionName = "0.9";
        // Setting versionName to 0.9 makes the installed app older than the server's version, so
        // the update prompt comes ahead of the cards; the expected list is the button texts in tap
        // order.
        assertEquals(Arrays.asList("去制作", "领会员"), tapThroughTaskCards(MainThread.home()));
        // A second start of home (no prompt the same day): the first-boot card again, its follow-up's one time used up.
        assertEquals(Arrays.asList("去制作"), tapThroughTaskCards(MainThread.home()));
    }

    /** Closes the update prompt if there is one, then taps each task card that shows until none is left; the cards' buttons, in order. */
    private static List<String> tapThroughTaskCards(ActMain main) throws Exception {
        // Waits until at least one task card is queued; the update prompt is closed only if it is
        // showing.
        MainThread.await(() -> main.priorityDialogs.stream().anyMatch(d -> d instanceof DialogTask));
        DialogNewVersion prompt = MainThread.call(() -> showing(main, DialogNewVersion.class));
        if (prompt != null) {
            MainThread.run(prompt.tvClose::performClick);
        }
        MainThread.await(() -> showing(main, DialogTask.class) != null);
        List<String> tapped = new ArrayList<>();
        // The cap of 12 taps keeps the loop finite if cards kept coming.
        for (int taps = 0; taps < 12 && MainThread.call(() -> showing(main, DialogTask.class)) != null; taps++) {
            DialogTask card = MainThread.call(() -> showing(main, DialogTask.class));
            tapped.add(card.tvButton.getText().toString());
            MainThread.run(card.tvButton::performClick);
            // The cards the tap brings are in before the next tap.
            long next = System.currentTimeMillis() + 500;
            // The pause goes through MainThread.await, which polls until 500 ms of wall-clock time
            // have passed.
            MainThread.await(() -> System.currentTimeMillis() > next);
        }
        // After the loop no task card is left in the queue and no dialog of any kind is showing.
        assertFalse(main.priorityDialogs.stream().anyMatch(d -> d instanceof DialogTask || d.isDialogShowing()));
        return tapped;
    }

    @Test
    public void anOptionalUpdateShowsItsCloseWordAndAForcedOneNoClose() throws Exception {
        ActMain main = MainThread.home();
        // The first-boot task card first: the home screen shows a card that comes later over the prompt.
        MainThread.await(() -> showing(main, DialogTask.class) != null);
        MConfig config = NativeUser.getInstance().getConfig();
        MainThread.run(() -> {
            // Only the version is raised here, so min_version_support and force_update keep their
            // values and the prompt is the optional one.
            config.lastest_version = "1.1.0";
            AppHelper.checkUpgrade(main, false, null);
        });
        // A hidden vPlaceholder marks the optional layout; the close text read below is the cancel
        // word.
        MainThread.await(() -> showing(main, DialogNewVersion.class) != null && showing(main, DialogNewVersion.class).vPlaceholder.getVisibility() == View.GONE);
        assertTrue(showing(main, DialogNewVersion.class).tvClose.isShown());
        assertEquals("取消", showing(main, DialogNewVersion.class).tvClose.getText().toString());

        MainThread.run(() -> {
            // Setting min_version_support to 1.1.0 and force_update to "1" makes the same version
            // mandatory: the prompt switches to mode 1 and hides close.
            config.min_version_support = "1.1.0";
            config.force_update = "1";
            AppHelper.checkUpgrade(main, false, null);
        });
        MainThread.await(() -> showing(main, DialogNewVersion.class) != null && showing(main, DialogNewVersion.class).mode == 1 && !showing(main, DialogNewVersion.class).tvClose.isShown());
        assertFalse(showing(main, DialogNewVersion.class).tvClose.isShown());
    }

    /**
     * Writes 64 zero bytes to a cache file and returns its path, so the draft points at real,
     * non-empty files.
     */
    private static String file(String name) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[64]);
        }
        return f.getAbsolutePath();
    }

    @Test
    public void anUnfinishedDraftIsOfferedAgainAndContinuingOpensIt() throws Exception {
        server.signIn("13800000002");
        // The draft as the make module keeps it, through SaveDaemon (its members are the module's).
        TextPackage draft = new TextPackage(new RecognizeResult("u1", "o1"), file("voice.m4a"), file("voice.wav"));
        // SaveDaemon's constructor, save and stop are not reachable from this package, so
        // reflection opens them.
        Constructor<SaveDaemon> create = SaveDaemon.class.getDeclaredConstructor(ObjectBox.class);
        Method save = SaveDaemon.class.getDeclaredMethod("save");
        Method stop = SaveDaemon.class.getDeclaredMethod("stop");
        create.setAccessible(true);
        save.setAccessible(true);
        stop.setAccessible(true);
        SaveDaemon daemon = MainThread.call(() -> create.newInstance(new ObjectBox<>(draft)));
        MainThread.run(() -> save.invoke(daemon));
        // The save finishes asynchronously; getSaved returns non-null once the draft is stored.
        MainThread.await(() -> SaveDaemon.getSaved() != null);
        // stop ends the daemon, so it does not keep saving once home starts.
        MainThread.run(() -> stop.invoke(daemon));

        ActMain main = MainThread.home();
        MainThread.await(() -> alert(main, "未完成的作品") != null && alert(main, "未完成的作品").isDialogShowing());
        DialogPriorityAlertDialog prompt = alert(main, "未完成的作品");
        assertTrue(prompt.isDialogShowing());
        // The exact message, including its line break.
        assertEquals("检测到你上次有未完成的作品，\n是否要继续制作", prompt.tvMessage.getText().toString());

        // The callback is called directly, acting as the choice to continue.
        MainThread.run(() -> prompt.callback.onPositiveClick(prompt));
        // The module is started from the application context, so the application's shadow holds
        // the intent, not main's.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ModuleMake.class.getName(), next.getComponent().getClassName());
        TextPackage opened = (TextPackage) next.getSerializableExtra("entity");
        // isRecover marks the opened draft as restored, and orderId o1 shows that it is the one
        // saved above.
        assertTrue(opened.isRecover);
        assertEquals("o1", opened.result.orderId);
    }
}
