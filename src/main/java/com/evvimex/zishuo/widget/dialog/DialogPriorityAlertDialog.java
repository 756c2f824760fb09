/*
 * Alert dialog with a title, message and sub-text, plus either a positive/negative pair or a
 * single neutral button. Callers set the texts and a DialogCallback through the chained setters,
 * and onLayoutAttached later reads those fields to fill, show or hide the views. Clicks mark the
 * dialog answered and go to the callback, or dismiss when there is none; onDismissed reports an
 * unanswered dismissal as onCancel.
 */
package com.evvimex.zishuo.widget.dialog;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evvimex.zishuo.R;
import com.evvimex.zishuo.base.LocalPriorityDialogBase;

import com.selnelio.ui.base.ViewComponent;
import unnamed.BaseDialog;
import unnamed.ViewUtils;

/**
 * 平台提示框, 可以有三个选项，两个选项可以反转
 */
public class DialogPriorityAlertDialog extends LocalPriorityDialogBase implements View.OnClickListener {

    public FrameLayout titleLayout;

    public TextView tvTitle;

    public TextView tvMessage;

    public TextView tvSubText;

    public Button btnPositive;

    public Button btnNegative;

    public LinearLayout buttonGroup;

    public Button btnNeutral;

    public String titleText;
    public String messageText;
    public String subText;
    public String positiveText;
    public String negativeText;
    public String neutralText;

    public DialogCallback callback;
    public boolean reversed;
    /**
     * Set by any click in onClick and cleared in onDismissed, so each showing starts unanswered.
     */
    private boolean answered;

    /**
     * Width is fixed at 280dp and the height wraps; the one-argument form passes an empty tag.
     */
    public DialogPriorityAlertDialog(@NonNull ViewComponent host, @NonNull final String tag) {
        super(host, tag);
        setOptions(true, true, true, 0.6f, R.style.DialogScale);
        setGravity(Gravity.CENTER);
        setSize(ViewUtils.dpToPx(getContext(), 280f), ViewGroup.LayoutParams.WRAP_CONTENT);
        setLayoutResWithAnim(R.layout.dialog_priority_alert_dialog, true);
    }

    public DialogPriorityAlertDialog(@NonNull ViewComponent host) {
        this(host, "");
    }

    /**
     * A dismissal calls onCancel unless a button click reached the dialog first.
     */
    @Override
    public void onDismissed() {
        super.onDismissed();

        // 取消时通知回调
        if (callback != null && !answered) {
            callback.onCancel(this);
        }
        answered = false;
    }

    @Override
    public void onShown() {
        super.onShown();
    }

    @Override
    public void onLayoutAttached(View root) {
        ButterKnife.bind(this, root);

        // Only the builder fields are read here, so content set after this method has run does not
        // reach the views.
        String title = titleText;
        String message = messageText;
        String subText = this.subText;

        CharSequence positiveText = this.positiveText;
        CharSequence negativeText = this.negativeText;
        String neutralText = this.neutralText;

        titleLayout = findView(R.id.title_layout);
        tvTitle = findView(R.id.tv_title);
        tvMessage = findView(R.id.tv_message);
        tvSubText = findView(R.id.tv_sub_text);

        btnPositive = findView(R.id.btn_positive);
        btnNegative = findView(R.id.btn_negative);
        buttonGroup = findView(R.id.ll_btn_layout);
        btnNeutral = findView(R.id.btn_neutral);

        btnPositive.setOnClickListener(this);
        btnNegative.setOnClickListener(this);
        btnNeutral.setOnClickListener(this);

        tvMessage.setText(message == null ? "" : message);

        // An empty or null title hides the whole title container, not just the text view.
        if (TextUtils.isEmpty(title)) {
            titleLayout.setVisibility(View.GONE);
        } else {
            tvTitle.setText(title);
            tvTitle.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(message)) {
            tvMessage.setVisibility(View.GONE);
        } else {
            tvMessage.setText(message);
            tvMessage.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(subText)) {
            tvSubText.setVisibility(View.GONE);
        } else {
            tvSubText.setText(subText);
            tvSubText.setVisibility(View.VISIBLE);
        }

        // A non-empty neutral text switches to single-button mode: the pair is hidden, and back
        // presses and outside taps can no longer cancel the dialog.
        if (!TextUtils.isEmpty(neutralText)) {
            btnNeutral.setText(neutralText);
            buttonGroup.setVisibility(View.GONE);
            btnNeutral.setVisibility(View.VISIBLE);

            setCancelOnTouchOutside(false);
            setCancelable(false);
        } else {
            // Empty texts keep whatever text the layout gave the buttons.
            btnPositive.setText(TextUtils.isEmpty(positiveText) ? btnPositive.getText() : positiveText);
            btnNegative.setText(TextUtils.isEmpty(negativeText) ? btnNegative.getText() : negativeText);
            buttonGroup.setVisibility(View.VISIBLE);
            btnNeutral.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Set first so that the dismissal this click triggers is not also reported as onCancel.
        answered = true;
        // With reversed false, the positive button calls onNegativeClick and the negative button
        // calls onPositiveClick; with reversed true, each button calls the method of its own name.
        if (R.id.btn_positive == v.getId()) {
            if (callback != null) {
                if (!reversed) {
                    callback.onNegativeClick(this);
                } else {
                    callback.onPositiveClick(this);
                }
            } else {
                dismissIfAllowed();
            }
        } else if (R.id.btn_negative == v.getId()) {
            if (callback != null) {
                if (!reversed) {
                    callback.onPositiveClick(this);
                } else {
                    callback.onNegativeClick(this);
                }
            } else {
                dismissIfAllowed();
            }
        } else if (R.id.btn_neutral == v.getId()) {
            // The neutral button reports onNegativeClick whatever reversed is.
            if (callback != null) {
                callback.onNegativeClick(this);
            } else {
                dismissIfAllowed();
            }
        } else {
            dismissIfAllowed();
        }
    }

    /* Builder------------------------------------------------------------------------------------------------------------*/

    /**
     * 设置取消选项，selfAnim 未使用
     *
     * @param cancelable        返回键是否取消
     * @param outsideCancelable 点击屏幕外是否取消
     */
    public DialogPriorityAlertDialog setDialogOptions(boolean cancelable, boolean outsideCancelable, boolean dwell, boolean selfAnim) {
        // Dim and style go in as -1f and -1, unlike the constructor's 0.6f and DialogScale.
        setOptions(cancelable, outsideCancelable, dwell, -1f, -1);
        return this;
    }

    /**
     * Null is allowed; clicks then only dismiss and a dismissal reports nothing.
     */
    public DialogPriorityAlertDialog setCallback(DialogCallback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * Any text may be null or empty; a non-empty neutralText hides the positive and negative
     * buttons, so their texts are not seen.
     */
    public final DialogPriorityAlertDialog setContent(String titleText, String messageText, String subText, String positiveText, String negativeText, String neutralText) {
        this.titleText = titleText;
        this.messageText = messageText;
        this.subText = subText;
        this.positiveText = positiveText;
        this.negativeText = negativeText;
        this.neutralText = neutralText;
        return this;
    }

    /**
     * 消息回调类
     */
    public static class DialogCallback {
        /**
         * Optional next handler; each default method forwards to it, so callbacks can be chained,
         * each seeing the event after the one before.
         */
        public DialogCallback next;

        public DialogCallback() {
        }

        public DialogCallback(DialogCallback next) {
            this.next = next;
        }

        /**
         * Dismisses before forwarding, so each handler in the chain requests a dismissal; an
         * override that skips super loses both the dismissal and the rest of the chain.
         */
        public void onPositiveClick(@NonNull BaseDialog d) {
            d.dismissIfAllowed();
            if (next != null) {
                next.onPositiveClick(d);
            }
        }

        /**
         * Only forwards: onDismissed calls this while the dialog is already going away, so there
         * is nothing to dismiss.
         */
        public void onCancel(@NonNull BaseDialog d) {
            if (next != null) {
                next.onCancel(d);
            }
        }

        public void onNegativeClick(@NonNull BaseDialog d) {
            d.dismissIfAllowed();
            if (next != null) {
                next.onNegativeClick(d);
            }
        }
    }
}
