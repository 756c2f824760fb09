/*
 * Lists the prompts of one template category, read from the "id" argument, 20 per page.
 * onSetupView moves the no-network and empty views out of the root layout into the list as its
 * state and empty views, then loads page 1. Pull-to-refresh reloads page 1 and asks the parent
 * ActPromptLib to fetch categories if it has only its first tab; load-more requests the next page.
 * Both routes end in onPromptsLoaded, which fills the adapter and reports the outcome to the list.
 */
package com.evvimex.zishuo.ui.videomake.record.prompt;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.LinearLayout;

import com.selnelio.dao.http.HttpClientBase;
import com.evvimex.zishuo.R;
import com.evvimex.zishuo.base.LocalFragmentBase;
import com.evvimex.zishuo.model.MPrompt;
import com.evvimex.zishuo.model.MTemplateCate;
import com.evvimex.zishuo.widget.ZsDefaultRecyclerView;

import java.util.Collections;
import java.util.List;

import com.selnelio.tools.http.client.ClientError;
import com.evvimex.zishuo.http.TemplateHttpClient;

/**
 * Desc: 提词模板库
 **/
public class FragPromptLib extends LocalFragmentBase {

    public ConstraintLayout clRoot;
    public ZsDefaultRecyclerView rvPrompt;
    public ConstraintLayout clEmptyView;
    public LinearLayout llNoNetwork;

    public PromptLibAdapter adapter;
    public TemplateHttpClient presenter;
    /**
     * Page last requested; reset to 1 by every refresh.
     */
    public int currentPage;

    public interface PromptLibHost {
    }

    /**
     * Set in onPreLoad by casting the host activity, so this fragment must be hosted by
     * ActPromptLib.
     */
    public ActPromptLib parentActivity;

    @Override
    public int bindLayout() {
        return R.layout.frag_prompt_lib;
    }

    @Override
    public void onPreLoad(Context context) {
        super.onPreLoad(context);
        parentActivity = (ActPromptLib) getTheActivity();
    }

    @Override
    public void onSetupView(@NonNull View rootView, @Nullable Bundle savedInstanceState) {
        super.onSetupView(rootView, savedInstanceState);
        presenter = new TemplateHttpClient(this);
        adapter = new PromptLibAdapter(this);
        rvPrompt.setOverScrollMode(View.OVER_SCROLL_NEVER);
        rvPrompt.setAdapter(adapter);
        // Each view is taken out of clRoot and given to the list, which then shows it as its state
        // view or empty view.
        clRoot.removeView(llNoNetwork);
        rvPrompt.getOriginView().setStateView(llNoNetwork);
        clRoot.removeView(clEmptyView);
        rvPrompt.getOriginView().setEmptyView(clEmptyView);
        // The same 20 is sent as the page size in loadPrompts.
        rvPrompt.setPageSize(20);
        rvPrompt.setOnRefreshListener((recyclerView, mode) -> {
            parentActivity.loadCategoriesIfEmpty();
            loadPrompts(true);
        });
        rvPrompt.setOnLoadListener((recyclerView) -> {
            loadPrompts(false);
        });
        loadPrompts(true);
    }

    public void refresh() {
        parentActivity.loadCategories();
        loadPrompts(true);
    }

    public final void loadPrompts(boolean refresh) {
        MTemplateCate category = getArgument("id");
        // With no category nothing is requested, and onPromptsLoaded is not called.
        if (category == null) return;
        // A refresh requests page 1. A load-more advances currentPage before the request and steps
        // it back if that request fails with a network error.
        presenter.getTemplate(category.id, currentPage = (refresh ? 1 : currentPage + 1), 20,
                new HttpClientBase.ArrayCallback<MPrompt>() {
                    @Override
                    public void onSuccess(@NonNull List<MPrompt> list, @Nullable String dataLabel) {
                        onPromptsLoaded(FragPromptLib.this, refresh, false, list);
                    }

                    @Override
                    public boolean onError(ClientError error) {
                        if (!refresh && error.isNetwork()) currentPage--;
                        onPromptsLoaded(FragPromptLib.this, refresh, error.isNetwork(), Collections.emptyList());
                        return false;
                    }
                });
    }

    /**
     * A refresh that failed on the network clears the items and shows the no-network state. Any
     * other result replaces (refresh) or extends (load-more) the items and hides that state, then
     * reports either a failed load or the count received. Example: a load-more returning 7 items
     * reports a result size of 7.
     */
    public static void onPromptsLoaded(FragPromptLib lib, boolean refresh, boolean failed, List<MPrompt> list) {
        if (refresh && failed) {
            lib.adapter.addItemsClear(list);
            lib.rvPrompt.getOriginView().setStateVisible(true);
            lib.rvPrompt.setLoadFailed();
        } else {
            if (refresh) {
                lib.adapter.addItemsClear(list);
            } else {
                lib.adapter.addItems(list);
            }
            lib.rvPrompt.getOriginView().setStateVisible(false);
            // An empty list from a non-network error also reports a result size of 0.
            if (failed) {
                lib.rvPrompt.setLoadFailed();
            } else {
                lib.rvPrompt.setResultSize(list.size());
            }
        }
        // Run after every outcome, whether it failed or not.
        lib.rvPrompt.resetLoadState();
        lib.rvPrompt.finishRefresh();
    }
}
