package com.evvimex.zishuo.ui.videomake.record;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.evvimex.zishuo.R;
import com.evvimex.zishuo.http.StandInServer;
import com.evvimex.zishuo.model.NativeUser;
import com.evvimex.zishuo.ui.video.clip.ActClipAudioTest;
import com.evvimex.zishuo.ui.videomake.module.ModuleMake;
import com.evvimex.zishuo.ui.videomake.preview.textedit.TextPackage;
import com.selnelio.ui.base.ApplicationBase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioRecord;

import java.io.File;
import java.nio.ByteBuffer;
import java.time.Duration;

import selnelio.venus.venus.Venus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The recorder page: the microphone (Robolectric's audio record) fills a part file, a recording in
 * two parts is recognised (the speech stand-in) and opens the editor, leaving the page during the
 * countdown cancels it, and a recording under three seconds is refused before anything is uploaded.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FragRecorderTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = new StandInServer();
        // the media engine, as the app's start loads it
        Venus.load(RuntimeEnvironment.getApplication(), true);
        NativeUser.getInstance().clear();
        // as if the home screen had been opened: pages opened before it send the user to the launcher
        ApplicationBase.instance.pendingExit = true;
        server.signIn("13800000121");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // a 440 Hz-ish square wave, at the pace a real microphone delivers it
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInDirectBuffer(ByteBuffer buffer, int sizeInBytes, boolean isBlocking) {
                for (int i = 0; i + 1 < sizeInBytes; i += 2) {
                    short v = (short) (((i / 72) & 1) == 0 ? 12000 : -12000);
                    buffer.put(i, (byte) v).put(i + 1, (byte) (v >> 8));
                }
                try {
                    Thread.sleep(sizeInBytes * 1000L / 64000);
                } catch (InterruptedException ignored) {
                }
                return sizeInBytes;
            }
        });
    }

    @After
    public void tearDown() {
        server.close();
    }

    private FragRecorder open() {
        ActRecorder page = Robolectric.buildActivity(ActRecorder.class).setup().get();
        FragRecorder recorder = (FragRecorder) page.getSupportFragmentManager().findFragmentById(R.id.recorder_fragment_contaniner);
        assertNotNull(recorder);
        return recorder;
    }

    @Test
    public void theMicrophoneFillsAPart() throws Exception {
        FragRecorder recorder = open();
        recorder.setState(101);
        recorder.startNewPart();
        StandInServer.await(() -> recorder.recordedBytes >= 64000 ? Boolean.TRUE : null);
        recorder.audioRecorder.stop();
        shadowOf(Looper.getMainLooper()).idle();

        File part = recorder.fileCache.getFile("make", recorder.partPaths.get(0));
        assertTrue(recorder.recordedBytes >= 64000);
        assertTrue(part.length() > 0);
        // 32 kHz mono 16-bit: three minutes is the most one recording may hold
        assertEquals(32000L * 180 * 2, recorder.maxBytes);
    }

    /** Taps record, lets the countdown (first part only) and the microphone run for the given seconds, taps stop. */
    private static void recordPart(FragRecorder recorder, int seconds) throws Exception {
        long target = (recorder.state == 100 ? 0 : recorder.recordedBytes) + 64000L * seconds;
        // the screen is drawn, as a device draws it: the wave view finds its cursor (at the end) then
        View screen = recorder.getTheActivity().getWindow().getDecorView();
        screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
        recorder.ivRecord.performClick();
        ActClipAudioTest.waitFor(() -> recorder.state == 101 && recorder.recordedBytes >= target);
        recorder.ivRecord.performClick();
        // the parts are merged into the compose file on a worker thread
        ActClipAudioTest.waitFor(() -> recorder.state == 102 && new File(recorder.pcmComposePath).length()
                == recorder.partPaths.stream().mapToLong(p -> recorder.fileCache.getFile("make", p).length()).sum());
        // the page takes a tap within 500 ms of the last one for a double tap and drops it
        Thread.sleep(600);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aRecordingInTwoPartsOpensTheEditorWithTheRecognisedLines() throws Exception {
        server.close();
        server = new StandInServer(true);
        server.signIn("13800000122");
        FragRecorder recorder = open();
        recordPart(recorder, 2);
        recordPart(recorder, 2);
        recorder.llNext.performClick();
        ShadowActivity page = shadowOf(recorder.getTheActivity());
        ActClipAudioTest.waitFor(() -> page.peekNextStartedActivity() != null);

        Intent editor = page.getNextStartedActivity();
        assertEquals(ModuleMake.class.getName(), editor.getComponent().getClassName());
        TextPackage text = (TextPackage) editor.getSerializableExtra("entity");
        // the speech stand-in's placeholder words, a line per 2 s of the 4 s recorded
        assertEquals(2, text.result.sentences.size());
        assertEquals("占位文字占位文字占位文字占位文字", text.result.getOriginText());
    }

    @Test
    public void leavingThePageDuringTheCountdownReturnsItToIdle() {
        ActivityController<ActRecorder> controller = Robolectric.buildActivity(ActRecorder.class).setup();
        FragRecorder recorder = (FragRecorder) controller.get().getSupportFragmentManager().findFragmentById(R.id.recorder_fragment_contaniner);
        recorder.ivRecord.performClick();
        // the user leaves and comes back while the countdown runs
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));

        assertEquals(100, recorder.state);
        assertTrue(recorder.partPaths.isEmpty());
        assertTrue(recorder.ivRecord.isClickable());
    }

    @Test
    public void aRecordingUnderThreeSecondsIsRefused() throws Exception {
        FragRecorder recorder = open();
        recordPart(recorder, 2);
        recorder.llNext.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(recorder.recognizeDialog.isDialogShowing());
        assertEquals("录得太短啦", ActClipAudioTest.latestToast());
    }
}
