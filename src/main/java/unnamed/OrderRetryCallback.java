package unnamed;

import com.selnelio.dao.http.HttpClientBase;
import com.evvimex.zishuo.model.MOrder;

public class OrderRetryCallback extends HttpClientBase.ResultCallback {

    public final PayController presenter;
    public final MOrder order;

    public OrderRetryCallback(PayController presenter, MOrder order) {
        this.presenter = presenter;
        this.order = order;
    }

    @Override
    public void onRetry() {
        presenter.host.postDelay(() -> presenter.onPaySuccess(order), 2000);
    }

    @Override
    public boolean onFailed(HttpError error) {
        presenter.host.postDelay(() -> presenter.onPaySuccess(order), 2000);
        return false;
    }
}
