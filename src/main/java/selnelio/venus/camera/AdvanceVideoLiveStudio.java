/*
 * Connects a camera2 camera, a VideoCapture renderer and a MediaRecorder, with most work posted to
 * one handler thread created in the constructor. The constructor posts setup that creates a
 * texture, wraps it in a 1920x1080 SurfaceTexture and a Surface, and then opens the camera. Each
 * camera frame runs drawFrame, which latches the frame and hands the texture to capture. Once the
 * camera is open and a preview surface is set, onCameraOpen configures capture and starts the
 * camera preview into that Surface. startRecord points capture at the recorder's input surface;
 * stopRecord, suspend, swapCamera and destroy each end a recording through stopRecordInternal.
 */
package selnelio.venus.camera;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.media.MediaRecorder;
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

import java.io.IOException;

public final class AdvanceVideoLiveStudio extends VideoLiveStudio {

    public String videoPath;
    public MediaRecorder recorder;
    public AdvanceCameraManager manager;
    public VideoCapture capture;
    public IMakerClient client;
    public Handler handler;
    /**
     * Holds the single texture id behind the SurfaceTexture; destroy deletes it.
     */
    public int[] textures = new int[1];

    /**
     * The camera renders into surface; both objects are created on the handler thread.
     */
    public Surface surface;
    public SurfaceTexture texture;

    public AdvanceVideoLiveStudio(Activity activity, IMakerClient client, boolean frontFacing) {
        this.client = client;
        this.handler = Helper.newHandler("AdvanceVideoLiveStudio");
        this.manager = new AdvanceCameraManager(activity, this, frontFacing);
        this.recorder = new MediaRecorder();
        handler.post(() -> {
            capture = new VideoCapture();
            Helper.createCPUTexture(textures);
            texture = new SurfaceTexture(textures[0]);
            texture.setOnFrameAvailableListener(this::drawFrame);
            texture.setDefaultBufferSize(1920, 1080);
            surface = new Surface(texture);
            manager.openCamera();
        });
    }

    /**
     * When capture is not available, the frame is not latched. The field texture is used, not the
     * parameter.
     */
    private void drawFrame(SurfaceTexture texture) {
        if (capture.isAvailable()) {
            this.texture.updateTexImage();
            capture.drawFrame(textures[0], System.nanoTime());
        }
    }

    /**
     * Does nothing unless capture holds an encoder surface, so it can be called whether or not a
     * recording is running. Capture stops feeding the encoder before recorder.stop, and reset
     * returns the recorder to its idle state so startRecord can configure it again.
     */
    private void stopRecordInternal() {
        if (capture.hasEncoderSurface()) {
            // 停止编码
            capture.stopRecord();
            // 停止录制
            recorder.stop();
            recorder.reset();
            // 通知录制完成
            client.makeCompleted(videoPath);
        }
    }

    @Override
    public void destroy() {
        // The recorder, the surface and everything else are torn down on the handler thread.
        // Posted runnables are messages with what 0, so this drops queued work before teardown.
        handler.removeMessages(0);
        handler.post(() -> {
            stopRecordInternal();
            // Any recording is ended before the recorder is released. quitSafely comes last, so
            // this runnable finishes before the thread ends.
            recorder.release();
            surface.release();
            texture.release();
            GLES20.glDeleteTextures(1, textures, 0);
            manager.destroy();
            capture.destroy();
            handler.getLooper().quitSafely();
        });
    }

    /**
     * Runs on the caller's thread, not the handler thread, and only for an available back camera
     * with a preview surface.
     */
    @Override
    public void focusAt(float x, float y) {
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

    /**
     * Called from the manager's onOpened and onSurfaceAvailable. It does nothing until capture has
     * a preview surface, so whichever comes second of camera open and setSurface starts the
     * preview.
     */
    public void onCameraOpen(Size2i previewSize, Vec2f orientation, int rotation) {
        Log.e("AdvanceVideoLiveStudio", "onCameraOpen()");
        if (capture.hasPreviewSurface()) {
            try {
                capture.setRotation(rotation);
                capture.setCameraSize(previewSize.width, previewSize.height);
                capture.setOrientation(orientation.x, orientation.y);
                capture.startPreview();
                manager.startPreview(surface);
            } catch (CameraAccessException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setDisplayRatio(boolean liveRatio) {
        handler.post(() -> {
            capture.setRatio(liveRatio);
        });
    }

    /**
     * A second call keeps the first surface. Either way, the preview is restarted if the camera is
     * already available, and otherwise the camera is opened.
     */
    @Override
    public void setSurface(@NonNull Surface previewSurface) {
        handler.post(() -> {
            if (!capture.hasPreviewSurface()) {
                capture.setSurface(previewSurface);
                manager.setSurfaceSize(previewSurface);
            } else {
                Log.e("AdvanceVideoLiveStudio", "surface is already exist");
            }
            if (manager.isCameraAvailable()) {
                manager.onSurfaceAvailable();
            } else {
                manager.openCamera();
            }
        });
    }

    /**
     * MediaRecorder is configured in the order it requires: sources, then output format, then
     * file, encoders and sizes, then prepare. Its input surface is read only after prepare, and
     * capture starts drawing into it just before recorder.start. The video runs at 10,000,000 bits
     * per second, about 1.25 MB per second, with 48 kHz stereo AAC audio at 128 kbps.
     */
    @Override
    public void startRecord(@NonNull String videoTarget) {
        handler.post(() -> {
            try {
                Size2i videoSize = capture.getVideoSize();
                videoPath = videoTarget;
                // 录制
                recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                recorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
                recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
                recorder.setOutputFile(videoTarget);
                recorder.setAudioChannels(2);
                recorder.setAudioSamplingRate(48000);
                recorder.setAudioEncodingBitRate(128000);
                recorder.setVideoFrameRate(30);
                recorder.setVideoEncodingBitRate(10000000);
                recorder.setVideoSize(videoSize.width, videoSize.height);
                recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
                recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                recorder.prepare();

                client.makeStarted();
                capture.startRecord(recorder.getSurface());
                recorder.start();
            } catch (IOException e) {
                e.printStackTrace();
                recorder.reset();
                client.makeException(e);
            }
        });
    }

    @Override
    public void stopRecord() {
        handler.post(this::stopRecordInternal);
    }

    @Override
    public void suspend() {
        // Drops queued runnables, then closes the camera before ending any recording and
        // suspending capture.
        handler.removeMessages(0);
        handler.post(() -> {
            manager.closeCamera();
            stopRecordInternal();
            capture.suspend();
        });
    }

    @Override
    public void swapCamera() {
        // The recording is ended first because the swap closes the camera that feeds it.
        handler.post(() -> {
            stopRecordInternal();
            manager.swapCamera();
        });
    }

    /**
     * Like focusAt, this runs on the caller's thread and acts only on an available back camera.
     */
    @Override
    public void swapFlash() {
        if (manager.isCameraAvailable() && manager.isBackFacing()) {
            manager.swapFlash();
        }
    }

}
