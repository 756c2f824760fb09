package unnamed;

import com.selnelio.dao.http.HttpClientBase;
import com.evvimex.zishuo.widget.dialog.DialogShareVideo;

/**
 * Answer to the share dialog's privacy switch: once the server took the new state, the rows are
 * bound again so the switched icon and label show.
 */
public class ShareCallbackAdapter extends HttpClientBase.VoidCallback {

    public final DialogShareVideo.PlatformAdapter platformAdapter;

    public ShareCallbackAdapter(DialogShareVideo.PlatformAdapter adapter) {
        this.platformAdapter = adapter;
    }

    @Override
    public void onSuccess() {
        platformAdapter.notifyDataSetChanged();
    }
}
