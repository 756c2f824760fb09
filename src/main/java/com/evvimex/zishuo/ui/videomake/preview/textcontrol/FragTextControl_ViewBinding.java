/*
 * Connects FragTextControl's view fields to their layout ids. Each required lookup throws if the
 * id is missing or has the wrong type. The ll_more_anim view is wired to a debounced
 * MoreAnimClickListener. unbind nulls every field, detaches that click listener and clears target,
 * so a second unbind throws.
 */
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

import butterknife.internal.Utils;

public class FragTextControl_ViewBinding implements Unbinder {
    public FragTextControl target;

    public View moreAnimView;

    @UiThread
    public FragTextControl_ViewBinding(FragTextControl target, View source) {
        this.target = target;

        target.sbTextSize = Utils.findRequiredViewAsType(source, R.id.sb_text_size, "field 'sbTextSize'", SeekBar.class);
        target.cgAlignHorizontal = Utils.findRequiredViewAsType(source, R.id.cg_align_horizontal, "field 'cgAlignHorizontal'", CheckableGroup.class);
        target.cgAlignVertical = Utils.findRequiredViewAsType(source, R.id.cg_align_vertical, "field 'cgAlignVertical'", CheckableGroup.class);
        target.vDefaultSize = Utils.findRequiredView(source, R.id.v_default_size, "field 'vDefaultSize'");
        // This view serves both as the llMoreAnim field and as the click source. It is kept in
        // moreAnimView so unbind can remove the listener after the target's field has been
        // cleared.
        View view = Utils.findRequiredView(source, R.id.ll_more_anim, "field 'llMoreAnim' and method 'switchAnim'");
        target.llMoreAnim = Utils.castView(view, R.id.ll_more_anim, "field 'llMoreAnim'", LinearLayout.class);
        moreAnimView = view;
        view.setOnClickListener(new MoreAnimClickListener(this, target));
        target.vMoreAnim = Utils.findRequiredView(source, R.id.v_more_anim, "field 'vMoreAnim'");
        target.tvMoreAnim = Utils.findRequiredViewAsType(source, R.id.tv_more_anim, "field 'tvMoreAnim'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FragTextControl target = this.target;
        // target doubles as the bound flag. Clearing it first makes repeated unbinds fail fast
        // instead of nulling fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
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
