/*
 * Handles the server's reply after a video is published from a PagerUpload screen. A failure shows
 * an upload-failed toast and closes the progress toast. A success posts analytics events, closes
 * the progress toast, shows a saved-to-album toast and a share dialog for the returned video. For
 * non-VIP users it also posts a save-success task and may open a full-screen video ad.
 */
package unnamed;

import com.evvimex.zishuo.R;
import com.selnelio.tools.http.client.ClientError;
import com.evvimex.zishuo.http.HomeHttpClient;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.selnelio.dao.http.HttpClientBase;
import com.evvimex.zishuo.model.MTask;
import com.evvimex.zishuo.model.MVideo;
import com.evvimex.zishuo.model.NativeUser;
import com.evvimex.zishuo.ui.ad.ActFullScreenVideoAd;
import com.evvimex.zishuo.ui.videomake.publish.PagerUpload;
import com.evvimex.zishuo.widget.dialog.DialogPublishShare;
import com.evvimex.zishuo.widget.dialog.DialogStandardToast;

import java.io.Serializable;

public class PublishResultCallback extends HttpClientBase.PojoCallback<MVideo> {

    public final PagerUpload upload;

    public PublishResultCallback(PagerUpload upload) {
        this.upload = upload;
    }

    @Override
    public boolean onError(ClientError error) {
        upload.showToast("上传失败");
        upload.progressToast.cancelIfAllowed();
        return false;
    }

    @Override
    public void onSuccess(@NonNull MVideo response) {
        // The album-cover and video-frame checks are independent, so both events can be posted for
        // one upload.
        if (upload.coverFromAlbum){
//            成功添加相册封面且成功保存本地后+1
            upload.postEvent("release_preserveCover_upload","成功添加相册封面且成功保存本地后+1",null);
        }
        if(upload.coverFromVideo){
//            成功截取封面且成功保存本地后+1+1
            upload.postEvent("release_preserveCover_frameSelection","成功截取封面且成功保存本地后+1+1",null);
        }
        // TextUtils.isEmpty only checks length, so a description made only of spaces still counts
        // as entered text.
        if (!TextUtils.isEmpty(upload.etDesc.getText().toString())){
//            用户在发布界面文本框内输入文本并保存成功+1
            upload.postEvent("release_inputText","用户在发布界面文本框内输入文本并保存成功+1",null);
        }

//        显示保存成功提示框
        upload.progressToast.cancelIfAllowed();
        DialogStandardToast.createWithOptions(upload,DialogStandardToast.DialogType.SUCCESS,"已保存至相册",false,2000).showDialog();

//        显示分享弹窗
        BaseDialog dialog = new DialogPublishShare(upload,response);
        dialog.setOptions(false,true,true,0.5f, R.style.DialogSlideBottom);
        dialog.showDialog();

//        上传成功埋点
        if(!NativeUser.getInstance().isVip()){
            new HomeHttpClient(upload).postTask("noVip_saveVideoSuccess",new HttpClientBase.PojoCallback<MTask>() {
                @Override
                public void onSuccess(@NonNull MTask data) {
                    MTask task = data;
                    handleTask();
                }

                public void handleTask(){

                }
            });
            // The ad opens only when the user config's save_video_show_ads equals 1, and only for
            // non-VIP users; the task above is posted regardless of that setting.
            if (NativeUser.getInstance().getConfig().save_video_show_ads == 1) {
                upload.dispatchActivity(ActFullScreenVideoAd.class, 0, null);
            }
        }
    }
}
