/*
 * Opens ActVideoClassify for the "hot" category with a TITLE extra. It checks that the list fills
 * from the StandInServer and that the title bar shows the passed title. setUp reuses
 * ActClipAudioTest.prepare and creates a new server for each test.
 */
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
import static org.robolectric.Shadows.shadowOf;

/**
 * The category grid: the "hot" category lists the replacement server's hot videos.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ActVideoClassifyTest {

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
    public void hotCategoryListsItsVideos() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActVideoClassify.class)
                .putExtra("id", "hot").putExtra("TITLE", "热门");
        ActVideoClassify page = Robolectric.buildActivity(ActVideoClassify.class, intent).setup().get();
        // Waits for up to 10 s. Each round sleeps 50 ms on the test thread and advances the main
        // looper by 50 ms, so the answer can be delivered; the loop stops as soon as any item is
        // present.
        long end = System.currentTimeMillis() + 10000;
        while (page.adapter.getDataSize() == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }

        // The list must hold four videos for this category, and the title is the one passed in the
        // TITLE extra.
        assertEquals(4, page.adapter.getDataSize());
        assertEquals("热门", page.titleBar.getTitle().getText().toString());
    }
}
