package unnamed;

import android.support.annotation.NonNull;

import com.selnelio.dao.http.HttpClientBase;
import com.selnelio.tools.http.client.ClientError;
import com.evvimex.zishuo.model.Muser;
import com.evvimex.zishuo.ui.usercenter.ActPersonInfo;

/**
 * Ends ActPersonInfo's loading after a nickname change; on success the page shows the new nickname
 * (the client has already stored the returned user).
 */
public class NickyUpdateCallback extends HttpClientBase.PojoCallback<Muser> {
    public final ActPersonInfo page;
    public final String text;

    public NickyUpdateCallback(ActPersonInfo page, String text) {
        this.page = page;
        this.text = text;
    }

    @Override
    public void onSuccess(@NonNull Muser user) {
        page.hideLoading();
        page.user = user;
        TextHelper.setEllipsizedText(page.tvNicky, 15, text, "");
    }

    @Override
    public boolean onError(ClientError error) {
        page.hideLoading();
        return false;
    }
}
