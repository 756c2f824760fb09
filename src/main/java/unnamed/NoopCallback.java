/*
 * Implements ErrorCallback with empty start, result, finish, cancel and error methods, so these
 * notifications are ignored.
 */
package unnamed;

import android.support.annotation.NonNull;

public class NoopCallback implements ErrorCallback<Object> {
    public void onFinish() {

    }

    @Override
    public void onError(int code, @NonNull String error) {

    }

    public void onResult(String result) {

    }

    public void onStart() {

    }

    public void onCancel() {

    }
}
