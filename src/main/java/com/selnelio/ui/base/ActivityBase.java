/*
 * Supplies a base activity that drives a fixed lifecycle pipeline: each final platform callback
 * resets superCalled, runs an overridable dispatch hook, checks that super was reached, and fans
 * the event out to registered ComponentCallbacks through snapshot arrays. Bit flags set before
 * onCreate pick the theme, the window flags and how setupStatusBar places a PanelView and top
 * margin under the status bar. A finish request passes finishSelf or finishNop, then
 * requestFinish's vote, then performFinish, with finishPending, finishing, finishCommitted and
 * forceFinished blocking repeats. It also keeps an argument Bundle with change listeners, tagged
 * dialogs, a SuperHandler for deferred posts, and edge-swipe tracking.
 */
package com.selnelio.ui.base;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.CallSuper;
import android.support.annotation.ColorInt;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.util.ArrayMap;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.DisplayCutout;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.selnelio.tools.data.KeyValuePair;
import com.selnelio.tools.exception.SuperNotCalledException;
import com.selnelio.tools.log.Logcat;
import com.selnelio.tools.media.BitmapKits;
import com.selnelio.ui.R;
import com.selnelio.ui.custom.PanelView;
import com.selnelio.ui.custom.bar.TitleBar;
import com.selnelio.ui.util.layout.SuperLayoutInflater;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.ArgumentHolder;
import unnamed.BaseDialog;
import com.selnelio.ui.base.ComponentCallback;
import unnamed.CommonUtils;
import com.selnelio.tools.SystemKits;
import unnamed.GestureDetector2;
import com.selnelio.tools.motion.GestureListener;
import unnamed.Logger2;
import com.selnelio.ui.base.ViewComponent;
import unnamed.Reflector;
import unnamed.SoftInputResizer;
import com.selnelio.ui.util.layout.Inflater;
import unnamed.ViewUtils;

import static com.selnelio.ui.base.ViewState.*;

/**
 * Desc: Activity基类
 *
 */
public abstract class ActivityBase extends AppCompatActivity implements ViewComponent {
    /**
     * Tagged with the runtime subclass's simple name. That tag is also passed to the custom
     * inflater in onCreate and to every timing log line.
     */
    public final Logger2 logger = new Logger2(this.getClass().getSimpleName());

    {
        new WeakReference<>(this);
    }

    /**
     * Its state follows a fixed order. onCreate suspends it first and awakes it just before
     * dispatchCreate. dispatchPostResume flushes it, dispatchRelease suspends it, and
     * finalizeDestroy or forceFinish exits it. Every post helper below checks isAlive first.
     */
    public final SuperHandler<ActivityBase> handler = new SuperHandler<>(this);
    /**
     * By default the STYLE_ANIM_PULL theme branch in onCreate applies. None of STYLE_FULLSCREEN,
     * STYLE_TRANS_S or STYLE_FULLSCREEN_FORCE is set, which keeps the status panel visible.
     */
    public int flags = STYLE_STATUS_BAR_SOLID | STYLE_ANIM_PULL;
    /**
     * Captured once, while the instance is being constructed. Field initializers run in
     * declaration order, so the overridden hashCode sees colors and callbacks still null, and both
     * contribute 0. contentRoot is null and leftEdgeX is 0, but flags is already set. onKeyUp and
     * setFlagsAndColors compare this id, through getActivityId, with ACTIVITY_KEY_MAIN and
     * ACTIVITY_KEY_LAUNCHER.
     */
    public int activityId = hashCode();
    /**
     * While true, the key, long-press and touch dispatchers all return consumed without calling
     * super, and requestFinish refuses to finish. Callbacks still receive the events.
     */
    public boolean locked;
    /**
     * Set only at the end of onCreate's full path. Pause, stop and focus hooks, setColors,
     * isPrepared and isVisibleToUser all check it, so an activity finished during creation never
     * runs them.
     */
    public boolean viewReady;
    /**
     * Set by forceFinish. Most lifecycle hooks are then skipped, and finishSelf calls the platform
     * finish directly.
     */
    public boolean forceFinished;
    /** Set by PagerActivity, whose pages live in its R.id.pager_container. */
    public boolean usePagerContainer;
    /**
     * Once true, finishSelf goes straight to the platform finish, and onStart, onResume, onRestart
     * and onPostResume skip their dispatch hooks. setColors stops redrawing and isPrepared turns
     * false.
     */
    public boolean finishCommitted;
    /**
     * Turned on by FEATURE_TIMER in setFlagsAndColors. Each lifecycle callback then logs three
     * timestamps through Helper.writeLog: entry, after super, and end.
     */
    public boolean timingEnabled;
    /**
     * Null until the end of onCreate. isVisibleToUser dereferences it only after viewReady is
     * true, and viewReady is set just before onCreate assigns Create.
     */
    public LifeCycleState lifeState;

    /**
     * Index 0 colours the window content, the status panel and the TitleBar background. Index 1
     * colours the navigation bar, and only under STYLE_TRANS_NAVIGATION. Index 2 is the TitleBar
     * major colour and the panel's fallback colour. setColors and setFlagsAndColors overwrite
     * entries in place; the array itself is never replaced.
     */
    @ColorInt
    public final int[] colors = new int[]{
            UiState.getAppDefaultColor(), Color.BLACK, 0x55000000
    };

    /**
     * Keyed by any object; addCallback(callback) uses the callback itself as its key. Dispatch
     * loops iterate a copy from snapshotCallbacks, so a callback may add or remove entries while
     * an event is being delivered. dispatchDestroy empties the map.
     */
    public final ArrayMap<Object, ComponentCallback> callbacks = new ArrayMap<>();
    /**
     * Holds at most one dialog per tag. addDialog cancels the previous dialog for that tag through
     * cancelIfAllowed.
     */
    public final ArrayMap<Object, BaseDialog> dialogs = new ArrayMap<>();

    /**
     * Activity传参相关
     */
    public final Bundle intentExtras = new Bundle();
    /**
     * Filled in preLoad from the launch intent and from any saved state. putArgument and
     * removeArgument update it, onSaveInstanceState copies it out, and finalizeDestroy clears it.
     */
    public final Bundle argumentBundle = new Bundle();
    /**
     * One listener list per key, created lazily by addArgumentListener. putArgument,
     * removeArgument and the putArguments variants notify it. dispatchArguments, applyIntentExtras
     * and setArguments' clear step do not.
     */
    public final Map<String, List<ArgumentHolder.ArgumentListener>> argumentListeners = new ArrayMap<>();

    /**
     * Looked up by UiState.getContentViewId() in setupStatusBar. Its first child receives the
     * status-bar top margin, and the PanelView is added to it as a sibling.
     */
    public ViewGroup contentRoot;
    /**
     * Null only before the first setupStatusBar call. setupStatusBar uses that to tell a first
     * setup from a redraw, and setContentPadding does nothing while it is null.
     */
    public PanelView panelView;

    /**
     * 侧滑相关
     */
    public float leftEdgeX;
    /**
     * Raw x of an ACTION_DOWN near the right screen edge. 0 means no right-edge swipe is being
     * tracked, and both edge fields reset to 0 on up or cancel.
     */
    public float rightEdgeX;

    /**
     * 时序防护
     */
    public final Runnable unlockRunnable = this::unlock;
    /**
     * Set by requestFinish and reset on the next decor-view message it posts. It is also cleared
     * when finishSelf is refused and at the end of performFinish. While true, finishSelf and
     * finishNop return false without asking callbacks again.
     */
    public boolean finishPending;
    /**
     * Handshake for overridable hooks. The caller sets it false, the base implementation sets it
     * true, and checkSuperCalled throws SuperNotCalledException if an override never reached
     * super.
     */
    public boolean superCalled;
    /**
     * True only while performFinish is running. A finish request that arrives during that window
     * returns true at once.
     */
    public boolean finishing;
    /**
     * Main-activity double-back state. The first back press sets it, and a delayed post clears it
     * after R.integer.app_exit_timeout.
     */
    public boolean backPressedOnce;
    /**
     * Set by markDismissed and by forceFinish; this class reads it only in isDismissed.
     */
    public boolean dismissed;

    /**********************************Start override methods * from AppCompatActivity *********************************************/

    @Override
    public final void finish() {
        // Final, so every finish request by a subclass or the platform goes through finishSelf's
        // checks and the callbacks' veto.
        finishSelf();
    }

    /**
     * The four launch overloads are final and forward unchanged to the platform. The
     * dispatchActivity variants below are the ones routed through ApplicationBase.
     */
    @Override
    public final void startActivity(Intent intent) {
        super.startActivity(intent);
    }

    @Override
    public final void startActivity(Intent intent, @Nullable Bundle options) {
        super.startActivity(intent, options);
    }

    @Override
    public final void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    public final void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
        super.startActivityForResult(intent, requestCode, options);
    }

    /**
     * The checks run in a fixed order. A committed or forced finish goes straight to the platform
     * and returns false. A finish already under way returns true, and a pending request returns
     * false. Otherwise requestFinish(true) votes, and only a yes reaches performFinish.
     */
    @Override
    public boolean finishSelf() {
        // Once a finish is committed or forced, callbacks are not asked again. The platform finish
        // runs directly, so a second finish call after finishNop still ends the activity.
        if (forceFinished || finishCommitted) {
            super.finish();
            return false;
        }

        if (this.isFinishing() || finishing) {
            return true;
        }

        // superCalled is reset before requestFinish so the check after it can tell whether an
        // override skipped super.
        if (!finishPending) {
            this.superCalled = false;
            boolean finish;
            if (requestFinish(true)) {
                checkSuperCalled("onRequestFinish");
                finish = performFinish();
            } else {
                checkSuperCalled("onRequestFinish");
                finish = false;
                // Cleared at once on a refusal, so the next back press can ask again without
                // waiting for the decor-view post that requestFinish scheduled.
                finishPending = false;
            }
            return finish;
        } else {
            return false;
        }
    }

    @CallSuper
    @Override
    public final boolean finishNop() {
        // When forced, no vote happens: the finish is marked committed and completed directly.
        if (forceFinished) {
            finishCommitted = true;
            return performFinish();
        }

        if (finishing) {
            return true;
        }

        if (!finishPending) {
            this.superCalled = false;
            if (requestFinish(false)) {
                checkSuperCalled("onRequestFinish");
                finishCommitted = true;
                return performFinish();
            } else {
                checkSuperCalled("onRequestFinish");
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * 指定目标界面Class，在其创建时关闭当前界面；未指定时取栈顶界面
     */
    @Override
    public void appendFinish(@Nullable final Class<? extends ViewComponent> clazz) {
        // Falls back to the class of the current top activity, as reported by the activity
        // manager, when no class is given.
        Class<? extends ViewComponent> task = clazz;
        if (null == task) {
            task = ApplicationBase.instance.activityManager.getTopActivityClass();
        }

        // The registered listener calls performFinish directly, so this path skips requestFinish
        // and any callback veto. If no class can be found at all, the activity finishes
        // immediately.
        if (null != task) {
            final Class clz = task;
            ApplicationBase.addComponentListener(task, host -> {
                // Checked with isInstance, so an instance of a subclass of the target class also
                // triggers the finish.
                if (clz.isInstance(host)) {
                    performFinish();
                }
            }, 1);
        } else {
            performFinish();
        }
    }

    /**
     * 设置状态栏、透明化等操作
     */
    public final void setupStatusBar() {
        // The layout must already be set, since contentRoot is looked up by
        // UiState.getContentViewId().
        contentRoot = findViewById(UiState.getContentViewId());

        // Without STYLE_TRANSPARENT_BG the window background is dropped and contentRoot paints
        // colors[0] instead. With the flag, or when contentRoot is missing, the window becomes
        // transparent.
        if (null != contentRoot && !checkFlags(STYLE_TRANSPARENT_BG)) {
            getWindow().setBackgroundDrawable(null);
            contentRoot.setBackground(new ColorDrawable(colors[0]));
        } else {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        SystemKits.isUpperKitkat();
        // Read on each call rather than cached; the same height sizes the panel and the default
        // top margin.
        int statusHeight = SystemKits.getStatusBarHeight(getAppContext());
        // A redraw, for example from setColors, removes the old panel before adding a fresh one,
        // so contentRoot holds only one PanelView.
        boolean firstSetup = null == panelView;
        if (!firstSetup) {
            contentRoot.removeView(panelView);
        }
        // The new panel goes in as the last child of contentRoot. It is full width, one status bar
        // tall and starts GONE; only the branches below make it visible.
        panelView = new PanelView(ActivityBase.this);
        ColorDrawable background = new ColorDrawable(colors[0]);
        // Without light-mode support the status icons cannot be made dark. A colors[0] brighter
        // than 0.7 is therefore swapped for colors[2] on the panel only, while the content
        // background keeps colors[0].
        if (!ViewUtils.isStatusBarLightModeSupported()) {
            if (BitmapKits.getColorBrightness(colors[0]) > 0.7) {
                background.setColor(colors[2]);
            } else {
                background.setColor(colors[0]);
            }
        }
        panelView.setBackground(background);
        contentRoot.addView(panelView, ViewGroup.LayoutParams.MATCH_PARENT, statusHeight);
        panelView.setVisibility(View.GONE);
        // Unless STYLE_TRANS_S, STYLE_FULLSCREEN or STYLE_FULLSCREEN_FORCE is set, the panel shows and the first child of contentRoot
        // is pushed down by the status bar height. That child's layout params must be
        // MarginLayoutParams.
        if (!hasAnyFlags(STYLE_TRANS_S, STYLE_FULLSCREEN, STYLE_FULLSCREEN_FORCE)) {
            panelView.setVisibility(View.VISIBLE);
            ViewGroup.MarginLayoutParams contentRootParams = (ViewGroup.MarginLayoutParams)
                    contentRoot.getChildAt(0).getLayoutParams();
            contentRootParams.topMargin = statusHeight;

            // Constructed only on the first setup. Later redraws through setColors do not create
            // another.
            if (firstSetup) {
                new SoftInputResizer(this);
            }
        }

        // 检测挖孔屏并为内容留出顶部区域
        else if (checkFlags(STYLE_FULLSCREEN)) {
            // Only with STYLE_FULLSCREEN: look for a display cutout and, if one is found, push the content
            // below it.
            Context appContext = getApplicationContext();
            // Stays null when no cutout is detected. The content margin is then left as it is and
            // the panel stays GONE.
            Rect inset = null;
            // From Pie on, safe insets come from the decor view's root window insets. Those are
            // null before the view is attached, and a null result is treated as no cutout.
            if (SystemKits.isPieOrLater()) {
                WindowInsets windowInsets = getWindow().getDecorView()
                        .getRootWindowInsets();
                if (null != windowInsets) {
                    DisplayCutout displayCutout = windowInsets.getDisplayCutout();
                    if (null != displayCutout) {
                        // The bottom value adds the navigation bar height when there is one.
                        int bottomInset = displayCutout.getSafeInsetBottom();
                        bottomInset += SystemKits.hasNavigationBar(appContext)
                                ? SystemKits.getNavigationBarHeight(appContext) : 0;
                        inset = new Rect(displayCutout.getSafeInsetLeft(), displayCutout.getSafeInsetTop(),
                                displayCutout.getSafeInsetRight(), bottomInset);
                    }
                }
            } else if (SystemKits.isUpper7x()) {
                // Below Pie, ROM-specific probes decide whether there is a notch: a system feature
                // query, a system property read through reflection, or a reflective utility call.
                // One ROM branch reports no notch without probing. Any exception from these probes
                // counts as no notch.
                boolean hasNotch = false;
                try {
                    if (SystemKits.isVivo()) {
                        hasNotch = false;
                    } else if (SystemKits.isOPPO()) {
                        hasNotch = getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
                    } else if (SystemKits.isMIUI()) {
                        int notchOpen = (int) new Reflector("android.os.SystemProperties")
                                .invokeMethod("getInt", "ro.miui.notch", Integer.valueOf(0));
                        hasNotch = notchOpen == 1;
                    } else if ("sys_emui".equals(SystemKits.romName)) {
                        hasNotch = (boolean) new Reflector("com.huawei.android.util.HwNotchSizeUtil")
                                .invokeMethod("hasNotchInScreen");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    hasNotch = false;
                }

                // For a notch found by a probe, the top inset is taken as the status bar height.
                if (hasNotch) {
                    inset = new Rect(0, SystemKits.getStatusBarHeight(appContext), 0, SystemKits.hasNavigationBar(appContext)
                            ? SystemKits.getNavigationBarHeight(appContext) : 0);
                }
            }

            // Only inset.top is applied, as the first child's top margin, and the panel is shown
            // behind that strip.
            if (null != inset) {
                panelView.setVisibility(View.VISIBLE);
                ViewGroup.MarginLayoutParams contentRootParams = (ViewGroup.MarginLayoutParams)
                        contentRoot.getChildAt(0).getLayoutParams();
                contentRootParams.topMargin = inset.top;
            }
        }

        //底部虚拟按键颜色
        if (checkFlags(STYLE_TRANS_NAVIGATION)) {
            // colors[1] colours the navigation bar, and only with STYLE_TRANS_NAVIGATION.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            getWindow().setNavigationBarColor(colors[1]);
        }

        // The first TitleBar found under contentRoot is tinted: colors[0] as its background and
        // colors[2] as its major colour. A later setColors call therefore re-tints it as well.
        TitleBar titleBar = ViewUtils.findChildOfType(contentRoot, TitleBar.class);
        if (null != titleBar) {
            titleBar.setMajorColor(getColors()[2]);
            titleBar.setBackgroundColor(getColors()[0]);
        }
    }

    /**
     * 设置状态栏和背景的颜色
     *
     * @param colors colors[0] 当前界面状态栏和背景的颜色，colors[1] 当前界面底部NavigationBar的颜色
     */
    @CallSuper
    public void setColors(@ColorInt int... colors) {
        // Copies leading values only. Example: setColors(red) changes colors[0] and keeps the
        // other two, and any value past the third is ignored.
        for (int i = 0; i < colors.length; i++) {
            if (i < this.colors.length) {
                this.colors[i] = colors[i];
            } else {
                break;
            }
        }

        // 重新绘制状态栏
        if (viewReady && !forceFinished && !finishCommitted) {
            setupStatusBar();
        }
    }

    @Override
    @NonNull
    public final LayoutInflater getLayoutInflater() {
        // onCreate relies on the wrapper being a Inflater to inflate with the logger tag;
        // otherwise it falls back to setContentView(layoutId).
        return SuperLayoutInflater.from(this, super.getLayoutInflater());
    }

    /**
     * 界面布局Id，实现者必须在此返回
     */
    @LayoutRes
    public abstract int getLayoutRes();

    /**
     * 在contentView加载及状态栏设置完成后回调
     */
    @CallSuper
    public void setupView(Bundle savedInstanceState) {
        // Setting superCalled is the only work here. onCreate's checkSuperCalled("onSetupView")
        // throws if an override skips super.
        this.superCalled = true;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public final void setContentPadding(boolean isPadding) {
        // No-op when STYLE_TRANS_S is set, or before setupStatusBar has created contentRoot and
        // panelView.
        if (!checkFlags(STYLE_TRANS_S) && null != contentRoot && null != panelView) {
            int statusHeight = SystemKits.getStatusBarHeight(getAppContext());
            // True restores the layout setupStatusBar gives by default. False lets the first child
            // reach the top of the screen and hides the panel. Only the margin field of the
            // existing params object is changed.
            if (isPadding) {
                ViewGroup.MarginLayoutParams contentRootParams = (ViewGroup.MarginLayoutParams)
                        contentRoot.getChildAt(0).getLayoutParams();
                contentRootParams.topMargin = statusHeight;
                panelView.setVisibility(View.VISIBLE);
            } else {
                ViewGroup.MarginLayoutParams contentRootParams = (ViewGroup.MarginLayoutParams)
                        contentRoot.getChildAt(0).getLayoutParams();
                contentRootParams.topMargin = 0;
                panelView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 侧滑状态监听
     */
    public class SwipeListener extends GestureListener {
        /**
         * Becomes true on the first scroll of an edge drag, at the moment the activity and its
         * fragments are paused.
         */
        public boolean swiping;
        /**
         * Set on each down event. It is true when the touch starts within 100 raw pixels of the
         * view's left edge; unlike the fling and slide thresholds, this value is not dp-scaled.
         */
        public boolean fromEdge;
        /**
         * Remembers a qualifying fling so the following up event slides the view out even when the
         * drag is short.
         */
        public boolean flinged;

        public SwipeListener() {
        }

        @Override
        public void onScrollDelta(float deltaX, float deltaY) {
            // Each scroll delta moves the whole decor view horizontally, so the content follows
            // the finger. pauseActivity runs once per drag, not once per delta.
            if (fromEdge) {
                if (!swiping) {
                    pauseActivity(ActivityBase.this);
                    swiping = true;
                }
                getView().setTranslationX(getView().getTranslationX() + deltaX);
            }
        }

        @Override
        public boolean onTouchDown(@NonNull MotionEvent e) {
            fromEdge = e.getX() < 100;
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // A fling counts only when the view has already moved more than 50 dp and velocityX
            // exceeds 2000. Returning false leaves the gesture unconsumed.
            if (getView().getTranslationX() > ViewUtils.dpToPx(getAppContext(), 50)
                    && velocityX > 2000) {
                flinged = true;
            }
            return false;
        }

        @Override
        public boolean onTouchUp(@NonNull MotionEvent e) {
            if (swiping) {
                // Slides out when flung or dragged past 150 dp, otherwise slides back. Example: a
                // 160 dp drag with no fling finishes, while a 100 dp drag returns to 0 and
                // resumes.
                if (flinged || getView().getTranslationX() > ViewUtils.dpToPx(getAppContext(), 150)) {
                    slideContent(ActivityBase.this, true);
                } else {
                    slideContent(ActivityBase.this, false);
                }
            }
            // All three flags reset on every up event, whether or not a swipe took place.
            swiping = false;
            fromEdge = false;
            flinged = false;
            return false;
        }
    }

    @Override
    public ComponentCallback getCallback(@NonNull Object id) {
        // Returns null when nothing is registered under that id.
        return callbacks.get(id);
    }

    /**
     * Registered in preCreate when FEATURE_SLIDR_FINISH is set, using itself as its key. It never
     * vetoes a finish, and it feeds every touch into its detector, which drives SwipeListener.
     */
    public class BackGestureCallback extends ComponentCallback {
        public boolean pending;
        public GestureDetector2 gestureDetector;

        public BackGestureCallback() {
            SwipeListener listener = new SwipeListener();
            gestureDetector = new GestureDetector2(getAppContext(), listener);
            // One listener instance serves as both the gesture listener and the double-tap
            // listener, so the swipe state is shared.
            gestureDetector.setGestureListener(listener);
            gestureDetector.setDoubleTapListener(listener);
        }

        @Override
        public boolean onRequestFinish() {
            return true;
        }

        @Override
        public boolean dispatchEvent(@NonNull MotionEvent event) {
            gestureDetector.handleTouch(event, false, false, false, false);
            // Returning false leaves the event unconsumed, so views still receive touches during a
            // swipe.
            return false;
        }
    }

    @Override
    @SafeVarargs
    public final boolean dispatchActivityWithArgs(@NonNull Class<? extends ViewComponent> target, int requestCode,
                                                  @Nullable Bundle options, @NonNull KeyValuePair<String, Serializable>... extras) {
        // Arguments are handed to the activity manager as key/value pairs, together with the
        // request code and launch options.
        return ApplicationBase.instance.activityManager.startActivityWithArgs(this, target, requestCode, options, extras);
    }

    @Override
    public boolean dispatchActivity(@NonNull Intent source, int requestCode, @Nullable Bundle options) {
        return ApplicationBase.instance.activityManager.startActivity(this, source, requestCode, options);
    }

    @Override
    public boolean dispatchActivity(@NonNull Class<? extends ActivityBase> target, int requestCode, @Nullable Bundle options) {
        // Unlike the Intent overload, the Class overload goes through
        // ApplicationBase.startActivityWithExtras rather than the activity manager directly.
        return ApplicationBase.startActivityWithExtras(this, target, requestCode, options);
    }

    public final boolean isForceFinished() {
        return forceFinished;
    }

    /**
     * Only sets the flag; it has no effect on finishing or dispatch.
     */
    public final void markDismissed() {
        this.dismissed = true;
    }

    public final boolean isDismissed() {
        return dismissed;
    }

    @Override
    public final void lock() {
        // Any pending timed unlock is removed first, so a plain lock() stays until unlock() is
        // called, even if an earlier lock(duration) was still counting.
        handler.removeCallbacks(unlockRunnable);
        locked = true;
    }

    @Override
    public final void lock(int duration) {
        lock();
        // The delay is in milliseconds. If the handler is not alive, postDelay drops the runnable
        // and the lock remains until unlock() is called.
        postDelay(unlockRunnable, duration);
    }

    @Override
    public final void unlock() {
        locked = false;
    }

    /**
     * 启动或返回结果时参数传递
     */
    public Set<String> getArgumentKeys() {
        return argumentBundle.keySet();
    }

    @Override
    public final <T extends Serializable> T getArgument(String key, T defaultVal) {
        // Unchecked cast: a stored value of another type surfaces as ClassCastException at the
        // caller. A missing key, or a key stored with null, gives defaultVal.
        T argument = (T) argumentBundle.getSerializable(key);
        return null == argument ? defaultVal : argument;
    }

    @Override
    public final <T extends Serializable> T getArgument(String key) {
        T argument = (T) argumentBundle.getSerializable(key);
        if (null != argument) {
            return argument;
        } else {
            return null;
        }
    }

    /**
     * 针对{@link #putArgument(String, Serializable)}，可添加监听跟踪数据变化
     * <p>若args数据发生变化则回告对应的监听者
     */
    public final void addArgumentListener(String key, ArgumentHolder.ArgumentListener listener) {
        // Lists are created on first use. The same listener added twice is notified twice, and
        // there is no per-listener removal.
        List<ArgumentHolder.ArgumentListener> listeners = argumentListeners.get(key);
        if (null == listeners) {
            listeners = new ArrayList<>();
            argumentListeners.put(key, listeners);
        }

        listeners.add(listener);
    }

    @Override
    public final Serializable putArgument(String key, Serializable val) {
        Serializable last = null;
        // A null or empty key stores nothing, notifies no one and returns null.
        if (!TextUtils.isEmpty(key)) {
            last = argumentBundle.getSerializable(key);
            argumentBundle.putSerializable(key, val);
            List<ArgumentHolder.ArgumentListener> listeners = argumentListeners.get(key);
            if (null != listeners) {
                for (ArgumentHolder.ArgumentListener listener : listeners) {
                    // Listeners run synchronously, in the order they were added. They receive null
                    // instead of the value when the very same instance is stored again. Example:
                    // putting x twice under "a" returns x and reports null on the second call.
                    listener.onArgumentChanged(key, last == val ? null : val);
                }
            }
        }

        return last;
    }

    @Override
    public Set<String> keySet() {
        return getArgumentKeys();
    }

    @Override
    public final void registerArgsListener(String key, ArgumentListener listener) {
        // Each call wraps the listener in a new adapter, so registering the same listener twice
        // produces two notifications.
        addArgumentListener(key, listener::onArgumentChanged);
    }

    @Override
    public final <T extends Serializable> T getArgument(String key, Class<T> classType, T defaultVal) {
        Serializable argument = argumentBundle.getSerializable(key);
        // The type-checked variant: a missing key or a value of another type gives defaultVal
        // instead of throwing.
        return classType.isInstance(argument) ? (T) argument : defaultVal;
    }

    @Override
    public final <T extends Serializable> T removeArgument(String key) {
        T previous = getArgument(key);
        // Listeners hear only about keys that had a non-null value; they receive null for the
        // removed key.
        if (null != previous) {
            argumentBundle.remove(key);
            List<ArgumentHolder.ArgumentListener> listeners = argumentListeners.get(key);
            if (null != listeners) {
                for (ArgumentHolder.ArgumentListener listener : listeners) {
                    listener.onArgumentChanged(key, null);
                }
            }
        }
        return previous;
    }

    @Override
    public final ComponentArglize cloneArguments() {
        return new ArgumentCopy(argumentBundle);
    }

    @Override
    public final void setArguments(Bundle args) {
        // The clear step notifies no listeners for the keys it removes. putArguments then notifies
        // for each key it writes.
        argumentBundle.clear();
        putArguments(args);
    }

    @Override
    public final void setArguments(Map<String, Serializable> args) {
        argumentBundle.clear();
        putArguments(args);
    }

    @Override
    public final void putArguments(Bundle args) {
        // Values are read back with getSerializable, each one written through putArgument, so
        // listeners fire for every key.
        if (null == args) return;
        for (String key : args.keySet()) {
            putArgument(key, args.getSerializable(key));
        }
    }

    @Override
    public final void putArguments(Map<String, Serializable> args) {
        if (null == args) return;
        for (String key : args.keySet()) {
            putArgument(key, args.get(key));
        }
    }

    @Override
    @Deprecated
    public Intent getIntent() {
        return super.getIntent();
    }

    @Override
    @CallSuper
    @UiThread
    public void dispatchArguments(@NonNull Map<String, Serializable> arguments) {
        // Throws off the UI thread. Each pair goes into both argumentBundle and the intent, and no
        // argument listener is notified. A key that is not a String fails the cast.
        Helper.checkUIThread();
        Intent intent = getIntent();
        String key;
        Serializable val;
        for (Object o : arguments.keySet()) {
            key = (String) o;
            val = arguments.get(key);
            argumentBundle.putSerializable(key, val);
            intent.putExtra(key, val);
        }
    }

    @Override
    @CallSuper
    @UiThread
    public boolean dispatchIntent(boolean map, @Nullable Class<? extends ViewComponent> target, @NonNull Intent intent) {
        Helper.checkUIThread();
        // intentExtras is passed along with the target and the map flag to Helper, which does the
        // routing.
        return Helper.dispatchIntent(map, target, intent, this, intentExtras);
    }

    @Override
    public final BaseDialog addDialog(@NonNull BaseDialog dialog, @NonNull Object tag) {
        // The previous dialog for the tag, if any, is cancelled through cancelIfAllowed and
        // returned; the new one takes its place under the tag.
        BaseDialog old = dialogs.get(tag);
        if (null != old) {
            old.cancelIfAllowed();
            dialogs.remove(old);
        }

        dialogs.put(tag, dialog);
        return old;
    }

    @Nullable
    @Override
    public <D extends BaseDialog> D getDialog(@NonNull Object tag) {
        // Unchecked cast to the caller's dialog type; it returns null for an unknown tag.
        return (D) dialogs.get(tag);
    }

    public final void dismissDialogs(@Nullable Object tag) {
        // With a tag, the activity's own dialog takes precedence, and fragments are asked only if
        // it has none. A null tag cancels everything in the activity and its FragmentBases.
        // Dialogs stay in the map.
        if (null != tag) {
            BaseDialog dialog = dialogs.get(tag);
            if (null != dialog) {
                dialog.cancelIfAllowed();
            } else {
                // Only FragmentBase instances are asked; other fragments are skipped.
                for (Fragment fragment : getTheFragmentManager().getFragments()) {
                    if (fragment instanceof FragmentBase) {
                        ((FragmentBase) fragment).dismissDialog(tag);
                    }
                }
            }
        } else {
            for (BaseDialog dialog : dialogs.values()) {
                if (null != dialog) {
                    dialog.cancelIfAllowed();
                }
            }

            for (Fragment fragment : getTheFragmentManager().getFragments()) {
                if (fragment instanceof FragmentBase) {
                    ((FragmentBase) fragment).dismissDialog(null);
                }
            }
        }
    }

    @Override
    public final void addCallback(ComponentCallback callback) {
        // The callback is its own key, which is what removeCallback(ComponentCallback) removes by. A
        // callback added under a different id must be removed by that id.
        this.addCallback(callback, callback);
    }

    @Override
    public final void addCallback(Object id, ComponentCallback callback) {
        // The callback is bound to this activity before it is stored. Reusing an id replaces the
        // old entry without any call to the replaced callback.
        callback.bindComponent(this);
        callbacks.put(id, callback);
    }

    @Override
    public void removeCallback(Object id) {
        callbacks.remove(id);
    }

    @Override
    public final void removeCallback(ComponentCallback callback) {
        callbacks.remove(callback);
    }

    @Override
    public final Handler getHandler() {
        return handler;
    }

    @CallSuper
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Arguments are put into the bundle before super, so saved state carries them. preLoad
        // merges them back from savedInstanceState on recreation.
        outState.putAll(argumentBundle);
        super.onSaveInstanceState(outState);
    }

    /**
     * 当捕获Fragment绑定时，自动装载启动Intent数据
     */
    @Override
    public final void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (fragment instanceof ViewComponent) {
            // Each attaching fragment that is a ViewComponent gets the activity's intentExtras
            // through Helper.acquireIntent.
            Helper.acquireIntent((ViewComponent) fragment, this, intentExtras);
        }
    }

    @Override
    public final void onBackPressed() {
        boolean popping = true;
        try {
            // The fragment back stack is popped first. An exception from popping, such as
            // IllegalStateException after state is saved, ends back handling silently.
            boolean pop = getTheFragmentManager().popBackStackImmediate();
            popping = false;
            // Nothing was popped, so every callback is asked; |= does not short-circuit, so one
            // callback handling back does not hide it from later ones. finish runs only when none
            // handled it.
            if (!pop) {
                boolean handled = false;
                for (ComponentCallback callback : snapshotCallbacks()) {
                    handled |= callback.onBackPressed();
                }

                if (!handled) {
                    finish();
                }
            }
        } catch (Exception e) {
            // Exceptions after the pop, from a callback or from finish, are rethrown.
            if (!popping) {
                throw e;
            }
        }
    }

    @Override
    @CallSuper
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Every callback sees the event even when an earlier one handled it. While locked, the
        // event is consumed without reaching super.
        boolean handled = false;
        for (ComponentCallback callback : snapshotCallbacks()) {
            handled |= callback.dispatchKeyEvent(event);
        }
        // Short-circuit order: locked first, then callback handling, and only then super.
        return locked || handled || super.dispatchKeyEvent(event);
    }

    @Override
    @CallSuper
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            // 记录从屏幕左右边缘开始的滑动
            if (ViewUtils.dpToPx(this, 20.0F) > event.getRawX()) {
                leftEdgeX = event.getRawX();
            } else if (UiState.getScreenWidth() - ViewUtils.dpToPx(this, 10.0F) < event.getRawX()) {
                rightEdgeX = event.getRawX();
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // A tracked swipe counts when it travels more than a third of SCREEN_WIDTH. Example:
            // with width 1080, a left-edge down at x 30 and an up at x 400 moves 370 > 360, giving
            // handleSwipeResult(EDGE_LEFT). A down at exactly x 0 is stored as 0 and treated as untracked.
            // Cancel counts like up.
            if (0.0F != leftEdgeX && UiState.getScreenWidth() / 3 < event.getRawX() - leftEdgeX) {
                handleSwipeResult(EDGE_LEFT);
            } else if (0.0F != rightEdgeX && UiState.getScreenWidth() / 3 < rightEdgeX - event.getRawX()) {
                handleSwipeResult(EDGE_RIGHT);
            }
            leftEdgeX = 0.0F;
            rightEdgeX = 0.0F;
        }

        // Edge tracking above runs whether or not the activity is locked. Callbacks then see the
        // event, and super runs only when unlocked and unhandled.
        boolean handled = false;
        for (ComponentCallback callback : snapshotCallbacks()) {
            handled |= callback.dispatchEvent(event);
        }
        return locked || handled || super.dispatchTouchEvent(event);
    }

    @Override
    @CallSuper
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Same pattern as dispatchKeyEvent: all callbacks are asked, and locked or handled
        // consumes the key.
        boolean handled = false;
        for (ComponentCallback callback : snapshotCallbacks()) {
            handled |= callback.onKeyDown(keyCode, event);
        }
        return locked || handled || super.onKeyDown(keyCode, event);
    }

    @Override
    @CallSuper
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        boolean handled = false;
        for (ComponentCallback callback : snapshotCallbacks()) {
            handled |= callback.onKeyLongPress(keyCode, event);
        }
        return locked || handled || super.onKeyLongPress(keyCode, event);
    }

    @Override
    @CallSuper
    public boolean onKeyUp(int keyCode, @NonNull KeyEvent event) {
        boolean handled = false;
        for (ComponentCallback callback : snapshotCallbacks()) {
            handled |= callback.onKeyUp(keyCode, event);
        }

        // Back handling here runs only when unlocked, unhandled and with window focus. A back key
        // without focus falls through to super.
        if (!locked && !handled) {
            if (hasWindowFocus() && KeyEvent.KEYCODE_BACK == keyCode) {
                // Activity id ACTIVITY_KEY_MAIN exits the app on a second back press within
                // app_exit_timeout; the first press only shows a toast. ACTIVITY_KEY_LAUNCHER consumes back
                // without acting, and other ids go to super.
                if (ACTIVITY_KEY_MAIN == getActivityId()) {
                    // 两次返回退出应用
                    if (backPressedOnce) {
                        ApplicationBase.instance.exit2();
                    } else {
                        showToast(getString(R.string.app_exit_tips));
                        backPressedOnce = true;
                        // The reset is posted through postDelay. If the handler is not alive,
                        // backPressedOnce stays true, and the next back press exits.
                        postDelay(() -> backPressedOnce = false, getResources().getInteger(R.integer.app_exit_timeout));
                    }
                } else {
                    if (ACTIVITY_KEY_LAUNCHER != getActivityId()) {
                        // The platform onKeyUp turns a tracked back release into onBackPressed,
                        // which starts this class's pop-then-finish sequence.
                        return super.onKeyUp(keyCode, event);
                    }
                    logger.debug("Back disabled");
                }
                return true;
            }
            return super.onKeyUp(keyCode, event);
        }
        return true;
    }

    /**
     * ===========================Activity Life Cycle==============================
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Suspended until the awake() call just before dispatchCreate; awake runs only on the full
        // creation path.
        handler.suspend();
        // Creating the main activity sets pendingExit. preLoad treats any activity created while
        // it is still false as a process restart and relaunches the main activity.
        if (ApplicationBase.instance.getMainActivityClass().isInstance(this)) {
            ApplicationBase.instance.pendingExit = true;
        }

        // preLoad runs before the theme and before super.onCreate, so it can still change flags
        // and colors or force a finish.
        if (!forceFinished) {
            this.superCalled = false;
            preLoad(savedInstanceState);
            checkSuperCalled("onPreLoad");
        }

        final long preload = System.currentTimeMillis();
        Window window = getWindow();

        // Themes take effect only if set before setContentView. The base theme is set first and
        // replaced by any matching style branch, with STYLE_TRANS_N choosing the StatusNavigation
        // variant.
        setTheme(R.style.ActivityNone);

        //根据不同风格填充对应的样式
        if (!hasAnyFlags(STYLE_ANIM_PULL, STYLE_ANIM_POP, STYLE_ANIM_FADE, STYLE_ANIM_FADE_PULL)) {
            if (checkFlags(STYLE_TRANS_N)) {
                setTheme(R.style.ActivityNoneStatusNavigation);
            } else {
                setTheme(R.style.ActivityNoneStatus);
            }
        }

        //上拉样式
        else if (checkFlags(STYLE_ANIM_PULL)) {
            setTheme(R.style.ActivityPull);
            if (checkFlags(STYLE_TRANS_N)) {
                setTheme(R.style.ActivityPullStatusNavigation);
            } else {
                setTheme(R.style.ActivityPullStatus);
            }
        }

        else if (checkFlags(STYLE_ANIM_POP)) {
            setTheme(R.style.ActivityPop);
            if (checkFlags(STYLE_TRANS_N)) {
                setTheme(R.style.ActivityPopStatusNavigation);
            } else {
                setTheme(R.style.ActivityPopStatus);
            }
        }

        else if (checkFlags(STYLE_ANIM_FADE)
                || checkFlags(STYLE_ANIM_FADE_PULL)) {
            setTheme(R.style.ActivityFade);
            if (checkFlags(STYLE_TRANS_N)) {
                setTheme(R.style.ActivityFadeStatusNavigation);
            } else {
                setTheme(R.style.ActivityFadeStatus);
            }
        }

        //全屏样式
        if (hasAnyFlags(STYLE_FULLSCREEN, STYLE_FULLSCREEN_FORCE)) {
            // Full screen wins over a translucent status bar; both are never added together.
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        //透明化状态栏
        else if (checkFlags(STYLE_TRANS_S)) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        SystemKits.isUpper5x();
        // Added on every creation. setNavigationBarColor in setupStatusBar has an effect only with
        // this flag.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        // With LAYOUT_FULLSCREEN the content draws under the status bar, and setupStatusBar fills
        // that strip with the PanelView and a top margin. STYLE_HIDE_NAVIGATION replaces this with immersive
        // mode, which also hides the navigation bar.
        int defSystemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        if (checkFlags(STYLE_HIDE_NAVIGATION)) {
            defSystemUiVisibility =
                    View.SYSTEM_UI_FLAG_IMMERSIVE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        }
        // Applied to the decor view before super.onCreate, so the layout flags hold from the first
        // layout pass.
        getView().setFitsSystemWindows(false);
        getView().setSystemUiVisibility(defSystemUiVisibility);
        super.onCreate(savedInstanceState);

        final long attachTicks = System.currentTimeMillis();
        // 1. 预创建阶段，界面还没有添加任何View
        if (!forceFinished) {
            this.superCalled = false;
            preCreate(savedInstanceState);
            checkSuperCalled("onPreCreate");
        }

        // 2. 加载界面的ContentView
        int layoutId = this.getLayoutRes();
        // -1 means the activity loads no layout. 0 is rejected with an exception, and nothing is
        // loaded once a finish is committed.
        if (-1 != layoutId && !finishCommitted) {
            if (layoutId == 0) {
                throw new RuntimeException("Layout id must not be 0.");
            }
            LayoutInflater inflater = getLayoutInflater();
            if (inflater instanceof Inflater) {
                // Inflated with the logger tag, no parent and attach false; the view then becomes
                // the content view.
                View content = ((Inflater) inflater).inflate(logger.getTag(), layoutId, null, false, null);
                setContentView(content);
            } else {
                setContentView(layoutId);
            }
        }

        // 3. 设置状态条和View，并设置就绪标志
        if (!finishCommitted && !forceFinished) {
            // The handler is activated before dispatchCreate, so callbacks can post from
            // onCreate. viewReady becomes true only after setupView, and onPause, onStop,
            // onWindowFocusChanged and setColors check it.
            handler.awake();
            this.superCalled = false;
            dispatchCreate(savedInstanceState);
            checkSuperCalled("onPerformCreate");

            // Runs after dispatchCreate and before setupView. The content view already exists for
            // the contentRoot lookup, and setupView sees the final margins.
            setupStatusBar();

            this.superCalled = false;
            setupView(savedInstanceState);
            checkSuperCalled("onSetupView");

            viewReady = true;
        }

        final long createTicks = System.currentTimeMillis();
        if (timingEnabled) {
            // The three timestamps cover the span from after preLoad to after super.onCreate, and
            // from there to the end of onCreate.
            Helper.writeLog(Logcat.obtain(logger.getTag()), preload, attachTicks, createTicks, "onCreate");
        }
        logger.debug("onCreate");
        lifeState = LifeCycleState.Create;
    }

    @Override
    public void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public final void onStart() {
        final long preStart = System.currentTimeMillis();
        super.onStart();
        final long onStart = System.currentTimeMillis();
        // Start, resume, restart and post-resume hooks check the finish flags; pause and stop
        // check viewReady instead.
        if (!finishCommitted && !forceFinished) {
            this.superCalled = false;
            dispatchStart();
            checkSuperCalled("onPerformStart");
        }

        final long postStart = System.currentTimeMillis();
        if (timingEnabled) {
            Helper.writeLog(Logcat.obtain(logger.getTag()), preStart, onStart, postStart, "onStart");
        }
        logger.debug("onStart");
        lifeState = LifeCycleState.Start;
    }

    @Override
    public final void onResume() {
        final long preResume = System.currentTimeMillis();
        super.onResume();
        final long onResume = System.currentTimeMillis();
        if (!finishCommitted && !forceFinished) {
            this.superCalled = false;
            dispatchResume();
            checkSuperCalled("onPerformResume");
        }

        final long postResume = System.currentTimeMillis();
        if (timingEnabled) {
            Helper.writeLog(Logcat.obtain(logger.getTag()), preResume, onResume, postResume, "onResume");
        }
        logger.debug("onResume");
        lifeState = LifeCycleState.Resume;
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        final long preFocus = System.currentTimeMillis();
        super.onWindowFocusChanged(hasFocus);
        final long onFocus = System.currentTimeMillis();
        // Focus is passed on only after full creation and when not forced. Timing is logged only
        // when focus is gained, under the label onPerformDisplay.
        if (viewReady && !forceFinished) {
            onWindowFocus(hasFocus);
        }

        final long postFocus = System.currentTimeMillis();
        if (timingEnabled && hasFocus) {
            Helper.writeLog(Logcat.obtain(logger.getTag()), preFocus, onFocus, postFocus, "onPerformDisplay");
        }
        logger.debug("onWindowFocusChanged");
    }

    @Override
    public final void onPause() {
        final long prePause = System.currentTimeMillis();
        super.onPause();
        final long onPause = System.currentTimeMillis();

        // Gated on viewReady, so an activity that never finished creation skips its pause and stop
        // hooks.
        if (viewReady && !forceFinished) {
            this.superCalled = false;
            dispatchPause();
            checkSuperCalled("onPerformPause");
        }

        final long postPause = System.currentTimeMillis();
        if (timingEnabled) {
            Helper.writeLog(Logcat.obtain(logger.getTag()), prePause, onPause, postPause, "onPause");
        }
        logger.debug("onPause");
        lifeState = LifeCycleState.Pause;
    }

    @Override
    public final void onStop() {
        final long preStop = System.currentTimeMillis();
        super.onStop();
        final long onStop = System.currentTimeMillis();
        if (viewReady && !forceFinished) {
            this.superCalled = false;
            dispatchStop();
            checkSuperCalled("onPerformStop");
        }

        // Release work runs here in onStop when the activity is finishing, before onDestroy.
        // Dialogs, handler posts and the keyboard are dealt with while the window still exists.
        if (isFinishing() && !forceFinished) {
            this.superCalled = false;
            dispatchRelease();
            checkSuperCalled("onPreDestroy");
        }

        final long postStop = System.currentTimeMillis();
        if (timingEnabled) {
            Helper.writeLog(Logcat.obtain(logger.getTag()), preStop, onStop, postStop, "onStop");
        }
        logger.debug("onStop");
        lifeState = LifeCycleState.Stop;
    }

    @Override
    public final void onRestart() {
        final long preRestart = System.currentTimeMillis();
        super.onRestart();
        final long onRestart = System.currentTimeMillis();
        if (!finishCommitted && !forceFinished) {
            this.superCalled = false;
            dispatchRestart();
            checkSuperCalled("onPerformRestart");
        }

        final long postRestart = System.currentTimeMillis();
        if (timingEnabled) {
            Helper.writeLog(Logcat.obtain(logger.getTag()), preRestart, onRestart, postRestart, "onRestart");
        }
        logger.debug("onRestart");
    }

    @Override
    public final void onDestroy() {
        // 清除InputMethodManager中仍引用当前界面的View
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (null != imm) {
            Object fieldValue;
            // Clears IMM fields that point at views of this activity. A field missing on a given
            // platform version, or any reflection failure, is swallowed and the next name is
            // tried. Only views whose context is exactly this activity are cleared.
            for (String fieldName : new String[]{"mLastSrvView", "mCurRootView", "mServedView", "mNextServedView"}) {
                try {
                    Field field = imm.getClass().getDeclaredField(fieldName);
                    if (!field.isAccessible()) {
                        field.setAccessible(true);
                    }

                    fieldValue = field.get(imm);
                    if (fieldValue instanceof View) {
                        Context context = ((View) fieldValue).getContext();
                        if (context != this) {
                            // View属于其他界面，不处理
                            continue;
                        }
                        field.set(imm, null);
                    }
                } catch (Throwable t) {
                }
            }
        }

        final long preDestroy = System.currentTimeMillis();
        // super.onDestroy runs before the hooks, so callbacks get onDestroy after the platform's
        // own teardown, fragments included.
        super.onDestroy();
        final long onDestroy = System.currentTimeMillis();
        // After forceFinish both hooks are skipped: callbacks are neither told nor cleared, and
        // the handler was already exited in forceFinish.
        if (!forceFinished) {
            this.superCalled = false;
            dispatchDestroy();
            checkSuperCalled("onPerformDestroy");

            this.superCalled = false;
            finalizeDestroy();
            checkSuperCalled("onPostDestroy");
        }

        final long postDestroy = System.currentTimeMillis();
        if (timingEnabled) {
            Helper.writeLog(Logcat.obtain(logger.getTag()), preDestroy, onDestroy, postDestroy, "onDestroy");
        }
        logger.debug("onDestroy");
        lifeState = LifeCycleState.Destroy;
    }

    @Override
    @Deprecated
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are routed to dispatchActivityResult, which passes them to every callback's
        // onResult.
        if (!forceFinished) {
            this.superCalled = false;
            dispatchActivityResult(requestCode, resultCode, data);
            checkSuperCalled("onPerformResult");
        }
    }

    @Override
    @Deprecated
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results reach the callbacks through dispatchPermissionsResult, unless forced.
        if (!forceFinished) {
            this.superCalled = false;
            dispatchPermissionsResult(requestCode, permissions, grantResults);
            checkSuperCalled("onPerformPermissionsResult");
        }
    }

    @Override
    @CallSuper
    public void onLowMemory() {
        super.onLowMemory();
        logger.debug("onLowMemory");
    }

    @Override
    public final void onPostResume() {
        final long preRestart = System.currentTimeMillis();
        super.onPostResume();
        final long onRestart = System.currentTimeMillis();
        // dispatchPostResume calls handler.flush() after onResume has set lifeState to Resume, at
        // which point isVisibleToUser can report true.
        if (!finishCommitted && !forceFinished) {
            this.superCalled = false;
            dispatchPostResume();
            checkSuperCalled("onPerformPostResume");
        }

        final long postRestart = System.currentTimeMillis();
        if (timingEnabled) {
            Helper.writeLog(Logcat.obtain(logger.getTag()), preRestart, onRestart, postRestart, "onPostResume");
        }
        logger.debug("onPostResume");
    }

    @Override
    @Deprecated
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Runs even when forced. The new extras are merged into argumentBundle without listener
        // notification, and getIntent keeps returning the original intent because setIntent is
        // never called.
        this.superCalled = false;
        applyIntentExtras(intent);
        checkSuperCalled("onPerformNewIntent");
    }

    // ================Activity Life Cycle=================

    @CallSuper
    public void preCreate(@Nullable Bundle savedInstanceState) {
        this.superCalled = true;

        // The headless fragment is ensured before any content is loaded, so getBox works from here
        // on.
        ensureBoxFragment();
        SystemKits.isUpperKitkat();

        //设置状态栏字体颜色
        Window window = getWindow();
        if (null != window) {
            // Status icons go dark when colors[0] is brighter than 0.7. Flags and colours must
            // therefore be set before onCreate, since this step and the theme selection read them.
            float colorBrightness = BitmapKits.getColorBrightness(colors[0]);
            ViewUtils.setStatusBarLightMode(window, colorBrightness > 0.7);

            // FEATURE_SLIDR_FINISH registers the swipe-back callback; setFlagsAndColors also sets
            // STYLE_TRANS_WINDOW with it.
            if (checkFlags(FEATURE_SLIDR_FINISH)) {
                // Added through addCallback, so the callback is its own key and is bound before
                // creation dispatch.
                addCallback(new BackGestureCallback());
            }
        }
    }

    @CallSuper
    public void preLoad(@Nullable Bundle savedInstanceState) {
        this.superCalled = true;
        // pendingExit is false when the main activity has not been created in this process. In
        // that case the main activity is launched without animation and this one is
        // force-finished.
        if (!ApplicationBase.instance.pendingExit) {
            logger.error("应用由于某种原因重启，跳转启动页重新初始化");
            Intent intent = new Intent(getAppContext(), ApplicationBase.instance.getMainActivityClass());
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            dispatchActivity(intent, 0, null);
            forceFinish();
        } else {
            Intent intent = getIntent();
            // Launch extras go in first and saved state second, so saved values win on a shared
            // key. Saved state is also written back into the intent so getIntent matches.
            if (null != intent.getExtras()) {
                argumentBundle.putAll(intent.getExtras());
            }

            if (null != savedInstanceState) {
                argumentBundle.putAll(savedInstanceState);
                intent.putExtras(savedInstanceState);
            }

            // The activity manager hears of the creation only on the normal path, not on a restart
            // redirect.
            ApplicationBase.instance.activityManager.onActivityCreated(this, savedInstanceState);

            snapshotCallbacks();
        }
    }

    @CallSuper
    public void applyIntentExtras(Intent intent) {
        this.superCalled = true;
        // Extras are merged over existing arguments. No listener hears about it, and a null extras
        // bundle is a no-op.
        if (null != intent.getExtras()) {
            argumentBundle.putAll(intent.getExtras());
        }
    }

    @CallSuper
    public void dispatchCreate(@Nullable Bundle savedInstanceState) {
        this.superCalled = true;

        for (ComponentCallback callback : snapshotCallbacks()) {
            callback.onCreate(savedInstanceState);
        }
    }

    @CallSuper
    public void dispatchStart() {
        this.superCalled = true;

        // The activity manager is told first, then the callbacks in snapshot order.
        ApplicationBase.instance.activityManager.onActivityStarted(this);

        for (ComponentCallback callback : snapshotCallbacks()) {
            callback.onStart();
        }
    }

    @CallSuper
    public void dispatchResume() {
        this.superCalled = true;

        ApplicationBase.instance.activityManager.onActivityResumed(this);

        for (ComponentCallback callback : snapshotCallbacks()) {
            // Resume calls onResume before reporting visibility; pause reverses the order, so
            // visibility goes false before onPause.
            callback.onResume();
            callback.onVisibleChanged(true);
        }
    }

    @CallSuper
    public void dispatchRestart() {
        this.superCalled = true;

        for (ComponentCallback callback : snapshotCallbacks()) {
            callback.onRestart();
        }
    }

    @CallSuper
    public void dispatchActivityResult(int requestCode, int resultCode, Intent data) {
        this.superCalled = true;

        for (ComponentCallback callback : snapshotCallbacks()) {
            callback.onResult(requestCode, resultCode, data);
        }
    }

    @CallSuper
    public void dispatchPause() {
        this.superCalled = true;

        // Also reached through pauseActivity when a swipe starts, so callbacks may get onPause
        // while the platform still considers the activity resumed.
        ApplicationBase.instance.activityManager.onActivityPaused(this);

        for (ComponentCallback callback : snapshotCallbacks()) {
            callback.onVisibleChanged(false);
            callback.onPause();
        }
    }

    @CallSuper
    public void dispatchStop() {
        this.superCalled = true;

        // The manager is told before each callback receives onStop.
        ApplicationBase.instance.activityManager.onActivityStopped(this);

        for (ComponentCallback component : snapshotCallbacks()) {
            component.onStop();
        }
    }

    @CallSuper
    public void dispatchFinishing() {
        this.superCalled = true;

        // Called only from performFinish's normal branch. The direct branch, used by forced and
        // already committed finishes, skips it.
        for (ComponentCallback component : snapshotCallbacks()) {
            component.onFinishing();
        }
    }

    @CallSuper
    public void dispatchPostResume() {
        this.superCalled = true;
        // Flushing is the only work here; callbacks get no post-resume event.
        handler.flush();
    }

    @CallSuper
    public void dispatchPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        this.superCalled = true;

        for (ComponentCallback callback : snapshotCallbacks()) {
            callback.onPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @CallSuper
    public void dispatchRelease() {
        this.superCalled = true;

        // Callbacks get onPreDestroy first. Then every dialog, including those in FragmentBases,
        // is cancelled, the handler is suspended and the keyboard is hidden.
        for (Object callback : snapshotCallbacks()) {
            ((ComponentCallback) callback).onPreDestroy();
        }

        dismissDialogs(null);

        handler.suspend();

        hideLoading();
        SystemKits.hideKeyboard(getAppContext(), getView());
    }

    @CallSuper
    public void dispatchDestroy() {
        this.superCalled = true;

        for (ComponentCallback component : snapshotCallbacks()) {
            component.onDestroy();
        }

        // Cleared after notification, so callbacks are dropped without being unbound.
        callbacks.clear();
    }

    @CallSuper
    public void finalizeDestroy() {
        this.superCalled = true;

        // The handler is exited and the arguments are cleared before the activity manager is told
        // of the destruction.
        handler.exit();

        argumentBundle.clear();

        ApplicationBase.instance.activityManager.onActivityDestroyed(this);

        // With FEATURE_LEAK_WATCH, the destroyed instance is handed to
        // ApplicationBase.watchObject.
        if (checkFlags(FEATURE_LEAK_WATCH)) {
            ApplicationBase.watchObject(this);
        }
    }

    public Fragment ensureBoxFragment() {
        // A fragment already under the tag, for instance one restored after recreation, is reused.
        // Otherwise one is committed synchronously, allowing state loss, so it exists when the
        // method returns.
        Fragment fragment = getTheFragmentManager().findFragmentByTag("box_frag");
        if (null == fragment) {
            FragmentTransaction transaction = getTheFragmentManager().beginTransaction();
            fragment = new Fragment();
            transaction.add(fragment, "box_frag").commitNowAllowingStateLoss();
        }
        return fragment;
    }

    public final ComponentCallback[] snapshotCallbacks() {
        // The copy lets callbacks add or remove entries during dispatch. Its order is ArrayMap's
        // key order, not insertion order.
        ComponentCallback[] callbacks = new ComponentCallback[this.callbacks.values().size()];
        this.callbacks.values().toArray(callbacks);
        return callbacks;
    }

    @CallSuper
    public void onWindowFocus(boolean hasFocus) {
    }

    @Override
    public int hashCode() {
        // Mixes several mutable fields, so the value changes over time, while activityId keeps the
        // value computed at construction.
        int result = logger.hashCode();
        result = 31 * result + (this.backPressedOnce ? 1 : 0);
        result = 31 * result + (this.timingEnabled ? 1 : 0);
        result = 31 * result + (this.leftEdgeX != 0.0F ? Float.floatToIntBits(this.leftEdgeX) : 0);
        result = 31 * result + (this.contentRoot != null ? this.contentRoot.hashCode() : 0);
        result = 31 * result + this.handler.hashCode();
        result = 31 * result + this.flags;
        result = 31 * result + Arrays.hashCode(this.colors);
        result = 31 * result + (this.callbacks != null ? this.callbacks.hashCode() : 0);
        return result;
    }

    /**
     * ===========================Activity dispatcher and start==============================
     */
    @Override
    public final boolean isVisibleToUser() {
        // Visible when lifeState's ordinal lies strictly between Start's and Pause's, and only
        // after the view is ready.
        return viewReady
                && lifeState.ordinal() > LifeCycleState.Start.ordinal()
                && lifeState.ordinal() < LifeCycleState.Pause.ordinal();
    }

    @Override
    public final void postVisible(Runnable action) {
        if (null != action) {
            // An action posted while invisible goes to handler.pending instead of the queue. A
            // null action, or a handler that is no longer alive, drops it.
            if (handler.isAlive()) {
                if (isVisibleToUser()) {
                    handler.post(action);
                } else {
                    handler.pending(action);
                }
            }
        }
    }

    public final void postOnVisible(Runnable action) {
        // Same body as postVisible, but it is not part of the interface overrides.
        if (null != action) {
            if (handler.isAlive()) {
                if (isVisibleToUser()) {
                    handler.post(action);
                } else {
                    handler.pending(action);
                }
            }
        }
    }

    @Override
    public final void postUI(Runnable action) {
        if (null != action) {
            if (handler.isAlive()) {
                // Runs synchronously when already on the UI thread, otherwise it is posted. In
                // both cases it requires a live handler.
                if (SystemKits.isUIThread()) {
                    action.run();
                } else {
                    handler.post(action);
                }
            }
        }
    }

    @Override
    public final void postDelay(Runnable action, int delay) {
        if (null != action) {
            if (handler.isAlive()) {
                handler.postDelayed(action, delay);
            }
        }
    }

    @Override
    @NonNull
    public View getView() {
        return getWindow().getDecorView();
    }

    @Override
    public final void postVisibleDelay(Runnable action, int delay) {
        // Visible: a normal delayed post. Invisible: handler.pendingDelay with the same delay.
        if (null != action && handler.isAlive()) {
            if (isVisibleToUser()) {
                handler.postDelayed(action, delay);
            } else {
                handler.pendingDelay(action, delay);
            }
        }
    }

    @Override
    public void postView(Runnable action) {
        if (null != action) {
            // Posted to the decor view, so unlike the other post helpers it is not gated on the
            // handler's state.
            getView().post(action);
        }
    }

    /**
     * Prepared once the view is set up, while the handler lives and no finish is under way.
     */
    @Override
    public final boolean isPrepared() {
        return viewReady && handler.isAlive() && !forceFinished && !finishCommitted;
    }

    @Override
    public final <Type extends View> Type findViewById(int resId, @NonNull Class<Type> type) {
        // Class.cast passes null through, and throws ClassCastException when the view has another
        // type.
        return type.cast(findViewById(resId));
    }

    @Override
    public Fragment getBox() {
        // Creates the headless fragment on demand if it is missing.
        return ensureBoxFragment();
    }

    @Override
    public final void dismissDialog(Object key) {
        // Same as dismissDialogs: a null key cancels every dialog, here and in FragmentBases.
        dismissDialogs(key);
    }

    /**
     * 退出应用
     */
    @Override
    public final void exit() {
        ApplicationBase.instance.exit2();
    }

    @Override
    public final Context getAppContext() {
        return getApplicationContext();
    }

    @Override
    public final ActivityBase getTheActivity() {
        return this;
    }

    @Override
    public FragmentManager getTheFragmentManager() {
        return getSupportFragmentManager();
    }

    @Override
    @NonNull
    public ViewComponent getParentComponent() {
        // An activity is its own parent component.
        return this;
    }

    @Override
    public final boolean performFinish() {
        // Returns true on every path. A finish already under way, by the platform or by this
        // method, returns at once.
        if (this.isFinishing() || finishing) {
            return true;
        }

        // Callbacks get onPreFinishing before the finish, unless the finish is forced.
        if (!forceFinished) {
            this.superCalled = false;
            onPreFinishing();
            checkSuperCalled("onPreFinishing");
        }
        finishing = true;

        // Normal path: mark the finish committed and exit with any shared-element transition. If
        // the dispatcher applies no animation and the resumed activity has STYLE_ANIM_FADE_PULL or
        // STYLE_TRANS_WINDOW (which comes with FEATURE_SLIDR_FINISH), the slide-from-left pair is used.
        if (!forceFinished && !finishCommitted) {
            finishCommitted = true;

            // ActivityCompat runs a shared-element exit transition where the platform supports
            // one, otherwise a plain finish.
            ActivityCompat.finishAfterTransition(this);

            if (!ActivityDispatcher.pendingTransition(this, this.getClass())) {
                ActivityBase resumed = ApplicationBase.getResumedActivity();
                if (null != resumed) {
                    // The check is on the resumed activity, typically the one being uncovered, not
                    // on the activity that is finishing.
                    if (resumed.checkFlags(STYLE_ANIM_FADE_PULL)
                            || resumed.checkFlags(STYLE_TRANS_WINDOW)) {
                        overridePendingTransition(R.anim.ui_act_fade_in_slide_from_left, R.anim.ui_right_out);
                    }
                }
            }

            this.superCalled = false;
            dispatchFinishing();
            checkSuperCalled("onFinishing");
        } else {
            // Direct branch, for a forced finish or an already committed one: the platform finish,
            // then R.anim.fake_anim for both enter and exit.
            super.finish();

            overridePendingTransition(R.anim.fake_anim, R.anim.fake_anim);
        }

        // Both flags reset, so a later request on a still-alive instance is evaluated again.
        finishing = false;
        finishPending = false;

        return true;
    }

    public final void forceFinish() {
        // The handler is exited before performFinish, which then skips onPreFinishing and takes
        // the direct branch. finishCommitted is not set.
        forceFinished = true;
        dismissed = true;

        handler.exit();

        performFinish();
    }

    public final void checkSuperCalled(String methodName) {
        if (!this.superCalled) {
            // Built from this activity's toString and the hook name.
            throw new SuperNotCalledException("Activity " + String.format(this + " did not call through to super.%s()", methodName));
        }
    }

    public boolean isTransparent() {
        // Reflects STYLE_TRANS_S only, and is false when there is no window.
        return getWindow() != null && checkFlags(STYLE_TRANS_S);
    }

    @CallSuper
    public void onPreFinishing() {
        this.superCalled = true;
        // Every callback is told before finishing is set, regardless of its later vote.
        for (ComponentCallback component : snapshotCallbacks()) {
            component.onPreFinishing();
        }
    }

    /**
     * 请求关闭Activity，所有回调同意且未锁定时才允许关闭
     */
    @CallSuper
    public boolean requestFinish(boolean explicit) {
        this.superCalled = true;

        // The posted reset clears finishPending on the next decor-view message. Repeat finish
        // requests in the meantime, such as double back presses, are ignored.
        finishPending = true;
        getView().post(() -> finishPending = false);

        boolean allowed = true;
        // Stops at the first veto; callbacks after it are not asked.
        for (ComponentCallback component : snapshotCallbacks()) {
            allowed = component.onRequestFinish();
            if (!allowed) {
                break;
            }
        }

        // Refuses while locked, when a callback vetoed, or when FEATURE_DISABLE_BACK is set.
        // setFlagsAndColors sets that flag for ACTIVITY_KEY_LAUNCHER, so such an activity never
        // finishes through this path.
        return locked || !allowed || checkFlags(FEATURE_DISABLE_BACK) ? false : true;
    }

    public static void resumeActivity(ActivityBase host) {
        // Resumes the activity's callbacks first, then every added FragmentBase;
        // pauseActivity mirrors this when a swipe starts.
        host.dispatchResume();
        // Only added FragmentBase instances are resumed, and null slots in the fragment list are
        // skipped.
        for (Fragment fragment : host.getTheFragmentManager().getFragments()) {
            if ((null != fragment) && (fragment.isAdded())
                    && (fragment instanceof FragmentBase)) {
                ((FragmentBase) fragment).dispatchResume();
            }
        }
    }

    public static void pauseActivity(ActivityBase host) {
        host.dispatchPause();
        for (Fragment fragment : host.getTheFragmentManager().getFragments()) {
            if ((null != fragment) && (fragment.isAdded())
                    && (fragment instanceof FragmentBase)) {
                ((FragmentBase) fragment).dispatchPause();
            }
        }
    }

    public static void slideContent(ActivityBase host, boolean finish) {
        PropertyValuesHolder holder;
        if (finish) {
            // Slide-out animates the decor translationX from its current value to the view width,
            // and slide-back animates it to 0, both over 300 ms.
            holder = PropertyValuesHolder.ofFloat("translationX", host.getView().getTranslationX(), host.getView().getWidth());
        } else {
            holder = PropertyValuesHolder.ofFloat("translationX", host.getView().getTranslationX(), 0);
        }
        ObjectAnimator animX = ObjectAnimator.ofPropertyValuesHolder(host.getView(), holder);
        animX.setDuration(300);
        animX.addListener(new SlideAnimListener(host, finish));
        animX.start();
    }

    /**
     * Ends a swipe slide: a slide out finishes the activity, a slide back resumes it.
     */
    public static class SlideAnimListener extends android.animation.AnimatorListenerAdapter {
        public final ActivityBase host;
        public final boolean finish;

        public SlideAnimListener(ActivityBase host, boolean finish) {
            this.host = host;
            this.finish = finish;
        }

        @Override
        public void onAnimationEnd(android.animation.Animator animation) {
            if (finish) {
                // finishNop still runs requestFinish(false), so a lock or a callback can refuse
                // even after the view has slid away.
                host.finishNop();
            } else {
                // Resume reverses the pause done by SwipeListener when the drag began.
                resumeActivity(host);
            }
        }
    }

    @CallSuper
    public void handleSwipeResult(int direction) {
        // Only a left-edge swipe with FEATURE_GESTURE_FINISH finishes; EDGE_RIGHT is ignored here.
        if (direction == EDGE_LEFT && checkFlags(FEATURE_GESTURE_FINISH)) {
            finish();
        }
    }

    /**
     * 切换全屏状态
     */
    public final void setFullScreen(boolean fullScreen, boolean byWindow) {
        // No-op under STYLE_FULLSCREEN or STYLE_FULLSCREEN_FORCE. Leaving full screen restores the status bar mode from
        // colors[0] and adds the top margin back.
        if (!hasAnyFlags(STYLE_FULLSCREEN, STYLE_FULLSCREEN_FORCE)) {
            if (byWindow) {
                // byWindow picks window-level full screen. Otherwise immersive full screen is
                // used.
                ViewUtils.setFullScreen(this, fullScreen, false);
            } else {
                ViewUtils.setImmersiveFullScreen(this, fullScreen, false);
            }
            if (!fullScreen) {
                float colorBrightness = BitmapKits.getColorBrightness(colors[0]);
                ViewUtils.setStatusBarLightMode(getWindow(), colorBrightness > 0.7);
            }
            SystemKits.isUpperKitkat();
            // The padding follows the new state: full screen removes the top margin and hides the
            // panel.
            setContentPadding(!fullScreen);
        }
    }

    /**
     * ===========================Flags behavior of activity==============================
     */
    public boolean checkFlags(@NonNull int... flags) {
        // Tests the given bits against this.flags through CommonUtils.hasAllFlags.
        return hasAllFlags(this.flags, flags);
    }

    public boolean hasAllFlags(int flag, @NonNull int... flags) {
        return CommonUtils.hasAllFlags(flag, flags);
    }

    public boolean hasAnyFlags(@NonNull int... flags) {
        return CommonUtils.hasAnyFlag(this.flags, flags);
    }

    public void applyFlags(int... newFlags) {
        // Keeps the current colors[0] and colors[1] and replaces the whole flag set with the given
        // values.
        setFlagsAndColors(colors[0], colors[1], newFlags);
    }

    public void applyFlagMask(int... flagMasks) {
        // Passes the current flags and the combined masks as two entries. setFlagsAndColors ORs
        // every entry, so existing bits are kept and the mask bits are added.
        applyFlags(flags, CommonUtils.bitwiseOr(flagMasks));
    }

    /**
     * Replaces the whole flag set rather than adding to it. Some flags are derived: FEATURE_SLIDR_FINISH
     * also sets STYLE_TRANS_WINDOW, ACTIVITY_KEY_LAUNCHER also sets FEATURE_DISABLE_BACK, and
     * FEATURE_TIMER turns timing on, which is never turned off here. Example: (c1, c2, 16, 32768)
     * gives 16 | 32768 | 64 = 32848.
     */
    public void setFlagsAndColors(@ColorInt int color1, @ColorInt int color2, int... newFlags) {
        // Starts from zero, so a flag not passed in is dropped, derived ones included.
        this.flags = 0;
        for (int newFlag : newFlags) {
            flags |= newFlag;
        }

        if (checkFlags(FEATURE_SLIDR_FINISH)) {
            flags |= STYLE_TRANS_WINDOW;
        }

        if (ACTIVITY_KEY_LAUNCHER == getActivityId()) {
            flags |= FEATURE_DISABLE_BACK;
        }

        if (checkFlags(FEATURE_TIMER)) {
            timingEnabled = true;
        }

        // colors[2] is untouched, and no redraw happens here, unlike setColors. Call it before
        // onCreate, or follow it with setColors once the view is ready.
        this.colors[0] = color1;
        this.colors[1] = color2;
    }

    public final int[] getColors() {
        // Returns the field's own array, so writes to it change state without any redraw.
        return colors;
    }

    /**
     * ===========================Runtime functions of activity==============================
     */

    public KeyValuePair<Integer, Intent> getResult() {
        // Reads the result code and data that the Activity keeps in mResultCode and mResultData
        // via Reflector. Any failure prints a stack trace and returns null.
        try {
            Reflector reflector = new Reflector(this);
            int resultCode = (int) reflector.getField("mResultCode");
            Intent data = (Intent) reflector.getField("mResultData");
            return new KeyValuePair<>(resultCode, data);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public int getActivityId() {
        // Overridable. onKeyUp and setFlagsAndColors read the id through this getter, not through
        // the field.
        return activityId;
    }
}
