package unnamed;

import com.selnelio.tools.data.ConditionTrigger;
import com.evvimex.zishuo.ui.videomake.publish.PagerUpload;

/**
 * Upload of the published cover: progress goes into slot 1 of the weighted progress, the
 * uploaded url is kept under "cover" and marks slot 1 of the publish trigger.
 */
public class CoverUploadCallback extends VideoUploadCallback {

    public CoverUploadCallback(PagerUpload upload, WeightedAverage average, ConditionTrigger trigger) {
        super(upload, average, trigger, 1, "cover");
    }
}
