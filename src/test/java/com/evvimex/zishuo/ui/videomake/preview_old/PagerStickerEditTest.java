package com.evvimex.zishuo.ui.videomake.preview_old;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.view.TextureView;

import com.evvimex.zishuo.ui.videomake.preview.EditorSession;
import com.evvimex.zishuo.ui.videomake.preview.PagerPreview;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/**
 * The sticker page opened from the editor: a sticker added there spans the whole video and,
 * confirmed, goes back to the editor as one of the package's stickers.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PagerStickerEditTest {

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
    public void anAddedStickerGoesBackToTheEditor() throws Exception {
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "st002.png");
        Bitmap bitmap = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GREEN);
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        PagerPreview preview = session.open();
        preview.mMenuFrag.jumpStickerPager();
        // The host draws no hardware layers: hand the page's TextureView its texture as the
        // system does once the view is laid out, before the page is shown.
        PagerStickerEdit page = null;
        for (int i = 0; i < 200 && page == null; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
            if (session.controller.get().getPager() instanceof PagerStickerEdit
                    && ((PagerStickerEdit) session.controller.get().getPager()).vSurfaceContainer != null) {
                page = (PagerStickerEdit) session.controller.get().getPager();
            }
        }
        TextureView texture = (TextureView) page.vSurfaceContainer.sourceView;
        texture.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(false), 720, 1280);
        EditorSession.idle();

        page.addSticker("st002", png.getAbsolutePath(), false);
        EditorSession.idle();
        PhotoInfo added = page.stickerTimeline.currentPhoto;
        assertEquals("st002", added.id);
        assertEquals(0L, added.getStart());
        assertEquals(page.mediaPlayer.getDuration() - 1, added.getLength());

        page.titleBar.getOptions().performClick();
        EditorSession.idle();

        assertSame(preview, session.controller.get().getPager());
        assertArrayEquals(new String[]{"st002"}, preview.getTextPackage().assets.sticker);
        // saved: the next visit's back press keeps it instead of dropping it as new
        assertFalse(added.isNew());
    }
}
