/*
 * Checks the share panel shown after publishing: with a video whose shareUrl is set, clicking
 * iv_copy_url must leave exactly that url as the text of the first item of the clipboard's primary
 * clip, read back from the application's ClipboardManager.
 */
package com.evvimex.zishuo.widget.dialog;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;

import com.evvimex.zishuo.R;
import com.evvimex.zishuo.model.MVideo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The share panel after publishing: the copy button puts the video's share link on the clipboard.
 */
@RunWith(RobolectricTestRunner.class)
public class DialogPublishShareTest {

    @Test
    public void copyButtonPutsTheShareLinkOnTheClipboard() throws Exception {
        MVideo video = new MVideo();
        video.shareUrl = "http://127.0.0.1/v/abc";
        DialogPublishShare share = new DialogPublishShare(DialogInputTest.host(), video);
        share.showDialog();
        shadowOf(Looper.getMainLooper()).idle();

        // The click happens after a looper idle, so the panel is fully shown first.
        share.findView(R.id.iv_copy_url).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://127.0.0.1/v/abc", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
