/*
 * Hosts a content view in a full-screen FrameLayout container that is added directly to the
 * WindowManager as an overlay window. show() and hide() flip mShown at once, then add or remove
 * the container on the main thread. When the window is focusable and animation is enabled, they
 * first slide the content along Y with two ValueAnimators, and removal waits for the exit
 * animation to end. Setters change the shared LayoutParams and call invalidate(), which pushes
 * them to the window only while it is attached. App-focus broadcasts, taps on the container and
 * the back key also lead to show() or hide(), depending on the cancel flags.
 */
package com.selnelio.ui.base;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.FrameLayout;

import com.selnelio.tools.SystemKits;
import com.selnelio.tools.log.Logcat;
import com.selnelio.ui.R;
import com.selnelio.ui.content.BroadcastManager;
import com.selnelio.ui.util.layout.SuperLayoutInflater;

/**
 * Acts as its own listener for animators, clicks, view attach state and broadcasts; subclasses
 * supply content through setContentView and react through the empty hooks onShow, onDismiss,
 * onViewCreated and resetFeatures.
 */
public abstract class WindowBase
        extends AnimatorListenerAdapter
        implements BroadcastManager.ReceiverCallback, ValueAnimator.AnimatorUpdateListener, View.OnClickListener,
        View.OnAttachStateChangeListener {

    protected final Logcat logcat = Logcat.obtain(this);
    /**
     * postUI queues work here when called off the UI thread, so every WindowManager call runs on
     * the main looper.
     */
    protected final Handler mHandler = new Handler(Looper.getMainLooper());
    protected final Context mContext;
    /**
     * This container, not mView, is what gets added to and removed from the window manager; mView
     * is added into it as its first child.
     */
    private final InternalContainer mContainer;
    private final WindowManager mWindowManager;
    protected View mView;
    private DialogInterface.OnDismissListener mDismissListener;
    private ValueAnimator mAnimatorIn;
    private ValueAnimator mAnimatorOut;
    /**
     * Gravity of the content inside the container; setGravity writes here instead of the window
     * gravity while the window is focusable.
     */
    private android.widget.FrameLayout.LayoutParams mChildParams;
    /**
     * Window parameters shared by every setter; changes reach a live window only through
     * invalidate().
     */
    protected final LayoutParams mParams;

    /*标记属性*/
    private boolean mShown;
    private boolean mFocusable;
    private boolean mAnimEnable = true;
    /**
     * Set only after addView succeeds and cleared only after removeViewImmediate, whereas mShown
     * records the requested state and changes before the window call runs.
     */
    private boolean mAttached;
    /**
     * When true, onReceived turns focus broadcasts into show() or hide().
     */
    private boolean mAttach2Application = true;
    private boolean mCancelable = true;
    private boolean mOutsideCancelable = true;

    /**
     * The setters called here run before mView exists; their invalidate() goes through
     * isAttached(), which stops at the false mAttached and never reads the null mView.
     */
    public WindowBase(Context context) {
        mContext = context.getApplicationContext();
        mContainer = new InternalContainer(mContext.getApplicationContext());
        mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        mParams = new LayoutParams();
        mParams.flags |= LayoutParams.FLAG_SPLIT_TOUCH;

        requestFeatures(true, true, true, true, true);
        // Must precede setGravity, because setGravity picks its branch from mFocusable; false adds
        // NOT_FOCUSABLE and NOT_TOUCHABLE.
        setFocusable(false);
        setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
        // Dim 0.7 later becomes the container background alpha in setContentView: 255 * 0.7 =
        // 178.5, truncated to 178.
        setBackground(0.7f, 1.0f);

        mParams.width = LayoutParams.MATCH_PARENT;
        mParams.height = LayoutParams.MATCH_PARENT;
        mParams.windowAnimations = R.style.FadeAnim;
        mParams.format = PixelFormat.RGBA_8888;

        // Slides the content up from one screen height below its place to 0; with a 1920 px
        // screen, translationY goes 1920 to 0 over 600 ms.
        mAnimatorIn = ValueAnimator.ofFloat(SystemKits.getScreenSize(mContext).y, 0);
        mAnimatorOut = ValueAnimator.ofFloat(0, SystemKits.getScreenSize(mContext).y);
        mAnimatorIn.setDuration(600);
        mAnimatorOut.setDuration(500);
        mAnimatorIn.addUpdateListener(this);
        // Only the exit animator has the end listener, so only its end can trigger window removal
        // in onAnimationEnd.
        mAnimatorOut.addListener(this);
        mAnimatorOut.addUpdateListener(this);

        mChildParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mChildParams.gravity = Gravity.CENTER;

        // From here on, show() and hide() also follow app focus through onReceived().
        BroadcastManager.getInstance(getContext()).registerCallback(BroadcastManager.Filter.AppFocusChange, this);
    }

    /**
     * Inflates with mContainer as parent for layout params but without attaching (false); the view
     * is attached in setContentView(View).
     */
    public WindowBase setContentView(int layoutId) {
        return setContentView(SuperLayoutInflater.blockInflate(getClass().getSimpleName(), mContext, layoutId, mContainer, false));
    }

    public WindowBase setContentView(View view) {
        this.mView = view;
        // Because the content view consumes its own clicks, only taps on the bare container around
        // it reach the dismiss branch in onClick.
        this.mView.setOnClickListener(this);
        this.mView.addOnAttachStateChangeListener(this);
        this.mContainer.setOnClickListener(this);
        this.mContainer.addView(this.mView, mChildParams);

        onViewCreated(mView);
        // Runs after onViewCreated so a subclass can reapply features once its view exists.
        resetFeatures();
        // Dimming is painted as the container's background colour from dimAmount, e.g. 0.7 gives
        // alpha 178.
        mContainer.setBackgroundColor(Color.argb((int) (255 * mParams.dimAmount), 0, 0, 0));
        return this;
    }

    public void show() {
        if (!mShown) {
            mShown = true;
            // The enter animation starts before the window is even added; its updates only set
            // translation on the container's first child.
            if (mFocusable && mAnimEnable) {
                mAnimatorOut.cancel();
                mAnimatorIn.start();
            }
            internalShown();
        }
    }

    /**
     * If addView throws and the window never attached, mShown is reset so a later show() can try
     * again.
     */
    private void internalShown() {
        postUI(() -> {
            try {
                if (!isAttached()) {
                    mWindowManager.addView(mContainer, mParams);
                    mAttached = true;
                    onShow();
                }
                // Also runs when already attached, so a repeated add path still pushes the latest
                // params.
                invalidate();
            } catch (Exception e) {
                e.printStackTrace();
                if (!mAttached) {
                    mShown = false;
                }
            }
        });
    }

    public final void invalidate() {
        postUI(() -> {
            try {
                if (isAttached()) {
                    mWindowManager.updateViewLayout(mContainer, mParams);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    public void hide() {
        if (mShown) {
            mShown = false;
            if (mFocusable && mAnimEnable) {
                // Cancelling the enter animator keeps its updates from fighting the exit slide.
                mAnimatorIn.cancel();
                mAnimatorOut.start();
            } else {
                // Without the slide, removal happens now rather than from onAnimationEnd.
                internalHide();
            }
        }
    }

    private void internalHide() {
        // The listener is called synchronously with a null dialog, before the posted removal runs.
        if (null != mDismissListener) {
            mDismissListener.onDismiss(null);
        }
        postUI(() -> {
            try {
                if (mWindowManager != null && isAttached()) {
                    mWindowManager.removeViewImmediate(mContainer);
                    mAttached = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    protected void onShow() {

    }

    protected void onDismiss(boolean fromUser) {
    }

    @Override
    public void onViewAttachedToWindow(View v) {
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
    }

    protected void onViewCreated(View view) {
    }

    protected void resetFeatures() {
    }

    public Context getContext() {
        return mContext;
    }

    @Override
    public void onClick(View v) {
        // Requires both cancel flags; onDismiss(true) marks the dismissal as user-driven and runs
        // before hide().
        if (v == mContainer && mCancelable && mOutsideCancelable) {
            onDismiss(true);
            hide();
        }
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        final float value = (float) animation.getAnimatedValue();
        // Child 0 is the first view added by setContentView.
        mContainer.getChildAt(0).setTranslationY(value);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // ValueAnimator.cancel() also ends with onAnimationEnd, so when show() cancels the exit
        // slide this fires with mShown already true, and the check keeps the window from being
        // removed.
        if (!mShown) {
            internalHide();
        }
    }

    @Override
    public boolean onReceived(Context context, Intent intent, BroadcastManager.Filter filter) {
        if (mAttach2Application) {
            // Shows when the filter reports available; otherwise dismisses with fromUser false.
            // Returns true either way.
            if (filter.isAvailable()) {
                show();
            } else {
                onDismiss(false);
                hide();
            }
        }
        return true;
    }

    public WindowBase setBackground(float amount, float alpha) {
        mParams.dimAmount = amount;
        mParams.alpha = alpha;
        invalidate();
        return this;
    }

    public WindowBase setGravity(int gravity, int x, int y) {
        if (mFocusable) {
            mChildParams.gravity = gravity;    // 可获取焦点的对其方式
        } else {
            mParams.gravity = gravity;
            // -1 leaves that offset unchanged: setGravity(Gravity.TOP, -1, 40) keeps x and sets y
            // to 40. In focusable mode x and y are ignored.
            if (-1 != x) mParams.x = x;
            if (-1 != y) mParams.y = y;
        }
        invalidate();
        return this;
    }

    public WindowBase requestFeatures(boolean translucentStatus, boolean cancelable, boolean attach2Application,
                                      boolean outsideCancelable, boolean animEnable) {
        // Only the translucent-status flag depends on the API level; the four boolean features
        // below are stored unconditionally.
        if (SystemKits.isUpperKitkat()) {
            if (translucentStatus) {
                mParams.flags |= LayoutParams.FLAG_TRANSLUCENT_STATUS;
                if (mAttached) {
                    // attached情况下比较特殊，view必须设置该属性
                    postUI(() -> mView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE));
                }
            } else {
                mParams.flags &= ~LayoutParams.FLAG_TRANSLUCENT_STATUS;
            }

        }
        mAttach2Application = attach2Application;
        mCancelable = cancelable;
        mOutsideCancelable = outsideCancelable;
        mAnimEnable = animEnable;
        invalidate();
        return this;
    }

    /**
     * The window type is chosen only while detached: overlay type on newer systems with a newer
     * target, otherwise SYSTEM_ALERT when focusable or TOAST when not. Flag changes still reach an
     * attached window through invalidate().
     */
    public WindowBase setFocusable(boolean focusable) {
        mFocusable = focusable;
        if (mFocusable) {
            mParams.flags |= LayoutParams.FLAG_SPLIT_TOUCH;
            mParams.flags &= ~(LayoutParams.FLAG_NOT_FOCUSABLE | LayoutParams.FLAG_NOT_TOUCHABLE);

            // 加入window之后，再调整type的话需要先remove此view，否则将会抛出异常
            if (!isAttached()) {
                if (SystemKits.isUpper8x() && SystemKits.isTargetUpper6x(mContext)) {
                    mParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
                } else {
                    mParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
                }
            }
        } else {
            mParams.flags |= LayoutParams.FLAG_NOT_FOCUSABLE;
            mParams.flags |= LayoutParams.FLAG_NOT_TOUCHABLE;
            if (!isAttached()) {
                if (SystemKits.isUpper8x() && SystemKits.isTargetUpper6x(mContext)) {
                    mParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
                } else {
                    mParams.type = LayoutParams.TYPE_TOAST;
                }
            }
        }
        invalidate();
        return this;
    }

    public WindowBase setOnDissmissListener(DialogInterface.OnDismissListener dissmissListener) {
        // Called from internalHide on every removal path.
        this.mDismissListener = dissmissListener;
        return this;
    }

    public boolean isAttached() {
        // Needs both the internal flag and the view's own attach state; when mAttached is false,
        // the null mView is never touched.
        return mAttached && mView.isAttachedToWindow();
    }

    public boolean isShown() {
        // Unlike isAttached, this uses the raw flag without checking the view.
        return mAttached && mShown;
    }

    public void postUI(Runnable action) {
        // Runs inline on the UI thread, so work keeps its order with the caller's code there;
        // otherwise it is posted to the main looper.
        if (SystemKits.isUIThread()) {
            action.run();
        } else {
            mHandler.post(action);
        }
    }

    public ViewGroup getView() {
        return mContainer;
    }

    /**
     * 内部容器，用于监听消息分发
     */
    private final class InternalContainer extends FrameLayout {

        public InternalContainer(Context context) {
            super(context);
        }

        @Override
        public boolean dispatchKeyEvent(KeyEvent event) {
            // Back dismisses only a focusable, cancelable window, and the event is still passed on
            // to super in every case.
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                if (mFocusable && mCancelable) {
                    onDismiss(true);
                    hide();
                }
            }
            return super.dispatchKeyEvent(event);
        }
    }
}
