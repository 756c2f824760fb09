/*
 * Receives share results returned through the Meipai SDK and reports them to the ShareCallback
 * placed in the static field before sharing. onCreate builds the API object and passes it the
 * launch intent, and onNewIntent does the same for later intents, with this activity as the
 * handler. onResponse maps the result code to success, cancel or an error, then clears the
 * callback so it fires at most once. After that it closes the activity.
 */
package third.social;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.renvozo.meipaimv.sdk.modelbase.BaseResponse;
import com.renvozo.meipaimv.sdk.openapi.IMeipaiAPI;
import com.renvozo.meipaimv.sdk.openapi.IMeipaiAPIEventHandler;
import com.renvozo.meipaimv.sdk.openapi.MeipaiApiFactory;

import unnamed.ErrorInfo;
import unnamed.ShareCallback;

/**
 * 美拍分享回调
 */
public class MeiPaiCallbackActivity extends AppCompatActivity implements IMeipaiAPIEventHandler {

    public IMeipaiAPI delegate;

    /**
     * Static and shared across instances; it is cleared after a response.
     */
    public static ShareCallback callback;

    @Override
    public void onCreate(@Nullable Bundle state) {
        super.onCreate(state);
        Context appContext = getApplicationContext();
        this.delegate = new MeipaiApiFactory(appContext).create(appContext);
        delegate.handleIntent(getIntent(), this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // delegate is set in onCreate; the check covers an intent that arrives without it.
        if (delegate != null) {
            delegate.handleIntent(intent, this);
        }
    }

    @Override
    public void onResponse(BaseResponse resp) {
        if (callback != null) {
            // A code other than 0, -2, -3, -4 or -5 reaches no callback method, but the callback
            // is still cleared below.
            switch (resp.errCode) {
                case 0: {
                    callback.onSuccess();
                    break;
                }
                case -2: {
                    callback.onCancel();
                    break;
                }
                case -3: {
                    callback.onError(new ErrorInfo(-4, "发送失败"));
                    break;
                }
                case -4: {
                    callback.onError(new ErrorInfo(-3, "授权被拒绝"));
                    break;
                }
                case -5: {
                    callback.onError(new ErrorInfo(-4, "不支持分享类型"));
                    break;
                }
            }
            callback = null;
        }

        // finish runs even when no callback is set, so the activity does not stay open after a
        // response.
        finish();
    }
}
