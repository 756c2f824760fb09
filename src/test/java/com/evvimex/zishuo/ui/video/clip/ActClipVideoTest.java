/*
 * Drives the video clip screen on MP4s that the engine's watermark encoder writes into the cache
 * directory. writeVideo produces the file, and open probes it with Vision for video and audio
 * info, wraps it in a MediaFile and MetaData, and starts ActClipVideo through Robolectric. One
 * case opens with the background picker's extras and checks the starting selection and output
 * size. The other taps the title bar option and polls for the toast that refuses the clip.
 */
package com.evvimex.zishuo.ui.video.clip;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import com.evvimex.zishuo.ui.video.clip.dependencies.MetaData;
import com.selnelio.tools.content.MediaFile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import selnelio.venus.vision.Vision;
import selnelio.venus.vision.VideoWatermark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The video clip screen on a video the engine writes for the test: opened from the background
 * picker with a 1.5 s limit, 1.5 s from the start is selected at an even output size and the
 * selection is pinned to the left.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ActClipVideoTest {

    @Before
    public void setUp() throws Exception {
        // Loads the engine and sets up the workspace used by the audio clip tests; writeVideo and
        // the Vision probes both need the engine loaded.
        ActClipAudioTest.prepare();
    }

    /** A video of the given length, 541x960, written by the engine's watermark encoder. */
    static File writeVideo(File out, long millis) {
        VideoWatermark watermark = new VideoWatermark(out.getAbsolutePath(), "", 25);
        // The odd width 541 is deliberate: backgroundPickSelectsItsLimitFromTheStart expects the
        // screen to output 542, the next even width.
        watermark.setVideoMetric(541, 960, 0);
        watermark.addImageMark(Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888));
        watermark.setImageLocation(0.9f, 0.1f, 0.2f, 0);
        watermark.begin(0);
        // Frames are drawn every 40000 us, which is 25 per second and matches the rate passed
        // above; a 4000 ms video gets frames at 0, 40000 … 3960000 us, 100 in all.
        for (long us = 0; us < millis * 1000L; us += 40000L) {
            watermark.drawFrame(us);
        }
        watermark.finish();
        watermark.destroy();
        return out;
    }

    static ActClipVideo open(File video, boolean fromBackground) {
        String path = video.getAbsolutePath();
        // Video and audio info are both probed from the same file, so the metadata reflects
        // whichever tracks the encoder wrote, and its duration feeds the MediaFile below.
        MetaData metaData = new MetaData(Vision.getVideoInfo(path), Vision.getAudioInfo(path), path);
        MediaFile file = new MediaFile("", video.getName(), path, "cache", 2, video.length(), 541, 960,
                metaData.duration, 0L, 0L, 0L, "video/mp4", 0.0, 0.0, 0, false, null, null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActClipVideo.class)
                .putExtra("id", file).putExtra("entity", metaData);
        // These are the background picker's extras: a 1500 ms limit and the flag. Without them the
        // whole video is selected, as videoWithoutSoundIsRefusedForNarration checks with 4000.
        if (fromBackground) {
            intent.putExtra("duration", 1500L).putExtra("from_background", true);
        }
        ActClipVideo page = Robolectric.buildActivity(ActClipVideo.class, intent).setup().get();
        // setup only runs the lifecycle; idling the main looper lets work the screen posts during
        // creation run before the asserts read its fields.
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    @Test
    public void backgroundPickSelectsItsLimitFromTheStart() {
        File video = writeVideo(new File(RuntimeEnvironment.getApplication().getCacheDir(), "bg.mp4"), 4000);
        ActClipVideo page = open(video, true);

        assertEquals(0, page.clipRange.cropStart);
        assertEquals(1500, page.clipRange.cropDuration);
        // The 541-pixel source width comes out as 542, an even size, while the height of 960 is
        // already even and stays.
        assertEquals(542, page.outputSize.width);
        assertEquals(960, page.outputSize.height);
        assertTrue(page.clipPanel.inverted);
        // The selected 1500 ms is shown as minutes, seconds and tenths: 00:01.5.
        assertEquals("00:01.5", page.clipPanel.durationLabel.getText().toString());
    }

    @Test
    public void videoWithoutSoundIsRefusedForNarration() throws Exception {
        File video = writeVideo(new File(RuntimeEnvironment.getApplication().getCacheDir(), "mute.mp4"), 4000);
        ActClipVideo page = open(video, false);
        // Without the background extras the selection spans the whole 4000 ms video.
        assertEquals(4000, page.clipRange.cropDuration);

        page.titleBar.getOptions().performClick();
        // The refusal comes back later, so each turn sleeps 50 ms and advances the main looper by
        // 50 ms until a toast appears or 10 s pass; a missing toast then fails the assert below.
        long end = System.currentTimeMillis() + 10000;
        while (ActClipAudioTest.latestToast() == null && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        }

        assertEquals("没有识别到有效内容", ActClipAudioTest.latestToast());
        // The refusal leaves the page open instead of finishing it with a result.
        assertFalse(page.isFinishing());
    }
}
