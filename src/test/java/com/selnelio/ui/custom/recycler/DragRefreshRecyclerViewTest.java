/*
 * Tests a refresh started by code from the start end of the list. The refresh listener swaps the
 * list's data and ends the refresh, and the list must then come back to its reset state. The small
 * Holder and Adapter classes here bind each string to the platform one-line list item, and the
 * wrapper tests in this package reuse them. Robolectric draws no frames, so runFrames advances the
 * looper and calls the inner container's computeScroll by hand, letting the refresh and return
 * scrolls finish.
 */
package com.selnelio.ui.custom.recycler;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selnelio.ui.custom.draglib.Mode;
import com.selnelio.ui.custom.draglib.State;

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
public class DragRefreshRecyclerViewTest {

    /**
     * Holder with no behaviour of its own beyond what the base class keeps for the item view.
     */
    static class Holder extends RvHolderBase<String> {
        Holder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Adapter over strings. Its row layout is the platform's simple_list_item_1, and onItemUpdate
     * casts the row to a TextView to show each string.
     */
    static class Adapter extends RvAdapterBase<String, Holder> {
        Adapter(Activity activity) {
            super(activity);
        }

        @Override
        protected int onBindLayout(int viewType) {
            return android.R.layout.simple_list_item_1;
        }

        @Override
        protected Holder onCreateHolder(View view, int viewType) {
            return new Holder(view);
        }

        @Override
        protected void onItemUpdate(Holder holder, String item, int position) {
            ((TextView) holder.itemView).setText(item);
        }
    }

    /** Lets the container's scroller run to its end, as frames would. */
    private static void runFrames(DragRefreshRecyclerView list) {
        // Twenty rounds of 100 ms give two seconds of looper time, with one scroll step after each
        // round.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            list.container.computeScroll();
        }
    }

    @Test
    public void refreshingReloadsTheListAndReturnsToRest() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DragRefreshRecyclerView list = new DragRefreshRecyclerView(activity);
        activity.setContentView(list, new ViewGroup.LayoutParams(480, 800));
        Adapter adapter = new Adapter(activity);
        adapter.addItems(Arrays.asList("old"));
        list.setAdapter(adapter);

        List<Mode> refreshes = new ArrayList<>();
        // The listener logs the mode, replaces every item and calls finishRefresh from inside its
        // own callback.
        list.setOnRefreshListener((view, mode) -> {
            refreshes.add(mode);
            adapter.addItemsClear(Arrays.asList("a", "b", "c"));
            list.finishRefresh();
        });

        // Starts a refresh from the Start end without any touch input.
        list.startRefreshing(Mode.Start);
        runFrames(list);

        // The listener fired exactly once, for the Start end.
        assertEquals(Arrays.asList(Mode.Start), refreshes);
        assertEquals(Arrays.asList("a", "b", "c"), adapter.getItems(true));
        // Once finishRefresh and the return scroll have run, the state is Reset.
        assertEquals(State.Reset, list.getState());
    }
}
