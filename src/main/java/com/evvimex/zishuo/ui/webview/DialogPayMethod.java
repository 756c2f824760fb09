/*
 * Centered dialog offering two payment paths for one MOrder. aliPay and wxpay each cancel the
 * dialog first and then pass the order to the matching PayMethodListener method.
 */
package com.evvimex.zishuo.ui.webview;

import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.ViewGroup;

import com.evvimex.zishuo.R;
import com.evvimex.zishuo.base.LocalDialogBase;
import com.evvimex.zishuo.model.MOrder;

import com.selnelio.tools.SystemKits;
import com.selnelio.ui.base.ViewComponent;
import unnamed.ViewUtils;

public final class DialogPayMethod extends LocalDialogBase {
    public final MOrder order;
    /**
     * This field is not final, and both pay methods read it at click time, so the current listener
     * is the one notified.
     */
    public PayMethodListener listener;

    public DialogPayMethod(@NonNull ViewComponent page, @NonNull MOrder order, PayMethodListener listener) {
        super(page);
        this.order = order;
        this.listener = listener;
        setGravity(Gravity.CENTER);
        // The width is the screen width less 108dp. For example, a 1080px-wide screen at density 3
        // gives 1080 − 324 = 756px; the height wraps the content.
        setSize(SystemKits.getScreenSize(getContext()).x - ViewUtils.dpToPx(getContext(), 108.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
        setOptions(false, true, true, 0.7F, R.style.DialogFade);
        setLayoutStyle(R.layout.dialog_pay_method);
    }

    public void aliPay() {
        cancelIfAllowed();
        listener.onAliPay(order);
    }

    public void wxpay() {
        cancelIfAllowed();
        listener.onWxpay(order);
    }

    public interface PayMethodListener {

        void onWxpay(@NonNull MOrder order);

        void onAliPay(@NonNull MOrder order);
    }

}
