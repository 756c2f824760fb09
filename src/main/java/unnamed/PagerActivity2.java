/*
 * A page base class that enters by sliding in from the bottom and leaves by sliding out to the
 * bottom. Its dispatch, finish and title-bar click callbacks run the parent implementation and
 * then throw UnsupportedOperationException, and most are final so subclasses cannot replace them.
 * Finishing calls pass straight to the parent, and setResult forwards to getPager() unless a
 * non-zero request code was supplied.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.AnimRes;
import android.support.annotation.AnimatorRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.Size;
import android.view.View;

import com.selnelio.ui.R;

/**
 * 基础单元
 * <p>
 * 以底部滑入/滑出动画切换的页面，路由及点击回调在调用父类实现后抛出{@link UnsupportedOperationException}。
 */
public abstract class PagerActivity2 extends BasePager {

    // ======================================================================
    // Dispatch callbacks

    @Override
    public boolean onPreDispatch(@Nullable Class<? extends PagerActivity2> lastPager, @NonNull Class<? extends PagerActivity2> currentPager) {
        super.onPreDispatch(lastPager, currentPager);
        // Throwing after super means the parent's work still happens, but the caller never
        // receives a return value.
        throw new UnsupportedOperationException("onPreDispatch");
    }

    @Override
    public final void onPostDispatch(@Nullable Class<? extends PagerActivity2> lastPager, @NonNull Class<? extends PagerActivity2> currentPager) {
        super.onPostDispatch(lastPager, currentPager);
        throw new UnsupportedOperationException("onPostDispatch");
    }


    @Override
    public final boolean onPreFinish(@NonNull PagerActivity2 currentPager, @Nullable PagerActivity2 lastPager) {
        super.onPreFinish(currentPager, lastPager);
        throw new UnsupportedOperationException("onPreFinish");
    }

    @Override
    public final void onPostFinish(@NonNull PagerActivity2 currentPager, @Nullable PagerActivity2 lastPager) {
        super.onPostFinish(currentPager, lastPager);
        throw new UnsupportedOperationException("onPostFinish");
    }

    @Override
    public final void onAbortFinish(@NonNull PagerActivity2 currentPager, @Nullable PagerActivity2 lastPager) {
        super.onAbortFinish(currentPager, lastPager);
        throw new UnsupportedOperationException("onAbortFinish");
    }

    @Override
    @AnimRes
    @AnimatorRes
    @Size(value = 2)
    public int[] getToTransitionAnim() {
        // Returns exactly two resource ids, as @Size requires; this pairs the bottom-in animation
        // with fake_anim, and getFromTransitionAnim pairs fake_anim with bottom-out in reverse
        // order.
        return new int[] { R.anim.ui_bottom_in, R.anim.fake_anim };
    }

    @Override
    @AnimRes
    @AnimatorRes
    @Size(value = 2)
    public int[] getFromTransitionAnim() {
        return new int[] { R.anim.fake_anim, R.anim.ui_bottom_out };
    }

    //======================================================================
    // Lifecycle implements

    @Override
    public void onSetupView(@NonNull View rootView, @Nullable Bundle savedInstanceState) {
        super.onSetupView(rootView, savedInstanceState);
        // A clickable root consumes touches that reach it, so taps on empty parts of this page do
        // not fall through to views beneath.
        rootView.setClickable(true);
    }

    @Override
    public final boolean performFinish() {
        return super.performFinish();
    }

    @Override
    public void setResult(int resultCode, Intent data) {
        // With no "pager.code" argument, or a code of 0, the result goes to getPager(); any other
        // code uses the parent's setResult.
        if (getArgument("pager.code", 0) == 0) {
            getPager().setResult(resultCode, data);
        } else {
            super.setResult(resultCode, data);
        }
    }

    @Override
    public final void onClickTitle() {
        super.onClickTitle();
        throw new UnsupportedOperationException("onSlideStart");
    }

    @Override
    public final boolean onClickBack() {
        super.onClickBack();
        throw new UnsupportedOperationException("onClickBack");
    }

    @Override
    public final void onClickOption() {
        super.onClickOption();
        throw new UnsupportedOperationException("onSlideStart");
    }

    //======================================================================
    // Pager implements

    @Override
    public final boolean finishSelf() {
        return super.finishSelf();
    }

    @Override
    public final void finish() {
        super.finish();
    }

    @Override
    public final boolean finishNop() {
        return super.finishNop();
    }

}
