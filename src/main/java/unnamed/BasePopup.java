/*
 * Shows a content view as its own window: the view sits in a full-screen container that
 * WindowManager adds and removes, while type, flags, gravity, dim and alpha live in one shared
 * windowParams object. Each setter edits those params and then calls updateLayout, which pushes
 * them to the window only while it is on screen. show() registers for app-focus broadcasts and
 * adds the container on the UI thread; dismiss() either plays the hide slide, whose end callback
 * removes the window, or removes it at once. Set the content before show(), because isShowing()
 * and the slide animation read it.
 */
package unnamed;

import com.selnelio.ui.util.layout.SuperLayoutInflater;

import com.selnelio.tools.SystemKits;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.CallSuper;
import android.support.annotation.FloatRange;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.selnelio.ui.R;
import com.selnelio.ui.content.BroadcastManager;

/**
 * [弹窗组件]
 * <p>
 * 基于WindowManager的弹窗封装，支持位置、背景暗度、动画、返回键及应用失焦控制等选项。
 */
public abstract class BasePopup extends AnimatorListenerAdapter implements BroadcastManager.ReceiverCallback,
        ValueAnimator.AnimatorUpdateListener, View.OnClickListener, View.OnAttachStateChangeListener {

    /**
     * Used by runOnUi for calls made off the UI thread, so window changes requested from those
     * threads happen later, not before the call returns.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    // 应用上下文环境
    public final Context appContext;

    // 主窗口装饰容器
    public final BackKeyFrameLayout container;

    public final WindowManager windowManager;

    /**
     * The single set of window attributes shared by all setters; the container is added with
     * whatever values it holds when show() runs, and later changes reach the window only through
     * updateLayout.
     */
    public final WindowManager.LayoutParams windowParams;

    // 内容根视图
    public View contentView;

    // 展开/收起动画效果
    public ValueAnimator showAnimator;
    /**
     * Only hideAnimator carries the lifecycle listener, so onAnimationEnd, and with it window
     * removal, is driven by the hide slide alone; both animators feed onAnimationUpdate.
     */
    public ValueAnimator hideAnimator;

    // 内容视图在容器中的布局参数
    public FrameLayout.LayoutParams contentParams;

    // 是否处于显示状态
    public boolean showing;

    // 是否处于已被Attached状态
    public boolean attached;

    // 是否是overlay模式显示
    public boolean overlayMode;

    // 是否开启出现和消失的动画
    public boolean animate = true;

    /**
     * Receives null as its dialog argument; it is called just before the window removal is queued.
     */
    public DialogInterface.OnDismissListener dismissListener;

    // 是否启用应用失焦控制
    public boolean focusAware = true;

    // 是否支持物理返回键
    public boolean cancelOnBack = true;

    // 点击空白区域是否取消显示
    public boolean cancelOnOutside = true;

    public BasePopup(@NonNull Context context) {
        super();

        new Logger2(this.getClass().getSimpleName());

        appContext = context.getApplicationContext();

        // 全局容器
        container = new BackKeyFrameLayout(appContext.getApplicationContext());

        windowManager = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
        windowParams = new WindowManager.LayoutParams();

        // 允许触摸事件在多个窗口间拆分
        windowParams.flags |= WindowManager.LayoutParams.FLAG_SPLIT_TOUCH;

        // 配置参数
        setOptions(true, true, true, true, true);
        // 是否启用overlay模式
        setOverlayMode(false);
        // 设置弹窗显示位置
        setPosition(Gravity.BOTTOM | Gravity.CENTER, 0, 0);
        // 背景窗口是否透明
        setDimAndAlpha(0.70f, 1.0f);

        // The setters above ran before contentParams exists; setPosition got through only because
        // overlay mode was off, which routes gravity into windowParams, and each updateLayout was
        // a no-op since nothing is attached yet.
        windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        windowParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        windowParams.windowAnimations = R.style.FadeAnim;
        windowParams.format = PixelFormat.RGBA_8888;

        // Slide distance is the screen height: showing animates the content's translationY from
        // that height to 0 over 600 ms, hiding from 0 back to it over 500 ms, so the content
        // enters and leaves from below.
        showAnimator = ValueAnimator.ofFloat(SystemKits.getScreenSize(appContext).y, 0f).setDuration(600);
        hideAnimator = ValueAnimator.ofFloat(0f, SystemKits.getScreenSize(appContext).y).setDuration(500);
        showAnimator.addUpdateListener(this);
        hideAnimator.addListener(this);
        hideAnimator.addUpdateListener(this);

        // The content is centred inside the full-screen container; in overlay mode setPosition
        // changes only this gravity.
        contentParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);

        // 应用失焦控制
        BroadcastManager.getInstance(getContext()).addCallback(BroadcastManager.Filter.AppFocusChange, this);
    }

    /**
     * 设置弹窗内容，通过Layout资源id实现
     */
    public BasePopup setContentLayout(@LayoutRes int layoutId) {
        // Inflates against the container so the root's layout attributes are read, but without
        // attaching; setContentView does the adding.
        return setContentView(SuperLayoutInflater.blockInflate(getClass().getSimpleName(), appContext, layoutId, container,
                false));
    }

    /**
     * 设置弹窗内容，通过View实例实现
     */
    public BasePopup setContentView(@NonNull View contentView) {
        this.contentView = contentView;
        // 标记contentView不传递touch事件
        this.contentView.setOnClickListener(this);
        this.contentView.addOnAttachStateChangeListener(this);

        // 标记container可接收touch事件
        container.setOnClickListener(this);
        // 添加根视图
        container.addView(this.contentView, contentParams);

        // Both hooks run after the view is inside the container, so they can look up its children;
        // onContentViewBound comes first.
        onContentViewBound(this.contentView);
        onLayoutReady();

        // The tint is computed once, here, from the current dimAmount: 0.70 gives alpha (int)(0.70
        // * 255) = 178. A later setDimAndAlpha does not recolour the container, so set the dim
        // before the content.
        container.setBackgroundColor(Color.argb((int) (windowParams.dimAmount * 255f), 0, 0, 0));
        return this;
    }

    /**
     * 在主线程更新view参数，若当前处于显示状态
     */
    public final void updateLayout() {
        // Skipped while not shown, since updateViewLayout needs an added view; any exception is
        // printed and swallowed.
        runOnUi(() -> {
            try {
                if (isShowing()) {
                    windowManager.updateViewLayout(container, windowParams);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    public boolean isShowing() {
        // Needs both the flag set after addView and the content view really attached; before the
        // first show() attached is false, so contentView is not read.
        return attached && contentView.isAttachedToWindow();
    }

    public void show() {
        // showing records the request and is set at once, while attached only changes on the UI
        // thread; a second show() before the first has been posted returns here.
        if (showing) {
            return;
        }
        showing = true;
        BroadcastManager.getInstance(getContext()).registerCallback(BroadcastManager.Filter.AppFocusChange, this);

        if (overlayMode && animate) {
            // Cancelling the hide animator fires onAnimationEnd, which removes the window only
            // when showing is false; having set showing first keeps a cancelled hide from tearing
            // down the popup being reshown.
            hideAnimator.cancel();
            showAnimator.start();
        }

        runOnUi(() -> {
            try {
                if (!isShowing()) {
                    windowManager.addView(container, windowParams);
                    attached = true;
                    // 通知弹窗已展开
                    onShown();
                }
                // 更新弹窗内容特性: 位置 / 宽高 / 状态 etc.
                updateLayout();
            } catch (Exception e) {
                e.printStackTrace();
                // After a failed addView, showing falls back to the real state so a later show()
                // is not stopped by the early return.
                showing = isShowing();
            }
        });
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Reached when the hide slide ends or is cancelled; the cancel issued by show() finds
        // showing true and does nothing.
        if (!showing) {
            if (dismissListener != null) {
                dismissListener.onDismiss(null);
            }

            runOnUi(() -> {
                try {
                    if (windowManager != null && isShowing()) {
                        windowManager.removeViewImmediate(container);
                        attached = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        }
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float value = (float) animation.getAnimatedValue();
        // Moves the container's first child, the content view, by the animated offset.
        container.getChildAt(0).setTranslationY(value);
    }

    @Override
    public void onViewAttachedToWindow(View v) {

    }

    @Override
    public void onViewDetachedFromWindow(View v) {

    }

    @Override
    public void onClick(View v) {
        // An outside click dismisses only when both cancelOnBack and cancelOnOutside are true;
        // onDismissStart runs before dismiss() clears showing.
        if (v == container) {
            // 点击弹窗外区域取消显示
            if (cancelOnBack && cancelOnOutside) {
                onDismissStart();
                dismiss();
            }
        }
    }

    public Context getContext() {
        return this.appContext;
    }

    /**
     * With focusAware set, regaining focus calls show() whatever the state before focus was lost,
     * unless the popup was dismissed while the app had focus. The broadcast is always reported as
     * handled.
     */
    @Override
    public boolean onReceived(Context context, Intent intent, BroadcastManager.Filter filter) {
        if (focusAware) {
            if (filter.isAvailable()) {
                show();
            } else {
                // 应用失焦时隐藏弹窗
                onDismissStart();
                dismiss();
            }
        }
        return true;
    }

    /**
     * 弹窗显示前可配置的一系列选项
     * 
     * @param hideStatusBar: 是否隐藏状态栏
     * @param allowBackKey: 是否响应Back按键事件
     * @param focusAware: 是否启用应用失焦控制
     * @param allowClickOutside: 是否允许点击弹窗外取消显示
     * @param animate: 是否开启出现和消失的动画
     */
    public BasePopup setOptions(boolean hideStatusBar, boolean allowBackKey, boolean focusAware,
            boolean allowClickOutside, boolean animate) {

        SystemKits.isUpperKitkat();
        // 状态栏
        if (hideStatusBar) {
            // Lets the window draw under the status bar; when already attached, the content view
            // is also switched to low-profile system UI on the UI thread.
            windowParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            if (attached) {
                runOnUi(() -> contentView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE));
            }
        } else {
            windowParams.flags &= ~WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        }

        this.focusAware = focusAware;
        this.cancelOnBack = allowBackKey;
        this.cancelOnOutside = allowClickOutside;
        this.animate = animate;
        updateLayout();
        return this;
    }

    /**
     * 设置是否启用overlay模式
     * 
     * @param enabled 是否启用
     * @return BasePopup
     */
    public BasePopup setOverlayMode(boolean enabled) {
        this.overlayMode = enabled;
        if (this.overlayMode) {
            // 允许触摸事件在多个窗口间拆分
            windowParams.flags |= WindowManager.LayoutParams.FLAG_SPLIT_TOUCH;
            // Clearing the not-focusable and not-touchable flags lets the popup receive clicks and
            // the back key that BackKeyFrameLayout handles.
            windowParams.flags &= ~(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            // The window type is only chosen while not shown, as a window's type cannot change
            // once it has been added; a change made while shown applies after the next dismiss and
            // show.
            if (!isShowing()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    windowParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
                } else {
                    windowParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
                }
            }
        } else {
            // 不获取焦点且不接收触摸事件
            windowParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
            if (!isShowing()) {
                // In this mode the window takes neither focus nor touches, so taps pass to what
                // lies beneath and outside clicks or the back key never reach the popup. The
                // overlay type is used when isUpper8x() holds and the app targets API 23 or above,
                // the toast type otherwise.
                if (SystemKits.isUpper8x() && appContext.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
                    windowParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
                } else {
                    windowParams.type = WindowManager.LayoutParams.TYPE_TOAST;
                }
            }
        }
        updateLayout();
        return this;
    }

    /**
     * 设置弹窗背景暗度与窗口透明度
     * 
     * @return BasePopup
     */
    public BasePopup setDimAndAlpha(@FloatRange(from = 0, to = 1) float dim, @FloatRange(from = 0, to = 1) float alpha) {
        // Both values must lie in 0..1; alpha applies to the whole window including the content,
        // while the container tint derived from dim is only set in setContentView.
        windowParams.dimAmount = dim;
        windowParams.alpha = alpha;
        updateLayout();
        return this;
    }

    /**
     * showing is cleared first. With animation in overlay mode, removal waits for onAnimationEnd;
     * otherwise the listener runs before removal is queued. A dismiss while the app has focus
     * also stops focus callbacks until the next show(); one for focus loss keeps them.
     */
    public void dismiss() {
        if (!showing) {
            return;
        }
        showing = false;
        if (BroadcastManager.Filter.AppFocusChange.isAvailable()) {
            BroadcastManager.getInstance(getContext()).removeCallback(this);
        }

        // Cancelling showAnimator first stops an unfinished slide-in from overwriting the
        // slide-out's translation.
        if (overlayMode && animate) {
            showAnimator.cancel();
            hideAnimator.start();
        } else {
            if (dismissListener != null) {
                dismissListener.onDismiss(null);
            }

            runOnUi(() -> {
                try {
                    if (windowManager != null && isShowing()) {
                        windowManager.removeViewImmediate(container);
                        attached = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        }
    }

    public BasePopup setPosition(int gravity, int x, int y) {
        // In overlay mode only the content's gravity changes and x and y are ignored. Otherwise -1
        // keeps the current coordinate: setPosition(Gravity.TOP, -1, 50) sets gravity and y but
        // leaves x.
        if (overlayMode) {
            // Overlay模式
            contentParams.gravity = gravity;
        } else {
            // Window模式
            windowParams.gravity = gravity;
            if (-1 != x) {
                windowParams.x = x;
            }
            if (-1 != y) {
                windowParams.y = y;
            }
        }
        updateLayout();
        return this;
    }

    public void runOnUi(@NonNull Runnable action) {
        // Runs inline on the UI thread, so effects there are immediate; from any other thread the
        // action is queued and runs after this returns.
        if (SystemKits.isUIThread()) {
            action.run();
        } else {
            mainHandler.post(action);
        }
    }

    /**
     * 弹窗容器根布局view，用于拦截弹窗内容区域外的事件响应
     */
    public final class BackKeyFrameLayout extends FrameLayout {

        public BackKeyFrameLayout(Context context) {
            super(context);
        }

        @Override
        public boolean dispatchKeyEvent(KeyEvent event) {
            // Only the back key in overlay mode dismisses, since the other mode does not take
            // focus; the event is still passed on to FrameLayout in every case.
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                if (overlayMode) {
                    if (cancelOnBack) {
                        onDismissStart();
                        dismiss();
                    }
                }
            }
            return super.dispatchKeyEvent(event);
        }
    }

    public void onLayoutReady() {

    }

    /**
     * 布局依附
     * 
     * @param contentView 弹窗的内容view
     */
    @CallSuper
    public void onContentViewBound(@NonNull View contentView) {

    }

    /**
     * 弹窗展开后
     */
    @CallSuper
    public void onShown() {

    }

    /**
     * Called before dismiss() by outside clicks, the back key and focus loss, but not by dismiss()
     * itself, so direct dismiss() calls skip this hook.
     */
    @CallSuper
    public void onDismissStart() {

    }


}
