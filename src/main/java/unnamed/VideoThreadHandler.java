/*
 * Lazily starts one background HandlerThread and returns a Handler bound to its Looper, so posted
 * video work runs in order off the main thread.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * 视频 handler ，用来异步处理一些视频的工作
 */
public class VideoThreadHandler {
    public volatile static Handler sHandler;

    public static Handler getHandler() {
        if (sHandler == null) {
            synchronized (VideoThreadHandler.class) {
                if (sHandler == null) {
                    HandlerThread thread = new HandlerThread("tt_pangle_thread_video_handler_thread");
                    thread.start();
                    // getLooper waits until the started thread has a Looper. Nothing here quits
                    // the thread, so it lives as long as the process.
                    Looper looper = thread.getLooper();
                    sHandler = new Handler(looper);
                }
            }
        }
        return sHandler;
    }
}
