/*
 * Shows the fixed TextBgInfo.COLORS values as single-choice swatches. Each holder paints its
 * background drawable with its color and shows the vCheckedBg marker only while its position is
 * checked. selectColor maps a color value back to a swatch position and checks it, or clears the
 * check when no swatch matches.
 */
package com.evvimex.zishuo.ui.videomake.preview.textedit;

import android.graphics.drawable.GradientDrawable;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.view.View;

import com.selnelio.ui.custom.recycler.CheckMode;
import com.evvimex.zishuo.R;
import com.evvimex.zishuo.base.LocalRvHolderBase;
import com.evvimex.zishuo.ui.videomake.preview.textedit.text.TextBgInfo;

import java.util.List;

import unnamed.HostedBindingAdapter;
import com.selnelio.ui.base.ViewComponent;

public class ColorAdapter extends HostedBindingAdapter<Integer, ColorAdapter.Holder> {

    public boolean selectable;

    public ColorAdapter(@NonNull ViewComponent host) {
        super(host);
        // Single check mode, so checking one swatch is meant to replace the previous choice.
        setCheckMode(CheckMode.Single, 1);
        addItems(TextBgInfo.COLORS);
    }

    @Override
    public Holder onCreateHolder(View view, int type) {
        return new Holder(view, host);
    }

    /**
     * Scans the items linearly, comparing the unboxed Integer with color by numeric value, and
     * checks the first match. If nothing matches, any existing check is cleared and -1 is
     * returned.
     */
    public int selectColor(@ColorInt int color) {
        List<Integer> colors = getItems(false);
        for (int i = 0, size = colors.size(); i < size; i++) {
            if (colors.get(i) == color) {
                check(i);
                return i;
            }
        }

        clearCheck();
        return -1;
    }

    @Override
    public void onItemCheckChanged(Integer item, int position, boolean checked) {
        super.onItemCheckChanged(item, position, checked);
    }

    @Override
    public boolean onItemCheckChange(Integer item, int position, boolean select) {
        super.onItemCheckChange(item, position, select);
        // The result is false only for the color value 0, whatever select is.
        return item != 0;
    }

    @Override
    public void onItemUpdate(Holder holder, Integer item, int position) {
        holder.applyStyle(item, position);
    }

    public void onBindSelected(Holder holder, Integer item, int position) {
        // Binding checks the row unless its color value is 0, which matches the exclusion in
        // onItemCheckChange.
        if (item != 0) {
            check(position);
        }
    }

    @Override
    public int onBindLayout(int item) {
        return R.layout.holder_text_color;
    }

    /**********************************************************************************************/

    public class Holder extends LocalRvHolderBase<Integer> {

        public View vCheckedBg;

        public Holder(@NonNull View root, @NonNull ViewComponent host) {
            super(root, host);
        }

        public void applyStyle(int color, int position) {
            // The root's background must be a GradientDrawable or this cast throws
            // ClassCastException; setColor tints it with the swatch color.
            GradientDrawable background = (GradientDrawable) getView().getBackground();
            background.setColor(color);
            vCheckedBg.setVisibility(ColorAdapter.this.isItemChecked(position) ? View.VISIBLE : View.GONE);
        }
    }
}
