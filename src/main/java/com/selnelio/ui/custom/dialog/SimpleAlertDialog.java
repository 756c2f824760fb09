/*
 * Builds an alert with an optional title, a main message, an optional sub-message, and either a
 * yes/cancel pair or a single force button. Static factories fill the text fields right after
 * construction, and onLayoutAttached is the only place those fields are read into the views.
 * Button taps are routed to the NodeVisitor callback: visitFinish and visitBegin, depending on the
 * button and buttonsSwapped. Dismissal calls visitMiddle and then clears the callback. Without a
 * callback, every button just requests a cancel.
 */
package com.selnelio.ui.custom.dialog;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnelio.ui.R;
import com.selnelio.ui.custom.text.Alignment;

import unnamed.BaseDialog;
import unnamed.NodeVisitor;
import com.selnelio.ui.base.ViewComponent;
import unnamed.ViewUtils;

public class SimpleAlertDialog extends BaseDialog implements View.OnClickListener {

    public NodeVisitor callback;
    /**
     * Read only in onLayoutAttached, so changing them afterwards does not update the shown dialog.
     */
    public String title, message, subMessage, yesText, cancelText, forceText;
    public TextView titleView, majorMsgView, subMsgView;
    public Button yesButton, forceButton;
    public Button cancelButton;
    public LinearLayout buttonContainer;

    public FrameLayout titleFrame;
    /**
     * When true, the yes and cancel buttons exchange the callback methods they trigger; the force
     * button is unaffected.
     */
    public boolean buttonsSwapped;

    public SimpleAlertDialog(@NonNull ViewComponent init) {
        this(init, "");
    }

    public static SimpleAlertDialog createWithForceButton(@NonNull ViewComponent init, String message, String forceText) {
        return SimpleAlertDialog.createForceDialog(init, message, null, forceText);
    }

    public SimpleAlertDialog(@NonNull ViewComponent init, @NonNull String tagNotify) {
        super(init, tagNotify);
        // Dims the background to 0.6, with a fixed width of 280dp.
        setOptions(true, true, true, 0.6f, R.style.FadeAnim);
        setGravity(Gravity.CENTER);
        setSize(ViewUtils.dpToPx(getContext(), 280), ViewGroup.LayoutParams.WRAP_CONTENT);
        setLayoutResWithAnim(R.layout.ui_dialog_alert, true);
    }

    public static SimpleAlertDialog createWithMessage(@NonNull ViewComponent init, String message) {
        return SimpleAlertDialog.createWithSubMessage(init, message, null);
    }

    public static SimpleAlertDialog createWithSubMessage(@NonNull ViewComponent init, String message, String subMessage) {
        return SimpleAlertDialog.createFull(init, message, subMessage, null, null);
    }

    public static SimpleAlertDialog createWithYesCancel(@NonNull ViewComponent init, String message, String yes, String cancel) {
        return SimpleAlertDialog.createFull(init, message, null, yes, cancel);
    }

    public static SimpleAlertDialog createFull(@NonNull ViewComponent init, String message, String subMessage, String yes, String cancel) {
        SimpleAlertDialog dialog = new SimpleAlertDialog(init);
        // Every factory leaves title null, so the title frame stays hidden unless title is
        // assigned directly before the layout is attached.
        dialog.title = null;
        dialog.message = message;
        dialog.subMessage = subMessage;
        dialog.yesText = yes;
        dialog.cancelText = cancel;
        dialog.forceText = null;
        return dialog;
    }

    /**
     * Leaves yesText and cancelText null and sets forceText. A non-empty force text makes
     * onLayoutAttached show the lone force button, not the pair.
     */
    public static SimpleAlertDialog createForceDialog(@NonNull ViewComponent init, String message, String subMessage, String force) {
        SimpleAlertDialog dialog = new SimpleAlertDialog(init);
        dialog.title = null;
        dialog.message = message;
        dialog.subMessage = subMessage;
        dialog.yesText = null;
        dialog.cancelText = null;
        dialog.forceText = force;
        return dialog;
    }

    public SimpleAlertDialog configure(boolean cancelable, boolean outsideCancelable, boolean inputEnabled, boolean passwordInput) {
        // The dialog passes its flags to setOptions with -1f and -1 in the last two slots, where
        // the constructor passes 0.6f and FadeAnim.
        setOptions(cancelable, outsideCancelable, inputEnabled, -1f, -1);
        return this;
    }

    public SimpleAlertDialog setListener(NodeVisitor callback) {
        this.callback = callback;
        return this;
    }

    @Override
    public void onDismissed() {
        super.onDismissed();
        if (null != callback) {
            callback.visitMiddle(this);
        }
        this.callback = null;
    }

    @Override
    public void onShown() {
        super.onShown();
    }

    @Override
    public void onLayoutAttached(View contentView) {
        final String title = this.title;
        final String message = this.message;
        final String subMessage = this.subMessage;
        final String yesText = this.yesText;
        final String cancelText = this.cancelText;
        final String forceText = this.forceText;

        titleFrame = (FrameLayout) findView(R.id.fl_title);
        titleView = (TextView) findView(R.id.tv_title);
        majorMsgView = (TextView) findView(R.id.tv_major_msg);
        subMsgView = (TextView) findView(R.id.tv_sub_msg);
        yesButton = (Button) findView(R.id.btn_yes);
        cancelButton = (Button) findView(R.id.btn_cancel);
        buttonContainer = (LinearLayout) findView(R.id.ll_generic_btn);
        forceButton = (Button) findView(R.id.btn_force);

        yesButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        forceButton.setOnClickListener(this);

        // Ensures a null message never reaches setText; the visibility block below then hides the
        // view when the message is empty.
        majorMsgView.setText(null == message ? "" : message);

        // Hiding the whole frame, not just the text view, removes the title area's spacing too.
        if (TextUtils.isEmpty(title)) {
            titleFrame.setVisibility(View.GONE);
        } else {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(message)) {
            majorMsgView.setVisibility(View.GONE);
        } else {
            majorMsgView.setText(message);
            majorMsgView.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(subMessage)) {
            subMsgView.setVisibility(View.GONE);
        } else {
            subMsgView.setText(subMessage);
            subMsgView.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(forceText)) {
            forceButton.setText(forceText);
            buttonContainer.setVisibility(View.GONE);
            forceButton.setVisibility(View.VISIBLE);
            // In force mode both cancel paths are turned off, so only the force button and its
            // callback can end the dialog.
            setCancelOnTouchOutside(false);
            setCancelable(false);
        } else {
            // An empty or null label keeps the text already defined in the layout.
            yesButton.setText(TextUtils.isEmpty(yesText) ? yesButton.getText() : yesText);
            cancelButton.setText(TextUtils.isEmpty(cancelText) ? cancelButton.getText() : cancelText);
            buttonContainer.setVisibility(View.VISIBLE);
            forceButton.setVisibility(View.GONE);
        }
    }

    public SimpleAlertDialog setTextAlignment(final Alignment align) {
        postOrQueue(() -> {
            // Maps by ordinal, not by constant: ordinal 0 gives START, ordinal 2 gives END, and
            // any other ordinal gives CENTER. Reordering the enum would change the result.
            switch (align.ordinal()) {
                case 0: {
                    majorMsgView.setGravity(Gravity.START);
                    break;
                }
                case 2: {
                    majorMsgView.setGravity(Gravity.END);
                    break;
                }
                default:
                    majorMsgView.setGravity(Gravity.CENTER);
                    break;
            }
        });
        return this;
    }

    @Override
    public void onClick(View view) {
        // Example: with buttonsSwapped false, yes calls visitFinish and cancel calls visitBegin;
        // with it true, these swap. When a callback is set the dialog does not close itself here,
        // so closing is left to the callback.
        if (R.id.btn_yes == view.getId()) {
            if (null != callback) {
                if (!buttonsSwapped) {
                    callback.visitFinish(this);
                } else {
                    callback.visitBegin(this);
                }
            } else cancelIfAllowed();
        } else if (R.id.btn_cancel == view.getId()) {
            if (null != callback) {
                if (!buttonsSwapped) {
                    callback.visitBegin(this);
                } else {
                    callback.visitFinish(this);
                }
            } else cancelIfAllowed();
        } else if (R.id.btn_force == view.getId()) {
            // The force button always maps to visitFinish, whatever buttonsSwapped says.
            if (null != callback) {
                callback.visitFinish(this);
            } else cancelIfAllowed();
        } else cancelIfAllowed();
    }
}
