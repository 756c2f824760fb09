/*
 * Finishes a payment flow after a follow-up request: on success and on error alike, the
 * controller's onPaySuccess runs for the order after a 2000 delay posted on the host.
 */
package unnamed;

import com.selnelio.tools.http.client.ClientError;

import com.selnelio.dao.http.HttpClientBase;
import com.evvimex.zishuo.model.MOrder;

public class OrderRetryCallback extends HttpClientBase.VoidCallback {

    public final PayController presenter;
    public final MOrder order;

    public OrderRetryCallback(PayController presenter, MOrder order) {
        this.presenter = presenter;
        this.order = order;
    }

    @Override
    public void onSuccess() {
        presenter.host.postDelay(() -> presenter.onPaySuccess(order), 2000);
    }

    @Override
    public boolean onError(ClientError error) {
        presenter.host.postDelay(() -> presenter.onPaySuccess(order), 2000);
        // Error and success take the same path, so the caller sees no difference in what the
        // controller does.
        return false;
    }
}
