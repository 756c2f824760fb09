/*
 * Lets a ViewComponent take a photo or choose one from the gallery, crop it and receive the
 * resulting file path. startCamera and startGallery check permissions through AppHelper and start
 * PhotoPicker with request code 1 for the camera or 2 for the gallery. A PickResultCallback
 * registered on the host under this class's name answers codes 1 and 2 by starting a crop with
 * code 3. On code 3 it compresses the output and passes its path to the PickCallback, so
 * setCallback must be called before a crop completes.
 */
package unnamed;

import com.selnelio.ui.base.ComponentCallback;
import com.selnelio.ui.base.ViewComponent;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.selnelio.ui.content.LocalPermissionManager;

import java.io.File;

/**
 * 照片选取帮助类：拍照、相册都行
 */
public class MediaPickHelper {

    public PhotoPicker pickerHelper;

    public ViewComponent host;

    public PickCallback callback;

    public MediaPickHelper(ViewComponent host) {
        this.host = host;
        this.pickerHelper = new PhotoPicker(host);

        // Registered once per host. A second helper on the same host adds nothing, so results keep
        // reaching the first helper's inner callback, its picker and its PickCallback.
        if (this.host.getCallback(MediaPickHelper.class.getName()) == null) {
            this.host.addCallback(MediaPickHelper.class.getName(), new PickResultCallback());
        }
    }

    public void setCallback(@NonNull PickCallback callback) {
        this.callback = callback;
    }

    /**
     * 拍照，需要相机和存储两个权限，授权后才启动
     */
    public void startCamera() {
        // Capture starts immediately when checkPermissions returns true, or later from the lambda
        // once it reports a grant.
        if (AppHelper.checkPermissions(host, grant -> {
            if (grant) {
                pickerHelper.startCameraCapture(1);
            }
        }, new String[]{LocalPermissionManager.Permission.Camera.permissionName,
                LocalPermissionManager.Permission.StorageWrite.permissionName})) {
            pickerHelper.startCameraCapture(1);
        }
    }

    /**
     * 相册，申请存储权限
     */
    public void startGallery() {
        // Only the storage write permission is requested for the gallery path.
        if (AppHelper.checkPermissions(host, grant -> {
            if (grant) {
                pickerHelper.startImagePick(2);
            }
        }, new String[]{LocalPermissionManager.Permission.StorageWrite.permissionName})) {
            pickerHelper.startImagePick(2);
        }
    }

    /**
     * 结果回调
     */
    public class PickResultCallback extends ComponentCallback {

        public PickResultCallback() {
        }

        @Override
        public void onResult(int requestCode, int resultCode, Intent data) {
            // Other request codes are ignored and leave the callback registered.
            switch (requestCode) {
                case 1: //拍照
                    //拍照得到的文件存在，进行裁剪
                    if (FileUtils.allExist(new File[]{pickerHelper.getOutputFile()})) {
                        pickerHelper.cropImage(UriPathResolver.toUri(host.getAppContext(), pickerHelper.getOutputFile()), 3);
                    } else {
                        host.removeCallback(this);
                    }
                    break;
                case 2: //相册
                    if (data != null) {
                        try {
                            // A failure to start the crop from the gallery result removes the
                            // callback and shows a failure toast.
                            pickerHelper.cropImage(data.getData(), 3);
                        } catch (Exception e) {
                            host.removeCallback(this);
                            host.showToast("操作失败");
                        }
                    } else {
                        host.removeCallback(this);
                    }
                    break;
                case 3: //裁剪
                    // A crop result without data skips compression and the PickCallback, but the
                    // callback is still removed below.
                    if (data != null) {
                        pickerHelper.compressOutputFile();

                        if (FileUtils.areValidPaths(new String[]{pickerHelper.getResultPath()})) {
                            //拿到结果
                            callback.onPicked(pickerHelper.getResultPath());
                        } else {
                            host.showToast("操作失败");
                        }
                    }
                    // The callback is removed after every crop result. Because only the
                    // constructor registers it, a later pick needs a new helper for its results to
                    // be handled.
                    host.removeCallback(this);
                    break;
            }
        }
    }

    /**
     * 拿图片的回调
     */
    public interface PickCallback {

        void onPicked(@Nullable String picPath);

    }
}
