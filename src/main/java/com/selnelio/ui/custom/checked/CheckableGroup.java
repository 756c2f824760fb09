/*
 * Keeps at most one Checkable child selected. addView routes each Checkable child's clicks here,
 * and every click posts refreshCheck, which hands the checked child to checkView; checkView
 * unchecks the old selection, checks and locks the new one by turning its auto-check off, and
 * notifies the listener.
 */
package com.selnelio.ui.custom.checked;

import android.content.Context;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.LinearLayout;


/**
 * 通用勾选按钮组件库
 */
public class CheckableGroup extends LinearLayout implements View.OnClickListener {
    public Checkable checkedView;
    public OnCheckChangeListener listener;

    public interface OnCheckChangeListener {
        void onCheckedChanged(CheckableGroup group, @IdRes int id);

        void onCheckCleared();
    }

    public CheckableGroup(Context context) {
        this(context, null);
    }

    public CheckableGroup(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    @IdRes
    public int getChecked() {

        // Resyncs with the children's checked flags first, so a state set directly on a child is
        // reported.
        refreshCheck();

        if (checkedView != null)
            return ((View) checkedView).getId();
        else
            return View.NO_ID;
    }

    public void setCheck(@IdRes int id) {
        // findViewById also searches deeper descendants; an unknown id yields null, which
        // checkView ignores.
        checkView(findViewById(id));
    }

    public final boolean checkView(View view) {

        // Returns false and changes nothing for the current selection, null or a non-Checkable
        // view; the listener fires only on a real change.
        if (checkedView != view && view instanceof Checkable) {
            if (checkedView != null) {
                checkedView.setChecked(false);

                if (checkedView instanceof AutoCheckable) {
                    ((AutoCheckable) checkedView).setAutoCheck(true);
                }
            }

            checkedView = (Checkable) view;
            checkedView.setChecked(true);

            if (checkedView instanceof AutoCheckable) {
                ((AutoCheckable) checkedView).setAutoCheck(false);
            }

            if (null != listener) {
                listener.onCheckedChanged(this, view.getId());
            }

            return true;
        }

        return false;
    }

    public void setAutoCheckable(boolean autoCheckable) {
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            if (view instanceof AutoCheckable) {
                ((AutoCheckable) view).setAutoCheck(autoCheckable);
            }

            // we should set by our selves
            view.setClickable(autoCheckable);
        }
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);

        // Every addView overload ends here, XML inflation included; if several children arrive
        // checked, the last one wins, e.g. checked A then checked B leaves only B checked.
        if (child instanceof Checkable) {
            child.setOnClickListener(this);

            if (((Checkable) child).isChecked()) {
                checkView(child);
            }
        }
    }

    public void setOnCheckChangeListener(OnCheckChangeListener listener) {
        this.listener = listener;
    }

    public void clearCheck() {

        // Skipped while the selection is unclickable, as a CheckTextView locked by checkView is.
        if (null != checkedView && ((View) checkedView).isClickable()) {

            checkedView.setChecked(false);

            if (checkedView instanceof AutoCheckable) {
                ((AutoCheckable) checkedView).setAutoCheck(true);
            }

            checkedView = null;

            if (null != listener) {
                listener.onCheckCleared();
            }
        }
    }

    /**
     * Scans children in index order. The first checked child that checkView accepts becomes the
     * selection; if there is none and the current selection is no longer checked, clearCheck runs.
     */
    public final void refreshCheck() {
        boolean notFind = true;
        for (int i = 0, count = getChildCount(); i < count; i++) {
            View child = getChildAt(i);
            if (child instanceof Checkable && ((Checkable) child).isChecked()) {
                // The current selection does not end the scan, so another checked child, such as
                // one just toggled on, still replaces it.
                if (child == checkedView) {
                    notFind = false;
                } else if (checkView(child)) {
                    notFind = false;
                    break;
                }
            }
        }

        if (notFind) {
            clearCheck();
        }
    }

    @Override
    public void onClick(View v) {
        // Posting runs the refresh after the current click dispatch returns.
        post(this::refreshCheck);
    }
}
