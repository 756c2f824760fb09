package com.selnelio.tools.media.camera;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * SurfaceView that shows the preview of camera 0 and binds it whenever both the camera and the
 * surface are available.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback2,
        CameraContext.Callback, Camera.AutoFocusCallback, Camera.AutoFocusMoveCallback {

    private static final String TAG = "CameraPreview";
    private SurfaceHolder mHolder;
    private Camera mCamera;
    private CameraContext mCameraContext;

    public CameraPreview(Context context) {
        super(context);
        mCameraContext = CameraContext.getInstance(context);
        mCameraContext.addCallback(this);
        // The open result is posted to the main thread, so it cannot arrive before the holder
        // callback below is installed.
        mCameraContext.openCamera(0);
        // Install a SurfaceHolder.Callback so we get notified when the
        // underlying surface is created and destroyed.
        mHolder = getHolder();
        mHolder.addCallback(this);
        // Required for camera preview on older Android versions and ignored on newer ones.
        mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    public void surfaceCreated(SurfaceHolder holder) {
        // The Surface has been created, now tell the camera where to draw the preview.
        if (null != mCamera) {
            bindPreview();
        } else {
            // No camera has been delivered yet, so request one. onOpen will bind the preview.
            mCameraContext.openCamera(0);
        }
    }

    public void surfaceDestroyed(SurfaceHolder holder) {
        // Stop the preview and release the camera along with the surface.
        if (null != mCamera) {
            mCamera.stopPreview();
        }
        // Releases the camera. Clearing mCamera makes the next surfaceCreated open it again.
        mCameraContext.destroy();
        mCamera = null;
    }

    public void surfaceRedrawNeeded(SurfaceHolder holder) {

    }

    /**
     * mCamera is null until onOpen arrives, and both blocks below catch and log any exception.
     */
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        if (mHolder.getSurface() == null) {
            // preview surface does not exist
            return;
        }

        // stop preview before making changes
        try {
            mCamera.stopPreview();
        } catch (Exception e) {
            // ignore: tried to stop a non-existent preview
        }

        // restart preview
        try {
            mCamera.setPreviewDisplay(mHolder);
            mCamera.startPreview();
        } catch (Exception e) {
            Log.d(TAG, "Error starting camera preview: " + e.getMessage());
        }
    }

    @Override
    public void onOpen(int index, Camera camera, boolean isBackCamera) {
        mCamera = camera;
        // Rotates the preview 90 degrees clockwise for a portrait display.
        mCamera.setDisplayOrientation(90);
        // While the holder is inside its creation callbacks, those callbacks do the binding.
        if (!getHolder().isCreating()) {
            bindPreview();
        }
    }

    @Override
    public void onError(int index, String reason) {
        Log.e(TAG, "Error open camera: " + reason);
    }

    @Override
    public void close(int index) {

    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {

    }

    @Override
    public void onAutoFocusMoving(boolean start, Camera camera) {

    }

    /**
     * The display must be set before startPreview. Only IOException is caught here.
     */
    private void bindPreview() {
        try {
            mCamera.setPreviewDisplay(getHolder());
            mCamera.startPreview();
            mCamera.setAutoFocusMoveCallback(this);
        } catch (IOException e) {
            Log.d(TAG, "Error setting camera preview: " + e.getMessage());
        }
    }
}
