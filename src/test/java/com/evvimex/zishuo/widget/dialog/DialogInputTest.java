package com.evvimex.zishuo.widget.dialog;

import android.os.Looper;
import android.view.MotionEvent;

import com.selnelio.ui.base.ApplicationBase;
import com.evvimex.zishuo.http.StandInServer;
import com.evvimex.zishuo.ui.test.ActTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import unnamed.AbstractTaskListener;
import unnamed.BaseDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The input dialog: submit hands over changed text only, and closes either way; a touch outside
 * it cancels it.
 */
@RunWith(RobolectricTestRunner.class)
public class DialogInputTest {

    /**
     * A screen of the started app to show dialogs on (the debug screen: it needs no server). The
     * flag the main screen sets on its creation is set, and the crash daemon's looper re-entry,
     * which never returns under Robolectric, is dropped.
     */
    static ActTest host() throws Exception {
        ApplicationBase.setPrefFlag("sp_dp_privacy_dialog");
        ApplicationBase.instance.pendingExit = true;
        StandInServer.dropLooperReentry();
        return Robolectric.buildActivity(ActTest.class).setup().get();
    }

    private DialogInput show(AtomicReference<String> result) throws Exception {
        DialogInput input = new DialogInput(host(), 0, 20, "旧标题", result::set);
        input.showDialog();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("17", input.tvCount.getText().toString());
        return input;
    }

    @Test
    public void submitHandsOverChangedText() throws Exception {
        AtomicReference<String> result = new AtomicReference<>();
        DialogInput input = show(result);
        input.editInput.setText("新标题");
        input.tvSubmit.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("新标题", result.get());
        assertFalse(input.isDialogShowing());
    }

    @Test
    public void unchangedTextIsNotHandedOver() throws Exception {
        AtomicReference<String> result = new AtomicReference<>();
        DialogInput input = show(result);
        input.tvSubmit.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(result.get());
        assertFalse(input.isDialogShowing());
    }

    @Test
    public void touchOutsideCancels() throws Exception {
        DialogInput input = show(new AtomicReference<>());
        AtomicBoolean cancelled = new AtomicBoolean();
        input.setDialogListener(new AbstractTaskListener() {
            @Override
            public void onUpdate(BaseDialog dialog) {
                cancelled.set(true);
            }
        });
        input.container.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(cancelled.get());
        assertFalse(input.isDialogShowing());
    }
}
