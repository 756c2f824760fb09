/*
 * Title bar that inflates layout_title_bar, installs the back icon and keeps a bottom divider view
 * that starts hidden and can be shown or recolored. Its setLayoutParams override forces the height
 * to barHeight, and uses 44dp when barHeight is WRAP_CONTENT.
 */
package com.evvimex.zishuo.widget;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.selnelio.ui.custom.bar.TitleBar;
import com.evvimex.zishuo.R;

import unnamed.ViewUtils;

public class AppTitleBar extends TitleBar {

    public AppTitleBar(Context context) {
        // TitleBar's one-argument constructor inflates nothing, so the inflating one is used.
        this(context, null);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_title_bar;
    }

    public View bottomDecor;

    public void hideBottomDecor() {
        // Both constructors inflate the layout and assign bottomDecor.
        bottomDecor.setVisibility(GONE);
    }

    public void showBottomDecor() {
        bottomDecor.setVisibility(VISIBLE);
    }

    /**
     * Takes a color resource id and resolves it through getResources; setBottomDecorColorValue
     * takes a ready color value instead.
     */
    public void setBottomDecorColor(@ColorRes int clrResId) {
        bottomDecor.setBackgroundColor(getResources().getColor(clrResId));
    }

    public void setBottomDecorColorValue(int clrValue) {
        bottomDecor.setBackgroundColor(clrValue);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        int lineHeight = barHeight;
        // WRAP_CONTENT is the negative constant -2, which cannot serve as a pixel height, so a
        // fixed height replaces it.
        if (ViewGroup.LayoutParams.WRAP_CONTENT == lineHeight) {
            lineHeight = ViewUtils.dpToPx(getContext(), 44F);
        }
        // Written after super on the same params object, so any height the caller set is
        // overridden.
        params.height = lineHeight;
    }

    public AppTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        bottomDecor = findViewById(R.id.tb_line_bottom);
        setBack(getContext().getResources().getDrawable(R.mipmap.icon_back), null);
        hideBottomDecor();
    }
}
