/*
 * Centred download-progress dialog whose action button becomes enabled once progress reaches 100
 * percent. setProgress updates the bar and label through postOrQueue. action runs the listener and
 * dismisses the dialog only when the bar is full. Dismissal resets the bar and disables the button
 * for the next showing.
 */
package com.evvimex.zishuo.widget.dialog;

import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evvimex.zishuo.R;
import com.evvimex.zishuo.base.LocalPriorityDialogBase;

import com.selnelio.tools.SystemKits;
import com.selnelio.ui.base.ViewComponent;
import unnamed.ViewUtils;

public class DialogDownLoad extends LocalPriorityDialogBase {
    public ProgressBar progressBar;
    public TextView tvProgress;
    public Button btAction;

    public ActionListener listener;

    public DialogDownLoad(@NonNull ViewComponent host) {
        super(host, 0);
        // Width is the screen width less 94 dp, e.g. a 1080 px screen at 3x density loses 282 px,
        // giving 798 px.
        this.setSize(SystemKits.getScreenWidth(host.getAppContext()) - ViewUtils.dpToPx(host.getAppContext(), 94.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setGravity(Gravity.CENTER);
        this.setLayoutStyle(R.layout.dialog_down_load);
        this.setOptions(true, false, false, 1.0F, R.style.DialogFade);
        this.setPriority(1);
    }

    @Override
    public void onDismissed() {
        super.onDismissed();
        progressBar.setProgress(0);
        btAction.setEnabled(false);
    }

    @Override
    public void onLayoutAttached(View view) {
        ButterKnife.bind(this, view);
    }

    public void action() {
        //进度完成的时候才会关闭dialog
        if (listener != null && progressBar.getProgress() == progressBar.getMax()) {
            listener.onAction();
            dismissIfAllowed();
        }
    }

    public DialogDownLoad setProgress(float progress) {
        postOrQueue(() -> {
            // progress is a fraction, truncated when scaled: 0.456 becomes 45. A value above 1
            // shows more than 100% in the label.
            int percent = (int) (progress * 100);
            progressBar.setProgress(percent);
            tvProgress.setText(percent + "%");
            // Nothing here disables the button on lower values; only onDismissed resets it.
            if (percent >= 100) {
                btAction.setEnabled(true);
            }
        });
        return this;
    }

    public void setListener(ActionListener listener) {
        this.listener = listener;
    }

    public interface ActionListener {
        void onAction();
    }
}
