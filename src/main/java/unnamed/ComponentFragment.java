/*
 * Defines an abstract base for Android support-library fragments that wraps every framework
 * lifecycle callback in a final method and forwards it to an overridable onPerform… or onSetup…
 * hook. Each hook must call super, which sets mSuperCalled; verifySuperCall throws if it did not.
 * A "reused" argument flag makes the wrappers skip one-time hooks so that a cached view and its
 * child fragments can be attached again. Visibility is tracked in mVisible and pushed down to
 * child fragments. Key, touch and back events arrive through a callback that the fragment
 * registers with its parent component, and registered ComponentCallbacks see those events before
 * the fragment does. Arguments, dialogs, theme colours and a lifecycle-bound handler are also kept
 * here.
 */
package unnamed;

import com.selnelio.ui.util.layout.Inflater;

import com.selnelio.tools.SystemKits;

import com.selnelio.ui.base.ComponentCallback;
import com.selnelio.ui.base.ViewComponent;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.CallSuper;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.annotation.UiThread;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.util.ArrayMap;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.selnelio.tools.data.KeyValuePair;
import com.selnelio.tools.exception.SuperNotCalledException;
import com.selnelio.tools.media.BitmapKits;
import com.selnelio.ui.base.ActivityBase;
import com.selnelio.ui.base.ApplicationBase;
import com.selnelio.ui.custom.PanelView;
import com.selnelio.ui.custom.bar.TitleBar;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * <p>生命周期稍有调整，扩展性更强
 */
public abstract class ComponentFragment extends Fragment implements PageComponent, ViewComponent {

    /**
     * Style bit that, when set, stops adjustInternalLayout from adding the status-bar height to
     * the top margin under a transparent activity.
     */
    public static final int STYLE_TRANS_S = 2;
    /**
     * Feature bit that requestFeaturesAndStyles turns into mTimeLog = true, which enables the
     * per-callback timing logs.
     */
    public static final int FEATURE_TIMER = 4;

    /**
     * Argument key read by isReused and written by markReused; the lifecycle wrappers branch on
     * it.
     */
    public static final String FRAG_ARG_REUSED = "reused";
    /**
     * Argument key read by isDeprecated; setArguments always resets it to false, and
     * markDeprecated sets it to true.
     */
    public static final String FRAG_ARG_DEPRECATED = "deprecated";
    /**
     * Key that getInstanceParam and putInstanceParam use in place of a null or empty key.
     */
    public static final String KEY_INSTANCE_DEFAULT = "instance_default";

    /**
     * Per-instance logger that receives the lifecycle debug lines and, when mTimeLog is set, the
     * timing reports.
     */
    public final Logger2 logcat = Logger2.forObject(this);

    /**
     * Set only by exit(), together with mDead.
     */
    public boolean mExited;
    /**
     * While true, the default key, back and touch handlers report events as consumed and
     * onRequestFinish refuses to finish; lock() and unlock() toggle it.
     */
    public boolean mEventLocked;
    /**
     * Records whether the last ACTION_DOWN fell outside the view and onTouchedOutside accepted it,
     * so that the rest of that gesture keeps going to onTouchedOutside.
     */
    public boolean mTouchedOutside;
    /**
     * Bit set tested by hasFeature. The default 0x200 equals 512, so hasFeature(512) is true
     * unless requestFeaturesAndStyles replaces the value.
     */
    public int mFragStyles = 0x200;

    /**
     * Parent ViewGroup passed to the latest onCreateView; layout adjustment, status-bar injection
     * and markReused's grouping by container id use it.
     */
    public ViewGroup mContainer;
    /**
     * Weak reference to the component that received this fragment's event callback in
     * onPerformAttach, so that it can be removed again in onPerformDetach.
     */
    public WeakReference<ViewComponent> mParentRef;
    /**
     * Lets getTheActivity still return the activity while getActivity() returns null.
     */
    public WeakReference<ActivityBase> mActivityRef;

    /**
     * Callbacks keyed by an arbitrary object, so adding under an existing key replaces the old
     * callback. Lifecycle and event dispatch go through a snapshot from getCallbacks().
     */
    public final ArrayMap<Object, ComponentCallback> mComponentCallbacks = new ArrayMap<>();
    /**
     * Dialogs keyed by tag. They are resumed in onPerformResume, hidden or cancelled in
     * onDestroyView, and cleared on detach.
     */
    public final ArrayMap<Object, BaseDialog> mDialogs = new ArrayMap<>();
    /**
     * 该数组的内容顺序：
     * <p><li>第一个元素作为{@link Fragment}的背景色
     * <p><li>第三个元素用于{@link TitleBar}的主题色
     */
    @ColorInt
    public final int[] mMajorColor = {ColorConstants.DEFAULT_MAJOR_COLOR, Color.BLACK, 0x55000000};

    /**
     * 内部维护的Handler，用于防止Fragment在完全销毁后执行某些无用来操作
     */
    public final ComponentHandler<ComponentFragment> mInternalHandler = new ComponentHandler<>(this);
    /**
     * Child fragments saved by markReused(true), grouped by container view id in insertion order;
     * onViewPrepared adds them back after a reused view is recreated.
     */
    public final LinkedHashMap<Integer, List<ComponentFragment>> mChildStored = new LinkedHashMap<>();

    /**
     * Data bundle given to child components in onPerformAttachFragment and passed to
     * FragmentHelper.dispatchIntent.
     */
    public Bundle mData = new Bundle();
    /**
     * 记录实例对象的临时参数值
     */
    public Map<String, Object> mInstanceParams;
    /**
     * Per-argument-name listeners notified by putArgument and removeArgument; registerArgsListener
     * creates each list on first use.
     */
    public final Map<String, List<ArgumentHolder.ArgumentListener>> mArgListeners = new ArrayMap<>();


    /**
     * Layout id last returned by bindLayout, stored when the view is built in onCreateView.
     */
    @LayoutRes
    public int mLayoutId;
    /**
     * Mirrors the hidden state from onHiddenChanged; onViewPrepared re-hides stored children whose
     * flag is false.
     */
    public boolean mShown = true;
    /**
     * Timing logs are written only while this is true; FEATURE_TIMER turns it on and nothing in
     * this class turns it off.
     */
    public boolean mTimeLog;
    /**
     * mSuperCalled is the per-hook handshake flag. mPrepared becomes true after the first
     * onPerformResume, and mPostPrepared after onPerformPostResume.
     */
    public boolean mDead, mSuperCalled, mVisible, mPrepared, mPostPrepared;
    /**
     * Cached root view. It is kept across a reused detach and returned instead of inflating again,
     * and it is cleared only in onPerformDestroyView.
     */
    public View mInternalView;
    /**
     * Status-bar strip created by injectInternalViews when feature 2048 is set; designStatusBar
     * attaches listeners to it.
     */
    public PanelView mStatusView;

    /**
     * Layout inflated by onCreateView when bindView returns null. Returning 0 with a null bindView
     * leaves the fragment without a view.
     */
    @LayoutRes
    public abstract int bindLayout();

    /**
     * Takes priority over bindLayout; any non-null view returned here is used as is and
     * bindLayout's id is only recorded.
     */
    public View bindView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return null;
    }

    /**
     * Runs once per non-reused view creation, straight after super.onViewCreated. Overrides must
     * call super or verifySuperCall throws.
     */
    @CallSuper
    public void onSetupView(@NonNull View view, @Nullable Bundle savedInstanceState) {
        this.mSuperCalled = true;
    }

    /**
     * <p>延时后调用的初始化方法
     */
    @CallSuper
    public void onPostSetupView(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Reached from a task posted 100 ms after onSetupView. The task is posted only if the view
        // is available and the handler is alive, so this hook may never run.
        this.mSuperCalled = true;
    }

    /**
     * Runs before the activity's finish call in finishSelf, finishNop and performFinish, and
     * invokes onRestart2 on every registered callback.
     */
    @CallSuper
    public void onPreFinishing() {
        this.mSuperCalled = true;
        for (ComponentCallback callback : getCallbacks()) {
            callback.onRestart2();
        }
        logcat.debug("onPreFinishing");
    }

    /**
     * Runs after the activity's finish call and invokes onStart2 on every registered callback.
     */
    @CallSuper
    public void onFinishing() {
        this.mSuperCalled = true;
        for (ComponentCallback callback : getCallbacks()) {
            callback.onStart2();
        }
        logcat.debug("onFinishing");
    }

    /**
     * Runs on the first, non-reused attach. It needs the context to be an ActivityBase, since the
     * cast below throws ClassCastException otherwise.
     */
    @CallSuper
    public void onPerformAttach(Context context) {
        this.mSuperCalled = true;
        this.mActivityRef = new WeakReference<>((ActivityBase) context);
        //优先使用实现了PageHost的父Fragment，否则使用Activity
        final ViewComponent host;
        // A parent fragment that implements ViewComponent is preferred as the host. Otherwise the
        // activity is used.
        if (getParentFragment() instanceof ViewComponent) {
            host = (ViewComponent) getParentFragment();
        } else {
            host = getTheActivity();
        }
        this.mParentRef = new WeakReference<>(host);
        // Registers this fragment under itself as key with its host. Each handler asks all local
        // callbacks, because |= does not short-circuit, and falls back to the fragment's own
        // method only when none consumed the event. When the fragment is not visible to the user,
        // every handler returns false.
        host.addCallback(this, new ComponentCallback() {
            @Override
            public boolean onKeyLongPress2(int keyCode, KeyEvent event) {
                boolean handled = false;

                if (ComponentFragment.this.isVisibleToUser()) {
                    boolean consumed = false;
                    for (ComponentCallback callback : ComponentFragment.this.getCallbacks()) {
                        // Every callback is invoked even after one returns true. The flag only
                        // decides whether the fragment's own handler runs.
                        consumed |= callback.onKeyLongPress2(keyCode, event);
                    }
                    handled = consumed || ComponentFragment.this.onKeyLongPress(keyCode, event);
                }
                return handled;
            }

            @Override
            public boolean onKeyDown2(int keyCode, KeyEvent event) {
                boolean handled = false;

                if (ComponentFragment.this.isVisibleToUser()) {
                    boolean consumed = false;
                    for (ComponentCallback callback : ComponentFragment.this.getCallbacks()) {
                        consumed |= callback.onKeyDown2(keyCode, event);
                    }
                    handled = consumed || ComponentFragment.this.onKeyDown(keyCode, event);
                }
                return handled;
            }

            @Override
            public boolean onKeyUp2(int keyCode, KeyEvent event) {
                boolean handled = false;

                if (ComponentFragment.this.isVisibleToUser()) {
                    boolean consumed = false;
                    for (ComponentCallback callback : ComponentFragment.this.getCallbacks()) {
                        consumed |= callback.onKeyUp2(keyCode, event);
                    }
                    handled = consumed || ComponentFragment.this.onKeyUp(keyCode, event);
                }
                return handled;
            }

            @Override
            public boolean onKeyEvent(KeyEvent event) {
                boolean handled = false;

                if (ComponentFragment.this.isVisibleToUser()) {
                    boolean consumed = false;
                    for (ComponentCallback callback : ComponentFragment.this.getCallbacks()) {
                        consumed |= callback.onKeyEvent(event);
                    }
                    handled = consumed || ComponentFragment.this.dispatchKeyEvent(event);
                }
                return handled;
            }

            @Override
            public boolean onTouchEvent(@NonNull MotionEvent event) {
                boolean handled = false;

                if (ComponentFragment.this.isVisibleToUser()) {
                    boolean consumed = false;
                    for (ComponentCallback callback : ComponentFragment.this.getCallbacks()) {
                        consumed |= callback.onTouchEvent(event);
                    }
                    handled = consumed || ComponentFragment.this.dispatchEvent(event);
                }
                return handled;
            }

            @Override
            public boolean onBackPressed2() {
                boolean handled = false;

                if (ComponentFragment.this.isVisibleToUser()) {
                    boolean consumed = false;
                    for (ComponentCallback callback : ComponentFragment.this.getCallbacks()) {
                        consumed |= callback.onBackPressed2();
                    }
                    handled = consumed || ComponentFragment.this.onBackPressed(true);
                }
                return handled;
            }
        });
    }

    /**
     * Called for each child fragment attached through the child manager. Only children that
     * implement ViewComponent are handed mData.
     */
    @CallSuper
    public void onPerformAttachFragment(Fragment childFragment) {
        this.mSuperCalled = true;

        if (childFragment instanceof ViewComponent) {
            final ViewComponent component = (ViewComponent) childFragment;
            // Child pages that implement ViewComponent receive this fragment's mData.
            FragmentHelper.attachData(component, mData);
        }
    }

    /**
     * Runs before super.onAttach on a non-reused attach and copies the activity's colour array
     * into mMajorColor through setMajorColor.
     */
    @CallSuper
    public void onPreLoad(Context context) {
        this.mSuperCalled = true;
        setMajorColor(getTheActivity().getColors());
    }

    /**
     * First stage of dispatchDestroy; resets the internal handler before onPerformDestroy runs.
     */
    @CallSuper
    public void onPreDestroy() {
        this.mSuperCalled = true;
        this.mInternalHandler.reset();
    }

    /**
     * Skipped for reused fragments. It passes the saved state to every callback's onCreate2.
     */
    @CallSuper
    public void onPerformCreate(Bundle savedInstanceState) {
        this.mSuperCalled = true;
        for (ComponentCallback callback : getCallbacks()) {
            callback.onCreate2(savedInstanceState);
        }
    }

    @CallSuper
    public void onPerformCreateView(@Nullable Bundle savedInstanceState) {
        this.mSuperCalled = true;
    }

    /**
     * Runs at the end of every onViewCreated. For a reused fragment it puts the children saved by
     * markReused back into their original containers in one transaction.
     */
    @CallSuper
    public void onViewPrepared(boolean reused) {
        this.mSuperCalled = true;
        if (reused && !mChildStored.isEmpty()) {
            final FragmentTransaction transaction = getTheFragmentManager().beginTransaction();
            //将复用前保存的子Fragment重新填充到各自的容器中
            for (Integer id : mChildStored.keySet()) {
                for (ComponentFragment fragment : mChildStored.get(id)) {
                    transaction.add(id, fragment);
                    // Keeps a child hidden if it was hidden when it was stored, so reuse does not
                    // reveal it.
                    if (!fragment.mShown) {
                        transaction.hide(fragment);
                    }
                }
            }
            // Commits synchronously so the children exist before later code in this view-creation
            // pass runs, and it tolerates an already-saved state.
            transaction.commitNowAllowingStateLoss();
        }
        this.logcat.error("onViewPrepared");
    }

    /**
     * 当调用了{@link #onResume()}时 或 调用{@link #onHiddenChanged(boolean)} | {@link #setUserVisibleHint(boolean)} 时该方法会被调用
     *
     * @param visible 是否显示
     */
    @CallSuper
    public void onVisibilityChanged(final boolean visible, final boolean force) {
        // Reached only through dispatchVisibleChanged, which filters out repeated values. The flag
        // is set first, so children checking verifyParentVisible see the new value.
        this.mSuperCalled = true;
        logcat.debug("onVisibilityChanged--->" + visible + ", " + force);
        this.mVisible = visible;
        // Children are told with force=true. Each child still applies its own change and
        // visibility checks in dispatchVisibleChanged.
        if (isAvailable()) {
            for (Fragment fragment : getTheFragmentManager().getFragments()) {
                if (fragment == null) continue;
                if (fragment instanceof ComponentFragment) {
                    final ComponentFragment host = (ComponentFragment) fragment;
                    host.dispatchVisibleChanged(visible, true);
                }
            }
        }

        if (visible) {
            // Visibility changes pass dynamic=true, which redoes margin and background but leaves
            // the TitleBar colours untouched.
            adjustInternalLayout(getView(), true);
        }

        ComponentCallback[] callbacks = getCallbacks();
        for (ComponentCallback callback : callbacks) {
            callback.onVisibilityChanged(visible);
        }
        if (visible) {
            // Runs tasks queued by postVisible and postVisibleDelay while the fragment was not
            // visible.
            mInternalHandler.flushPending();
        }
    }

    @CallSuper
    public void onPerformStart() {
        this.mSuperCalled = true;
    }

    /**
     * Called from onResume and from dispatchResume. It invokes onExit on each callback, and
     * repeats onPerformPostResume once post-setup has completed.
     */
    @CallSuper
    public void onPerformResume() {
        this.mSuperCalled = true;
        for (ComponentCallback callback : getCallbacks()) {
            callback.onExit();
        }
        // False until the delayed post-setup task has run, so on the first resume post-resume
        // happens from that task instead.
        if (mPostPrepared) {
            onPerformPostResume();
        }
        if (getView() != null) {
            // Captured before mPrepared is set below. The first resume therefore posts
            // force=false, and every later resume posts force=true.
            final boolean visible = mPrepared;
            postView(() -> dispatchVisibleChanged(true, visible));
        }
        // Lets each dialog show any display that was deferred while the fragment was not resumed.
        for (BaseDialog dialog : mDialogs.values()) {
            dialog.resumePendingShow();
        }
        this.mPrepared = true;
    }

    @CallSuper
    public void onPerformPostResume() {
        this.mSuperCalled = true;
        this.mPostPrepared = true;
    }

    /**
     * Called from onPause and dispatchPause; invokes onStop2 on each callback.
     */
    @CallSuper
    public void onPerformPause() {
        this.mSuperCalled = true;
        for (ComponentCallback callback : getCallbacks()) {
            callback.onStop2();
        }
    }

    /**
     * Invokes onRelease on each callback when the fragment stops.
     */
    @CallSuper
    public void onPerformStop() {
        this.mSuperCalled = true;
        for (ComponentCallback callback : getCallbacks()) {
            callback.onRelease();
        }
    }

    /**
     * Runs from onDestroyView only when not reused. A null tag cancels every dialog here and in
     * all child ComponentFragments.
     */
    @CallSuper
    public void onPerformPreDetach() {
        this.mSuperCalled = true;
        dismissDialog(null);
    }

    /**
     * Reached through dispatchDestroyView. It drops the cached view, so the next onCreateView
     * inflates again, and invokes onDestroy2 on each callback.
     */
    @CallSuper
    public void onPerformDestroyView() {
        this.mSuperCalled = true;
        this.mInternalView = null;
        for (ComponentCallback callback : getCallbacks()) {
            callback.onDestroy2();
        }
    }

    /**
     * 页面自身的{@link #onDetach()}被调用后调用
     */
    @CallSuper
    public void onPerformDetach() {
        // Runs only on a non-reused detach. It invokes onPause2 on callbacks, unregisters from the
        // parent, and empties both weak references, the callback map and the dialog map.
        this.mSuperCalled = true;

        for (ComponentCallback callback : getCallbacks()) {
            callback.onPause2();
        }
        // Removes the callback added under this key in onPerformAttach. The key is this fragment,
        // so the Object overload of removeCallback is used.
        getParentComponent().removeCallback(this);
        mParentRef.clear();
        mActivityRef.clear();
        mComponentCallbacks.clear();
        mDialogs.clear();
    }

    /**
     * Final destroy stage; releases the handler, after which postDelay, postUI and the visible
     * posts are dropped.
     */
    @CallSuper
    public void onPostDestroy() {
        this.mSuperCalled = true;
        this.mInternalHandler.release();

        // Only when feature bit 262144 is set in mFragStyles is the fragment handed to
        // ApplicationBase.watchObject.
        if (hasFeature(262144)) {
            ApplicationBase.watchObject(this);
        }
    }

    /**
     * Final, so subclasses extend this through onPerformAttachFragment. mSuperCalled is reset
     * before the hook and checked after it.
     */
    @Override
    public final void onAttachFragment(Fragment childFragment) {
        super.onAttachFragment(childFragment);
        this.mSuperCalled = false;
        onPerformAttachFragment(childFragment);
        verifySuperCall("onPerformAttachFragment");
    }

    /**
     * On a non-reused attach, onPreLoad runs before the framework attach and onPerformAttach after
     * it. A reused attach only calls super.
     */
    @Override
    public final void onAttach(Context context) {
        if (!isReused()) {
            this.mSuperCalled = false;
            onPreLoad(context);
            verifySuperCall("onPreLoad");
        }

        long t1 = System.currentTimeMillis();
        super.onAttach(context);
        long t2 = System.currentTimeMillis();

        if (!isReused()) {
            this.mSuperCalled = false;
            onPerformAttach(context);
            verifySuperCall("onPerformAttach");
            long t3 = System.currentTimeMillis();
            if (mTimeLog) {
                FragmentHelper.logTimeCost(logcat, t1, t2, t3, "onAttach");
            }
            logcat.debug("onAttach");
        }
    }

    /**
     * A non-null saved state means the fragment is being recreated by the system, so the reused
     * flag is cleared and the full lifecycle runs.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            markReused(false);
        }
        // Resets the handler so a recreated or reused fragment does not carry over earlier handler
        // state.
        this.mInternalHandler.reset();

        long t1 = System.currentTimeMillis();
        super.onCreate(savedInstanceState);
        long t2 = System.currentTimeMillis();

        if (!isReused()) {
            this.mSuperCalled = false;
            onPerformCreate(savedInstanceState);
            verifySuperCall("onPerformCreate");
            long t3 = System.currentTimeMillis();
            if (mTimeLog) {
                FragmentHelper.logTimeCost(logcat, t1, t2, t3, "onCreate");
            }
            logcat.debug("onCreate");
        }
    }

    /**
     * Returns the cached view for a reused fragment that still holds one; otherwise builds it with
     * bindView, falling back to bindLayout.
     */
    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        long t1 = System.currentTimeMillis();
        this.mContainer = container;

        if (!isReused() || mInternalView == null) {
            // A new view must repeat post-setup, so isPrepared and onPerformResume treat it as not
            // yet post-prepared.
            this.mPostPrepared = false;

            View view = bindView(inflater, container, savedInstanceState);
            int layoutId = bindLayout();
            // Uses the project Inflater overload, which also takes the logger tag, when the
            // inflater is one, and the standard inflate otherwise; in both cases the view is not
            // attached to the container.
            if (view == null && layoutId != 0) {
                if (inflater instanceof Inflater) {
                    Inflater viewInflater = (Inflater) inflater;
                    view = viewInflater.inflate(logcat.getTag(), layoutId, container, false, null);
                } else {
                    view = inflater.inflate(layoutId, container, false);
                }
            }
            // Stored before injectInternalViews so isAvailable becomes true once the fragment is
            // added.
            mInternalView = view;
            mLayoutId = layoutId;
            if (mInternalView != null) {
                injectInternalViews(mInternalView);
            }

            this.mSuperCalled = false;
            onPerformCreateView(savedInstanceState);
            verifySuperCall("onPerformCreateView");
            long t2 = System.currentTimeMillis();
            if (mTimeLog) {
                FragmentHelper.logTimeCost(logcat, t1, t1, t2, "onCreateView");
            }
            logcat.debug("onCreateView");
        }
        return mInternalView;
    }

    /**
     * For a non-reused fragment, runs onSetupView and schedules post-setup. onViewPrepared runs in
     * every case.
     */
    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        long t1 = System.currentTimeMillis();
        super.onViewCreated(view, savedInstanceState);
        // Started before onSetupView and the delayed post-setup task, because postDelay drops
        // tasks while the handler is not alive.
        this.mInternalHandler.start();

        if (!isReused()) {
            this.mSuperCalled = false;
            onSetupView(view, savedInstanceState);
            verifySuperCall("onSetupView");

            long t2 = System.currentTimeMillis();
            if (mTimeLog) {
                FragmentHelper.logTimeCost(logcat, t1, t1, t2, "onSetupView");
            }
            logcat.debug("onSetupView");

            //延时执行后续的初始化
            postDelay(() -> {
                long t3 = System.currentTimeMillis();

                this.mSuperCalled = false;
                onPostSetupView(view, savedInstanceState);
                verifySuperCall("onPostSetupView");

                for (ComponentCallback callback : getCallbacks()) {
                    callback.onRefresh();
                }

                long t4 = System.currentTimeMillis();
                if (mTimeLog) {
                    FragmentHelper.logTimeCost(logcat, t3, t3, t4, "onPostSetupView");
                }
                logcat.debug("onPostSetupView");

                // Marks mPostPrepared, which isPrepared requires and which makes later
                // onPerformResume calls repeat post-resume.
                this.mSuperCalled = false;
                onPerformPostResume();
                verifySuperCall("onPerformPostResume");
            }, 100);
        }

        this.mSuperCalled = false;
        onViewPrepared(isReused());
        verifySuperCall("onViewPrepared");
    }

    /**
     * Keeps mShown in step with hide/show transactions and turns them into visibility changes, but
     * only once a view exists.
     */
    @Override
    public final void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        mShown = !hidden;
        if (getView() != null) {
            dispatchVisibleChanged(!hidden, false);
        }
    }

    /**
     * 方法的调用可能会早于 {@link #onCreateView(LayoutInflater, ViewGroup, Bundle)}
     */
    @Override
    @CallSuper
    public final void setUserVisibleHint(boolean visible) {
        // May run before the view exists. A true value then does nothing because
        // dispatchVisibleChanged requires isAvailable; a later resume repeats the check.
        super.setUserVisibleHint(visible);
        dispatchVisibleChanged(visible, false);
    }

    /**
     * Every inflater handed to onCreateView is wrapped by InflaterWrapper, using this fragment's
     * context when one exists and the inflater's own otherwise.
     */
    @Override
    @NonNull
    public final LayoutInflater onGetLayoutInflater(@Nullable Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        return InflaterWrapper.wrap(getContext() == null ? inflater.getContext() : getContext(), inflater);
    }

    /**
     * Runs onPerformResume after the framework resume on every resume, reused or not.
     */
    @Override
    public final void onResume() {
        long t1 = System.currentTimeMillis();
        super.onResume();
        long t2 = System.currentTimeMillis();

        this.mSuperCalled = false;
        onPerformResume();
        verifySuperCall("onPerformResume");

        long t3 = System.currentTimeMillis();
        if (mTimeLog) {
            FragmentHelper.logTimeCost(logcat, t1, t2, t3, "onResume");
        }
        logcat.debug("onResume");
    }

    /**
     * Not final. A reused fragment takes the onPerformRestart branch instead of onPerformStart.
     */
    @Override
    @CallSuper
    public void onStart() {
        long t1 = System.currentTimeMillis();
        super.onStart();
        long t2 = System.currentTimeMillis();

        if (!isReused()) {
            this.mSuperCalled = false;
            onPerformStart();
            verifySuperCall("onPerformStart");

            long t3 = System.currentTimeMillis();
            if (mTimeLog) {
                FragmentHelper.logTimeCost(logcat, t1, t2, t3, "onStart");
            }
            logcat.debug("onStart");
        } else {
            // Restart path for a reused fragment; onPerformStart is not called for it.
            this.mSuperCalled = false;
            onPerformRestart();
            verifySuperCall("onPerformRestart");

            long t3 = System.currentTimeMillis();
            if (mTimeLog) {
                FragmentHelper.logTimeCost(logcat, t1, t2, t3, "onRestart");
            }
            logcat.debug("onRestart");
        }
    }

    /**
     * Hook for the reused start path; subclasses must call super.
     */
    @CallSuper
    public void onPerformRestart() {
        this.mSuperCalled = true;
    }

    /**
     * Runs pause hooks and then forces the fragment invisible, which also hides its
     * ComponentFragment children.
     */
    @Override
    public final void onPause() {
        long t1 = System.currentTimeMillis();
        super.onPause();
        long t2 = System.currentTimeMillis();

        this.mSuperCalled = false;
        onPerformPause();
        verifySuperCall("onPerformPause");
        // Has an effect only if mVisible is true, because dispatchVisibleChanged acts only when
        // the value changes.
        dispatchVisibleChanged(false, true);
        long t3 = System.currentTimeMillis();
        if (mTimeLog) {
            FragmentHelper.logTimeCost(logcat, t1, t2, t3, "onPause");
        }
        logcat.debug("onPause");
    }

    /**
     * Invokes onPerformStop after the framework stop on every stop.
     */
    @Override
    public final void onStop() {
        long t1 = System.currentTimeMillis();
        super.onStop();
        long t2 = System.currentTimeMillis();

        this.mSuperCalled = false;
        onPerformStop();
        verifySuperCall("onPerformStop");
        long t3 = System.currentTimeMillis();
        if (mTimeLog) {
            FragmentHelper.logTimeCost(logcat, t1, t2, t3, "onStop");
        }
        logcat.debug("onStop");
    }

    /**
     * Final; forwards to onPerformPermissionsResult, which relays the result to each callback's
     * onRequestPermissionsResult2.
     */
    @Override
    @Deprecated
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        this.mSuperCalled = false;
        onPerformPermissionsResult(requestCode, permissions, grantResults);
        verifySuperCall("onPerformPermissionsResult");
    }

    @CallSuper
    public void onPerformPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        this.mSuperCalled = true;
        for (ComponentCallback callback : getCallbacks()) {
            callback.onRequestPermissionsResult2(requestCode, permissions, grantResults);
        }
    }

    /**
     * Final; forwards to onPerformResult, which relays the result to each callback's
     * onActivityResult2.
     */
    @Override
    @Deprecated
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        this.mSuperCalled = false;
        onPerformResult(requestCode, resultCode, data);
        verifySuperCall("onPerformResult");
    }

    @CallSuper
    public void onPerformResult(int requestCode, int resultCode, Intent data) {
        this.mSuperCalled = true;
        for (ComponentCallback callback : getCallbacks()) {
            callback.onActivityResult2(requestCode, resultCode, data);
        }
    }

    /**
     * A reused fragment keeps its view and dialogs, which are only hidden. Otherwise all dialogs
     * are cancelled and the destroy-view hook runs.
     */
    @Override
    public final void onDestroyView() {
        long t1 = System.currentTimeMillis();
        if (!isReused()) {
            this.mSuperCalled = false;
            onPerformPreDetach();
            verifySuperCall("onPerformPreDetach");
        }

        // Reused dialogs are hidden so they can be shown again, and the rest are cancelled if
        // their own rule allows.
        for (BaseDialog dialog : mDialogs.values()) {
            if (isReused()) {
                dialog.hideDialog();
            } else {
                dialog.cancelIfAllowed();
            }
        }

        super.onDestroyView();
        long t2 = System.currentTimeMillis();
        // Skipped when reused, so mInternalView survives for the next onCreateView.
        if (!isReused()) {
            dispatchDestroyView();
            long t3 = System.currentTimeMillis();
            if (mTimeLog) {
                FragmentHelper.logTimeCost(logcat, t1, t2, t3, "onDestroyView");
            }
            logcat.debug("onDestroyView");
        }
    }

    /**
     * Always takes the cached view out of its parent, because an Android view with a parent cannot
     * be added to another container. Detach hooks run only when not reused.
     */
    @Override
    public final void onDetach() {
        long t1 = System.currentTimeMillis();
        super.onDetach();
        long t2 = System.currentTimeMillis();
        if (mInternalView != null) {
            ViewUtils.detachFromParent(mInternalView);
        }

        if (!isReused()) {
            this.mSuperCalled = false;
            onPerformDetach();
            verifySuperCall("onPerformDetach");

            long t3 = System.currentTimeMillis();
            if (mTimeLog) {
                FragmentHelper.logTimeCost(logcat, t1, t2, t3, "onDetach");
            }
            logcat.debug("onDetach");
        }
    }

    /**
     * Runs the three destroy hooks only when not reused; a reused instance keeps its handler and
     * callbacks.
     */
    @Override
    public final void onDestroy() {
        long t1 = System.currentTimeMillis();
        super.onDestroy();
        long t2 = System.currentTimeMillis();
        if (!isReused()) {
            dispatchDestroy();
            long t3 = System.currentTimeMillis();
            if (mTimeLog) {
                FragmentHelper.logTimeCost(logcat, t1, t2, t3, "onDestroy");
            }
            logcat.debug("onDestroy");
        }
    }

    /**
     * For a fragment still flagged as reused, clears the flag (and its children's) and runs the
     * view-destroy and destroy hooks that the wrappers skipped.
     */
    private void destroy() {
        if (isReused()) {
            markReused(false);
            dispatchDestroyView();
            dispatchDestroy();
            logcat.error("destroy");
        }
    }

    /**
     * Runs three hooks in a fixed order, each checked for its super call: handler reset, then
     * onPerformDestroy, then handler release with an optional watch.
     */
    private void dispatchDestroy() {
        this.mSuperCalled = false;
        onPreDestroy();
        verifySuperCall("onPreDestroy");
        this.mSuperCalled = false;
        onPerformDestroy();
        verifySuperCall("onPerformDestroy");
        this.mSuperCalled = false;
        onPostDestroy();
        verifySuperCall("onPostDestroy");
    }

    /**
     * Single guarded call to onPerformDestroyView, shared by onDestroyView and destroy().
     */
    private void dispatchDestroyView() {
        this.mSuperCalled = false;
        onPerformDestroyView();
        verifySuperCall("onPerformDestroyView");
    }

    /**
     * Resolves through the activity's application context, so it does not depend on this fragment
     * still being attached.
     */
    public final int getAppColor(@ColorRes int resId) {
        return getAppContext().getResources().getColor(resId);
    }

    public final String getAppString(@StringRes int resId) {
        return getAppContext().getResources().getString(resId);
    }

    /**
     * Default key handlers consume the event only while locked. They are reached only when no
     * registered callback consumed it.
     */
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return mEventLocked;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return mEventLocked;
    }

    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        return mEventLocked;
    }

    /**
     * Called with true from the parent-registered back handler; returns true while locked.
     */
    public boolean onBackPressed(boolean fromParent) {
        return mEventLocked;
    }

    /**
     * Tracks touches that start outside the fragment's views. ACTION_DOWN is never consumed. For
     * example, a down at a point outside every view stores onTouchedOutside's answer; if that was
     * true, the following MOVE and UP events are returned through onTouchedOutside until the next
     * down.
     */
    public boolean dispatchEvent(@NonNull MotionEvent event) {
        if (mEventLocked) return true;

        // Inside a view, the flag is cleared so the remaining events of the gesture are not routed
        // outside.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            if (!ViewUtils.isPointInAnyView(event.getX(), event.getY(), getView())) {
                mTouchedOutside = onTouchedOutside(event);
                return false;
            } else {
                mTouchedOutside = false;
                return false;
            }
        } else if (mTouchedOutside) {
            // Continues the outside gesture; the return value decides whether the parent treats
            // these events as consumed.
            return onTouchedOutside(event);
        }
        return false;
    }

    public boolean dispatchKeyEvent(KeyEvent event) {
        return mEventLocked;
    }

    /**
     * Default rejects outside touches, so later events of the gesture are not tracked.
     */
    public boolean onTouchedOutside(@NonNull MotionEvent event) {
        return false;
    }

    /**
     * Tests the given bits against mFragStyles through CommonUtils.hasAllFlags.
     */
    private boolean hasFeature(@NonNull int... mask) {
        return CommonUtils.hasAllFlags(mFragStyles, mask);
    }

    /**
     * Applies status-bar margin, background colour and, when dynamic is false, TitleBar colours to
     * the root view. Called from injectInternalViews, setMajorColor and onVisibilityChanged.
     */
    private void adjustInternalLayout(@NonNull View view, boolean dynamic) {
        final int statusHeight = SystemKits.getStatusBarHeight(getAppContext());

        // do/while(false) serves as a block that can be left early with break. Only a top-level
        // fragment with a known container and margin layout params is adjusted.
        do {
            if (mContainer == null) break;
            if (getParentFragment() != null) break;
            if (!(view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) break;
            final ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            if (params == null) break;

            //放入ViewPager中的Fragment不做如下处理
            if (!(mContainer instanceof ViewPager)) {
                //透明状态栏下，带有状态栏View或容器位于状态栏区域时，为内部View让出状态栏高度
                if (getTheActivity().isTransparent() && !hasFeature(STYLE_TRANS_S)) {
                    // Feature 2048 or a container starting above the status-bar height triggers
                    // the margin. The check against the current margin keeps repeat calls from
                    // adding it twice: with a height of 72 and a margin of 0 the first call sets
                    // 72, and a second call sees 72 < 72 is false and leaves it.
                    if (hasFeature(2048) || mContainer.getY() < statusHeight) {
                        if (params.topMargin < statusHeight) {
                            params.topMargin += statusHeight;
                        }
                    }
                }
            }

            // The default styles include 512, so the container is made transparent unless the
            // styles are replaced. Otherwise the major colour goes on the view when 2048 is set
            // and on the container when it is not.
            if (!hasFeature(512)) {
                if (hasFeature(2048)) {
                    view.setBackgroundColor(mMajorColor[0]);
                } else {
                    mContainer.setBackgroundColor(mMajorColor[0]);
                }
            } else {
                mContainer.setBackgroundColor(Color.TRANSPARENT);
            }

            //为内容中的TitleBar设置颜色
            if (!dynamic) {
                // Finds a TitleBar inside the content and gives it index 2 as its theme colour and
                // index 0 as its background.
                if (view instanceof ViewGroup) {
                    TitleBar bar = ViewUtils.findChildOfType((ViewGroup) view, TitleBar.class);
                    if (bar != null) {
                        bar.setMajorColor(getColors()[2]);
                        bar.setBackgroundColor(getColors()[0]);
                    }
                }
            }
        } while (false);
    }

    /**
     * Runs once per newly built view. With feature 2048 and a container that is not a ViewPager,
     * it adds a full-width strip of status-bar height to the container before the layout is
     * adjusted.
     */
    private void injectInternalViews(View view) {
        if (mContainer != null) {
            SystemKits.isUpperKitkat();
            if (!(mContainer instanceof ViewPager) && hasFeature(2048)) {
                mStatusView = new PanelView(getContext());
                final int height = SystemKits.getStatusBarHeight(getAppContext());
                final ColorDrawable drawable = new ColorDrawable(mMajorColor[0]);
                // The brightness check applies only when light status-bar mode is unsupported. A
                // bright major colour (above 0.7) is then replaced by the third colour in the
                // array so the strip differs from the light system icons.
                if (!ViewUtils.isStatusBarLightModeSupported()) {
                    if (BitmapKits.getColorBrightness(mMajorColor[0]) > 0.7) {
                        //系统不支持浅色状态栏时，亮色背景改用第三个颜色
                        drawable.setColor(mMajorColor[2]);
                    } else {
                        //其它情况均采用第一种主题色
                        drawable.setColor(mMajorColor[0]);
                    }
                }
                mStatusView.setBackground(drawable);
                mContainer.addView(mStatusView, ViewGroup.LayoutParams.MATCH_PARENT, height);
            }
        }
        // Runs with dynamic=false, so TitleBar colours are set here in addition to margin and
        // background.
        adjustInternalLayout(view, false);
    }

    /**
     * Returns null when no status strip was created. Otherwise it swaps in a single delegating
     * listener and returns it as the marker.
     */
    public PanelView.PanelMarker designStatusBar(PanelView.PanelListener listener) {
        if (mStatusView != null) {
            PanelView.DelegatingPanelListener delegate = new PanelView.DelegatingPanelListener(mStatusView, listener);
            // Called with null before the new listener is added; PanelView's handling of the null
            // argument decides which listeners are dropped.
            mStatusView.removeListener(null);
            mStatusView.addListener(delegate);
            return delegate;
        }
        return null;
    }

    /**
     * 如果复写了本方法，那么一定要调用super
     */
    @CallSuper
    public void onPerformDestroy() {
        // Middle destroy stage; invokes onResume2 on each callback.
        this.mSuperCalled = true;
        for (ComponentCallback callback : getCallbacks()) {
            callback.onResume2();
        }
    }

    /**
     * The start methods only forward to Fragment. The two single-argument forms are final, so
     * subclasses cannot override them.
     */
    @Override
    @Deprecated
    public final void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    @Deprecated
    public final void startActivity(Intent intent) {
        super.startActivity(intent);
    }

    @Override
    @Deprecated
    public void startActivity(Intent intent, @Nullable Bundle options) {
        super.startActivity(intent, options);
    }

    @Override
    @Deprecated
    public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
        super.startActivityForResult(intent, requestCode, options);
    }

    /**
     * Turns a missing super call into SuperNotCalledException, naming this fragment and the hook
     * in the message.
     */
    private void verifySuperCall(String method) {
        if (!mSuperCalled) {
            throw new SuperNotCalledException(StringHelper.newBuilder("Fragment ")
                    .append(String.format(this + " did not call through to super.%s()", method))
                    .toString());
        }
    }

    /**
     * 当前Fragment是否对用户可见
     *
     * @return 当前Fragment是否可见
     */
    @Override
    public final boolean isVisibleToUser() {
        // All five conditions must hold: the tracked flag, framework visibility, the user-visible
        // hint, the ancestor chain, and the activity's own visibility.
        return mVisible
                && isVisible()
                && getUserVisibleHint()
                && verifyParentVisible()
                && getTheActivity().isVisibleToUser();
    }

    /**
     * <p>判断当前是否可用，以及所有父{@link ComponentFragment}是否都可见
     *
     * @return 是否全部都可见
     */
    private boolean verifyParentVisible() {
        // Walks up through ComponentFragment parents, each needing mVisible. A parent fragment of
        // any other type makes the result false.
        boolean visible = isAvailable();
        if (visible) {
            Fragment parent = getParentFragment();
            if (parent != null) {
                if (parent instanceof ComponentFragment) {
                    ComponentFragment host = (ComponentFragment) parent;
                    visible = host.mVisible && host.verifyParentVisible();
                } else {
                    visible = false;
                }
            }
        }
        return visible;
    }

    /**
     * @return View已创建且已添加时为true
     */
    public final boolean isAvailable() {
        // The view must be built (or cached) and the fragment added; most posting and lookup
        // helpers require this.
        return mInternalView != null && isAdded();
    }

    /**
     * @return 是否已被标记为过期
     */
    public final boolean isDeprecated() {
        // Reads the argument written by markDeprecated; missing means false.
        return getArgument(FRAG_ARG_DEPRECATED, false);
    }

    /**
     * Reads the flag from the arguments bundle, so it travels with setArguments and is cleared
     * when the system recreates the fragment.
     */
    public final boolean isReused() {
        return getArgument(FRAG_ARG_REUSED, false);
    }

    /**
     * Ready only after post-setup, with a view, a live handler, not detached and not deprecated.
     */
    public final boolean isPrepared() {
        return mPostPrepared
                && getView() != null
                && mInternalHandler.isAlive()
                && !isDetached() && !isDeprecated();
    }

    public final boolean isPostPrepared() {
        return mPostPrepared;
    }

    /**
     * Uses the callback as its own key, so adding the same callback again replaces rather than
     * duplicates it.
     */
    @Override
    public final void addCallback(ComponentCallback callback) {
        addCallback(callback, callback);
    }

    @Override
    public final void removeCallback(ComponentCallback callback) {
        // Removes by key. This matches addCallback(ComponentCallback), which uses the callback as its own
        // key.
        mComponentCallbacks.remove(callback);
    }

    /**
     * Must be called on the main thread; each entry goes through putArgument, so argument
     * listeners fire.
     */
    @SuppressWarnings("NullableProblems")
    @Override
    @UiThread
    public final void dispatchArguments(@NonNull Map<String, Serializable> arguments) {
        FragmentHelper.checkMainThread();
        for (String key : arguments.keySet()) {
            putArgument(key, arguments.get(key));
        }
    }

    /**
     * Returns false without dispatching when the view is not available.
     */
    @Override
    @UiThread
    public boolean dispatchIntent(final boolean forResult, @Nullable Class<? extends ViewComponent> intoClass, @NonNull Intent intent) {
        FragmentHelper.checkMainThread();
        return isAvailable() && FragmentHelper.dispatchIntent(forResult, intoClass, intent, this, mData);
    }

    /**
     * Resumes this fragment and then every added ComponentFragment below it, depth first. The
     * super-call check is not applied on this path.
     */
    public final void dispatchResume() {
        onPerformResume();
        for (Fragment fragment : getTheFragmentManager().getFragments()) {
            if (fragment == null || !fragment.isAdded()) continue;
            if (fragment instanceof ComponentFragment) {
                ComponentFragment host = (ComponentFragment) fragment;
                host.dispatchResume();
            }
        }
    }

    /**
     * Mirrors dispatchResume for pause, applied depth first to every added ComponentFragment
     * child.
     */
    public final void dispatchPause() {
        onPerformPause();
        for (Fragment fragment : getTheFragmentManager().getFragments()) {
            if (fragment == null || !fragment.isAdded()) continue;
            if (fragment instanceof ComponentFragment) {
                ComponentFragment host = (ComponentFragment) fragment;
                host.dispatchPause();
            }
        }
    }

    /**
     * Acts only on a real change (XOR of old and new). Becoming visible also requires the view,
     * framework visibility, the hint and visible ancestors; becoming hidden has no such checks.
     */
    private void dispatchVisibleChanged(boolean visible, boolean force) {
        if (mVisible ^ visible) {
            if (visible) {
                //显示前检查自身及父页面是否可见
                if (isAvailable() && isVisible() && getUserVisibleHint() && verifyParentVisible()) {
                    onVisibilityChanged(true, force);
                }
            } else {
                onVisibilityChanged(false, force);
            }
        }
    }

    /**
     * Forwards the request to the parent component; does nothing when there is none.
     */
    @Override
    @UiThread
    public final void appendFinish(@Nullable Class<? extends ViewComponent> clazz) {
        FragmentHelper.checkMainThread();
        if (getParentComponent() != null) {
            getParentComponent().appendFinish(clazz);
        }
    }


    /**
     * 结束页面，并停止内部Handler
     */
    public final void exit() {
        // Marks the fragment finished and releases the handler before finishing, so pending tasks
        // do not run afterwards; finishing is not gated by onRequestFinish.
        this.mExited = true;
        this.mDead = true;
        this.mInternalHandler.release();
        performFinish();
    }

    /**
     * Delegates to finishSelf, which onRequestFinish can veto.
     */
    @Override
    public void finish() {
        finishSelf();
    }

    /**
     * Gated by onRequestFinish(false). Returns false when vetoed, otherwise the activity's
     * performFinish result wrapped in the two finishing hooks.
     */
    @Override
    public boolean finishSelf() {
        if (onRequestFinish(false)) {
            this.mSuperCalled = false;
            onPreFinishing();
            verifySuperCall("onPreFinishing");

            boolean result = getTheActivity().performFinish();

            this.mSuperCalled = false;
            onFinishing();
            verifySuperCall("onFinishing");

            return result;
        }
        return false;
    }

    /**
     * Same gating and hooks as finishSelf, but asks the activity for finishNop.
     */
    @Override
    public boolean finishNop() {
        if (onRequestFinish(false)) {
            this.mSuperCalled = false;
            onPreFinishing();
            verifySuperCall("onPreFinishing");

            boolean result = getTheActivity().finishNop();

            this.mSuperCalled = false;
            onFinishing();
            verifySuperCall("onFinishing");

            return result;
        }
        return false;
    }

    /**
     * No veto check: the finishing hooks always run around the activity's performFinish.
     */
    @Override
    public boolean performFinish() {
        this.mSuperCalled = false;
        onPreFinishing();
        verifySuperCall("onPreFinishing");

        boolean skipAnim = getTheActivity().performFinish();

        this.mSuperCalled = false;
        onFinishing();
        verifySuperCall("onFinishing");

        return skipAnim;
    }

    /**
     * @return 返回false时不执行结束操作
     */
    public boolean onRequestFinish(boolean fromSoftBack) {
        // Default veto: finishing is refused while events are locked.
        return !mEventLocked;
    }

    /**
     * Cancels any pending timed unlock first, so an earlier lock(millis) cannot end this lock
     * early.
     */
    @Override
    public final void lock() {
        mInternalHandler.removeCallbacks(UNLOCK);
        this.mEventLocked = true;
    }

    @Override
    public final void lock(int millis) {
        lock();
        // The timed unlock goes through postDelay, so if the view is unavailable or the handler is
        // not alive the fragment stays locked until unlock() is called.
        postDelay(UNLOCK, millis);
    }

    /**
     * Clears the lock at once; it does not cancel a pending UNLOCK, which would later set the same
     * value.
     */
    @Override
    public final void unlock() {
        this.mEventLocked = false;
    }

    /**
     * Gives the callback this fragment as host before storing it, replacing any callback already
     * under the key.
     */
    @Override
    public final void addCallback(Object key, ComponentCallback callback) {
        callback.setHost(this);
        mComponentCallbacks.put(key, callback);
    }

    @Override
    public final void removeCallback(Object key) {
        mComponentCallbacks.remove(key);
    }

    @Override
    public final ComponentCallback getCallback(@NonNull Object key) {
        return mComponentCallbacks.get(key);
    }

    /**
     * Copies the values into a new array so callbacks can add or remove callbacks during a
     * dispatch loop without affecting it.
     */
    private ComponentCallback[] getCallbacks() {
        ComponentCallback[] callbacks = new ComponentCallback[mComponentCallbacks.size()];
        mComponentCallbacks.values().toArray(callbacks);
        return callbacks;
    }

    /**
     * Cancels (if allowed) a dialog already stored under the same tag, stores the new one under
     * that tag, and returns the old one or null.
     */
    @Override
    public final BaseDialog addDialog(@NonNull BaseDialog dialog, @NonNull Object tag) {
        BaseDialog prev = mDialogs.get(tag);
        if (prev != null) {
            prev.cancelIfAllowed();
            mDialogs.remove(prev);
        }
        mDialogs.put(tag, dialog);

        return prev;
    }

    @SuppressWarnings("unchecked")
    @Nullable
    @Override
    public final <D extends BaseDialog> D getDialog(@NonNull Object tag) {
        return (D) mDialogs.get(tag);
    }

    /**
     * With a tag: cancels the local dialog, or searches child ComponentFragments recursively when
     * there is none. Without a tag: cancels all local and child dialogs.
     */
    public final void dismissDialog(@Nullable Object tag) {
        if (tag != null) {
            BaseDialog dialog = mDialogs.get(tag);
            if (dialog != null) {
                dialog.cancelIfAllowed();
            } else if (!isDetached()) {
                //在子Fragment中继续查找
                for (Fragment sub : getTheFragmentManager().getFragments()) {
                    if (sub instanceof ComponentFragment) {
                        ComponentFragment host = (ComponentFragment) sub;
                        host.dismissDialog(tag);
                    }
                }
            }
        } else {
            // Only cancels; the dialogs stay in mDialogs until detach clears the map.
            for (BaseDialog dialog : mDialogs.values()) {
                if (dialog != null) {
                    dialog.cancelIfAllowed();
                }
            }
            if (!isDetached()) {
                //同时关闭子Fragment中的对话框
                for (Fragment sub : getTheFragmentManager().getFragments()) {
                    if (sub instanceof ComponentFragment) {
                        ComponentFragment host = (ComponentFragment) sub;
                        host.dismissDialog(null);
                    }
                }
            }
        }
    }

    /**
     * Uses the attached activity when available, then the weak reference. Returns null before the
     * first attach or after the reference is cleared.
     */
    @Override
    public ActivityBase getTheActivity() {
        ActivityBase activity;
        if (getActivity() != null) {
            activity = (ActivityBase) getActivity();
        } else if (mActivityRef != null) {
            activity = mActivityRef.get();
        } else {
            activity = null;
        }
        return activity;
    }

    /**
     * Before onPerformAttach sets mParentRef this falls back to the activity; after detach clears
     * the reference it returns null.
     */
    @Override
    public ViewComponent getParentComponent() {
        if (mParentRef != null) {
            return mParentRef.get();
        }
        return getTheActivity();
    }

    /**
     * Every child lookup and transaction in this class uses the child manager.
     */
    @Override
    public FragmentManager getTheFragmentManager() {
        return getChildFragmentManager();
    }

    /**
     * Prefers the cached view, so a reused fragment reports its view even while the framework has
     * none.
     */
    @Override
    public View getView() {
        return mInternalView == null ? super.getView() : mInternalView;
    }

    /**
     * Adds, at most once and without a view, a plain Fragment tagged "box_frag" to the child
     * manager, committing synchronously so the next call finds it.
     */
    public Fragment getBox() {
        Fragment fragment = getTheFragmentManager().findFragmentByTag("box_frag");
        if (fragment == null) {
            FragmentTransaction transaction = getTheFragmentManager().beginTransaction();
            fragment = new Fragment();
            transaction.add(fragment, "box_frag").commitNowAllowingStateLoss();
        }
        return fragment;
    }

    /**
     * Reads the result held by the activity; the fragment stores none itself.
     */
    public KeyValuePair<Integer, Intent> getResult() {
        return getTheActivity().getActivityResult();
    }

    /**
     * Activity starts are delegated to ApplicationBase's activity manager or helper, with this
     * fragment as the caller.
     */
    @Override
    public final boolean dispatchActivity(@NonNull Intent target, int requestCode, @Nullable Bundle options) {
        return ApplicationBase.instance.activityManager.startActivity(this, target, requestCode, options);
    }

    @Override
    public final boolean dispatchActivity(@NonNull Class<? extends ActivityBase> clazz, int requestCode, @Nullable Bundle options) {
        return ApplicationBase.startActivityWithExtras(this, clazz, requestCode, options, new KeyValuePair[0]);
    }

    @Override
    @SafeVarargs
    public final boolean dispatchActivityWithArgs(@NonNull Class<? extends ViewComponent> clazz, int requestCode, @Nullable Bundle options, @NonNull KeyValuePair<String, Serializable>... args) {
        return ApplicationBase.instance.activityManager.startActivityWithArgs(this, clazz, requestCode, options, args);
    }

    /**
     * Exposes the internal handler; the internal posting helpers also require it to be alive.
     */
    @Override
    public final Handler getHandler() {
        return this.mInternalHandler;
    }

    /**
     * Overwrites colours by position and ignores extras beyond three. For example,
     * setMajorColor(c) changes only index 0. The layout is refreshed (TitleBar included) when the
     * view is available.
     */
    @CallSuper
    public void setMajorColor(@ColorInt int... color) {
        for (int i = 0; i < color.length; i++) {
            if (i >= mMajorColor.length) break;
            mMajorColor[i] = color[i];
        }
        if (isAvailable()) {
            adjustInternalLayout(getView(), false);
        }
    }


    /**
     * Returns the live array, so writes through it change the colours without refreshing the
     * layout.
     */
    public final int[] getColors() {
        return this.mMajorColor;
    }

    /**
     * Returns null until the first putInstanceParam creates the map. A null or empty key reads the
     * default slot.
     */
    @SuppressWarnings("unchecked")
    public final <T> T getInstanceParam(String key) {
        Map<String, Object> params = mInstanceParams;
        if (params == null) return null;
        return (T) params.get(TextUtils.isEmpty(key) ? KEY_INSTANCE_DEFAULT : key);
    }

    /**
     * Creates the map lazily and returns the value previously stored under the key, if any.
     */
    public final Object putInstanceParam(String key, Object param) {
        if (mInstanceParams == null) {
            mInstanceParams = new ArrayMap<>();
        }
        if (TextUtils.isEmpty(key)) {
            key = KEY_INSTANCE_DEFAULT;
        }
        return mInstanceParams.put(key, param);
    }

    /**
     * Goes through the activity, so the fragment needs a current or remembered activity.
     */
    @Override
    public final Context getAppContext() {
        return getTheActivity().getAppContext();
    }

    public final ViewGroup getContainer() {
        return mContainer;
    }

    /**
     * Writes a Serializable argument and notifies listeners for that name. A null or empty name
     * only ensures that the bundle exists.
     */
    @Override
    public final Serializable putArgument(String paramName, Serializable object) {
        Bundle args = getArguments();
        Serializable old = null;
        // Creates the bundle through the local setArguments, which also seeds the deprecated flag
        // as false.
        if (args == null) {
            this.setArguments((Bundle) null);
            args = getArguments();
        }

        // Listeners get the new value when the stored reference changed and null when the same
        // object is put again.
        if (!TextUtils.isEmpty(paramName)) {
            old = args.getSerializable(paramName);
            args.putSerializable(paramName, object);

            List<ArgumentHolder.ArgumentListener> listeners = mArgListeners.get(paramName);
            if (listeners != null) {
                for (ArgumentHolder.ArgumentListener listener : listeners) {
                    listener.onArgumentChanged(paramName, old != object ? object : null);
                }
            }
        }
        return old;
    }

    /**
     * Returns null without notifying when the value is missing or null. Otherwise it removes it
     * and tells each listener for that name (null, null).
     */
    @SuppressWarnings("unchecked")
    public final <T extends Serializable> T removeArgument(String paramName) {
        Serializable object = getArgument(paramName);
        if (object != null) {
            getArguments().remove(paramName);

            List<ArgumentHolder.ArgumentListener> listeners = mArgListeners.get(paramName);
            if (listeners != null) {
                for (ArgumentHolder.ArgumentListener listener : listeners) {
                    listener.onArgumentChanged(null, null);
                }
            }
            return (T) object;
        }
        return null;
    }

    /**
     * Listeners are appended, so registering the same listener twice makes it fire twice.
     */
    public final void registerArgsListener(String paramName, ArgumentHolder.ArgumentListener listener) {
        List<ArgumentHolder.ArgumentListener> listeners = mArgListeners.get(paramName);
        if (listeners == null) {
            listeners = new ArrayList<>();
            mArgListeners.put(paramName, listeners);
        }
        listeners.add(listener);
    }

    /**
     * Ignores a null map; otherwise puts each entry in turn, so listeners fire per key.
     */
    public final void putArguments(@NonNull Map<String, Serializable> arguments) {
        if (arguments == null) return;
        for (String key : arguments.keySet()) {
            putArgument(key, arguments.get(key));
        }
    }

    /**
     * Reads each value with getSerializable, so non-Serializable entries are stored as null.
     */
    public final void putArguments(@NonNull Bundle arguments) {
        if (arguments == null) return;
        for (String key : arguments.keySet()) {
            putArgument(key, arguments.getSerializable(key));
        }
    }

    /**
     * Wraps the current arguments bundle in an ArgumentBundle.
     */
    public final ArgumentHolder cloneArguments() {
        return new ArgumentBundle(getArguments());
    }

    /**
     * Reuses one bundle for the fragment's lifetime: it is cleared, the deprecated flag is reset
     * to false, and the given bundle is copied in, so earlier keys such as the reused flag are
     * lost.
     */
    @Override
    public final void setArguments(@Nullable Bundle args) {
        Bundle local = getArguments();
        if (local == null) {
            local = new Bundle();
            super.setArguments(local);
        }

        local.clear();
        local.putBoolean(FRAG_ARG_DEPRECATED, false);
        if (args != null) {
            local.putAll(args);
        }
    }

    public void setArguments(@Nullable Map<String, Serializable> args) {
        // Makes sure the bundle exists before clearing it. Entries are then added one by one, so
        // listeners fire.
        putArgument(null, null);
        Bundle local = getArguments();

        local.clear();
        local.putBoolean(FRAG_ARG_DEPRECATED, false);
        if (args != null) {
            putArguments(args);
        }
    }

    /**
     * Returns the default when the value is missing or of another type, instead of failing on the
     * cast.
     */
    @SuppressWarnings("unchecked")
    public final <T extends Serializable> T getArgument(String paramName, Class<T> type, T defaultValue) {
        putArgument(null, null);

        Serializable object = getArguments().getSerializable(paramName);
        if (type.isInstance(object)) {
            return (T) object;
        }
        return defaultValue;
    }

    /**
     * Ensures a bundle exists, then returns the stored value or the default when it is missing. No
     * type check is made, so a wrong type fails only at the caller's use.
     */
    @SuppressWarnings("unchecked")
    @Override
    public final <T extends Serializable> T getArgument(String paramName, T defaultValue) {
        putArgument(null, null);

        Bundle args = getArguments();
        Serializable object = args.getSerializable(paramName);
        return object == null ? defaultValue : (T) object;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final <T extends Serializable> T getArgument(String paramName) {
        putArgument(null, null);

        Bundle args = getArguments();
        Serializable object = args.getSerializable(paramName);
        if (object != null) {
            return (T) object;
        }
        return null;
    }

    /**
     * Returns the live key set of the arguments bundle, which is created if needed.
     */
    public Set<String> keySet() {
        putArgument(null, null);
        return getArguments().keySet();
    }

    /**
     * Replaces all styles. mTimeLog can be turned on by FEATURE_TIMER but is never turned off
     * here.
     */
    public final void requestFeaturesAndStyles(int featuresAndStyles) {
        this.mFragStyles = featuresAndStyles;
        if (hasFeature(FEATURE_TIMER)) {
            mTimeLog = true;
        }
    }

    /**
     * Adds bits to the current styles. For example, from the default 0x200, pendingStyles(4) gives
     * 0x204, which keeps 512 and enables timing logs.
     */
    public final void pendingStyles(int styles) {
        requestFeaturesAndStyles(styles | mFragStyles);
    }

    /**
     * Stored as an argument, so it survives later argument writes but is reset to false by
     * setArguments.
     */
    public final void markDeprecated() {
        putArgument(FRAG_ARG_DEPRECATED, true);
    }

    /**
     * Sets the flag on this fragment and recursively on its ComponentFragment children. When
     * reused is true it rebuilds mChildStored by container id; when false the map ends up empty.
     */
    public final void markReused(boolean reused) {
        putArgument(FRAG_ARG_REUSED, reused);
        Collection<Fragment> child;
        // While attached, children come from the child manager; otherwise from the previously
        // stored groups, so a detached tree can still be flagged.
        if (!isDetached() && isAdded()) {
            child = getTheFragmentManager().getFragments();
        } else {
            child = new ArrayList<>();
            for (List<ComponentFragment> stored : mChildStored.values()) {
                child.addAll(stored);
            }
        }
        // Cleared before the loop because the detached branch above already copied the stored
        // children out.
        mChildStored.clear();
        for (Fragment fragment : child) {
            if (fragment instanceof ComponentFragment) {
                ComponentFragment host = (ComponentFragment) fragment;
                host.markReused(reused);
                // Children sharing a container are kept together in order. For example, two
                // children in container X become one list that onViewPrepared adds back in that
                // order.
                if (reused) {
                    //按容器id保存子Fragment，复用时重新填充
                    List<ComponentFragment> stored = mChildStored.get(host.getContainer().getId());
                    if (stored == null) {
                        stored = new ArrayList<>();
                        mChildStored.put(host.getContainer().getId(), stored);
                    }
                    stored.add(host);
                }
            }
        }
    }

    /**
     * Sets the result on the activity.
     */
    @Override
    public void setResult(int resultCode, Intent data) {
        getTheActivity().setResult(resultCode, data);
    }

    /**
     * Drops the task when the view is unavailable, the task is null or the handler is not alive.
     */
    @Override
    public final void postDelay(Runnable task, int delay) {
        if (isAvailable() && task != null && mInternalHandler.isAlive()) {
            mInternalHandler.postDelayed(task, delay);
        }
    }

    /**
     * Runs immediately on the UI thread and otherwise posts to the handler, with the same drop
     * conditions as postDelay.
     */
    @Override
    public final void postUI(Runnable ui) {
        if (isAvailable() && ui != null && mInternalHandler.isAlive()) {
            if (SystemKits.isUIThread()) {
                ui.run();
            } else {
                mInternalHandler.post(ui);
            }
        }
    }

    /**
     * 在不活动/显示的时候也能发送消息，当活动/显示时才执行
     */
    public final void postVisibleDelay(Runnable task, int delay) {
        // Unlike postDelay this does not require the view. While not visible the task is parked
        // with postPending until onVisibilityChanged(true) flushes it.
        if (task != null && mInternalHandler.isAlive()) {
            if (isVisibleToUser()) {
                mInternalHandler.postDelayed(task, delay);
            } else {
                mInternalHandler.postPending(task, delay);
            }
        }
    }

    /**
     * Same as postVisibleDelay with no delay.
     */
    @Override
    public final void postVisible(Runnable task) {
        if (task != null && mInternalHandler.isAlive()) {
            if (isVisibleToUser()) {
                mInternalHandler.post(task);
            } else {
                mInternalHandler.postPending(task);
            }
        }
    }

    /**
     * Posts to the view's own queue, so it bypasses the handler's alive check and needs only a
     * view.
     */
    public void postView(Runnable ui) {
        if (ui != null && getView() != null) {
            getView().post(ui);
        }
    }

    /**
     * Forwards to the parent component; nothing is shown when there is no parent.
     */
    @Override
    public final void showToast(String content) {
        if (getParentComponent() != null) {
            getParentComponent().showToast(content);
        }
    }

    /**
     * Checks the main thread and returns null when the view is not available.
     */
    @SuppressWarnings("unchecked")
    @Nullable
    @UiThread
    public <T extends View> T findViewById(@IdRes int viewId, Class<T> type) {
        FragmentHelper.checkMainThread();
        return isAvailable() ? (T) getView().findViewById(viewId) : null;
    }

    @SuppressWarnings("unchecked")
    @Override
    @UiThread
    @Nullable
    public final <T extends View> T findViewById(@IdRes int viewId) {
        FragmentHelper.checkMainThread();
        return isAvailable() ? (T) getView().findViewById(viewId) : null;
    }

    /**
     * One shared Runnable, so lock() can remove a pending timed unlock by identity.
     */
    public final Runnable UNLOCK = this::unlock;
}
