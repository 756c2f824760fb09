/*
 * Handles a successful video detail response by storing the MVideo on the ActVideoDetail before
 * calling bindDetails, so bindDetails sees the new data.
 */
package unnamed;

import android.support.annotation.NonNull;

import com.selnelio.dao.http.HttpClientBase;
import com.evvimex.zishuo.model.MVideo;
import com.evvimex.zishuo.ui.video.ActVideoDetail;

public class VideoDetailCallback extends HttpClientBase.PojoCallback<MVideo> {

    public final ActVideoDetail activity;

    public VideoDetailCallback(ActVideoDetail activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(@NonNull MVideo data) {
        activity.video = data;
        activity.bindDetails();
    }
}
