/*
 * Handles one activity result: on the first result it detaches itself from the host and reports
 * the user's identified flag to the callback, whatever request or result code arrived.
 */
package unnamed;

import com.selnelio.ui.base.ComponentCallback;
import com.selnelio.ui.base.ViewComponent;

import android.content.Intent;

import com.selnelio.tools.data.ValueCallback;
import com.evvimex.zishuo.model.Muser;

/**
 * 用户认证结果回调
 */
public final class IdentifyResultCallback extends ComponentCallback {

    public final ViewComponent host;
    public final ValueCallback callback;
    public final Muser user;

    public IdentifyResultCallback(ViewComponent host, ValueCallback callback, Muser user) {
        this.host = host;
        this.callback = callback;
        this.user = user;
    }

    @Override
    public void onActivityResult2(int requestCode, int resultCode, Intent data) {
        host.removeCallback(this);
        // identified is read when the result arrives, so it reflects any change made to this Muser
        // object while the other screen was open.
        callback.onComplete(user.identified);
    }

}
