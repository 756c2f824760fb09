/*
 * Runs the activity's clickGoods for a tap on the first goods row. The view is the one the
 * listener received in doClick and is kept until call runs.
 */
package com.evvimex.zishuo.ui.usercenter;

import android.view.View;
import android.widget.LinearLayout;

import unnamed.NamedAction;
import butterknife.internal.Utils;

public class ActVipCenter_ViewBinding$GoodsClickListener1$GoodsAction1 extends NamedAction {
    public final ActVipCenter_ViewBinding$GoodsClickListener1 outer;
    public final View view;

    public ActVipCenter_ViewBinding$GoodsClickListener1$GoodsAction1(final ActVipCenter_ViewBinding$GoodsClickListener1 outer, String methodName, View view) {
        super(methodName);
        this.outer = outer;
        this.view = view;
    }

    @Override
    public java.lang.Object call() {
        // ButterKnife's Utils.castParam casts the view to LinearLayout and throws
        // IllegalStateException naming doClick and clickGoods if it has another type.
        outer.center.clickGoods(Utils.castParam(view, "doClick",
                0, "clickGoods", 0, LinearLayout.class));
        return null;
    }
}
