/*
 * Supplies wheel item views that show text. Subclasses give the count and getItemText, and getItem
 * fills a new or passed-in view with that text and textColor. A view is either a plain centered
 * TextView or the layout itemResource when that is set. Registered observers, such as WheelView's,
 * are told when the colour changes.
 */
package com.selnelio.ui.custom.wheel.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel adapter showing each item's text in a TextView: a plain TextView, or the TextView with id
 * itemTextResource inside the layout itemResource.
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {
    protected final Context context;
    protected final int itemResource;
    protected final int itemTextResource;
    private int textColor = 0xFF101010;
    private final List<DataSetObserver> observers = new ArrayList<>();

    protected AbstractWheelTextAdapter(Context context) {
        this(context, 0, 0);
    }

    protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
        this.context = context;
        this.itemResource = itemResource;
        this.itemTextResource = itemTextResource;
    }

    /**
     * Text of the item at index, null when out of range.
     */
    public abstract CharSequence getItemText(int index);

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        // Notifying observers makes WheelView drop its cached views, so they are rebuilt in the
        // new colour.
        for (DataSetObserver observer : observers) observer.onChanged();
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        // Out-of-range indexes give null, which WheelView treats as an empty row.
        if (index < 0 || index >= getItemsCount()) return null;
        if (convertView == null) convertView = createView(parent);
        // With itemTextResource 0, the root view itself must be a TextView.
        TextView textView = itemTextResource != 0 && !(convertView instanceof TextView)
                ? (TextView) convertView.findViewById(itemTextResource) : (TextView) convertView;
        // A layout without that id gets no text.
        if (textView != null) {
            textView.setText(getItemText(index));
            textView.setTextColor(textColor);
        }
        return convertView;
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        // An empty item is a view with no text set.
        if (convertView == null) convertView = createView(parent);
        return convertView;
    }

    private View createView(ViewGroup parent) {
        // With attachToRoot false, parent only supplies layout params and the view is not
        // attached.
        if (itemResource != 0) return LayoutInflater.from(context).inflate(itemResource, parent, false);
        TextView textView = new TextView(context);
        textView.setGravity(android.view.Gravity.CENTER);
        return textView;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        observers.add(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        observers.remove(observer);
    }
}
