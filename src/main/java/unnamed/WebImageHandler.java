/*
 * Connects a web fragment to native image picking, cropping, screenshot saving and sharing, plus
 * date, region and pay dialogs, and reports results through the StatusListener taken from the
 * WebContext. pickFromGallery and takePhoto record the request code, launch the helper with
 * activity request code 2 or 1, and install a PhotoPickCallback. onActivityResult2 later routes
 * codes 1 and 2 to photoCallback and code 3 to cropCallback. Picked images are compressed to a
 * temp JPEG, or cropped when that fails, then base64-encoded and returned as a small JSON object
 * by sendBase64Result. Screenshots come back the same way through sendSharedResult.
 */
package unnamed;

import com.selnelio.tools.StorageMgr;

import com.selnelio.tools.SystemKits;

import com.selnelio.ui.base.ComponentCallback;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.support.annotation.CallSuper;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;

import com.selnelio.tools.Platform;
import com.selnelio.tools.data.KeyValuePair;
import com.selnelio.tools.media.BitmapKits;
import com.selnelio.ui.content.LocalPermissionManager;
import com.selnelio.ui.custom.bar.TitleBar;
import com.selnelio.ui.custom.webview.WebViewWrapper;
import com.evvimex.zishuo.model.MOrder;
import com.evvimex.zishuo.ui.privacy.PrivacyDialogHelper;
import com.evvimex.zishuo.ui.webview.DialogDatePicker;
import com.evvimex.zishuo.ui.webview.DialogRegionPicker;
import com.evvimex.zishuo.ui.webview.FragWebView;
import com.evvimex.zishuo.ui.webview.WebSession;
import com.evvimex.zishuo.util.SocialHelper;

import java.io.File;
import java.util.Map;

import third.social.ShareEntity;

public final class WebImageHandler extends ComponentCallback implements SocialHelper.ShareCallback, PayController.PayCallback {
    /**
     * Static, so every handler shares one key-to-drawable table. getDrawableId reads it.
     */
    public static final Map<String, Integer> drawableIds = new ArrayMap<>();

    public final FragWebView webView;
    /**
     * The WebContext passed to the constructor; result, progress, toggle and error reports all go
     * through it.
     */
    public final StatusListener bridgeCallback;
    public final PayController jsBridge;
    public final DialogRegionPicker regionPicker;
    public final DialogDatePicker datePicker;
    /**
     * Launches the camera, gallery and crop screens, and owns the output file that
     * onActivityResult2 reads for codes 1 and 3.
     */
    public PhotoPicker cameraHelper;
    /**
     * One pending pick and one pending crop at a time. The shown callbacks clear their slot when a
     * result arrives, so onActivityResult2 drops later results for that slot.
     */
    public PickCallback photoCallback;
    public CropCallback cropCallback;
    public PrivacyDialogHelper privacyDialog = new PrivacyDialogHelper();
    /**
     * The last request code given to pickFromGallery or takePhoto; onSecondaryResult and
     * CropAfterPickCallback tag their progress reports with it.
     */
    public int requestCode;

    // Builds a flat JSON object; values accepted by CommonUtils.isBoxedNumber are written unquoted
    public final String buildJsonParams(KeyValuePair<String, Object>... pairs) {
        // The pairs become a map first, so entries come out in the map's iteration order. A null
        // value appends as the text null, so unless isBoxedNumber accepts it, the output reads
        // "base64": "null".
        Map<String, Object> params = KeyValuePair.convert2Map(pairs);
        StringBuilder stringBuilder = new StringBuilder("{");
        int size = params.size();
        int index = 0;
        for (String key : params.keySet()) {
            StringHelper.appendFour(stringBuilder, "\"", key, "\"", ": ");
            Object value = params.get(key);
            if (CommonUtils.isBoxedNumber(value)) {
                stringBuilder.append(value);
            } else {
                stringBuilder.append("\"");
                stringBuilder.append(value);
                stringBuilder.append("\"");
            }
            // The separator goes after every entry but the last. With two entries, index 0 gets ",
            // " and index 1 does not, giving {"code": 1, "base64": "abc"} when isBoxedNumber
            // accepts 1. An empty map gives {}.
            if (index < size - 1) {
                stringBuilder.append(", ");
            }
            index++;
        }
        stringBuilder.append("}");
        return stringBuilder.toString();
    }

    /**
     * Static forwarders that act on the handler passed in rather than on this.
     */
    public static String compressAndSave(WebImageHandler handler, String filePath) {
        return handler.saveCompressedBitmap(filePath);
    }

    public static void cropAndUploadOf(WebImageHandler handler, Uri uri) {
        handler.cropAndUpload(uri);
    }

    public static void setCropCallback(WebImageHandler handler, CropCallback callback) {
        handler.cropCallback = callback;
    }

    public static void setPhotoCallback(WebImageHandler handler, PickCallback callback) {
        handler.photoCallback = callback;
    }

    public WebImageHandler(@NonNull WebContext context) {
        webView = context.getWebFragment();
        bridgeCallback = context;
        jsBridge = new PayController(webView, this);
        WebSession session = context.webSession;

        this.cameraHelper = new PhotoPicker(webView.getTheActivity());
        this.regionPicker = new DialogRegionPicker(webView, this);
        this.datePicker = new DialogDatePicker(webView, this);

        webView.getTheActivity().addCallback(this);
        context.getWebFragment().titleBar.setCallback(new TitleBarListener());
    }

    /**
     * Resolves uri to a path and sends the file's base64 text through sendBase64Result. When
     * areValidPaths rejects the path, nothing is sent and loading is not shown, so the web side
     * gets no reply.
     */
    public final void cropAndUpload(Uri uri) {
        String sourcePath = UriPathResolver.getPath(webView.getAppContext(), uri);
        if (FileUtils.areValidPaths(new String[]{sourcePath})) {
            webView.showLoading(null);
            String sourceUri = BitmapKits.toDataUri(sourcePath);
            FileUtils.encodeFileToBase64(sourcePath, (resultPath, success) -> {
                // A failed encoding still answers, with code 0.
                if (success) {
                    sendBase64Result("" + resultPath);
                } else {
                    sendBase64Result(null);
                }
            });
        }
    }

    /**
     * Replaces any pending pick. The request code decides whether the image is cropped first (0)
     * or compressed directly.
     */
    public final void createPhotoCallback(int requestCode) {
        this.photoCallback = new PhotoPickCallback(this, requestCode);
    }

    public final void cropImage(@NonNull Uri dataUri, CropCallback callback) {
        try {
            // The crop screen uses activity request code 3, which onActivityResult2 routes to
            // cropCallback. The callback is stored only after the launch call returns, so a launch
            // that throws leaves the previous slot unchanged and answers with code 0 after a
            // toast.
            cameraHelper.cropImage(dataUri, 3);
            setCropCallback(this, callback);
        } catch (Exception e) {
            e.printStackTrace();
            webView.showToast("裁剪失败");
            sendBase64Result(null);
        }
    }

    public final String saveCompressedBitmap(String filePath) {
        // Re-encodes the image as a JPEG in the temp directory, cropped to the full decoded
        // bitmap. Any failure, including a null bitmap, returns "". handlePickedUri and
        // handleImagePath then fall back to cropping whenever areValidPaths rejects that result.
        try {
            Bitmap sourceBitmap = BitmapKits.decodeFile(filePath, 500, 500, false, false, false,
                    0, 0, false, true, null);
            Rect cropArea = new Rect(0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight());
            // filePath is reused for the output, named by the current time in ms, for example
            // <temp>/<millis>.jpg.
            filePath = StorageMgr.getTemp().getAbsolutePath() + File.separator + System.currentTimeMillis() + ".jpg";
            if (BitmapKits.saveBitmap(filePath, BitmapKits.cropBitmap(sourceBitmap, cropArea), Bitmap.CompressFormat.JPEG)) {
                return filePath;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public void onPrimaryResult(boolean success, @NonNull MOrder order) {
        // Only the pay success flag is forwarded; the order is not used.
        bridgeCallback.onToggle(success);
    }

    @Override
    public void onActivityResult2(int requestCode, int resultCode, Intent data) {
        // 1: camera capture, 2: gallery pick, 3: crop
        switch (requestCode) {
            // resultCode is never checked. A camera result counts as a pick when the helper's
            // output file exists; otherwise the callback gets null.
            case 1:
                if (photoCallback != null) {
                    if (cameraHelper.getOutputFile().exists()) {
                        photoCallback.onPicked(Uri.fromFile(cameraHelper.getOutputFile()));
                    } else {
                        photoCallback.onPicked(null);
                    }
                }
                break;
            // Gallery results take the uri from the returned intent.
            case 2:
                if (photoCallback != null) {
                    if (data != null) {
                        photoCallback.onPicked(data.getData());
                    } else {
                        photoCallback.onPicked(null);
                    }
                }
                break;
            // For crops, the returned intent only signals that a result came back; the image
            // itself is read from the helper's output file.
            case 3:
                if (cropCallback != null) {
                    if (data != null) {
                        cropCallback.onCropped(Uri.fromFile(cameraHelper.getOutputFile()));
                    } else {
                        cropCallback.onCropped(null);
                    }
                }
                break;
        }
    }

    public void handlePickedUri(Uri dataUri) {
        // Compresses first. If no usable file results, it crops the original uri instead, and
        // RetryCropCallback uploads that crop.
        webView.showLoading(null);
        String saveToFilePath = compressAndSave(this, UriPathResolver.getPath(webView.getAppContext(), dataUri));
        if (FileUtils.areValidPaths(new String[]{saveToFilePath})) {
            cropAndUpload(Uri.fromFile(new File(saveToFilePath)));
        } else {
            cropImage(dataUri, new RetryCropCallback(this));
        }
    }

    public void handleImagePath(String imageData) {
        // imageData is decoded from base64 into a file, which then follows the same
        // compress-or-crop path as handlePickedUri. A failed decode answers with code 0.
        webView.showLoading(null);
        FileUtils.decodeBase64ToFile(imageData, new FileUtils.Callback() {

            @Override
            public void onResult(String path, boolean success) {
                if (success) {
                    String saveToPath = compressAndSave(WebImageHandler.this, path);
                    if (FileUtils.areValidPaths(new String[]{saveToPath})) {
                        cropAndUpload(Uri.fromFile(new File(saveToPath)));
                    } else {
                        // Does what RetryCropCallback does, but crops the decoded file rather than
                        // the incoming uri.
                        cropImage(Uri.fromFile(new File(path)), new CropCallback() {
                            @Override
                            public void onCropped(Uri uri) {
                                setCropCallback(WebImageHandler.this, null);
                                cropAndUpload(uri);
                            }
                        });
                    }
                } else {
                    sendBase64Result(null);
                }
            }
        });
    }

    public void onSecondaryResult(String sourceUri, String base64Data, boolean success) {
        // Reports the base64 text through onProgress with the stored requestCode; a failure sends
        // "" with the same code. The caller shown checks bridgeCallback before reaching here.
        if (success) {
            bridgeCallback.onProgress(StringHelper.concatString("", base64Data), requestCode);
        } else {
            bridgeCallback.onProgress("", requestCode);
        }
        webView.hideLoading();
    }

    public void onResult(String base64Data) {
        // With no bridge callback, the result or error is dropped.
        if (bridgeCallback != null) {
            bridgeCallback.onResult(base64Data);
        }
    }

    public void onError(String errorUri) {
        if (bridgeCallback != null) {
            bridgeCallback.onError(errorUri);
        }
    }

    public final void sendBase64Result(String base64Data) {
        // code is 1 for non-empty data and 0 for null or "". For example, "abc" sends {"code": 1,
        // "base64": "abc"} to onSecondary when isBoxedNumber accepts 1.
        if (bridgeCallback != null) {
            bridgeCallback.onSecondary(buildJsonParams(
                    new KeyValuePair<String, Object>("code", TextUtils.isEmpty(base64Data) ? 0 : 1),
                    new KeyValuePair<String, Object>("base64", base64Data)
            ));
        }
        // Loading is hidden even when there is no bridge callback.
        webView.hideLoading();
    }

    public final void sendSharedResult(String saveToImagePath) {
        if (bridgeCallback != null) {
            // The same JSON shape as sendBase64Result, but delivered through onPrimary;
            // saveWebImage is its caller.
            bridgeCallback.onPrimary(buildJsonParams(
                    new KeyValuePair<String, Object>("code", TextUtils.isEmpty(saveToImagePath) ? 0 : 1),
                    new KeyValuePair<String, Object>("base64", saveToImagePath)
            ));
        }
        webView.hideLoading();
    }

    /**
     * Inner, so each callback belongs to one handler instance, and top-level subclasses build it
     * with handler.super(). Overrides must call super, which clears the pending slot.
     */
    public abstract class PickCallback {

        @CallSuper
        public void onPicked(Uri dataUri) {
            setPhotoCallback(WebImageHandler.this, null);
        }
    }

    public abstract class CropCallback {

        @CallSuper
        public void onCropped(Uri dataUri) {
            setCropCallback(WebImageHandler.this, null);
        }
    }

    public final class TitleBarListener extends TitleBar.EmptyCallback {

        @Override
        public boolean onClickBack() {
            return webView.onClickBack();
        }

        @Override
        public void onClickOption() {
            // The option button goes through the privacy dialog helper, with webView::share as the
            // action to run.
            privacyDialog.showDialogAndAgreeInitSdkIfNeed(
                    webView, webView::share, null);
        }
    }

    public void setTitleBarVisible(boolean toShow) {
        // The activity header and the fragment's title bar are switched together. GONE, unlike
        // INVISIBLE, also frees the bar's layout space.
        webView.getTheActivity().setHeaderVisible(toShow);
        if (toShow) {
            webView.titleBar.setVisibility(View.VISIBLE);
        } else {
            webView.titleBar.setVisibility(View.GONE);
        }
    }


    public void pickFromGallery(int requestCode) {
        // Launches right away when checkPermissions returns true, or later from its callback once
        // granted is true; a denial launches nothing. Either way the photo callback is installed
        // right after the launch.
        this.requestCode = requestCode;
        if (AppHelper.checkPermissions(webView, granted -> {
            if (granted) {
                cameraHelper.startImagePick(2);
                createPhotoCallback(requestCode);
            }
        }, new String[]{LocalPermissionManager.Permission.StorageWrite.permissionName})) {
            cameraHelper.startImagePick(2);
            createPhotoCallback(requestCode);
        }
    }

    public void takePhoto(int requestCode) {
        // Same flow as pickFromGallery, but it needs both camera and storage permissions and uses
        // activity request code 1.
        this.requestCode = requestCode;
        if (AppHelper.checkPermissions(webView, granted -> {
            if (granted) {
                cameraHelper.startCameraCapture(1);
                createPhotoCallback(requestCode);
            }
        }, new String[]{LocalPermissionManager.Permission.Camera.permissionName,
                LocalPermissionManager.Permission.StorageWrite.permissionName})) {
            cameraHelper.startCameraCapture(1);
            createPhotoCallback(requestCode);
        }
    }

    public void showDatePicker() {
        datePicker.showDialog();
    }

    public void showRegionPicker() {
        regionPicker.showDialog();
    }

    @DrawableRes
    public int getDrawableId(@NonNull String key) {
        // Missing keys give 0, which Android never assigns as a resource id.
        if (drawableIds.containsKey(key)) {
            return drawableIds.get(key);
        }
        return 0;
    }

    /**
     * Share outcomes are not reported; saveWebImage already sends its result after starting the
     * share.
     */
    @Override
    public void onShareComplete(Platform platform) {

    }

    @Override
    public void onShareError(Platform platform, ErrorInfo errorInfo) {

    }

    @Override
    public void onShareCancel(Platform platform) {

    }

    public void saveWebImage(@NonNull WebViewWrapper wrapper, @NonNull CaptureRequest request) {
        // Captures the web view, crops to the requested rectangle, saves the result to the temp
        // directory, then acts on request.getAction(). Every path ends in sendSharedResult, with
        // code 0 when capture, save or encoding fails.
        Bitmap bitmap = wrapper.captureBitmap();
        if (bitmap != null) {
            RectF rect = request.getRect();
            rect = new RectF(1.0f * rect.left, 1.0f * rect.top,
                    1.0f * rect.right, 1.0f * rect.bottom);
            // Edges are rounded to whole pixels with Math.round, so a left edge of 10.4 becomes 10
            // and a right edge of 20.5 becomes 21.
            Rect right = new Rect(
                    Math.round(rect.left),
                    Math.round(rect.top),
                    Math.round(rect.right),
                    Math.round(rect.bottom));
            bitmap = BitmapKits.cropBitmap(bitmap, right);
            // The saved screenshot has no extension; its name is only the current time in ms.
            String saveToImagePath = StorageMgr.getTemp().getAbsolutePath() + File.separator + System.currentTimeMillis();
            if (BitmapKits.saveBitmap(saveToImagePath, bitmap, Bitmap.CompressFormat.JPEG)) {
                if ("saveToLocal".equals(request.getAction())) {
                    Context context = webView.getAppContext();
                    SystemKits.logcat.info(StringHelper.concatString("insertPhoto2DCIM() --> ", saveToImagePath));
                    String albumDir = StringHelper.appendTwoString(new StringBuilder().append(SystemKits.getDCIM()), File.separator, "appmedia");
                    FileUtils.createDir(albumDir);
                    FileUtils.FileInfo fileInfo = FileUtils.getFileInfo(saveToImagePath);
                    String extension = BitmapKits.getExtension(saveToImagePath);
                    // An extension reported as "unknown" falls back to jpg. The album copy goes to
                    // appmedia under the DCIM folder from SystemKits, named from getFileInfo, or
                    // from getFileName when that returns null.
                    String suffix = "unknown".equals(extension) ? "jpg" : extension;
                    String albumPath = StringHelper.appendThree(StringHelper.newBuilder(albumDir).append(File.separator),
                            fileInfo != null ? fileInfo.name : FileUtils.getFileName(saveToImagePath), ".", suffix);
                    // copy into the album folder only if no file of that name is there yet
                    if (!FileUtils.areValidPaths(new String[]{albumPath})) {
                        FileUtils.copyFile(saveToImagePath, albumPath);
                        SystemKits.insertPhoto2MediaStore(context, albumPath, "截图");
                    }
                    // The toast appears even when the copy was skipped because the file already
                    // existed.
                    webView.showToast("保存到相册");
                } else if ("shareToWechat".equals(request.getAction())) {
                    SocialHelper.shareWechatNative(webView.getTheActivity(), ShareEntity.createImage(saveToImagePath), this);
                } else if ("shareToWechatTimeline".equals(request.getAction())) {
                    SocialHelper.shareWechatTimeline(webView.getTheActivity(), ShareEntity.createImage(saveToImagePath), this);
                }
                // For every action, including unrecognised ones, the saved screenshot is then
                // base64-encoded and returned.
                webView.showLoading(null);
                String sourceUri = BitmapKits.toDataUri(saveToImagePath);
                FileUtils.encodeFileToBase64(saveToImagePath, (resultPath, success) -> {
                    if (success) {
                        sendSharedResult("" + resultPath);
                    } else {
                        sendSharedResult(null);
                    }
                });
            } else {
                sendSharedResult(null);
            }
        } else {
            sendSharedResult(null);
        }
    }

}
