/*
 * Drives a vertical pager with synthetic finger drags on Robolectric's paused main looper and
 * checks which page it comes to rest on. Helpers lay the pager out at a fixed 360x640 and send
 * five-step drags with looper time passing between moves. Before each assertion they idle and call
 * computeScroll by hand so the settle animation runs out. The test checks that a sideways drag
 * keeps page 0, an upward drag moves to page 1 with its view at the pager's origin, and a downward
 * drag returns to page 0, while logging each item reported as selected.
 */
package com.selnelio.ui.custom.pager;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VerticalViewPagerTest {
    /**
     * Pager size in px, also given to every page view, so one page fills the pager exactly.
     */
    private static final int W = 360, H = 640;
    /**
     * Data passed to each onItemSelect call, in order, so the test can check that each page change
     * reports its item once.
     */
    private final List<String> selected = new ArrayList<>();

    /**
     * Advances the paused main looper's clock by ms and runs every message and delayed post that
     * falls due in that span.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Measures with EXACTLY specs and lays out at (0,0), forcing a layout pass at once instead of
     * waiting for the activity's traversal.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(W, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(H, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, W, H);
    }

    /** A finger drag from (x0,y0) to (x1,y1) in a few steps. */
    private static void drag(View view, float x0, float y0, float x1, float y1) {
        // All events share this down time, so the framework treats them as one gesture.
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x0, y0, 0));
        // Five MOVE events at 20% steps. For example, the upward drag goes from y=576 to y=64 in
        // steps of 102.4 px, and the 10 ms idles give the events increasing times.
        for (int i = 1; i <= 5; i++) {
            idle(10);
            view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * i / 5, y0 + (y1 - y0) * i / 5, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x1, y1, 0));
    }

    /** Lets the settle scroll run out and the pager come to rest. */
    private static void settle(VerticalViewPager pager) {
        // One second of looper time covers the settle animation. computeScroll is pumped by hand
        // because nothing draws frames, and the final layout places the children for the page that
        // was reached.
        idle(1000);
        pager.computeScroll();
        pager.computeScroll();
        idle(50);
        layout(pager);
    }

    @Test
    public void pagesUpAndDownWithVerticalDragsOnly() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VerticalViewPager pager = new VerticalViewPager(activity);
        activity.setContentView(pager, new FrameLayout.LayoutParams(W, H));
        VerticalPagerAdapter<String, PagerHolder<String>> adapter = new VerticalPagerAdapter<String, PagerHolder<String>>(activity) {
            @Override
            protected View onCreate(int position) {
                TextView text = new TextView(activity);
                text.setLayoutParams(new ViewGroup.LayoutParams(W, H));
                return text;
            }

            @Override
            protected PagerHolder<String> onCreateHolder(int position, View convertView) {
                return new PagerHolder<String>(convertView) {
                };
            }

            @Override
            protected void onItemSelect(PagerHolder<String> holder, String data, int position, boolean fromUser) {
                super.onItemSelect(holder, data, position, fromUser);
                selected.add(data);
            }
        };
        pager.setAdapter(adapter);
        // Items arrive through the already attached adapter; the layout and short idle that follow
        // let the pager select item 0 and report it.
        adapter.addItems(Arrays.asList("a", "b", "c"));
        layout(pager);
        idle(10);
        // Before any drag, item 0 is current and has been selected exactly once.
        assertEquals(0, pager.getCurrentItem());
        assertEquals(Arrays.asList("a"), selected);

        // a sideways drag does not page
        drag(pager, W * 0.9f, H / 2f, W * 0.1f, H / 2f);
        settle(pager);
        assertEquals(0, pager.getCurrentItem());

        // an upward drag brings the next page, and it sits where the first one was
        drag(pager, W / 2f, H * 0.9f, W / 2f, H * 0.1f);
        settle(pager);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("b", adapter.getCurrentItem());
        // The log grows by exactly one entry: reaching page 1 reports b, and a is not reported
        // again.
        assertEquals(Arrays.asList("a", "b"), selected);
        // Finds the view for page 1 by an Integer tag of 1, which this test expects each page view
        // to carry. If none matches, shown stays null and the next assertion throws.
        View shown = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (Integer.valueOf(1).equals(pager.getChildAt(i).getTag())) shown = pager.getChildAt(i);
        }
        // The horizontal check subtracts the pager's scrollX and adds translationX. The vertical
        // check uses top plus translationY alone. Both must land within half a pixel of 0.
        assertEquals(0f, shown.getLeft() - pager.getScrollX() + shown.getTranslationX(), 0.5f);
        assertEquals(0f, shown.getTop() + shown.getTranslationY(), 0.5f);

        // a downward drag goes back
        drag(pager, W / 2f, H * 0.1f, W / 2f, H * 0.9f);
        // The drag back ends on item 0; the selection log is not checked for this step.
        settle(pager);
        assertEquals(0, pager.getCurrentItem());
    }
}
