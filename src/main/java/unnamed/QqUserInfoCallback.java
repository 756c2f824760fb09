/*
 * Turns QQ's user-info reply into a login result. A JSON reply gives an AuthResult keyed by the
 * session's openId, with the nickname filled in. A UiError or a cancel goes to the same
 * AuthCallback as an error or a cancel.
 */
package unnamed;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/**
 * QQ's user info answer for a login: the session's openId with the user's nickname.
 */
public class QqUserInfoCallback implements IUiListener {
    private final ThirdPartyLogin.TencentSession session;
    private final AuthCallback onCompleted;

    public QqUserInfoCallback(ThirdPartyLogin.TencentSession session, AuthCallback onCompleted) {
        this.session = session;
        this.onCompleted = onCompleted;
    }

    @Override
    public void onComplete(Object response) {
        // Any reply that is not a JSONObject ends the login with error code -1 instead of being
        // read.
        if (!(response instanceof JSONObject)) {
            onCompleted.onError(new ErrorInfo(-1, "非法类型"));
            return;
        }
        ThirdPartyLogin.AuthResult result = new ThirdPartyLogin.AuthResult("", "", session.openId, 0, session.openId, "");
        // optString gives an empty string when the reply has no nickname field, so this line does
        // not throw.
        result.nickname = ((JSONObject) response).optString("nickname");
        onCompleted.onSuccess(result);
    }

    @Override
    public void onError(UiError e) {
        onCompleted.onError(new ErrorInfo(e.errorCode, e.errorMessage));
    }

    @Override
    public void onCancel() {
        onCompleted.onCancel();
    }
}
