/*
 * Shows a list of photo groups inside a fragment and reports the group a user picks to an optional
 * listener. onSetupView creates the adapter, registers a click hook that forwards an item's name
 * and position, and attaches the adapter to the bound list. For this reason, setAssortItems and
 * isListEmpty need onSetupView to have run first. The nested adapter draws each AssortItem row
 * with a thumbnail, a name and a count, and it checks a row when that row is clicked.
 */
package com.evvimex.zishuo.ui.videomake.preview_old;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnelio.ui.custom.recycler.CheckMode;
import com.selnelio.ui.custom.recycler.RecyclerViewWrapper;
import com.evvimex.zishuo.R;
import com.evvimex.zishuo.base.LocalFragmentBase;
import com.evvimex.zishuo.base.LocalRvHolderBase;

import java.util.List;

import com.selnelio.ui.custom.recycler.RvHolderBase;
import unnamed.HostedBindingAdapter;
import com.selnelio.ui.util.GlideLoader;
import com.selnelio.ui.base.ViewComponent;
import unnamed.ViewUtils;

public class FragSelectPhotoAssort extends LocalFragmentBase  {
    /**
     * While this is null, item clicks are not passed on to anyone.
     */
    public OnAssortSelectListener listener;
    public RecyclerViewWrapper rvSelectPhotoAssort;
    /**
     * Created in onSetupView, and null before that.
     */
    public SelectPhotoAssortAdapter adapter;

    @Override
    public int bindLayout() {
        return R.layout.frag_select_photo_assort;
    }

    @Override
    public void onSetupView(@NonNull View parent, @Nullable Bundle state) {
        super.onSetupView(parent, state);
        adapter = new SelectPhotoAssortAdapter(this);
        // The item's name is what gets sent as the assort id.
        adapter.addOnItemClickListener((data, position) -> {
            if (listener != null) {
                listener.onSelected(data.name, position);
            }
        });
        rvSelectPhotoAssort.setAdapter(adapter);
    }

    public void setAssortItems(List<AssortItem> data) {
        adapter.addItemsClear(data);
    }

    public boolean isListEmpty() {
        // A count of zero or less counts as empty.
        return adapter.getItemCount() <= 0;
    }

    public interface OnAssortSelectListener {
        void onSelected(String assortId, int position);
    }

    public static class SelectPhotoAssortAdapter extends HostedBindingAdapter<FragSelectPhotoAssort.AssortItem, SelectPhotoAssortAdapter.ViewHolder> {
        public SelectPhotoAssortAdapter(@NonNull ViewComponent host) {
            super(host);
            setCheckMode(CheckMode.Single, 1);
        }

        @Override
        public ViewHolder onCreateHolder(View parent, int viewType) {
            return createHolder(parent);
        }

        /**
         * A single ConstraintSet is reused for every row, so bindItem clones the row's constraints
         * into it before each change.
         */
        public ConstraintSet constraintSet = new ConstraintSet();

        @Override
        public void onItemUpdate(ViewHolder holder, AssortItem data, int position) {
            bindItem(holder, data, position);
        }

        @Override
        public void onItemClick(ViewHolder holder, AssortItem data, int position) {
            selectItem(holder, data, position);
        }

        public void bindItem(ViewHolder holder, AssortItem data, int position) {
            constraintSet.clone(holder.clRoot);
            // The first row gets a start margin of 0 on vLine, and every later row gets 15 dp
            // converted through dpToPx. For example, position 0 gives 0, while position 3 gives
            // the 15 dp value.
            constraintSet.setMargin(R.id.vLine, ConstraintSet.START, position == 0 ? 0 : ViewUtils.dpToPx(context, 15.0F));
            // Applying the set writes the changed margin back into this row's layout.
            constraintSet.applyTo(holder.clRoot);
            GlideLoader.with(host).load(holder.ivImg, data.imagePath);
            // The special name MediaScanner.allInOne shows a fixed label instead of itself, and
            // any other name is shown as it is.
            holder.tvName.setText("MediaScanner.allInOne".equals(data.name) ?
                    "所有图片" : data.name);
            // count is shown as decimal text, so 12 becomes "12".
            holder.tvSize.setText(String.valueOf(data.count));
        }

        @Override
        public int onBindLayout(int position) {
            return R.layout.item_frag_select_photo_assort;
        }

        public ViewHolder createHolder(View parent) {
            // Each holder gets the adapter's host along with its item view.
            return new ViewHolder(parent, host);
        }

        public static class ViewHolder extends LocalRvHolderBase<AssortItem> {
            public View vLine;
            public ImageView ivImg;
            public TextView tvName;
            public TextView tvSize;
            public ConstraintLayout clRoot;

            public ViewHolder(@NonNull View itemView, @NonNull ViewComponent pageHost) {
                super(itemView, pageHost);
            }
        }

        @Override
        public boolean onItemCheckChange(AssortItem data, int position, boolean checked) {
            // Delegates to allowCheck, which never refuses a change.
            return allowCheck(data, position, checked);
        }

        @Override
        public void onItemCheckChanged(AssortItem data, int position, boolean checked) {
            onItemChecked(data, position, checked);
        }

        /**
         * Calls the base hook but ignores its answer. It returns true, so every check change is
         * allowed here.
         */
        public boolean allowCheck(AssortItem data, int position, boolean checked) {
            super.onItemCheckChange(data, position, checked);
            return true;
        }

        /**
         * Selecting a row marks its position through check.
         */
        public void selectItem(ViewHolder holder, AssortItem data, int position) {
            // holder and data are not used; only position matters.
            check(position);
        }

        public void onItemChecked(AssortItem data, int position, boolean checked) {
            // Passes the change straight on to the base class.
            super.onItemCheckChanged(data, position, checked);
        }
    }

    public static class AssortItem {
        /**
         * name doubles as the id given to OnAssortSelectListener, and count is the number shown in
         * the row.
         */
        public String name, imagePath; public int count;
    }
}
