/*
 * Runs a video deletion when a confirmation dialog finishes. It records an event, shows a blocking
 * loading state, and asks the share dialog's video service to delete that dialog's video. On
 * failure the loading is hidden and a failure message is shown. On success the result callback, if
 * one is set, gets 2, and the activity is finished.
 */
package unnamed;

import com.selnelio.tools.http.client.ClientError;

import android.support.annotation.NonNull;

import com.selnelio.dao.http.HttpClientBase;
import com.evvimex.zishuo.widget.dialog.DialogShareVideo;

public class ShareVideoDeleteHandler extends NodeVisitor {

    public final DialogShareVideo.PlatformAdapter platformAdapter;

    public ShareVideoDeleteHandler(DialogShareVideo.PlatformAdapter adapter) {
        this.platformAdapter = adapter;
    }

    @Override
    public void visitFinish(@NonNull BaseDialog self) {
        super.visitFinish(self);

        platformAdapter.shareDialog.postEvent("video_delete_done", "在我的界面点击确认删除视频", null);
        platformAdapter.shareDialog.getComponent().getTheActivity().showForceLoading("删除中");
        // All state is reached through platformAdapter.shareDialog, and the video id is read at
        // the moment the request starts.
        platformAdapter.shareDialog.videoService.deleteUserVideo(platformAdapter.shareDialog.video.id, new HttpClientBase.VoidCallback() {
            @Override
            public boolean onError(ClientError error) {
                platformAdapter.shareDialog.getComponent().getTheActivity().hideLoading();
                platformAdapter.shareDialog.showMessage("删除失败");
                return false;
            }

            @Override
            public void onSuccess() {
                platformAdapter.shareDialog.getComponent().getTheActivity().hideLoading();

                if (platformAdapter.shareDialog.resultCallback != null) {
                    platformAdapter.shareDialog.resultCallback.onComplete(2);
                }
                platformAdapter.shareDialog.getComponent().getTheActivity().performFinish();
            }
        });
    }
}
