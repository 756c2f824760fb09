/*
 * Builds a banner in a bare activity and gives it a minimal adapter. It takes the indicator
 * strip's dot adapter, detaches it from the strip, and then adds three items. It checks that the
 * dot count follows the item count and that the strip's width is set to 17 dp for each dot.
 */
package com.selnelio.ui.custom.pager;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import com.selnelio.tools.ViewKits;
import com.selnelio.ui.custom.HorizontalListView;
import com.selnelio.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BannerViewCachedTest {

    @Test
    public void loopingBannerShowsOneDotPerItem() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BannerViewCached banner = new BannerViewCached(activity);
        // Each page is a bare View and each holder an empty anonymous PagerHolder, so only the
        // number of items matters to the indicator.
        BannerCachedAdapter<String, PagerHolder<String>> adapter = new BannerCachedAdapter<String, PagerHolder<String>>(activity) {
            @Override
            protected View onCreate(int position) {
                return new View(activity);
            }

            @Override
            protected PagerHolder<String> onCreateHolder(int position, View convertView) {
                return new PagerHolder<String>(convertView) {
                };
            }
        };
        banner.setAdapter(adapter);
        // the dots are read from their adapter, so a wrong count fails here rather than building that many views
        HorizontalListView indicator = (HorizontalListView) banner.findViewById(R.id.ui_banner_indicator);
        IndicatorAdapter dots = (IndicatorAdapter) indicator.getAdapter();
        // The dot adapter is still held in dots after the strip lets go of it, so count changes
        // made by the banner can still be read through it.
        indicator.setAdapter(null);
        adapter.addItems(Arrays.asList("a", "b", "c"));

        assertEquals(3, dots.getCount());
        // Expected width is the pixel value of 17 dp times the three dots, so the strip must be
        // resized when items arrive and not only when the adapter is set.
        assertEquals(ViewKits.dp2px(activity, 17) * 3, indicator.getLayoutParams().width);
    }
}
