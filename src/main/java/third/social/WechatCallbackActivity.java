/*
 * Base activity that receives WeChat SDK results and routes each one to a pending login or share
 * callback held in static fields. onCreate creates the API and passes it the launching intent, and
 * onNewIntent does the same for later intents; both lead to onResp. onResp sorts a response by
 * type and then by error code into success, error or cancel. It then finishes the activity and
 * clears both callbacks. Each response reaches at most one callback, so callers must set a
 * callback again before every request.
 */
package third.social;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import unnamed.AuthCallback;
import unnamed.ErrorInfo;
import unnamed.ShareCallback;
import unnamed.ThirdPartyApi;
import unnamed.ThirdPartyLogin;

public abstract class WechatCallbackActivity extends Activity implements IWXAPIEventHandler {
    public IWXAPI wxApi;
    /**
     * Static so the requesting code can set it before WeChat opens this activity; cleared after
     * every response.
     */
    public static AuthCallback authCallback;
    public static ShareCallback shareCallback;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.wxApi = (new ThirdPartyApi(this)).createApi(this);
        this.wxApi.handleIntent(this.getIntent(), this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        this.wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        baseReq.checkArgs();
    }

    @Override
    public void onResp(BaseResp response) {
        SendAuth.Resp loginResp = null;
        SendMessageToWX.Resp shareResp = null;
        int errCode = response.errCode;
        // A response is routed only when the matching callback is set; otherwise neither local is
        // filled and nothing is reported.
        if (authCallback != null && response instanceof SendAuth.Resp) {
            loginResp = (SendAuth.Resp) response;
        } else if (shareCallback != null && response instanceof SendMessageToWX.Resp) {
            shareResp = (SendMessageToWX.Resp) response;
        }

        if (errCode == BaseResp.ErrCode.ERR_OK) {
            if (loginResp != null) {
                // The auth code is carried back in the nickname field and openId in the second
                // constructor slot.
                ThirdPartyLogin.AuthResult info = new ThirdPartyLogin.AuthResult("", loginResp.openId,
                        "", 0, "", "");
                info.nickname = loginResp.code;
                authCallback.onSuccess(info);
            } else if (shareResp != null) {
                shareCallback.onSuccess();
            }
        } else if (BaseResp.ErrCode.ERR_AUTH_DENIED == errCode || BaseResp.ErrCode.ERR_COMM == errCode
                || BaseResp.ErrCode.ERR_SENT_FAILED == errCode || BaseResp.ErrCode.ERR_UNSUPPORT == errCode
                || BaseResp.ErrCode.ERR_BAN == errCode) {
            if (loginResp != null)
                authCallback.onError(new ErrorInfo(loginResp.errCode, loginResp.errStr));
            else if (shareResp != null)
                shareCallback.onError(new ErrorInfo(shareResp.errCode, shareResp.errStr));
        } else if (BaseResp.ErrCode.ERR_USER_CANCEL == errCode) {
            if (loginResp != null) {
                authCallback.onCancel();
            } else if (shareResp != null) {
                shareCallback.onCancel();
            }
        }

        // Finishing and clearing run for every response, matched or not, so a stale callback never
        // receives a later result.
        this.finish();
        authCallback = null;
        shareCallback = null;
    }
}
