/*
 * Opens ActSearchMusic under Robolectric with an id extra, after the shared preparation from
 * ActClipAudioTest. It types a blank keyword and presses Enter. Once the main looper has drained,
 * the latest toast must be the keyword hint and the adapter must still hold no data.
 */
package com.evvimex.zishuo.ui.music.search;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import com.evvimex.zishuo.ui.video.clip.ActClipAudioTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The music search screen refuses an empty keyword: Enter on blank input only shows a hint and
 * lists nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ActSearchMusicTest {

    @Before
    public void setUp() throws Exception {
        ActClipAudioTest.prepare();
    }

    @Test
    public void blankKeywordIsRefused() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActSearchMusic.class).putExtra("id", 15000L);
        // setup() takes the activity through create, start and resume, so etSearch and adapter
        // exist before the input.
        ActSearchMusic page = Robolectric.buildActivity(ActSearchMusic.class, intent).setup().get();
        page.etSearch.setText("   ");
        // A down and an up event are both sent, so the field gets a whole Enter press.
        page.etSearch.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        page.etSearch.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        // Idling the main looper runs the work the key press posted, before the toast and adapter
        // are read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("请输入搜索的关键词", ActClipAudioTest.latestToast());
        assertEquals(0, page.adapter.getDataSize());
    }
}
