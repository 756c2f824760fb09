/*
 * Runs an image content check inside a small centered progress dialog and reports the verdict
 * through resultCallback as a success flag plus a message. showReview checks the cover path, shows
 * the dialog, builds a JPEG sample of about 300 KB or less on a background pool, then calls
 * startReview. startReview uses a "review_log" store keyed by the origin file. With no stored
 * sample URL it uploads the sample and then posts it to the check endpoint; with one, it replays a
 * stored verdict or posts the check again. Every path ends with cancelIfAllowed, and clickCancel
 * stops whichever upload or check is still running.
 */
package com.evvimex.zishuo.widget.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selnelio.dao.http.HttpClientBase;
import com.selnelio.tools.data.KeyValuePair;
import com.selnelio.tools.data.MutablePair;
import com.selnelio.tools.media.BitmapKits;
import com.evvimex.zishuo.R;
import com.evvimex.zishuo.base.LocalDialogBase;
import com.evvimex.zishuo.base.LocalHttpClientBase;
import com.evvimex.zishuo.model.NativeUser;
import com.evvimex.zishuo.model.ReviewFile;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

import unnamed.BiCallback;
import com.evvimex.zishuo.base.AppFileProvider;
import unnamed.FileUtils;
import com.selnelio.tools.data.Cancelable;
import com.selnelio.tools.http.client.ClientError;
import unnamed.KeyValueStoreApi;
import unnamed.MediaFileInfo;
import com.selnelio.ui.base.ViewComponent;
import com.selnelio.tools.file.WorkspaceManager;
import unnamed.StoreEditorBase;
import com.selnelio.tools.concurrent.TaskPoolFactory;
import com.evvimex.zishuo.persist.repository.Uploader;
import com.evvimex.zishuo.persist.repository.IUploadListener;
import unnamed.ViewUtils;

/**
 * 图片内容审核
 */
public class DialogReview extends LocalDialogBase {

    public TextView tvHint;

    public Uploader reviewLoader;
    public CheckImageClient uploadClient;

    /**
     * Receives every outcome as (passed, message). It is never null-checked here, so it must be
     * set before startReview runs, as showReview does.
     */
    public BiCallback<Boolean, String> resultCallback;

    public DialogReview(@NonNull ViewComponent host) {
        super(host);
        // Fixed width of 120 dp converted to pixels; the height follows the layout.
        setSize(ViewUtils.dpToPx(getContext(), 120), FrameLayout.LayoutParams.WRAP_CONTENT);
        setGravity(Gravity.CENTER);
        setOptions(true, false, false, 0.5f, R.style.Theme_DialogAnim_Alpha);
        setImmersiveStatusBar(true);
        setLayoutResWithAnim(R.layout.dialog_review, true);
        reviewLoader = Uploader.get(host.getAppContext());
        uploadClient = new CheckImageClient(host.getAppContext(), host.getHandler());
    }

    @Override
    public void onLayoutAttached(View view) {
        ButterKnife.bind(this, view);

        String checkImg = NativeUser.getInstance().getConfig().check_img;
        // A check_img config of "0" means no server check will follow, so the hint describes only
        // the upload.
        if ("0".equals(checkImg)) {
            tvHint.setText("准备资源...");
        }
    }

    /**
     * Both cancels are needed because an upload and a check request can each be in flight. The
     * upload listener's onCanceled then reports failure to resultCallback.
     */
    public void clickCancel() {
        if (pendingTask != null) {
            pendingTask.cancel();
        }

        if (uploadClient != null) {
            uploadClient.cancel();
        }

        cancelIfAllowed();
    }

    /**
     * Set only when startReview begins an upload, and cleared when that upload is canceled or
     * fails.
     */
    public Cancelable pendingTask;

    public final DialogReview startReview(final MediaFileInfo origin, final MediaFileInfo sample, final String owner) {
        final ReviewFile reviewFile = new ReviewFile(origin.path, sample.path);
        final KeyValueStoreApi store = new StoreEditorBase("review_log");
        // A stored entry lets the same origin file skip both the upload and, once a verdict is
        // saved, the check as well.
        final ReviewFile cached = store.getSerializable(reviewFile.originFile.key, ReviewFile.class);
        if (null == cached || TextUtils.isEmpty(cached.sampleFileUrl)) {
            // The sample, not the origin, is uploaded. Its URL is saved before any check so that a
            // later retry can reuse it.
            pendingTask = reviewLoader.upload(host2.getHandler(), Uploader.createEntity(sample.path, sample.category), new IUploadListener() {
                @Override
                public void onSuccess(String fileUrl, String localPath) {
                    super.onSuccess(fileUrl, localPath);

                    reviewFile.sampleFileUrl = fileUrl;
                    store.putSerializable(reviewFile.originFile.key, reviewFile);
                    store.commit();

                    String checkImg = NativeUser.getInstance().getConfig().check_img;
                    // When checks are off, an upload that succeeds counts as a pass and no request
                    // is sent.
                    if ("0".equals(checkImg)) {
                        resultCallback.accept(true, null);
                        cancelIfAllowed();
                        return;
                    }

                    // Sends the local path, the sample's key, the owner tag and the current user's
                    // id. Each verdict is written to the store so that the next review of this
                    // origin replays it.
                    uploadClient.uploadImage(localPath, reviewFile.sampleFile.key, owner, NativeUser.getInstance().getUser().id, new HttpClientBase.VoidCallback() {
                        @Override
                        public void onSuccess() {
                            reviewFile.reviewResult = new MutablePair<>(true, null);
                            store.putSerializable(reviewFile.originFile.key, reviewFile);
                            store.commit();

                            resultCallback.accept(true, null);

                            cancelIfAllowed();
                        }

                        @Override
                        public boolean onError(ClientError error) {
                            // A rejection is saved with the error message, so later reviews of the
                            // same origin fail the same way without a new request.
                            reviewFile.reviewResult = new MutablePair<>(false, error.getMessage());
                            store.putSerializable(reviewFile.originFile.key, reviewFile);
                            store.commit();

                            resultCallback.accept(false, error.getMessage());

                            cancelIfAllowed();
                            return true;
                        }
                    });
                }

                @Override
                public void onCanceled() {
                    super.onCanceled();
                    resultCallback.accept(false, "已取消");
                    pendingTask = null;
                    cancelIfAllowed();
                }

                @Override
                public void onError(String reason) {
                    super.onError(reason);

                    resultCallback.accept(false, "资源失败");
                    pendingTask = null;
                    cancelIfAllowed();
                }
            });
        } else {
            // Here the sample URL is already known. This branch either finishes at once or sends
            // only the check request.
            String checkImg = NativeUser.getInstance().getConfig().check_img;
            if ("0".equals(checkImg)) {
                resultCallback.accept(true, "");
                cancelIfAllowed();
                return this;
            }

            // The stored pair's key is the pass flag and its value is the message, passed on
            // unchanged.
            if (null != cached.reviewResult) {
                resultCallback.accept(cached.reviewResult.key, cached.reviewResult.value);
                cancelIfAllowed();
                return this;
            }

            // Only the path part of the stored URL is sent as the check's "key" field.
            Uri uri = Uri.parse(cached.sampleFileUrl);
            reviewFile.sampleFileUrl = cached.sampleFileUrl;
            uploadClient.uploadImage(uri.getPath(), reviewFile.sampleFile.key, owner, NativeUser.getInstance().getUser().id, new HttpClientBase.VoidCallback() {
                @Override
                public void onSuccess() {
                    reviewFile.reviewResult = new MutablePair<>(true, null);
                    store.putSerializable(reviewFile.originFile.key, reviewFile);
                    store.commit();

                    resultCallback.accept(true, null);

                    cancelIfAllowed();
                }

                @Override
                public boolean onError(ClientError error) {
                    reviewFile.reviewResult = new MutablePair<>(false, error.getMessage());
                    store.putSerializable(reviewFile.originFile.key, reviewFile);
                    store.commit();

                    resultCallback.accept(false, error.getMessage());

                    cancelIfAllowed();
                    return true;
                }
            });
        }

        return this;
    }

    /**
     * Posts a form with the key, hash, tag and userId fields to the "assets/img/check" API path
     * and reports through the given callback.
     */
    public static class CheckImageClient extends LocalHttpClientBase {

        public void uploadImage(String path, String hash, String tag, String userId, VoidCallback callback) {
            engine.post(generateAPIUrl("assets/img/check"), KeyValuePair.convert2Map(
                    new KeyValuePair<>("key", path),
                    new KeyValuePair<>("hash", hash),
                    new KeyValuePair<>("tag", tag),
                    new KeyValuePair<>("userId", userId)
            ), callback);
        }

        public CheckImageClient(@NonNull Context context, Handler handler) {
            super(context, handler);
        }
    }

    public static void showReview(
            final ViewComponent host,
            final MediaFileInfo coverFile,
            final String owner,
            final BiCallback<Boolean, String> callback) {
        // An invalid path fails at once through the callback, and no dialog is shown.
        if (FileUtils.areValidPaths(new String[]{coverFile.path})) {
            final DialogReview review = new DialogReview(host);
            review.resultCallback = callback;
            review.showDialog();
            // Decoding and compressing run off the calling thread. The dialog is already visible,
            // so the user sees progress meanwhile.
            TaskPoolFactory.getGlobal().submit(() -> {
                final AppFileProvider manager = WorkspaceManager.get(AppFileProvider.class);
                final MediaFileInfo sampleFile;

                String path = manager.generateFileByTimestamp("temp", "jpg").getAbsolutePath();
                // The decode is sampled with 200 as its size argument. If it returns null or a
                // recycled bitmap, the original cover is used as the sample.
                Bitmap bitmap = BitmapKits.decodeFileSampled(coverFile.path, 200);
                if (bitmap != null && !bitmap.isRecycled()) {
                    int quality = 100;
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);

                    // lower the quality step by step until the sample is at most 300 KB
                    while (baos.toByteArray().length / 1024 > 300) {
                        // Quality steps 100, 90, …, 30, 20 and then stops, so 20 is the lowest
                        // quality tried and at most eight recompressions are made. Integer
                        // division keeps the loop going until the size is below 301 KB.
                        if (quality < 30)
                            break;
                        baos.reset();
                        quality -= 10;
                        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
                    }

                    RandomAccessFile file = null;
                    try {
                        file = new RandomAccessFile(path, "rw");
                        file.write(baos.toByteArray());
                        file.close();

                        baos.flush();
                        baos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            if (file != null)
                                file.close();
                            baos.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    sampleFile = new MediaFileInfo(path, coverFile.category);
                } else {
                    sampleFile = coverFile;
                }

                // The review starts through postIfShown on the dialog, not directly from the pool
                // thread.
                review.postIfShown(() -> review.startReview(coverFile, sampleFile, owner));
            });
        } else {
            callback.accept(false, "文件不存在");
        }
    }
}
