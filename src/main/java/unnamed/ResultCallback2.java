/*
 * Callback that receives either a result or an error code, message and optional cause.
 */
package unnamed;

import android.support.annotation.Nullable;

public interface ResultCallback2<T> {
	void onResult(Result<T> result);

	void onError(int errorCode, String errorMessage, @Nullable Throwable tr);
}
