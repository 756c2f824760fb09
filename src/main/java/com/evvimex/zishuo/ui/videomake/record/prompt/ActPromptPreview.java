/*
 * Shows one prompt before it is chosen. preLoad reads it from the "entity" argument; setupView
 * lists its converted items in a TabIndicatorAdapter and shows its title. use returns the same
 * prompt under "entity" with RESULT_OK.
 */
package com.evvimex.zishuo.ui.videomake.record.prompt;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.selnelio.ui.custom.recycler.RecyclerViewWrapper;
import com.evvimex.zishuo.R;
import com.evvimex.zishuo.base.LocalActivityBase;
import com.evvimex.zishuo.model.MPrompt;

import com.selnelio.ui.custom.recycler.RvAdapterBase;
import unnamed.TabIndicatorAdapter;

/**
 * Desc: 提词库Preview
 **/
public class ActPromptPreview extends LocalActivityBase {

    public TextView tvTitle;
    public RecyclerViewWrapper rvPrompt;

    public MPrompt prompt;

    @Override
    public int getLayoutRes() {
        return R.layout.act_prompt_preview;
    }

    @Override
    public void preLoad(Bundle savedInstanceState) {
        super.preLoad(savedInstanceState);
        prompt = getArgument("entity");
    }

    @Override
    public void setupView(Bundle savedInstanceState) {
        superCalled = true;
        // Without a prompt there is nothing to show, so the activity closes and no views are set
        // up.
        if (prompt == null) {
            forceFinish();
            return;
        }
        RvAdapterBase<TabIndicatorAdapter.TabItem, TabIndicatorAdapter.TabHolder> adapter = new TabIndicatorAdapter(this);
        // MPrompt.MPrompt2Model converts the prompt into the items this adapter lists.
        adapter.addItems(MPrompt.MPrompt2Model(prompt));
        rvPrompt.setAdapter(adapter);
        rvPrompt.setOverScrollMode(View.OVER_SCROLL_NEVER);
        tvTitle.setText(prompt.title);
    }

    public void use() {
        // The launching intent is reused as the result, with the prompt added.
        getIntent().putExtra("entity", prompt);
        setResult(Activity.RESULT_OK, getIntent());
        performFinish();
    }
}
