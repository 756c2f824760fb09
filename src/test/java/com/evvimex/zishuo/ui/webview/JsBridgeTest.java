/*
 * Exercises the selnelio JavaScript bridge end to end: each test serves a page whose script calls
 * bridge methods, plays it in the in-app browser, then checks the app-side effects (clipboard,
 * title bar, status bar flags, dialogs, started activities, toasts) and the javascript: URL the
 * bridge loads back into the WebView. Calls that follow a dialog or an activity result go through
 * TestPages.call on the page's webContext. PictureWebView gives screenshots something to capture,
 * and field reads private members of the bridge delegate so its pickers can be driven without
 * touch input.
 */
package com.evvimex.zishuo.ui.webview;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Picture;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.evvimex.zishuo.R;
import com.evvimex.zishuo.model.Muser;
import com.evvimex.zishuo.model.NativeUser;
import com.selnelio.ui.custom.picker.PhotoPicker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The "selnelio" bridge as a page served on this machine calls it from the in-app browser: each
 * call reaches its app action, and results go back to the page as javascript: calls.
 */
@RunWith(RobolectricTestRunner.class)
public class JsBridgeTest {

    private TestPages pages;

    @Before
    public void setUp() throws Exception {
        TestPages.appStarted();
        pages = new TestPages();
        Muser user = new Muser();
        user.id = "u8";
        user.sessionToken = "tok-8";
        NativeUser.getInstance().setUser(user);
    }

    @After
    public void tearDown() {
        if (pages != null) pages.close();
    }

    /**
     * Bridge results reach the page by loading javascript: URLs, so the last loaded URL is the
     * latest callback sent.
     */
    private static String lastJs(FragWebView page) {
        return shadowOf((WebView) page.webView.getOriginView()).getLastLoadedUrl();
    }

    @Test
    public void tokenVersionCopyAlertBarAndTheme() throws Exception {
        // Six calls in one page; play returns their return values in call order, so index 0 is the
        // token and index 1 the app version.
        FragWebView page = TestPages.open(pages.page("/tools.html",
                "selnelio.getSessionToken();",
                "selnelio.appVersion();",
                "selnelio.appCopyStr('口令123');",
                "selnelio.invokeTopNavigationBar(0);",
                "selnelio.invokeStatusTheme('dark');",
                "selnelio.appAlert('已领取', '提示', '知道了');"));
        List<Object> results = pages.play(page.webView.getOriginView());

        assertEquals("tok-8", results.get(0));
        assertEquals("1.0", results.get(1));
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("口令123", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // invokeTopNavigationBar(0) hides the title bar, and invokeStatusTheme('dark') sets the
        // light-status-bar flag, which gives dark status bar icons.
        assertEquals(View.GONE, page.titleBar.getVisibility());
        assertTrue((page.getTheActivity().getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0);
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        // The alert's message, title and button text must all appear somewhere under its decor
        // view; their order is not checked.
        assertTrue(texts(alert.getWindow().getDecorView()).containsAll(Arrays.asList("已领取", "提示", "知道了")));
    }

    @Test
    public void dateAndRegionPickersAnswerThePage() throws Exception {
        FragWebView page = TestPages.open(pages.page("/pickers.html",
                "selnelio.invokeDatePicker();"));
        pages.play(page.webView.getOriginView());
        JsDelegate delegate = page.webContext.jsDelegate;
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The date picker dialog is reached through the delegate's private field so a date can be
        // set without scrolling its wheels.
        DialogDatePicker datePicker = (DialogDatePicker) field(delegate, "datePicker");
        // Month 3 comes out as 03, so setDate takes a one-based month and the callback zero-pads
        // to year-month-day.
        datePicker.pickerHelper.setDate(2001, 3, 7);
        dialog.findViewById(R.id.ok_button).performClick();
        TestPages.idle();
        assertEquals("javascript:getPickedDateCallback('2001-03-07')", lastJs(page));

        // The region picker is opened straight through the bridge with no arguments; confirming
        // without a change sends back its default selection formatted as the callback string.
        TestPages.call(page.webContext, "invokeRegionPicker", "");
        TestPages.idle();
        dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.yes).performClick();
        TestPages.idle();
        assertEquals("javascript:getPickedRegionCallback('{province: 北京市; city: 北京市; district: 东城区; zip code: 100010}')", lastJs(page));
    }

    @Test
    public void imageAndQrcodeFromPicturesOfThePage() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Encoded without line breaks so the base64 fits inside a single-quoted JavaScript string
        // argument.
        String png = Base64.encodeToString(png(), Base64.NO_WRAP);
        FragWebView page = TestPages.open(pages.page("/media.html",
                "selnelio.invokeImagePicker(0, 1);",
                "selnelio.invokePickQrcodeFromImage('" + png + "');"));
        pages.play(page.webView.getOriginView());

        // The picker starts asynchronously, so the test polls until an ACTION_PICK for the media
        // store's images shows up.
        ShadowActivity.IntentForResult pick = TestPages.await(() -> {
            ShadowActivity.IntentForResult next = shadowOf(page.getTheActivity()).getNextStartedActivityForResult();
            return next != null && Intent.ACTION_PICK.equals(next.intent.getAction()) ? next : null;
        });
        assertNotNull(pick);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());
        String qr = TestPages.await(() -> lastJs(page).startsWith("javascript:getQrcodeCallback(") ? lastJs(page) : null);
        assertNotNull(qr);
        // The answer is a JSON string with escaped quotes; /9j/ is how base64 JPEG data begins, so
        // the image comes back re-encoded as JPEG.
        assertTrue(qr, qr.startsWith("javascript:getQrcodeCallback('{\\\"code\\\": 1, \\\"base64\\\": \\\"/9j/"));

        // a head image: picked from the album, cropped, compressed and sent to the page
        TestPages.call(page.webContext, "invokeImagePicker", "0, 0");
        TestPages.idle();
        ShadowActivity.IntentForResult album = TestPages.await(() -> {
            ShadowActivity.IntentForResult next = shadowOf(page.getTheActivity()).getNextStartedActivityForResult();
            return next != null && Intent.ACTION_PICK.equals(next.intent.getAction()) ? next : null;
        });
        // Answers the album pick with a content URI, which moves the flow on to the crop intent.
        shadowOf(page.getTheActivity()).receiveResult(album.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://com.evvimex.zishuo.provider/external/a.png")));
        ShadowActivity.IntentForResult crop = TestPages.await(() -> {
            ShadowActivity.IntentForResult next = shadowOf(page.getTheActivity()).getNextStartedActivityForResult();
            return next != null && "com.android.camera.action.CROP".equals(next.intent.getAction()) ? next : null;
        });
        assertNotNull(crop);
        // No cropper runs here, so the test writes the PNG itself to the output file the
        // delegate's PhotoPicker expects, then reports the crop as done.
        PhotoPicker picker = (PhotoPicker) field(page.webContext.jsDelegate, "photoPicker");
        picker.getPhoto().getParentFile().mkdirs();
        Files.write(picker.getPhoto().toPath(), png());
        shadowOf(page.getTheActivity()).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        String head = TestPages.await(() -> lastJs(page).startsWith("javascript:getPickedImageCallback(") ? lastJs(page) : null);
        assertNotNull(head);
        // The head image also comes back as JPEG base64, followed by a trailing 0 argument.
        assertTrue(head, head.startsWith("javascript:getPickedImageCallback('/9j/") && head.endsWith("', 0)"));
    }

    /** Robolectric's WebView draws nothing; this one gives a blank page picture to capture. */
    @Implements(WebView.class)
    public static class PictureWebView extends ShadowWebView {
        @Implementation
        protected Picture capturePicture() {
            Picture picture = new Picture();
            picture.beginRecording(320, 200).drawColor(Color.WHITE);
            picture.endRecording();
            return picture;
        }
    }

    @Test
    @Config(shadows = PictureWebView.class)
    public void shareSaveScreenshotAndSignIn() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // pages.files maps paths to the bytes the page server returns, here the PNG that saveFile
        // fetches.
        pages.files.put("/pic.png", png());
        FragWebView page = TestPages.open(pages.page("/share.html",
                "selnelio.invokeShowShareView('{\"title\":\"看看\",\"desc\":\"d\"}');"));
        pages.play(page.webView.getOriginView());
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());
        assertNotNull(share.findViewById(R.id.social_view));
        share.dismiss();

        // The toast and the server's request log together show that the file was both fetched and
        // saved.
        TestPages.call(page.webContext, "saveFile", "'{\"file\":\"" + pages.url("/pic.png") + "\"}'");
        assertEquals("已保存到相册", TestPages.await(() -> "已保存到相册".equals(TestPages.toast()) ? TestPages.toast() : null));
        assertTrue(pages.requests.contains("/pic.png -"));

        // A 10x10 rect from the top-left corner of the 320x200 picture; the shot is saved locally
        // and also returned to the page as JPEG base64.
        TestPages.call(page.webContext, "invokeScreenShot", "'{\"action\":\"saveToLocal\",\"rect\":{\"left\":0,\"top\":0,\"right\":10,\"bottom\":10}}'");
        String shot = TestPages.await(() -> lastJs(page).startsWith("javascript:screenShotCallback(") ? lastJs(page) : null);
        assertNotNull(shot);
        assertTrue(shot, shot.startsWith("javascript:screenShotCallback('{\\\"code\\\": 1, \\\"base64\\\": \\\"/9j/"));

        // not signed in: the page's login request opens the sign-in screen
        TestPages.call(page.webContext, "invokeLogin", "");
        TestPages.idle();
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.evvimex.zishuo.ui.usercenter.ActLogin", login.getComponent().getClassName());
    }

    /** The texts of all TextViews under the view. */
    static List<String> texts(View root) {
        // Depth-first: each view's own text comes before its children's, children in index order.
        List<String> out = new java.util.ArrayList<>();
        if (root instanceof TextView) {
            out.add(((TextView) root).getText().toString());
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                out.addAll(texts(group.getChildAt(i)));
            }
        }
        return out;
    }

    static Object field(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the runtime class itself, not its superclasses, so the
        // field must be declared on the owner's own class.
        java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    static byte[] png() {
        // A 40x40 solid red bitmap compressed as PNG; the quality value 100 has no effect because
        // PNG is lossless.
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}
