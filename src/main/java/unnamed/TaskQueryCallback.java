/*
 * Handles the reply to one poll of a text-to-speech task for FragText2Audio, and may start the
 * next poll. Request errors and unknown statuses both close the fragment's loading state the same
 * way: hide the loader, show a toast and clear the loading flag.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.selnelio.dao.http.HttpClientBase;
import com.selnelio.tools.http.client.ClientError;
import com.evvimex.zishuo.model.MTts;
import com.evvimex.zishuo.ui.videomake.record.text2audio.FragText2Audio;

/**
 * Result of one text-to-speech task query: a finished task's audio is fetched, a running one is
 * asked again, anything else ends the loading.
 */
public class TaskQueryCallback extends HttpClientBase.PojoCallback<MTts> {

    public final FragText2Audio fragment;
    public final String taskId;

    public TaskQueryCallback(FragText2Audio fragment, String taskId) {
        this.fragment = fragment;
        this.taskId = taskId;
    }

    @Override
    public boolean onError(ClientError error) {
        fragment.hideLoading();
        // The toast shows the error's string form as it is, with nothing added in front.
        fragment.showToast("" + error);
        fragment.loading = false;
        return false;
    }

    @Override
    public void onSuccess(@NonNull MTts data) {
        // Both checks are needed: a success status with an empty url falls through to the failure
        // branch.
        if ("success".equals(data.status) && !TextUtils.isEmpty(data.url)) {
            FragText2Audio.saveSynthesizedAudio(fragment, data.url);
        } else if ("processing".equals(data.status)) {
            // The same task id is passed on, so the next poll asks about this task again.
            fragment.scheduleTaskQuery(taskId);
        } else {
            fragment.hideLoading();
            fragment.showToast("合成失败");
            fragment.loading = false;
        }
    }
}
