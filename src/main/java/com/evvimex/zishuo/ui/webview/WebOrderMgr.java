/*
 * Runs a native payment for an order requested by the web page. purchase(MOrder) picks WeChat or
 * Alipay from the user's config flags, showing a chooser when both are on. The chosen channel
 * posts the order to the checkout server, and the charge in the reply is handed to the Pingpp
 * manager. On a purchased result the server is notified, then after a 2-second delay the user info
 * is fetched again and PayCallback is told the payment succeeded; availability and Pingpp errors
 * report false. The current order lives in the listener's order field, and originalIsVip keeps the
 * VIP state at purchase time for the analytics events.
 */
package com.evvimex.zishuo.ui.webview;

import android.text.TextUtils;

import com.selnelio.dao.http.HttpClientBase;
import com.selnelio.tools.Platform;
import com.selnelio.tools.SystemKits;
import com.selnelio.tools.http.client.ClientError;
import com.selnelio.ui.base.ActivityBase;
import com.selnelio.ui.base.ViewComponent;
import com.selnelio.ui.custom.dialog.SimpleAlertDialog;
import com.evvimex.zishuo.CoreApplication;
import com.evvimex.zishuo.R;
import unnamed.ServerApiClient;
import com.evvimex.zishuo.http.CheckoutHttpClient;
import com.evvimex.zishuo.model.MOrder;
import com.evvimex.zishuo.model.Muser;
import com.evvimex.zishuo.model.NativeUser;
import com.evvimex.zishuo.ui.videomake.module.ModuleMake;
import com.evvimex.zishuo.util.AppAnalysis;

import third.pay.pingpp.PingppManager;

@SuppressWarnings("Anonymous2MethodRef")
/**
 * Web订单管理
 * 0.订单创建
 * 1.支付完成
 * 2.服务器通知
 * 3.刷新Vip
 * 4.订单回传
 */
public final class WebOrderMgr implements DialogPayMethod.PayMethodListener {
    public static final String KEY_NEW_PAY = "new_pay";

    /**
     * Gets false when Pingpp is unavailable or reports an error, and true at the end of the server
     * notification path, even when that notification or the user fetch fails.
     */
    final PayCallback callback;
    final ViewComponent component;
    private CheckoutHttpClient httpClient;
    private ServerApiClient appHttpClient;
    private PingppManager pingppManager;
    private PingppPayListener pingppPayListener;

    /**
     * Set on each purchase(MOrder) call so the delayed success step can still tell whether the
     * user was a VIP before paying.
     */
    private boolean originalIsVip;

    public WebOrderMgr(ViewComponent component, PayCallback callback) {
        this.component = component;
        this.callback = callback;
        httpClient = new CheckoutHttpClient(component);
        appHttpClient = new ServerApiClient(component.getAppContext(), component.getHandler());
        ActivityBase activity = component.getTheActivity();
        pingppPayListener = new PingppPayListener();
        // The listener is created first so the manager can report purchase results to it; its
        // order field is filled in later by purchase and postOrder.
        pingppManager = PingppManager.create(activity, pingppPayListener);
    }

    public void purchase(MOrder order) {
        // Stored before any channel is chosen so that a Pingpp error can still report this order.
        pingppPayListener.order = order;
        String support_wx_payment = NativeUser.getInstance().getConfig().support_wx_payment;// 是否支持微信支付 0:不支持 1:支持
        String support_alipay = NativeUser.getInstance().getConfig().support_alipay;// 是否支持支付宝支付 0:不支持 1:支持

        originalIsVip = NativeUser.getInstance().isVip();

        // The analytics event fires only when the activity behind the current one is ModuleMake
        // and the user is not yet a VIP.
        if (CoreApplication.instance.activityManager.stack.getBackActivity() instanceof ModuleMake &&
                !originalIsVip) {
//           支付事件

            AppAnalysis.postEvent("preview_openVIP_click", "在预览页面触发进入开通VIP页面并点击了开通会员按钮的情况", null);

        }
        // Each flag counts as enabled only when it equals the string "1"; null or any other value
        // counts as disabled. With both enabled, DialogPayMethod is shown and calls back onWxpay
        // or onAliPay through this listener.
        if ("1".equals(support_wx_payment) && "1".equals(support_alipay)) {
            new DialogPayMethod(component, order, this).showDialog();
        } else if ("1".equals(support_wx_payment)) {
            onWxpay(order);
        } else if ("1".equals(support_alipay)) {
            onAliPay(order);
        } else {
            component.showToast("支付被禁用");
        }
    }

    @Override
    public void onWxpay(MOrder order) {
        // The channel is tried only when the matching app is installed; otherwise a toast is shown
        // and PayCallback is not called.
        if (SystemKits.isAppInstalled(component.getAppContext(), Platform.Wechat)) {
            AppAnalysis.postEvent("wechat_pay", "微信支付", null);
            purchase(order, "wx");
        } else {
            AppAnalysis.postEvent("wechat_pay_unsupported", "不支持微信支付", null);
            component.showToast("微信不可用");
        }
    }

    @Override
    public void onAliPay(MOrder order) {
        if (SystemKits.isAppInstalled(component.getAppContext(), Platform.Alipay)) {
            AppAnalysis.postEvent("alipay", "支付宝支付", null);
            purchase(order, "alipay");
        } else {
            AppAnalysis.postEvent("alipay_unsupported", "不支持支付宝支付", null);
            component.showToast("支付宝不可用");
        }
    }

    private void purchase(MOrder order, String channel) {
        // Without an available Pingpp manager the order fails at once, before any loading UI is
        // shown.
        if (!pingppManager.isAvailable()) {
            callback.onPayComplete(false, order);
            return;
        }
        component.showLoading("购买中...");
        // Origin "0" marks this request; the server's reply carries the charge used in the next
        // step.
        postOrder(order, "0", channel);
    }

    private void postOrder(final MOrder order, String origin, String channel) {
        httpClient.postOrder(order.goodsId, origin, "", order.inviteCode, channel, new HttpClientBase.PojoCallback<MOrder>() {
            @Override
            public void onSuccess(MOrder data) {
                // The server's order replaces the requested one, so later callbacks report the
                // order with its orderNo and charge.
                pingppPayListener.order = data;
                // An empty charge, or a manager that is no longer available, ends the flow with a
                // verification error toast, and PayCallback is not called.
                if (!TextUtils.isEmpty(data.charge) && pingppManager.isAvailable()) {
                    pingppManager.purchase(data.charge);
                } else {
                    component.hideLoading();
                    showToast(R.string.google_pay_verify_error);
                }
            }

            @Override
            public boolean onError(ClientError error) {
                alert(R.string.vip_recharge_failure);
                component.hideLoading();
                return super.onError(error);
            }
        });
    }

    private void showToast(int text) {
        component.showToast(component.getAppContext().getString(text));
    }

    private final class PingppPayListener extends third.pay.pingpp.PingppPayListener {
        private MOrder order;

        @Override
        public void onPingppPayPurchased(String s) {
            notifyServer(true, order);
        }

        @Override
        public void onPingppPayError(int code, String error) {
            component.hideLoading();
            // Only codes -3 and -4 show an alert; any other code just hides loading and reports
            // failure.
            switch (code) {
                case -3:
                    alert(R.string.vip_recharge_invalid);
                    break;

                case -4:
                    alert(R.string.vip_recharge_failure);
                    break;
            }
            callback.onPayComplete(false, order);
        }
    }

    private void notifyServer(boolean payOk, MOrder order) {
        // A forced loading indicator covers the screen while the order is confirmed; it is hidden
        // inside the delayed user fetch.
        component.showForceLoading("确认订单...");
        httpClient.notifyChargeSucceed(order.orderNo, new HttpClientBase.VoidCallback() {
            @Override
            public void onSuccess() {
                // Success and failure of the notification both go on to fetchUserInfo, so the flow
                // reaches the success alert either way.
                fetchUserInfo(order);
            }

            @Override
            public boolean onError(ClientError error) {
                fetchUserInfo(order);
                return super.onError(error);
            }
        });
    }

    private void fetchUserInfo(MOrder order) {
        // Runs after 2000 ms. Both outcomes of the user fetch report success, hide loading and
        // show the success alert.
        component.postDelay(() -> {
            appHttpClient.fetchUserInfo(new HttpClientBase.PojoCallback<Muser>() {
                @Override
                public void onSuccess(Muser data) {
                    callback.onPayComplete(true, order);
                    component.hideLoading();
                    alert(R.string.vip_recharge_success);
                }

                @Override
                public boolean onError(ClientError error) {
                    callback.onPayComplete(true, order);
                    component.hideLoading();
                    alert(R.string.vip_recharge_success);
                    return super.onError(error);
                }
            });
            // Set inside the delayed task, right after the user fetch is sent and before its
            // answer arrives.
            CoreApplication.setPrefFlag(KEY_NEW_PAY);
            if (CoreApplication.instance.activityManager.stack.getBackActivity() instanceof ModuleMake &&
                    !originalIsVip) {
//            支付事件

                AppAnalysis.postEvent("preview_openVIPSuccess", "预览页面开通VIP成功", null);

            }
        }, 2000);
    }

    private void alert(int res) {
        alert(component.getAppContext().getResources().getString(res));
    }

    private void alert(String msg) {
        // A forced dialog with a single confirm button showing the given message.
        SimpleAlertDialog.createForceDialog(component, msg, "", "确定").showDialog();
    }

    public interface PayCallback {
        void onPayComplete(boolean success, MOrder order);
    }
}
