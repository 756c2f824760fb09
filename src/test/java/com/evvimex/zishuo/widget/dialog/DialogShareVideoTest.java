/*
 * Checks the video share panel's save path end to end. A local HTTP server serves the video, and
 * the panel's one download item is clicked after layout. A helper then waits for the file to
 * appear in the gallery folder and compares it with a second download from the same URL. The
 * server is created before each test and closed after it, so each test gets its own.
 */
package com.evvimex.zishuo.widget.dialog;

import android.Manifest;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.selnelio.tools.Platform;
import com.evvimex.zishuo.http.StandInServer;
import com.evvimex.zishuo.model.MVideo;
import com.evvimex.zishuo.widget.ShareItemWrapper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Collections;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The video share panel's save item: the panel closes, the video is downloaded from the server and
 * copied into the gallery (DCIM/zishuo).
 */
@RunWith(RobolectricTestRunner.class)
public class DialogShareVideoTest {

    /**
     * Created per test in setUp and closed in tearDown; its base address prefixes the video URL.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = new StandInServer();
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void saveItemPutsTheVideoInTheGallery() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        MVideo video = new MVideo();
        video.id = "v001";
        // The URL points at the local server, so the download goes over a real socket.
        video.videoUrl = server.base + "media/video/v001.mp4";
        // A single item of the download type with Platform.None; it is the only row the panel's
        // list will hold.
        ShareItemWrapper save = new ShareItemWrapper(0, "保存到相册", "", ShareItemWrapper.TYPE_DOWNLOAD, Platform.None, false);
        DialogShareVideo share = new DialogShareVideo(DialogInputTest.host(), video, Collections.singletonList(save));
        share.showDialog();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = share.rvShare;
        list.measure(0, 0);
        // Measuring and laying out the list creates its row views so they can be clicked.
        list.layout(0, 0, 720, 400);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildViewHolder(list.getChildAt(i)) instanceof DialogShareVideo.PlatformAdapter.VH) {
                list.getChildAt(i).performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        // Closing is checked right after the click, while the saved file is checked afterwards by
        // polling because it may appear later.
        assertFalse(share.isDialogShowing());

        assertGalleryHoldsTheServedVideo(video.videoUrl);
    }

    /** Waits for the gallery folder's saved video and checks it is the server's file. */
    public static void assertGalleryHoldsTheServedVideo(String videoUrl) throws Exception {
        // The gallery folder is zishuo under the public DCIM directory.
        File gallery = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "zishuo");
        // The wait keeps polling until the folder's first file exists with nonzero length, so an
        // empty, just-created file is not taken; a null result fails the next assert.
        File saved = StandInServer.await(() -> {
            File[] files = gallery.listFiles();
            return files != null && files.length > 0 && files[0].length() > 0 ? files[0] : null;
        });
        assertNotNull(saved);
        ByteArrayOutputStream served = new ByteArrayOutputStream();
        // The video is fetched again from the same URL and read fully into memory in 8192-byte
        // chunks until read returns no more.
        try (InputStream in = new URL(videoUrl).openStream()) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) served.write(buf, 0, n);
        }
        // Byte-for-byte equality shows the saved file is the served file.
        assertArrayEquals(served.toByteArray(), Files.readAllBytes(saved.toPath()));
    }
}
