/*
 * Drives the music tab of the editor that EditorSession opens through one sequence of changes to
 * the package's TextAudioInfo. The change button must start ActChooseMusic. A result for request
 * code 1101 carrying an AudioInfoWrapper sets the track's path, name and assets.musics, the volume
 * bar sets bgmVolume, and the clear button empties them all again. ActChooseMusic itself is never
 * run: its answer is passed straight to onPerformResult.
 */
package com.evvimex.zishuo.ui.videomake.preview.music;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.SeekBar;

import com.evvimex.zishuo.ui.music.ActChooseMusic;
import com.evvimex.zishuo.ui.music.clip.AudioInfoWrapper;
import com.evvimex.zishuo.ui.videomake.preview.EditorSession;
import com.evvimex.zishuo.ui.videomake.preview.PagerPreview;
import com.evvimex.zishuo.ui.videomake.preview.textedit.text.TextAudioInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Background music: the music library opens, its pick plays under the voice, its volume follows
 * the bar, and it can be removed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FragPreviewMusicTest {

    private EditorSession session;

    @Before
    public void setUp() throws Exception {
        session = new EditorSession();
    }

    @After
    public void tearDown() {
        session.close();
    }

    @Test
    public void musicIsAddedTunedAndRemoved() throws Exception {
        PagerPreview preview = session.open();
        // Both are read before the tab is shown; the later asserts on audio pass, so the tab
        // changes this same TextAudioInfo in place.
        FragPreviewMusic music = preview.mMenuFrag.musicFragment;
        TextAudioInfo audio = preview.getTextPackage().audioInfo;

        preview.mMenuFrag.showMusicFragment();
        EditorSession.idle();
        // Cleared so that the next started activity is the one the change button opens.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        music.tvChangeBgm.performClick();
        EditorSession.idle();
        Intent library = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(library);
        assertEquals(ActChooseMusic.class.getName(), library.getComponent().getClassName());

        // The library answers with the (trimmed) track the user picked.
        File track = EditorSession.writeWav(new File(RuntimeEnvironment.getApplication().getCacheDir(), "m001.wav"), 3000);
        // A three-second silent WAV, registered with the media player, is the picked track; it is
        // delivered with request code 1101 and RESULT_OK.
        Intent picked = new Intent().putExtra("entity", new AudioInfoWrapper(false, "m001", "清晨", track.getAbsolutePath(), null));
        music.onPerformResult(1101, Activity.RESULT_OK, picked);
        EditorSession.idle();
        assertEquals(track.getAbsolutePath(), audio.bgmPath);
        assertEquals("清晨", audio.bgmName);
        assertArrayEquals(new String[]{"m001"}, preview.getTextPackage().assets.musics);
        assertEquals(View.VISIBLE, music.ivClearBgm.getVisibility());

        SeekBar bgm = music.seekBarBgm;
        // The bar is moved and its listener called by hand with fromUser true; a quarter of the
        // maximum must give a volume of 0.25, within 0.01.
        bgm.setProgress(bgm.getMax() / 4);
        shadowOf(bgm).getOnSeekBarChangeListener().onProgressChanged(bgm, bgm.getMax() / 4, true);
        assertEquals(0.25f, audio.bgmVolume, 0.01f);

        // Clearing sets bgmPath to an empty string rather than null, sets the volume to 0 and
        // musics to null, and hides the clear button.
        music.ivClearBgm.performClick();
        EditorSession.idle();
        assertEquals("", audio.bgmPath);
        assertEquals(0f, audio.bgmVolume, 0f);
        assertNull(preview.getTextPackage().assets.musics);
        assertEquals(View.GONE, music.ivClearBgm.getVisibility());
    }
}
