/*
 * Drives the share sheet under Robolectric: it builds a link entity, shows the sheet, lays out its
 * platform list so the rows exist, clicks the platform rows, and then reads the system clipboard
 * and the sheet's showing state.
 */
package com.evvimex.zishuo.widget.dialog;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.selnelio.tools.Platform;
import com.evvimex.zishuo.widget.SocialView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import third.social.ShareEntity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * The share sheet: without the WeChat app only the copy entry is offered; choosing it puts the
 * link on the clipboard and closes the sheet.
 */
@RunWith(RobolectricTestRunner.class)
public class DialogShareTest {

    @Test
    public void copyEntryPutsTheLinkOnTheClipboard() throws Exception {
        // Both storage permissions are granted on the shadow application before the sheet is
        // built, so any permission check made while sharing passes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        ShareEntity entity = ShareEntity.createLink("标题", "内容", "http://127.0.0.1/s/1", "");
        DialogShare share = new DialogShare(DialogInputTest.host(), entity);
        share.showDialog();
        // Idling the main looper runs the work posted while showing, so the platform list is
        // filled before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, share.socialView.socialPlatforms.size());
        assertEquals(Platform.Copy, share.socialView.socialPlatforms.get(0).getPlatform());

        RecyclerView list = share.socialView.rvPlatforms;
        // A RecyclerView makes no child views until it is measured and laid out; the 720 by 300
        // box gives it room for its rows.
        list.measure(0, 0);
        list.layout(0, 0, 720, 300);
        // Only rows whose holder is the platform adapter's ViewHolder are clicked; with the single
        // copy entry that is one click.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildViewHolder(list.getChildAt(i)) instanceof com.evvimex.zishuo.widget.RvPlatformAdapter.ViewHolder) {
                list.getChildAt(i).performClick();
            }
        }
        // Idled again so anything the click posted to the main looper has run before the clipboard
        // and the dialog state are checked.
        shadowOf(Looper.getMainLooper()).idle();
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://127.0.0.1/s/1", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertFalse(share.isDialogShowing());
    }
}
