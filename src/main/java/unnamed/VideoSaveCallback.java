/*
 * Handles the result of building a video. It forwards progress to the upload page's toast, and on
 * success it stamps a watermark on a background thread. It then either saves the video to the
 * gallery or hands it to the upload, depending on shareAfterSave. All state lives on the
 * PagerUpload it is given. UI work goes through postUI, while metadata reading, remuxing and file
 * copying run on the global task pool. In both success branches albumPath is set to the
 * watermarked file first.
 */
package unnamed;

import com.selnelio.tools.concurrent.TaskPoolFactory;

import com.selnelio.tools.SystemKits;

import com.evvimex.zishuo.model.NativeUser;
import com.evvimex.zishuo.ui.ad.ActFullScreenVideoAd;
import com.evvimex.zishuo.ui.video.clip.dependencies.MetaData;
import com.evvimex.zishuo.ui.videomake.publish.PagerUpload;
import com.evvimex.zishuo.widget.dialog.DialogStandardToast;

import selnelio.venus.vision.Vision;

/**
 * 视频生成结果回调：保存到相册或继续上传
 *
 */
public class VideoSaveCallback implements TextVideoMaker.MakeCallback {

    public final boolean shareAfterSave;
    public final PagerUpload upload;

    public VideoSaveCallback(PagerUpload upload, boolean shareAfterSave) {
        this.upload = upload;
        this.shareAfterSave = shareAfterSave;
    }

    @Override
    public void onProgress(float progress) {
        upload.progressToast.setProgress(progress);
    }

    @Override
    public void onResult(boolean succeed, String video) {
        if (succeed) {
            // Runs on the UI thread: it shows the title bar options and marks the activity with
            // the "upload.exit" argument before the watermark is done.
            upload.postUI(() -> {
                // 可以直接跳转去啦
                upload.titleBar.showOptions();
                upload.getTheActivity().putArgument("upload.exit", true);
            });
            // Progress jumps to full as soon as building succeeds, even though watermarking and
            // saving are still pending.
            upload.progressToast.setProgress(1.f);

            // Reading the metadata, remuxing and copying to the gallery all block, so they run off
            // the UI thread.
            TaskPoolFactory.getGlobal().submit(() -> {
                // 添加水印
                MetaData metadata = new MetaData(video);
                StringBuilder water_mark = new StringBuilder();
                water_mark.append(NativeUser.getInstance().getWatermarkPrefix(upload.getAppContext()));

                // The watermark reads as the user's prefix followed by bracketed fields, for
                // example prefix[duration][720*1280][time], with the time formatted as yyyy-MM-dd
                // HH:mm:ss.
                String duration = TimeFormat.formatElapsed(metadata.duration, true, 2);
                water_mark.append("[").append(duration).append("]");
                water_mark.append("[").append(metadata.width).append("*").append(metadata.height).append("]");
                water_mark.append("[").append(TimeFormat.formatInTimeZone
                        (System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss", 8)).append("]");

                // 带水印的视频写入临时文件
                String temp = upload.tempFileProvider.generateFileByTimestamp("video", "").getAbsolutePath();
                // The source video is remuxed into the temp file with the watermark text.
                // albumPath points at that file whether or not the remux worked; only the save
                // branch checks it later.
                Vision.avRemux(temp, video, water_mark.toString());
                upload.albumPath = temp;

                if (!shareAfterSave) {
                    if (FileUtils.areValidPaths(new String[]{upload.albumPath})) {
                        // The returned gallery path replaces albumPath, and the check below
                        // decides success from it.
                        upload.albumPath = SystemKits.saveVideoToDcim(upload.getAppContext(),
                                "", upload.albumPath, "", true);
                    }
                    upload.progressToast.cancelIfAllowed();
                    // 水印或相册复制失败时没有保存
                    final boolean saved = FileUtils.areValidPaths(new String[]{upload.albumPath});

                    upload.postUI(() -> {
                        DialogStandardToast.createWithOptions(upload, saved ? DialogStandardToast.DialogType.SUCCESS
                                : DialogStandardToast.DialogType.FAIL, saved ? "已保存至相册" : "保存失败", false, 2000).showDialog();

                        // The full-screen ad opens only for non-VIP users whose config sets
                        // save_video_show_ads to 1, after the result dialog is shown.
                        if (!NativeUser.getInstance().isVip() && NativeUser.getInstance().getConfig().save_video_show_ads == 1) {
                            upload.dispatchActivity(ActFullScreenVideoAd.class, 0, null);
                        }
                    });
                } else {
                    // The share path uploads the watermarked temp file together with the existing
                    // cover path instead of saving it to the gallery.
                    upload.uploadWork(upload.albumPath, upload.coverPath);
                }

                // Posted after either branch finishes, from the background thread.
                upload.postEvent("__cust_event_3", "视频保存成功", null);
            });
        } else {
            // On failure nothing is watermarked or saved; only a toast is shown.
            upload.showToast("");
        }
    }
}
