package com.evvimex.zishuo.widget.dialog;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.evvimex.zishuo.model.MTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * A task card showing only its image: the button is hidden, a tap on the image opens the task's
 * link, reports its key and closes the card.
 */
@RunWith(RobolectricTestRunner.class)
public class DialogTaskTest {

    @Test
    public void imageOnlyCardOpensItsLinkOnAnImageTap() throws Exception {
        MTask.TaskItem item = new MTask.TaskItem();
        item.imageUrl = "http://127.0.0.1/task.png?onlyShowImage";
        item.btnLink = "http://127.0.0.1/task.html";
        item.clickBtnKey = "task_card_click";
        List<String> reported = new ArrayList<>();
        DialogTask card = new DialogTask(DialogInputTest.host(), "home", item, new DialogTask.TaskCallback() {
            @Override
            public void onAction(String key) {
                reported.add(key);
            }

            @Override
            public void cancel() {
                reported.add("cancel");
            }
        });
        card.showDialog();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, card.tvButton.getVisibility());

        Thread.sleep(450); // the app drops a second start of a screen within 400 ms
        card.ivBg.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[task_card_click]", reported.toString());
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals("http://127.0.0.1/task.html", opened.getStringExtra("url"));
        assertFalse(card.isDialogShowing());
    }
}
