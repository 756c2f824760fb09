/*
 * Drives the sticker library activity against a StandInServer created before and closed after each
 * test. pageOf waits until the pager lists three categories, switches to the tab with the given
 * title and waits until that page's adapter exists and has items; item finds a sticker on the page
 * by id. The first test clicks a sticker once, waits for its download to finish, then clicks again
 * and expects the activity's result to carry a non-empty file path and the sticker. The second
 * test clicks a locked sticker and expects the preview dialog, no download and the activity still
 * open.
 */
package com.evvimex.zishuo.ui.videomake.preview_old.sticker_library;

import android.app.Activity;
import android.content.Intent;

import com.evvimex.zishuo.http.StandInServer;
import com.selnelio.ui.base.ApplicationBase;
import com.evvimex.zishuo.model.MSticker;
import com.evvimex.zishuo.model.NativeUser;
import com.evvimex.zishuo.ui.ad.DialogPreviewAd;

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
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The sticker library: sticker categories and stickers come from the server; a picked sticker
 * is downloaded and handed back to the sticker page; an ad-locked sticker asks to be unlocked
 * (by an ad or by VIP) first.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ActStickerLibraryTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = new StandInServer();
        // NativeUser is a shared instance, so it is cleared before each test to keep state from an
        // earlier test out.
        NativeUser.getInstance().clear();
        // as if the app had been started from its launcher
        ApplicationBase.instance.pendingExit = true;
    }

    @After
    public void tearDown() {
        server.close();
    }

    private FragStickerList pageOf(ActStickerLibrary lib, String categoryName) throws Exception {
        // Three pages means every category has loaded; the wait's result is not checked, so a
        // missing tab surfaces as the error at the end of this method.
        StandInServer.await(() -> lib.pagerAdapter.getCount() == 3 ? Boolean.TRUE : null);
        for (int i = 0; i < lib.pagerAdapter.getCount(); i++) {
            if (categoryName.equals(lib.pagerAdapter.getPageTitle(i))) {
                // Switches tabs without animation so the page is current at once.
                lib.vpData.setCurrentItem(i, false);
                FragStickerList page = (FragStickerList) lib.pagerAdapter.getItem(i);
                // page.adapter is checked for null first because the page's adapter may not exist
                // yet when the page is first returned.
                StandInServer.await(() -> page.adapter != null && page.adapter.getItemCount() > 0 ? Boolean.TRUE : null);
                return page;
            }
        }
        throw new AssertionError("no tab " + categoryName);
    }

    private MSticker item(FragStickerList page, String id) {
        for (int i = 0; i < page.adapter.getItemCount(); i++) {
            if (id.equals(page.adapter.getItem(i).getId())) return page.adapter.getItem(i);
        }
        throw new AssertionError("no sticker " + id);
    }

    @Test
    public void aStickerFromTheServerIsDownloadedAndReturned() throws Exception {
        ActStickerLibrary lib = Robolectric.buildActivity(ActStickerLibrary.class).setup().get();
        FragStickerList page = pageOf(lib, "表情");
        // The category page lists three stickers.
        assertEquals(3, page.adapter.getItemCount());

        MSticker sticker = item(page, "st002");
        // The first click on a sticker that has not been downloaded starts its download.
        page.adapter.onStickerClick(null, sticker, 0);
        // Done means the progress has reached 1 or the sticker has stopped downloading.
        StandInServer.await(() -> sticker.getProgress() >= 1 || !sticker.isDownloading() ? Boolean.TRUE : null);
        // The click throttle is replaced by an IntervalGate built with 0L, so the second click,
        // made straight after the first, is not dropped by the earlier throttle.
        page.adapter.clickThrottle = new unnamed.IntervalGate(0L);
        // Clicking the now-downloaded sticker sets the activity's result.
        page.adapter.onStickerClick(null, sticker, 0);

        Intent result = shadowOf(lib).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(lib).getResultCode());
        // The "id" extra is the downloaded file's path; a non-zero length shows the download was
        // written.
        assertTrue(new File(result.getStringExtra("id")).length() > 0);
        // The "entity" extra carries the chosen sticker itself, serialized.
        assertEquals("st002", ((MSticker) result.getSerializableExtra("entity")).getId());
    }

    @Test
    public void anAdLockedStickerAsksToBeUnlocked() throws Exception {
        ActStickerLibrary lib = Robolectric.buildActivity(ActStickerLibrary.class).setup().get();
        FragStickerList page = pageOf(lib, "装饰");
        MSticker locked = item(page, "st005");

        // Clicking a locked sticker opens the unlock preview dialog instead of downloading it.
        page.adapter.onStickerClick(null, locked, 0);

        assertNotNull(page.adapter.previewDialog);
        // The sticker's id must not be among the dismissed ad keys, so it counts as still locked.
        assertFalse(DialogPreviewAd.dismissedAdKeys.contains("st005"));
        // No download starts while the sticker is locked.
        assertFalse(locked.isDownloading());
        // No result is returned, so the library stays open.
        assertFalse(lib.isFinishing());
    }
}
