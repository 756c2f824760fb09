/*
 * Declares two callbacks: onPreRequest takes an HttpRequest, onHandleError takes a ClientError.
 */
package unnamed;

import com.selnelio.tools.http.client.ClientError;

import android.support.annotation.NonNull;

public interface RequestErrorListener {

    void onPreRequest(@NonNull HttpRequest request);

    void onHandleError(@NonNull ClientError error);

}
