package com.evvimex.zishuo.ui.video.clip;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.evvimex.zishuo.R;
import com.evvimex.zishuo.base.AppFileProvider;
import com.evvimex.zishuo.base.LocalApplication;
import com.evvimex.zishuo.http.StandInServer;
import com.evvimex.zishuo.ui.video.clip.dependencies.MusicMetaData;
import com.evvimex.zishuo.ui.videomake.module.ModuleMake;
import com.evvimex.zishuo.ui.videomake.preview.textedit.TextPackage;
import com.evvimex.zishuo.ui.videomake.record.ActRecorder;
import com.evvimex.zishuo.ui.videomake.record.FragRecorder;
import com.selnelio.tools.content.MediaFile;
import com.selnelio.tools.file.WorkspaceManager;
import com.selnelio.ui.base.ApplicationBase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import selnelio.venus.venus.Venus;
import selnelio.venus.vision.Vision;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The audio clip screen opened from the import list: a track the test writes is probed by the
 * engine and the whole track starts selected; its recognition (the speech stand-in) opens the editor.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ActClipAudioTest {

    /** An app without the start-up of CoreApplication, for screens that reach no http client. */
    public static class App extends LocalApplication {
        @Override
        public void handleError(Throwable e) {
            throw new RuntimeException(e);
        }
    }

    /** The text of the last toast the app showed (its own toast layout). */
    public static String latestToast() {
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        return toast == null ? null : ((android.widget.TextView) toast.getView().findViewById(com.evvimex.zishuo.R.id.tv_text)).getText().toString();
    }

    /** The part of the app's start these screens need: the engine, the file workspace, a started app. */
    public static void prepare() throws Exception {
        StandInServer.dropLooperReentry();
        Venus.load(RuntimeEnvironment.getApplication(), true);
        try {
            WorkspaceManager.init(RuntimeEnvironment.getApplication(), AppFileProvider.class);
        } catch (IllegalArgumentException registeredByEarlierTest) {
            // the workspace registry outlives one test's application
        }
        ApplicationBase.instance.pendingExit = true;
    }

    /** Runs the main looper until done holds, for at most 15 s. */
    public static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!done.call() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        }
        assertTrue("timed out", done.call());
    }

    @Before
    public void setUp() throws Exception {
        prepare();
    }

    /** A 16-bit PCM mono WAV of the given length. */
    public static File writeWav(File file, int sampleRate, int millis) throws IOException {
        int frames = sampleRate * millis / 1000;
        ByteBuffer b = ByteBuffer.allocate(44 + frames * 2).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + frames * 2).put("WAVEfmt ".getBytes())
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(sampleRate)
                .putInt(sampleRate * 2).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes()).putInt(frames * 2);
        for (int i = 0; i < frames; i++) b.putShort((short) (i % 200 * 50));
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(b.array());
        }
        return file;
    }

    /** The clip page as the import list opens it, on a 16 kHz WAV of the given length. */
    private static ActClipAudio open(String name, int millis) throws Exception {
        File wav = writeWav(new File(RuntimeEnvironment.getApplication().getCacheDir(), name), 16000, millis);
        String path = wav.getAbsolutePath();
        MusicMetaData metaData = new MusicMetaData(Vision.getAudioInfo(path), path);
        MediaFile file = new MediaFile("", wav.getName(), path, "cache", 3, wav.length(), 0, 0,
                metaData.duration, 0L, 0L, 0L, "audio/wav", 0.0, 0.0, 0, true, null, null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActClipAudio.class)
                .putExtra("id", file).putExtra("entity", metaData);
        ActClipAudio page = Robolectric.buildActivity(ActClipAudio.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    @Test
    public void wholeTrackStartsSelected() throws Exception {
        ActClipAudio page = open("talk.wav", 8000);

        assertEquals(8000, ((MusicMetaData) page.getIntent().getSerializableExtra("entity")).duration);
        assertEquals(0, page.clipRange.cropStart);
        assertEquals(8000, page.clipRange.cropDuration);
        assertEquals("00:08.0", page.clipPanel.durationLabel.getText().toString());
    }

    @Test
    public void recognisedClipOpensTheEditor() throws Exception {
        try (StandInServer server = new StandInServer(true)) {
            server.signIn("13800000123");
            ActClipAudio page = open("talk.wav", 8000);

            page.titleBar.getOptions().performClick();
            waitFor(page::isFinishing);

            // the import list hands the clip's result on to the recorder (its request 901), which opens the editor
            ActRecorder recorderPage = Robolectric.buildActivity(ActRecorder.class).setup().get();
            FragRecorder recorder = (FragRecorder) recorderPage.getSupportFragmentManager().findFragmentById(R.id.recorder_fragment_contaniner);
            recorder.onPerformResult(901, Activity.RESULT_OK, shadowOf(page).getResultIntent());
            Intent editor = shadowOf(recorderPage).getNextStartedActivity();
            assertEquals(ModuleMake.class.getName(), editor.getComponent().getClassName());
            // the speech stand-in's placeholder words, a line per 2 s of the 8 s clip
            TextPackage text = (TextPackage) editor.getSerializableExtra("entity");
            assertEquals(4, text.result.sentences.size());
            assertEquals("占位文字占位文字", text.result.sentences.get(0).getOrigin());
        }
    }

    @Test
    public void clipShorterThanThreeSecondsIsNotSentForRecognition() throws Exception {
        ActClipAudio page = open("short.wav", 2500);

        page.titleBar.getOptions().performClick();
        long end = System.currentTimeMillis() + 10000;
        while (latestToast() == null && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        }

        assertEquals("没有识别到有效内容", latestToast());
        // the cut went to the engine: the range's wav is beside the m4a it encoded
        assertTrue(new File(page.clipRange.cropWavFile).exists());
        assertFalse(page.isFinishing());
    }
}
