/*
 * Checks the teleprompter library against StandInServer: the library activity fills its pager with
 * categories once the server answers, the first tab's list fills with scripts, and a preview
 * activity opened on the first script returns it as an OK result. setUp starts the server, clears
 * the native user, sets pendingExit and signs in, in that order; tearDown closes the server so
 * each test starts with a fresh one.
 */
package com.evvimex.zishuo.ui.videomake.record.prompt;

import android.app.Activity;
import android.content.Intent;

import com.evvimex.zishuo.http.StandInServer;
import com.evvimex.zishuo.model.MPrompt;
import com.evvimex.zishuo.model.NativeUser;
import com.selnelio.ui.base.ApplicationBase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The teleprompter library: categories and scripts come from the server, and a chosen script is
 * handed back to the recorder.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ActPromptLibTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = new StandInServer();
        NativeUser.getInstance().clear();
        // as if the home screen had been opened: pages opened before it send the user to the launcher
        ApplicationBase.instance.pendingExit = true;
        server.signIn("13800000123");
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void categoriesAndScriptsFromTheServer() throws Exception {
        ActPromptLib lib = Robolectric.buildActivity(ActPromptLib.class).setup().get();
        // Loading runs off the test thread, so StandInServer.await polls the lambda, which maps
        // the condition to TRUE or to null for not ready yet.
        StandInServer.await(() -> lib.pagerAdapter.getCount() > 1 ? Boolean.TRUE : null);
        assertTrue(lib.pagerAdapter.getCount() > 1);

        // getItem(0) is the first tab's fragment; its script list fills by a separate request,
        // hence a second wait.
        FragPromptLib hot = (FragPromptLib) lib.pagerAdapter.getItem(0);
        StandInServer.await(() -> hot.adapter.getItemCount() > 0 ? Boolean.TRUE : null);
        MPrompt first = (MPrompt) hot.adapter.getItem(0);

        // The script goes to the preview as a Serializable extra under "entity", the same key the
        // result intent uses.
        ActPromptPreview preview = Robolectric.buildActivity(ActPromptPreview.class,
                new Intent().putExtra("entity", first)).setup().get();
        // use() is called directly instead of through a tap; the checks are that it sets RESULT_OK
        // and hands back the chosen script's text.
        preview.use();
        assertEquals(Activity.RESULT_OK, shadowOf(preview).getResultCode());
        assertEquals(first.text, ((MPrompt) shadowOf(preview).getResultIntent().getSerializableExtra("entity")).text);
    }
}
