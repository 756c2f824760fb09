/*
 * A WebRequestBase for Weibo web pages whose API path is the URL in its request data. It needs no
 * login, adds nothing to the bundle and restores nothing from saved state.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.web.WebRequestType;

/**
 * 微博网页请求。
 */
public class WeiboWebRequest extends WebRequestBase {

    @Override
    public String getApiPath() {
        return getRequestData().getUrl();
    }

    @Override
    public boolean requiresLogin() {
        return false;
    }

    @Override
    public void onRestoreState(Bundle savedInstanceState) {
    }

    public WeiboWebRequest() {
    }

    public WeiboWebRequest(AuthInfo authInfo, WebRequestType type, String accessToken, String userId, String buildUrl, Context context) {
        super(authInfo, type, accessToken, userId, buildUrl, context);
    }

    @Override
    public void fillBundle(Bundle bundle) {

    }

}
