/*
 * Shows the sticker library as tabs over a ViewPager, starting with a single fixed tab and
 * appending one tab per category fetched from StickerHttpClient. The loading flag lets only one
 * category request run at a time and is cleared on success or error, so later calls can retry.
 * loadIfEmpty and reload are the entry points the list pages call.
 */
package com.evvimex.zishuo.ui.videomake.preview_old.sticker_library;

import com.evvimex.zishuo.R;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.selnelio.dao.http.HttpClientBase;
import com.selnelio.ui.custom.bar.TitleBar;
import com.selnelio.ui.custom.pager.PagerSlidingTabStrip;
import com.evvimex.zishuo.base.LocalActivityBase;
import com.evvimex.zishuo.model.MStickerCategory;

import java.util.List;

import com.selnelio.tools.http.client.ClientError;
import unnamed.StickerListFactory;
import com.evvimex.zishuo.http.StickerHttpClient;
import unnamed.TransitionAnim;

@TransitionAnim(entry = R.anim.bottom_in, exit = R.anim.bottom_out)
public class ActStickerLibrary extends LocalActivityBase
{
    public PagerSlidingTabStrip tabCategory;

    public ViewPager vpData;

    public TitleBar titleBar;

    public StickerHttpClient categoryLoader;

    public StickerListFactory pagerAdapter;

    @Override
    public int getLayoutRes()
    {
        return R.layout.act_sticker_library;
    }

    @Override
    public void setupView(Bundle bundle)
    {
        superCalled = true;
        titleBar.setTitle("贴纸库");

        categoryLoader = new StickerHttpClient(this);
        pagerAdapter = new StickerListFactory(this);
        // This fixed tab is always first, which is why loadIfEmpty treats a count of 1 as no
        // categories loaded.
        pagerAdapter.addItem("推荐", "intro");
        vpData.setAdapter(pagerAdapter);
        vpData.setOverScrollMode(View.OVER_SCROLL_NEVER);
        tabCategory.setOverScrollMode(View.OVER_SCROLL_NEVER);
        tabCategory.setTypeface(Typeface.SANS_SERIF, 0);
        tabCategory.setViewPager(vpData);

        loadCategories();
    }

    public void loadIfEmpty()
    {
        if (pagerAdapter.getCount() <= 1)
        {
            loadCategories();
        }
    }

    public boolean loading = false;

    public final void loadCategories()
    {
        if (loading) return;
        loading = true;
        categoryLoader.getStickerCategory(new HttpClientBase.ArrayCallback<MStickerCategory>()
        {
            @Override
            public void onSuccess(@NonNull List<MStickerCategory> data, @Nullable String tag)
            {
                // Categories are appended after the existing tabs in response order.
                for (MStickerCategory category : data)
                    pagerAdapter.addItem(category.getName(), category.getId());
                loading = false;
            }

            @Override
            public boolean onError(ClientError error)
            {
                loading = false;
                return false;
            }
        });
    }

    public void reload()
    {
        // Unlike loadIfEmpty, this requests whatever tabs already exist; only the loading flag
        // stops a repeat.
        loadCategories();
    }
}
