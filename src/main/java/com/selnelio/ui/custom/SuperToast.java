/*
 * Shows short messages or custom layouts as system Toasts through one shared instance held behind
 * a weak reference. show() switches to the application context, gets or rebuilds the instance,
 * resets its window parameters, stores the message or layout, and posts showSystemToast on the
 * handler after the delay. showSystemToast cancels the previous system toast, inflates the view
 * and shows it at long duration. It can also schedule an earlier cancel, and quick repeats of the
 * same text are held back.
 */
package com.selnelio.ui.custom;

import android.content.Context;
import android.graphics.PixelFormat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.selnelio.tools.SystemKits;
import com.selnelio.ui.R;
import com.selnelio.ui.base.WindowBase;
import com.selnelio.ui.util.layout.SuperLayoutInflater;

import java.lang.ref.WeakReference;

public final class SuperToast extends WindowBase {

    /**
     * Shared instance, held weakly, so it may be garbage-collected and is then rebuilt on the next
     * show.
     */
    private static WeakReference<SuperToast> toastRef;
    /**
     * Most recent system toast, kept so that the next toast or the timed hide can cancel it.
     */
    private static WeakReference<Toast> lastSystemToastRef;

    /**
     * Time of the last showSystemToast call, whether or not a toast was actually shown.
     */
    private long lastToast;

    private String msg;
    private int gravity = Gravity.CENTER;

    private int layoutRes;
    private int yOffset;
    private TextView textView;
    private String lastMsg = "";

    private SuperToast(Context context) {
        super(context);
        setContentView(R.layout.ui_toast_layout);
        textView = (TextView) mView.findViewById(R.id.tv_text);
        // Bottom offset of one eighth of the screen height, for example 240 px on a 1920 px
        // screen.
        yOffset = SystemKits.getScreenHeight(context) / 8;
        resetFeatures();
    }

    private static void init(Context context) {
        if (toastRef == null || toastRef.get() == null) {
            toastRef = new WeakReference<>(new SuperToast(context));
        }
    }

    /**
     * Returns the current instance, building a new one if the weak reference has been cleared
     * since init.
     */
    private static SuperToast obtain(Context context) {
        SuperToast toast = toastRef == null ? null : toastRef.get();
        if (toast == null) {
            toast = new SuperToast(context);
            toastRef = new WeakReference<>(toast);
        }
        return toast;
    }

    // 支持消息显示时间调整
    public static SuperToast show(Context context, String msg, final int duration, int delay) {
        // The shared instance is built with the application context rather than the caller's
        // context.
        context = context.getApplicationContext().getApplicationContext();
        init(context);
        final SuperToast toast = obtain(context);

        // Blank or whitespace-only text schedules nothing, but the instance is still returned.
        if (TextUtils.isEmpty(msg) || TextUtils.isEmpty(msg.trim())) {
            return toast;
        }

        toast.resetFeatures();
        toast.msg = msg;
        toast.layoutRes = 0;
        // NO_GRAVITY tells showSystemToast to place the toast using the gravity and offsets in the
        // window parameters instead.
        toast.gravity = Gravity.NO_GRAVITY;
        toast.mHandler.postDelayed(() -> toast.showSystemToast(duration), delay);
        return toast;
    }

    public static SuperToast show(Context context, int layoutRes, int gravity, final int duration, int delay) {
        init(context.getApplicationContext().getApplicationContext());
        final SuperToast toast = obtain(context.getApplicationContext().getApplicationContext());

        toast.resetFeatures();
        toast.layoutRes = layoutRes;
        // A custom layout is placed at this gravity with zero offsets; msg is cleared because the
        // custom layout gets no text.
        toast.gravity = gravity;
        toast.msg = null;
        toast.mHandler.postDelayed(() -> toast.showSystemToast(duration), delay);
        return toast;
    }

    /**
     * Hides only the WindowBase window; a system toast that is already showing is not cancelled
     * here.
     */
    public static void dismiss() {
        if (toastRef != null && toastRef.get() != null) {
            toastRef.get().hide();
        }
    }

    @Override protected void resetFeatures() {
        mParams.width = LayoutParams.WRAP_CONTENT;
        mParams.height = LayoutParams.WRAP_CONTENT;
        mParams.windowAnimations = R.style.FadeAnim;
        mParams.format = PixelFormat.TRANSLUCENT;

        setFocusable(false);
        setBackground(0f, 1f);
        requestFeatures(true, true, false, true, true);
        setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, -1, yOffset);
    }

    private void showSystemToast(final int duration) {
        long current = System.currentTimeMillis();
        // A toast is shown when more than 500 ms have passed since the last call, for any custom
        // layout, or when the text differs from the last text shown. For example, the same text at
        // 0, 400 and 800 ms shows only once, because every skipped call still updates lastToast.
        if (Math.abs(lastToast - current) > 500 || layoutRes != 0 ||
                (!TextUtils.isEmpty(msg) && !msg.equals(lastMsg))) {
            // Cancels the previous system toast before building a new one.
            TOAST_HIDE.run();
            Toast toast = new Toast(mContext);
            if (gravity == Gravity.NO_GRAVITY) {
                toast.setGravity(mParams.gravity, mParams.x, mParams.y);
            } else {
                toast.setGravity(gravity, 0, 0);
            }

            boolean useDefault = layoutRes == 0;
            View toastView = SuperLayoutInflater.obtainBlockInflater(mContext)
                    .inflate("SuperToast", useDefault ? R.layout.ui_toast_layout : layoutRes, null, false, null);
            if (toastView != null && useDefault) {
                ((TextView) toastView.findViewById(R.id.tv_text)).setText(msg);
            }

            toast.setView(toastView);
            // The toast is always requested at long duration; a positive duration cuts it short
            // through TOAST_HIDE.
            toast.setDuration(Toast.LENGTH_LONG);
            toast.show();
            // Removes a pending cancel left by the previous toast so it cannot close this one
            // early.
            mHandler.removeCallbacks(TOAST_HIDE);
            lastSystemToastRef = new WeakReference<>(toast);

            if (duration > 0) {
                mHandler.postDelayed(TOAST_HIDE, duration);
            }
            lastMsg = msg;
        }
        lastToast = current;
    }

    private Runnable TOAST_DISMISS = () -> {
        hide();
        msg = "";
    };

    /**
     * Cancels the last system toast once and clears the reference, so running it a second time
     * does nothing.
     */
    private Runnable TOAST_HIDE = () -> {
        if (lastSystemToastRef != null) {
            Toast toast = lastSystemToastRef.get();
            if (toast != null) {
                toast.cancel();
            }
            lastSystemToastRef = null;
        }
    };
}
