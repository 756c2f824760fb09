/*
 * Upgrade prompt whose text depends on mode: mode 3 shows the latest-version changelog with an
 * acknowledge button, and other modes show the upgrade changelog with a try-now button.
 * ButterKnife.bind wires the views and the checked click listeners, which end in experience() or
 * close(), and those report to the optional NodeVisitor.
 */
package com.evvimex.zishuo.widget.dialog;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evvimex.zishuo.R;
import com.evvimex.zishuo.base.LocalPriorityDialogBase;
import com.evvimex.zishuo.model.NativeUser;

import com.selnelio.ui.base.ViewComponent;
import unnamed.NodeVisitor;
import com.selnelio.tools.SystemKits;
import unnamed.ViewUtils;

/**
 * 升级提示对话框
 */
public class DialogNewVersion extends LocalPriorityDialogBase {

    public ScrollView svContent;

    public TextView tvTitle;

    public TextView tvContent;

    public TextView tvSet;

    public TextView tvClose;

    public View vPlaceholder;

    public NodeVisitor listener;

    public int mode;

    /**
     * Width is the screen width minus 60dp; on a 1080px screen at 3x density that is 1080 - 180 =
     * 900px, and the height wraps the content.
     */
    public DialogNewVersion(@NonNull ViewComponent host, int mode, @Nullable final NodeVisitor listener) {
        super(host);
        this.mode = mode;
        this.listener = listener;

        this.setSize(SystemKits.getScreenWidth(host.getAppContext()) - ViewUtils.dpToPx(host.getAppContext(), 60f), ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setGravity(Gravity.CENTER);
        this.setLayoutStyle(R.layout.dialog_new_version);
        this.setOptions(true, false, false, 0.5f, R.style.DialogFade);
        this.setPriority(1);
    }

    @Override
    public void onLayoutAttached(View root) {
        ButterKnife.bind(this, root);

        String content = mode == 3 ? NativeUser.getInstance().getConfig().lastest_version_changelog : NativeUser.getInstance().getConfig().upgrade_version_changelog;

        tvTitle.setText(mode == 3 ? "更新版本内容" : "发现新版本");
        tvSet.setText(mode == 3 ? "我知道了" : "立即体验");

        svContent.setOverScrollMode(View.OVER_SCROLL_NEVER);
        tvContent.setText(content);
        // Posted so it runs after layout, when tvContent has a measured height; the cap is 192dp,
        // so 300dp of text scrolls inside 192dp while 100dp of text shows at 100dp.
        tvContent.post(() -> {
            svContent.getLayoutParams().height = Math.min(ViewUtils.dpToPx(getContext(), 192f), tvContent.getHeight());

            // The close view appears only in mode 2; in every other mode the placeholder takes its
            // space.
            boolean forceUpgrade = mode == 2;
            tvClose.setVisibility(forceUpgrade ? View.VISIBLE : View.GONE);
            vPlaceholder.setVisibility(forceUpgrade ? View.GONE : View.VISIBLE);
        });

        // Only mode 1 registers this dialog with host2 under the tag alertForce.
        if (mode == 1) {
            host2.addDialog(this, "alertForce");
        }
    }

    /**
     * A null listener is allowed; when present it hears visitBegin before the dismissal is
     * requested.
     */
    public void close() {
        if (listener != null) {
            listener.visitBegin(this);
        }
        dismissIfAllowed();
    }

    /**
     * In mode 3 the button only dismisses; in other modes the dialog is not dismissed here and
     * only the listener, if any, is told.
     */
    public void experience() {
        if (mode == 3) {
            dismissIfAllowed();
        } else {
            if (listener != null) {
                listener.visitFinish(this);
            }
        }
    }
}
