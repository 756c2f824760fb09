/*
 * Starts a PingPP payment for a charge string and turns the payment activity's result into
 * listener calls. create attaches a LifeRecyclerFragment to the activity with this manager as its
 * lifecycle callback. purchase launches PaymentActivity from that fragment with
 * PINGPP_PAY_REQ_CODE, and onActivityResult maps the returned pay_result to PayFlags codes. The
 * activity and the fragment are held weakly, so the manager does not keep them alive.
 */
package third.pay.pingpp;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.pingplusplus.android.PaymentActivity;

import java.lang.ref.WeakReference;

import third.common.LifeCycleCallback;
import third.common.LifeRecyclerFragment;
import third.pay.PayFlags;

/**
 * 集成PingPP支付通道,请求支付后根据回调的charge数据调用支付SDK进入验证流程
 * 项目名称：third.pay.pingpp
 * 类的描述：集成PingPP支付请求
 */
public final class PingppManager extends LifeCycleCallback {
    private final WeakReference<Activity> activityRef;
    private final PingppPayListener listener;
    private WeakReference<LifeRecyclerFragment> fragRef;

    private PingppManager(Activity activity, PingppPayListener listener) {
        this.activityRef = new WeakReference<>(activity);
        this.listener = listener;
    }

    public static PingppManager create(FragmentActivity activity, PingppPayListener listener) {
        PingppManager manager = new PingppManager(activity, listener);
        // The constructor is private and leaves fragRef null, so instances come only from create,
        // which sets the fragment that purchase starts the payment from.
        manager.fragRef = new WeakReference<>(LifeRecyclerFragment.create(activity, manager));
        return manager;
    }

    public void purchase(String charge) {
        // If the activity has been collected, the call does nothing and no listener method runs.
        if (null != activityRef.get() && isAvailable()) {
            Intent intent = new Intent(activityRef.get(), PaymentActivity.class);
            intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", charge);
            fragRef.get().startActivityForResult(intent, PayFlags.PINGPP_PAY_REQ_CODE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for any other request code are ignored.
        switch (requestCode) {
            case PayFlags.PINGPP_PAY_REQ_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    // result: success、fail、cancel、invalid
                    String payResult = data.getExtras().getString("pay_result");
                    String errorMsg = data.getExtras().getString("error_msg"); // 错误信息
                    String extraMsg = data.getExtras().getString("extra_msg"); // 扩展信息
                    // A pay_result other than the four handled strings, including a missing one,
                    // triggers no listener call. Error messages join both extras; for example,
                    // error_msg "x" with no extra_msg gives "x; null".
                    if ("success".equals(payResult)) {
                        listener.onPingppPayPurchased(extraMsg);
                    } else if ("cancel".equals(payResult)) {
                        // 支付取消
                        listener.onPingppPayError(PayFlags.CANCELED, errorMsg + "; " + extraMsg);
                    } else if ("invalid".equals(payResult)) {
                        // 用户交易的订单数据有误
                        listener.onPingppPayError(PayFlags.INVALID_ORDER_DATA, errorMsg + "; " + extraMsg);
                    } else if ("fail".equals(payResult)) {
                        // 交易结果无效，交易结果不合法
                        listener.onPingppPayError(PayFlags.INVALID_RESULT, errorMsg + "; " + extraMsg);
                    }
                } else {
                    listener.onPingppPayError(PayFlags.INVALID_RESULT, "unknown");
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public boolean isAvailable() {
        return true;
    }
}
