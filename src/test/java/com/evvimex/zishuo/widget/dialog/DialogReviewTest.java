/*
 * Checks the image review dialog against a StandInServer. Each test writes a single-color PNG as
 * the cover, runs reviews through DialogReview and counts uploaded files in the server's stored
 * state, so a repeat review can be shown to reuse a kept result instead of uploading again. Tests
 * that toggle the check_img config switch restore it in a finally block.
 */
package com.evvimex.zishuo.widget.dialog;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.alibaba.fastjson.JSONObject;
import com.evvimex.zishuo.http.StandInServer;
import com.evvimex.zishuo.model.NativeUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.atomic.AtomicReference;

import unnamed.MediaFileInfo;

import static org.junit.Assert.assertEquals;

/**
 * The image review: the cover's sample is uploaded and checked by the server; reviewing the same
 * cover again replays the kept result without a new upload.
 */
@RunWith(RobolectricTestRunner.class)
public class DialogReviewTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = new StandInServer();
    }

    @After
    public void tearDown() {
        server.close();
    }

    /**
     * Sums the sizes of the files arrays of every upload record on the server; this is the measure
     * of how many times a sample was sent.
     */
    private int uploadedFiles() {
        int count = 0;
        for (Object upload : server.stateQuietly().getJSONObject("uploads").values()) {
            count += ((JSONObject) upload).getJSONArray("files").size();
        }
        return count;
    }

    /**
     * Starts a review through showReview on a fresh host screen; the callback stores the pass
     * flag, and the outcome is what StandInServer.await returns for that reference.
     */
    private Boolean review(MediaFileInfo cover) throws Exception {
        AtomicReference<Boolean> passed = new AtomicReference<>();
        DialogReview.showReview(DialogInputTest.host(), cover, "cover", (ok, message) -> passed.set(ok));
        return StandInServer.await(passed);
    }

    /**
     * Each test uses its own file name and color, so the covers differ in content as well as in
     * path.
     */
    private MediaFileInfo cover(String name, int color) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return new MediaFileInfo(file.getAbsolutePath(), "img");
    }

    @Test
    public void coverIsUploadedCheckedAndTheResultKept() throws Exception {
        server.signIn("13800000311");
        MediaFileInfo cover = cover("cover.png", Color.RED);

        assertEquals(Boolean.TRUE, review(cover));
        assertEquals(1, uploadedFiles());

        assertEquals(Boolean.TRUE, review(cover));
        assertEquals(1, uploadedFiles());
    }

    @Test
    public void checkOfACachedSampleKeepsItsUrlForTheNextReview() throws Exception {
        server.signIn("13800000312");
        MediaFileInfo cover = cover("cover2.png", Color.BLUE);
        String checkImg = NativeUser.getInstance().getConfig().check_img;
        // check_img lives in the shared user config, so it is restored in finally even when an
        // assertion fails.
        try {
            // With the check off only the upload runs: the sample URL is kept, no result.
            NativeUser.getInstance().getConfig().check_img = "0";
            assertEquals(Boolean.TRUE, review(cover));
            assertEquals(1, uploadedFiles());

            // With the check on, the cached sample is checked without a new upload...
            NativeUser.getInstance().getConfig().check_img = "1";
            assertEquals(Boolean.TRUE, review(cover));
            assertEquals(1, uploadedFiles());

            // ...and the record it stores still names the sample, so the next review uploads nothing.
            assertEquals(Boolean.TRUE, review(cover));
            assertEquals(1, uploadedFiles());
        } finally {
            NativeUser.getInstance().getConfig().check_img = checkImg;
        }
    }

    @Test
    public void checkSendsTheTagAndTheUserEachInItsField() throws Exception {
        server.signIn("13800000313");
        MediaFileInfo cover = cover("cover3.png", Color.GREEN);
        AtomicReference<String> sent = new AtomicReference<>();
        AtomicReference<Boolean> passed = new AtomicReference<>();
        DialogReview review = new DialogReview(DialogInputTest.host());
        // Subclassing records the tag and the user id as they arrive, then delegates, so the real
        // upload and check still run.
        review.uploadClient = new DialogReview.CheckImageClient(server.context(), server.handler()) {
            @Override
            public void uploadImage(String path, String hash, String tag, String userId, VoidCallback callback) {
                sent.set(tag + " " + userId);
                super.uploadImage(path, hash, tag, userId, callback);
            }
        };
        review.resultCallback = (ok, message) -> passed.set(ok);
        String checkImg = NativeUser.getInstance().getConfig().check_img;
        try {
            NativeUser.getInstance().getConfig().check_img = "1";
            review.showDialog();
            review.startReview(cover, cover, "cover");
            assertEquals(Boolean.TRUE, StandInServer.await(passed));
        } finally {
            NativeUser.getInstance().getConfig().check_img = checkImg;
        }
        // The tag and the signed-in user's id must come in their own fields and in this order.
        assertEquals("cover " + NativeUser.getInstance().getUser().id, sent.get());
    }
}
