package com.evvimex.zishuo.ui.test;

import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.evvimex.zishuo.http.StandInServer;
import com.evvimex.zishuo.ui.videomake.module.ModuleMake;
import com.evvimex.zishuo.ui.videomake.preview.textedit.TextPackage;
import com.evvimex.zishuo.ui.webview.TestPages;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import selnelio.venus.venus.Venus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The speech debug screen, started by explicit intent as its manifest entry allows: the trimmed
 * text is spoken by the server's tts path, cut into words and opens the editor with the audio.
 */
@RunWith(RobolectricTestRunner.class)
public class ActTtsTestTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = new StandInServer();
        TestPages.appStarted();
        // the home screen loads the media engine the audio is encoded with
        Venus.load(RuntimeEnvironment.getApplication(), true);
        // the editor opens for a signed-in user only
        server.signIn("13800000151");
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void submitSpeaksTheTextAndOpensTheEditor() throws Exception {
        ActTtsTest screen = Robolectric.buildActivity(ActTtsTest.class,
                new Intent(RuntimeEnvironment.getApplication(), ActTtsTest.class)).setup().get();
        screen.etContent.setText("  今天天气很好\n");
        screen.btnSubmit.performClick();

        // the screen asks for the task again after two seconds until the speech is made
        Intent next = null;
        long deadline = System.currentTimeMillis() + 30000;
        while (next == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }

        assertNotNull(next);
        assertEquals(ModuleMake.class.getName(), next.getComponent().getClassName());
        TextPackage text = (TextPackage) next.getSerializableExtra("entity");
        assertEquals("今天天气很好", text.result.getPureText());
        JSONObject tasks = server.state().getJSONObject("tts");
        assertEquals("今天天气很好", tasks.getJSONObject(tasks.keySet().iterator().next()).getString("text"));
    }
}
