/*
 * RecyclerView adapter that shows SocialView.SocialPlatform items in cell_platform cells and
 * chooses the label and icon variant by the login or share mode given at construction.
 */
package com.evvimex.zishuo.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvimex.zishuo.R;
import com.evvimex.zishuo.base.LocalRvHolderBase;
import com.evvimex.zishuo.util.SocialHelper;

import com.selnelio.ui.custom.recycler.RvHolderBase;
import com.selnelio.ui.util.DrawableHelper;
import unnamed.HostedBindingAdapter;
import com.selnelio.ui.base.ViewComponent;

public final class RvPlatformAdapter extends HostedBindingAdapter {

    /**
     * Must be non-null: bindPlatform switches on it, and a switch on a null enum throws
     * NullPointerException.
     */
    public SocialHelper.SocialType socialType;

    public RvPlatformAdapter(ViewComponent host, SocialHelper.SocialType socialType) {
        super(host);
        this.socialType = socialType;
    }

    @Override
    public int onBindLayout(int viewType) {
        return R.layout.cell_platform;
    }

    @Override
    public RvHolderBase onCreateHolder(View view, int viewType) {
        return createViewHolder(view);
    }

    public ViewHolder createViewHolder(View view) {
        return new ViewHolder(view);
    }

    /**
     * Login uses desc[0] and icons [0] and [2]; Share uses desc[1] and icons [1] and [3], so each
     * platform needs two descriptions and four icons.
     */
    public void bindPlatform(ViewHolder holder, SocialView.SocialPlatform platform) {
        switch (socialType) {
            case Login:
                holder.tvAction.setText(platform.getDesc()[0]);
                break;

            case Share:
                holder.tvAction.setText(platform.getDesc()[1]);
                break;
        }


        if (SocialHelper.SocialType.Login == socialType) {
            holder.ivAction.setImageDrawable(DrawableHelper.wrapperDrawable(holder.ivAction,
                    platform.getIcon()[0],
                    platform.getIcon()[2]));
        } else {
            holder.ivAction.setImageDrawable(DrawableHelper.wrapperDrawable(holder.ivAction,
                    platform.getIcon()[1],
                    platform.getIcon()[3]));
        }
    }

    @Override
    public void onItemUpdate(RvHolderBase h, Object item, int position) {
        // Holders come from onCreateHolder, and items must be SocialPlatform or the casts throw
        // ClassCastException.
        bindPlatform((ViewHolder) h, (SocialView.SocialPlatform) item);
    }

    /**
     * Inner class so its constructor can pass the adapter's host; ivAction and tvAction are
     * assigned by the generated view binding.
     */
    public final class ViewHolder extends LocalRvHolderBase<SocialView.SocialPlatform> {

        public ImageView ivAction;
        public TextView tvAction;

        public ViewHolder(View itemView) {
            super(itemView, RvPlatformAdapter.this.host);
        }
    }
}
