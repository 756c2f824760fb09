/*
 * Starts a Ping++ payment for a charge and turns the payment screen's result into listener calls.
 * startPayment launches PaymentActivity from the host fragment under request code 80.
 * onActivityResult matches that code and reports success or a failure code.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.pingplusplus.android.PaymentActivity;

import java.lang.ref.WeakReference;

public final class PingppPaymentHandler extends LifecycleDelegate {
  /**
   * Held weakly so the handler does not keep the activity alive; startPayment does nothing once
   * the activity has been collected.
   */
  public final WeakReference<Activity> activityRef;
  public WeakReference<ResultFragment> hostRef;
  public final PaymentListener listener;

  public PingppPaymentHandler(@NonNull Activity activity, @NonNull PaymentListener listener) {
    this.activityRef = new WeakReference<>(activity);
    this.listener = listener;
  }

  public void startPayment(@NonNull String charge) {
    if (activityRef.get() != null && isActive()) {
      final Intent intent = new Intent(activityRef.get(), PaymentActivity.class);
      intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", charge);
      hostRef.get().startActivityForResult(intent, 80);
    }
  }

  public boolean isActive() {
    return true;
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // Results for other request codes are ignored.
    if (requestCode == 80) {
      if (resultCode == Activity.RESULT_OK) {
        String result = data.getExtras().getString("pay_result");
        String error_msg = data.getExtras().getString("error_msg"); // 错误信息
        String extra_msg = data.getExtras().getString("extra_msg"); // 额外信息
        // success passes extra_msg to onSuccess; cancel, invalid and fail map to codes -4, -2 and
        // -3 with both messages joined, and any other result string calls neither method.
        if ("success".equals(result)) {
          listener.onSuccess(extra_msg);
        } else if ("cancel".equals(result)) {
          listener.onFailure(-4, error_msg + "; " + extra_msg);
        } else if ("invalid".equals(result)) {
          listener.onFailure(-2, error_msg + "; " + extra_msg);
        } else if ("fail".equals(result)) {
          listener.onFailure(-3, error_msg + "; " + extra_msg);
        }
      } else {
        // A result code other than RESULT_OK is reported as code -3 with the message unknown.
        listener.onFailure(-3, "unknown");
      }
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

}
