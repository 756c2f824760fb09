/*
 * Swaps the vertical order of tv1 and tv2 inside a ConstraintLayout. Each test method pins one
 * view to the parent top and places the other below it.
 */
package com.evvimex.zishuo.ui.test;

import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.widget.TextView;

import com.evvimex.zishuo.R;
import com.evvimex.zishuo.base.LocalActivityBase;

public class ActTest extends LocalActivityBase {

    public TextView tv1;

    public TextView tv2;

    public ConstraintLayout clRoot;

    @Override
    public void setupView(Bundle inState) {
        superCalled = true;
    }

    public void test1() {

        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) tv1.getLayoutParams();
        // In ConstraintLayout, -1 means unset and 0 is the parent id. tv1 drops its link to the
        // parent top and hangs below tv2.
        params.topToTop = -1;
        params.topToBottom = R.id.tv2;
        // Setting the params again asks for a new layout; changing the fields alone would not move
        // the view.
        tv1.setLayoutParams(params);

        params = (ConstraintLayout.LayoutParams) tv2.getLayoutParams();
        params.topToTop = 0;
        params.topToBottom = -1;
        tv2.setLayoutParams(params);


    }

    public void test2() {

        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) tv1.getLayoutParams();
        // Mirror of test1: tv1 goes back to the parent top and tv2 is placed below tv1.
        params.topToTop = 0;
        params.topToBottom = -1;
        tv1.setLayoutParams(params);

        params = (ConstraintLayout.LayoutParams) tv2.getLayoutParams();
        params.topToTop = -1;
        params.topToBottom = R.id.tv1;
        tv2.setLayoutParams(params);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.act_test;
    }
}
