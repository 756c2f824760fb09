package com.evvimex.zishuo.ui.video.select;

import android.Manifest;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.os.Looper;
import android.view.View;

import com.evvimex.zishuo.ui.video.clip.ActClipAudio;
import com.evvimex.zishuo.ui.video.clip.ActClipAudioTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Importing media for narration: with storage allowed the screen shows its video and audio tabs,
 * and a user without VIP gets a banner request, which the ad stand-in never fills. The audio tab
 * lists the device's audio (a track the test writes into the media store); a tap probes it with the
 * engine and opens the audio clip screen with it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ActSelectMediaTest {

    @Before
    public void setUp() throws Exception {
        ActClipAudioTest.prepare();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @Test
    public void tabsAndUnfilledBannerForNonVip() {
        ActSelectMedia page = Robolectric.buildActivity(ActSelectMedia.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, page.pagerAdapter.getCount());
        assertEquals("视频", page.pagerAdapter.getPageTitle(0).toString());
        assertNotNull(page.bannerAdLoader);
        assertNotEquals(View.VISIBLE, page.flAd.getVisibility());
    }

    @Test
    public void audioTabOpensTheClipScreen() throws Exception {
        FakeMediaStore.install();
        File track = ActClipAudioTest.writeWav(new File(RuntimeEnvironment.getApplication().getCacheDir(), "story.mp3"), 16000, 6000);
        FakeMediaStore.addAudio(track, 6000, "audio/mpeg");

        ActSelectMedia page = Robolectric.buildActivity(ActSelectMedia.class).setup().get();
        page.vpMedia.setCurrentItem(1);
        FragSelectMusic[] tab = new FragSelectMusic[1];
        ActClipAudioTest.waitFor(() -> {
            for (Fragment f : page.getSupportFragmentManager().getFragments()) {
                if (f instanceof FragSelectMusic) tab[0] = (FragSelectMusic) f;
            }
            return tab[0] != null && tab[0].musicAdapter != null && tab[0].musicAdapter.getDataSize() == 1;
        });

        tab[0].musicAdapter.onItemClick(null, tab[0].musicAdapter.getItem(0), 0);
        Intent[] next = new Intent[1];
        ActClipAudioTest.waitFor(() -> (next[0] = shadowOf(page).peekNextStartedActivity()) != null);

        assertEquals(ActClipAudio.class.getName(), next[0].getComponent().getClassName());
        // the probed track reaches the clip screen as it is created
        ActClipAudio clip = Robolectric.buildActivity(ActClipAudio.class, next[0]).setup().get();
        assertEquals(6000, clip.musicData.duration);
        assertEquals(track.getAbsolutePath(), clip.musicData.src);
        assertEquals(6000, clip.clipRange.cropDuration);
    }
}
