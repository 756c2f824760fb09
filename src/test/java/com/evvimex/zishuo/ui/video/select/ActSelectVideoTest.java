/*
 * Drives ActSelectVideo against FakeMediaStore. Each test puts files into the cache directory,
 * registers them as video rows, starts the page and waits until its adapter lists them. One test
 * encodes a real 540x960 video with the engine and taps it; the others write zero-filled files of
 * chosen sizes. ZsUtils.scanVideos is also called directly to check that it keeps only files
 * within the size bounds it is given.
 */
package com.evvimex.zishuo.ui.video.select;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;

import com.evvimex.zishuo.ui.video.clip.ActClipAudioTest;
import com.evvimex.zishuo.util.ZsUtils;
import com.selnelio.tools.content.MediaFile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

import selnelio.venus.vision.VideoWatermark;

import static com.evvimex.zishuo.ui.video.clip.ActClipAudioTest.latestToast;
import static com.evvimex.zishuo.ui.video.clip.ActClipAudioTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Picking a video: the device's videos (one the engine writes for the test, put in the media store)
 * are listed; a video without a sound track is refused before the clip screen opens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ActSelectVideoTest {

    @Before
    public void setUp() throws Exception {
        ActClipAudioTest.prepare();
        // install empties the static row lists, so rows from an earlier test do not reach this
        // one, and registers the store under the media authority.
        FakeMediaStore.install();
        // Both storage permissions are granted up front, so storage access is allowed when the
        // page queries the store.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void silentVideoIsListedButRefused() throws Exception {
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "silent.mp4");
        VideoWatermark watermark = new VideoWatermark(video.getAbsolutePath(), "", 25);
        watermark.setVideoMetric(540, 960, 0);
        watermark.addImageMark(Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888));
        watermark.setImageLocation(0.9f, 0.1f, 0.2f, 0);
        watermark.begin(0);
        // 25 frames per second for 4 s gives 100 frames at 40000 us steps, the same encoder set-up
        // as the clip tests' video, which the test treats as having no sound.
        for (long us = 0; us < 4000000L; us += 40000L) {
            watermark.drawFrame(us);
        }
        watermark.finish();
        watermark.destroy();
        // The row reports 4000 ms and 540x960; these are the store's values, registered separately
        // from what the encoder wrote.
        FakeMediaStore.addVideo(video, 4000, 540, 960);

        ActSelectVideo page = Robolectric.buildActivity(ActSelectVideo.class).setup().get();
        waitFor(() -> page.adapter.getDataSize() == 1);
        // The listed item's URI is the absolute path, which the fake store holds in its DATA
        // column.
        assertEquals(video.getAbsolutePath(), page.adapter.getItem(0).getUri());

        // a tap on the row (the holder is not read)
        page.adapter.onItemClick(null, page.adapter.getItem(0), 0);
        // The refusal appears as a toast some time after the tap, so the test polls for it instead
        // of asserting at once.
        waitFor(() -> latestToast() != null);

        assertEquals("无法识别的视频", latestToast());
        // No clip screen is started for the refused video.
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void backWithoutChoosingIsACancel() throws Exception {
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp4");
        // 1024 zero bytes: not a playable video, only enough for a row the list can show.
        java.nio.file.Files.write(video.toPath(), new byte[1024]);
        FakeMediaStore.addVideo(video, 4000, 540, 960);
        ActSelectVideo page = Robolectric.buildActivity(ActSelectVideo.class).setup().get();
        waitFor(() -> page.adapter.getDataSize() == 1);

        // Going back with nothing chosen must report RESULT_CANCELED to the caller.
        page.onBackPressed();

        assertEquals(Activity.RESULT_CANCELED, shadowOf(page).getResultCode());
    }

    @Test
    public void scanKeepsToTheAskedSizes() throws Exception {
        File small = new File(RuntimeEnvironment.getApplication().getCacheDir(), "small.mp4");
        File large = new File(RuntimeEnvironment.getApplication().getCacheDir(), "large.mp4");
        // Sizes of 1024 and 4096 bytes fall on either side of the lower bound asked for below.
        java.nio.file.Files.write(small.toPath(), new byte[1024]);
        java.nio.file.Files.write(large.toPath(), new byte[4096]);
        FakeMediaStore.addVideo(small, 4000, 540, 960);
        FakeMediaStore.addVideo(large, 4000, 540, 960);
        ActSelectVideo page = Robolectric.buildActivity(ActSelectVideo.class).setup().get();
        waitFor(() -> page.adapter.getDataSize() == 2);

        AtomicReference<ArrayList<MediaFile>> found = new AtomicReference<>();
        // With bounds of 2048 and 8192, the 1024-byte file falls below and is dropped, while the
        // 4096-byte file lies between and is kept. The result arrives through the callback and is
        // held in an AtomicReference so the lambda can set it from whichever thread delivers it.
        ZsUtils.scanVideos(page, 2048, 8192, found::set);
        waitFor(() -> found.get() != null);

        // Exactly one file passes, and it is the large one.
        assertEquals(1, found.get().size());
        assertEquals(large.getAbsolutePath(), found.get().get(0).getUri());
    }
}
