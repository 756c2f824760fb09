/*
 * A centered toast dialog, 120dp wide, that shows an optional message and an icon chosen by
 * DialogType. LOADING shows a rotating image, PROGRESS a circular ProgressView, and SUCCESS and
 * FAIL static images; those two also schedule their own close after delayMillis. Views are built
 * in onLayoutAttached, while setMessage, setProgress and setProgressInstant hand their work to
 * postOrQueue. onDismissed clears the message and resets the progress, so a reused instance starts
 * blank on its next show.
 */
package com.evvimex.zishuo.widget.dialog;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnelio.ui.custom.RotateImageView;
import com.selnelio.ui.custom.progress.ProgressView;
import com.evvimex.zishuo.R;

import unnamed.BaseDialog;
import com.selnelio.ui.base.ViewComponent;
import unnamed.ViewUtils;

public class DialogStandardToast extends BaseDialog {

    public enum DialogType {
        PROGRESS, LOADING, SUCCESS, FAIL
    }

    public TextView hintView;
    public ProgressView progressView;
    
    public DialogType type;
    public String message;
    /**
     * Delay given to Handler.postDelayed before SUCCESS and FAIL toasts cancel themselves;
     * createToast uses 1500 ms.
     */
    public int delayMillis;
    public boolean showCancel;
    
    /**
     * Shortcut with no cancel button and the 1500 ms auto-close.
     */
    public static DialogStandardToast createToast(@NonNull ViewComponent host, @NonNull DialogType type, @NonNull String content) {
        return new DialogStandardToast(host, type, content, false, 1500);
    }
    
    public static DialogStandardToast createWithOptions(@NonNull ViewComponent host,@NonNull DialogType type, @NonNull String content, boolean showCancel, int delayMillis) {
        return new DialogStandardToast(host, type, content, showCancel, delayMillis);
    }

    public DialogStandardToast(@NonNull ViewComponent host, @NonNull DialogType type, @NonNull String content, boolean showCancel, int delayMillis) {
        super(host);
        message = content;
        this.type = type;
        this.showCancel = showCancel;
        this.delayMillis = delayMillis;
        setGravity(Gravity.CENTER);
        setSize(ViewUtils.dpToPx(getContext(), 120), ViewGroup.LayoutParams.WRAP_CONTENT);
        setOptions(true, false, false, 0f, 0);
        setLayoutStyle(R.layout.dialog_standard_toast);
    }

    @Override public void onLayoutAttached(View convertView) {
        LinearLayout frameIcon = (LinearLayout) findView(R.id.frame_icon);
        TextView tvCancel = findView(R.id.tv_cancel);
        hintView = findView(R.id.tv_hint);
        // An empty or null message hides the hint line instead of leaving an empty row.
        hintView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        hintView.setText(TextUtils.isEmpty(message) ? "" : message);
        // The cancel view is optional in the layout. When present, showCancel decides its
        // visibility and a tap dismisses the toast.
        if (tvCancel != null) {
            tvCancel.setVisibility(showCancel ? View.VISIBLE : View.GONE);
            tvCancel.setOnClickListener(clickedView -> dismissIfAllowed());
        }

        // Icons default to 42dp square; only LOADING shrinks them to 34dp.
        int dp42 = ViewUtils.dpToPx(getContext(), 42);
        int dp34 = ViewUtils.dpToPx(getContext(), 34);
        LinearLayout.LayoutParams lpIcon = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lpIcon.width = dp42;
        lpIcon.height = dp42;
        switch (type) {
            case LOADING:

                lpIcon.width = dp34;
                lpIcon.height = dp34;
                RotateImageView rivIcon = new RotateImageView(getContext());
                rivIcon.setLayoutParams(lpIcon);
                rivIcon.setImageResource(R.mipmap.ic_toast_icon);
                rivIcon.setIntervalDegree(30);
                rivIcon.setIntervalTime(40);
                rivIcon.setClockwise(true);
                rivIcon.setSmooth(false);
                if (frameIcon != null) {
                    // Index 0 puts the icon before the frame's other children.
                    frameIcon.addView(rivIcon, 0);
                }
                break;
            case PROGRESS:

                // progressView exists only for PROGRESS, which is why every progress method checks
                // the type before using it.
                progressView = new ProgressView(getContext());
                progressView.setLayoutParams(lpIcon);
                progressView.setCircled(true);
                progressView.setColors(Color.TRANSPARENT, Color
                    .TRANSPARENT, Color.TRANSPARENT, Color.WHITE, Color.TRANSPARENT);
                if (frameIcon != null) {
                    frameIcon.addView(progressView, 0);
                }
                break;
            case FAIL:

                ImageView ivFailIcon = new ImageView(getContext());
                ivFailIcon.setLayoutParams(lpIcon);
                ivFailIcon.setImageResource(R.mipmap.ic_toast_fail);
                if (frameIcon != null) {
                    frameIcon.addView(ivFailIcon, 0);
                }
                // Closes itself on the host's handler after delayMillis, for example 1500 ms with
                // createToast.
                host2.getHandler().postDelayed(this::cancelIfAllowed, delayMillis);
                break;
            case SUCCESS:

                ImageView ivSuccessIcon = new ImageView(getContext());
                ivSuccessIcon.setLayoutParams(lpIcon);
                ivSuccessIcon.setImageResource(R.mipmap.ic_toast_success);

                if (frameIcon != null) {
                    frameIcon.addView(ivSuccessIcon, 0);
                }
                host2.getHandler().postDelayed(this::cancelIfAllowed, delayMillis);
                break;
        }
    }

    @Override public void onDismissed() {
        super.onDismissed();
        // Resetting here means the next show starts with no stale text; the type check guards
        // progressView, which only PROGRESS creates.
        setMessage("");
        if (type == DialogType.PROGRESS) {
            progressView.setProgressInstant(0f);
        }
    }

    public DialogStandardToast setMessage(@NonNull String message) {
        // Handed to postOrQueue rather than touching hintView directly, since hintView is assigned
        // only in onLayoutAttached. An empty message hides the line.
        postOrQueue(() -> {
            if (!TextUtils.isEmpty(message)) {
                hintView.setVisibility(View.VISIBLE);
                hintView.setText(message);
            } else {
                hintView.setVisibility(View.GONE);
            }
        });
        return this;
    }

    public DialogStandardToast setProgressInstant(float progress) {
        // Ignored for any type other than PROGRESS, because progressView is never created for
        // those.
        postOrQueue(() -> {
            if (type == DialogType.PROGRESS) {
                progressView.setProgressInstant(progress);
            }
        });
        return this;
    }

    public DialogStandardToast setProgress(float progress) {
        // Same type guard as setProgressInstant; DialogShareVideo calls this with the downloader's
        // state.getProgress() on every onCacheReady.
        postOrQueue(() -> {
            if (type == DialogType.PROGRESS) {
                progressView.setProgress(progress);
            }
        });
        return this;
    }
}
