/*
 * Checks that the clip dialog cuts audio to the video's length and returns the cut file as the
 * activity's result. The first test opens the dialog over a one-second library track for a
 * two-second video: the whole track is chosen and a too-short notice is shown. The second test
 * opens it over a four-second local track for a one-second video. It scrolls the waveform by one
 * screen and compares the returned file's length, as the engine measures it, with the chosen span.
 * Both tests wait until the dialog reports viewReady before reading its fields. Both also wait for
 * the activity to finish before reading the result intent.
 */
package com.evvimex.zishuo.ui.music.clip;

import android.Manifest;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.evvimex.zishuo.R;
import com.evvimex.zishuo.http.StandInServer;
import com.evvimex.zishuo.ui.music.ActChooseMusic;
import com.evvimex.zishuo.ui.music.ActChooseMusicTest;
import com.evvimex.zishuo.ui.music.ActLocalMusic;
import com.evvimex.zishuo.ui.music.MusicDetailAdapter;
import com.evvimex.zishuo.ui.music.list.FragMusicList;
import com.evvimex.zishuo.ui.video.clip.ActClipAudioTest;
import com.evvimex.zishuo.ui.video.select.FakeMediaStore;

import selnelio.venus.vision.Vision;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

import static com.evvimex.zishuo.ui.video.clip.ActClipAudioTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Trimming a library track: the clip dialog over the music library cuts the downloaded track with
 * the engine and hands the cut file back to the caller.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ClipAudioDialogTest {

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
    public void confirmReturnsTheCutTrack() throws Exception {
        // The "id" extra is 2000 here, matching the two-second video described below.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActChooseMusic.class).putExtra("id", 2000L);
        ActChooseMusic page = Robolectric.buildActivity(ActChooseMusic.class, intent).setup().get();
        waitFor(() -> page.pagerAdapter.getCount() == 4);
        page.vpMusic.setCurrentItem(1);
        FragMusicList list = ActChooseMusicTest.listOf(page, "mc1", 3);

        // Opens the dialog directly from the row, which is a different path from the clip button
        // used in the second test.
        ActChooseMusicTest.row(list, 0).showClipDialog();
        // The dialog's fields are valid only once viewReady is set, so wait for that as well as
        // for the dialog to exist.
        waitFor(() -> list.adapter.clipDialog != null && list.adapter.clipDialog.viewReady);
        ClipAudioDialog dialog = list.adapter.clipDialog;
        // the 1 s track is shorter than the 2 s video: all of it is chosen and it cannot be dragged
        assertEquals(0, dialog.startTime);
        assertEquals(1000, dialog.endTime);
        // The label starts with the notice that the music is too short.
        assertTrue(dialog.durationLabel.getText().toString().startsWith("配乐时长太短"));

        dialog.confirmButton.performClick();
        waitFor(page::isFinishing);

        AudioInfoWrapper cut = (AudioInfoWrapper) shadowOf(page).getResultIntent().getSerializableExtra("entity");
        assertEquals("m001", cut.id);
        // The cut goes to the file temp_clip_audio.mp3, and it must exist on disk, not just be
        // named.
        assertTrue(cut.uri.endsWith("temp_clip_audio.mp3"));
        assertTrue(new File(cut.uri).exists());
    }

    @Test
    public void cutFromAStartAboveZeroHasTheChosenLength() throws Exception {
        // a 4 s local track for a 1 s video: the wave is four screens wide and shows one at a time
        FakeMediaStore.install();
        // Granted before the activity is built, as in the local-music test, so that the list can
        // load.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        File track = ActClipAudioTest.writeWav(new File(RuntimeEnvironment.getApplication().getCacheDir(), "walk.mp3"), 8000, 4000);
        FakeMediaStore.addAudio(track, 4000, "audio/mpeg");
        // The "id" extra is 1000 here, for the one-second video.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActLocalMusic.class).putExtra("id", 1000L);
        ActLocalMusic page = Robolectric.buildActivity(ActLocalMusic.class, intent).setup().get();
        waitFor(() -> page.musicListFragment != null && page.musicListFragment.adapter != null
                && page.musicListFragment.adapter.getDataSize() == 1);
        MusicDetailAdapter adapter = page.musicListFragment.adapter;
        // This time the dialog is reached through the row's clip button.
        ActChooseMusicTest.row(page.musicListFragment, 0).tvClip.performClick();
        waitFor(() -> adapter.clipDialog != null && adapter.clipDialog.viewReady);
        ClipAudioDialog dialog = adapter.clipDialog;

        RecyclerView wave = dialog.waveContainer.findViewById(R.id.rv_wave);
        // Scrolling by one view width moves one screen along a wave four screens wide, about one
        // second into the track.
        wave.smoothScrollBy(wave.getWidth(), 0);
        // startTime and endTime can still change while the wave settles, so wait for a start above
        // zero and an idle scroll before confirming.
        waitFor(() -> dialog.startTime > 0 && wave.getScrollState() == RecyclerView.SCROLL_STATE_IDLE);
        dialog.confirmButton.performClick();
        waitFor(page::isFinishing);

        AudioInfoWrapper cut = (AudioInfoWrapper) shadowOf(page).getResultIntent().getSerializableExtra("entity");
        // the container times the last packet (4096 frames at most) as long as the one before it
        assertEquals(dialog.endTime - dialog.startTime, Vision.getAudioInfo(cut.uri).duration, 50);
    }
}
