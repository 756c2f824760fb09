/*
 * Checks that ActLocalMusic lists a track found in the device's audio store and returns it when
 * picked. setUp prepares the shared audio environment, installs FakeMediaStore and grants storage
 * reading. All of this happens before any activity is built, so the screen's first query sees the
 * fake store and the permission.
 */
package com.evvimex.zishuo.ui.music;

import android.Manifest;
import android.content.Intent;

import com.evvimex.zishuo.ui.music.clip.AudioInfoWrapper;
import com.evvimex.zishuo.ui.video.clip.ActClipAudioTest;
import com.evvimex.zishuo.ui.video.select.FakeMediaStore;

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
 * Local music: with storage reading allowed, the device's audio (a track the test writes and puts
 * in the media store) is listed and picking it hands its path back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ActLocalMusicTest {

    @Before
    public void setUp() throws Exception {
        ActClipAudioTest.prepare();
        FakeMediaStore.install();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @Test
    public void scannedTrackIsPicked() throws Exception {
        // The track is written to the cache directory under an .mp3 name. The list shows that file
        // name, as the assertion below checks.
        File track = ActClipAudioTest.writeWav(new File(RuntimeEnvironment.getApplication().getCacheDir(), "walk.mp3"), 16000, 5000);
        // Registers the file with the fake store as audio/mpeg with a duration of 5000, which is
        // what the screen's scan reads.
        FakeMediaStore.addAudio(track, 5000, "audio/mpeg");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActLocalMusic.class).putExtra("id", 15000L);
        ActLocalMusic page = Robolectric.buildActivity(ActLocalMusic.class, intent).setup().get();
        // The fragment and its adapter are created later than setup returns, so the null checks
        // must come before the size is read.
        waitFor(() -> page.musicListFragment != null && page.musicListFragment.adapter != null
                && page.musicListFragment.adapter.getDataSize() == 1);
        assertEquals("walk.mp3", page.musicListFragment.adapter.getItem(0).name);

        // The same row lookup as in the library test works here because the local screen also
        // shows a FragMusicList.
        ActChooseMusicTest.row(page.musicListFragment, 0).jumpPreview();
        waitFor(page::isFinishing);

        AudioInfoWrapper picked = (AudioInfoWrapper) shadowOf(page).getResultIntent().getSerializableExtra("entity");
        // A local pick comes back flagged as local and points at the original file's absolute
        // path.
        assertTrue(picked.isLocal);
        assertEquals(track.getAbsolutePath(), picked.uri);
    }
}
