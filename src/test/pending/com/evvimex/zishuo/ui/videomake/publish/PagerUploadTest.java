package com.evvimex.zishuo.ui.videomake.publish;

import android.graphics.Bitmap;
import android.os.Environment;

import com.alibaba.fastjson.JSONObject;
import com.evvimex.zishuo.http.StandInServer;
import com.evvimex.zishuo.model.NativeUser;
import com.evvimex.zishuo.ui.videomake.module.ModuleMake;
import com.evvimex.zishuo.ui.videomake.preview.textedit.TextPackage;
import com.selnelio.tools.media.BitmapKits;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;

import third.asr.xunfei.RecognizeResult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Publishing a made video: it is uploaded with its cover, published to the server and saved to
 * the gallery folder.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PagerUploadTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = new StandInServer();
        NativeUser.getInstance().clear();
        server.signIn("13800000124");
    }

    @After
    public void tearDown() {
        server.close();
    }

    private File download(String url, File to) throws Exception {
        try (InputStream in = new URL(url).openStream(); FileOutputStream out = new FileOutputStream(to)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        }
        return to;
    }

    @Test
    public void publishedVideoReachesTheServerAndTheGallery() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        File video = download(server.base + "media/video/v001.mp4", new File(dir, "made.mp4"));
        File cover = new File(dir, "cover.jpg");
        BitmapKits.saveBitmap(cover.getAbsolutePath(), Bitmap.createBitmap(54, 96, Bitmap.Config.ARGB_8888), Bitmap.CompressFormat.JPEG);
        TextPackage text = new TextPackage(new RecognizeResult("u1", "o1"), video.getAbsolutePath(), video.getAbsolutePath());

        ModuleMake module = Robolectric.buildActivity(ModuleMake.class,
                ModuleMake.createIntent(RuntimeEnvironment.getApplication(), text)).setup().get();
        HashMap<String, java.io.Serializable> args = new HashMap<>();
        args.put("entity", text);
        module.dispatchPage(PagerUpload.class, 0, args, null);
        PagerUpload upload = (PagerUpload) module.getDispatcher().getTopPager();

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
