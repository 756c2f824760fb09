/*
 * Drives a photo pick for a ViewComponent: camera capture or album choice, then cropping, then
 * compression, with the compressed file's path handed to a PickerCallback. Request code 1 is the
 * camera, 2 the album and 3 the crop. DataReceiver, registered on the component under this class's
 * name, routes each result to the next step. The crop step and every failure branch remove the
 * receiver.
 */
package com.evvimex.zishuo.widget.dialog;

import android.content.Intent;

import com.selnelio.tools.content.ContentUriKits;
import com.selnelio.tools.file.FileKits;
import com.selnelio.ui.base.ComponentCallback;
import com.selnelio.ui.base.ViewComponent;
import com.selnelio.ui.content.LocalPermissionManager;
import com.selnelio.ui.custom.picker.PhotoPicker;
import unnamed.AppHelper;

public class PhotoPickerDelegate {

    private ViewComponent mComponent;
    private PhotoPicker mPhotoPicker;
    private PickerCallback mCallback;

    public PhotoPickerDelegate(ViewComponent component) {
        mComponent = component;
        mPhotoPicker = new PhotoPicker(mComponent);
        // Registration happens only here, and only when no callback is stored under this class
        // name.
        if (mComponent.getCallback(PhotoPickerDelegate.class.getName()) == null) {
            mComponent.addCallback(PhotoPickerDelegate.class.getName(), new DataReceiver());
        }
    }

    public void setPickCallback(PickerCallback callback) {
        mCallback = callback;
    }

    public void openCamera() {
        // If checkPermissions returns true, the camera starts at once; otherwise the lambda starts
        // it when the permission result is granted.
        if (AppHelper.checkPermissions(mComponent,
                (granted) -> {
                    if (granted) {
                        mPhotoPicker.startCamera(1);
                    }
                },
                LocalPermissionManager.Permission.Camera.permissionName,
                LocalPermissionManager.Permission.StorageWrite.permissionName)) {
            mPhotoPicker.startCamera(1);
        }
    }

    public void openAlbums() {
        if (AppHelper.checkPermissions(mComponent,
                (granted) -> {
                    if (granted) {
                        mPhotoPicker.startSystemAlbum(2);
                    }
                },
                LocalPermissionManager.Permission.StorageWrite.permissionName)) {
            mPhotoPicker.startSystemAlbum(2);
        }
    }

    private class DataReceiver extends ComponentCallback {
        @Override
        public void onResult(int requestCode, int resultCode, Intent data) {
            super.onResult(requestCode, resultCode, data);
            switch (requestCode) {
                case 1:
                    // A missing photo file ends the flow without a message.
                    if (FileKits.isFilesExist(mPhotoPicker.getPhoto())) {
                        mPhotoPicker.startPhotoCrop(ContentUriKits.getImageContentUri(mComponent.getAppContext(), mPhotoPicker.getPhoto().getAbsolutePath()), 3);
                    } else {
                        mComponent.removeCallback(this);
                    }
                    break;
                case 2:
                    if (data != null) {
                        try {
                            // Failures to start the crop are caught; they end the flow and show a
                            // toast.
                            mPhotoPicker.startPhotoCrop(data.getData(), 3);
                        } catch (Exception e) {
                            mComponent.removeCallback(this);
                            mComponent.showToast("操作失败");
                        }
                    } else {
                        mComponent.removeCallback(this);
                    }
                    break;
                case 3:
                    if (data != null) {
                        mPhotoPicker.compress();
                        if (FileKits.isFilesExist(mPhotoPicker.getCompress())) {
                            // mCallback is used without a null check, so setPickCallback must be
                            // called before a crop result arrives.
                            mCallback.onResult(mPhotoPicker.getCompress());
                        } else {
                            mComponent.showToast("操作失败");
                        }
                    }
                    mComponent.removeCallback(this);
                    break;
            }
        }
    }

    public interface PickerCallback {
        void onResult(String path);
    }
}
