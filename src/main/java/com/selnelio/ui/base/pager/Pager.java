/*
 * A PagerFragment whose finish and result methods are final, each only delegating to
 * PagerFragment, so subclasses cannot change them; only onPagerFocusChanged stays overridable.
 */
package com.selnelio.ui.base.pager;

import android.content.Intent;

/**
 * 代表一次轻量级的Activity界面转场
 */
public abstract class Pager extends PagerFragment {

    @Override
    final public void setResult(int resultCode, Intent resultData) {
        super.setResult(resultCode, resultData);
    }

    @Override
    final public void finish() {
        super.finish();
    }

    @Override
    final public boolean finishSelf() {
        return super.finishSelf();
    }

    @Override
    final public boolean finishNop() {
        return super.finishNop();
    }

    @Override
    final public boolean performFinish() {
        return super.performFinish();
    }

    @Override
    protected void onPagerFocusChanged(boolean hasFocus, boolean userVisibleHint) {
        super.onPagerFocusChanged(hasFocus, userVisibleHint);
    }
}
