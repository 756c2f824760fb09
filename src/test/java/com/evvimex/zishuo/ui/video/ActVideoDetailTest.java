package com.evvimex.zishuo.ui.video;

import android.content.Intent;
import android.os.Looper;

import com.evvimex.zishuo.http.StandInServer;
import com.evvimex.zishuo.ui.video.clip.ActClipAudioTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Video detail opened from the feed: the video is loaded from the replacement server by its id and
 * its brief is shown; without an id the screen closes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ActVideoDetailTest {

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
        assertTrue(page.isFinishing());
    }
}
