/*
 * Wraps an IMakerClient so every callback is posted to the main thread's looper, whatever thread
 * the making task reports from. Progress calls are throttled: they pass on only when the whole
 * percentage is above 0 and differs from the last one posted, and makeStarted resets that memory.
 */
package selnelio.venus.helper;

import android.os.Handler;
import android.os.Looper;

/**
 * 编辑任务回调代理
 */
public final class MakerAgent implements IMakerClient {
    public int previous;
    public IMakerClient client;
    public Handler handler;

    public MakerAgent(IMakerClient client) {
        this.client = client;
        this.handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public final void makeStarted() {
        previous = 0;
        handler.post(() -> client.makeStarted());
    }

    @Override
    public final void makeCanceled() {
        handler.post(() -> client.makeCanceled());
    }

    @Override
    public final void makeException(Exception e) {
        handler.post(() -> client.makeException(e));
    }

    @Override
    public final void makeProgress(int current, int total) {
        // Integer division truncates: 37 of 200 is 18%, so 38 of 200 (19%) posts while a repeat at
        // 18% does not.
        int now = current * 100 / total;// 四舍五入不建议

        if (now > 0 && previous != now) {
            previous = now;
            handler.post(() -> client.makeProgress(current, total));
        }
    }

    @Override
    public final void makeProgress(long current, long total) {
        // The product is formed in long before dividing, so large counts do not overflow int.
        int now = (int) ((100 * current) / total);

        if (now > 0 && previous != now) {
            previous = now;
            handler.post(() -> client.makeProgress(current, total));
        }
    }

    @Override
    public final void makeCompleted(String target) {
        handler.post(() -> client.makeCompleted(target));
    }
}
