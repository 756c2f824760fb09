/*
 * Shows a small centered loading box, 90dp wide, with an optional hint line. setHint defers its
 * view changes through postOrQueue. The public callback is told through visitMiddle when the
 * dialog is dismissed, and it is then dropped, so it serves only one showing.
 */
package com.selnelio.ui.custom.dialog;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selnelio.ui.R;

import unnamed.BaseDialog;
import unnamed.NodeVisitor;
import com.selnelio.ui.base.ViewComponent;
import unnamed.ViewUtils;

public final class LoadingDialog extends BaseDialog {

    public TextView hintView;
    public NodeVisitor callback;

    public LoadingDialog(@NonNull ViewComponent host) {
        super(host);
        setSize(ViewUtils.dpToPx(getContext(), 90), ViewGroup.LayoutParams.WRAP_CONTENT);
        setGravity(Gravity.CENTER);
        setOptions(true, false, false, 0.5f, R.style.FadeAnim);
        // Also requests an immersive status bar and a 0.5 dim amount with the FadeAnim animation.
        setImmersiveStatusBar(true);
        setLayoutResWithAnim(R.layout.ui_dialog_loading, true);
    }

    @Override
    public void onDismissed() {
        super.onDismissed();
        if (null != callback) {
            // The callback runs before the hint is cleared and before the field is nulled. This
            // keeps it usable for the current dismissal, and a new one must be assigned for the
            // next show.
            callback.visitMiddle(this);
        }
        setHint("");
        this.callback = null;
    }

    @Override
    public void onLayoutAttached(View contentView) {
        hintView = (TextView) findView(R.id.ui_tv_loading_hint);
    }

    public LoadingDialog setHint(@NonNull final String hint) {
        // An empty or null hint collapses the view with GONE; any other text makes it visible and
        // sets it. The change is handed to postOrQueue rather than applied directly.
        postOrQueue(() -> {
            if (!TextUtils.isEmpty(hint)) {
                hintView.setVisibility(View.VISIBLE);
                hintView.setText(hint);
            } else hintView.setVisibility(View.GONE);
        });
        return this;
    }
}
