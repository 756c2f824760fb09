/*
 * Wraps the legacy android.hardware.Camera API for ObsoleteVideoLiveStudio. openCamera finds the
 * first camera id with the wanted facing and opens it. It then sets the display orientation, auto
 * focus and white balance on the back camera, and the widest 16:9 preview size no wider than 1920,
 * and reports the size and orientation to the studio. setSurfaceSize records the view size and
 * builds an inverse matrix from view coordinates to the camera's area space. focusAt uses that
 * matrix to place the focus and metering areas. Zoom and area support are read from the parameters
 * on each open.
 */
package selnelio.venus.camera;

import android.app.Activity;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.Camera.Area;
import android.util.Log;
import android.view.Surface;

import selnelio.venus.helper.Helper;
import selnelio.venus.helper.Size2i;
import selnelio.venus.helper.Vec2f;
import selnelio.venus.venus.Venus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import unnamed.AutoFocusCallbacks;
import unnamed.StringHelper;

public final class ObsoleteCameraManager {

    /**
     * A Surface.ROTATION_* value read once at construction; it is not updated if the display
     * rotates later.
     */
    public int screenDegree;
    public boolean isFrontFacing;
    public Camera camera;
    /**
     * Degrees from getDisplayOrientation, used both for the preview and for the touch matrix.
     */
    public int orientation;
    public boolean isAvailable;
    public Size2i cameraSize, displaySize;
    public boolean isZoomSupported, isSmoothZoomSupported;
    public boolean isFocusAreaSupported, isMeteringAreaSupported;
    /**
     * Inverse of the prepareMatrix result; it stays the identity until computeMatrix runs with
     * displaySize set.
     */
    public final Matrix matrix = new Matrix();
    /**
     * Both areas use weight 1000. focusAt overwrites their rects in place, and each list holds
     * exactly its one area for setFocusAreas or setMeteringAreas.
     */
    public final Area focusArea = new Area(new Rect(), 1000);
    public final Area meterArea = new Area(new Rect(), 1000);
    public ObsoleteVideoLiveStudio studio;
    public final ArrayList<Area> focusList = new ArrayList<>(2);
    public final ArrayList<Area> meterList = new ArrayList<>(2);

    public ObsoleteCameraManager(ObsoleteVideoLiveStudio studio, Activity activity, boolean frontFacing) {
        this.studio = studio;
        this.isFrontFacing = frontFacing;
        this.screenDegree = activity.getWindowManager().getDefaultDisplay().getRotation();
        focusList.add(focusArea);
        meterList.add(meterArea);
    }

    /**
     * The square's side is max(camera width, height) / 12 times coefficient. For example, a
     * 1920x1080 camera gives 160 for focus. A tap at (540, 960) in a 1080x1920 view gives the view
     * square (460, 880, 620, 1040), which the matrix then maps into camera area space. The clamp
     * bounds are meant to keep the square inside the view.
     */
    private void calculateTapArea(float centerX, float centerY, float coefficient, Rect rect) {
        float areaSize = getAreaSize(cameraSize) * coefficient;
        float left = Helper.clamp(centerX - areaSize / 2, 0, displaySize.width - areaSize);
        float top = Helper.clamp(centerY - areaSize / 2, 0, displaySize.height - areaSize);

        final RectF rectF = new RectF(left, top, left + areaSize, top + areaSize);
        matrix.mapRect(rectF);
        Helper.rectFToRect(rectF, rect);
    }

    /**
     * Does nothing while displaySize is null, so the previous matrix stays in use until
     * setSurfaceSize supplies a size.
     */
    private void computeMatrix(int orientation, boolean isFront) {
        if (displaySize != null) {
            Matrix matrix = new Matrix();
            prepareMatrix(matrix, isFront, orientation, displaySize.width, displaySize.height);
            // The matrix computed above maps camera coordinates to preview
            // coordinates. Here we invert it for touch-to-focus.
            matrix.invert(this.matrix);
        }
    }

    /**
     * The parameters are set first, then the matrix is computed, and then the parameters are read
     * again for the capability flags. If no 16:9 size exists, selectCameraSize throws and
     * openCamera's catch closes the camera.
     */
    private void configCameraParams(int cameraId) {
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, cameraInfo);
        int displayRotation = getDisplayRotation(screenDegree);
        orientation = getDisplayOrientation(cameraInfo, displayRotation);
        Log.e("ObsoleteCameraManager", "display rotation: " + displayRotation);
        Log.e("ObsoleteCameraManager", "display orientation: " + orientation);

        camera.setDisplayOrientation(orientation);
        Camera.Parameters parameters = camera.getParameters();
        if (isBackFacing()) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            parameters.setWhiteBalance(Camera.Parameters.WHITE_BALANCE_AUTO);
        }
        selectCameraSize(parameters, isFrontFacing);
        parameters.setPreviewSize(cameraSize.width, cameraSize.height);
        camera.setParameters(parameters);
        computeMatrix(orientation, isFrontFacing);

        parameters = camera.getParameters();
        isZoomSupported = parameters.isZoomSupported();
        isSmoothZoomSupported = parameters.isSmoothZoomSupported();
        isFocusAreaSupported = isFocusAreaSupported(parameters);
        isMeteringAreaSupported = isMeteringAreaSupported(parameters);

        studio.onCameraOpen(cameraSize, makeOrientation(), orientation);
    }

    /**
     * Keeps sizes at most 1920 wide with an exact 16:9 ratio, tested in integers: 1920x1080 passes
     * because 17280 equals 17280, while 1440x1080 fails.
     */
    private List<Camera.Size> filterCameraSize(List<Camera.Size> sizes, boolean frontFacing) {
        List<Camera.Size> results = new ArrayList<>(sizes.size());
        for (Camera.Size size : sizes) {
            if (size.width <= 1920 && (size.width * 9) == (size.height * 16)) {
                results.add(size);
            }
            if (frontFacing) {
                StringHelper.newBuilder("front camera size: ").append(size.width).append(" x ").append(size.height).toString();
            } else {
                StringHelper.newBuilder("back camera size: ").append(size.width).append(" x ").append(size.height).toString();
            }
        }
        return results;
    }

    public static float getAreaSize(final Size2i previewSize) {
        final int x = Math.max(previewSize.width, previewSize.height);
        return x / 12F;
    }

    /**
     * Returns the first id whose facing matches, or -1 when none does.
     */
    public static int getCameraId(int facing) {
        int numberOfCameras = Camera.getNumberOfCameras();
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int id = 0; id < numberOfCameras; id++) {
            Camera.getCameraInfo(id, info);
            if (info.facing == facing) {
                return id;
            }
        }
        return -1;
    }

    /**
     * For example, a back camera with orientation 90 on an unrotated display gives 90. A front
     * camera with orientation 270 gives 270 and then 360 - 270 = 90, which offsets the front
     * camera's mirroring.
     */
    public static int getDisplayOrientation(Camera.CameraInfo info, int rotation) {
        int degrees = 0;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            degrees = (info.orientation + rotation) % 360;
            degrees = (360 - degrees) % 360;
        } else {
            degrees = (info.orientation - rotation + 360) % 360;
        }
        return degrees;
    }

    /**
     * Converts a Surface.ROTATION_* constant to degrees; an unknown value counts as 0.
     */
    public static int getDisplayRotation(int screenDegree) {
        switch (screenDegree) {
            case Surface.ROTATION_0:
                return 0;
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            default:
                return 0;
        }
    }

    /**
     * Needs at least one focus area and "auto" among the supported focus modes.
     */
    public static boolean isFocusAreaSupported(Camera.Parameters parameters) {
        return (parameters.getMaxNumFocusAreas() > 0
                && isSupported(parameters.getSupportedFocusModes()));
    }

    public static boolean isMeteringAreaSupported(Camera.Parameters parameters) {
        return (parameters.getMaxNumMeteringAreas() > 0);
    }

    /**
     * A null list counts as unsupported.
     */
    public static boolean isSupported(List<String> list) {
        return list != null && list.indexOf("auto") >= 0;
    }

    private Vec2f makeOrientation() {
        return isFrontFacing ? new Vec2f(-1, 1) : new Vec2f(1, 1);
    }

    /**
     * isAvailable is set before configuration, so a failure during configCameraParams reaches
     * openCamera's catch, which resets the state through closeCamera.
     */
    private void openCameraInternal(int facing) {
        int cameraId = getCameraId(facing);
        camera = Camera.open(cameraId);

        if (camera != null) {
            isAvailable = true;
            configCameraParams(cameraId);
        } else {
            Log.e("ObsoleteCameraManager", "打开相机失败：可能是没有打开权限");
        }
    }

    /**
     * Builds the transform from camera area space, -1000 to 1000 on each axis, to view pixels:
     * optional mirror, rotation, scale by view size / 2000, then a shift to the view centre. For a
     * 1080x1920 view with no rotation, camera (0, 0) maps to (540, 960) and (1000, 1000) maps to
     * (1080, 1920).
     */
    public static void prepareMatrix(Matrix matrix, boolean mirror, int displayOrientation,
                                     int viewWidth, int viewHeight) {
        matrix.setScale(mirror ? -1 : 1, 1);
        matrix.postRotate(displayOrientation);
        matrix.postScale(viewWidth / 2000f, viewHeight / 2000f);
        matrix.postTranslate(viewWidth / 2f, viewHeight / 2f);
    }

    /**
     * Picks the widest filtered size; on equal widths the earlier entry is kept. It throws when
     * the filter leaves nothing.
     */
    private void selectCameraSize(Camera.Parameters parameters, boolean frontFacing) {
        List<Camera.Size> sizes = filterCameraSize(parameters.getSupportedPreviewSizes(), frontFacing);

        if (sizes.isEmpty()) {
            throw new RuntimeException("not found desire camera size");
        } else {
            int width = sizes.get(0).width;
            int height = sizes.get(0).height;

            for (Camera.Size size : sizes) {
                if (size.width > width) {
                    width = size.width;
                    height = size.height;
                }
            }

            cameraSize = new Size2i(width, height);

            if (frontFacing) {
                StringHelper.newBuilder("final use front camera size: ").append(cameraSize).toString();
            } else {
                StringHelper.newBuilder("final use back camera size: ").append(cameraSize).toString();
            }
        }
    }

    /**
     * The preview callback is cleared and the preview stopped before release; the released object
     * cannot be used again, so the reference is dropped.
     */
    public void closeCamera() {
        isAvailable = false;
        if (camera != null) {
            Log.e("ObsoleteCameraManager", "closeCamera()");
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    public void destroy() {
        closeCamera();
    }

    /**
     * Needs an open camera. The metering square is four times the side of the focus square, and
     * autoFocus runs only when focus areas are supported.
     */
    public void focusAt(float pointX, float pointY) {
        Camera.Parameters parameters = camera.getParameters();
        parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);

        if (isFocusAreaSupported) {
            calculateTapArea(pointX, pointY, 1F, focusArea.rect);
            parameters.setFocusAreas(focusList);
        } else {
            Log.e("ObsoleteCameraManager", "不支持对焦");
        }

        if (isMeteringAreaSupported) {
            calculateTapArea(pointX, pointY, 4F, meterArea.rect);
            parameters.setMeteringAreas(meterList);
        } else {
            Log.e("ObsoleteCameraManager", "不支持设置焦距");
        }

        camera.setParameters(parameters);
        if (isFocusAreaSupported) {
            camera.autoFocus(AutoFocusCallbacks.instance);
        }
    }

    public boolean isBackFacing() {
        return !isFrontFacing;
    }

    public boolean isCameraAvailable() {
        return isAvailable && camera != null;
    }

    public boolean isSmoothZoomSupported() {
        return isSmoothZoomSupported;
    }

    public boolean isZoomSupported() {
        return isZoomSupported;
    }

    public void onSurfaceAvailable() {
        studio.onCameraOpen(cameraSize, makeOrientation(), orientation);
    }

    /**
     * Opens only when no camera is held. Any exception, including a missing 16:9 size, is logged
     * and followed by closeCamera.
     */
    public void openCamera() {
        try {
            if (!isAvailable && camera == null) {
                openCameraInternal(isFrontFacing ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK);
            }
        } catch (Exception e) {
            e.printStackTrace();
            closeCamera();
        }
    }

    /**
     * Ignored until the camera is available, so call it after openCamera, or displaySize and the
     * matrix stay as they were.
     */
    public void setSurfaceSize(Surface surface) {
        if (isAvailable) {
            displaySize = Venus.getSurfaceSize(surface);
            computeMatrix(orientation, isFrontFacing);
        }
    }

    /**
     * If setPreviewTexture throws an IOException, it is only logged and the preview does not
     * start.
     */
    public void startPreview(SurfaceTexture surfaceTexture) {
        try {
            camera.setPreviewTexture(surfaceTexture);
            camera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void swapCamera() {
        isFrontFacing = !isFrontFacing;
        closeCamera();
        openCamera();
    }

    /**
     * Any mode other than torch, including the null returned when flash is unsupported, is
     * switched to torch.
     */
    public void swapFlash() {
        Camera.Parameters parameters = camera.getParameters();
        String flashMode = parameters.getFlashMode();

        if (Camera.Parameters.FLASH_MODE_TORCH.equals(flashMode)) {
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
        } else {
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
        }
        camera.setParameters(parameters);
    }

}
