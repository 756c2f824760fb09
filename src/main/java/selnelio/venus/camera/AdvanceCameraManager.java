/*
 * Drives a camera2 device for AdvanceVideoLiveStudio. openCamera asks CameraManager to open camera
 * "0" or "1" and passes this object as the state callback. onOpened stores the device and calls
 * the studio's onCameraOpen, which can call startPreview. startPreview builds a TEMPLATE_RECORD
 * request on the preview surface and creates a capture session. When that session is configured,
 * onCaptureSessionCreated stores it and starts the repeating request. focusAt and swapFlash change
 * the shared requestBuilder and resend it on previewSession, so they only work once a session
 * exists; closeCamera tears down the session first and then the device.
 */
package selnelio.venus.camera;

import android.app.Activity;
import android.graphics.Rect;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.MeteringRectangle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.Surface;

import selnelio.venus.helper.Helper;
import selnelio.venus.helper.Size2i;
import selnelio.venus.helper.Vec2f;
import selnelio.venus.venus.Venus;

import java.util.Collections;
import java.util.concurrent.Semaphore;

public final class AdvanceCameraManager extends CameraDevice.StateCallback {

    /**
     * Set by openCamera to "1" for the front camera and "0" otherwise; focusAt reads the sensor
     * characteristics for this id.
     */
    public String cameraId;
    public boolean isFront;
    /**
     * Preview surface size set by setSurfaceSize; calcTapAreaForCamera2 divides by its width and
     * height, so it must be set before focusAt.
     */
    public Size2i displaySize;
    public boolean isFlashTorch;

    /**
     * Fixed at 90 by openCamera and passed to the studio on every onCameraOpen call.
     */
    public int rotation;
    /**
     * Set true in onOpened and cleared only by closeCamera; isCameraAvailable also needs device to
     * be non-null.
     */
    public boolean isAvailable;
    public CameraDevice device;
    public CameraManager manager;
    public AdvanceVideoLiveStudio studio;
    /**
     * Created by startPreview and reused by every later request, so values set by focusAt and
     * swapFlash carry into each rebuilt repeating request.
     */
    public CaptureRequest.Builder requestBuilder;
    public CameraCaptureSession previewSession;
    /**
     * Single permit; closeCamera acquires it, but openCamera does not.
     */
    public Semaphore cameraOpenCloseLock = new Semaphore(1);

    /**
     * Only looks up the CameraManager; nothing opens until openCamera is called.
     */
    public AdvanceCameraManager(Activity activity, AdvanceVideoLiveStudio videoLiveStudio, boolean frontFacing) {
        this.studio = videoLiveStudio;
        this.isFront = frontFacing;
        this.manager = (CameraManager) activity.getSystemService(Activity.CAMERA_SERVICE);
    }

    /**
     * Both flags are cleared before the lock is taken, so isCameraAvailable reads false at once
     * and the torch state starts off after a reopen.
     */
    public void closeCamera() {
        isAvailable = false;
        isFlashTorch = false;

        try {
            cameraOpenCloseLock.acquire();

            if (null != previewSession) {
                try {
                    // Drops pending and in-flight captures before closing; a failure here is only
                    // logged, because the finally block still closes the session.
                    previewSession.abortCaptures();
                } catch (CameraAccessException | IllegalStateException e) {
                    e.printStackTrace();
                } finally {
                    previewSession.close();
                    previewSession = null;
                    Log.e("AdvanceCameraManager", "closeSession()");
                }
            }

            // The device is closed after its session, which was created on it.
            if (null != device) {
                device.close();
                device = null;
                Log.e("AdvanceCameraManager", "closeDevice()");
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        } finally {
            cameraOpenCloseLock.release();
        }
    }

    public void destroy() {
        closeCamera();
    }

    /**
     * Picks one metering rectangle from the tap, uses it for both exposure and focus, and switches
     * AF to single-shot AUTO mode, replacing the continuous-video mode set when the session was
     * created.
     */
    public void focusAt(float x, float y) {
        try {
            CameraCharacteristics characteristics = manager.getCameraCharacteristics(cameraId);
            MeteringRectangle[] area = {calcTapAreaForCamera2(characteristics, x, y)};

            requestBuilder.set(CaptureRequest.CONTROL_AF_MODE,
                    CaptureRequest.CONTROL_AF_MODE_AUTO);
            requestBuilder.set(CaptureRequest.CONTROL_AE_REGIONS, area);
            requestBuilder.set(CaptureRequest.CONTROL_AF_REGIONS, area);
            // The first request switches to single-shot AF on the new regions. The second sends the
            // trigger once, so the scan starts with those regions already in effect.
            previewSession.setRepeatingRequest(requestBuilder.build(), null, null);
            requestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER,
                    CameraMetadata.CONTROL_AF_TRIGGER_START);
            previewSession.capture(requestBuilder.build(), null, null);
            // Resets the trigger in the shared builder so that later builds, such as the one in
            // swapFlash, do not start another focus scan.
            requestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER,
                    CameraMetadata.CONTROL_AF_TRIGGER_IDLE);
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    public boolean isBackFacing() {
        return !isFront;
    }

    public boolean isCameraAvailable() {
        return device != null && isAvailable;
    }

    @Override
    public void onClosed(@NonNull CameraDevice camera) {
        super.onClosed(camera);
        device = null;
        Log.e("AdvanceCameraManager", "onClosed(device)");
    }

    /**
     * The device is closed and the reference is dropped. isAvailable stays set, but
     * isCameraAvailable still reads false because device is null.
     */
    @Override
    public void onDisconnected(@NonNull CameraDevice camera) {
        Log.e("AdvanceCameraManager", "onDisconnected(device)");
        camera.close();
        device = null;
    }

    @Override
    public void onError(@NonNull CameraDevice camera, int error) {
        Log.e("AdvanceCameraManager", "onError(device)");
        camera.close();
        device = null;
    }

    @Override
    public void onOpened(@NonNull CameraDevice camera) {
        Log.e("AdvanceCameraManager", "onOpened(device)");
        this.device = camera;
        this.isAvailable = true;
        studio.onCameraOpen(new Size2i(1920, 1080), makeOrientation(), rotation);
    }

    /**
     * Sends the same report again when a preview surface arrives after the device has already
     * opened.
     */
    public void onSurfaceAvailable() {
        studio.onCameraOpen(new Size2i(1920, 1080), makeOrientation(), rotation);
    }

    /**
     * The guards make repeated calls do nothing while a device or session is held. A null handler
     * means the state callbacks arrive on the calling thread's looper.
     */
    public void openCamera() {
        if (null != device) return;
        if (null != previewSession) return;
        Log.e("AdvanceCameraManager", "openCamera()");
        try {
            rotation = 90;
            cameraId = String.valueOf(isFront ? 1 : 0);
            manager.openCamera(cameraId, this, null);
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    public void setSurfaceSize(Surface previewSurface) {
        displaySize = Venus.getSurfaceSize(previewSurface);
    }

    /**
     * Needs an opened device. The session's onConfigured callback also arrives on the calling
     * thread's looper, because the handler is null.
     */
    public void startPreview(Surface previewSurface) throws CameraAccessException {
        requestBuilder = device.createCaptureRequest(CameraDevice.TEMPLATE_RECORD);
        requestBuilder.addTarget(previewSurface);

        device.createCaptureSession(Collections.singletonList(previewSurface), new CameraCaptureSession.StateCallback() {

            @Override
            public void onClosed(@NonNull CameraCaptureSession session) {
                super.onClosed(session);
                Log.e("AdvanceCameraManager", "onClosed(session)");
            }

            @Override
            public void onConfigureFailed(@NonNull CameraCaptureSession session) {
                Log.e("AdvanceCameraManager", "onConfigureFailed(session)");
            }

            @Override
            public void onConfigured(@NonNull CameraCaptureSession session) {
                Log.e("AdvanceCameraManager", "onConfigured(session)");
                try {
                    onCaptureSessionCreated(session);
                } catch (CameraAccessException e) {
                    e.printStackTrace();
                }
            }
        }, null);
    }

    /**
     * closeCamera clears both device and previewSession, so the guards in openCamera pass and the
     * other camera id is opened.
     */
    public void swapCamera() {
        isFront = !isFront;
        closeCamera();
        openCamera();
    }

    /**
     * Toggles FLASH_MODE between OFF and TORCH in the shared builder and makes it the repeating
     * request. This needs previewSession, which exists only after onCaptureSessionCreated.
     */
    public void swapFlash() {
        try {
            if (isFlashTorch) {
                isFlashTorch = false;
                requestBuilder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_OFF);
            } else {
                isFlashTorch = true;
                requestBuilder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_TORCH);
            }
            previewSession.setRepeatingRequest(requestBuilder.build(), null, null);
            Log.e("AdvanceCameraManager", "swapFlash()");
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps a touch point to the sensor with a 90-degree turn: the touch y, as a fraction of the
     * display height, scales sensor.right, and the mirrored touch x scales sensor.bottom. Each
     * value is then widened by 120 on each side. For example, with a 1080x1920 display, a sensor
     * right of 4000 and bottom of 3000, a tap at (540, 960) gives top 2000 and left 1500. The
     * resulting Rect is (1880, 1380, 2120, 1620), with weight 1.
     */
    private MeteringRectangle calcTapAreaForCamera2(CameraCharacteristics characteristics, float x, float y) {
        Rect sensor = characteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
        // map the touch point into sensor active-array coordinates
        int displayWidth = displaySize.width;
        int displayHeight = displaySize.height;
        int top = (int) ((y / displayHeight) * sensor.right);
        int left = (int) (((displayWidth - x) / displayWidth) * sensor.bottom);
        int dy = 120;
        int dx = 120;
        int clampedTop = Helper.clamp((top - dy), 0, sensor.right);
        int clampedLeft = Helper.clamp((left - dx), 0, sensor.bottom);
        int right = Helper.clamp((top + dy), top, sensor.right);
        int bottom = Helper.clamp((left + dx), left, sensor.bottom);
        // The Rect constructor takes left, top, right, bottom, so the value named top is used as
        // the horizontal sensor coordinate.
        Rect area = new Rect(clampedTop, clampedLeft, right, bottom);
        return new MeteringRectangle(area, 1);
    }

    /**
     * Front camera gives (-1, 1) and back camera gives (1, 1); the studio passes these to
     * capture.setOrientation.
     */
    private Vec2f makeOrientation() {
        return isFront ? new Vec2f(-1, 1) : new Vec2f(1, 1);
    }

    /**
     * previewSession becomes non-null only here. The torch flag is reset because the builder has
     * no flash mode set yet; auto control, continuous-video AF and auto exposure become the
     * repeating request.
     */
    private void onCaptureSessionCreated(CameraCaptureSession session) throws CameraAccessException {
        isFlashTorch = false;
        previewSession = session;

        requestBuilder.set(CaptureRequest.CONTROL_MODE, CameraMetadata.CONTROL_MODE_AUTO);
        requestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest
                .CONTROL_AF_MODE_CONTINUOUS_VIDEO);
        requestBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON);
        session.setRepeatingRequest(requestBuilder.build(), null, null);
    }

}
