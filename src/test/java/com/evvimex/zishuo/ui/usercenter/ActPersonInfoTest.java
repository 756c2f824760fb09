/*
 * Edits the profile on ActPersonInfo against a StandInServer, with native graphics so bitmaps hold
 * real pixels. The nickname test types a name into the input dialog, submits it, and waits for
 * both the server record and the nickname view. The avatar test runs the album pick and the crop
 * twice with different colours, answering each for-result intent itself. It writes a PNG into
 * MediaStore for the album, and acts as the crop app by cutting and scaling the centre square.
 * Each round must upload a new, square avatar of the picked colour, and the local user must show
 * it.
 */
package com.evvimex.zishuo.ui.usercenter;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.evvimex.zishuo.R;
import com.evvimex.zishuo.http.StandInServer;
import com.evvimex.zishuo.model.Muser;
import com.evvimex.zishuo.model.NativeUser;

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
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Editing the profile: a new nickname entered in the input dialog is saved on the server and shown;
 * an image picked from the album and cropped becomes the avatar.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ActPersonInfoTest {

    /**
     * Created in setUp and closed in tearDown, so each test has its own user records.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        UcTests.prepare();
        server = new StandInServer();
        NativeUser.getInstance().clear();
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void newNicknameIsSaved() throws Exception {
        Muser user = server.signIn("13800000121");
        ActPersonInfo page = Robolectric.buildActivity(ActPersonInfo.class).setup().get();
        // change_nicky opens the input dialog, which is read back as the latest dialog.
        page.findViewById(R.id.change_nicky).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        // the dialog fills in the current name when shown; one tap is taken in 500 ms
        UcTests.settle(600);
        ((EditText) input.findViewById(R.id.edit_input)).setText("小明");
        // The text is set only after the wait above, so the dialog's own fill-in of the current
        // name cannot overwrite it.
        input.findViewById(R.id.tv_submit).performClick();

        String name = StandInServer.await(() -> {
            String n = server.stateQuietly().getJSONObject("users").getJSONObject(user.id).getString("name");
            return "小明".equals(n) ? n : null;
        });
        assertEquals("小明", name);
        // The nickname view changes after the save, so it is awaited on its own rather than read
        // at once.
        assertEquals("小明", StandInServer.await(() -> "小明".equals(page.tvNicky.getText().toString()) ? "小明" : null));
    }

    @Test
    public void pickedImageBecomesTheAvatar() throws Exception {
        Muser user = server.signIn("13800000122");
        // Storage permissions are granted up front, so the album path does not stop at a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        ActPersonInfo page = Robolectric.buildActivity(ActPersonInfo.class).setup().get();
        // The avatar URL from the previous round; it is empty in the first round.
        String before = "";
        // Two rounds with different colours make the second upload distinguishable from the first,
        // both by URL and by pixel.
        for (int color : new int[]{Color.RED, Color.BLUE}) {
            page.findViewById(R.id.change_avatar).performClick();
            Dialog options = ShadowDialog.getLatestDialog();
            UcTests.settle(600);
            ViewGroup rows = options.findViewById(R.id.rv_options);
            // The album row is found by its label, not by position, so the order of the options
            // does not matter.
            for (int i = 0; i < rows.getChildCount(); i++) {
                TextView label = rows.getChildAt(i).findViewById(R.id.tv_item);
                if (label != null && "打开相册".contentEquals(label.getText())) rows.getChildAt(i).performClick();
            }

            // the album answers with the picked image
            ShadowActivity.IntentForResult pick = shadowOf(page).getNextStartedActivityForResult();
            assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
            // An 800 by 400 image is not square, so the centre crop below really has to cut; a
            // square source would pass without it.
            Bitmap image = Bitmap.createBitmap(800, 400, Bitmap.Config.ARGB_8888);
            image.eraseColor(color);
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, "picked.png");
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
            // Inserting into MediaStore gives a content Uri the page can read, as a real album
            // result would.
            Uri picked = page.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            try (OutputStream out = page.getContentResolver().openOutputStream(picked)) {
                image.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            // The page gets the picked Uri back as the result data of its pick request.
            shadowOf(page).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));

            // the system crop app: the centre square of the source, scaled to the asked size, into the output
            ShadowActivity.IntentForResult crop = shadowOf(page).getNextStartedActivityForResult();
            assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
            Bitmap source;
            // The crop intent's data is the image the page passes on; it is decoded here to be cut
            // the way a crop app would.
            try (InputStream in = page.getContentResolver().openInputStream(crop.intent.getData())) {
                source = BitmapFactory.decodeStream(in);
            }
            // For the 800 by 400 source, side is 400 and the cut starts at x = (800 - 400) / 2 =
            // 200 and y = (400 - 400) / 2 = 0, so the centre 400 by 400 square is taken and scaled
            // to the outputX by outputY the intent asks for.
            int side = Math.min(source.getWidth(), source.getHeight());
            Bitmap square = Bitmap.createScaledBitmap(Bitmap.createBitmap(source, (source.getWidth() - side) / 2,
                    (source.getHeight() - side) / 2, side, side), crop.intent.getIntExtra("outputX", 0), crop.intent.getIntExtra("outputY", 0), true);
            // The JPEG goes to the path of the EXTRA_OUTPUT Uri the page named, where it expects
            // the crop.
            Uri output = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            try (FileOutputStream out = new FileOutputStream(output.getPath())) {
                square.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            // The crop result hands the output Uri back to the page, which then uploads the
            // avatar.
            shadowOf(page).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().setData(output));

            // A final copy, since a lambda may only capture effectively final locals and before
            // changes each round.
            final String previous = before;
            String avatar = StandInServer.await(() -> {
                String a = server.stateQuietly().getJSONObject("users").getJSONObject(user.id).getString("avatar");
                // An empty avatar, or the one from the previous round, maps to null, so each round
                // waits for its own new upload.
                return a.isEmpty() || a.equals(previous) ? null : a;
            });
            // The local user must show the same URL the server stored.
            assertEquals(avatar, StandInServer.await(() -> avatar.equals(NativeUser.getInstance().getUser().avatar) ? avatar : null));
            Bitmap uploaded;
            // The avatar is fetched from the stored URL, so the check reads what was actually
            // uploaded.
            try (InputStream in = new URL(avatar).openStream()) {
                uploaded = BitmapFactory.decodeStream(in);
            }
            // the square crop of the picked image, its colour kept through the JPEG compression
            assertEquals(uploaded.getWidth(), uploaded.getHeight());
            // Red and blue are compared at the centre pixel; a summed difference under 24 allows
            // for JPEG loss yet still tells RED from BLUE, which differ by 255 in each channel.
            int pixel = uploaded.getPixel(uploaded.getWidth() / 2, uploaded.getHeight() / 2);
            assertTrue(Math.abs(Color.red(pixel) - Color.red(color)) + Math.abs(Color.blue(pixel) - Color.blue(color)) < 24);
            // This round's URL becomes the one the next round must differ from.
            before = avatar;
        }
    }
}
