/*
 * Drives payment of a membership order. selectPayMethod reads the channels enabled in the user's
 * config and either shows a chooser dialog or goes straight to Alipay or WeChat Pay. payWith posts
 * the order through CheckoutHttpClient with an OrderCallback. PayResultHandler receives the Ping++
 * outcome and either shows an alert and reports failure, or confirms the charge with the server
 * through an OrderRetryCallback. onPaySuccess refreshes user info afterwards. selectPayMethod must
 * run first, because it stores the order on the handler and records isVip.
 */
package unnamed;

import com.evvimex.zishuo.R;
import com.selnelio.tools.SystemKits;

import third.analysis.common.Analysis;
import com.selnelio.ui.base.ViewComponent;

import android.support.annotation.NonNull;

import com.selnelio.tools.Platform;
import com.selnelio.ui.base.ActivityBase;
import com.selnelio.ui.base.ApplicationBase;
import com.selnelio.ui.custom.dialog.SimpleAlertDialog;
import com.evvimex.zishuo.http.CheckoutHttpClient;
import com.evvimex.zishuo.model.MOrder;
import com.evvimex.zishuo.model.NativeUser;
import com.evvimex.zishuo.ui.videomake.module.ModuleMake;
import com.evvimex.zishuo.ui.webview.DialogPayMethod;

import third.pay.pingpp.PingppManager;
import third.pay.pingpp.PingppPayListener;

public final class PayController implements DialogPayMethod.PayMethodListener {
    public final ViewComponent host;
    public final PayCallback callback;
    public PingppManager payHelper;
    public CheckoutHttpClient orderService;
    public ServerApiClient payService;
    public PayResultHandler payCallback;

    /**
     * Captured in selectPayMethod before paying, so onPaySuccess logs the conversion event only
     * for users who were not VIP when they started.
     */
    public boolean isVip;

    public interface PayCallback {
        /**
         * 结束支付过程（不代表成功支付）
         *
         * @param order  会员订单
         */
        void onResult(boolean active, @NonNull MOrder order);
    }

    /**
     * payCallback must exist before PingppManager.create, which receives it as the result
     * listener.
     */
    public PayController(@NonNull ViewComponent host, @NonNull PayCallback callback) {
        this.host = host;
        this.callback = callback;
        orderService = new CheckoutHttpClient(host);
        payService = new ServerApiClient(host.getAppContext(), host.getHandler());
        ActivityBase context = host.getTheActivity();
        payCallback = new PayResultHandler();
        // The manager registers its own result fragment with the activity.
        payHelper = PingppManager.create(context, payCallback);
    }

    @Override
    public void onAliPay(@NonNull MOrder order) {
        // Paying starts only if the Alipay app is installed; otherwise an event is logged and a
        // toast shown, and PayCallback is not invoked.
        if (SystemKits.isAppInstalled(host.getAppContext(), Platform.Alipay)) {
            Analysis.postEvent("alipay", (String) null);
            payWith(order, "alipay");
        } else {
            Analysis.postEvent("alipay_unsupported", (String) null);
            host.showToast("支付宝不可用");
        }
    }

    @Override
    public void onWxpay(@NonNull MOrder order) {
        if (SystemKits.isAppInstalled(host.getAppContext(), Platform.Wechat)) {
            Analysis.postEvent("wechat_pay", (String) null);
            // The channel string passed on to postOrder is "wx" here and "alipay" for Alipay.
            payWith(order, "wx");
        } else {
            Analysis.postEvent("wechat_pay_unsupported", (String) null);
            host.showToast("微信不可用");
        }
    }

    /**
     * Fetches fresh user info through PaySuccessCallback, sets the "new_pay" preference flag, and
     * logs a VIP-success event only when ModuleMake is the resumed activity.
     */
    public void onPaySuccess(MOrder order) {
        payService.fetchUserInfo(new PaySuccessCallback(this, order));
        ApplicationBase.setPrefFlag("new_pay");
        if(ApplicationBase.getResumedActivity() instanceof ModuleMake){
            if(!isVip) Analysis.postEvent("preview_openVIPSuccess", (String) null);
        }
    }

    public final class PayResultHandler extends PingppPayListener {
        /**
         * Set by selectPayMethod; it stays null if a payment result arrives without that call.
         */
        public MOrder order;

        @Override
        public void onPingppPayError(int code, @NonNull String message) {
            host.hideLoading();

            // raw string resource ids of the alert messages
            switch (code) {
                // Code -3 shows the cancelled alert and -4 the failed alert; any other code shows
                // no alert.
                case -3:
                    showMessage(PayController.this, R.string.pay_cancelled);
                    break;

                case -4:
                    showMessage(PayController.this, R.string.pay_failed);
                    break;
            }

            // Every error code, alerted or not, ends the flow with onResult(false) for the stored
            // order.
            callback.onResult(false, order);
        }

        @Override
        public void onPingppPayPurchased(String message) {
            // The purchase message is ignored; success is settled by confirming the order number
            // with the server.
            confirmOrder(order);
        }
    }

    public final void confirmOrder(@NonNull MOrder order) {
        // A loading state stays up while the server is told that the charge for order.orderNo
        // succeeded; OrderRetryCallback handles the reply.
        host.showForceLoading("确认订单...");
        orderService.notifyChargeSucceed(order.orderNo, new OrderRetryCallback(this, order));
    }

    public void selectPayMethod(@NonNull MOrder order) {
        // Stored before any channel path runs, so every later result reports this same order.
        payCallback.order = order;
        String wxPay = NativeUser.getInstance().getConfig().support_wx_payment;
        String aliPay = NativeUser.getInstance().getConfig().support_alipay;
        isVip = NativeUser.getInstance().isVip();
        if(ApplicationBase.getResumedActivity() instanceof ModuleMake) {
            if(!isVip) Analysis.postEvent("preview_openVIP_click", (String) null);
        }

        // Each flag counts as enabled only when it equals "1" exactly. With both enabled, the
        // dialog calls back onWxpay or onAliPay. With neither, a toast is shown and PayCallback is
        // not invoked.
        if ("1".equals(wxPay) && "1".equals(aliPay)) {
            DialogPayMethod dialog = new DialogPayMethod(host, order, this);
            dialog.showDialog();
        } else if ("1".equals(wxPay)) {
            onWxpay(order);
        } else if ("1".equals(aliPay)) {
            onAliPay(order);
        } else {
            host.showToast("支付被禁用");
        }
    }

    public final void payWith(@NonNull MOrder order, @NonNull String channel) {
        // If the payment manager is unavailable, the flow ends at once with onResult(false) and
        // the server is not contacted.
        if (!payHelper.isAvailable()) {
            callback.onResult(false, order);
            return;
        }

        host.showLoading("购买中...");
        // Sends the goods id, invite code and chosen channel, with fixed "0" and "" arguments.
        orderService.postOrder(order.goodsId, "0", "", order.inviteCode, channel, new OrderCallback(this));
    }

    /**
     * Static helper that takes the controller explicitly. It resolves the string resource through
     * the app context and shows it in a force dialog with a "确定" button.
     */
    public static void showMessage(PayController that, int resId) {
        String message = that.host.getAppContext().getResources().getString(resId);

        SimpleAlertDialog
                .createForceDialog(that.host, message, "", "确定")
                .showDialog();
    }
}
