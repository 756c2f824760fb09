/*
 * Adapter over String items that inflates the clip thumbnail layout into holders exposing one
 * ImageView. Each update goes through bindThumb, whose body is empty, so rows show only what the
 * layout itself supplies.
 */
package com.evvimex.zishuo.ui.video.clip.seekbar_new;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;

import com.evvimex.zishuo.R;
import com.evvimex.zishuo.base.LocalRvHolderBase;

import butterknife.BindView;
import com.selnelio.ui.base.ViewComponent;
import com.selnelio.ui.custom.recycler.RvHolderBase;
import unnamed.HostedBindingAdapter;

public class ThumbAdapter extends HostedBindingAdapter<String, ThumbAdapter.VH> {

    public ThumbAdapter(@NonNull ViewComponent host) {
        super(host);
    }

    @Override
    public int onBindLayout(int viewType) {
        return R.layout.item_clip_thumb;
    }


    @Override
    public void onItemUpdate(VH holder, String item, int pos) {
        bindThumb(holder, item, pos);
    }


    @Override
    public ThumbAdapter.VH onCreateHolder(View item, int viewType) {
        return createViewHolder(item);
    }

    /**
     * The holder receives the adapter's host, which it needs along with the item view.
     */
    public VH createViewHolder(View item) {
        return new VH(item, host);
    }

    public void bindThumb(VH holder, String thumb, int pos) {

    }

    public class VH extends LocalRvHolderBase<String> {

        /**
         * Filled by the generated ThumbAdapter$VH_ViewBinding from the same id.
         */
        @BindView(R.id.seekbar_item_thumb)
        public ImageView ivThumb;

        public VH(@NonNull View itemView, @NonNull ViewComponent host) {
            super(itemView, host);

        }
    }
}
