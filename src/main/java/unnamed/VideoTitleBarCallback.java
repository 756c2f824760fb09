/*
 * Handles the option button of ActClipVideo. Repeat taps are ignored while a crop is running or
 * while the recognizer's dialog shows. A background clip gets timestamped temp paths in the app
 * workspace, and VideoCropper runs on the global task pool. The result returns to the page through
 * postUI to onCropped or onCropFailed; both clear cropping and close the loading dialog.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.selnelio.tools.concurrent.TaskPoolFactory;
import com.selnelio.tools.content.MediaFile;
import com.selnelio.tools.file.FileWorkspace;
import com.selnelio.tools.file.WorkspaceManager;
import com.selnelio.ui.custom.bar.TitleBar;
import com.evvimex.zishuo.base.AppFileProvider;
import com.evvimex.zishuo.ui.video.clip.ActClipVideo;
import com.evvimex.zishuo.ui.video.clip.FileRecognizeHelper;

import selnelio.venus.helper.IMakerClient;
import selnelio.venus.helper.VideoSection;
import selnelio.venus.vision.VideoCropper;

import java.io.File;

/**
 * The video clip screen's title option. For narration the chosen range's audio is cut and sent for
 * recognition (the screen returns the recognised text). For a background the range is cut into a
 * video, the cropper saving its first frames as the cover: the result carries the video path under
 * "id" and a video MediaFile of the cover, at the output size, under "entity".
 */
public class VideoTitleBarCallback extends TitleBar.EmptyCallback {
    public final ActClipVideo page;
    public FileRecognizeHelper recognizer;
    /**
     * True from the start of a crop until onCropped or onCropFailed runs.
     */
    public boolean cropping;

    public VideoTitleBarCallback(ActClipVideo page) {
        this.page = page;
    }

    @Override
    public void onClickOption() {
        if (cropping || (recognizer != null && recognizer.isShowDialog())) return;
        // Playback is paused on both paths, recognition included.
        page.videoClipController.pause();
        if (!page.fromBackground) {
            // A new helper is made on each tap, using the page's current clip range.
            recognizer = new FileRecognizeHelper(page, page.clipRange);
            recognizer.executeRecognize();
            return;
        }

        cropping = true;
        page.loadingDialog.showDialog();
        FileWorkspace workspace = WorkspaceManager.get(AppFileProvider.class);
        // Both paths are stored on the page before the worker starts. The worker uses
        // extraTempFilePath as the cover path, and onCropped reads it again to build the entity.
        page.tempFilePath = workspace.generateFileByTimestamp("make", "mp4").getAbsolutePath();
        page.extraTempFilePath = workspace.generateFileByTimestamp("make", "jpg").getAbsolutePath();

        // The crop runs off the UI thread. Every outcome, including an exception thrown while
        // building the section or cropper, is posted back through postUI.
        TaskPoolFactory.getGlobal().submit(() -> {
            try {
                VideoSection section = new VideoSection(page.mediaFile.getUri(), 0);
                // Only the crop window from clipRange is copied into the section; the cover goes
                // to the jpg temp path.
                section.start = page.clipRange.cropStart;
                section.duration = page.clipRange.cropDuration;
                section.thumbPath = page.extraTempFilePath;
                VideoCropper.newInstance(new IMakerClient() {
                    @Override
                    public void makeStarted() {
                    }

                    @Override
                    public void makeCanceled() {
                        page.postUI(() -> onCropFailed());
                    }

                    @Override
                    public void makeCompleted(String target) {
                        page.postUI(() -> onCropped(target));
                    }

                    @Override
                    public void makeProgress(int current, int total) {
                    }

                    @Override
                    public void makeProgress(long current, long total) {
                    }

                    @Override
                    public void makeException(Exception e) {
                        page.postUI(() -> onCropFailed());
                    }
                }, section, page.tempFilePath);
            } catch (Exception e) {
                page.postUI(() -> onCropFailed());
            }
        });
    }

    public void onCropped(String target) {
        cropping = false;
        page.loadingDialog.cancelIfAllowed();
        File video = new File(target);
        File cover = new File(page.extraTempFilePath);
        // The entity takes its name, path and folder from the cover file. Its size and times come
        // from the cropped video, its duration from the clip range, and its dimensions from the
        // page's output size.
        MediaFile entity = new MediaFile("", cover.getName(), cover.getAbsolutePath(), cover.getParentFile().getName(),
                2, video.length(), page.outputSize.width, page.outputSize.height,
                page.clipRange.cropDuration, video.lastModified(), video.lastModified(), video.lastModified(), "video/mp4",
                0.0, 0.0, 0, false, null, null);
        // The source media's hash is carried over to the new entity.
        entity.setHash(page.mediaFile.getHash());
        // The result's video path and cover point at the temp files, so the page's keepTempFiles
        // flag is set before finish.
        page.keepTempFiles = true;
        Intent intent = new Intent();
        intent.putExtra("id", target);
        intent.putExtra("entity", entity);
        page.setResult(Activity.RESULT_OK, intent);
        page.finish();
    }

    public void onCropFailed() {
        cropping = false;
        page.loadingDialog.cancelIfAllowed();
        // The page stays open with the same range, and since cropping is false again, the option
        // can be tapped once more.
        page.showToast("剪辑失败");
    }
}
