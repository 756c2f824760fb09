/*
 * Base fragment for pages hosted by a PagerActivity, built on FragmentBase. It checks its host and
 * loads declared permissions, supplies enter and exit transitions, and hosts child pages through a
 * ChildDispatcher when its layout has a child_container. Results travel back through setTarget,
 * setResult and onPagerResult; reflection resets the base class's mSuperCalled flag around each
 * dispatch, and results go on to registered PagerComponentCallback objects. Closing takes two
 * passes: finishSelf, finishNop and performFinish first mark the page and hand the request to the
 * parent component, and a later call into the second branch runs the checks and the finishing
 * hooks.
 */
package com.selnelio.ui.base.pager;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.selnelio.tools.CommonKits;
import com.selnelio.tools.ViewKits;
import com.selnelio.tools.data.KeyValuePair;
import com.selnelio.tools.vm.ReflectType;
import com.selnelio.ui.R;
import com.selnelio.ui.annotation.AccessPermissionHelper;
import com.selnelio.ui.base.ComponentCallback;
import com.selnelio.ui.base.FragmentBase;
import com.selnelio.ui.base.ViewComponent;
import com.selnelio.ui.custom.bar.TitleBar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class PagerFragment extends FragmentBase
        implements PagerComponent, ChildDispatcher.ChildDispatcherInterceptor, ChildDispatcher.ChildFinishInterceptor, Navigator {
    /**
     * mFinishing marks the first pass of a close. mRecursiveChild, when true, lets a finish
     * request close an open child instead of this page. Both flags are reset through postView
     * after being changed.
     */
    private boolean mFinishing, mRecursiveChild = true;
    /**
     * mPerformFinished tells the second pass of a close that it was started by performFinish.
     * mRequestingFinish stops onRequestFinish from re-entering itself while children are being
     * closed.
     */
    private boolean mPerformFinished, mRequestingFinish;
    /**
     * mResultCode starts as RESULT_CANCELED and holds this pager's own result until it finishes.
     */
    private int mTargetCode, mRequestCode, mResultCode = Activity.RESULT_CANCELED;
    /**
     * Filled together with mResultCode, and only when the "pager.code" argument is non-zero;
     * otherwise results go to the base class.
     */
    private Intent mResultData;
    /**
     * The page that receives this page's result, set through setTarget together with mTargetCode.
     */
    private Fragment mTarget;
    /**
     * Stays null when the layout has no ViewGroup with id child_container, which turns child
     * support off (see checkChildSupport).
     */
    private ChildDispatcher mChildDispatcher;
    private String[] mPermissions;
    /**
     * One listener shared by every view animation this page loads, so the registered
     * PagerAnimListeners see start and end events.
     */
    private final AnimAdapter mAnimAdapter = new AnimAdapter();
    private List<PagerAnimListener> mAnimListeners;

    /**
     * 获取需要关联的权限
     * {@link AccessPermission}使用此注解关联需要检测的权限
     *
     * @return 返回此Pager中需要用户获取的权限
     */
    @Override
    public String[] getPermission() {
        return mPermissions;
    }

    /**
     * 检查是否有此页面依赖的权限
     *
     * @param permission 待检查的多个权限合集
     * @return 是否全部满足
     */
    @Override
    public boolean hasPermission(String... permission) {
        // A null permission set means nothing is declared, so the answer is false without calling
        // CommonKits.
        return mPermissions != null && CommonKits.contains(mPermissions, permission);
    }

    /**
     * 设置权限依赖
     *
     * @param permission 需要的权限合集
     */
    @Override
    public void setPermission(String... permission) {
        mPermissions = permission;
    }

    @Override
    protected void onPreLoad(Context appContext) {
        super.onPreLoad(appContext);
        // Precondition: the host context must be a PagerActivity; any other host fails fast before
        // permissions are read.
        if (!(appContext instanceof PagerActivity)) {
            throw new RuntimeException("PagerFragment must be used in PagerActivity.");
        }
        // Permissions are read from this page's runtime class, so a subclass's declaration is the
        // one that applies.
        mPermissions = AccessPermissionHelper.getPermissions(getClass());
    }

    @Override
    protected int bindLayout() {
        return R.layout.ui_pager_container;
    }

    /**
     * 点击返回
     *
     * @return 是否已处理
     */
    @Override
    public boolean onClickBack() {
        logcat.e("onClickBack");
        return false;
    }

    /**
     * 点击选项
     */
    @Override
    public void onClickOption() {
        logcat.e("onClickOption");
    }

    /**
     * 点击标题
     */
    @Override
    public void onClickTitle() {
        logcat.e("onClickTitle");
    }

    /*********************************************
     * ###################################################################################
     * PagerFragment Common
     * ###################################################################################
     * *******************************************
     */
    @NonNull
    public final String getKey() {
        // Built from the simple class name and hashCode, e.g. "HomePager:1234". PagerManager uses
        // it as the unique map key, so two live instances must differ here.
        return getClass().getSimpleName() + ":" + hashCode();
    }

    /**
     * 设置Pager出现的动画
     *
     * @return - 获取切换到的动画的id
     */
    @Nullable
    public int[] getToTransitionAnim() {
        return new int[]{R.anim.ui_right_in, R.anim.ui_right_out};
    }

    /**
     * 设置Pager关闭的动画
     *
     * @return - 退出的动画的id
     */
    @Nullable
    public int[] getFromTransitionAnim() {
        return new int[]{R.anim.ui_act_fade_in_slide_from_left,
                R.anim.ui_act_fade_out_slide_from_left};
    }

    @Nullable
    @Override
    public final Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // A zero nextAnim means no transition was requested, and the base class decides.
        if (nextAnim != 0) {
            // Only resources of type "anim" are handled here; anything else, such as "animator",
            // is left to onCreateAnimator.
            if (!"anim".equals(getResources().getResourceTypeName(nextAnim))) {
                return super.onCreateAnimation(transit, enter, nextAnim);
            }

            try {
                Animation anim = AnimationUtils.loadAnimation(getAppContext(), nextAnim);
                // setFillAfter(false) lets the view return to its normal state when the animation
                // ends.
                anim.setAnimationListener(mAnimAdapter);
                anim.setFillAfter(false);
                return anim;
            } catch (RuntimeException e) {
                // A failed load is logged and the method falls through to the base class, so a bad
                // resource does not crash the transaction.
                e.printStackTrace();
            }
        }

        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    @Nullable
    @Override
    public final Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
        if (nextAnim != 0) {
            // This mirrors onCreateAnimation: "anim" resources return the base result here, and
            // every other non-zero type is loaded as an Animator.
            if ("anim".equals(getResources().getResourceTypeName(nextAnim))) {
                return super.onCreateAnimator(transit, enter, nextAnim);
            }

            try {
                return AnimatorInflater.loadAnimator(getAppContext(), nextAnim);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }

        return super.onCreateAnimator(transit, enter, nextAnim);
    }

    public final void addAnimListener(PagerAnimListener animListener) {
        // The list is created on the first add, so a page without listeners never allocates it.
        if (mAnimListeners == null) mAnimListeners = new ArrayList<>();
        mAnimListeners.add(animListener);
    }

    public final void removeAnimListener(PagerAnimListener animListener) {
        if (mAnimListeners == null) return;
        // Passing null removes every listener at once.
        if (animListener == null) {
            mAnimListeners.clear();
        } else {
            mAnimListeners.remove(animListener);
        }
    }

    @Override
    public void setMajorColor(int... colors) {
        super.setMajorColor(colors);
        // The view may not exist yet; in that case onSetupView applies the first color when the
        // view is built.
        if (getView() != null) getView().setBackgroundColor(getColors()[0]);
    }

    @Override
    protected void onSetupView(View contentView, Bundle savedInstanceState) {
        // Applied before super.onSetupView, so the background is set whatever the base setup does.
        contentView.setBackgroundColor(getColors()[0]);

        super.onSetupView(contentView, savedInstanceState);
        logcat.e("onSetupView");

        // Child support depends only on this layout id; a subclass layout without child_container
        // gets no dispatcher.
        if (findViewById(R.id.child_container) instanceof ViewGroup) {
            mChildDispatcher = new ChildDispatcher(this, this, this);
            // Restoring right after creation brings back children saved by onSaveInstanceState
            // (saveAll).
            if (savedInstanceState != null) mChildDispatcher.restore(savedInstanceState);
        }

        // 非Child, 且非子Fragment时查找标题栏
        if (mChildDispatcher == null && getParentFragment() == null && contentView instanceof ViewGroup) {
            TitleBar titleBar = ViewKits.findViewByType(((ViewGroup) contentView), TitleBar.class);
            // The title bar's back, option and title clicks then reach onClickBack, onClickOption
            // and onClickTitle of this page.
            if (titleBar != null) titleBar.setCallback(this);
        }
    }

    protected boolean checkChildSupport() {
        return mChildDispatcher != null;
    }

    /**
     * 设置Fragment跳转目标
     * {@link  #dispatchPager(Class, int, Map, Object)}
     * {@link  #openChild(Class, int, Map, Object)}
     *
     * @param fragment 目标Fragment
     * @param code     目标的requestCode
     */
    final void setTarget(PagerFragment fragment, int code) {
        // Called on the page that will receive a result, recording which requester it answers and
        // under which code.
        mTargetCode = code;
        mTarget = fragment;
    }

    final int getTargetCode() {
        return mTargetCode;
    }

    final Fragment getTarget() {
        return mTarget;
    }

    final void setRequestCode(int requestCode) {
        mRequestCode = requestCode;
    }

    final int getRequestCode() {
        return mRequestCode;
    }

    final int[] getResultCodes() {
        // Returns {code, result} only when "pager.code" is set, e.g. code 7 after
        // setResult(RESULT_OK) gives {7, -1}; otherwise null.
        int code = getArgument("pager.code", 0);
        return code != 0 ? new int[]{code, mResultCode} : null;
    }

    final Intent getResultData() {
        return mResultData;
    }

    @Override
    public void setResult(int resultCode, @Nullable Intent data) {
        // A page opened with a non-zero "pager.code" keeps its result locally for getResultCodes
        // and getResultData instead of passing it to the base class.
        if (getArgument("pager.code", 0) != 0) {
            mResultCode = resultCode;
            mResultData = data;
        } else {
            super.setResult(resultCode, data);
        }
    }

    @Override
    public KeyValuePair<Integer, Intent> getResult() {
        // Reads from the same place setResult wrote to, chosen by the same argument check.
        if (getArgument("pager.code", 0) != 0) {
            return new KeyValuePair<>(mResultCode, mResultData);
        } else {
            return super.getResult();
        }
    }

    /**
     * Left empty and final, so the support-library target link is never stored; targets go through
     * setTarget instead.
     */
    @Override
    public final void setTargetFragment(Fragment fragment, int requestCode) {
    }

    @Override
    public final void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
        // The code is stored before delegating, so getRequestCode and PagerManager.save can see
        // it.
        mRequestCode = requestCode;
        super.startActivityForResult(intent, requestCode, options);
    }

    final void dispatchOnPerformResult(int requestCode, int resultCode, Intent data) {
        ReflectType type = new ReflectType(this);
        try {
            // mSuperCalled is cleared first; the base onPagerResult sets it to true, so an
            // override that skips super leaves it false for verifySuperCall.
            type.set("mSuperCalled", false);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        onPerformResult(requestCode, resultCode, data);

        try {
            // Reflection errors are only printed, so a missing method does not stop result
            // delivery.
            type.invoke("verifySuperCall", "onPerformResult");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final void dispatchOnPagerResult(int requestCode, int resultCode, Intent data) {
        ReflectType type = new ReflectType(this);
        try {
            type.set("mSuperCalled", false);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        onPagerResult(requestCode, resultCode, data);

        try {
            type.invoke("verifySuperCall", "onPagerResult");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 接受Component之下层的Pager的回调接口
     *
     * @param requestCode 下层Pager的requestCode
     * @param resultCode  下层Pager的状态码
     * @param data        下层Pager的回传数据
     */
    @Override
    protected void onPerformResult(int requestCode, int resultCode, Intent data) {
        super.onPerformResult(requestCode, resultCode, data);
        logcat.d("onPerformResult: " + requestCode + ", " + resultCode + ", " + data);

        // Every activity or pager result ends in onPagerResult, which subclasses are meant to
        // override.
        onPagerResult(requestCode, resultCode, data);
    }

    /**
     * 此函数是专门为Pager相关返回设置的，建议使用此方法覆盖返回事件
     *
     */
    public void onPagerResult(int requestCode, int result, Intent data) {
        logcat.d("onPagerResult: " + requestCode + ", " + result + ", " + data);

        try {
            ReflectType type = new ReflectType(this);
            // This marks the super call as made, which is what verifySuperCall checks after
            // dispatchOnPerformResult or dispatchOnPagerResult.
            type.set("mSuperCalled", true);

            // getCallbacks is reached by reflection. Only PagerComponentCallback entries receive
            // the result, e.g. the one-shot callbacks PagerHelper registers.
            for (ComponentCallback callback : ((ComponentCallback[]) type.invokeNull("getCallbacks"))) {
                if (callback instanceof PagerComponentCallback) {
                    ((PagerComponentCallback) callback).onPagerResult(requestCode, result, data);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The target is cleared after forwarding, so a stale result is not delivered again. This
        // pager's own result code stays for its caller.
        mTarget = null;
    }

    /**
     * 保存Pager数据，包括Child的状态
     *
     * @param outState 保存状态的Bundle
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mChildDispatcher != null) {
            mChildDispatcher.saveAll(outState);
        }
    }

    @Override
    protected boolean onRequestFinish(boolean userFinish) {
        // Hidden pages never agree to finish, and a nested call during child closing returns false
        // at once.
        if (!isVisibleToUser() || mRequestingFinish) return false;

        mRequestingFinish = true;
        // The base class decides first; the child check below can only turn a yes into a no.
        boolean force = super.onRequestFinish(userFinish);
        // With children enabled, a close that hits an open child uses the request for that child.
        // Example: base says yes and close(true) returns true, so force becomes false and this
        // page stays; if close returns false, force stays true.
        if (mRecursiveChild && checkChildSupport()) {
            // 有Child被关闭时，本Pager不关闭
            if (force && !mChildDispatcher.close(true)) {
                force = true;
            } else {
                force = false;
            }
        }

        mRequestingFinish = false;
        return force;
    }

    final void markFinishing() {
        // The flag lasts only until the task passed to postView runs, so a close that never comes
        // back cannot leave the page stuck as finishing.
        mFinishing = true;
        postView(() -> mFinishing = false);
    }

    final void markDisRecursiveChild() {
        // Recursion into children is off only until the posted reset runs; getChild and getPager
        // use this so a close through the root skips the children.
        mRecursiveChild = false;
        postView(() -> mRecursiveChild = true);
    }

    final boolean isFinishing() {
        return mFinishing;
    }

    @Override
    public void finish() {
        finishSelf();
    }

    @CallSuper
    @Override
    public boolean finishSelf() {
        // 检查是否已进入finishing的状态
        if (!mFinishing) {
            // First pass: mark and hand the request to the parent, which finds the marked page
            // through PagerManager.finishing and calls back into the second branch.
            markFinishing();
            getParentComponent().finishSelf();
            return true;
        }

        // A close started by performFinish has already been approved, so it is not checked again.
        if (mPerformFinished) return true;

        // Second pass: finish only if onRequestFinish agrees, then run onPreFinishing before
        // onFinishing.
        if (onRequestFinish(false)) {
            onPreFinishing();
            onFinishing();
            return true;
        }

        // A refused close clears the mark at once so a later request starts again from the first
        // pass.
        mFinishing = false;
        return false;
    }

    @Override
    public boolean performFinish() {
        // 检查是否已进入finishing的状态
        if (mFinishing && mPerformFinished) {
            // Second pass of a forced close: the hooks run without onRequestFinish, then both
            // flags are cleared.
            onPreFinishing();
            onFinishing();

            mFinishing = false;
            mPerformFinished = false;
            return true;
        }

        // First pass sets mPerformFinished so finishSelf and finishNop return true while this
        // close is under way.
        mPerformFinished = true;
        markFinishing();
        getParentComponent().finish();
        return true;
    }

    /**
     * 不做任何通知关闭回退方法
     *
     * @return 是否回退成功
     */
    @Override
    public boolean finishNop() {
        // Same two passes as finishSelf, but the parent is asked through finishNop.
        if (!mFinishing) {
            markFinishing();
            getParentComponent().finishNop();
            return true;
        }

        if (mPerformFinished) return true;

        if (onRequestFinish(false)) {
            onPreFinishing();
            onFinishing();
            return true;
        }

        mFinishing = false;
        return false;
    }

    final void dispatchOnFinishing() {
        onFinishing();
    }

    /*******************************************
     * Lifecycle
     *******************************************/
    @Override
    protected void onPerformStart() {
        super.onPerformStart();
        logcat.e("onPerformStart");
    }

    @Override
    protected void onPerformResume() {
        super.onPerformResume();
        logcat.e("onPerformResume");
    }

    @Override
    protected void onPerformPause() {
        super.onPerformPause();
        logcat.e("onPerformPause");
    }

    @Override
    protected void onPerformStop() {
        super.onPerformStop();
        logcat.e("onPerformStop");
    }

    @Override
    protected void onPerformDestroyView() {
        super.onPerformDestroyView();
        logcat.e("onPerformDestroyView");
    }

    @Override
    protected void onPerformDestroy() {
        super.onPerformDestroy();
        logcat.e("onPerformDestroy");
    }

    @Override
    protected void onPreFinishing() {
        super.onPreFinishing();
        // A finishing page loses focus first, and the change spreads to nested pages.
        onPagerFocusChanged(false, false);
    }

    @Override
    protected void onFinishing() {
        super.onFinishing();
    }

    protected void onSlideStart() {
        logcat.d("onSlideStart...");
    }

    protected void onSliding(float scrollFraction, float shadowFraction) {
        logcat.d("onSliding--->", (scrollFraction + "," + shadowFraction));
    }

    protected void onSlideFinish() {
        logcat.d("onSlideFinish...");
    }

    protected void onPagerFocusChanged(boolean focused, boolean fromParent) {
        logcat.e("onPagerFocusChanged: " + focused + ", fromParent: " + fromParent);
        // The "focused" argument is dropped on every focus change, whether gained or lost.
        removeArgument("focused");
        // Nested PagerFragments receive the same state with fromParent set to true, so the change
        // reaches the whole tree.
        for (Fragment fragment : getTheFragmentManager().getFragments()) {
            if (fragment instanceof PagerFragment) {
                ((PagerFragment) fragment).onPagerFocusChanged(focused, true);
            }
        }
    }

    @Override
    protected void onVisibilityChanged(boolean visibleToUser, boolean fromParent) {
        logcat.e("onVisibilityChanged: " + visibleToUser + ", fromParent: " + fromParent);
        super.onVisibilityChanged(visibleToUser, fromParent);
    }

    /*******************************************
     * RootDispatcher
     *******************************************/
    final ChildDispatcher getDispatcher() {
        return mChildDispatcher;
    }

    @Override
    public final boolean dispatchPager(Class<? extends PagerComponent> pager, int code, Map<String, Serializable> actionArgs, Object context) {
        PagerFragment fragment = getRootPager();
        if (fragment != null && fragment.getParentComponent() instanceof PagerActivity) {
            PagerActivity activity = (PagerActivity) fragment.getParentComponent();
            // The page on top before the dispatch is captured, and on success it records this page
            // and code as its target.
            PagerFragment target = activity.getDispatcher().top();
            boolean success = activity.dispatchPager(pager, code, actionArgs, context);
            if (success) target.setTarget(this, code);
            return success;
        }

        logcat.e("\u627e\u4e0d\u5230\u5408\u9002\u7684\u6839Pager\u6a21\u5757");
        return false;
    }

    @Override
    public final boolean openChild(Class<? extends PagerChild> child, int code, Map<String, Serializable> actionArgs, Object context) {
        PagerFragment fragment = getRootPager();
        if (fragment == null) {
            logcat.e("\u627e\u4e0d\u5230\u5408\u9002\u7684\u6839Pager\u6a21\u5757");
            return false;
        } else if (!fragment.checkChildSupport()) {
            logcat.e("\u4e0d\u652f\u6301Child Pager");
            return false;
        }

        // Children always open in the root pager's dispatcher, so a nested page opens them in the
        // shared container.
        ChildDispatcher dispatcher = fragment == this ? mChildDispatcher : fragment.getDispatcher();
        PagerFragment target = dispatcher.top();
        boolean success = dispatcher.open(child, code, actionArgs, context);
        // Recording the target only on success, and only when a child was already on top, ties the
        // old top to this page and code.
        if (success && target != null) target.setTarget(this, code);
        return success;
    }

    // The max root Pager Fragment in Activity
    PagerFragment getRootPager() {
        // Returns the first Pager found walking up parent components, starting with this page;
        // null if the chain reaches a parent that is neither a Pager nor a PagerFragment.
        if (this instanceof Pager) {
            return this;
        } else {
            ViewComponent parent = getParentComponent();
            if (parent instanceof Pager) {
                return ((PagerFragment) parent);
            } else if (parent instanceof PagerFragment) {
                return ((PagerFragment) parent).getRootPager();
            } else {
                return null;
            }
        }
    }

    PagerFragment getRootChild() {
        if (this instanceof PagerChild) {
            return this;
        } else {
            ViewComponent parent = getParentComponent();
            if (parent instanceof PagerChild) {
                return ((PagerFragment) parent);
            } else if (parent instanceof PagerFragment) {
                return ((PagerFragment) parent).getRootChild();
            } else {
                return null;
            }
        }
    }

    public final PagerComponent getRoot() {
        // The nearest child page takes priority; without one, the root pager is returned.
        PagerComponent component = getChild();
        return (component == null) ? getPager() : component;
    }

    public final PagerComponent getChild() {
        PagerFragment fragment = getRootChild();
        // Looking up the child turns off child recursion on it until the posted reset runs, so an
        // immediate finish closes that page itself.
        if (fragment != null) fragment.markDisRecursiveChild();
        return fragment;
    }

    @Override
    public final PagerComponent getPager() {
        PagerFragment fragment = getRootPager();
        // Null when no Pager holds this page.
        if (fragment != null) fragment.markDisRecursiveChild();
        return fragment;
    }

    @Override
    public PagerComponent getModule() {
        PagerComponent pager = getPager();
        // A module is the parent component of the root pager, or null when there is no root pager.
        return pager != null ? (PagerComponent) pager.getParentComponent() : null;
    }

    @Override
    public boolean onPreDispatch(Class<? extends PagerChild> from, Class<? extends PagerChild> to) {
        logcat.e("onPreDispatch: " + (from != null ? from.getSimpleName() : "None") + "--->" + to.getSimpleName());
        return true;
    }

    @Override
    public void onPostDispatch(Class<? extends PagerChild> from, Class<? extends PagerChild> to) {
        logcat.e("onPostDispatch: " + to.getSimpleName());
    }

    @Override
    public boolean onPreFinish(PagerChild child, PagerChild next) {
        logcat.e("onPreFinish: " + child.getClass().getSimpleName() + "--->" + (next != null ? next.getClass().getSimpleName() : ""));
        return true;
    }

    @Override
    public void onPostFinish(PagerChild child, PagerChild next) {
        logcat.e("onPostFinish: " + (next != null ? next.getClass().getSimpleName() : ""));
    }

    @Override
    public void onAbortFinish(PagerChild child, PagerChild next) {
        logcat.e("onAbortFinish: " + (next != null ? next.getClass().getSimpleName() : ""));
    }

    public String getTitle() {
        return null;
    }

    protected boolean supportSlide() {
        return true;
    }

    protected boolean onSaveState() {
        return true;
    }

    private class AnimAdapter implements Animation.AnimationListener {

        @Override
        public void onAnimationStart(Animation animation) {
            // The list is copied before each pass, so a listener may remove itself during the
            // callback.
            if (mAnimListeners != null)
                for (PagerAnimListener animListener : new ArrayList<>(mAnimListeners))
                    animListener.onAnimationStart(animation);
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            if (mAnimListeners != null)
                for (PagerAnimListener animListener : new ArrayList<>(mAnimListeners))
                    animListener.onAnimationEnd(animation);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }
}
