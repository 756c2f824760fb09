/*
 * Shows a task promotion dialog of fixed size with an image, a close icon and an optional button,
 * and reports the user's choice to a TaskCallback. Views are bound when the layout attaches, and
 * click listeners set up by the view binding call onBgClicked, onButtonClicked or onCloseClicked.
 * The button and close handlers end by notifying the callback and asking the dialog to dismiss.
 * The background handler acts only for image-only tasks. The task item is read both during layout
 * and during click handling.
 */
package com.evvimex.zishuo.widget.dialog;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evvimex.zishuo.R;
import com.evvimex.zishuo.base.LocalPriorityDialogBase;
import com.evvimex.zishuo.model.MTask;

import unnamed.AppHelper;
import com.selnelio.ui.util.GlideLoader;
import com.selnelio.ui.base.ViewComponent;
import unnamed.ViewUtils;

public class DialogTask extends LocalPriorityDialogBase {
    public TaskCallback callback;
    public MTask.TaskItem task;

    public ImageView ivBg;
    public ImageView ivClose;
    public TextView tvButton;

    public DialogTask(@NonNull ViewComponent host, String from, MTask.TaskItem list, @NonNull TaskCallback callback) {
        super(host, from);
        this.task = list;
        this.callback = callback;
        this.setGravity(Gravity.CENTER);
        // The fixed 299 x 350 dp size is converted to pixels against the host activity.
        this.setSize(ViewUtils.dpToPx(host.getTheActivity(), 299.0F), ViewUtils.dpToPx(host.getTheActivity(), 350.0F));
        this.setLayoutStyle(R.layout.dialog_task);
        this.setOptions(true, false, false, 0.7F, R.style.DialogAnim);
        this.setPriority(-1);
    }

    /**
     * Never returns null: a fresh empty TaskItem is substituted when no task was given.
     */
    public MTask.TaskItem getTask() {
        return task == null ? new MTask.TaskItem() : task;
    }

    @Override
    public void onLayoutAttached(View contentView) {
        ButterKnife.bind(this, contentView);

        // A null or empty image URL is passed on as an empty string, together with the default
        // drawable and a 10 dp corner radius.
        GlideLoader.with(host2)
                .loadRoundedCorners(ivBg, TextUtils.isEmpty(task.imageUrl) ? "" : task.imageUrl, ViewUtils.dpToPx(getContext(), 10.0F), R.drawable.img_activity_default);

        // Image-only tasks hide the button; the image itself then acts as the button
        if (!TextUtils.isEmpty(task.imageUrl) && task.imageUrl.contains("?onlyShowImage")) {
            tvButton.setVisibility(View.GONE);
        } else {
            tvButton.setVisibility(View.VISIBLE);
            tvButton.setText(task.btnTitle);
        }
    }

    public void onBgClicked() {
        // Background taps are ignored unless the image URL carries the onlyShowImage marker. For
        // example, a URL ending in '?onlyShowImage' routes the tap to onButtonClicked.
        if (!TextUtils.isEmpty(task.imageUrl) && task.imageUrl.contains("?onlyShowImage")) {
            onButtonClicked();
        }
    }

    public void onButtonClicked() {
        // With a link, the URL is opened and clickBtnKey is reported through onAction. Without
        // one, the tap counts as a cancel. Either way the dialog then asks to dismiss.
        if (!TextUtils.isEmpty(task.btnLink)) {
            AppHelper.openUrl(host2, task.btnLink);
        }
        if (!TextUtils.isEmpty(task.btnLink)) {
            callback.onAction(task.clickBtnKey);
        } else {
            callback.cancel();
        }
        dismissIfAllowed();
    }

    public void onCloseClicked() {
        // Closing always reports cancel before the dismiss request.
        callback.cancel();
        dismissIfAllowed();
    }

    public interface TaskCallback {
        void onAction(String key);

        void cancel();
    }
}
