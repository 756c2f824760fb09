package com.evvimex.zishuo.ui.videomake.record.text2audio;

import android.content.Intent;
import android.os.Looper;

import com.evvimex.zishuo.R;
import com.evvimex.zishuo.http.StandInServer;
import com.evvimex.zishuo.model.NativeUser;
import com.evvimex.zishuo.ui.videomake.module.ModuleMake;
import com.evvimex.zishuo.ui.videomake.preview.textedit.TextPackage;
import com.evvimex.zishuo.ui.videomake.record.ActRecorder;
import com.evvimex.zishuo.ui.videomake.record.FragRecorder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Text to speech on the recorder page: the text is spoken by the server's tts path and "next"
 * opens the editor with it; an empty text sends nothing.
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
        server.signIn("13800000122");
        page = Robolectric.buildActivity(ActRecorder.class,
                new Intent().putExtra("KEY_SHOW_TEXT2AUDIO", true)).setup().get();
        FragRecorder recorder = (FragRecorder) page.getSupportFragmentManager().findFragmentById(R.id.recorder_fragment_contaniner);
        tts = recorder.text2AudioFragment;
        // the voices come from the server; the first one is chosen
        StandInServer.await(() -> tts.voiceId.isEmpty() ? null : tts.voiceId);
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void spokenTextOpensTheEditor() throws Exception {
        tts.etText.setText("今天天气很好");
        tts.useStyle("");
        Intent next = StandInServer.await(() -> shadowOf(page).getNextStartedActivity());

        assertNotNull(next);
        assertEquals(ModuleMake.class.getName(), next.getComponent().getClassName());
        TextPackage text = (TextPackage) next.getSerializableExtra("entity");
        assertEquals("今天天气很好", text.getText());
        assertTrue(new java.io.File(text.audioInfo.m4aPath).isFile());
        assertEquals(1, server.state().getJSONObject("tts").size());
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
