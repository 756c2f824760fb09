/*
 * Tests a list wrapper that places an empty view, headers and footers around a data adapter,
 * reusing the String adapter from DragRefreshRecyclerViewTest. The empty view must follow
 * removals, reloads and single adds, and an adapter that has been replaced must stop driving it.
 * Headers and footers must stay mirrored in the wrapping adapter and in child order, survive
 * removal of the data adapter, and be addable again after removal. Fully-visible data is also
 * reported. Looper idles let posted updates and layout run before each assertion.
 */
package com.selnelio.ui.custom.recycler;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RecyclerViewWrapperTest {

    @Test
    public void emptyViewFollowsTheDataAfterRemovalsAndReloads() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerViewWrapper list = new RecyclerViewWrapper(activity);
        activity.setContentView(list, new ViewGroup.LayoutParams(480, 800));
        DragRefreshRecyclerViewTest.Adapter adapter = new DragRefreshRecyclerViewTest.Adapter(activity);
        list.setAdapter(adapter);
        list.setEmptyView(new View(activity));
        // addItemsClear replaces the whole contents, so one item is in place before the first
        // removal.
        adapter.addItemsClear(new ArrayList<>(Arrays.asList("a")));

        // Removing the only item empties the data, and after the looper runs the empty view must
        // show.
        adapter.removeItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(list.isEmptyVisible());

        // Reloading with one item must hide the empty view again.
        adapter.addItemsClear(new ArrayList<>(Arrays.asList("b")));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(list.isEmptyVisible());

        // A single addItem after emptying must hide the empty view just as a reload does.
        // Reloading with an empty list must then show it.
        adapter.removeItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        adapter.addItem("c");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(list.isEmptyVisible());
        adapter.addItemsClear(new ArrayList<>());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(list.isEmptyVisible());
    }

    @Test
    public void aReplacedAdapterNoLongerTogglesTheEmptyView() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerViewWrapper list = new RecyclerViewWrapper(activity);
        activity.setContentView(list, new ViewGroup.LayoutParams(480, 800));
        DragRefreshRecyclerViewTest.Adapter first = new DragRefreshRecyclerViewTest.Adapter(activity);
        DragRefreshRecyclerViewTest.Adapter second = new DragRefreshRecyclerViewTest.Adapter(activity);
        list.setAdapter(first);
        list.setEmptyView(new View(activity));
        first.addItemsClear(new ArrayList<>(Arrays.asList("a")));
        second.addItemsClear(new ArrayList<>(Arrays.asList("b")));
        // Switching to second must stop the wrapper from reacting to first's change notifications.
        list.setAdapter(second);

        // Emptying the old adapter must leave the empty view hidden, because second still holds b.
        first.removeItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(list.isEmptyVisible());
    }

    @Test
    public void viewsAddedAfterTheAdapterKeepTheirSortedPlace() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerViewWrapper list = new RecyclerViewWrapper(activity);
        activity.setContentView(list, new ViewGroup.LayoutParams(480, 800));
        DragRefreshRecyclerViewTest.Adapter adapter = new DragRefreshRecyclerViewTest.Adapter(activity);
        list.setAdapter(adapter);
        adapter.addItemsClear(new ArrayList<>(Arrays.asList("a")));
        shadowOf(Looper.getMainLooper()).idle();

        View header = new View(activity);
        // A header added after the data must become the first child, ahead of the content layout.
        list.addHeader(header);
        shadowOf(Looper.getMainLooper()).idle();
        // The wrapper's header list and the wrapping adapter's header list must be equal, holding
        // the same views in the same order.
        assertEquals(list.headerViews, list.wrapperAdapter.headers);
        assertEquals(header, list.getChildAt(0));
        assertEquals(list.containerLayout, list.getChildAt(1));

        View more = new View(activity);
        // The first footer carries a tag of 1. After two adds, the wrapper's and wrapping
        // adapter's footer lists must still be equal.
        more.setTag(1);
        list.addFooter(more);
        list.addFooter(new View(activity));
        assertEquals(list.footerViews, list.wrapperAdapter.footers);
    }

    @Test
    public void detachingTheDataAdapterKeepsTheHeadersAndFooters() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerViewWrapper list = new RecyclerViewWrapper(activity);
        activity.setContentView(list, new ViewGroup.LayoutParams(480, 800));
        list.setAdapter(new DragRefreshRecyclerViewTest.Adapter(activity));
        list.addFooter(new View(activity));

        // Detaching the data adapter must keep the wrapping adapter's rows. getTotalSize must be 2
        // here, with one footer added and no data adapter.
        list.setAdapter(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, list.getTotalSize());
    }

    @Test
    public void aRemovedFooterCanBeAddedAgain() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerViewWrapper list = new RecyclerViewWrapper(activity);
        // No setContentView here: adding and removing footers is checked on the lists alone,
        // without layout.
        list.setAdapter(new DragRefreshRecyclerViewTest.Adapter(activity));
        View footer = new View(activity);
        list.addFooter(footer);

        // Removing and then re-adding the same view must leave it in the footer list exactly once.
        list.removeFooter(footer);
        list.addFooter(footer);
        assertEquals(Arrays.asList(footer), list.wrapperAdapter.footers);
    }

    @Test
    public void removingTheSecondFooterLeavesTheFirstOnScreen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerViewWrapper list = new RecyclerViewWrapper(activity);
        activity.setContentView(list, new ViewGroup.LayoutParams(480, 800));
        DragRefreshRecyclerViewTest.Adapter adapter = new DragRefreshRecyclerViewTest.Adapter(activity);
        list.setAdapter(adapter);
        adapter.addItemsClear(new ArrayList<>(Arrays.asList("a")));
        View first = new View(activity);
        View second = new View(activity);
        list.addFooter(first);
        list.addFooter(second);
        shadowOf(Looper.getMainLooper()).idle();

        // Removing the later footer must leave the earlier one as the last child on screen.
        list.removeFooter(second);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(first, list.getChildAt(list.getChildCount() - 1));
    }

    @Test
    public void dataAllOnScreenIsFullyVisible() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerViewWrapper list = new RecyclerViewWrapper(activity);
        activity.setContentView(list, new ViewGroup.LayoutParams(480, 800));
        DragRefreshRecyclerViewTest.Adapter adapter = new DragRefreshRecyclerViewTest.Adapter(activity);
        list.setAdapter(adapter);
        adapter.addItemsClear(new ArrayList<>(Arrays.asList("a", "b", "c")));
        shadowOf(Looper.getMainLooper()).idle();
        // Three one-line rows in an 800 px tall list count as fully visible, and adding a footer
        // below them must not change that.
        assertTrue(list.isDataFullyVisible());

        list.addFooter(new View(activity));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(list.isDataFullyVisible());
    }
}
