/*
 * Camera preview and recording for devices below API 23, with most steps posted to one handler
 * thread. The constructor's posted task builds the capture, a texture and its SurfaceTexture, then
 * opens the camera. Each camera frame runs drawFrame, which draws through the capture and, while
 * recording, wakes the encoder. startRecord builds an ObsoleteVideoEncoder whose renderer callback
 * posts back here to start drawing into the encoder surface, and every stop path goes through
 * stopRecordInternal, which has the encoder flush.
 */
package selnelio.venus.camera;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.Surface;

import selnelio.venus.helper.Helper;
import selnelio.venus.helper.IMakerClient;
import selnelio.venus.helper.Size2i;
import selnelio.venus.helper.Vec2f;
import selnelio.venus.vision.VideoCapture;

public final class ObsoleteVideoLiveStudio extends VideoLiveStudio {
    public Handler handler;
    public IMakerClient client;

    public ObsoleteVideoEncoder encoder;
    public ObsoleteCameraManager manager;
    /**
     * Set when recording begins so the next frame becomes time zero.
     */
    public boolean isFirstFrame = false;
    public long startTimestamp;
    public int[] textures = new int[1];
    public SurfaceTexture texture;
    public VideoCapture capture;


    /**
     * Called from the encoder's thread through createGLRenderer; posting moves the capture change
     * onto this handler thread.
     */
    private void onEncoderCreated(Surface surface) {
        handler.post(() -> {
            isFirstFrame = true;
            startTimestamp = 0L;
            capture.startRecord(surface);
        });
    }

    /**
     * Timestamps are relative to the first recorded frame: one at 5,000,000,000 ns and the next at
     * 5,033,333,333 ns are drawn with 0 and 33,333,333. Before any recording startTimestamp is 0,
     * so raw times pass through.
     */
    private void drawFrame(SurfaceTexture texture) {
        this.texture.updateTexImage();
        long timestamp = texture.getTimestamp();
        if (isFirstFrame) {
            isFirstFrame = false;
            startTimestamp = timestamp;
        }

        capture.drawFrame(textures[0], timestamp - startTimestamp);
        // Only frames drawn while an encoder surface exists produce encode messages.
        if (capture.hasEncoderSurface()) {
            encoder.frameAvailable();
        }
    }

    public void onCameraOpen(Size2i cameraSize, Vec2f cameraOrientation, int deviceOrientation) {
        Log.e(ObsoleteVideoLiveStudio.class.getSimpleName(), "onCameraOpen()");
        // Nothing is configured or started without a preview surface.
        if (capture.hasPreviewSurface()) {
            capture.setRotation(deviceOrientation);
            capture.setCameraSize(cameraSize.width, cameraSize.height);
            capture.setOrientation(cameraOrientation.x, cameraOrientation.y);
            capture.startPreview();
            manager.startPreview(texture);
        }
    }

    private void stopRecordInternal() {
        // The guard makes this a no-op when not recording, so destroy, suspend and swapCamera can
        // call it freely.
        if (capture.hasEncoderSurface()) {
            capture.stopRecord();
            encoder.frameCompleted();
        }
    }

    public ObsoleteVideoLiveStudio(Activity activity, IMakerClient client, boolean frontFacing) {
        this.client = client;
        manager = new ObsoleteCameraManager(this, activity, frontFacing);
        handler = Helper.newHandler(ObsoleteVideoLiveStudio.class.getSimpleName());
        // The texture and SurfaceTexture are made on the handler thread, and the camera opens only
        // after the frame listener is set.
        handler.post(() -> {
            capture = new VideoCapture();
            Helper.createCPUTexture(textures);
            texture = new SurfaceTexture(textures[0]);
            texture.setOnFrameAvailableListener(this::drawFrame);
            manager.openCamera();
        });
    }

    @Override
    public void destroy() {
        // Recording is flushed before the camera and texture go away; quitSafely ends the thread
        // after this task.
        handler.post(() -> {
            stopRecordInternal();
            manager.destroy();
            texture.release();
            GLES20.glDeleteTextures(1, textures, 0);
            capture.destroy();
            handler.getLooper().quitSafely();
        });
    }

    @Override
    public void focusAt(float x, float y) {
        // Runs on the caller's thread, not posted; focus applies only to the back camera with a
        // preview showing.
        if (manager.isCameraAvailable() && manager.isBackFacing() && capture.hasPreviewSurface()) {
            manager.focusAt(x, y);
        }
    }

    @Override
    public boolean hasEncoderSurface() {
        return capture.hasEncoderSurface();
    }

    @Override
    public boolean hasPreviewSurface() {
        return capture.hasPreviewSurface();
    }

    @Override
    public boolean isBackFacing() {
        return manager.isBackFacing();
    }

    @Override
    public void setDisplayRatio(boolean ratio) {
        handler.post(() -> capture.setRatio(ratio));
    }

    @Override
    public void setSurface(@NonNull Surface surface) {
        handler.post(() -> {
            // Only the first preview surface is kept; later ones are logged and ignored, though
            // the camera step below still runs.
            if (!capture.hasPreviewSurface()) {
                capture.setSurface(surface);
                manager.setSurfaceSize(surface);
            } else {
                Log.e(ObsoleteVideoLiveStudio.class.getSimpleName(), "surface is already exist");
            }

            if (manager.isCameraAvailable()) {
                manager.onSurfaceAvailable();
            } else {
                manager.openCamera();
            }
        });
    }

    @Override
    public void startRecord(@NonNull String outpath) {
        handler.post(() -> {
            // A new encoder is built for each recording, sized from the capture's video size.
            Size2i videoSize = capture.getVideoSize();
            encoder = new ObsoleteVideoEncoder(client, this::onEncoderCreated, outpath);
            encoder.setResolution(videoSize);
            encoder.start();
        });
    }

    @Override
    public void stopRecord() {
        handler.post(this::stopRecordInternal);
    }

    @Override
    public void suspend() {
        handler.post(() -> {
            manager.closeCamera();
            // The camera is closed first, then any recording is flushed, then the capture is
            // suspended.
            stopRecordInternal();
            capture.suspend();
        });
    }

    @Override
    public void swapCamera() {
        handler.post(() -> {
            // Any recording is finished before the camera changes.
            stopRecordInternal();
            manager.swapCamera();
        });
    }

    @Override
    public void swapFlash() {
        if (manager.isCameraAvailable() && manager.isBackFacing()) {
            manager.swapFlash();
        }
    }
}
