/*
 * Wheel adapter that shows the elements of a fixed array as text, one wheel item per element.
 */
package com.selnelio.ui.custom.wheel.adapter;

import android.content.Context;

/**
 * The simple Array wheel adapter
 *
 * @param <T> the element type
 */
public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {

    /**
     * The caller's array is kept, not copied.
     */
    private T[] items;

    //初始化
    public ArrayWheelAdapter(Context context, T[] items) {
        super(context);
        this.items = items;
    }

    //创建并设置文本样式
    public ArrayWheelAdapter(Context context, int itemResource, int itemTextResource, T[] items) {
        super(context, itemResource, itemTextResource);
        this.items = items;
    }

    @Override
    public CharSequence getItemText(int index) {
        // Indexes outside 0..length-1 give null rather than throwing; CharSequence elements are
        // returned unchanged, keeping any styling spans, while other types go through toString.
        if (index >= 0 && index < items.length) {
            T item = items[index];
            if (item instanceof CharSequence) {
                return (CharSequence) item;
            }
            return item.toString();
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }
}
