package unnamed;

import com.selnelio.tools.http.multipart.download.CacheState;

/**
 * Handle on a submitted {@link DownloadTask}: reads its state and cancels it.
 */
public class DownloadHandle {
    private final DownloadTask task;

    public DownloadHandle(DownloadTask task) {
        this.task = task;
    }

    public CacheState getState() {
        return task.getCacheState();
    }

    public void cancel() {
        task.cancel();
    }
}
