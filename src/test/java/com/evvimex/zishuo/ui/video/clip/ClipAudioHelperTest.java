/*
 * Builds a ClipAudioHelper by hand around an audio clip page, a clip bar and a focus flag that the
 * helper reads through a lambda. The WAV is registered with Robolectric's shadow media player, and
 * the test waits for the helper's player to finish preparing while the flag reports no focus. It
 * then raises the flag, taps the clip icon and waits until the player is playing.
 */
package com.evvimex.zishuo.ui.video.clip;

import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;

import com.evvimex.zishuo.ui.video.clip.dependencies.MediaSlice;
import com.evvimex.zishuo.ui.video.clip.dependencies.MusicMetaData;
import com.evvimex.zishuo.ui.video.clip.seekbar_new.MediaClipBarWrapper;
import com.selnelio.tools.content.MediaFile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

import selnelio.venus.vision.Vision;

import static com.evvimex.zishuo.ui.video.clip.ActClipAudioTest.waitFor;
import static org.robolectric.Shadows.shadowOf;

/**
 * The clip bar's audio player: a track prepared while the page lacks focus waits, and a tap on the
 * clip icon then plays it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ClipAudioHelperTest {

    @Before
    public void setUp() throws Exception {
        ActClipAudioTest.prepare();
    }

    @Test
    public void trackPreparedWithoutFocusPlaysOnTap() throws Exception {
        File wav = ActClipAudioTest.writeWav(new File(RuntimeEnvironment.getApplication().getCacheDir(), "talk.wav"), 16000, 8000);
        String path = wav.getAbsolutePath();
        MusicMetaData metaData = new MusicMetaData(Vision.getAudioInfo(path), path);
        // Robolectric's shadow MediaPlayer needs media info registered for a data source before it
        // can prepare it; here that is an 8000 ms duration with no preparation delay, matching the
        // 8000 ms WAV.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(8000, 0));
        MediaFile file = new MediaFile("", wav.getName(), path, "cache", 3, wav.length(), 0, 0,
                metaData.duration, 0L, 0L, 0L, "audio/wav", 0.0, 0.0, 0, true, null, null);
        ActClipAudio page = Robolectric.buildActivity(ActClipAudio.class, new Intent(RuntimeEnvironment.getApplication(), ActClipAudio.class)
                .putExtra("id", file).putExtra("entity", metaData)).setup().get();
        MediaSlice slice = new MediaSlice(metaData);
        // The slice covers the whole track, so the selection spans the full 8000 ms.
        slice.cropDuration = metaData.duration;
        MediaClipBarWrapper bar = new MediaClipBarWrapper(page, false, 3000, 180000, file, slice);
        // A one-element array lets the lambda below read a value the test changes later; it starts
        // false so the player prepares while the page lacks focus.
        boolean[] focus = {false};
        ImageView ivClip = new ImageView(page);
        ClipAudioHelper helper = new ClipAudioHelper(bar, metaData, new ImageView(page), slice, ivClip, () -> focus[0]);
        // Polls with the main looper for up to 15 s; the extra idle then runs anything the helper
        // posted on becoming prepared, before focus is granted.
        waitFor(() -> helper.mPlayer.isPreparedFully());
        shadowOf(Looper.getMainLooper()).idle();

        focus[0] = true;
        // Focus is true only from here on, so this tap is what the playing check below waits on.
        ivClip.performClick();
        waitFor(() -> helper.mPlayer.isPlaying());
    }
}
