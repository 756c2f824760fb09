/*
 * Wraps the legacy android.hardware.Camera API in a process-wide singleton that opens one camera
 * at a time and reports results to registered callbacks. openCamera starts a one-shot
 * HandlerThread whose looper hook calls internalOpenCamera, which releases any other open camera,
 * opens the requested one and runs parseParameters to cache preview sizes and camera info. Every
 * outcome (onOpen, onError, close) is posted to the main looper. The open camera, its index and
 * both caches are shared state guarded by the instance monitor; isFacingBackCamera and
 * getSupportSize give false or null until a camera has been opened.
 */
package com.selnelio.tools.media.camera;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.camera2.CameraManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;
import android.util.Log;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

public class CameraContext {

    private static final String TAG = "CameraKits";
    private static final Object LOCK = new Object();

    private static CameraContext instance;
    private static boolean LOG_ENABLE;

    private Camera camera;
    private Context context;
    private CameraManager manager;
    private Handler uiHandler;
    private List<Callback> callbacks;
    /**
     * currentIndex starts at 0 and keeps the last opened index after destroy; count is fixed at
     * construction from Camera.getNumberOfCameras.
     */
    private int currentIndex, count;
    private SparseArray<Camera.CameraInfo> camerasInfo;
    /**
     * Filled lazily per camera index on its first open and never refreshed afterwards.
     */
    private SparseArray<List<Camera.Size>> supportSize;

    private CameraContext(Context context) {
        // The application context is kept so the long-lived singleton holds no reference to the
        // caller's Activity.
        this.context = context.getApplicationContext();
        this.uiHandler = new Handler(Looper.getMainLooper());
        this.count = Camera.getNumberOfCameras();
        this.camerasInfo = new SparseArray<>(count);
        this.supportSize = new SparseArray<>(count);
        this.callbacks = new ArrayList<>();
    }

    /**
     * Only the first caller's context is used; contexts passed on later calls are ignored.
     */
    public static synchronized CameraContext getInstance(Context context) {
        if (null == instance) {
            synchronized (LOCK) {
                instance = new CameraContext(context);
            }
        }

        return instance;
    }

    public Camera getCamera() {
        return camera;
    }

    public synchronized void openCamera(int index) {
        // Each call starts a fresh thread; overlapping opens are serialized because
        // internalOpenCamera holds the instance lock.
        new CameraOpenTask(index).start();
    }

    private synchronized boolean internalOpenCamera(final int index) {
        try {
            // Opening is skipped when the requested camera is already open, e.g. camera 0 open and
            // openCamera(0) again, yet onOpen is still posted below.
            if (null == camera || currentIndex != index) {
                // With count 2, index 2 or -1 fails here: each callback gets onError and nothing
                // already open is touched.
                if (index < 0 || index >= count) {
                    loge("Specified camera do not exist.");

                    for (final Callback callback : callbacks) {
                        uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onError(index, "Specified camera do not exist.");
                            }
                        });
                    }

                    return false;
                }

                // The previously opened camera is released before switching, so at most one device
                // is held.
                if (null != camera) {
                    camera.release();
                    camera = null;
                }

                camera = Camera.open(index);
                currentIndex = index;
                parseParameters();
            }
        } catch (Exception e) {
            loge("Open camera failed: " + e.getLocalizedMessage());

            for (final Callback callback : callbacks) {
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(index, "Open camera failed: " + e.getMessage());
                    }
                });
            }

            return false;
        }

        // Reached both after a new open and when the requested camera was already open.
        for (final Callback callback : callbacks) {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onOpen(index, camera, isFacingBackCamera(index));
                }
            });
        }

        return true;
    }

    /**
     * Relies on camera and currentIndex having just been set; it caches sizes only for the current
     * index but re-queries CameraInfo for every index, reusing the stored objects.
     */
    private void parseParameters() {
        Camera.Parameters parameters = camera.getParameters();

        List<Camera.Size> sizes = supportSize.get(currentIndex);
        if (null == sizes) {
            sizes = parameters.getSupportedPreviewSizes();
            supportSize.put(currentIndex, sizes);
        }

        for (int i = 0; i < count; i++) {
            Camera.CameraInfo info = camerasInfo.get(i);
            if (null == info) {
                info = new Camera.CameraInfo();
                camerasInfo.put(i, info);
            }

            Camera.getCameraInfo(i, info);
        }
    }

    public boolean isFacingBackCamera(int index) {
        Camera.CameraInfo info = camerasInfo.get(index);
        if (null != info) {
            return info.facing == Camera.CameraInfo.CAMERA_FACING_BACK;
        } else {
            loge("Specified camera do not exist.");
            return false;
        }
    }

    public List<Camera.Size> getSupportSize(int index) {
        return supportSize.get(index);
    }

    /**
     * Returns false only if release throws; close is posted even when no camera was open, carrying
     * the last opened index.
     */
    public synchronized boolean destroy() {
        try {
            if (null != camera) {
                camera.release();
            }

            camera = null;
        } catch (Exception e) {
            loge("Destroy camera failed: " + e.getLocalizedMessage());
            return false;
        }

        for (final Callback callback : callbacks) {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.close(currentIndex);
                }
            });
        }

        return true;
    }

    public synchronized void addCallback(Callback callback) {
        callbacks.add(callback);
    }

    public static boolean hasCameraExist(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)
                && getCameraCount(context) > 0;
    }

    public static int getCameraCount(Context context) {
        // Goes through getInstance, so this creates the singleton if none exists yet.
        return CameraContext.getInstance(context).count;
    }

    public static void enableLog(boolean enable) {
        LOG_ENABLE = enable;
    }

    private static void loge(String msg) {
        if (LOG_ENABLE) {
            Log.e(TAG, msg);
        }
    }

    private static void logd(String msg) {
        if (LOG_ENABLE) {
            Log.d(TAG, msg);
        }
    }

    /**
     * Implementations are always invoked on the main thread via uiHandler.
     */
    interface Callback {
        void onOpen(int index, Camera camera, boolean isBackCamera);

        void onError(int index, String reason);

        void close(int index);
    }

    private class CameraOpenTask extends HandlerThread {

        private int index;

        public CameraOpenTask(int index) {
            super("openTask", Process.THREAD_PRIORITY_FOREGROUND);
            this.index = index;
        }

        @Override
        protected void onLooperPrepared() {
            super.onLooperPrepared();
            // Runs on the new thread once its looper is ready; quit ends the thread after this
            // single open.
            internalOpenCamera(index);
            quit();
        }
    }
}
