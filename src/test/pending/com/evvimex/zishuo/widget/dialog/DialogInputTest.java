package com.evvimex.zishuo.widget.dialog;

import android.os.Looper;

import com.selnelio.ui.base.ApplicationBase;
import com.evvimex.zishuo.ui.main.ActMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The input dialog on the home screen: submit hands over changed text only, and closes either way.
 */
@RunWith(RobolectricTestRunner.class)
public class DialogInputTest {

    private DialogInput show(AtomicReference<String> result) {
        ApplicationBase.setPrefFlag("sp_dp_privacy_dialog");
        ActMain main = Robolectric.buildActivity(ActMain.class).setup().get();
        DialogInput input = new DialogInput(main, 0, 20, "旧标题", result::set);
        input.showDialog();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("18", input.tvCount.getText().toString());
        return input;
    }

    @Test
    public void submitHandsOverChangedText() {
        AtomicReference<String> result = new AtomicReference<>();
        DialogInput input = show(result);
        input.editInput.setText("新标题");
        input.tvSubmit.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("新标题", result.get());
        assertFalse(input.isDialogShowing());
    }

    @Test
    public void unchangedTextIsNotHandedOver() {
        AtomicReference<String> result = new AtomicReference<>();
        DialogInput input = show(result);
        input.tvSubmit.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(result.get());
        assertFalse(input.isDialogShowing());
    }
}
