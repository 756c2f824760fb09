/*
 * Tracks one upload's flags, progress and timing, and runs a 30-second inactivity watchdog on the
 * main looper. onStart arms the watchdog and each onProgress rearms it. onSuccess, onError and
 * onCanceled disarm it. If the watchdog fires it calls cancel, which reports onCanceled once.
 * Subclasses that override callbacks need to call super to keep the state and watchdog in step.
 */
package third.repository.common;

import android.os.Handler;
import android.os.Looper;

import com.selnelio.tools.log.Logcat;

import java.util.UUID;

/**
 * 文件上传回调接口，带超时机制
 */
public abstract class UploadListener implements Cancelable {
    private static final Logcat LOGCAT = Logcat.obtain(UploadListener.class);
    private static final int TIMEOUT_MS = 30000;
    private String sessionId = UUID.randomUUID().toString();
    /**
     * start is set by onStart and end only by onSuccess.
     */
    private long start, end;
    private boolean cancelled, isComplete, isError, isStart;
    private String errorMsg;
    private double percent;
    private final Handler monitor = new Handler(Looper.getMainLooper());
    /**
     * The watchdog body reports a timeout as a cancellation, not as an error.
     */
    private final Runnable TIMEOUT_ACTION = this::cancel;

    public UploadListener() {
    }

    public UploadListener(String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * 开始获取资源凭证
     */
    public void onFetchSession() {
        LOGCAT.d("onFetchSession()");
    }

    public void onStart() {
        isStart = true;
        // Calling onStart again clears the outcome flags of a previous run.
        cancelled = isComplete = isError = false;
        start = System.currentTimeMillis();

        // 启动监控超时机制
        monitor.postDelayed(TIMEOUT_ACTION, TIMEOUT_MS);
    }

    /**
     * 上传进度
     */
    public void onProgress(double percent) {
        // A progress report that arrives before onStart starts the listener implicitly and arms
        // the watchdog. Because onStart is overridable, a subclass's onStart runs here too.
        if (!isStart) {
            onStart();
        }
        // 刷新超时看门狗
        monitor.removeCallbacks(TIMEOUT_ACTION);
        monitor.postDelayed(TIMEOUT_ACTION, TIMEOUT_MS);
        this.percent = percent;
    }

    public void onSuccess(String path, String info) {
        isComplete = true;
        monitor.removeCallbacks(TIMEOUT_ACTION);
        end = System.currentTimeMillis();
    }

    public void onError(String error) {
        isError = true;
        monitor.removeCallbacks(TIMEOUT_ACTION);
        errorMsg = error;
    }

    public void onCanceled() {
        cancelled = true;
        monitor.removeCallbacks(TIMEOUT_ACTION);
    }

    @Override
    public final void cancel() {
        // This guard keeps onCanceled from running twice, for example when the watchdog fires
        // after an explicit cancel.
        if (cancelled) {
            return;
        }
        onCanceled();
    }

    public double getPercent() {
        return percent;
    }

    public long cost() {
        LOGCAT.e("start------>" + start + "; end-------->" + end);
        // Before any onSuccess, end is still 0, which gives a negative value.
        return end - start;
    }

    /**
     * Package-private so that only RepositoryEngine.submit can replace the id with the engine's
     * task id.
     */
    final void setSessionId(String taskId) {
        this.sessionId = taskId;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public boolean isComplete() {
        return isComplete;
    }

    public boolean isError() {
        return isError;
    }

    public boolean isStart() {
        return isStart;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getSessionId() {
        return sessionId;
    }

    @Override
    public String toString() {
        return "UploadListener{" +
                ", sessionId='" + sessionId + '\'' +
                ", isStart=" + isStart +
                ", isComplete=" + isComplete +
                ", cancelled=" + cancelled +
                ", isError=" + isError +
                ", percent=" + percent +
                '}';
    }
}
