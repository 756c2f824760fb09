/*
 * Handles the server's reply to an order-creation request for a PayController. A failure shows a
 * pay-failed message and hides loading. A success stores the order on the controller's pay
 * callback and then starts a purchase with the order's charge.
 */
package unnamed;

import com.evvimex.zishuo.R;
import com.selnelio.tools.http.client.ClientError;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.selnelio.dao.http.HttpClientBase;
import com.evvimex.zishuo.model.MOrder;

public class OrderCallback extends HttpClientBase.PojoCallback<MOrder> {

    public final PayController owner;

    public OrderCallback(PayController owner) {
        this.owner = owner;
    }

    @Override
    public boolean onError(ClientError error) {
        PayController.showMessage(owner, R.string.pay_failed);
        owner.host.hideLoading();
        return false;
    }

    @Override
    public void onSuccess(@NonNull MOrder response) {
        owner.payCallback.order = response;
        // The purchase starts only when the charge is non-empty and the pay helper is available;
        // otherwise loading is hidden and an order-failed toast is shown.
        if (!TextUtils.isEmpty(response.charge) && owner.payHelper.isAvailable()) {
            owner.payHelper.purchase(response.charge);
        } else {
            owner.host.hideLoading();
            owner.host.showToast(owner.host.getAppContext().getString(R.string.order_create_failed));
        }
    }
}
