/*
 * Shows a fixed-width, centered progress dialog: a circular progress view, an optional hint line
 * and a cancel text. The constructor sets all window behaviour, and onLayoutAttached binds the
 * views once the layout exists. setHint defers its view changes through postOrQueue. onDismissed
 * resets the hint and progress so the same instance can be shown again from a blank state.
 */
package com.selnelio.ui.custom.dialog;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selnelio.ui.R;
import com.selnelio.ui.custom.progress.ProgressView;

import unnamed.BaseDialog;
import com.selnelio.ui.base.ViewComponent;
import unnamed.ViewUtils;

public class DefaultProgressDialog extends BaseDialog {

    public TextView hintView, cancelView;
    public ProgressView progressView;

    public DefaultProgressDialog(@NonNull ViewComponent host) {
        super(host);
        setGravity(Gravity.CENTER);
        // Width is 120dp converted to pixels for the current screen density; height follows the
        // content.
        setSize(ViewUtils.dpToPx(getContext(), 120), ViewGroup.LayoutParams.WRAP_CONTENT);
        // Both back-press and outside-touch cancelling are turned off, so the cancel text is the
        // only user-driven way out.
        setCancelable(false);
        setCancelOnTouchOutside(false);
        setDimAmount(0.5f);
        setAnimationStyle(R.style.FadeAnim);
        setLayoutResWithAnim(R.layout.ui_dialog_default_progress, true);
    }

    @Override
    public void onDismissed() {
        // Clearing with an empty hint sends setHint down its GONE branch, and progress is zeroed
        // instantly rather than animated. The next show therefore starts with no hint and an empty
        // ring.
        super.onDismissed();
        setHint("");
        progressView.setProgressInstant(0);
    }

    @Override
    public void onLayoutAttached(View contentView) {
        this.progressView = (ProgressView) findView(R.id.ui_progress_view);
        this.hintView = (TextView) findView(R.id.ui_tv_progress_hint);
        this.cancelView = (TextView) findView(R.id.ui_tv_cancel);
        progressView.setCircled(true);
        // Of the five colors, only the fourth is opaque; every other slot is transparent, so only
        // that part of the circled view is drawn.
        progressView.setColors(Color.TRANSPARENT, Color.TRANSPARENT, Color.TRANSPARENT, 0xffF44A4D, Color.TRANSPARENT);

        // The close goes through dismissIfAllowed instead of a plain dismiss.
        cancelView.setOnClickListener(v -> dismissIfAllowed());
    }

    public DefaultProgressDialog setHint(@NonNull final String hint) {
        // The view update is wrapped in a lambda handed to postOrQueue, so setHint itself never
        // touches hintView directly. An empty or null hint collapses the view with GONE, so it
        // takes no space; any other text makes it visible and sets it.
        postOrQueue(() -> {
            if (!TextUtils.isEmpty(hint)) {
                hintView.setVisibility(View.VISIBLE);
                hintView.setText(hint);
            } else hintView.setVisibility(View.GONE);
        });
        return this;
    }
}
