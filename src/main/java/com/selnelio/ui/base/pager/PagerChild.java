/*
 * Base for pages shown inside the pager container. It supplies bottom-in and bottom-out transition
 * resources and makes its content view consume clicks. It sends setResult either to the hosting
 * pager or to itself, depending on the stored request code. Title-bar clicks, dispatch and finish
 * interception all throw UnsupportedOperationException, and the finish methods are final
 * pass-throughs.
 */
package com.selnelio.ui.base.pager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.selnelio.ui.R;

/**
 * View Pager 基类
 */
public abstract class PagerChild extends PagerFragment {

    /**
     * Index 0 is the enter resource and index 1 is the exit resource.
     * PagerDispatcher.pendingTransition reads this pair when this page is the one being left, and
     * uses fake_anim at any index holding 0 or less.
     */
    @Override
    public int[] getFromTransitionAnim() {
        return new int[]{R.anim.fake_anim, R.anim.ui_bottom_out};
    }

    @Override
    public int[] getToTransitionAnim() {
        return new int[]{R.anim.ui_bottom_in, R.anim.fake_anim};
    }

    @Override
    protected void onSetupView(View contentView, Bundle savedInstance) {
        super.onSetupView(contentView, savedInstance);
        // Because the content view is clickable, it consumes taps on its empty areas, so those
        // taps do not reach pages stacked beneath it in the same container.
        contentView.setClickable(true);
    }

    //=============================== 禁止顶层页面的公共事件 ===============================//


    @Override
    public final boolean onClickBack() {
        super.onClickBack();
        // super runs first, so its side effects happen before the exception ends the call.
        throw new UnsupportedOperationException("onClickBack");
    }

    @Override
    public final void onClickOption() {
        super.onClickOption();
        throw new UnsupportedOperationException("onSlideStart");
    }

    @Override
    public final void onClickTitle() {
        super.onClickTitle();
        throw new UnsupportedOperationException("onSlideStart");
    }

    //============================== 禁止页面跳转管理拦截 ==============================//

    @Override
    public boolean onPreDispatch(Class<? extends PagerChild> from, Class<? extends PagerChild> to) {
        super.onPreDispatch(from, to);
        throw new UnsupportedOperationException("onPreDispatch");
    }

    @Override
    public final void onPostDispatch(Class<? extends PagerChild> from, Class<? extends PagerChild> to) {
        super.onPostDispatch(from, to);
        throw new UnsupportedOperationException("onPostDispatch");
    }

    //======================================= 禁止转场动画拦截 =========================================//

    @Override
    public final boolean onPreFinish(PagerChild finishing, PagerChild target) {
        super.onPreFinish(finishing, target);
        throw new UnsupportedOperationException("onPreFinish");
    }

    @Override
    public final void onPostFinish(PagerChild finishing, PagerChild target) {
        super.onPostFinish(finishing, target);
        throw new UnsupportedOperationException("onPostFinish");
    }

    @Override
    public final void onAbortFinish(PagerChild finishing, PagerChild target) {
        super.onAbortFinish(finishing, target);
        throw new UnsupportedOperationException("onAbortFinish");
    }



    //============================== 禁止内容手动被结束 =============================//


    @Override
    public void setResult(int resultCode, Intent data) {
        // PagerDispatcher stores PAGER_CODE only when a page is opened with a non-zero request
        // code, so 0 means the page was opened without one. For example, code 3 keeps the result
        // on this page, while code 0 hands it to getPager().
        int pagerMode = this.getArgument(PagerDispatcher.PAGER_CODE, 0);

        /** 结果不等同于纯 Activity */
        if (pagerMode == 0) {
            this.getPager().setResult(resultCode, data);
        } else {
            super.setResult(resultCode, data);
        }
    }

    @Override
    public final void finish() {
        super.finish();
    }

    @Override
    public final boolean finishSelf() {
        return super.finishSelf();
    }

    @Override
    public final boolean performFinish() {
        return super.performFinish();
    }

    @Override
    public final boolean finishNop() {
        return super.finishNop();
    }
}
