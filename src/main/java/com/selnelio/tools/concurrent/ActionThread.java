/*
 * Runs work on a single background HandlerThread that is created lazily and shared by all the
 * static post and message methods. Each call goes through launch(), which creates and starts the
 * thread on first use, so callers never touch the instance. exit() stops the looper and clears the
 * reference, and the next post then starts a fresh thread.
 */
package com.selnelio.tools.concurrent;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;

/**
 * 本地线程, 用于执行耗时较大的任务
 */
public final class ActionThread extends HandlerThread {

    private Handler handler;

    private static volatile ActionThread thread;

    private ActionThread(String name) {
        super(name, Process.THREAD_PRIORITY_BACKGROUND);

        // start() must come first: getLooper() waits until the started thread has prepared its
        // looper, and returns null for a thread that was never started.
        start();
        handler = new Handler(getLooper());
    }

    private static ActionThread launch() {
        ActionThread current = thread;
        // Double-checked locking; the volatile field makes the fully built thread visible to other
        // threads after the unsynchronized first read.
        if (null == current) {
            synchronized (ActionThread.class) {
                current = thread;
                if (null == current)
                    thread = current = new ActionThread("ActionThread");
            }
        }
        return current;
    }

    /**
     * 将当前线程放Handler所在的线程运行
     */
    public static void post(Runnable action) {
        postDelay(action, 0);
    }

    /**
     * 将当前线程放Handler所在的线程运行
     */
    public static void postDelay(Runnable action, long delayMillis) {
        launch().handler.postDelayed(action, delayMillis);
    }

    /**
     * 发送事件消息
     */
    public static void postMessage(int what) {
        postMessage(launch().handler.obtainMessage(what));
    }

    /**
     * 发送事件消息
     */
    public static void postMessage(Message msg) {
        postMessage(msg, 0);
    }

    /**
     * 发送事件消息
     */
    public static void postMessage(Message msg, long delayMillis) {
        launch().handler.sendMessageDelayed(msg, delayMillis);
    }

    /**
     * 退出线程
     */
    public synchronized static void exit() {
        if (null != thread && thread.isAlive()) {
            thread.interrupt();
            // 这里允许该线程执行完成之前的任务之后再退出, 但不允许发入新任务
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2)
                thread.quitSafely();
            else
                thread.quit();
        }
        // Clearing the reference lets the next post() create a new thread instead of posting to a
        // looper that has quit.
        thread = null;
    }

}
