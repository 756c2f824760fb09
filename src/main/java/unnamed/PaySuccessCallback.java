package unnamed;

import com.selnelio.tools.http.client.ClientError;

import android.support.annotation.NonNull;

import com.selnelio.dao.http.HttpClientBase;
import com.evvimex.zishuo.model.MOrder;
import com.evvimex.zishuo.model.Muser;

/**
 * The user read again after a confirmed order: the purchase is reported as done either way, the
 * refreshed user (VIP state) having been stored by the client when it came.
 */
public class PaySuccessCallback extends HttpClientBase.PojoCallback<Muser> {

    public final PayController presenter;
    public final MOrder order;

    public PaySuccessCallback(PayController presenter, MOrder order) {
        this.presenter = presenter;
        this.order = order;
    }

    @Override
    public void onSuccess(@NonNull Muser data) {
        presenter.host.hideLoading();
        presenter.callback.onResult(true, order);
    }

    @Override
    public boolean onError(ClientError error) {
        presenter.host.hideLoading();
        presenter.callback.onResult(true, order);
        return false;
    }
}
