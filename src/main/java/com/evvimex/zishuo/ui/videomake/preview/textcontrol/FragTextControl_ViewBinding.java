package com.evvimex.zishuo.ui.videomake.preview.textcontrol;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;

import com.selnelio.ui.custom.checked.CheckableGroup;
import com.evvimex.zishuo.R;

import unnamed.ViewBinder2;

/**
 * Binds the fragment's views and connects the more-anim click to switchAnim.
 */
public class FragTextControl_ViewBinding implements Unbinder {
    public FragTextControl target;

    public View moreAnimView;

    @UiThread
    public FragTextControl_ViewBinding(FragTextControl target, View source) {
        this.target = target;

        // Each lookup is required, so the layout must contain every one of these ids.
        target.sbTextSize = (SeekBar) ViewBinder2.findRequiredViewAsType(source, R.id.sb_text_size, "field 'sbTextSize'", "android.widget.SeekBar");
        target.cgAlignHorizontal = (CheckableGroup) ViewBinder2.findRequiredViewAsType(source, R.id.cg_align_horizontal, "field 'cgAlignHorizontal'", "com.selnelio.ui.custom.checked.CheckableGroup");
        target.cgAlignVertical = (CheckableGroup) ViewBinder2.findRequiredViewAsType(source, R.id.cg_align_vertical, "field 'cgAlignVertical'", "com.selnelio.ui.custom.checked.CheckableGroup");
        target.vDefaultSize = ViewBinder2.findRequiredView(source, R.id.v_default_size, "field 'vDefaultSize'");
        // One lookup serves both the field and the click binding.
        View view = ViewBinder2.findRequiredView(source, R.id.ll_more_anim, "field 'llMoreAnim' and method 'switchAnim'");
        target.llMoreAnim = ViewBinder2.castView(view, R.id.ll_more_anim, "field 'llMoreAnim'", LinearLayout.class);
        // The view is kept so unbind can detach its click listener.
        moreAnimView = view;
        view.setOnClickListener(new MoreAnimClickListener(this, target));
        target.vMoreAnim = ViewBinder2.findRequiredView(source, R.id.v_more_anim, "field 'vMoreAnim'");
        target.tvMoreAnim = (TextView) ViewBinder2.findRequiredViewAsType(source, R.id.tv_more_anim, "field 'tvMoreAnim'", "android.widget.TextView");
    }

    @Override
    @CallSuper
    public void unbind() {
        FragTextControl target = this.target;
        // A second unbind throws an exception.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before its fields, so a repeat call fails at the check above.
        this.target = null;

        target.sbTextSize = null;
        target.cgAlignHorizontal = null;
        target.cgAlignVertical = null;
        target.vDefaultSize = null;
        target.llMoreAnim = null;
        target.vMoreAnim = null;
        target.tvMoreAnim = null;

        moreAnimView.setOnClickListener(null);
        moreAnimView = null;
    }
}
