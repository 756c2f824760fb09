/*
 * Drives PingppManager inside a Robolectric FragmentActivity and records whatever reaches its
 * PingppPayListener as text in Listener. The first test follows a charge from purchase into
 * PaymentActivity, lets that activity finish at once and feeds its result back to the host
 * activity. The second test calls onActivityResult directly, once with a cancelled result and once
 * with an OK result whose extras report a cancel.
 */
package third.pay.pingpp;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.pingplusplus.android.PaymentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import third.StandIn;
import third.pay.PayFlags;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A purchase through PingppManager: the charge goes to the payment SDK's activity and its answer
 * comes back to the listener.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PingppManagerTest {

    /**
     * Turns each callback into one string, "paid" plus the charge or the code plus the message, so
     * a whole run compares as one list.
     */
    private static final class Listener extends PingppPayListener {
        final List<String> results = new ArrayList<>();

        @Override
        public void onPingppPayPurchased(String charge) {
            results.add("paid " + charge);
        }

        @Override
        public void onPingppPayError(int responseCode, String message) {
            results.add(responseCode + " " + message);
        }
    }

    @Test
    public void purchaseEndsUnpaid() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Listener listener = new Listener();
        PingppManager manager = PingppManager.create(activity, listener);
        // Runs main-thread work queued by create before purchase is called.
        StandIn.idle(50);

        manager.purchase("{\"id\":\"ch_1\",\"amount\":600}");

        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PaymentActivity.class.getName(), request.intent.getComponent().getClassName());
        // The charge JSON is passed unchanged in the SDK's CHARGE extra.
        assertEquals("{\"id\":\"ch_1\",\"amount\":600}", request.intent.getStringExtra("com.pingplusplus.android.PaymentActivity.CHARGE"));

        PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class, request.intent).create().get();
        // PaymentActivity finishes during create in this environment, leaving a result code and
        // intent to forward.
        assertTrue(payment.isFinishing());
        // receiveResult hands that result to the host activity, and through it to the manager and
        // the listener.
        shadowOf(activity).receiveResult(request.intent, shadowOf(payment).getResultCode(), shadowOf(payment).getResultIntent());

        // The SDK failure arrives as a single error: INVALID_RESULT, its message and "; " followed
        // by an empty second part.
        assertEquals("[" + PayFlags.INVALID_RESULT + " payment service not available; ]", listener.results.toString());
    }

    @Test
    public void resultWithoutOkIsReportedAsInvalidAndUnknown() {
        Listener listener = new Listener();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PingppManager manager = PingppManager.create(activity, listener);

        // RESULT_CANCELED with an empty intent is reported as INVALID_RESULT with the message
        // unknown.
        manager.onActivityResult(PayFlags.PINGPP_PAY_REQ_CODE, Activity.RESULT_CANCELED, new Intent());
        // RESULT_OK with pay_result cancel maps to CANCELED. The message is error_msg, then "; ",
        // then null, because no second message extra is set.
        manager.onActivityResult(PayFlags.PINGPP_PAY_REQ_CODE, Activity.RESULT_OK,
                new Intent().putExtra("pay_result", "cancel").putExtra("error_msg", "user_cancelled"));

        assertEquals("[" + PayFlags.INVALID_RESULT + " unknown, " + PayFlags.CANCELED + " user_cancelled; null]", listener.results.toString());
    }
}
