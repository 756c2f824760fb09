/*
 * Forwards push registration results to UmPushCallback, but only in the app's main process, so
 * other processes get no callback. On failure, the error code rather than the message is passed as
 * the second argument.
 */
package third.push.um;

import android.content.Context;

import com.selnelio.tools.SystemKits;
import com.umeng.message.IUmengRegisterCallback;

/**
 * Push注册回调
 */
final class RegisterHandler implements IUmengRegisterCallback {

    private final Context context;
    private final UmPushCallback callback;

    RegisterHandler(Context context, UmPushCallback callback) {
        this.context = context.getApplicationContext();
        this.callback = callback;
    }

    @Override
    public void onSuccess(String deviceToken) {
        //注册成功会返回device token
        if (SystemKits.isMainProcess(context)) {
            callback.onPushRegister(true, deviceToken);
        }
    }

    @Override
    public void onFailure(String code, String message) {
        //注册失败会返回错误信息
        if (SystemKits.isMainProcess(context)) {
            callback.onPushRegister(false, code);
        }
    }
}
