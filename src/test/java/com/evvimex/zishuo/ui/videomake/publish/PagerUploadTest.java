package com.evvimex.zishuo.ui.videomake.publish;

import android.Manifest;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Environment;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evvimex.zishuo.http.StandInServer;
import com.evvimex.zishuo.ui.videomake.module.ModuleMake;
import com.evvimex.zishuo.ui.videomake.preview.EditorSession;
import com.evvimex.zishuo.ui.videomake.preview.PagerPreview;
import com.evvimex.zishuo.R;
import com.selnelio.tools.security.EncryptKits;
import com.selnelio.tools.security.HashType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import selnelio.venus.helper.VideoInfo;
import selnelio.venus.vision.Vision;
import unnamed.VideoSaveCallback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Publishing a made video: the editor's "next" page makes it, saves it to the gallery folder,
 * uploads it with its cover, publishes it to the server and copies its share link.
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

    @Test
    public void madeVideoIsSavedPublishedAndItsLinkCopied() throws Exception {
        StandInServer server = session.server;
        PagerPreview preview = session.open();
        ModuleMake module = session.controller.get();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // the editor's "next", then publish with a description: the engine makes the video
        preview.titleBar.getOptions().performClick();
        EditorSession.idle();
        PagerUpload upload = (PagerUpload) module.getPager();
        upload.etDesc.setText("第一条");
        upload.tvSaveServer.performClick();
        // taps less than half a second apart count as one
        EditorSession.idle();
        Thread.sleep(500);
        upload.etDesc.getRootView().findViewById(R.id.click_save).performClick();

        JSONObject published = StandInServer.await(() -> {
            JSONObject videos = server.stateQuietly().getJSONObject("videos");
            return videos == null || videos.isEmpty() ? null : videos;
        });
        assertNotNull(published);
        assertEquals(1, published.size());
        JSONObject sent = published.getJSONObject(published.keySet().iterator().next());
        File[] saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "zishuo").listFiles();
        assertEquals(1, saved.length);
        // what was sent is read from the made video, which now lives in the gallery
        VideoInfo info = Vision.getVideoInfo(saved[0].getAbsolutePath());
        assertEquals(info.duration, sent.getLongValue("duration"));
        assertEquals(info.width, sent.getIntValue("width"));
        assertEquals(info.height, sent.getIntValue("height"));
        assertEquals(EncryptKits.hashFile(saved[0].getAbsolutePath(), HashType.MD5, false), sent.getString("md5"));

        // the share dialog's copy-link copies the server's link to the video
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_copy_url).performClick();
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(server.base + "pages/video/" + sent.getString("id"), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void saveWithNoWatermarkedCopyIsNotReportedAsSaved() throws Exception {
        PagerPreview preview = session.open();
        ModuleMake module = session.controller.get();
        preview.titleBar.getOptions().performClick();
        EditorSession.idle();
        PagerUpload upload = (PagerUpload) module.getPager();

        // the made video is gone before its watermarked copy is written: nothing reaches the gallery
        String gone = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gone.mp4").getAbsolutePath();
        new VideoSaveCallback(upload, false).onResult(true, gone);

        String shown = StandInServer.await(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            TextView hint = dialog == null ? null : (TextView) dialog.findViewById(R.id.tv_hint);
            String text = hint == null ? "" : hint.getText().toString();
            return text.equals("保存失败") || text.equals("已保存至相册") ? text : null;
        });
        assertEquals("保存失败", shown);
    }
}
