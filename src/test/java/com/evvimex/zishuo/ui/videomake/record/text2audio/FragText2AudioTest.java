package com.evvimex.zishuo.ui.videomake.record.text2audio;

import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.evvimex.zishuo.R;
import com.evvimex.zishuo.http.StandInServer;
import com.evvimex.zishuo.model.NativeUser;
import com.selnelio.ui.base.ApplicationBase;
import com.evvimex.zishuo.ui.videomake.record.ActRecorder;
import com.evvimex.zishuo.ui.videomake.record.FragRecorder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.function.Supplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Text to speech on the recorder page: the first voice is chosen when the voices arrive, the text
 * is spoken by the server's tts path in that voice; an empty text sends nothing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FragText2AudioTest {

    private StandInServer server;
    private ActRecorder page;
    private FragText2Audio tts;

    @Before
    public void setUp() throws Exception {
        server = new StandInServer();
        NativeUser.getInstance().clear();
        // as if the home screen had been opened: pages opened before it send the user to the launcher
        ApplicationBase.instance.pendingExit = true;
        server.signIn("13800000122");
        page = Robolectric.buildActivity(ActRecorder.class,
                new Intent().putExtra("KEY_SHOW_TEXT2AUDIO", true)).setup().get();
        FragRecorder recorder = (FragRecorder) page.getSupportFragmentManager().findFragmentById(R.id.recorder_fragment_contaniner);
        tts = recorder.text2AudioFragment;
        // the voices come from the server; the first one is chosen
        StandInServer.await(() -> tts.voiceId.isEmpty() ? null : tts.voiceId);
    }

    /**
     * Like StandInServer.await, but the main looper's clock moves on too: the page asks the
     * server again after two seconds until the speech is made.
     */
    private static <T> T awaitClocked(Supplier<T> value) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 30000;
        while (value.get() == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        return value.get();
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void theServerSpeaksTheTextInTheChosenVoice() throws Exception {
        tts.etText.setText("今天天气很好");
        tts.useStyle("");
        // the page asks for the task again until the server has made the speech
        JSONObject task = awaitClocked(() -> {
            JSONObject tasks = server.stateQuietly().getJSONObject("tts");
            if (tasks == null || tasks.isEmpty()) return null;
            JSONObject t = tasks.getJSONObject(tasks.keySet().iterator().next());
            return "success".equals(t.getString("status")) ? t : null;
        });

        assertNotNull(task);
        assertEquals("cv1", task.getString("voice"));
        assertEquals("今天天气很好", task.getString("text"));
    }

    @Test
    public void anEmptyTextIsRefused() throws Exception {
        tts.etText.setText("   ");
        tts.useStyle("");
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(tts.loading);
        assertEquals(0, server.state().getJSONObject("tts").size());
    }
}
