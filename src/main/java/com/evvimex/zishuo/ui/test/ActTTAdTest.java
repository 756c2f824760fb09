/*
 * Activity that only supplies its layout and marks setup as done, without touching any view.
 */
package com.evvimex.zishuo.ui.test;

import android.os.Bundle;

import com.evvimex.zishuo.R;
import com.evvimex.zishuo.base.LocalActivityBase;

public class ActTTAdTest extends LocalActivityBase {
    @Override
    public int getLayoutRes() {
        return R.layout.act_tt_ad_test;
    }

    @Override
    public void setupView(Bundle inState) {
        superCalled = true;
    }
}
