/*
 * Receives the token-config response for an upload task. If the task is not canceled and the token
 * is non-empty, it starts the upload through TaskRegistry and stores the call on the task.
 * Otherwise it reports failure through the task's tracker.
 */
package unnamed;

import com.selnelio.tools.http.client.ClientError;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.selnelio.dao.http.HttpClientBase;

import third.repository.common.RepositoryConfig;

public class RepositoryTokenCallback extends HttpClientBase.PojoCallback<RepositoryConfig> {

    public final RepositoryUploader.UploadTask state;

    public RepositoryTokenCallback(RepositoryUploader.UploadTask state) {
        this.state = state;
    }

    @Override
    public boolean onError(ClientError error) {
        state.tracker.onFailed("get token failed : " + error.getMessage());
        return false;
    }

    @Override
    public void onSuccess(@NonNull RepositoryConfig bean) {
        // A canceled task gets neither an upload call nor a failure report.
        if (!state.tracker.isCanceled()) {
            if (!TextUtils.isEmpty(bean.getToken()))
                state.call = TaskRegistry.create(state.context, state.handler, state.source, bean, state.uploadSpec, state.tracker);
            else
                state.tracker.onFailed("get token failed");
        }
    }
}
