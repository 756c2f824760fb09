/*
 * Drives the background tab of the editor that EditorSession opens. textures moves the panel to
 * its fourth page and returns that page's adapter once it lists three textures; indexOf finds an
 * item there by id. One test applies server texture t001 and another clicks the ad-locked t005. A
 * third runs the local-photo path by building the album and crop activities by hand, passing each
 * activity's result back to the one that started it.
 */
package com.evvimex.zishuo.ui.videomake.preview.background;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.evvimex.zishuo.http.StandInServer;
import com.evvimex.zishuo.model.MBackground;
import com.evvimex.zishuo.ui.ad.DialogPreviewAd;
import com.evvimex.zishuo.ui.videomake.preview.EditorSession;
import com.evvimex.zishuo.ui.videomake.preview.PagerPreview;
import com.evvimex.zishuo.ui.videomake.module.ModuleMake;
import com.evvimex.zishuo.ui.videomake.preview.PreviewHelper;
import com.evvimex.zishuo.ui.videomake.preview_old.ActSelectPhotoVideo;
import com.selnelio.tools.content.MediaFile;
import com.yalantis.ucrop.UCropActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The editor's background tab: the server's texture categories become tabs after the fixed two,
 * a texture picked from one is downloaded and applied to the video; an ad-locked texture is not
 * applied while no ad fills; a local photo picked from the album is cropped and applied.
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
        // The tab swap is delayed, so the looper is idled before the panel is read; the pager is
        // then awaited until it holds four pages, with the texture category at index 3.
        preview.mMenuFrag.showBackgroundFragment();
        EditorSession.idle();
        FragPreviewBackground panel = preview.mMenuFrag.backgroundFragment;
        StandInServer.await(() -> panel.mVpAdapter.getCount() == 4 ? true : null);
        assertEquals("推荐", panel.mVpAdapter.getPageTitle(0));
        assertEquals(FragPreviewBackground.CATEGORY_ID_COLOR, panel.mVpAdapter.getItemData(1));
        assertEquals("纹理", panel.mVpAdapter.getPageTitle(3));
        // false skips the slide animation; idle lets the page's fragment be created before its
        // adapter is awaited for three items.
        panel.vpBg.setCurrentItem(3, false);
        EditorSession.idle();
        FragPreviewBgList list = (FragPreviewBgList) panel.mVpAdapter.getItem(3);
        StandInServer.await(() -> list.adapter != null && list.adapter.getItemCount() == 3 ? true : null);
        return (AdapterPreviewBg) list.adapter;
    }

    /**
     * Searches by id rather than by position, so a change in server order does not break the
     * tests; a missing id fails the test with that id in the message.
     */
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

        // The click downloads and applies the texture; assets.textures turning non-null is what
        // the test waits on before checking the result.
        adapter.onItemClick(null, adapter.getItem(position), position);
        StandInServer.await(() -> preview.getTextPackage().assets.textures != null ? true : null);

        assertEquals("t001", preview.getTextPackage().assets.textures[0]);
        // The test expects bgType 2 for a server texture (3 for a local photo below), a non-empty
        // downloaded file at serverBgPath, and the VIP flag still off.
        assertEquals(2, preview.getTextPackage().bgInfo.bgType);
        assertTrue(new File(preview.getTextPackage().bgInfo.serverBgPath).length() > 0);
        assertFalse(PreviewHelper.isUseVipElement());
    }

    @Test
    public void anAdLockedTextureStaysLocked() throws Exception {
        PagerPreview preview = session.open();
        AdapterPreviewBg adapter = textures(preview);
        int position = indexOf(adapter, "t005");
        // The current bgType is recorded first, so the test can show that the click left it
        // unchanged.
        int bgType = preview.getTextPackage().bgInfo.bgType;

        adapter.onItemClick(null, adapter.getItem(position), position);
        EditorSession.idle();

        // The ad dialog is created, but t005 never joins rewardedAdKeys, so neither the background
        // type nor the checked position moves to it.
        assertNotNull(adapter.previewAdDialog);
        assertFalse(DialogPreviewAd.rewardedAdKeys.contains("t005"));
        assertEquals(bgType, preview.getTextPackage().bgInfo.bgType);
        assertNotEquals(position, adapter.checkedPosition);
    }

    @Test
    public void aLocalPhotoIsCroppedAndApplied() throws Exception {
        // A 300 x 900 PNG, a 1:3 ratio unlike the video's 544 x 960, is written to the cache dir
        // as the album photo.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "tall.png");
        Bitmap tall = Bitmap.createBitmap(300, 900, Bitmap.Config.ARGB_8888);
        tall.eraseColor(Color.MAGENTA);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            tall.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Storage permissions are granted before the editor opens; the test then expects
        // jumpLocalBg to start ActSelectPhotoVideo for a result.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        PagerPreview preview = session.open();
        preview.mMenuFrag.showBackgroundFragment();
        EditorSession.idle();
        ModuleMake editor = session.controller.get();
        // Cleared so that getNextStartedActivityForResult returns the album request rather than
        // anything started while the editor opened.
        shadowOf(editor).clearNextStartedActivities();
        preview.mMenuFrag.backgroundFragment.jumpLocalBg();
        EditorSession.idle();
        ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(ActSelectPhotoVideo.class.getName(), pick.intent.getComponent().getClassName());

        // the album shows the photo; picking it opens the crop to the video's 544 x 960
        ActSelectPhotoVideo album = Robolectric.buildActivity(ActSelectPhotoVideo.class, pick.intent).setup().get();
        // A MediaFile for the PNG is built by hand, with its 300 x 900 size and image/png type,
        // and clicked in the album's adapter as if it were listed there.
        MediaFile media = new MediaFile("", photo.getName(), photo.getAbsolutePath(), "album", 1, photo.length(),
                300, 900, 0L, photo.lastModified(), photo.lastModified(), photo.lastModified(), "image/png",
                0.0, 0.0, 0, false, null, null);
        album.adapter.onItemClick(null, media, 0);
        EditorSession.idle();
        ShadowActivity.IntentForResult crop = shadowOf(album).getNextStartedActivityForResult();
        // setup alone leaves the cropper with a result; its code and intent are fed back to the
        // album, which must then finish with RESULT_OK.
        UCropActivity cropper = Robolectric.buildActivity(UCropActivity.class, crop.intent).setup().get();
        shadowOf(album).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        assertEquals(Activity.RESULT_OK, shadowOf(album).getResultCode());

        // The album's result is returned to the editor against its original pick request, which is
        // what applies the photo.
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(album).getResultIntent());
        EditorSession.idle();

        // bgType 3 and a non-empty file at localBgPath show that the cropped photo became the
        // background.
        assertEquals(3, preview.getTextPackage().bgInfo.bgType);
        assertTrue(new File(preview.getTextPackage().bgInfo.localBgPath).length() > 0);
        // a local background counts as a VIP one
        assertTrue(PreviewHelper.isUseVipElement());
    }
}
