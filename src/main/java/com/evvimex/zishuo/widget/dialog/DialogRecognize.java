/*
 * Shows a centered recognition dialog that the user cannot cancel, with an animated loading image
 * and a hint line whose text callers can change.
 */
package com.evvimex.zishuo.widget.dialog;

import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evvimex.zishuo.R;
import com.evvimex.zishuo.base.LocalDialogBase;

import unnamed.BaseDialog;
import com.selnelio.ui.util.GlideLoader;
import com.selnelio.ui.base.ViewComponent;
import unnamed.ViewUtils;

public class DialogRecognize extends LocalDialogBase {

    public ImageView ivLoading;
    public TextView tvHint;

    public DialogRecognize(@NonNull ViewComponent host) {
        super(host);
        setCancelable(false);
        setCancelOnTouchOutside(false);
        setGravity(Gravity.CENTER);
        // The width is 230 dp converted to pixels for this context, and the height follows the
        // content.
        setSize(ViewUtils.dpToPx(getContext(), 230.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
        setLayoutRes(R.layout.dialog_recognize, R.style.DialogScale, true);
    }

    @Override
    public void onLayoutAttached(View root) {
        // Binding comes first because it fills ivLoading and tvHint, which the image load below
        // and setHint depend on.
        ButterKnife.bind(this, root);
        GlideLoader.with(host2)
                .load(ivLoading, "recognize_loading.webp", 0);
    }

    public BaseDialog setHint(String hint) {
        // The text change goes to postOrQueue instead of running here, because tvHint stays null
        // until onLayoutAttached binds it. The method returns this so calls can be chained.
        postOrQueue(() -> {
            tvHint.setText(hint);
        });
        return this;
    }
}
