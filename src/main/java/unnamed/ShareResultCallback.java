package unnamed;

import com.selnelio.tools.data.ValueCallback;
import com.evvimex.zishuo.ui.video.ActVideoDetail;
import com.evvimex.zishuo.widget.ShareItemWrapper;

/**
 * Items acted on in the video detail's share dialog: after the privacy toggle (104) the detail's
 * result is put again, so the list that opened it gets the video with its new privacy state.
 */
public class ShareResultCallback implements ValueCallback<ShareItemWrapper> {
    public final ActVideoDetail page;

    public ShareResultCallback(ActVideoDetail page) {
        this.page = page;
    }

    @Override
    public void onComplete(ShareItemWrapper item) {
        if (item.getShareType() == 104) {
            page.finishWithResult(page.resultId);
        }
    }
}
