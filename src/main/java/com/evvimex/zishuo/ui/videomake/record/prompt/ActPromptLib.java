/*
 * Shows the prompt library as tabs, one per template category, each backed by a FragPromptLib
 * page. setupView adds a fixed first tab with id "intro", binds the tab strip to the pager, then
 * loadCategories fetches the other categories and appends one tab for each. Child pages call
 * loadCategories or loadCategoriesIfEmpty again when they refresh. Choosing a custom prompt
 * finishes with RESULT_OK and the boolean true under "id".
 */
package com.evvimex.zishuo.ui.videomake.record.prompt;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.selnelio.dao.http.HttpClientBase;
import com.selnelio.ui.custom.pager.PagerSlidingTabStrip;
import com.evvimex.zishuo.R;
import com.evvimex.zishuo.base.LocalActivityBase;
import com.evvimex.zishuo.model.MTemplateCate;
import com.evvimex.zishuo.widget.AppTitleBar;

import java.io.Serializable;
import java.util.List;

import com.evvimex.zishuo.base.LocalFragPagerAdapter;
import com.selnelio.tools.http.client.ClientError;
import com.selnelio.ui.base.ViewComponent;
import com.evvimex.zishuo.http.TemplateHttpClient;
import unnamed.TransitionAnim;

/**
 * Desc: 提词库
 **/
@TransitionAnim(entry = R.anim.activity_zoom_in, exit = R.anim.activity_zoom_out)
public class ActPromptLib extends LocalActivityBase implements FragPromptLib.PromptLibHost {

    public AppTitleBar titleBar;
    public PagerSlidingTabStrip tabCategory;
    public ViewPager vpPromptLib;

    /**
     * Built in setupView; loadCategories and loadCategoriesIfEmpty use it, so they must not run
     * earlier.
     */
    public PromptPagerAdapter pagerAdapter;
    public TemplateHttpClient categoryPresenter;
    /**
     * Blocks overlapping category requests; cleared in both callbacks.
     */
    public boolean loadingCategories;

    @Override
    public int getLayoutRes() {
        return R.layout.act_prompt_lib;
    }

    public void loadCategoriesIfEmpty() {
        // A count of 1 or less means only the fixed first tab exists, so the categories have not
        // been added yet.
        if (pagerAdapter.getCount() <= 1) loadCategories();
    }

    public void loadCategories() {
        if (loadingCategories) return;
        loadingCategories = true;
        categoryPresenter.getTemplateCates(new HttpClientBase.ArrayCallback<MTemplateCate>() {
            @Override
            public void onSuccess(@NonNull List<MTemplateCate> data, @Nullable String dataLabel) {
                // Each category becomes a tab titled by its name, with the category as its data.
                for (MTemplateCate cate : data) {
                    pagerAdapter.addItem(cate.name, cate);
                }
                loadingCategories = false;
            }

            @Override
            public boolean onError(ClientError error) {
                loadingCategories = false;
                return false;
            }
        });
    }

    @Override
    public void setupView(Bundle savedInstanceState) {
        superCalled = true;
        categoryPresenter = new TemplateHttpClient(this);
        pagerAdapter = new PromptPagerAdapter(this);
        // Added before any request, so the pager always has at least this one page, which is why
        // loadCategoriesIfEmpty uses a threshold of 1.
        pagerAdapter.addItem("热门", new MTemplateCate("intro", "热门"));
        vpPromptLib.setAdapter(pagerAdapter);
        vpPromptLib.setOverScrollMode(View.OVER_SCROLL_NEVER);

        tabCategory.setOverScrollMode(View.OVER_SCROLL_NEVER);
        tabCategory.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
        tabCategory.setViewPager(vpPromptLib);

        loadCategories();
    }

    public class PromptPagerAdapter extends LocalFragPagerAdapter<Serializable, Fragment> {
        public PromptPagerAdapter(@NonNull ViewComponent host) {
            super(host);
        }

        @Override
        public boolean isSaveInstance(int position) {
            return true;
        }

        /**
         * The category goes under the "id" key, which FragPromptLib.loadPrompts reads back.
         */
        public FragPromptLib createFragment(MTemplateCate category) {
            FragPromptLib fragment = new FragPromptLib();
            fragment.putArgument("id", category);
            return fragment;
        }

        @Override
        public Fragment onCreate(int position, Serializable injectData) {
            // injectData is the MTemplateCate that was passed to addItem.
            return createFragment((MTemplateCate) injectData);
        }
    }

    public void useCustomPrompt() {
        postEvent("record_teleprompter_list_input", "在提词库内点击自定义提词", null);
        // The result carries the boolean true under "id" rather than a prompt.
        getIntent().putExtra("id", true);
        setResult(Activity.RESULT_OK, getIntent());
        performFinish();
    }
}
