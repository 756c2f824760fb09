/*
 * Wraps an AppCompat dialog for a ViewComponent. Window settings are stored in a ParamsWrapper and
 * pushed to the window by invalidateDialog, which does nothing until addView or show has inflated
 * the content and created the dialog. Setters can therefore be chained before or after the view
 * exists, and stored values are applied once the dialog is built. Closing paths (hide, cancel,
 * dismiss, back key) ask onRequestClose first, while the perform variants skip that check. Window
 * callbacks flow through InternalDialog to the onCancel and onDismiss hooks and on to the
 * DialogListener, and sleep and awake pair up to close and later reopen the same dialog.
 */
package com.selnelio.ui.base;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.annotation.IdRes;
import android.support.annotation.IntDef;
import android.support.annotation.IntRange;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.support.v7.app.AppCompatDialog;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.selnelio.tools.CommonKits;
import com.selnelio.tools.SystemKits;
import com.selnelio.tools.ViewKits;
import com.selnelio.tools.log.Logcat;
import com.selnelio.ui.R;
import com.selnelio.ui.util.layout.Inflater;
import com.selnelio.ui.util.layout.SuperLayoutInflater;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.ArrayList;
import java.util.List;

/**
 * Discription: 对话框友好组件
 */

public abstract class DialogBase extends ComponentCallback {

    /**
     * Values passed to onRequestClose so a subclass can tell which close path asked; returning
     * false vetoes that path.
     */
    public static final int ACTION_HIDE = 0;
    public static final int ACTION_DISMISS = 1;
    public static final int ACTION_CANCEL = 2;
    public static final int ACTION_BACK = 3;

    @IntDef({ACTION_HIDE, ACTION_DISMISS, ACTION_CANCEL, ACTION_BACK})
    @Target({ElementType.METHOD, ElementType.FIELD, ElementType.LOCAL_VARIABLE, ElementType.PARAMETER})
    @Retention(RetentionPolicy.SOURCE)
    public @interface CloseAction {
    }

    protected final ViewComponent mComponent;
    protected final Logcat logcat = Logcat.obtain(this);

    private final Inflater mInflater;
    private final Object mTag;

    /**
     * Created lazily by initParams on the first addView; while null, invalidateDialog, isShowing
     * and the close methods do nothing.
     */
    private InternalDialog mDialog;
    /**
     * Built only once, when edit fields are requested; after that it wraps mView as the dialog
     * content.
     */
    private EditableContainer mContainer;
    /**
     * Runnables from postCreate queued before the content view exists; addView posts and clears
     * them.
     */
    @Nullable
    private List<Runnable> mAfterCreated;

    /**
     * The window's own attributes object, updated by invalidateDialog alongside the matching
     * Window setters.
     */
    private WindowManager.LayoutParams mParams;
    private final ParamsWrapper mParamsWrapper = new ParamsWrapper();
    /**
     * Pending window settings. The defaults give a full-width, content-height panel at the bottom
     * with 0.4 dim, cancelable and closing on outside touch.
     */
    private static class ParamsWrapper {
        int layoutRes;
        int x;
        int y;
        int windowThemeId = R.style.PopAnim;
        int gravity = Gravity.BOTTOM;
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        boolean translucent;
        boolean cancelable = true;
        boolean outsideHide = true;
        boolean fullscreen;
        float dim = 0.4f;
        boolean softKeyboardVisible;
        boolean hasEditField;
    }

    /**
     * True only between sleep and the next show, hide or cancel; awake reads it.
     */
    private boolean mSleeping;
    private View mView;
    private DialogListener mListener;

    /**
     * The fullscreen default is copied from the host activity's window flags, so a fullscreen
     * activity starts with fullscreen dialogs. The dialog is registered with the component under
     * its hash code string as tag.
     */
    public DialogBase(ViewComponent component) {
        this.mComponent = component;
        this.mParamsWrapper.fullscreen = CommonKits.containBits(component
                .getTheActivity().getWindow().getAttributes().flags,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.mInflater = SuperLayoutInflater.obtainBlockInflater(getContext());
        this.mTag = String.valueOf(hashCode());
        this.mComponent.addDialog(this, mTag);
        component.addCallback(this);
        logcat.d("init<>");
    }

    /**
     * An empty tag falls back to the hash code string. Here fullscreen keeps the ParamsWrapper
     * default of false.
     */
    public DialogBase(ViewComponent component, String tag) {
        this.mComponent = component;
        this.mInflater = SuperLayoutInflater.obtainBlockInflater(getContext());
        this.mTag = "".equals(tag) ? String.valueOf(hashCode()) : tag;
        this.mComponent.addDialog(this, mTag);
        component.addCallback(this);
        logcat.d("init<>");
    }

    /**
     * Builds the dialog only once, using the theme set at that moment; later theme changes reach
     * the window only through setWindowAnimations. The InternalDialog is its own cancel and
     * dismiss listener so it can forward both events.
     */
    private void initParams() {
        if (mDialog == null) {
            this.mDialog = new InternalDialog(mComponent.getTheActivity(), mParamsWrapper.windowThemeId);
            this.mDialog.setCancelable(true);
            this.mDialog.setOnCancelListener(mDialog);
            this.mDialog.setCanceledOnTouchOutside(true);
            this.mDialog.setOnDismissListener(mDialog);

            Window window;
            if ((window = this.mDialog.getWindow()) != null) {
                this.mParams = window.getAttributes();
            }
        }
    }

    /**
     * With layoutFullscreen true nothing is inflated: the layout and theme are only stored, and
     * show inflates them later.
     */
    protected final void addView(@LayoutRes int layoutId, @StyleRes int windowTheme, boolean layoutFullscreen) {
        mParamsWrapper.layoutRes = layoutId;
        mParamsWrapper.windowThemeId = windowTheme;
        if (!layoutFullscreen) {
            View contentView = mInflater.inflate(getClass().getSimpleName(), layoutId, null, false, null);
            if (contentView == null) {
                // A null result from the inflater is reported as a NullPointerException naming
                // layoutId.
                throw new NullPointerException("layoutId");
            }
            addView(contentView, windowTheme);
        }
    }

    /**
     * Order matters: onViewCreated runs before the dialog exists, then the dialog is built, given
     * the view and configured. The queued postCreate runnables can only be posted after mView is
     * set, because postUI drops work while mView is null.
     */
    protected final void addView(View contentView, @StyleRes int windowTheme) {
        mParamsWrapper.windowThemeId = windowTheme;
        this.mView = contentView;
        onViewCreated(mView);
        initParams();
        this.mDialog.setContentView(mView);
        invalidateDialog();
        if (mAfterCreated != null) {
            for (Runnable runnable : mAfterCreated) {
                postUI(runnable);
            }
            mAfterCreated.clear();
        }
    }

    protected final void setContentView(@LayoutRes int layoutId) {
        addView(layoutId, mParamsWrapper.windowThemeId, false);
    }

    protected final void setContentView(@LayoutRes int layoutId, boolean layoutFullscreen) {
        addView(layoutId, mParamsWrapper.windowThemeId, layoutFullscreen);
    }

    protected final void setContentView(@LayoutRes int layoutId, @StyleRes int windowTheme) {
        addView(layoutId, windowTheme, false);
    }

    protected final void setContentView(@NonNull View contentView) {
        if (contentView != null) {
            addView(contentView, mParamsWrapper.windowThemeId);
        }
    }

    public DialogBase setCommonListener(DialogListener listener) {
        this.mListener = listener;
        return this;
    }

    /**
     * Returns null before any content view is set. The cast is unchecked, so a wrong T fails at
     * the caller.
     */
    protected final <T extends View> T findViewById(@IdRes int id) {
        return mView != null? (T) mView.findViewById(id) : null;
    }

    /**
     * Once content exists, the task is posted to the UI thread. Before that it is queued, and
     * addView posts the queue in insertion order.
     */
    public DialogBase postCreate(Runnable runnable) {
        if (runnable == null) return this;
        if (mView != null) {
            postUI(runnable);
        } else {
            if (mAfterCreated == null) mAfterCreated = new ArrayList<>();
            mAfterCreated.add(runnable);
        }
        return this;
    }

    /**
     * Posts through the component directly rather than postUI, so it works before mView exists,
     * and on first show it inflates the stored layoutRes. Settings are reapplied and onShow fires
     * only when the dialog was not already showing.
     */
    public void show() {
        this.mSleeping = false;
        mComponent.postUI(() -> {
            if (mDialog == null) {
                View contentView = mInflater.inflate(getClass().getSimpleName(),
                        mParamsWrapper.layoutRes, null, false, null);
                if (contentView == null) {
                    throw new NullPointerException("layoutRes");
                }
                addView(contentView, mParamsWrapper.windowThemeId);
            }
            if (mDialog != null) {
                if (!mDialog.isShowing()) {
                    invalidateDialog();
                    mDialog.show();
                    onShow();
                }
                mDialog.show();
            }
        });
    }

    /**
     * postDelay only schedules when mView already exists, so the timed dismiss is registered only
     * if the content was created before this call. A zero or negative delay means no automatic
     * dismiss.
     */
    public void show(int millisecond) {
        show();
        if (millisecond > 0) {
            postDelay(this::dismiss, millisecond);
        }
    }

    /**
     * First needs onRequestClose(ACTION_HIDE), then goes through dismiss, which asks again with
     * ACTION_DISMISS. A subclass can therefore hide without dismissing by vetoing the second
     * request.
     */
    public void hide() {
        this.mSleeping = false;
        postUI(() -> {
            if (mDialog != null && onRequestClose(ACTION_HIDE)) {
                mDialog.hide();
                onHide();
                dismiss();
            }
        });
    }

    /**
     * Skips the hide veto but still ends in dismiss, which keeps its own check.
     */
    public final void performHide() {
        this.mSleeping = false;
        postUI(() -> {
            if (mDialog != null) {
                mDialog.hide();
                onHide();
                dismiss();
            }
        });
    }

    /**
     * Android's cancel also dismisses the dialog, so a permitted cancel fires both onCancel and
     * onDismiss.
     */
    public final void cancel() {
        this.mSleeping = false;
        if (onRequestClose(ACTION_CANCEL)) {
            performCancel();
        }
    }

    public final void performCancel() {
        this.mSleeping = false;
        if (mDialog != null) {
            mDialog.cancel();
        }
    }

    public final void dismiss() {
        if (onRequestClose(ACTION_DISMISS)) {
            performDismiss();
        }
    }

    /**
     * Dismisses with the sleeping mark set, so awake can bring the same dialog back. Does nothing
     * when the dialog is not showing.
     */
    public final void sleep() {
        if (isShowing()) {
            dismissInternal(true);
        }
    }

    /**
     * Returns true when a show was requested; the show itself is posted and happens later.
     */
    public final boolean awake() {
        if (mSleeping) {
            show();
            return true;
        }
        return false;
    }

    public final void performDismiss() {
        dismissInternal(false);
    }

    /**
     * Exceptions from dismiss are swallowed, so closing never throws to callers.
     */
    private void dismissInternal(boolean sleeping) {
        this.mSleeping = sleeping;
        if (mDialog != null) {
            try {
                mDialog.dismiss();
            } catch (Exception e) { }
        }
    }

    public boolean isShowing() {
        return mDialog != null && mDialog.isShowing();
    }

    public void showToast(String tip) {
        mComponent.showToast(tip);
    }

    public Context getContext() {
        return mComponent.getTheActivity();
    }

    /**
     * Before the dialog window exists, this falls back to the bare content view. CREATE_POST
     * measures the available frame from this view.
     */
    public View getView() {
        return mDialog != null && mDialog.getWindow() != null? mDialog.getWindow().getDecorView() : mView;
    }

    /**
     * Unlike the boolean setters, this has no change check, so every call reapplies all window
     * settings.
     */
    public DialogBase setSize(int width, int height) {
        this.mParamsWrapper.width = width;
        this.mParamsWrapper.height = height;
        invalidateDialog();
        return this;
    }

    public DialogBase setGravity(int gravity) {
        if (mParamsWrapper.gravity != gravity) {
            mParamsWrapper.gravity = gravity;
            invalidateDialog();
        }
        return this;
    }

    public DialogBase setPosition(int x, int y) {
        this.mParamsWrapper.x = x;
        this.mParamsWrapper.y = y;
        invalidateDialog();
        return this;
    }

    public DialogBase setTranslucent(boolean translucent) {
        // XOR is true only when the value changes, so redundant calls skip invalidateDialog.
        if (mParamsWrapper.translucent ^ translucent) {
            this.mParamsWrapper.translucent = translucent;
            invalidateDialog();
        }
        return this;
    }

    public DialogBase setDim(float value) {
        this.mParamsWrapper.dim = value;
        invalidateDialog();
        return this;
    }

    public DialogBase setWindowAnimator(@StyleRes int windowTheme) {
        this.mParamsWrapper.windowThemeId = windowTheme;
        invalidateDialog();
        return this;
    }

    /**
     * Turning the keyboard on also sets hasEditFields, which makes invalidateDialog wrap the view
     * in an EditableContainer. Turning it off leaves hasEditFields set.
     */
    public DialogBase setSoftKeyboardVisible(boolean refreshLayout) {
        if (mParamsWrapper.softKeyboardVisible ^ refreshLayout) {
            mParamsWrapper.softKeyboardVisible = refreshLayout;
            if (mParamsWrapper.softKeyboardVisible) {
                setHasEditFields(true);
            }
            invalidateDialog();
        }
        return this;
    }

    public DialogBase setHasEditFields(boolean resetLayout) {
        if (mParamsWrapper.hasEditField ^ resetLayout) {
            mParamsWrapper.hasEditField = resetLayout;
            invalidateDialog();
        }
        return this;
    }

    public DialogBase setFullscreen(boolean fullscreen) {
        if (mParamsWrapper.fullscreen ^ fullscreen) {
            mParamsWrapper.fullscreen = fullscreen;
            invalidateDialog();
        }
        return this;
    }

    public DialogBase setCancelable(boolean cancelable) {
        if (mParamsWrapper.cancelable ^ cancelable) {
            mParamsWrapper.cancelable = cancelable;
            invalidateDialog();
        }
        return this;
    }

    public DialogBase setClickOutsideHide(boolean hideWhenOutside) {
        if (mParamsWrapper.outsideHide ^ hideWhenOutside) {
            mParamsWrapper.outsideHide = hideWhenOutside;
            invalidateDialog();
        }
        return this;
    }

    /**
     * Passing -1 for darkness or windowTheme keeps the stored value. For example,
     * requestFeatures(true, false, false, -1f, -1) changes only the three flags.
     */
    public DialogBase requestFeatures(boolean fullscreen, boolean cancelable,
                                      boolean cancelOutside, float darkness,
                                      @StyleRes int windowTheme) {
        mParamsWrapper.fullscreen = fullscreen;
        mParamsWrapper.cancelable = cancelable;
        mParamsWrapper.outsideHide = cancelOutside;
        mParamsWrapper.dim = darkness == -1f? mParamsWrapper.dim : darkness;
        mParamsWrapper.windowThemeId = windowTheme == -1? mParamsWrapper.windowThemeId : windowTheme;
        invalidateDialog();
        return this;
    }

    protected void onCancel() {
        if (mListener != null) {
            mListener.onCancel(this);
        }
        logcat.d("onCancel");
    }

    protected void onDismiss() {
        if (mListener != null) {
            mListener.onDismiss(this);
        }
        logcat.d("onDismiss");
    }

    protected void onShow() {
        if (mListener != null) {
            mListener.onShow(this);
        }
        logcat.d("onShow");
    }

    protected void onHide() {
        if (mListener != null) {
            mListener.onHide(this);
        }
        logcat.d("onHide");
    }

    /**
     * Drops the runnable while mView is null, so hide and performHide do nothing before content
     * exists.
     */
    public final void postUI(Runnable runnable) {
        if (mView != null) {
            mComponent.postUI(runnable);
        }
    }

    public final void postDelay(Runnable runnable, @IntRange(from = 0) int delayMillis) {
        if (mView != null) {
            mComponent.postDelay(runnable, delayMillis);
        }
    }

    protected void onViewCreated(View contentView) { }

    /**
     * The default allows every close; override and return false to veto the given CloseAction.
     */
    protected boolean onRequestClose(@CloseAction int action) {
        return true;
    }

    /**
     * Posted through mView so it runs later on the UI thread, when the window frame can be
     * measured. Example: with an available height of 1800, a BOTTOM panel of height 2000 switches
     * to TOP gravity and is clamped to 1800. A MATCH_PARENT height is likewise replaced by 1800,
     * and that value is stored in ParamsWrapper for later invalidations.
     */
    private final Runnable CREATE_POST = () -> {
        Window window;
        if ((window = mDialog.getWindow()) != null) {
            window.getDecorView().setBackgroundColor(Color.TRANSPARENT);
            int available = ViewKits.getAvailableWindowFrame(getView()).height();
            if (CommonKits.containBit(mParamsWrapper.gravity, Gravity.BOTTOM) &&
                    mParamsWrapper.height >= available) {
                mParamsWrapper.gravity = Gravity.TOP;
                mDialog.getWindow().setGravity(mParamsWrapper.gravity);
            }
            if (mParamsWrapper.height == WindowManager.LayoutParams.MATCH_PARENT
                    || mParamsWrapper.height > available) {
                window.setLayout(mParamsWrapper.width, mParamsWrapper.height = available);
                mParams.width = mParamsWrapper.width;
                mParams.height = mParamsWrapper.height;
                if (SystemKits.isUpper5x()) {
                    ViewKits.setStatusBarTranslucent(window);
                }
            }
        }
    };

    /**
     * Reapplies every stored setting to the window and its attributes, and is a no-op until the
     * dialog exists. Any pending CREATE_POST is removed before reposting, so only one correction
     * is queued at a time.
     */
    private void invalidateDialog() {
        if (mDialog != null) {
            Window window = mDialog.getWindow();
            if (window != null) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                if (SystemKits.isUpper5x() && !mParamsWrapper.fullscreen) {
                    if (mParamsWrapper.translucent) {
                        ViewKits.setStatusBarTranslucent(window);
                    } else {
                        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                        window.clearFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    }
                }
                if (mParamsWrapper.softKeyboardVisible) {
                    window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                            | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                } else {
                    window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                }
                // The container is created once, becomes the dialog content and takes mView as its
                // child, so later calls do not rewrap.
                if (mParamsWrapper.hasEditField && mContainer == null) {
                    this.mContainer = new EditableContainer(getContext());
                    mDialog.setContentView(mContainer);
                    mContainer.setFitsSystemWindows(true);
                    mContainer.addView(mView);
                    mContainer.relayout();
                }
                mDialog.setCancelable(mParamsWrapper.cancelable);
                mDialog.setCanceledOnTouchOutside(mParamsWrapper.outsideHide);
                // The dialog window goes fullscreen only when the activity window has
                // FLAG_FULLSCREEN, fullscreen is requested and there are no edit fields. In every
                // other case fullscreen is cleared and FORCE_NOT_FULLSCREEN is set.
                if (CommonKits.containBit(mComponent.getTheActivity().getWindow()
                        .getAttributes().flags, WindowManager.LayoutParams.FLAG_FULLSCREEN)
                        && mParamsWrapper.fullscreen && !mParamsWrapper.hasEditField) {
                    window.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                    window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                } else {
                    window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    window.addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                }
                mParams.x = mParamsWrapper.x;
                mParams.y = mParamsWrapper.y;
                window.setDimAmount(mParamsWrapper.dim);
                mParams.dimAmount = mParamsWrapper.dim;
                window.setWindowAnimations(mParamsWrapper.windowThemeId);
                mParams.windowAnimations = mParamsWrapper.windowThemeId;
                window.setGravity(mParamsWrapper.gravity);
                window.setLayout(mParamsWrapper.width, mParamsWrapper.height);
                mParams.width = mParamsWrapper.width;
                mParams.height = mParamsWrapper.height;
                mView.removeCallbacks(CREATE_POST);
                mView.post(CREATE_POST);
            }
        }
    }

    /**
     * Full-window wrapper used when edit fields are present. It keeps its child at the size
     * captured when it was built and draws the dim itself.
     */
    private class EditableContainer extends FrameLayout {

        /**
         * Captured from ParamsWrapper at construction, before relayout switches the dialog to
         * MATCH_PARENT, so the child keeps the requested size.
         */
        private int width = mParamsWrapper.width;
        private int height = mParamsWrapper.height;

        private EditableContainer(Context context) {
            super(context);
        }

        /**
         * setSize here is DialogBase.setSize, which makes the window full size. The background
         * alpha is dim times 255, rounded: the default 0.4 gives 102.
         */
        void relayout() {
            setSize(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            mContainer.setBackgroundColor(Color.argb(Math.round(mParamsWrapper.dim * 255), 0, 0, 0));
        }

        /**
         * The child gets the captured size and the current dialog gravity, whatever params were
         * passed in.
         */
        @Override
        protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
            p.height = height;
            p.width = width;
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)super.generateLayoutParams(p);
            params.gravity = mParamsWrapper.gravity;
            return params;
        }

        /**
         * Same override on the add path, so the wrapped mView always gets the captured size and
         * gravity.
         */
        @Override
        public void addView(View child, int index, ViewGroup.LayoutParams p) {
            p.width = width;
            p.height = height;
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(p);
            params.gravity = mParamsWrapper.gravity;
            super.addView(child, index, params);
        }

        /**
         * Touches outside mView are always consumed, and they dismiss the dialog only when outside
         * hiding is enabled.
         */
        @Override
        public boolean dispatchTouchEvent(MotionEvent event) {
            if (!ViewKits.isTouchedViews(event.getX(), event.getY(), mView)) {
                if (mParamsWrapper.outsideHide) dismiss();
                return true;
            }
            return super.dispatchTouchEvent(event);
        }
    }

    private class InternalDialog extends AppCompatDialog
            implements DialogInterface.OnDismissListener, DialogInterface.OnCancelListener {

        private InternalDialog(Context context) {
            super(context);
        }

        private InternalDialog(Context context, @StyleRes int themeResId) {
            super(context, themeResId);
        }

        private InternalDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
            super(context, cancelable, cancelListener);
        }

        @Override
        public boolean dispatchKeyEvent(KeyEvent event) {
            return super.dispatchKeyEvent(event);
        }

        /**
         * For the back key, a vetoed ACTION_BACK returns true, so the key is consumed and the
         * default cancel never runs.
         */
        @Override
        public boolean onKeyUp(int keyCode, KeyEvent event) {
            return (keyCode == KeyEvent.KEYCODE_BACK && !onRequestClose(ACTION_BACK))
                    || super.onKeyUp(keyCode, event);
        }

        /**
         * The outer component's dispatchEvent gets each touch first, and a true result consumes
         * it.
         */
        @Override
        public boolean dispatchTouchEvent(MotionEvent ev) {
            return DialogBase.this.dispatchEvent(ev) || super.dispatchTouchEvent(ev);
        }

        /**
         * Forwards to the DialogBase hook, which in turn notifies the listener.
         */
        @Override
        public final void onCancel(DialogInterface dialog) {
            DialogBase.this.onCancel();
        }

        /**
         * Same forwarding for dismiss, which also follows every cancel.
         */
        @Override
        public final void onDismiss(DialogInterface dialog) {
            DialogBase.this.onDismiss();
        }
    }
}
