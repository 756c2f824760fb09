/*
 * Drives the music library screen with Robolectric against a server object that is created before
 * each test and closed after it. Each test builds the activity from an intent whose "id" extra is
 * 15000, or 0 in the test that expects the screen to close at once. Tests first wait for the tabs
 * and then for a category's list to load. They then act on the rows: they click them to play,
 * pause and resume, or they pick a track and read the result intent. listOf and row are public so
 * that the local-music and clip-dialog tests can find lists and rows the same way. play is needed
 * because a playing track keeps the looper busy and never lets it fall idle.
 */
package com.evvimex.zishuo.ui.music;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.evvimex.zishuo.http.StandInServer;
import com.evvimex.zishuo.ui.music.clip.AudioInfoWrapper;
import com.evvimex.zishuo.ui.music.list.FragMusicList;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.Callable;

import com.evvimex.zishuo.ui.video.clip.ActClipAudioTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.util.DataSource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The online music library: the server's categories become tabs, a category lists its tracks, and
 * the chosen track is downloaded and handed back to the caller. Opened without the length of the
 * video the music is for, it closes at once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ActChooseMusicTest {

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

    /** The shown list of the category once it holds count tracks. */
    public static FragMusicList listOf(ActChooseMusic page, String category, int count) throws Exception {
        // A lambda can only capture effectively final locals, so the found fragment is passed out
        // through this one-slot array.
        FragMusicList[] list = new FragMusicList[1];
        ActClipAudioTest.waitFor(() -> {
            for (Fragment f : page.getSupportFragmentManager().getFragments()) {
                // A fragment with no "id" argument falls back to "" and so never matches a named
                // category.
                if (f instanceof FragMusicList && category.equals(((FragMusicList) f).getArgument("id", "")))
                    list[0] = (FragMusicList) f;
            }
            // Both conditions must hold. A list that is found but still loading keeps the wait
            // going until it holds exactly count tracks.
            return list[0] != null && list[0].adapter.getDataSize() == count;
        });
        return list[0];
    }

    /**
     * Returns the position-th MusicDetailAdapter.VH among the laid-out children, skipping holders
     * of other types. Counting starts at the first attached child, and null comes back if fewer
     * matching rows are on screen.
     */
    public static MusicDetailAdapter.VH row(FragMusicList list, int position) {
        RecyclerView rv = (RecyclerView) list.rvMusic.getOriginView();
        for (int i = 0; i < rv.getChildCount(); i++) {
            RecyclerView.ViewHolder holder = rv.getChildViewHolder(rv.getChildAt(i));
            // The post-decrement compares first and then counts down. For position 1, the first
            // matching row sees 1 and leaves 0, so the second matching row is the one returned.
            if (holder instanceof MusicDetailAdapter.VH && position-- == 0) return (MusicDetailAdapter.VH) holder;
        }
        return null;
    }

    /**
     * Runs the main looper until done holds. A playing track's loop (LoopRange) polls the position
     * again with no delay, so the looper's clock is moved on by hand and its due tasks run one by one.
     */
    static void play(Callable<Boolean> done) throws Exception {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // At most 2000 rounds of 5 ms each, so about 10 s of clock pass before the final assertion
        // gives up.
        for (int n = 0; n < 2000 && !done.call(); n++) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(5));
            // The cap of 20 tasks per round matters because a task that reposts itself with no
            // delay would otherwise keep the looper busy forever.
            for (int i = 0; i < 20 && !looper.isIdle(); i++) looper.runOneTask();
        }
        assertTrue("timed out", done.call());
    }

    @Test
    public void firstTabListsEveryTrack() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActChooseMusic.class).putExtra("id", 15000L);
        ActChooseMusic page = Robolectric.buildActivity(ActChooseMusic.class, intent).setup().get();
        // The first tab is the one shown on opening.
        assertEquals("推荐", page.pagerAdapter.getPageTitle(page.vpMusic.getCurrentItem()).toString());
        listOf(page, "intro", 9);
    }

    @Test
    public void tappedTrackPlaysPausesResumesAndGivesWayToAnother() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActChooseMusic.class).putExtra("id", 15000L);
        ActChooseMusic page = Robolectric.buildActivity(ActChooseMusic.class, intent).setup().get();
        // Tabs come from the server after setup, so wait for all four before switching to the
        // second.
        ActClipAudioTest.waitFor(() -> page.pagerAdapter.getCount() == 4);
        page.vpMusic.setCurrentItem(1);
        FragMusicList list = listOf(page, "mc1", 3);
        for (int i = 0; i < 2; i++) {
            // ShadowMediaPlayer can only play a data source that has media info registered for it.
            // Here the first two tracks each get a 3000 ms duration and a preparation delay of 0.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(list.adapter.getItem(i).musicUrl), new ShadowMediaPlayer.MediaInfo(3000, 0));
        }

        row(list, 0).itemView.performClick();
        // From the checks that follow, itemState is 1 while playing, 2 while paused and 0 when
        // idle.
        play(() -> page.player.isPlaying() && list.adapter.getItem(0).itemState == 1);
        row(list, 0).itemView.performClick();
        assertFalse(page.player.isPlaying());
        assertEquals(2, list.adapter.getItem(0).itemState);
        row(list, 0).itemView.performClick();
        assertTrue(page.player.isPlaying());

        row(list, 1).itemView.performClick();
        play(() -> page.player.isPlaying() && list.adapter.getItem(1).itemState == 1);
        // Starting the second track returns the first one to idle.
        assertEquals(0, list.adapter.getItem(0).itemState);
    }

    @Test
    public void withoutVideoLengthItCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActChooseMusic.class).putExtra("id", 0L);
        ActChooseMusic page = Robolectric.buildActivity(ActChooseMusic.class, intent).setup().get();
        // The screen finishes during setup, without waiting on the server.
        assertTrue(page.isFinishing());
    }

    @Test
    public void chosenTrackIsDownloadedAndReturned() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActChooseMusic.class).putExtra("id", 15000L);
        ActivityController<ActChooseMusic> controller = Robolectric.buildActivity(ActChooseMusic.class, intent).setup();
        ActChooseMusic page = controller.get();
        ActClipAudioTest.waitFor(() -> page.pagerAdapter.getCount() == 4);
        assertEquals("轻松", page.pagerAdapter.getPageTitle(1).toString());

        page.vpMusic.setCurrentItem(1);
        FragMusicList list = listOf(page, "mc1", 3);
        MusicDetailAdapter.VH first = row(list, 0);
        // jumpPreview picks the track. The download runs in the background, and the activity
        // finishes once the result is set.
        first.jumpPreview();
        ActClipAudioTest.waitFor(page::isFinishing);

        Intent result = shadowOf(page).getResultIntent();
        AudioInfoWrapper track = (AudioInfoWrapper) result.getSerializableExtra("entity");
        assertEquals("m001", track.id);
        // 44 bytes is the length of a plain WAV header, so a longer file holds more than a header.
        assertTrue(new File(track.uri).length() > 44);
    }
}
