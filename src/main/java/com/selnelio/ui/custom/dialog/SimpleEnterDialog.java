/*
 * Builds a text-entry dialog with a message, an input field, and either yes/cancel buttons or a
 * force button. configure sets the cancel flags and switches the input between plain and password
 * text. It also reads buttonContainer, forceButton and input, which are assigned outside this
 * file. Taps go to the EnterDialogListener, with the current input text passed on confirm.
 * Dismissal calls listener.onDismissed and then drops the listener.
 */
package com.selnelio.ui.custom.dialog;

import android.support.annotation.NonNull;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnelio.ui.R;

import unnamed.BaseDialog;
import unnamed.EnterDialogListener;
import com.selnelio.ui.base.ViewComponent;
import unnamed.ViewUtils;

public class SimpleEnterDialog extends BaseDialog implements View.OnClickListener {

    public EnterDialogListener listener;
    public TextView messageView, hintView;
    public FrameLayout inputFrame;
    public EditText input;
    public Button yesButton, forceButton;
    public Button cancelButton;
    public LinearLayout buttonContainer;
    public boolean buttonsSwapped;

    public SimpleEnterDialog(@NonNull ViewComponent init) {
        super(init);

        setSize(ViewUtils.dpToPx(getContext(), 280), ViewGroup.LayoutParams.WRAP_CONTENT);
        setGravity(Gravity.CENTER);
        // Requests a full-screen window and ExplodeAnim for the 280dp-wide dialog.
        setFullScreen(true);
        setLayoutResAndStyle(R.layout.ui_dialog_enter, R.style.ExplodeAnim);
    }

    public SimpleEnterDialog configure(boolean cancelable, boolean outsideCancelable, boolean inputEnabled, boolean passwordInput) {
        setOptions(cancelable, outsideCancelable, inputEnabled, -1f, -1);
        // Puts the dialog in pair mode: shows the yes/cancel container and hides the force button.
        buttonContainer.setVisibility(View.VISIBLE);
        forceButton.setVisibility(View.GONE);
        // With passwordInput set, combines the text class with the password variation; otherwise
        // the input is plain text.
        input.setInputType(passwordInput ? (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD) : InputType.TYPE_CLASS_TEXT);
        return this;
    }

    public SimpleEnterDialog setListener(EnterDialogListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onDismissed() {
        super.onDismissed();
        if (null != listener) {
            // The listener is notified before being nulled, so each set listener hears at most one
            // dismissal.
            listener.onDismissed();
        }
        this.listener = null;
    }

    @Override
    public void onClick(View view) {
        if (R.id.btn_yes == view.getId()) {
            if (null != listener) {
                // Example: with buttonsSwapped false, yes sends onConfirm with the typed text and
                // cancel sends onCancel; with it true, these swap. Without a listener, any button
                // simply requests a cancel.
                if (!buttonsSwapped) {
                    listener.onConfirm(SimpleEnterDialog.this, input.getText().toString());
                } else {
                    listener.onCancel(SimpleEnterDialog.this);
                }
            } else cancelIfAllowed();
        } else if (R.id.btn_cancel == view.getId()) {
            if (null != listener) {
                if (!buttonsSwapped) {
                    listener.onCancel(SimpleEnterDialog.this);
                } else {
                    listener.onConfirm(SimpleEnterDialog.this, input.getText().toString());
                }
            } else cancelIfAllowed();
        } else if (R.id.btn_force == view.getId()) {
            if (null != listener) {
                // The force button always confirms with the current input, whatever buttonsSwapped
                // says.
                listener.onConfirm(SimpleEnterDialog.this, input.getText().toString());
            } else cancelIfAllowed();
        } else cancelIfAllowed();
    }
}
