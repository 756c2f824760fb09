/*
 * Base fragment for pages hosted in a PagerActivity, covering navigation, results, finishing,
 * focus and transition animations. A page opens another either through the root activity
 * (dispatchPager) or through a child PagerNavigator (openChild), which exists only when the layout
 * has a child_container ViewGroup. In both cases the page that was on top before the switch gets
 * setTarget(this, requestCode). Finishing is driven by the shared flags mFinishing,
 * mPerformFinished and mRequestingFinish: finishSelf, finishNop and performFinish test them before
 * asking the parent component, and markFinishing clears mFinishing again on the next view post.
 * Results go to local fields instead of the superclass when the "pager.code" argument is nonzero.
 */
package unnamed;

import com.selnelio.ui.base.ComponentCallback;
import com.selnelio.ui.base.ViewComponent;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.AnimRes;
import android.support.annotation.AnimatorRes;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.Size;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.selnelio.tools.data.KeyValuePair;
import com.selnelio.ui.R;
import com.selnelio.ui.base.pager.PagerActivity;
import com.selnelio.ui.custom.bar.TitleBar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class BasePager extends ComponentFragment
        implements PagerBase, PagerNavigator.FinishListener, PagerNavigator.DispatchListener, PagerEventListener {
    //Pager传参
    public Fragment mTarget;
    /**
     * Request code paired with mTarget; both are written only together, by setTarget.
     */
    public int mTargetCode;
    /**
     * Stays 0 until setResult stores a code, which happens only when the "pager.code" argument is
     * nonzero.
     */
    public int mResultCode = 0;
    public Intent mResultData;
    /**
     * Set on every startActivityForResult and by setRequestCode.
     */
    public int mRequestCode;

    /**
     * Filled in onPreLoad from this class's annotation values; null means hasPermission always
     * returns false.
     */
    public String[] mPermissions;

    /**
     * Turned off briefly by markDisRecursiveChild, so onRequestFinish skips the child navigator
     * until the posted reset runs.
     */
    public boolean mRecursiveChild = true;//是否递归的寻找子模块

    /**
     * 子页面
     */
    public PagerNavigator mChildDispatcher;

    /**
     * 当前Pager是否正在finish
     */
    public boolean mFinishing;
    /**
     * 当前Pager的finish是否已经执行
     */
    public boolean mPerformFinished;
    /**
     * 标记此Pager是否正在请求finish
     */
    public boolean mRequestingFinish;
    /**
     * 页面动画侦听器
     */
    public List<AnimationStateListener> mAnimListeners;


    @Override
    public int bindLayout() {
        return R.layout.ui_pager_container;
    }

    @NonNull
    public final String getKey() {
        // Simple class name plus hash code, for example "HomePager:1234567".
        return getClass().getSimpleName() + ":" + hashCode();
    }

    @Override
    public final void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
        // Records the request code before delegating, so getRequestCode reports the latest request
        // even though the override is final.
        this.mRequestCode = requestCode;
        super.startActivityForResult(intent, requestCode, options);
    }

    /**
     * @return 获取当前模块的标题
     */
    public String getTitle() {
        return null;
    }

    /**
     * @return 是否支持手势滑动退出
     */
    public boolean supportSlide() {
        return true;
    }

    /**
     * 动画监听适配器, 转发给页面动画侦听器
     */
    public class AnimAdapter implements Animation.AnimationListener {
        @Override
        public void onAnimationStart(Animation animation) {
            if (mAnimListeners != null) {
                // Iterates over a copy so a listener can add or remove listeners during the
                // callback without a concurrent-modification failure.
                for (AnimationStateListener listener : new ArrayList<>(mAnimListeners)) {
                    listener.onAnimationStart(animation);
                }
            }
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            if (mAnimListeners != null) {
                for (AnimationStateListener listener : new ArrayList<>(mAnimListeners)) {
                    listener.onAnimationEnd(animation);
                }
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }

    /**
     * 动画状态变化侦听器
     */
    public final AnimAdapter mAnimAdapter = new AnimAdapter();

    /**
     * 跳转的过渡动画
     */
    @AnimRes
    @AnimatorRes
    @Size(2)
    public int[] getToTransitionAnim() {
        // Exactly two resources, as @Size(2) requires; either may be a view animation or an
        // animator, since onCreateAnimation and onCreateAnimator pick by resource type.
        return new int[]{
                R.anim.ui_right_in,
                R.anim.ui_right_out
        };
    }

    /**
     * 关闭的过渡动画
     */
    @AnimRes
    @AnimatorRes
    @Size(2)
    public int[] getFromTransitionAnim() {
        return new int[]{
                R.anim.ui_act_fade_in_slide_from_left,
                R.anim.ui_act_fade_out_slide_from_left
        };
    }

    @CallSuper
    public void onSlideStart() {
        logcat.debug("onSlideStart...");
    }

    @CallSuper
    public void onSliding(float maxOffset, float offset) {
        logcat.debug("onSliding--->", String.valueOf(maxOffset + "," + offset));
    }

    @CallSuper
    public void onSlideFinish() {
        logcat.debug("onSlideFinish...");
    }

    @Override
    public final Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // Only "anim" type resources are built here; any other type is left to onCreateAnimator,
        // and 0 means no animation, so it falls through to super.
        if (nextAnim != 0 && "anim".equals(getResources().getResourceTypeName(nextAnim))) {
            try {
                Animation anim = AnimationUtils.loadAnimation(getAppContext(), nextAnim);
                // Routes start and end events to every registered AnimationStateListener through
                // the shared adapter.
                anim.setAnimationListener(mAnimAdapter);
                // The page does not keep its final transformed state once the transition ends.
                anim.setFillAfter(false);
                return anim;
            } catch (RuntimeException e) {
                // A resource that fails to load is printed and the default from super is used
                // instead.
                e.printStackTrace();
            }
        }
        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    @Override
    public final Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
        // Mirror of onCreateAnimation: handles every nonzero resource whose type is not "anim",
        // for example an "animator" resource.
        if (nextAnim != 0 && !"anim".equals(getResources().getResourceTypeName(nextAnim))) {
            try {
                return AnimatorInflater.loadAnimator(getAppContext(), nextAnim);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        return super.onCreateAnimator(transit, enter, nextAnim);
    }

    /**
     * Fragment targets are not used; the opener is recorded through setTarget and mTarget instead.
     */
    @Override
    public final void setTargetFragment(@Nullable Fragment target, int requestCode) {
        //禁止同容器内的Fragment跳转
        return;
    }

    /**
     * Pager焦点变化时回调, 并通知子Pager
     */
    @CallSuper
    public void onPagerFocusChanged(boolean hidden, boolean isParentHiddenChanged) {
        logcat.info("onPagerFocusChanged: " + hidden + ", fromParent: " + isParentHiddenChanged);
        // Drops the "focused" argument on every focus change, before the children are told.
        removeArgument("focused");

        List<Fragment> fragmentList = getTheFragmentManager().getFragments();
        for (Fragment fragment : fragmentList) {
            // Each child pager is told with isParentHiddenChanged set to true, and it repeats the
            // same walk over its own fragments, so the change reaches every nested level.
            if (fragment instanceof BasePager) {
                ((BasePager) fragment).onPagerFocusChanged(hidden, true);
            }
        }
    }

    /**
     * 由当前Pager自定义的结果
     */
    @CallSuper
    public void onPagerResult(int requestCode, int resultCode, Intent data) {
        logcat.debug("onPagerResult: " + requestCode + ", " + resultCode + ", " + data);

        try {
            Reflector reflector = new Reflector(this);
            // Sets mSuperCalled reflectively, so that the verifySuperCall check made by
            // dispatchOnPagerResult passes only if an override reached this base method.
            reflector.setFieldChecked("mSuperCalled", true);

            // Each callback that is a ValueWrapper is reset once a result arrives.
            ComponentCallback[] callbacks = reflector.invokeNoArgs("getCallbacks");
            for (ComponentCallback page : callbacks) {
                if (page instanceof ValueWrapper) {
                    ((ValueWrapper) page).onReset();
                }
            }
        } catch (Exception e) {
            // Reflection failures are printed and ignored, so mTarget is still cleared below.
            e.printStackTrace();
        }

        // The target is cleared after delivery, so a later result cannot reuse it. This pager's
        // own result code stays for its caller.
        this.mTarget = null;
    }

    @CallSuper
    @Override
    public void onPerformResult(int requestCode, int resultCode, Intent data) {
        super.onPerformResult(requestCode, resultCode, data);
        logcat.debug("onPerformResult: " + requestCode + ", " + resultCode + ", " + data);
        // onPerformResult always passes on to onPagerResult after the superclass handling.
        onPagerResult(requestCode, resultCode, data);
    }

    /**
     * 分发onPagerResult并校验父类方法调用
     */
    public final void dispatchOnPagerResult(int requestCode, int resultCode, Intent data) {
        Reflector reflector = new Reflector(this);
        try {
            // Clears the flag first; if the override of onPagerResult skips super, the flag stays
            // false and the reflective verifySuperCall call below reports it.
            reflector.setFieldChecked("mSuperCalled", false);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        onPagerResult(requestCode, resultCode, data);
        try {
            //校验是否调用了父类方法
            reflector.invokeMethod("verifySuperCall", "onPagerResult");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 分发onPerformResult并校验父类方法调用
     */
    public final void dispatchOnPerformResult(int requestCode, int resultCode, Intent data) {
        // Same reset, call and verify sequence as dispatchOnPagerResult, applied to
        // onPerformResult.
        Reflector reflector = new Reflector(this);
        try {
            reflector.setFieldChecked("mSuperCalled", false);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        onPerformResult(requestCode, resultCode, data);
        try {
            //校验是否调用了父类方法
            reflector.invokeMethod("verifySuperCall", "onPerformResult");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void dispatchOnFinishing() {
        onFinishing();
    }

    //------------------------------------- Lifecycle (Perform) -------------------------------------

    @Override
    @CallSuper
    public void onPreLoad(Context context) {
        super.onPreLoad(context);
        if (!(context instanceof PagerActivity)) {
            // Fails fast: the pager machinery below needs a PagerActivity host.
            throw new RuntimeException("PagerFragment must be used in PagerActivity.");
        }

        // The permissions come from this class's annotations, so a subclass declares them without
        // code; setPermission can replace them later.
        mPermissions = AnnotationValues.getAnnotationValues(getClass());
    }

    @Override
    @CallSuper
    public void onVisibilityChanged(boolean visible, boolean fromUserShow) {
        logcat.info("onVisibilityChanged: " + visible + ", fromParent: " + fromUserShow);
        super.onVisibilityChanged(visible, fromUserShow);
    }

    @Override
    @CallSuper
    public void onSetupView(@NonNull View self, @Nullable Bundle state) {
        //设置颜色为彩色背景
        self.setBackgroundColor(getColors()[0]);
        // The background comes from the first major color and is set before super; setMajorColor
        // reapplies it later.
        super.onSetupView(self, state);
        logcat.info("onSetupView");

        if (findViewById(R.id.child_container) instanceof ViewGroup) {
            // The child navigator exists only when the layout has a child_container ViewGroup, and
            // checkChildSupport, openChild and onRequestFinish all depend on it.
            mChildDispatcher = new PagerNavigator(this, this, this);
            if (state != null) {
                // Restores the child stack written by onSaveInstanceState into the same bundle.
                mChildDispatcher.restoreState(state);
            }
        }

        //一级页面设置titleBar事件回调
        if (mChildDispatcher == null && getParentFragment() == null && self instanceof ViewGroup) {
            // Only a top-level page without a child navigator or parent fragment wires the title
            // bar; the first TitleBar found in its own view tree gets this page as callback.
            TitleBar titleBar = ViewUtils.findChildOfType((ViewGroup) self, TitleBar.class);
            if (titleBar != null) titleBar.setCallback(this);
        }
    }

    @Override
    public boolean onClickBack() {
        logcat.info("onClickBack");
        // Returning false leaves back handling to the caller.
        return false;
    }

    @Override
    public void onClickTitle() {
        logcat.info("onClickTitle");
    }

    @Override
    public void onClickOption() {
        logcat.info("onClickOption");
    }

    @Override
    public void onAbortFinish(@NonNull PagerActivity2 current, @Nullable PagerActivity2 target) {
        logcat.info("onAbortFinish: " + (target != null ? target.getClass().getSimpleName() : ""));
    }

    @Override
    public boolean onPreFinish(@NonNull PagerActivity2 current, @Nullable PagerActivity2 target) {
        logcat.info("onPreFinish: " + current.getClass().getSimpleName() + "--->" + (target != null ? target.getClass().getSimpleName() : ""));
        // Returning true lets the finish go ahead; an override can return false to stop it.
        return true;
    }

    @Override
    public void onPostFinish(@NonNull PagerActivity2 current, @Nullable PagerActivity2 target) {
        logcat.info("onPostFinish: " + (target != null ? target.getClass().getSimpleName() : ""));
    }

    @Override
    public boolean onPreDispatch(@Nullable Class<? extends PagerActivity2> from, @NonNull Class<? extends PagerActivity2> to) {
        logcat.info("onPreDispatch: " + (from != null ? from.getSimpleName() : "None") + "--->" + to.getSimpleName());
        // Returning true lets the dispatch go ahead; an override can return false to veto it.
        return true;
    }

    @Override
    public void onPostDispatch(@Nullable Class<? extends PagerActivity2> from, @NonNull Class<? extends PagerActivity2> to) {
        logcat.info("onPostDispatch: " + to.getSimpleName());
    }

    @Override
    public void onPerformResume() {
        super.onPerformResume();
        logcat.info("onPerformResume");
    }

    @Override
    public void onPerformPause() {
        super.onPerformPause();
        logcat.info("onPerformPause");
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mChildDispatcher != null) {
            // Saved into the same bundle that onSetupView later passes to restoreState.
            mChildDispatcher.saveState(outState);
        }
    }

    public boolean onSaveState() {
        return true;
    }

    @Override
    public void onPreFinishing() {
        super.onPreFinishing();
        // Finishing counts as losing focus, and onPagerFocusChanged passes that on to the child
        // pagers.
        onPagerFocusChanged(false, false);
    }

    @Override
    public void onFinishing() {
        super.onFinishing();
    }

    @Override
    public void onPerformStart() {
        super.onPerformStart();
        logcat.info("onPerformStart");
    }

    @Override
    public void onPerformStop() {
        super.onPerformStop();
        logcat.info("onPerformStop");
    }

    @Override
    public void onPerformDestroyView() {
        super.onPerformDestroyView();
        logcat.info("onPerformDestroyView");
    }

    @Override
    public void onPerformDestroy() {
        super.onPerformDestroy();
        logcat.info("onPerformDestroy");
    }

    @Override
    @CallSuper
    public boolean onRequestFinish(boolean fromUser) {
        // A request made while the page is hidden, or one that re-enters during its own check, is
        // refused.
        if (!isVisibleToUser() || mRequestingFinish) {
            return false;
        }

        // Guard flag set around the superclass and child checks so a re-entrant call returns false
        // at once.
        mRequestingFinish = true;
        boolean canFinish = super.onRequestFinish(fromUser);

        //检查子模块
        if (mRecursiveChild && checkChildSupport()) {
            // Because of short-circuiting, popPager(true) runs only when the superclass allowed
            // the finish. If it returns true, canFinish becomes false; for example super true and
            // popPager true gives false, so the page does not finish.
            if (canFinish && !mChildDispatcher.popPager(true)) {
                canFinish = true;
            } else {
                canFinish = false;
            }
        }

        // Reset on the normal path; an exception thrown above would leave it set.
        mRequestingFinish = false;
        return canFinish;
    }

    public boolean hasPermission(@NonNull String... permissions) {
        // All requested names must be contained in the declared permissions, as judged by
        // CommonUtils.containsAll.
        return mPermissions != null && CommonUtils.containsAll(mPermissions, permissions);
    }

    public String[] getPermission() {
        return mPermissions;
    }

    public void setPermission(String... permissions) {
        this.mPermissions = permissions;
    }

//--------------------------------------- Functions (Public) ---------------------------------------

    @Override
    public void setResult(int resultCode, Intent data) {
        // With no "pager.code" argument the result uses the superclass behaviour; otherwise it
        // stays in the local fields read by getResult and getResultCodes.
        if (getArgument("pager.code", 0) == 0) {
            super.setResult(resultCode, data);
            return;
        }

        this.mResultCode = resultCode;
        this.mResultData = data;
    }

    @Override
    public KeyValuePair<Integer, Intent> getResult() {
        // Same test as setResult, so reads and writes always go through the same storage.
        int fromAnnotation = getArgument("pager.code", 0);
        if (fromAnnotation == 0) {
            return super.getResult();
        }

        return new KeyValuePair<>(mResultCode, mResultData);
    }

    @Nullable
    public final int[] getResultCodes() {
        int fromAnnotation = getArgument("pager.code", 0);
        if (fromAnnotation != 0) {
            // Pairs the argument code with the stored result; for example pager.code 7 and result
            // 1 give [7, 1].
            return new int[]{fromAnnotation, mResultCode};
        }

        // Null whenever "pager.code" is absent or 0.
        return null;
    }

    public final boolean dispatchPager(@NonNull Class<? extends PagerBase> targetPage,
                                       int requestCode,
                                       @Nullable Map<String, Serializable> argMap,
                                       @Nullable Object flowBundle) {
        BasePager rootPager = getRootPager();
        // Needs a root pager whose parent component is the PagerActivity; if there is none, the
        // call logs and returns false.
        if (rootPager != null && rootPager.getParentComponent() instanceof PagerActivity) {
            PagerActivity rootActivity = (PagerActivity) rootPager.getParentComponent();
            // Read before dispatching, because after the switch the top pager would be the new
            // page.
            BasePager rootChild = rootActivity.getDispatcher().getTopPager();
            boolean dispatched = rootActivity.dispatchPage(targetPage, requestCode, argMap, flowBundle);
            if (dispatched) {
                // Only the page that was on top gets the target, and only if the dispatch
                // succeeded.
                rootChild.setTarget(this, requestCode);
            }
            return dispatched;
        } else {
            logcat.info("找不到合适的根Pager模块");
        }
        return false;
    }

    public final boolean openChild(@NonNull Class<? extends PagerActivity2> pager,
                                   int requestCode,
                                   @Nullable Map<String, Serializable> args,
                                   @Nullable Object flowBundle) {
        BasePager rootPager = getRootPager();
        if (rootPager == null) {
            logcat.info("找不到合适的根Pager模块");
        } else if (!rootPager.checkChildSupport()) {
            logcat.info("不支持Child Pager");
        } else {
            PagerNavigator rootChildNavigator;
            // When this page is the root, it uses its own navigator directly; this is the same
            // object getDispatcher returns.
            if (rootPager == this) {
                rootChildNavigator = mChildDispatcher;
            } else {
                rootChildNavigator = rootPager.getDispatcher();
            }

            // Captured before the push; if the stack was empty it is null and no target is set.
            BasePager currentPager = rootChildNavigator.getCurrentPager();
            boolean dispatched = rootChildNavigator.pushPager(pager, requestCode, args, flowBundle);
            if (dispatched && currentPager != null) {
                currentPager.setTarget(this, requestCode);
            }
            return dispatched;
        }
        return false;
    }

    @Override
    public void finish() {
        // finish always takes the finishSelf path and ignores its result.
        finishSelf();
    }

    @Override
    public boolean finishSelf() {
        if (mFinishing) {
            // Re-entered while a finish is in progress: once performFinish has marked the page, it
            // just reports success.
            if (mPerformFinished) {
                return true;
            } else {
                // On approval the finishing callbacks run in place; on refusal the flag is cleared
                // at once so a later call starts fresh.
                if (onRequestFinish(false)) {
                    onPreFinishing();
                    onFinishing();
                    return true;
                } else {
                    mFinishing = false;
                    return false;
                }
            }
        } else {
            // First call: marks the page, which the next view post clears again, and hands the
            // finish to the parent component, then reports success without waiting.
            markFinishing();
            getParentComponent().finishSelf();
            return true;
        }
    }

    @Override
    public boolean finishNop() {
        // Same flow as finishSelf, except the parent is asked through finishNop.
        if (mFinishing) {
            if (mPerformFinished) {
                return true;
            } else {
                if (onRequestFinish(false)) {
                    onPreFinishing();
                    onFinishing();
                    return true;
                } else {
                    mFinishing = false;
                    return false;
                }
            }
        } else {
            markFinishing();
            getParentComponent().finishNop();
            return true;
        }
    }

    @Override
    public boolean performFinish() {
        // Second phase: with both flags set, it runs the finishing callbacks and resets both flags
        // so the page can finish again.
        if (mFinishing && mPerformFinished) {
            onPreFinishing();
            onFinishing();
            this.mFinishing = false;
            this.mPerformFinished = false;
            return true;
        } else {
            // First phase: marks the page as performed before asking the parent to finish, so a
            // re-entrant finishSelf or finishNop returns true at once.
            mPerformFinished = true;
            markFinishing();
            getParentComponent().finish();
            return true;
        }
    }

    public boolean checkChildSupport() {
        // True only after onSetupView found a child_container ViewGroup.
        return mChildDispatcher != null;
    }

    @Nullable
    public final PagerBase getChild() {
        BasePager rootChild = getRootChild();
        if (rootChild != null) {
            // Handing out the root child also suspends that child's recursive finish check until
            // the next view post.
            rootChild.markDisRecursiveChild();
        }
        return rootChild;
    }

    @Nullable
    public BasePager getRootChild() {
        // Returns this page when it is a PagerActivity2 itself; otherwise it walks up through
        // BasePager parents and returns null when the chain reaches anything else.
        if (this instanceof PagerActivity2) {
            return this;
        } else {
            ViewComponent parent = getParentComponent();
            if (parent instanceof PagerActivity2) {
                return (BasePager) parent;
            } else {
                if (parent instanceof BasePager) {
                    return ((BasePager) parent).getRootChild();
                }
            }
        }
        return null;
    }

    public final void setTarget(@Nullable BasePager target, int targetCode) {
        this.mTarget = target;
        this.mTargetCode = targetCode;
    }

    @Nullable
    public final PagerBase getPager() {
        BasePager rootPager = getRootPager();
        // Recursive child checks are suspended until the next view post, so a finish request in
        // this pass skips the child navigator. Null when there is no RootPager ancestor.
        if (rootPager != null) {
            rootPager.markDisRecursiveChild();
        }
        return rootPager;
    }

    public final PagerBase getRoot() {
        // Prefers the nearest PagerActivity2 ancestor and falls back to the RootPager ancestor;
        // both lookups suspend recursive child checks on the page they return.
        PagerBase rootChild = getChild();
        return rootChild != null ? rootChild : getPager();
    }

    public BasePager getRootPager() {
        // Same upward walk as getRootChild, but it stops at the first RootPager.
        if (this instanceof RootPager) {
            return this;
        } else {
            ViewComponent parent = getParentComponent();
            if (parent instanceof RootPager) {
                return (BasePager) parent;
            } else {
                if (parent instanceof BasePager) {
                    return ((BasePager) parent).getRootPager();
                }
            }
        }
        return null;
    }

    public PagerBase getModule() {
        PagerBase pager = getPager();
        // Null when there is no root pager; otherwise the root pager's parent component is cast to
        // PagerBase.
        return pager != null ? (PagerBase) pager.getParentComponent() : null;
    }

    public final void markDisRecursiveChild() {
        this.mRecursiveChild = false;
        // The flag comes back on once the posted runnable runs, so the suspension covers only the
        // current pass.
        postView(() -> mRecursiveChild = true);
    }

    public final void markFinishing() {
        mFinishing = true;
        // mFinishing lasts only until the next view post, so a finish that nobody completes cannot
        // leave the page stuck in finishing.
        postView(() -> mFinishing = false);
    }

    public final PagerNavigator getDispatcher() {
        return mChildDispatcher;
    }

    public final Fragment getTarget() {
        return mTarget;
    }

    public final int getTargetCode() {
        return mTargetCode;
    }

    public final int getRequestCode() {
        return mRequestCode;
    }

    public final void setRequestCode(int code) {
        this.mRequestCode = code;
    }

    public final boolean isFinishing() {
        return mFinishing;
    }

    @Nullable
    public final Intent getResultData() {
        return mResultData;
    }

    public final void addAnimListener(AnimationStateListener animationStateListener) {
        // The list is created on first use; adding the same listener twice makes it get each event
        // twice.
        if (mAnimListeners == null) {
            mAnimListeners = new ArrayList<>();
        }
        mAnimListeners.add(animationStateListener);
    }

    public final void removeAnimListener(@Nullable AnimationStateListener listener) {
        if (mAnimListeners == null) return;

        // Passing null removes every listener.
        if (listener == null) {
            mAnimListeners.clear();
        } else {
            mAnimListeners.remove(listener);
        }
    }

    @Override
    public void setMajorColor(int... colors) {
        super.setMajorColor(colors);
        // Before the view exists there is nothing to repaint; onSetupView applies the color later.
        if (getView() != null) {
            getView().setBackgroundColor(getColors()[0]);
        }
    }
}
