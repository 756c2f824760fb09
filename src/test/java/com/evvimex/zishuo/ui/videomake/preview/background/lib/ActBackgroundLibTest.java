/*
 * Drives ActBackgroundLib against StandInServer with the user cleared and no sign-in. pageOf waits
 * for three category tabs, selects the one with the given title and waits for its list to fill;
 * item then finds a texture on that page by id. One test picks a texture twice, first to download
 * it and then to hand it back, and checks the activity's result. The other binds an item view by
 * hand to check its ad tag.
 */
package com.evvimex.zishuo.ui.videomake.preview.background.lib;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import com.evvimex.zishuo.R;
import com.evvimex.zishuo.http.StandInServer;
import com.selnelio.ui.base.ApplicationBase;
import com.evvimex.zishuo.model.MBackground;
import com.evvimex.zishuo.model.NativeUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The background library: texture categories and textures come from the server; a picked texture
 * is downloaded and handed back to the editor.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ActBackgroundLibTest {

    private StandInServer server;

    /**
     * Unlike the editor tests, this builds the server directly and clears the user without signing
     * anyone in.
     */
    @Before
    public void setUp() throws Exception {
        server = new StandInServer();
        NativeUser.getInstance().clear();
        // as if the app had been started from its launcher
        ApplicationBase.instance.pendingExit = true;
    }

    @After
    public void tearDown() {
        server.close();
    }

    private FragBgLibList pageOf(ActBackgroundLib lib, String categoryName) throws Exception {
        // The supplier returns Boolean.TRUE once the pager holds three tabs; null keeps await
        // waiting.
        StandInServer.await(() -> lib.pagerAdapter.getCount() == 3 ? Boolean.TRUE : null);
        for (int i = 0; i < lib.pagerAdapter.getCount(); i++) {
            if (categoryName.equals(lib.pagerAdapter.getPageTitle(i))) {
                lib.vpData.setCurrentItem(i, false);
                FragBgLibList page = lib.pagerAdapter.getItem(i);
                // The tab is selected first, then its page is awaited until its adapter exists and
                // holds at least one item.
                StandInServer.await(() -> page.adapter != null && page.adapter.getItemCount() > 0 ? Boolean.TRUE : null);
                return page;
            }
        }
        throw new AssertionError("no tab " + categoryName);
    }

    private MBackground item(FragBgLibList page, String id) {
        for (int i = 0; i < page.adapter.getItemCount(); i++) {
            if (id.equals(page.adapter.getItem(i).getId())) return page.adapter.getItem(i);
        }
        throw new AssertionError("no texture " + id);
    }

    @Test
    public void aTextureFromTheServerIsDownloadedAndReturned() throws Exception {
        ActBackgroundLib lib = Robolectric.buildActivity(ActBackgroundLib.class).setup().get();
        assertEquals("推荐", lib.pagerAdapter.getPageTitle(0));
        FragBgLibList page = pageOf(lib, "纯色");
        assertEquals(3, page.adapter.getItemCount());

        MBackground texture = item(page, "t002");
        page.adapter.pick(texture);
        // The wait ends when progress reaches 1 or downloading stops, so a failed download also
        // reaches the second pick, which returns the texture.
        StandInServer.await(() -> texture.getProgress() >= 1 || !texture.isDownloading() ? Boolean.TRUE : null);
        page.adapter.pick(texture);

        Intent result = shadowOf(lib).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(lib).getResultCode());
        // The result holds the id under id and the downloaded file's path under entity; position
        // is read with a default of true, so a false value shows the extra was set.
        assertEquals("t002", result.getStringExtra("id"));
        assertTrue(new File(result.getStringExtra("entity")).length() > 0);
        assertFalse(result.getBooleanExtra("position", true));
    }

    @Test
    public void anAdUnlockTextureShowsTheAdTag() throws Exception {
        ActBackgroundLib lib = Robolectric.buildActivity(ActBackgroundLib.class).setup().get();
        FragBgLibList page = pageOf(lib, "纹理");
        // The row is inflated and a VH is built against page.rvBg directly, so onItemUpdate can be
        // checked without the RecyclerView binding it.
        View view = LayoutInflater.from(lib).inflate(R.layout.item_sticker_detail, page.rvBg, false);
        FragBgLibList.BgLibAdapter.VH vh = page.adapter.new VH(view, page);

        page.adapter.onItemUpdate(vh, item(page, "t005"), 0);
        // getCreatedFromResId shows that the tag drawable for t005 was loaded from the ad tag
        // mipmap.
        assertEquals(R.mipmap.ic_tag_ad, shadowOf(vh.ivTag.getDrawable()).getCreatedFromResId());
    }
}
