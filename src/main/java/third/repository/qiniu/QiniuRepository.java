/*
 * Uploads the inherited FileEntity through a FileUploader and reports the outcome to the inherited
 * listener. The constructor builds the uploader once with a recorder rooted at the inherited
 * cacheDir. If building fails, the error goes to the callback, the uploader stays null and submit
 * refuses work. upload() starts the transfer and returns the local path at once. Progress, success
 * with the joined public URL, errors and cancellation arrive later through the listener.
 */
package third.repository.qiniu;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.io.IOException;

import third.repository.common.FileEntity;
import third.repository.common.RepositoryConfig;
import third.repository.common.RepositoryEngine;
import third.repository.common.RepositorySource;
import third.repository.common.UploadListener;

import unnamed.FileUploader;
import unnamed.HttpUtils;
import unnamed.Marker;
import unnamed.UploadOptions;
import unnamed.UploadRecorder;
import unnamed.UploaderConfig;

@Marker
public class QiniuRepository extends RepositoryEngine {
    public FileUploader uploader;

    public QiniuRepository(@NonNull Context ctx, @NonNull RepositoryConfig config, @Nullable Handler handler, UploadListener callback) {
        super(ctx, config, handler, callback);
        this.source = RepositorySource.Qiniu;
        try {
            // Quality 60 selects the 64 KB chunk size in createUploader; on IOException the error
            // is logged and reported instead of thrown, leaving uploader null.
            this.uploader = this.createUploader(cacheDir, 60);
        } catch (IOException e) {
            logcat.exception(e);
            callback.onError(e.getLocalizedMessage());
        }
    }

    /**
     * Without an uploader the constructor has already reported the error, so nothing is submitted.
     */
    @Override
    public boolean submit(FileEntity entity) {
        return null != uploader && super.submit(entity);
    }

    @Override
    public String upload() {
        // The cancel check reads both the listener and the engine's canceled flag, so either side
        // can stop the transfer while it runs.
        final UploadOptions options = new UploadOptions(null, null, true, (key, percent) -> {
            listener.onProgress(percent);
        }, () -> listener.isCancelled() || canceled);

        // The remote key is name, dot, format; for example "clip" and "mp4" give "clip.mp4". On
        // success that key is joined onto the configured URL.
        uploader.put(entity.filePath, entity.fileName + "." + entity.fileFormat, config.getToken(), (key, response, args) -> {
            // Once cancelled, the completion reports nothing at all, not even onCanceled.
            if (listener.isCancelled() || canceled) {
                return;
            }

            if (response.isOk()) {
                listener.onSuccess(HttpUtils.joinUrl(config.getUrl(), key), key);
            } else if (response.isNetworkError()) {
                listener.onError(response.error);
            } else if (response.isServerError()) {
                listener.onError(response.error);
            } else if (response.isCancelled()) {
                listener.onCanceled();
            } else if (-3 == response.statusCode) {
                listener.onError("文件损坏");
            } else {
                listener.onError(response.error);
            }
        }, options);

        // The returned path says nothing about the outcome, which arrives only through the
        // listener.
        return entity.filePath;
    }

    @Override
    public void cancel() {
        super.cancel();
    }

    /**
     * An empty path gives a default uploader with no recorder. Otherwise quality below 10 picks
     * 512 KB chunks, 60 or more picks 64 KB, and anything between picks 256 KB; for example,
     * quality 30 gives 256 * 1024 = 262144 bytes.
     */
    public final FileUploader createUploader(String filepath, int quality) throws IOException {
        if (TextUtils.isEmpty(filepath)) {
            return new FileUploader();
        } else {
            int chunkSizeKb = 256;
            if (quality < 10) {
                chunkSizeKb = 512;
            } else if (quality >= 60) {
                chunkSizeKb = 64;
            }

            UploadRecorder recorder = new UploadRecorder(filepath);
            UploaderConfig cfg = (new UploaderConfig.Builder())
                    .recorder(recorder, null)
                    .uploadUrl(config.getUploadUrl())
                    .chunkSize(chunkSizeKb * 1024)
                    .connectTimeout(5)
                    .responseTimeout(12)
                    .retryMax(2)
                    .build();
            return new FileUploader(cfg);
        }
    }
}
