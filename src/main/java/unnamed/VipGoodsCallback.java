/*
 * Only success is handled: the list is bound as given and the extra string is dropped. Errors are
 * left to ArrayCallback's own onError, so bindGoods is not called on failure.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.selnelio.dao.http.HttpClientBase;
import com.evvimex.zishuo.model.MVipGoods;
import com.evvimex.zishuo.ui.usercenter.ActVipCenter;

import java.util.List;

/**
 * Hands the server's VIP goods to ActVipCenter.bindGoods.
 */
public class VipGoodsCallback extends HttpClientBase.ArrayCallback<MVipGoods> {
    public final ActVipCenter center;

    public VipGoodsCallback(ActVipCenter center) {
        this.center = center;
    }

    @Override
    public void onSuccess(@NonNull List<MVipGoods> data, @Nullable String extra) {
        center.bindGoods(data);
    }
}
