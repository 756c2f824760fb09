/*
 * Bottom dialog that gets one image from the album or the camera, optionally crops it, and hands
 * its Uri to a subclass's deliverResult. onShown registers ResultCallback with the activity and
 * onDismissed removes it, so activity results reach the dialog only while it is shown. Results go
 * from onResult through processUri, which either crops or passes the Uri straight on, to
 * onFileSelected, which delivers it. callback is cleared after each delivery, so it gets at most
 * one result, and a dismissal before any delivery reports null.
 */
package com.evvimex.zishuo.ui.webview;

import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.webkit.ValueCallback;

import com.evvimex.zishuo.R;
import com.selnelio.ui.content.LocalPermissionManager;
import com.evvimex.zishuo.base.LocalDialogBase;

import java.io.File;

import unnamed.AppHelper;
import com.selnelio.ui.base.ComponentCallback;
import com.selnelio.ui.base.ViewComponent;
import unnamed.PhotoPicker;
import unnamed.UriPathResolver;

public abstract class DialogFilePicker<CallbackType, Params> extends LocalDialogBase {

    public PhotoPicker pickerHelper;
    public ComponentCallback resultCallback;
    public ValueCallback<CallbackType> callback;
    /**
     * When true, every picked or captured image goes through a crop request before delivery.
     */
    public boolean cropEnabled;

    public DialogFilePicker(ViewComponent page, boolean crop, @NonNull ValueCallback<CallbackType> callback, Params explain) {
        super(page);
        setLayoutStyle(R.layout.dialog_file_picker);
        setGravity(Gravity.BOTTOM);

        cropEnabled = crop;
        pickerHelper = new PhotoPicker(host2.getTheActivity());
        this.callback = callback;
        this.resultCallback = new ResultCallback();
    }

    @Override
    public void onDismissed() {
        super.onDismissed();

        // If no file was delivered yet, the callback still receives null, so the waiting side is
        // answered even when the user cancels.
        if (callback != null) {
            deliverResult(callback, null);
            callback = null;
        }

        host2.getTheActivity().removeCallback(resultCallback);
    }

    @Override
    public void onShown() {
        super.onShown();
        host2.getTheActivity().addCallback(resultCallback);
    }

    public void cancelDialog() {
        cancelIfAllowed();
    }

    public void forwardAlbums() {
        // a true result means the permissions are already held
        if (AppHelper.checkPermissions(host2, pass -> {
            if (pass) {
                pickerHelper.startImagePick(2);
            }
        }, new String[]{LocalPermissionManager.Permission.StorageWrite.permissionName})) {
            pickerHelper.startImagePick(2);
        }
    }

    public void forwardCamera() {
        if (AppHelper.checkPermissions(host2, grant -> {
            if (grant) {
                // Request code 1 matches the camera case in onResult; camera and storage-write
                // permission are both requested before capture.
                pickerHelper.startCameraCapture(1);
            }
        }, new String[]{LocalPermissionManager.Permission.Camera.permissionName,
                LocalPermissionManager.Permission.StorageWrite.permissionName})) {
            pickerHelper.startCameraCapture(1);
        }
    }

    public final void processUri(Uri uri) {

        try {
            // Cropping issues request code 3, whose result returns through onResult to
            // onFileSelected; without cropping the Uri is delivered right away.
            if (cropEnabled) {
                pickerHelper.cropImage(uri, 3);
            } else {
                onFileSelected(uri);
            }
        } catch (Exception e) {
            // Any exception while starting the crop or delivering is shown as a message instead of
            // propagating, and the dialog is not closed here.
            showMessage("裁剪失败");
        }
    }

    /**
     * 投递结果给callback
     */
    public abstract void deliverResult(@NonNull ValueCallback<CallbackType> callback, Uri data);

    public final void onFileSelected(Uri uri) {
        // A null Uri delivers nothing, but the dialog is still cancelled; if that dismissal goes
        // through, onDismissed then reports null.
        if (uri != null) {
            if (cropEnabled) {
                // On the crop path the Uri is delivered only if compressing leaves a non-empty
                // result path; the Uri passed on is still the crop's, not that path.
                pickerHelper.compressOutputFile();
                if (!TextUtils.isEmpty(pickerHelper.getResultPath()) && callback != null) {
                    deliverResult(callback, uri);
                    callback = null;
                }
            } else if (callback != null) {
                deliverResult(callback, uri);
                callback = null;
            }
        }

        cancelIfAllowed();
    }

    public final class ResultCallback extends ComponentCallback {

        @Override
        public void onResult(int requestCode, int resultCode, Intent data) {
            switch (requestCode) {
                // 选择本地
                case 2: {
                    if (data != null && data.getData() != null) {
                        processUri(data.getData());
                    }
                    break;
                }

                // 相机拍摄
                case 1: {
                    // Camera results are read from pickerHelper's output file, not from the
                    // Intent; if that file does not exist the result is ignored.
                    if (pickerHelper.getOutputFile().exists()) {
                        if (cropEnabled) {
                            processUri(UriPathResolver.fromFile(DialogFilePicker.this.getContext(), pickerHelper.getOutputFile()));
                        } else {
                            // Without cropping, the capture is compressed first and the compressed
                            // file's Uri is sent on, which processUri then delivers directly.
                            pickerHelper.compressOutputFile();
                            processUri(UriPathResolver.fromFile(DialogFilePicker.this.getContext(), new File(pickerHelper.getResultPath())));
                        }
                    }
                    break;
                }

                case 3: {
                    if (data != null) {
                        onFileSelected(data.getData());
                    }
                    break;
                }

                default:
                    break;
            }
        }
    }
}
