package com.evvimex.zishuo.ui.videomake.record;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import com.evvimex.zishuo.R;
import com.evvimex.zishuo.http.StandInServer;
import com.evvimex.zishuo.model.NativeUser;
import com.selnelio.ui.base.ApplicationBase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.ByteBuffer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The recorder page: the microphone (Robolectric's audio record) fills a part file, and a
 * recording under three seconds is refused before anything is uploaded.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FragRecorderTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = new StandInServer();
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

    @Test
    public void aRecordingUnderThreeSecondsIsRefused() {
        FragRecorder recorder = open();
        recorder.recordedBytes = recorder.minBytes - 1;
        recorder.recogniseAudio();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(recorder.recognizeDialog.isDialogShowing());
        TextView text = ShadowToast.getLatestToast().getView().findViewById(com.selnelio.ui.R.id.tv_text);
        assertEquals("录得太短啦", text.getText().toString());
    }
}
