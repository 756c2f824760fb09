/*
 * Shows preset background colours as a single-choice list and reports the chosen colour to the
 * preview callback as a TextBgInfo. The list is a copy of TextBgInfo.COLORS with its first and
 * fourth entries swapped. A click is throttled, tells resultCallback whether it hit the current
 * selection, and otherwise checks the new position. The check hook then notifies the callback
 * unless selectItem turned notification off. Unlike the image adapter there is no download, lock
 * or ad step.
 */
package com.evvimex.zishuo.ui.videomake.preview.background;

import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;

import com.evvimex.zishuo.R;
import com.selnelio.tools.data.ValueCallback;
import com.selnelio.ui.custom.recycler.CheckMode;
import com.evvimex.zishuo.base.LocalRvHolderBase;
import com.evvimex.zishuo.ui.videomake.preview.IPreviewCallBack;
import com.evvimex.zishuo.ui.videomake.preview.textedit.text.TextBgInfo;

import java.util.List;

import unnamed.HostedBindingAdapter;
import unnamed.IntervalGate;
import com.selnelio.ui.base.ViewComponent;
import com.selnelio.ui.custom.recycler.RvHolderBase;

public class AdapterPreviewBgColor extends HostedBindingAdapter {

    public IPreviewCallBack callBack;
    public ValueCallback<Boolean> resultCallback;

    public int checkedPosition = -1;
    public IntervalGate clickGate;
    public boolean notifyEnabled = true;

    public AdapterPreviewBgColor(@NonNull ViewComponent host, IPreviewCallBack callBack, ValueCallback<Boolean> resultCallback) {
        super(host);

        this.clickGate = new IntervalGate();
        this.callBack = callBack;
        this.resultCallback = resultCallback;
        setCheckMode(CheckMode.Single, 1);

        // Copying leaves TextBgInfo.COLORS itself unchanged. The swap needs at least four colours,
        // so [a, b, c, d, e] becomes [d, b, c, a, e].
        Integer[] dataColors = new Integer[TextBgInfo.COLORS.length];
        System.arraycopy(TextBgInfo.COLORS, 0, dataColors, 0, TextBgInfo.COLORS.length);
        Integer tmp = dataColors[3];
        dataColors[3] = dataColors[0];
        dataColors[0] = tmp;

        addItems(dataColors);
    }

    @Override
    public RvHolderBase onCreateHolder(View contentView, int viewType) {
        return createViewHolder(contentView);
    }

    @Override
    public boolean onItemCheckChange(Object item, int position, boolean checked) {
        return onItemChecked((Integer) item, position, checked);
    }

    // --------- 以下为外部方法------------->

    public void selectItem(int position){
        // Turns notification off so this restored selection does not reach callBack.
        notifyEnabled = false;
        check(position);
        // Assigned after check, so check's callbacks still see the previous value.
        checkedPosition = position;
    }

    // 清除选中态
    public void clearSelection(){
        List<Integer> checkedPositions = getCheckPositions();
        for (Integer position : checkedPositions) {
            VH holder = (VH) findHolderByPosition(position);
            // Only holders that can be found are hidden directly; the rest pick up the cleared
            // state when they are bound again.
            if (holder != null) holder.ivCheckedStyle.setVisibility(View.GONE);
        }
        clearCheck();
        checkedPosition = -1;
    }

    @Override
    public void onItemClick(RvHolderBase vh, Object item, int position) {
        handleItemClick((VH) vh, (Integer) item, position);
    }

    @Override
    public void onItemUpdate(RvHolderBase vh, Object item, int position) {
        bindItem((VH) vh, (Integer) item, position);
    }

    public VH createViewHolder(View contentView) {
        return new VH(contentView, host);
    }

    public void bindItem(VH vh, Integer item, int position) {
        vh.bindColor(vh, item, position);
    }

    public void handleItemClick(VH vh, Integer item, int position) {
        // A click that the gate refuses is dropped before anything is reported.
        if (!clickGate.allow()) {
            return;
        }

        if (resultCallback != null){
            // Reports true for a click on the already-selected colour and false otherwise, before
            // the selection changes.
            resultCallback.onComplete(checkedPosition == position);
        }

        if (checkedPosition == position) {
            return;
        }

        notifyEnabled = true;
        // Assigned before check here, so onItemChecked runs with checkedPosition already set to
        // the new position.
        checkedPosition = position;
        check(position);
    }

    public boolean onItemChecked(Integer item, int position, boolean checked) {
        super.onItemCheckChange(item, position, checked);

        if (checked && notifyEnabled && callBack != null) { // 第一次选中不需要通知改变
            TextBgInfo bgInfo = new TextBgInfo(item);
            // Preset colours are never marked as VIP backgrounds.
            bgInfo.isVipBg = false;

            callBack.onBackgroundChanged(bgInfo);
        }

        // Always returns true, whatever the checked state.
        return true;
    }

    @Override
    public int onBindLayout(int viewType) {
        return R.layout.item_preview_bg_color;
    }

    public class VH extends LocalRvHolderBase<Integer> {

        public ImageView ivCheckedStyle;

        public VH(@NonNull View itemView, @NonNull ViewComponent host) {
            super(itemView, host);
        }

        public void bindColor(VH vh, int item, int position) {
            // The item view's background must be a GradientDrawable, or this cast fails; each bind
            // replaces its fill colour with the item.
            GradientDrawable drawable = (GradientDrawable) vh.getView().getBackground();
            drawable.setColor(item);

            // The value -1 gets a different check icon from every other colour.
            vh.ivCheckedStyle.setImageResource(item == -1 ? R.mipmap.ic_bg_color_none : R.mipmap.ic_bg_color_checked);
            // Visibility follows the adapter's check state for this position, so rebinding shows
            // the current selection.
            vh.ivCheckedStyle.setVisibility(vh.outer().isItemChecked(position) ? View.VISIBLE : View.GONE);
        }

        private AdapterPreviewBgColor outer() {
            return AdapterPreviewBgColor.this;
        }
    }
}
