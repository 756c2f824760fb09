/*
 * Provides a base fragment whose final Android lifecycle methods time each step, skip most setup
 * and teardown while the fragment is marked reused, and call an overridable "onPerform..." style
 * hook. After each hook, verifySuperCall throws if the override did not call through to super,
 * because only the base hook sets mSuperCalled. Arguments live in the fragment's own argument
 * Bundle: putArgument writes them and notifies any listeners registered for that key. Visibility
 * is worked out from resume and pause, the hidden state, the user-visible hint and the parent
 * chain, then pushed to child FragmentBase instances and registered callbacks. The internal
 * handler is suspended in onCreate, woken in onViewCreated, and flushed when the fragment becomes
 * visible.
 */
package com.selnelio.ui.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.CallSuper;
import android.support.annotation.ColorRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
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

import com.selnelio.tools.CommonKits;
import com.selnelio.tools.SystemKits;
import com.selnelio.tools.ViewKits;
import com.selnelio.tools.data.KeyValuePair;
import com.selnelio.tools.exception.SuperNotCalledException;
import com.selnelio.tools.log.Logcat;
import com.selnelio.tools.media.BitmapKits;
import com.selnelio.ui.custom.PanelView;
import com.selnelio.ui.custom.bar.TitleBar;
import com.selnelio.ui.util.layout.Inflater;
import com.selnelio.ui.util.layout.SuperLayoutInflater;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.BaseDialog;

/**
 * Subclasses overriding the methods started with "onPerform" must call through to super
 */
@SuppressWarnings({"WeakerAccess", "unchecked"})
public abstract class FragmentBase extends Fragment implements ViewState,
        ViewComponent {
    /**
     * 简单变身，仅仅切换视图
     */
    protected static final int STYLE_TRANS_S = 0x2;

    // Key used by putInstanceParam and getInstanceParam when the given key is null or empty, so
    // all such calls share this one slot.
    private static final String KEY_INSTANCE_DEFAULT = "instance_default";
    // Argument key for the deprecated flag; every setArguments call resets it to false before
    // copying new values in, and isPrepared reports false while it is true.
    public static final String FRAG_ARG_DEPRECATED = "deprecated";
    // Argument key for the reuse flag; when true, most lifecycle hooks are skipped and the root
    // view and child fragments are kept for the next attach.
    public static final String FRAG_ARG_REUSED = "reused";
    // Logger keyed to this instance; the lifecycle wrappers log through it, and when timing is on
    // they pass it to Helper.writeLog.
    protected final Logcat logcat = Logcat.obtainWithHash(this);

    // When this bit is present in the style flags, requestFeaturesAndStyles turns on mTimeLog, and
    // each lifecycle wrapper then logs its start, after-super and end timestamps.
    protected static final int FEATURE_TIMER = 1 << 2;

    /**
     * 默认Fragment启动参数
     */
    private int mFragStyles = STYLE_TRANSPARENT_BG;
    // Kept so getTheActivity can still find the host after getActivity() returns null;
    // onPerformDetach clears it.
    private WeakReference<ActivityBase> mActivityRef;
    // Component this fragment registered its event callback on: the parent fragment if that is a
    // ViewComponent, otherwise the activity.
    private WeakReference<ViewComponent> mParentRef;
    // Keyed by any object; addCallback(callback) uses the callback as its own key, and the parent
    // stores this fragment's forwarding callback under the fragment itself.
    private final ArrayMap<Object, ComponentCallback> mComponentCallbacks =
            new ArrayMap<>();
    // Dialogs owned by this fragment, keyed by a caller-chosen key that may be null; they are
    // resumed in onPerformResume and hidden or cancelled in onDestroyView.
    private final ArrayMap<Object, BaseDialog> mDialogs = new ArrayMap<>();

    //参数容器
    private Map<String, Object> mInstanceParams;
    // Listeners per argument key; putArgument and removeArgument notify them, and
    // setArguments(Bundle) does not.
    private final Map<String, List<ComponentArglize.ArgumentListener>> mArgListeners =
            new ArrayMap<>();

    // Cleared before each hook call and set only by the base implementation of the hook;
    // verifySuperCall throws when it is still false.
    private boolean mSuperCalled;
    // Set once the timer feature is requested and never cleared, so later style changes do not
    // turn timing off.
    private boolean mTimeLog;
    private int mLayoutId;
    // Last visibility passed to onVisibilityChanged; dispatchVisibleChanged compares against it,
    // and children read it through verifyParentVisible.
    private boolean mVisible;
    // mPostPrepared is set by onPerformPostResume and reset in onCreateView; mPrepared becomes
    // true at the end of the first onPerformResume; mExited and mDead are set only by exit().
    private boolean mPostPrepared, mPrepared, mExited, mDead;
    // mTouchedOutside records whether the last ACTION_DOWN fell outside the root view and was
    // claimed by onTouchedOutside; mEventLocked makes the key, touch and back handlers consume
    // events.
    private boolean mTouchedOutside, mEventLocked;
    //主色调，可以用于状态栏，标题色等
    private final int[] mMajorColor = new int[]{UiState
            .getAppMajorColor(), 0xFF000000, UiState.getAppDefaultColor()};
    /**
     * 主线程消息处理器，在{@link #onViewCreated(View, Bundle)}后默认恢复
     */
    private final SuperHandler<FragmentBase> mInternalHandler = new SuperHandler<>
            (this);

    // Child fragments grouped by the id of the container they sit in, filled by markReused(true)
    // and re-added by onViewPrepared(true); insertion order decides the order containers are
    // replayed in.
    private final LinkedHashMap<Integer, List<FragmentBase>> mChildStored =
            new LinkedHashMap<>();

    // Shared extras bundle passed to Helper.acquireIntent for attached children and to
    // Helper.dispatchIntent.
    protected Bundle mData = new Bundle();

    // Mirrors !hidden from onHiddenChanged; onViewPrepared reads it to hide restored children that
    // were hidden when stored.
    private boolean mShown = true;
    // Container given to onCreateView; the status panel is added to it and its background is set
    // in adjustInternalLayout.
    private ViewGroup mContainer;
    // Status bar panel created by injectInternalViews only under STYLE_STATUS_BAR_SOLID;
    // designStatusBar returns null while it is absent.
    private PanelView mStatusView;
    // Root view built in onCreateView; onPerformDestroyView nulls it, but a reused fragment keeps
    // it so onCreateView can hand back the same view.
    private View mInternalView;

    // Stops the internal handler and then finishes through performFinish, which skips the
    // onRequestFinish gate, so exit finishes even while events are locked.
    @Override
    public final void exit() {
        mExited = true;
        mDead = true;
        mInternalHandler.exit();
        performFinish();
    }

    // Once marked, isDeprecated and isPrepared see the flag through the argument Bundle until
    // setArguments resets it.
    public final void markDeprecated() {
        putArgument(FRAG_ARG_DEPRECATED, true);
    }

    public final boolean isDeprecated() {
        return getArgument(FRAG_ARG_DEPRECATED, false);
    }

    // Sets the reuse flag here and on every descendant FragmentBase. Children come from the child
    // fragment manager while added, or from the stored map while detached. The map is rebuilt only
    // for reuse = true: children in containers 7, 7 and 9 become {7: [a, b], 9: [c]}. With false,
    // the map ends up empty.
    public final void markReused(boolean reuse) {
        putArgument(FRAG_ARG_REUSED, reuse);
        Collection<Fragment> fragments;
        if ((isDetached() || !isAdded())) {
            fragments = new ArrayList<>();
            for (List<FragmentBase> children : mChildStored.values()) {
                fragments.addAll(children);
            }
        } else {
            FragmentManager manager = getTheFragmentManager();
            fragments = manager.getFragments();
        }
        // Safe to clear here because the stored children were already copied into the fragments
        // list above.
        mChildStored.clear();
        for (Fragment child : fragments) {
            if (child instanceof FragmentBase) {
                FragmentBase fragment = (FragmentBase) child;
                // Recursion comes first, so each child records its own children before being
                // stored here.
                fragment.markReused(reuse);
                if (reuse) {
                    // The child's container is the ViewGroup it received in its own onCreateView.
                    int cid = fragment.getContainer().getId();
                    List<FragmentBase> stores = mChildStored.get(cid);
                    if (stores == null) {
                        stores = new ArrayList<>();
                        mChildStored.put(fragment.getContainer().getId(),
                                stores);
                    }
                    stores.add(fragment);
                }
            }
        }
    }

    public final boolean isReused() {
        return getArgument(FRAG_ARG_REUSED, false);
    }

    // Values live only in this instance's map, not in the argument Bundle; the map is created on
    // first use and the previous value for the key is returned.
    public final Object putInstanceParam(String key, Object value) {
        if (mInstanceParams == null) {
            mInstanceParams = new ArrayMap<>();
        }
        return mInstanceParams.put(TextUtils.isEmpty(key) ? KEY_INSTANCE_DEFAULT
                : key, value);
    }

    // Returns null when nothing was ever stored; the cast to T is unchecked, so a type mismatch
    // surfaces where the caller uses the value.
    public final <T> T getInstanceParam(String key) {
        if (mInstanceParams == null)
            return null;

        return (T) mInstanceParams.get(TextUtils.isEmpty(key) ?
                KEY_INSTANCE_DEFAULT : key);
    }

    @Override
    public final void registerArgsListener(String key, ComponentArglize
            .ArgumentListener l) {
        List<ComponentArglize.ArgumentListener> listeners = mArgListeners.get
                (key);

        if (listeners == null) {
            listeners = new ArrayList<>();
            mArgListeners.put(key, listeners);
        }

        listeners.add(l);
    }

    @Override
    public final ComponentArglize cloneArguments() {
        // Wraps the current argument Bundle in an ArgumentCopy.
        return new ArgumentCopy(getArguments());
    }

    @Override
    public Set<String> keySet() {
        // putArgument with a null key only makes sure the argument Bundle exists; it stores
        // nothing and notifies no one.
        putArgument(null, null);
        Bundle args = getArguments();
        return args.keySet();
    }

    @Override
    public final void setArguments(@Nullable Bundle args) {
        Bundle fragmentArgs = getArguments();

        if (fragmentArgs == null) {
            fragmentArgs = new Bundle();
            super.setArguments(fragmentArgs);
        }

        fragmentArgs.clear();

        fragmentArgs.putBoolean(FRAG_ARG_DEPRECATED, false);

        if (args != null) {
            fragmentArgs.putAll(args);
        }
    }

    @Override
    public void setArguments(Map<String, Serializable> arguments) {
        putArgument(null, null);
        Bundle fragmentArgs = getArguments();
        fragmentArgs.clear();
        fragmentArgs.putBoolean(FRAG_ARG_DEPRECATED, false);
        if (arguments != null) {
            putArguments(arguments);
        }
    }

    @Override
    public final void putArguments(Bundle args) {
        if (args == null) {
            return;
        }

        for (String key : args.keySet()) {
            putArgument(key, args.getSerializable(key));
        }
    }

    @Override
    public final void putArguments(Map<String, Serializable> args) {
        if (args == null) {
            return;
        }

        for (String key : args.keySet()) {
            putArgument(key, args.get(key));
        }
    }

    @Override
    public final Serializable putArgument(String key, Serializable value) {
        Serializable previous = null;
        Bundle fragmentArgs = getArguments();
        if (fragmentArgs == null) {
            // Creates the Bundle through setArguments, which also writes deprecated = false into
            // it.
            setArguments((Bundle) null);
            fragmentArgs = getArguments();
        }
        if (!TextUtils.isEmpty(key)) {
            previous = fragmentArgs.getSerializable(key);
            fragmentArgs.putSerializable(key, value);
            List<ComponentArglize.ArgumentListener> listeners =
                    mArgListeners.get(key);
            if (listeners != null) {
                for (ComponentArglize.ArgumentListener listener : listeners)
                    listener.onArgumentChanged(key,
                            previous != value ? value : null);
            }
        }
        return previous;
    }

    @Override
    public final <T extends Serializable> T getArgument(String key, Class<T>
            clazz, T defaultValue) {
        putArgument(null, null);
        Bundle fragmentArgs = getArguments();
        Serializable value = fragmentArgs.getSerializable(key);
        return clazz.isInstance(value) ? (T) value : defaultValue;
    }

    @Override
    public final <T extends Serializable> T getArgument(String key, T
            defaultValue) {
        putArgument(null, null);
        Bundle fragmentArgs = getArguments();
        Serializable value = fragmentArgs.getSerializable(key);
        return value == null ? defaultValue : (T) value;
    }

    @Nullable
    @Override
    public final <T extends Serializable> T getArgument(String key) {
        // Returns the stored value, cast unchecked, or null when the key is absent.
        putArgument(null, null);
        Bundle fragmentArgs = getArguments();
        Serializable value = fragmentArgs.getSerializable(key);
        if (value != null)
            return (T) value;
        return null;
    }

    @Override
    public final <T extends Serializable> T removeArgument(String key) {
        T previous = getArgument(key);
        if (previous != null) {
            getArguments().remove(key);
            List<ComponentArglize.ArgumentListener> listeners = mArgListeners
                    .get(key);
            if (listeners != null) {
                for (ComponentArglize.ArgumentListener listener : listeners)
                    listener.onArgumentChanged(key, null);
            }
            return previous;
        }
        return null;
    }

    /**
     * 外部可修改的Styles必须在setContentView方法前执行，否则将无法使用
     * 例如在onCreate之前,onCreate或者onCreateView
     */
    protected final void pendingStyles(int styles) {
        requestFeaturesAndStyles(styles | mFragStyles);
    }

    // Replaces all style flags; the timer feature can only switch mTimeLog on.
    protected final void requestFeaturesAndStyles(int styles) {
        mFragStyles = styles;
        if (hasFeature(FEATURE_TIMER)) {
            mTimeLog = true;
        }
    }

    // Slot 0 is the main color, used for the status panel, backgrounds and the title bar
    // background; slot 2 is used for the title bar and bright status colors. Extra arguments are
    // ignored and missing ones leave slots unchanged, so setMajorColor(red) changes only slot 0. A
    // live view is re-laid out so the title bar picks up the change.
    public void setMajorColor(int... colors) {
        for (int i = 0; i < colors.length; i++) {
            if (i >= mMajorColor.length)
                continue;
            mMajorColor[i] = colors[i];
        }
        if (isAvailable()) {
            adjustInternalLayout(getView(), false);
        }
    }

    @Override
    public final int[] getColors() {
        // Returns the live array, so writes by a caller change this fragment's colors directly.
        return mMajorColor;
    }

    // Runs before super.onAttach and only when not reused; it copies the activity's colors as the
    // starting palette.
    protected void onPreLoad(Context context) {
        mSuperCalled = true;
        setMajorColor(getTheActivity().getColors());
    }

    // Runs after the root view is built and injected, before onCreateView returns it; it runs on
    // reuse as well.
    protected void onPerformCreateView(Bundle savedInstanceState) {
        mSuperCalled = true;
    }

    // For a reused fragment, re-adds every stored child to its container in one transaction and
    // re-hides those whose mShown was false. commitNowAllowingStateLoss applies the transaction
    // synchronously and tolerates state that was already saved.
    protected void onViewPrepared(boolean resurrect) {
        mSuperCalled = true;

        if (resurrect && !mChildStored.isEmpty()) {
            FragmentTransaction transaction = getTheFragmentManager()
                    .beginTransaction();
            for (Integer cid : mChildStored.keySet()) {
                List<FragmentBase> fragments = mChildStored.get(cid);
                for (FragmentBase fragment : fragments) {
                    transaction.add(cid, fragment);
                    if (!fragment.mShown) {
                        transaction.hide(fragment);
                    }
                }
            }
            transaction.commitNowAllowingStateLoss();
        }

        logcat.e("onViewPrepared");
    }

    protected void onSetupView(View rootView, Bundle savedState) {
        mSuperCalled = true;
    }

    protected void onPostSetupView(View rootView, Bundle savedState) {
        mSuperCalled = true;
    }

    /**
     * 获取当前布局的第一个ViewGroup容器
     */
    public final ViewGroup getContainer() {
        return mContainer;
    }

    // Casts the context to ActivityBase, so the host must be one. It then registers a forwarding
    // callback on the parent under this fragment's key. Each handler acts only while
    // isVisibleToUser is true: all of this fragment's callbacks are called and their results ORed,
    // and the fragment's own handler runs only if none of them consumed the event.
    protected void onPerformAttach(Context context) {
        mSuperCalled = true;

        mActivityRef = new WeakReference<>((ActivityBase) context);
        final ViewComponent parent;

        if (getParentFragment() instanceof ViewComponent) {
            parent = (ViewComponent) getParentFragment();
        } else {
            parent = getTheActivity();
        }

        mParentRef = new WeakReference<>(parent);
        //添加父组件回调
        parent.addCallback(this, new ComponentCallback() {
            @Override
            public boolean dispatchEvent(MotionEvent event) {
                if (FragmentBase.this.isVisibleToUser()) {
                    boolean ret = false;
                    // Every callback is called even after one consumes the event, because |= does
                    // not short-circuit.
                    for (ComponentCallback callback : FragmentBase.this.getCallbacks()) {
                        ret |= callback.dispatchEvent(event);
                    }
                    return ret || FragmentBase.this.dispatchEvent(event);
                }
                return false;
            }

            @Override
            public boolean dispatchKeyEvent(KeyEvent event) {
                if (FragmentBase.this.isVisibleToUser()) {
                    boolean ret = false;
                    for (ComponentCallback callback : FragmentBase.this.getCallbacks()) {
                        ret |= callback.dispatchKeyEvent(event);
                    }
                    return ret || FragmentBase.this.dispatchKeyEvent(event);
                }
                return false;
            }

            @Override
            public boolean onKeyLongPress(int keyCode, KeyEvent event) {
                if (FragmentBase.this.isVisibleToUser()) {
                    boolean ret = false;
                    for (ComponentCallback callback : FragmentBase.this.getCallbacks()) {
                        ret |= callback.onKeyLongPress(keyCode, event);
                    }
                    return ret || FragmentBase.this.onKeyLongPress(keyCode,
                            event);
                }
                return false;
            }

            @Override
            public boolean onKeyDown(int keyCode, KeyEvent event) {
                if (FragmentBase.this.isVisibleToUser()) {
                    boolean ret = false;
                    for (ComponentCallback callback : FragmentBase.this.getCallbacks()) {
                        ret |= callback.onKeyDown(keyCode, event);
                    }
                    return ret || FragmentBase.this.onKeyDown(keyCode, event);
                }
                return false;
            }

            @Override
            public boolean onKeyUp(int keyCode, KeyEvent event) {
                if (FragmentBase.this.isVisibleToUser()) {
                    boolean ret = false;
                    for (ComponentCallback callback : FragmentBase.this.getCallbacks()) {
                        ret |= callback.onKeyUp(keyCode, event);
                    }
                    return ret || FragmentBase.this.onKeyUp(keyCode, event);
                }
                return false;
            }

            @Override
            public boolean onBackPressed() {
                if (FragmentBase.this.isVisibleToUser()) {
                    boolean ret = false;
                    for (ComponentCallback callback : FragmentBase.this.getCallbacks()) {
                        ret |= callback.onBackPressed();
                    }
                    // Passes true so onBackPressed can tell a system back press from other
                    // callers.
                    return ret || FragmentBase.this.onBackPressed(true);
                }
                return false;
            }
        });
    }

    // Forwards the saved state to every registered callback; onCreate skips this for reused
    // fragments.
    protected void onPerformCreate(Bundle savedState) {
        mSuperCalled = true;

        for (ComponentCallback callback : getCallbacks()) {
            callback.onCreate(savedState);
        }
    }

    protected void onPerformStart() {
        mSuperCalled = true;
    }

    protected void onPerformRestart() {
        mSuperCalled = true;
    }

    // Runs callbacks' onResume first, then onPerformPostResume if the delayed setup has already
    // happened. Visibility is posted to the view's queue, then pending dialogs are shown, and
    // mPrepared is set last.
    protected void onPerformResume() {
        mSuperCalled = true;

        for (ComponentCallback callback : getCallbacks()) {
            callback.onResume();
        }

        // On the first resume the delayed onPostSetupView has not run yet and calls
        // onPerformPostResume itself; later resumes call it here.
        if (mPostPrepared) {
            onPerformPostResume();
        }

        if (getView() != null) {
            // Captured before mPrepared is set below, so the posted runnable sees false on the
            // first resume and true on later ones.
            final boolean prepared = mPrepared;
            postView(() -> dispatchVisibleChanged(true, prepared));
        }

        for (BaseDialog dialog : mDialogs.values()) {
            dialog.resumePendingShow();
        }

        mPrepared = true;
    }

    // Marks the fragment post-prepared, which isPrepared and later resumes depend on.
    protected void onPerformPostResume() {
        mSuperCalled = true;
        mPostPrepared = true;
    }

    protected void onPerformPause() {
        mSuperCalled = true;

        for (ComponentCallback callback : getCallbacks()) {
            callback.onPause();
        }
    }

    protected void onPerformStop() {
        mSuperCalled = true;

        for (ComponentCallback callback : getCallbacks()) {
            callback.onStop();
        }
    }

    // Dropping mInternalView makes isAvailable false and makes onCreateView inflate anew next
    // time.
    protected void onPerformDestroyView() {
        mSuperCalled = true;
        mInternalView = null;

        for (ComponentCallback callback : getCallbacks()) {
            callback.onPreDestroy();
        }
    }

    protected void onPerformDestroy() {
        mSuperCalled = true;

        for (ComponentCallback callback : getCallbacks()) {
            callback.onDestroy();
        }
    }

    // Notifies callbacks, unregisters from the parent, then clears both weak references. After
    // this, getParentComponent returns null, and getTheActivity works only while getActivity()
    // still returns the host.
    protected void onPerformDetach() {
        mSuperCalled = true;

        for (ComponentCallback callback : getCallbacks()) {
            callback.onDetached();
        }

        getParentComponent().removeCallback(this);
        mParentRef.clear();
        mActivityRef.clear();
        mComponentCallbacks.clear();
        mDialogs.clear();
    }

    // Cancels every dialog owned here and, recursively, in child fragments before the view goes
    // away.
    protected void onPerformPreDetach() {
        mSuperCalled = true;
        dismissDialog(null);
    }

    // Suspends the internal handler; onPostDestroy exits it after callbacks get onDestroy.
    protected void onPreDestroy() {
        mSuperCalled = true;
        mInternalHandler.suspend();
    }

    protected void onPerformResult(int requestCode, int resultCode, Intent
            data) {
        mSuperCalled = true;

        for (ComponentCallback callback : getCallbacks()) {
            callback.onResult(requestCode, resultCode, data);
        }
    }

    public void onPerformPermissionsResult(int requestCode, @NonNull String[]
            permissions, @NonNull int[] grantResults) {
        mSuperCalled = true;

        for (ComponentCallback callback : getCallbacks()) {
            callback.onPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    // Lets each ViewComponent child pull data through Helper.acquireIntent with this fragment and
    // the shared mData.
    protected void onPerformAttachFragment(Fragment childFragment) {
        mSuperCalled = true;

        if (childFragment instanceof ViewComponent) {
            Helper.acquireIntent((ViewComponent) childFragment, this, mData);
        }
    }

    // Exits the handler; with FEATURE_LEAK_WATCH set, the fragment is also handed to
    // ApplicationBase.watchObject.
    protected void onPostDestroy() {
        mSuperCalled = true;
        mInternalHandler.exit();
        if (hasFeature(FEATURE_LEAK_WATCH)) {
            ApplicationBase.watchObject(this);
        }
    }

    /**
     * 事件锁定时直接消费事件，否则处理视图区域外的点击
     *
     * @return 是否消费该事件
     */
    protected boolean dispatchEvent(MotionEvent event) {
        if (mEventLocked) {
            return true;
        }

        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            if (!ViewKits.isTouchedViews(event.getX(), event.getY(),
                    getView())) {
                mTouchedOutside = onTouchedOutside(event);
            } else {
                mTouchedOutside = false;
            }
        } else {
            if (mTouchedOutside) {
                return onTouchedOutside(event);
            }
        }

        return false;
    }

    /**
     * @return 是否消费该事件
     */
    protected boolean dispatchKeyEvent(KeyEvent event) {
        return mEventLocked;
    }

    /**
     * @return 是否消费该事件
     */
    protected boolean onKeyLongPress(int keyCode, KeyEvent event) {
        return mEventLocked;
    }

    /**
     * @return 是否消费该事件
     */
    protected boolean onKeyDown(int keyCode, KeyEvent event) {
        return mEventLocked;
    }

    /**
     * @return 是否消费该事件
     */
    protected boolean onKeyUp(int keyCode, KeyEvent event) {
        return mEventLocked;
    }

    /**
     * 点击视图区域外时回调，返回true时后续事件也交由该回调处理
     */
    protected boolean onTouchedOutside(MotionEvent event) {
        return false;
    }

    protected boolean onBackPressed(boolean systemInvoked) {
        return mEventLocked;
    }

    // True only between onCreateView producing a root view and its destruction, while the fragment
    // is added.
    public final boolean isAvailable() {
        return mInternalView != null && isAdded();
    }

    /**
     * 判断父Fragment是否可见
     * 如果自身或父Fragment未初始化，则同样返回不可见
     */
    private boolean verifyParentVisible() {
        if (!isAvailable()) {
            return false;
        }

        Fragment parent = getParentFragment();

        if (parent != null) {
            if (!(parent instanceof FragmentBase)) {
                return false;
            }

            FragmentBase base = (FragmentBase) parent;

            if (!base.mVisible) {
                return false;
            }

            if (!base.verifyParentVisible()) {
                return false;
            }
        }

        return true;
    }

    // Acts only when newVisible differs from mVisible. Going visible also requires the fragment to
    // be available, shown, hinted visible and inside visible parents, otherwise nothing happens
    // and mVisible stays false so a later trigger can retry. Going invisible is always delivered.
    // The second argument is passed through as onVisibilityChanged's resurrect.
    private void dispatchVisibleChanged(boolean newVisible, boolean shown) {
        if (mVisible ^ newVisible) {
            if (newVisible) {
                if (isAvailable() && isVisible() && getUserVisibleHint() &&
                        verifyParentVisible()) {
                    onVisibilityChanged(true, shown);
                }
            } else {
                onVisibilityChanged(false, shown);
            }
        }
    }

    /**
     * 注：由于采用了懒加载模式，即使是相同的Fragment也可能触发两次以上该回调。
     *
     * @param shown     fragment 是否显示出来了
     * @param resurrect fragment 是否恢复自内存中
     */
    protected void onVisibilityChanged(boolean shown, boolean resurrect) {
        mSuperCalled = true;
        logcat.d("onVisibilityChanged--->" + shown + ", " + resurrect);
        mVisible = shown;

        if (isAvailable()) {
            FragmentManager fm = getTheFragmentManager();
            for (Fragment f : fm.getFragments()) {
                if (f instanceof FragmentBase)
                    ((FragmentBase) f).dispatchVisibleChanged(shown, true);
            }
        }

        if (shown) {
            adjustInternalLayout(getView(), true);
        }

        for (ComponentCallback callback : getCallbacks()) {
            callback.onVisibleChanged(shown);
        }

        if (shown) {
            mInternalHandler.flush();
        }
    }

    @CallSuper
    @Override
    public final void onAttach(Context context) {
        if (!isReused()) {
            mSuperCalled = false;
            onPreLoad(context);
            verifySuperCall("onPreLoad");
        }

        long start = System.currentTimeMillis();
        super.onAttach(context);
        long pre = System.currentTimeMillis();


        if (!isReused()) {
            mSuperCalled = false;
            onPerformAttach(context);
            verifySuperCall("onPerformAttach");
            long end = System.currentTimeMillis();
            if (mTimeLog) {
                Helper.writeLog(logcat, start, pre, end, "onAttach");
            }

            logcat.d("onAttach");
        }
    }

    @CallSuper
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            markReused(false);
        }

        mInternalHandler.suspend();
        long start = System.currentTimeMillis();
        super.onCreate(savedInstanceState);
        long pre = System.currentTimeMillis();

        if (!isReused()) {
            mSuperCalled = false;
            onPerformCreate(savedInstanceState);
            verifySuperCall("onPerformCreate");
            long end = System.currentTimeMillis();

            if (mTimeLog) {
                Helper.writeLog(logcat, start, pre, end, "onCreate");
            }

            logcat.d("onCreate");
        }
    }

    @CallSuper
    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        Context context = getContext() == null ? inflater.getContext() :
                getContext();
        return SuperLayoutInflater.from(context, inflater);
    }

    /**
     * 1. Don't quote the existing view group when inflate views
     * 2. Don't forget call through super method {@link #onPerformCreateView(Bundle)}
     */
    @CallSuper
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable
            ViewGroup container, Bundle savedInstanceState) {
        long start = System.currentTimeMillis();
        this.mContainer = container;
        if (isReused() && mInternalView != null) {
            return mInternalView;
        }
        // Reset so isPrepared stays false until the delayed onPostSetupView has run again.
        mPostPrepared = false;
        View rootView = bindView(inflater, container, savedInstanceState);
        int layoutRes = bindLayout();
        if (rootView == null && layoutRes != 0) {
            if (inflater instanceof Inflater) {
                rootView = ((Inflater) inflater).inflate(logcat.getTag(),
                        layoutRes, container, false, null);
            } else {
                rootView = inflater.inflate(layoutRes, container, false);
            }
        }

        mInternalView = rootView;
        mLayoutId = layoutRes;

        if (mInternalView != null) {
            injectInternalViews(mInternalView);
        }

        mSuperCalled = false;
        onPerformCreateView(savedInstanceState);
        verifySuperCall("onPerformCreateView");
        long end = System.currentTimeMillis();

        if (mTimeLog) {
            Helper.writeLog(logcat, start, start, end, "onCreateView");
        }

        logcat.d("onCreateView");
        return mInternalView;
    }

    @CallSuper
    @Override
    public final void onViewCreated(View rootView, Bundle savedInstanceState) {
        long start = System.currentTimeMillis();
        super.onViewCreated(rootView, savedInstanceState);
        mInternalHandler.awake();

        if (!isReused()) {
            mSuperCalled = false;
            onSetupView(rootView, savedInstanceState);
            verifySuperCall("onSetupView");
            long end = System.currentTimeMillis();
            if (mTimeLog) {
                Helper.writeLog(logcat, start, start, end, "onSetupView");
            }

            logcat.d("onSetupView");

            postDelay(() -> {
                long postSetupStart = System.currentTimeMillis();
                mSuperCalled = false;
                onPostSetupView(rootView, savedInstanceState);
                verifySuperCall("onPostSetupView");

                for (ComponentCallback callback : getCallbacks()) {
                    callback.onStart();
                }

                long postSetupEnd = System.currentTimeMillis();

                if (mTimeLog) {
                    Helper.writeLog(logcat, postSetupStart, postSetupStart, postSetupEnd, "onPostSetupView");
                }

                logcat.d("onPostSetupView");

                mSuperCalled = false;
                onPerformPostResume();
                verifySuperCall("onPerformPostResume");

            }, 100);
        }

        mSuperCalled = false;
        onViewPrepared(isReused());
        verifySuperCall("onViewPrepared");
    }

    @CallSuper
    @Override
    public void onStart() {
        long start = System.currentTimeMillis();
        super.onStart();
        long pre = System.currentTimeMillis();

        if (!isReused()) {
            mSuperCalled = false;
            onPerformStart();
            verifySuperCall("onPerformStart");
            long end = System.currentTimeMillis();

            if (mTimeLog) {
                Helper.writeLog(logcat, start, pre, end, "onStart");
            }

            logcat.d("onStart");
        } else {
            mSuperCalled = false;
            onPerformRestart();
            verifySuperCall("onPerformRestart");
            long end = System.currentTimeMillis();

            if (mTimeLog) {
                Helper.writeLog(logcat, start, pre, end, "onRestart");
            }

            logcat.d("onRestart");
        }
    }

    @CallSuper
    @Override
    public final void onResume() {
        long start = System.currentTimeMillis();
        super.onResume();
        long pre = System.currentTimeMillis();

        mSuperCalled = false;
        onPerformResume();
        verifySuperCall("onPerformResume");
        long end = System.currentTimeMillis();

        if (mTimeLog) {
            Helper.writeLog(logcat, start, pre, end, "onResume");
        }

        logcat.d("onResume");
    }

    @Override
    public final void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        mShown = !hidden;

        if (getView() != null) {
            dispatchVisibleChanged(!hidden, false);
        }
    }

    @Override
    public final void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        dispatchVisibleChanged(isVisibleToUser, false);
    }

    @CallSuper
    @Override
    public final void onPause() {
        long start = System.currentTimeMillis();
        super.onPause();
        long pre = System.currentTimeMillis();

        mSuperCalled = false;
        onPerformPause();
        verifySuperCall("onPerformPause");
        dispatchVisibleChanged(false, true);
        long end = System.currentTimeMillis();

        if (mTimeLog) {
            Helper.writeLog(logcat, start, pre, end, "onPause");
        }

        logcat.d("onPause");
    }

    @CallSuper
    @Override
    public final void onStop() {
        long start = System.currentTimeMillis();
        super.onStop();
        long pre = System.currentTimeMillis();

        mSuperCalled = false;
        onPerformStop();
        verifySuperCall("onPerformStop");
        long end = System.currentTimeMillis();

        if (mTimeLog) {
            Helper.writeLog(logcat, start, pre, end, "onStop");
        }
        logcat.d("onStop");
    }

    @CallSuper
    @Override
    public final void onDestroyView() {
        long start = System.currentTimeMillis();
        if (!isReused()) {
            mSuperCalled = false;
            onPerformPreDetach();
            verifySuperCall("onPerformPreDetach");
        }

        for (BaseDialog dialog : mDialogs.values()) {
            if (isReused()) {
                dialog.hideDialog();
            } else {
                dialog.cancelIfAllowed();
            }
        }

        super.onDestroyView();

        long pre = System.currentTimeMillis();

        if (!isReused()) {
            //如果 view 没有被外部重用，则销毁视图
            dispatchDestroyView();

            long end = System.currentTimeMillis();
            if (mTimeLog) {
                Helper.writeLog(logcat, start, pre, end, "onDestroyView");
            }
            logcat.d("onDestroyView");
        }
    }

    // Wraps the destroy-view hook with the super-call check, for use in onDestroyView and
    // destroy().
    private void dispatchDestroyView() {
        mSuperCalled = false;
        onPerformDestroyView();
        verifySuperCall("onPerformDestroyView");
    }

    // Order matters: the handler is suspended, callbacks get onDestroy, and then the handler is
    // exited.
    private void dispatchDestroy() {
        mSuperCalled = false;
        onPreDestroy();
        verifySuperCall("onPreDestroy");

        mSuperCalled = false;
        onPerformDestroy();
        verifySuperCall("onPerformDestroy");

        mSuperCalled = false;
        onPostDestroy();
        verifySuperCall("onPostDestroy");
    }

    // For a fragment still marked reused, clears the flag on it and its children and runs the view
    // and destroy hooks that were skipped.
    private void destroy() {
        if (isReused()) {
            markReused(false);
            dispatchDestroyView();
            dispatchDestroy();
            logcat.e("destroy");
        }
    }

    @CallSuper
    @Override
    public final void onDestroy() {
        long start = System.currentTimeMillis();
        super.onDestroy();
        long pre = System.currentTimeMillis();

        if (!isReused()) {
            dispatchDestroy();
            long end = System.currentTimeMillis();

            if (mTimeLog) {
                Helper.writeLog(logcat, start, pre, end, "onDestroy");
            }

            logcat.d("onDestroy");
        }
    }

    @CallSuper
    @Override
    public final void onDetach() {
        long start = System.currentTimeMillis();
        super.onDetach();
        long pre = System.currentTimeMillis();

        if (mInternalView != null) {
            ViewKits.remove(mInternalView);
        }

        if (!isReused()) {
            mSuperCalled = false;
            onPerformDetach();
            verifySuperCall("onPerformDetach");
            long end = System.currentTimeMillis();

            if (mTimeLog) {
                Helper.writeLog(logcat, start, pre, end, "onDetach");
            }

            logcat.d("onDetach");
        }
    }

    @CallSuper
    @Override
    public final void onAttachFragment(Fragment childFragment) {
        super.onAttachFragment(childFragment);
        mSuperCalled = false;
        onPerformAttachFragment(childFragment);
        verifySuperCall("onPerformAttachFragment");
    }

    @Deprecated
    @CallSuper
    @Override
    public final void onActivityResult(int requestCode, int resultCode,
                                       Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mSuperCalled = false;
        onPerformResult(requestCode, resultCode, data);
        verifySuperCall("onPerformResult");
    }

    @Deprecated
    @Override
    public final void onRequestPermissionsResult(int requestCode, @NonNull
            String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        mSuperCalled = false;
        onPerformPermissionsResult(requestCode, permissions, grantResults);
        verifySuperCall("onPerformPermissionsResult");
    }

    @Override
    public final void dispatchArguments(Map<String, Serializable> arguments) {
        Helper.checkUIThread();
        for (String key : arguments.keySet()) {
            putArgument(key, arguments.get(key));
        }
    }

    // Resolved through the activity's application context, so an activity must be reachable.
    public final String getAppString(@StringRes int resId) {
        return getAppContext().getResources().getString(resId);
    }

    @SuppressWarnings("deprecation")
    public final int getAppColor(@ColorRes int resId) {
        return getAppContext().getResources().getColor(resId);
    }

    @Override
    public final Context getAppContext() {
        return getTheActivity().getAppContext();
    }

    @Override
    public ActivityBase getTheActivity() {
        ActivityBase activity;
        if (getActivity() != null) {
            activity = (ActivityBase) getActivity();
        } else {
            activity = mActivityRef != null ? mActivityRef.get() :
                    null;
        }
        return activity;
    }

    @Override
    public ViewComponent getParentComponent() {
        return mParentRef != null ? mParentRef.get() : getTheActivity();
    }

    @Override
    public FragmentManager getTheFragmentManager() {
        return getChildFragmentManager();
    }

    @Override
    public boolean dispatchIntent(boolean action, Class<? extends
            ViewComponent> target, Intent intent) {
        Helper.checkUIThread();
        return isAvailable() && Helper.dispatchIntent(action, target,
                intent, this, mData);
    }

    @Override
    public <T extends View> T findViewById(int id, Class<T> target) {
        Helper.checkUIThread();

        return isAvailable() ? (T) getView().findViewById(id) : null;
    }

    @Override
    public final <T extends View> T findViewById(int id) {
        Helper.checkUIThread();

        return isAvailable() ? (T) getView().findViewById(id) : null;
    }

    @Override
    public final boolean isPrepared() {
        return mPostPrepared && getView() != null && mInternalHandler.isAlive()
                && !isDetached() && !isDeprecated();
    }

    @Override
    public final boolean isVisibleToUser() {
        return mVisible && isVisible() && getUserVisibleHint()
                && verifyParentVisible() && getTheActivity().isVisibleToUser();
    }

    @Override
    public final void postUI(Runnable runnable) {
        if (isAvailable() && runnable != null && mInternalHandler.isAlive()) {
            if (SystemKits.isUIThread()) {
                runnable.run();
            } else {
                mInternalHandler.post(runnable);
            }
        }
    }

    @Override
    public final void postDelay(Runnable runnable, int delay) {
        if (isAvailable() && runnable != null && mInternalHandler.isAlive()) {
            mInternalHandler.postDelayed(runnable, delay);
        }
    }

    @Override
    public final void postVisible(Runnable runnable) {
        if (runnable != null && mInternalHandler.isAlive()) {
            if (isVisibleToUser()) {
                mInternalHandler.post(runnable);
            } else {
                mInternalHandler.pending(runnable);
            }
        }
    }

    @Override
    public final void postVisibleDelay(Runnable runnable, int delay) {
        if (runnable != null && mInternalHandler.isAlive()) {
            if (isVisibleToUser()) {
                mInternalHandler.postDelayed(runnable, delay);
            } else {
                mInternalHandler.pendingDelay(runnable, delay);
            }
        }
    }

    @Override
    public void postView(Runnable runnable) {
        if (runnable != null && getView() != null) {
            getView().post(runnable);
        }
    }

    public final boolean isPostPrepared() {
        return mPostPrepared;
    }

    @NonNull
    @Override
    public final Handler getHandler() {
        return mInternalHandler;
    }

    @Override
    public final void addCallback(ComponentCallback callback) {
        addCallback(callback, callback);
    }

    @Override
    public final void removeCallback(ComponentCallback callback) {
        // Removes by key, so this finds only callbacks registered through addCallback(callback).
        mComponentCallbacks.remove(callback);
    }

    @Override
    public final void addCallback(@NonNull Object key, ComponentCallback
            callback) {
        callback.bindComponent(this);
        mComponentCallbacks.put(key, callback);
    }

    @Override
    public final ComponentCallback getCallback(@NonNull Object key) {
        return mComponentCallbacks.get(key);
    }

    @Override
    public final void removeCallback(@NonNull Object key) {
        mComponentCallbacks.remove(key);
    }

    @Override
    public final BaseDialog addDialog(@NonNull BaseDialog dialog, @Nullable
            Object key) {
        BaseDialog old = mDialogs.get(key);
        if (old != null) {
            old.cancelIfAllowed();
            mDialogs.remove(old);
        }
        mDialogs.put(key, dialog);
        return old;
    }

    @Override
    public final void dismissDialog(Object key) {
        if (key != null) {
            final BaseDialog found = mDialogs.get(key);
            if (found != null) {
                found.cancelIfAllowed();
            } else if (!isDetached()) {
                FragmentManager fragmentManager = getTheFragmentManager();
                for (Fragment f : fragmentManager.getFragments()) {
                    if (f instanceof FragmentBase)
                        ((FragmentBase) f).dismissDialog(key);
                }
            }
        } else {
            for (BaseDialog dialog : mDialogs.values()) {
                if (dialog != null)
                    dialog.cancelIfAllowed();
            }
            if (!isDetached()) {
                FragmentManager fragmentManager = getTheFragmentManager();
                for (Fragment f : fragmentManager.getFragments()) {
                    if (f instanceof FragmentBase)
                        ((FragmentBase) f).dismissDialog(null);
                }
            }
        }
    }

    @Override
    public final <D extends BaseDialog> D getDialog(@Nullable Object key) {
        return (D) mDialogs.get(key);
    }

    @Deprecated
    @Override
    public final void startActivity(Intent intent) {
        super.startActivity(intent);
    }

    @Deprecated
    @CallSuper
    @Override
    public void startActivity(Intent intent, @Nullable Bundle options) {
        super.startActivity(intent, options);
    }

    @Deprecated
    @Override
    public final void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
    }

    @Deprecated
    @CallSuper
    @Override
    public void startActivityForResult(Intent intent, int requestCode,
                                       @Nullable Bundle options) {
        super.startActivityForResult(intent, requestCode, options);
    }

    @Override
    public final boolean dispatchActivity(Intent intent, int requestCode,
                                          Bundle options) {
        return ApplicationBase.instance.activityManager.startActivity(this, intent, requestCode,
                options);
    }

    @Override
    public final boolean dispatchActivity(Class<? extends ActivityBase>
                                                  activity, int requestCode,
                                          Bundle options) {
        return ApplicationBase.startActivityWithExtras(this, activity,
                requestCode, options);
    }

    @SafeVarargs
    @Override
    public final boolean dispatchActivityWithArgs(Class<? extends
                                                          ViewComponent>
                                                          activity, int
                                                          requestCode,
                                                  Bundle options,
                                                  KeyValuePair<String,
                                                          Serializable>
                                                          ... arguments) {
        return ApplicationBase.instance.activityManager.startActivityWithArgs(this, activity,
                requestCode, options, arguments);
    }

    @Override
    public void setResult(int resultCode, Intent resultData) {
        getTheActivity().setResult(resultCode, resultData);
    }

    @Override
    public KeyValuePair<Integer, Intent> getResult() {
        return getTheActivity().getResult();
    }

    // Gate for finishSelf and finishNop; by default it refuses while events are locked.
    protected boolean onRequestFinish(boolean backPressed) {
        return !mEventLocked;
    }

    protected void onPreFinishing() {
        mSuperCalled = true;
        for (ComponentCallback callback : getCallbacks()) {
            callback.onPreFinishing();
        }
        logcat.d("onPreFinishing");
    }

    protected void onFinishing() {
        mSuperCalled = true;
        for (ComponentCallback callback : getCallbacks()) {
            callback.onFinishing();
        }
        logcat.d("onFinishing");
    }

    @Override
    public void finish() {
        finishSelf();
    }

    @Override
    public boolean finishSelf() {
        if (onRequestFinish(false)) {
            mSuperCalled = false;
            onPreFinishing();
            verifySuperCall("onPreFinishing");
            boolean ret = getTheActivity().performFinish();
            mSuperCalled = false;
            onFinishing();
            verifySuperCall("onFinishing");
            return ret;
        }
        return false;
    }

    @Override
    public boolean performFinish() {
        mSuperCalled = false;
        onPreFinishing();
        verifySuperCall("onPreFinishing");
        boolean ret = getTheActivity().performFinish();
        mSuperCalled = false;
        onFinishing();
        verifySuperCall("onFinishing");
        return ret;
    }

    @Override
    public boolean finishNop() {
        if (onRequestFinish(false)) {
            mSuperCalled = false;
            onPreFinishing();
            verifySuperCall("onPreFinishing");
            boolean ret = getTheActivity().finishNop();
            mSuperCalled = false;
            onFinishing();
            verifySuperCall("onFinishing");
            return ret;
        }
        return false;
    }

    @Override
    public final void appendFinish(Class<? extends ViewComponent> from) {
        Helper.checkUIThread();
        if (getParentComponent() != null) {
            FragmentBase.this.getParentComponent().appendFinish(from);
        }
    }

    @Override
    public final void showToast(String toast) {
        if (getParentComponent() != null) {
            getParentComponent().showToast(toast);
        }
    }

    @Override
    public View getView() {
        return mInternalView == null ? super.getView() : mInternalView;
    }

    @Override
    public Fragment getBox() {
        Fragment fragment = getTheFragmentManager().findFragmentByTag
                ("box_frag");
        if (fragment == null) {
            FragmentTransaction transaction = getTheFragmentManager()
                    .beginTransaction();
            fragment = new Fragment();
            transaction.add(fragment, "box_frag").commitNowAllowingStateLoss();
        }
        return fragment;
    }

    // A single instance lets lock() cancel a pending timed unlock, so an older lock(millis) cannot
    // release a newer lock early.
    private final Runnable UNLOCK = this::unlock;

    @Override
    public final void lock() {
        mInternalHandler.removeCallbacks(UNLOCK);
        mEventLocked = true;
    }

    @Override
    public final void lock(int millis) {
        lock();
        postDelay(UNLOCK, millis);
    }

    @Override
    public final void unlock() {
        mEventLocked = false;
    }

    // Checks the given bits against the current style flags through CommonKits.containBits.
    private boolean hasFeature(int... feature) {
        return CommonKits.containBits(mFragStyles, feature);
    }

    // Returning 0 means no layout; onCreateView then uses only bindView's result.
    protected abstract int bindLayout();

    // A non-null result takes precedence over bindLayout.
    protected View bindView(LayoutInflater inflater, ViewGroup container,
                            Bundle savedInstanceState) {
        return null;
    }

    /**
     * 当前已注册回调的快照
     */
    private ComponentCallback[] getCallbacks() {
        ComponentCallback[] callbacks = new ComponentCallback[mComponentCallbacks.size()];
        mComponentCallbacks.values().toArray(callbacks);
        return callbacks;
    }

    private void injectInternalViews(@NonNull View rootView) {
        // The status panel is only added with a container, above KitKat, outside a ViewPager, and
        // when STYLE_STATUS_BAR_SOLID is set.
        if (mContainer != null && SystemKits.isUpperKitkat() && !(mContainer
                instanceof ViewPager)) {
            if (hasFeature(STYLE_STATUS_BAR_SOLID)) {
                // The panel is as tall as the system status bar and spans the container's width.
                mStatusView = new PanelView(getContext());
                int height = SystemKits.getStatusBarHeight(getAppContext());
                ColorDrawable colorDrawable = new ColorDrawable(mMajorColor[0]);
                // Without light status bar support, a main color brighter than 0.7 is swapped for
                // slot 2; otherwise slot 0 is kept.
                if (!ViewKits.isSupportStatusBarLightMode()) {
                    if (BitmapKits.getColorBrightness(mMajorColor[0]) > 0.7) {
                        colorDrawable.setColor(mMajorColor[2]);
                    } else {
                        colorDrawable.setColor(mMajorColor[0]);
                    }
                }

                mStatusView.setBackground(colorDrawable);
                mContainer.addView(mStatusView, ViewGroup.LayoutParams
                        .MATCH_PARENT, height);
            }
        }

        // Runs whether or not a panel was added.
        adjustInternalLayout(rootView, false);
    }

    // Applies only to top-level fragments whose root uses margin layout params. The status bar
    // height is added to the top margin only while the margin is below that height, so with height
    // 72 and margin 0 the first call sets 72 and later calls leave it. The title bar is recolored
    // only on calls not caused by a visibility change.
    private void adjustInternalLayout(@NonNull View rootView, boolean
            visibilityChanged) {
        int height = SystemKits.getStatusBarHeight(getAppContext());
        if (mContainer != null) {
            if (getParentFragment() == null && rootView.getLayoutParams()
                    instanceof ViewGroup.MarginLayoutParams)

            {
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams)
                        rootView.getLayoutParams();
                if (lp != null) {
                    if (!(mContainer instanceof ViewPager) &&
                            getTheActivity().isTransparent() &&
                            !hasFeature(STYLE_TRANS_S) && (hasFeature
                            (STYLE_STATUS_BAR_SOLID) || (mContainer.getY() <
                            height)) && lp.topMargin < height) {
                        lp.topMargin += height;
                    }
                    // Without the transparent style, a solid status bar style colors the root
                    // view; otherwise the container takes the main color.
                    if (!hasFeature(STYLE_TRANSPARENT_BG)) {
                        if (hasFeature(STYLE_STATUS_BAR_SOLID)) {
                            rootView.setBackgroundColor(mMajorColor[0]);
                        } else {
                            mContainer.setBackgroundColor(mMajorColor[0]);
                        }
                    } else {
                        // With STYLE_TRANSPARENT_BG, which is the default, the container is made
                        // transparent.
                        mContainer.setBackgroundColor(Color.TRANSPARENT);
                    }

                    if (!visibilityChanged) {
                        if (rootView instanceof ViewGroup) {
                            TitleBar titleBar = ViewKits.findViewByType((ViewGroup)
                                    rootView, TitleBar.class);
                            if (titleBar != null) {
                                titleBar.setMajorColor(getColors()[2]);
                                titleBar.setBackgroundColor(getColors()[0]);
                            }
                        }
                    }
                }
            }
        }
    }

    // Returns null when no status panel exists; otherwise it installs a new
    // DelegatingPanelListener wrapping the callback and returns it.
    public PanelView.PanelMarker designStatusBar(PanelView
                                                             .PanelListener callback) {
        PanelView.DelegatingPanelListener controller = null;
        if (mStatusView != null) {
            controller = new PanelView
                    .DelegatingPanelListener(mStatusView, callback);
            mStatusView.removeListener(null);
            mStatusView.addListener(controller);
        }
        return controller;
    }

    // Calls the pause hook directly, without the super-call check, then recurses into every added
    // child FragmentBase, parent first.
    final void dispatchPause() {
        onPerformPause();

        for (Fragment child : getTheFragmentManager().getFragments()) {
            if (child == null || !child.isAdded())
                continue;

            if (child instanceof FragmentBase) {
                ((FragmentBase) child).dispatchPause();
            }
        }
    }

    // Resume counterpart of dispatchPause, so each added descendant also reposts its visibility
    // and resumes pending dialogs.
    final void dispatchResume() {
        onPerformResume();

        for (Fragment child : getTheFragmentManager().getFragments()) {
            if (child == null || !child.isAdded())
                continue;

            if (child instanceof FragmentBase) {
                ((FragmentBase) child).dispatchResume();
            }
        }
    }

    // Throws SuperNotCalledException naming this fragment and the hook whose override skipped
    // super.
    private void verifySuperCall(String method) {
        if (!mSuperCalled) {
            throw new SuperNotCalledException("Fragment " +
                    String.format(
                            this + " did not call through to super.%s()", method
                    ));
        }
    }
}
