/*
 * Drives the editor's style tab in a fresh EditorSession per test. The tests check how many styles
 * each kind's adapter lists and that clicking a horizontal server style writes its id, background
 * colour and asset entry into the preview's text package. They also check that a vertical style
 * switches the package to vertical text, and that clicking an ad-locked style opens the unlock
 * dialog without applying or checking it.
 */
package com.evvimex.zishuo.ui.videomake.preview.style;

import com.evvimex.zishuo.http.StandInServer;
import com.evvimex.zishuo.model.MStyle;
import com.evvimex.zishuo.ui.videomake.preview.EditorSession;
import com.evvimex.zishuo.ui.videomake.preview.PagerPreview;
import com.evvimex.zishuo.ui.videomake.preview.PreviewHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

/**
 * The style tab: styles listed from the server by kind, one applied to the package, a vertical one
 * with vertical text; an ad-locked style stays locked while no ad is served.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FragPreviewStyleTest {

    /**
     * Built before each test and closed after it, so no preview, package or server state is shared
     * between tests.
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
    public void serverStyleIsApplied() throws Exception {
        PagerPreview preview = session.open();
        FragPreviewStyle tab = EditorSession.styles(preview);
        // The built-in style of each kind, then the server's styles of that kind.
        assertEquals(3, tab.mVerticalStyleAdapter.getItemCount());
        assertEquals(3, tab.mHorizontalStyleAdapter.getItemCount());
        // Rotate lists 2 entries, which by the rule above is the built-in one plus a single server
        // style.
        assertEquals(2, tab.mRotateStyleAdapter.getItemCount());

        // Index 1 is the first entry after the built-in one; asserting its id pins the ordering
        // that the later checks on "s003" depend on.
        MStyle style = tab.mHorizontalStyleAdapter.getItem(1);
        assertEquals("s003", style.id);
        // The click is made with a null view; the style reaches the package later, hence the wait
        // on the next line.
        tab.mHorizontalStyleAdapter.onItemClick(null, style, 1);
        // The supplier yields true only once the package's styleId is "s003" and null until then;
        // assertNotNull fails if the wait ends without it.
        assertNotNull(StandInServer.await(() -> "s003".equals(preview.getTextPackage().styleInfo.styleId) ? true : null));
        // Applying the style also sets the background colour, compared here as a full ARGB int.
        assertEquals(0xFF2980B9, preview.getTextPackage().bgInfo.bgColor);
        assertEquals("s003", preview.getTextPackage().assets.styles[0]);
        // Applying this style must not mark the package as using a VIP element.
        assertFalse(PreviewHelper.isUseVipElement());
    }

    @Test
    public void verticalStyleSetsVerticalText() throws Exception {
        PagerPreview preview = session.open();
        AdapterPreviewStyle vertical = EditorSession.styles(preview).mVerticalStyleAdapter;
        MStyle style = vertical.getItem(1);
        assertEquals("s001", style.id);
        vertical.onItemClick(null, style, 1);
        assertNotNull(StandInServer.await(() -> "s001".equals(preview.getTextPackage().styleInfo.styleId) ? true : null));
        // A vertical style turns isHorizontalVideo off and sets textOrientation to 1.
        assertFalse(preview.getTextPackage().styleInfo.isHorizontalVideo);
        assertEquals(1, preview.getTextPackage().styleInfo.textOrientation);
    }

    @Test
    public void adLockedStyleStaysLocked() throws Exception {
        PagerPreview preview = session.open();
        AdapterPreviewStyle horizontal = EditorSession.styles(preview).mHorizontalStyleAdapter;
        MStyle locked = horizontal.getItem(2);
        assertEquals("s004", locked.id);

        // Index 2 is checked to be "s004" above; only the main looper is idled here, because
        // nothing is expected to be applied that a wait could see.
        horizontal.onItemClick(null, locked, 2);
        EditorSession.idle();

        // The unlock dialog opens instead; with no ad served the style is not applied.
        assertNotNull(horizontal.adDialog);
        assertNotEquals("s004", preview.getTextPackage().styleInfo.styleId);
        // The locked item must not be shown as checked either, so the list does not suggest it was
        // chosen.
        assertFalse(horizontal.isItemChecked(2));
    }
}
