/*
 * Builds and runs a dialog window for a host ViewComponent. A layout is inflated or attached and
 * wrapped in a DialogImpl. Every setter writes into one shared DialogConfig, and applyWindowConfig
 * re-applies it to the window. The constructors register the instance with the host as a dialog
 * and as a callback. showDialog does its work inside host2.postUI and inflates config.layoutRes
 * only if no dialog exists yet. Runnables queued by postOrQueue before a content view exists are
 * flushed once attachLayout runs, and window cancel and dismiss come back through DialogImpl to
 * onUpdate and onDismissed, which notify showListener.
 */
package unnamed;

import com.selnelio.ui.util.layout.Inflater;
import com.selnelio.ui.util.layout.SuperLayoutInflater;

import com.selnelio.tools.SystemKits;

import com.selnelio.ui.base.ComponentCallback;
import com.selnelio.ui.base.ViewComponent;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.annotation.AnyThread;
import android.support.annotation.CallSuper;
import android.support.annotation.FloatRange;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.support.annotation.UiThread;
import android.support.v7.app.AppCompatDialog;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.selnelio.ui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 弹窗基类，封装Dialog的窗口配置与显示
 */
public abstract class BaseDialog extends ComponentCallback {

    /**
     * Set to true only by hideDialog when it closes a showing dialog, so resumePendingShow can
     * show it again; showDialog, onBaseCancel, onBaseDismiss and dismissIfAllowed reset it to
     * false.
     */
    public boolean dismissRequested;

    public final Logger2 logger = new Logger2(getClass().getSimpleName());
    /**
     * Owner that supplies the activity, posting and toasts, and with which this dialog registers
     * itself in both constructors.
     */
    public final ViewComponent host2;
    /**
     * Inflater obtained for the host's context; setLayoutRes and showDialog inflate through it,
     * keyed by the simple class name.
     */
    public final Inflater lifecycle;                                    // Dialog布局处理器
    /**
     * Options for the window: setters write here and applyWindowConfig copies them to the window,
     * while layoutRunnable may itself rewrite gravity and height.
     */
    public final DialogConfig config = new DialogConfig();                  // Dialog弹出配置

    /**
     * Null until the first attachLayout creates it, which is why most methods check it before use.
     */
    public DialogImpl dialog;                                               // Layout容器
    /**
     * Created at most once, and only when config.useContainer is true; it wraps contentView and
     * paints the dim colour itself.
     */
    public DialogContainer container;                                       // 内置的遮罩容器
    public View contentView;                                                // Dialog子View
    /**
     * The window's own attributes object, fetched once when the dialog is created;
     * applyWindowConfig and layoutRunnable write into it as well as calling the window setters.
     */
    public WindowManager.LayoutParams windowLayoutParams;                   // 窗口布局参数
    /**
     * Runnables given to postOrQueue while contentView is still null; created lazily, then flushed
     * and cleared by attachLayout.
     */
    public List<Runnable> pendingActions;

    public AbstractTaskListener showListener;                               // Dialog监听器

    public BaseDialog(@NonNull ViewComponent host) {
        host2 = host;
        // If the activity window is already fullscreen, config.fullScreen starts true, so
        // applyWindowConfig skips its status-bar flags; the keyed constructor does not do this and
        // leaves it false.
        config.fullScreen = CommonUtils.hasAllFlags(host.getTheActivity().getWindow().getAttributes().flags, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        lifecycle = SuperLayoutInflater.obtainBlockInflater(getContext());
        // The hashCode string gives each instance its own key with the host.
        host2.addDialog(this, String.valueOf(hashCode()));
        host.addCallback(this);
        logger.debug("init<>");
    }

    public BaseDialog(@NonNull ViewComponent host, @NonNull String key) {
        host2 = host;
        lifecycle = SuperLayoutInflater.obtainBlockInflater(getContext());
        // An empty key falls back to the same hashCode string the other constructor uses.
        host2.addDialog(this, "".equals(key) ? String.valueOf(hashCode()) : key);
        host.addCallback(this);
        logger.debug("init<>");
    }

    /**
     * Stores the resource and style in config; with skipShow true nothing is inflated and
     * showDialog inflates config.layoutRes later, otherwise the layout is inflated now and
     * attached, and a null inflate result throws NullPointerException.
     */
    public final void setLayoutRes(@LayoutRes final int layoutId, @StyleRes int style, boolean skipShow) {
        config.layoutRes = layoutId;
        config.animationStyle = style;
        if (!skipShow) {
            View layout = lifecycle.inflate(getClass().getSimpleName(), layoutId, null, false, null);
            if (layout == null) {
                throw new NullPointerException("layoutId");
            }
            attachLayout(layout, style);
        }
    }

    public final void setLayoutResAndStyle(int layoutId, int style) {
        setLayoutRes(layoutId, style, false);
    }

    /**
     * Keeps whatever animation style config already holds.
     */
    public final void setLayoutResWithAnim(@LayoutRes int layoutId, boolean skipShow) {
        setLayoutRes(layoutId, config.animationStyle, skipShow);
    }

    /**
     * The argument is passed on as the layout id, together with the current animation style.
     */
    public final void setLayoutStyle(@LayoutRes int styleId) {
        setLayoutRes(styleId, config.animationStyle, false);
    }

    /**
     * 配置布局文件
     */
    public final void attachLayout(@NonNull View v, @StyleRes int style) {
        // 设置布局
        contentView = v;
        // The style must be stored before the dialog is built, because the DialogImpl constructor
        // takes it as its theme.
        config.animationStyle = style;
        // On the first attach this hook runs before the dialog exists, so it can only rely on the
        // view.
        onLayoutAttached(contentView);

        // The dialog is built once; later attaches only swap its content view. It acts as its own
        // cancel and dismiss listener, which forwards to onUpdate and onDismissed.
        if (dialog == null) {
            dialog = new DialogImpl(host2.getTheActivity(), config.animationStyle);
            dialog.setCancelable(true);
            dialog.setOnCancelListener(dialog);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setOnDismissListener(dialog);
            Window window = dialog.getWindow();
            if (window != null) {
                // windowLayoutParams is assigned only here, and applyWindowConfig writes into it
                // without a null check.
                windowLayoutParams = window.getAttributes();
            }
        }

        // 配置布局，大小，动画
        dialog.setContentView(contentView);
        // Runs after setContentView because the container path may replace the dialog's content
        // with the container.
        applyWindowConfig();
        // contentView is non-null now, so postIfShown passes each queued runnable on; clearing the
        // list keeps a later attach from running them twice.
        if (pendingActions != null) {
            for (Runnable p : pendingActions) {
                postIfShown(p);
            }
            pendingActions.clear();
        }
    }

    @CallSuper
    public void onLayoutAttached(View v) {

    }

    /**
     * When no content view exists the runnable is dropped, whereas postOrQueue would keep it.
     */
    public final void postDelayedIfShown(Runnable p, int delayedMills) {
        if (contentView != null) {
            host2.postDelay(p, delayedMills);
        }
    }

    public final void postIfShown(Runnable p) {
        if (contentView != null) {
            host2.postUI(p);
        }
    }

    public boolean isDialogShowing() {
        return dialog != null && dialog.isShowing();
    }

    /**
     * Like the other setters this calls applyWindowConfig, which does nothing before the dialog
     * exists, so values set before the first show take effect when showDialog applies the config.
     */
    @UiThread
    public BaseDialog setSize(final int width, final int height) {
        config.width = width;
        config.height = height;
        applyWindowConfig();
        return this;
    }

    /**
     * 设置坐标方向
     */
    @UiThread
    public BaseDialog setGravity(int gravity) {
        // Re-applies the window only when the value actually changes.
        if (config.gravity != gravity) {
            config.gravity = gravity;
            applyWindowConfig();
        }
        return this;
    }

    /**
     * @param fullScreen 是否全屏渲染
     */
    public BaseDialog setFullScreen(final boolean fullScreen) {
        // The XOR is true only when the value differs; this setter toggles config.useContainer,
        // and once the container exists, setting false does not remove it because
        // applyWindowConfig only creates it.
        if (config.useContainer ^ fullScreen) {
            config.useContainer = fullScreen;
            applyWindowConfig();
        }
        return this;
    }

    /**
     * @param dimEnabled 是否全屏渲染
     */
    public BaseDialog setDimEnabled(final boolean dimEnabled) {
        // This setter writes config.fullScreen, the same field setOptions sets from its first
        // argument.
        if (config.fullScreen ^ dimEnabled) {
            config.fullScreen = dimEnabled;
            applyWindowConfig();
        }
        return this;
    }

    /**
     * 配置窗口
     *
     * @param enabled 是否使用沉浸式状态栏
     */
    @UiThread
    public BaseDialog setImmersiveStatusBar(boolean enabled) {
        if (config.immersiveStatusBar ^ enabled) {
            config.immersiveStatusBar = enabled;
            applyWindowConfig();
        }
        return this;
    }

    /**
     * 设置窗口动画
     *
     * @param style 动画样式
     * @return this
     */
    public BaseDialog setAnimationStyle(@StyleRes int style) {
        config.animationStyle = style;
        applyWindowConfig();
        return this;
    }

    /**
     * 配置窗口
     *
     * @param full                 全屏
     * @param cancellable          可取消
     * @param cancelOnTouchOutside 触摸外部关闭
     * @param dimAmount            遮罩透明度，-1保持不变
     * @param animationStyleId     窗口动画，-1保持不变
     */
    @UiThread
    public BaseDialog setOptions(boolean full, boolean cancellable, boolean cancelOnTouchOutside, float dimAmount, @StyleRes int animationStyleId) {
        config.fullScreen = full;
        config.cancelable = cancellable;
        config.cancelOnTouchOutside = cancelOnTouchOutside;
        // A value of -1 keeps the current setting; for example, setOptions(true, false, false,
        // -1f, -1) changes the three flags but keeps dimAmount 0.40 and the current style.
        config.dimAmount = -1.0f == dimAmount ? config.dimAmount : dimAmount;
        config.animationStyle = -1 == animationStyleId ? config.animationStyle : animationStyleId;
        applyWindowConfig();
        return this;
    }

    /**
     * @param cancelOnTouchOutside 点外部取消
     */
    public BaseDialog setCancelOnTouchOutside(boolean cancelOnTouchOutside) {
        if (config.cancelOnTouchOutside ^ cancelOnTouchOutside) {
            config.cancelOnTouchOutside = cancelOnTouchOutside;
            applyWindowConfig();
        }
        return this;
    }

    /**
     * @param cancelable 点返回取消
     */
    public BaseDialog setCancelable(boolean cancelable) {
        if (config.cancelable ^ cancelable) {
            config.cancelable = cancelable;
            applyWindowConfig();
        }
        return this;
    }

    public BaseDialog setDimAmount(@FloatRange(from = 0.0f, to = 1.0f) float dimAmount) {
        config.dimAmount = dimAmount;
        applyWindowConfig();
        return this;
    }

    /**
     * 应用窗口配置：样式、软键盘、遮罩、动画、位置与尺寸
     */
    public final void applyWindowConfig() {
        // A no-op until attachLayout has created the dialog.
        if (dialog != null) {
            // 配置窗口样式
            Window window = dialog.getWindow();
            if (null != window) {
                // The dim flag is always added; its strength comes from config.dimAmount set
                // below.
                window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                SystemKits.isUpperKitkat();
                // Status-bar flags are touched only when config.fullScreen is false.
                if (!config.fullScreen) {
                    if (config.immersiveStatusBar) {
                        ViewUtils.setTranslucentStatusBar(window);
                    } else {
                        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                        window.clearFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    }
                }
                // 软键盘模式
                if (config.showSoftInput) {
                    window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE |
                            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                } else {
                    window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                }
                // The container path runs once: contentView moves into the container, and the
                // container becomes the dialog's content.
                if (config.useContainer && container == null) {
                    container = new DialogContainer(getContext());
                    dialog.setContentView(container);
                    container.setFitsSystemWindows(true);
                    container.addView(contentView);
                    // updateLayout calls setSize(MATCH_PARENT, MATCH_PARENT), which re-enters this
                    // method; container is already non-null, so it is not created again, and the
                    // window fills the screen while the child keeps the size captured by the
                    // container's constructor.
                    container.updateLayout();
                }

                dialog.setCancelable(config.cancelable);
                dialog.setCanceledOnTouchOutside(config.cancelOnTouchOutside);

                // for full screen mode
                if (CommonUtils.hasAnyFlag(host2.getTheActivity().getWindow().getAttributes()
                        .flags, WindowManager.LayoutParams.FLAG_FULLSCREEN) && config.fullScreen && !config.useContainer) {
                    window.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                    window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                } else {
                    window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    window.addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                }

                // The offsets have no setter in this class and default to 0.
                windowLayoutParams.x = config.offsetX;
                windowLayoutParams.y = config.offsetY;
                // 设置遮罩与窗口动画
                window.setDimAmount(config.dimAmount);
                windowLayoutParams.dimAmount = config.dimAmount;
                window.setWindowAnimations(config.animationStyle);
                windowLayoutParams.windowAnimations = config.animationStyle;
                window.setGravity(config.gravity);
                // 设置窗口宽度，高度
                window.setLayout(config.width, config.height);
                windowLayoutParams.width = config.width;
                windowLayoutParams.height = config.height;

                // Removing before posting means repeated calls leave a single pending
                // layoutRunnable.
                contentView.removeCallbacks(layoutRunnable);
                contentView.post(layoutRunnable);
            }
        }
    }

    public final Runnable layoutRunnable = () -> {
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }

        // 调整布局，防止超屏
        window.getDecorView().setBackgroundColor(Color.TRANSPARENT);
        // getView returns the decor view once the window exists, so this is the visible frame
        // height around the dialog window.
        final int visibleHeight = ViewUtils.getVisibleFrame(getView()).height();

        // Example: with gravity BOTTOM, config.height 2000 and a visible height of 1800, gravity
        // becomes TOP, and the clamp below then sets the height to 1800; WRAP_CONTENT is -2, so
        // only explicit sizes can trigger this.
        if (CommonUtils.hasAnyFlag(config.gravity, Gravity.BOTTOM)) {
            // 底部弹窗高度超出可见区域时改为顶部对齐
            if (config.height >= visibleHeight) {
                config.gravity = Gravity.TOP;
                dialog.getWindow().setGravity(config.gravity);
            }
        }

        // 高度为MATCH_PARENT或超出可见区域时限制为可见高度
        if (config.height == WindowManager.LayoutParams.MATCH_PARENT || config.height > visibleHeight) {
            // 保证Dialog不会超出屏幕
            config.height = visibleHeight;
            window.setLayout(config.width, config.height);
            windowLayoutParams.width = config.width;
            windowLayoutParams.height = config.height;
            SystemKits.isUpperKitkat();
            ViewUtils.setTranslucentStatusBar(window);
        }
    };

    @AnyThread
    public final void onBaseCancel() {
        // The flag is cleared before cancel, which on Android reaches onCancel, and through it
        // onUpdate, and then dismisses the dialog.
        dismissRequested = false;
        if (dialog != null) {
            dialog.cancel();
        }
    }

    @AnyThread
    public final void onBaseDismiss() {
        dismissRequested = false;
        if (dialog != null) {
            try {
                // Any exception from dismiss is swallowed.
                dialog.dismiss();
            } catch (Exception e) {
                // 忽略关闭时的异常
            }
        }
    }

    @AnyThread
    public final boolean resumePendingShow() {
        // Returns true and re-shows only when hideDialog closed the dialog and nothing has reset
        // the flag since.
        if (dismissRequested) {
            showDialog();
            return true;
        }
        return false;
    }

    @AnyThread
    public final void dismissIfAllowed() {
        dismissRequested = false;
        if (isDismissible()) {
            onBaseCancel();
        }
    }

    @AnyThread
    public final void cancelIfAllowed() {
        if (isDismissible()) {
            onBaseDismiss();
        }
    }

    @AnyThread
    @CallSuper
    public void showDialog() {
        // The flag is cleared at once, while inflation and showing happen later inside
        // host2.postUI.
        dismissRequested = false;
        host2.postUI(() -> {
            // Lazy inflation uses config.layoutRes; if the inflater returns null, a
            // NullPointerException is thrown inside the posted runnable.
            if (dialog == null) {
                View layout = lifecycle.inflate(getClass().getSimpleName(), config.layoutRes, null, false, null);
                if (layout == null) {
                    throw new NullPointerException("layoutRes");
                }
                attachLayout(layout, config.animationStyle);
            }

            if (dialog != null) {
                // Config is re-applied and onShown fires only on the change from hidden to shown;
                // show is then called again either way.
                if (!dialog.isShowing()) {
                    applyWindowConfig();
                    dialog.show();
                    onShown();
                }
                dialog.show();
            }
        });
    }

    @AnyThread
    public final void hideDialog() {
        // Acts only while showing, and sets the flag before dismiss so onDismissed runs with it
        // true, which marks a hide rather than a cancel.
        if (isDialogShowing()) {
            dismissRequested = true;
            if (dialog != null) {
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    // 忽略关闭时的异常
                }
            }
        }
    }

    @CallSuper
    public final <T extends View> T findView(@IdRes int id) {
        // Returns null before any layout is attached; the cast to T is unchecked.
        return contentView != null ? contentView.findViewById(id) : null;
    }

    public Context getContext() {
        return host2.getTheActivity();
    }

    @CallSuper
    public void onShown() {
        if (showListener != null) {
            showListener.onStart();
        }
        logger.debug("onShow");
    }

    @CallSuper
    public void onDismissed() {
        if (showListener != null) {
            showListener.onComplete(this);
        }
        logger.debug("onDismiss");
    }

    @CallSuper
    public void onUpdate() {
        if (showListener != null) {
            showListener.onUpdate(this);
        }
        // Reached from DialogImpl.onCancel, which is why it logs "onCancel".
        logger.debug("onCancel");
    }

    @NonNull
    public View getView() {
        // Before the dialog exists this returns contentView, which is also null until a layout is
        // attached.
        if (dialog == null) {
            return contentView;
        } else {
            if (dialog != null && dialog.getWindow() != null) {
                return dialog.getWindow().getDecorView();
            } else {
                return contentView;
            }
        }
    }

    public BaseDialog setDialogListener(AbstractTaskListener listener) {
        this.showListener = listener;
        return this;
    }

    /**
     * Subclasses override this; returning false blocks dismissIfAllowed, cancelIfAllowed and the
     * back key in DialogImpl.onKeyUp.
     */
    public boolean isDismissible() {
        return true;
    }

    /**
     * A null runnable is ignored; otherwise it is posted now if a content view exists, or kept
     * until attachLayout.
     */
    public BaseDialog postOrQueue(Runnable p) {
        if (p == null) {
            return BaseDialog.this;
        }
        if (contentView != null) {
            postIfShown(p);
        } else {
            if (pendingActions == null) {
                pendingActions = new ArrayList<>();
            }
            pendingActions.add(p);
        }
        return BaseDialog.this;
    }

    public void showMessage(String msg) {
        host2.showToast(msg);
    }

    /**
     * The defaults give a bottom-aligned, full-width, wrap-height window with 0.40 dim that can be
     * cancelled by back and by an outside touch.
     */
    public static class DialogConfig {
        public boolean cancelOnTouchOutside = true;
        public boolean fullScreen;
        public boolean cancelable = true;
        public boolean immersiveStatusBar;
        public boolean useContainer;
        public boolean showSoftInput;
        @LayoutRes
        public int layoutRes;
        public int offsetX;
        public int offsetY;
        @StyleRes
        public int animationStyle = R.style.PopAnim;
        public int gravity = Gravity.BOTTOM;
        public int width = WindowManager.LayoutParams.MATCH_PARENT;
        public int height = WindowManager.LayoutParams.WRAP_CONTENT;
        // 背景暗度，0.0 - 1.0f
        public float dimAmount = 0.40f;
    }

    /**
     * 自定义Dialog实现，转发取消与关闭回调
     */
    public class DialogImpl extends AppCompatDialog implements DialogInterface.OnDismissListener, DialogInterface.OnCancelListener {

        public DialogImpl(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
            super(context, cancelable, cancelListener);
        }

        public DialogImpl(Context context, int theme) {
            super(context, theme);
        }

        public DialogImpl(Context context) {
            super(context);
        }

        /**
         * 页面优先处理触摸事件
         */
        @Override
        public boolean dispatchTouchEvent(@NonNull MotionEvent ev) {
            // The dialog's own dispatchEvent gets the first chance; when it returns true, the
            // window's normal dispatch is skipped.
            if (BaseDialog.this.dispatchEvent(ev) || super.dispatchTouchEvent(ev)) {
                return true;
            }
            return false;
        }

        @Override
        public boolean dispatchKeyEvent(@NonNull KeyEvent event) {
            return super.dispatchKeyEvent(event);
        }

        @Override
        public boolean onKeyUp(int keyCode, @NonNull KeyEvent event) {
            // The back key release is consumed without cancelling when the subclass reports it
            // cannot be dismissed.
            if (keyCode == KeyEvent.KEYCODE_BACK && !isDismissible()) {
                return true;
            }
            return super.onKeyUp(keyCode, event);
        }

        @Override
        public final void onDismiss(DialogInterface dialog) {
            BaseDialog.this.onDismissed();
        }

        @Override
        public final void onCancel(DialogInterface dialog) {
            BaseDialog.this.onUpdate();
        }
    }

    public class DialogContainer extends FrameLayout {
        public int containerWidth;
        public int containerHeight;

        public DialogContainer(Context context) {
            super(context);
            // The size is captured before updateLayout switches config to MATCH_PARENT, so with
            // the defaults the child stays MATCH_PARENT wide and WRAP_CONTENT high.
            containerWidth = config.width;
            containerHeight = config.height;
        }

        public void updateLayout() {
            setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // The dim becomes the alpha of a black background; for example, 0.40 × 255 rounds to
            // 102.
            container.setBackgroundColor(Color.argb(Math.round(config.dimAmount * 255), 0, 0, 0));
        }

        @Override
        public void addView(View child, int index, ViewGroup.LayoutParams params) {
            // Every child is forced to the captured size and to config.gravity, whatever params
            // the caller passed.
            params.width = containerWidth;
            params.height = containerHeight;
            FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(params);
            frameParams.gravity = config.gravity;
            super.addView(child, index, frameParams);
        }

        @Override
        public ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
            // Params generated for children get the same captured size and gravity as addView
            // applies.
            p.height = containerHeight;
            p.width = containerWidth;
            FrameLayout.LayoutParams frameParams = (LayoutParams) super.generateLayoutParams(p);
            frameParams.gravity = config.gravity;
            return frameParams;
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent ev) {
            // Touches outside contentView are always consumed; they cancel the dialog, as an
            // outside touch does without the container, only when cancelOnTouchOutside is set.
            if (!ViewUtils.isPointInAnyView(ev.getX(), ev.getY(), contentView)) {
                if (config.cancelOnTouchOutside) {
                    dismissIfAllowed();
                }
                return true;
            }
            return super.dispatchTouchEvent(ev);
        }
    }
}
