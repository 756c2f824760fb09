/*
 * Handles the server's answer to a WeChat sign-in. A returned user sets the stored login type to
 * "wechat" and then goes through the helper's shared success handling. A failure only hides the
 * helper's loading view. The WeChat authorisation result is kept next to the helper.
 */
package unnamed;

import android.support.annotation.NonNull;

import com.evvimex.zishuo.model.Muser;
import com.evvimex.zishuo.model.NativeUser;
import com.selnelio.dao.http.HttpClientBase;
import com.selnelio.tools.http.client.ClientError;

/**
 * Server reply to the WeChat sign-in that SocialLoginHelper.onComplete forwards to the server.
 */
public final class SnsLoginCallback extends HttpClientBase.PojoCallback<Muser> {
    public final SocialLoginHelper helper;
    public final ThirdPartyLogin.AuthResult result;

    public SnsLoginCallback(SocialLoginHelper helper, ThirdPartyLogin.AuthResult result) {
        this.helper = helper;
        this.result = result;
    }

    @Override
    public void onSuccess(@NonNull Muser user) {
        NativeUser.getInstance().setLoginType("wechat");
        SocialLoginHelper.handleLoginSuccess(helper, user);
    }

    @Override
    public boolean onError(ClientError error) {
        helper.view.hideLoading();
        return false;
    }
}
