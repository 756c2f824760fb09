/*
 * Drives the editor that EditorSession opens: play, pause and seek on its audio player through the
 * menu fragment's controls. It also checks that the title bar's options button replaces the page
 * with PagerUpload holding the same TextPackage. When a VIP style has been chosen, the same button
 * starts ActVipCenter instead and the preview page stays. Each test gets a fresh session in setUp,
 * which tearDown closes.
 */
package com.evvimex.zishuo.ui.videomake.preview;

import android.content.Intent;
import android.widget.SeekBar;

import com.evvimex.zishuo.http.StandInServer;
import com.evvimex.zishuo.model.MStyle;
import com.evvimex.zishuo.ui.usercenter.ActVipCenter;
import com.evvimex.zishuo.ui.videomake.preview.style.AdapterPreviewStyle;
import com.evvimex.zishuo.ui.videomake.publish.PagerUpload;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import unnamed.AudioPlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The editor opened by the make flow: play, pause and seek the text video, and "next" to publish
 * with its VIP check.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PagerPreviewTest {

    private EditorSession session;

    /**
     * Each new session signs in, resets the VIP flags and starts a fresh StandInServer, so no
     * state carries from one test to the next.
     */
    @Before
    public void setUp() throws Exception {
        session = new EditorSession();
    }

    /**
     * Runs even after a failed assertion: it pauses, stops and destroys the editor if one was
     * opened, then closes the server.
     */
    @After
    public void tearDown() {
        session.close();
    }

    @Test
    public void playPauseAndSeek() throws Exception {
        PagerPreview preview = session.open();
        AudioPlayer player = preview.getAudioPlayer();
        // The first render prepares the video and starts it.
        assertTrue(player.isPlaying());
        FragPreviewMenu menu = preview.mMenuFrag;

        // switchPlay toggles: here it moves from playing to paused, and near the end from paused
        // back to playing.
        menu.switchPlay();
        assertFalse(player.isPlaying());

        // Dragging the progress bar seeks the voice; playback stays paused.
        SeekBar bar = menu.seekBarProgress;
        // No touches are dispatched, so the bar's listener is called by hand in the order of a
        // real drag; progress 1200 lands the voice at 1200 ms give or take 100, and 1.2 s shows as
        // 00:01.
        SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(bar);
        drag.onProgressChanged(bar, 1200, true);
        drag.onStopTrackingTouch(bar);
        // Runs the main looper so the seek work posted by the drag completes before the position
        // and label are read.
        EditorSession.idle();
        assertEquals(1200, player.getPosition(), 100);
        assertEquals("00:01", menu.tvCurrDuration.getText().toString());
        assertFalse(player.isPlaying());

        menu.switchPlay();
        assertTrue(player.isPlaying());
    }

    @Test
    public void nextOpensPublish() throws Exception {
        PagerPreview preview = session.open();
        // The options view of the title bar acts as the next button; idle lets the page swap
        // finish before the pager is read.
        preview.titleBar.getOptions().performClick();
        EditorSession.idle();

        assertTrue(session.controller.get().getPager() instanceof PagerUpload);
        // assertSame requires the publish page to receive the editor's own TextPackage instance,
        // not an equal copy.
        assertSame(preview.getTextPackage(), ((PagerUpload) session.controller.get().getPager()).getArgument("entity"));
    }

    @Test
    public void vipStyleSendsNonVipUserToVipCenter() throws Exception {
        PagerPreview preview = session.open();
        // styles waits until both the rotate and horizontal lists hold more than one item; item 1
        // of the rotate list is the server's style s005.
        AdapterPreviewStyle rotate = EditorSession.styles(preview).mRotateStyleAdapter;
        MStyle vip = rotate.getItem(1);
        assertEquals("s005", vip.id);
        // The style is applied asynchronously, so the test waits for the package's styleId to
        // become s005 before checking the VIP flag and isRotateVideo.
        rotate.onItemClick(null, vip, 1);
        StandInServer.await(() -> "s005".equals(preview.getTextPackage().styleInfo.styleId) ? true : null);
        EditorSession.idle();
        assertTrue(PreviewHelper.isUseVipElement());
        assertTrue(preview.getTextPackage().styleInfo.isRotateVideo);

        // Cleared so that getNextStartedActivity returns only what the following click starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        preview.titleBar.getOptions().performClick();
        EditorSession.idle();

        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(ActVipCenter.class.getName(), next.getComponent().getClassName());
        // The pager is unchanged, so the VIP check kept the editor from moving on to PagerUpload.
        assertSame(preview, session.controller.get().getPager());
    }
}
