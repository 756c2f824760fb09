/*
 * Opens an editor session, waits until the voice adapter lists five entries, shows the voice
 * fragment and clicks the entry at index 2. It then waits until the package's audioInfo.dspPath is
 * non-empty and checks that this path names a non-empty file called dspAudio.wav and that
 * assets.voices holds exactly the chosen voice's id.
 */
package com.evvimex.zishuo.ui.videomake.preview.voice;

import com.evvimex.zishuo.http.StandInServer;
import com.evvimex.zishuo.model.MVoice;
import com.evvimex.zishuo.ui.videomake.preview.EditorSession;
import com.evvimex.zishuo.ui.videomake.preview.PagerPreview;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The voice changer: a voice from the server is applied to the narration by the engine.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FragPreviewVoiceTest {

    /**
     * Created per test and closed afterwards.
     */
    private EditorSession session;

    @Before
    public void setUp() throws Exception {
        session = new EditorSession();
    }

    @After
    public void tearDown() {
        session.close();
    }

    @Test
    public void voiceEffectIsAppliedToTheNarration() throws Exception {
        PagerPreview preview = session.open();
        AdapterPreviewVoice voices = preview.mMenuFrag.voiceFragment.adapter;
        // The original voice, then the server's four.
        StandInServer.await(() -> voices.getItemCount() == 5 ? true : null);
        // The wait's result is ignored, so this assertion is what fails if the list never reaches
        // five.
        assertEquals(5, voices.getItemCount());

        // The voice fragment is shown before the click and the looper is idled so its views exist.
        preview.mMenuFrag.showVoiceFragment();
        EditorSession.idle();
        MVoice voice = voices.getItem(2);
        voices.onItemClick(null, voice, 2);
        // The condition calls isEmpty on dspPath, so the package is expected to hold a non-null,
        // empty path until a voice is applied.
        assertNotNull(StandInServer.await(() -> !preview.getTextPackage().audioInfo.dspPath.isEmpty() ? true : null));

        File processed = new File(preview.getTextPackage().audioInfo.dspPath);
        assertEquals("dspAudio.wav", processed.getName());
        // A non-zero length shows the engine actually wrote processed audio to that file.
        assertTrue(processed.length() > 0);
        assertArrayEquals(new String[]{voice.id}, preview.getTextPackage().assets.voices);
    }
}
