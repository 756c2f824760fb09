/*
 * Lists MPrompt entries, and a prompt can be picked in two ways. Tapping a row opens
 * ActPromptPreview with request code 801, and an OK result from it is handled by the host
 * callback. The row's use button picks the prompt at once. Both paths put the chosen prompt into
 * the hosting activity's intent as "entity", set RESULT_OK, finish the activity and then send a
 * use-count increase request.
 */
package com.evvimex.zishuo.ui.videomake.record.prompt;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.evvimex.zishuo.R;
import com.selnelio.tools.data.KeyValuePair;
import com.evvimex.zishuo.base.LocalRvHolderBase;
import com.evvimex.zishuo.model.MPrompt;

import java.io.Serializable;

import com.selnelio.ui.base.ComponentCallback;
import com.selnelio.ui.custom.recycler.RvHolderBase;
import unnamed.HostedBindingAdapter;
import unnamed.IntervalGate;
import com.selnelio.ui.base.ViewComponent;
import com.evvimex.zishuo.http.StaticHttpClient;

public class PromptLibAdapter extends HostedBindingAdapter {
    /**
     * Throttles row taps within this adapter; a tap is dropped whenever allow() refuses.
     */
    public IntervalGate clickThrottle = new IntervalGate(500L);

    public PromptLibAdapter(@NonNull ViewComponent pageHost) {
        super(pageHost);

        pageHost.addCallback(new ComponentCallback() {
            @Override
            public void onResult(int requestCode, int resultCode, Intent data) {
                // 801 is the request code that openPreview sends, so results from other screens
                // are ignored.
                if (resultCode == Activity.RESULT_OK && requestCode == 801) {
                    Intent intent = pageHost.getTheActivity().getIntent();
                    MPrompt entity = (MPrompt) data.getSerializableExtra("entity");
                    // Reuses the activity's own launch intent as its result, so the caller reads
                    // the prompt from the "entity" extra.
                    intent.putExtra("entity", entity);
                    pageHost.getTheActivity().setResult(Activity.RESULT_OK, intent);
                    pageHost.getTheActivity().performFinish();

                    // Sent after finishing, with only the prompt id filled in.
                    new StaticHttpClient(pageHost.getAppContext(), null)
                            .postUseIncrease(null, null, null, null, entity.id, null);
                }
            }
        });
    }

    @Override
    public int onBindLayout(int viewType) {
        return R.layout.item_prompt_lib;
    }

    @Override
    public RvHolderBase onCreateHolder(View itemView, int viewType) {
        return createHolder(itemView);
    }

    @Override
    public void onItemUpdate(RvHolderBase holder, Object item, int position) {
        bindHolder((VH) holder, (MPrompt) item, position);
    }

    @Override
    public void onItemClick(RvHolderBase holder, Object item, int position) {
        openPreview((VH) holder, (MPrompt) item, position);
    }

    public void bindHolder(VH holder, MPrompt entity, int position) {
        holder.tvTitle.setText(entity.title);
        holder.tvDesc.setText(entity.text);
        // For example, useQuantity 12 shows "12人使用".
        holder.tvUseCount.setText(String.valueOf(entity.useQuantity) + "人使用");
    }

    public VH createHolder(View itemView) {
        return new VH(itemView, host);
    }

    public void openPreview(VH holder, MPrompt item, int position) {
        if (!clickThrottle.allow()) {
            return;
        }
        // The prompt travels to the preview under the key "entity", and the preview returns it
        // under the same key.
        host.dispatchActivityWithArgs(ActPromptPreview.class, 801, null, new KeyValuePair<String, Serializable>("entity", item));
    }

    public class VH extends LocalRvHolderBase<MPrompt> {

        public TextView tvTitle;
        public TextView tvDesc;
        public TextView tvUseCount;

        public VH(@NonNull View itemView, @NonNull ViewComponent pageHost) {
            super(itemView, pageHost);
        }

        /**
         * Does the same as the preview result path, without opening the preview, and also posts an
         * analytics event.
         */
        public void use() {
            Intent intent = host.getTheActivity().getIntent();
            intent.putExtra("entity", (Serializable) getItem());
            host.getTheActivity().setResult(Activity.RESULT_OK, intent);
            host.getTheActivity().performFinish();

            new StaticHttpClient(host.getAppContext(), null)
                    .postUseIncrease(null, null, null, null, getItem().id, null);
            postEvent("record_teleprompter_useText","统计在提词库内点击使用的情况",null);
        }
    }
}
