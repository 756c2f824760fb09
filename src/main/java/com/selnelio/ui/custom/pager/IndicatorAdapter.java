/*
 * Supplies the indicator dots for a pager. The size and current index are pushed in from outside,
 * and each setter triggers a redraw. Every dot shows the base drawable except the one at the
 * current position, which shows the current drawable. Both drawable instances are shared by all
 * dot views.
 */
package com.selnelio.ui.custom.pager;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.selnelio.ui.R;
import com.selnelio.ui.custom.RoundCornerImageView;

/**
 * 底部指示器适配器
 */
final class IndicatorAdapter extends BaseAdapter {
    private final Context context;
    private final Drawable base;
    private final Drawable current;
    private int count;
    private int currentPos;

    /**
     * base is drawn for every dot except the current position, which gets current.
     */
    IndicatorAdapter(Context context, Drawable base, Drawable current) {
        this.context = context;
        this.base = base;
        this.current = current;
    }

    void setCurrent(int current) {
        this.currentPos = current;
        notifyDataSetChanged();
    }

    void setSize(int size) {
        this.count = size;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        ViewHolder holder;
        // Rows are recycled through the ViewHolder kept in the view tag, so the dot view is looked
        // up only when a row is first inflated.
        if (null == v) {
            holder = new ViewHolder();
            v = LayoutInflater.from(context).inflate(R.layout.ui_item_pager_indicator, parent, false);
            holder.dot = (RoundCornerImageView) v.findViewById(R.id.iv_dot);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }

        // The image is set on every bind because a recycled row may previously have been the
        // current dot.
        if (currentPos == position) {
            holder.dot.setImageDrawable(current);
        } else {
            holder.dot.setImageDrawable(base);
        }
        return v;
    }

    private class ViewHolder {
        RoundCornerImageView dot;
    }
}
