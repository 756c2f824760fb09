/*
 * Turns the outcome of the request into a single boolean for the caller: true on success, false on
 * any client error.
 */
package unnamed;

import com.selnelio.dao.http.HttpClientBase;
import com.selnelio.tools.data.ValueCallback;
import com.selnelio.tools.http.client.ClientError;

/**
 * Reports whether the server took the personalised-ads setting.
 */
public class UpdateConfigCallback extends HttpClientBase.VoidCallback {
    public final ValueCallback<Boolean> result;

    public UpdateConfigCallback(ValueCallback<Boolean> result) {
        this.result = result;
    }

    @Override
    public void onSuccess() {
        result.onComplete(true);
    }

    @Override
    public boolean onError(ClientError error) {
        // Only false reaches the caller; the ClientError itself is not passed on.
        result.onComplete(false);
        return false;
    }
}
