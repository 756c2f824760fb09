/*
 * Shows toasts on a host page from DialogInputTest and steps the main looper's clock to check when
 * they close. It also sends a back press to a forced loading dialog to check that the dialog stays
 * until the page hides it.
 */
package com.evvimex.zishuo.widget.dialog;

import android.os.Looper;
import android.view.View;

import com.evvimex.zishuo.ui.test.ActTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import unnamed.BaseDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The standard toast: its text shows, a success toast closes itself after its delay, and a
 * forced loading toast stays on back until the page hides it.
 */
@RunWith(RobolectricTestRunner.class)
public class DialogStandardToastTest {

    @Test
    public void successToastShowsItsTextAndClosesAfterItsDelay() throws Exception {
        DialogStandardToast toast = DialogStandardToast.createToast(DialogInputTest.host(), DialogStandardToast.DialogType.SUCCESS, "已保存");
        toast.showDialog();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, toast.hintView.getVisibility());
        assertEquals("已保存", toast.hintView.getText().toString());

        // The toast must still show after 1000 ms and be gone after 1600 ms in all, so its delay
        // lies between the two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(toast.isDialogShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertFalse(toast.isDialogShowing());
    }

    @Test
    public void forcedLoadingStaysOnBackUntilHidden() throws Exception {
        ActTest page = DialogInputTest.host();
        BaseDialog loading = page.showForceLoading("清理中...");
        shadowOf(Looper.getMainLooper()).idle();
        // Back is sent straight to the underlying Android dialog, as a user's back key would be.
        loading.dialog.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(loading.isDialogShowing());
        // hideLoading on the page that opened the loading dialog is what closes it.
        page.hideLoading();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(loading.isDialogShowing());
    }
}
