package com.evvimex.zishuo.ui.videomake.preview.background;

import com.evvimex.zishuo.http.StandInServer;
import com.evvimex.zishuo.model.MBackground;
import com.evvimex.zishuo.ui.ad.DialogPreviewAd;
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

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The editor's background tab: the server's texture categories become tabs after the fixed two,
 * a texture picked from one is downloaded and applied to the video; an ad-locked texture is not
 * applied while no ad fills.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FragPreviewBackgroundTest {

    private EditorSession session;

    @Before
    public void setUp() throws Exception {
        session = new EditorSession();
    }

    @After
    public void tearDown() {
        session.close();
    }

    /** The server's "纹理" category (t001, t003, t005) once listed in the background tab. */
    private AdapterPreviewBg textures(PagerPreview preview) throws Exception {
        preview.mMenuFrag.showBackgroundFragment();
        EditorSession.idle();
        FragPreviewBackground panel = preview.mMenuFrag.backgroundFragment;
        StandInServer.await(() -> panel.mVpAdapter.getCount() == 4 ? true : null);
        assertEquals("推荐", panel.mVpAdapter.getPageTitle(0));
        assertEquals(FragPreviewBackground.CATEGORY_ID_COLOR, panel.mVpAdapter.getItemData(1));
        assertEquals("纹理", panel.mVpAdapter.getPageTitle(3));
        panel.vpBg.setCurrentItem(3, false);
        EditorSession.idle();
        FragPreviewBgList list = (FragPreviewBgList) panel.mVpAdapter.getItem(3);
        StandInServer.await(() -> list.adapter != null && list.adapter.getItemCount() == 3 ? true : null);
        return (AdapterPreviewBg) list.adapter;
    }

    private static int indexOf(AdapterPreviewBg adapter, String id) {
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (id.equals(((MBackground) adapter.getItem(i)).getId())) return i;
        }
        throw new AssertionError("no texture " + id);
    }

    @Test
    public void aServerTextureIsAppliedToTheVideo() throws Exception {
        PagerPreview preview = session.open();
        AdapterPreviewBg adapter = textures(preview);
        int position = indexOf(adapter, "t001");

        adapter.onItemClick(null, adapter.getItem(position), position);
        StandInServer.await(() -> preview.getTextPackage().assets.textures != null ? true : null);

        assertEquals("t001", preview.getTextPackage().assets.textures[0]);
        assertEquals(2, preview.getTextPackage().bgInfo.bgType);
        assertTrue(new File(preview.getTextPackage().bgInfo.serverBgPath).length() > 0);
        assertFalse(PreviewHelper.isUseVipElement());
    }

    @Test
    public void anAdLockedTextureStaysLocked() throws Exception {
        PagerPreview preview = session.open();
        AdapterPreviewBg adapter = textures(preview);
        int position = indexOf(adapter, "t005");
        int bgType = preview.getTextPackage().bgInfo.bgType;

        adapter.onItemClick(null, adapter.getItem(position), position);
        EditorSession.idle();

        assertNotNull(adapter.previewAdDialog);
        assertFalse(DialogPreviewAd.rewardedAdKeys.contains("t005"));
        assertEquals(bgType, preview.getTextPackage().bgInfo.bgType);
        assertNotEquals(position, adapter.checkedPosition);
    }
}
