package com.evvimex.zishuo.ui.videomake.publish;

import android.graphics.Bitmap;
import android.os.Environment;

import com.alibaba.fastjson.JSONObject;
import com.evvimex.zishuo.http.StandInServer;
import com.evvimex.zishuo.ui.videomake.module.ModuleMake;
import com.evvimex.zishuo.ui.videomake.preview.EditorSession;
import com.evvimex.zishuo.ui.videomake.preview.PagerPreview;
import com.evvimex.zishuo.ui.videomake.preview.PagerPreviewTest;
import com.selnelio.tools.media.BitmapKits;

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
import java.io.InputStream;
import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Publishing a made video: the editor's "next" page uploads it with its cover, publishes it to the
 * server and saves it to the gallery folder.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PagerUploadTest {

    private EditorSession session;

    @Before
    public void setUp() throws Exception {
        session = new EditorSession();
    }

    @After
    public void tearDown() {
        session.close();
    }

    private File download(String url, File to) throws Exception {
        try (InputStream in = new URL(url).openStream(); FileOutputStream out = new FileOutputStream(to)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        }
        return to;
    }

    @Test
    @Config(shadows = PagerPreviewTest.BlankFrame.class)
    public void publishedVideoReachesTheServerAndTheGallery() throws Exception {
        StandInServer server = session.server;
        PagerPreview preview = session.open();
        ModuleMake module = session.controller.get();
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        File video = download(server.base + "media/video/v001.mp4", new File(dir, "made.mp4"));
        File cover = new File(dir, "cover.jpg");
        BitmapKits.saveBitmap(cover.getAbsolutePath(), Bitmap.createBitmap(54, 96, Bitmap.Config.ARGB_8888), Bitmap.CompressFormat.JPEG);

        // the editor's "next"
        preview.titleBar.getOptions().performClick();
        EditorSession.idle();
        PagerUpload upload = (PagerUpload) module.getPager();

        // the video as the engine made it
        upload.albumPath = video.getAbsolutePath();
        upload.coverPath = cover.getAbsolutePath();
        upload.etDesc.setText("第一条");
        upload.switchChecked();
        upload.publishOrSave();

        JSONObject published = StandInServer.await(() -> {
            JSONObject videos = server.stateQuietly().getJSONObject("videos");
            return videos == null || videos.isEmpty() ? null : videos;
        });
        assertNotNull(published);
        assertEquals(1, published.size());
        File gallery = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "zishuo");
        assertTrue(gallery.isDirectory() && gallery.list().length > 0);
    }
}
