/*
 * Tests the photo-picking activity started with a "size" extra of 100 by 100. pickerShowing builds
 * the activity, gives its adapter a single MediaFile for a file in a temporary folder, and
 * measures and lays out the list so its row views exist. photoRow returns the first row whose
 * holder is an RvHolderBase. The first test writes a 400 by 200 PNG, clicks its row, runs
 * UCropActivity on the crop request the picker starts and hands its result back; it expects a 100
 * by 100 image at the returned path and the picker finishing. The second test gives the picker a
 * text file named .png and expects no crop request, a toast and the picker staying open.
 */
package com.evvimex.zishuo.ui.videomake.preview_old;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.selnelio.tools.content.MediaFile;
import com.selnelio.tools.motion.Size2D;
import com.selnelio.ui.custom.recycler.RvHolderBase;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import com.evvimex.zishuo.ui.video.clip.ActClipAudioTest;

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
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The photo picker (cover of publish, local stickers): a picked photo is cropped to the asked
 * size and the cropped file is returned; a file that is no image is refused.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = ActClipAudioTest.App.class, qualifiers = "w360dp-h640dp-xhdpi")
public class ActSelectPhotoTest {

    /**
     * Fresh temporary folder per test; its name is passed as the MediaFile's folder name.
     */
    private File dir;

    @Before
    public void setUp() throws Exception {
        // ActClipAudioTest.prepare runs before anything else, matching the application class
        // ActClipAudioTest.App set in @Config.
        ActClipAudioTest.prepare();
        // Storage permissions are granted on the application's shadow before any picker activity
        // is built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        dir = Files.createTempDirectory("album").toFile();
    }

    private ActSelectPhoto pickerShowing(File file) {
        // The Size2D(100, 100) extra is the size that the first test's 100 by 100 assertions check
        // the crop against.
        ActSelectPhoto picker = Robolectric.buildActivity(ActSelectPhoto.class,
                new Intent().putExtra("size", new Size2D(100, 100))).setup().get();
        // Both tests pass the same fixed metadata here, including the image/png type, so the
        // second test's refusal has to come from the file's bytes rather than from this
        // description.
        MediaFile media = new MediaFile("", file.getName(), file.getAbsolutePath(), dir.getName(), 1, file.length(),
                400, 200, 0L, file.lastModified(), file.lastModified(), file.lastModified(), "image/png",
                0.0, 0.0, 0, false, null, null);
        // addItemsClear is given a single-element list, so the picker shows only this one photo.
        picker.adapter.addItemsClear(java.util.Collections.singletonList(media));
        RecyclerView list = picker.rvPhoto;
        // Exact 720 by 1280 specs followed by layout make the RecyclerView create its child views;
        // without them the list would have no children and photoRow would throw.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        return picker;
    }

    /** The grid row of the photo (the list also holds the pull-to-refresh header). */
    private View photoRow(ActSelectPhoto picker) {
        for (int i = 0; i < picker.rvPhoto.getChildCount(); i++) {
            View child = picker.rvPhoto.getChildAt(i);
            // Rows whose holder is not an RvHolderBase, such as the header, are skipped.
            if (picker.rvPhoto.getChildViewHolder(child) instanceof RvHolderBase) return child;
        }
        throw new AssertionError("no photo row");
    }

    @Test
    public void pickedPhotoIsCroppedToTheAskedSize() throws Exception {
        File photo = new File(dir, "wide.png");
        // 400 by 200 is wider than it is tall, so reaching 100 by 100 shows the crop changed the
        // aspect as well as the scale.
        Bitmap wide = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        wide.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the written pixels.
            wide.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ActSelectPhoto picker = pickerShowing(photo);
        photoRow(picker).performClick();
        // Runs the work the click posted to the main looper, such as starting the cropper.
        shadowOf(Looper.getMainLooper()).idle();

        // The shadow records the intent the picker started for a result instead of launching it;
        // its request code must be UCrop's crop code.
        ShadowActivity.IntentForResult crop = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(UCrop.REQUEST_CROP, crop.requestCode);
        // UCropActivity is really run on that intent; its result code and intent are then read
        // from its shadow.
        UCropActivity cropper = Robolectric.buildActivity(UCropActivity.class, crop.intent).setup().get();
        // Delivers the cropper's result to the picker as if the cropper had returned.
        shadowOf(picker).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());

        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The "id" extra carries the path of the cropped file.
        String path = shadowOf(picker).getResultIntent().getStringExtra("id");
        Bitmap cropped;
        try (FileInputStream in = new FileInputStream(path)) {
            cropped = BitmapFactory.decodeStream(in);
        }
        assertEquals(100, cropped.getWidth());
        assertEquals(100, cropped.getHeight());
        assertTrue(picker.isFinishing());
    }

    @Test
    public void aFileThatIsNoImageIsRefused() throws Exception {
        File broken = new File(dir, "broken.png");
        Files.write(broken.toPath(), "not a picture".getBytes(StandardCharsets.UTF_8));
        ActSelectPhoto picker = pickerShowing(broken);
        photoRow(picker).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Null means the picker started no activity for a result, so no crop was attempted.
        assertNull(shadowOf(picker).getNextStartedActivityForResult());
        // The refusal is reported through a toast whose text is read back by
        // ActClipAudioTest.latestToast.
        assertEquals("图片失效", ActClipAudioTest.latestToast());
        // Unlike a successful pick, the picker stays open after a refusal.
        assertFalse(picker.isFinishing());
    }
}
