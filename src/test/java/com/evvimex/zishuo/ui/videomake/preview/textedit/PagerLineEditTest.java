package com.evvimex.zishuo.ui.videomake.preview.textedit;

import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.evvimex.zishuo.http.StandInServer;
import com.evvimex.zishuo.model.MFont;
import com.evvimex.zishuo.ui.videomake.preview.EditorSession;
import com.evvimex.zishuo.ui.videomake.preview.PagerPreview;
import com.selnelio.ui.base.ApplicationBase;
import com.selnelio.ui.custom.player.PlayState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * Line editing opened from the editor: the first time, its player starts once the guide is tapped
 * away; a font downloaded from the server and a colour are applied to the lines and come back to
 * the editor; a package left with no text is not returned.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PagerLineEditTest {

    private EditorSession session;

    @Before
    public void setUp() throws Exception {
        session = new EditorSession();
    }

    @After
    public void tearDown() {
        session.close();
    }

    private PagerLineEdit edit(PagerPreview preview) {
        preview.mMenuFrag.jumpEditTextPager();
        EditorSession.idle();
        return (PagerLineEdit) session.controller.get().getPager();
    }

    @Test
    public void playerStartsOnceTheFirstRunGuideIsGone() throws Exception {
        PagerPreview preview = session.open();
        PagerLineEdit page = edit(preview);

        // The first time, the guide is shown over the page and holds playback back.
        GuideEdit guide = null;
        for (Fragment f : session.controller.get().getTheFragmentManager().getFragments()) {
            if (f instanceof GuideEdit) {
                guide = (GuideEdit) f;
            }
        }
        assertNotNull(guide);
        assertTrue(ApplicationBase.getPrefFlag(GuideEdit.class.getSimpleName()));
        assertFalse(page.player.audioEngine.isPlaying());

        guide.getView().performClick();
        // The voice track plays: it reaches its end, which a track does only after it started.
        assertNotNull(StandInServer.await(() -> page.player.audioEngine.getState(0) == PlayState.PLAY_COMPLETE ? true : null));
    }

    @Test
    public void fontAndColourComeBackToTheEditor() throws Exception {
        PagerPreview preview = session.open();
        PagerLineEdit page = edit(preview);
        FragEditor editor = page.editor;

        FontAdapter fonts = editor.stylePicker.fontAdapter;
        // The default font, then the server's three.
        StandInServer.await(() -> fonts.getItemCount() == 4 ? true : null);
        assertEquals(4, fonts.getItemCount());
        MFont font = fonts.getItem(1);
        assertEquals("f1", font.fontIdNo);
        fonts.onItemClick(null, font, 1);
        assertNotNull(StandInServer.await(() -> font.fontName.equals(page.workingPackage.typefaceInfo.typeface) ? true : null));

        // All lines checked opens the colour picker; a colour is picked; the check is cleared.
        editor.editorPanel.checkAll();
        EditorSession.idle();
        editor.onFontStyleChanged(null, null, null, 0xFF00FF00);
        editor.editorPanel.clearSelection();
        EditorSession.idle();
        page.titleBar.getOptions().performClick();
        EditorSession.idle();

        assertSame(preview, session.controller.get().getPager());
        TextPackage back = preview.getTextPackage();
        assertEquals(font.fontName, back.typefaceInfo.typeface);
        assertArrayEquals(new String[]{font.fontIdNo}, back.assets.fonts);
        for (TextEditableLine line : back.getLines()) {
            if (!line.isEmpty()) {
                assertEquals(0xFF00FF00, line.getTextColor());
            }
        }
    }

    @Test
    public void deletingTwoCharactersBeforeTheCursorRemovesThem() throws Exception {
        PagerPreview preview = session.open();
        PagerLineEdit page = edit(preview);
        EditorPanel panel = page.editor.editorPanel;
        TextEditableLine line = panel.textPackage.lines.get(0);
        LineEditor row = null;
        for (int i = 0; i < panel.recyclerView.getChildCount(); i++) {
            if (panel.recyclerView.getChildAt(i) instanceof LineEditor
                    && ((LineEditor) panel.recyclerView.getChildAt(i)).getLine() == line) {
                row = (LineEditor) panel.recyclerView.getChildAt(i);
            }
        }
        assertEquals("你好世界", line.getText());

        // The cursor before 界; the two characters before it deleted at once in the input box.
        row.setSelect(3);
        EditText input = panel.editText;
        assertEquals(4, input.getSelectionStart());
        input.getText().delete(2, 4);
        EditorSession.idle();

        assertEquals("你界", line.getText());
    }

    @Test
    public void packageWithNoTextIsNotReturned() throws Exception {
        PagerPreview preview = session.open();
        TextPackage before = preview.getTextPackage();
        PagerLineEdit page = edit(preview);

        // Every line deleted.
        page.workingPackage.reset();
        page.titleBar.getOptions().performClick();
        EditorSession.idle();

        assertSame(page, session.controller.get().getPager());
        assertSame(before, preview.getTextPackage());
        assertTrue(before.getTextLineCount() > 0);
    }

    @Test
    public void aTapOnTheTextClearsTheCheckedLines() throws Exception {
        PagerPreview preview = session.open();
        FragEditor editor = edit(preview).editor;
        editor.editorPanel.checkAll();
        EditorSession.idle();
        assertTrue(editor.editorPanel.hasCheckedLine());

        // A tap as dispatchEvent passes it on from the text area, with double taps on.
        long now = SystemClock.uptimeMillis();
        for (MotionEvent tap : new MotionEvent[]{MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 300, 300, 0),
                MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 300, 300, 0)}) {
            editor.gestureHandler.handleTouch(tap, true, true, true, true);
        }
        EditorSession.idle();

        assertFalse(editor.editorPanel.hasCheckedLine());
    }

    @Test
    public void aCheckBoxSizeOutlastsTheNextMeasure() {
        LineEditor row = new LineEditor(RuntimeEnvironment.getApplication(), null);
        row.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), 0);
        row.setCheckBoxStyle(20, 2);
        row.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY), 0);
        assertEquals(360 - 20, row.getAvailableWidth());
    }
}
