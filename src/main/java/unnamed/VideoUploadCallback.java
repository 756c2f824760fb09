package unnamed;

import com.selnelio.tools.data.ConditionTrigger;
import com.evvimex.zishuo.persist.repository.IUploadListener;
import com.evvimex.zishuo.ui.videomake.publish.PagerUpload;

/**
 * Upload of the published video: progress goes into slot 0 of the weighted progress, the
 * uploaded url is kept under "video" and marks slot 0 of the publish trigger.
 */
public class VideoUploadCallback extends IUploadListener {

    public final PagerUpload upload;
    public final WeightedAverage average;
    public final ConditionTrigger trigger;
    /** The slot of the weighted progress and of the publish trigger, and the key of the url. */
    public final int slot;
    public final String key;

    public VideoUploadCallback(PagerUpload upload, WeightedAverage average, ConditionTrigger trigger) {
        this(upload, average, trigger, 0, "video");
    }

    protected VideoUploadCallback(PagerUpload upload, WeightedAverage average, ConditionTrigger trigger, int slot, String key) {
        this.upload = upload;
        this.average = average;
        this.trigger = trigger;
        this.slot = slot;
        this.key = key;
    }

    @Override
    public void onProgress(double percent) {
        super.onProgress(percent);
        float progress = average.updateAverage(slot, (float) percent);
        upload.postUI(() -> upload.progressToast.setProgress(progress));
    }

    @Override
    public void onSuccess(String path, String info) {
        super.onSuccess(path, info);
        upload.postUI(() -> {
            upload.uploadedUrls.put(key, path);
            trigger.trigger(slot);
        });
    }

    @Override
    public void onError(String error) {
        super.onError(error);
        upload.postUI(() -> {
            upload.showToast("上传失败");
            upload.progressToast.cancelIfAllowed();
        });
    }
}
