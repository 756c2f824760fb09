/*
 * Sets up a title bar, tab strip and ViewPager, and seeds the pager with the "推荐" tab under id
 * "intro". It then requests the texture categories and appends one tab per category. Each tab's
 * page is a FragBgLibList created with the category id as its "id" argument, and that list
 * finishes this activity with the chosen texture.
 */
package com.evvimex.zishuo.ui.videomake.preview.background.lib;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.selnelio.dao.http.HttpClientBase;
import com.selnelio.tools.http.client.ClientError;
import com.selnelio.ui.base.ViewComponent;
import com.selnelio.ui.custom.bar.TitleBar;
import com.selnelio.ui.custom.pager.PagerSlidingTabStrip;
import com.evvimex.zishuo.R;
import com.evvimex.zishuo.base.LocalActivityBase;
import com.evvimex.zishuo.base.LocalFragPagerAdapter;
import com.evvimex.zishuo.http.BackgroundHttpClient;
import com.evvimex.zishuo.model.MBackgroundCategory;

import java.util.List;

import unnamed.TransitionAnim;

/**
 * 背景库: one tab per texture category ("推荐" first, then the server's). Picking a texture returns
 * its id under "id", its downloaded file under "entity" and whether it needs VIP under "position"
 * (what FragPreviewBackground reads for REQUEST_CODE_BG_LIB).
 */
@TransitionAnim(entry = R.anim.bottom_in, exit = R.anim.bottom_out)
public class ActBackgroundLib extends LocalActivityBase {

    public TitleBar titleBar;
    public PagerSlidingTabStrip tabCategory;
    public ViewPager vpData;

    /**
     * Used once in setupView for the category request.
     */
    public BackgroundHttpClient categoryLoader;
    public BgLibPagerAdapter pagerAdapter;

    /**
     * Items pair a tab title with a category id, and onCreate receives that id.
     */
    public class BgLibPagerAdapter extends LocalFragPagerAdapter<String, FragBgLibList> {

        public BgLibPagerAdapter(@NonNull ViewComponent host) {
            super(host);
        }

        @Override
        protected boolean isSaveInstance(int position) {
            return true;
        }

        @Override
        protected FragBgLibList onCreate(int position, String categoryId) {
            FragBgLibList list = new FragBgLibList();
            // FragBgLibList reads this in onSetupView to fetch its textures.
            list.putArgument("id", categoryId);
            return list;
        }
    }

    @Override
    public int getLayoutRes() {
        // the sticker library's layout: a title bar, a tab strip and a pager
        return R.layout.act_sticker_library;
    }

    @Override
    public void setupView(Bundle bundle) {
        super.setupView(bundle);
        titleBar = findViewById(R.id.title_bar);
        tabCategory = findViewById(R.id.tab_category);
        vpData = findViewById(R.id.vp_data);
        titleBar.setTitle("背景库");

        categoryLoader = new BackgroundHttpClient(this);
        pagerAdapter = new BgLibPagerAdapter(this);
        // Added before the request, so one tab shows at once and stays if the request fails.
        pagerAdapter.addItem("推荐", "intro");
        vpData.setAdapter(pagerAdapter);
        vpData.setOverScrollMode(View.OVER_SCROLL_NEVER);
        tabCategory.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
        // Bound after the adapter is set, so the strip builds its tabs from the pager.
        tabCategory.setViewPager(vpData);

        categoryLoader.getBackgroundCategory(new HttpClientBase.ArrayCallback<MBackgroundCategory>() {
            @Override
            public void onSuccess(@NonNull List<MBackgroundCategory> data, @Nullable String msg) {
                // Appended in the server's order after 推荐; an empty list leaves only that tab.
                for (MBackgroundCategory category : data) {
                    pagerAdapter.addItem(category.name, category.id);
                }
            }

            @Override
            public boolean onError(ClientError error) {
                return false;
            }
        });
    }
}
