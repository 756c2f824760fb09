/*
 * Static entry points that wrap a given scrolling view in a matching adapter and attach a
 * horizontal or vertical bounce decorator to it. The decorator object is not stored here. The
 * vertical one registers itself as the view's touch listener in its constructor, so the view keeps
 * it reachable.
 */
package com.selnelio.ui.custom.overscroll;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ListView;
import android.widget.ScrollView;

import com.selnelio.ui.custom.overscroll.adapters.AbsListViewOverScrollDecorAdapter;
import com.selnelio.ui.custom.overscroll.adapters.HorizontalScrollViewOverScrollDecorAdapter;
import com.selnelio.ui.custom.overscroll.adapters.RecyclerViewOverScrollDecorAdapter;
import com.selnelio.ui.custom.overscroll.adapters.ScrollViewOverScrollDecorAdapter;
import com.selnelio.ui.custom.overscroll.adapters.StaticOverScrollDecorAdapter;
import com.selnelio.ui.custom.overscroll.adapters.WebViewOverScrollDecorAdapter;

public class OverScrollDecoratorHelper {

    /**
     * Values accepted by the orientation parameters; any other value makes those methods throw
     * IllegalArgumentException.
     */
    public final static int ORIENTATION_HORIZONTAL = 0;

    public final static int ORIENTATION_VERTICAL = 1;

    public OverScrollDecoratorHelper() {
    }

    /**
     * Only RecyclerView and arbitrary static views let the caller choose the axis; the other
     * overloads fix it by view type.
     */
    public static void setUpOverScroll(RecyclerView view, int orientation) {
        switch (orientation) {
            case ORIENTATION_HORIZONTAL:
                new HorizontalOverScrollBounceEffectDecorator(new RecyclerViewOverScrollDecorAdapter(view));
                break;

            case ORIENTATION_VERTICAL:
                new VerticalOverScrollBounceEffectDecorator(new RecyclerViewOverScrollDecorAdapter(view));
                break;

            default:
                throw new IllegalArgumentException("orientation");
        }
    }

    /**
     * ListView and GridView share the AbsListView adapter and always bounce vertically.
     */
    public static void setUpOverScroll(ListView view) {
        new VerticalOverScrollBounceEffectDecorator(new AbsListViewOverScrollDecorAdapter(view));
    }

    public static void setUpOverScroll(GridView view) {
        new VerticalOverScrollBounceEffectDecorator(new AbsListViewOverScrollDecorAdapter(view));
    }

    public static void setUpOverScroll(ScrollView view) {
        new VerticalOverScrollBounceEffectDecorator(new ScrollViewOverScrollDecorAdapter(view));
    }

    public static void setUpOverScroll(WebView view) {
        new VerticalOverScrollBounceEffectDecorator(new WebViewOverScrollDecorAdapter(view));
    }

    public static void setUpOverScroll(HorizontalScrollView view) {
        new HorizontalOverScrollBounceEffectDecorator(new HorizontalScrollViewOverScrollDecorAdapter(view));
    }

    /**
     * Any View can be passed here; it gets the static adapter instead of a type-specific one.
     */
    public static void setUpStaticOverScroll(View view, int orientation) {
        switch (orientation) {
            case ORIENTATION_HORIZONTAL:
                new HorizontalOverScrollBounceEffectDecorator(new StaticOverScrollDecorAdapter(view));
                break;

            case ORIENTATION_VERTICAL:
                new VerticalOverScrollBounceEffectDecorator(new StaticOverScrollDecorAdapter(view));
                break;

            default:
                throw new IllegalArgumentException("orientation");
        }
    }
}
