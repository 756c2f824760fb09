/*
 * Adapter for a list of AssortItem entries using the Single check mode. Each bind adjusts the
 * row's divider margin, loads the item's image through GlideLoader, and shows its name and count.
 * A click only passes the row position to check(). VH holds the row's views, which
 * SelectPVAssortAdapter$VH_ViewBinding fills in.
 */
package com.evvimex.zishuo.ui.videomake.preview_old;

import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.adhost.R;
import com.selnelio.ui.custom.recycler.CheckMode;
import com.evvimex.zishuo.base.LocalRvHolderBase;

import unnamed.HostedBindingAdapter;
import com.selnelio.ui.util.GlideLoader;
import com.selnelio.ui.base.ViewComponent;
import unnamed.ViewUtils;

public class SelectPVAssortAdapter extends HostedBindingAdapter<FragSelectPhotoVideoAssort.AssortItem, SelectPVAssortAdapter.VH> {

    /**
     * One ConstraintSet is reused for every bind; clone() reloads it from the row's own layout
     * each time, so no constraints carry over from an earlier row.
     */
    public ConstraintSet constraintSet;

    public SelectPVAssortAdapter(@NonNull ViewComponent host) {
        super(host);
        constraintSet = new ConstraintSet();
        setCheckMode(CheckMode.Single, 1);
    }

    @Override
    public SelectPVAssortAdapter.VH onCreateHolder(View itemView, int viewType) {
        return createHolder(itemView);
    }

    @Override
    public void onItemUpdate(SelectPVAssortAdapter.VH holder, FragSelectPhotoVideoAssort.AssortItem item, int position) {
        bindItem(holder, item, position);
    }

    @Override
    public void onItemClick(SelectPVAssortAdapter.VH holder, FragSelectPhotoVideoAssort.AssortItem item, int position) {
        selectItem(holder, item, position);
    }

    public void bindItem(VH holder, FragSelectPhotoVideoAssort.AssortItem item, int position) {
        constraintSet.clone(holder.clRoot);
        // The first row's divider has no start margin and every later row is inset. For example,
        // position 0 gives margin 0, while position 2 gives 15 dp converted by ViewUtils.dpToPx.
        constraintSet.setMargin(R.id.v_line, ConstraintSet.START, position == 0 ? 0 : ViewUtils.dpToPx(context, 15.0F));
        constraintSet.applyTo(holder.clRoot);

        GlideLoader.with(host).load(holder.ivImg, item.imagePath);
        // the combined album is shown under a fixed title
        holder.tvName.setText("MediaScanner.allInOne".equals(item.name) ? "相册" : item.name);
        // The count is shown as plain digits through String.valueOf, so a count of 42 reads "42".
        holder.tvSize.setText(String.valueOf(item.count));
    }

    public VH createHolder(View view) {
        return new VH(view, host);
    }

    public void selectItem(VH holder, FragSelectPhotoVideoAssort.AssortItem item, int position) {
        check(position);
    }

    @Override
    public int onBindLayout(int position) {
        return R.layout.rvitem_photo_video_assort;
    }

    /**
     * A non-static inner class, so each holder keeps a reference to its adapter. The view fields
     * stay null until the binding class assigns them.
     */
    public class VH extends LocalRvHolderBase<FragSelectPhotoVideoAssort.AssortItem> {

        public View vLine;
        public ImageView ivImg;
        public TextView tvName;
        public TextView tvSize;
        public ConstraintLayout clRoot;

        public VH(@NonNull View itemView, @NonNull ViewComponent host) {
            super(itemView, host);
        }

    }

}
