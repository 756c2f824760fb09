/*
 * Teleprompter list whose rows shade from grey to white as each row's enterRatio rises from 0 to
 * 1. onItemUpdate colors a row from its Model when it is bound, while updateItemColor recolors an
 * already bound row directly without a rebind. After layout, the tail row is resized to the list's
 * measured height minus three 40 dp steps.
 */
package com.evvimex.zishuo.ui.videomake.record.prompt;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selnelio.tools.ViewKits;
import com.selnelio.ui.base.ViewComponent;
import com.evvimex.zishuo.R;
import com.evvimex.zishuo.base.LocalRvAdapterBase;
import com.evvimex.zishuo.base.LocalRvHolderBase;

/**
 * 提词的adapter，按进入比例渐变文字颜色
 */
public class PromptAdapter extends LocalRvAdapterBase<PromptAdapter.Model, PromptAdapter.VH> {

    class VH extends LocalRvHolderBase<Model> {
        public VH(View view, ViewComponent component) {
            super(view, component);
        }
    }

    private int selectedColor = 0xFFFFFFFF;
    private int unSelectedColor = 0xFF63646A;

    /**
     * Start channels of the grey color. Each ratio field holds the per-channel distance to white:
     * 156, 155 and 149.
     */
    private int initRed;
    private int initGreen;
    private int initBlue;

    private float redRatio;
    private float greenRatio;
    private float blueRatio;

    public PromptAdapter(ViewComponent parent) {
        super(parent);
        //初始化颜色值
        initRed = Color.red(unSelectedColor);
        initGreen = Color.green(unSelectedColor);
        initBlue = Color.blue(unSelectedColor);

        redRatio = Color.red(selectedColor) -Color.red(unSelectedColor);
        greenRatio = Color.green(selectedColor) -Color.green(unSelectedColor);
        blueRatio = Color.blue(selectedColor) -Color.blue(unSelectedColor);
    }

    @Override
    protected VH onCreateHolder(View itemView, int viewType) {
        return new VH(itemView, component);
    }

    @Override
    protected void onItemUpdate(VH holder, Model data, int position) {
        super.onItemUpdate(holder, data, position);

        TextView textView = (TextView) holder.itemView;
        textView.setText(data.text);
        textView.setTag(position);

        int color;
        // Ratios at or beyond the ends snap to the end colors, so the channel sums below stay
        // within 0 to 255.
        if (data.enterRatio >= 1) {
            color = selectedColor;
        } else if (data.enterRatio <= 0) {
            color = unSelectedColor;
        } else {
            // Example: enterRatio 0.5 gives red 99 + 78 = 177, green 100 + 77.5 truncated to 177,
            // and blue 106 + 74.5 truncated to 180.
            int red = (int) (initRed + data.enterRatio * redRatio);
            int green = (int) (initGreen + data.enterRatio * greenRatio);
            int blue = (int) (initBlue + data.enterRatio * blueRatio);
            // Alpha is forced to fully opaque and the channels are packed as ARGB.
            color = 0xff << 24 | red << 16 | green << 8 | blue;
        }
        textView.setTextColor(color);
    }

    @Override
    protected void onTailUpdate(VH holder, Model data, int position) {
        super.onTailUpdate(holder, data, position);

        // Posted so the RecyclerView has a measured height. The tail gets that height minus 120 dp
        // in pixels.
        getRecyclerView().post(()->{
            ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
            int height = getRecyclerView().getMeasuredHeight() - ViewKits.dp2px(context, 40) * 3;
            // A row without layout params gets new full-width RecyclerView params.
            if (layoutParams == null) {
                layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            } else {
                layoutParams.height = height;
            }
            holder.itemView.setLayoutParams(layoutParams);
        });
    }

    @Override
    protected int onBindLayout(int viewType) {
        return R.layout.item_prompt;
    }

    /**
     * 更新某一个item的颜色（仅对已绑定的item生效）
     */
    public void updateItemColor(int position, float enterRatio) {
        // Out-of-range positions and rows with no bound holder are ignored. Such a row takes its
        // color from its Model's enterRatio when it is next bound.
        if (position < 0 || position >= getItemCount()) return;
        VH holder = findHolderByPosition(position);
        if (holder != null) {
            TextView textView = (TextView) holder.itemView;
            // Same mapping as onItemUpdate, though here the ends are tested in the opposite order.
            if (enterRatio <= 0) {
                textView.setTextColor(unSelectedColor);
            } else if (enterRatio >= 1) {
                textView.setTextColor(selectedColor);
            } else {
                int red = (int) (initRed + enterRatio * redRatio);
                int green = (int) (initGreen + enterRatio * greenRatio);
                int blue = (int) (initBlue + enterRatio * blueRatio);
                int color = 0xff << 24 | red << 16 | green << 8 | blue;
                textView.setTextColor(color);
            }
        }
    }

    /**
     * Row data: text defaults to an empty string, and enterRatio 0 draws the grey color.
     */
    public static class Model {
        public String text = "";
        public float enterRatio = 0;

        public Model(String text) {
            this.text = text;
        }
    }
}
